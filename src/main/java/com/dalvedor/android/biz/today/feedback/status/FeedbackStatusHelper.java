/*
 * Maps a feedback status code to a label, a colour resource and a background drawable. The three
 * switches use the same cases, so for any one code they agree. Codes 0 to 2 have their own
 * entries, and any other value, including negative or unknown ones, falls to the default closed
 * look.
 */
package com.dalvedor.android.biz.today.feedback.status;

import com.dalvedor.android.biz.today.R;

/**
 * A feedback's status as text, colour and badge: 0 pending, 1 following up, 2 solved, 3 closed.
 */
public final class FeedbackStatusHelper {
    /**
     * The private constructor keeps this the one instance, which Java callers reach as INSTANCE.
     */
    public static final FeedbackStatusHelper INSTANCE = new FeedbackStatusHelper();

    private FeedbackStatusHelper() {
    }

    public String getStatusText(int status) {
        switch (status) {
            case 0:
                return "待处理";
            case 1:
                return "跟进中";
            case 2:
                return "已解决";
            default:
                return "已关闭";
        }
    }

    /**
     * Returns a colour resource id, not a colour, and callers resolve it with
     * ContextCompat.getColor.
     */
    public int getStatusColor(int status) {
        switch (status) {
            case 0:
                return R.color.color_f44_red;
            case 1:
                return R.color.color_f90_orange;
            case 2:
                return R.color.color_0b8_green;
            default:
                return R.color.color_999999_gray;
        }
    }

    public int getStatusBackground(int status) {
        switch (status) {
            case 0:
                return R.drawable.biz_today_shape_feedback_status_pending;
            case 1:
                return R.drawable.biz_today_shape_feedback_status_following;
            case 2:
                return R.drawable.biz_today_shape_feedback_status_solved;
            default:
                return R.drawable.biz_today_shape_feedback_status_closed;
        }
    }
}
