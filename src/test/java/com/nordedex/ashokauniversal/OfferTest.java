/*
 * Drives the offers flow under Robolectric, from the dashboard's side-menu row to the category
 * list, then a category's shops, then one shop's offer list and profile tab. The helpers build on
 * each other: shop() calls shops(), which calls categories(), which signs in and opens the
 * dashboard. At each step the activity the last tap started is opened explicitly, and the helper
 * waits for its loading dialog to close before the next tap. The tests check row text, images,
 * strip colours, started intents and the values left in AppConstant, as well as empty server
 * answers, categories without shops, shops without offers, the back control and the offline
 * message.
 */
package com.nordedex.ashokauniversal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

/** Offers: the menu row, the categories, the shops of one, and a shop's offers and profile. */
public class OfferTest extends AppTest {

	/**
	 * Signs in, picks the child and opens the dashboard, then throws away every activity intent
	 * queued so far, so a later nextStarted call sees only what the test's own tap starts.
	 */
	private DashboardScreen dashboard(int campus, String login, String password, String child) throws Exception {
		signIn(campus, login, password);
		pickChild(child);
		DashboardScreen dash = open(DashboardScreen.class);
		// The loop ends when nextStarted returns null; the drained intents are never opened.
		while (nextStarted(dash) != null) {
			// the screens started on the way here
		}
		return dash;
	}

