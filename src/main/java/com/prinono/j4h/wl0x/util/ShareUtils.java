/*
 * Builds one share intent for saved records. Each record becomes one or more FileProvider content
 * uris. A single uri goes out with ACTION_SEND and more than one with ACTION_SEND_MULTIPLE, and
 * the system chooser starts with read access granted.
 */
package com.prinono.j4h.wl0x.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.prinono.j4h.wl0x.bean.ImageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends saved pictures to another app. A grid-split record (createType 2) sends its pieces.
 */
public class ShareUtils {

    public static void shareImage(Context context, ImageRecord record) {
        List<ImageRecord> records = new ArrayList<>();
        records.add(record);
        shareImages(context, records);
    }

    public static void shareImages(Context context, List<ImageRecord> records) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (ImageRecord record : records) {
            if (record.getCreateType() == 2) {
                // A grid record adds one uri for each comma-separated piece name under Crop/. A
                // record with nine pieces therefore yields nine uris on its own and is sent as a
                // multiple share.
                for (String piece : record.getUrls().split(",")) {
                    // parseUri gives a file uri, and its path goes back through getUriForPath to
                    // get a content uri that other apps can read.
                    uris.add(FileUtils.getUriForPath(context, FileUtils.parseUri(piece).getPath()));
                }
            } else {
                uris.add(FileUtils.getUriForPath(context, FileUtils.toLocalPath(record.getUrl())));
            }
        }
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/*");
        if (uris.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an activity requires a new task.
        if (!(context instanceof android.app.Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
