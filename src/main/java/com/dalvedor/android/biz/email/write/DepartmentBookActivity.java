/*
 * Shows a department list of contacts for choosing the recipients of either the To or the CC
 * field; which one depends on the extra the launching intent carries. The list loaded in initViews
 * is one shared object. The adapter, the contacts fragment opened for a department or a search,
 * and the selected-contacts dialog all read it, so a selection flag set in one place is seen by
 * the others. A running selected count starts from the adapter's value and is then adjusted by
 * SelectedChangedEvent posts. RefreshEvent redraws the rows and hides the fragment. Confirming
 * posts a DepartmentsEvent with the list type and the whole list, then finishes.
 */
package com.dalvedor.android.biz.email.write;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.mvp.BaseMvpActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.common.utils.SerializableUtils;
import com.dalvedor.android.biz.email.R;
import com.dalvedor.android.biz.email.write.adapter.DepartmentAdapter;
import com.dalvedor.android.biz.email.write.dialog.ContactsSelectedDialog;
import com.dalvedor.android.biz.email.write.event.DepartmentsEvent;
import com.dalvedor.android.biz.email.write.event.RefreshEvent;
import com.dalvedor.android.biz.email.write.event.SelectedChangedEvent;
import com.dalvedor.android.biz.email.write.entity.NewAddressBook;
import com.dalvedor.android.biz.email.write.fragment.ContactsFragment;
import com.dalvedor.android.biz.email.write.repository.ContactsLoader;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.widget.TitleBar;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Picker activity for "To/CC" recipients.
 */
