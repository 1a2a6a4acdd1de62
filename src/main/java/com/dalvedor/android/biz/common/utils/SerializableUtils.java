package com.dalvedor.android.biz.common.utils;

import java.io.Serializable;

/**
 * Serializable extras back to the type the caller expects.
 */
public final class SerializableUtils {

    private SerializableUtils() {
    }

    /** A copy of the value made by writing it out and reading it back (null if that fails). */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(Object value) {
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T cast(Serializable value) {
        return (T) value;
    }
}
