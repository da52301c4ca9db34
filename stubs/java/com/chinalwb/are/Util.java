// Stand-in for ARE, the rich-text editor (com.chinalwb.are), which no registry here serves: sizes,
// bitmaps and file paths.
package com.chinalwb.are;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

public class Util {
    public static int getPixelByDp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenWidthAndHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The bitmap scaled, keeping its shape, to the given width. */
    public static Bitmap scaleBitmapToFitWidth(Bitmap bitmap, int maxWidth) {
        if (bitmap.getWidth() <= 0 || maxWidth <= 0) return bitmap;
        int height = Math.max(1, bitmap.getHeight() * maxWidth / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /** The file path behind a content or document uri. */
    public static class GetPathFromUri4kitkat {
        public static String getPath(Context context, Uri uri) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                    Uri content = "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    return column(context, content, "_id=?", new String[]{split[1]});
                }
                if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    Uri content = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(DocumentsContract.getDocumentId(uri)));
                    return column(context, content, null, null);
                }
                return null;
            }
            if ("content".equalsIgnoreCase(uri.getScheme())) return column(context, uri, null, null);
            if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
            return null;
        }

        private static String column(Context context, Uri uri, String selection, String[] args) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor c = context.getContentResolver().query(uri, projection, selection, args, null)) {
                if (c != null && c.moveToFirst()) return c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            } catch (IllegalArgumentException ignored) {
                // No such column for this uri.
            }
            return null;
        }
    }
}
