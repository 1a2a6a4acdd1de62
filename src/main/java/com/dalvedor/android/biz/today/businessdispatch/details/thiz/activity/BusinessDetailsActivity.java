/*
 * Shows the details of one item picked by an int id. onCreate sets the layout, builds the
 * presenter and view, gives the presenter its view, a new model and a route node, and starts it.
 * Only after that does it take the id, either from the "id" query parameter of a VIEW link or from
 * the "extraID" extra, and pass it to the presenter's init. Activity results go to the view, and
 * onDestroy calls the presenter's destroy. Companion builds the launch intent that carries the id.
 */
package com.dalvedor.android.biz.today.businessdispatch.details.thiz.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetailsModelImpl;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.presenter.BusinessDetailsPresenterImpl;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.view.BusinessDetailsViewImpl;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BusinessDetailsActivity extends BaseMvpActivity {
  /**
   * createIntent and onCreate both use the literal "extraID" rather than this constant, so the key
   * written and the key read have to be changed together.
   */
  private static final String EXTRA_ID = "extraID";
  public static final Companion Companion = new Companion(null);
  private BusinessDetailsPresenterImpl presenter;
  private BusinessDetailsViewImpl view;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.biz_today_activity_business_details);
    this.presenter = new BusinessDetailsPresenterImpl();
    this.view = new BusinessDetailsViewImpl((Activity)this);
    BusinessDetailsPresenterImpl viewPresenter = this.presenter;
    // These checks throw, naming the field, only when the field is null, and the field was
    // assigned just above.
    if(viewPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    BusinessDetailsViewImpl detailsView = this.view;
    if(detailsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }

    // The presenter gets its view, model and route node, and is started, before init is called
    // with the id.
    viewPresenter.setView((MvpView)detailsView);

    final BusinessDetailsPresenterImpl modelPresenter = this.presenter;
    if(modelPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    modelPresenter.setModel((Releasable)(new BusinessDetailsModelImpl()));

    final BusinessDetailsPresenterImpl nodePresenter = this.presenter;
    if(nodePresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    nodePresenter.attachRouteNode(this.initBridgeNode());

    final BusinessDetailsPresenterImpl startPresenter = this.presenter;
    if(startPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    startPresenter.start();

    // If the extra is missing the default is 0, so a plain intent with no extra leads to init(0).
    int extraId = this.getIntent().getIntExtra("extraID", 0);
    // For a VIEW link such as one ending in "?id=42", init(42) is called and the extra is ignored.
    // If the link has no data or no "id" parameter, init is not called at all.
    if(Intrinsics.areEqual((Object)"android.intent.action.VIEW", (Object)this.getIntent().getAction())) {
      Uri data;
      if((data = this.getIntent().getData()) != null) {
        String queryId;
        if((queryId = data.getQueryParameter("id")) != null) {
          final BusinessDetailsPresenterImpl linkPresenter = this.presenter;
          if(linkPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
          }

          // The parameter must be a decimal int. Otherwise, as for "12a", the link is ignored
          // like one with no "id" parameter.
          int linkId;
          try {
            linkId = Integer.parseInt(queryId);
          } catch (NumberFormatException e) {
            return;
          }
          linkPresenter.init(linkId);

          return;
        }
      }
    } else {
      final BusinessDetailsPresenterImpl extraPresenter = this.presenter;
      if(extraPresenter == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
      }

      // Any action other than VIEW uses the extra, including a null action.
      extraPresenter.init(extraId);
    }

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    final BusinessDetailsViewImpl detailsView = this.view;
    if(detailsView == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mView");
    }

    // The view gets the result after the base class has handled it.
    detailsView.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    final BusinessDetailsPresenterImpl detailsPresenter = this.presenter;
    if(detailsPresenter == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mPresenter");
    }

    // The presenter's destroy runs after the base class's onDestroy.
    detailsPresenter.destroy();

  }

  @Override
  public void _$_clearFindViewByIdCache() {
  }

  /** The screen for the work order with this id (the list's name for Companion.createIntent). */
  public static Intent newIntent(Context context, int id) {
    return Companion.createIntent(context, id);
  }

  public static final class Companion {
    public final Intent createIntent(Context context, int id) {
      // A null context throws here before any intent is built.
      Intrinsics.checkNotNullParameter(context, "context");
      Intent intent = new Intent(context, BusinessDetailsActivity.class);
      // onCreate reads this value back with 0 as the default.
      intent.putExtra("extraID", id);
      return intent;
    }

    private Companion() {
    }

    /**
     * The static Companion field is built through this constructor with a null marker, and the
     * constructor only calls the private one.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
