/*
 * Edits a business card handed in through the launching intent and saves it to the server.
 * initData copies the card into the views. Each field is then edited on a separate screen whose
 * result comes back through onActivityResult and is written into the shared businessCard object.
 * The company list is fetched once on first use and cached for later picks. On save, checkInfo
 * validates the fields, uploads a newly picked QR image if there is one, then calls
 * updateBusinessCardData, which updates the server and the cached user, posts an event and closes
 * the screen.
 */
package com.dalvedor.android.biz.mine.card.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.GlideUtils
import com.dalvedor.android.biz.mine.R
import com.dalvedor.android.biz.mine.address.activity.CompanyAddressActivity
import com.dalvedor.android.biz.mine.address.api.CompanyAddressApiService
import com.dalvedor.android.biz.mine.address.model.CompanyAddress
import com.dalvedor.android.biz.mine.card.api.BusinessCardApiService
import com.dalvedor.android.biz.mine.card.event.UpdateBusinessCardEvent
import com.dalvedor.android.biz.mine.card.model.BusinessCard
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.select.page.OptionsLauncher
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * @des 名片编辑
 */
class BusinessCardEditActivity : BizActivity() {


    /**
     * Set in initData and changed in place by every result handler. The final state is the request
     * body sent on save, so the views and this object must be kept in step.
     */
    private lateinit var businessCard: BusinessCard

    /**
     * Empty means the list has not been fetched yet, so a tap on the company row triggers a fetch.
     * If the server returns no companies, every tap fetches again.
     */
    private val dalvedorCompanyList: MutableList<Options> = ArrayList()
    /**
     * Empty means no new QR image was picked. checkInfo uses this to choose between
     * upload-then-save and a plain save.
     */
    private var newQRCodeLocalPhotoPath: String = ""

    override val layoutId: Int
        get() = R.layout.biz_mine_activity_business_card_edit

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initEvent() {
        // The request code goes both into the intent and into startActivityForResult, so one
        // shared edit screen can serve several fields and onActivityResult can tell which field
        // the result belongs to.
        findViewById<AppCompatTextView>(R.id.mTvExternalTitle).setOnClickListener {
            //对外头衔
            startActivityForResult(
                BusinessInformationEditActivity.createIntent(
                    mContext,
                    REQUEST_CODE_EXTERNAL_TITLE,
                    businessCard.title
                ),
                REQUEST_CODE_EXTERNAL_TITLE
            )
        }
        findViewById<AppCompatTextView>(R.id.mTvQQ).setOnClickListener {
            //QQ
            startActivityForResult(
                BusinessInformationEditActivity.createIntent(
                    mContext,
                    REQUEST_CODE_QQ,
                    businessCard.qq
                ), REQUEST_CODE_QQ
            )
        }
        // On the first tap the list is loaded, and fetchDalvedorCompanyList opens the picker
        // itself on success. Later taps open the picker straight from the cache.
        findViewById<AppCompatTextView>(R.id.mTvCompany).setOnClickListener {
            //公司
            if (dalvedorCompanyList.isEmpty()) {
                fetchDalvedorCompanyList()
            } else {
                selectDalvedorCompany()
            }
        }
        findViewById<AppCompatTextView>(R.id.mTvOfficeLocation).setOnClickListener {
            //办公地点
            startActivityForResult(
                CompanyAddressActivity.createIntent(
                    mContext,
                    true
                ),
                REQUEST_CODE_CHOOSE_OFFICE_COMPANY
            )
        }
        findViewById<AppCompatImageView>(R.id.mIvQRCode).setOnClickListener {
            MatisseHelper.start(this, 1, REQUEST_CODE_CHOOSE_IMAGE)
        }
        findViewById<AppCompatButton>(R.id.mBtnSave).setOnClickListener {
            checkInfo()
        }
    }

