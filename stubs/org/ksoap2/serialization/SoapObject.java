// Small replacement for the ksoap2 library's SOAP object, written from its callers
// (ProductWebService, WebServiceAPI, ResponseProduct, WebserviceRequestHandler,
// WebserviceEventHandler): an element name with an ordered list of named properties. In a reply
// a property is a nested SoapObject, a String for an element holding text, or null for a nil one.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

    final String namespace;
    final String name;
    final List<String> propertyNames = new ArrayList<String>();
    final List<Object> propertyValues = new ArrayList<Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** The first property of that name, or null when there is none. */
    public Object getProperty(String name) {
        // A missing name gives null in this stub, while ksoap2 throws a RuntimeException.
        int index = propertyNames.indexOf(name);
        return index < 0 ? null : propertyValues.get(index);
    }

    /** "name{a=1; b=2; }", or "" for an object with no properties (an empty reply element). */
    @Override
    public String toString() {
        // ksoap2 gives "name{}" here rather than "".
        if (propertyValues.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            out.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        return out.append('}').toString();
    }
}
