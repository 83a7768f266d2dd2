// Stand-in for the Cling UPnP library, written from the project's callers: no network, in-memory only.
package org.fourthline.cling.support.model.item;

import org.fourthline.cling.support.model.DIDLObject;
import org.fourthline.cling.support.model.Res;

public class Item extends DIDLObject {

    public static final Class CLASS = new Class("object.item");

    public Item(String id, String parentID, String title, Class clazz, Res... resources) {
        super(id, parentID, title, clazz);
        for (Res res : resources) {
            addResource(res);
        }
    }
}
