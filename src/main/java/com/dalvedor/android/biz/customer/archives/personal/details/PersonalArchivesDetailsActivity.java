/*
 * Shows one personal customer archive: it reads an archive id from the launching intent, fetches
 * that record asynchronously and fills the name, ID number, two ID-card photos, the contact and
 * address lists and two descriptions. initView prepares the photo views and list adapters and
 * registers on the event bus, initEvent wires the title-bar menu and the loading view's
 * empty-layout tap, and initData starts the first fetch. Success and failure of a fetch reach
 * bindArchivesDetails or showLoadError through the static access methods. The last bound record is
 * kept so the edit menu can hand it to the create activity, and an update event rebinds the screen
 * without a new request.
 */
package com.dalvedor.android.biz.customer.archives.personal.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.EventBusUtils;
import com.dalvedor.android.biz.customer.R;
import com.dalvedor.android.biz.customer.archives.address.CustomerArchivesAddressAdapter;
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress;
import com.dalvedor.android.biz.customer.archives.api.ArchivesApiService;
import com.dalvedor.android.biz.customer.archives.contact.CustomerArchivesContactAdapter;
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts;
import com.dalvedor.android.biz.customer.archives.personal.create.activity.PersonalArchivesCreateActivity;
import com.dalvedor.android.biz.customer.archives.personal.create.model.PersonalArchivesEdit;
import com.dalvedor.android.biz.customer.archives.personal.event.UpdatePersonalArchivesEvent;
import com.dalvedor.android.biz.customer.archives.widget.CustomerArchivesCertificatePhotoView;
import com.dalvedor.android.biz.widget.TitleBar;
import com.dalvedor.android.biz.widget.load.LoadingView;
import com.trello.rxlifecycle3.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PersonalArchivesDetailsActivity extends BizActivity {

    /**
     * Intent extra key, written by IntentFactory.createIntent and read back in initData.
     */
    private static final String EXTRA_ARCHIVES_ID = "extraArchivesID";


    /**
     * The only IntentFactory created here; its constructor is private, so callers build launch
     * intents through this instance.
     */
    public static final IntentFactory companion = new IntentFactory();

    private CustomerArchivesContactAdapter contactAdapter;

    private CustomerArchivesAddressAdapter addressAdapter;


    /**
     * Set once in initData and reused by every fetch, including reloads from the empty layout.
     */
    private int archivesId;

    /**
     * Null until the first bindArchivesDetails call, which is triggered by a successful fetch or
     * an update event; it is the record passed to the edit page.
     */
    private PersonalArchivesEdit archivesDetails;


    /**
     * Kotlin Function0 used as the title-bar menu callback; invoke must return Unit.INSTANCE
     * because the Kotlin function type expects a result.
     */
    final class MenuClickListener extends Lambda implements Function0 {


        @Override
        public  Object invoke() {
            openEditPage();
            return Unit.INSTANCE;
        }
        MenuClickListener() {
            // The Lambda constructor argument is the arity, zero parameters here.
            super(0);
        }
        public final void openEditPage() {
            // Passes the activity context and the currently held record, so the edit page starts
            // from whatever was last bound.
            startActivity(PersonalArchivesCreateActivity.Companion.createIntent(PersonalArchivesDetailsActivity.access$getActivityContext$p(PersonalArchivesDetailsActivity.this),
                    PersonalArchivesDetailsActivity.access$getArchivesDetails$p(PersonalArchivesDetailsActivity.this)));
        }
    }

    /**
     * Kotlin Function1 for the empty-layout tap; the int it receives is ignored and every tap
     * triggers a fresh fetch.
     */
    final class EmptyLayoutClickListener extends Lambda implements Function1 {



        @Override
        public  Object invoke(Object numberObject) {
            // The generic entry point unboxes the argument as a Number; a non-Number argument
            // would throw ClassCastException.
            invoke(((Number) numberObject).intValue());
            return Unit.INSTANCE;
        }
        public final  void invoke(int it) {
            PersonalArchivesDetailsActivity.access$reloadDetails(PersonalArchivesDetailsActivity.this);
        }

        EmptyLayoutClickListener() {
            // Arity one, matching the single int parameter.
            super(1);
        }
    }


    @Override 
    public int getLayoutId() {
        return R.layout.biz_customer_activity_personal_archives_details;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {

        ((CustomerArchivesCertificatePhotoView)findViewById(R.id.mViewIDCardPortrait)).initParams(0,
                false,
                R.drawable.biz_customer_ic_company_archives_id_card_portrait);

        ((CustomerArchivesCertificatePhotoView)findViewById(R.id.mViewIDCardNationalEmblem)).initParams(0,
                false,
                R.drawable.biz_customer_ic_company_archives_id_card_national_emblem);

        RecyclerView rvArchivesContact = (RecyclerView) findViewById(R.id.mRvArchivesContact);
        rvArchivesContact.setLayoutManager(new LinearLayoutManager(getMContext()));
        // Nested scrolling is turned off so this list does not take part in nested scrolling with
        // its parent.
        rvArchivesContact.setNestedScrollingEnabled(false);
        contactAdapter = new CustomerArchivesContactAdapter();
        rvArchivesContact.setAdapter(contactAdapter);

        RecyclerView rvArchivesAddress = (RecyclerView) findViewById(R.id.mRvArchivesAddress);
        rvArchivesAddress.setLayoutManager(new LinearLayoutManager(getMContext()));
        rvArchivesAddress.setNestedScrollingEnabled(false);
        addressAdapter = new CustomerArchivesAddressAdapter();
        rvArchivesAddress.setAdapter(addressAdapter);

        // Paired with the unregister in onDestroy; while registered, onEvent receives update
        // events.
        EventBusUtils.register(this);

    }

    @Override
    public void initEvent() {
        ((TitleBar) findViewById(R.id.mTitleBar)).setOnMenuClickListener(new MenuClickListener());
        ((LoadingView) findViewById(R.id.mLoadingView)).setOnEmptyLayoutClickListener(new EmptyLayoutClickListener());
    }

    @Override
    public void initData() {
        // Falls back to 0 when the intent carries no id.
        archivesId = getIntent().getIntExtra(EXTRA_ARCHIVES_ID, 0);
        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.LOADING);
        // The LOADING state stays up until bindArchivesDetails hides it or showLoadError switches
        // it to ERROR.
        loadArchivesDetails();
    }

    // Static accessors used by the listener classes and the response handler.
    public static final Context access$getActivityContext$p(PersonalArchivesDetailsActivity activity) {
        return activity.getMContext();
    }

    public static final void access$handleFailure(PersonalArchivesDetailsActivity activity, RespException e) {
        activity.showLoadError(e);
    }

    public static final void access$handleSuccess(PersonalArchivesDetailsActivity activity, PersonalArchivesEdit data) {
        activity.bindArchivesDetails(data);
    }

    public static final PersonalArchivesEdit access$getArchivesDetails$p(PersonalArchivesDetailsActivity activity) {
        return activity.archivesDetails;
    }

    public static final void access$reloadDetails(PersonalArchivesDetailsActivity activity) {
        activity.loadArchivesDetails();
    }



    /**
     * The request runs on the io scheduler and delivers on the main thread, so both callbacks can
     * touch views; bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed,
     * so no callback reaches a destroyed screen.
     */
    private final void loadArchivesDetails() {

        ArchivesApiService.Companion.getInstance(getMContext())
                .getPersonArchiveDetails(archivesId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new RespHandler<PersonalArchivesEdit>() {
                    @Override
                    public void onSuccess(PersonalArchivesEdit data) {
                        access$handleSuccess(PersonalArchivesDetailsActivity.this,data);
                    }

                    @Override
                    public void onFailure(RespException e) {
                        access$handleFailure(PersonalArchivesDetailsActivity.this,e);
                    }
                });
    }

   private void bindArchivesDetails(PersonalArchivesEdit data){
       // Stored before any view is updated so the edit menu always carries the record being
       // displayed.
       archivesDetails = data;
       ((TitleBar) findViewById(R.id.mTitleBar)).setMenuText("修改");
       ((AppCompatTextView)findViewById(R.id.mTvName)).setText(data.getPersonSetting().getPersonName());
       ((AppCompatTextView)findViewById(R.id.mTvIdentityNumber)).setText(data.getPersonSetting().getIdCardNumber());

       ((CustomerArchivesCertificatePhotoView)findViewById(R.id.mViewIDCardPortrait)).setImagePath(data.getPersonSetting().getIdCardReverseImage(),
               false);
       ((CustomerArchivesCertificatePhotoView)findViewById(R.id.mViewIDCardNationalEmblem)).setImagePath(data.getPersonSetting().getIdCardFrontImage(),
               false);

       // Only contacts with both a non-empty name and a non-empty cellphone are listed; for
       // example three contacts where one has an empty phone give a list of two.
       List<CustomerArchivesContacts> contactData = new ArrayList<>();
       for (CustomerArchivesContacts contact : data.getContacts()) {
           if (!TextUtils.isEmpty(contact.getContactName()) && !TextUtils.isEmpty(contact.getCellphone())) {
               contactData.add(contact);
           }
       }
       contactAdapter.setList(contactData);

       // Addresses need both a non-empty city key and non-empty address text, filtered the same
       // way as contacts.
       List<CustomerArchivesAddress> addressData = new ArrayList<>();
       for (CustomerArchivesAddress address : data.getAddresses()) {
           if (!TextUtils.isEmpty(address.getPkCity()) && !TextUtils.isEmpty(address.getAddress())) {
               addressData.add(address);
           }
       }
       addressAdapter.setList(addressData);

       ((AppCompatTextView)findViewById(R.id.mTvBriefIntroduction)).setText(data.getDescription());
       ((AppCompatTextView)findViewById(R.id.mTvTabooIntroduction)).setText(data.getTabooDescription());

       ((LoadingView) findViewById(R.id.mLoadingView)).hide();

   }

   /**
    * The loading view stays in its ERROR state and the response exception's message is shown as a
    * toast.
    */
   private void showLoadError(RespException e){

       ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.ERROR);

       showToast(e.getMessage());
   }

    /**
     * Delivered on the main thread because it updates views; the event's record replaces
     * archivesDetails and the screen without a network request.
     */
    @Subscribe(
      threadMode = ThreadMode.MAIN
   )
    public final void onEvent(UpdatePersonalArchivesEvent event) {
      bindArchivesDetails(event.getData());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends event delivery that began with the register call in initView.
        EventBusUtils.unregister(this);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        /**
         * Builds the launch intent; the id travels under EXTRA_ARCHIVES_ID and is read back in
         * initData.
         */
        public final Intent createIntent(Context context, int archivesID) {
            Intent intent = new Intent(context, PersonalArchivesDetailsActivity.class);
            intent.putExtra(EXTRA_ARCHIVES_ID, archivesID);
            return intent;
        }
    }






}
