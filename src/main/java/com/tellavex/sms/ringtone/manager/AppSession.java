/*
 * Singleton for the whole process, with every method synchronized on it. The ringtone list is kept
 * as the reference given and is never null. The downloads map is loaded lazily:
 * getListRingDownload rebuilds it from the stored JSON whenever the running MainApplication object
 * differs from the one it was loaded for. The setter and adder go through that getter, so the
 * check always runs first.
 */
package com.tellavex.sms.ringtone.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tellavex.sms.ringtone.app.MainApplication;
import com.tellavex.sms.ringtone.data.local.prefs.PreferenceStore;
import com.tellavex.sms.ringtone.data.model.other.Ringtone;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * In-memory state shared by the screens: the ringtone list the detail screen pages through, and the
 * downloaded ringtones (id to file path). The downloads map starts from the "list_ringtones_download"
 * preference (JSON), read again when a new application object is running.
 */
public class AppSession {

    public static final AppSession instance = new AppSession();

    private List<Ringtone> listRingtone = new ArrayList<>();
    private LinkedHashMap<String, String> listRingDownload;
    /**
     * The application object the downloads map was loaded for, compared by identity.
     */
    private Object loadedFor;

    private AppSession() {
    }

    public synchronized List<Ringtone> getListRingtone() {
        return listRingtone;
    }

    public synchronized void setListRingtone(List<Ringtone> listRingtone) {
        this.listRingtone = listRingtone == null ? new ArrayList<>() : listRingtone;
    }

    public synchronized Map<String, String> getListRingDownload() {
        MainApplication app = MainApplication.Companion.getInstance();
        // Loads on first use and again whenever the application object changed, replacing whatever
        // map was held in memory.
        if (listRingDownload == null || loadedFor != app) {
            loadedFor = app;
            listRingDownload = new LinkedHashMap<>();
            String json = PreferenceStore.Companion.getInstance().getString("list_ringtones_download");
            if (json != null) {
                try {
                    LinkedHashMap<String, String> stored = new Gson().fromJson(json,
                            new TypeToken<LinkedHashMap<String, String>>() { }.getType());
                    if (stored != null) {
                        listRingDownload.putAll(stored);
                    }
                } catch (RuntimeException e) {
                    // An unreadable value counts as no downloads.
                }
            }
        }
        return listRingDownload;
    }

    public synchronized void setListRingDownload(LinkedHashMap<String, String> listRingDownload) {
        // Runs the load check first so that loadedFor matches the current application. Otherwise
        // the next get would see a stale loadedFor and overwrite the map set here with the stored
        // JSON.
        getListRingDownload();
        this.listRingDownload = listRingDownload == null ? new LinkedHashMap<>() : listRingDownload;
    }

    public synchronized void addRingDownload(String id, String path) {
        // Going through the getter makes sure the map is loaded before the entry is added; a
        // duplicate id replaces its path.
        getListRingDownload().put(id, path);
    }
}
