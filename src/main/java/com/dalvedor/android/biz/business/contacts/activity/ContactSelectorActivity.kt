/*
 * Shows a searchable list of contacts read from the local greenDAO ContactsDao and returns the
 * tapped one to the caller under EXTRA_RESULT_CONTACT. initView creates the adapter and the list
 * widgets, initEvent wires search and clicks onto that adapter, and initData loads every contact.
 * Each load, from start or from a debounced keyword, queries on the io scheduler and then applies
 * the include or exclude id lists from ContactSelectorConfig. On the main thread, refresh then
 * swaps the index bar items, the section decoration and the adapter data.
 */
package com.dalvedor.android.biz.business.contacts.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalvedor.android.R
import com.dalvedor.android.base.http.RespHandler
import com.dalvedor.android.biz.business.contacts.ContactSelectorConfig
import com.dalvedor.android.biz.business.contacts.adapter.ContactSelectorAdapter
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.greendao.ContactsDao
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.widget.SearchView
import com.dalvedor.android.biz.widget.TitleBar
import com.dalvedor.android.biz.widget.bar.decoration.TitleItemDecoration
import com.dalvedor.android.biz.widget.bar.widget.IndexBar
import com.jakewharton.rxbinding3.widget.textChanges
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.concurrent.TimeUnit

class ContactSelectorActivity : BizActivity() {

    private lateinit var adapter: ContactSelectorAdapter
    private lateinit var decoration: TitleItemDecoration<Contacts>
    /**
     * Shared config whose id lists are read again on every load rather than copied here.
     */
    private val contactSelectorSpec = ContactSelectorConfig.instance

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        val layoutManager = LinearLayoutManager(mContext)
        (findViewById<View>(R.id.mRvContact) as RecyclerView).apply {
            this.layoutManager = layoutManager
            // Qualified with the activity because a plain adapter inside this apply block means
            // the RecyclerView's own property.
            this@ContactSelectorActivity.adapter = ContactSelectorAdapter()
            adapter = this@ContactSelectorActivity.adapter
        }
        // Placeholder with no data and not added to the list, so refresh can always remove the
        // current decoration before adding a new one.
        decoration = TitleItemDecoration(mContext, ArrayList())

        findViewById<IndexBar>(R.id.mIndexBar).setDynamic(true)
            .setLayoutManager(layoutManager)
            .setHintView(findViewById(R.id.mTvSideBarHint))

        findViewById<TitleBar>(R.id.mTitleBar).setTitleText(contactSelectorSpec.title)
    }

    override fun initEvent() {
        registerSearchKeywordListener()

        // Casts the clicked item to Contacts and returns it as a Serializable extra with
        // RESULT_OK, then closes the screen.
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            val contacts = adapter.getItem(position) as Contacts
            val result = Intent().apply {
                putExtra(EXTRA_RESULT_CONTACT, contacts as Serializable)
            }
            setResult(Activity.RESULT_OK, result)
            finish()
        })
    }

    override fun initData() {
        // An empty keyword gives the pattern %%, which matches every row whose name or pinyin is
        // not null.
        getContactData("")
    }

    override val layoutId: Int
        get() = R.layout.biz_activity_contact_selector

    @Suppress("CheckResult")
    private fun registerSearchKeywordListener() {
        // textChanges emits the current text on subscribe, and skip(1) drops the first value that
        // gets past the 400 ms debounce. The whole chain is disposed on DESTROY.
        findViewById<SearchView>(R.id.mEtSearch).textChanges()
            .debounce(400, TimeUnit.MILLISECONDS)
            .skip(1)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<CharSequence>() {
                override fun onSuccess(keyword: CharSequence) {
                    // Trimmed, so a keyword of only spaces reloads the full list.
                    getContactData(keyword.toString().trim())
                }
            })
    }

    @Suppress("CheckResult")
    private fun getContactData(keyword: String) {
        // The database query runs inside create, so subscribeOn(io) moves it off the main thread.
        Observable.create(ObservableOnSubscribe<List<Contacts>> { e ->
            e.onNext(getContactDataByKeyword(keyword))
            e.onComplete()
        }).map { list ->
            val includeUserIds = contactSelectorSpec.includeUserIds
            // A non-empty include list wins and the exclude list is not checked, for example
            // include [1, 2] with exclude [2] keeps both users 1 and 2.
            if (!includeUserIds.isNullOrEmpty()) {
                return@map mutableListOf<Contacts>().apply {
                    list.forEach {
                        if (contactSelectorSpec.includeUserIds!!.contains(it.dalvedorUserID.toInt())) {
                            add(it)
                        }
                    }
                }
            }
            // Reached only when the include list is null or empty.
            val excludeUserIds = contactSelectorSpec.excludeUserIds
            if (!excludeUserIds.isNullOrEmpty()) {
                return@map mutableListOf<Contacts>().apply {
                    list.forEach {
                        if (!contactSelectorSpec.excludeUserIds!!.contains(it.dalvedorUserID.toInt())) {
                            add(it)
                        }
                    }
                }
            }
            return@map list
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : RespHandler<List<Contacts>>() {
                override fun onSuccess(response: List<Contacts>) {
                    // On an empty result the previous list and index bar stay as they were, and
                    // only the empty hint is shown.
                    if (response.isNotEmpty()) {
                        refresh(response)
                        findViewById<View>(R.id.mTvSearchEmpty).visibility = View.GONE
                    } else {
                        findViewById<View>(R.id.mTvSearchEmpty).visibility = View.VISIBLE
                    }
                }
            })
    }

    // Matches the keyword against the user name or the pinyin
    private fun getContactDataByKeyword(keyword: String?): List<Contacts> {
        // The keyword goes into the LIKE pattern as typed, so any % or _ the user enters also acts
        // as a wildcard.
        return DaoManager.getInstance().daoSession
            .contactsDao
            .queryBuilder()
            .whereOr(ContactsDao.Properties.DalvedorUserName.like("%$keyword%"),
                ContactsDao.Properties.ContactPinyin.like("%$keyword%"))
            .list()
    }

    private fun refresh(datas: List<Contacts>) {
        findViewById<IndexBar>(R.id.mIndexBar).setItems(datas)
        // The bar is shown only when there are at least 10 index entries, for example 9 letters
        // keeps it hidden.
        findViewById<IndexBar>(R.id.mIndexBar).visibility = if (findViewById<IndexBar>(R.id.mIndexBar).indexSize >= 10) View.VISIBLE else View.GONE

        findViewById<RecyclerView>(R.id.mRvContact).apply {
            // The decoration holds the data list, so it is rebuilt for each result, and the old
            // one is removed first so they do not stack.
            removeItemDecoration(decoration)
            decoration = TitleItemDecoration(mContext, datas)
            addItemDecoration(decoration)
        }
        adapter.setList(datas)
        // Jumps back to the top after each new result.
        findViewById<RecyclerView>(R.id.mRvContact).scrollToPosition(0)
    }

    companion object {

        /**
         * Key the calling screen uses to read the chosen contact from the result intent.
         */
        const val EXTRA_RESULT_CONTACT = "extraResultContact"

    }

}
