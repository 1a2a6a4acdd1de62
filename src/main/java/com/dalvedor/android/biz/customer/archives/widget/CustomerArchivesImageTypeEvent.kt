package com.dalvedor.android.biz.customer.archives.widget

import com.dalvedor.android.biz.event.Event

/**
 * 证件照片控件打开图库前发出：告知界面下一张选中的图片属于哪一类照片
 */
class CustomerArchivesImageTypeEvent(val type: Int) : Event()
