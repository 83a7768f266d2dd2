// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.contentdirectory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

/**
 * Writes DIDL-Lite XML for the containers (title, class, child count) and items (title, class and
 * resources) of a DIDL content.
 */
public class DIDLParser {

    public String generate(DIDLContent content) throws Exception {
        StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">");
        for (Container container : content.getContainers()) {
            xml.append("<container id=\"").append(escape(container.getId())).append("\" parentID=\"")
                    .append(escape(container.getParentID())).append("\" restricted=\"1\"");
            if (container.getChildCount() != null) {
                xml.append(" childCount=\"").append(container.getChildCount()).append("\"");
            }
            xml.append("><dc:title>").append(escape(container.getTitle())).append("</dc:title>");
            xml.append("<upnp:class>").append(escape(container.getClazz().getValue())).append("</upnp:class></container>");
        }
        for (Item item : content.getItems()) {
            xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"")
                    .append(escape(item.getParentID())).append("\" restricted=\"1\">");
            xml.append("<dc:title>").append(escape(item.getTitle())).append("</dc:title>");
            xml.append("<upnp:class>").append(escape(item.getClazz().getValue())).append("</upnp:class>");
            for (Res res : item.getResources()) {
                xml.append("<res");
                if (res.getProtocolInfo() != null) {
                    xml.append(" protocolInfo=\"").append(escape(res.getProtocolInfo().toString())).append("\"");
                }
                if (res.getSize() != null) {
                    xml.append(" size=\"").append(res.getSize()).append("\"");
                }
                xml.append(">").append(escape(res.getValue())).append("</res>");
            }
            xml.append("</item>");
        }
        return xml.append("</DIDL-Lite>").toString();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
