package com.dalvedor.android.biz.today.note.add.category;

import com.dalvedor.android.base.http.Model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u000b\n\u0002\b\r\u0018\u00002\u00020\u00012\u00020\u0002B\u001d\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u0012\u0006\u0010\u0005\u001a\u00020\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tR\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u001a\u0010\u0005\u001a\u00020\u0006X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0007\u0010\u0012\"\u0004\b\u0013\u0010\u0014\u00a8\u0006\u0015", d2 = {"Lcom/dalvedor/android/biz/today/note/add/category/NoteCategory;", "Lcom/dalvedor/android/base/http/Model;", "Ljava/io/Serializable;", "dalvedorNoteCategoryID", "", "dalvedorNoteCategoryName", "", "isSelect", "", "(ILjava/lang/String;Z)V", "getDalvedorNoteCategoryID", "()I", "setDalvedorNoteCategoryID", "(I)V", "getDalvedorNoteCategoryName", "()Ljava/lang/String;", "setDalvedorNoteCategoryName", "(Ljava/lang/String;)V", "()Z", "setSelect", "(Z)V", "module-biz-today_release"}, xi = 48)
public final class NoteCategory extends Model implements Serializable {
    private int dalvedorNoteCategoryID;
    private String dalvedorNoteCategoryName;
    private boolean isSelect;

    public NoteCategory(int dalvedorNoteCategoryID, String dalvedorNoteCategoryName, boolean isSelect) {
        Intrinsics.checkNotNullParameter(dalvedorNoteCategoryName, "dalvedorNoteCategoryName");
        this.dalvedorNoteCategoryID = dalvedorNoteCategoryID;
        this.dalvedorNoteCategoryName = dalvedorNoteCategoryName;
        this.isSelect = isSelect;
    }

    public final int getDalvedorNoteCategoryID() {
        return this.dalvedorNoteCategoryID;
    }

    public final void setDalvedorNoteCategoryID(int dalvedorNoteCategoryID) {
        this.dalvedorNoteCategoryID = dalvedorNoteCategoryID;
    }

    public final String getDalvedorNoteCategoryName() {
        return this.dalvedorNoteCategoryName;
    }

    public final void setDalvedorNoteCategoryName(String dalvedorNoteCategoryName) {
        Intrinsics.checkNotNullParameter(dalvedorNoteCategoryName, "<set-?>");
        this.dalvedorNoteCategoryName = dalvedorNoteCategoryName;
    }

    public final boolean isSelect() {
        return this.isSelect;
    }

    public final void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
