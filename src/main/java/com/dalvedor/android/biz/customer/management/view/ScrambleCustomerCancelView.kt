/*
 * Inflates a cancel form with two label views; tapping either one fills the note field with that
 * label's text. The note is exposed as trimmed text for the caller to read.
 */
package com.dalvedor.android.biz.customer.management.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.customer.R

class ScrambleCustomerCancelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        // Inflation has to come before initView, because the findViewById lookups there only find
        // the inflated children.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_scramble_customer_cancel, this)
        initView()
    }

    private fun initView() {
        findViewById<AppCompatTextView>(R.id.mTvLabel1).setOnClickListener {
            // setText replaces whatever the user had typed rather than appending to it.
            findViewById<AppCompatEditText>(R.id.mEtNoteInformation).setText(findViewById<AppCompatTextView>(R.id.mTvLabel1).text)
        }

        findViewById<AppCompatTextView>(R.id.mTvLabel2).setOnClickListener {
            findViewById<AppCompatEditText>(R.id.mEtNoteInformation).setText(findViewById<AppCompatTextView>(R.id.mTvLabel2).text)
        }

    }

    fun getNoteInformation(): String {
        // Surrounding whitespace is trimmed, so "  busy  " yields "busy" and a blank field yields
        // an empty string.
        return findViewById<AppCompatEditText>(R.id.mEtNoteInformation).text.toString().trim()
    }
}
