/*
 * Exercises the gateway review list, the suspected sharing list, a company's gateway screen, and
 * the screens that approve an application by linking it to a physical store or adding one.
 * Everything runs against a fake backend that is started and signed into before each test and
 * stopped after it. Screens open through the launcher or through each activity's createIntent, and
 * answers from the city selector are fed back by hand through Robolectric's shadow activity. Most
 * checks pair what a list shows with the body of the latest request to an endpoint, as read by
 * sent(). Some tests follow one flow across screens, such as approving from the review list and
 * then watching that list reload.
 */
package com.dalvedor.android.biz.customer.gateway;

import static com.dalvedor.android.biz.office.OfficeScreens.layOut;
import static com.dalvedor.android.biz.office.OfficeScreens.rows;
import static com.dalvedor.android.biz.office.OfficeScreens.tap;
import static com.dalvedor.android.biz.office.OfficeScreens.tapRow;
import static com.dalvedor.android.biz.office.OfficeScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.business.citydistrict.city.activity.CitySelectorActivity;
import com.dalvedor.android.biz.business.citydistrict.district.model.District;
import com.dalvedor.android.biz.business.citydistrict.model.CityDistrict;
import com.dalvedor.android.biz.customer.api.router.GatewayCertificationLauncher;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.add.GatewayPhysicalCompanyStoreAddActivity;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.add.GatewayPhysicalStoreAddActivity;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.customer.gateway.certificationlist.GatewayCertificationActivity;
import com.dalvedor.android.biz.customer.gateway.companycertification.CompanyGatewayCertificationActivity;
import com.dalvedor.android.biz.customer.gateway.physicalcompany.associated.GatewayPhysicalStoreAssociatedActivity;
import com.dalvedor.android.router.Launcher;
import com.dalvedor.server.FakeBackend;
import com.dalvedor.test.Host;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

