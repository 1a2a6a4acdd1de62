/*
 * View-side helper for the compose-email screen. It turns the contact picker's selection into the
 * semicolon-separated name and ID strings the send request uses. It also finds the report targets
 * of selected contacts, compresses picked images with Luban off the main thread, and forwards
 * uploaded attachments into the screen's email view. The Activity passed in must be a
 * WriteEmailActivity and an RxAppCompatActivity, because addAttachment and compressImages cast it
 * to each. Compressed image paths reach the caller only through the CompressCallback.
 */
package com.dalvedor.android.biz.email.write.view;

import android.app.Activity;
import android.text.TextUtils;

import com.dalvedor.android.biz.common.AppDirectories;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.contacts.report.ContactsReportInit;
import com.dalvedor.android.biz.common.contacts.report.DalvedorUserReport;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.email.read.event.EmailPositionEvent;
import com.dalvedor.android.biz.email.write.WriteEmailActivity;
import com.dalvedor.android.biz.email.write.presenter.WriteEmailPresenterBase;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.model.Attachments;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

public class WriteEmailActivityPresenter extends DalvedorMvpView<WriteEmailPresenterBase> implements WriteEmailView {

    private final Activity activity;

    /**
     * Receives the compressed image paths once compressImages finishes.
     */
    private final CompressCallback listener;

