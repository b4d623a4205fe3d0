// Stand-in for RxHttp (com.github.liujingxing.rxhttp:rxhttp + rxhttp-compiler; not served by any registry here): only the members this app calls, written from its callers.
package rxhttp.wrapper.param;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import rxhttp.wrapper.entity.UpFile;
import rxhttp.wrapper.utils.BuildUtil;
import rxhttp.wrapper.utils.UriUtil;

/** Parameters sent as a form; with file parts the form is multipart. */
public class FormParam extends Param<FormParam> {

    private final List<MultipartBody.Part> parts = new ArrayList<>();

    public FormParam(String url, Method method) {
        super(url, method);
    }

    public FormParam addFile(UpFile upFile) {
        File file = upFile.getFile();
        RequestBody body = RequestBody.create(file, BuildUtil.getMediaType(upFile.getFilename()));
        parts.add(MultipartBody.Part.createFormData(upFile.getKey(), upFile.getFilename(), body));
        return this;
    }

    public FormParam addFiles(String key, List<? extends File> files) {
        for (File file : files) addFile(new UpFile(key, file));
        return this;
    }

    /** A part whose content is read from the Uri when the request is written. */
    public FormParam addPart(Context context, String key, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        String type = ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? null : resolver.getType(uri);
        MediaType mediaType = type != null ? MediaType.parse(type) : BuildUtil.getMediaType(name);
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return UriUtil.length(uri, resolver);
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream in = resolver.openInputStream(uri);
                if (in == null) throw new IOException("Cannot open " + uri);
                try (Source source = Okio.source(in)) {
                    sink.writeAll(source);
                }
            }
        };
        parts.add(MultipartBody.Part.createFormData(key, name, body));
        return this;
    }

    @Override
    protected RequestBody buildRequestBody() {
        if (parts.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> e : params) form.add(e.getKey(), String.valueOf(e.getValue()));
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> e : params) {
            multipart.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (MultipartBody.Part part : parts) multipart.addPart(part);
        return multipart.build();
    }
}
