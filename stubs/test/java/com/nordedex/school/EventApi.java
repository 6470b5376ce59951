/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Events (list, search, pages, one event's pictures, audio and video) and general documents
 * (list, search, pages, one entry's pictures and files), from school/events.json. The pictures
 * (PNG) and files (PDF, made from the seed's "text"; a file without text is not on the server and
 * has size 0) are served below each campus's site root at public/uploads/SCHOOL/events|documents/.
 */
final class EventApi {

	private EventApi() {
	}

	static void install(final SchoolServer server) throws Exception {
		final JSONObject d = server.data("events");
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		JSONArray events = d.getJSONArray("events");
		for (int i = 0; i < events.length(); i++) {
			JSONObject e = events.getJSONObject(i);
			JSONArray pics = e.getJSONArray("pictures");
			for (int p = 0; p < pics.length(); p++) {
				files.put(path(e, "events", pics.getString(p)), png(files.size()));
			}
		}
		JSONArray documents = d.getJSONArray("documents");
		for (int i = 0; i < documents.length(); i++) {
			JSONObject doc = documents.getJSONObject(i);
			JSONArray photos = doc.getJSONArray("photos");
			for (int p = 0; p < photos.length(); p++) {
				files.put(path(doc, "documents", photos.getString(p)), png(files.size()));
			}
			JSONArray docFiles = doc.getJSONArray("files");
			for (int f = 0; f < docFiles.length(); f++) {
				JSONObject file = docFiles.getJSONObject(f);
				if (file.has("text")) {
					files.put(path(doc, "documents", file.getString("file_name")), pdf(file.getString("text")));
				}
			}
		}
		for (final String p : files.keySet()) {
			server.on(p, r -> files.get(p));
		}

		// [{"school_id","class_id","division_id","event_search","offset"}] -> a page of events
		SchoolServer.Handler eventList = r -> {
			JSONArray out = new JSONArray();
			for (JSONObject e : page(server, d, r, events, "title", "event_date", "event_search")) {
				out.put(new JSONObject().put("id", e.getString("id")).put("title", e.getString("title"))
						.put("event_date", e.getString("event_date")));
			}
			return out.length() == 0 ? "0" : out.toString();
		};
		server.on("GetEvent_Dashboard.php", eventList);
		server.on("GetEvent_GetData.php", eventList);

		// [{"school_id","event_id"}] -> {"pic_listing","video_listing","audio_listing"}; pictures and
		// audio on the school's server as absolute links
		server.on("GetEvent_Detail.php", r -> {
			JSONObject e = find(server, r, events, "id", r.first().optString("event_id"));
			if (e == null) {
				return "0";
			}
			String site = server.root() + r.campus + "/";
			JSONArray pics = new JSONArray();
			for (int p = 0; p < e.getJSONArray("pictures").length(); p++) {
				pics.put(new JSONObject().put("pic_url", site + path(e, "events", e.getJSONArray("pictures").getString(p))));
			}
			return new JSONObject().put("pic_listing", pics)
					.put("video_listing", links(e.getJSONArray("videos"), "youtubelink", site))
					.put("audio_listing", links(e.getJSONArray("audios"), "audiolink", site)).toString();
		});

		// [{"school_id","class_id","division_id","document_search","offset"}] -> a page of entries
		server.on("GetGeneralDocument.php", r -> {
			JSONArray out = new JSONArray();
			for (JSONObject doc : page(server, d, r, documents, "document_title", "document_date", "document_search")) {
				int count = doc.getJSONArray("photos").length() + doc.getJSONArray("files").length();
				out.put(new JSONObject().put("document_id", doc.getString("document_id"))
						.put("document_title", doc.getString("document_title"))
						.put("document_date", doc.getString("document_date")).put("doc_count", "" + count));
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		// [{"school_id","document_id","base_url"}] -> [{"photos","doc"}], paths relative to the site root
		server.on("GetDocuments.php", r -> {
			JSONObject doc = find(server, r, documents, "document_id", r.first().optString("document_id"));
			if (doc == null) {
				return "0";
			}
			JSONArray photos = new JSONArray();
			for (int p = 0; p < doc.getJSONArray("photos").length(); p++) {
				photos.put(new JSONObject().put("pic_url", path(doc, "documents", doc.getJSONArray("photos").getString(p))));
			}
			JSONArray out = new JSONArray();
			for (int f = 0; f < doc.getJSONArray("files").length(); f++) {
				JSONObject file = doc.getJSONArray("files").getJSONObject(f);
				String url = path(doc, "documents", file.getString("file_name"));
				byte[] bytes = files.get(url);
				String name = file.getString("file_name");
				out.put(new JSONObject().put("id", file.getString("id")).put("file_name", name)
						.put("file_title", file.getString("file_title")).put("file_url", url)
						.put("file_type", name.substring(name.lastIndexOf('.') + 1))
						.put("file_size", "" + (bytes == null ? 0 : bytes.length)));
			}
			return new JSONArray().put(new JSONObject().put("photos", photos).put("doc", out)).toString();
		});
	}

	private static String path(JSONObject owner, String folder, String name) throws Exception {
		return "public/uploads/" + owner.getString("school_id") + "/" + folder + "/" + name;
	}

	/** The school the request's campus serves, if the request names it; else null. */
	private static String school(SchoolServer server, SchoolServer.Request r) throws Exception {
		JSONArray schools = server.data("accounts").getJSONArray("schools");
		for (int i = 0; i < schools.length(); i++) {
			JSONObject s = schools.getJSONObject(i);
			if (s.getString("campus").equals(r.campus) && s.getString("school_id").equals(r.first().optString("school_id"))) {
				return s.getString("school_id");
			}
		}
		return null;
	}

	private static JSONObject find(SchoolServer server, SchoolServer.Request r, JSONArray all, String key, String id)
			throws Exception {
		String school = school(server, r);
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.getString("school_id").equals(school) && o.getString(key).equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** The school's items whose title holds the search text, newest first, from "offset" on. */
	private static List<JSONObject> page(SchoolServer server, JSONObject d, SchoolServer.Request r, JSONArray all,
			String title, String date, String search) throws Exception {
		String school = school(server, r);
		String text = r.first().optString(search).trim().toLowerCase();
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (o.getString("school_id").equals(school) && o.getString(title).toLowerCase().contains(text)) {
				found.add(o);
			}
		}
		found.sort((a, b) -> b.optString(date).compareTo(a.optString(date)));
		int from = Math.min(found.size(), Integer.parseInt("0" + r.first().optString("offset").replaceAll("\\D", "")));
		return found.subList(from, Math.min(found.size(), from + d.getInt("page_size")));
	}

	/** Audio or video rows; a link on the school's server (no scheme) becomes absolute. */
	private static JSONArray links(JSONArray items, String key, String site) throws Exception {
		JSONArray out = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			String link = items.getJSONObject(i).getString("link");
			out.put(new JSONObject().put(key, link.contains("://") ? link : site + link)
					.put("title", items.getJSONObject(i).getString("title")));
		}
		return out;
	}

	private static byte[] png(int n) throws Exception {
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new Color(Color.HSBtoRGB(n * 0.13f, 0.6f, 0.9f)));
		g.fillRect(0, 0, 64, 48);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A one-page PDF showing the text. */
	private static byte[] pdf(String text) {
		String line = "BT /F1 10 Tf 10 120 Td (" + text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
				+ ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 400 144] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + line.length() + " >>\nstream\n" + line + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder b = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", b.length()));
			b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = b.length();
		b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return b.toString().getBytes(StandardCharsets.ISO_8859_1);
	}
}
