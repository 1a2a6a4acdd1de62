/*
 * Reads the asset file address.json into a single String, line by line, through the shared
 * INSTANCE.
 */
package com.dalvedor.android.biz.business.addressselector.common;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class AddressJsonLoader {

    public static final AddressJsonLoader INSTANCE = new AddressJsonLoader();

    private AddressJsonLoader() {}

    /**
     * The context only supplies the AssetManager, and each call opens and reads the file again.
     */
    public String load(Context context){
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getResources().getAssets();
            String fileName="address.json";
            //通过管理器打开文件并读取
            InputStream inputStream = assetManager.open(fileName);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader reader =new BufferedReader(inputStreamReader);
            String line;
            // readLine strips line terminators, so the returned text is the lines joined with
            // nothing between them.
            while ((line=reader.readLine())!=null){
                stringBuilder.append(line);
            }
            reader.close();
            inputStreamReader.close();
            inputStream.close();
        }catch ( IOException e){
            // An IO failure is only printed, and the caller gets whatever was read before it, or
            // an empty string if nothing was.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

}
