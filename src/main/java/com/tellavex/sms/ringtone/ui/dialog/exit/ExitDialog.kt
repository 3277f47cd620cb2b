/*
 * Builds the exit dialog's content in onCreate. The window is made transparent and 90% wide, one
 * row is inflated per more-app with its name, image and link, and the Exit and Cancel buttons are
 * wired. The rows and the Exit button only hold the activity passed in, which Exit finishes after
 * closing the dialog.
 */
package com.tellavex.sms.ringtone.ui.dialog.exit

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tellavex.sms.ringtone.R
import com.tellavex.sms.ringtone.data.model.api.MoreApp
import com.tellavex.sms.ringtone.image.ImageLoader
import com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel

/**
 * Asked on Back from the home screen: lists the more-apps (a row opens that app's link), Exit
 * finishes the activity, Cancel just closes the dialog.
 */
class ExitDialog(private val activity: Activity, private val moreApps: List<MoreApp.App>?) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_exit)
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The transparent background lets the layout's own shape show. The width is 90% of the
            // screen, so a 1080 px screen gives 972 px, and the height follows the content.
            it.setLayout((context.resources.displayMetrics.widthPixels * 0.9f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // A null list counts as empty: the heading and the row container are hidden, and the loop
        // adds nothing.
        val apps = moreApps.orEmpty()
        val rows = findViewById<LinearLayout>(R.id.layout_exit_more_apps)
        if (apps.isEmpty()) {
            findViewById<View>(R.id.txt_exit_more_apps).visibility = View.GONE
            rows.visibility = View.GONE
        }
        val inflater = LayoutInflater.from(context)
        for (app in apps) {
            // Inflated against rows so it gets that container's layout params, but not attached,
            // because addView below attaches it.
            val row = inflater.inflate(R.layout.item_exit_more_app, rows, false)
            row.findViewById<TextView>(R.id.txt_exit_more_app_name).text = app.name
            ImageLoader.loadImage(row.findViewById<ImageView>(R.id.img_exit_more_app), app.urlImg)
            // The item view model is built anew on each click, and the dialog stays open.
            row.setOnClickListener { MoreAppItemViewModel(activity, app).openUrl() }
            rows.addView(row)
        }

        findViewById<View>(R.id.btn_exit).setOnClickListener {
            // The dialog is dismissed first, so its window is gone before the activity finishes.
            dismiss()
            activity.finish()
        }
        findViewById<View>(R.id.btn_exit_cancel).setOnClickListener { dismiss() }
    }
}
