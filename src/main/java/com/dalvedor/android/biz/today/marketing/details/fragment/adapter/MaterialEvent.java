/*
 * Holds one page of MaterialEventModel entries together with totalCount, which the server sends
 * separately from the list.
 */
package com.dalvedor.android.biz.today.marketing.details.fragment.adapter;

import com.dalvedor.android.base.http.Model;

import java.util.ArrayList;
import java.util.List;

/** A page of what colleagues did with a material: comments, likes or forwards. */
public final class MaterialEvent extends Model {
    private int totalCount;
    private List<MaterialEventModel> list = new ArrayList<>();

    public int getTotalCount() {
        return totalCount;
    }

    public List<MaterialEventModel> getList() {
        // If the field is null, a new empty list is returned on each call, so anything added to
        // the returned list is not kept.
        return list == null ? new ArrayList<>() : list;
    }

    public static final class MaterialEventModel extends Model {
        private String dalvedorUserName;
        private String content;
        private String createTime;

        public String getDalvedorUserName() {
            return dalvedorUserName;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
