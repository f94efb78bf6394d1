/*
 * Captures the activity window's decor view as a bitmap, crops off the status bar, saves the
 * result as a PNG in the app's files directory, and returns it. takeScreenShot builds the view's
 * drawing cache and takes the status bar height from the top of the visible display frame. It then
 * copies the region below that bar, sized to the display. savePic does the file write and prints
 * any error instead of throwing.
 */
package org.vv.business;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
    private static String TAG = "ScreenShot";

    public Bitmap takeScreenShot(Activity activity) {
        //store the view at first
        View view = activity.getWindow().getDecorView();
        //allow the drawing cache
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        //store the status bar bounds
        Rect statusBounds = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBounds);
        final int statusBarHeight = statusBounds.top;
        System.out.println(statusBarHeight);
        Point deviceSize = new Point();
        //get the screen size
        Display display = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getSize(deviceSize);
        //take the screen shot
        Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, deviceSize.x, deviceSize.y - statusBarHeight);
        view.destroyDrawingCache();
        // The file name is fixed, so each capture overwrites the previous test.png.
        final File file = new File(activity.getFilesDir(), "test.png");
        savePic(b, file.getAbsolutePath());
        return b;
    }


    /**
     * 保存图片到指定路径
     */
    public static void savePic(Bitmap bt, String strFileName) {

        try (FileOutputStream fos = new FileOutputStream(strFileName)) {
            // PNG is lossless, so the encoder ignores the quality value 90.
            bt.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }
}