/**
 * CU-78 reviewing gateway certification applications and suspected sharing (the Office tab's
 * GatewayCertificationLauncher), CU-79 a company's gateway certification (the company details
 * menu's intent), CU-80 approving an application by linking it to a physical store.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayCertificationTest {
    /**
     * Company key used by the limit test; its sharing list shows the two stores 春熙路门店 and 天府广场门店.
     */
    private static final String JINCHENG = "7a3e0c10-0001-4f2b-8c6d-00000000c001";
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        backend = Host.startBackend();
        Host.signIn(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Host.closeScreens();
        Host.stopBackend();
    }

    /**
     * Takes the last recorded request to the path and parses its body as a JSON object, so after a
     * filter change it shows the newest query; at least one request to the path must already be
     * recorded.
     */
    private JsonObject sent(String path) {
        return backend.received(path).get(backend.received(path).size() - 1).json().getAsJsonObject();
    }

    /**
     * Starts the review screen from a bare activity, then opens the intent that activity recorded
     * as its next start, so no real navigation runs.
     */
    private static Activity reviewScreen() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.navigation(GatewayCertificationLauncher.class).startActivity(caller);
        return Host.open(GatewayCertificationActivity.class, shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void listsApplicationsFiltersThemAndRefusesOne() {
        Activity screen = reviewScreen();
        RecyclerView applies = screen.findViewById(R.id.mRvGatewayCertificationApply);
        // The unfiltered list holds five applications; waiting for that count also waits for the
        // first load to arrive.
        Host.await(() -> rows(applies, R.id.mTvCompany).size() == 5);
        assertEquals(Arrays.asList("上海申城餐饮管理有限公司-南京东路门店", "上海申城餐饮管理有限公司-徐家汇门店", "上海浦江图书有限公司-人民广场门店"),
                rows(applies, R.id.mTvCompany).subList(0, 3));
        // The number label follows the application's type: a gateway row reads 网关编号 and a machine
        // row reads 机器编码.
        assertEquals(Arrays.asList("网关编号", "机器编码"), rows(applies, R.id.mTvMacAddressTitle).subList(0, 2));

        View root = screen.getWindow().getDecorView();
        tap(root, "类型不限");
        // The filter's options only become tappable rows once the pop-up has been laid out.
        layOut(root);
        tapRow(root, "机器申请");
        Host.await(() -> rows(applies, R.id.mTvMacAddress).equals(Collections.singletonList("MC-7781-0C20")));
        // Choosing 机器申请 sends type 2, and only the MC-7781-0C20 application matches it.
        assertEquals(2, sent("api/Gateway/GetGatewayCertificationApplyList").get("type").getAsInt());

        // The returned list is unused; the call runs for its effect on the list before the first
        // row's view holder is looked up.
        rows(applies, R.id.mTvRefused);
        applies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvRefused).performClick();
        Host.await(() -> "已拒绝".equals(ShadowToast.getTextOfLatestToast()));
        // 3002 is the key of the MC-7781-0C20 application, the same key that the add-company test
        // passes for that machine.
        assertEquals(3002, sent("api/Gateway/RefusedCertificationApply").get("ObjectID").getAsInt());
        // After refusal the row stays in the filtered list, but its refuse action is hidden.
        Host.await(() -> rows(applies, R.id.mTvMacAddress).size() == 1
                && applies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvRefused).getVisibility() == View.GONE);
    }

    @Test
    public void handledApplicationsShowTheirStatusInsteadOfActions() {
        Activity screen = reviewScreen();
        RecyclerView applies = screen.findViewById(R.id.mRvGatewayCertificationApply);
        Host.await(() -> rows(applies, R.id.mTvCompany).size() == 5);
        // An application that has not yet been handled shows "—— ——" in place of a deal time.
        assertEquals("—— ——", rows(applies, R.id.mTvDealTime).get(0));

        View root = screen.getWindow().getDecorView();
        tap(root, "状态不限");
        layOut(root);
        tapRow(root, "已拒绝");
        Host.await(() -> rows(applies, R.id.mTvMacAddress).equals(Collections.singletonList("GW-11A0-0003")));
        // The 已拒绝 status filter sends status 2.
        assertEquals(2, sent("api/Gateway/GetGatewayCertificationApplyList").get("status").getAsInt());
        View row = applies.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.mTvRefused).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.mTvApproval).getVisibility());
        // A handled row swaps both actions for its status icon and shows its deal date.
        assertEquals(View.VISIBLE, row.findViewById(R.id.mIvStatus).getVisibility());
        assertEquals("2024-04-03", text(row, R.id.mTvDealTime));
    }

    @Test
    public void showsSuspectedSharingByCity() {
        Activity screen = reviewScreen();
        screen.findViewById(R.id.mTvShareTab).performClick();
        RecyclerView shares = screen.findViewById(R.id.mRvGatewaySuspectedShare);
        Host.await(() -> rows(shares, R.id.mTvCompany).size() == 3);
        // The city filter sits outside the list; the view three parents up from the list is the
        // one that holds mTvCity.
        assertEquals("城市不限", text((View) shares.getParent().getParent().getParent(), R.id.mTvCity));
        assertEquals(Arrays.asList("锦城房产经纪有限公司-春熙路门店", "锦城房产经纪有限公司-天府广场门店", "上海申城餐饮管理有限公司-南京东路门店"),
                rows(shares, R.id.mTvCompany));
        // With no city chosen, the request carries an empty pkCity rather than leaving it out.
        assertEquals("", sent("api/Gateway/GetGatewaySuspectedContractList").get("pkCity").getAsString());

        View city = ((View) shares.getParent().getParent().getParent()).findViewById(R.id.mTvCity);
        city.performClick();
        Cities chengdu = new Cities();
        chengdu.setCity("成都");
        chengdu.setPKCity(UUID.fromString("5c1e7a00-0005-4a6b-9d2e-000000510100"));
        // The selector's answer goes straight to the screen as an OK result with the city in
        // "extraSelectedResult"; an empty District goes with it, and only pkCity is checked
        // afterwards.
        shadowOf(screen).receiveResult(Host.awaitStarted(CitySelectorActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("extraSelectedResult", new CityDistrict(chengdu, new District())));
        // Only the two 锦城 rows remain and the 上海申城 row drops out.
        Host.await(() -> rows(shares, R.id.mTvCompany).equals(Arrays.asList("锦城房产经纪有限公司-春熙路门店", "锦城房产经纪有限公司-天府广场门店")));
        assertEquals("成都", ((TextView) city).getText().toString());
        assertEquals("5c1e7a00-0005-4a6b-9d2e-000000510100", sent("api/Gateway/GetGatewaySuspectedContractList").get("pkCity").getAsString());
    }

    @Test
    public void setsACompanysGatewayLimitAndShowsItsSuspectedSharing() {
        Activity screen = Host.open(CompanyGatewayCertificationActivity.class,
                CompanyGatewayCertificationActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), JINCHENG));
        // On load, the company-wide limit is the selected one.
        Host.await(() -> screen.findViewById(R.id.mIvLimitCompany).isSelected());
        assertFalse(screen.findViewById(R.id.mIvLimitStore).isSelected());

        screen.findViewById(R.id.mTvLimitStore).performClick();
        // Selecting the store limit saves at once with no confirm step, and the two limits exclude
        // each other, as the checks below show.
        Host.await(() -> screen.findViewById(R.id.mIvLimitStore).isSelected());
        JsonObject limits = sent("api/Gateway/EnableGatewayLimits");
        assertEquals(JINCHENG, limits.get("pkCompany").getAsString());
        // Once the store limit is chosen, verifyGateway and verifyGatewayType are both 1.
        assertEquals(1, limits.get("verifyGateway").getAsInt());
        assertEquals(1, limits.get("verifyGatewayType").getAsInt());
        assertFalse(screen.findViewById(R.id.mIvLimitCompany).isSelected());

        screen.findViewById(R.id.mNavSuspectedShare).performClick();
        RecyclerView shares = screen.findViewById(R.id.mRvGatewaySuspectedShare);
        // Within one company, the sharing rows name only the store, without the company prefix
        // that the review tab shows.
        Host.await(() -> rows(shares, R.id.mTvStoreName).equals(Arrays.asList("春熙路门店", "天府广场门店")));
    }

    @Test
    public void listsACompanysCertifiedGatewaysByStore() {
        Activity screen = Host.open(CompanyGatewayCertificationActivity.class, CompanyGatewayCertificationActivity.Companion
                .createIntent(RuntimeEnvironment.getApplication(), "9b1c0003-0000-4c00-8000-000000000002"));
        screen.findViewById(R.id.mNavStoreManage).performClick();
        RecyclerView stores = screen.findViewById(R.id.mRvGatewayStoreManage);
        // The labels carry their prefixes, 物理门店： and 网关编号：, so rows are compared with those
        // prefixes included.
        Host.await(() -> rows(stores, R.id.mTvPhysicalStore).equals(Collections.singletonList("物理门店：人民广场店")));
        assertEquals(Collections.singletonList("网关编号：GW-00B7-1D40"), rows(stores, R.id.mTvGatewayNumber));
        assertEquals(Collections.singletonList("切换门店"), rows(stores, R.id.mTvStoreStatus));
    }

    @Test
    public void approvesAnApplicationByLinkingItToAPhysicalStore() {
        Activity review = reviewScreen();
        RecyclerView applies = review.findViewById(R.id.mRvGatewayCertificationApply);
        Host.await(() -> rows(applies, R.id.mTvCompany).size() == 5);
        applies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTvApproval).performClick();
        Intent intent = Host.awaitStarted(GatewayPhysicalStoreAssociatedActivity.class);
        // The approve action hands over the application's key, 3001, which the approval request
        // later sends as ObjectID.
        assertEquals(3001, intent.getIntExtra(GatewayPhysicalStoreAssociatedActivity.EXTRA_GATEWAY_ID, 0));

        Activity screen = Host.open(GatewayPhysicalStoreAssociatedActivity.class, intent);
        RecyclerView stores = screen.findViewById(R.id.mRvPhysicalStoreAssociated);
        // Five physical stores are offered for this application, and both the search field and the
        // add-company action are available.
        Host.await(() -> rows(stores, R.id.mTvPhysicalStore).size() == 5);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mTvAddPhysicalCompany).getVisibility());
        assertTrue(screen.findViewById(R.id.mSearchView).isEnabled());

        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请选择物理门店", ShadowToast.getTextOfLatestToast());

        // Selecting a row by its label text marks 徐家汇店 for the submit that follows.
        tapRow(screen.getWindow().getDecorView(), "物理门店：徐家汇店");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject approval = sent("api/Gateway/ApprovalRequest");
        assertEquals(3001, approval.get("ObjectID").getAsInt());
        assertEquals("9b1c0002-0000-4c00-8000-000000000002", approval.get("basePKStore").getAsString());
        // TrackInfo is built from the application's number and the store's name; for this gateway
        // it reads 认证网关【GW-00A1-3F2C】, while the machine in the add-company test reads
        // 认证机器【MC-7781-0C20】.
        assertEquals("通过申请认证网关【GW-00A1-3F2C】，关联物理门店：徐家汇店", approval.get("TrackInfo").getAsString());
        // A successful approval finishes the linking screen.
        assertTrue(screen.isFinishing());
        // the review list reloads: the application is approved
        Host.await(() -> rows(applies, R.id.mTvMacAddress).size() == 5 && rows(applies, R.id.mTvMacAddress).get(0).equals("GW-00A1-3F2C")
                && applies.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mIvStatus).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRegisteredStoreAlreadyLinkedOffersOnlyItsPhysicalCompanysStores() {
        // Uses the same arguments as the next test except for an empty fifth one; this registered
        // store already has one certified gateway, and only its physical company's store is
        // offered.
        Intent intent = GatewayPhysicalStoreAssociatedActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "9b1c0003-0000-4c00-8000-000000000002", "9b1c0004-0000-4c00-8000-000000000003", 3004, "", 1, "GW-00B7-1D41", "1");
        Activity screen = Host.open(GatewayPhysicalStoreAssociatedActivity.class, intent);
        RecyclerView stores = screen.findViewById(R.id.mRvPhysicalStoreAssociated);
        Host.await(() -> rows(stores, R.id.mTvPhysicalStore).equals(Collections.singletonList("物理门店：人民广场店")));
        // With a gateway already certified, search is turned off and the hint states the count
        // instead.
        assertFalse(screen.findViewById(R.id.mSearchView).isEnabled());
        assertEquals("当前注册门店已经认证过1个网关", ((android.widget.TextView) screen.findViewById(R.id.mSearchView)).getHint().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.mTvAddPhysicalCompany).getVisibility());
    }
    /** The city selector's answer: Shanghai, Huangpu. */
    private static Intent shanghaiHuangpu() {
        // The district key set here is the one that the approval request is later checked to send
        // as PKDistrict.
        Cities city = new Cities();
        city.setCity("上海");
        city.setPKCity(UUID.fromString("5c1e7a00-0002-4a6b-9d2e-000000310100"));
        District district = new District();
        district.setPKDistrict("5c1e7a00-00d0-4a6b-9d2e-000000310101");
        district.setDistrict("黄浦区");
        return new Intent().putExtra("extraSelectedResult", new CityDistrict(city, district));
    }

    /**
     * Sets the text directly; the forms read it when the menu is pressed, so no typing events are
     * needed.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addsAStoreToTheLinkedPhysicalCompanyForAnApplication() {
        // Here the fifth argument is a key rather than empty; the add-store form opened from this
        // screen is tied to 浦江书店.
        Intent intent = GatewayPhysicalStoreAssociatedActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "9b1c0003-0000-4c00-8000-000000000002", "9b1c0004-0000-4c00-8000-000000000003", 3004, "9b1c0005-0000-4c00-8000-000000000004", 1, "GW-00B7-1D41", "1");
        Activity associated = Host.open(GatewayPhysicalStoreAssociatedActivity.class, intent);
        RecyclerView stores = associated.findViewById(R.id.mRvPhysicalStoreAssociated);
        Host.await(() -> rows(stores, R.id.mTvPhysicalStore).size() == 1);
        associated.findViewById(R.id.mTvAddPhysicalStore).performClick();
        Activity screen = Host.open(GatewayPhysicalStoreAddActivity.class, Host.awaitStarted(GatewayPhysicalStoreAddActivity.class));
        assertEquals("浦江书店", text(screen, R.id.mTvCompany));
        // The company comes prefilled and cannot be edited, so only the store's own fields are
        // entered.
        assertFalse(screen.findViewById(R.id.mTvCompany).isEnabled());
        // a tap on the title bar outside its menu submits nothing
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(R.id.mTitleBar).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());

        type(screen, R.id.mEtStoreName, "南京西路店");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The checks run in order: with a name entered, the missing city and district is reported
        // before the missing address.
        assertEquals("请选择城市和区县", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.mTvCity).performClick();
        shadowOf(screen).receiveResult(Host.awaitStarted(CitySelectorActivity.class), Activity.RESULT_OK, shanghaiHuangpu());
        // The field shows the city and the district joined by a space.
        assertEquals("上海 黄浦区", text(screen, R.id.mTvCity));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        assertEquals("请输入物理门店地址", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtStoreAddress, "南京西路1000号");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject approval = sent("api/Gateway/ApprovalRequest");
        // Adding a store to an existing physical company sends DialogType 1 with that company's
        // key; the add-company test sends 3 with a company name instead.
        assertEquals(1, approval.get("DialogType").getAsInt());
        assertEquals("9b1c0001-0000-4c00-8000-000000000002", approval.get("BasePKRealCompany").getAsString());
        assertEquals("5c1e7a00-00d0-4a6b-9d2e-000000310101", approval.get("PKDistrict").getAsString());
        assertTrue(screen.isFinishing());

        // the registered store now has two gateways, on the physical company's two stores
        Activity again = Host.open(GatewayPhysicalStoreAssociatedActivity.class, intent);
        // The same intent loads again from the backend, so the added store and the raised count
        // appear only if the approval was stored.
        RecyclerView storesAgain = again.findViewById(R.id.mRvPhysicalStoreAssociated);
        Host.await(() -> rows(storesAgain, R.id.mTvPhysicalStore).equals(Arrays.asList("物理门店：人民广场店", "物理门店：南京西路店")));
        assertEquals("当前注册门店已经认证过2个网关", ((TextView) again.findViewById(R.id.mSearchView)).getHint().toString());
    }

    @Test
    public void addsANewPhysicalCompanyAndStoreForAnApplication() {
        Intent intent = GatewayPhysicalStoreAssociatedActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                "9b1c0003-0000-4c00-8000-000000000001", "9b1c0004-0000-4c00-8000-000000000002", 3002, "9b1c0005-0000-4c00-8000-000000000002", 2, "MC-7781-0C20", "2");
        Activity associated = Host.open(GatewayPhysicalStoreAssociatedActivity.class, intent);
        Host.await(() -> associated.findViewById(R.id.mTvAddPhysicalCompany).getVisibility() == View.VISIBLE);
        associated.findViewById(R.id.mTvAddPhysicalCompany).performClick();
        Activity screen = Host.open(GatewayPhysicalCompanyStoreAddActivity.class, Host.awaitStarted(GatewayPhysicalCompanyStoreAddActivity.class));
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        // The physical company name is the first field checked, reported even before the store
        // fields.
        assertEquals("请输入物理公司名称", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.mEtCompany, "静安茶社");
        type(screen, R.id.mEtStoreName, "愚园路店");
        screen.findViewById(R.id.mTvCity).performClick();
        shadowOf(screen).receiveResult(Host.awaitStarted(CitySelectorActivity.class), Activity.RESULT_OK, shanghaiHuangpu());
        type(screen, R.id.mEtStoreAddress, "愚园路200号");
        screen.findViewById(R.id.mTvTitleBarMenu).performClick();
        Host.await(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject approval = sent("api/Gateway/ApprovalRequest");
        // Adding a new company and store sends DialogType 3, with the company given by name in
        // BaseRealCompany.
        assertEquals(3, approval.get("DialogType").getAsInt());
        assertEquals("静安茶社", approval.get("BaseRealCompany").getAsString());
        assertEquals("通过申请认证机器【MC-7781-0C20】，关联物理门店：愚园路店", approval.get("TrackInfo").getAsString());

        // the new store is found by name, under its new physical company
        type(associated, R.id.mSearchView, "愚园路");
        ((TextView) associated.findViewById(R.id.mSearchView)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search is fired through the IME search action on the still-open linking screen, and
        // the hit is listed under its new physical company.
        RecyclerView stores = associated.findViewById(R.id.mRvPhysicalStoreAssociated);
        Host.await(() -> rows(stores, R.id.mTvPhysicalCompany).equals(Collections.singletonList("物理公司：静安茶社")));
    }
}
