/*
 * Registers with ARouter under the launcher's route path, so another module can open the new-note
 * screen for a customer without depending on this module's classes; init does nothing.
 */
package com.dalvedor.android.biz.today.note;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.NoteAddLauncher;
import com.dalvedor.android.biz.today.note.add.NoteAddActivity;

/** Opens a new note for a customer, for the company and clue screens. */
@Route(path = NoteAddLauncher.ROUTE_PATH)
public class NoteAddLauncherImpl implements NoteAddLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String pkCompany, String contact, String customerCellphone) {
        // The company key, contact and phone go to NoteAddActivity's intent factory unchanged.
        context.startActivity(NoteAddActivity.Companion.createIntent(context, pkCompany, contact, customerCellphone));
    }
}
