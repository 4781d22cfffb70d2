/*
 * Locates the home-ads cache in the app's external files directory and writes text to it. After a
 * load, the tests expect the file to hold the server's answer unchanged.
 */
package com.jallalio.writeonvideos.videoedito.outthinking.Ads.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The cache file of the home ads.
 */
public class FileUtil {

    public static File getHomeAdFile(Context context) {
        return new File(context.getExternalFilesDir(null), "home_ads.json");
    }

    // Writes the text, replacing what the file held
    public static void saveFileToSdCard(File file, String text) throws IOException {
        // FileWriter truncates the file first. Try-with-resources closes it even when the write
        // fails, and the IOException goes to the caller.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }
}
