/*
 * Runs the add-or-edit screen for a marketing material. It wires the title bar, two option
 * pickers, a copy field with a live counter and a media grid, then gathers their state into
 * parameter maps for the presenter. setMaterialData fills the form and switches to edit mode when
 * a material is given; with no material, jokeID stays 0 and isEdit stays false. Picking media goes
 * from the grid's add action through permission checks into the Matisse picker and back through
 * onActivityResult, where the first returned path decides whether the grid holds images or one
 * video. Saving runs checkInfo, which may reopen the reason dialog, then saveMaterial, and
 * editSuccess posts an event and closes the activity.
 */
package com.dalvedor.android.biz.today.marketing.edit.view

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.content.Intent

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvedor.android.biz.common.mvp.DalvedorMvpView
import com.dalvedor.android.biz.common.UserCache
import com.dalvedor.android.biz.common.utils.EventBusUtils
import com.dalvedor.android.biz.common.utils.HandlerUtils
import com.dalvedor.android.biz.common.utils.JsonUtils
import com.dalvedor.android.biz.common.utils.KeyboardUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.marketing.event.ForwardMaterialEvent
import com.dalvedor.android.biz.today.marketing.edit.mvp.IMaterialEditEventListener
import com.dalvedor.android.biz.today.marketing.list.material.model.Material
import com.dalvedor.android.biz.today.marketing.list.material.options.MaterialData
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.media.gridmedia.GridMediaSelectorAdapter
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem
import com.dalvedor.android.biz.widget.media.gridmedia.contract.OnMediaItemClickListener
import com.dalvedor.android.biz.widget.media.matisse.GlideEngine
import com.dalvedor.android.biz.widget.media.matisse.MatisseHelper
import com.dalvedor.android.biz.widget.media.matisse.VideoDurationFilter
import com.dalvedor.android.biz.widget.media.preview.ImagePreviewActivity
import com.dalvedor.android.biz.widget.select.dialog.OptionsBottomDialog
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.biz.widget.video.VideoPlayer
import com.google.gson.reflect.TypeToken
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import java.util.EnumSet

/**
 * The activity is the root for every findViewById lookup and the context for dialogs, the picker
 * and finish().
 */
class MaterialEditViewImpl(private val mActivity: Activity) : DalvedorMvpView<IMaterialEditEventListener>(mActivity), IMaterialEditView {

    companion object {
        /**
         * Image limit for the grid and the picker; setMediaSelectMaxByMediaType switches the grid
         * to MAX_VIDEO_COUNT when the first media is not an image.
         */
        private const val MAX_IMAGE_COUNT = 9
        private const val MAX_VIDEO_COUNT = 1
        /**
         * onActivityResult checks for this code to pick out the picker's result from other
         * requests.
         */
        private const val REQUEST_CODE_CHOOSE_IMAGE = 0x11
    }

    /**
     * Filled from JSON in setMaterialData; stays empty if the JSON is blank or fails to parse,
     * which leaves the classify dialog with no options.
     */
    private val materialGroupList = mutableListOf<Options>()
    private val checkStatusList = MaterialData.INSTANCE.getCheckedStatusList()

    private var jokeID = 0
    private var jokeGroupID = 0
    /**
     * Set only from a loaded material. Only when it is 1 is the status row shown and are status
     * and description sent; new materials keep 0.
     */
    private var isOperation = 0
    private var isEdit = false
    /**
     * Holds -10 until a loaded material or a picked option replaces it; a value of -1 requires a
     * reason before saving.
     */
    private var status = -10
    private var permissionDescription = ""
    /**
     * IDs of network media removed while editing, sent as a separate removal map in saveMaterial.
     */
    private val removeMediaIDList = ArrayList<Int>()
    /**
     * Decided by the first media path; when false and the grid is not empty, the add action opens
     * no picker.
     */
    private var isImageMedia = true

    private lateinit var mediaSelector: GridMediaSelectorAdapter

    init {
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnBackClickListener { showExitTipsDialog() }
        mActivity.findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { checkInfo() }

        mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckedStatus).setOnClickListener { showCheckedStatusDialog() }
        mActivity.findViewById<AppCompatTextView>(R.id.mTvClassify).setOnClickListener { showClassifyDialog() }

