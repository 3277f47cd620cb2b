/*
 * Holds one ringtone's catalog fields plus its local state. Identity rests on the id alone, so
 * lists and sets treat two copies of the same ringtone as one. Fluent variants of two setters
 * return the object so calls can be chained.
 */
package com.tellavex.sms.ringtone.data.model.other;

import java.io.Serializable;

/**
 * One ringtone of the catalog. id, name, cateId, ringUrl (the file's path on the storage server)
 * and imgUrl (the image's path) come from the Remote Config catalog; online, file (the local copy
 * once downloaded) and favorite are the app's own state. Two ringtones are equal when their ids are.
 */
public class Ringtone implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id = "";
    private String name = "";
    private String cateId = "";
    private String ringUrl = "";
    private String imgUrl = "";
    /**
     * A new ringtone starts online, with file "" and favorite false.
     */
    private boolean online = true;
    private String file = "";
    private boolean favorite;

    public Ringtone() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /** True while the ringtone has no local copy and plays from the server. */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    /**
     * Same as setOnline but returns this, so calls chain, for example
     * ring.online(false).file(path).
     */
    public Ringtone online(boolean online) {
        this.online = online;
        return this;
    }

    /** Absolute path of the downloaded copy, "" when there is none. */
    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public Ringtone file(String file) {
        this.file = file;
        return this;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Compares ids only: two objects with the same id but different favorite or file state are
     * equal, and two null ids are equal too; hashCode matches this and gives 0 for a null id.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Ringtone)) return false;
        String otherId = ((Ringtone) other).id;
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Shows only id, name and category; the URLs, file and flags are left out.
     */
    @Override
    public String toString() {
        return "Ringtone{id=" + id + ", name=" + name + ", cateId=" + cateId + "}";
    }
}
