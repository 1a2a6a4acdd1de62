package com.dalvedor.android.biz.office.mediation.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding3.widget.RxTextView;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.HttpTestSetting;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.HandlerUtils;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.common.utils.KeyboardUtils;
import com.dalvedor.android.biz.db.DaoManager;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.greendao.SearchHistoryKeywordDao;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.model.SearchHistoryKeyword;
import com.dalvedor.android.biz.office.R;
import com.dalvedor.android.biz.widget.SearchView;
import com.dalvedor.android.biz.widget.load.LoadingView;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.reactivex.Observable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 城市搜索页面
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0H\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\0  2\u00020\u0001:\u0001 B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\n\u001a\u00020\u000bH\u0002J\b\u0010\f\u001a\u00020\u000bH\u0002J\u0016\u0010\r\u001a\b\u0012\u0004\u0012\u00020\u000f0\u000e2\u0006\u0010\u0010\u001a\u00020\u0011H\u0002J\u000e\u0010\u0012\u001a\b\u0012\u0004\u0012\u00020\u00130\u000eH\u0002J\b\u0010\u0014\u001a\u00020\u000bH\u0016J\b\u0010\u0015\u001a\u00020\u000bH\u0016J\u001c\u0010\u0016\u001a\u00020\u000b2\b\u0010\u0017\u001a\u0004\u0018\u00010\u00182\b\u0010\u0019\u001a\u0004\u0018\u00010\u001aH\u0016J\u0010\u0010\u001b\u001a\u00020\u000b2\u0006\u0010\u0010\u001a\u00020\u0011H\u0002J\b\u0010\u001c\u001a\u00020\u000bH\u0002J\u0010\u0010\u001d\u001a\u00020\u000b2\u0006\u0010\u001e\u001a\u00020\u000fH\u0002J\u0010\u0010\u001f\u001a\u00020\u000b2\u0006\u0010\u001e\u001a\u00020\u000fH\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0014\u0010\u0005\u001a\u00020\u00048VX\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0006\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006!", d2 = {"Lcom/dalvedor/android/biz/office/mediation/city/CitySearchActivity;", "Lcom/dalvedor/android/biz/common/base/BizActivity;", "()V", "isTestCity", "", "layoutId", "getLayoutId", "()I", "mAdCitySearch", "Lcom/dalvedor/android/biz/office/mediation/city/CitySearchAdapter;", "addKeywordChangeListener", "", "deleteSearchHistory", "getCityByLocalDB", "", "Lcom/dalvedor/android/biz/model/Cities;", "keyword", "", "getSearchHistoryByLocalDB", "Lcom/dalvedor/android/biz/model/SearchHistoryKeyword;", "initData", "initEvent", "initView", "savedInstanceState", "Landroid/os/Bundle;", "view", "Landroid/view/View;", "queryCityByKeyword", "querySearchHistory", "saveCityKeyword", "item", "setResult", "Companion", "module-biz-office_release"}, xi = 48)
public final class CitySearchActivity extends BizActivity {
    public static final Companion Companion = new Companion(null);



    //查询历史记录
    public static final int DATA_TYPE_HISTORY = 18;
    //查询关键字搜索
    public static final int DATA_TYPE_SEARCH = 17;

    private final CitySearchAdapter mAdCitySearch = new CitySearchAdapter();
    private final int isTestCity = HttpTestSetting.INSTANCE.getHttpTestEnabled() ? 1 : 0;

    @Override
    public int getLayoutId() {
        return R.layout.biz_office_activity_city_search;
    }

    @Override
    public void initView(Bundle bundle, View view) {
        setImmersiveStatusBar(this, true, ContextCompat.getColor(this, R.color.color_base_bg3));
        RecyclerView recyclerView = findViewById(R.id.mRvSearchContent);
        recyclerView.setLayoutManager(new LinearLayoutManager(getMContext()));
        recyclerView.setAdapter(mAdCitySearch);
    }

    @Override
    public void initEvent() {
        //添加搜索监听
        addKeywordChangeListener();
        mAdCitySearch.setOnItemClickListener((baseQuickAdapter, view, pos) -> {
            saveCityKeyword(mAdCitySearch.getItem(pos));
        });
        ((ImageView) findViewById(R.id.mIvDeleteSearchHistory)).setOnClickListener(v -> {

            new AlertDialog.Builder(getMContext())
                    .setMessage("确认删除所有历史记录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", (dialog, which) -> {
                        deleteSearchHistory();
                    })
                    .show();
        });
    }

    @Override
    public void initData() {
        querySearchHistory();
        HandlerUtils.getMainHandler().postDelayed(() -> {
            KeyboardUtils.showKeyboard(getMContext(), findViewById(R.id.mEtSearch));
        }, 200);
    }

