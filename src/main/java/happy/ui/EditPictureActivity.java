/*
 * Crops a picture. init resolves the intent's data URI to a file path, reads the file's EXIF
 * orientation, decodes it and hands the upright bitmap to a ClipImageLayout. Saving writes the
 * layout's clipped bitmap as a JPEG in the external storage root and returns result code 1 with
 * its file name under "filePath". A failed save, cancel or back returns code 0, and a URI that
 * cannot be resolved closes the screen with a toast before anything is shown.
 */
package happy.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalveren.crystal.R;

import happy.ui.base.BaseActivity;
import happy.util.FileStorageUtils;
import happy.util.Logger;
import happy.util.ToastUtil;
import happy.view.ClipImageLayout;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class EditPictureActivity extends BaseActivity {

    private ClipImageLayout clipLayout;
    private TextView cancelView = null;
    private TextView saveView = null;

    private Bitmap bitmap = null;

    private Uri imageUri = null;

    private void init() {

        clipLayout = (ClipImageLayout) findViewById(R.id.clip_ImageLayout);

        cancelView = (TextView) findViewById(R.id.txt_cancle);
        saveView = (TextView) findViewById(R.id.txt_save);

        Intent intent = getIntent();
        imageUri = intent.getData();

        // Without a data URI there is nothing to crop, so the screen closes at once.
        if (imageUri == null) {
            Toast.makeText(EditPictureActivity.this, R.string.read_image_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String realPath = getPathFromUri(EditPictureActivity.this, imageUri);
        // Only URIs with no scheme, the file scheme or the content scheme can yield a path; any
        // other URI, or a content query with no DATA value, ends up here.
        if (realPath == null) {
            Toast.makeText(EditPictureActivity.this, R.string.read_image_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // 读取图片旋转角度
        int degree = readExifRotation(realPath);

        // 读取图片
        bitmap = loadBitmap(getPathFromUri(this, imageUri));
        // 修正图片旋转
        if (bitmap != null) {
            // When decoding returns null the layout stays empty and the screen remains open.
            clipLayout.setImageBitmap(rotateBitmap(degree, bitmap));
        }
    }

    /**
     * 加载bitmap
     */
    public static Bitmap loadBitmap(String imgPath) {

        BitmapFactory.Options opts = new BitmapFactory.Options();

        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, opts);

        double size = FileStorageUtils.getFileSize(imgPath, 3);

        Logger.error("EditPictureActivity", "devlog 文件大小为：" + size + "MB");

        // The sample size depends on the file's size, not its pixel dimensions. Above 3, in the
        // unit the log labels MB, inSampleSize 2 halves each side, e.g. 4000x3000 decodes to
        // 2000x1500, a quarter of the pixels.
        if (size > 3) {
            opts.inSampleSize = 2;
        }

        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, opts);
    }

    /**
     * Writes b at JPEG quality 100 to the external storage root under strFileName. Returns true
     * only when both compress and close succeed, and false when the file cannot be opened. Closing
     * the buffered stream flushes it and closes the file stream beneath it.
     */
    static boolean saveBitmap(Bitmap b, String strFileName) {
        FileOutputStream out = null;
        try {
            String filePath = Environment.getExternalStorageDirectory() + File.separator + strFileName;

            out = new FileOutputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (out == null) {
            return false;
        }
        BufferedOutputStream bos = new BufferedOutputStream(out);
        boolean saved = b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            saved = false;
        }
        return saved;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_picture);
        Logger.info(TAG, "onCreate activity === " + this);

        init();

        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bitmap bitmap = clipLayout.getClippedBitmap();

                String path = "live_cropImage.jpg";

                // The result carries only the bare file name, because saveBitmap prefixes the
                // external storage directory itself.
                if (saveBitmap(bitmap, path)) {
                    Intent data = new Intent();
                    data.putExtra("filePath", path);
                    setResult(1, data);
                } else {
                    setResult(0);
                    ToastUtil.showToast(R.string.photo_cropping_error);
                }
                finish();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setResult(0);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event acts; repeats from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(0);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resolves a URI to a file path. A URI with no scheme or with the file scheme gives its own
     * path. A content URI is queried for the media DATA column of its first row. Any other scheme,
     * an empty cursor or a missing column yields null.
     */
    public String getPathFromUri(Context context, Uri uri) {
        String path = null;

        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (scheme == null) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Read exif rotation which is exists ?
     *
     * @return rotation degree: 0, 90, 180, 270
     */
    public int readExifRotation(String path) {
        // Values other than the three rotations, such as a missing tag (read as normal), mirrored
        // orientations or a file ExifInterface cannot read, all leave 0.
        int rotate = 0;

        try {
            ExifInterface exif = new ExifInterface(path);

            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotate;
    }

    /**
     * 旋转bitmap
     */
    public Bitmap rotateBitmap(int rotate, Bitmap bitmap) {

        Bitmap rotaBitmap = null;

        Matrix matrix = new Matrix();
        // Rotating by 90 or 270 swaps the sides, e.g. 4000x3000 becomes 3000x4000; the true flag
        // filters pixels during the transform.
        matrix.postRotate(rotate);

        rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), // 宽高
                matrix, true);

        return rotaBitmap;
    }
}