    public WriteEmailActivityPresenter(Activity activity, CompressCallback listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 解析用户选择的联系人
     *
     * @param oldNames 不需要解析的
     */
    public String buildSelectedNames(List<AddressBook> contacts, String oldNames) {
        // Only selected contacts are added, each followed by ";", and names already in oldNames
        // are left out. For example, oldNames "A;B" with A and C selected gives "C".
        StringBuilder builder = new StringBuilder();
        if (TextUtils.isEmpty(oldNames)) {
            for (AddressBook contact : contacts) {
                if (contact.isSelect()) {
                    builder.append(contact.getDalvedorUserName()).append(";");
                }
            }
        } else {
            List<String> existingReceiver = Arrays.asList(oldNames.split(";"));
            for (AddressBook contact : contacts) {
                if (contact.isSelect()) {
                    if (!existingReceiver.contains(contact.getDalvedorUserName())) {
                        builder.append(contact.getDalvedorUserName()).append(";");
                    }
                }
            }
        }
        // Drops the trailing ";" so the result has separators only between names. An empty
        // selection returns "".
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * 是否全选了
     */
    public boolean isAllSelected(String emailRecipientsName, List<AddressBook> contacts) {
        if (TextUtils.isEmpty(emailRecipientsName)) {
            return false;
        }
        // Compares only the number of names against the number of contacts. For example, "A;B;C"
        // against three contacts counts as all selected.
        List<String> sel = Arrays.asList(emailRecipientsName.split(";"));
        return sel.size() == contacts.size();
    }


    /**
     * 获取新增的接收人
     */
    public List<String> getNewReceiverNames(List<AddressBook> contacts, String names) {
        // Names are collected from report targets rather than the contacts themselves. The current
        // user is included through filterSelected even if not selected.
        List<AddressBook> selectedContacts = filterSelected(contacts);

        List<String> oldNames = Arrays.asList(names.split(";"));
        List<String> newNames = new ArrayList<>();
        for (AddressBook contact : selectedContacts) {
            String reporterName = getReportName(contact);
            if (TextUtils.isEmpty(reporterName)) {
                continue;
            }
            // Skips names already collected, so two contacts sharing a report target add it once.
            // It also skips names already present in the names string.
            if (newNames.contains(reporterName)) {
                continue;
            }
            if (!oldNames.contains(reporterName)) {
                newNames.add(reporterName);
            }
        }

        return newNames;
    }

    /**
     * 查找联系人的汇报对象名字，没有则返回 null
     */
    private String getReportName(AddressBook contact) {
        // Linear scan over the report list held by ContactsReportInit, returning the first entry
        // whose user ID matches the contact's.
        for (DalvedorUserReport report : ContactsReportInit.INSTANCE.getReports()) {
            if (report.getDalvedorUserID() == contact.getDalvedorUserID()) {
                return report.getReportDalvedorUserName();
            }
        }
        return null;
    }


    /**
     * 过滤出被选择的与自己
     * 即已被选择的 与自己的会获取
     */
    private List<AddressBook> filterSelected(List<AddressBook> contacts) {
        List<AddressBook> rst = new ArrayList<>();
        String userName = UserCache.getUserName(activity);
        for (AddressBook contact : contacts) {
            //已被选择的 与自己的会获取
            if (contact.isSelect() || contact.getDalvedorUserName().equals(userName)) {
                rst.add(contact);
            }
        }
        return rst;
    }

    /**
     * 已选联系人的id，分号分割
     */
    public String buildUserIds(List<AddressBook> contacts) {
        StringBuilder builder = new StringBuilder();
        for (AddressBook contact : contacts) {
            if (!contact.isSelect()) {
                continue;
            }
            // Duplicate check on whole tokens: wrapping with ";" stops a partial match. For
            // example, with builder "12;" the probe is ";12;", so a second 12 is skipped but 1 is
            // still added.
            if (!(";" + builder).contains(";" + contact.getDalvedorUserID() + ";")) {
                builder.append(contact.getDalvedorUserID()).append(";");
            }
        }
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * 通过用户名连接字符串
     */
    public String joinNames(List<String> userNames) {
        StringBuilder builder = new StringBuilder();
        for (String userName : userNames) {
            builder.append(userName).append(";");
        }
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * 根据名字在联系人中筛选
     */
    public List<AddressBook> filterByNames(List<String> userNames, List<AddressBook> contacts) {
        List<AddressBook> rst = new ArrayList<>();
        for (AddressBook contact : contacts) {
            // Keeps contact order and drops contacts already added, as judged by
            // AddressBook.equals.
            if (userNames.contains(contact.getDalvedorUserName()) && !rst.contains(contact)) {
                rst.add(contact);
            }
        }
        return rst;
    }

    /**
     * 所有人的id，分号分割
     */
    public String buildAllUserIds(List<AddressBook> contacts) {
        StringBuilder builder = new StringBuilder();
        for (AddressBook contact : contacts) {
            // Same whole-token duplicate check as buildUserIds, applied to every contact
            // regardless of selection.
            if (!(";" + builder).contains(";" + contact.getDalvedorUserID() + ";")) {
                builder.append(contact.getDalvedorUserID()).append(";");
            }
        }
        if (builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * 压缩图片
     */
    public void compressImages(List<String> files) {
        final String target = AppDirectories.getImagesDir();

        // Compression and path conversion run on the io scheduler and the result is delivered on
        // the main thread. bindUntilEvent stops delivery once the activity is destroyed, so
        // listener is not called for a dead screen.
        Flowable.just(files)
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> paths) throws Exception {
                        return compressFiles(target, paths);
                    }
                }).map(new Function<List<File>, List<String>>() {
            @Override
            public List<String> apply(List<File> files) throws Exception {
                return toFilePaths(files);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Errors surface as a toast here.
                        showError(error);
                    }
                })
                .compose(((RxAppCompatActivity) activity).<List<String>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe((new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> trashFiles) throws Exception {
                        listener.onFilesReady(trashFiles);
                    }
                }), new Consumer<Throwable>() {
                    // The empty error consumer keeps RxJava from sending the already-shown error
                    // to its global error handler.
                    @Override
                    public void accept(Throwable error) throws Exception {
                        // Already shown by doOnError.
                    }
                });
    }

    private List<File> compressFiles(final String target, List<String> paths) throws Exception {
        // Luban compresses synchronously through get, which is why this runs inside the
        // io-scheduled map. ignoreBy(500) is Luban's size threshold in KB below which a file is
        // not compressed. Output goes into the app's images directory.
        return Luban.with(activity)
                .load(paths)
                .ignoreBy(500)
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String s) {
                        return generateImageName(s);

                    }
                })
                .setTargetDir(target)
                .get();
    }

    private static String generateImageName(String filePath) {
        // Each output is named from the current time in milliseconds with a png extension.
        return System.currentTimeMillis() + ".png";
    }

    private static List<String> toFilePaths(List<File> trashFiles) throws Exception {
        List<String> filesPath = new ArrayList<>();
        for (File trashFile : trashFiles) {
            filesPath.add(trashFile.getAbsolutePath());
        }
        return filesPath;
    }

    private void showError(Throwable throwable) throws Exception {
        showToast(throwable.getMessage());
    }

    @Override
    public void addAttachment(Attachments attachment) {
        ((WriteEmailActivity) activity).getEmailView().addAttachment(attachment);
    }

    @Override
    public void finish() {
        // Posts the event before closing so other screens are notified while this activity is
        // still finishing.
        EventBusUtils.post(new EmailPositionEvent(3));
        activity.finish();
    }

    /**
     * Callback for the compressed files' absolute paths, delivered on the main thread.
     */
    public interface CompressCallback {
        void onFilesReady(List<String> filesPath);
    }
}
