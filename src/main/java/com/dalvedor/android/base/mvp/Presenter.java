package com.dalvedor.android.base.mvp;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * A presenter joins one model of type M to its views and to the lifecycle of the screen that
 * shows them. The screen attaches view, model and lifecycle, then calls start(), and calls
 * destroy() when it goes away.
 */
public interface Presenter<M extends Releasable, V extends MvpView<?>> {

    /**
     * Adds a view; the presenter finds it again by its class.
     */
    void setView(MvpView<?> view);

    void setModel(Releasable model);

    /**
     * Hands over the screen's lifecycle (BaseMvpActivity.initBridgeNode()).
     */
    void attachRouteNode(LifecycleProvider<ActivityEvent> node);

    void start();

    /**
     * Detaches the views and releases the model.
     */
    void destroy();
}
