/*
 * Registers with ARouter to open a note's details by its id. Both startActivity overloads build
 * the intent with NoteDetailsActivity.newIntent, so the id travels under the same extra key either
 * way.
 */
package com.dalvedor.android.biz.today.note;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.NoteDetailsLauncher;
import com.dalvedor.android.biz.today.note.details.thiz.activity.NoteDetailsActivity;

/** Opens a note's details for callers outside this module. */
@Route(path = NoteDetailsLauncher.ROUTE_PATH)
public class NoteDetailsLauncherImpl implements NoteDetailsLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int id) {
        context.startActivity(NoteDetailsActivity.newIntent(context, id));
    }

    @Override
    public void startActivity(Context context, int flags, int id) {
        Intent intent = NoteDetailsActivity.newIntent(context, id);
        // addFlags combines the caller's flags with any the intent already has; it does not
        // replace them.
        intent.addFlags(flags);
        context.startActivity(intent);
    }
}
