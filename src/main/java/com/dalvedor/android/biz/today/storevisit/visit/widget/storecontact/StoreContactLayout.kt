/*
 * Keeps an editable list of store contacts. Each contact is one StoreContactEditView row. Rows are
 * added or removed through each row's listener, reloaded from a list of StoreUser, and read back
 * as one StoreUser per phone number.
 */
package com.dalvedor.android.biz.today.storevisit.visit.widget.storecontact

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dalvedor.android.biz.today.api.model.StoreUser
import com.dalvedor.android.biz.today.api.model.StoreUserMultiCellphone

/**
 * The store's contacts on the visit screen: one StoreContactEditView per contact, the first adds a
 * row, the others delete themselves. Read back one StoreUser per phone number.
 */
class StoreContactLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * The layout starts with one blank default row, so there is always a row to type into.
     */
    init {
        orientation = VERTICAL
        addContactEditView(true, StoreUserMultiCellphone("", mutableListOf()))
    }

    /**
     * Appends a row and wires it. Its add callback appends a blank non-default row at the end, and
     * its delete callback removes that row from this layout.
     */
    private fun addContactEditView(isDefault: Boolean, contact: StoreUserMultiCellphone) {
        val view = StoreContactEditView(context)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(view)
        view.setOnChangeListener(object : StoreContactEditView.OnChangeListener {
            override fun addContact() {
                addContactEditView(false, StoreUserMultiCellphone("", mutableListOf()))
            }

            override fun deleteContact(view: StoreContactEditView?) {
                removeView(view)
            }
        })
        view.setData(isDefault, contact)
    }

    /**
     * Clears all rows first so that repeated calls do not stack them. A null or empty list leaves
     * one blank default row. Otherwise the first contact gets the default row.
     */
    fun setData(users: List<StoreUser>?) {
        removeAllViews()
        val contacts = StoreUserMultiCellphone.storeUserConvertMultiCellphone(users ?: emptyList())
        if (contacts.isEmpty()) {
            addContactEditView(true, StoreUserMultiCellphone("", mutableListOf()))
            return
        }
        contacts.forEachIndexed { index, contact -> addContactEditView(index == 0, contact) }
    }

    /**
     * Rows whose getData() is null are skipped. A contact with two numbers becomes two StoreUsers
     * with the same name, role and WeChat status. A contact with no numbers adds nothing.
     */
    val data: List<StoreUser>
        get() {
            val users = mutableListOf<StoreUser>()
            for (i in 0 until childCount) {
                // The cast holds because this layout adds only StoreContactEditView children.
                val contact = (getChildAt(i) as StoreContactEditView).getData() ?: continue
                contact.cellphoneList.forEach { users.add(StoreUser(contact.contactor, contact.role, it, contact.wechatStatus)) }
            }
            return users
        }
}
