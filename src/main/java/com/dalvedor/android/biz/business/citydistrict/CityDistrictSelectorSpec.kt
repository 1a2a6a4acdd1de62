package com.dalvedor.android.biz.business.citydistrict

/**
 * Settings of one city-selector launch: CitySelectorLauncher sets them, and the selector screen
 * and its adapter read them back through [getInstance].
 */
class CityDistrictSelectorSpec private constructor() {
    private var multiSelect = false
    private var showDistrict = true

    /** Several cities are checked and confirmed together; no district is asked for. */
    fun isMultiSelect(): Boolean = multiSelect

    fun setMultiSelect(multiSelect: Boolean) {
        this.multiSelect = multiSelect
    }

    /** A district of the chosen city is picked next (single mode). */
    fun isShowDistrict(): Boolean = showDistrict

    fun setShowDistrict(showDistrict: Boolean) {
        this.showDistrict = showDistrict
    }

    companion object {
        private val instance = CityDistrictSelectorSpec()

        fun getInstance(): CityDistrictSelectorSpec = instance

        /** The shared instance back at its defaults, for a new launch. */
        fun getCleanInstance(): CityDistrictSelectorSpec = instance.apply {
            multiSelect = false
            showDistrict = true
        }
    }
}
