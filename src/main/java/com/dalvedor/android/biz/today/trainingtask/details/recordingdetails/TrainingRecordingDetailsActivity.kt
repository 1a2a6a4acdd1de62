/*
 * Shows one training recording: it plays its audio, shows its transcript as plain text and lists
 * its tags. Tapping a tag highlights every literal occurrence of that tag in the transcript and
 * scrolls to the first one. initData copies the recording's URL and plain-text transcript into
 * fields that the click handlers read later. matcherTag builds the colored text on the IO
 * scheduler and stores firstTagIndex; the main-thread success callback then shows that text and
 * turns that offset into a scroll position. The player is paused in onPause and released in
 * onDestroy.
 */
package com.dalvedor.android.biz.today.trainingtask.details.recordingdetails

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.common.RecordingTimeUtils
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.recording.model.TrainingRecording
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_training_recording_details.*
import java.util.regex.Matcher
import java.util.regex.Pattern

class TrainingRecordingDetailsActivity : BizActivity() {
    companion object {
        private const val EXTRA_TRAINING_RECORDING_DETAILS = "extraTrainingRecordingDetails"

        fun createIntent(context: Context, recordingDetails: TrainingRecording) = Intent(context, TrainingRecordingDetailsActivity::class.java).apply {
            putExtra(EXTRA_TRAINING_RECORDING_DETAILS, recordingDetails)
        }
    }

    override val layoutId: Int
        get() = R.layout.biz_today_activity_training_recording_details

    /**
     * These fields are filled in initData; the play click and the highlighting read them, so they
     * hold "" until initData has run.
     */
    private var recordUrl: String = ""
    private var recordText: String = ""
    /**
     * This adapter is created in initView and given its listener in initEvent, so initView must
     * run before initEvent or this access throws.
     */
    private lateinit var recordingTagsAdapter: RecordingTagsAdapter
    @ColorInt
    private var highlightedColor: Int = 0
    /**
     * Holds the offset of the first match in recordText from the latest matcherTag run. It stays 0
     * when nothing matches, so the scroll then goes to the first line.
     */
    private var firstTagIndex: Int = 0

    override fun initEvent() {
        //录音状态
        mIvRecordingStatus.setOnClickListener {
            mRecordingMedia.play(recordUrl)
        }
        //标签选择操作
        recordingTagsAdapter.setTagSelectionListener {
            recordingTextHighlightedByTag(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        //标签列表
        mRvRecordingTags.isNestedScrollingEnabled = false
        mRvRecordingTags.layoutManager = FlexboxLayoutManager(mContext).apply {
            flexDirection = FlexDirection.ROW
            justifyContent = JustifyContent.FLEX_START
        }
        recordingTagsAdapter = RecordingTagsAdapter()
        mRvRecordingTags.adapter = recordingTagsAdapter
        highlightedColor = ContextCompat.getColor(mContext, R.color.color_f44_red)
    }

    override fun initData() {
        // The extra is cast without a null check, so opening the screen without it throws here.
        val recordingDetails = intent.getSerializableExtra(EXTRA_TRAINING_RECORDING_DETAILS) as TrainingRecording

        this.recordUrl = recordingDetails.getDealRecordUrl()

        //HTML文本格式化显示
        this.recordText = HtmlUtils.toPlainText(recordingDetails.RecordText)

        //title
        mTitleBar.setTitleText(DateUtils.formatDate(recordingDetails.recordTime, DateUtils.DISPLAY_PATTERN))
        //录音信息
        val recordingType = when (recordingDetails.recordType) {
            0 -> "主叫"
            1 -> "被叫"
            3 -> "到店"
            else -> ""
        }
        // The parts are joined with two spaces each; an empty type leaves trailing spaces.
        mTvTrainingInformation.text = String.format("%s  %s  %s", RecordingTimeUtils.INSTANCE.seconds2String(recordingDetails.recordSeconds), recordingDetails.dalvedorUserName, recordingType)
        //标签列表
        val tags: MutableList<String> = mutableListOf()
        // recordTagsList is used when it is non-null and non-empty, otherwise recordsTagArray.
        // Blank tags are dropped from both, but kept tags are added untrimmed.
        if (recordingDetails.recordTagsList != null && recordingDetails.recordTagsList!!.isNotEmpty()) {
            for (tag in recordingDetails.recordTagsList!!) {
                if (!TextUtils.isEmpty(tag.tag.trim())) {
                    tags.add(tag.tag)
                }
            }
        } else {
            for (tag in recordingDetails.recordsTagArray) {
                if (!TextUtils.isEmpty(tag.trim())) {
                    tags.add(tag)
                }
            }
        }
        recordingTagsAdapter.setNewData(tags)

        //HTML文本处理
        mTvRecordText.text = recordText
    }

    /**
     * 录音文本重点显示(标签)
     */
    private fun recordingTextHighlightedByTag(tag: String) {
        // Matching runs off the main thread; any exception from matcherTag is passed on through
        // onError.
        Observable.create<SpannableString> { emitter: ObservableEmitter<SpannableString> ->
            try {
                emitter.onNext(matcherTag(tag))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<SpannableString>() {
                override fun onSuccess(data: SpannableString) {
                    // Each run starts from the plain recordText, so the previous tag's highlights
                    // disappear when the new text is set.
                    mTvRecordText.text = data
                    val scrollViewY = getTextViewSelectionTopY(mTvRecordText, firstTagIndex)
                    mScrollView.scrollTo(0, scrollViewY)
                }
            })
    }

    /**
     * 查询标签
     */
    private fun matcherTag(tag: String): SpannableString {
        this.firstTagIndex = 0
        val spannableString = SpannableString(recordText)
        // Pattern.quote makes the tag match literally, so for tag "a.b" only "a.b" is colored, not
        // "axb".
        val pattern: Pattern = Pattern.compile(Pattern.quote(tag))
        val matcher: Matcher = pattern.matcher(recordText)
        var firstTagFound = false
        // Every non-overlapping match gets its own span. For text "x ab ab" and tag "ab" the spans
        // are [2,4) and [5,7), and firstTagIndex becomes 2.
        while (matcher.find()) {
            val start: Int = matcher.start()
            if (!firstTagFound) {
                this.firstTagIndex = start
                firstTagFound = true
            }
            val end: Int = matcher.end()
            spannableString.setSpan(ForegroundColorSpan(highlightedColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    /**
     * 知道子字符的位置，找到其所在TextView布局的Top（上边框的坐标，确切地说是TextView这个布局的上边框的Y轴坐标）
     */
    private fun getTextViewSelectionTopY(textView: TextView, selectionIndex: Int): Int {
        val layout = textView.layout
        //获取这个字符在第几行
        val line = layout.getLineForOffset(selectionIndex)
        val rect = Rect()
        //把“指定某行上的文本的边界”(line)复制到指定的Rect中。为所有的行设置包含边框大小。这个方法返回给定Rect的基线。
        layout.getLineBounds(line, rect)
        // rect.top is the line's top edge in the text layout's coordinates; the baseline that
        // getLineBounds returns is not used.
        return rect.top
    }

    override fun onPause() {
        super.onPause()
        // Audio stops when the screen leaves the foreground.
        mRecordingMedia.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mRecordingMedia.release()
    }
}
