package com.dalvedor.android.biz.email.read.thiz.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.read.event.EmailPositionEvent;
import com.dalvedor.android.biz.email.read.fragment.BaseAlertDialogFragment;
import com.dalvedor.android.biz.email.read.fragment.BottomDialogFragment;
import com.dalvedor.android.biz.email.read.thiz.presenter.ReadEmailListener;
import com.dalvedor.android.biz.email.read.widget.PageUpDownView;
import com.dalvedor.android.biz.email.read.widget.ReadEmailView;
import com.dalvedor.android.biz.email.write.WriteEmailActivity;
import com.dalvedor.android.biz.model.Attachments;
import com.dalvedor.android.biz.office.api.router.EmployeeInformationLauncher;
import com.dalvedor.android.biz.widget.RedDotTips;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.dalvedor.android.router.Launcher;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ReadEmailView2 extends DalvedorMvpView<ReadEmailListener> implements View.OnClickListener, ReadEmailViewContract {

    private int userId;
    // 邮件主标题view
    private TextView headline;
    // 邮件标签view
    private TextView tagText;
    //待办view
    private TextView waitDescView;
    private String waitDesc;
    private int isTodo;
    //邮件标签
    private String todoComment;
    // 邮件中包含了附件提示框
    private RedDotTips redDotIntro;
    private TextView introTip;
    private ImageView introAttachIcon;
    private RedDotTips redDotDetail;
    private TextView detailTip;
    private ImageView detailAttachIcon;
    private TextView detailAttachText;
    // 主信息区域
    private TextView pushText;
    private TextView introName;
    private TextView receiveText;
    private TextView copyText;
    private TextView dateText;
    private TextView labelChangeButton;
    private RelativeLayout introLayout;
    private RelativeLayout detailLayout;
    /**
     * Null until showEmail; the name, delete, star and share handlers dereference it.
     */
    private EmailList email;
    // 邮件视图和系统加载视图
    private ReadEmailView readEmailView;
    private LoadingView loadingView;
    /**
     * Set by showDetail and handed to the compose screen on share.
     */
    private String url;

    /**
     * map and position go straight to pageUpDownView; userId is only stored for later actions.
     */
    public ReadEmailView2(Activity activity, int userId, Map<String, Object> map, int position) {
        super(activity);
        // 邮件详情
        this.userId = userId;
        PageUpDownView pageUpDownView = activity.findViewById(R.id.view_page_up_down);
        pageUpDownView.setData(map, position);
        redDotIntro = activity.findViewById(R.id.rv_read_red_point);
        introTip = activity.findViewById(R.id.tv_read_intro_tip);
        introAttachIcon = activity.findViewById(R.id.iv_read_intro_attachment);
        detailTip = activity.findViewById(R.id.tv_read_detail_tip);
        detailTip = activity.findViewById(R.id.tv_read_detail_tip);
        redDotDetail = activity.findViewById(R.id.rv_read_detail_red_point);
        detailAttachIcon = activity.findViewById(R.id.iv_read_detail_attachment);
        detailAttachText = activity.findViewById(R.id.tv_read_detail_attachment);
        readEmailView = activity.findViewById(R.id.readEmailView);
        loadingView = activity.findViewById(R.id.loading_view);
        ImageButton shareButton = activity.findViewById(R.id.ib_read_share);
        shareButton.setOnClickListener(this);
        // 主信息区域
        // 邮件主标题
        headline = activity.findViewById(R.id.tv_read_headline);
        //邮件标签
        tagText = activity.findViewById(R.id.tv_read_tag);
        // 待办view
        waitDescView = activity.findViewById(R.id.tv_read_wait_des);
        pushText = activity.findViewById(R.id.tv_read_detail_push);
        // 从XX推送
        introName = activity.findViewById(R.id.tv_read_intro_name);
        receiveText = activity.findViewById(R.id.tv_read_detail_receive);
        copyText = activity.findViewById(R.id.tv_read_detail_copy); // 抄送
        dateText = activity.findViewById(R.id.tv_read_detail_date);
        // 内容切换
        labelChangeButton = activity.findViewById(R.id.tv_read_label_change);
        introLayout = activity.findViewById(R.id.rv_read_intro);
        detailLayout = activity.findViewById(R.id.rv_read_detail);
        // 底部按钮区域
        ImageButton deleteButton = activity.findViewById(R.id.ib_read_delete);
        ImageButton starButton = activity.findViewById(R.id.ib_read_star);
        introName.setOnClickListener(this);
        labelChangeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        // The loading view's listener must return kotlin.Unit, which is why onEmptyClick is shaped
        // that way.
        loadingView.setOnEmptyLayoutClickListener(this::onEmptyClick);
        introAttachIcon.setOnClickListener(this::onIntroAttachClick);
        detailAttachIcon.setOnClickListener(this::onDetailAttachClick);
    }

    /**
     * Ignores the type and always asks the presenter to retry the detail load.
     */
    private Unit onEmptyClick(Integer type) {
        getPresenter().onRetry();
        return Unit.INSTANCE;
    }

    /**
     * Both attachment icons scroll the email widget to its end, where the attachments are listed.
     */
    private void onIntroAttachClick(View v) {
        readEmailView.scrollToBottom();
    }

    private void onDetailAttachClick(View v) {
        readEmailView.scrollToBottom();
    }

    /**
     * The sender-name check is a separate if, so a name click also runs through the else-if chain
     * below, which matches none of its ids.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_read_intro_name) {
            // Profile navigation happens only when Launcher.check() passes; the sender id comes
            // from the cached email.
            if (Launcher.check()) {
                Launcher.navigation(EmployeeInformationLauncher.class).startActivity(getActivity(), email.getFromDalvedorUserID());
            }
        }
        if (v.getId() == R.id.tv_read_label_change) {
            // Toggles between the intro and detail panels using the intro's visibility as the
            // test, and flips the button colour and text to match.
            if (introLayout.getVisibility() == View.VISIBLE) {
                introLayout.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                labelChangeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_f71_orange));
                labelChangeButton.setText(R.string.biz_email_text_read_detail_hide);
            } else {
                introLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                labelChangeButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_0b8_green));
                labelChangeButton.setText(R.string.biz_email_text_read_intro_detail);
            }
        } else if (v.getId() == R.id.ib_read_delete) {
            // The confirmation text embeds the email title; confirming calls onDeleteConfirmed,
            // and the presenter's success path then closes the screen.
            BaseAlertDialogFragment.newInstance(
                    getActivity().getResources().getString(R.string.biz_email_text_read_delete, email.getMessageTitle()),
                    this::onDeleteConfirmed
            ).show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "base_alert");
        } else if (v.getId() == R.id.ib_read_star) {
            List<String> menu = new ArrayList<>();
            menu.add((isTodo == 0) ? "设置待办" : "取消待办");
            menu.add(TextUtils.isEmpty(todoComment) ? "设置标签" : "取消标签");
            BottomDialogFragment.newInstance(menu, this::onStarMenuSelected)
                    .show(((FragmentActivity) getActivity()).getSupportFragmentManager(), "bottom");
        } else if (v.getId() == R.id.ib_read_share) {
            // Positions 0, 1 and 2 become write types 4, 5 and 6 in onShareMenuSelected.
            BottomDialogFragment.newInstance(
                    Arrays.asList("转发", "回复", "回复全部"),
                    this::onShareMenuSelected
            ).show(((RxAppCompatActivity) getActivity()).getSupportFragmentManager(), "bottom");
        }
    }

    private void onDeleteConfirmed() {
        getPresenter().onDelete();
    }

    private void onStarMenuSelected(int which) {
        if (which == 0) {
            getPresenter().onTodoAction(waitDesc, isTodo, email.getOAMessagesUserID(), userId, ((FragmentActivity) getActivity()).getSupportFragmentManager());
        } else if (which == 1) {
            getPresenter().onTagAction(todoComment, email.getOAMessagesUserID(), userId, ((FragmentActivity) getActivity()).getSupportFragmentManager());
        }
    }

    /**
     * Example: choosing item 1 sets writeEmailType 5. Any other index keeps -1 and still opens the
     * compose screen.
     */
    private void onShareMenuSelected(int which) {
        int writeEmailType = -1;
        if (which == 0) {
            // 转发
            writeEmailType = 4;
        } else if (which == 1) {
            // 回复
            writeEmailType = 5;
        } else if (which == 2) {
            // 回复全部
            writeEmailType = 6;
        }
        // Finishing right after starting the compose activity takes this screen off the back
        // stack.
        getActivity().startActivity(WriteEmailActivity.createIntentWithInfo(getActivity(), writeEmailType, url, email, readEmailView.getAttachmentList()));
        getActivity().finish();
    }

    @Override
    public void showEmail(EmailList email) {
        this.email = email;
        // 主标题
        if (email.getMessageTitle().length() > 4) {
            // Titles over four characters starting with "Re:" or "Fw:" are shown as is; e.g. "Re:
            // plan" (8 chars) keeps its text, while "Re:a" (4 chars) or "Plan" go through the
            // title format string with an empty first argument.
            String s1 = this.email.getMessageTitle().substring(0, 3);
            if (s1.equals("Re:") || s1.equals("Fw:")) {
                headline.setText(this.email.getMessageTitle());
            } else {
                headline.setText(getActivity().getString(R.string.biz_email_text_read_detail_title, "", this.email.getMessageTitle()));
            }
        } else {
            headline.setText(getActivity().getString(R.string.biz_email_text_read_detail_title, "", this.email.getMessageTitle()));
        }
        setTagText(this.email.getTag());
        hasTodo(this.email.getTodoComment(), this.email.getIsTodo());
        // 推送人
        pushText.setText(getActivity().getString(R.string.biz_email_text_read_detail_push, this.email.getFromDalvedorUserName()));
        // 基本区
        introName.setText(this.email.getFromDalvedorUserName());
        receiveText.setText(getActivity().getString(R.string.biz_email_text_read_detail_receive, this.email.getToDalvedorNameList()));
        copyText.setText(getActivity().getString(R.string.biz_email_text_read_detail_copy, this.email.getCcDalvedorNameList()));
        // Creation time is formatted with DateUtils.DEFAULT_FORMAT before going into the date
        // string.
        String date = DateUtils.formatDate(this.email.getCreateTime(), DateUtils.DEFAULT_FORMAT);
        dateText.setText(getActivity().getString(R.string.biz_email_text_read_detail_date, date));
    }

    /**
     * A null attachmentCount counts as 0: both red dots show 0 and the icons and attachment text
     * hide. hasTip only toggles the two tip labels. The html goes into the email widget, scrolled
     * back to the top for each new mail, and url is kept for sharing.
     */
    @Override
    public void showDetail(String url, String html, Integer attachmentCount, boolean hasTip) {
        redDotIntro.update(attachmentCount == null ? 0 : attachmentCount);
        redDotDetail.update(attachmentCount == null ? 0 : attachmentCount);
        introTip.setVisibility(hasTip ? View.VISIBLE : View.GONE);
        detailTip.setVisibility(hasTip ? View.VISIBLE : View.GONE);
        introAttachIcon.setVisibility(attachmentCount == null || attachmentCount == 0 ? View.GONE : View.VISIBLE);
        detailAttachIcon.setVisibility(attachmentCount == null || attachmentCount == 0 ? View.GONE : View.VISIBLE);
        detailAttachText.setVisibility(attachmentCount == null || attachmentCount == 0 ? View.GONE : View.VISIBLE);
        readEmailView.setHtml(html);
        readEmailView.scrollToTop();
        this.url = url;
    }

    /**
     * The email widget keeps this list; sharing reads it back through getAttachmentList.
     */
    @Override
    public void showAttachments(List<Attachments> attachments) {
        readEmailView.setAttachmentList(attachments);
    }

    /**
     * Finishes the activity first, then posts the event so subscribers elsewhere learn of the
     * deletion.
     */
    @Override
    public void showDeleted() {
        getActivity().finish();
        // Deletion raises the event carrying 2.
        EventBusUtils.post(new EmailPositionEvent(2));
    }

    /**
     * Goes through setTagText so the cached tag, and with it the star menu wording, follows the
     * latest change.
     */
    @Override
    public void showTag(String Tag) {
        setTagText(Tag);
    }

    @Override
    public void showTodo(String waitDesc, int isTodo) {
        hasTodo(waitDesc, isTodo);
    }

    @Override
    public LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Frees the email widget; the presenter calls this from onDetach.
     */
    @Override
    public void release() {
        if (readEmailView != null) {
            readEmailView.release();
        }
    }

    // 是否有标签。
    private void setTagText(String Tag) {
        this.todoComment = Tag;
        tagText.setVisibility(TextUtils.isEmpty(Tag) ? View.GONE : View.VISIBLE);
        tagText.setText(Tag);
    }

    private void hasTodo(String waitDesc, int isTodo) {
        this.waitDesc = waitDesc;
        this.isTodo = isTodo;
        waitDescView.setVisibility(isTodo == 0 ? View.GONE : View.VISIBLE);
        waitDescView.setText(waitDesc);
    }

}
