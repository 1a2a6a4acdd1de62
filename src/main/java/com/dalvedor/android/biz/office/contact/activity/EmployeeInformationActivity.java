/*
 * Shows one colleague's contact card: name, title, work status, organization, the person they
 * report to, work and private phone and QQ numbers, and the signed-in user's note about them. The
 * record arrives either as a serialized AddressBook extra or as an integer ID that is looked up in
 * the local database. Each lookup (record, report-to name, avatar URL) runs on the IO scheduler,
 * is delivered on the main thread and is bound to the activity's destroy event. The views bound in
 * initView must exist before initData runs, because populateViews writes into them. Taps dial,
 * text, copy or open chats using the text shown in the views, and a note edited on another screen
 * is saved to the server first and then to the local ContactSetting table.
 */
package com.dalvedor.android.biz.office.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.AvatarUtils;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.constant.User2;
import com.dalvedor.android.biz.common.contacts.ContactsHelper;
import com.dalvedor.android.biz.common.contacts.report.ContactsReportInit;
import com.dalvedor.android.biz.common.contacts.report.DalvedorUserReport;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.GlideUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.business.note.NoteBuilder;
import com.dalvedor.android.biz.email.api.router.WriteEmailLauncher;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.model.ContactSetting;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contact.api.ContactRepository;
import com.dalvedor.android.biz.office.contact.widget.WorkStatusTextView;
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity;
import com.dalvedor.android.router.Launcher;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles its own clicks and long clicks. The addressBook field stays null until the extra is read
 * or the database lookup succeeds, and the click and save paths read from it.
 */
