// Stand-in for EasyHttp (com.github.getActivity:EasyHttp 12.x; not served by any registry here): only the members this app calls, written from its callers.
package com.hjq.http.model;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** A File that stands for content behind a content:// Uri, read through the ContentResolver. */
public class FileContentResolver extends File {

    private final ContentResolver contentResolver;
    private final Uri contentUri;

    public FileContentResolver(Context context, Uri uri) {
        this(context.getContentResolver(), uri, uri.getLastPathSegment());
    }

    public FileContentResolver(ContentResolver resolver, Uri uri, String fileName) {
        super(fileName == null ? "content" : fileName);
        this.contentResolver = resolver;
        this.contentUri = uri;
    }

    public Uri getContentUri() {
        return contentUri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return contentResolver.openInputStream(contentUri);
    }

    public String getContentType() {
        return contentResolver.getType(contentUri);
    }

    @Override
    public long length() {
        try (android.content.res.AssetFileDescriptor fd = contentResolver.openAssetFileDescriptor(contentUri, "r")) {
            return fd == null ? 0 : fd.getLength();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean exists() {
        return true;
    }

    @Override
    public boolean isFile() {
        return true;
    }
}
