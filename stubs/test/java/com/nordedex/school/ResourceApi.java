/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * School resources ("school corner"): the subjects of a class, its documents page by page with
 * search, one document's pictures, files, videos and audio, and the files themselves below the
 * site root. Seed: resources.json, {"page_size", "schools": {school_id: {"subjects", "documents"}}}.
 */
final class ResourceApi {

	private static final String[] KINDS = { "photos", "doc", "video", "audio" };

	private ResourceApi() {
	}

	static void install(final SchoolServer server) {
		server.on("GetSchoolResourcesSubject.php", r -> {
			JSONObject q = r.first();
			JSONArray out = new JSONArray();
			for (JSONObject s : each(school(server, q).optJSONArray("subjects"))) {
				if (s.getString("class_id").equals(q.optString("class_id"))) {
					out.put(new JSONObject().put("subject_id", s.getString("subject_id")).put("subject",
							s.getString("subject")));
				}
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		// subject_id "" is every subject, "general" the documents of no subject; offset counts the
		// rows the app already shows; the newest documents come first.
		server.on("GetSchoolResources.php", r -> {
			JSONObject q = r.first();
			String subject = q.optString("subject_id");
			String search = q.optString("document_search").trim().toLowerCase();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject d : each(school(server, q).optJSONArray("documents"))) {
				if (d.getString("class_id").equals(q.optString("class_id"))
						&& d.getString("division_id").equals(q.optString("division_id"))
						&& (subject.isEmpty() || d.getString("subject_id").equals(subject))
						&& d.getString("document_title").replaceAll("<[^>]*>", "").toLowerCase().contains(search)) {
					found.add(d);
				}
			}
			found.sort((a, b) -> b.optString("document_date").compareTo(a.optString("document_date")));
			int from = Integer.parseInt(q.optString("offset", "0"));
			int to = Math.min(found.size(), from + server.data("resources").getInt("page_size"));
			JSONArray out = new JSONArray();
			for (int i = from; i < to; i++) {
				JSONObject d = found.get(i);
				int count = 0;
				for (String kind : KINDS) {
					count += d.optJSONArray(kind) == null ? 0 : d.getJSONArray(kind).length();
				}
				out.put(new JSONObject().put("doc_count", "" + count)
						.put("document_title", d.getString("document_title"))
						.put("document_id", d.getString("document_id"))
						.put("document_date", d.getString("document_date")));
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		// A file's size is that of the bytes served for it; a file with no content has size "0".
		server.on("GetSchoolResourcesDocDetail.php", r -> {
			JSONObject q = r.first();
			for (JSONObject d : each(school(server, q).optJSONArray("documents"))) {
				if (d.getString("document_id").equals(q.optString("document_id"))) {
					JSONObject res = new JSONObject();
					for (String kind : KINDS) {
						JSONArray list = new JSONArray();
						for (JSONObject item : each(d.optJSONArray(kind))) {
							JSONObject copy = new JSONObject(item.toString());
							if (kind.equals("doc")) {
								copy.remove("content");
								copy.put("file_size", "" + item.optString("content").getBytes(StandardCharsets.UTF_8).length);
							}
							list.put(copy);
						}
						res.put(kind, list);
					}
					return new JSONArray().put(res).toString();
				}
			}
			return "0";
		});

		// The files: a document's content, or a picture drawn for it.
		server.on("public/resources/", r -> {
			for (JSONObject school : each(server.data("resources").getJSONObject("schools"))) {
				for (JSONObject d : each(school.getJSONArray("documents"))) {
					for (JSONObject p : each(d.optJSONArray("photos"))) {
						if (p.getString("pic_url").equals(r.path)) {
							return png(0x3366AA);
						}
					}
					for (JSONObject f : each(d.optJSONArray("doc"))) {
						if (f.getString("file_url").equals(r.path) && f.has("content")) {
							return f.getString("content").getBytes(StandardCharsets.UTF_8);
						}
					}
				}
			}
			return null;
		});
	}

	private static JSONObject school(SchoolServer server, JSONObject q) throws Exception {
		JSONObject s = server.data("resources").getJSONObject("schools").optJSONObject(q.optString("school_id"));
		return s == null ? new JSONObject() : s;
	}

	private static List<JSONObject> each(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}

	private static List<JSONObject> each(JSONObject o) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (String k : o.keySet()) {
			l.add(o.getJSONObject(k));
		}
		return l;
	}

	static byte[] png(int rgb) throws Exception {
		BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 8; x++) {
			for (int y = 0; y < 8; y++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
