/*
 * Holds one special task for editing or showing in detail, as a flat set of fields that start as
 * empty strings, zeros or false, plus three nested model types. calculateProgress is the only
 * method that derives anything. It turns operateStatus and the eight operate times into
 * taskProgressList through SpecialTaskData.INSTANCE, so it has to run after those fields are
 * filled. The list stays null or stale until it does. SpecialTaskImage implements MediaItem so
 * attached images can be handed to the media grid widget, with getPath choosing between the nested
 * raw URL and the image's own URL.
 */
package com.dalvedor.android.biz.customer.specialtask.add.model;

import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.customer.specialtask.data.SpecialTaskData;
import com.dalvedor.android.biz.customer.specialtask.view.SpecialTaskProgress;
import com.dalvedor.android.biz.widget.media.gridmedia.contract.MediaItem;

import java.io.Serializable;
import java.util.List;

/**
 * 编辑、详情特殊任务实体类
 */
public final class SpecialTaskEdit extends Model{
    //创建人 PK
    private String pkUser = "";
    //特殊任务类别ID（工单表类别ID）
    private int specialTaskTypeID;
    //状态
    private int status;
    //联系人名字
    private String contactorName = "";
    //联系电话
    private String contactorPhone = "";
    //收件方名字
    private String consignee = "";
    //收件方电话
    private String consigneePhone = "";
    //收货地址 省
    private String addressProvince = "";
    //收货地址 省 PK
    private String pkProvince = "";
    //收货地址 市
    private String addressCity = "";
    //收货地址 市 PK
    private String pkCity = "";
    //收货地址 区
    private String addressDistrict = "";
    //收货地址 区 PK
    private String pkDistrict = "";
    //收货地址 详细
    private String address = "";
    //寄送物品类别
    private String expressGoodsTypes = "";
    //描述模型
    private SpecialTaskDescription tableInfoModel;
    //特殊任务ID
    private int specialTaskID;
    //PK 客户
    private String pkCompany = "";
    //客户全名
    private String company = "";
    //版本
    private int version;
    //任务说明
    private String taskInfo = "";
    //执行人员Id
    private int executorDalvedorUserID;
    //执行人员名字
    private String executorDalvedorUserName = "";
    //执行状态
    private int operateStatus;
    //操作时间1
    private String operateTime1 = "";
    // 操作时间2 ~ 8
    private String operateTime2 = "";
    /**
     * Like operateTime1 and operateTime2, operateTime3 to operateTime8 start as empty strings, so
     * calculateProgress never receives null for them unless a setter stores null. Each slot is
     * independent, and calculateProgress passes them by position from 1 to 8, so the slot a time
     * sits in is what matters.
     */
    private String operateTime3 = "";
    private String operateTime4 = "";
    private String operateTime5 = "";
    private String operateTime6 = "";
    private String operateTime7 = "";
    private String operateTime8 = "";


    //设计ID
    private int designerID;
    //设计名字
    private String designer = "";
    //协助方ID
    private int supporterID;
    //协助方 名字
    private String supporter = "";
    //任务开始时间
    private String taskStartTime = "";
    //任务结束时间
    private String taskEndTime = "";
    //执行时间
    private String executeTime = "";
    //提醒时间
    private String remindTime = "";
    //优先级
    private int pri;
    //创建人id
    private int creatorDalvedorUserID;
    //任务跟踪记录列表
    private List<TaskTrack> specialTaskTrackList;
    //是否派发中
    private boolean isDartToIng;

    //快递类型ID
    private int expressGoodsID;


    //快递单号 数组
    private Integer[] expressGoods;
    //需要删除的快递单号
    private String deleteExpressGoods = "";
    //需要 添加/编辑 的快递单号数组
    private String addExpressGoods = "";


    //执行进度
    private List<SpecialTaskProgress> taskProgressList;

