/*
 * Loads the university's paid course albums when built and lists them, marking the album whose id
 * equals selectedID. A tap records that id and redraws the marks. It then hands the id and name to
 * the listener and closes, with no confirm step. reset marks an earlier pick when the dialog is
 * reused.
 */
package com.dalvedor.android.biz.office.order.v2.goods.course.album

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.api.OrderV2ApiService
import com.dalvedor.android.biz.office.order.v2.goods.base.BaseGoodsDialog
import com.dalvedor.android.biz.widget.load.LoadingView
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Picks one of the university's paid course albums; the pick is handed on by id and name. */
class CourseAlbumSelectDialog(context: Context) : BaseGoodsDialog(context) {

    private var selectedID = 0
    private var listener: ((Int, String) -> Unit)? = null
    /**
     * The selected mark is recomputed from selectedID on each bind, so notifyDataSetChanged is
     * enough to move it.
     */
    private val adapter = object : BaseQuickAdapter<CourseAlbum, BaseViewHolder>(R.layout.biz_office_item_software_name_select) {
        override fun convert(holder: BaseViewHolder, item: CourseAlbum) {
            holder.setText(R.id.tv_title, item.albumName)
            holder.getView<android.view.View>(R.id.tv_title).isSelected = item.albumID == selectedID
        }
    }

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.biz_office_dialog_order_software_name_select, null))
        findViewById<RecyclerView>(R.id.mRvContractCombo).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CourseAlbumSelectDialog.adapter
        }
        findViewById<AppCompatImageButton>(R.id.mIbBack).setOnClickListener { dismiss() }
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val album = adapter.getItem(position)
            // The id is stored before the listener runs, so reopening the same dialog shows this
            // album marked.
            selectedID = album.albumID
            adapter.notifyDataSetChanged()
            listener?.invoke(album.albumID, album.albumName)
            dismiss()
        })
        loadAlbums()
    }

    fun setOnAlbumSelectedListener(listener: (Int, String) -> Unit) {
        this.listener = listener
    }

    /** Marks the album picked before (0: none). */
    fun reset(albumID: Int) {
        // Any album whose id equals the argument is shown selected after the redraw.
        selectedID = albumID
        adapter.notifyDataSetChanged()
    }

    private fun loadAlbums() {
        val loading = findViewById<LoadingView>(R.id.mLoadingView)
        loading.showType(LoadingView.LOADING)
        OrderV2ApiService.getInstance(context)
            .getChargeCourseAlbums()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<CourseAlbum>>() {
                override fun onSuccess(data: List<CourseAlbum>) {
                    adapter.setList(data)
                    // An empty result shows the empty state; a failure shows the error state.
                    if (data.isEmpty()) loading.showType(LoadingView.EMPTY_DATA) else loading.hide()
                }

                override fun onFailure(e: ApiException) {
                    loading.showType(LoadingView.ERROR)
                }
            })
    }
}
