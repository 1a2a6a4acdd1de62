package com.dalvedor.android.biz.today.note.details.thiz.presenter;

/** The presenter's name for the listener it hands the view. */
public interface INoteDetailsListener extends INoteDetailsEventListener {
}
