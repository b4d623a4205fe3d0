// Stand-in for uCrop's crop screen (com.yalantis:ucrop; see UCrop.java): written from what UCrop's callers ask of it.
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

/**
 * Crops the picture as the crop frame first stands, with no gestures: the largest centred area of
 * the requested aspect ratio (the whole picture without one), scaled down to the maximum size,
 * written as a JPEG to the output Uri's file (uCrop 2 writes to a file Uri's path). Ends with RESULT_OK and the output Uri, or RESULT_ERROR.
 */
public class UCropActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap source;
            try (InputStream in = getContentResolver().openInputStream(request.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
                source = BitmapFactory.decodeStream(in);
            }
            if (source == null) throw new IOException("the picture cannot be decoded");
            int w = source.getWidth(), h = source.getHeight();
            float x = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), y = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
            if (x > 0 && y > 0) {
                if (w * y > h * x) w = Math.round(h * x / y);
                else h = Math.round(w * y / x);
            }
            float scale = 1;
            int maxW = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0), maxH = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
            if (maxW > 0 && maxH > 0) scale = Math.min(1, Math.min((float) maxW / w, (float) maxH / h));
            int left = (source.getWidth() - w) / 2, top = (source.getHeight() - h) / 2;
            Bitmap crop = Bitmap.createBitmap(source, left, top, w, h);
            if (scale < 1) crop = Bitmap.createScaledBitmap(crop, Math.round(w * scale), Math.round(h * scale), true);
            try (OutputStream out = new FileOutputStream(output.getPath())) {
                crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_CROP_ASPECT_RATIO, (float) w / h)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, crop.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, crop.getHeight())
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_X, left)
                    .putExtra(UCrop.EXTRA_OUTPUT_OFFSET_Y, top));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }
}
