/*
 * Runs one store visit form from opening to saving. initData builds the shared StoreVisitDetails
 * model from the launch bundle (an existing visit, a relate source, a visit plan, a clue, or a
 * blank visit), and setContentData renders it into the views. checkInfo copies the edited fields
 * back into the same model and validates them. It then either uploads photos through upLoadImage
 * or submits directly through addOrUpdateRealCompanyStoreVisit, whose success handler posts
 * refresh events, may open follow-up screens, and finishes. Other screens report back through the
 * EventBus onEvent handlers and through onActivityResult, and each of these changes
 * storeVisitDetails in place. Listeners set in initEvent read the lateinit storeVisitDetails,
 * which every branch of initData assigns.
 */
package com.dalvedor.android.biz.today.storevisit.visit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.frontback.AppFrontBackEvent
import com.dalvedor.android.biz.common.uploadfile.FileUploader
import com.dalvedor.android.biz.common.uploadfile.listener.UploadCallback
import com.dalvedor.android.biz.common.uploadfile.model.FastDFS
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.common.utils.DensityUtils
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HtmlUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.customer.api.event.CompanyListRefreshEvent
import com.dalvedor.android.biz.customer.api.event.CustomerArchivesCreateEvent
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit
import com.dalvedor.android.biz.customer.api.model.RecordingFile
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesCreateLauncher
import com.dalvedor.android.biz.customer.api.router.CompanyArchivesDetailsLauncher
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesCreateLauncher
import com.dalvedor.android.biz.customer.api.router.PersonalArchivesDetailsLauncher
import com.dalvedor.android.biz.customer.api.router.RecordingFileLauncher
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordDetailsLauncher
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordListLauncher
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.event.VisitSavedEvent
import com.dalvedor.android.biz.greendao.SoftWaresDao
import com.dalvedor.android.biz.model.SoftWares
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.api.event.HomeRefreshEvent
import com.dalvedor.android.biz.today.api.event.StoreVisitRefreshEvent
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import com.dalvedor.android.biz.today.renewalbonus.create.activity.RenewalBonusCreateActivity
import com.dalvedor.android.biz.today.renewalbonus.create.module.KeyPersonContact
import com.dalvedor.android.biz.today.renewalbonus.create.module.RenewalBonusCreate
import com.dalvedor.android.biz.today.storevisit.companyrelate.event.UpdateStoreVisitArchivesMergeEvent
import com.dalvedor.android.biz.today.storevisit.companyrelate.event.UpdateStoreVisitRelateRegisterCompanyEvent
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.RegisterCompanyRelateActivity
import com.dalvedor.android.biz.today.storevisit.api.StoreVisitApiService
import com.dalvedor.android.biz.today.storevisit.software.activity.StoreSoftwareActivity
import com.dalvedor.android.biz.today.storevisit.software.event.StoreSoftwareEvent
import com.dalvedor.android.biz.today.storevisit.software.model.StoreSoftWare
import com.dalvedor.android.biz.today.storevisit.teamdistrict.TeamDistrictActivity
import com.dalvedor.android.biz.today.storevisit.teamdistrict.TeamDistrictEvent
import com.dalvedor.android.biz.today.storevisit.trackingmatch.CompanyTrackingMatchActivity
import com.dalvedor.android.biz.today.storevisit.visit.adapter.JoinCompanyAdapter
import com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord.StoreVisitRecordAdapter
import com.dalvedor.android.biz.today.storevisit.visit.adapter.TrainingRecordingAdapter
import com.dalvedor.android.biz.today.storevisit.visit.event.VisitImageDeleteEvent
import com.dalvedor.android.biz.today.storevisit.visit.event.VisitImageTypeEvent
import com.dalvedor.android.biz.today.storevisit.visit.helper.StoreLocationUpdater
import com.dalvedor.android.biz.today.storevisit.visit.model.JoinCompany
import com.dalvedor.android.biz.today.storevisit.visitrelate.StoreVisitRelateActivity
import com.dalvedor.android.biz.today.storevisit.visitrelate.StoreVisitRelateEvent
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanSignIn
import com.dalvedor.android.biz.widget.crop.ImageCropper
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.CompanyDetailsLauncher
import com.dalvedor.android.router.Launcher
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.JsonIOException
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding3.widget.textChanges
import com.trello.rxlifecycle3.android.ActivityEvent
import com.zhihu.matisse.internal.utils.MediaStoreCompat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.biz_today_activity_store_visit.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

class StoreVisitActivity : BizActivity() {
    private lateinit var trainingRecordingAdapter: TrainingRecordingAdapter
    private lateinit var joinCompanyAdapter: JoinCompanyAdapter
    private lateinit var storeVisitRecordAdapter: StoreVisitRecordAdapter
    private lateinit var storeVisitDetails: StoreVisitDetails

    /**
     * True for every path that starts a visit rather than editing one: blank, relate type 19,
     * visit plan and clue. It decides whether a store photo is required, whether the store photo
     * can be deleted, whether swipe-back is enabled, whether leaving asks for confirmation,
     * whether counts appear as hints, and whether the reposition check applies.
     */
    private var isNewVisit: Boolean = false
    /**
     * Set only by initVisitMapView, so the AppFrontBackEvent handler initializes the map at most
     * once. Only the edit path calls initVisitMapView directly.
     */
    private var isInitMapView: Boolean = false

    /**
     * Read from UserCache in initData and written into the model in checkInfo just before
     * validation.
     */
    private var dalvedorUserID: Int = 0
    /**
     * While true, losing focus on the company name skips the server existence check. It comes from
     * the launch extra or is set by StoreVisitRelateEvent.
     */
    private var isRelate: Boolean = false
    /**
     * One instance is shared by both image views. onActivityResult reads its currentPhotoPath for
     * capture results, and onDestroy drops it.
     */
    private var mediaStoreCompat: MediaStoreCompat? = null
    /**
     * Holds the type of the image view that last launched the camera, received through
     * VisitImageTypeEvent. onActivityResult uses it to route capture and crop results to the right
     * view.
     */
    private var imageTypeSelected: Int = 0
    private var visitPlanSignIn: VisitPlanSignIn? = null
    private var clueStoreVisit: ClueStoreVisit? = null
    /**
     * Passed to the map's setLatlng on every render; a relate event resets it to false.
     */
    private var repositionEnable = false
    /**
     * Counts taps in isNeedReposition when a retry threshold is given, and resets to 0 once the
     * dialog is shown.
     */
    private var positionRetryClickCount = 0
    /**
     * Taken from the extras only on the relate type 19 path and cleared by a relate event.
     * checkInfo copies it into pkUser, so it is empty on every other path.
     */
    private var adminPkUser = ""
    /**
     * Options whose values are the Int businessWay codes. setContentData marks the option that
     * matches the model as selected.
     */
    private val joinSituationList = StoreLocationUpdater.getJoinSituationList()
    /**
     * Holds only the join-company text subscription, so it can be cleared before the code calls
     * setText and re-created afterwards without starting a search.
     */
    private val compositeDisposableJoinCompany = CompositeDisposable()
    /**
     * The description as plain text when the form was rendered. After saving it is compared with
     * the submitted description to decide whether to open tracking match.
     */
    private var visitLog = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_store_visit

