package com.dalvedor.android.biz.today.trainingtask.details.trainingobject;

import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails;
import com.google.gson.reflect.TypeToken;

import kotlin.Metadata;

import java.util.List;

/* Gson type of the training object list passed as JSON in the intent. */
@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0\u0013\n\0\n\u0002\u0018\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0*\u0001\0\b\n\u0018\u00002\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00030\u00020\u0001\u00a8\u0006\u0004"}, d2 = {"com/dalvedor/android/biz/today/trainingtask/details/trainingobject/TrainingObjectActivity$initData$type$1", "Lcom/google/gson/reflect/TypeToken;", "", "Lcom/dalvedor/android/biz/today/trainingtask/details/thiz/model/TrainingTaskDetails$TrainingObjects;", "module-biz-today_release"}, xi = 48)
public final class TrainingObjectListTypeToken extends TypeToken<List<? extends TrainingTaskDetails.TrainingObjects>> {
    TrainingObjectListTypeToken() {
    }
}
