package com.dalvedor.android.biz.common.mvp;

import android.app.Activity;

import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.base.mvp.Releasable;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the presenters. The screen sets the views, the model and its lifecycle, then calls
 * start(), which runs onAttach(); destroy() runs onDetach(), disposes every request added with
 * addDisposable, releases the model and drops the views.
 */
public abstract class DalvedorMvpPresenter<M extends Releasable, V extends MvpView<?>> implements IDalvedorMvpPresenter<M, V> {
    private final List<MvpView<?>> views = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private M model;
    private LifecycleProvider<ActivityEvent> routeNode;

    @Override
    public void setView(MvpView<?> view) {
        views.add(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setModel(Releasable model) {
        this.model = (M) model;
    }

    @Override
    public void attachRouteNode(LifecycleProvider<ActivityEvent> node) {
        this.routeNode = node;
    }

    @Override
    public void start() {
        onAttach();
    }

    @Override
    public void destroy() {
        onDetach();
        disposables.clear();
        if (model != null) {
            model.release();
        }
        views.clear();
        routeNode = null;
    }

    /**
     * Views, model and lifecycle are set; the presenter finds its views and gives them their listeners.
     */
    protected void onAttach() {
    }

    protected void onDetach() {
    }

    /**
     * The view set earlier that is an instance of the class, or null.
     */
    protected <T extends MvpView<?>> T getView(Class<T> cls) {
        for (MvpView<?> view : views) {
            if (cls.isInstance(view)) {
                return cls.cast(view);
            }
        }
        return null;
    }

    /**
     * A new view part of the screen (a class taking the screen's Activity), for a sub-presenter that
     * drives one part of the screen.
     */
    protected <T extends MvpView<?>> T getComponent(Class<T> cls) {
        try {
            return cls.getConstructor(Activity.class).newInstance((Activity) routeNode);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    protected M getModel() {
        return model;
    }

    /**
     * The request is disposed when the presenter is destroyed.
     */
    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** Disposes of one of the presenter's subscriptions before the presenter ends. */
    protected void removeDisposable(Disposable disposable) {
        disposables.remove(disposable);
    }
}
