/*
 * Lets the user pick one contact of a company from a server list and returns it to the caller as
 * the result. The caller builds the launch intent with the company key and the currently chosen
 * name and phone; those values both drive the fetch and pre-select the matching row once data
 * arrives. Row taps move the single selection and overwrite the stored name and phone. A debounced
 * search box filters the fetched list by name, and the title-bar menu sends back the selected row
 * with RESULT_OK.
 */
package com.dalvedor.android.biz.today.note.add.contact

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.note.api.NoteApiService
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.load.LoadingView
import com.jakewharton.rxbinding3.widget.textChanges
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

/**
 * 选择联系人
 */
class NoteContactSelectorActivity : BizActivity() {
    companion object {
        /**
         * Extra keys are private, so callers should launch through createIntent; only
         * EXTRA_CONTACT is public so the caller can read the result.
         */
        private const val EXTRA_PK_COMPANY: String = "extraPkCompany"
        private const val EXTRA_USER_NAME: String = "extraUserName"
        private const val EXTRA_USER_CELLPHONE: String = "extraUserCellphone"
        const val EXTRA_CONTACT: String = "extraContact"

        fun createIntent(context: Context, pkCompany: String, userName: String, cellphone: String): Intent {
            val intent = Intent(context, NoteContactSelectorActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_USER_NAME, userName)
            intent.putExtra(EXTRA_USER_CELLPHONE, cellphone)
            return intent
        }
    }

    private lateinit var contactAdapter: NoteContactSelectorAdapter
    /**
     * Full fetched list; search results are drawn from it, and it is restored when the keyword is
     * empty.
     */
    private var contacts: List<NoteContact.User>? = null
    /**
     * Reused buffer for search results, cleared on every filter run, so each emission hands out
     * the same list instance.
     */
    private var searchList: MutableList<NoteContact.User>? = null

    private var pkCompany: String = ""
    /**
     * Starts as the caller's selection and is overwritten on each row tap; restoreSelection
     * matches rows against it together with cellphone.
     */
    private var userName: String = ""
    private var cellphone: String = ""

    override val layoutId: Int
        get() = R.layout.biz_today_activity_note_add_contact_selector

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        val recyclerView: RecyclerView = findViewById(R.id.mRvContact)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        contactAdapter = NoteContactSelectorAdapter()
        recyclerView.adapter = contactAdapter

        // Shows loading until fetchContacts replaces it with an empty, error or hidden state.
        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.LOADING)
    }

    override fun initEvent() {
        contactAdapter.setOnItemClickListener { adapter, view, position -> onItemClick(adapter, view, position) }
        registerSearchKeywordListener()

        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener { confirmSelection() }
        // Tapping the empty or error layout retries the fetch.
        findViewById<LoadingView>(R.id.mLoadingView).setOnEmptyLayoutClickListener { fetchContacts() }
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Filtered rows are the same objects as in contacts, so clearing every flag here also
        // drops a selection currently hidden by the search filter, keeping at most one selected
        // contact.
        contacts?.forEach { it.isSelect = false }
        var i = 0
        for (item in contactAdapter.data) {
            if (i == position) {
                cellphone = item.cellphone
                userName = item.userName
            }
            item.isSelect = i == position
            i++
        }
        contactAdapter.notifyDataSetChanged()
    }

    /**
     * Extras are read before fetching because the request needs pkCompany and restoreSelection
     * needs userName and cellphone.
     */
    override fun initData() {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY) ?: ""
        userName = intent.getStringExtra(EXTRA_USER_NAME) ?: ""
        cellphone = intent.getStringExtra(EXTRA_USER_CELLPHONE) ?: ""
        fetchContacts()
    }

    private fun fetchContacts() {
        NoteApiService.getInstance(mContext)
                .getNoteContact(pkCompany)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : RespHandler<NoteContact>() {
                    override fun onSuccess(response: NoteContact) {
                        contacts = response.users
                        contactAdapter.setList(response.users)
                        // Marks the caller's previously chosen contact once rows exist.
                        restoreSelection()
                        if (contactAdapter.data.isEmpty()) {
                            findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.EMPTY_DATA)
                        } else {
                            findViewById<LoadingView>(R.id.mLoadingView).hide()
                            // The confirm menu text is set only when there is something to choose.
                            findViewById<TitleBar>(R.id.mTitleBar).setMenuText("确定")
                        }
                    }

                    override fun onFailure(ae: ApiException) {
                        findViewById<LoadingView>(R.id.mLoadingView).showType(LoadingView.ERROR)
                        showToast(ae.message)
                    }

                })
    }

    private fun registerSearchKeywordListener() {
        val textView: TextView = findViewById(R.id.mSearchView)
        // Typing waits 700 ms after the last change; skip(1) drops the first debounced value,
        // normally the text that textChanges emits on subscription.
        textView.textChanges()
                .debounce(700, TimeUnit.MILLISECONDS)
                .skip(1)
                .flatMap { charSequence -> filterContacts(charSequence) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : RespHandler<List<NoteContact.User>>() {
                    override fun onSuccess(response: List<NoteContact.User>) {
                        // For example, keyword "王" matching nothing clears the list and toasts,
                        // while an empty keyword yields every contact; an empty result with an
                        // empty keyword happens only when contacts is null or empty, so the full
                        // list is restored instead.
                        if (response.isNotEmpty()) {
                            contactAdapter.setList(response)
                        } else {
                            val keyword = findViewById<SearchView>(R.id.mSearchView).text.toString().trim()

                            if (TextUtils.isEmpty(keyword)) {
                                contactAdapter.setList(contacts)
                            } else {
                                contactAdapter.data.clear()
                                showToast("暂无搜索结果")
                            }
                        }
                        contactAdapter.notifyDataSetChanged()
                    }

                })
    }

    /**
     * A contact matches when its userName contains the trimmed keyword; an empty keyword matches
     * everyone, and a null contacts list gives an empty result.
     */
    private fun filterContacts(charSequence: CharSequence): Observable<List<NoteContact.User>> {
        val keyword = charSequence.toString().trim()
        // filter contacts by user name
        if (searchList == null) {
            searchList = ArrayList()
        } else {
            searchList!!.clear()
        }
        if (contacts != null) {
            for (item in contacts!!) {
                if (item.userName.contains(keyword)) {
                    searchList!!.add(item)
                }
            }
        }
        return Observable.just(searchList!!)
    }

    /**
     * 恢复选中的联系人
     */
    private fun restoreSelection() {
        // Only the first row matching both name and phone is marked, so duplicates still yield a
        // single selection.
        for (item in contactAdapter.data) {
            if (item.cellphone == cellphone && item.userName == userName) {
                item.isSelect = true
                break
            }
        }
        contactAdapter.notifyDataSetChanged()
    }

    /**
     * 确认选中的联系人并返回
     */
    private fun confirmSelection() {
        val selectedItems: MutableList<NoteContact.User> = ArrayList<NoteContact.User>()
        // Only rows currently shown are checked, so a selection hidden by the search filter is not
        // found and the user is asked to choose.
        for (item in contactAdapter.data) {
            if (item.isSelect) {
                selectedItems.add(item)
                break // only check one
            }
        }

        if (selectedItems.isEmpty()) {
            showToast("请选择联系人")
            return
        }

        val intent = Intent()
        // The list holds exactly one contact and is sent as an ArrayList, which is Serializable.
        intent.putExtra(EXTRA_CONTACT, selectedItems as Serializable)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
