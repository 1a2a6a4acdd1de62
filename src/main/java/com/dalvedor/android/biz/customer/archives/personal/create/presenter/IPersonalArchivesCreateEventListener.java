/*
 * The form calls update when editing, calls add directly or after an ID-number lookup that finds
 * nothing, and calls merge once the user agrees to link to an existing archive.
 */
package com.dalvedor.android.biz.customer.archives.personal.create.presenter;

import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit;

import java.util.Map;

/**
 * What the personal-archive form asks of its presenter.
 */
public interface IPersonalArchivesCreateEventListener {
    void addPersonalArchiveEvent(PersonalArchivesEdit params);

    void updatePersonalArchiveEvent(PersonalArchivesEdit params);

    void getPersonArchivesByIDCardEvent(String identityNumber);

    void mergePersonArchiveEvent(Map<String, Object> params);
}
