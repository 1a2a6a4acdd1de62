/*
 * A bottom-anchored dialog that lists already chosen contacts in a vertical RecyclerView using
 * ContactsAdapter. The constructor builds the whole view once, with a fixed 360dp height and the
 * bottom window animation style; setData then hands the list to the adapter. No selection listener
 * is attached, so checkbox changes only flip flags on the given AddressBook objects and post
 * SelectedChangedEvent.
 */
package com.dalvedor.android.biz.email.write.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.write.adapter.ContactsAdapter;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ContactsSelectedDialog extends BaseDialog {

    private final View contentView;
    private ContactsAdapter adapter;

    public ContactsSelectedDialog(@NotNull Context context) {
        // The 0.6f and the gravity are passed to BaseDialog as they are.
        super(context, 0.6f, Gravity.BOTTOM);

        contentView = LayoutInflater.from(mContext).inflate(R.layout.biz_email_dialog_contacts_selected, null);

        // Width matches the parent. Height is converted from dp to pixels, so it keeps the same
        // physical size on every screen density.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(context, 360.0F));

        Window window = getWindow();
        // getWindow can return null, so the animation is applied only when a window exists.
        if (window != null) {
            window.setWindowAnimations(R.style.DialogWindowBottomAnimation);
        }

        setContentView(contentView);

        RecyclerView recyclerView = contentView.findViewById(R.id.mRvContactsSelected);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        // Starts with a null list, so the dialog shows no rows until setData is called.
        adapter = new ContactsAdapter();

        recyclerView.setAdapter(adapter);
    }

    /**
     * The list is shared with the adapter, not copied, and is shown after a full refresh.
     */
    public final void setData(@NotNull List<AddressBook> selectedList) {
        adapter.setContacts(selectedList);
    }

}
