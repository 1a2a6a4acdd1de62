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

    /** A value read back from an intent or bundle, as the type the caller expects. */
    @SuppressWarnings("unchecked")
    public static <T> T deserialize(Serializable value) {
        return (T) value;
    }

    /** A copy of the value and everything it holds, made by writing it out and reading it back; null for null. */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(Serializable value) {
        if (value == null) {
            return null;
        }
        try {
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes)) {
                out.writeObject(value);
            }
            try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))) {
                return (T) in.readObject();
            }
        } catch (java.io.IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
