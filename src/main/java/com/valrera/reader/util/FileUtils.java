package com.valrera.reader.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Where the reader keeps its files: chapter texts under the book cache path, fonts under the cache
 * path.
 */
public class FileUtils {

    /**
     * The app's cache folder, on external storage when there is one; no trailing separator.
     */
    public static String getCachePath(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The folder of cached chapter texts, ending with a separator.
     */
    public static String getBookCachePath(Context context) {
        return getCachePath(context) + File.separator + "book_cache" + File.separator;
    }

    /**
     * Writes content to folderPath/fileName.bimo, creating the folder.
     */
    public static void saveChapterInfo(String folderPath, String fileName, String content) {
        File folder = new File(folderPath);
        folder.mkdirs();
        try (Writer writer = new OutputStreamWriter(
                new FileOutputStream(new File(folder, fileName + ".bimo")), StandardCharsets.UTF_8)) {
            writer.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