    //根据 operateStatus 及各操作时间计算任务执行进度
    public void calculateProgress() {
        // Builds a fresh list on each call and replaces whatever taskProgressList held before,
        // including a list stored through setTaskProgressList. No setter for operateStatus or the
        // operate times calls this method, so after changing any of them the progress list stays
        // stale until calculateProgress is called again. The arguments must stay in the order
        // status, then times 1 through 8, because SpecialTaskData takes them positionally.
        taskProgressList = SpecialTaskData.INSTANCE.calculateSpecialTaskProgress(
                operateStatus,
                operateTime1,operateTime2,operateTime3,operateTime4,
                operateTime5,operateTime6,operateTime7,operateTime8);
    }


    /**
     * expressGoodsTypes is a single string, not a list. Any splitting into several goods types
     * happens outside this class.
     */
    public String getExpressGoodsTypes() {
        return expressGoodsTypes;
    }

    public void setExpressGoodsTypes(String expressGoodsTypes) {
        this.expressGoodsTypes = expressGoodsTypes;
    }


    /**
     * tableInfoModel has no initializer, so this returns null until setTableInfoModel is called,
     * unlike the string fields here, which default to empty.
     */
    public SpecialTaskDescription getTableInfoModel() {
        return tableInfoModel;
    }

    public void setTableInfoModel(SpecialTaskDescription tableInfoModel) {
        this.tableInfoModel = tableInfoModel;
    }

    public int getSpecialTaskID() {
        return specialTaskID;
    }

    public void setSpecialTaskID(int specialTaskID) {
        this.specialTaskID = specialTaskID;
    }

    public String getPkCompany() {
        return pkCompany;
    }

