package com.dalvedor.android.base.mvp;

import com.dalvedor.android.base.swipeback.SwipeBackActivity;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;

/**
 * Screen that hosts a presenter: it wires view, model and initBridgeNode() into the presenter.
 */
public class BaseMvpActivity extends SwipeBackActivity {

    /**
     * This screen's lifecycle, for the presenter to bind its work to the screen's events.
     */
    protected LifecycleProvider<ActivityEvent> initBridgeNode() {
        return this;
    }
}
