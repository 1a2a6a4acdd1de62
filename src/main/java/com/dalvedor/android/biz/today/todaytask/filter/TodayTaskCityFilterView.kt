/*
 * Shows the city menu of the task filter. It is built once when the view is created, from an
 * all-cities entry followed by every city in the local database. A tap marks that row alone as
 * selected and reports the choice through the listener set with setOnResultListener().
 */
package com.dalvedor.android.biz.today.todaytask.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.todaytask.adapter.TodayTaskFilterAdapter
import com.dalvedor.android.biz.widget.select.model.Options
import kotlinx.android.synthetic.main.biz_today_layout_today_task_filter.view.*

/**
 * The city menu of the task filter: "城市不限" and the cities of the local database; a tap reports
 * (pkCity, city, pkDistrict, district), the district left empty.
 */
class TodayTaskCityFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    // Only the last listener set is kept. Taps made before one is set still move the selection but
    // report nothing.
    private var listener: ((pkCity: String, city: String, pkDistrict: String, district: String) -> Unit)? = null
    private val cityAdapter = TodayTaskFilterAdapter()

    init {
        LayoutInflater.from(context).inflate(R.layout.biz_today_layout_today_task_filter, this)
        mRvMenu.layoutManager = LinearLayoutManager(context)
        mRvMenu.adapter = cityAdapter
        // The all-cities entry starts selected and holds an empty code, so choosing it reports
        // pkCity "".
        val options = mutableListOf(Options("城市不限", "", true))
        // Each city's pkCity is turned into a String, so every option's value is a String for the
        // cast on tap.
        DaoManager.getInstance().daoSession.citiesDao.loadAll().forEach { options.add(Options(it.city, it.pkCity.toString())) }
        cityAdapter.setList(options)
        cityAdapter.setOnItemClickListener { _, _, position ->
            cityAdapter.data.forEach { it.isSelect = false }
            val item = cityAdapter.getItem(position)
            item.isSelect = true
            // The whole list is redrawn because the row that was selected before can be anywhere.
            cityAdapter.notifyDataSetChanged()
            // The district arguments are always empty, because this menu picks only a city.
            listener?.invoke(item.values as String, item.title, "", "")
        }
    }

    // Replaces any earlier listener.
    fun setOnResultListener(listener: (pkCity: String, city: String, pkDistrict: String, district: String) -> Unit) {
        this.listener = listener
    }
}
