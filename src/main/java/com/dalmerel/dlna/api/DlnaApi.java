/*
 * Singleton facade for the app's DLNA work. It binds and unbinds the Android UPnP service, starts
 * a LAN search, and issues ContentDirectory browse and subscription actions through a control
 * point the caller supplies. It also runs the local HTTP server, triggers a media scan, and
 * registers or unregisters the phone's own media server and renderer devices. The local devices
 * and the HTTP server are built lazily and cached in fields, so repeated add or start calls reuse
 * the same objects. Methods that read DlnaGlobalState do nothing while no UPnP service is bound;
 * the add methods rely on the caller to pass a live service.
 */
package com.dalmerel.dlna.api;

import android.app.Application;
import android.content.Context;

import com.dalmerel.dlna.AndroidUpnpServiceCallback;
import com.dalmerel.dlna.ContentBrowseDataLoadCallback;
import com.dalmerel.dlna.CustomAndroidUpnpService;
import com.dalmerel.dlna.DLNAConstants;
import com.dalmerel.dlna.DlnaGlobalState;
import com.dalmerel.dlna.controlpoint.callback.ContentBrowseActionCallback;
import com.dalmerel.dlna.mediacontroller.AVTransportController;
import com.dalmerel.dlna.mediacontroller.RendererController;
import com.dalmerel.dlna.mediarenderer.CustomMediaRenderer;
import com.dalmerel.dlna.mediaserver.ContentTree;
import com.dalmerel.dlna.mediaserver.CustomMediaServer;
import com.dalmerel.dlna.mediaserver.httpServer.HttpServer;
import com.dalmerel.dlna.service.subscription.AbstractServiceSubscriptionCallback;

import java.io.IOException;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.servlet.ServletException;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.message.header.STAllHeader;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.BrowseFlag;
import org.fourthline.cling.support.model.SortCriterion;

import unnamed.ApplicationHolder;
import unnamed.PlaybackState;
import com.dalmerel.common.preferences.PreferencesManager;

public class DlnaApi {

    private AVTransportController avTransportController;
    private RendererController rendererController;

    /**
     * Built on the first matching add call and kept for the life of the singleton; the remove
     * methods only unregister these devices, so the same object and UDN come back on the next add.
     */
    private LocalDevice mediaServerDevice;
    private LocalDevice mediaRendererDevice;

