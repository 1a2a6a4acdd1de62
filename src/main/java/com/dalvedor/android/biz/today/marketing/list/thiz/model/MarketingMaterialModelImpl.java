/*
 * Loads the material categories from the API service and turns them into a JSON string of Options,
 * one per category, in the server's order. The presenter can then pass the category list on as
 * text.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.common.utils.JsonUtils;
import com.dalvedor.android.biz.today.marketing.api.MarketingMaterialApiService;
import com.dalvedor.android.biz.widget.select.model.Options;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public final class MarketingMaterialModelImpl extends DalvedorMvpModel implements IMarketingMaterialModel {
    @Override
    public Observable<String> getMaterialGroupList() {
        return MarketingMaterialApiService.Companion.getInstance(BizApplication.Companion.getContext()).getMaterialGroupList().map(groups -> {
            List<Options> options = new ArrayList<>();
            for (MaterialGroup group : groups) {
                // Each id is turned into text, e.g. a group with id 7 becomes an Options whose
                // values is "7" and whose title is the group's name.
                options.add(new Options(group.getJokeGroupName(), String.valueOf(group.getJokeGroupID())));
            }
            return JsonUtils.toJson3(options);
        });
    }
}
