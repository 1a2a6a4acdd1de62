/*
 * Holds two string key constants, named as JSON extras, in a final class that cannot be
 * subclassed.
 */
package com.dalvedor.android.biz.customer.api.model;

public final class Constants {

    public final static Constants INSTANCE = new Constants();

    /**
     * Private, so INSTANCE is the only object ever created.
     */
    private Constants(){}

    public final static String EXTRA_SELECTED_USER_JSON             = "extraSelectedUserJson";
    
    public final static String EXTRA_UPLOAD_RECORDING_FILE_JSON     = "extraUploadRecordingFileJson";

}
