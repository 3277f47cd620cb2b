/*
 * Holds a list of app entries, each with a name, an image URL and a link.
 */
package com.tellavex.sms.ringtone.data.model.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The more-apps list of the Remote Config catalog: {"apps":[{"name","urlImg","url"}, ...]}. */
public class MoreApp implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<App> apps = new ArrayList<>();

    /**
     * A null list yields a fresh empty list that is not kept; otherwise the stored list itself is
     * returned.
     */
    public List<App> getApps() {
        return apps == null ? new ArrayList<>() : apps;
    }

    public static class App implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Each field starts as "" rather than null.
         */
        private String name = "";
        private String urlImg = "";
        private String url = "";

        public String getName() {
            return name;
        }

        public String getUrlImg() {
            return urlImg;
        }

        public String getUrl() {
            return url;
        }
    }
}
