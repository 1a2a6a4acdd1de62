/*
 * Builds the HTML of a mail body inside a rich editor. setMailHeader fills the editor with the
 * current user's business card, then a quoted header block and the earlier mail's content.
 * getRichText later reads the HTML back with a device brand line inserted. The header block
 * contains the separator text, which is how getRichText finds the boundary between new text and
 * the quoted mail. Card and department details come from local greenDAO tables looked up by the
 * cached user ID and the stored organization ID.
 */
package com.dalvedor.android.biz.email.write.widget;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalvedor.android.biz.common.AppSettings;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.model.Contacts;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.widget.richeditor.RichEditorView;

import java.util.List;

/**
 * 自定义编辑内容视图
 */
public class EditEmailView extends RichEditorView {
    // 邮件编辑分割标关键字
    private static final String ORIGINAL_MAIL_SEPARATOR = "-------------原始邮件-------------";

    public EditEmailView(Context context) {
        this(context, null);
    }

    public EditEmailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditEmailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取富文本内容
     */
    public String getRichText() {
        // Inserts the brand text before the first separator, so it sits under the newly written
        // text and above the quoted mail; without a separator, as in a fresh mail, it is appended
        // at the end. For example, "Hi" followed by the separator block becomes "Hi", brand,
        // separator block.
        StringBuilder builder = new StringBuilder(getHtml());
        int index = builder.indexOf(ORIGINAL_MAIL_SEPARATOR);
        if (index != -1) {
            builder.insert(index, getBrandText());
        } else {
            builder.insert(builder.length(), getBrandText());
        }
        return builder.toString();
    }

    /**
     * 获取品牌信息
     */
    private String getBrandText() {
        // Uses the device brand and model from Build, in light grey, with blank lines after it to
        // space it from what follows.
        return "<br/><div style='color:#CCCCCC;font-size:12sp'>邮件来自 " + Build.BRAND + " " + Build.MODEL + "</div><br/>" +
                "<br/>" +
                "<br/>";
    }

    /**
     * 获取当前用户的名片信息
     */
    public String getBusinessCard() {
        // Looks up the contact row for the cached user's ID; with no row the card is empty and
        // setMailHeader places only the header.
        Contacts contact = findContactByUserId(UserCache.getUser(getContext()).getDalvedorUserID());
        if (contact == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();

        // Either empty, "Parent - Child", or just the organization's own name; see getDepartment.
        String department = getDepartment();
        // Work QQ and work phone take precedence; the private values are used only when the work
        // value is null or empty, per TextUtils.isEmpty.
        builder.append("<br/>" +
                "<br/>" +
                "<br/>" +
                "<br/>" +
                "<br/>" +
                "<div>" +
                "<p style=\"border-top:1px dashed Silver;border-bottom:1px dashed Silver;height:5px;\">&nbsp;</p>" +
                "<div style=\"width:100%; text-align:right;\">" +
                "<span style=\"font-size:14px;font-weight:bold;\">" + contact.getDalvedorUserName() + "</span><br/>" +
                "<span style=\"font-size:12px; \">" + department + "&nbsp;" + contact.getTitle()
                + "<br/>Q：" + (TextUtils.isEmpty(contact.getWorkQQ()) ? contact.getPrivateQQ() : contact.getWorkQQ())
                + "<br/>T：" + (TextUtils.isEmpty(contact.getWorkPhone()) ? contact.getPrivatePhone() : contact.getWorkPhone())
                + "" +
                "</span>" +
                "</div>" +
                "</div>");

        return builder.toString();
    }

    /**
     * 获取用户的部门信息
     */
    private String getDepartment() {
        // Only an organization row with Status 1 and IsDeleted 0 counts, and the first match is
        // used.
        int organizationId = AppSettings.getOrganizationId();
        List<DalvedorOrganization> organizations = DaoManager.getInstance().getDaoSession()
                .getDalvedorOrganizationDao().queryBuilder()
                .where(DalvedorOrganizationDao.Properties.OrganizationID.eq(organizationId))
                .where(DalvedorOrganizationDao.Properties.Status.eq(1), DalvedorOrganizationDao.Properties.IsDeleted.eq(0))
                .list();

        if (!organizations.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            int parentId = organizations.get(0).getParentID();
            // A positive parent ID adds the active parent's name first: parent "Sales" and
            // organization "East" give "Sales - East"; a missing or inactive parent leaves just
            // "East".
            if (parentId > 0) {
                List<DalvedorOrganization> parent = DaoManager.getInstance().getDaoSession()
                        .getDalvedorOrganizationDao().queryBuilder()
                        .where(DalvedorOrganizationDao.Properties.OrganizationID.eq(parentId))
                        .where(DalvedorOrganizationDao.Properties.Status.eq(1), DalvedorOrganizationDao.Properties.IsDeleted.eq(0))
                        .list();
                if (!parent.isEmpty()) {
                    builder.append(parent.get(0).getName());
                    builder.append(" - ");
                }
            }
            builder.append(organizations.get(0).getName());

            return builder.toString();
        }

        // No active organization row yields an empty department string.
        return "";
    }

    /**
     * 根据用户ID获取联系人信息
     */
    private Contacts findContactByUserId(int dalvedorUserId) {
        // Several rows for one user ID resolve to the first one returned; none gives null.
        List<Contacts> list = DaoManager.getInstance().getDaoSession().getContactsDao().queryBuilder()
                .where(ContactsDao.Properties.DalvedorUserID.eq(dalvedorUserId)).list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 设置头信息
     */
    public void setMailHeader(String sender, String time, String receiver, String subject, String content) {
        // Each header field is HTML-encoded, while content is appended as HTML without encoding.
        String headerInfo = "<br/><div style='color:@color/color_base_text1;font-size:14sp'>-------------原始邮件-------------</div>" +
                "<div style='text-align:left;font-size:14px;color:#F5F5F5;font-weight:bold;width:device-width;background:rgba(248,248,248,1);margin:10px 0'> " +
                "<div style='color:#999999;font-size:12px;padding:10px 0 0'>发件人：" + encodeText(sender) + "</div> " +
                "<div style='color:#999999;font-size:12px;padding:10px 0 0'>时间：" + encodeText(time) + "</div> " +
                "<div style='color:#999999;font-size:12px;overflow:hidden;white-space:nowrap; text-overflow:ellipsis;padding:10px 0 0'>收件人：" + encodeText(receiver) + "</div> " +
                "<div style='color:#999999;font-size:12px;padding:10px 0 10px'>主题：" + encodeText(subject) + "</div>" +
                "</div>" +
                "<br/>" + content;
        String businessCard = getBusinessCard();
        // setHtml replaces whatever the editor held: card first, then the quoted header and
        // content.
        setHtml(businessCard + headerInfo);
    }

    /**
     * 将纯文本转为HTML实体
     */
    private static String encodeText(String text) {
        // String.valueOf turns a null field into the text "null" instead of throwing, and
        // htmlEncode escapes characters such as < and & so field text cannot break the surrounding
        // markup.
        return TextUtils.htmlEncode(String.valueOf(text));
    }
}
