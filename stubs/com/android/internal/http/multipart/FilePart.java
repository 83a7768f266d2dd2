// Small replacement for Android's hidden multipart classes (not in the public SDK), written
// from their caller WithoutSoapHttp: a file field with its file name, content type and charset.
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class FilePart extends Part {

    private final String name;
    private final String fileName;
    private final File file;
    private final ContentType contentType;

    public FilePart(String name, String fileName, File file, String contentType, String charset)
            throws FileNotFoundException {
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.name = name;
        this.fileName = fileName;
        this.file = file;
        // Null content type throws; Android's FilePart falls back to application/octet-stream.
        this.contentType = ContentType.create(contentType, charset);
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        builder.addBinaryBody(name, file, contentType, fileName);
    }
}
