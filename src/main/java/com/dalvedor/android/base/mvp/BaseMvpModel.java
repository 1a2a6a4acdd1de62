package com.dalvedor.android.base.mvp;

/**
 * A model of the MVP screens, under the name some screens use.
 */
public interface BaseMvpModel extends Releasable {
}
