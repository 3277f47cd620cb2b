/*
 * Holds one category's id, display name, picture path and ringtone list, with every field starting
 * as an empty value rather than null. Two categories are told apart by id and name, not by their
 * ringtones.
 */
package com.tellavex.sms.ringtone.data.model.api;

import com.tellavex.sms.ringtone.data.model.other.Ringtone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A category of the catalog (or the drawer's "Favorite" pseudo-category) with its ringtones.
 * Serializable and deliberately not Parcelable: it travels as the "funnyInfo" navigation argument,
 * which the list screen reads with getSerializable.
 */
public class FunnyRingInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cateId = "";
    private String name = "";
    private String imgUrl = "";
    private List<Ringtone> rings = new ArrayList<>();

    public FunnyRingInfo() {
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Path (on the storage server) of the category's picture. */
    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * A null list is replaced by a new empty list that is not stored, so anything added to it is
     * lost; a non-null list is returned itself, and changes to it stick.
     */
    public List<Ringtone> getRings() {
        return rings == null ? new ArrayList<>() : rings;
    }

    /**
     * Two categories with the same id and name are equal even when their ringtone lists differ;
     * hashCode uses the same two fields to stay consistent.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FunnyRingInfo)) return false;
        FunnyRingInfo that = (FunnyRingInfo) other;
        return Objects.equals(cateId, that.cateId) && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(cateId, name);
    }
}
