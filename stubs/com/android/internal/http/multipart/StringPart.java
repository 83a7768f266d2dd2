// Small replacement for Android's hidden multipart classes (not in the public SDK), written
// from their caller WithoutSoapHttp: a plain form field, sent as UTF-8 text.
package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class StringPart extends Part {

    private final String name;
    private final String value;

    public StringPart(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    void addTo(MultipartEntityBuilder builder) {
        // UTF-8, unlike Android's US-ASCII default.
        builder.addTextBody(name, value, ContentType.create("text/plain", "UTF-8"));
    }
}