	/**
	 * Waits until the latest dialog is no longer showing, which is how these screens show that the
	 * server answer has arrived. It returns the activity so it can wrap open(...) inline.
	 */
	private <T extends Activity> T answered(T a) {
		waitFor("the answer", () -> !ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	/** Rekha's offer categories, from the side menu. */
	private OffersCategory categories() throws Exception {
		// Campus 1 is the school whose offers row is visible, as the first test checks.
		DashboardScreen dash = dashboard(1, "9876500011", "secret11", "101");
		// Under Robolectric a tap only queues the intent, so the next line opens it explicitly.
		dash.findViewById(R.id.offersll).performClick();
		return answered(open(nextStarted(dash)));
	}

	/**
	 * category is the list position tapped, passed as both position and id with no row view.
	 */
	private OffersCatShop_list shops(int category) throws Exception {
		OffersCategory oc = categories();
		((AbsListView) oc.findViewById(R.id.list_category)).performItemClick(null, category, category);
		return answered(open(nextStarted(oc)));
	}

	/**
	 * row is the shop's position within that category's list.
	 */
	private ShopOffersDetailList shop(int category, int row) throws Exception {
		OffersCatShop_list s = shops(category);
		((AbsListView) s.findViewById(R.id.list_shops)).performItemClick(null, row, row);
		return answered(open(nextStarted(s)));
	}

	/**
	 * Renders every row through the adapter with a fresh view, so rows that are not laid out on
	 * screen are included. The text of each given id is joined with " | ", and a newline follows
	 * the last id. For example, the ids (name, id) give "Sports | 3\n".
	 */
	private static String rows(AbsListView list, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			for (int id : ids) {
				b.append(((TextView) v.findViewById(id)).getText()).append(id == ids[ids.length - 1] ? "\n" : " | ");
			}
		}
		return b.toString();
	}

	/**
	 * Compares the resource id Robolectric's shadow recorded when the drawable was created, so a
	 * drawable that was not inflated from a resource does not match.
	 */
	private static boolean shows(ImageView v, int drawable) {
		return shadowOf(v.getDrawable()).getCreatedFromResId() == drawable;
	}

	@Test
	public void theOffersRowShowsForActiveSchoolsOnly() throws Exception {
		// Campus 1 shows the row, while campus 2 hides it with GONE, so it also takes no space.
		assertEquals(View.VISIBLE, dashboard(1, "9876500011", "secret11", "101").findViewById(R.id.offersll).getVisibility());
		assertEquals(View.GONE, dashboard(2, "9876500012", "secret12", "201").findViewById(R.id.offersll).getVisibility());
	}

	@Test
	public void listsTheSchoolsCategoriesWithIcons() throws Exception {
		OffersCategory oc = categories();
		AbsListView list = oc.findViewById(R.id.list_category);
		assertEquals("Books & Stationery\nUniforms\nSports\nMusic Classes\n", rows(list, R.id.txt_cat_name));
		// The icon is set asynchronously, so the test waits for its drawable to report width 8
		// before tapping.
		ImageView icon = list.getChildAt(2).findViewById(R.id.imageicon);
		waitFor("the icon", () -> icon.getDrawable().getIntrinsicWidth() == 8);
		// Position 2 is Sports. Its id "3" is left in the static AppConstant.Offer_Category_Id,
		// and the check reads it there.
		list.performItemClick(null, 2, 2);
		assertEquals(OffersCatShop_list.class.getName(), nextStarted(oc).getComponent().getClassName());
		assertEquals("3", AppConstant.Offer_Category_Id);
	}

	@Test
	public void listsShopsWithBannersAndSwitchesCategory() throws Exception {
		// Category 0 is Books & Stationery.
		OffersCatShop_list s = shops(0);
		AbsListView list = s.findViewById(R.id.list_shops);
		TextView title = s.findViewById(R.id.txt_cat_name);
		assertEquals("Books & Stationery", title.getText().toString());
		assertEquals("Page Turner Books\nInkwell Stationers\n", rows(list, R.id.txt_shop_name));
		ImageView banner = list.getChildAt(0).findViewById(R.id.fl_banner);
		waitFor("the banner", () -> banner.getDrawable().getIntrinsicWidth() == 8);
		// A row reused for a shop without a banner shows the bundled one, not the earlier shop's.
		list.getAdapter().getView(1, list.getChildAt(0), list);
		// Passing row 0's view as convertView rebinds the same ImageView, so banner now shows what
		// row 1 sets.
		assertTrue(shows(banner, R.drawable.shop_banner));

		// The title opens a popup that lists every category above a search box.
		title.performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		AbsListView names = popup.findViewById(R.id.list_view_popup);
		assertEquals(4, names.getCount());
		((TextView) popup.findViewById(R.id.inputSearch)).setText("SP");
		// "SP" still matches Sports, so the filter ignores case here and leaves a single row.
		assertEquals("Sports | 3\n", rows(names, R.id.txt_cat_name, R.id.txt_cat_id));
		// Picking the filtered row reloads the shop list for that category, which is why the test
		// waits for the dialog again.
		names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
		answered(s);
		assertEquals("Sports", title.getText().toString());
		assertEquals("Goal Sports\nAce Racquets\n", rows(list, R.id.txt_shop_name));
		list.performItemClick(null, 1, 1);
		assertEquals(ShopOffersDetailList.class.getName(), nextStarted(s).getComponent().getClassName());
		// Position 1 in Sports is its second shop, and that shop's id "16" is left in
		// AppConstant.Shop_Id.
		assertEquals("16", AppConstant.Shop_Id);
	}

	@Test
	public void showsAShopsOffersAndProfile() throws Exception {
		// The first shop of the first category.
		ShopOffersDetailList shop = shop(0, 0);
		assertEquals("Page Turner Books", ((TextView) shop.findViewById(R.id.txt_shop_name)).getText().toString());
		ImageView banner = shop.findViewById(R.id.shop_banner1_fl);
		waitFor("the banner", () -> banner.getDrawable().getIntrinsicWidth() == 8);
		AbsListView offers = shop.findViewById(R.id.listView_offer);
		assertEquals("Flat 10% off on textbooks | From 2026-12-01 To 2026-12-31\n"
				+ "Buy 2 notebooks, get 1 free | From 2027-01-05 To 2027-01-31\n"
				+ "Back-to-school bundle | From 2026-06-01 To 2026-06-30\n", rows(offers, R.id.txt_dec, R.id.txt_start_end_date));
		// Offer row i must carry the colour at index i of this array, compared as resolved ARGB
		// values through getColor.
		int[] colours = { R.color.greeno, R.color.bhueo, R.color.redo };
		for (int i = 0; i < 3; i++) {
			View strip = offers.getAdapter().getView(i, null, offers).findViewById(R.id.offercolor);
			assertEquals(shop.getColor(colours[i]), ((ColorDrawable) strip.getBackground()).getColor());
		}

		((FragmentTabHost) shop.findViewById(android.R.id.tabhost)).setCurrentTabByTag("profile");
		// Selecting the profile tab fetches the profile, so the text is read only after its dialog
		// closes.
		answered(shop);
		// The address and both numbers must appear as consecutive lines of the screen text.
		assertTrue(screenText(shop).contains("Shop 4, Station Road, Wadala\n9820011011\n02224110011\n"));
		// The mobile number starts ACTION_CALL with a tel: URI, and the landline tap below gives a
		// tel: URI for the other number.
		shop.findViewById(R.id.txt_mobile).performClick();
		Intent call = nextStarted(shop);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:9820011011", call.getDataString());
		shop.findViewById(R.id.txt_contact).performClick();
		assertEquals("tel:02224110011", nextStarted(shop).getDataString());
	}

	@Test
	public void emptyAnswersCloseTheLoadingDialog() throws Exception {
		// Each screen is first opened while the server answers empty, then opened again normally
		// to reach the next step. Every empty answer must still let the loading dialog close, or
		// answered() would never see it closed.
		DashboardScreen dash = dashboard(1, "9876500011", "secret11", "101");
		dash.findViewById(R.id.offersll).performClick();
		// The same started intent is opened twice, once for each answer.
		Intent categories = nextStarted(dash);
		withEmptyAnswer("offer_getCategory.php", () -> answered(open(categories)));
		OffersCategory oc = answered(open(categories));
		((AbsListView) oc.findViewById(R.id.list_category)).performItemClick(null, 0, 0);
		Intent shops = nextStarted(oc);
		withEmptyAnswer("offer_getStoreList.php", () -> answered(open(shops)));
		OffersCatShop_list s = answered(open(shops));
		((AbsListView) s.findViewById(R.id.list_shops)).performItemClick(null, 0, 0);
		Intent shop = nextStarted(s);
		withEmptyAnswer("offer_getStoreOfferList.php", () -> answered(open(shop)));
		ShopOffersDetailList d = answered(open(shop));
		// The profile is the fourth request, made only when its tab is selected.
		withEmptyAnswer("offer_getStoreProfile.php", () -> {
			((FragmentTabHost) d.findViewById(android.R.id.tabhost)).setCurrentTabByTag("profile");
			answered(d);
		});
	}

	@Test
	public void noShopsNoOffersNoContactAndOffline() throws Exception {
		// Category 3 has no shops, so the no-records view shows and the list stays empty.
		OffersCatShop_list s = shops(3);
		assertEquals(View.VISIBLE, s.findViewById(R.id.no_records).getVisibility());
		assertEquals(0, ((AbsListView) s.findViewById(R.id.list_shops)).getCount());

		// The second shop of the first category has no offers, and its profile hides the first
		// contact row.
		ShopOffersDetailList shop = shop(0, 1);
		assertEquals(View.GONE, shop.findViewById(R.id.listView_offer).getVisibility());
		assertTrue(screenText(shop).contains("NO OFFERS."));
		((FragmentTabHost) shop.findViewById(android.R.id.tabhost)).setCurrentTabByTag("profile");
		answered(shop);
		assertEquals(View.GONE, shop.findViewById(R.id.tbl_row1).getVisibility());

		// The back control finishes this activity.
		shop.findViewById(R.id.ll_back).performClick();
		assertTrue(shop.isFinishing());

		// With no active network, picking a category in the popup ends in the offline message.
		shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		s.findViewById(R.id.txt_cat_name).performClick();
		AbsListView names = ShadowDialog.getLatestDialog().findViewById(R.id.list_view_popup);
		names.performItemClick(names.getAdapter().getView(0, null, names), 0, 0);
		waitFor("the message", () -> dialogText().contains("The Internet connection appears to be offline."));
	}
}
