/*
 * Single Glide entry point for image views: it resolves relative paths to download URLs and
 * applies a centre crop.
 */
package com.tellavex.sms.ringtone.image

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.tellavex.sms.ringtone.model.text.URLBuilder
import com.tellavex.sms.ringtone.ui.custom.cropimage.CropImageTransformation

object ImageLoader {
    /**
     * Loads an image into [imageView] with Glide, cropped to the view's centre. A path without a
     * scheme is a file on the storage server. Null or empty clears the view.
     */
    fun loadImage(imageView: ImageView, url: String?) {
        val glide = Glide.with(imageView)
        // Clearing also cancels any request still loading into this view, so a reused view does
        // not show an older image.
        if (url.isNullOrEmpty()) {
            glide.clear(imageView)
            imageView.setImageDrawable(null)
            return
        }
        val fullUrl = if (url.contains("://")) url
        else URLBuilder.getInstance().newDownloadFactory().createDownloadRequest(url).toString()
        glide.load(fullUrl)
            .transform(CropImageTransformation(imageView.context, 0.5f, 0.5f))
            .into(imageView)
    }
}
