/*
 * Wraps InitDataApi calls so that callers receive Observables of the payload rather than the raw
 * reply. Each method issues the HTTP request and flatMaps the reply through the toObservable
 * helpers inherited from ResponseAdapter. A shared instance is built lazily from the default
 * client, while createWithHost builds a separate instance bound to another base URL.
 */
package com.dalvedor.android.biz.business.service.initdata.remote;

import android.content.Context;

import com.dalvedor.android.base.http.DalvedorClient;
import com.dalvedor.android.base.http.resp.ResponseTable;
import com.dalvedor.android.biz.business.service.initdata.model.DalvedorUser;
import com.dalvedor.android.biz.common.api.ResponseAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * 程序初始化相关的一些远程接口
 */
public class InitDataRepository extends ResponseAdapter {
    //保持对象的单例
    private static InitDataRepository instance;
    /**
     * Retrofit proxy that every request goes through; it is fixed at construction.
     */
    private final InitDataApi api;

    /**
     * The context is used only on the first call; later calls return the cached instance whatever
     * context they pass.
     */
    public static synchronized InitDataRepository getInstance(Context context){
        if(instance == null) {
            Retrofit retrofit = DalvedorClient.getInstance(context).getClient();
            instance = new InitDataRepository(retrofit.create(InitDataApi.class));
        }
        return instance;
    }

    /**
     * 每次调用都用指定的地址单独创建一个新对象，不复用单例
     */
    public static synchronized InitDataRepository createWithHost(Context context,String url){
        Retrofit retrofit = DalvedorClient.getInstance(context,url).getClient();
        return new InitDataRepository(retrofit.create(InitDataApi.class));
    }

    private InitDataRepository(InitDataApi api){
        this.api = api;
    }


    /**
     * Casting to Object makes the call resolve to a toRequestBody that takes Object.
     */
    public Observable<Object> uploadDeviceInfo(Map<String,Object> params){
        return this.api.updateDeviceInfo(toRequestBody((Object) params)).flatMap(this::toObservable);
    }

    public Observable<Map> getRealSoftwareClasses(String lastUpdateTime,List<Class> tableClasses){
        // The lambda captures the table classes and passes them along with each table the request
        // emits.
        return api.getRealSoftwares(lastUpdateTime).flatMap(table -> parseTable(tableClasses,table));
    }

    private ObservableSource parseTable(List tableClasses, ResponseTable table) throws Exception {
        return toObservable(table,tableClasses);
    }

    public Observable<DalvedorUser> getDalvedorUser(int dalvedorUserID, String lastUpdateTime){
        return api.getDalvedorUserList(dalvedorUserID, lastUpdateTime).flatMap(this::toObservable);
    }
}
