package com.dalvedor.android.biz.today.trainingtask.details.trainingobject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.trainingtask.details.thiz.model.TrainingTaskDetails;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\u00000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u00112\u00020\u0001:\u0001\u0011B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\t\u001a\u00020\nH\u0016J\b\u0010\u000b\u001a\u00020\nH\u0016J\u001c\u0010\f\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016R\u0014\u0010\u0003\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0006R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u0012"}, d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/trainingobject/TrainingObjectActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "layoutId", "", "getLayoutId", "()I", "mAdTrainingObject", "Lcom/dalvedor/android/biz/today/trainingtask/details/trainingobject/TrainingObjectAdapter;", "initData", "", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "Companion", "module-biz-today_release"}, xi = 48)
public final class TrainingObjectActivity extends BizActivity {
    private static final String EXTRA_TRAINING_OBJECT_LIST_JSON = "extraTrainingObjectListJson";
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    private TrainingObjectAdapter mAdTrainingObject;

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_training_object;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.mRvTrainingObject);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        TrainingObjectAdapter trainingObjectAdapter = new TrainingObjectAdapter();
        this.mAdTrainingObject = trainingObjectAdapter;
        if (trainingObjectAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTrainingObject");
            trainingObjectAdapter = null;
        }
        recyclerView.setAdapter(trainingObjectAdapter);
    }

    @Override
    public void initData() {
        List<TrainingTaskDetails.TrainingObjects> list = (List) JsonUtils.fromJson2(getIntent().getStringExtra("extraTrainingObjectListJson"), new TrainingObjectListTypeToken().getType());
        TrainingObjectAdapter trainingObjectAdapter = this.mAdTrainingObject;
        if (trainingObjectAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdTrainingObject");
            trainingObjectAdapter = null;
        }
        trainingObjectAdapter.setList(list);
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public void initEvent() {
    }

    @Metadata(mv = {1, 5, 1}, k = 1, d1 = {"\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n"}, d2 = {"Lcom/dalvedor/android/biz/today/trainingtask/details/trainingobject/TrainingObjectActivity$Companion;", "", "()V", "EXTRA_TRAINING_OBJECT_LIST_JSON", "", "createIntent", "Landroid/content/Intent;", "context", "Landroid/content/Context;", "trainingObjectListJson", "module-biz-today_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public static Intent createIntent(Context context, String trainingObjectListJson) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(trainingObjectListJson, "trainingObjectListJson");
            Intent intent = new Intent(context, TrainingObjectActivity.class);
            intent.putExtra("extraTrainingObjectListJson", trainingObjectListJson);
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