public class EmployeeInformationActivity extends BizActivity implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Request code for the note editor; onActivityResult saves a result only when it carries this
     * code.
     */
    private static final int REQUEST_CODE_NOTE = 0x11;
    /**
     * Intent extra keys. initData prefers the AddressBook extra and falls back to the ID only when
     * that extra is absent.
     */
    private static final String EXTRA_ADDRESS_BOOK = "extraAddressBook";
    private static final String EXTRA_ID = "extraID";

    private ImageView headImage;
    private TextView nameText;
    private TextView titleText;
    private WorkStatusTextView workStatusView;
    private TextView organizationText;
    private TextView reportToText;
    private TextView companyPhoneText;
    private TextView companyQqText;
    private TextView privatePhoneText;
    private TextView privateQqText;
    private RelativeLayout companyPhoneSmsLayout;
    private RelativeLayout companyQqCopyLayout;
    private RelativeLayout privatePhoneSmsLayout;
    private RelativeLayout privateQqCopyLayout;
    private RelativeLayout desLayout;
    private RelativeLayout emailLayout;
    private TextView desText;
    private AddressBook addressBook;
    /**
     * Marker removed from user names before they are displayed. For example, "Ann#" is shown as
     * "Ann".
     */
    private final String separator = "#";

    /**
     * Carries a fully loaded record, so the screen needs no database query; initData reads it back
     * with getSerializableExtra.
     */
    public static Intent createAddressBookIntent(Context context, AddressBook addressBook) {
        return new Intent(context, EmployeeInformationActivity.class)
                .putExtra(EXTRA_ADDRESS_BOOK, addressBook);
    }

    /**
     * Carries only an ID. initData treats 0 or a negative value as invalid and closes the screen.
     */
    public static Intent createEmployeeIdIntent(Context context, int employeeID) {
        return new Intent(context, EmployeeInformationActivity.class).putExtra(EXTRA_ID, employeeID);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_employee_information;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        headImage = findViewById(R.id.employeeInformationHeadImage);
        nameText = findViewById(R.id.employeeInformationName);
        titleText = findViewById(R.id.employeeInformationTitle);
        workStatusView = findViewById(R.id.mTvWorkStatus);
        organizationText = findViewById(R.id.employeeInformationOrganzation);
        reportToText = findViewById(R.id.employeeInformationHeadTo);
        companyPhoneText = findViewById(R.id.employeeInformationCompanyPhone);
        companyQqText = findViewById(R.id.employeeInformationCompanyQQ);
        privateQqText = findViewById(R.id.employeeInformationPrivateQQ);
        privatePhoneText = findViewById(R.id.employeeInformationPrivatePhone);
        companyPhoneSmsLayout = findViewById(R.id.employeeInformationCompanyPhoneSms);
        companyQqCopyLayout = findViewById(R.id.employeeInformationCompanyQQCopy);
        privatePhoneSmsLayout = findViewById(R.id.employeeInformationPrivatePhoneSms);
        privateQqCopyLayout = findViewById(R.id.employeeInformationPrivateQQCopy);
        desLayout = findViewById(R.id.employeeInformationDesLayout);
        emailLayout = findViewById(R.id.employeeInformationEmailLayout);
        desText = findViewById(R.id.employeeInformationDes);
    }

    @Override
    public void initData() {
        // A missing ID defaults to 0, which falls into the error branch below unless an
        // AddressBook extra is present.
        int employeeID = getIntent().getIntExtra(EXTRA_ID, 0);
        addressBook = (AddressBook) getIntent().getSerializableExtra(EXTRA_ADDRESS_BOOK);
        // A passed record is shown at once; only the report-to name is still loaded
        // asynchronously.
        if (addressBook != null) {
            populateViews();
            loadReportName(addressBook.getDalvedorUserID());
        } else if (employeeID > 0) {
            // The views are filled only when the query's success callback runs.
            loadAddressBook(employeeID);
            // The employee ID is matched against report entries' DalvedorUserID, so here it is
            // treated as the same kind of ID as the one in the AddressBook branch.
            loadReportName(employeeID);
        } else {
            // Neither extra is usable, so an error toast is shown and the screen closes.
            showToast("数据错误");
            finish();
        }
    }

    @Override
    public void initEvent() {
        // All listeners route to onClick or onLongClick, which pick the action by view ID. The two
        // phone numbers also get a long-press for copying.
        headImage.setOnClickListener(this);
        companyPhoneSmsLayout.setOnClickListener(this);
        companyQqCopyLayout.setOnClickListener(this);
        privatePhoneSmsLayout.setOnClickListener(this);
        privateQqCopyLayout.setOnClickListener(this);
        desLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        companyPhoneText.setOnClickListener(this);
        companyPhoneText.setOnLongClickListener(this);
        privatePhoneText.setOnClickListener(this);
        privatePhoneText.setOnLongClickListener(this);
        companyQqText.setOnClickListener(this);
        privateQqText.setOnClickListener(this);
    }

    /**
     * Queries the database on an IO thread while a loading indicator is shown. On failure the
     * error message is toasted and the activity finishes, since there is nothing to display.
     */
    private void loadAddressBook(int employeeID) {
        Observable.create((ObservableOnSubscribe<AddressBook>)
                emitter -> queryAddressBook(employeeID, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<AddressBook>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(AddressBook bean) {
                        dismissLoading();
                        // The record is stored before populateViews, which reads only this field.
                        addressBook = bean;
                        populateViews();
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        showToast(e.getMessage());
                        finish();
                    }
                });
    }

    /**
     * Runs ContactsHelper's employee query with the ID as its only bound argument and emits the
     * first row converted to an AddressBook. An empty cursor and a cursor whose rows convert to an
     * empty list produce two different ApiException messages, which are emitted as errors.
     */
    private static void queryAddressBook(int employeeID, ObservableEmitter<AddressBook> emitter) throws Exception {
        Cursor cursor = DaoManager.getInstance().getDaoMaster().getDatabase()
                .rawQuery(ContactsHelper.buildEmployeeQuery(), new String[]{String.valueOf(employeeID)});
        if (cursor != null && cursor.moveToFirst()) {
            ArrayList<AddressBook> ary = DbUtil.cursorToList(AddressBook.class, cursor);
            // Only the first row is used, even if the query matches several.
            if (ary.size() > 0) {
                emitter.onNext(ary.get(0));
            } else {
                emitter.onError(new ApiException("员工已离职，获取信息失败。"));
            }
        } else {
            emitter.onError(new ApiException("获取联系人数据失败"));
        }
        cursor.close();
        emitter.onComplete();
    }

    /**
     * Fills every view from addressBook, which must be non-null here. An empty name or title
     * leaves that view unchanged. An empty phone or QQ field hides both the number and its action
     * layout with INVISIBLE, so the row keeps its space in the layout.
     */
    protected void populateViews() {
        // The avatar URL is resolved asynchronously, and the image loads when it arrives.
        loadAvatar(addressBook.getDalvedorUserID());
        // 联系人名字
        if (!TextUtils.isEmpty(addressBook.getDalvedorUserName())) {
            // Every marker is removed before trimming, so "Lin #" becomes "Lin".
            if (addressBook.getDalvedorUserName().contains(separator)) {
                nameText.setText(addressBook.getDalvedorUserName().replace(separator, "").trim());
            } else {
                nameText.setText(addressBook.getDalvedorUserName());
            }
        }

        // 头衔
        if (!TextUtils.isEmpty(addressBook.getTitle())) {
            titleText.setText(addressBook.getTitle());
        }

        // WorkStatusTextView renders the status itself. The organization line below shows "Parent
        // - Child" only when both names are non-empty: "Sales" and "North" give "Sales - North".
        // Otherwise it shows just the organization name, which may itself be empty.
        workStatusView.setWorkStatus(addressBook.getWorkStatus());

        // 所在机构
        organizationText.setText(
                !TextUtils.isEmpty(addressBook.getParentOrganizationName()) &&
                        !TextUtils.isEmpty(addressBook.getOrganizationName())
                        ? String.format("%s - %s", addressBook.getParentOrganizationName(), addressBook.getOrganizationName())
                        : addressBook.getOrganizationName()
        );

        // 公司电话
        if (!TextUtils.isEmpty(addressBook.getWorkPhone())) {
            // The number and its action layout are toggled together in both branches.
            companyPhoneText.setVisibility(View.VISIBLE);
            companyPhoneSmsLayout.setVisibility(View.VISIBLE);
            companyPhoneText.setText(addressBook.getWorkPhone());
        } else {
            companyPhoneText.setVisibility(View.INVISIBLE);
            companyPhoneSmsLayout.setVisibility(View.INVISIBLE);
        }

        // 公司QQ
        if (!TextUtils.isEmpty(addressBook.getWorkQQ())) {
            companyQqText.setVisibility(View.VISIBLE);
            companyQqCopyLayout.setVisibility(View.VISIBLE);
            companyQqText.setText(addressBook.getWorkQQ());
        } else {
            companyQqText.setVisibility(View.INVISIBLE);
            companyQqCopyLayout.setVisibility(View.INVISIBLE);
        }

        // 私人电话
        if (!TextUtils.isEmpty(addressBook.getPrivatePhone())) {
            privatePhoneText.setVisibility(View.VISIBLE);
            privatePhoneSmsLayout.setVisibility(View.VISIBLE);
            privatePhoneText.setText(addressBook.getPrivatePhone());
        } else {
            privatePhoneText.setVisibility(View.INVISIBLE);
            privatePhoneSmsLayout.setVisibility(View.INVISIBLE);
        }

        // 私人QQ
        if (!TextUtils.isEmpty(addressBook.getPrivateQQ())) {
            privateQqText.setVisibility(View.VISIBLE);
            privateQqCopyLayout.setVisibility(View.VISIBLE);
            privateQqText.setText(addressBook.getPrivateQQ());
        } else {
            privateQqText.setVisibility(View.INVISIBLE);
            privateQqCopyLayout.setVisibility(View.INVISIBLE);
        }
        // Set without a check, so an empty description clears the note view.
        desText.setText(addressBook.getSettingDescription());
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view ID. The sms layouts pass caseType 2 to send a text, and the number
        // views pass 1 to place a call. QQ layouts copy the number and QQ number views open a
        // chat. Every action reads the displayed text, not addressBook.
        int id = v.getId();
        if (id == R.id.employeeInformationHeadImage) {
            previewAvatar();
        } else if (id == R.id.employeeInformationCompanyPhoneSms) {
            dialPhone(companyPhoneText, 2);
        } else if (id == R.id.employeeInformationCompanyQQCopy) {
            copyQq(companyQqText);
        } else if (id == R.id.employeeInformationPrivatePhoneSms) {
            dialPhone(privatePhoneText, 2);
        } else if (id == R.id.employeeInformationPrivateQQCopy) {
            copyQq(privateQqText);
        } else if (id == R.id.employeeInformationDesLayout) {
            openNoteDialog();
        } else if (id == R.id.employeeInformationEmailLayout) {
            writeEmail();
        } else if (id == R.id.employeeInformationCompanyPhone) {
            dialPhone(companyPhoneText, 1);
        } else if (id == R.id.employeeInformationPrivatePhone) {
            dialPhone(privatePhoneText, 1);
        } else if (id == R.id.employeeInformationCompanyQQ) {
            startQqChat(companyQqText);
        } else if (id == R.id.employeeInformationPrivateQQ) {
            startQqChat(privateQqText);
        }
    }

    /**
     * Copies from addressBook rather than from the view text. Returning true consumes the long
     * press, so the tap handler that would dial does not also fire.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.employeeInformationCompanyPhone) {
            // 复制公司手机号
            if (!TextUtils.isEmpty(addressBook.getWorkPhone())) {
                AppUtils.copyToClipboard(mContext, addressBook.getWorkPhone());
                showToast("复制成功");
            }
        } else if (v.getId() == R.id.employeeInformationPrivatePhone) {
            // 复制私人手机号
            if (!TextUtils.isEmpty(addressBook.getPrivatePhone())) {
                AppUtils.copyToClipboard(mContext, addressBook.getPrivatePhone());
                showToast("复制成功");
            }
        }
        return true;
    }

    /**
     * Shows the name of the person this user reports to, or an empty string when no report entry
     * matches.
     */
    private void loadReportName(int employeeID) {
        Observable.create((ObservableOnSubscribe<String>)
                emitter -> queryReportName(employeeID, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        reportToText.setText(bean);
                    }
                });
    }

    /**
     * Linear scan of the cached report list where the first match wins. For entries with IDs 5, 9
     * and 9 and a lookup of 9, the second entry's report-to name is emitted.
     */
    private static void queryReportName(int employeeID, ObservableEmitter<String> emitter) throws Exception {
        String reportName = "";
        for (DalvedorUserReport reports : ContactsReportInit.INSTANCE.getReports()) {
            if (reports.getDalvedorUserID() == employeeID) {
                reportName = reports.getReportDalvedorUserName();
                break;
            }
        }
        emitter.onNext(reportName);
        emitter.onComplete();
    }


    /**
     * mContext is cast to RxAppCompatActivity for the lifecycle binding, so it must be that type
     * or the cast throws. A default avatar drawable is passed as the placeholder.
     */
    private void loadAvatar(int dalvedorUserId) {
        Observable.create((ObservableOnSubscribe<String>)
                emitter -> queryAvatarUrl(dalvedorUserId, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(((RxAppCompatActivity) mContext).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<String>() {
                    @Override
                    public void onSuccess(String bean) {
                        GlideUtils.loadImageWithPlaceholder(mContext, headImage, bean, R.drawable.biz_ic_default_avatar);
                    }
                });
    }

    /**
     * Wraps the URL computation so that it runs on the IO scheduler instead of the main thread.
     */
    private static void queryAvatarUrl(int dalvedorUserId, ObservableEmitter<String> emitter) throws Exception {
        emitter.onNext(AvatarUtils.getAvatarUrl(dalvedorUserId));
        emitter.onComplete();
    }

    /**
     * Opens the full-size preview only when User2 reports a test account; for any other account,
     * tapping the avatar does nothing.
     */
    private void previewAvatar() {
        if (User2.INSTANCE.isTestAccount()) {
            String avatarUrl = AvatarUtils.getAvatarUrl(addressBook.getDalvedorUserID());
            ImagePreviewActivity.start(mContext, GlideUtils.resolveUrl(avatarUrl));
        }
    }

    /**
     * Opens the email composer with the contact's name, with '#' removed, or with an empty string
     * when there is no name. Nothing happens when Launcher.check() returns false.
     */
    private void writeEmail() {
        if (Launcher.check()) {
            String DalvedorUserName = TextUtils.isEmpty(addressBook.getDalvedorUserName())
                    ? "" : addressBook.getDalvedorUserName().replace("#", "");
            Launcher.navigation(WriteEmailLauncher.class).launch(this, DalvedorUserName);
        }
    }

    /**
     * Splits the displayed text on commas. With several numbers a picker dialog lets the user
     * choose: "123,456" lists two entries. A single number is acted on at once. caseType 1 places
     * a call, and any other value sends a text.
     */
    private void dialPhone(TextView textView, int caseType) {
        String number = textView.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            showToast("手机号为空");
        } else {
            final String[] phones = number.split(",");
            if (phones.length > 1) {
                new AlertDialog.Builder(mContext).setItems(phones, (dialog, which) -> {
                    if (caseType == 1) {
                        AppUtils.callPhone(mContext, phones[which]);
                    } else {
                        sendSms(phones[which]);
                    }
                }).show();
            } else {
                if (caseType == 1) {
                    AppUtils.callPhone(mContext, phones[0]);
                } else {
                    sendSms(phones[0]);
                }
            }
        }
    }

    /**
     * Opens the SMS action with a fixed greeting passed as the text.
     */
    private void sendSms(String phone) {
        AppUtils.sendSms(mContext, phone, "您好：");
    }

    /**
     * Empty text shows a toast instead of opening a chat.
     */
    private void startQqChat(TextView textView) {
        String qq = textView.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            showToast("QQ为空不能发起聊天");
        } else {
            AppUtils.openQqChat(mContext, qq);
        }
    }

    /**
     * Same emptiness check as startQqChat, then copies the number and confirms with a toast.
     */
    private void copyQq(TextView textView) {
        String qq = textView.getText().toString().trim();
        if (TextUtils.isEmpty(qq)) {
            showToast("QQ为空不能复制");
        } else {
            AppUtils.copyToClipboard(mContext, qq);
            showToast("复制成功");
        }
    }

    /**
     * The edited text comes back through onActivityResult under REQUEST_CODE_NOTE.
     */
    private void openNoteDialog() {
        NoteBuilder.of(this).setTitle("备注信息").setHint("请输入备注信息").startForResult(REQUEST_CODE_NOTE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits and other request codes are ignored; the returned text itself is not
        // checked here.
        if (requestCode == REQUEST_CODE_NOTE && resultCode == RESULT_OK && data != null) {
            String result = NoteBuilder.extractResult(data);
            saveDescription(result);
        }
    }

    /**
     * Saves the current user's note about this contact. DalvedorUserID is the signed-in user and
     * PartnerID is the contact shown. The server is updated first, then the local ContactSetting.
     * The note on screen changes only when both report success.
     */
    private void saveDescription(String description) {
        // The signed-in user's ID is read once and reused for both the server call and the local
        // row.
        int userID = UserCache.getUserID(mContext);
        Map<String, String> params = new HashMap<>();
        params.put("DalvedorUserID", String.valueOf(userID));
        params.put("PartnerID", String.valueOf(addressBook.getDalvedorUserID()));
        params.put("Description", description);
        // The map step sits before observeOn, so the local database write happens before the
        // switch to the main thread. It turns the server reply into a single success flag.
        ContactRepository.getInstance(mContext)
                .updateDescription(params)
                .map(object -> saveContactSetting(description, userID, object))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Boolean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Boolean bean) {
                        // False means the reply's ret was not 200 or the local insert failed. In
                        // both cases the note view keeps its old text.
                        if (bean) {
                            desText.setText(description);
                        } else {
                            showToast("保存数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
    }

    /**
     * Writes the local row only when the reply's "ret" field equals 200. The row is keyed by
     * viewer and contact. insertOrReplace returns the row ID, so any positive value counts as
     * saved. A JsonIOException while reading the reply also yields false.
     */
    private Boolean saveContactSetting(String description, int userID, JsonObject object) throws Exception {
        try {
            if (object.get("ret").getAsInt() == 200) {
                final ContactSetting setting = new ContactSetting();
                setting.setUpdateTime(DateUtils.getCurrentDateTime());
                setting.setDescription(description);
                setting.setDalvedorUserID((long) userID);
                setting.setPartnerID((long) addressBook.getDalvedorUserID());
                // Top status is copied from the loaded record so that replacing the row keeps the
                // value the screen was given.
                setting.setTopStatus(addressBook.getSettingTopStatus());
                return DaoManager.getInstance().getDaoSession().getContactSettingDao().insertOrReplace(setting) > 0L;
            } else {
                return false;
            }
        } catch (JsonIOException e) {
            return false;
        }
    }
}
