/*
 * Compose screen. It fills the subject, recipients and body from intent extras according to a send
 * type, lets the user pick To and CC recipients through DepartmentBookActivity, and sends through
 * a presenter. initPresenters must run before initViews, because the prefill branches already use
 * addressListHelper and pickerPresenter. Picker results come back as DepartmentsEvent on the main
 * thread. Every change to the To names recomputes the CC text and CC contact list. Picked or
 * captured images go to the picker presenter for compression and come back through onFilesReady,
 * which hands them to the send presenter for upload. The send menu stays disabled while the To
 * text is empty.
 */
package com.dalvedor.android.biz.email.write;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.write.entity.NewAddressBook;
import com.dalvedor.android.biz.email.write.event.DepartmentsEvent;
import com.dalvedor.android.biz.email.write.view.WriteEmailActivityPresenter;
import com.dalvedor.android.biz.email.write.presenter.WriteEmailPresenterImpl;
import com.dalvedor.android.biz.email.write.repository.SelectedContactsLoader;
import com.dalvedor.android.biz.email.write.widget.EditEmailView;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.model.Attachments;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.camera.CameraLauncher;
import com.dalvedor.android.biz.widget.camera.CameraResult;
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper;
import com.dalvedor.android.biz.widget.richeditor.RichEditorConstants;
import com.dalvedor.android.biz.widget.richeditor.RichEditorView;
import com.hjq.toast.ToastUtils;

import kotlin.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Compose-email screen controller.
 */
public class WriteEmailActivity extends BaseMvpActivity implements View.OnClickListener, WriteEmailActivityPresenter.CompressCallback {
    private static final String EXTRA_EMAIL_INFO = "extraEmailInfo";
    private static final String EXTRA_FROM = "extraFrom";
    private static final String EXTRA_HTML = "extraHtml";
    private static final String EXTRA_FROM_USER_NAME = "extraFromDalvedorUserName";
    private static final String EXTRA_ATTACHMENT_LIST = "extraAttachmentList";

    private ImageView addressAddIcon;
    private ImageView copyAddIcon;
    private TextView addresseeText;
    private TextView copyText;
    private EditText themeEdit;
    private EditEmailView emailView;
    private SwitchCompat sendSwitch;
    private TitleBar titleBar;

    /**
     * Builds id and name strings and compresses images, calling back through CompressCallback; it
     * is also set as the send presenter's view.
     */
    private WriteEmailActivityPresenter pickerPresenter;
    private WriteEmailPresenterImpl sendPresenter;
    /**
     * Turns recipient names into department lists; it also serves as the send presenter's model.
     */
    private SelectedContactsLoader addressListHelper;
    /**
     * Read from the intent and passed on when sending. -1 is a new email, 4 forward, 5 reply, 6
     * reply all, 7 a message prefilled to one user name.
     */
    private int sendType;

    /**
     * Empty for a new email; the To list is replaced by the loader in initViews or by a picker
     * event.
     */
    private List<NewAddressBook> addresseeList = new ArrayList<>();
    private List<NewAddressBook> copyList = new ArrayList<>();
    /**
     * CC contacts whose ids are sent; recomputed whenever the To names change or a CC pick
     * returns.
     */
    private List<AddressBook> copyAddressBooks = new ArrayList<>();

    public static Intent createIntent(Context context) {
        // Type -1 makes initViews skip all prefill and start the body with the business card.
        return createIntentFull(context, -1, "", "", null, null);
    }

    public static Intent createIntentWithHtml(Context context, int type, String userName) {
        return createIntentFull(context, type, "", userName, null, null);
    }

    public static Intent createIntentWithInfo(Context context, int type, String html, EmailList emailInfo, List<Attachments> attachmentsList) {
        return createIntentFull(context, type, html, "", emailInfo, attachmentsList);
    }

