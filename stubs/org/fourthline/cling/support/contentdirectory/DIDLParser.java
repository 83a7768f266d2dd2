// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.contentdirectory;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes and reads DIDL-Lite XML: containers (title, class, child count) and items (title, class
 * and resources with format, size and duration).
 */
public class DIDLParser {

    private static final String DIDL = "urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String UPNP = "urn:schemas-upnp-org:metadata-1-0/upnp/";

    public String generate(DIDLContent content) throws Exception {
        StringBuilder xml = new StringBuilder("<DIDL-Lite xmlns=\"" + DIDL + "\""
                + " xmlns:dc=\"" + DC + "\" xmlns:upnp=\"" + UPNP + "\">");
        for (Container container : content.getContainers()) {
            xml.append("<container id=\"").append(escape(container.getId())).append("\" parentID=\"")
                    .append(escape(container.getParentID())).append("\" restricted=\"1\"");
            if (container.getChildCount() != null) {
                xml.append(" childCount=\"").append(container.getChildCount()).append("\"");
            }
            xml.append(">");
            appendTitleAndClass(xml, container);
            xml.append("</container>");
        }
        for (Item item : content.getItems()) {
            xml.append("<item id=\"").append(escape(item.getId())).append("\" parentID=\"")
                    .append(escape(item.getParentID())).append("\" restricted=\"1\">");
            appendTitleAndClass(xml, item);
            for (Res res : item.getResources()) {
                xml.append("<res");
                if (res.getProtocolInfo() != null) {
                    xml.append(" protocolInfo=\"").append(escape(res.getProtocolInfo().toString())).append("\"");
                }
                if (res.getSize() != null) {
                    xml.append(" size=\"").append(res.getSize()).append("\"");
                }
                if (res.getDuration() != null) {
                    xml.append(" duration=\"").append(escape(res.getDuration())).append("\"");
                }
                xml.append(">").append(escape(res.getValue())).append("</res>");
            }
            xml.append("</item>");
        }
        return xml.append("</DIDL-Lite>").toString();
    }

    /** The containers and items of a DIDL-Lite document; a document that is not DIDL-Lite throws. */
    public DIDLContent parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
        if (!"DIDL-Lite".equals(root.getLocalName())) {
            throw new IllegalArgumentException("not DIDL-Lite: " + root.getLocalName());
        }
        DIDLContent content = new DIDLContent();
        for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            Element element = (Element) node;
            String title = text(element, DC, "title");
            if ("container".equals(element.getLocalName())) {
                // The container's upnp:class is not read, so every parsed container gets
                // object.container, whereas Cling keeps the class given in the document.
                Container container = new Container(element.getAttribute("id"), element.getAttribute("parentID"), title);
                if (element.hasAttribute("childCount")) {
                    container.setChildCount(Integer.valueOf(element.getAttribute("childCount")));
                }
                content.getContainers().add(container);
            } else if ("item".equals(element.getLocalName())) {
                Item item = new Item(element.getAttribute("id"), element.getAttribute("parentID"), title,
                        new DIDLObject.Class(text(element, UPNP, "class")));
                NodeList resources = element.getElementsByTagNameNS(DIDL, "res");
                for (int i = 0; i < resources.getLength(); i++) {
                    Element res = (Element) resources.item(i);
                    String[] protocolInfo = res.getAttribute("protocolInfo").split(":");
                    // Only the third, content-format field of protocolInfo is kept, and this
                    // stub's ProtocolInfo.toString rebuilds the rest as http-get, * and *, where
                    // Cling keeps all four fields as parsed.
                    Res resource = new Res(protocolInfo.length > 2 ? new ProtocolInfo(protocolInfo[2]) : null,
                            res.hasAttribute("size") ? Long.valueOf(res.getAttribute("size")) : null,
                            res.getTextContent().trim());
                    resource.setDuration(res.hasAttribute("duration") ? res.getAttribute("duration") : null);
                    item.addResource(resource);
                }
                content.addItem(item);
            }
        }
        return content;
    }

    private static void appendTitleAndClass(StringBuilder xml, DIDLObject object) {
        xml.append("<dc:title>").append(escape(object.getTitle())).append("</dc:title>");
        xml.append("<upnp:class>").append(escape(object.getClazz().getValue())).append("</upnp:class>");
    }

    private static String text(Element element, String namespace, String name) {
        NodeList nodes = element.getElementsByTagNameNS(namespace, name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
