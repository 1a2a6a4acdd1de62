/*
 * Binds one store contact (name, role, WeChat status and up to three phone numbers) to an inflated
 * layout and reads it back as a StoreUserMultiCellphone. The host calls setData once to fill the
 * fields and pick the icon, then later calls getData to collect what the user typed. Role and
 * WeChat status are chosen through OptionsBottomDialog pickers, and their numeric values are kept
 * in the role and wechatStatus fields rather than read from the text views. Adding or removing the
 * whole contact is left to the host through OnChangeListener, while phone rows two and three are
 * shown and hidden in place.
 */
package com.dalvedor.android.biz.today.storevisit.visit.widget.storecontact

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.common.WechatStatusUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options

class StoreContactEditView : LinearLayout {

    /**
     * Left null, the add/delete contact icon does nothing, because onAddOrDeleteContactClick
     * returns before acting.
     */
    private var mOnChangeListener: OnChangeListener? = null

    /**
     * Set by setData; it decides the contact icon, what tapping it does, and whether the top
     * divider is shown.
     */
    private var isDefaultItem: Boolean = false
    /**
     * Empty until setData fills it, so the role picker opened before setData lists no options.
     */
    private val roleList: MutableList<Options> = mutableListOf()
    private val wechatStatusList: List<Options> = WechatStatusUtils.INSTANCE.wechatStatusListV1
    /**
     * Holds -1 until setData finds a matching option or the user picks one, and getData passes it
     * on unchanged, so -1 reaches the result when neither happened.
     */
    private var role: Int = -1
    private var wechatStatus: Int = -1

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor runs this; inflating with this as root attaches the layout, which is what
     * lets the findViewById calls here and in the handlers find the children.
     */
    private fun init() {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_visit_store_contact_edit, this)
        findViewById<AppCompatImageView>(R.id.mIvAddOrDeleteContact).setOnClickListener { onAddOrDeleteContactClick(it) }
        findViewById<AppCompatTextView>(R.id.mTvRole).setOnClickListener { onRoleClick(it) }
        findViewById<AppCompatTextView>(R.id.mTvWechatStatus).setOnClickListener { onWechatStatusClick(it) }
        findViewById<AppCompatImageView>(R.id.mIvAddCellphone1).setOnClickListener { onAddCellphoneClick(it) }
        findViewById<AppCompatImageView>(R.id.mIvDeleteCellphone2).setOnClickListener { onDeleteCellphone2Click(it) }
        findViewById<AppCompatImageView>(R.id.mIvDeleteCellphone3).setOnClickListener { onDeleteCellphone3Click(it) }
    }

    /**
     * The default item asks the host to add a contact, while any other item asks for confirmation
     * before the host deletes it.
     */
    private fun onAddOrDeleteContactClick(v: View) {
        if (mOnChangeListener == null) return
        if (isDefaultItem) {
            mOnChangeListener?.addContact()
        } else {
            // The lambda trims every char up to a space, so control chars go too; a blank name
            // gives the generic prompt, and a filled one is put into the message.
            val name = findViewById<AppCompatEditText>(R.id.mEtContactName).text.toString().trim { it <= ' ' }
            val msg = if (TextUtils.isEmpty(name)) {
                "确定删除联系人？"
            } else {
                String.format("确定删除联系人：%s ？", name)
            }
            AlertDialog.Builder(context)
                    .setMessage(msg)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        mOnChangeListener?.deleteContact(this)
                    }.show()
        }
    }

    private fun onRoleClick(v: View) {
        showRoleDialog()
    }

    private fun onWechatStatusClick(v: View) {
        showWechatStatusDialog()
    }

    /**
     * Reveals row two first, then row three; once both are visible a tap does nothing. If row two
     * was hidden while row three stays open, the next tap brings back row two.
     */
    private fun onAddCellphoneClick(v: View) {
        if (findViewById<LinearLayout>(R.id.mLlCellphone2).visibility == View.GONE) {
            findViewById<LinearLayout>(R.id.mLlCellphone2).visibility = View.VISIBLE
            findViewById<View>(R.id.mViewDividerCellphone2).visibility = View.VISIBLE
        } else if (findViewById<LinearLayout>(R.id.mLlCellphone3).visibility == View.GONE) {
            findViewById<LinearLayout>(R.id.mLlCellphone3).visibility = View.VISIBLE
            findViewById<View>(R.id.mViewDividerCellphone3).visibility = View.VISIBLE
        }
    }

    private fun onDeleteCellphone2Click(v: View) {
        // An empty number is removed at once, and any other number needs confirmation.
        val value = findViewById<AppCompatEditText>(R.id.mEtCellphone2).text.toString().trim()
        if (TextUtils.isEmpty(value)) {
            // The text is cleared as well as hidden because getData reads all three fields
            // whatever their visibility, so a hidden number would still be sent.
            findViewById<AppCompatEditText>(R.id.mEtCellphone2).setText("")
            findViewById<LinearLayout>(R.id.mLlCellphone2).visibility = View.GONE
            findViewById<View>(R.id.mViewDividerCellphone2).visibility = View.GONE
        } else {
            AlertDialog.Builder(context)
                    .setMessage(String.format("确定删除号码：%s ？", value))
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        findViewById<AppCompatEditText>(R.id.mEtCellphone2).setText("")
                        findViewById<LinearLayout>(R.id.mLlCellphone2).visibility = View.GONE
                        findViewById<View>(R.id.mViewDividerCellphone2).visibility = View.GONE
                    }.show()
        }
    }

    /**
     * Same flow as the row-two handler, applied to the third phone row.
     */
    private fun onDeleteCellphone3Click(v: View) {
        val value = findViewById<AppCompatEditText>(R.id.mEtCellphone3).text.toString().trim()
        if (TextUtils.isEmpty(value)) {
            findViewById<AppCompatEditText>(R.id.mEtCellphone3).setText("")
            findViewById<LinearLayout>(R.id.mLlCellphone3).visibility = View.GONE
            findViewById<View>(R.id.mViewDividerCellphone3).visibility = View.GONE
        } else {
            AlertDialog.Builder(context)
                    .setMessage(String.format("确定删除号码：%s ？", value))
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        findViewById<AppCompatEditText>(R.id.mEtCellphone3).setText("")
                        findViewById<LinearLayout>(R.id.mLlCellphone3).visibility = View.GONE
                        findViewById<View>(R.id.mViewDividerCellphone3).visibility = View.GONE
                    }.show()
        }
    }

    private fun showRoleDialog() {
        val dialog = OptionsBottomDialog(context)
        // The callback's second argument is an index into roleList; values must hold an Int, or
        // the cast throws ClassCastException.
        dialog.setData(roleList) { _, integer ->
            val options = roleList[integer]
            findViewById<AppCompatTextView>(R.id.mTvRole).text = options.title
            role = options.values as Int
        }
        dialog.show()
    }

    private fun showWechatStatusDialog() {
        val dialog = OptionsBottomDialog(context)
        // Same pattern as the role picker, indexing into the shared status list.
        dialog.setData(wechatStatusList) { _, integer ->
            val options = wechatStatusList[integer]
            findViewById<AppCompatTextView>(R.id.mTvWechatStatus).text = options.title
            wechatStatus = options.values as Int
        }
        dialog.show()
    }

    /**
     * Also appends the six role options to roleList, so the role picker has content only after
     * this call.
     */
    fun setData(isDefaultItem: Boolean, data: StoreUserMultiCellphone) {
        this.isDefaultItem = isDefaultItem
        roleList.add(Options("老板", 1))
        roleList.add(Options("区域经理", 2))
        roleList.add(Options("店长", 3))
        roleList.add(Options("人事", 4))
        roleList.add(Options("员工", 5))
        roleList.add(Options("其他", 0))
        for (it in roleList) {
            // Matches by numeric value. For example, data.role 3 selects the third option added
            // above. With no match the text stays as inflated and role stays -1.
            if (it.values as Int != data.role) continue
            findViewById<AppCompatTextView>(R.id.mTvRole).text = it.title
            role = it.values as Int
            it.isSelect = true
            break
        }
        // Marks the matching status option as selected and shows its title. A status with no match
        // leaves wechatStatus at -1.
        for (it in wechatStatusList) {
            if (it.values as Int != data.wechatStatus) continue
            findViewById<AppCompatTextView>(R.id.mTvWechatStatus).text = it.title
            wechatStatus = it.values as Int
            it.isSelect = true
            break
        }
        findViewById<AppCompatEditText>(R.id.mEtContactName).setText(data.contactor)
        // An empty list gives the range 0..-1, so nothing runs; numbers past the third have no
        // branch and are dropped.
        for (i in 0..(data.cellphoneList.size - 1)) {
            when (i) {
                0 -> findViewById<AppCompatEditText>(R.id.mEtCellphone1).setText(data.cellphoneList[i])
                1 -> {
                    findViewById<AppCompatEditText>(R.id.mEtCellphone2).setText(data.cellphoneList[i])
                    findViewById<LinearLayout>(R.id.mLlCellphone2).visibility = View.VISIBLE
                    findViewById<View>(R.id.mViewDividerCellphone2).visibility = View.VISIBLE
                }
                2 -> {
                    findViewById<AppCompatEditText>(R.id.mEtCellphone3).setText(data.cellphoneList[i])
                    findViewById<LinearLayout>(R.id.mLlCellphone3).visibility = View.VISIBLE
                    findViewById<View>(R.id.mViewDividerCellphone3).visibility = View.VISIBLE
                }
            }
        }
        findViewById<AppCompatImageView>(R.id.mIvAddOrDeleteContact)
                .setImageResource(if (isDefaultItem) R.drawable.biz_ic_store_visit_add_contact else R.drawable.biz_ic_store_visit_delete_contact)
        // The top divider is only ever made visible here, never hidden.
        if (!isDefaultItem) {
            findViewById<View>(R.id.mViewDividerTop).visibility = View.VISIBLE
        }
    }

    /**
     * Returns null when no phone field holds text, even if a name is entered.
     */
    fun getData(): StoreUserMultiCellphone? {
        val name = findViewById<AppCompatEditText>(R.id.mEtContactName).text.toString().trim()
        val cellphone1 = findViewById<AppCompatEditText>(R.id.mEtCellphone1).text.toString().trim()
        val cellphone2 = findViewById<AppCompatEditText>(R.id.mEtCellphone2).text.toString().trim()
        val cellphone3 = findViewById<AppCompatEditText>(R.id.mEtCellphone3).text.toString().trim()
        // The set drops repeats and, as mutableSetOf keeps insertion order, keeps field order. For
        // example, "123", "", "123" becomes ["123"].
        val set = mutableSetOf<String>()
        if (!TextUtils.isEmpty(cellphone1)) {
            set.add(cellphone1)
        }
        if (!TextUtils.isEmpty(cellphone2)) {
            set.add(cellphone2)
        }
        if (!TextUtils.isEmpty(cellphone3)) {
            set.add(cellphone3)
        }
        // The last constructor argument is always passed as an empty string here.
        return if (set.size == 0) null else StoreUserMultiCellphone(name, role, set.toList(), wechatStatus, "")
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        mOnChangeListener = listener
    }

    /**
     * The host implements this to add a new contact view or remove the given one.
     */
    interface OnChangeListener {
        fun addContact()
        fun deleteContact(view: StoreContactEditView?)
    }
}
