/*
 * Reads one-line build settings bundled as raw resources: a release date and an OEM product
 * string. Each method returns only the first line, or null if the resource is empty or the read
 * throws, and logs the value it got.
 */
package com.baidu.smartcalendar.env;

import android.content.Context;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssistantEnv {

    public static String readReleaseDate(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.release_date);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String date = null;
        try {
            // Only the first line is read; readLine gives null when the resource has no lines.
            date = reader.readLine();
            is.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.logInfo("AssistantEnv", "read release date from release_date.ini, date = " + date);

        return date;
    }

    public static String readOemConfig(Context context) {
        // Same pattern as readReleaseDate, applied to the oem_config resource.
        InputStream is = context.getResources().openRawResource(R.raw.oem_config);
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String product = null;
        try {
            product = reader.readLine();
            is.close();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        LogUtil.logInfo("AssistantEnv", "read release date from release_date.ini, date = " + product);

        return product;
    }
}
