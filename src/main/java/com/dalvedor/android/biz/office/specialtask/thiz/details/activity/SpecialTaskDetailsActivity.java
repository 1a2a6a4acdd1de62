/*
 * Shows the details of one special task. onCreate reads the task ID from the launch intent, builds
 * the view, presenter and model, connects them, and asks the presenter to load that ID. Activity
 * results are forwarded to the view, and teardown is forwarded to the presenter. Callers build the
 * launch intent with Companion.createIntent, which stores the ID under the same key that onCreate
 * reads.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.specialtask.thiz.details.model.SpecialTaskDetailsModelImpl;
import com.dalvedor.android.biz.office.specialtask.thiz.details.presenter.SpecialTaskDetailsPresenterImpl;
import com.dalvedor.android.biz.office.specialtask.thiz.details.view.SpecialTaskDetailsViewImpl;

public final class SpecialTaskDetailsActivity extends BaseMvpActivity {

	/**
	 * createIntent and onCreate share this key, so changing it in only one place makes onCreate
	 * fall back to ID 0.
	 */
	private static final String EXTRA_SPECIAL_TASK_ID = "extraSpecialTaskID";
	public static final Companion Companion = new Companion();
	private SpecialTaskDetailsViewImpl mView;
	private SpecialTaskDetailsPresenterImpl mPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_office_activity_special_task_details);

		// A missing extra gives 0, and that 0 is passed to init unchanged.
		int specialTaskID = getIntent().getIntExtra(EXTRA_SPECIAL_TASK_ID, 0);

		// The view, model and route node are all set before start, and init comes last, so the
		// first load already has a model to call and a view to report to.
		mPresenter = new SpecialTaskDetailsPresenterImpl();
		mView = new SpecialTaskDetailsViewImpl((Activity) this);
		mPresenter.setView(mView);
		mPresenter.setModel(new SpecialTaskDetailsModelImpl());
		mPresenter.attachRouteNode(initBridgeNode());
		mPresenter.start();

		mPresenter.init(specialTaskID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The activity does not handle any result itself; every result goes to the view.
		mView.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The presenter is destroyed after the activity's own onDestroy has run.
		mPresenter.destroy();
	}

	/** The companion's factory, as Kotlin callers call it. */
	public static Intent createIntent(Context context, int specialTaskID) {
		return Companion.createIntent(context, specialTaskID);
	}

	public static final class Companion {

		private Companion() {
		}

		/**
		 * Packs the ID under EXTRA_SPECIAL_TASK_ID; for example, ID 42 makes onCreate call
		 * init(42).
		 */
		public final Intent createIntent(Context context, int specialTaskID) {
			Intent intent = new Intent(context, SpecialTaskDetailsActivity.class);
			intent.putExtra(SpecialTaskDetailsActivity.EXTRA_SPECIAL_TASK_ID, specialTaskID);
			return intent;
		}

	}

}
