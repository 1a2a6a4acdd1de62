/*
 * Collects the details needed to turn a customer clue into a business opportunity, then submits
 * them. The `type` value from the launching intent decides which fields appear. Type 1 hides the
 * company and contact groups. Type 2 fills them from the clue and later registers an account. Type
 * 3 lets the user pick an existing company, which checkBelongName then checks. The title bar menu
 * runs checkInfo, which validates the form and fills the parameter maps, then uploadFile, then
 * submitConversion. Type 2 goes through submitRegisterAccount, handleRegisterResult and createTask
 * before conversionOpportunity. Picker screens report back through onActivityResult by request
 * code. A successful conversion posts ClueConvertedEvent and finishes.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.business.citydistrict.CitySelectorLauncher
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict
import com.dalvedor.android.biz.business.customer.company.CustomerSelectorLauncher
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.AppDirectories
import com.dalvedor.android.biz.common.AppSettings
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.AppUtils
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.FileUtils
import com.dalvedor.android.biz.common.utils.SerializableUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.api.event.ClueConvertedEvent
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo
import com.dalvedor.android.biz.customer.clue.details.conversion.model.OpportunityFile
import com.dalvedor.android.biz.customer.clue.details.conversion.recording.CustomerClueConversionOpportunityRelatedRecording
import com.dalvedor.android.biz.customer.clue.details.conversion.recording.CustomerClueConversionOpportunityRelatedRecordingActivity
import com.dalvedor.android.biz.customer.clue.details.conversion.recording.CustomerClueConversionOpportunityRelatedRecordingAdapter
import com.dalvedor.android.biz.customer.clue.details.conversion.requirement.CustomerClueConversionOpportunityRequirementActivity
import com.dalvedor.android.biz.customer.clue.details.conversion.visit.CustomerClueConversionOpportunityRelatedVisit
import com.dalvedor.android.biz.customer.clue.details.conversion.visit.CustomerClueConversionOpportunityRelatedVisitActivity
import com.dalvedor.android.biz.customer.clue.details.conversion.visit.CustomerClueConversionOpportunityRelatedVisitAdapter
import com.dalvedor.android.biz.customer.api.router.CustomerTaskCalendarLauncher
import com.dalvedor.android.router.Launcher
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.customer.opportunity.details.BusinessOpportunityDetailsActivity
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.model.Cities
import com.dalvedor.android.biz.office.api.model.RegisterAccount
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.interf.IGridMedia
import com.dalvedor.android.biz.widget.media.gridmedia.impl.SimpleMediaItem
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.hjq.toast.ToastUtils
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashSet
import java.util.UUID
import top.zibin.luban.Luban

class CustomerClueConversionOpportunityActivity : BizActivity() {

    /**
     * These three adapters share the single mRvExecuteType list; onExecuteTypeChanged swaps which
     * one is attached, but each keeps its own data after a switch.
     */
    private lateinit var relatedVisitAdapter: CustomerClueConversionOpportunityRelatedVisitAdapter
    private lateinit var relatedRecordingAdapter: CustomerClueConversionOpportunityRelatedRecordingAdapter
    private lateinit var gridMediaSelector: GridMediaSelectorAdapter


    /**
     * Read from EXTRA_TYPE, defaulting to 1. handleClueData handles 1, 2 and 3; any other value
     * leaves every group visible, and checkInfo then skips the type 2 contact checks.
     */
    private var type: Int = 0
    /**
     * Cast from the intent in initData. checkBelongName changes its baseInfo.pkObject and company
     * when the user picks a company, and both conversion and navigation read pkObject afterwards.
     */
    private lateinit var clueInfo: CustomerClueBaseInfo
    /**
     * Set either by loadCityDistrict or by the city picker. checkInfo requires it for type 2,
     * which is the only path where submitRegisterAccount and createTask dereference it with !!.
     */
    private var cityDistrict: CityDistrict? = null
    /**
     * Stays 0 until a category is chosen, and checkInfo rejects 0. The dialog builds its selection
     * marks by comparing each label's value with this field.
     */
    var opportunityType: Int = 0
    /**
     * Holds the last response from submitRegisterAccount. handleRegisterResult reads it, and so do
     * bindRegisteredAccount, createTask and navigateAfterConversion for type 2.
     */
    private var registerAccount: RegisterAccount? = null

    /**
     * -1 means no choice yet, and checkInfo refuses it. For 0, 1 and 2, checkInfo also requires
     * the matching recording list, visit list or image grid to be non-empty.
     */
    var executeType = -1//回访类型（0:通话记录 1:到访门店 2:上传图片）
    private var nextExecuteTime: String = ""
    /**
     * The raw text returned by the requirement screen. It is passed back into that screen on every
     * launch, shown as-is, and must be non-empty to submit.
     */
    private var intentServices = ""
    /**
     * Absolute paths of the compressed copies made in pictureCompress. It is created lazily on the
     * first image, and conversionOpportunity deletes these files once the server answers.
     */
    private var imageCacheSet: MutableSet<String>? = null


    /**
     * Request body for the register call, filled only for type 2 in checkInfo.
     * handleRegisterResult changes Step to 2 before a resubmit.
     */
    private val conversionParams = mutableMapOf<String, Any>()//注册参数
    /**
     * Request body for conversionOpportunity. checkInfo fills it, uploadFile adds opportunityFiles
     * after a successful upload, and for type 2 createTask overwrites registerClueID and pkCompany
     * before conversion.
     */
    private val registerParams = mutableMapOf<String, Any>()//转换参数


    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue_conversion_opportunity

    /**
     * Adapters are built here because initEvent attaches listeners to them. The grid selector's
     * callback opens the image picker whenever the user taps its add slot.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        relatedVisitAdapter = CustomerClueConversionOpportunityRelatedVisitAdapter(true)
        relatedRecordingAdapter = CustomerClueConversionOpportunityRelatedRecordingAdapter(true)
        gridMediaSelector =
            GridMediaSelectorAdapter(mContext) {
                openMediaSelector()
            }
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkInfo()
        }
        findViewById<AppCompatTextView>(R.id.mTvCity).setOnClickListener {
            CitySelectorLauncher.of(this)
                .setCancelable(true)
                .startSelectorForResult(REQUEST_CODE_SELECT_CITY)
        }
        findViewById<AppCompatTextView>(R.id.mTvBusinessOpportunityType).setOnClickListener {
            showOpportunityTypeDialog()
        }

        findViewById<AppCompatTextView>(R.id.mTvExecuteType).setOnClickListener {
            showExecuteTypeDialog()
        }

        // Removing a row only edits the adapter data. checkInfo reads that same data, so deleting
        // the last recording while executeType is 0 blocks submission.
        relatedRecordingAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mIvDelete) {
                relatedRecordingAdapter.removeAt(position)
            }
        })

        relatedVisitAdapter.setOnItemChildClickListener(OnItemChildClickListener { _, view, position ->
            if (view.id == R.id.mIvDelete) {
                relatedVisitAdapter.removeAt(position)
            }
        })

        // The current intentServices text goes into the intent, and the result comes back under
        // REQUEST_CODE_SELECT_QUOTE_BUSINESS.
        findViewById<AppCompatTextView>(R.id.mTvCustomerRequirement).setOnClickListener {
            startActivityForResult(
                CustomerClueConversionOpportunityRequirementActivity.Companion.createIntent(mContext, intentServices),
                REQUEST_CODE_SELECT_QUOTE_BUSINESS
            )
        }


        findViewById<AppCompatTextView>(R.id.mTvNextExecuteTime).setOnClickListener {
            showNextExecuteTimeDialog()
        }

        // isFastClick drops rapid repeat taps so the calendar is not opened twice. If navigation
        // returns null, the safe call means nothing opens.
        findViewById<AppCompatTextView>(R.id.mTvEstimatedSigningTime).setOnClickListener {
            if (ClickUtils.isFastClick()) return@setOnClickListener
            val calendar = Calendar.getInstance()
            Launcher.navigation(CustomerTaskCalendarLauncher::class.java)
                ?.startActivityForResult(this, 20, calendar, REQUEST_CODE_SELECT_DATE)
        }
    }

    override fun initData() {
        type = intent.getIntExtra(EXTRA_TYPE, 1)
        // Must run before handleClueData, which reads clueInfo right away. A missing or mismatched
        // extra makes this cast throw.
        clueInfo = intent.getSerializableExtra(EXTRA_CUSTOMER_CLUE) as CustomerClueBaseInfo
        handleClueData()
    }


    @SuppressLint("CheckResult")
    private fun openMediaSelector() {
        // Camera is checked before storage, and only a toast is shown when either is missing; no
        // permission request is made here.
        when {
            checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED -> {
                showToast("请开启相机权限")
            }
            checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED -> {
                showToast("请开启存储权限")
            }
            else -> {
                // The picker limit is what is left of MAX_MEDIA_COUNT. For example, 3 images
                // already in the grid allow up to 6 more.
                MatisseHelper.start(this, MAX_MEDIA_COUNT - gridMediaSelector.items.size, REQUEST_CODE_SELECT_EXECUTE_CONTENT_CHOOSE_IMAGE)
            }
        }
    }

    private fun handleClueData() {
        // Shows the clue as "[city-district]company", built from the three baseInfo fields.
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText(
            String.format(
                "[%s-%s]%s",
                clueInfo.baseInfo.city,
                clueInfo.baseInfo.district,
                clueInfo.baseInfo.company
            )
        )

        when (type) {
            // Type 1 needs none of the company or contact inputs, so their groups are hidden and
            // checkInfo does not validate them.
            1 -> {
                findViewById<Group>(R.id.mGroupCompany).visibility = View.GONE
                findViewById<Group>(R.id.mGroupCity).visibility = View.GONE
                findViewById<Group>(R.id.mGroupCellphone).visibility = View.GONE
                findViewById<Group>(R.id.mGroupUserName).visibility = View.GONE
                findViewById<Group>(R.id.mGroupQQ).visibility = View.GONE
            }
            // Type 2 pre-fills the editable fields from the clue. The city comes asynchronously
            // through loadCityDistrict, so mTvCity may stay empty until the lookup finishes or the
            // user picks one.
            2 -> {
                findViewById<AppCompatEditText>(R.id.mEtCompany).setText(clueInfo.baseInfo.company)
                loadCityDistrict()
                findViewById<AppCompatEditText>(R.id.mEtCellphone).setText(clueInfo.baseInfo.cellphone)
                findViewById<AppCompatEditText>(R.id.mEtUserName).setText(clueInfo.baseInfo.customerName)
            }
            // Type 3 turns the company field into a non-focusable picker with a right arrow. Its
            // result goes through checkBelongName before the name is accepted.
            3 -> {
                findViewById<AppCompatEditText>(R.id.mEtCompany).isFocusable = false
                findViewById<AppCompatEditText>(R.id.mEtCompany).hint = "请选择公司"
                val rightDrawable = ContextCompat
                    .getDrawable(mContext, R.drawable.biz_ic_arrow_right_gray)
                rightDrawable?.setBounds(0, 0, rightDrawable.intrinsicWidth, rightDrawable.intrinsicHeight)
                findViewById<AppCompatEditText>(R.id.mEtCompany).setCompoundDrawables(null, null, rightDrawable, null)
                findViewById<AppCompatEditText>(R.id.mEtCompany).setOnClickListener {
                    CustomerSelectorLauncher.forActivity(this)
                        .startForResult(REQUEST_CODE_SELECT_COMPANY)
                }

                findViewById<Group>(R.id.mGroupCity).visibility = View.GONE
                findViewById<Group>(R.id.mGroupCellphone).visibility = View.GONE
                findViewById<Group>(R.id.mGroupUserName).visibility = View.GONE
                findViewById<Group>(R.id.mGroupQQ).visibility = View.GONE
            }
        }
        // Defaults the next execute time to now, so the DateUtils.isEmpty check in checkInfo
        // passes unless the value is changed.
        nextExecuteTime = DateUtils.getCurTimeString()
        findViewById<AppCompatTextView>(R.id.mTvNextExecuteTime).text =
            DateUtils.formatTime(nextExecuteTime, DateUtils.FORMAT_YMD_HM)
        findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
            DateUtils.formatTime(nextExecuteTime, DateUtils.FORMAT_MD_HM)
    }

    @SuppressLint("CheckResult")
    private fun loadCityDistrict() {
        // The lookup runs only when both pkCity and pkDistrict are non-empty and differ from the
        // fixed GUID literal; otherwise cityDistrict stays null until the user picks a city.
        if (!TextUtils.isEmpty(clueInfo.baseInfo.pkCity) && clueInfo.baseInfo.pkCity != "00000000-0000-0000-0000-000000000000") {
            if (!TextUtils.isEmpty(clueInfo.baseInfo.pkDistrict) && clueInfo.baseInfo.pkDistrict != "00000000-0000-0000-0000-000000000000") {
                // Scans every Cities row from the local database on the io thread, matching pkCity
                // by its string form. The first match is emitted; no match signals an ApiException
                // instead.
                Observable.create<Cities> {
                    val citiesList = DaoManager.getInstance().daoSession.citiesDao.queryBuilder().list()

                    var citiesT: Cities? = null
                    for (cities in citiesList) {
                        if (cities.pkCity.toString() == clueInfo.baseInfo.pkCity) {
                            citiesT = cities
                            break
                        }
                    }
                    if (null != citiesT) {
                        it.onNext(citiesT)
                    } else {
                        it.onError(ApiException("查询数据失败"))
                    }
                    it.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : RespHandler<Cities>() {
                        // The district is built from the clue's own name and key rather than read
                        // from the database; only the city comes from the lookup.
                        override fun onSuccess(cities: Cities) {
                            val district = District()
                            district.district = clueInfo.baseInfo.district
                            district.pkDistrict = clueInfo.baseInfo.pkDistrict
                            cityDistrict = CityDistrict(cities, district)
                            findViewById<AppCompatTextView>(R.id.mTvCity).text =
                                String.format("%s  %s", cityDistrict!!.city.city, cityDistrict!!.district?.district ?: "")
                        }
                    })

            }
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a missing result intent is ignored for every request code.
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                REQUEST_CODE_SELECT_COMPANY -> {
                    // Only the first selected customer is used, and it becomes the company only if
                    // checkBelongName's server check returns 1.
                    val customer = CustomerSelectorLauncher.parseResultCustomers(data)[0]
                    checkBelongName(customer.pkCompany, customer.company)
                }
                REQUEST_CODE_SELECT_CITY -> {
                    cityDistrict = CitySelectorLauncher.getSelectedDistrict(data)
                    findViewById<AppCompatTextView>(R.id.mTvCity).text =
                        String.format("%s  %s", cityDistrict!!.city.city, cityDistrict!!.district?.district ?: "")
                }
                REQUEST_CODE_SELECT_QUOTE_BUSINESS -> {
                    intentServices = data.getStringExtra("extraIntentServices") ?: ""
                    findViewById<AppCompatTextView>(R.id.mTvCustomerRequirement).text = intentServices
                }
                REQUEST_CODE_SELECT_EXECUTE_CONTENT_VISIT -> {
                    val item = SerializableUtils.cast<CustomerClueConversionOpportunityRelatedVisit>(
                        data.getSerializableExtra("extraSelectedResult")
                    )
                    // The visit list is cleared before adding, so it holds at most the one visit
                    // returned.
                    relatedVisitAdapter.data.clear()
                    relatedVisitAdapter.addData(item)
                }
                REQUEST_CODE_SELECT_EXECUTE_CONTENT_RECORDING -> {
                    val recordings = SerializableUtils.cast<List<CustomerClueConversionOpportunityRelatedRecording>>(
                        data.getSerializableExtra("extraSelectedResult")
                    )
                    // Recordings are appended and deduplicated by oaCallRecordID. For example,
                    // with 5 already listed and 5 and 7 returned, only 7 is added.
                    for (recording in recordings) {
                        // 跳过已关联的录音
                        if (relatedRecordingAdapter.data.none { it.oaCallRecordID == recording.oaCallRecordID }) {
                            relatedRecordingAdapter.addData(recording)
                        }
                    }
                }
                REQUEST_CODE_SELECT_EXECUTE_CONTENT_CHOOSE_IMAGE -> {
                    val mediaList = MatisseHelper.obtainPaths(data)
                    // An empty or null selection stops here, so nothing is compressed.
                    if (mediaList.isNullOrEmpty()) return
                    pictureCompress(mediaList)
                }
                REQUEST_CODE_SELECT_DATE -> {
                    // Falls back to 0L if the extra is absent. The formatted text set below is
                    // exactly what checkInfo later sends as estimateDealTime.
                    val selectedDate = data.getLongExtra("extraSelectedDate", 0L)
                    Calendar.getInstance().timeInMillis = selectedDate
                    findViewById<AppCompatTextView>(R.id.mTvEstimatedSigningTime).text =
                        DateUtils.millis2String(selectedDate, DateUtils.FORMAT_YMD_HM)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun checkBelongName(pkCompany: String, company: String) {
        CustomerClueApiService.getInstance(mContext)
            .checkClueBelong(clueInfo.baseInfo.clueID, pkCompany)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                override fun onStart() {
                    showLoading()
                }

                override fun onSuccess(data: Int) {
                    dismissLoading()
                    // Only 1 links the company. pkObject set here later becomes
                    // registerParams["pkCompany"] and the details page target for every type but 2.
                    if (data == 1) {
                        clueInfo.baseInfo.pkObject = pkCompany
                        clueInfo.baseInfo.company = company
                        findViewById<AppCompatEditText>(R.id.mEtCompany).setText(company)
                    } else {
                        showToast("线索和注册公司负责人不一致，无法关联")
                    }
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }
            })
    }

    /**
     * 压缩所选图片，压缩后的缓存文件在转换成功后删除
     */
    @SuppressLint("CheckResult")
    private fun pictureCompress(mediaList: List<String>) {
        // Compressed copies go into the app images directory, never over the originals;
        // imageCacheSet records them for later deletion.
        val targetDir = AppDirectories.getImagesDir()
        Flowable.just(mediaList)
            .observeOn(Schedulers.io())
            .map { list ->
                val medias = mutableListOf<IGridMedia>()
                for (path in list) {
                    // Runs synchronously on the io thread. Luban's ignoreBy(500) leaves files
                    // under 500 KB uncompressed, and a path that yields no output file is dropped
                    // without notice.
                    val fileList = Luban.with(BizApplication.context).load(path).ignoreBy(500).setTargetDir(targetDir).get()
                    if (!fileList.isNullOrEmpty()) {
                        medias.add(SimpleMediaItem(fileList[0].absolutePath))
                        if (imageCacheSet == null) {
                            imageCacheSet = LinkedHashSet()
                        }
                        imageCacheSet?.add(fileList[0].absolutePath)
                    }
                }
                medias
            }
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .doOnError {
                ToastUtils.show("压缩图片出错")
            }
            .subscribe({ medias ->
                gridMediaSelector.addItems(medias)
            }, { })
    }

    private fun showOpportunityTypeDialog() {
        // Marks the entry whose Int value equals the current opportunityType, so the dialog opens
        // with the current choice selected.
        val classifyList = OpportunityLabels.INSTANCE.getClassifyList()
        classifyList.forEach {
            it.isSelect = (it.values as Int) == opportunityType
        }

        OptionsBottomDialog(mContext).apply {

            setData(classifyList, OpportunityTypeSelectHandler(classifyList, this@CustomerClueConversionOpportunityActivity))
        }.show()
    }

    private fun showExecuteTypeDialog() {
        // Same selection-marking pattern as the category dialog, comparing each value against
        // executeType.
        val contactTypeList = OpportunityLabels.INSTANCE.getContactTypeList()
        contactTypeList.forEach {
            it.isSelect = (it.values as Int) == executeType
        }
        OptionsBottomDialog(mContext).apply {
            setData(contactTypeList, ExecuteTypeSelectHandler(contactTypeList, this@CustomerClueConversionOpportunityActivity))
        }.show()
    }

    /**
     * 切换回访类型，显示视图等
     */
    fun onExecuteTypeChanged() {
        val recyclerView = findViewById<RecyclerView>(R.id.mRvExecuteType)
        when (executeType) {
            0 -> {//通话记录
                // The same LayoutParams object stays on the view across switches, so list modes
                // reset to zero margins that the grid mode may have set.
                val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.adapter = relatedRecordingAdapter
            }
            1 -> {//到访门店
                val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(0, 0, 0, 0)
                recyclerView.layoutManager = LinearLayoutManager(mContext)
                recyclerView.adapter = relatedVisitAdapter
            }
            else -> {//上传图片
                // The image grid uses 16dp side and top margins and four columns.
                val margin16 = DensityUtils.dpToPx(mContext, 16f)
                val layoutParams = recyclerView.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.setMargins(margin16, margin16, margin16, 0)
                recyclerView.layoutManager = GridLayoutManager(mContext, 4)
                recyclerView.adapter = gridMediaSelector
            }
        }

        when (executeType) {
            0 -> {//通话记录
                startActivityForResult(
                    CustomerClueConversionOpportunityRelatedRecordingActivity.createIntent(mContext, clueInfo.baseInfo.clueID), REQUEST_CODE_SELECT_EXECUTE_CONTENT_RECORDING
                )
            }
            1 -> {//到访门店
                startActivityForResult(
                    CustomerClueConversionOpportunityRelatedVisitActivity.createIntent(mContext, clueInfo.baseInfo.clueID), REQUEST_CODE_SELECT_EXECUTE_CONTENT_VISIT
                )
            }
        }
    }


    private fun showNextExecuteTimeDialog() {
        // The picker shows year, month, day, hour and minute, with no seconds. Its range starts
        // now with no upper bound, so past times cannot be picked.
        val timePickerView = TimePickerBuilder(mContext) { date: Date, _: View -> onDateSelected(date) }
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setLabel("", "月", "日", "", "", "").setContentTextSize(18)
            .setRangDate(Calendar.getInstance(), null)
            .setCancelColor(ContextCompat.getColor(mContext, R.color.color_base_text3))
            .setSubmitColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
            .build()
        val calendar = Calendar.getInstance()
        val timeString = DateUtils.getCurTimeString()
        // Opens on the stored time, or on now if none is stored.
        calendar.time = DateUtils.parseDate(if (!DateUtils.isEmpty(nextExecuteTime)) nextExecuteTime else timeString)
        timePickerView.setDate(calendar)
        timePickerView.show()
    }

    private fun onDateSelected(date: Date) {
        // Stored in the default format for the request, then shown in two shorter formats: full
        // date-time, and month-day for the reminder.
        nextExecuteTime = DateUtils.date2String(date)
        findViewById<AppCompatTextView>(R.id.mTvNextExecuteTime).text =
            DateUtils.date2String(date, DateUtils.FORMAT_YMD_HM)
        findViewById<AppCompatTextView>(R.id.mTvRemindTime).text =
            DateUtils.date2String(date, DateUtils.FORMAT_MD_HM)
    }

    /**
     * Checks fields in order and stops at the first failure with a toast. For type 2,
     * conversionParams is filled before the shared checks, so a later failure leaves those entries
     * set until the next attempt.
     */
    private fun checkInfo() {
        var registerClueID = 0
        if (type == 2) {
            val company = findViewById<AppCompatEditText>(R.id.mEtCompany).text.toString().trim()
            // The name is trimmed before the length test, so "ab" or "  abc" padded to length only
            // by spaces is rejected.
            if (TextUtils.isEmpty(company) || company.length < 3) {
                showToast("公司名字不能为空或者太短")
                return
            }
            if (null == cityDistrict) {
                showToast("请选择城市")
                return
            }
            val cellphone = findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
            if (TextUtils.isEmpty(cellphone)) {
                showToast("请填写手机号码")
                return
            }
            if (!SerializableUtils.isMobileNumber(cellphone)) {
                showToast("手机号填写不正确")
                return
            }

            val userName = findViewById<AppCompatEditText>(R.id.mEtUserName).text.toString().trim()
            if (TextUtils.isEmpty(userName)) {
                showToast("请填写联系人姓名")
                return
            }

            val userInfo = UserCache.getUser(mContext)

            // Uses the first comma-separated entry of the user's workPhone. For example, "111,222"
            // gives "111".
            val invitePhone = userInfo.workPhone.split(",")[0]
            conversionParams["Cellphone"] = cellphone
            // The password is the first 8 characters of a random UUID string, which are all hex
            // digits before the first dash.
            conversionParams["Password"] = UUID.randomUUID().toString().substring(0, 8)
            conversionParams["UserName"] = userName
            conversionParams["QQ"] = findViewById<AppCompatEditText>(R.id.mEtQQ).text.toString().trim()
            conversionParams["PKCity"] = cityDistrict!!.city.pkCity.toString()
            conversionParams["PKDistrict"] = cityDistrict!!.district?.pkDistrict ?: ""
            conversionParams["Company"] = company
            conversionParams["Mac"] = AppSettings.INSTANCE.getMacAddress()
            conversionParams["AppID"] = "8"
            conversionParams["InvitorCellphone"] = invitePhone
            // Step 1 marks the first register attempt; handleRegisterResult raises it to 2 when
            // the user confirms after result 2.
            conversionParams["Step"] = 1
            conversionParams["Version"] = AppUtils.getVersionName(mContext)

        }

        // An empty field counts as 0, and so does a typed 0; both are rejected as a missing store
        // count.
        val storeCount = if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.mEtStoreCount).text.toString())) {
            findViewById<AppCompatEditText>(R.id.mEtStoreCount).text.toString().toInt()
        } else 0
        if (storeCount == 0) {
            showToast("请填写门店数量")
            return
        }
        val userCount = if (!TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.mEtUserCount).text.toString())) {
            findViewById<AppCompatEditText>(R.id.mEtUserCount).text.toString().toInt()
        } else 0
        if (userCount == 0) {
            showToast("请填写员工数量")
            return
        }
        if (opportunityType == 0) {
            showToast("请选择商机分类")
            return
        }
        if (executeType == -1) {
            showToast("请选择回访类型")
            return
        }
        if (executeType == 0) {
            if (relatedRecordingAdapter.data.isEmpty()) {
                showToast("请关联通话录音")
                return
            }
        }
        if (executeType == 1) {
            if (relatedVisitAdapter.data.isEmpty()) {
                showToast("请关联到访门店")
                return
            }
        }

        if (executeType == 2) {
            if (gridMediaSelector.items.isEmpty()) {
                showToast("请选择回访类型图片")
                return
            }
        }
        val visitContent = findViewById<AppCompatEditText>(R.id.mEtExecuteContent).text.toString().trim()
        if (TextUtils.isEmpty(visitContent)) {
            showToast("请填写回访内容")
            return
        }

        if (TextUtils.isEmpty(intentServices)) {
            showToast("请选择客户需求")
            return
        }

        if (DateUtils.isEmpty(nextExecuteTime)) {
            showToast("请选择下次执行时间")
            return
        }
        val nextExecuteContent = findViewById<AppCompatEditText>(R.id.mEtNextExecuteContent).text.toString().trim()
        if (TextUtils.isEmpty(nextExecuteContent)) {
            showToast("请填写下次回访内容")
            return
        }
        // The reminder switch maps to 1 when on and 0 when off.
        val remindType = if (findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) 1 else 0

        // Both ID lists are collected from their adapters whatever executeType is, so rows linked
        // under an earlier type are still sent.
        val opportunityCallRecords = mutableListOf<Int>()
        relatedRecordingAdapter.data.forEach {
            opportunityCallRecords.add(it.oaCallRecordID)
        }
        val opportunityStoreVisits = mutableListOf<Any>()
        relatedVisitAdapter.data.forEach {
            opportunityStoreVisits.add(it.pkRealCompanyStoreVisit)
        }

        registerParams["clueID"] = clueInfo.baseInfo.clueID
        registerParams["type"] = type
        // Starts at 0 for every type; only createTask replaces it, on the type 2 path.
        registerParams["registerClueID"] = registerClueID
        // A null pkObject is sent as an empty string.
        registerParams["pkCompany"] = clueInfo.baseInfo.pkObject ?: ""
        registerParams["departmentCount"] = storeCount
        registerParams["userCount"] = userCount
        registerParams["opportunityType"] = opportunityType
        registerParams["executeType"] = executeType
        registerParams["executeContent"] = visitContent
        registerParams["quoteType"] = 3
        registerParams["standardQuoteBusiness"] = registerClueID
        registerParams["intentServices"] = intentServices
        registerParams["nextExecuteTime"] = nextExecuteTime
        registerParams["remindType"] = remindType
        registerParams["nextExecuteContent"] = nextExecuteContent
        registerParams["opportunityCallRecords"] = opportunityCallRecords
        registerParams["opportunityStoreVisits"] = opportunityStoreVisits
        // An empty or non-numeric amount is sent as 0.
        registerParams["estimateAmount"] = findViewById<AppCompatEditText>(R.id.mEtEstimatedSalesAmount).text.toString().toIntOrNull() ?: 0
        // Sends the displayed text, which is empty if no date was ever picked.
        registerParams["estimateDealTime"] = findViewById<AppCompatTextView>(R.id.mTvEstimatedSigningTime).text.toString()
        uploadFile()
    }

    /**
     * Only paths not starting with "http" are uploaded. When there are none, the conversion is
     * submitted without any opportunityFiles entry. The loading dialog is shown here and closed
     * later by the submit chain or the failure branch.
     */
    private fun uploadFile() {
        val selectData = gridMediaSelector.items
        val paths = mutableListOf<String>()

        selectData.forEach {
            val path = it.path
            if (!path.startsWith("http")) {
                paths.add(path)
            }
        }
        showLoading("提交中...")
        if (selectData.isNotEmpty() && paths.isNotEmpty()) {
            FileUploader.getInstance().upload(paths, object : UploadCallback {

                override fun onStart() {
                    this@CustomerClueConversionOpportunityActivity.updateLoading("上传文件：0 / ${paths.size}")
                }

                override fun onProgress(current: Int, total: Int) {
                    this@CustomerClueConversionOpportunityActivity.updateLoading("上传文件：$current / $total")
                }

                override fun onSuccess(data: MutableList<FastDFS>) {
                    val files = mutableListOf<OpportunityFile>()
                    data.forEach {
                        val path = it.path
                        // Each returned FastDFS path becomes an OpportunityFile with 1 as its
                        // first argument, and the list replaces any earlier opportunityFiles
                        // value.
                        files.add(OpportunityFile(1, path))
                    }
                    registerParams["opportunityFiles"] = files
                    submitConversion()
                }

                override fun onFailure(ex: Exception) {
                    dismissLoading()
                    showToast("上传图片失败：${ex.message}")
                }
            })
        } else {
            submitConversion()
        }

    }

    /**
     * Called only after uploads finish or are skipped, so registerParams is complete by this
     * point.
     */
    private fun submitConversion() {
        // 类型 2 需先注册账号再转换商机
        if (type == 2) {
            submitRegisterAccount()
        } else {
            conversionOpportunity()
        }
    }

    @SuppressLint("CheckResult")
    private fun conversionOpportunity() {
        // The map step runs on the io thread only when a response is emitted, so a successful
        // reply deletes the cached compressed images before onSuccess. An error skips this step.
        CustomerClueApiService.getInstance(mContext).conversionOpportunity(registerParams)
            .map{
                imageCacheSet?.forEach {path->
                    FileUtils.deleteFile(path)
                }
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                override fun onStart() {
                    showLoading()
                }

                // The returned Int is the new opportunity's ID, which navigateAfterConversion
                // passes to the details screen.
                override fun onSuccess(data: Int) {
                    dismissLoading()
                    showToast("转换成功")
                    navigateAfterConversion(data)
                }

                // Any failure opens a non-cancelable dialog whose only button resends the same
                // registerParams.
                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    handleConversionOpportunityFailure()
                }
            })
    }

    /**
     * Opens the opportunity details only when a company key is available. The ClueConvertedEvent
     * is raised and the activity finishes either way.
     */
    private fun navigateAfterConversion(id: Int) {
        when (type) {
            2 -> {
                // Type 2 opens the details screen with the registered account's pkCompany. If
                // registerAccount is null, navigation is skipped.
                registerAccount?.let {
                    startActivity(
                        BusinessOpportunityDetailsActivity.createIntent(
                            mContext, id, it.pkCompany
                        )
                    )

                }
            }
            else -> {
                // Other types use pkObject, either taken from the clue or set by checkBelongName
                // for type 3.
                val pkCompany = clueInfo.baseInfo.pkObject
                if (!TextUtils.isEmpty(pkCompany)) {
                    startActivity(
                        BusinessOpportunityDetailsActivity.createIntent(
                            mContext,
                            id, pkCompany!!
                        )
                    )
                }
            }
        }
        EventBusUtils.post(ClueConvertedEvent())
        finish()
    }

    /**
     * Not cancelable, so the only way out is to retry the conversion.
     */
    private fun handleConversionOpportunityFailure() {
        AlertDialog.Builder(mContext)
            .setMessage("转换商机失败，请重新尝试")
            .setCancelable(false)
            .setPositiveButton("重试") { _, _ ->
                conversionOpportunity()
            }
            .show()
    }

    /**
     * 查询手机号注册状态，未注册时注册账号
     */
    @SuppressLint("CheckResult")
    private fun submitRegisterAccount() {
        // Uses the BASE_API_URL client. The subdomain is the first dot-separated label of the
        // city's domain, so "a.b.c" gives "a".
        val client = CustomerClueApiService.getInstance(mContext, DalvedorClient.BASE_API_URL)
        val domain = cityDistrict!!.city.domain
        val subDomain = domain.split(".")[0]
        // Relies on checkInfo having filled conversionParams; a missing Cellphone entry would make
        // this cast fail.
        val cellphone = conversionParams["Cellphone"] as String

        client.getCellphoneRegisteredStatus(subDomain, cellphone)
            .flatMap<RegisterAccount> {
                // An already registered phone short-circuits to a RegisterAccount with result 3
                // and empty strings, which handleRegisterResult turns into the unbind toast.
                // Otherwise the register call receives conversionParams.
                if (it.registeredStatus) {
                    Observable.just(RegisterAccount(3, "", "", ""))
                } else {
                    CustomerClueApiService.getInstance(mContext, DalvedorClient.BASE_API_URL)
                        .register(conversionParams)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<RegisterAccount>() {
                override fun onStart() {
                    showLoading("注册中...")
                }

                override fun onSuccess(data: RegisterAccount) {
                    // Stored before handling so that bindRegisteredAccount, createTask and
                    // navigation can read its pkUser and pkCompany.
                    registerAccount = data
                    dismissLoading()
                    handleRegisterResult()

                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    showToast(e.message)
                }

            })
    }

    private fun handleRegisterResult() {
        val registerAccount = registerAccount ?: return
        // Result 1 proceeds to binding and task creation. Result 2 asks for confirmation and
        // resubmits with Step 2. Result 3 and any other value stop with a toast.
        when (registerAccount.result) {
            1 -> {
                showToast("注册成功!")
                bindRegisteredAccount()
                createTask()
            }
            2 -> {
                val message = String.format(
                    "当前的QQ号已被添加到%s,联系系统管理员启用手机云房即可使用QQ邮箱登录,确认继续注册?",
                    registerAccount.message
                )
                AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ ->
                        conversionParams["Step"] = 2
                        submitRegisterAccount()
                    }
                    .show()
            }
            3 -> {
                showToast("手机号已经注册,请先解绑")
            }
            else -> {
                showToast("注册失败!请稍后尝试")
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun bindRegisteredAccount() {
        // The second argument sent is read from mEtUserName.
        val companyName = findViewById<AppCompatEditText>(R.id.mEtUserName).text.toString().trim()
        val cellphone = findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
        // The result is discarded and the call is not awaited, so it runs alongside createTask.
        CustomerClueApiService.getInstance(mContext)
            .sendSmsRegisterFromFxr(registerAccount!!.pkUser, cellphone, companyName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this@CustomerClueConversionOpportunityActivity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Any>() {
                override fun onSuccess(data: Any) {
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun createTask() {
        val params = mutableMapOf<String, Any?>()

        params["pkCity"] = cityDistrict!!.city.pkCity.toString()
        params["pkDistrict"] = cityDistrict!!.district?.pkDistrict ?: ""
        params["pkCompany"] = registerAccount!!.pkCompany
        params["company"] = findViewById<AppCompatEditText>(R.id.mEtCompany).text.toString().trim()
        params["pkUser"] = registerAccount!!.pkUser
        params["customerName"] = findViewById<AppCompatEditText>(R.id.mEtUserName).text.toString().trim()
        params["cellphone"] = findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
        params["isAddTask"] = true
        params["todoTime"] = nextExecuteTime
        params["description"] = findViewById<AppCompatEditText>(R.id.mEtNextExecuteContent).text.toString().trim()
        params["remindType"] = if (findViewById<SwitchCompat>(R.id.mSwitchRemind).isChecked) 1 else 0

        CustomerClueApiService.getInstance(mContext)
            .addRegisterClue(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this@CustomerClueConversionOpportunityActivity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<Int>() {
                override fun onStart() {
                    showLoading("创建任务...")
                }

                // The returned ID becomes registerClueID, and the registered account's pkCompany
                // replaces the clue's, before the conversion is submitted.
                override fun onSuccess(data: Int) {
                    dismissLoading()
                    showToast("创建任务成功")
                    registerParams["registerClueID"] = data
                    registerParams["pkCompany"] = registerAccount!!.pkCompany
                    conversionOpportunity()
                }

                override fun onFailure(e: ApiException) {
                    dismissLoading()
                    handleCreateTaskFailure()
                }
            })

    }

    /**
     * Retrying reruns only createTask; registration is not repeated.
     */
    private fun handleCreateTaskFailure() {
        AlertDialog.Builder(mContext)
            .setMessage("创建任务失败，请重新尝试")
            .setCancelable(false)
            .setPositiveButton("重试") { _, _ ->
                createTask()
            }
            .show()
    }

    companion object {

        /**
         * Intent keys read back in initData.
         */
        private const val EXTRA_TYPE = "extraType"
        private const val EXTRA_CUSTOMER_CLUE = "extraCustomerClue"

        /**
         * Each picker screen has its own code so onActivityResult can route its result.
         */
        private const val REQUEST_CODE_SELECT_COMPANY = 16
        private const val REQUEST_CODE_SELECT_CITY = 17
        private const val REQUEST_CODE_SELECT_QUOTE_BUSINESS = 18
        private const val REQUEST_CODE_SELECT_EXECUTE_CONTENT_VISIT = 19
        private const val REQUEST_CODE_SELECT_EXECUTE_CONTENT_RECORDING = 20
        private const val REQUEST_CODE_SELECT_EXECUTE_CONTENT_CHOOSE_IMAGE = 21
        private const val REQUEST_CODE_SELECT_DATE = 22
        /**
         * Upper limit on the number of images in the grid selector.
         */
        private const val MAX_MEDIA_COUNT = 9


        /**
         * Builds the launch intent. type should be 1, 2 or 3, and clueInfo is stored as a
         * Serializable extra that initData casts back.
         */
        fun createIntent(context: Context, type: Int, clueInfo: CustomerClueBaseInfo): Intent {
            val intent = android.content.Intent(context, CustomerClueConversionOpportunityActivity::class.java)
            intent.putExtra(EXTRA_TYPE, type)
            intent.putExtra(EXTRA_CUSTOMER_CLUE, clueInfo)
            return intent
        }
    }


}
