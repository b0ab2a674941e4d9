/*
 * Decides whether a path names an image purely from its ending, ignoring case.
 */
package com.example.infoxmed_android.utile;

import java.util.Locale;

/**
 * Tells image files by their name's extension.
 */
public class MediaFileUtil {
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp", ".heic"};

    public static boolean isImageFileType(String path) {
        if (path == null) {
            return false;
        }
        // Locale.ROOT keeps lowering stable under any device locale; e.g. "A.JPG" matches ".jpg",
        // but "photo.jpg.txt" does not.
        String lower = path.toLowerCase(Locale.ROOT);
        for (String type : IMAGE_TYPES) {
            if (lower.endsWith(type)) {
                return true;
            }
        }
        return false;
    }
}
