/*
 * Bottom-anchored dialog that fetches a company's archive contacts and lets the user pick exactly
 * one. The constructor inflates the layout, then initView builds the list and adapter,
 * loadContacts starts the request, and initEvent wires clicks. That order matters because
 * initEvent uses the adapter that initView creates. Each fetched contact becomes an unselected
 * Options row. A tap makes that row the only selected one. Confirm hands the selection to the
 * listener, if one is set, and closes the dialog.
 */
package com.dalvedor.android.biz.business.contacts.activity.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.dalvedor.android.R;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.business.contacts.adapter.ContactSelectorWithCellphoneAdapter;
import com.dalvedor.android.biz.business.contacts.model.Contact;
import com.dalvedor.android.biz.business.contacts.service.ArchiveContactApiService;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.widget.dialog.BaseDialog;
import com.dalvedor.android.biz.widget.select.model.Options;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 联系人弹框
 *
 */

public final class ContactSelectDialog extends BaseDialog {
    private final String pkCompany;
    private final View contentView;
    private List<Options> contactData = new ArrayList<>();
    /**
     * Last tapped row; stays null until the user taps one, which makes confirm refuse to close.
     */
    private Options selectedContact;
    /**
     * Optional; when unset, confirm still dismisses but reports the choice nowhere.
     */
    private Function1<? super Options, Unit> listener;

    private ContactSelectorWithCellphoneAdapter contactAdapter;
    private RecyclerView rvContact;

    public ContactSelectDialog(Context context, String pkCompany) {
        super(context, 0.6f, Gravity.BOTTOM);

        this.pkCompany = pkCompany;
        contentView = LayoutInflater.from(mContext).inflate(R.layout.biz_dialog_contact_selector, null);
        rvContact = contentView.findViewById(R.id.mRvContact);

        // Must run before initEvent, which attaches the item listener to the adapter created here.
        initView();
        loadContacts();
        initEvent();
    }


    public final void initView() {
        // Full width. Height is 320 dp in pixels, for example 960 px at density 3.
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 320.0F));
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.DialogWindowBottomAnimation);
        }
        setContentView(contentView);
        RecyclerView rv = rvContact;
        rv.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(rv.getContext())));
        ContactSelectorWithCellphoneAdapter adapter = new ContactSelectorWithCellphoneAdapter();
        contactAdapter = adapter;
        rv.setAdapter((RecyclerView.Adapter) contactAdapter);

        ((AppCompatTextView) findViewById(R.id.mTvTitle)).setText("选择档案联系人");

    }

    public final void initEvent() {

        ((AppCompatImageButton) findViewById(R.id.mIbBack)).setOnClickListener((view) -> {
            onBackClick(ContactSelectDialog.this, view);
        });

        ((AppCompatTextView) findViewById(R.id.mTvConfirm)).setOnClickListener((view) -> {
            onConfirmClick(ContactSelectDialog.this, view);
        });

        contactAdapter.setOnItemClickListener((OnItemClickListener) (adapter, itemView, position) -> {
            onItemClick(ContactSelectDialog.this, adapter, itemView, position);
        });

    }

    private void loadContacts() {
        ArchiveContactApiService.Companion companion = ArchiveContactApiService.Companion;
        Context context = mContext;
        // Network work runs on the io scheduler, and callbacks come back on the main thread so the
        // adapter can be updated directly.
        companion.getInstance(context).getCompanyArchiveContacts(this.pkCompany).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Observer) (new RespHandler<List<Contact>>() {
            @Override
            public void onSuccess(List<Contact> data) {
                // Every contact is appended to the shared contactData list. The request is made
                // once per dialog, from the constructor, so rows are not duplicated.
                for (Contact contact : data) {
                    // Each row carries the contact name and cellphone and starts with its selected
                    // flag false.
                    Options options = new Options(contact.getContactName(), Integer.valueOf(1), contact.getCellphone(), false);
                    ContactSelectDialog.this.contactData.add(options);
                }

                // Hands the adapter the same contactData list instance, so later selection flag
                // changes act on these objects.
                ContactSelectDialog.this.setData(ContactSelectDialog.this.contactData);
            }

            @Override
            public void onFailure(ApiException exception) {
                // load failures are reported to the user
                com.youku.ribut.c.g.a(ContactSelectDialog.this.getContext(), "联系人加载失败");
            }
        }));
    }

    public final void setData(List<Options> data) {
        ContactSelectorWithCellphoneAdapter adapter = contactAdapter;
        // Replaces whatever rows the adapter held before with the given list.
        adapter.setList(data);
    }

    public final void setOnSelectedListener(Function1<? super Options, Unit> listener) {
        this.listener = listener;
    }

    public final void confirm() {
        // With nothing chosen, the dialog stays open and no listener is called.
        if (selectedContact == null) {
            com.youku.ribut.c.g.a(getContext(), "请选择联系人");
        } else {
            Function1<? super Options, Unit> sel = listener;
            if (sel != null) {
                sel.invoke(selectedContact);
            }

            // Dismissal happens only after a selection exists, whether or not a listener was set.
            dismiss();
        }
    }

    private static final void onBackClick(ContactSelectDialog dialog, View view) {
        dialog.dismiss();
    }

    private static final void onConfirmClick(ContactSelectDialog dialog, View view) {
        dialog.confirm();
    }

    private static final void onItemClick(ContactSelectDialog dialog, BaseQuickAdapter adapter, View itemView, int position) {
        ContactSelectorWithCellphoneAdapter itemAdapter = dialog.contactAdapter;

        // The tapped row is recorded as the selection even when it was already selected.
        Options it = (Options) itemAdapter.getItem(position);
        dialog.selectedContact = it;
        // Tapping the already-selected row changes nothing, so a selection cannot be toggled off.
        // For example, with rows A (selected) and B, tapping B clears A and B, marks B, and leaves
        // selectedContact = B.
        if (!it.isSelect()) {
            // single selection: clear all other items first
            Iterable p = dialog.contactAdapter.getData();
            for (Object element : p) {
                Options option = (Options) element;
                option.setSelect(false);
            }

            it.setSelect(true);
            // A full refresh redraws both the newly cleared row and the newly marked row.
            dialog.contactAdapter.notifyDataSetChanged();
        }

    }
}
