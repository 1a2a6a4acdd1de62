/*
 * Edits the express-delivery part of a special task. The caller passes a SpecialTaskExpress and an
 * edit flag through createIntent, and initData fills the form from that object. The goods dialog
 * and the region dialog write their choices straight back into the same object. The title-bar menu
 * runs checkInfo, which validates the goods, contact, phone, region and address and copies the
 * typed text in. In edit mode it also works out which goods ids were added or removed since load,
 * then returns the object as the activity result.
 */
package com.dalvedor.android.biz.customer.specialtask.express

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.dalvedor.android.biz.business.addressselector.AddressSelectorDialog
import com.dalvedor.android.biz.business.addressselector.interf.AddressSelectListener
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.common.utils.ClickUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.select.dialog.OptionsDialog
import com.dalvedor.android.biz.widget.select.model.Options

class SpecialTaskExpressActivity : BizActivity() {
    /**
     * Assigned in initData from the intent extra; every handler reads and writes this one object,
     * and it is the object handed back as the result.
     */
    private lateinit var expressInfo:SpecialTaskExpress
    //是否编辑模式
    private var isEdit: Boolean = false
    /**
     * Options come from SpecialTaskData.INSTANCE; initData sets their isSelect flags and the goods
     * dialog is given this same list.
     */
    private var expressGoodsList: List<Options> = SpecialTaskData.INSTANCE.expressGoodsList
    //原快递物品ID集合
    private var expressGoodsIDOriginalList: MutableList<String> = mutableListOf()

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_special_task_express;

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvExpressGoods).setOnClickListener {
            showExpressGoodsDialog()
        }

        findViewById<AppCompatTextView>(R.id.mTvRegion).setOnClickListener {
            showRegionDialog()
        }

        // The title-bar menu acts as the submit button.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            checkInfo()
        }
    }

    private fun showExpressGoodsDialog() {
        val dialog = OptionsDialog(mContext)
        // Multi-select, so the callback result carries the options with their isSelect flags, and
        // setExpressGoodsData keeps only the selected ones.
        dialog.setMultiSelect(true)
        dialog.setDataWithListener(expressGoodsList){_, result ->
            setExpressGoodsData(result)
        }
        dialog.show()
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    override fun initData() {
        var info = intent.getSerializableExtra(EXTRA_EXPRESS_INFO) as SpecialTaskExpress?
        isEdit = intent.getBooleanExtra(EXTRA_IS_EDIT, false)

        // Without an incoming object there is nothing to edit, so the screen closes. The return
        // keeps the rest of initData from touching the unassigned lateinit field.
        if (info == null) {
            showToast("数据错误")
            finish()
            return
        }
        expressInfo = info!!

        //设置原选中的快递物品
        if (!TextUtils.isEmpty(expressInfo.expressGoodsType)) {
            // Stored ids are joined with ";", so "3;7" gives ["3","7"]. Each id is parsed to Int
            // and matched against option values, and the break ends the inner loop at the first
            // match for that option.
            val typeList = expressInfo.expressGoodsType.split(";")
            expressGoodsIDOriginalList.addAll(typeList)
            for (options in expressGoodsList) {
                for (type in typeList) {
                    if (options.values == type.toInt()) {
                        options.isSelect = true
                        break
                    }
                }
            }
        }
        // Rebuilds the shown names and the stored id string from the marked options, so the text
        // view starts with the original selection.
        setExpressGoodsData(expressGoodsList)

        findViewById<AppCompatEditText>(R.id.mEtContact).setText(expressInfo.consignee)
        findViewById<AppCompatEditText>(R.id.mEtCellphone).setText(expressInfo.consigneePhone)
        findViewById<AppCompatTextView>(R.id.mTvRegion).text =
            String.format("%s/%s/%s", expressInfo.province, expressInfo.city, expressInfo.district)
        findViewById<AppCompatEditText>(R.id.mEtAddress).setText(expressInfo.address)
    }

    /**
     * Joins the titles of the selected options with a full-width comma and their Int values with
     * ";", then drops the trailing separator. Options A (3) and B (7) give the name "A，B" and the
     * type "3;7". With nothing selected both builders stay empty, and the existing name and type
     * are left as they were.
     */
    private fun setExpressGoodsData(selectList: List<Options>){
        // 快递物品
        val expressGoodsName = StringBuilder()
        // 快递物品ID
        val expressGoodsType = StringBuilder()
        for (options in selectList) {
            if (options.isSelect) {
                expressGoodsName.append(options.title)
                expressGoodsName.append("，")

                // values is cast to Int, matching the Int comparison made in initData.
                expressGoodsType.append(options.values as Int)
                expressGoodsType.append(";")
            }
        }
        if (expressGoodsName.isNotEmpty()) {
            val name = expressGoodsName.deleteCharAt(expressGoodsName.length - 1).toString()
            findViewById<AppCompatTextView>(R.id.mTvExpressGoods).text = name
            expressInfo.expressGoodsName = name
        }
        if (expressGoodsType.isNotEmpty()) {
            val type = expressGoodsType.deleteCharAt(expressGoodsType.length - 1).toString()
            expressInfo.expressGoodsType = type
        }
    }

    private fun showRegionDialog(){
        // A tap that ClickUtils reports as a fast click is ignored, so repeated taps do not open
        // several dialogs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        val dialog = AddressSelectorDialog(mContext)
        // The selector opens on the region ids currently stored in expressInfo.
        dialog.setDisplayAddressSelected(
            expressInfo.pkProvince,
            expressInfo.pkCity,
            expressInfo.pkDistrict
        )
        //选择地址回调
        dialog.setOnAddressSelectedListener(object : AddressSelectListener{
            override fun onAddressSelected(
                province: String,
                pkProvince: String,
                city: String,
                pkCity: String,
                district: String,
                pkDistrict: String
            ) {
                // Both the names and the ids are saved. checkInfo validates the province id, and
                // the names feed the shown text.
                expressInfo.province = province
                expressInfo.pkProvince = pkProvince
                expressInfo.city = city
                expressInfo.pkCity = pkCity
                expressInfo.district = district
                expressInfo.pkDistrict = pkDistrict
                findViewById<AppCompatTextView>(R.id.mTvRegion).text =
                    String.format("%s/%s/%s", province, city, district)
            }
        })
        dialog.show()
    }

    private fun checkInfo(){
        // Goods are checked through the stored id string, which is set either by the incoming
        // object or by setExpressGoodsData.
        if (TextUtils.isEmpty(expressInfo.expressGoodsType)){
            showToast("请选择快递物品")
            return
        }
        val contact = findViewById<AppCompatEditText>(R.id.mEtContact).text.toString().trim()
        if (TextUtils.isEmpty(contact)){
            showToast("请填写收件人")
            return
        }

        val cellphone = findViewById<AppCompatEditText>(R.id.mEtCellphone).text.toString().trim()
        if (TextUtils.isEmpty(cellphone)){
            showToast("请填写收件人电话")
            return
        }

        // The region is judged by its province id, not by the shown text. An empty id, or one
        // equal to the constant below, counts as no region chosen.
        if (TextUtils.isEmpty(expressInfo.pkProvince) ||
            expressInfo.pkProvince == "00000000-0000-0000-0000-000000000000") {
            showToast("请选择所在地区")
            return
        }

        val address = findViewById<AppCompatEditText>(R.id.mEtAddress).text.toString().trim()
        if (TextUtils.isEmpty(address)){
            showToast("请填写快递地址")
            return
        }

        // The trimmed fields are copied in only after every check passes, so a failed check leaves
        // these three fields unchanged.
        expressInfo.consignee = contact
        expressInfo.consigneePhone = cellphone
        expressInfo.address = address

        // The add/delete diff is computed only in edit mode; otherwise addExpressGoods and
        // deleteExpressGoods are not set here.
        if (isEdit){
            calculateDeleteAddGoods()
        }

        val data = Intent().apply {
            this.putExtra(EXTRA_EXPRESS_INFO, expressInfo)
        }
        // The caller gets the updated object back under EXTRA_EXPRESS_INFO.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * 计算新增、删除的快递物品
     */
    private fun calculateDeleteAddGoods() {
        // Takes the set difference between the final ";"-joined ids and the ids loaded in
        // initData, and writes each side as a comma-joined string. Original "3;7" and final "7;9"
        // give addExpressGoods "9" and deleteExpressGoods "3". HashSet drops duplicates, but its
        // iteration order is not defined, so several ids may appear in any order. A side with no
        // change leaves its field untouched.
        val typeList = expressInfo.expressGoodsType.split(";")
        //增加的物品
        val addExpressGoods = HashSet<String>()
        for (goods in typeList) {
            if (expressGoodsIDOriginalList.indexOf(goods) == -1){
                addExpressGoods.add(goods)
            }
        }
        if (addExpressGoods.isNotEmpty()) {
            val goods = StringBuilder()
            addExpressGoods.iterator().forEach {
                goods.append(it)
                goods.append(",")
            }
            expressInfo.addExpressGoods = goods.deleteCharAt(goods.length - 1).toString()
        }

        //删除的物品
        val deleteExpressGoods = HashSet<String>()
        for (id in expressGoodsIDOriginalList) {
            if (typeList.indexOf(id) == -1) {
                deleteExpressGoods.add(id)
            }
        }
        if (deleteExpressGoods.isNotEmpty()) {
            val goods = StringBuilder()
            deleteExpressGoods.iterator().forEach {
                goods.append(it)
                goods.append(",")
            }
            expressInfo.deleteExpressGoods = goods.deleteCharAt(goods.length - 1).toString()
        }
    }

    companion object {
        /**
         * The same key carries the incoming extra and the returned result, so callers read the
         * edited object back under this name.
         */
        const val EXTRA_EXPRESS_INFO = "extraExpressInfo"
        private const val EXTRA_IS_EDIT = "extraIsEdit"

        /**
         * SpecialTaskExpress travels as a Serializable extra and is read back with
         * getSerializableExtra in initData.
         */
        fun createIntent(context: Context, expressInfo: SpecialTaskExpress, isEdit: Boolean): Intent {
            return Intent(context, SpecialTaskExpressActivity::class.java).apply {
                this.putExtra(EXTRA_EXPRESS_INFO, expressInfo)
                this.putExtra(EXTRA_IS_EDIT, isEdit)
            }
        }
    }
}
