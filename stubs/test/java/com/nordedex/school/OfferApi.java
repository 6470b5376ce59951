/* Part of the stand-in school server: the requests of one area of the app. */
package com.nordedex.school;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The offers host (/offers/): the categories and shops a school's offer id has, a shop's offers with
 * their state on the seed's "today" ("0" over, "1" not begun, "2" running), a shop's profile, and
 * the category icons and shop banners. A request without a school id is answered "2".
 * Seed: offers.json, {"today", "categories", "stores", "offers"}.
 */
final class OfferApi {

	private OfferApi() {
	}

	static void install(final SchoolServer server) {
		server.on("offer_getCategory.php", r -> {
			if (!r.campus.equals("offers")) {
				return null;
			}
			String school = r.first().optString("school_id");
			if (school.isEmpty()) {
				return "2";
			}
			JSONArray out = new JSONArray();
			for (JSONObject c : each(data(server).getJSONArray("categories"))) {
				if (serves(c, school)) {
					out.put(new JSONObject().put("category_id", c.getString("category_id"))
							.put("category_name", c.getString("category_name")));
				}
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		server.on("offer_getStoreList.php", r -> {
			if (!r.campus.equals("offers")) {
				return null;
			}
			JSONObject q = r.first();
			if (q.optString("school_id").isEmpty()) {
				return "2";
			}
			JSONArray out = new JSONArray();
			for (JSONObject s : stores(server, q.optString("school_id"), q.optString("category_id"))) {
				out.put(new JSONObject().put("store_id", s.getString("store_id"))
						.put("store_name", s.getString("store_name")).put("store_banner", s.getString("store_banner")));
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		server.on("offer_getStoreOfferList.php", r -> {
			if (!r.campus.equals("offers")) {
				return null;
			}
			JSONObject q = r.first();
			if (q.optString("school_id").isEmpty()) {
				return "2";
			}
			String today = data(server).getString("today");
			JSONArray out = new JSONArray();
			for (JSONObject s : stores(server, q.optString("school_id"), q.optString("category_id"))) {
				if (!s.getString("store_id").equals(q.optString("store_id"))) {
					continue;
				}
				for (JSONObject o : each(data(server).getJSONArray("offers"))) {
					if (o.getString("store_id").equals(s.getString("store_id"))) {
						String start = o.getString("offer_start_date"), end = o.getString("offer_end_date");
						String state = end.compareTo(today) < 0 ? "0" : start.compareTo(today) > 0 ? "1" : "2";
						out.put(new JSONObject().put("offer_description", o.getString("offer_description"))
								.put("offer_start_date", start).put("offer_end_date", end).put("offer_state", state));
					}
				}
			}
			return out.length() == 0 ? "0" : out.toString();
		});

		server.on("offer_getStoreProfile.php", r -> {
			if (!r.campus.equals("offers")) {
				return null;
			}
			for (JSONObject s : each(data(server).getJSONArray("stores"))) {
				if (s.getString("store_id").equals(r.first().optString("store_id"))) {
					return new JSONArray().put(new JSONObject().put("store_address", s.getString("store_address"))
							.put("mobile", s.getString("mobile")).put("store_contact", s.getString("store_contact")))
							.toString();
				}
			}
			return "0";
		});

		server.on("category_images_black/", r -> icon(server, r, "category_images_black/", 0x222222));
		server.on("category_images_white/", r -> icon(server, r, "category_images_white/", 0xFFFFFF));

		server.on("admin/web/uploads/", r -> {
			for (JSONObject s : each(data(server).getJSONArray("stores"))) {
				if (r.campus.equals("offers") && !s.getString("store_banner").isEmpty()
						&& r.path.equals("admin/web/uploads/" + s.getString("store_banner"))) {
					return ResourceApi.png(0xCC8800);
				}
			}
			return null;
		});
	}

	private static Object icon(SchoolServer server, SchoolServer.Request r, String folder, int rgb) throws Exception {
		for (JSONObject c : each(data(server).getJSONArray("categories"))) {
			if (r.campus.equals("offers") && r.path.equals(folder + c.getString("category_id") + ".png")) {
				return ResourceApi.png(rgb);
			}
		}
		return null;
	}

	/** The stores of a category that serve a school. */
	private static List<JSONObject> stores(SchoolServer server, String school, String category) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : each(data(server).getJSONArray("stores"))) {
			if (s.getString("category_id").equals(category) && serves(s, school)) {
				l.add(s);
			}
		}
		return l;
	}

	private static boolean serves(JSONObject o, String school) throws Exception {
		JSONArray schools = o.getJSONArray("schools");
		for (int i = 0; i < schools.length(); i++) {
			if (schools.getString(i).equals(school)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject data(SchoolServer server) {
		return server.data("offers");
	}

	private static List<JSONObject> each(JSONArray a) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.getJSONObject(i));
		}
		return l;
	}
}
