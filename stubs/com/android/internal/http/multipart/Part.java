// Small replacement for Android's hidden multipart classes (not in the public SDK), written
// from their caller WithoutSoapHttp. Each part adds itself to an httpmime form builder.
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class Part {

    abstract void addTo(MultipartEntityBuilder builder);
}
