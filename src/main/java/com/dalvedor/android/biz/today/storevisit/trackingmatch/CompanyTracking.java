/*
 * Save response for a tracking record. Only pkTask is read, to open the add-task screen after
 * saving.
 */
package com.dalvedor.android.biz.today.storevisit.trackingmatch;

import com.dalvedor.android.base.http.Model;

public class CompanyTracking extends Model {

    private String pkTask;

    public String getPkTask() {
        return pkTask;
    }

    public void setPkTask(String pkTask) {
        this.pkTask = pkTask;
    }
}
