/*
 * Lets greenDAO store UUID properties as 16-byte blobs, converting through DbUtil's hex text in
 * one direction and through DbUtil.toUuid in the other.
 */
package com.dalvedor.android.biz.converter;

import java.util.UUID;

import com.dalvedor.android.biz.db.DbUtil;

import org.greenrobot.greendao.converter.PropertyConverter;

public class UuidConverter implements PropertyConverter {


    @Override
    public Object convertToDatabaseValue(Object o) {
        return uuidToBytes((UUID) o);
    }

    @Override
    public Object convertToEntityProperty(Object o) {
        return bytesToUuid((byte[]) o);
    }

    public UUID bytesToUuid(byte[] blobData) {
        return DbUtil.toUuid(blobData);
    }

    public byte[] uuidToBytes(UUID uuid) {

        final String binColumnData = DbUtil.toHexString(uuid).replace("X", "").replace("'", "");

        final byte[] bArray = new byte[16];

        // every two hex digits make one byte
        int x = 0;
        int y = 2;
        int byteIndex = 0;
        // Reads two hex digits per step: i=0 fills byte 0 from chars 0-1, i=2 fills byte 1 from
        // chars 2-3; 32 digits fill all 16 bytes, and more would run past the array.
        for(int i = 0;i < binColumnData.length();)
        {
            byteIndex = i/2;
            i+=2;
            bArray[byteIndex] = DbUtil.hexToByte(binColumnData.substring(x, y));
            x = i;
            y = i+2;
        }

        return bArray;
    }

}