    public void setPkCompany(String pkCompany) {
        this.pkCompany = pkCompany;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * version is a plain int that defaults to 0. Nothing in this class changes it, so whatever
     * value was set is returned unchanged.
     */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(String taskInfo) {
        this.taskInfo = taskInfo;
    }

    public int getExecutorDalvedorUserID() {
        return executorDalvedorUserID;
    }

    public void setExecutorDalvedorUserID(int executorDalvedorUserID) {
        this.executorDalvedorUserID = executorDalvedorUserID;
    }

    public String getExecutorDalvedorUserName() {
        return executorDalvedorUserName;
    }

    public void setExecutorDalvedorUserName(String executorDalvedorUserName) {
        this.executorDalvedorUserName = executorDalvedorUserName;
    }

    /**
     * Setting operateStatus here does not touch taskProgressList. Call calculateProgress
     * afterwards for the progress list to reflect the new status.
     */
    public int getOperateStatus() {
        return operateStatus;
    }

    public void setOperateStatus(int operateStatus) {
        this.operateStatus = operateStatus;
    }

    public String getOperateTime1() {
        return operateTime1;
    }

    /**
     * Like every operate time setter, this stores the value only. A later calculateProgress call
     * is needed before the progress list uses the new time.
     */
    public void setOperateTime1(String operateTime1) {
        this.operateTime1 = operateTime1;
    }

    public String getOperateTime2() {
        return operateTime2;
    }

    public void setOperateTime2(String operateTime2) {
        this.operateTime2 = operateTime2;
    }

    public String getOperateTime3() {
        return operateTime3;
    }

    public void setOperateTime3(String operateTime3) {
        this.operateTime3 = operateTime3;
    }

    public String getOperateTime4() {
        return operateTime4;
    }

    public void setOperateTime4(String operateTime4) {
        this.operateTime4 = operateTime4;
    }

    public String getOperateTime5() {
        return operateTime5;
    }

    public void setOperateTime5(String operateTime5) {
        this.operateTime5 = operateTime5;
    }

    public String getOperateTime6() {
        return operateTime6;
    }

    public void setOperateTime6(String operateTime6) {
        this.operateTime6 = operateTime6;
    }

    public String getOperateTime7() {
        return operateTime7;
    }

    public void setOperateTime7(String operateTime7) {
        this.operateTime7 = operateTime7;
    }

    public String getOperateTime8() {
        return operateTime8;
    }

    public void setOperateTime8(String operateTime8) {
        this.operateTime8 = operateTime8;
    }

    public int getDesignerID() {
        return designerID;
    }

    public void setDesignerID(int designerID) {
        this.designerID = designerID;
    }

    public String getDesigner() {
        return designer;
    }

    public void setDesigner(String designer) {
        this.designer = designer;
    }

    public int getSupporterID() {
        return supporterID;
    }

    public void setSupporterID(int supporterID) {
        this.supporterID = supporterID;
    }

    public String getSupporter() {
        return supporter;
    }

    public void setSupporter(String supporter) {
        this.supporter = supporter;
    }

    public String getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(String taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public String getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(String taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(String remindTime) {
        this.remindTime = remindTime;
    }

    /**
     * pri is an int that defaults to 0 when never set. This class places no range check on it.
     */
    public int getPri() {
        return pri;
    }

    public void setPri(int pri) {
        this.pri = pri;
    }

    /**
     * creatorDalvedorUserID defaults to 0 and is kept separately from pkUser.
     */
    public int getCreatorDalvedorUserID() {
        return creatorDalvedorUserID;
    }

    public void setCreatorDalvedorUserID(int creatorDalvedorUserID) {
        this.creatorDalvedorUserID = creatorDalvedorUserID;
    }

    /**
     * specialTaskTrackList has no initializer, so this can return null. The returned list is the
     * same reference the object holds, so changes a caller makes to it show up here too.
     */
    public List<TaskTrack> getSpecialTaskTrackList() {
        return specialTaskTrackList;
    }

    public void setSpecialTaskTrackList(List<TaskTrack> specialTaskTrackList) {
        this.specialTaskTrackList = specialTaskTrackList;
    }

    /**
     * expressGoodsID is a single int kept apart from the expressGoods array. Setting one leaves
     * the other as it was.
     */
    public int getExpressGoodsID() {
        return expressGoodsID;
    }

    public void setExpressGoodsID(int expressGoodsID) {
        this.expressGoodsID = expressGoodsID;
    }

    /**
     * Returns the array field itself rather than a copy, so writing into the returned array
     * changes this object. It is null until setExpressGoods is called.
     */
    public Integer[] getExpressGoods() {
        return expressGoods;
    }

    public void setExpressGoods(Integer[] expressGoods) {
        this.expressGoods = expressGoods;
    }

    /**
     * Returns null until either calculateProgress or setTaskProgressList has run, because the
     * field has no initializer.
     */
    public List<SpecialTaskProgress> getTaskProgressList() {
        return taskProgressList;
    }

    /**
     * A list stored here is kept only until the next calculateProgress call, which overwrites it
     * with a newly computed list.
     */
    public void setTaskProgressList(List<SpecialTaskProgress> taskProgressList) {
        this.taskProgressList = taskProgressList;
    }

    /**
     * deleteExpressGoods is a string separate from the expressGoods array. Changing the array does
     * not update it, and setting it does not change the array.
     */
    public String getDeleteExpressGoods() {
        return deleteExpressGoods;
    }

    public void setDeleteExpressGoods(String deleteExpressGoods) {
        this.deleteExpressGoods = deleteExpressGoods;
    }

    /**
     * addExpressGoods, like deleteExpressGoods, is an independent string that defaults to empty.
     * It is not derived from expressGoods.
     */
    public String getAddExpressGoods() {
        return addExpressGoods;
    }

    public void setAddExpressGoods(String addExpressGoods) {
        this.addExpressGoods = addExpressGoods;
    }

    /**
     * address holds only the detailed line. Province, city and district names and their keys live
     * in their own fields, and none is rebuilt from the others.
     */
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * pkUser is a string key, while creatorDalvedorUserID is a separate int, and setting one does not
     * change the other.
     */
    public String getPkUser() {
        return pkUser;
    }

    public void setPkUser(String pkUser) {
        this.pkUser = pkUser;
    }

    public int getSpecialTaskTypeID() {
        return specialTaskTypeID;
    }

    public void setSpecialTaskTypeID(int specialTaskTypeID) {
        this.specialTaskTypeID = specialTaskTypeID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getContactorName() {
        return contactorName;
    }

    public void setContactorName(String contactorName) {
        this.contactorName = contactorName;
    }

    public String getContactorPhone() {
        return contactorPhone;
    }

    public void setContactorPhone(String contactorPhone) {
        this.contactorPhone = contactorPhone;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getConsigneePhone() {
        return consigneePhone;
    }

    public void setConsigneePhone(String consigneePhone) {
        this.consigneePhone = consigneePhone;
    }

    /**
     * addressProvince and pkProvince are set independently. Changing the name does not change the
     * key, so callers must keep the pair consistent themselves, and the same holds for city and
     * district.
     */
    public String getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(String addressProvince) {
        this.addressProvince = addressProvince;
    }

    public String getPkProvince() {
        return pkProvince;
    }

    public void setPkProvince(String pkProvince) {
        this.pkProvince = pkProvince;
    }

    public String getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public String getPkCity() {
        return pkCity;
    }

    public void setPkCity(String pkCity) {
        this.pkCity = pkCity;
    }

    public String getAddressDistrict() {
        return addressDistrict;
    }

    public void setAddressDistrict(String addressDistrict) {
        this.addressDistrict = addressDistrict;
    }

    /**
     * This getter and setPkDistrict are split by the isDartToIng pair, but they read and write the
     * same pkDistrict field.
     */
    public String getPkDistrict() {

        return pkDistrict;
    }

    /**
     * The boolean field is named isDartToIng while the setter is setDartToIng. Both reach the same
     * field, which is false until set.
     */
    public boolean isDartToIng() {
        return isDartToIng;
    }

    public void setDartToIng(boolean dartToIng) {
        isDartToIng = dartToIng;
    }

    public void setPkDistrict(String pkDistrict) {
        this.pkDistrict = pkDistrict;
    }

    /**
     * Stores one track entry of comment, creation time and user name. Because a three-argument
     * constructor is declared, Java generates no no-argument constructor. The three fields have no
     * defaults, so a null passed to the constructor stays null.
     */
    public static final class TaskTrack extends Model implements Serializable {

        private String trackComment;
        private String createTime;
        private String dalvedorUserName;

        /**
         * Assigns the arguments directly with no checks, so any value, null included, is stored as
         * given and later returned by the getters.
         */
        public TaskTrack(String trackComment, String createTime, String dalvedorUserName) {
            this.trackComment = trackComment;
            this.createTime = createTime;
            this.dalvedorUserName = dalvedorUserName;
        }

        public String getTrackComment() {
            return trackComment;
        }

        public void setTrackComment(String trackComment) {
            this.trackComment = trackComment;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        public void setDalvedorUserName(String dalvedorUserName) {
            this.dalvedorUserName = dalvedorUserName;
        }
    }


    /**
     * Holds the task's detail block in two groups of string fields, those prefixed wz and those
     * prefixed mp, plus an image list. Every string defaults to empty; only imageUrls starts as
     * null.
     */
    public static final class SpecialTaskDescription extends Model{
        //微站名
        private String weizhanName = "";
        // 微站账号
        private String wzAccountNo = "";
        // 微站密码
        private String wzAccountPwd = "";
        // 公众号类型
        private String wzPublicAccountType = "";
        // 客户要求
        private String wzCustomerRequirement = "";
        // 用户提供文件路径
        private String wzFileDirectory = "";
        //图片列表
        private List<SpecialTaskImage> imageUrls;
        // 小程序名
        private String miniProgramName = "";
        // 小程序帐号
        private String mpAccountNo = "";
        // 小程序密码
        private String mpAccountPwd = "";
        // 公司主体
        private String mpCompanyType = "";
        // 法人账号
        private String mpCorporateAccount = "";

        public String getWeizhanName() {
            return weizhanName;
        }

        public void setWeizhanName(String weizhanName) {
            this.weizhanName = weizhanName;
        }

        public String getWzAccountNo() {
            return wzAccountNo;
        }

        public void setWzAccountNo(String wzAccountNo) {
            this.wzAccountNo = wzAccountNo;
        }

        /**
         * Stored and returned as plain text exactly as set. This class does nothing to the value
         * on the way in or out.
         */
        public String getWzAccountPwd() {
            return wzAccountPwd;
        }

        public void setWzAccountPwd(String wzAccountPwd) {
            this.wzAccountPwd = wzAccountPwd;
        }

        public String getWzPublicAccountType() {
            return wzPublicAccountType;
        }

        public void setWzPublicAccountType(String wzPublicAccountType) {
            this.wzPublicAccountType = wzPublicAccountType;
        }

        public String getWzCustomerRequirement() {
            return wzCustomerRequirement;
        }

        public void setWzCustomerRequirement(String wzCustomerRequirement) {
            this.wzCustomerRequirement = wzCustomerRequirement;
        }

        public String getWzFileDirectory() {
            return wzFileDirectory;
        }

        public void setWzFileDirectory(String wzFileDirectory) {
            this.wzFileDirectory = wzFileDirectory;
        }

        /**
         * Returns null until setImageUrls is called. The list returned is the stored reference,
         * not a copy.
         */
        public List<SpecialTaskImage> getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List<SpecialTaskImage> imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getMiniProgramName() {
            return miniProgramName;
        }

        public void setMiniProgramName(String miniProgramName) {
            this.miniProgramName = miniProgramName;
        }

        public String getMpAccountNo() {
            return mpAccountNo;
        }

        public void setMpAccountNo(String mpAccountNo) {
            this.mpAccountNo = mpAccountNo;
        }

        public String getMpAccountPwd() {
            return mpAccountPwd;
        }

        /**
         * Like the other account fields, this stores the string as given, with no trimming or
         * validation.
         */
        public void setMpAccountPwd(String mpAccountPwd) {
            this.mpAccountPwd = mpAccountPwd;
        }

        public String getMpCompanyType() {
            return mpCompanyType;
        }

        public void setMpCompanyType(String mpCompanyType) {
            this.mpCompanyType = mpCompanyType;
        }

        public String getMpCorporateAccount() {
            return mpCorporateAccount;
        }

        public void setMpCorporateAccount(String mpCorporateAccount) {
            this.mpCorporateAccount = mpCorporateAccount;
        }
    }

    /**
     * Describes one attached image and adapts it to MediaItem. getID and getSort return 0 for
     * every instance and getType returns 1 for every instance, so only getPath varies between
     * images. percentage, size and uid default to 0, and raw defaults to null.
     */
    public static final class SpecialTaskImage extends Model implements MediaItem{
        private String name = "";//图片名称
        /**
         * percentage is an int with no range check in this class. Any int passed to the setter is
         * kept as is.
         */
        private int percentage;
        private int size;//大小
        private ImageRaw raw;
        private String status = "";//状态
        /**
         * This uid belongs to the image itself and is a separate field from the uid inside raw.
         * Neither is copied into the other, and neither is used by getID.
         */
        private long uid;//图片id
        private String url = "";//图片地址

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPercentage() {
            return percentage;
        }

        public void setPercentage(int percentage) {
            this.percentage = percentage;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public ImageRaw getRaw() {
            return raw;
        }

        public void setRaw(ImageRaw raw) {
            this.raw = raw;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Returns 0 no matter what uid holds, so two images cannot be told apart through getID.
         */
        @Override
        public int getID() {
            return 0;
        }

        @Override
        public String getPath() {
            // raw takes priority over url. With raw null and url "a", the result is "a". With raw
            // holding url "b" and url "a", the result is "b". With raw present but never given a
            // URL, raw's empty-string default comes back instead of "a", because only a null raw
            // falls back to url.
            if (raw == null){
                return url;
            }
            return raw.getUrl();
        }

        /**
         * Returns 0 for every image, so sorting by this value leaves all images tied.
         */
        @Override
        public int getSort() {
            return 0;
        }

        /**
         * Returns 1 for every image, whatever its name, URL or status.
         */
        @Override
        public int getType() {
            return 1;
        }

        /**
         * Holds a second uid and URL pair nested inside an image. url defaults to empty rather
         * than null, so getPath returns an empty string rather than null whenever raw exists but
         * its URL was never set.
         */
        public static final class ImageRaw extends Model {
            private long uid;//图片id
            private String url = "";//url

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Setting this changes what the enclosing image's getPath returns, because getPath
             * reads raw's URL whenever raw is not null.
             */
            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
