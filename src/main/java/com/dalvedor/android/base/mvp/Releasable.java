package com.dalvedor.android.base.mvp;

/**
 * Something that holds work or resources until it is released, such as a model's requests.
 */
public interface Releasable {

    void release();
}
