/*
 * Shows a selectable contact list passed in through the fragment arguments, optionally narrowed by
 * a name search. The argument list is kept as the unfiltered source, and each search or re-show
 * builds a filtered copy and hands it to ContactsAdapter. The adapter reports selection changes
 * back through onSelectedChanged. The title bar's menu toggles select-all, and its back button
 * hides the fragment through the host DepartmentBookActivity and posts a RefreshEvent. Becoming
 * visible again re-reads the arguments and scrolls to the top.
 */
package com.dalvedor.android.biz.email.write.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.biz.common.base.BizFragment;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.write.DepartmentBookActivity;
import com.dalvedor.android.biz.email.write.adapter.ContactsAdapter;
import com.dalvedor.android.biz.email.write.event.RefreshEvent;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.widget.TitleBar;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表Fragment
 */
public class ContactsFragment extends BizFragment
        implements TextView.OnEditorActionListener, ContactsAdapter.OnSelectedChangeListener {
    private TitleBar titleBar;
    private EditText searchEditText;
    private RecyclerView recyclerView;

    /**
     * Created in initView; initData, searches and select-all all go through it, so initView must
     * have run before any of them.
     */
    private ContactsAdapter adapter;
    /**
     * Mirrors whether the adapter has every row selected; the menu flips it and onSelectedChanged
     * resyncs it, so the next menu tap toggles from the real state.
     */
    private boolean allSelected;
    /**
     * Unfiltered list read from the arguments; filterByName iterates it, so initData must have set
     * it before a search runs.
     */
    private List<AddressBook> addressBooks;

    @Override
    public int getLayoutId() {
        return R.layout.biz_email_fragment_contacts;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        titleBar = mContentView.findViewById(R.id.title_bar);
        searchEditText = mContentView.findViewById(R.id.et_contacts_search);
        recyclerView = mContentView.findViewById(R.id.rv_contacts);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ContactsAdapter();
        // Registering this fragment lets the adapter push selection changes back, which keeps the
        // menu label correct.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        titleBar.setOnBackClickListener(() -> onBackClick());
        titleBar.setOnMenuClickListener(() -> toggleSelectAll());
        searchEditText.setOnEditorActionListener(this);
    }

    /**
     * Returns Kotlin's Unit because it serves as the title bar's back-click callback.
     */
    private Unit onBackClick() {
        notifyDepartmentBookClosed();
        return Unit.INSTANCE;
    }

    /**
     * Flips select-all and applies it to all rows through the adapter, then swaps the menu label:
     * the cancel label while all are selected, the select-all label otherwise.
     */
    private Unit toggleSelectAll() {
        allSelected = !allSelected;
        adapter.selectAll(allSelected);
        titleBar.setMenuText(allSelected
                ? getResources().getString(R.string.biz_email_text_contacts_all_cancel)
                : getResources().getString(R.string.biz_email_text_contacts_all));
        return Unit.INSTANCE;
    }

    @Override
    public void initData() {
        // With no arguments nothing is loaded and the adapter keeps whatever rows it had.
        if (getArguments() != null) {
            addressBooks = (List<AddressBook>) SerializableUtils.cast(getArguments().getSerializable("addressBookList"));
            String search = getArguments().getString("search");
            // A non-empty search keeps the box visible with the term and shows only matching
            // names; otherwise the box is cleared and hidden and the full list is shown.
            if (!TextUtils.isEmpty(search)) {
                searchEditText.setText(search);
                searchEditText.setVisibility(View.VISIBLE);

                adapter.setContacts(filterByName(search));
            } else {
                searchEditText.setText("");
                searchEditText.setVisibility(View.GONE);
                adapter.setContacts(addressBooks);
            }
        }
    }

    /**
     * 通知部门通讯录关闭
     */
    private void notifyDepartmentBookClosed() {
        // The RefreshEvent is raised only after hideContactsFragment succeeds. If the host
        // is not a DepartmentBookActivity, the cast throws, the exception is only printed, and no
        // event is raised.
        try {
            ((DepartmentBookActivity) mContext).hideContactsFragment();
            EventBusUtils.post(new RefreshEvent());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again the list is rebuilt from the arguments, which also
        // replaces any search typed since.
        if (!hidden) {
            initData();
            recyclerView.scrollToPosition(0); // 回到顶部，不然会停留在上次位置
        }
    }

    @Override
    public void onSelectedChanged(boolean allSelected) {
        // Called by the adapter when the selection changes; for example, deselecting one row after
        // select-all sets this false so the label returns to select-all.
        this.allSelected = allSelected;
        titleBar.setMenuText(allSelected
                ? getResources().getString(R.string.biz_email_text_contacts_all_cancel)
                : getResources().getString(R.string.biz_email_text_contacts_all));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action filters; other actions do nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(mContext, searchEditText);
            // The text is trimmed first; an empty result matches every name because contains("")
            // is true, so the full list comes back.
            adapter.setContacts(filterByName(searchEditText.getText().toString().trim()));
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * 根据名称筛选
     */
    private List<AddressBook> filterByName(String search) {
        // Case-sensitive substring match that keeps the original order; for example, "an" keeps
        // "Joan" but not "Anna". A new list is returned, so addressBooks itself is never narrowed.
        List<AddressBook> filterAddressBooks = new ArrayList<>();
        for (AddressBook addressBook : addressBooks) {
            if (addressBook.getDalvedorUserName().contains(search)) {
                filterAddressBooks.add(addressBook);
            }
        }
        return filterAddressBooks;
    }
}
