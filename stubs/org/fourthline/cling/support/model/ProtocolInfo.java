// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model;

/**
 * "protocol:network:contentFormat:additionalInfo", e.g. "http-get:*:image/jpeg:*".
 */
public class ProtocolInfo {

    private final String contentFormat;

    public ProtocolInfo(String contentFormat) {
        this.contentFormat = contentFormat;
    }

    public String getContentFormat() {
        return contentFormat;
    }

    @Override
    public String toString() {
        // This stub takes only the content format and fixes the other three fields, while Cling's
        // single-string constructor parses all four fields from the string.
        return "http-get:*:" + contentFormat + ":*";
    }
}
