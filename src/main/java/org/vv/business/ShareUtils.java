/*
 * Writes a bitmap to a fixed PNG in the cache directory and returns a Uri for it, then separately
 * sends a Uri through the system share chooser. saveImage produces the Uri that share expects, and
 * on Android N and above that is a FileProvider content Uri rather than a file Uri.
 */
package org.vv.business;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareUtils {

    private static final String TAG = ShareUtils.class.getSimpleName();

    public Uri saveImage(Context context, Bitmap finalBitmap) {

        File image = new File(context.getCacheDir(), "shareImage.png");
        // Each call overwrites shareImage.png. If the write fails, the error is printed and a Uri
        // to the old or missing file is still returned.
        try (FileOutputStream fos = new FileOutputStream(image)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// N 及以上需通过 FileProvider 共享文件
            // The authority must match a FileProvider declared in the manifest with a path
            // covering the cache directory, or getUriForFile throws.
            contentUri = FileProvider.getUriForFile(context, "org.vv.car.exam.c1.share.fileprovider", image);
            context.grantUriPermission(context.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            contentUri = Uri.fromFile(image);
        }

        return contentUri;
    }

    /**
     * Opens the system chooser to send the image behind uri, with read access granted to the
     * receiving app.
     */
    public void share(Context context, Uri uri) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setType("image/png");
        context.startActivity(Intent.createChooser(share, "分享"));
    }
}