    /**
     * Wires the three lists and the two photo slots, then registers for EventBus. onDestroy
     * unregisters.
     */
    override fun initView(savedInstanceState: Bundle?, view: View?) {
        mRvTrainingRecording.run {
            // A Flexbox row starting at the left edge lays out the recording chips side by side.
            layoutManager = FlexboxLayoutManager(mContext).apply {
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            isNestedScrollingEnabled = false
            trainingRecordingAdapter = TrainingRecordingAdapter().also {
                adapter = it
            }
        }
        mRvStoreVisitRecord.run {
            layoutManager = LinearLayoutManager(mContext)
            isNestedScrollingEnabled = false
            storeVisitRecordAdapter = StoreVisitRecordAdapter().also {
                adapter = it
            }
        }
        mRvJoinCompany.run {
            layoutManager = LinearLayoutManager(mContext)
            joinCompanyAdapter = JoinCompanyAdapter().also {
                adapter = it
            }
        }

        // Both photo slots share one MediaStoreCompat but get different type codes. VisitImageView
        // crops only the card type before compressing.
        mediaStoreCompat = MediaStoreCompat(this)
        mVisitStoreImage.initParams(IMAGE_TYPE_STORE, "门店照片", mediaStoreCompat)
        mVisitCardImage.initParams(IMAGE_TYPE_CARD, "名片照片", mediaStoreCompat)

        EventBusUtils.register(this)
    }

    override fun initEvent() {
        // Focus is cleared from the four inputs only while scrollY is at most 200. For example,
        // scrollY 150 clears focus, while 250 returns early and changes nothing.
        mScrollView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (mScrollView.scrollY > 200) {
                return@setOnScrollChangeListener
            }
            if (mEtDescription.isFocusable) {
                mEtDescription.clearFocus()
            }
            if (mEtJoinCompany.isFocusable) {
                mEtJoinCompany.clearFocus()
            }
            if (mEtEmployeesNumber.isFocusable) {
                mEtEmployeesNumber.clearFocus()
            }
            if (mEtComputerNumber.isFocusable) {
                mEtComputerNumber.clearFocus()
            }
        }
        mTitleBar.setOnBackClickListener { onBackPressed() }
        // Saving from the menu marks the save as not leaving the store, so the success toast shows
        // the save message rather than the leave message.
        mTitleBar.setOnMenuClickListener {
            storeVisitDetails.isLeaveStoreOperation = 0
            checkInfo()
        }
        mTvRelate.setOnClickListener {
            // For a new visit without coordinates, the first two taps only show the locating
            // toast; the third tap also shows the relocate dialog and resets the counter.
            if (isNeedReposition(3)) {
                return@setOnClickListener
            }
            val companyName = mEtCompanyName.text.toString().trim()
            startActivity(StoreVisitRelateActivity.createIntent(mContext, storeVisitDetails, companyName))
        }
        mTvArchives.setOnClickListener {
            // With an archive, customerType 1 opens company details and 2 opens personal details,
            // and any other value does nothing. Without one, a dialog offers both create screens
            // keyed by pkRealCompany.
            if (storeVisitDetails.customerArchiveID > 0) {
                if (storeVisitDetails.customerType == 1) {
                    if (Launcher.check()) {
                        Launcher.navigation(CompanyArchivesDetailsLauncher::class.java)
                                .startActivity(mContext, storeVisitDetails.customerArchiveID)
                    }
                } else if (storeVisitDetails.customerType == 2){
                    if (Launcher.check()) {
                        Launcher.navigation(PersonalArchivesDetailsLauncher::class.java)
                                .startActivity(mContext, storeVisitDetails.customerArchiveID)
                    }
                }
            } else {
                AlertDialog.Builder(mContext)
                        .setTitle("创建档案")
                        .setMessage("暂无档案，立即创建（只要有营业执照，都需要创建公司档案）")
                        .setNegativeButton("创建公司档案") { _, _ ->
                            if (Launcher.check()) {
                                Launcher.navigation(CompanyArchivesCreateLauncher::class.java)
                                        .startActivity(mContext, storeVisitDetails.pkRealCompany)
                            }
                        }
                        .setPositiveButton("创建个人档案") { _, _ ->
                            if (Launcher.check()) {
                                Launcher.navigation(PersonalArchivesCreateLauncher::class.java)
                                        .startActivity(mContext, storeVisitDetails.pkRealCompany)
                            }
                        }
                        .show()
            }
        }
        mCbMainStore.setOnClickListener {
            if (mCbMainStore.isChecked) {
                checkMainStore()
            }
        }
        mTvDistrictName.setOnClickListener {
            startActivity(TeamDistrictActivity.createIntent(mContext, storeVisitDetails.pkDistrict))
        }
        mTvRegisterCompany.setOnClickListener {
            // In the three tested cases (no related company, an empty key, or the fixed zero key)
            // the relate flow runs instead of opening company details.
            if (storeVisitDetails.relatedCompany == null
                    || TextUtils.isEmpty(storeVisitDetails.relatedCompany!!.pkCompany)
                    || storeVisitDetails.relatedCompany!!.pkCompany == "00000000-0000-0000-0000-000000000000"
            ) {
                addRegisterCompanyRelate()
                return@setOnClickListener
            }
            if (Launcher.check()) {
                Launcher.navigation(CompanyDetailsLauncher::class.java)
                        .startActivity(mContext, storeVisitDetails.relatedCompany!!.pkCompany, storeVisitDetails.relatedCompany!!.company)
            }
        }
        mIbRegisterCompanyRelate.setOnClickListener {
            // Both branches open RegisterCompanyRelateActivity with the same arguments. The second
            // one builds the phone list inline, just as addRegisterCompanyRelate does.
            if (storeVisitDetails.relatedCompany == null
                    || TextUtils.isEmpty(storeVisitDetails.relatedCompany!!.pkCompany)
                    || storeVisitDetails.relatedCompany!!.pkCompany == "00000000-0000-0000-0000-000000000000"
            ) {
                addRegisterCompanyRelate()
                return@setOnClickListener
            }
            //联系人电话
            val telephones = StringBuilder()
            // Joins non-empty cellphones with ';' and then drops the trailing separator. For
            // example, "a", "", "b" gives "a;b;" and then "a;b".
            mStoreUsersLayout.data.forEach {
                if (!TextUtils.isEmpty(it.cellphone)) {
                    telephones.append(it.cellphone)
                            .append(";")
                }
            }
            if (telephones.isNotEmpty()) {
                telephones.deleteCharAt(telephones.length - 1)
            }
            if (telephones.isEmpty()) {
                showToast("请先保存联系人电话")
                return@setOnClickListener
            }
            startActivity(RegisterCompanyRelateActivity.createIntent(mContext, storeVisitDetails.pkCity, storeVisitDetails.pkRealCompanyStore, telephones.toString(), 17))
        }
        mTvTrainingRecording.setOnClickListener {
            if (Launcher.check()) {
                // The current recordings go out as JSON. The chosen files come back in
                // onActivityResult under REQUEST_CODE_SELECT_TRAINING_RECORDING.
                val trainingRecordings = JsonUtils.toJson3(trainingRecordingAdapter.data)
                Launcher.navigation(RecordingFileLauncher::class.java)
                        .startActivityForResult(this, storeVisitDetails.pkRealCompanyStoreVisit, storeVisitDetails.realCompanyName,
                                storeVisitDetails.pkRealCompanyStore, storeVisitDetails.createTime, trainingRecordings,
                                REQUEST_CODE_SELECT_TRAINING_RECORDING
                        )
            }
        }
        mTvJoinSituation.setOnClickListener { showJoinSituationDialog() }
        mIvJoinCompanyClose.setOnClickListener {
            mCvJoinCompany.visibility = View.GONE
        }
        mTvSoftware.setOnClickListener {
            startActivity(StoreSoftwareActivity.createIntent(mContext, storeVisitDetails.pkRealCompanyStore))
        }

        // Checks whether the company exists only when focus leaves the field and the form is not
        // in relate mode.
        mEtCompanyName.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !isRelate) {
                checkCompanyIsExisted()
            }
        }

        mEtAddress.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                // Focusing the address starts a location fix. The result arrives in the
                // setOnLocationChangeListener callback below.
                mVisitMapLayout.startLocation()
            }
        }

        trainingRecordingAdapter.setOnItemClickListener { _, _, position ->
            val trainingRecording = trainingRecordingAdapter.getItem(position) as StoreVisitDetails.TrainingRecording
            // Prefers the server URL and falls back to the local file. Only the tapped item is
            // flagged as playing, so at most one chip shows the playing state.
            val recordingUrl = if (!TextUtils.isEmpty(trainingRecording.recordingUrl)) {
                trainingRecording.recordingUrl
            } else {
                trainingRecording.absolutePath
            }
            if (!TextUtils.isEmpty(recordingUrl)) {
                mRecordingMedia.play(recordingUrl)
                for (t in trainingRecordingAdapter.data) {
                    t.isPlaying = false
                }
                trainingRecording.isPlaying = true
                trainingRecordingAdapter.notifyDataSetChanged()
            }
        }
        joinCompanyAdapter.setOnItemClickListener { _, _, position ->
            removeJoinCompanyTextChangeListener()
            val joinCompany = joinCompanyAdapter.getItem(position) as JoinCompany
            mEtJoinCompany.setText(joinCompany.company)
            mEtJoinCompany.setSelection(joinCompany.company.length)
            storeVisitDetails.joinedCompanyID = joinCompany.joinedCompanyID
            storeVisitDetails.joinedCompany = joinCompany.company
            mCvJoinCompany.visibility = View.GONE
            registerJoinCompanyTextChangeListener()
        }
        mSwitchStoreStatus.setOnCheckedChangeListener { _, isChecked ->
            setStoreStatus(isChecked)
        }
        // If the description starts with the previously selected tag, that tag is swapped for the
        // new one; otherwise the new tag is prepended. For example, "A note" with A→B gives "B
        // note", and "note" gives "Bnote".
        mViewStoreVisitLogTag.setOnTagClickListener { selectName, newName ->
            var description = mEtDescription.text.toString()
            description = description.trim()
            description = if (description.startsWith(selectName)) {
                description.replaceFirst(selectName, newName)
            } else {
                newName + description
            }
            mEtDescription.setText(description)
            mEtDescription.setSelection(description.length)
        }
        mViewStoreVisitTypeTag.setOnTagClickListener { selectVisitType ->
            storeVisitDetails.visitType = selectVisitType
        }
        // StoreLocationUpdater writes the fix into the model first. The district, address and
        // current-location label are then refreshed from the model rather than from the callback
        // arguments.
        mVisitMapLayout.setOnLocationChangeListener { latLng, district, street, streetNumber ->
            StoreLocationUpdater.updateLocation(storeVisitDetails, latLng, district, street, streetNumber)
            mTvDistrictName.text = storeVisitDetails.district
            mEtAddress.setText(storeVisitDetails.storeAddress)
            mTvCurrentLocation.text = resources.getString(R.string.biz_today_text_store_visit_current_location, storeVisitDetails.storeAddress)
        }
        // The clicked position is ignored. Details always open for the current visit's key.
        storeVisitRecordAdapter.setOnItemClickListener { _, _, _ ->
            if (Launcher.check()) {
                Launcher.navigation(StoreVisitRecordDetailsLauncher::class.java)
                        .startActivity(mContext, storeVisitDetails.pkRealCompanyStoreVisit)
            }
        }
        mTvVisitRecordMore.setOnClickListener{
            if(Launcher.check()){
                // Passes the full record list, not just the two shown, and does nothing when the
                // list is null.
                val visitRecords = storeVisitDetails.visitRecords
                if(visitRecords != null){
                    Launcher.navigation(StoreVisitRecordListLauncher::class.java).startActivity(mContext,visitRecords,storeVisitDetails.pkRealCompanyStore,storeVisitDetails.realCompanyName + storeVisitDetails.storeName)
                }
            }
        }
    }

    override fun initData() {
        // All launch extras arrive inside one bundle under EXTRA_BUNDLE, as put there by
        // createIntent. Without that bundle the form starts blank.
        val bundle = intent.getBundleExtra(EXTRA_BUNDLE)
        if (bundle != null) {
            createVisitDataByFromType(bundle)
        } else {
            createNewVisit()
        }
        // Swipe-back is enabled only when editing an existing visit.
        setSwipeBackEnable(!isNewVisit)
        dalvedorUserID = UserCache.getUserID(mContext)
        // Returns at once for new visits. Only an existing store has software to load.
        getUseSoftwareFromService()
    }

    private fun createVisitDataByFromType(bundle: Bundle) {
        val fromType = bundle.getInt(EXTRA_FROM_TYPE)
        val storeVisitDetails = bundle.getSerializable(EXTRA_STORE_VISIT_DETAILS) as StoreVisitDetails?
        isRelate = bundle.getBoolean(EXTRA_IS_RELATE, false)
        visitPlanSignIn = bundle.getSerializable(EXTRA_VISIT_PLAN_SIGN_IN) as VisitPlanSignIn?
        clueStoreVisit = bundle.getSerializable(EXTRA_CLUE_STORE_VISIT) as ClueStoreVisit?
        if (fromType == 19 && isRelate && storeVisitDetails != null) {
            adminPkUser = bundle.getString(EXTRA_ADMIN_PK_USER) ?: ""
            isNewVisit = true
            this.storeVisitDetails = StoreVisitDetails()
            StoreLocationUpdater.initStoreVisit(this.storeVisitDetails)
            matchRelateStoreInfo(18, storeVisitDetails)
            openCamera()
        } else if (fromType == 18 && storeVisitDetails != null) {
            //修改已有拜访
            this.storeVisitDetails = storeVisitDetails
            isNewVisit = false
            setContentData()
            mTitleBar.setTitleText("修改到访记录")
            initVisitMapView()
        } else if (fromType == 20 && visitPlanSignIn != null) {
            //从拜访计划发起
            isNewVisit = true
            this.storeVisitDetails = StoreVisitDetails()
            StoreLocationUpdater.fillFromVisitPlan(this.storeVisitDetails, visitPlanSignIn!!)
            setContentData()
            openCamera()
        }else if(fromType == 21 && clueStoreVisit != null){
            //从线索发起
            isNewVisit = true
            this.storeVisitDetails = StoreVisitDetails()
            StoreLocationUpdater.fillFromClue(this.storeVisitDetails,clueStoreVisit!!)
            setContentData()
            openCamera()
        } else {
            createNewVisit()
        }
    }

    private fun createNewVisit() {
        isNewVisit = true
        storeVisitDetails = StoreVisitDetails()
        // StoreLocationUpdater prepares the blank model before it is rendered, and the camera then
        // opens for the store photo.
        StoreLocationUpdater.initStoreVisit(storeVisitDetails)
        setContentData()
        openCamera()
    }

    /***
     * 初始化地图
     *
     */
    private fun initVisitMapView() {
        mVisitMapLayout.init()
        // Recording the init keeps AppFrontBackEvent from initializing the map a second time.
        isInitMapView = true
    }

    private fun openCamera() {
        // Always opens the store photo slot. That view checks the camera setup and permissions
        // itself.
        mVisitStoreImage.openCamera()
    }

    private fun setStoreStatus(checked: Boolean) {
        // Setting the switch calls the change listener again only if the state actually changes,
        // and that second call finds the switch already set, so there is no loop. true maps to
        // businessStatus 1 and false to 0.
        mSwitchStoreStatus.isChecked = checked
        if (checked) {
            storeVisitDetails.businessStatus = 1
            mTvStoreStatus.text = "正常营业"
        } else {
            storeVisitDetails.businessStatus = 0
            mTvStoreStatus.text = "门店消失"
        }
    }

    private fun showJoinSituationDialog() {
        val optionsDialog = OptionsBottomDialog(mContext)
        optionsDialog.setData(joinSituationList
        ) { _, position ->
            val options: Options = joinSituationList[position]
            setJoinSituation(options)
        }
        optionsDialog.show()
    }

    private fun setJoinSituation(options: Options) {
        mTvJoinSituation.text = options.title
        // The option value is cast to Int. Value 1 shows the join-company input filled from the
        // model without starting a search; any other value clears the join ID and name and hides
        // the input.
        storeVisitDetails.businessWay = options.values as Int
        if (storeVisitDetails.businessWay == 1) {
            removeJoinCompanyTextChangeListener()
            mEtJoinCompany.setText(storeVisitDetails.joinedCompany)
            mGroupJoinCompany.visibility = View.VISIBLE
            registerJoinCompanyTextChangeListener()
        } else {
            storeVisitDetails.joinedCompanyID = 0
            storeVisitDetails.joinedCompany = ""
            mGroupJoinCompany.visibility = View.GONE
        }
    }

    /***
     * 添加公司与门店维护关系
     *
     */
    private fun addRegisterCompanyRelate() {
        //联系人电话
        val telephones = StringBuilder()
        // Builds the same ';'-joined phone list as the click handler. With no phones it toasts and
        // does not open the relate screen.
        mStoreUsersLayout.data.forEach {
            if (!TextUtils.isEmpty(it.cellphone)) {
                telephones.append(it.cellphone)
                        .append(";")
            }
        }
        if (telephones.isNotEmpty()) {
            telephones.deleteCharAt(telephones.length - 1)
        }
        if (telephones.isEmpty()) {
            showToast("请先保存联系人电话")
            return
        }
        startActivity(RegisterCompanyRelateActivity.createIntent(mContext, storeVisitDetails.pkCity, storeVisitDetails.pkRealCompanyStore, telephones.toString(), 17))
    }

    /**
     * Renders the whole model into the views. It runs on load and again after every relate merge,
     * so each step sets its view directly rather than adding to what is there.
     */
    private fun setContentData() {

        //门店图片
        mVisitStoreImage.setImagePath(storeVisitDetails.storeImagePath, isNewVisit)
        //名片图片
        mVisitCardImage.setImagePath(storeVisitDetails.nameCardImagePath, true)

        mEtCompanyName.setText(storeVisitDetails.realCompanyName)
        setArchivesData()
        mEtStoreName.setText(storeVisitDetails.storeName)
        mTvDistrictName.text = storeVisitDetails.district
        mEtAddress.setText(storeVisitDetails.storeAddress)
        //联系人信息
        mStoreUsersLayout.setData(storeVisitDetails.realCompanyStoreUsers)
        if (isNewVisit) {
            // New visits collapse the register-company block to a zero size, default to open for
            // business, and hide the visit history.
            mClRegisterCompany.layoutParams = ConstraintLayout.LayoutParams(0, 0)
            storeVisitDetails.businessStatus = 1
            mClVisitRecord.visibility = View.GONE
        } else {
            mTvRegisterCompany.text = storeVisitDetails.relatedCompany?.company ?: ""
            // The new-user icon shows when the store install date, formatted to DATE_PATTERN,
            // equals today's date in the same pattern. An empty install time counts as not new.
            val newCompanyPeople = if (TextUtils.isEmpty(storeVisitDetails.storeInstallTime))
                false
            else
                DateUtils.formatDate(storeVisitDetails.storeInstallTime, DateUtils.DATE_PATTERN) == DateUtils.getCurrentTime(
                        DateUtils.DATE_PATTERN
                )
            val registerCompanyDrawable = ContextCompat.getDrawable(
                    mContext, if (newCompanyPeople)
                R.drawable.biz_today_ic_register_user_new
            else
                R.drawable.biz_ic_arrow_right_gray
            )

            mIbRegisterCompanyRelate.setImageDrawable(registerCompanyDrawable)
            // The add-recording button is hidden once any recording exists.
            if (!storeVisitDetails.trainingRecordings.isNullOrEmpty()) {
                mTvTrainingRecording.visibility = View.GONE
            } else {
                mTvTrainingRecording.visibility = View.VISIBLE
            }
            trainingRecordingAdapter.setList(storeVisitDetails.trainingRecordings)

            // The description stays editable until midnight two days after creation. For example,
            // a visit created on day D at 10:30 gets a cutoff of D+2 00:00, so it can be edited
            // through the end of D+1.
            val editableCal = GregorianCalendar()
            editableCal.timeInMillis = DateUtils.parseTime(
                    storeVisitDetails.createTime
            )
            editableCal.add(Calendar.DAY_OF_MONTH, 2)
            editableCal[Calendar.HOUR_OF_DAY] = 0
            editableCal[Calendar.MINUTE] = 0
            editableCal[Calendar.SECOND] = 0
            editableCal[Calendar.MILLISECOND] = 0
            val editable = DateUtils.currentMillis() < editableCal.timeInMillis
            mViewStoreVisitLogTag.setSupportSelect(editable)
            mViewStoreVisitTypeTag.setSelectType(storeVisitDetails.visitType)
            mEtDescription.isEnabled = editable
            mClVisitRecord.visibility = View.VISIBLE
            // More than two records shows the first two plus the "more" button. One or two records
            // are shown in full with no button, and zero hides the section.
            if((storeVisitDetails.visitRecords?.size ?: 0) > 2){
                mTvVisitRecordMore.visibility = View.VISIBLE
                storeVisitRecordAdapter.setList(storeVisitDetails.visitRecords?.subList(0,2))
            }else{
                if((storeVisitDetails.visitRecords?.size ?: 0) > 0){
                    mTvVisitRecordMore.visibility = View.GONE
                    Log.d("StoreVisit", mTvVisitRecordMore.visibility.toString())
                    storeVisitRecordAdapter.setList(storeVisitDetails.visitRecords)
                }else{
                    mClVisitRecord.visibility = View.GONE
                }
            }
        }
        mCbMainStore.isChecked = storeVisitDetails.isMainStore == 1
        setStoreStatus(storeVisitDetails.businessStatus == 1)

        // On a new visit a previous nonzero count is shown only as a hint, so the field starts
        // empty and saving without input stores 0. Otherwise 0 is shown as an empty field.
        if (isNewVisit && storeVisitDetails.employeeCount != 0) {
            mEtEmployeesNumber.hint = String.format("请输入员工数，上次数量%d", storeVisitDetails.employeeCount)
        } else {
            mEtEmployeesNumber.setText(if (storeVisitDetails.employeeCount == 0) "" else storeVisitDetails.employeeCount.toString())
        }

        if (isNewVisit && storeVisitDetails.computerCount != 0) {
            mEtComputerNumber.hint = String.format("请输入电脑数，上次数量%d", storeVisitDetails.computerCount)
        } else {
            mEtComputerNumber.setText(if (storeVisitDetails.computerCount == 0) "" else storeVisitDetails.computerCount.toString())
        }
        // Applies the first option whose Int value equals businessWay. If none match, the
        // join-company views keep their current state.
        for (options in joinSituationList
        ) {
            val values = options.values as Int
            if (values == storeVisitDetails.businessWay) {
                options.isSelect = true
                setJoinSituation(options)
                break
            }
        }

        // Names are joined with a trailing comma, which setSoftware removes.
        if (storeVisitDetails.storeSoftwares != null) {
            val nameSb = StringBuilder()
            storeVisitDetails.storeSoftwares!!.forEach {
                nameSb.append(it.realSoftwareName).append(",")
            }
            setSoftware(nameSb.toString())
        } else {
            setSoftware("")
        }
        // Turns both <br> spellings into newlines before stripping HTML, so line breaks survive
        // the conversion to plain text.
        visitLog = storeVisitDetails.description.replace("<br />", "\n").replace("<br/>", "\n")
        visitLog = HtmlUtils.toPlainText(visitLog)
        mEtDescription.setText(visitLog)

        mTvCurrentLocation.text = resources.getString(R.string.biz_today_text_store_visit_current_location, storeVisitDetails.storeAddress)

        // Positions the map at the stored coordinates, passing the new-visit and reposition flags.
        mVisitMapLayout.setLatlng(
                storeVisitDetails.latitude, storeVisitDetails.longitude,
                isNewVisit, repositionEnable
        )
    }

    private fun setArchivesData() {
        if (storeVisitDetails.customerArchiveID > 0) {
            // completeRatio is a fraction turned into a truncated percent, and %% prints a literal
            // percent sign. For example, 0.756 becomes 75.
            mTvArchives.text = String.format("档案%d%%", (storeVisitDetails.completeRatio * 100).toInt())
        } else {
            mTvArchives.text = "创建档案"
        }
    }

    /**
     * Applies only to new visits, and any nonzero latitude and longitude pass. With retryCount 0
     * (the save path) a missing fix shows the dialog at once. With 3, taps one and two only toast,
     * and tap three also shows the dialog and resets the count.
     */
    private fun isNeedReposition(retryCount: Int = 0): Boolean {
        if (isNewVisit) {
            if (storeVisitDetails.longitude != 0.0 && storeVisitDetails.latitude != 0.0) {
                return false
            }
            if (retryCount > 0) {
                showToast("正在定位，请隔几秒钟再次点击")
                if (++positionRetryClickCount < retryCount) {
                    return true
                }
                positionRetryClickCount = 0
            }
            AlertDialog.Builder(mContext)
                    .setMessage("定位数据有误，请重新定位，再保存。")
                    .setPositiveButton("重新定位") { _, _ -> mVisitMapLayout.startLocation() }
                    .show()
            return true
        }
        return false
    }

    private fun checkInfo() {
        if (isNeedReposition()) {
            return
        }
        // The inputs are copied into the model before validation, so even a failed check leaves
        // the model holding the current input.
        val employeeCount = mEtEmployeesNumber.text.toString().trim()
        val computerCount = mEtComputerNumber.text.toString().trim()
        storeVisitDetails.realCompanyName = mEtCompanyName.text.toString().trim()
        storeVisitDetails.storeName = mEtStoreName.text.toString().trim()
        storeVisitDetails.isMainStore = if (mCbMainStore.isChecked) 1 else 0
        storeVisitDetails.storeAddress = mEtAddress.text.toString().trim()
        storeVisitDetails.employeeCount = if (TextUtils.isEmpty(employeeCount)) 0 else employeeCount.toInt()
        storeVisitDetails.computerCount = if (TextUtils.isEmpty(computerCount)) 0 else computerCount.toInt()
        storeVisitDetails.description = mEtDescription.text.toString().trim()
        storeVisitDetails.realCompanyStoreUsers = mStoreUsersLayout.data
        storeVisitDetails.joinedCompany = mEtJoinCompany.text.toString().trim()
        storeVisitDetails.dalvedorUserID = dalvedorUserID
        storeVisitDetails.pkUser = adminPkUser

        // Checks run in order and stop at the first failure with a toast. The store photo is
        // required only for new visits, and the join-company name only when businessWay is 1.
        if (isNewVisit && TextUtils.isEmpty(mVisitStoreImage.getLocalImagePath())) {
            showToast("请拍摄门店图片")
        } else if (TextUtils.isEmpty(storeVisitDetails.realCompanyName)) {
            showToast("请输入公司名称")
        } else if (TextUtils.isEmpty(storeVisitDetails.storeName)) {
            showToast("请输入门店名称")
        } else if (TextUtils.isEmpty(storeVisitDetails.district) || TextUtils.isEmpty(storeVisitDetails.pkDistrict)) {
            showToast("请选择区县")
        } else if (TextUtils.isEmpty(storeVisitDetails.storeAddress)) {
            showToast("请填写地址")
        } else if (storeVisitDetails.businessWay == 1 && TextUtils.isEmpty(
                storeVisitDetails.joinedCompany
            )
        ) {
            showToast("请输入加盟公司名称")
        } else {
            showLoading("正在保存...")
            //上传图片
            if (TextUtils.isEmpty(mVisitStoreImage.getLocalImagePath()) && TextUtils.isEmpty(mVisitCardImage.getLocalImagePath())) {
                addOrUpdateRealCompanyStoreVisit()
            } else {
                upLoadImage()
            }
        }
    }

    /***
     * 上传图片
     *
     */
    private fun upLoadImage() {
        // Collects the local paths of one or both slots for a single upload.
        val storeImageLocalPath = ArrayList<String>(4)
        if (!TextUtils.isEmpty(mVisitStoreImage.getLocalImagePath())) {
            storeImageLocalPath.add(mVisitStoreImage.getLocalImagePath())
        }
        if (!TextUtils.isEmpty(mVisitCardImage.getLocalImagePath())) {
            storeImageLocalPath.add(mVisitCardImage.getLocalImagePath())
        }
        FileUploader.getInstance().upload(storeImageLocalPath, false, object : UploadCallback {
            override fun onStart() {
                updateLoading("上传图片：0 / " + storeImageLocalPath.size)
            }

            override fun onProgress(current: Int, total: Int) {
                updateLoading("上传图片：" + current + " / " + total)
            }

            // Uploaded results are matched to a slot by comparing their local path, and the
            // returned server path goes into the model before submitting.
            override fun onSuccess(data: List<FastDFS>) {
                data.forEach {
                    if (it.localPath == mVisitStoreImage.getLocalImagePath()) {
                        storeVisitDetails.storeImagePath = it.path
                    } else if (it.localPath == mVisitCardImage.getLocalImagePath()) {
                        storeVisitDetails.nameCardImagePath = it.path
                    }
                }
                addOrUpdateRealCompanyStoreVisit()
            }

            // On failure the loading view is dismissed and nothing is submitted.
            override fun onFailure(e: Exception) {
                dismissLoading()
                showToast("上传图片失败：" + e.message)
            }
        })
    }

    /***
     * 提交到访数据
     *
     */
    private fun addOrUpdateRealCompanyStoreVisit() {
        Observable.just(storeVisitDetails)
                .flatMap {
                    // A visit plan with a positive planID signs in through the plan endpoint;
                    // everything else uses the add-or-update endpoint.
                    val planSignIn = visitPlanSignIn
                    if (planSignIn != null && planSignIn.planID > 0) {
                        StoreVisitApiService.getInstance(mContext).visitPlanSignIn(storeVisitDetails)
                    } else {
                        StoreVisitApiService.getInstance(mContext).addOrUpdateRealCompanyStoreVisit(storeVisitDetails)
                    }
                }
                .map {
                    // Local image files are deleted only after the request succeeds, and this runs
                    // on the io thread.
                    deleteImageFile()
                    it
                }
                .map {
                    // 收集联系人手机号
                    val cellphoneList = ArrayList<String>()
                    if (storeVisitDetails.realCompanyStoreUsers != null) {
                        for (user in storeVisitDetails.realCompanyStoreUsers!!) {
                            if (!TextUtils.isEmpty(user.cellphone)) {
                                cellphoneList.add(user.cellphone)
                            }
                        }
                    }
                    cellphoneList as List<String>
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<String>>() {
                    override fun onStart() {
                        updateLoading("正在保存...")
                    }

                    override fun onSuccess(data: List<String>) {
                        dismissLoading()
                        handleAddOrUpdateVisit(data)
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                    }
                })
    }

    private fun handleAddOrUpdateVisit(cellphoneList: List<String>) {
        // Home and company lists are always refreshed. VisitSavedEvent fires only for new visits,
        // and StoreVisitRefreshEvent only when a visit plan was passed in.
        EventBusUtils.post(HomeRefreshEvent())
        EventBusUtils.post(CompanyListRefreshEvent())
        if (isNewVisit) {
            EventBusUtils.post(VisitSavedEvent())
        }

        if (visitPlanSignIn != null) {
            EventBusUtils.post(StoreVisitRefreshEvent())
        }
        if (storeVisitDetails.isLeaveStoreOperation == 1) {
            showToast("离店成功")
        } else {
            showToast("保存成功")
        }
        // Opens tracking match only when at least one phone exists and the description is
        // non-empty and differs from the text loaded into the form.
        if (cellphoneList.isNotEmpty() && visitLog != storeVisitDetails.description) {
            if (!TextUtils.isEmpty(storeVisitDetails.description)) {
                startActivity(CompanyTrackingMatchActivity.createIntent(mContext, storeVisitDetails.description,
                        storeVisitDetails.realCompanyName,
                        storeVisitDetails.storeName, JsonUtils.toJson3(cellphoneList),
                        storeVisitDetails.pkRealCompanyStore
                ))
            }
        }

        // Offers a KP visit for a type-1 visit with recordings whose related company has
        // hasKpVisit 0 and has 1 or -2 in either VIP status field. Both dialog buttons finish, so
        // the return skips the immediate finish below.
        if(storeVisitDetails.visitType == 1 && !storeVisitDetails.trainingRecordings.isNullOrEmpty()){
            if(storeVisitDetails.relatedCompany?.hasKpVisit == 0){
                val relatedCompany = storeVisitDetails.relatedCompany!!
                if(relatedCompany.vipStatus == 1 || relatedCompany.vipStatus == -2
                        || relatedCompany.companyVipStatus == 1 || relatedCompany.companyVipStatus == -2){
                    AlertDialog.Builder(mContext).setMessage("是否添加Kp拜访 ？").setNegativeButton("取消"){ _, _ ->
                        finish()
                    }.setPositiveButton("确定"){ _, _ ->
                        addKpVisit()
                        finish()
                    }.show()
                    return
                }
            }
        }
        finish()
    }

    /**
     * 新增Kp拜访
     */
    private fun addKpVisit(){
        // Builds the KP visit from the related company, this visit's key and the store contacts.
        // Each contact's position in the list is passed as the index.
        val addKpVisit = RenewalBonusCreate()
        addKpVisit.company = storeVisitDetails.relatedCompany?.company ?: ""
        addKpVisit.pkcompany = storeVisitDetails.relatedCompany?.pkCompany ?: ""
        addKpVisit.pkvisit = storeVisitDetails.pkRealCompanyStoreVisit
        addKpVisit.storeName = storeVisitDetails.storeName
        for(index in storeVisitDetails.realCompanyStoreUsers?.indices!!){
            val user = storeVisitDetails.realCompanyStoreUsers!![index]
            addKpVisit.contactUsers.add(KeyPersonContact(user.contactor, user.cellphone, index))
        }
        startActivity(RenewalBonusCreateActivity.createIntent(mContext,addKpVisit))
    }

    private fun deleteImageFile() {
        // Each slot deletes its original, compressed and cropped files.
        mVisitStoreImage.deleteImageFile()
        mVisitCardImage.deleteImageFile()
    }

    private fun getUseSoftwareFromService() {
        if (isNewVisit) {
            return
        }
        // For each software ID of the store, the local database gives the first matching name, and
        // IDs with no match are skipped. subscribeOn(io) also puts these database queries on the
        // io thread.
        StoreVisitApiService.getInstance(mContext).getStoreSoftware(storeVisitDetails.pkRealCompanyStore)
                .map { storeSoftWareList: List<StoreSoftWare> ->
                    val nameSb = StringBuilder()
                    for (storeSoftWare in storeSoftWareList) {
                        val softWares: List<SoftWares> = DaoManager.getInstance().daoSession.softWaresDao.queryBuilder()
                                .where(SoftWaresDao.Properties.RealSoftwareID.eq(storeSoftWare.realSoftwareID))
                                .list()
                        if (softWares.size > 0) {
                            nameSb.append(softWares[0].realSoftwareName).append(",")
                        }
                    }
                    nameSb.toString()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<String>() {
                    override fun onSuccess(data: String) {
                        setSoftware(data)
                    }

                    override fun onFailure(e: ApiException) {
                        showToast(e.message)
                    }
                })
    }

    private fun checkCompanyIsExisted() {
        val companyName = mEtCompanyName.text.toString().trim()
        // The check runs only when both the name and pkCity are present. A ret of 1 offers to
        // relate the existing company.
        if (!TextUtils.isEmpty(companyName) && !TextUtils.isEmpty(storeVisitDetails.pkCity)) {
            StoreVisitApiService.getInstance(mContext).isCompanyExisted(companyName, storeVisitDetails.pkCity)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(object : RespHandler<JsonObject>() {
                        override fun onSuccess(data: JsonObject) {
                            try {
                                if (data.get("ret").asInt == 1) {
                                    showCompanyExistDialog(companyName)
                                }
                            } catch (e: JsonIOException) {
                            }
                        }
                    })
        }
    }

    private fun showCompanyExistDialog(company: String) {
        // The relate screen receives the name that was checked, not one read again from the field.
        AlertDialog.Builder(mContext)
                .setMessage("该公司已存在,可直接关联公司,或关联后修改公司名。")
                .setPositiveButton("去关联") { _, _ ->
                    startActivity(StoreVisitRelateActivity.createIntent(mContext, storeVisitDetails, company))
                }
                .show()
    }

    private fun checkMainStore() {
        // A non-empty reply is the current main store's name, and the user must confirm or cancel,
        // which unchecks the box. An empty reply leaves the box checked without a dialog, and a
        // failure unchecks it.
        StoreVisitApiService.getInstance(mContext).getRealCompanyMainStore(storeVisitDetails.pkRealCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<String>() {
                    override fun onStart() {
                        showLoading()
                    }

                    override fun onSuccess(data: String) {
                        dismissLoading()
                        if (!TextUtils.isEmpty(data)) {
                            AlertDialog.Builder(mContext)
                                    .setCancelable(false)
                                    .setMessage("公司当前总店为【" + data + "】，确认将本门店设为总店吗？")
                                    .setNegativeButton("取消") { _, _ -> mCbMainStore.isChecked = false }
                                    .setPositiveButton("确定", null)
                                    .show()
                        }
                    }

                    override fun onFailure(e: ApiException) {
                        dismissLoading()
                        showToast(e.message)
                        mCbMainStore.isChecked = false
                    }
                })
    }

    private fun registerJoinCompanyTextChangeListener() {
        // Searches 400 ms after typing stops. skip(1) drops the first debounced value, which is
        // normally the text already present at subscription, and empty text hides the dropdown.
        compositeDisposableJoinCompany.add(mEtJoinCompany.textChanges().debounce(400, TimeUnit.MILLISECONDS).skip(1)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeWith(object : RespHandler<CharSequence>() {
                    override fun onSuccess(data: CharSequence) {
                        if (!TextUtils.isEmpty(data)) {
                            getJoinCompanyByKeyword(data.toString())
                        } else {
                            mCvJoinCompany.visibility = View.GONE
                        }
                    }
                }))
    }

    private fun removeJoinCompanyTextChangeListener() {
        // clear() disposes the subscription but keeps the composite usable, so registration can
        // run again.
        compositeDisposableJoinCompany.clear()
    }

    private fun getJoinCompanyByKeyword(keyword: String) {
        StoreVisitApiService.getInstance(mContext).getJoinedCompanies(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<List<JoinCompany>>() {
                    override fun onSuccess(data: List<JoinCompany>) {
                        joinCompanyAdapter.setList(data)
                        setJoinCompanyLayoutParams(data.size)
                    }
                })
    }

    /**
     * Zero results hide the dropdown. More than six results cap the list at 240 dp; six or fewer
     * wrap their content.
     */
    private fun setJoinCompanyLayoutParams(size: Int) {
        if (size == 0) {
            mCvJoinCompany.visibility = View.GONE
            return
        }
        mCvJoinCompany.visibility = View.VISIBLE
        val layoutParams = mRvJoinCompany.layoutParams
        if (size > 6) {
            layoutParams.height = DensityUtils.dpToPx(mContext, 240f)
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        mRvJoinCompany.layoutParams = layoutParams
    }

    private fun setSoftware(name: String) {
        // Removes one trailing comma, so "a,b," becomes "a,b". Empty input stays empty.
        mTvSoftware.text = when {
            TextUtils.isEmpty(name) -> name
            name.endsWith(",") -> name.substring(0, name.length - 1)
            else -> name
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Codes 17 and 18 are VisitImageView's capture and crop codes. A capture goes to the slot
        // that launched it, using MediaStoreCompat's photo path.
        if (requestCode == 17) {
            when (imageTypeSelected) {
                IMAGE_TYPE_STORE -> mVisitStoreImage.obtainPathResult(mediaStoreCompat?.currentPhotoPath ?: "")
                IMAGE_TYPE_CARD -> mVisitCardImage.obtainPathResult(mediaStoreCompat?.currentPhotoPath ?: "")
            }
        } else if (requestCode == 18 && data != null) {
            val imagePath = ImageCropper.obtainPath(data)
            // Crop results are accepted only for the card slot.
            if (!TextUtils.isEmpty(imagePath) && imageTypeSelected == IMAGE_TYPE_CARD) {
                mVisitCardImage.obtainCropperPathResult(imagePath!!)
            }
        } else if (requestCode == REQUEST_CODE_SELECT_TRAINING_RECORDING && data != null) {
            // The returned recordings are converted and appended, and the model then points at the
            // adapter's list. Malformed results are printed and ignored.
            try {
                val recordingFileJson = data.getStringExtra("extraUploadRecordingFileJson")
                val type = object : TypeToken<List<RecordingFile>>() {}.type
                val recordingFile: List<RecordingFile> = JsonUtils.fromJson2(recordingFileJson, type)
                val trainingRecordings: MutableList<StoreVisitDetails.TrainingRecording> = ArrayList(recordingFile.size)
                recordingFile.forEach { c ->
                    val trainingRecording = StoreVisitDetails.TrainingRecording()
                    trainingRecording.recordTime = c.createTime
                    trainingRecording.recordSeconds = c.duration
                    trainingRecording.absolutePath = c.absolutePath
                    trainingRecordings.add(trainingRecording)
                }
                trainingRecordingAdapter.addData(trainingRecordings)
                storeVisitDetails.trainingRecordings = trainingRecordingAdapter.data
                mTvTrainingRecording.visibility = View.GONE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TeamDistrictEvent) {
        val district = event.district
        // Also updates pkCity, so later company existence checks use the city of the chosen
        // district.
        if (district != null) {
            storeVisitDetails.district = district.district
            storeVisitDetails.pkDistrict = district.pkDistrict
            storeVisitDetails.pkCity = district.pkCity
            mTvDistrictName.text = district.district
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StoreVisitRelateEvent) {
        // Enters relate mode, clears the reposition flag and the admin user, then merges the
        // relate data and re-renders.
        isRelate = true
        repositionEnable = false
        adminPkUser = ""
        matchRelateStoreInfo(event.type, event.relate)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StoreSoftwareEvent) {
        setSoftware(event.software)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitImageTypeEvent) {
        // Posted by VisitImageView.openCamera before the camera starts, so onActivityResult knows
        // which slot the result belongs to.
        imageTypeSelected = event.imageType
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VisitImageDeleteEvent) {
        // Clears the stored server path so a save sends the photo as removed.
        if (event.imageType == IMAGE_TYPE_STORE) {
            storeVisitDetails.storeImagePath = ""
        } else if (event.imageType == IMAGE_TYPE_CARD) {
            storeVisitDetails.nameCardImagePath = ""
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppFrontBackEvent) {
        // For event type 17, initializes the map once if it has not been already.
        if (event.type == 17) {
            if (!isInitMapView) {
                initVisitMapView()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CustomerArchivesCreateEvent) {
        storeVisitDetails.customerArchiveID = event.data.customerArchiveID
        storeVisitDetails.completeRatio = event.data.completeRatio
        storeVisitDetails.customerType = event.data.customerType
        // Refreshes the archive label from the new ID and ratio.
        setArchivesData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateStoreVisitRelateRegisterCompanyEvent) {
        storeVisitDetails.relatedCompany = event.company
        mTvRegisterCompany.text = event.company.company
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateStoreVisitArchivesMergeEvent) {
        // Only the archive ID changes here; the archive label text is not refreshed.
        storeVisitDetails.customerArchiveID = event.customerArchiveID
    }

    private fun matchRelateStoreInfo(relateType: Int, relate: StoreVisitDetails) {
        // Type 17 takes the store-info merge and every other type the relate-info merge. Both then
        // re-render the whole form.
        if (relateType == 17) {
            StoreLocationUpdater.matchStoreInfo(this.storeVisitDetails, relate)
        } else {
            StoreLocationUpdater.matchRelateInfo(this.storeVisitDetails, relate)
        }
        setContentData()
    }

    override fun onBackPressed() {
        // New visits ask before discarding; existing visits finish at once.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            KeyboardUtils.hideKeyboard(mContext, mEtCompanyName)
        }
        if (isNewVisit) {
            AlertDialog.Builder(mContext)
                    .setMessage("还没保存，确认退出吗？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定") { _, _ -> finish() }
                    .show()
        } else {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        mVisitMapLayout.resumeMap()
    }

    override fun onPause() {
        super.onPause()
        // Pausing also stops any recording that is playing.
        mVisitMapLayout.pauseMap()
        mRecordingMedia.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the join-company search, stops receiving events, and frees the map and the player.
        compositeDisposableJoinCompany.clear()
        EventBusUtils.unregister(this)
        mVisitMapLayout.destroyMap()
        mediaStoreCompat = null
        mRecordingMedia.release()
    }

    class RecordingFileListType : TypeToken<List<RecordingFile>>()

    companion object {
        private const val IMAGE_TYPE_STORE = 32
        /**
         * The value 33 is also hard-coded in VisitImageView.obtainPathResult to choose cropping.
         */
        const val IMAGE_TYPE_CARD = 33

        private const val EXTRA_BUNDLE = "extraBundle"
        const val EXTRA_FROM_TYPE = "extraFromType"
        const val EXTRA_STORE_VISIT_DETAILS = "extraStoreVisitDetails"
        const val EXTRA_IS_RELATE = "extraIsRelate"
        const val EXTRA_ADMIN_PK_USER = "extraAdminPkUser"
        const val EXTRA_VISIT_PLAN_SIGN_IN = "extraVisitPlanSignIn"
        const val EXTRA_CLUE_STORE_VISIT = "extraClueStoreVisit"
        /**
         * Kept apart from the image request codes 17 and 18 that onActivityResult also handles.
         */
        private const val REQUEST_CODE_SELECT_TRAINING_RECORDING = 49

        fun createIntent(context: Context, bundle: Bundle?): Intent {
            // Callers pack every EXTRA_* key into the bundle; an intent with a null bundle opens a
            // blank new visit.
            val intent = Intent(context, StoreVisitActivity::class.java)
            intent.putExtra(EXTRA_BUNDLE, bundle)
            return intent
        }
    }
}
