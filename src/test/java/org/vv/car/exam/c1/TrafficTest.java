/*
 * Opens the traffic-sign catalog screen, clicks each of its seven category rows and checks that
 * each click starts the content screen with that category's file name. For every category it then
 * builds the content screen from the started intent and walks each sign row, checking the name and
 * image bound into the row view and what a click on the row shows. The started intent and the
 * latest dialog are read through the Ui helpers.
 */
package org.vv.car.exam.c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest {

    @Test
    public void everyCategoryListsItsSignsAndExplainsThem() {
        TrafficCatelogActivity catalog = Robolectric.buildActivity(TrafficCatelogActivity.class).setup().get();
        ListView categories = catalog.findViewById(R.id.lv_traffic);
        assertEquals(7, categories.getAdapter().getCount());
        for (int c = 0; c < 7; c++) {
            shadowOf(categories).performItemClick(c);
            Intent intent = Ui.started(catalog);
            // Files are numbered from one: row c = 0 must ask for "1.xml" and row c = 6 for
            // "7.xml".
            assertEquals((c + 1) + ".xml", intent.getStringExtra("file"));
            TrafficContentActivity content = Robolectric.buildActivity(TrafficContentActivity.class, intent).setup().get();
            ListView signs = content.findViewById(R.id.lv_traffic);
            // Every category must list at least four signs.
            assertTrue(signs.getAdapter().getCount() >= 4);
            for (int s = 0; s < signs.getAdapter().getCount(); s++) {
                View row = signs.getAdapter().getView(s, null, signs);
                Map<?, ?> sign = (Map<?, ?>) signs.getAdapter().getItem(s);
                assertEquals(sign.get("name"), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
                // The cast fails the test if the logo is set as any drawable other than a bitmap.
                assertNotNull(((BitmapDrawable) ((ImageView) row.findViewById(R.id.iv_logo)).getDrawable()).getBitmap());

                // A sign with empty content must open no dialog, so the latest dialog before the
                // click must still be the latest after it; any other sign must show its content as
                // the dialog message.
                AlertDialog before = Ui.dialog();
                shadowOf(signs).performItemClick(s);
                if ("".equals(sign.get("content"))) {
                    assertSame(before, Ui.dialog());
                } else {
                    assertEquals(sign.get("content"), Ui.message(Ui.dialog()));
                }
            }
        }
    }
}
