/*
 * A ConstraintLayout row for editing one contact's name, cellphone, remarks and role, backed by a
 * CustomerArchivesContacts object. setData binds the contact and a caller-supplied set of taken
 * role values, and it must run before the row's buttons or getData are useful. The role dialog and
 * the delete confirmation keep that set updated, so a role held by one row is refused for another.
 * The add/delete button reports to the OnChangeListener. getData writes the trimmed field text
 * back into the bound object and returns it.
 */
package com.dalvedor.android.biz.customer.archives.contact.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.archives.contact.CustomerArchivesContactHelper
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.hjq.toast.ToastUtils

class CustomerArchivesContactEditView  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * addContact is called from the default row's button. deleteContact receives this row only
     * after the user confirms the deletion.
     */
    interface OnChangeListener{
        fun addContact();
        fun deleteContact(view:CustomerArchivesContactEditView?);
    }

    private var mOnChangeListener: CustomerArchivesContactEditView.OnChangeListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_customer_archives_contact_edit, this)
        findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteContact).setOnClickListener {
            // isDefaultItem stays false until setData runs, so before then a tap takes the delete
            // branch.
            if(!this.isDefaultItem) {
                //删除
                val value = findViewById<AppCompatEditText>(R.id.mEtName).text.toString()

                // trim leading and trailing whitespace
                var start = 0
                // This is a hand-written trim that drops characters <= ' ' from both ends. start
                // moves forward first, then end moves back. For example, "  Li " ends with start 2
                // and end 3, giving "Li". An empty value gives end -1, so the loop is skipped and
                // name is "".
                var end = value.length - 1
                var startFlag = false
                while (start <= end) {
                    val c1 = value[if (!startFlag) start else end]
                    if (!startFlag) {
                        if (c1 <= ' ') start++ else startFlag = true
                    } else {
                        if (c1 <= ' ') end-- else break
                    }
                }
                val name = value.subSequence(start, end + 1).toString()
                // The negative button only closes the dialog. The positive button first frees this
                // contact's role in the set (0 if no contact is bound) and then asks the listener
                // to delete the row.
                AlertDialog.Builder(context).setMessage(
                    if (TextUtils.isEmpty(name)) "确定删除联系人？"
                    else String.format("确定删除联系人：%s ？", name)
                ).setNegativeButton("取消", null)
                    .setPositiveButton("确定") { dialog, which ->
                        roleSelectedSet?.remove(archivesContacts?.roleType ?: 0)
                        mOnChangeListener?.deleteContact(this)
                    }.show()
            }else{
                this.mOnChangeListener?.addContact()
            }
        }
        findViewById<AppCompatTextView>(R.id.mTvRole).setOnClickListener {
            this.showRoleDialog()
        }
    }

    /**
     * True marks the row whose button adds contacts instead of deleting.
     */
    private var isDefaultItem: Boolean = false
    private var archivesContacts: CustomerArchivesContacts? = null
    /**
     * Role values already taken. While this is null, the duplicate check and the set updates are
     * all skipped.
     */
    private var roleSelectedSet:MutableSet<Int>?=null
    /**
     * showRoleDialog and setData rewrite the isSelect flags on these Options.
     */
    private val roleList:List<Options> = CustomerArchivesContactHelper.INSTANCE.roleList

    private fun showRoleDialog(){
        // Only the option equal to the current role is shown as selected.
        roleList.forEach { it.isSelect=it.values == archivesContacts?.roleType }
        OptionsBottomDialog(context).apply {
            setData(
                roleList
            ) { _, position ->
                val option = roleList[position]
                // A role already in the set is refused with a toast, and the old role is kept.
                // This includes this row's own current role.
                if(roleSelectedSet?.contains(option.values as Int) == true){
                    ToastUtils.show("联系人角色不能重复")
                    return@setData
                }

                this@CustomerArchivesContactEditView.findViewById<AppCompatTextView>(R.id.mTvRole).text = option.title
                // The old role is removed before the new one is stored and added, so the set
                // tracks exactly the roles the rows hold.
                roleSelectedSet?.remove(archivesContacts?.roleType ?: 0)
                archivesContacts?.roleType= option.values as Int
                roleSelectedSet?.add(option.values as Int)
            }
        }.show()
    }

    /**
     * isCreate chooses between an editable row and a read-only one. roleSet is kept by reference
     * and changed in place.
     */
    fun setData(isDefaultItem:Boolean,isCreate:Boolean,data:CustomerArchivesContacts,roleSet:MutableSet<Int>){
        this.isDefaultItem = isDefaultItem
        archivesContacts = data
        this.roleSelectedSet = roleSet

        if(isCreate){
            findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteContact).setImageResource(
                if(isDefaultItem) { R.drawable.biz_customer_ic_company_archives_contact_add }
                else            { R.drawable.biz_customer_ic_company_archives_contact_delete }
            )
            // In create mode, roles 1 and 5 lock the role picker, and role 5 also hides the
            // add/delete button.
            if(data.roleType == 1 || data.roleType == 5){
                findViewById<AppCompatTextView>(R.id.mTvRole).isEnabled = false
            }
            if(data.roleType == 5){
                findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteContact).visibility = GONE
            }
        }else{
            // Outside create mode, the role is never editable and the button is hidden.
            findViewById<AppCompatTextView>(R.id.mTvRole).isEnabled = false
            findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteContact).visibility = GONE
        }

        findViewById<AppCompatEditText>(R.id.mEtName).setText(archivesContacts?.contactName)
        findViewById<AppCompatEditText>(R.id.mEtCellphone).setText(archivesContacts?.cellphone)
        findViewById<AppCompatEditText>(R.id.mEtRemarks).setText(archivesContacts?.description)

        // The first option matching the role sets the label and is marked selected. With no match,
        // the label is left unchanged, and other options' flags are not cleared here.
        for(k in roleList.indices){
            val it = roleList[k]
            val role = archivesContacts?.roleType ?: 0
            if(role == it.values as Int) {
                findViewById<AppCompatTextView>(R.id.mTvRole).text = it.title
                it.isSelect = true
                break
            }
        }
    }

    /**
     * Returns null if setData was never called, because the ?. assignments then do nothing.
     */
    fun getData(): CustomerArchivesContacts? {
        archivesContacts?.contactName   = findViewById<AppCompatEditText>(R.id.mEtName).text.toString().trim()
        archivesContacts?.cellphone     = findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
        archivesContacts?.description   = findViewById<AppCompatEditText>(R.id.mEtRemarks).text.toString().trim()
        return archivesContacts
    }

    fun setOnChangeListener(listener: OnChangeListener?) {
        this.mOnChangeListener = listener
    }

    fun onAddContact() {

    }
}
