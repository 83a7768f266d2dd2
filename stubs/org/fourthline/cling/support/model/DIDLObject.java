// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only id, parent, title, class and resources; Cling's DIDLObject also carries properties
 * such as creator and restricted.
 */
public abstract class DIDLObject {

    protected String id;
    protected String parentID;
    protected String title;
    protected Class clazz;
    protected List<Res> resources = new ArrayList<Res>();

    protected DIDLObject(String id, String parentID, String title, Class clazz) {
        this.id = id;
        this.parentID = parentID;
        this.title = title;
        this.clazz = clazz;
    }

    public String getId() {
        return id;
    }

    public String getParentID() {
        return parentID;
    }

    public String getTitle() {
        return title;
    }

    public Class getClazz() {
        return clazz;
    }

    public List<Res> getResources() {
        return resources;
    }

    public Res getFirstResource() {
        return resources.isEmpty() ? null : resources.get(0);
    }

    public DIDLObject addResource(Res resource) {
        resources.add(resource);
        return this;
    }

    /**
     * The UPnP class of an object, e.g. "object.item.imageItem".
     */
    public static class Class {

        private final String value;

        public Class(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
