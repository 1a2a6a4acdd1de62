/*
 * Shows the company contact list: a horizontal row of top-level department tabs headed by 全部, an
 * indexed employee list with section titles, a search box and a long-press menu that pins or
 * unpins a colleague. initData starts loadContacts, which joins the server's work-status map with
 * departments and contacts read from the local database and hands an organization-id map to
 * showContacts on the main thread. addressBookMap holds every group's employees, addressBookList
 * the selected group's full list and displayAddressBookList the rows the adapter shows. Group
 * clicks, search and resetSearch all rebuild the two lists from the map.
 */
package com.dalvedor.android.biz.office.contact.activity;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.UserCache;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.contacts.ContactsHelper;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.common.utils.PinyinUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.db.DbUtil;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.model.AddressBook;
import com.dalvedor.android.biz.model.ContactSetting;
import com.dalvedor.android.biz.model.Department;
import com.dalvedor.android.biz.model.DalvedorOrganization;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.office.contact.adapter.ContactsListAdapter;
import com.dalvedor.android.biz.office.contact.adapter.GroupTypeAdapter;
import com.dalvedor.android.biz.office.contact.api.ContactRepository;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.bar.decoration.TitleItemDecoration;
import com.dalvedor.android.biz.widget.bar.widget.IndexBar;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsListActivity extends BizActivity {

    private SearchView searchView;
    private RecyclerView groupRecyclerView;
    private RecyclerView detailRecyclerView;
    private IndexBar indexBar;
    private TextView sideBarHint;
    private TextView nullHint;

    /**
     * Recreated on every refreshIndexAndDecoration call with the current rows; the old instance is
     * removed first so titles are not drawn twice.
     */
    private TitleItemDecoration<AddressBook> titleDecoration;
    private ContactsListAdapter contactsAdapter;
    private GroupTypeAdapter groupAdapter;
    /**
     * The same instance is given to detailRecyclerView in setupDetailList and to the index bar in
     * bindIndexBar.
     */
    private LinearLayoutManager layoutManager;

    // selected department index
    private int groupIndex = 0;
    // employee list
    private final List<AddressBook> displayAddressBookList = new ArrayList<>();
    /**
     * Full employee list of the selected group before any search filter; the search watcher
     * filters this list into displayAddressBookList, which is what the adapter shows.
     */
    private final List<AddressBook> addressBookList = new ArrayList<>();
    // group types
    private final List<Department> groupList = new ArrayList<>();
    // groups built with the last loaded map, copied into groupList by showContacts
    private List<Department> loadedGroups = new ArrayList<>();
    // group and its employees
    private final Map<Integer, List<AddressBook>> addressBookMap = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_contacts_list;
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        searchView = findViewById(R.id.mSearchView);
        groupRecyclerView = findViewById(R.id.contactsListGroupRecyclerView);
        detailRecyclerView = findViewById(R.id.contactsListDetailRecyclerView);
        indexBar = findViewById(R.id.contactsListIndexBar);
        sideBarHint = findViewById(R.id.contactsListTvSideBarHint);
        nullHint = findViewById(R.id.contactsListRelativeNull);
        // Created before bindIndexBar and setupDetailList, which both use this instance.
        layoutManager = new LinearLayoutManager(this);

        // These steps only wire views to empty lists; rows arrive later through showContacts.
        setupSearch();
        setupGroupList();
        bindIndexBar();
        setupDetailList();
    }

    @Override
    public void initData() {
        loadContacts();
    }

    /**
     * get employee work status and
     * groups type and their employees
     */
    private void loadContacts() {
        // The map step runs buildAddressBookMap before observeOn, so its database queries stay off
        // the main thread and only showContacts touches views; bindUntilEvent drops the
        // subscription when the activity is destroyed, so no callback reaches a finished screen.
        ContactRepository.getInstance(mContext).getWorkStatusList()
                .map(this::buildAddressBookMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Map<Integer, List<AddressBook>>>(){

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Map<Integer, List<AddressBook>> addressBookMap) {
                        dismissLoading();
                        ContactsListActivity.this.showContacts(addressBookMap);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        dismissLoading();
                        // The dialog cannot be cancelled, so the user must either leave the screen
                        // or run loadContacts again; a retry repeats the whole chain, including
                        // the local queries.
                        new AlertDialog.Builder(mContext)
                                .setMessage("获取数据失败，重新获取")
                                .setCancelable(false)
                                .setNegativeButton("退出", (dialog, which) -> onExitClicked(dialog, which))
                                .setPositiveButton("重新获取", (dialog, which) -> onRetryClicked(dialog, which))
                                .show();
                    }

                    private void onExitClicked(DialogInterface dialog, int which) {
                        finish();
                    }

                    private void onRetryClicked(DialogInterface dialog, int which) {
                        loadContacts();
                    }
                });
    }

    /**
     * build group and corresponding employees
     *
     * @param workStatusList work status list
     * @return organization id and employee list
     */
    private Map<Integer, List<AddressBook>> buildAddressBookMap(Map<Integer, Integer> workStatusList) {
        // load departments by parent id = 0
        List<DalvedorOrganization> dalvedorOrganizationList = DaoManager.getInstance().getDaoSession()
                .getDalvedorOrganizationDao().queryBuilder()
                .where(DalvedorOrganizationDao.Properties.ParentID.eq(0))
                .where(DalvedorOrganizationDao.Properties.Status.eq(1),
                        DalvedorOrganizationDao.Properties.IsDeleted.eq(0))
                .list();

        // build groups dataset
        List<Department> groups = new ArrayList<>();
        // Each active, undeleted top-level organization becomes one tab; its pinyin is used for
        // sorting and stays empty when the name is empty.
        for (DalvedorOrganization dalvedorOrganization : dalvedorOrganizationList) {
            String pinyin = !TextUtils.isEmpty(dalvedorOrganization.getName())
                    ? PinyinUtils.toPinYin(dalvedorOrganization.getName()).getPinYin() : "";
            groups.add(new Department(dalvedorOrganization.getOrganizationID().intValue(),
                    dalvedorOrganization.getName(), pinyin));
        }

        // add 全部 group
        groups.add(0, new Department(-1, "全部", "quanbu"));
        // Department's ordering keeps 全部 first, at index 0 where groupIndex starts while
        // showContacts shows the -1 list.
        Collections.sort(groups);
        // Kept for showContacts, which copies it into groupList on the main thread, so this map
        // step never changes the list the group adapter reads.
        loadedGroups = groups;

        // build employee data set
        Cursor cursor = DaoManager.getInstance().getDaoMaster().getDatabase()
                .rawQuery(ContactsHelper.getContactsQuery(), null);
        // A cursor with no rows makes this return an empty map, and showContacts then shows empty
        // contact lists.
        if (cursor != null && cursor.moveToFirst()) {
            // Rows are converted into AddressBook objects before the cursor is closed.
            ArrayList<AddressBook> addressBooks = DbUtil.cursorToList(AddressBook.class, cursor);
            cursor.close();
            // update employee work status
            for (AddressBook addressBook : addressBooks) {
                // A user missing from the status map, or mapped to null, keeps the work status
                // read from the database.
                if (workStatusList.containsKey(addressBook.getDalvedorUserID())) {
                    Integer workStatus = workStatusList.get(addressBook.getDalvedorUserID());
                    if (workStatus != null) {
                        addressBook.setWorkStatus(workStatus);
                    }
                }
                // A pinned colleague is marked with "#" as saveTopStatus marks one, so that the index
                // bar puts them first.
                if (addressBook.getSettingTopStatus() == 1) {
                    addressBook.setDalvedorUserName("#".concat(addressBook.getDalvedorUserName()));
                }
            }
            // build group and its corresponding employees
            return ContactsHelper.groupByDepartment(groups, addressBooks, true);
        }
        cursor.close();
        return new HashMap<>();
    }

    /**
     * show data
     * @param addressBookMap addressBookMap
     */
    private void showContacts(Map<Integer, List<AddressBook>> addressBookMap) {
        // groupList is filled here from the groups built with the map, so the tabs are refreshed
        // even when no contacts came back.
        groupList.clear();
        // Refilled in place because groupAdapter holds this same list object.
        groupList.addAll(loadedGroups);
        groupAdapter.notifyDataSetChanged();

        // A null map leaves any earlier contacts as they were; only the tabs were refreshed above.
        if (addressBookMap == null) {
            return;
        }

        // Cleared first so groups from an earlier load do not survive the putAll.
        if (this.addressBookMap.size() > 0) {
            this.addressBookMap.clear();
        }

        this.addressBookMap.putAll(addressBookMap);
        // Key -1 is the organization id given to the 全部 tab.
        List<AddressBook> addressBooks = this.addressBookMap.get(-1);
        if (addressBooks != null) {
            displayAddressBookList.addAll(addressBooks);
        }
        // addressBookList gets the same rows, so the first search filters over all employees.
        addressBookList.addAll(displayAddressBookList);
        refreshIndexAndDecoration(displayAddressBookList);
        contactsAdapter.notifyDataSetChanged();
    }

    /**
     * index bar
     */
    private void bindIndexBar() {
        indexBar.setHintView(sideBarHint)
                .setLayoutManager(layoutManager);
    }

    /**
     * refresh IndexBar and ItemDecoration
     */
    private void refreshIndexAndDecoration(List<AddressBook> displayAddressBookList) {
        // Called after each change to the shown rows so the index letters and section titles match
        // them.
        indexBar.setItems(displayAddressBookList);
        // Removing before adding keeps a single title decoration on the list.
        detailRecyclerView.removeItemDecoration(titleDecoration);
        titleDecoration = new TitleItemDecoration<>(this, displayAddressBookList);
        detailRecyclerView.addItemDecoration(titleDecoration);
    }

    /**
     * setup employee list
     */
    private void setupDetailList() {
        // The adapter keeps this list object, which is why the field is final and every screen
        // change clears and refills it before notifyDataSetChanged.
        contactsAdapter = new ContactsListAdapter(this, displayAddressBookList);
        detailRecyclerView.setLayoutManager(layoutManager);
        detailRecyclerView.setAdapter(contactsAdapter);
        // Positions index displayAddressBookList, so while a search is active they refer to the
        // filtered rows.
        contactsAdapter.setOnItemClickListener((view, position) -> openEmployeeDetail(view, position));
        contactsAdapter.setOnItemLongClickListener((view, position) -> showItemMenu(view, position));
    }

    /**
     * open employee detail page
     *
     * @param position index
     */
    private void openEmployeeDetail(View view, int position) {
        startActivity(EmployeeInformationActivity.createAddressBookIntent(mContext,
                displayAddressBookList.get(position)));
    }

    /**
     * open employee's menu
     *
     * @param view   anchor view
     * @param position index
     */
    private void showItemMenu(View view, int position) {
        // Captured now so the menu acts on this row even if the list is refilled while the menu is
        // open.
        final AddressBook addressBook = displayAddressBookList.get(position);
        PopupMenu popupMenu = new PopupMenu(mContext, view, Gravity.CENTER);
        popupMenu.getMenuInflater().inflate(R.menu.biz_office_menu_contacts_list, popupMenu.getMenu());
        // Only one of the two items stays visible: cancel for a pinned colleague, pin otherwise.
        if (addressBook.getSettingTopStatus() == 1) {
            popupMenu.getMenu().findItem(R.id.menu_contacts_stick).setVisible(false);
        } else {
            popupMenu.getMenu().findItem(R.id.menu_contacts_cancel_stick).setVisible(false);
        }
        popupMenu.show();
        popupMenu.setOnMenuItemClickListener(item -> onTopMenuItemClick(addressBook, item));
    }

    /**
     * set employee's stick status
     * @param addressBook addressBook
     * @param menuItem menuItem
     * @return true, the click is consumed
     */
    private boolean onTopMenuItemClick(final AddressBook addressBook, MenuItem menuItem) {
        // Any item other than pin, here the cancel item, sends status 0.
        int topStatus = menuItem.getItemId() == R.id.menu_contacts_stick ? 1 : 0;
        requestTopStatus(addressBook, topStatus);
        return true;
    }

    /**
     * request top status
     *
     * @param addressBook employee
     * @param topStatus   status
     */
    private void requestTopStatus(final AddressBook addressBook, final int topStatus) {
        // The current user's id is sent to the server and reused as the owner of the local setting
        // in saveTopStatus.
        int userId = UserCache.getUserID(mContext);
        ContactRepository.getInstance(mContext)
                .updateTopStatus(userId, addressBook.getDalvedorUserID(), topStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<JsonObject>(){

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JsonObject object) {
                        try {
                            // Only ret 200 writes the setting locally; any other code leaves the
                            // row unchanged and shows no message.
                            int retCode = object.get("ret").getAsInt();
                            if (retCode == 200) {
                                saveTopStatus(userId, addressBook, topStatus);
                            }
                        } catch (JsonIOException e) {
                            showToast("数据错误");
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // The error message is shown as is; nothing is changed locally.
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Closes the loading indicator shown in onStart.
                        dismissLoading();
                    }
                });
    }

    /**
     * save employee's stick status
     *
     * @param userId    user id
     * @param addressBook employee
     * @param topStatus stick status
     */
    private void saveTopStatus(int userId, final AddressBook addressBook, final int topStatus) {
        // Records that the current user pinned or unpinned this colleague, with an empty
        // description and the same timestamp later given to the in-memory row.
        ContactSetting contactSetting = new ContactSetting();
        contactSetting.setDalvedorUserID((long) userId);
        contactSetting.setPartnerID((long) addressBook.getDalvedorUserID());
        contactSetting.setDescription("");
        contactSetting.setTopStatus(topStatus);
        String timestamp = DateUtils.getCurrentDateTime();
        contactSetting.setUpdateTime(timestamp);
        long insert = DaoManager.getInstance().getDaoSession().getContactSettingDao().insertOrReplace(contactSetting);
        // A returned row id above 0 counts as success; otherwise the screen is left untouched.
        if (insert > 0) {
            // The AddressBook came from displayAddressBookList, so updating it changes the shown
            // row without a reload.
            addressBook.setSettingTopStatus(topStatus);

            // toggle the '#' prefix of the user name
            String pinyin = addressBook.getDalvedorUserName();
            // Toggle example: pinning Ann gives #Ann and unpinning #Ann gives Ann; replace removes
            // every # in the name, not only the first.
            if (pinyin.contains("#")) {
                pinyin = pinyin.replace("#", "");
            } else {
                pinyin = "#".concat(pinyin);
            }
            addressBook.setDalvedorUserName(pinyin);

            addressBook.setSettingUpdateTime(timestamp);
            // Rebuilt because the name change moves the row to or from the # section of the index.
            refreshIndexAndDecoration(displayAddressBookList);
            contactsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * setup group list
     */
    private void setupGroupList() {
        groupAdapter = new GroupTypeAdapter(this, groupList);
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        groupRecyclerView.setAdapter(groupAdapter);
        // groupIndex is still 0 here, before groupList has any groups; showContacts fills the list
        // without changing the selection.
        groupAdapter.setSelectedPosition(groupIndex);
        groupAdapter.setOnGroupClickListener((view, position, group) -> onGroupSelected(view, position, group));
    }

    private void onGroupSelected(View view, int index, Department group) {
        // resetSearch runs while groupIndex still names the old group, so any list it restores is
        // for that group and is replaced below.
        resetSearch();
        KeyboardUtils.hideKeyboard(this, searchView);
        // With no groups loaded yet the click only clears the search and hides the keyboard.
        if (groupList == null || groupList.size() <= 0) {
            return;
        }
        groupIndex = index;
        groupAdapter.setSelectedPosition(index);
        if (displayAddressBookList.size() > 0) {
            displayAddressBookList.clear();
        }
        if (addressBookList.size() > 0) {
            addressBookList.clear();
        }
        // The tab's organization id is the map key; the 全部 tab uses -1.
        List<AddressBook> addressBooks = addressBookMap.get(group.getOrganizationID());
        // A missing or empty group leaves both lists empty; the index bar and titles are only
        // rebuilt for a non-empty group.
        if (addressBooks != null && addressBooks.size() != 0) {
            addressBookList.addAll(addressBooks);
            displayAddressBookList.addAll(addressBooks);
            refreshIndexAndDecoration(displayAddressBookList);
        }
        contactsAdapter.notifyDataSetChanged();
    }

    private void setupSearch() {
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering starts again from addressBookList on each edit, so deleting characters
                // widens the result instead of searching only the last matches.
                final String keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    List<AddressBook> books = new ArrayList<>();
                    for (int i = 0; i < addressBookList.size(); i++) {
                        AddressBook addressBook = addressBookList.get(i);
                        // Plain case-sensitive substring match over five fields, e.g. keyword 138
                        // keeps anyone whose work or private phone contains 138; since pinned
                        // names carry the # prefix, typing # keeps the pinned colleagues.
                        if (addressBook.getContactPinyin().contains(keyword)
                            || addressBook.getContactPinyinAbbr().contains(keyword)
                            || addressBook.getDalvedorUserName().contains(keyword)
                            || addressBook.getWorkPhone().contains(keyword)
                                || addressBook.getPrivatePhone().contains(keyword)) {
                            books.add(addressBook);
                        }
                    }
                    // Matches replace the shown rows and bring the list back if an earlier keyword
                    // had hidden it.
                    if (books.size() > 0) {
                        detailRecyclerView.setVisibility(View.VISIBLE);
                        indexBar.setVisibility(View.VISIBLE);
                        nullHint.setVisibility(View.GONE);
                        displayAddressBookList.clear();
                        displayAddressBookList.addAll(books);
                        refreshIndexAndDecoration(displayAddressBookList);
                        contactsAdapter.notifyDataSetChanged();
                    } else {
                        // With no match the list and index bar are hidden and the hint shown;
                        // displayAddressBookList keeps its previous rows.
                        indexBar.setVisibility(View.GONE);
                        detailRecyclerView.setVisibility(View.GONE);
                        nullHint.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Empty text restores the selected group's full list from addressBookMap,
                    // undoing both the filter and any no-match state.
                    if (detailRecyclerView.getVisibility() == View.GONE) {
                        detailRecyclerView.setVisibility(View.VISIBLE);
                        indexBar.setVisibility(View.VISIBLE);
                        nullHint.setVisibility(View.GONE);
                    }
                    displayAddressBookList.clear();
                    addressBookList.clear();
                    // groupList is empty until the first load finishes, and groupIndex has no tab
                    // to read before then.
                    if (!groupList.isEmpty()) {
                        int organizationID = groupList.get(groupIndex).getOrganizationID();
                        List<AddressBook> addressBooks = addressBookMap.get(organizationID);
                        if (addressBooks != null) {
                            addressBookList.addAll(addressBooks);
                            displayAddressBookList.addAll(addressBooks);
                        }
                    }
                    refreshIndexAndDecoration(displayAddressBookList);
                    contactsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen clears the search, so coming back shows the selected group's whole
        // list.
        resetSearch();
    }

    private void resetSearch() {
        // Text that trims to empty is treated as no search, and nothing is reset.
        String string = searchView.getText() != null ? searchView.getText().toString().trim() : "";
        if (!TextUtils.isEmpty(string)) {
            // Views and lists are restored here only when the no-match hint is showing, rebuilding
            // the selected group's rows from the map.
            if (detailRecyclerView.getVisibility() == View.GONE) {
                detailRecyclerView.setVisibility(View.VISIBLE);
                indexBar.setVisibility(View.VISIBLE);
                nullHint.setVisibility(View.GONE);
                if (displayAddressBookList.size() > 0) {
                    displayAddressBookList.clear();
                }
                if (addressBookList.size() > 0) {
                    addressBookList.clear();
                }
                int organizationID = groupList.get(groupIndex).getOrganizationID();
                List<AddressBook> addressBooks = addressBookMap.get(organizationID);
                if (addressBooks != null) {
                    addressBookList.addAll(addressBooks);
                    displayAddressBookList.addAll(addressBooks);
                }
                refreshIndexAndDecoration(displayAddressBookList);
                contactsAdapter.notifyDataSetChanged();
            }
            // Cleared last, after the lists already hold the selected group's employees.
            searchView.setText("");
        }
    }

}
