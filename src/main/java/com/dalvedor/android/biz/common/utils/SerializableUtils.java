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

    /** A copy of the value through serialization (its fields and the objects they hold are copied too). */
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
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobileNumber(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }
}
