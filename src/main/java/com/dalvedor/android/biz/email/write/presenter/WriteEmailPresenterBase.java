/*
 * Marker type that adds no members to Model2.
 */
package com.dalvedor.android.biz.email.write.presenter;

import com.dalvedor.android.base.mvp.Model2;

public interface WriteEmailPresenterBase extends Model2 {
}
