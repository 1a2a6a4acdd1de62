/*
 * Carries the clue filter data: a manager flag, the cities with their districts, and tags as
 * text-value pairs. Every list starts empty and every string starts blank, so the object can be
 * read before any data is filled in.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.model

import java.io.Serializable

/**
 * 线索筛选数据：是否管理者、可选的城市（含区县）与标签
 */
class CustomerClueFilter : Serializable {
    var isManager: Boolean = false
    var cities: MutableList<City> = mutableListOf()
    var tagList: MutableList<Tag> = mutableListOf()

    class City : Serializable {
        var pkCity: String = ""
        var city: String = ""
        var districts: MutableList<District> = mutableListOf()
    }

    class District : Serializable {
        var pkDistrict: String = ""
        var district: String = ""
    }

    class Tag : Serializable {
        var text: String = ""
        var value: Int = 0
    }
}