    /**
     * Private so that getInstance is the only way to reach the object.
     */
    private DlnaApi() {

    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single instance, the first
     * time getInstance reads the field.
     */
    static class InstanceHolder {
        static DlnaApi instance = new DlnaApi();
    }

    public static DlnaApi getInstance() {
        return InstanceHolder.instance;
    }

    public void searchDeviceInLAN() {
        if(DlnaGlobalState.getUpnpService()!=null) {
            // Every cached remote device is dropped first, so the registry is rebuilt only from
            // devices that answer this ssdp:all search; with no bound service the whole call does
            // nothing.
            DlnaGlobalState.getUpnpService().getRegistry().removeAllRemoteDevices();
            DlnaGlobalState.getUpnpService().getControlPoint().search(new STAllHeader());
        }
    }

    public void init(Application context) {
        ApplicationHolder.setApplication(context);
    }

    /**
     * These three methods only delegate to CustomAndroidUpnpService; the callback passed to bind
     * or rebind is handed on unchanged.
     */
    public void bindAndroidUpnpService(Context context, AndroidUpnpServiceCallback callback) {
        CustomAndroidUpnpService.bind(context, callback);
    }

    public void unbindAndroidUpnpService(Context context) {
        CustomAndroidUpnpService.unbind(context);
    }

    public void rebindAndroidUpnpService(Context context, final AndroidUpnpServiceCallback callback) {
        CustomAndroidUpnpService.rebind(context, callback);
    }


    /**
     * browse a container of a ContentDirectory service
     *
     * @param controlPoint actionCallback need controlpoint
     * @param containerId  containerid which will be browsed
     */
    public void browseMediaDirectory(ControlPoint controlPoint, final Service contentDirectoryService,
                                     final String containerId, final BrowseFlag flag,
                                     final ContentBrowseDataLoadCallback browseCallback) {
        // Cling runs the action asynchronously on the control point, so this returns at once and
        // results reach the caller only through browseCallback.
        controlPoint.execute(new ContentBrowseActionCallback(contentDirectoryService, containerId, flag,
                browseCallback));
    }

    /**
     * @param contentDirectoryService MediaServer Device's ContentDirectory Service
     * @param objectID                which object to browse
     * @param browseFlag              directChildren or metadata
     * @param orderby                 the sort fields list
     */
    public void browseMediaDirectory(ControlPoint controlPoint, final ContentBrowseDataLoadCallback browseCallback,
                                     Service contentDirectoryService, String objectID, BrowseFlag browseFlag,
                                     String filter, long firstResult, Long maxResults,
                                     SortCriterion... orderby) {
        // Variant that also takes a filter, a paging window starting at firstResult with at most
        // maxResults entries, and sort criteria, all passed unchanged into the browse action.
        controlPoint.execute(new ContentBrowseActionCallback(browseCallback, contentDirectoryService,
                objectID, browseFlag, filter, firstResult, maxResults, orderby));
    }

    /**
     * set actionCallback to get Service's stateVariableChange info
     */
    public void subsribeServiceState(ControlPoint controlPoint,
                                     AbstractServiceSubscriptionCallback subscriptionCallback) {
        // Executing the callback starts a GENA subscription; state variable changes are then
        // reported to subscriptionCallback.
        controlPoint.execute(subscriptionCallback);
    }

    /**
     * Created on the first start call and reused afterwards; stop leaves the field set, so a later
     * start restarts the same instance on the same port.
     */
    private HttpServer httpServer;

    /**
     * 启动HTTP服务器
     */
    public void startHttpServer() throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, SQLException, NamingException, ServletException {
        if (httpServer == null) {
            // The port comes from DLNAConstants and is fixed for the instance's lifetime.
            httpServer = new HttpServer(DLNAConstants.HTTPSERVER_PORT);
        }
        httpServer.start();
    }

    /**
     * 停止http服务器
     */
    public void stopHttpServer() throws IOException, InterruptedException {
        // Does nothing if start was never called.
        if (httpServer != null) {
            httpServer.stop();
        }
    }

    /**
     * Scan media server
     */
    public void scanMedias() {
        ContentTree.syncPrepareMediaServer();
    }



    public LocalDevice addMediaServerDevice(AndroidUpnpService upnpService, Context context, String udn) throws Exception
    {
        // The device is built only on the first call, so context and udn are ignored afterwards; a
        // second call with a different udn still returns and registers the first device.
        if(mediaServerDevice==null) {
            CustomMediaServer mediaServer = new CustomMediaServer();
            mediaServer.generateMediaServerDevice(context, udn);
            mediaServerDevice = mediaServer.getLocalDevice();
        }

        // Registration follows the allowShareFilesInNetwork flag in the config preferences,
        // defaulting to true; when it is off the device is still built and returned but not added
        // to the registry.
        if(PreferencesManager.CreateInstance().getBooleanValue("config", "allowShareFilesInNetwork", true)) {
            upnpService.getRegistry().addDevice(mediaServerDevice);
        }
        return mediaServerDevice;
    }

    public LocalDevice addMediaRendererDevice(AndroidUpnpService upnpService, Context context, String udn) throws Exception
    {
        // Same lazy build as the media server: context and udn only matter on the first call.
        if(mediaRendererDevice==null) {
            CustomMediaRenderer mediaRender = new CustomMediaRenderer();
            mediaRender.generateMediaRendererDevice(context, udn);
            mediaRendererDevice = mediaRender.getLocalDevice();
        }

        // Gated by allowPlayInNetwork, default true; the playing flag is set only when the
        // renderer is actually registered.
        if(PreferencesManager.CreateInstance().getBooleanValue("config", "allowPlayInNetwork", true)) {
            upnpService.getRegistry().addDevice(mediaRendererDevice);
            // Others may now push media to the phone, which opens the player screens.
            PlaybackState.setPlaying(true);
        }
        return mediaRendererDevice;
    }

    public void removeMediaServerDevice()
    {
        // Only unregisters the device. The cached field is kept, so a later add call re-registers
        // the same device. Nothing is unregistered while the UPnP service is unbound.
        if(mediaServerDevice!=null && DlnaGlobalState.getUpnpService()!=null) {
            DlnaGlobalState.getUpnpService().getRegistry().removeDevice(mediaServerDevice);
        }
    }

    public void removeMediaRenderDevice()
    {
        if(mediaRendererDevice!=null && DlnaGlobalState.getUpnpService()!=null) {
            DlnaGlobalState.getUpnpService().getRegistry().removeDevice(mediaRendererDevice);
        }
        // Unlike the server removal, the playing flag is cleared even when nothing was
        // unregistered, which undoes the flag set in addMediaRendererDevice.
        PlaybackState.setPlaying(false);
    }

}
