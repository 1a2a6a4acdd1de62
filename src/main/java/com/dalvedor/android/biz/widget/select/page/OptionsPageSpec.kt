package com.dalvedor.android.biz.widget.select.page

import com.dalvedor.android.biz.widget.select.model.Options

/**
 * Settings of the options page: OptionsLauncher fills a fresh one and OptionsActivity reads it.
 */
class OptionsPageSpec private constructor() {
    var title: String? = null
    var menuText: String? = null
    var maxSelectNum: Int = 1
    var maxSelectTip: String? = null
    var options: List<Options>? = null

    companion object {
        private var instance = OptionsPageSpec()

        fun newInstance(): OptionsPageSpec {
            instance = OptionsPageSpec()
            return instance
        }

        fun getInstance(): OptionsPageSpec = instance
    }
}
