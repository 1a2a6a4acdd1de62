/*
 * Drives an activity screen that shows and edits the public-account details of a special task,
 * reading from and writing into the SpecialTaskEdit model passed in. initData fills the fields
 * from the model, then setMediaData and setEditStatus lay out the QR-image grid and enable or
 * disable inputs according to isEdit, authStatus and isSecrecy. The title-bar menu either switches
 * from view mode into edit mode, rebuilding both, or calls saveInfo, which copies the text fields
 * into the model and hands it, with the image list, to the presenter. Option and date pickers
 * write their choices straight into the model, and updateSpecialTaskSuccess returns the model to
 * the caller and closes the screen.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.common.SpecialTaskData
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.presenter.ISpecialTaskPublicNumberEditEventListener
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaDisplayAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import java.util.Date
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import java.util.Calendar

/**
 * isEdit starts as given and only ever changes from false to true, on the first menu click; every
 * enabled state, hint and grid mode is derived from it together with the model's authStatus and
 * isSecrecy.
 */
class SpecialTaskPublicNumberEditViewImpl(
    mActivity: Activity,
    private val specialTaskEdit: SpecialTaskEdit,
    private var isEdit: Boolean
) : DalvedorMvpView<ISpecialTaskPublicNumberEditEventListener>(mActivity), ISpecialTaskPublicNumberEditView {
    /**
     * Kept as a property so the file's Activity extension getters, which call findViewById on
     * every access, can be reached from every method.
     */
    private val activity = mActivity
    /**
     * Each setMediaData call creates one adapter: the selector when editing an account whose
     * authStatus is not 1, otherwise the display grid. After switching from view to edit mode both
     * fields are non-null, and saveInfo prefers the selector.
     */
    private var mediaSelectorAdapter: GridMediaSelectorAdapter? = null
    private var mediaDisplayAdapter: GridMediaDisplayAdapter? = null

    /**
     * Created on first use and then reused for both the type and certification pickers;
     * showOptionsDialog rebinds its data and callback before each show.
     */
    private var optionsDialog: OptionsBottomDialog? = null

    /**
     * initData sets isSelect on the entry whose values equals the model's stored value, so the
     * dialog can mark the current choice.
     */
    private val publicNumberTypeList = SpecialTaskData.INSTANCE.getPublicNumberTypeList()
    private val publicNumberCertificationList = SpecialTaskData.INSTANCE.getPublicNumberCertificationList()

    companion object {
        // Matched in onActivityResult to recognise the image-picker result.
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0x13
        // Used as the selector's cap and to size the picker request: with an empty grid
        // remainCount is 1 - 0 = 1, with one image already chosen it is 0.
        private const val MAX_MEDIA_COUNT = 1
    }

    init {
        // In edit mode the menu saves; in view mode it flips isEdit, then rebuilds the grid before
        // setEditStatus relabels the menu and unlocks fields. isEdit is never reset here, since a
        // successful save finishes the activity.
        activity.mTitleBar.setOnMenuClickListener {
            if (isEdit) {
                saveInfo()
            } else {
                isEdit = true
                setMediaData()
                setEditStatus()
            }
        }

        activity.mIbPublicNumberAccountVisibility.setOnClickListener {
            // The visibility toggles do nothing unless the task is marked secrecy, the same
            // condition setEditStatus uses to let these fields be edited. The button's selected
            // state records whether the text is shown: selected means shown, so a click masks it
            // and clears the flag.
            if (!specialTaskEdit.isSecrecy) return@setOnClickListener
            if (activity.mIbPublicNumberAccountVisibility.isSelected) {
                maskText(activity.mEtPublicNumberAccount)
            } else {
                showText(activity.mEtPublicNumberAccount)
            }
            activity.mIbPublicNumberAccountVisibility.isSelected = !activity.mIbPublicNumberAccountVisibility.isSelected
        }

        activity.mIbPublicNumberPasswordVisibility.setOnClickListener {
            // Same toggle as the account field, applied to the password input.
            if (!specialTaskEdit.isSecrecy) return@setOnClickListener
            if (activity.mIbPublicNumberPasswordVisibility.isSelected) {
                maskText(activity.mEtPublicNumberPassword)
            } else {
                showText(activity.mEtPublicNumberPassword)
            }
            activity.mIbPublicNumberPasswordVisibility.isSelected = !activity.mIbPublicNumberPasswordVisibility.isSelected
        }

        // A disabled view does not deliver clicks, so these pickers open only in edit mode and,
        // for type and certification, only when authStatus is not 1.
        activity.mTvPublicNumberType.setOnClickListener {
            showOptionsDialog(publicNumberTypeList, activity.mTvPublicNumberType)
        }

        activity.mTvPublicNumberCertification.setOnClickListener {
            showOptionsDialog(publicNumberCertificationList, activity.mTvPublicNumberCertification)
        }

        activity.mTvPublicNumberRegisterTime.setOnClickListener {
            showTimeDialog(activity.mTvPublicNumberRegisterTime)
        }

        activity.mTvPublicNumberLoginTime.setOnClickListener {
            showTimeDialog(activity.mTvPublicNumberLoginTime)
        }

        // Called last so the fields are filled after every listener is in place.
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All three conditions must hold; a cancelled pick or another request code leaves the grid
        // untouched.
        if (Activity.RESULT_OK == resultCode && data != null && requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
            val selectedPathList = MatisseHelper.obtainPaths(data)
            // An empty selection keeps the current items instead of clearing them.
            if (selectedPathList.isNullOrEmpty()) return
            val mediaItemList = arrayListOf<IGridMedia>()
            selectedPathList.forEach {
                mediaItemList.add(SimpleMediaItem(it))
            }
            // setItems replaces the grid's items with the new paths; in display mode the selector
            // is null and nothing changes.
            mediaSelectorAdapter?.setItems(mediaItemList)
        }
    }

    //更新信息提醒
    override fun updateSpecialTaskSuccess() {
        showToast("保存成功")
        // The mutated model is handed back under the extraSpecialTaskEdit key with RESULT_OK so
        // the caller receives the edited values, then the screen closes.
        val resultIntent = Intent()
        resultIntent.putExtra("extraSpecialTaskEdit", specialTaskEdit)
        activity.setResult(Activity.RESULT_OK, resultIntent)
        activity.finish()
    }

    private fun pickImages() {
        // Camera is checked before storage, and each missing permission only shows a toast; no
        // permission request is made here, and the picker is not started.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) !=
            PackageManager.PERMISSION_GRANTED) {
            showToast("请开启相机权限")

        } else if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED) {
            showToast("请开启存储权限")
        } else {
            // A null adapter counts as zero items.
            val currentSelectedCount = mediaSelectorAdapter?.items?.size ?: 0
            val remainCount = MAX_MEDIA_COUNT - currentSelectedCount
            //最多只能选择1张图片
            MatisseHelper.start(activity,
                remainCount,
                REQUEST_CODE_CHOOSE_IMAGE)
        }
    }

    private fun initData() {
        // authStatus 1 shows the synced banner here and, in setEditStatus and setMediaData, locks
        // the name, type, certification and QR image; 1 and 2 both count as authorized for the
        // status label below.
        if (specialTaskEdit.offiaccount.authStatus == 1) {
            activity.mTvStatus.text = "公众号信息已同步"
            activity.mTvStatus.visibility = View.VISIBLE
        } else {
            activity.mTvStatus.visibility = View.GONE
        }
        activity.mEtPublicNumberName.setText(specialTaskEdit.offiaccount.offiaccountName)
        activity.mEtPublicNumberAccount.setText(specialTaskEdit.offiaccount.offiaccount)
        // Account and password start masked; the toggle buttons treat an unselected state as
        // masked.
        maskText(activity.mEtPublicNumberAccount)
        activity.mEtPublicNumberPassword.setText(specialTaskEdit.offiaccount.offiaccountPassword)
        maskText(activity.mEtPublicNumberPassword)

        // Only the first matching option is marked; if none matches, the text view keeps whatever
        // the layout gives it.
        for (options in publicNumberTypeList) {
            if (options.values == specialTaskEdit.offiaccount.offiaccountServiceTypeInfo) {
                activity.mTvPublicNumberType.text = options.title
                options.isSelect = true
                break
            }
        }
        for (options in publicNumberCertificationList) {
            if (options.values == specialTaskEdit.offiaccount.offiaccountVerifyTypeInfo) {
                activity.mTvPublicNumberCertification.text = options.title
                options.isSelect = true
                break
            }
        }

        // An empty stored time shows as blank; otherwise the stored string is reformatted with
        // DATE_FORMAT for display.
        activity.mTvPublicNumberRegisterTime.text = if (DateUtils.isEmpty(specialTaskEdit.offiaccount.offiaccountRegisterTime)) "" else
            DateUtils.formatDate(specialTaskEdit.offiaccount.offiaccountRegisterTime, DateUtils.DATE_FORMAT)
        activity.mTvPublicNumberLoginTime.text = if (DateUtils.isEmpty(specialTaskEdit.offiaccount.offiaccountLoginTime)) "" else
            DateUtils.formatDate(specialTaskEdit.offiaccount.offiaccountLoginTime, DateUtils.DATE_FORMAT)

        activity.mTvPublicNumberAuthorizationStatus.text = if (specialTaskEdit.offiaccount.authStatus == 1 ||
            specialTaskEdit.offiaccount.authStatus == 2) "已授权" else "未授权"


        // The same two calls the menu makes when entering edit mode.
        setMediaData()
        setEditStatus()
    }

    private fun setMediaData() {
        val mediaItemList = arrayListOf<IGridMedia>()
        // offiaccountQRCode holds comma-separated paths, so "a.png,b.png" gives two items; an
        // empty value gives an empty grid.
        if (!TextUtils.isEmpty(specialTaskEdit.offiaccount.offiaccountQRCode)) {
            val contentMediaArr = specialTaskEdit.offiaccount.offiaccountQRCode.split(",")
            for (path in contentMediaArr) {
                mediaItemList.add(SimpleMediaItem(path))
            }
        }
        // A new layout manager and adapter replace the old ones on every call, so switching modes
        // rebuilds the grid from the model's QR value rather than from the previous adapter's
        // items.
        if (isEdit && specialTaskEdit.offiaccount.authStatus != 1) {
            activity.mRvMedia.let {
                it.isNestedScrollingEnabled = false
                it.layoutManager = GridLayoutManager(context, 4)
                // Tapping the add cell in the selector grid launches pickImages.
                mediaSelectorAdapter = GridMediaSelectorAdapter(context) {
                    pickImages()
                }
                it.adapter = mediaSelectorAdapter
                mediaSelectorAdapter?.setMaxCount(MAX_MEDIA_COUNT)
                mediaSelectorAdapter?.setItems(mediaItemList)
            }
        } else {
            activity.mRvMedia.let {
                it.isNestedScrollingEnabled = false
                it.layoutManager = GridLayoutManager(context, 4)
                mediaDisplayAdapter = GridMediaDisplayAdapter()
                it.adapter = mediaDisplayAdapter
                mediaDisplayAdapter?.addData(mediaItemList)
            }
        }
    }

    private fun setEditStatus() {
        activity.mTitleBar.setMenuText(if (isEdit) "保存" else "修改")
        // Name, type and certification are locked when authStatus is 1; account and password are
        // editable only for secrecy tasks; the two dates follow isEdit alone.
        activity.mEtPublicNumberName.isEnabled = if (specialTaskEdit.offiaccount.authStatus == 1) false else isEdit
        activity.mEtPublicNumberAccount.isEnabled = if (!specialTaskEdit.isSecrecy) false else isEdit
        activity.mEtPublicNumberPassword.isEnabled = if (!specialTaskEdit.isSecrecy) false else isEdit
        activity.mTvPublicNumberType.isEnabled = if (specialTaskEdit.offiaccount.authStatus == 1) false else isEdit
        activity.mTvPublicNumberCertification.isEnabled = if (specialTaskEdit.offiaccount.authStatus == 1) false else isEdit
        activity.mTvPublicNumberRegisterTime.isEnabled = isEdit
        activity.mTvPublicNumberLoginTime.isEnabled = isEdit

        if (isEdit) {
            activity.mEtPublicNumberName.hint = activity.getString(R.string.biz_office_text_special_task_public_number_name_hint)
            activity.mEtPublicNumberAccount.hint = activity.getString(R.string.biz_office_text_special_task_public_number_account_hint)
            activity.mEtPublicNumberPassword.hint = activity.getString(R.string.biz_office_text_special_task_public_number_password_hint)
            activity.mTvPublicNumberRegisterTime.hint = activity.getString(R.string.biz_office_text_special_task_public_number_register_time_hint)
            activity.mTvPublicNumberLoginTime.hint = activity.getString(R.string.biz_office_text_special_task_public_number_login_time_hint)

            // The arrow needs explicit bounds because setCompoundDrawablesRelative, unlike the
            // WithIntrinsicBounds variant, draws with the bounds already set on the drawable.
            val arrowDrawable = ContextCompat.getDrawable(activity, R.drawable.biz_ic_arrow_right_gray)
            arrowDrawable?.setBounds(0,
                0,
                arrowDrawable.intrinsicWidth,
                arrowDrawable.intrinsicHeight)
            activity.mTvPublicNumberType.setCompoundDrawablesRelative(null, null, arrowDrawable, null)
            activity.mTvPublicNumberCertification.setCompoundDrawablesRelative(null, null, arrowDrawable, null)
        } else {
            activity.mEtPublicNumberName.hint = ""
            activity.mEtPublicNumberAccount.hint = ""
            activity.mEtPublicNumberPassword.hint = ""
            activity.mTvPublicNumberRegisterTime.hint = ""
            activity.mTvPublicNumberLoginTime.hint = ""

            activity.mTvPublicNumberType.setCompoundDrawablesRelative(null, null, null, null)
            activity.mTvPublicNumberCertification.setCompoundDrawablesRelative(null, null, null, null)
        }
    }

    private fun showOptionsDialog(list: List<Options>, view: TextView) {
        if (optionsDialog == null) {
            optionsDialog = OptionsBottomDialog(activity)
        }
        // The callback casts the option's values to Int and writes it to the model field chosen by
        // comparing view with the activity's views; findViewById returns the same view instance
        // each time, so the comparison picks the field that was tapped.
        optionsDialog?.setData(list) { _, position ->
            list[position].apply {
                view.text = title

                if (view == activity.mTvPublicNumberType) {
                    specialTaskEdit.offiaccount.offiaccountServiceTypeInfo = values as Int
                } else if (view == activity.mTvPublicNumberCertification) {
                    specialTaskEdit.offiaccount.offiaccountVerifyTypeInfo = values as Int
                }
            }
        }
        optionsDialog?.show()
    }

    private fun showTimeDialog(view: TextView) {
        // The picker shows year, month and day only and caps the range at the current moment; the
        // chosen date is shown with DATE_FORMAT but stored with date2String's default format, the
        // string that initData and this method later read back.
        val optionPicker = TimePickerBuilder(activity) { date, _ ->
            view.text = DateUtils.date2String(date, DateUtils.DATE_FORMAT)
            if (view == activity.mTvPublicNumberRegisterTime) {
                specialTaskEdit.offiaccount.offiaccountRegisterTime = DateUtils.date2String(date)
            } else if (view == activity.mTvPublicNumberLoginTime) {
                specialTaskEdit.offiaccount.offiaccountLoginTime = DateUtils.date2String(date)
            }
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel("年",
                "月",
                "日",
                "",
                "",
                "")
            .setContentTextSize(18)
            .setRangDate(null, Calendar.getInstance())
            .setCancelColor(ContextCompat.getColor(activity, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            .build()

        // The picker opens on today unless the matching model field holds a time, whose parseTime
        // result is passed to Date as milliseconds.
        val calendar = Calendar.getInstance()
        if (view == activity.mTvPublicNumberRegisterTime && !DateUtils.isEmpty(specialTaskEdit.offiaccount.offiaccountRegisterTime)) {
            calendar.time = Date(DateUtils.parseTime(specialTaskEdit.offiaccount.offiaccountRegisterTime))
        } else if (view == activity.mTvPublicNumberLoginTime && !DateUtils.isEmpty(specialTaskEdit.offiaccount.offiaccountLoginTime)) {
            calendar.time = Date(DateUtils.parseTime(specialTaskEdit.offiaccount.offiaccountLoginTime))
        }
        optionPicker.setDate(calendar)

        optionPicker.show()
    }

    private fun maskText(editText: EditText) {
        // Shows dots in place of characters while the text itself stays unchanged, so saveInfo
        // still reads the real value.
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    private fun showText(editText: EditText) {
        // Shows the text plainly; this transformation only replaces carriage returns, so it acts
        // as the unmasked state.
        editText.transformationMethod = HideReturnsTransformationMethod.getInstance()
    }

    private fun saveInfo() {
        // Text fields are read and trimmed only here; type, certification and dates were already
        // written to the model by their pickers.
        specialTaskEdit.offiaccount.offiaccountName = activity.mEtPublicNumberName.text.toString().trim()
        specialTaskEdit.offiaccount.offiaccount = activity.mEtPublicNumberAccount.text.toString().trim()
        specialTaskEdit.offiaccount.offiaccountPassword = activity.mEtPublicNumberPassword.text.toString().trim()
        
        // The selector grid's current items go along as the image list; with the QR image locked
        // (authStatus 1) the read-only grid's items are sent unchanged.
        mediaSelectorAdapter?.let {
            presenter.updateSpecialTaskEvent(specialTaskEdit, it.items as List<SimpleMediaItem>)
        } ?: presenter.updateSpecialTaskEvent(specialTaskEdit, mediaDisplayAdapter?.data as List<SimpleMediaItem>)
    }
}

// Views of the hosting activity's layout, looked up on each access
private val Activity.mTitleBar: TitleBar get() = findViewById(R.id.mTitleBar)
/**
 * Its selected state doubles as the shown or masked flag for the account field.
 */
private val Activity.mIbPublicNumberAccountVisibility: AppCompatImageButton get() = findViewById(R.id.mIbPublicNumberAccountVisibility)
private val Activity.mIbPublicNumberPasswordVisibility: AppCompatImageButton get() = findViewById(R.id.mIbPublicNumberPasswordVisibility)
private val Activity.mTvStatus: AppCompatTextView get() = findViewById(R.id.mTvStatus)
private val Activity.mTvPublicNumberType: AppCompatTextView get() = findViewById(R.id.mTvPublicNumberType)
private val Activity.mTvPublicNumberCertification: AppCompatTextView get() = findViewById(R.id.mTvPublicNumberCertification)
private val Activity.mTvPublicNumberRegisterTime: AppCompatTextView get() = findViewById(R.id.mTvPublicNumberRegisterTime)
private val Activity.mTvPublicNumberLoginTime: AppCompatTextView get() = findViewById(R.id.mTvPublicNumberLoginTime)
private val Activity.mTvPublicNumberAuthorizationStatus: AppCompatTextView get() = findViewById(R.id.mTvPublicNumberAuthorizationStatus)
private val Activity.mEtPublicNumberName: AppCompatEditText get() = findViewById(R.id.mEtPublicNumberName)
private val Activity.mEtPublicNumberAccount: AppCompatEditText get() = findViewById(R.id.mEtPublicNumberAccount)
private val Activity.mEtPublicNumberPassword: AppCompatEditText get() = findViewById(R.id.mEtPublicNumberPassword)
/**
 * Gets a fresh layout manager and adapter on every setMediaData call.
 */
private val Activity.mRvMedia: RecyclerView get() = findViewById(R.id.mRvMedia)
