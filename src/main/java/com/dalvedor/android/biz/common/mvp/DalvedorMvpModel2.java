/*
 * Marker model contract for the MVP layer that adds nothing beyond Releasable.
 */
package com.dalvedor.android.biz.common.mvp;

import com.dalvedor.android.base.mvp.Releasable;

public interface DalvedorMvpModel2 extends Releasable {

}
