/*
 * Keeps a vertical stack of contact rows above two actions. One action appends a blank row; the
 * other opens ContactSelectDialog for the company set through setContactEditViewPkcompany and
 * appends the picked contact. The data property reads the rows back: it trims both fields, skips
 * rows where both are blank and numbers the rest from 0 in screen order.
 */
package com.dalvedor.android.biz.today.renewalbonus.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.dalvedor.android.biz.business.contacts.activity.dialog.ContactSelectDialog
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.renewalbonus.create.module.KeyPersonContact

/**
 * The KP contacts of a visit: one row (name, phone) each, typed in, added empty or picked from the
 * company's archive contacts.
 */
class RenewalBonusContactLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private var pkCompany = ""
    /**
     * Holds only row layouts, each with the name editor at index 0 and the phone editor at index
     * 1, and data and text() cast by that layout. For rows A with no phone, an empty row, and B
     * with 123, data yields A with sortValue 0 and B with sortValue 1.
     */
    private val rows = LinearLayout(context).apply { orientation = VERTICAL }

    /** The rows with a name or a phone, in order. */
    val data: List<KeyPersonContact>
        get() = (0 until rows.childCount).map { rows.getChildAt(it) as LinearLayout }
            .map { KeyPersonContact(text(it, 0), text(it, 1), 0) }
            .filter { it.name.isNotEmpty() || it.cellphone.isNotEmpty() }
            .mapIndexed { index, contact -> contact.apply { sortValue = index } }

    init {
        orientation = VERTICAL
        addView(rows)
        val actions = LinearLayout(context)
        actions.addView(action("添加联系人") { addRow("", "") }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        actions.addView(action("选择档案联系人") { selectArchiveContact() }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(actions)
    }

    fun setData(contacts: List<KeyPersonContact>) {
        rows.removeAllViews()
        contacts.forEach { addRow(it.name, it.cellphone) }
        // An empty list still leaves one blank row to type into.
        if (contacts.isEmpty()) addRow("", "")
    }

    fun setContactEditViewPkcompany(pkCompany: String) {
        this.pkCompany = pkCompany
    }

    private fun selectArchiveContact() {
        // Without a company key, the archive action does nothing.
        if (pkCompany.isEmpty()) return
        val dialog = ContactSelectDialog(context, pkCompany)
        // The picked option's title becomes the name and its tag, as text, becomes the phone; a
        // null tag gives an empty phone.
        dialog.setOnSelectedListener { addRow(it.title, it.tag?.toString() ?: "") }
        dialog.show()
    }

    private fun addRow(name: String, cellphone: String) {
        val row = LinearLayout(context)
        row.addView(AppCompatEditText(context).apply { hint = "KP联系人"; setText(name) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(AppCompatEditText(context).apply {
            hint = "电话"; inputType = InputType.TYPE_CLASS_PHONE; setText(cellphone)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        rows.addView(row)
    }

    private fun action(title: String, onClick: () -> Unit) = AppCompatTextView(context).apply {
        text = title
        setTextColor(ContextCompat.getColor(context, R.color.color_base_text4))
        setPadding(0, 24, 0, 24)
        setOnClickListener { onClick() }
    }

    private fun text(row: LinearLayout, index: Int) = (row.getChildAt(index) as AppCompatEditText).text.toString().trim()
}
