package com.dalvedor.android.biz.common.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

    /** A value kept as a plain object (a menu option's tag), as it is. */
    public static Object deserialize(Object value) {
        return value;
    }

    /** A value that holds a list (a goods extra), as that list; an empty list for anything else. */
    public static java.util.List<?> convertToList(Object value) {
        return value instanceof java.util.List ? (java.util.List<?>) value : new java.util.ArrayList<>();
    }

    /** A copy of the value and everything it holds, made by writing it out and reading it back; null for null. */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(Serializable value) {
        try {
            return deepCopy((Object) value);
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
    /**
     * A copy of the object and everything it holds, made by serializing and reading it back.
     */
    @SuppressWarnings("unchecked")
    public static <T> T deepCopy(Object value) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (T) in.readObject();
        }
    }

    /** A two-digit month ("05") as people write it ("5"). */
    public static String parseMonth(String month) {
        return String.valueOf(Integer.parseInt(month));
    }

    /**
     * A taxpayer number as enterprises carry it: 15, 18 or 20 digits and capital letters.
     */
    public static boolean isTaxNumber(String text) {
        return text != null && text.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}");
    }

    /**
     * A mainland mobile number: 11 digits starting 13 to 19.
     */
    public static boolean isMobileNumber(String text) {
        return text != null && text.matches("1[3-9]\\d{9}");
    }

    /**
     * A web address (http or https link, or a bare host with a path).
     */
    public static boolean isValidUrl(String text) {
        return text != null && android.util.Patterns.WEB_URL.matcher(text).matches();
    }
}
