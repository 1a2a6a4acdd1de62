/*
 * A single editable address row: the region label opens a province/city/district picker, and the
 * picker's choice is written into the held CustomerArchivesAddress. The street text is copied into
 * that model only when getData is called. setData must run before the row is usable, because it
 * stores the model that the picker and getData act on and decides whether the corner button adds,
 * deletes or is hidden. Add and delete clicks are not handled here; they are forwarded through
 * OnChangeListener to the owner, and a delete is first confirmed in a dialog.
 */
package com.dalvedor.android.biz.customer.archives.address.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalvedor.android.biz.business.addressselector.AddressSelectorDialog
import com.dalvedor.android.biz.business.addressselector.interf.AddressSelectListener
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress

/**
 * 地址信息 编辑
 */
class CustomerArchivesAddressEditView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 是否为默认条目：{@code true} 显示添加按钮；{@code false} 显示删除按钮
     */
    private var isDefaultItem = false
    /**
     * The model shown and edited by this row; it stays null until setData, so until then a picker
     * choice changes only the label and getData returns null.
     */
    private var archivesAddress: CustomerArchivesAddress? = null
    /**
     * Receives add and delete requests from the corner button; while unset, those clicks have no
     * effect beyond showing the delete confirmation.
     */
    private var mOnChangeListener: OnChangeListener? = null

    private fun showAreaDialog() {
        AddressSelectorDialog(context).apply {
            if (null != archivesAddress) {
                // Preselects the picker at the row's current province, city and district keys.
                setDisplayAddressSelected(
                    archivesAddress!!.pkProvince,
                    archivesAddress!!.pkCity,
                    archivesAddress!!.pkDistrict
                )
            }
            setOnAddressSelectedListener(object : AddressSelectListener {
                override fun onAddressSelected(
                    province: String,
                    pkProvince: String,
                    city: String,
                    pkCity: String,
                    district: String,
                    pkDistrict: String
                ) {
                    // Both names and keys are stored, so the model keeps the whole selection; with
                    // no model, only the label below changes.
                    archivesAddress?.apply {
                        this.province = province
                        this.city = city
                        this.district = district
                        this.pkProvince = pkProvince
                        this.pkCity = pkCity
                        this.pkDistrict = pkDistrict
                    }
                    // The label shows the chosen names joined by slashes, so A, B and C become
                    // "A/B/C".
                    this@CustomerArchivesAddressEditView.findViewById<AppCompatTextView>(R.id.mTvRegion).text =
                        String.format("%s/%s/%s", province, city, district)
                }
            })
            show()
        }
    }

    /**
     * isDefaultItem chooses the add icon (true) or the delete icon (false), and isCreate false
     * hides the button entirely. The region label is filled only when province, city and district
     * are all non-empty; otherwise it keeps its existing text.
     */
    fun setData(
        isDefaultItem: Boolean,
        isCreate: Boolean,
        data: CustomerArchivesAddress
    ) {
        this.isDefaultItem = isDefaultItem
        this.archivesAddress = data
        // 地区
        if (!TextUtils.isEmpty(this.archivesAddress?.province) && !TextUtils.isEmpty(this.archivesAddress?.city) && !TextUtils.isEmpty(
                this.archivesAddress?.district
            )
        ) {
            findViewById<AppCompatTextView>(R.id.mTvRegion).text =
                String.format(
                    "%s/%s/%s",
                    this.archivesAddress?.province,
                    this.archivesAddress?.city,
                    this.archivesAddress?.district
                )
        }
        // 地址
        findViewById<AppCompatEditText>(R.id.mEtAddress).setText(this.archivesAddress?.address)

        if (isCreate) {
            findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteAddress).setImageResource(
                if (isDefaultItem) R.drawable.biz_customer_ic_company_archives_contact_add else R.drawable.biz_customer_ic_company_archives_contact_delete
            )
        } else {
            findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteAddress).visibility =
                View.GONE
        }
    }

    /**
     * Copies the trimmed street text into the held model and returns that same object, so each
     * call also changes the model; returns null before setData.
     */
    fun getData(): CustomerArchivesAddress? = archivesAddress?.apply {
        this.address = findViewById<AppCompatEditText>(R.id.mEtAddress).text.toString().trim()
    }

    fun setOnChangeListener(mOnChangeListener: OnChangeListener?) {
        this.mOnChangeListener = mOnChangeListener
    }

    /**
     * Implemented by the owning layout, which adds or removes rows in response.
     */
    interface OnChangeListener {
        fun addAddress()
        fun deleteAddress(contactEditView: CustomerArchivesAddressEditView)
    }

    init {
        // Inflation must come first, because the findViewById calls below and in every other
        // method look up views inside this inflated layout.
        LayoutInflater.from(context).inflate(
            R.layout.biz_customer_layout_customer_archives_address_edit, this
        )
        findViewById<AppCompatTextView>(R.id.mTvRegion).setOnClickListener { showAreaDialog() }
        findViewById<AppCompatImageButton>(R.id.mIbAddOrDeleteAddress).setOnClickListener {
            // A non-default row deletes itself after confirmation, while the default row asks the
            // listener to add another row.
            if (!isDefaultItem) {
                // The trimmed region label is quoted in the prompt; an empty label gives the
                // generic question instead.
                val data =
                    findViewById<AppCompatTextView>(R.id.mTvRegion).text.toString().trim { it <= ' ' }
                // Only the positive button notifies the listener; cancelling just closes the
                // dialog.
                AlertDialog.Builder(context).setMessage(
                    if (TextUtils.isEmpty(data)) "确定删除地址？" else String.format("确定删除地址：%s ？", data)
                ).setNegativeButton("取消", null).setPositiveButton("确定") { _, _ ->
                    mOnChangeListener?.deleteAddress(this)
                }.show()
            } else {
                mOnChangeListener?.addAddress()
            }
        }
    }
}
