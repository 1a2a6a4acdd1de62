/*
 * Feeds a banner with one page per poster. Each page inflates the poster layout, stretched to fill
 * the banner, then binds the poster's background resource and a QR bitmap encoded from its
 * exclusiveUrl.
 */
package com.dalvedor.android.biz.today.marketing.list.material.poster

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.dalvedor.android.biz.business.qrcode.QrCodeUtils
import com.dalvedor.android.biz.today.R
import com.youth.banner.adapter.BannerAdapter

/** One banner page per poster: its background with the user's QR code on it. */
class DoubleElevenPosterAdapter(posters: List<DoubleElevenPoster>) :
    BannerAdapter<DoubleElevenPoster, DoubleElevenPosterAdapter.PosterHolder>(posters) {

    class PosterHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PosterHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.biz_today_item_double_eleven_poster, parent, false)
        /**
         * Replaces the layout's own params so each page fills the banner in both directions.
         */
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return PosterHolder(view)
    }

    override fun onBindView(holder: PosterHolder, data: DoubleElevenPoster, position: Int, size: Int) {
        holder.itemView.findViewById<ImageView>(R.id.mIvPoster).setImageResource(data.posterRes)
        // A new QR bitmap, requested at 300 by 300, is encoded on every bind rather than cached,
        // so rebinding a page repeats the work.
        holder.itemView.findViewById<ImageView>(R.id.mIvQRCode).setImageBitmap(QrCodeUtils.create(data.exclusiveUrl, 300, 300))
    }
}
