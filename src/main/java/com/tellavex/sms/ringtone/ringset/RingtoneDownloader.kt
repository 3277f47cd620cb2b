/*
 * Downloads a ringtone's audio into a cache directory, or reuses a copy already there, and
 * prepares a final file named for the requested ring type. execute only starts the work and
 * returns null, and the result reaches the task listener later through onDownloadComplete or
 * onError. An empty ring type reports the prepared file, while any other type goes to
 * applyRingtone so that a subclass can apply it.
 */
package com.tellavex.sms.ringtone.ringset

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.tellavex.sms.ringtone.data.AppDataManager
import com.tellavex.sms.ringtone.data.model.other.RingSetType
import com.tellavex.sms.ringtone.data.model.other.Ringtone
import com.tellavex.sms.ringtone.model.text.URLBuilder
import com.tellavex.sms.ringtone.module.task.BaseTask
import com.tellavex.sms.ringtone.jobs.core.DownloadTarget
import com.tellavex.sms.ringtone.utils.AppListUtils
import com.tellavex.sms.ringtone.utils.AppLog
import com.tellavex.sms.ringtone.data.DownloadListener
import java.io.File

open class RingtoneDownloader :  BaseTask(), DownloadListener
{

    // Set only in onDownloadComplete; subclasses read it in applyRingtone.
    var ringtoneFile : File? = null
        private set;

    // Kept as fields because the completion callback runs later and needs them.
    private var downloadFile : File?= null;
    private var fileName : String?=null;
    private var context: Context?=null;

    lateinit var ringSetType: RingSetType;


    override fun execute(): Any? {

        // Parameters are read by position: 0 is the context, 1 the data manager, 2 the ring type
        // and 3 the ringtone. A missing or mistyped entry makes the cast throw.
        context = mInput?.getParams()?.getParam(0) as Context;
        val dataManager = mInput?.getParams()?.getParam(1) as AppDataManager;
        ringSetType = mInput?.getParams()?.getParam(2) as RingSetType;
        val ringtone = mInput?.getParams()?.getParam(3) as Ringtone;

        // If no directory is resolved, nothing is downloaded and a null file is reported.
        val downloadDir = AppListUtils.LinkConfig.resolveDir(context?.cacheDir,  Environment.DIRECTORY_DOWNLOADS);
        if (null!=downloadDir)
        {
            // The cached copy is always named as a DOWNLOAD type, so every ring type shares one
            // file per ringtone and a second request finds it.
            fileName = AppListUtils.LinkConfig.buildFileName(ringtone, RingSetType(RingSetType.RingType.DOWNLOAD));
            downloadFile = File(downloadDir, fileName!!);

            // Already downloaded: skip the network and finish on the main thread
            if (downloadFile!!.exists())
            {
                // getTarget must already be set, or the !! throws. As in the uncached branch, only
                // DOWNLOAD_RING keeps the cached name.
                val target = getTarget()!!;
                if (target !=DownloadTarget.DOWNLOAD_RING)
                {
                    fileName = AppListUtils.LinkConfig.buildFileName(ringtone, ringSetType);
                }

                Handler(Looper.getMainLooper()).post {
                    onDownloadComplete();
                };
            }
            else
            {
                // The download keeps the shared cached name; the final file takes the requested
                // type's name, as on the cached path above.
                if (getTarget() != DownloadTarget.DOWNLOAD_RING) {
                    fileName = AppListUtils.LinkConfig.buildFileName(ringtone, ringSetType);
                }
                // Downloads the ringUrl request into the same directory and cached name checked
                // above, with this task as listener.
                dataManager.download(URLBuilder.getInstance().newDownloadFactory().createDownloadRequest(ringtone.ringUrl).toString(), downloadDir, downloadFile!!.name, this)
            }
        }
        else
        {
            getListener()?.onResult(getTarget()!!, null);
        }

        return null;
    }

    // Download finished: prepare the final file and either report it or apply it
    override fun onDownloadComplete() {
        // No context, no cached file, an empty file or no final name all end in a null result.
        if (null!=context && null!=downloadFile && downloadFile!!.exists() && downloadFile!!.length()>0 && null!=fileName)
        {
            ringtoneFile = AppListUtils.LinkConfig.prepareRingtoneFile(context!!, downloadFile, ringSetType, fileName);
            if (ringtoneFile!!.exists() && ringtoneFile!!.length() >0)
            {
                // An empty type means plain download, so the file itself is the result.
                if (0 == ringSetType.type.length)
                {
                    AppLog.Logger.log(">>>>>> Download Success: " + ringtoneFile?.absolutePath);
                    getListener()?.onResult(getTarget()!!, ringtoneFile);
                }
                else
                {
                    // The listener is not called here; RingtoneSetter's override sends the result
                    // on each of its handled paths.
                    applyRingtone();
                }
            }
            else
            {
                getListener()?.onResult(getTarget()!!, null);
            }
        }
        else
        {
            getListener()?.onResult(getTarget()!!, null);
        }
    }

    // Overridden by subclasses that apply the prepared file as a ringtone
    open fun applyRingtone() {

    }

    // Download failed
    override fun onError(error: Exception?) {
        getListener()?.onResult(getTarget()!!, null);
    }
}