    override fun initData() {
        // The cast throws if the extra is missing, so the activity must be started with the intent
        // from createIntent.
        businessCard = intent.getSerializableExtra(EXTRA_BUSINESS_CARD) as BusinessCard
        findViewById<AppCompatTextView>(R.id.mTvExternalTitle).text = businessCard.title
        findViewById<AppCompatTextView>(R.id.mTvQQ).text = businessCard.qq
        findViewById<AppCompatTextView>(R.id.mTvCompany).text = businessCard.companyName
        findViewById<AppCompatTextView>(R.id.mTvOfficeLocation).text = businessCard.companyAddress
        findViewById<AppCompatEditText>(R.id.mEtQRCodeTitle).setText(businessCard.weixinQRCodeTitle)
        // A remote image is loaded only when a URL exists. Otherwise the layout's own image stays
        // in place.
        if (!TextUtils.isEmpty(businessCard.weixinQRCodeUrl)) {
            GlideUtils.loadImageWithPlaceholderAndError(
                mContext, findViewById(R.id.mIvQRCode),
                GlideUtils.resolveUrl(businessCard.weixinQRCodeUrl), R.drawable.biz_ic_default_image,
                R.drawable.biz_ic_default_image
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, are ignored, and the card keeps its previous
        // values.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_EXTERNAL_TITLE -> {
                    // A missing extra becomes an empty string. For the title, that empty value
                    // will later stop checkInfo at its first check.
                    val saveTitle =
                        data.getStringExtra("extraSaveResult") ?: ""
                    findViewById<AppCompatTextView>(R.id.mTvExternalTitle).text = saveTitle
                    businessCard.title = saveTitle
                }
                REQUEST_CODE_QQ -> {
                    val qq =
                        data.getStringExtra("extraSaveResult") ?: ""
                    findViewById<AppCompatTextView>(R.id.mTvQQ).text = qq
                    businessCard.qq = qq
                }
                REQUEST_CODE_CHOOSE_IMAGE -> {
                    val imagePaths = MatisseHelper.obtainPaths(data)
                    // A null or empty path list is ignored. Only the first path is kept, and here
                    // it is only previewed; the upload waits until save.
                    if (imagePaths?.isNotEmpty() == true) {
                        newQRCodeLocalPhotoPath = imagePaths[0]
                        GlideUtils.loadImage(
                            mContext,
                            findViewById(R.id.mIvQRCode),
                            imagePaths[0]
                        )
                    }
                }
                REQUEST_CODE_CHOOSE_COMPANY -> {
                    // The first selected option wins. If none is selected, the card and the view
                    // are left unchanged.
                    for (optItem in OptionsLauncher.getSelectedResult(data)) {
                        if (optItem.isSelect) {
                            val companyName = optItem.title
                            businessCard.companyName = companyName
                            // The option values were built from dalvedorCompanyID, so they are cast
                            // back to Int. Any other type would throw.
                            businessCard.companyNameID = optItem.values as Int
                            findViewById<AppCompatTextView>(R.id.mTvCompany).text = optItem.title
                            break
                        }
                    }
                }
                REQUEST_CODE_CHOOSE_OFFICE_COMPANY -> {
                    //办公地点
                    val companyAddress =
                        data.getSerializableExtra("extraCompanySelectedResult") as CompanyAddress
                    businessCard.companyAddress = companyAddress.address
                    businessCard.companyAddressID = companyAddress.dalvedorCompanyID
                    findViewById<AppCompatTextView>(R.id.mTvOfficeLocation).text =
                        companyAddress.address
                }
            }
        }
    }

    private fun fetchDalvedorCompanyList() {
        // The request runs on the IO scheduler and reports on the main thread. It is disposed when
        // the activity is destroyed, so callbacks cannot touch views afterwards.
        CompanyAddressApiService.getInstance(mContext)
            .getDalvedorCompanyList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CompanyAddress>>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: List<CompanyAddress>) {
                    dismissLoading()
                    // Each company becomes an option whose value is its ID. It starts selected
                    // when that ID equals the card's current companyNameID. The list is appended
                    // to, not cleared, which holds because this method runs only while the list is
                    // empty.
                    for (c in data) {
                        dalvedorCompanyList.add(
                            Options(
                                c.dalvedorCompanyName,
                                c.dalvedorCompanyID,
                                c.dalvedorCompanyID == businessCard.companyNameID
                            )
                        )
                    }
                    selectDalvedorCompany()
                }

                // The cache stays empty, so the next tap on the company row retries the fetch.
                override fun onFailure(e: ApiException) {
                    showToast(e.message)
                    dismissLoading()
                }
            })
    }

    /**
     * 设置公司
     */
    private fun selectDalvedorCompany() {
        // Fresh options are built on every call, with the selection worked out again against the
        // card's current companyNameID. For example, if the cache was filled while the card held
        // ID 3 and the user later picked ID 5, the picker now marks 5, not the stale flag on 3.
        OptionsLauncher.from(this)
            .setTitle("设置所在公司")
            .setOptions(dalvedorCompanyList.map { Options(it.title, it.values, it.values == businessCard.companyNameID) }.toMutableList())
            .startForResult(REQUEST_CODE_CHOOSE_COMPANY)
    }

    private fun checkInfo() {
        // The QR title is copied into the card before validation so the fourth check sees what the
        // user typed. The checks run in order, and only the first failing one shows a toast.
        var saveTitle = findViewById<AppCompatEditText>(R.id.mEtQRCodeTitle).text.toString().trim()
        businessCard.weixinQRCodeTitle = saveTitle
        when {
            TextUtils.isEmpty(businessCard.title) -> showToast("请输入对外头衔")
            TextUtils.isEmpty(businessCard.companyName) -> showToast("请选择所在公司")
            TextUtils.isEmpty(businessCard.companyAddress) -> showToast("请选择办公地点")
            TextUtils.isEmpty(businessCard.weixinQRCodeTitle) -> showToast("请输入二维码描述")
            else -> {
                // The loading dialog shown here stays up through both the upload and the save.
                // Each later step only changes its text or dismisses it.
                showLoading()
                if (!TextUtils.isEmpty(newQRCodeLocalPhotoPath)) {
                    uploadQRCodePhoto()
                } else {
                    updateBusinessCardData()
                }
            }
        }
    }

    private fun uploadQRCodePhoto() {
        val imagePaths = ArrayList<String>()
        imagePaths.add(newQRCodeLocalPhotoPath)
        FileUploader.getInstance().upload(imagePaths, object : UploadCallback {
            override fun onStart() {
                updateLoading("上传二维码图片...")
            }

            override fun onSuccess(fastDFSList: List<FastDFS>) {
                // Only the first uploaded file's path is used. It must be written into the card
                // before updateBusinessCardData, because that call sends the card.
                businessCard.weixinQRCodeUrl = fastDFSList[0].path
                updateBusinessCardData()
            }

            override fun onProgress(progress: Int, total: Int) {

            }

            // The save is skipped, so the card keeps its old QR URL and the user can tap save
            // again.
            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：${e.message}")
            }
        })
    }

    private fun updateBusinessCardData() {
        BusinessCardApiService.getInstance(mContext)
            .updateBusinessCard(businessCard)
            .map {
                val user = UserCache.getUser(mContext)
                user.dalvedorCompanyID = businessCard.companyNameID
                user.companyName = businessCard.companyName
                user.companyAddress = businessCard.companyAddress
                UserCache.update(mContext, user)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onStart() {
                    updateLoading("保存中...")
                }

                override fun onSuccess(data: Any) {
                    dismissLoading()
                    showToast("保存成功")
                    // The event lets other screens refresh their card data before this one
                    // finishes.
                    EventBusUtils.post(UpdateBusinessCardEvent())
                    finish()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    companion object {
        /**
         * The request codes must differ from one another, because onActivityResult routes results
         * by code alone. The title and QQ codes are public, while the others are used only inside
         * this class.
         */
        private const val EXTRA_BUSINESS_CARD = "extraBusinessCard"
        const val REQUEST_CODE_EXTERNAL_TITLE = 0x11
        const val REQUEST_CODE_QQ = 0x12
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0x13
        private const val REQUEST_CODE_CHOOSE_COMPANY = 0x14
        private const val REQUEST_CODE_CHOOSE_OFFICE_COMPANY = 0x15

        /**
         * This is the builder for the extra that initData requires. Starting the activity any
         * other way makes its cast fail.
         */
        fun createIntent(context: Context, businessCard: BusinessCard): Intent {
            return Intent(context, BusinessCardEditActivity::class.java).apply {
                putExtra(EXTRA_BUSINESS_CARD, businessCard)
            }
        }
    }
}
