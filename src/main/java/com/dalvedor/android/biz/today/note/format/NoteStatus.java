package com.dalvedor.android.biz.today.note.format;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\t\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002¢\u0006\u0002\u0010\u0002J\u000e\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\t\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\n\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000R\u000e\u0010\f\u001a\u00020\u0004X\u0086T¢\u0006\u0002\n\u0000¨\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/today/note/common/NoteStatus;", "", "()V", "CANCELED", "", "EVALUATED", "FOLLOWING_UP", "PENDING", "REACTIVE", "RESPONDED", "SOLVED", "TANSFER_DEAL_DALVEDOR_USER", "WORK_ORDER_TRANSFER", "getNoteStatusNameByStatus", "", "status", "module-biz-today_release"}, xi = 48)
public final class NoteStatus {
    public static final int CANCELED = -1;
    public static final int EVALUATED = 4;
    public static final int FOLLOWING_UP = 2;
    public static final NoteStatus INSTANCE = new NoteStatus();
    public static final int PENDING = 0;
    public static final int REACTIVE = 6;
    public static final int RESPONDED = 1;
    public static final int SOLVED = 3;
    public static final int TANSFER_DEAL_DALVEDOR_USER = 7;
    public static final int WORK_ORDER_TRANSFER = 5;

    private NoteStatus() {
    }

    public final String getNoteStatusNameByStatus(int status) {
        switch (status) {
            case -1:
                return "已取消";
            case 0:
                return "待处理";
            case 1:
                return "已响应";
            case 2:
                return "跟进中";
            case 3:
                return "已处理";
            case 4:
                return "已评价";
            case 5:
                return "已转工单";
            case 6:
                return "激活便签";
            case 7:
                return "已转接";
            default:
                return "";
        }
    }
}
