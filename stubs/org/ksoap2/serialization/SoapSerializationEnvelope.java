// Small replacement for the ksoap2 library's serialization envelope, written from its callers
// (ProductWebService, WebServiceAPI, WebserviceRequestHandler). It writes a SoapObject request
// as the body element with one child element per property, and reads the reply body element
// back into a SoapObject.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** .NET style: the method element takes its namespace as the default one, which its
     *  property elements share. Otherwise it is prefixed and the properties are unqualified. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    @Override
    protected void writeBody(StringBuilder out) {
        if (!(bodyOut instanceof SoapObject)) {
            super.writeBody(out);
            return;
        }
        SoapObject request = (SoapObject) bodyOut;
        String tag = dotNet ? request.name : "n0:" + request.name;
        out.append('<').append(tag);
        if (request.namespace != null) {
            out.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append('"');
        }
        out.append('>');
        writeProperties(out, request);
        out.append("</").append(tag).append('>');
    }

    private void writeProperties(StringBuilder out, SoapObject object) {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.propertyNames.get(i);
            Object value = object.propertyValues.get(i);
            if (value == null) {
                out.append('<').append(name).append(" xsi:nil=\"true\" />");
                continue;
            }
            // No xsi:type attribute is written, while ksoap2 adds one per property unless
            // implicitTypes is set.
            out.append('<').append(name).append('>');
            if (value instanceof SoapObject) {
                writeProperties(out, (SoapObject) value);
            } else {
                out.append(escape(value.toString()));
            }
            out.append("</").append(name).append('>');
        }
    }

    @Override
    protected Object readBody(Element element) {
        return read(element);
    }

    // An element with child elements, or with neither children nor text (blanks aside), becomes
    // a SoapObject; one holding only text becomes that String; a nil one becomes null.
    private Object read(Element element) {
        if ("true".equals(element.getAttributeNS(XSI, "nil"))) {
            return null;
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        boolean hasElements = false;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                hasElements = true;
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        String text = element.getTextContent();
        if (!hasElements && text.trim().length() > 0) {
            // A text-only element comes back as a plain String, while ksoap2 wraps it in a
            // SoapPrimitive.
            return text;
        }
        return object;
    }
}