    /**
     * 搜索变化监听
     */
    private void addKeywordChangeListener() {
        RxTextView.textChanges(((SearchView) findViewById(R.id.mEtSearch))).debounce(400, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .map(charSequence -> {
                    return charSequence.toString();
                })
                .subscribe(new RespHandler<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data.length() > 0) {
                            queryCityByKeyword(data);
                        } else {
                            querySearchHistory();
                        }
                    }
                });
    }

    /**
     * 查询城市列表
     */
    private void queryCityByKeyword(final String keyword) {
        Observable.<List<Cities>>create(emitter -> {
            emitter.onNext(getCityByLocalDB(keyword));
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<Cities>>() {
                    @Override
                    public void onSuccess(List<Cities> data) {
                        if (!data.isEmpty()) {
                            ((LinearLayout) findViewById(R.id.mLlDeleteLayout)).setVisibility(View.GONE);
                            mAdCitySearch.setDataType(DATA_TYPE_SEARCH);
                            mAdCitySearch.setList(data);
                            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        } else {
                            ((LoadingView) findViewById(R.id.mLoadingView)).setEmptyDataContent("搜索结果为空");
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    private List<Cities> getCityByLocalDB(final String keyword) {
        WhereCondition queryCondition;
        //纯字母时按拼音模糊查询，否则按城市名模糊查询
        Matcher matcher = Pattern.compile("^[a-zA-Z]*").matcher(keyword);
        if (matcher.matches()) {
            queryCondition = CitiesDao.Properties.cityPinyin.like("%" + keyword + "%");
        } else {
            queryCondition = CitiesDao.Properties.city.like("%" + keyword + "%");
        }
        return DaoManager.getInstance().getDaoSession().getCitiesDao()
                .queryBuilder()
                .where(queryCondition,
                        CitiesDao.Properties.isTest.eq(isTestCity)
                )
                .list();
    }

    /**
     * 查询历史记录，在初始化或搜索关键字为空时调用
     */
    private void querySearchHistory() {
        Observable.<List<Cities>>create(emitter -> {
            List<SearchHistoryKeyword> list = getSearchHistoryByLocalDB();
            List<Cities> data = new ArrayList<>();
            for (SearchHistoryKeyword keyword : list) {
                try {
                    Cities cities = JsonUtils.fromJson3(keyword.getValue(), Cities.class);
                    data.add(cities);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emitter.onNext(data);
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<List<Cities>>() {
                    @Override
                    public void onSuccess(List<Cities> data) {
                        if (!data.isEmpty()) {
                            ((LinearLayout) findViewById(R.id.mLlDeleteLayout)).setVisibility(View.VISIBLE);
                            mAdCitySearch.setDataType(DATA_TYPE_HISTORY);
                            mAdCitySearch.setList(data);
                            ((LoadingView) findViewById(R.id.mLoadingView)).hide();
                        } else {
                            ((LinearLayout) findViewById(R.id.mLlDeleteLayout)).setVisibility(View.GONE);
                            ((LoadingView) findViewById(R.id.mLoadingView)).setEmptyDataContent("暂无历史搜索记录");
                            ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                        }
                    }
                });
    }

    /**
     * 查询本地存储的城市搜索历史，按创建时间倒序取前10条
     */
    private List<SearchHistoryKeyword> getSearchHistoryByLocalDB() {
        return DaoManager.getInstance().getDaoSession().getSearchHistoryKeywordDao()
                .queryBuilder()
                .where(SearchHistoryKeywordDao.Properties.Type.eq(20))
                .orderDesc(SearchHistoryKeywordDao.Properties.CreateTime)
                .limit(10)
                .list();
    }

    /**
     * 删除搜索记录
     */
    private void deleteSearchHistory() {
        Observable.create(emitter -> {
            List<SearchHistoryKeyword> list = DaoManager.getInstance().getDaoSession().getSearchHistoryKeywordDao().queryBuilder()
                    .where(SearchHistoryKeywordDao.Properties.Type.eq(20))
                    .list();
            DaoManager.getInstance().getDaoSession().getSearchHistoryKeywordDao().deleteInTx(list);
            emitter.onNext(new Object());
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        ((LinearLayout) findViewById(R.id.mLlDeleteLayout)).setVisibility(View.GONE);
                        ((LoadingView) findViewById(R.id.mLoadingView)).setEmptyDataContent("暂无历史搜索记录");
                        ((LoadingView) findViewById(R.id.mLoadingView)).showType(LoadingView.EMPTY_DATA);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });
    }

    /**
     * 保存城市关键字 ,保存成功后返回城市
     */
    private void saveCityKeyword(final Cities item) {
        Observable.create(emitter -> {
            DaoManager.getInstance().getDaoSession().getSearchHistoryKeywordDao()
                    .queryBuilder()
                    .where(SearchHistoryKeywordDao.Properties.Keyword.eq((Object) item.getCity()),
                            SearchHistoryKeywordDao.Properties.Type.eq(20))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            SearchHistoryKeyword model = new SearchHistoryKeyword();
            model.setCreateTime(DateUtils.getCurrentDateTime());
            model.setKeyword(item.getCity());
            //城市搜索历史的类型
            model.setType(20);
            model.setValue(JsonUtils.toJson3(item));
            long index = DaoManager.getInstance().getDaoSession()
                    .getSearchHistoryKeywordDao()
                    .insert(model);
            if (index > 0) {
                emitter.onNext(new Object());
            } else {
                emitter.onError(new ApiException("保存数据错误"));
            }
            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .subscribe(new RespHandler<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        returnSelectedCity(item);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        showToast(e.getMessage());
                    }
                });


    }

    /**
     * 保存成功后，返回选中的城市给上一个页面
     */
    private void returnSelectedCity(Cities item) {
        Intent intent = new Intent();
        intent.putExtra(CitySearchActivity.SELECTED_CITY, (Serializable) item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static final String SELECTED_CITY = "selectedCity";



    @Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/office/mediation/city/CitySearchActivity$Companion;", "", "()V", "DATA_TYPE_HISTORY", "", "DATA_TYPE_SEARCH", "SELECTED_CITY", "", "module-biz-office_release"}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
    }
}
