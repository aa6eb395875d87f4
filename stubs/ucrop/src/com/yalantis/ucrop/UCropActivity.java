// Stand-in for uCrop (com.github.yalantis:ucrop): its crop screen, which here crops at once: the
// largest centred area of the requested aspect ratio (the whole image if none), saved to the output
// Uri in the requested format. Errors come back as UCrop.RESULT_ERROR with UCrop.EXTRA_ERROR. Must be
// declared in the app's manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        setTitle(request.getStringExtra(UCrop.EXTRA_TITLE));
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(request.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IOException("The input image cannot be decoded");
            float x = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), y = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            int width = source.getWidth(), height = source.getHeight();
            if (x > 0 && y > 0) {
                width = Math.min(width, Math.round(source.getHeight() * x / y));
                height = Math.min(height, Math.round(width * y / x));
            }
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
            String format = request.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
            try (OutputStream out = "file".equals(output.getScheme())
                    ? new FileOutputStream(output.getPath()) : getContentResolver().openOutputStream(output)) {
                cropped.compress(Bitmap.CompressFormat.valueOf(format != null ? format : "JPEG"),
                        request.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90), out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
