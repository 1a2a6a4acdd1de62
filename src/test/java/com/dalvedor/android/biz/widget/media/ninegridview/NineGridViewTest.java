/*
 * Lays out NineGridView at an exact 306-pixel width for a given number of picture URLs and checks
 * what it shows. The checks cover the number of cells, the row layout, the "+N" text on the last
 * cell and the viewer that a tap opens. The layouts for four, one and zero pictures are checked
 * too. Legacy graphics mode lets ShadowLegacyCanvas record the text each cell draws.
 */
package com.dalvedor.android.biz.widget.media.ninegridview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvedor.android.biz.widget.media.model.ImageInfo;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** AP-27: the nine-picture grid shows at most nine cells, "+N" on the last, and opens the viewer on a tap. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class NineGridViewTest {

    /**
     * The URLs are only strings, and the assertions depend on their number, not on any files.
     */
    private static ArrayList<ImageInfo> images(int count) {
        ArrayList<ImageInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(new ImageInfo("file:///sdcard/Fanxunren/images/p" + i + ".png"));
        return list;
    }

    private static NineGridView shown(Activity host, int count) {
        NineGridView grid = new NineGridView(host);
        grid.setAdapter(new NineGridViewClickAdapter(host, images(count)));
        // The width is exact and the height unspecified, so the grid sets its own height from its
        // rows.
        int width = View.MeasureSpec.makeMeasureSpec(306, View.MeasureSpec.EXACTLY);
        grid.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        return grid;
    }

    @Test
    public void elevenPicturesShowNineCellsWithTheRestCountedAndOpenOnTap() {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NineGridView grid = shown(host, 11);
        assertEquals(9, grid.getChildCount());
        int size = grid.getChildAt(0).getWidth();
        // Child 3 starts the second row at child 0's left edge, so a row holds three cells.
        assertEquals(grid.getChildAt(0).getLeft(), grid.getChildAt(3).getLeft());
        // The height is three cell sizes plus two gaps, where a gap is child 3's top minus a cell
        // size. For example, cells of 100 with a gap of 3 give 3*100 + 2*3 = 306.
        assertEquals(3 * size + 2 * (grid.getChildAt(3).getTop() - size), grid.getMeasuredHeight());

        Canvas canvas = new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        grid.getChildAt(8).draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // Only the last cell draws text: "+2" for the 11 - 9 pictures not shown.
        assertEquals(1, drawn.getTextHistoryCount());
        assertEquals("+2", drawn.getDrawnTextEvent(0).text);
        canvas = new Canvas(Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
        grid.getChildAt(7).draw(canvas);
        assertEquals(0, ((ShadowLegacyCanvas) Shadow.extract(canvas)).getTextHistoryCount());

        grid.getChildAt(4).performClick();
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The tapped index is 4, and all 11 pictures are passed, not just the nine shown.
        assertEquals(4, preview.getIntExtra("extra_selected_index", -1));
        assertEquals(11, preview.getParcelableArrayListExtra("extra_default_bundle").size());

        // Four pictures sit two by two; one takes half the width.
        NineGridView four = shown(host, 4);
        assertEquals(four.getChildAt(0).getLeft(), four.getChildAt(2).getLeft());
        assertEquals(four.getChildAt(1).getTop(), four.getChildAt(0).getTop());
        // A single picture takes 153 pixels, half of the 306-pixel width.
        assertEquals(153, shown(host, 1).getChildAt(0).getWidth());
        // With no pictures the grid is GONE.
        assertEquals(View.GONE, shown(host, 0).getVisibility());
    }
}