public class DepartmentBookActivity extends BaseMvpActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Which of the first two keys is present decides the picker mode in initViews; the team leader
     * list travels only together with the copy key.
     */
    private static final String EXTRA_ADDRESS_SAVE_LIST = "extraAddressSaveList";
    private static final String EXTRA_COPY_SAVE_LIST = "extraCopySaveList";
    private static final String EXTRA_TEAM_LEADER_LIST = "extraTeamLeaderList";

    private DepartmentAdapter adapter;
    private EditText searchEdit;
    private Button checkedButton;
    private FrameLayout frame;
    private TextView selectCountView;

    /**
     * 0 when opened for the To field and 1 for CC. It stays 0 if neither key is present, and it is
     * sent back as the DepartmentsEvent position.
     */
    private int listType;
    /**
     * Departments for this picker; the same list object goes to the adapter and is returned whole
     * on confirm, so selections are read back from its entries.
     */
    private List<NewAddressBook> addresseeList;
    /**
     * Created on the first department tap or search, then reused by showing it again with new
     * arguments.
     */
    private ContactsFragment contactsFragment;
    /**
     * Running total shown in the count label. It is seeded once from the adapter and afterwards
     * only adjusted by event deltas, never recounted.
     */
    private int selectedCount = 0;

    /**
     * Opens recipient picker for 'To' field.
     */
    public static Intent createIntent(Context context, List<NewAddressBook> addressBookList) {
        Intent intent = new Intent(context, DepartmentBookActivity.class);
        intent.putExtra(EXTRA_ADDRESS_SAVE_LIST, (Serializable) addressBookList);
        return intent;
    }

    /**
     * Opens recipient picker for 'CC' field.
     */
    public static Intent createIntentWithCopy(Context context, List<NewAddressBook> addressBookList, List<AddressBook> teamLeadList) {
        Intent intent = new Intent(context, DepartmentBookActivity.class);
        intent.putExtra(EXTRA_COPY_SAVE_LIST, (Serializable) addressBookList);
        intent.putExtra(EXTRA_TEAM_LEADER_LIST, (Serializable) teamLeadList);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_email_activity_department);
        initViews();
        initListeners();
    }

    private void initViews() {
        ContactsLoader loader = new ContactsLoader();
        TitleBar titleBar = findViewById(R.id.tb_title);

        // The To key is checked first, so an intent carrying both keys opens in To mode.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_ADDRESS_SAVE_LIST)) {
            listType = 0;
            addresseeList = loader.loadDepartments(
                    (List<NewAddressBook>) SerializableUtils.cast((getIntent().getSerializableExtra(EXTRA_ADDRESS_SAVE_LIST))));
            titleBar.setTitleText(R.string.biz_email_label_choose_addressee);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey(EXTRA_COPY_SAVE_LIST)) {
            listType = 1;
            // CC mode also hands the loader the team leader list as a second input.
            addresseeList = loader.loadWithSelection(
                    (List<NewAddressBook>) SerializableUtils.cast((getIntent().getExtras().getSerializable(EXTRA_COPY_SAVE_LIST))),
                    (List<AddressBook>) SerializableUtils.cast((getIntent().getExtras().getSerializable(EXTRA_TEAM_LEADER_LIST))));
            titleBar.setTitleText(R.string.biz_email_label_choose_copy_to);
        }

        RecyclerView recyclerView = findViewById(R.id.rv_addressee_department);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the same list, so contact changes made by the fragment appear after
        // notifyDataSetChanged.
        adapter = new DepartmentAdapter(addresseeList);
        recyclerView.setAdapter(adapter);

        checkedButton = findViewById(R.id.btn_addressee_checked);
        searchEdit = findViewById(R.id.et_addressee_search);
        frame = findViewById(R.id.frame);
        selectCountView = findViewById(R.id.tv_select_count);

        // The starting count comes from the adapter for index 0; later changes arrive only as
        // SelectedChangedEvent deltas.
        selectedCount = adapter.getSelectedCount(0);
        selectCountView.setText(String.format(Locale.CHINA, "已选择：%d人", selectedCount));
        // Registration comes after the views exist, because a sticky SelectedChangedEvent is
        // delivered at once on registering and writes to selectCountView.
        EventBusUtils.register(this);
    }

    private void showDepartmentContacts(int position) {
        this.showContactsFragment(position, null);
    }

    private void initListeners() {
        // A department row tap opens that department's contacts with no search text.
        adapter.setListener(this::showDepartmentContacts);
        searchEdit.setOnEditorActionListener(this);
        checkedButton.setOnClickListener(this);
        selectCountView.setOnClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(this, searchEdit);
            // A search always runs against the department at index 0, with the trimmed text as
            // filter. Returning false leaves the action unconsumed.
            showContactsFragment(0, searchEdit.getText().toString().trim());
        }
        return false;
    }

    private void showContactsFragment(int position, String search) {
        // A department with no contacts only shows a toast and opens nothing; the search path
        // stops here too when index 0 is empty.
        if (addresseeList.get(position).getContactsList().size() == 0) {
            ToastUtils.show("该部门暂无联系人");
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // If the fragment is still attached (it may just be hidden), it is shown again; otherwise
        // a new one is added into the frame container.
        if (contactsFragment != null && contactsFragment.isAdded()) {
            ft.show(contactsFragment);
        } else {
            contactsFragment = new ContactsFragment();
            ft.add(R.id.frame, contactsFragment, "contactsFragment");
        }

        // The arguments are replaced on every call, carrying this department's contacts and the
        // search text, which is null for a plain row tap.
        Bundle bundle = new Bundle();
        bundle.putSerializable("addressBookList", (Serializable) addresseeList.get(position).getContactsList());
        bundle.putString("search", search);
        contactsFragment.setArguments(bundle);

        // Committing with state loss allowed avoids an exception after the state was saved, but
        // the change may then be lost on restore.
        ft.commitAllowingStateLoss();
        frame.setVisibility(View.VISIBLE);
        // The box is cleared only after its text was copied into the arguments.
        searchEdit.setText("");
    }

    /**
     * Being sticky, an event posted before this activity registered is still applied on
     * registering; priority 100 runs it ahead of lower-priority subscribers. Example: at 3, a
     * selected event with count 2 gives 5, then an unselected one with count 1 gives 4.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 100)
    public void onCheckStatusEvent(SelectedChangedEvent event) {
        if (event.isSelected())
            selectedCount += event.getCount();
        else
            selectedCount -= event.getCount();
        selectCountView.setText(String.format(Locale.CHINA, "已选择：%d人", selectedCount));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Redraws rows from the shared list after the fragment changed selections, then hides the
        // container.
        adapter.notifyDataSetChanged();
        frame.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes a visible contacts fragment; returning false without calling super
            // keeps the activity open.
            if (contactsFragment != null && contactsFragment.isVisible()) {
                this.hideContactsFragment();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides rather than removes, so the fragment stays added for reuse by showContactsFragment;
     * any exception from the transaction is printed and ignored.
     */
    public void hideContactsFragment() {
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(contactsFragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // While the contacts fragment is visible, the confirm button only closes it; a press with
        // the fragment hidden returns the selection.
        if (v.getId() == R.id.btn_addressee_checked) {
            if (contactsFragment != null && contactsFragment.isVisible()) {
                this.hideContactsFragment();
            } else {
                // A DepartmentsEvent built from this picker's type and list is raised
                // before finishing.
                EventBusUtils.post(new DepartmentsEvent(listType, addresseeList));
                finish();
            }
        } else if (v.getId() == R.id.tv_select_count) {
            showSelectedDialog();
        }
    }

    private void showSelectedDialog() {
        // Nothing opens when the count is zero or no list was loaded.
        if (selectedCount == 0 || addresseeList == null) return;

        List<AddressBook> list = new ArrayList<>();
        for (NewAddressBook book : addresseeList) {
            // Only contacts under the department whose name equals "全部" are gathered; other
            // departments are not read here.
            if (TextUtils.equals(book.getDepartment(), "全部")) {
                for (AddressBook contact : book.getContactsList()) {
                    if (contact.isSelect()) {
                        list.add(contact);
                    }
                }
            }
        }

        ContactsSelectedDialog dialog = new ContactsSelectedDialog(this);
        dialog.setData(list);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBusUtils.unregister(this);
    }
}
