/*
 * Exercises AddressSelectorDialog's three-level province, city and district picker by reaching
 * into its view tree. The selector is the first child of the content frame; its first child is the
 * tab row and its second is the list. Each tap clicks a list row and idles the main looper so the
 * next level is in place before the next assertion. Every completed choice reaches picked through
 * the listener as one six-item entry, and both tests check those entries and whether the dialog is
 * still showing.
 */
package com.dalvedor.android.biz.business.addressselector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dalvedor.test.Host.await;
import static com.dalvedor.test.Host.settle;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvedor.android.biz.business.addressselector.widget.AddressSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** AP-15: the province / city / district dialog over assets/address.json. */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectorDialogTest {
    /**
     * A bare activity, built per test instance, that serves only as the dialog's context.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * One entry per listener call, ordered as name, key, name, key, name, key for province, city
     * and district.
     */
    private final List<List<String>> picked = new ArrayList<>();

    @Test
    public void provinceThenCityThenDistrictReachesTheListener() throws Exception {
        AddressSelectorDialog dialog = open();
        // There are seven provinces in the data. Tapping index 2 and then index 1 picks the
        // province and city noted beside those taps.
        assertEquals(7, list(dialog).getCount());
        tap(dialog, 2); // 广东省
        tap(dialog, 1); // 深圳
        assertEquals(Arrays.asList("福田区", "南山区", "宝安区"), rows(dialog));
        // Choosing the second district completes the address, so the listener fires once and the
        // dialog closes.
        tap(dialog, 1);

        assertEquals(Arrays.asList(Arrays.asList("广东省", "5c1e7a00-00e0-4a6b-9d2e-000000440000", "深圳",
                "5c1e7a00-0004-4a6b-9d2e-000000440300", "南山区", "5c1e7a00-00d0-4a6b-9d2e-000000440305")), picked);
        assertFalse(dialog.isShowing());

        dialog.show(); // shown again: the provinces are loaded afresh
        settle();
        assertEquals(7, list(dialog).getCount());
    }

    @Test
    public void preselectedAddressIsReportedAndKeptOpenUntilTheUserChoosesAgain() throws Exception {
        // The keys are set on the dialog before open calls show.
        AddressSelectorDialog dialog = new AddressSelectorDialog(host);
        dialog.setDisplayAddressSelected("5c1e7a00-00e0-4a6b-9d2e-000000440000", "5c1e7a00-0004-4a6b-9d2e-000000440300",
                "5c1e7a00-00d0-4a6b-9d2e-000000440305");
        dialog = open(dialog);
        // The preselection is reported through the listener as entry 0 before any tap, and the
        // dialog stays open.
        assertEquals(Arrays.asList("深圳", "南山区"), Arrays.asList(picked.get(0).get(2), picked.get(0).get(4)));
        assertEquals(Arrays.asList("广东省", "深圳", "南山区"), tabs(dialog));
        assertTrue(dialog.isShowing());

        // Tapping the first tab returns to the province list without closing the dialog.
        tabView(dialog, 0).performClick(); // back to the provinces
        assertEquals(7, list(dialog).getCount());
        tap(dialog, 3); // 四川省: the later tabs start over
        // Picking a different province resets the later tabs, and the second tab shows the prompt
        // text again.
        assertEquals(Arrays.asList("四川省", "请选择"), tabs(dialog).subList(0, 2));
        tap(dialog, 0);
        tap(dialog, 3);
        // The second listener call, at index 1, carries the newly chosen path, and only this
        // completed choice closes the dialog.
        assertEquals(Arrays.asList("四川省", "5c1e7a00-00e0-4a6b-9d2e-000000510000", "成都",
                "5c1e7a00-0005-4a6b-9d2e-000000510100", "武侯区", "5c1e7a00-00d0-4a6b-9d2e-000000510107"), picked.get(1));
        assertFalse(dialog.isShowing());
    }

    private AddressSelectorDialog open() throws InterruptedException {
        return open(new AddressSelectorDialog(host));
    }

    private AddressSelectorDialog open(AddressSelectorDialog dialog) throws InterruptedException {
        // The listener is attached on every open, including for a dialog built with a
        // preselection.
        dialog.setOnAddressSelectedListener((province, pkProvince, city, pkCity, district, pkDistrict) ->
                picked.add(Arrays.asList(province, pkProvince, city, pkCity, district, pkDistrict)));
        dialog.show();
        // Polls until the list has rows, because every index-based tap would fail on an empty
        // list.
        await(() -> list(dialog).getCount() > 0);
        return dialog;
    }

    private static AddressSelector selector(AddressSelectorDialog dialog) {
        // The cast relies on the layout, which puts the selector as the first child of the
        // dialog's content frame.
        return (AddressSelector) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ListView list(AddressSelectorDialog dialog) {
        return (ListView) selector(dialog).getChildAt(1);
    }

    private static TextView tabView(AddressSelectorDialog dialog, int index) {
        return (TextView) ((LinearLayout) selector(dialog).getChildAt(0)).getChildAt(index);
    }

    private static List<String> tabs(AddressSelectorDialog dialog) {
        List<String> names = new ArrayList<>();
        // Reads exactly three tabs, so a tab row with fewer children fails here on a null child.
        for (int i = 0; i < 3; i++) {
            names.add(tabView(dialog, i).getText().toString());
        }
        return names;
    }

    private static List<String> rows(AddressSelectorDialog dialog) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(dialog).getCount(); i++) {
            names.add(String.valueOf(list(dialog).getItemAtPosition(i)));
        }
        return names;
    }

    private static void tap(AddressSelectorDialog dialog, int position) {
        ListView list = list(dialog);
        // performItemClick needs a row view, so one is built from the adapter; the position is
        // also passed as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Runs the queued main-thread work so the next level's list is in place on return.
        ShadowLooper.idleMainLooper();
    }
}
