/*
 * Extends the downloader so that, once the file is prepared, it is registered in the MediaStore
 * audio table and applied either as the device default for a ring type or as one contact's custom
 * ringtone. execute stores the context, the ring type and, for contact requests, the contact URI
 * before handing over to the parent's download flow. applyRingtone then reuses or inserts the
 * media row for the file path and sets the default or the contact ringtone. It reports a
 * SetRingtoneResult on each handled path, and savedUri stays null on every failure.
 */
package com.tellavex.sms.ringtone.ringset

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.ContactsContract
import android.provider.MediaStore
import com.tellavex.sms.ringtone.data.model.other.RingSetType
import com.tellavex.sms.ringtone.data.model.other.SetRingtoneResult
import com.tellavex.sms.ringtone.utils.AppLog

class RingtoneSetter : RingtoneDownloader()
{
    /**
     * Own copy of the context, since the parent keeps its copy private.
     */
    lateinit var taskContext: Context;

    private var contactUri: Uri?= null;


    override fun execute(): Any? {

        taskContext = mInput?.getParams()?.getParam(0) as Context;
        ringSetType = mInput?.getParams()?.getParam(2) as RingSetType;

        // Index 4 is read only for CONTACT requests and must then hold a Uri, or the cast throws;
        // super.execute reads indexes 0 and 2 again.
        if (RingSetType.RingType.CONTACT.equals(ringSetType.type))
        {
            contactUri= mInput?.getParams()?.getParam(4) as Uri;
        }

        return super.execute();
    }

    override fun applyRingtone() {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.MIME_TYPE,  "audio/mp3");
        // Each flag is true only when the type string equals that column's name, so at most one of
        // the three is set.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_RINGTONE == ringSetType.type);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_NOTIFICATION == ringSetType.type);
        values.put(MediaStore.Audio.Media.IS_ALARM, MediaStore.Audio.Media.IS_ALARM == ringSetType.type);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);
        values.put(MediaStore.Audio.AudioColumns.ARTIST, "ringtones");

        values.put(MediaStore.MediaColumns.DATA, ringtoneFile!!.absolutePath);
        values.put(MediaStore.Audio.AudioColumns.TITLE, ringtoneFile!!.name);
        values.put(MediaStore.Audio.AudioColumns.SIZE, ringtoneFile!!.length());

        val deviceVersion = Build.VERSION.SDK_INT;
        // API levels above Q, that is from R on, mark the row pending while it is written; on Q
        // and below no pending flag is sent.
        if (deviceVersion > Build.VERSION_CODES.Q)
        {
            values.put(MediaStore.Audio.AudioColumns.IS_PENDING, 1);
        }

        val uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneFile!!.absolutePath);
        val selection = MediaStore.MediaColumns.DATA + "=?";
        val selectionArgs = arrayOf(ringtoneFile!!.absolutePath);
        // Looks up any existing row whose DATA column holds this exact path; getContentUriForPath
        // picks the audio table for that path.
        val cursor = taskContext.contentResolver.query(uri!!, null, selection, selectionArgs, null);

        // savedUri stays unset until the very end, so each early return reports a result without a
        // URI.
        val data = SetRingtoneResult();
        data.ringSetType= ringSetType;

        // Reuse the existing media entry for this path, otherwise insert a new one
        var newUri: Uri?=null;
        if (cursor !=null && cursor.moveToFirst() && cursor.count>0)
        {
            // The null projection returns all columns, so _ID is present, and the row id is
            // appended to the table URI.
            val id = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns._ID)).toLong()
            newUri = ContentUris.withAppendedId(uri, id);

            if (deviceVersion > Build.VERSION_CODES.Q)
            {
                // The file is complete, so the row stops being pending.
                values.put(MediaStore.Audio.AudioColumns.IS_PENDING, 0)
            }
            taskContext.contentResolver.update(newUri, values, null, null);
            cursor.close();
        }
        else
        {
            cursor?.close();
            try {
                newUri = taskContext.contentResolver.insert(uri, values)
                if (newUri != null && deviceVersion > Build.VERSION_CODES.Q) {
                    // The file is complete, so the new row stops being pending too.
                    val done = ContentValues(1)
                    done.put(MediaStore.Audio.AudioColumns.IS_PENDING, 0)
                    taskContext.contentResolver.update(newUri, done, null, null)
                }
            }
            catch (ie : IllegalArgumentException)
            {
                AppLog.Logger.error(ie, "Error insert URI Ringtone");
                getListener()?.onResult(getTarget()!!, data);
                return;
            }
        }

        // Insert can return null without throwing, and that is also reported as failure.
        if (null==newUri)
        {
            getListener()?.onResult(getTarget()!!, data);
            return;
        }

        if (!RingSetType.RingType.CONTACT.equals(ringSetType.type))
        {
            try {
                // ringSetType.mediaType selects which default is replaced.
                RingtoneManager.setActualDefaultRingtoneUri(taskContext, ringSetType.mediaType, newUri);
            }
            catch (ie : IllegalArgumentException)
            {
                AppLog.Logger.error(ie, "Error set ringtone");
                getListener()?.onResult(getTarget()!!, data);
                return;
            }
        }
        else
        {

            // Contact requests leave the system default alone and change only the given contact's
            // row.
            if (null != contactUri) {
                val contactValues = ContentValues(1);
                contactValues.put(ContactsContract.Data.CUSTOM_RINGTONE, newUri.toString());
                taskContext.contentResolver.update(contactUri!!, contactValues, null, null);
            }
        }

        data.savedUri= newUri;
        data.ringSetType= ringSetType;
        getListener()?.onResult(getTarget()!!, data);
    }

}
