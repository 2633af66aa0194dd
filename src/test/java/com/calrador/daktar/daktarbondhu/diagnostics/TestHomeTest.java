/*
 * Checks what the diagnostics home shows when opened through Lab.openFromHome. The signed-in
 * profile is copied into AllCommon's statics. A grid shows the first six of the ten results kept
 * in AllCommon.results. The first card shows its name, price and button text. A logo row shows the
 * labs offering that test. The cart badge stays hidden while the cart is empty.
 */
package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The diagnostics home opened from home's tile. */
@RunWith(RobolectricTestRunner.class)
public class TestHomeTest {

    @Before
    public void setUp() throws Exception {
        Lab.reset();
    }

    @Test
    public void homeShowsProfileFirstSixTestsAndLabLogos() throws Exception {
        DiagnosticsMainActivity lab = Lab.openFromHome();

        assertEquals("Rahima Akter", AllCommon.name);
        assertEquals("+8801712345678", AllCommon.phone);
        RecyclerView grid = Lab.recycler(lab, R.id.medicine_home_recycler);
        // Only six cards are bound even though ten results were fetched; the rest remain in
        // AllCommon.results.
        assertEquals(6, grid.getAdapter().getItemCount());
        assertEquals(10, AllCommon.results.size());
        View first = Screens.row(grid, 0);
        assertEquals("Complete Blood Count (CBC)", Screens.text(first, R.id.test_name));
        // The price text is the Bengali taka sign, a space and the whole amount.
        assertEquals("\u09f3 380", Screens.text(first, R.id.test_price));
        assertEquals("Select Test", Screens.text(first, R.id.add_to_cart_txt));
        // CBC is offered by labs 1, 2 and 3: one logo each
        assertEquals(3, Screens.rows(Lab.recycler(lab, R.id.recycler)));
        // empty cart: no badge
        assertEquals(View.GONE, lab.findViewById(R.id.cart_btn2).getVisibility());
    }
}
