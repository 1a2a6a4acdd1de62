package com.dalvedor.android.biz.db;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Helpers for raw queries on the local database: UUIDs stored as 16-byte BLOBs, and rows read into
 * plain objects whose field names are the column names (or the aliases the SQL gives them).
 */
public final class DbUtil {

    private DbUtil() {
    }

    /** The 16 bytes are the UUID's most significant half followed by its least significant half. */
    public static UUID toUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new UUID(buffer.getLong(), buffer.getLong());
    }

    /** The UUID as an SQL BLOB literal, e.g. X'0123456789ABCDEF0123456789ABCDEF'. */
    public static String toHexString(UUID uuid) {
        return String.format("X'%016X%016X'", uuid.getMostSignificantBits(), uuid.getLeastSignificantBits());
    }

    /** Two hex digits to one byte. */
    public static byte hexToByte(String hex) {
        return (byte) Integer.parseInt(hex, 16);
    }

    /**
     * Reads every row of the cursor, from the first whatever its position, into a new instance of
     * type made with its no-argument constructor, then closes the cursor. A column fills the field
     * of the same name, ignoring case; columns without such a field and NULL values are skipped.
     */
    public static <T> ArrayList<T> cursorToList(Class<T> type, Cursor cursor) {
        ArrayList<T> list = new ArrayList<>();
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            String[] columns = cursor.getColumnNames();
            Field[] fields = new Field[columns.length];
            for (int i = 0; i < columns.length; i++) {
                fields[i] = findField(type, columns[i]);
            }
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                T item = constructor.newInstance();
                for (int i = 0; i < columns.length; i++) {
                    if (fields[i] != null && !cursor.isNull(i)) {
                        fields[i].set(item, readValue(cursor, i, fields[i].getType()));
                    }
                }
                list.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot read rows into " + type.getName(), e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static Field findField(Class<?> type, String column) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getName().equalsIgnoreCase(column)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    private static Object readValue(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == byte[].class) {
            return cursor.getBlob(index);
        } else if (type == UUID.class) {
            return cursor.getType(index) == Cursor.FIELD_TYPE_BLOB
                    ? toUuid(cursor.getBlob(index)) : UUID.fromString(cursor.getString(index));
        }
        return cursor.getString(index);
    }
}
