package com.dalvedor.android.biz.today.note.format;

import com.dalvedor.android.biz.widget.select.model.Options;

import kotlin.Metadata;

import java.util.ArrayList;
import java.util.List;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\f\u0010\u0003\u001a\b\u0012\u0004\u0012\u00020\u00050\u0004J\u000e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t¨\u0006\n", d2 = {"Lcom/dalvedor/android/biz/today/note/common/Constants;", "", "()V", "getTagList", "", "Lcom/dalvedor/android/biz/widget/select/model/Options;", "getTagNameById", "", "tagId", "", "module-biz-today_release"}, xi = 48)
public final class Constants {
    public static final Constants INSTANCE = new Constants();

    private Constants() {
    }

    public final List<Options> getTagList() {
        ArrayList<Options> arrayList = new ArrayList<>(3);
        arrayList.add(new Options("SDR", Integer.valueOf(1)));
        arrayList.add(new Options("百度", Integer.valueOf(2)));
        arrayList.add(new Options("360", Integer.valueOf(3)));
        return (List) arrayList;
    }

    public final String getTagNameById(int tagId) {
        switch (tagId) {
            case 1:
                return "SDR";
            case 2:
                return "百度";
            case 3:
                return "360";
            default:
                return "";
        }
    }
}
