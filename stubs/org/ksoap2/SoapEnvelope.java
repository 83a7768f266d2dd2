// Small replacement for the ksoap2 library's envelope, written from its callers
// (ProductWebService, WebServiceAPI, WebserviceRequestHandler). It writes the SOAP envelope
// around bodyOut and reads a reply into bodyIn (a SoapFault for a fault reply).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapEnvelope {

    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV2003 = "http://www.w3.org/2003/05/soap-envelope";
    public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    public static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    public String getEnvelopeNamespace() {
        return version == VER12 ? ENV2003 : ENV;
    }

    /** The request document, UTF-8 encoded. */
    public byte[] createRequestData() {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<soap:Envelope xmlns:soap=\"").append(getEnvelopeNamespace())
                .append("\" xmlns:xsi=\"").append(XSI)
                .append("\" xmlns:xsd=\"").append(XSD).append("\">");
        out.append("<soap:Body>");
        writeBody(out);
        out.append("</soap:Body></soap:Envelope>");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    protected void writeBody(StringBuilder out) {
        if (bodyOut != null) {
            // Writes bodyOut's toString() as escaped text, so nothing but text ends up in the
            // body; the ksoap2 envelope instead serializes bodyOut as an XML node.
            out.append(escape(bodyOut.toString()));
        }
    }

    /** Reads a reply document; bodyIn becomes a SoapFault or what readBody makes of the body. */
    public void parseResponse(InputStream in) throws IOException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("Bad SOAP reply: " + e.getMessage(), e);
        }
        Element body = child(doc.getDocumentElement(), "Body");
        if (body == null) {
            throw new IOException("SOAP reply has no Body");
        }
        Element content = firstElement(body);
        if (content == null) {
            bodyIn = null;
        } else if ("Fault".equals(content.getLocalName())
                && getEnvelopeNamespace().equals(content.getNamespaceURI())) {
            bodyIn = readFault(content);
        } else {
            bodyIn = readBody(content);
        }
    }

    protected Object readBody(Element element) {
        // Keeps only the element's text, so nested elements are flattened into one string; the
        // ksoap2 envelope instead parses the body into a node tree and keeps that as bodyIn.
        return element.getTextContent();
    }

    // SOAP 1.1 faults carry faultcode/faultstring/faultactor, SOAP 1.2 faults Code/Reason/Role.
    private SoapFault readFault(Element fault) {
        // A SOAP 1.2 fault still becomes a plain SoapFault and is read into the 1.1 field names;
        // ksoap2 uses its separate SoapFault12 class for 1.2 faults.
        if (version == VER12) {
            Element code = child(fault, "Code");
            Element reason = child(fault, "Reason");
            return new SoapFault(text(code == null ? null : child(code, "Value")),
                    text(reason == null ? null : child(reason, "Text")),
                    text(child(fault, "Role")));
        }
        return new SoapFault(text(child(fault, "faultcode")), text(child(fault, "faultstring")),
                text(child(fault, "faultactor")));
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        return null;
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    protected static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': out.append("&amp;"); break;
                case '<': out.append("&lt;"); break;
                case '>': out.append("&gt;"); break;
                case '"': out.append("&quot;"); break;
                default: out.append(c);
            }
        }
        return out.toString();
    }
}
