// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.model.message.header;

/**
 * Search target "ssdp:all".
 */
public class STAllHeader extends UpnpHeader<String> {

    public STAllHeader() {
        setValue("ssdp:all");
    }
}
