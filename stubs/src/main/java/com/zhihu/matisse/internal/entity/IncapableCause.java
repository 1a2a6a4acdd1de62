// Stand-in for Zhihu Matisse's IncapableCause (see com/zhihu/matisse/Matisse.java): why a filter
// turned an item away, and how to tell it (this stand-in always shows a toast).
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    public final int form;
    public final String message;

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }
}
