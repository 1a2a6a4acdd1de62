// Stands in for chrnie Initializer's Task (com.github.chrnie:Initializer, not served): a named start-up task
// whose run(Context) does its work.
package com.chrnie.initializer;

import android.content.Context;

public abstract class Task {
    private final String name;

    public Task(String name) {
        this.name = name;
    }

    public abstract void run(Context context);
}
