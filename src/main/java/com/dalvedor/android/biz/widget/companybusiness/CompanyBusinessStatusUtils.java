/*
 * Maps integer business status codes, and pairs of status and sub-status, to the colors used by
 * the company business badges. The five colors are resolved once from app resources with the
 * application context when the class is initialized. A later theme or configuration change
 * therefore does not alter them while the process lives. Unknown codes never fail: they fall back
 * to gray for a badge and transparent for a dot.
 */
package com.dalvedor.android.biz.widget.companybusiness;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.base.BizApplication;

public final class CompanyBusinessStatusUtils {
    public static final CompanyBusinessStatusUtils INSTANCE = new CompanyBusinessStatusUtils();
    private static int grayColor = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_ccc_gray);
    private static int greenColor = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_0b8_green);
    private static int yellowColor = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_fb0_yellow);
    private static int redColor = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_f33_red);
    private static int transparentColor = ContextCompat.getColor(BizApplication.Companion.getContext(), R.color.color_00000000_transparent);

    private CompanyBusinessStatusUtils() {
    }

    /**
     * Status 1 gives green and 2 gives yellow; 0 and every other value, including negatives, give
     * gray.
     */
    public final int getBusinessColorByStatus(int status) {
        if (status == 0) {
            return grayColor;
        }
        if (status == 1) {
            return greenColor;
        }
        if (status != 2) {
            return grayColor;
        }
        return yellowColor;
    }

    /**
     * subStatus 2 is red and 3 is green under each of statuses 0, 1 and 2, while subStatus 1
     * depends on status: yellow under 1, green under 2, transparent under 0. Any other pair, or
     * any status outside 0 to 2, yields transparent so no dot shows; for example (1,1) gives
     * yellow, (2,1) green and (0,1) transparent.
     */
    public final int getSubBusinessColorByStatus(int status, int subStatus) {
        if (status == 0) {
            if (subStatus == 2) {
                return redColor;
            }
            if (subStatus == 3) {
                return greenColor;
            }
            return transparentColor;
        } else if (status == 1) {
            if (subStatus == 1) {
                return yellowColor;
            }
            if (subStatus == 2) {
                return redColor;
            }
            if (subStatus == 3) {
                return greenColor;
            }
            return transparentColor;
        } else if (status == 2) {
            if (subStatus == 1 || subStatus == 3) {
                return greenColor;
            }
            if (subStatus == 2) {
                return redColor;
            }
            return transparentColor;
        }
        return transparentColor;
    }
}
