/*
 * Exercises the diagnostics test search under Robolectric. setUp opens diagnostics from home,
 * moves to the search screen and waits until the progress view is gone and the list has an
 * adapter. The tests type into the search box, scroll to load more, and drive the filter and sort
 * dialogs. After each action they poll with Await for the reload, then compare counts or test
 * names row by row. awaitLoaded looks the recycler up again after each load instead of reusing the
 * field's old value.
 */
package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Search by name with paging, the filters and the sort. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    DiagnosticsMainActivity lab;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Lab.reset();
        lab = Lab.openFromHome();
        lab.findViewById(R.id.go_search_fragment_btn).performClick();
        Screens.idle();
        list = Lab.recycler(lab, R.id.medicine_home_recycler);
        // Waiting on both a hidden progress view and a set adapter means the first page is bound
        // before any test reads the list.
        Await.until(() -> lab.findViewById(R.id.progress_dialog).getVisibility() == View.GONE && list.getAdapter() != null);
    }

    private List<String> names() {
        return Lab.texts(list, R.id.test_name);
    }

    /**
     * Setting the text is enough to start a search; no submit button is pressed.
     */
    private void type(String text) {
        ((EditText) lab.findViewById(R.id.searchEdit)).setText(text);
    }

    private void awaitLoaded() {
        Await.until(() -> lab.findViewById(R.id.progress_dialog).getVisibility() == View.GONE);
        list = Lab.recycler(lab, R.id.medicine_home_recycler);
    }

    /** A finger on the spinner, then the choice: what tells the code a person picked it. */
    private static void choose(Spinner spinner, int position) {
        // setSelection is called with animate false so the choice applies at once, and the idle
        // afterwards lets the spinner's selection listener run.
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.setSelection(position, false);
        Screens.idle();
    }

    @Test
    public void searchByNamePagesAndSaysWhenNothingIsFound() {
        // A term with no match hides the list and shows the not-found banner, whose text ends with
        // the typed term.
        type("zzz");
        Await.until(() -> lab.findViewById(R.id.cant_find_liner).getVisibility() == View.VISIBLE);
        assertEquals("We could not find any test related to your search zzz", Screens.text(lab.getWindow().getDecorView(), R.id.cant_find));
        assertEquals(View.GONE, list.getVisibility());

        lab.findViewById(R.id.clear_text).performClick();
        // Clearing the box reloads the unfiltered first page of ten. Scrolling the nested scroll
        // view to its bottom (child height minus viewport height) requests the next page, which
        // brings the count to twelve.
        Await.until(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, lab.findViewById(R.id.cant_find_liner).getVisibility());
        NestedScrollView scroll = lab.findViewById(R.id.nestedScrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight());
        Await.until(() -> list.getAdapter().getItemCount() == 12);

        // name or description
        type("blood");
        // HbA1c and Serum Calcium lack the word in their names, so they come in through the
        // description match; the order is the order the results arrive in.
        Await.until(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(Arrays.asList("Complete Blood Count (CBC)", "HbA1c", "Fasting Blood Sugar", "Serum Calcium"), names());
    }

    @Test
    public void categoryAndLabFiltersAndReset() {
        lab.findViewById(R.id.filter).performClick();
        Dialog filter = Screens.dialog();
        Screens.idle();
        // Position 3 of the category spinner, once apply is pressed, narrows the list to three
        // tests.
        choose(filter.findViewById(R.id.spinner), 3);
        filter.findViewById(R.id.apply).performClick();
        awaitLoaded();
        assertEquals(Arrays.asList("HbA1c", "Fasting Blood Sugar", "Lipid Profile"), names());

        // The dialog is reopened, and the handle kept from the first opening still finds its lab
        // spinner.
        lab.findViewById(R.id.filter).performClick();
        Screens.idle();
        // a lab is fetched as soon as it is picked; its name goes out pre-encoded
        choose(filter.findViewById(R.id.spinner3), 1);
        awaitLoaded();
        // Picking lab 1 loads nine tests without pressing apply, with CBC first.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Complete Blood Count (CBC)", names().get(0));

        // Reset clears the filters and reloads the unfiltered first page of ten.
        filter.findViewById(R.id.reset).performClick();
        awaitLoaded();
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void sortNewestFirst() {
        lab.findViewById(R.id.sortBtn).performClick();
        Dialog sort = Screens.dialog();
        Screens.idle();
        // Position 1 of the sort spinner, once applied, reloads ten tests with the newest first.
        choose(sort.findViewById(R.id.spinners), 1);
        Screens.idle();
        sort.findViewById(R.id.applys).performClick();
        awaitLoaded();
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Serum Calcium", "PSA", "Semen Analysis"), names().subList(0, 3));
    }
}
