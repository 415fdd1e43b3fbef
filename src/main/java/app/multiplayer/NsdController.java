package app.multiplayer;

import android.annotation.SuppressLint;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.AsyncTask;
import android.os.Build;

import app.connection.ConnectToDeviceTask;
import app.connection.ServerThread;

import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.LinkedList;

/**
 * Drives network service discovery for hosting. It owns the server thread, the discovery thread,
 * the NSD listeners and the list of found peer addresses.
 */
public class NsdController {
    Thread discoveryThread;
    LinkedList<String> foundServiceNames;
    LinkedList<String> ownServiceNames;
    FullscreenActivity activity;

    public NsdController(FullscreenActivity activity,MultiplayerSession session)
    {
        this.activity = activity;
        foundAddresses = new LinkedList<>();
        ownServiceNames = new LinkedList<>();
        foundServiceNames = new LinkedList<>();
        this.session = session;
        foundAddresses = new LinkedList<>();

        // Built once per controller. It becomes part of the advertised service name in
        // registerService.
        deviceName = Build.BRAND+" "+Build.MODEL;
        foundServiceNames = new LinkedList<>();

    }
    public class RegistrationState
    {
        public RegistrationState()
        {
            registered = false;
        }
        public NsdManager.RegistrationListener registrationListener;
        public boolean registered;
    }

    public class ResolveState
    {
        public ResolveState()
        {
            resolving = false;
        }
        public NsdManager.ResolveListener resolveListener;
        public boolean resolving;
    }

    /**
     * Interrupts and closes any previous server thread before starting a new one, so serverThread
     * only ever refers to the latest thread.
     */
    private void restartServerThread()
    {
        if(serverThread!=null)
        {
            serverThread.interrupt();
            serverThread.closeSockets();
        }
        serverThread = new ServerThread(activity);
        serverThread.start();
    }

    MultiplayerSession session;

    NsdServiceInfo serviceInfo = null;
    private String deviceName;

    NsdServiceInfo resolvedInfo=null;
    RegistrationState registration=null;
    ResolveState resolveState;
    NsdManager.DiscoveryListener discoveryListener = null;
    NsdManager nsdManager = null;

    LinkedList<InetSocketAddress> foundAddresses = null;

    ServerThread serverThread = null;
    ConnectToDeviceTask connectTask=null;

    /**
     * The game state is reset first. The NSD manager calls run only while nsdManager is set, and
     * it is nulled at the end, so a repeated call skips them. The server socket is closed, and found
     * addresses, their panel slots and queued messages are cleared, in every case.
     */
    public void stopNsd()
    {

        resetGameState();
        if(nsdManager!=null)
        {
            if(registration!=null && registration.registered)
                nsdManager.unregisterService(registration.registrationListener);

            if (discoveryListener != null) {
                nsdManager.stopServiceDiscovery(discoveryListener);
            }
            resolveState=null;
        }
        // The server stops listening with the service; an accepted client's socket stays open.
        if (serverThread != null && serverThread.serverSocket != null) {
            try {
                serverThread.serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The panel's slots index foundAddresses, so they are emptied with it.
        for (InetSocketAddress address : foundAddresses)
            activity.playerField.mainMenu.friendsPanel.removeMessage(address.getHostName(), ""+address.getPort());
        foundAddresses.clear();
        foundServiceNames.clear();
        nsdManager = null;



    }
    /**
     * Registers under the "_sf._tcp." type on the given port. The registration state is created
     * fresh here, so registered is always false at the check, and nsdManager must already be set.
     */
    public void registerService(int port) {
        // Create the NsdServiceInfo object, and populate it.
        serviceInfo = new NsdServiceInfo();

        // The name is subject to change based on conflicts
        // with other services advertised on the same network.
        serviceInfo.setServiceName("snowballfighters@"+deviceName);
        serviceInfo.setServiceType("_sf._tcp.");
        serviceInfo.setPort(port);

        registration = new RegistrationState();
        registration.registrationListener = new ServiceRegistrationListener(this);

        if(!registration.registered) {
            nsdManager.registerService(
                    serviceInfo, NsdManager.PROTOCOL_DNS_SD, registration.registrationListener);
        }
    }

    /**
     * device is an index into foundAddresses. An index past the end, or a null entry, shows the
     * not-found dialog naming peerName. A null list does nothing at all.
     */
    public void connectToFoundDevice(int device, final String peerName) {
        if (foundAddresses != null) {
            if(foundAddresses.size()>device)
                if(foundAddresses.get(device)!=null) {
                    connectToAddress(foundAddresses.get(device), peerName);
                    return;
                }
            activity.showErrorDialog(activity.getString(R.string.nsd_device_not_found),activity.getString(R.string.nsd_device_not_found_desc1)+peerName+activity.getString(R.string.nsd_device_not_found_desc2));
        }


    }
    /**
     * Cancels any running connect task before starting the next, so at most one is tracked. It
     * runs on the shared thread pool executor.
     */
    public void connectToAddress(InetSocketAddress address,String peerName)
    {
        if(connectTask!=null)
            connectTask.cancel(true);
        connectTask = new ConnectToDeviceTask(activity, address,peerName);
        connectTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
    public void resetGameState()
    {
        activity.gameState = 3;

    }



    public void createDiscoveryListener()
    {
        discoveryListener = new ServiceDiscoveryListener(this);
    }

    /**
     * resolving is marked true as soon as the listener exists.
     */
    public void createResolveListener() {
        resolveState = new ResolveState();
        resolveState.resolveListener = new ResolvedServiceListener(this);
        resolveState.resolving=true;
    }
    public void showUnsupportedDialog() {

        activity.showErrorDialog("Device not supported","Unfortunately your current operating system does not support the multiplayer mode.\nYou need at least Android Jelly Bean (4.3) to run the multiplayer feature.");
    }
    /**
     * Below Jelly Bean only the unsupported dialog appears. Otherwise game state 4 is set, the
     * server thread restarted, and discovery started on its own thread.
     */
    @SuppressLint("NewApi")
    public void startNsdHost() {

        //make sure we are on at least api 16
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.gameState = 4;
            restartServerThread();
            discoveryThread = new Thread(new DiscoveryStarter(this));
            discoveryThread.start();



        } else {
            showUnsupportedDialog();
        }
    }


}
