package com.dalmerel.dlna.mediaserver;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionExecutor;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.support.contentdirectory.DIDLParser;
import org.fourthline.cling.support.model.DIDLContent;
import org.fourthline.cling.support.model.container.Container;
import org.fourthline.cling.support.model.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The ContentDirectory service of the phone's own MediaServer. Browse answers from ContentTree:
 * BrowseMetadata with the object itself, BrowseDirectChildren with the folders and items of a
 * container, as DIDL whose items carry the addresses HttpServer serves.
 */
public class ContentDirectoryService implements ActionExecutor {

    @Override
    public void execute(ActionInvocation invocation) {
        if (!invocation.getAction().getName().equals("Browse")) {
            invocation.setFailure(new ActionException("Invalid Action"));
            return;
        }
        // A missing ObjectID becomes the text "null", which finds no node.
        ContentNode node = ContentTree.getNode(String.valueOf(invocation.getInput("ObjectID")));
        if (node == null) {
            invocation.setFailure(new ActionException("No such object"));
            return;
        }
        // The flag as UPnP names it, or as the BrowseFlag constant is named
        String flag = String.valueOf(invocation.getInput("BrowseFlag"));
        List<Object> objects = new ArrayList<Object>();
        // Any other flag browses children; an item has none, so its result is an empty page.
        if (flag.equals("BrowseMetadata") || flag.equals("METADATA")) {
            objects.add(node.isItem() ? node.getItem() : node.getContainer());
        } else if (!node.isItem()) {
            // Folders come before items, and the page indices count over this combined list.
            objects.addAll(node.getContainer().getContainers());
            objects.addAll(node.getContainer().getItems());
        }
        // The requested page: from StartingIndex, RequestedCount objects (0 for all)
        Object start = invocation.getInput("StartingIndex");
        Object count = invocation.getInput("RequestedCount");
        // A StartingIndex past the end is clamped, giving an empty page rather than an error. With
        // 5 objects, index 3 and count 10: from 3, to 5, NumberReturned 2, TotalMatches 5.
        int from = Math.min(objects.size(), start == null ? 0 : Integer.parseInt(start.toString()));
        // The count is a long, so from plus count cannot overflow before the clamp.
        int to = count == null || Long.parseLong(count.toString()) == 0 ? objects.size()
                : (int) Math.min(objects.size(), from + Long.parseLong(count.toString()));
        DIDLContent didl = new DIDLContent();
        for (Object object : objects.subList(from, to)) {
            if (object instanceof Container) {
                didl.getContainers().add((Container) object);
            } else {
                didl.addItem((Item) object);
            }
        }
        try {
            // When DIDL generation fails, none of the counts below are set.
            invocation.setOutput("Result", new DIDLParser().generate(didl));
        } catch (Exception e) {
            invocation.setFailure(new ActionException(e.getMessage()));
            return;
        }
        invocation.setOutput("NumberReturned", String.valueOf(to - from));
        invocation.setOutput("TotalMatches", String.valueOf(objects.size()));
        // Always 0, even after ContentTree is rebuilt.
        invocation.setOutput("UpdateID", "0");
    }
}
