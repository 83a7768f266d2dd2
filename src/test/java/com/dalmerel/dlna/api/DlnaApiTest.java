/*
 * Robolectric tests of the DlnaApi singleton. After init, scanning media in the empty test
 * environment must leave the content tree's root with three empty folders. Browsing through a
 * ControlPoint whose Registry holds no devices must report exactly one failure through the
 * callback.
 */
package com.dalmerel.dlna.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalmerel.dlna.ContentBrowseDataLoadCallback;
import com.dalmerel.dlna.mediaserver.ContentTree;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.ServiceId;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.container.Container;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.MediaListEntry;

@RunWith(RobolectricTestRunner.class)
public class DlnaApiTest {

    @Test
    public void scanWithNoMediaBuildsThreeEmptyFolders() {
        // init has to come before scanMedias. Both calls act on the one shared instance.
        DlnaApi.getInstance().init(RuntimeEnvironment.application);
        DlnaApi.getInstance().scanMedias();

        // The folders are read from the tree through a static accessor, so the check sees whatever
        // scanMedias built.
        List<Container> folders = ContentTree.getRootNode().getContainer().getContainers();
        assertEquals(3, folders.size());
        for (Container folder : folders) {
            assertEquals(0, folder.getItems().size());
        }
    }

    @Test
    public void browseWithNoDeviceOnTheNetworkReportsFailure() {
        final List<String> failures = new ArrayList<String>();
        // A new Registry holds no devices, so the browse has no device to reach.
        ControlPoint controlPoint = new ControlPoint(new Registry());
        DlnaApi.getInstance().browseMediaDirectory(controlPoint,
                new LocalService(new UDAServiceType("ContentDirectory"), ServiceId.valueOf("ContentDirectory")), "0", BrowseFlag.DIRECT_CHILDREN,
                new ContentBrowseDataLoadCallback() {
                    public void updateProgress(String progress) {
                    }

                    public void success(List<MediaListEntry> mediaDevices) {
                        // A success is recorded as a marker. It then fails the text check below
                        // instead of passing unnoticed.
                        failures.add("unexpected success");
                    }

                    public void failed(String errorMsg) {
                        failures.add(errorMsg);
                    }
                });
        // The checks run straight after the call. The test therefore relies on failed being called
        // before browseMediaDirectory returns.
        assertEquals(1, failures.size());
        assertTrue(failures.get(0).contains("no device"));
    }
}
