/*
 * Picks a camera, opens it, previews onto the given SurfaceView and takes one picture
 * asynchronously. The picture callback writes the JPEG bytes to a time-named file and then inserts
 * a Hack row with that path, the package and a formatted time. The camera stays open from
 * tackPicture until the callback or an exception calls clearCamera. The SurfaceView's surface must
 * exist when tackPicture runs, or setPreviewDisplay and takePicture fail and the camera is
 * released.
 */
package com.valrarix;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceView;

import com.appthruster.utils.Hack;
import com.appthruster.utils.MediaDB;
import com.welsatra.applockchat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes the intruder selfie: a front-camera picture (else the first camera's) through the lock
 * screen's SurfaceView, saved under &lt;external storage&gt;/&lt;app_name&gt;/ and recorded as a Hack.
 */
public class CameraFuncation {

    private Context mContext;
    private SurfaceView surfaceView;
    /**
     * Non-null only while a picture is being taken.
     */
    private Camera camera;

    public CameraFuncation(Context context, SurfaceView surfaceView) {
        this.mContext = context;
        this.surfaceView = surfaceView;
    }

    public void tackPicture(final String packageName) {
        // Releases any camera still held from an earlier call, because Camera.open fails while
        // this process already holds that camera.
        clearCamera();
        // Stays 0, the first camera, when no front-facing one is found.
        int cameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first front-facing camera wins. With cameras 0 = back and 1 = front, cameraId
            // becomes 1.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                break;
            }
        }
        try {
            camera = Camera.open(cameraId);
            // A preview surface and a started preview are needed before takePicture can capture.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // Returns at once; the JPEG arrives later in onPictureTaken, which saves it and then
            // frees the camera.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera cam) {
                    savePicture(data, packageName);
                    clearCamera();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            clearCamera();
        }
    }

    /**
     * Writes the file first and records it only after that: if the write fails, no database row
     * points at a missing file.
     */
    private void savePicture(byte[] data, String packageName) {
        File dir = new File(Environment.getExternalStorageDirectory(), mContext.getResources().getString(R.string.app_name));
        dir.mkdirs();
        File picture = new File(dir, "selfie_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Day, short month, year and 12-hour time with an AM/PM marker, in the device locale. It
        // is display text only, since the list is ordered by _id.
        String timestamp = new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date());
        // Each picture opens and closes its own database connection.
        MediaDB mediaDB = new MediaDB(mContext);
        mediaDB.open();
        mediaDB.addHack(new Hack(picture.getAbsolutePath(), packageName, timestamp));
        mediaDB.close();
    }

    /**
     * Does nothing when no camera is held, so it can be called more than once.
     */
    public void clearCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