    public static Intent createIntentFull(Context context, int type, String html, String fromUserName, EmailList emailInfo, List<Attachments> list) {
        Intent intent = new Intent(context, WriteEmailActivity.class);
        intent.putExtra(EXTRA_FROM, type);
        intent.putExtra(EXTRA_HTML, html);
        intent.putExtra(EXTRA_EMAIL_INFO, emailInfo);
        intent.putExtra(EXTRA_FROM_USER_NAME, fromUserName);
        intent.putExtra(EXTRA_ATTACHMENT_LIST, (Serializable) list);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_email_activity_write);
        initPresenters();
        initViews();
        initListeners();
    }

    private void initPresenters() {
        requestInterceptParentGlobalLayoutListener();
        // Registered before either picker can be opened; paired with the unregister in onDestroy.
        EventBusUtils.register(this);
        pickerPresenter = new WriteEmailActivityPresenter(this, this);
        addressListHelper = new SelectedContactsLoader();
        sendPresenter = new WriteEmailPresenterImpl();
        // View and model are set before start.
        sendPresenter.setView(pickerPresenter);
        sendPresenter.setModel(addressListHelper);
        sendPresenter.start();
    }

    private void initViews() {
        addressAddIcon = findViewById(R.id.iv_write_addressee_add);
        addresseeText = findViewById(R.id.tv_write_addressee_choose);
        copyAddIcon = findViewById(R.id.iv_write_copy_add);
        copyText = findViewById(R.id.tv_write_copy_choose);
        themeEdit = findViewById(R.id.et_write_theme);
        emailView = findViewById(R.id.editEmailView);
        sendSwitch = findViewById(R.id.switch_write);
        titleBar = findViewById(R.id.tb_title);

        emailView.setPlaceholder("请输入邮件内容");
        // An absent extra yields -1, the new-email path.
        sendType = getIntent().getIntExtra(EXTRA_FROM, -1);
        if (sendType != -1) {
            String html = getIntent().getStringExtra(EXTRA_HTML);
            List<Attachments> attachmentsList = (List<Attachments>) SerializableUtils.cast(getIntent().getSerializableExtra(EXTRA_ATTACHMENT_LIST));

            String fromUserName;
            // Defaults to an empty string so the split below does not meet null from a missing
            // extra.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_FROM_USER_NAME)) {
                fromUserName = getIntent().getStringExtra(EXTRA_FROM_USER_NAME);
            } else {
                fromUserName = "";
            }

            EmailList emailList = (EmailList) getIntent().getSerializableExtra(EXTRA_EMAIL_INFO);
            String createTime = "";
            String toNameList = "";
            String messageTitle = "";

            // Values from the original email take precedence over the passed user name
            if (emailList != null) {
                fromUserName = emailList.getFromDalvedorUserName();
                createTime = emailList.getCreateTime();
                toNameList = emailList.getToDalvedorNameList();
                messageTitle = emailList.getMessageTitle();
            }

            // Forward: the subject gets the "Fw:" prefix and the original is quoted as a header.
            // No recipients are set, so the send menu starts disabled.
            if (sendType == 4) {
                themeEdit.setText(getResources().getString(R.string.biz_email_text_read_detail_title, "Fw:", messageTitle));
                titleBar.setTitleText(getResources().getString(R.string.biz_email_label_email_forward));
                emailView.setMailHeader(fromUserName, createTime, toNameList, messageTitle, html);
            } else if (sendType == 5) {
                themeEdit.setText(getResources().getString(R.string.biz_email_text_read_detail_title, "Re:", messageTitle));
                titleBar.setTitleText(getResources().getString(R.string.biz_email_label_email_answer));
                addresseeText.setText(fromUserName);
                addresseeList = addressListHelper.loadSelected(fromUserName.split(";"));
                emailView.setMailHeader(fromUserName, createTime, toNameList, messageTitle, html);
                updateCopyRecipients(fromUserName);
            } else if (sendType == 6) {
                themeEdit.setText(getResources().getString(R.string.biz_email_text_read_detail_title, "Re:", messageTitle));
                titleBar.setTitleText(getResources().getString(R.string.biz_email_label_email_answer_all));
                // Reply-all joins the sender and the original To names with ';', the separator the
                // loader input is split on. For example, "a" and "b;c" give "a;b;c", which splits
                // into three names.
                String names = fromUserName + ";" + toNameList;
                addresseeText.setText(names);
                addresseeList = addressListHelper.loadSelected(names.split(";"));
                emailView.setMailHeader(fromUserName, createTime, toNameList, messageTitle, html);
                updateCopyRecipients(names);
            } else if (sendType == 7) {
                addresseeText.setText(fromUserName);
                addresseeList = addressListHelper.loadSelected(fromUserName.split(";"));
                emailView.setHtml(emailView.getBusinessCard());
                updateCopyRecipients(fromUserName);
            }
            // Intent attachments are applied for every typed launch, including forward and reply.
            emailView.setAttachmentList(attachmentsList);
        } else {
            emailView.setHtml(emailView.getBusinessCard());
        }
        // Runs after prefill so reply types start with the send menu enabled.
        updateMenuState();
    }

    private void initListeners() {
        addressAddIcon.setOnClickListener(this);
        copyAddIcon.setOnClickListener(this);
        titleBar.setOnMenuClickListener(() -> onMenuClick());
    }

    /**
     * Returns Unit because the title bar takes a Kotlin function as its listener.
     */
    private Unit onMenuClick() {
        sendEmail();
        return Unit.INSTANCE;
    }

    public EditEmailView getEmailView() {
        return emailView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_write_addressee_add) {
            // The current To list is handed over so the picker starts from the existing selection.
            startActivity(DepartmentBookActivity.createIntent(this, addresseeList));
        } else if (v.getId() == R.id.iv_write_copy_add) {
            startActivity(DepartmentBookActivity.createIntentWithCopy(this, addresseeList, copyAddressBooks));
        }
    }

    private void sendEmail() {
        // Sending stops with a toast when the trimmed subject is empty.
        String subject = themeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(subject)) {
            ToastUtils.show("请填写主题");
            return;
        }

        int currentUserId = UserCache.getUserID(this);
        // To ids come only from the first department of the To list; CC ids come from the separate
        // CC contact list.
        String toUserIds = pickerPresenter.buildUserIds(addresseeList.get(0).getContactsList());
        String toNameList = addresseeText.getText().toString();
        String copyUserIds = pickerPresenter.buildAllUserIds(copyAddressBooks);
        String copyNameList = copyText.getText().toString();
        String richText = emailView.getRichText();
        // The switch state is sent as 1 when on, 0 when off.
        int sendSwitchOn = sendSwitch.isChecked() ? 1 : 0;
        sendPresenter.prepareEmail(currentUserId, toUserIds, toNameList, copyUserIds, copyNameList, subject, richText, sendSwitchOn, emailView.getAttachmentList(), sendType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == RichEditorConstants.pick_request_code) {
            // media picker result
            List<String> paths = MatisseHelper.obtainPaths(data);
            emailView.setOriginalChecked(MatisseHelper.isOriginalSelected(data));
            // Compression finishes in onFilesReady, which starts the upload.
            pickerPresenter.compressImages(paths);
        } else if (requestCode == RichEditorView.cameraRequestCode) {
            // camera result: type 17 is an image, 18 a video
            CameraResult result = CameraLauncher.getResult(data);
            if (result.getType() == 17 && result.getImage() != null) {
                pickerPresenter.compressImages(Collections.singletonList(result.getImage().getPath()));
            } else if (result.getType() == 18 && result.getVideo() != null) {
                // Videos skip compression and are attached directly, with an empty first
                // constructor argument.
                emailView.addAttachment(new Attachments("", result.getVideo().getPath()));
            }
        }
    }

    @Override
    public void onFilesReady(List<String> files) {
        sendPresenter.uploadImages(files);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsSaveEvent(DepartmentsEvent event) {
        // Position 0 is the To picker (listType 0) and 1 the CC picker.
        if (event.getPosition() == 0) {
            addresseeList = event.getDepartments();
            // Names come from the first department only. A new To set also recomputes the CC field
            // and the menu state.
            String names = pickerPresenter.buildSelectedNames(addresseeList.get(0).getContactsList(), null);
            addresseeText.setText(names);
            updateCopyRecipients(names);
            updateMenuState();
        } else if (event.getPosition() == 1) {
            copyList = event.getDepartments();
            // CC names are built with the current To text as the second argument; the CC contact
            // list is then narrowed to exactly those names.
            String destinations = pickerPresenter.buildSelectedNames(copyList.get(0).getContactsList(), addresseeText.getText().toString());
            copyAddressBooks = pickerPresenter.filterByNames(Arrays.asList(destinations.split(";")), copyList.get(0).getContactsList());
            copyText.setText(destinations);
        }
    }

    /**
     * Recomputes the CC text and contacts from the To names. When names is empty or isAllSelected
     * is true, the list stays empty, so the CC text is empty. Otherwise the names come from
     * getNewReceiverNames over the first To department.
     */
    private void updateCopyRecipients(String names) {
        List<String> newReceivers = new ArrayList<>();
        boolean isAllSelected = pickerPresenter.isAllSelected(names, addresseeList.get(0).getContactsList());
        if (!TextUtils.isEmpty(names) && !isAllSelected) {
            newReceivers = pickerPresenter.getNewReceiverNames(addresseeList.get(0).getContactsList(), names);
        } else {
            newReceivers.clear();
        }
        String namesJoined = pickerPresenter.joinNames(newReceivers);
        copyAddressBooks = pickerPresenter.filterByNames(newReceivers, addresseeList.get(0).getContactsList());
        copyText.setText(namesJoined);
    }

    private void updateMenuState() {
        String recipients = addresseeText.getText().toString();
        // Green and enabled only when the To text is non-empty, grey and disabled otherwise.
        titleBar.setMenuTextColor(ContextCompat.getColor(this, TextUtils.isEmpty(recipients) ? R.color.color_ccc_gray : R.color.color_0b8_green));
        titleBar.setMenuEnabled(!TextUtils.isEmpty(recipients));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the send presenter before unregistering from the event bus.
        sendPresenter.destroy();
        EventBusUtils.unregister(this);
    }
}
