/*
 * Reports progress text, a loaded list of media entries or an error message for a content-browse
 * load.
 */
package com.dalmerel.dlna;

import java.util.List;

import unnamed.MediaListEntry;

public interface ContentBrowseDataLoadCallback {

    void updateProgress(String progress);

    void success(List<MediaListEntry> mediaDevices);

    void failed(String errorMsg);
}
