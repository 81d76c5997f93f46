package com.calteto.z.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.calteto.z.db.DatabaseAsset;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

public class FileUtil {

    private static final String PRIMARY_VOLUME_ID = "primary";

    /**
     * Turns a folder picked with ACTION_OPEN_DOCUMENT_TREE into a file path. For example
     * content://com.android.externalstorage.documents/tree/primary%3AMusic%2FRec gives
     * <external storage>/Music/Rec; a volume other than "primary" maps to /storage/<volume id>.
     * Returns null for a null uri or one that is not a tree uri.
     */
    public static String getFullPathFromTreeUri(Uri treeUri, Context context) {
        if (treeUri == null) {
            return null;
        }

        // A tree uri's path is /tree/<document id>; the segments come back decoded, so the
        // document id reads "primary:Music/Rec".
        List<String> segments = treeUri.getPathSegments();
        if (segments.size() < 2 || !"tree".equals(segments.get(0))) {
            return null;
        }

        String[] split = segments.get(1).split(":", 2);
        String volumeId = split[0];
        String relativePath = split.length > 1 ? split[1] : "";

        String volumePath = PRIMARY_VOLUME_ID.equals(volumeId)
                ? Environment.getExternalStorageDirectory().getAbsolutePath()
                : "/storage/" + volumeId;

        return relativePath.isEmpty() ? volumePath : volumePath + File.separator + relativePath;
    }

    /**
     * Streams a downloaded station database to rdb.db in external storage. Returns null when the
     * write fails.
     */
    public static File writeDbResponseBodyToDisk(ResponseBody body) {
        File file = new File(Environment.getExternalStorageDirectory(), DatabaseAsset.DATABASE_NAME);
        try {
            copy(body.byteStream(), new FileOutputStream(file));
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Copies everything from in to out, then closes both, also when the copy fails.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
    }

}
