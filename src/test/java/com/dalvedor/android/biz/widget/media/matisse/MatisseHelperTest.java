/*
 * Follows pictures from the system picker into the grid selector. MatisseHelper.start launches
 * ACTION_GET_CONTENT for images with multiple selection. obtainPaths turns the returned document
 * URIs into local file paths with the same content, keeping at most the limit passed to start.
 * Those paths fill a GridMediaSelectorAdapter in a four-column RecyclerView, where the test checks
 * the add cell, opening the viewer, a video item and deletion through the click listener.
 */
package com.dalvedor.android.biz.widget.media.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.OnMediaItemClickListener;
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AP-27: pictures picked through MatisseHelper fill the selector grid, where they are added, removed and opened. */
@RunWith(RobolectricTestRunner.class)
public class MatisseHelperTest {

    /**
     * Idles the main looper first so the RecyclerView lays out pending adapter changes. Without
     * this the view holder can be null.
     */
    private static View cell(RecyclerView grid, int position, int id) {
        shadowOf(getMainLooper()).idle();
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void pickedPicturesFillTheGridUpToTheLimit() throws Exception {
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The arguments show up as a limit of 3 paths and request code 23.
        MatisseHelper.start(host, 3, 23);
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(23, picker.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertTrue(Arrays.asList(picker.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)).contains("image/jpeg"));
        assertTrue(picker.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        // The system picker hands back four pictures as document URIs.
        Intent result = new Intent();
        // The first URI creates the ClipData and later ones are added to it, giving four items in
        // order.
        for (int i = 1; i <= 4; i++) {
            Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A" + i);
            // Each URI's content is registered as "picture i" so the copied files can be checked.
            shadowOf(host.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(("picture " + i).getBytes()));
            if (result.getClipData() == null) result.setClipData(ClipData.newRawUri("", uri));
            else result.getClipData().addItem(new ClipData.Item(uri));
        }
        // Four pictures are offered and three are kept, matching the limit. paths.get(1) holding
        // "picture 2" shows both the order and the bytes are kept.
        List<String> paths = MatisseHelper.obtainPaths(result);
        assertEquals(3, paths.size());
        assertEquals("picture 2", new String(Files.readAllBytes(new File(paths.get(1)).toPath())));

        int[] addClicks = {0};
        List<MediaItem> removed = new ArrayList<>();
        GridMediaSelectorAdapter adapter = new GridMediaSelectorAdapter(host, () -> addClicks[0]++);
        // With a maximum of 4 and three items, the count is 4: three pictures plus the add cell at
        // position 3.
        adapter.setMaxCount(4);
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 4));
        grid.setAdapter(adapter);
        host.setContentView(grid);
        for (String path : paths) adapter.addItem(new SimpleMediaItem(path));
        assertEquals(4, adapter.getItemCount());
        // Tapping the add cell's image calls the add callback once.
        cell(grid, 3, R.id.iv_image).performClick();
        assertEquals(1, addClicks[0]);

        // Tapping a picture opens the full-screen viewer at that picture.
        ((View) cell(grid, 1, R.id.iv_image).getParent()).performClick();
        // Position 1 is passed to the viewer as extra_selected_index.
        Intent preview = shadowOf(host).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("extra_selected_index", -1));

        // A fourth item fills the grid, so the count stays 4 with no add cell, and position 3
        // shows the video's play icon.
        adapter.addItem(new SimpleMediaItem("/sdcard/clip.mp4", MediaItem.TYPE_VIDEO));
        assertEquals(4, adapter.getItemCount());
        assertEquals(View.VISIBLE, cell(grid, 3, R.id.iv_video_play).getVisibility());

        adapter.setItemClickListener(new OnMediaItemClickListener() {
            @Override public void onItemClick(int position, View view) {
            }

            @Override public void onMediaSelected(MediaItem info) {
                removed.add(info);
            }
        });
        // Deleting cell 0 reports that item through onMediaSelected and shifts the rest up. With
        // three items left, the add cell returns and the count is 4 again.
        cell(grid, 0, R.id.ll_delete).performClick();
        assertEquals(paths.get(0), removed.get(0).getPath());
        assertEquals(3, adapter.getItems().size());
        assertEquals(paths.get(1), adapter.getItems().get(0).getPath());
        assertEquals(4, adapter.getItemCount());
    }
}
