/*
 * Checks NoteBuilder and NoteInformationActivity together. The builder's title, hint, preset
 * content, empty tip and length limits reach the screen through the intent. Save refuses text that
 * is blank or, once trimmed, shorter than the minimum. Text over the maximum is cut while it is
 * entered, and a valid note finishes the screen with RESULT_OK and the trimmed text, read back
 * with extractResult.
 */
package com.dalvedor.android.biz.business.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvedor.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** AP-21: the note screen a caller opens for a remark, within its minimum and maximum length. */
@RunWith(RobolectricTestRunner.class)
public class NoteBuilderTest {

    @Test
    public void noteWithinTheLengthsIsReturnedTrimmed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The minimum is 5 and the maximum 12 characters, so the two-character preset content is
        // already too short.
        NoteBuilder.of(host).setTitle("跟进备注").setHint("请输入跟进内容").setContent("客户")
                .setEmptyTip("跟进内容不能为空").setMinLength(5).setMaxLength(12).startForResult(6);
        ShadowActivity.IntentForResult next = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(6, next.requestCode);
        Activity screen = Robolectric.buildActivity(NoteInformationActivity.class, next.intent).setup().get();
        TextView save = screen.findViewById(R.id.mTvTitleBarMenu);
        EditText note = screen.findViewById(R.id.mEtNoteInformation);
        assertEquals("跟进备注", ((TextView) screen.findViewById(R.id.mTvTitleBarTitle)).getText().toString());
        assertEquals("保存", save.getText().toString());
        assertEquals("请输入跟进内容", note.getHint().toString());
        assertEquals("客户", note.getText().toString());

        save.performClick();
        assertEquals("最少输入5个字符", ShadowToast.getTextOfLatestToast());
        // Blank text gets the configured empty tip rather than the length message.
        note.setText("   ");
        save.performClick();
        assertEquals("跟进内容不能为空", ShadowToast.getTextOfLatestToast());
        // Trimmed, this text is four characters, one short of the minimum.
        note.setText("  意向强烈  ");
        save.performClick();
        assertEquals("最少输入5个字符", ShadowToast.getTextOfLatestToast()); // spaces do not count
        assertFalse(screen.isFinishing());

        // This 16-character input is cut to its first 12 as it is set, so the maximum is enforced
        // on input rather than at save.
        note.setText("客户意向强烈，下周再回访确认合同");
        assertEquals("客户意向强烈，下周再回访", note.getText().toString()); // cut at 12
        save.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("客户意向强烈，下周再回访", NoteBuilder.extractResult(shadowOf(screen).getResultIntent()));
    }
}
