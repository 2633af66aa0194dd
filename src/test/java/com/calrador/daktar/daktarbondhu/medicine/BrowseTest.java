/*
 * Robolectric tests of the medicine shop as a patient uses it: the home tile that opens
 * MedicineMainActivity, the section rows and their paging, search, the request sheet for a
 * medicine with no hits, the details page and adding to the cart. Each test resets the shop and
 * starts a fresh patient. It then opens the screen through Shop.open or a Robolectric controller,
 * clicks with Shop.click and polls with Await.until, because lists and labels fill in after their
 * requests answer. Paging requests are checked in the log text recorded after Session.logMark.
 * OrdersTest reuses scrolledToBottom.
 */
package com.calrador.daktar.daktarbondhu.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDao;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** Home page, view all, search, request a medicine, details, add to cart. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes before the new session so every test starts from the same shop state;
        // cart sizes asserted below, such as exactly one line after one add, depend on it.
        Shop.reset();
        // The last argument is null here; CartTest passes a code in this place for a patient whose
        // wallet holds 50.
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
    }

    @Test
    public void homeTileOpensShopWithCartBadgeSliderAndSections() throws Exception {
        // Two distinct medicines, ids 1 and 7, are added, so the badge asserted below reads 2: it
        // counts lines, not the 3 units.
        Shop.putInCart(1, 2, "Strip");
        Shop.putInCart(7, 1, "Box");
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.findViewById(R.id.order_medicine).performClick();
        // The intent started by the tile is taken and used to build the shop screen, so the screen
        // starts with the same extras the app would give it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MedicineMainActivity.class.getName(), next.getComponent().getClassName());

        MedicineMainActivity shop = Robolectric.buildActivity(MedicineMainActivity.class, next).setup().get();
        RecyclerView rows = shop.findViewById(R.id.medicine_home_recycler);
        // Five home rows are expected: slider, buttons, Best Selling, Pain & Fever and Diabetes.
        // The count is polled because the adapter is set and filled after opening.
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 5);
        assertEquals("2", ((TextView) shop.findViewById(R.id.item)).getText().toString());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.cart_btn).getVisibility());
        // Both seeded lines are also in the local Room cart, not only on the server.
        assertEquals(2, MyCartMedicineDB.getInstance(shop).cartMedicineDao().getAll().size());
        assertEquals(View.VISIBLE, Screens.row(rows, 0).findViewById(R.id.sliderLiner).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(rows, 1).findViewById(R.id.buttonLiner).getVisibility());
        assertEquals("Best Selling", ((TextView) Screens.row(rows, 2).findViewById(R.id.bestSellingtitel)).getText().toString());
        // Diabetes holds 2 products under a limit of 4: nothing more to view.
        assertEquals(View.INVISIBLE, Screens.row(rows, 4).findViewById(R.id.view_all).getVisibility());
    }

    @Test
    public void emptyCartHidesTheCartButton() {
        MedicineMainActivity shop = Shop.open();
        // Nothing was put in the cart, so the button must end GONE. The state is polled because it
        // settles only after the cart has been read.
        Await.until(() -> shop.findViewById(R.id.cart_btn).getVisibility() == View.GONE);
    }

    @Test
    public void viewAllListsTheSectionAndAsksTheNextWindowAtTheBottom() throws Exception {
        MedicineMainActivity shop = Shop.open();
        RecyclerView rows = shop.findViewById(R.id.medicine_home_recycler);
        // Only requests logged after this mark are searched, so the first-window and second-window
        // checks see this test's calls alone.
        int mark = Session.logMark();
        // Row 3 is the Pain & Fever section; its View all replaces the home rows with the section
        // list under the same recycler id.
        Shop.click(Screens.row(rows, 3).findViewById(R.id.view_all));
        RecyclerView grid = shop.findViewById(R.id.medicine_home_recycler);
        // The first window covers rows 0 to 10, so exactly 10 show before any scroll, though the
        // section holds 11.
        Await.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 10);
        assertEquals("Pain & Fever", ((TextView) shop.findViewById(R.id.item_name)).getText().toString());
        assertTrue(Session.logSince(mark).contains("category_name=Pain%20&%20Fever&from=0&to=10")
                || Session.logSince(mark).contains("from=0&to=10"));

        // Reaching the end is what asks for the next window, from=10&to=20.
        scrolledToBottom(shop.findViewById(R.id.nestedScrollView));
        // The section holds 11: the second window's one row is appended after the first ten.
        Await.until(() -> grid.getAdapter().getItemCount() == 11);
        assertTrue(Session.logSince(mark).contains("from=10&to=20"));
        // Row 10 is the appended hit, which shows the second window is added after the first ten
        // rather than replacing them.
        assertEquals("Zoxan 500 500 mg", ((TextView) Screens.row(grid, 10).findViewById(R.id.medicine_name)).getText().toString());
    }

    @Test
    public void searchListsHitsAndTellsWhenNothingIsFound() throws Exception {
        MedicineMainActivity shop = Shop.open();
        Shop.click(shop.findViewById(R.id.go_search_fragment_btn));
        EditText search = shop.findViewById(R.id.searchEdit);
        // Typing alone starts the search, with no button press; the hits land in
        // best_selling_recycler on the search screen.
        search.setText("500");
        RecyclerView hits = shop.findViewById(R.id.best_selling_recycler);
        Await.until(() -> hits.getAdapter() != null && hits.getAdapter().getItemCount() == 10);
        assertEquals(View.VISIBLE, hits.getVisibility());
        // 12 names hold "500": scrolling to the end appends the second window's two hits.
        int mark = Session.logMark();
        scrolledToBottom(shop.findViewById(R.id.nestedScrollView));
        Await.until(() -> hits.getAdapter().getItemCount() == 12);
        assertTrue(Session.logSince(mark).contains("from=10&to=20"));
        assertEquals("Zoxan 500 500 mg", ((TextView) Screens.row(hits, 11).findViewById(R.id.medicine_name)).getText().toString());

        // A query with no hits hides the list and shows the cant-find block with the query in its
        // text.
        search.setText("zzqx");
        Await.until(() -> shop.findViewById(R.id.cant_find_liner).getVisibility() == View.VISIBLE);
        assertEquals("We could not find zzqx", ((TextView) shop.findViewById(R.id.cant_find)).getText().toString());
        assertEquals(View.GONE, hits.getVisibility());
    }

    @Test
    public void requestAMissingMedicineNeedsItsName() throws Exception {
        MedicineMainActivity shop = Shop.open();
        Shop.click(shop.findViewById(R.id.go_search_fragment_btn));
        ((EditText) shop.findViewById(R.id.searchEdit)).setText("Zolmax 5");
        // Zolmax 5 has no hits, so the cant-find block with its request button appears.
        Await.until(() -> shop.findViewById(R.id.cant_find_liner).getVisibility() == View.VISIBLE);
        Shop.click(shop.findViewById(R.id.request_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText name = sheet.findViewById(R.id.medicine_name);
        // The request sheet opens prefilled with the search query.
        assertEquals("Zolmax 5", name.getText().toString());

        // A name of only spaces counts as empty: the sheet stays open and its TextInputLayout
        // shows the error.
        name.setText("  ");
        Shop.click(sheet.findViewById(R.id.send_request));
        assertEquals("Enter Medicine name", ((TextInputLayout) sheet.findViewById(R.id.textinputLayout)).getError().toString());

        name.setText("Zolmax 5");
        ((EditText) sheet.findViewById(R.id.medicine_category)).setText("Tablet");
        // With a name and category the request is sent. The sheet closes only after the answer,
        // hence the wait before the toast is read.
        Shop.click(sheet.findViewById(R.id.send_request));
        Await.until(() -> !sheet.isShowing());
        assertEquals("Thanks, we will try to bring Zolmax 5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowAlternativesAndSwitchOverviewLanguage() throws Exception {
        MedicineMainActivity shop = Shop.open();
        // The details page has four rows: 0 is the head with price, quantity and add to cart, 1
        // the related list, 2 the overview with its language switch; row 3 is not checked here.
        RecyclerView page = openDetails(shop, "feverex 500");
        View related = Screens.row(page, 1);
        RecyclerView alternatives = related.findViewById(R.id.best_selling_recycler);
        // Feverex 500 has two alternatives, the first being Pyrenol 500.
        assertEquals(2, alternatives.getAdapter().getItemCount());
        assertEquals("Pyrenol 500 500 mg", ((TextView) Screens.row(alternatives, 0).findViewById(R.id.medicine_name)).getText().toString());

        TextView language = Screens.row(page, 2).findViewById(R.id.view_language);
        assertEquals("বাংলায় দেখুন", language.getText().toString());
        int mark = Session.logMark();
        // Switching asks the server again with lang=bn, and the label flips to offer English.
        Shop.click(language);
        // the server logs the request before the app has its answer: wait for the new label
        Await.until(() -> "View In English".contentEquals(((TextView) Screens.row(page, 2).findViewById(R.id.view_language)).getText()));
        assertTrue(Session.logSince(mark).contains("lang=bn"));

        // Tapping the generic name lists its 3 medicines under the title Paracetamol.
        Shop.click(Screens.row(page, 0).findViewById(R.id.medicine_gname));
        RecyclerView generic = shop.findViewById(R.id.medicine_home_recycler);
        Await.until(() -> generic.getAdapter() != null && generic.getAdapter().getItemCount() == 3);
        assertEquals("Paracetamol", ((TextView) shop.findViewById(R.id.item_name)).getText().toString());
    }

    @Test
    public void addToCartSendsUnitAndQuantityAndShowsTheBadge() throws Exception {
        MedicineMainActivity shop = Shop.open();
        RecyclerView page = openDetails(shop, "feverex 500");
        View head = Screens.row(page, 0);
        // Two taps on plus from the starting quantity of 1 give 3 strips: 3 × 12.0 = 36.00, less
        // 10 % (3.60), is 32.40.
        Shop.click(head.findViewById(R.id.plus));
        Shop.click(head.findViewById(R.id.plus));
        // 3 strips of 12.0 at 10 %: the percent of the whole line.
        assertEquals("৳ 32.40", ((TextView) head.findViewById(R.id.medicine_price)).getText().toString());
        // The server line must keep both the quantity of 3 and the unit shown on the page, and the
        // badge then counts 1 line.
        Shop.click(head.findViewById(R.id.add_to_cart_txt));
        assertEquals("Added to your cart", ShadowToast.getTextOfLatestToast());
        // cart() reads the server cart; the add completes later, so its size is polled.
        Await.until(() -> cart().size() == 1);
        assertEquals(3, cart().get(0).getAsJsonObject().get("quantity").getAsInt());
        assertEquals("Strip", cart().get(0).getAsJsonObject().get("unit").getAsString());
        assertEquals("1", ((TextView) shop.findViewById(R.id.item)).getText().toString());
    }

    @Test
    public void aNewMedicineIsAddedAfterAnOrderEmptiedTheCart() throws Exception {
        MedicineMainActivity shop = Shop.open();
        View head = Screens.row(openDetails(shop, "feverex 500"), 0);
        int mark = Session.logMark();
        Shop.click(head.findViewById(R.id.add_to_cart_txt));
        Shop.click(head.findViewById(R.id.add_to_cart_txt)); // now already in the cart: sent twice
        // Splitting on the POST line gives one more piece than there are matches, so 4 pieces mean
        // three POSTs: one for the first click and two for the second.
        Await.until(() -> Session.logSince(mark).split("POST /api/patient/cart/ ").length == 4);
        // what a placed order does to both carts
        Shop.api("DELETE", "patient/cart/0/", "{\"remove\":\"all\"}");
        MyCartMedicineDao local = MyCartMedicineDB.getInstance(shop).cartMedicineDao();
        // The local Room cart is emptied as well; deleteAll is given the rows just read.
        local.deleteAll(local.getAll());
        // Two back presses step out of the details and search screens, so openDetails can press
        // the search button again.
        shop.onBackPressed();
        shop.onBackPressed();
        Screens.idle();
        Shop.click(Screens.row(openDetails(shop, "glucomin"), 0).findViewById(R.id.add_to_cart_txt));
        // The new add must yield a one-line server cart holding only Glucomin, id 7, and one
        // matching local line.
        Await.until(() -> cart().size() == 1 && cart().get(0).getAsJsonObject().get("id").getAsInt() == 7);
        assertEquals(1, local.getAll().size());
    }

    @Test
    public void addToCartRefusesZeroAndOutOfStock() throws Exception {
        MedicineMainActivity shop = Shop.open();
        View head = Screens.row(openDetails(shop, "feverex 500"), 0);
        ((EditText) head.findViewById(R.id.count_edt)).setText("0");
        // A typed quantity of 0 is refused with a toast, and nothing is added.
        Shop.click(head.findViewById(R.id.add_to_cart_txt));
        assertEquals("Add Quantity Properly.", ShadowToast.getTextOfLatestToast());

        // A second shop screen is opened for the out-of-stock medicine. Its add label reads Out Of
        // Stock, and a tap gives the same toast as a zero quantity.
        View acinil = Screens.row(openDetails(Shop.open(), "acinil"), 0);
        TextView add = acinil.findViewById(R.id.add_to_cart_txt);
        assertEquals("Out Of Stock", add.getText().toString());
        Shop.click(add);
        assertEquals("Add Quantity Properly.", ShadowToast.getTextOfLatestToast());
        // Neither refusal reached the server cart.
        assertEquals(0, cart().size());
    }

    private static JsonArray cart() {
        // Returns the server cart as a JSON array of lines with id, quantity and unit fields.
        return Shop.cart();
    }

    /** Searches and taps the first hit's price row; returns the details page list. */
    static RecyclerView openDetails(MedicineMainActivity shop, String query) throws Exception {
        // The search button is on the shop home, so the caller must be on that screen.
        Shop.click(shop.findViewById(R.id.go_search_fragment_btn));
        ((EditText) shop.findViewById(R.id.searchEdit)).setText(query);
        RecyclerView hits = shop.findViewById(R.id.best_selling_recycler);
        Await.until(() -> hits.getAdapter() != null && hits.getAdapter().getItemCount() > 0);
        // full_lini_medi is a hit's price row; tapping it shows the details page under
        // medicine_home_recycler.
        Shop.click(Screens.row(hits, 0).findViewById(R.id.full_lini_medi));
        RecyclerView page = shop.findViewById(R.id.medicine_home_recycler);
        // Four rows alone are not enough. The wait also needs row 2's linear3 visible, so the page
        // is fully shown before callers read or click rows 0 to 2.
        Await.until(() -> page.getAdapter() != null && page.getAdapter().getItemCount() == 4
                && Screens.row(page, 2).findViewById(R.id.linear3).getVisibility() == View.VISIBLE);
        return page;
    }

    /** What the view does when the user has scrolled to its end. */
    static void scrolledToBottom(NestedScrollView scroll) throws Exception {
        // The screen's listener is read from NestedScrollView's private field and called directly,
        // so the test does not depend on a real scroll. If no listener was set, the value is null
        // and the call throws.
        Field f = NestedScrollView.class.getDeclaredField("mOnScrollChangeListener");
        f.setAccessible(true);
        // bottom is the largest scroll offset, child height minus view height. With 1500 and 800
        // it is 700, and the call reports a move from 699 to 700.
        int bottom = scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight();
        ((NestedScrollView.OnScrollChangeListener) f.get(scroll)).onScrollChange(scroll, 0, bottom, 0, Math.max(0, bottom - 1));
    }
}
