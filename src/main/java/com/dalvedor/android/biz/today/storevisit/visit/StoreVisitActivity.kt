package com.dalvedor.android.biz.today.storevisit.visit

import com.dalvedor.android.biz.customer.api.model.RecordingFile
import com.google.gson.reflect.TypeToken
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class StoreVisitActivity : RxAppCompatActivity() {

    /**
     * A subclass keeps the generic List<RecordingFile> type readable for Gson at runtime.
     */
    class RecordingFileListType : TypeToken<List<RecordingFile>>()

}
