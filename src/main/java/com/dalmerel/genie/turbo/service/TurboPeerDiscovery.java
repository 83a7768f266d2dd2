package com.dalmerel.genie.turbo.service;

import android.content.Context;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

import com.dalmerel.common.system.CommonSystem;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import unnamed.BonjourDevice;

/**
 * Finds turbo-transfer peers by mDNS (DNS-SD) and announces this device to them. The service name
 * is the device name with its kind in brackets, e.g. "Pixel_123456[AndroidPhone]"; the device list
 * shows the name without the bracket. A peer found or lost is posted as a BonjourDevice.
 */
public class TurboPeerDiscovery {

    /** DNS-SD type announced and looked for by the turbo transfer of this app */
    public static final String SERVICE_TYPE = "_genieturbo._tcp.";

    /**
     * Null when the system has no NSD service; start and stop then return at once.
     */
    private final NsdManager nsdManager;
    /**
     * onServiceFound skips this name, so the device never lists itself.
     */
    private String ownName;
    /** peers waiting to be resolved; NsdManager resolves one at a time */
    private final LinkedList<NsdServiceInfo> toResolve = new LinkedList<NsdServiceInfo>();
    /**
     * Read and written only while holding the toResolve lock.
     */
    private boolean resolving = false;
    /** service name to IP of the peers posted */
    private final Map<String, String> found = new HashMap<String, String>();

    private final NsdManager.RegistrationListener registrationListener = new NsdManager.RegistrationListener() {
        @Override
        public void onServiceRegistered(NsdServiceInfo info) {
            // the name may have been changed to be unique on the network
            ownName = info.getServiceName();
        }

        @Override
        public void onRegistrationFailed(NsdServiceInfo info, int errorCode) {
        }

        @Override
        public void onServiceUnregistered(NsdServiceInfo info) {
        }

        @Override
        public void onUnregistrationFailed(NsdServiceInfo info, int errorCode) {
        }
    };

    private final NsdManager.DiscoveryListener discoveryListener = new NsdManager.DiscoveryListener() {
        @Override
        public void onDiscoveryStarted(String serviceType) {
        }

        @Override
        public void onServiceFound(NsdServiceInfo info) {
            // Nameless services and this device's own announcement are not resolved.
            if (info.getServiceName() != null && !info.getServiceName().equals(ownName)) {
                resolve(info);
            }
        }

        @Override
        public void onServiceLost(NsdServiceInfo info) {
            String ip;
            // Only peers posted as online are posted as lost, so the list never gets a removal for
            // a row it never showed.
            synchronized (found) {
                ip = found.remove(info.getServiceName());
            }
            if (ip != null) {
                post(info.getServiceName(), ip, false);
            }
        }

        @Override
        public void onDiscoveryStopped(String serviceType) {
        }

        @Override
        public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        }

        @Override
        public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        }
    };

    public TurboPeerDiscovery(Context context) {
        nsdManager = (NsdManager) context.getSystemService(Context.NSD_SERVICE);
    }

    /**
     * Announces this device on the given port and starts looking for peers.
     */
    public void start(int port) {
        if (nsdManager == null) {
            return;
        }
        // Set before registering, so our own announcement is recognized even before
        // onServiceRegistered reports the final name.
        ownName = CommonSystem.getDevicename() + "[" + CommonSystem.getDeviceType() + "]";
        // NsdManager throws when a listener is already in use, e.g. when start runs twice. The
        // exception is printed and the rest of the block is skipped.
        try {
            NsdServiceInfo info = new NsdServiceInfo();
            info.setServiceName(ownName);
            info.setServiceType(SERVICE_TYPE);
            info.setPort(port);
            nsdManager.registerService(info, NsdManager.PROTOCOL_DNS_SD, registrationListener);
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, discoveryListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (nsdManager == null) {
            return;
        }
        try {
            // Both listeners are reused by the next start, so they have to be released here.
            nsdManager.stopServiceDiscovery(discoveryListener);
            nsdManager.unregisterService(registrationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resolve(NsdServiceInfo info) {
        synchronized (toResolve) {
            toResolve.add(info);
        }
        resolveNext();
    }

    /**
     * NsdManager fails a resolve while another is running, so requests queue here and each
     * finished resolve starts the next.
     */
    private void resolveNext() {
        NsdServiceInfo next;
        synchronized (toResolve) {
            if (resolving || toResolve.isEmpty()) {
                return;
            }
            // Set under the lock so two threads cannot both start a resolve.
            resolving = true;
            next = toResolve.removeFirst();
        }
        nsdManager.resolveService(next, new NsdManager.ResolveListener() {
            @Override
            public void onServiceResolved(NsdServiceInfo info) {
                // A peer without a host is not posted, but the queue still moves on.
                if (info.getHost() != null) {
                    String ip = info.getHost().getHostAddress();
                    synchronized (found) {
                        // Resolving the same name again replaces its IP.
                        found.put(info.getServiceName(), ip);
                    }
                    post(info.getServiceName(), ip, true);
                }
                // done must run after success and failure alike, or resolving stays true and the
                // queue stalls.
                done();
            }

            @Override
            public void onResolveFailed(NsdServiceInfo info, int errorCode) {
                done();
            }

            private void done() {
                synchronized (toResolve) {
                    resolving = false;
                }
                resolveNext();
            }
        });
    }

    /**
     * Posts the peer as TurboTransferManager and the device list read it: id the IP, address the
     * name, updateDateTime the kind.
     */
    private void post(String serviceName, String ip, boolean online) {
        String kind = "";
        // For "Pixel_123456[AndroidPhone]" the '[' is at index 12, and the kind is "AndroidPhone".
        // A name without a trailing bracket gives an empty kind, and only the last '[' counts.
        int open = serviceName.lastIndexOf('[');
        if (open != -1 && serviceName.endsWith("]")) {
            kind = serviceName.substring(open + 1, serviceName.length() - 1);
        }
        BonjourDevice device = new BonjourDevice();
        device.setId(ip);
        device.setAddress(serviceName);
        device.setUpdateDateTime(kind);
        device.setKind(BonjourDevice.Kind.Turbo);
        device.setOnline(online);
        EventBus.getDefault().post(device);
    }
}
