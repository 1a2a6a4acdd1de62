/*
 * Carries the fields for creating a live session: a title, an abstract, a customer type code, an
 * array of customer values and a user ID. The constructor sets all five, and each field can be
 * read or replaced through its getter and setter. It is Serializable, so instances can go through
 * Java serialization.
 */
package com.dalvedor.android.biz.live.create.model;

import com.dalvedor.android.base.http.Model;

import java.io.Serializable;

public final class LiveCreateParams extends Model implements Serializable {
    private String title;
    /**
     * The underscore is needed because abstract is a Java keyword; the getter and setter use the
     * plain name.
     */
    private String abstract_;
    private int customType;
    /**
     * The array is stored and returned by reference, so changes a caller makes to it afterwards
     * show through here.
     */
    private String[] customs;
    private int dalvedorUserID;

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getAbstract() {
        return this.abstract_;
    }

    public final void setAbstract(String abstract_) {
        this.abstract_ = abstract_;
    }

    public final int getCustomType() {
        return this.customType;
    }

    public final void setCustomType(int customType) {
        this.customType = customType;
    }

    public final String[] getCustoms() {
        return this.customs;
    }

    public final void setCustoms(String[] customs) {
        this.customs = customs;
    }

    public final int getDalvedorUserID() {
        return this.dalvedorUserID;
    }

    public final void setDalvedorUserID(int dalvedorUserID) {
        this.dalvedorUserID = dalvedorUserID;
    }

    public LiveCreateParams(String title, String abstract_, int customType, String[] customs, int dalvedorUserID) {
        super();
        this.title = title;
        this.abstract_ = abstract_;
        this.customType = customType;
        this.customs = customs;
        this.dalvedorUserID = dalvedorUserID;
    }

}
