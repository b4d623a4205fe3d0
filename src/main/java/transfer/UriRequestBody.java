/*
 * Supplies an OkHttp request body whose bytes are read from an Android Uri through a
 * ContentResolver. The length comes from a helper that measures the Uri. The content type is
 * either the explicit value or is worked out from the Uri. writeTo copies the opened stream into
 * the sink.
 */
package transfer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Uri类型 RequestBody
 */
public class UriRequestBody extends RequestBody {
    private final Uri uri;
    private final ContentResolver contentResolver;
    private final MediaType mediaType;

    public UriRequestBody(Context context, Uri uri) {
        // Without a media type, contentType falls back to detecting the type from the Uri.
        this(context, uri, null);
    }

    public UriRequestBody(Context context, Uri uri, @Nullable MediaType mediaType) {
        this.uri = uri;
        this.mediaType = mediaType;
        this.contentResolver = context.getContentResolver();
    }

    @Override
    public long contentLength() throws IOException {
        return rxhttp.wrapper.utils.UriUtil.length(uri, contentResolver);
    }

    /**
     * Content-Type of the body: the given media type if set; for a file Uri it is
     * derived from the file name, otherwise it is obtained from the ContentResolver.
     */
    @Override
    public MediaType contentType() {
        if (mediaType != null) {
            return mediaType;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            // Only the last path segment, the file name, is used for the type lookup.
            return rxhttp.wrapper.utils.BuildUtil.getMediaType(uri.getLastPathSegment());
        } else {
            String contentType = contentResolver.getType(uri);
            // If the resolver reports no type, the Content-Type is null.
            return contentType != null ? MediaType.parse(contentType) : null;
        }
    }

    @Override
    public void writeTo(@NotNull BufferedSink sink) throws IOException {
        //read bytes from uri
        InputStream inputStream = contentResolver.openInputStream(uri);
        // Each call opens a new stream, and try-with-resources closes the Source, and with it the
        // stream, even when copying fails.
        try (Source source = Okio.source(inputStream)) {
            sink.writeAll(source);
        }
    }
}
