/*
 * Checks ImageUtils' path lookup for picked files and its bitmap saving on a Robolectric device.
 * Two tests register a documents provider with the package manager and build document URIs for it.
 * The media test also installs an SQLite-backed images provider under the media authority, so the
 * lookup has rows to read. The third test fills a cache folder with dated files, registers storage
 * sizes, saves a bitmap into that folder and checks which old files remain.
 */
package happy.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageUtilsTest {

    /** The media store's images table, queried as the platform does, in SQLite. */
    public static class MediaStoreImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // An in-memory database (null path), so each provider instance starts from the same
            // two rows.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT)");
            // Two rows, so a correct lookup must select by id: the media test asks for 42 and
            // expects b.jpg, not the first row's a.jpg.
            db.execSQL("INSERT INTO images VALUES (41, '/sdcard/DCIM/a.jpg'), (42, '/sdcard/DCIM/b.jpg')");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The uri is ignored and projection, selection and arguments go straight to SQLite, so
            // the filter built by the code under test is what picks the row.
            return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
        }

        /**
         * The type and write calls return empty results; the tests only read.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A documents provider as the platform lists one, so that DocumentsContract takes its URIs as documents. */
    private static ProviderInfo documentsProvider(Context context, String packageName, String name, String authority) {
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = packageName;
        provider.name = name;
        provider.authority = authority;
        // Both registrations are needed: the provider entry alone carries no documents intent
        // filter for the platform's check to match.
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        shadowOf(context.getPackageManager()).addIntentFilterForProvider(provider.getComponentName(),
                new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        return provider;
    }

    @Test
    public void aPictureFromTheMediaDocumentsProviderResolvesToItsFile() {
        Context context = RuntimeEnvironment.getApplication();
        documentsProvider(context, "com.android.providers.media.module",
                "com.android.providers.media.MediaDocumentsProvider", "com.android.providers.media.documents");
        // Registered under the media authority, which MediaStore's content URIs use, so image
        // queries reach MediaStoreImages.
        Robolectric.setupContentProvider(MediaStoreImages.class, "media");

        // The part after the colon, 42, is the only link to the second row.
        Uri picked = DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:42");
        assertEquals("/sdcard/DCIM/b.jpg", ImageUtils.getPathFromUri(context, picked));
    }

    @Test
    public void aFileFromTheDownloadsProviderResolvesWhateverItsIdForm() {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo downloads = documentsProvider(context, "com.android.providers.downloads",
                "com.android.providers.downloads.DownloadStorageProvider", "com.android.providers.downloads.documents");

        // newer systems name a download by its path or by a media store id (NumberFormatException before)
        Uri raw = DocumentsContract.buildDocumentUri(downloads.authority, "raw:/sdcard/Download/c.jpg");
        assertEquals("/sdcard/Download/c.jpg", ImageUtils.getPathFromUri(context, raw));
        Uri media = DocumentsContract.buildDocumentUri(downloads.authority, "msf:7");
        // No provider here answers for media id 7, and the lookup is expected to give null rather
        // than throw.
        assertNull(ImageUtils.getPathFromUri(context, media));
    }

    @Test
    public void savingABitmapTrimsTheFullFolderItIsSavedIn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Half of 100000 blocks are free and available, so external storage reports room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "icon");
        dir.mkdirs();
        File[] old = new File[5];
        for (int i = 0; i < old.length; i++) {
            old[i] = new File(dir, "old" + i + ".jpg");
            try (RandomAccessFile file = new RandomAccessFile(old[i], "rw")) {
                // Each old file is 2 MiB long, so five make 10 MiB.
                file.setLength(2 * 1024 * 1024);
            }
            // Modified times rise with i, making old0 the oldest and old4 the newest.
            old[i].setLastModified(1_000_000L * (i + 1));
        }
        File saved = new File(dir, "new.jpg");
        ImageUtils.saveBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), saved.getPath());

        // 10 MB in five files is over the 8 MB cache: the three oldest go, the picture is written
        for (int i = 0; i < old.length; i++) {
            // A file should survive exactly when i is 3 or 4, the two newest; the file name is the
            // failure message.
            assertEquals(old[i].getName(), i >= 3, old[i].exists());
        }
        assertTrue(saved.length() > 0);
    }
}
