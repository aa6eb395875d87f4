// Stand-in for ML Kit face detection (com.google.mlkit:face-detection): detectors backed by the
// platform's android.media.FaceDetector.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.ArrayList;
import java.util.List;

public class FaceDetection {
    private static final int MAX_FACES = 10;

    public static FaceDetector getClient() {
        return getClient(new FaceDetectorOptions.Builder().build());
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector() {
            @Override
            public Task<List<Face>> process(InputImage image) {
                // Detection runs on the calling thread, and the task comes back already complete.
                // ML Kit completes it later from the background.
                return Tasks.forResult(find(image.getBitmapInternal()));
            }

            @Override
            public void close() {
            }
        };
    }

    /** The platform detector wants RGB_565 and an even width; a face is the box around its eyes' midpoint. */
    private static List<Face> find(Bitmap bitmap) {
        List<Face> faces = new ArrayList<>();
        try {
            Bitmap rgb = Bitmap.createBitmap(bitmap.getWidth() & ~1, bitmap.getHeight(), Bitmap.Config.RGB_565);
            new android.graphics.Canvas(rgb).drawBitmap(bitmap, 0, 0, null);
            android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
            int count = new android.media.FaceDetector(rgb.getWidth(), rgb.getHeight(), MAX_FACES).findFaces(rgb, found);
            for (int i = 0; i < count; i++) {
                PointF mid = new PointF();
                found[i].getMidPoint(mid);
                float d = found[i].eyesDistance();
                faces.add(new Face(new Rect((int) (mid.x - d), (int) (mid.y - d), (int) (mid.x + d), (int) (mid.y + 1.5f * d))));
            }
        } catch (Throwable e) {
            // Failures give an empty list here, where ML Kit fails the task.
            e.printStackTrace();
        }
        return faces;
    }
}
