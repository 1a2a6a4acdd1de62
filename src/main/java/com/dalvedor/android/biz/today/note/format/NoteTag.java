package com.dalvedor.android.biz.today.note.format;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/today/note/common/NoteTag;", "", "()V", "BAIDU", "", "SAN_LIU_LING", "SDR", "module-biz-today_release"}, xi = 48)
public final class NoteTag {
    public static final int BAIDU = 2;
    public static final NoteTag INSTANCE = new NoteTag();
    public static final int SAN_LIU_LING = 3;
    public static final int SDR = 1;

    private NoteTag() {
    }
}