        // Starts at 0/300, and afterTextChanged rewrites it with the current length, e.g. 12
        // characters show 12/300.
        mActivity.findViewById<AppCompatTextView>(R.id.mTvCopywriterWordCount).text = String.format("%d/300", 0)
        mActivity.findViewById<AppCompatEditText>(R.id.mEtCopywriter).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCopywriterWordCount).text = String.format("%d/300", s.length)
            }
        })

        mActivity.findViewById<RecyclerView>(R.id.mRvCopywriterImage).apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@MaterialEditViewImpl.context, 3)
            // The adapter's add action runs the permission check and then the picker; its limit
            // starts at nine and is lowered later for video.
            mediaSelector = GridMediaSelectorAdapter(this@MaterialEditViewImpl.context) {
                checkPermissionsAndPickMedia()
            }
            adapter = mediaSelector
            mediaSelector.setMaxCount(MAX_IMAGE_COUNT)
            mediaSelector.setItemClickListener(object : OnMediaItemClickListener {
                override fun onMediaSelected(media: MediaItem) {
                    //删除网络上的图片
                    if (isEdit && media.path.startsWith("http")) {
                        removeMediaIDList.add(media.id)
                    }
                }

                override fun onItemClick(position: Int, view: View) {
                    val media: MediaItem = mediaSelector.items[position]
                    // Type 2 is what onActivityResult assigns to non-image picks, so those play in
                    // VideoPlayer; all other items open the image preview.
                    if (media.type == 2) {
                        VideoPlayer.Companion.create().setUrl(media.path).play(mActivity)
                    } else {
                        ImagePreviewActivity.start(mActivity, media.path)
                    }
                }
            })
        }
        mActivity.findViewById<RecyclerView>(R.id.mRvCopywriterImage).apply {
            isNestedScrollingEnabled = false
            layoutManager = GridLayoutManager(this@MaterialEditViewImpl.context, 3)
        }
    }

    private fun showCheckedStatusDialog() {
        OptionsBottomDialog(mActivity).apply {
            // The picked option's values must be an Int; choosing -1 opens the reason dialog at
            // once.
            setData(checkStatusList) { _, position ->
                status = checkStatusList[position].values as Int
                mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckedStatus).text = checkStatusList[position].title
                if (status == -1) {
                    showInputPermissionDescription()
                }
            }
        }.show()
    }

    private fun showClassifyDialog() {
        OptionsBottomDialog(mActivity).apply {
            setData(materialGroupList) { _, position ->
                jokeGroupID = (materialGroupList[position].values as String).toInt()
                mActivity.findViewById<AppCompatTextView>(R.id.mTvClassify).text = materialGroupList[position].title
            }
        }.show()
    }

    private fun showInputPermissionDescription() {
        val view = LayoutInflater.from(mActivity).inflate(R.layout.biz_today_layout_marketing_material_permission_description, null)
        val etDescription : EditText = view.findViewById(R.id.mEtDescription)
        // Prefills any earlier reason and places the cursor at its end, so reopening the dialog
        // edits the existing text.
        etDescription.setText(permissionDescription)
        etDescription.hint = "请输入未通过原因"
        if (!TextUtils.isEmpty(permissionDescription)) {
            etDescription.setSelection(permissionDescription.length)
        }
        // Posted with a 200 ms delay so the keyboard request runs after the dialog below has been
        // shown.
        HandlerUtils.getMainHandler().postDelayed({KeyboardUtils.showKeyboard(mActivity, etDescription)}, 200)
        val alertDialog = AlertDialog.Builder(mActivity, R.style.DialogSoftInput).setView(view)
            .setCancelable(false)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> }
            .create()
        alertDialog.show()

        // The positive listener is replaced after show(), because AlertDialog creates its buttons
        // only when shown and its default listener would dismiss even on empty input; this keeps
        // the dialog open until a non-blank reason is entered.
        val positiveBtn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveBtn.setOnClickListener {
            val description = etDescription.text.toString().trim()
            if (!TextUtils.isEmpty(description)) {
                permissionDescription = description
                alertDialog.dismiss()
            } else {
                showMessage("请输入未通过原因")
            }
        }
    }

    override fun setMaterialData(groupJson: String?, material: Material.MaterialModel?) {
        if (!TextUtils.isEmpty(groupJson)) {
            try {
                val groupList = JsonUtils.fromJson2<List<Options>>(groupJson, object :
                    TypeToken<List<Options>>() {}.type)
                // Appends rather than replaces, so repeated calls add to whatever the list already
                // holds.
                materialGroupList.addAll(groupList)
            } catch (e: Exception) {
                // Parse errors are printed and ignored; the material below still loads.
                e.printStackTrace()
            }
        }

        if (material != null) {
            // Edit mode lets the grid listener record removed network media.
            isEdit = true
            mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("修改素材")
            jokeID = material.jokeID

            jokeGroupID = material.jokeGroupID
            // Marks and shows the group whose numeric value equals the material's group; if none
            // matches, the label keeps its layout text while jokeGroupID still holds the loaded
            // value.
            for (options in materialGroupList) {
                if ((options.values as String).toInt() == jokeGroupID) {
                    options.setSelect(true)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvClassify).text = options.title
                    break
                }
            }

            status = material.status
            isOperation = material.isOperation
            for (options in checkStatusList) {
                if (options.getValues() == status) {
                    options.setSelect(true)
                    mActivity.findViewById<AppCompatTextView>(R.id.mTvCheckedStatus).text = options.title
                    break
                }
            }
            permissionDescription = material.permissionDescription

            // The status row appears only for isOperation 1, the same condition under which
            // saveMaterial sends status and description.
            mActivity.findViewById<Group>(R.id.mGroupCheckedStatus).visibility = if (material.isOperation == 1) View.VISIBLE else View.GONE
            mActivity.findViewById<AppCompatEditText>(R.id.mEtCopywriter).setText(material.jokeContent)

            // The first loaded media sets the type and limit before the items are added, e.g. a
            // first path ending in .mp4 lowers the limit to one.
            if (material.medias.isNotEmpty()) {
                setMediaSelectMaxByMediaType(material.medias[0].path)
            }

            mediaSelector.addItems(material.medias)
        } else {
            mActivity.findViewById<TitleBar>(R.id.mTitleBar).setTitleText("添加素材")
        }
    }

    private fun checkInfo() {
        val copywriter = mActivity.findViewById<AppCompatEditText>(R.id.mEtCopywriter).text.toString().trim()
        // Copy and media may each be empty, but not both; the copy is trimmed, so whitespace alone
        // counts as empty.
        if (TextUtils.isEmpty(copywriter) && mediaSelector.items.isEmpty()) {
            showMessage("文案和配图不可同时为空")
            return
        }
        // When status is -1 and isOperation is 1, a blank reason opens the dialog and stops this
        // save; the user must press save again after entering a reason.
        if (isOperation == 1 && status == -1 && TextUtils.isEmpty(permissionDescription)) {
            showInputPermissionDescription()
            return
        }
        saveMaterial(copywriter)
    }

    private fun saveMaterial(copywriter: String) {
        val user = UserCache.getUser(mActivity)
        // Stays null when nothing was removed, so the presenter receives null instead of an empty
        // map.
        var removeParams: MutableMap<String, Any>? = null
        if (removeMediaIDList.isNotEmpty()) {
            removeParams = mutableMapOf()
            removeParams["jokeID"] = jokeID
            removeParams["jokeMediaIDs"] = removeMediaIDList
            removeParams["dalvedorUserID"] = user.dalvedorUserID
        }
        val params = mutableMapOf<String, Any>()
        params["jokeID"] = jokeID
        params["jokeGroupID"] = jokeGroupID
        params["jokeContent"] = copywriter
        // Passes the grid's current items, both loaded network media and newly picked local paths.
        params["medias"] = mediaSelector.items
        params["dalvedorUserID"] = user.dalvedorUserID
        if (isOperation == 1) {
            params["status"] = status
            params["permissionDescription"] = permissionDescription
        }
        presenter.saveMaterialEvent(removeParams, params)
    }

    private fun checkPermissionsAndPickMedia() {
        // Camera permission is checked before storage; if either is missing, only a message is
        // shown and no permission is requested.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            showMessage("请开启相机权限")
        } else if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showMessage("请开启存储权限")
        } else {
            // An empty grid offers video plus JPEG and PNG, with up to 9 images or 1 video. With
            // images present, only the remaining image slots open, e.g. 4 items leave 5. With a
            // video present, nothing opens.
            if (mediaSelector.items.size == 0) {
                val mimeTypes: MutableSet<MimeType> = MimeType.ofVideo()
                mimeTypes.add(MimeType.JPEG)
                mimeTypes.add(MimeType.PNG)
                openMatisseSelector(mimeTypes, MAX_IMAGE_COUNT - mediaSelector.items.size)
            } else if (isImageMedia) {
                val mimeTypes = EnumSet.of(MimeType.JPEG, MimeType.PNG)
                openMatisseSelector(mimeTypes, MAX_IMAGE_COUNT - mediaSelector.items.size)
            }
        }
    }

    private fun openMatisseSelector(
        mimeTypes: Set<MimeType>,
        maxSelectable: Int
    ) {
        // The result returns to onActivityResult under REQUEST_CODE_CHOOSE_IMAGE; maxSelectable
        // caps images, MAX_VIDEO_COUNT caps video, and VideoDurationFilter(15) filters the videos.
        Matisse.from(context)
            .choose(mimeTypes, true)
            .theme(R.style.Matisse_Dalvedor)
            .countable(true)
            .captureStrategy(MatisseHelper.getOptions())
            .maxSelectablePerMediaType(maxSelectable, MAX_VIDEO_COUNT)
            .addFilter(VideoDurationFilter(15))
            .gridExpectedSize(context.resources.getDimensionPixelSize(R.dimen.grid_expected_size))
            .restrictOrientation(1)
            .thumbnailScale(0.85f)
            .imageEngine(GlideEngine())
            .maxOriginalSize(10)
            .autoHideToolbarOnSingleTap(true)
            .forResult(REQUEST_CODE_CHOOSE_IMAGE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_CHOOSE_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            val paths = MatisseHelper.obtainPaths(data)
            if (paths != null && paths.size != 0) {
                // Every returned path is typed from the first one, e.g. [a.png, b.jpg] become type
                // 1 items and the limit stays at nine.
                setMediaSelectMaxByMediaType(paths[0])
                val medias: MutableList<Material.MaterialModel.MaterialMedia> = ArrayList()
                for (path in paths) {
                    val materialMedia = Material.MaterialModel.MaterialMedia()
                    materialMedia.setMediaUrl(path)
                    materialMedia.setMediaType(if (isImageMedia) 1 else 2)
                    medias.add(materialMedia)
                }
                mediaSelector.addItems(medias)
            }
        }
    }

    private fun setMediaSelectMaxByMediaType(path: String) {
        // The media type is decided only by the extension of the first path, ignoring case.
        // Anything not ending in ".jpg", ".jpeg" or ".png" counts as video and drops the limit to one item.
        isImageMedia = path.endsWith(".jpg", ignoreCase = true) || path.endsWith(".jpeg", ignoreCase = true) ||
            path.endsWith(".png", ignoreCase = true)
        mediaSelector.setMaxCount(if (isImageMedia) MAX_IMAGE_COUNT else MAX_VIDEO_COUNT)
    }

    override fun editSuccess() {
        showMessage("保存成功")
        // ForwardMaterialEvent is raised before the screen closes.
        EventBusUtils.post(ForwardMaterialEvent())
        mActivity.finish()
    }

    override fun showExitTipsDialog() {
        // Confirming closes the activity without saving; cancel only dismisses the dialog.
        AlertDialog.Builder(mActivity)
            .setMessage("当前素材未保存，是否返回？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialog, which ->
                mActivity.finish()
            }
            .show()
    }
}
