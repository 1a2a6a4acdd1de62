package com.dalvedor.android.biz.common.utils;

import java.io.Serializable;

/**
 * Serializable extras back to the type the caller expects.
 */
public final class SerializableUtils {

    private SerializableUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Serializable value) {
        return (T) value;
    }
}
