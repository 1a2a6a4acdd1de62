/*
 * Holds one software item of the SoftWares table: its id, name and UseType. It also carries
 * EndTime and an isSelect mark, which the three-argument constructor leaves unset. It extends
 * BaseIndexPinyin and supplies the software name as that base's target.
 */
package com.dalvedor.android.biz.model;

import com.dalvedor.android.biz.widget.bar.model.BaseIndexPinyin;
import java.io.Serializable;

/** greenDAO entity of table "SoftWares" (no key); EndTime, isSelect are not stored. */
public class SoftWares extends BaseIndexPinyin implements Serializable {
    /**
     * Fixed at 1, so serialized objects stay readable as long as the class shape stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int RealSoftwareID;
    private String RealSoftwareName;
    private int UseType;
    /**
     * Never set by either constructor, so it stays null until setEndTime runs.
     */
    private String EndTime;
    private boolean isSelect;

    /**
     * Leaves EndTime null and isSelect false, because it only takes the three table fields.
     */
    public SoftWares(int RealSoftwareID, String RealSoftwareName, int UseType) {
        this.RealSoftwareID = RealSoftwareID;
        this.RealSoftwareName = RealSoftwareName;
        this.UseType = UseType;
    }

    public SoftWares() {
    }

    public int getRealSoftwareID() {
        return RealSoftwareID;
    }

    public void setRealSoftwareID(int RealSoftwareID) {
        this.RealSoftwareID = RealSoftwareID;
    }

    public String getRealSoftwareName() {
        return RealSoftwareName;
    }

    public void setRealSoftwareName(String RealSoftwareName) {
        this.RealSoftwareName = RealSoftwareName;
    }

    public int getUseType() {
        return UseType;
    }

    public void setUseType(int UseType) {
        this.UseType = UseType;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Hands the base class RealSoftwareName, so a null name gives a null target.
     */
    @Override
    public String getTarget() {
        return RealSoftwareName;
    }
}
