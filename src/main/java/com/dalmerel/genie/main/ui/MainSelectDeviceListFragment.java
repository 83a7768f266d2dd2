package com.dalmerel.genie.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalmerel.R;
import com.dalmerel.common.system.CommonContext;
import com.dalmerel.genie.common.cloud.pojo.CloudRouterDevice;
import com.dalmerel.genie.common.pojo.RouterDefines;

import java.util.ArrayList;
import java.util.List;

import unnamed.FirmwareVersionChecker;
import unnamed.LoginFlowController;
import unnamed.RouterSession;
import unnamed.StringUtils;

/**
 * Router picker opened from the main screen's top view: the local router (when its model is
 * known) first, then the routers of the cloud account. Picking the local router leads to the
 * local login; picking a cloud router logs in to it remotely, as the cloud device list does.
 */
public class MainSelectDeviceListFragment extends DialogFragment {

    /**
     * Holds the cloud routers in the order of their rows, after the local row when there is one.
     */
    private final List<CloudRouterDevice> devices = new ArrayList<>();
    private boolean hasLocalRouter;

    public static MainSelectDeviceListFragment newInstance() {
        return new MainSelectDeviceListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_select_device_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.main_select_device_list);

        List<String> names = new ArrayList<>();
        String localModel = RouterSession.getLocalRouterInfo().getRoutermodel();
        // Without a known local model there is no local row, and the position mapping below uses
        // this flag.
        hasLocalRouter = !StringUtils.isNullOrNotAvailable(localModel);
        if (hasLocalRouter) {
            names.add(localModel + " (" + getString(R.string.commongenie_login_local) + ")");
        }
        // Cleared so that re-creating the view does not repeat the routers.
        devices.clear();
        devices.addAll(RouterSession.getCloudDevices());
        for (CloudRouterDevice device : devices) {
            // Falls back to the model when the friendly name is empty.
            String name = StringUtils.isNullOrEmpty(device.getFriendly_name()) ? device.getModel() : device.getFriendly_name();
            names.add(name + " (" + getString(R.string.commongenie_login_remote) + ")");
        }

        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picker closes before the selection runs.
                dismiss();
                if (hasLocalRouter && position == 0) {
                    selectLocalRouter();
                } else {
                    // With a local row, row 2 is devices.get(1); without one, row 2 is
                    // devices.get(2).
                    selectCloudRouter(devices.get(hasLocalRouter ? position - 1 : position));
                }
            }
        });
        return view;
    }

    /**
     * The router managed now is left as it is; otherwise the session drops back to a logged-out
     * local one and the login screen opens.
     */
    private void selectLocalRouter() {
        // Already logged in locally with auto-login: nothing is opened.
        if (RouterSession.isAutoLogin() && RouterSession.getLoginType() == RouterDefines.LoginType.Local) {
            return;
        }
        // Auto-login and the cloud device are dropped before the session switches to local, so the
        // login screen starts from a logged-out local session.
        RouterSession.setAutoLogin(false);
        RouterSession.setCurrentCloudDevice(null);
        RouterSession.setLoginType(RouterDefines.LoginType.Local);
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Models this app does not manage get a toast; any other router is logged in through the
     * cloud, which reopens the main screen.
     */
    private void selectCloudRouter(CloudRouterDevice device) {
        // Results 1 and 2 show the same messages as NotSupportGenieFragment's types 1 and 2. Any
        // other value goes on to log in.
        int support = FirmwareVersionChecker.checkModelSupport(device.getModel());
        if (support == 1) {
            CommonContext.CreateInstance().ShowLongToast(getActivity(), R.string.nosupportorbi);
            return;
        } else if (support == 2) {
            CommonContext.CreateInstance().ShowLongToast(getActivity(), R.string.nosupportnetgearup);
            return;
        }
        // The session gets the cloud device id as host address and the serial as router address
        // before the login starts.
        RouterSession.setCurrentCloudDevice(device);
        RouterSession.setHostAddress(device.getDeviceId());
        RouterSession.setRouterAddress(device.getSerial());
        new LoginFlowController(getActivity(), RouterSession.getSsoUserInfo()).loginToRouter();
    }
}
