/*
 * A floating overlay view that opens the phone's built-in sound recorder on a single tap. The
 * constructor inflates the layout and looks up the recorder's launch intent once, choosing the
 * package name by ROM vendor. A tap then either starts that intent or, if none was found, shows a
 * toast asking the user to install a recorder. show attaches the inflated layout the first time it
 * runs and hands the view to the base class for display.
 */
package com.dalvedor.android.biz.mine.setting.fast;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.common.utils.RomUtils;
import com.dalvedor.android.biz.mine.R;
import com.hjq.toast.ToastUtils;

public final class FloatingView extends BaseFloatingView {
    private View mRootView;
    private Intent soundRecorderIntent;

    public FloatingView(Context context) {
        super(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.biz_mine_layout_floating_view, (ViewGroup) null);
        this.mRootView = inflate;
        getSoundRecorderIntent();
    }

    public final void show() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The root view sizes itself for both width and height.
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Stops repeated show calls from adding the same root view twice, since a view can have
        // only one parent.
        if (this.mRootView.getParent() == null) {
            addView(this.mRootView, (ViewGroup.LayoutParams) layoutParams);
        }
        super.showFloatingView((View) this);
    }

    public final void dismiss() {
        super.dismissFloatingView();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A null intent means the lookup for the chosen recorder package found nothing.
        if (this.soundRecorderIntent != null) {
            // MIUI may block starting activities from the background
            if (RomUtils.isMiui() && AppUtils.isBackgroundStartRestricted(getContext())) {
                ToastUtils.show("如果启动失败，请在应用权限中开启 后台弹出界面 权限");
            }
            getContext().startActivity(this.soundRecorderIntent);
        } else {
            ToastUtils.show("检查到未安装录音软件，请安装系统默认录音软件");
        }
        return true;
    }

    private final void getSoundRecorderIntent() {
        // Oppo, Vivo and OnePlus each get their own recorder package, and every other ROM falls
        // back to the stock package name.
        String packageName = RomUtils.isOppo() ? "com.coloros.soundrecorder" : RomUtils.isVivo() ? "com.android.bbksoundrecorder" : RomUtils.isOnePlus() ? "com.oneplus.soundrecorder" : "com.android.soundrecorder";
        this.soundRecorderIntent = AppUtils.getLaunchIntent(getContext(), packageName);
    }

    @Override
    public void onRemoved() {
    }
}
