package app.multiplayer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import java.net.InetSocketAddress;

/*
* Resolves a discovered service and lists it as an available device
*/

class DiscoveredServiceResolver implements NsdManager.ResolveListener {

	final ServiceDiscoveryListener owner;
	
	DiscoveredServiceResolver(ServiceDiscoveryListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
		Log.e("NSD-Service", "Resolve failed" + serviceInfo.getServiceName());
		
	}

	@Override
	public void onServiceResolved(NsdServiceInfo serviceInfo) {
       Log.e("NSD-Service", "Resolve Succeeded. Servicename " + serviceInfo.getServiceName());
       Log.e("NSD-Service", "Resolve Succeeded. IP is " + serviceInfo.getHost().equals(owner.owner.serverThread.serverSocket.getInetAddress().getHostName()));

       //don't list your own service or a service on your own host
       if (serviceInfo.getHost().equals(owner.owner.serverThread.serverSocket.getInetAddress().getHostName()) || owner.owner.ownServiceNames.contains(serviceInfo.getServiceName())) {
    	   // Reached when the host matches the server socket's host name, or the name is one this
    	   // device registered.
    	   Log.d(null, "Same IP.");
           return;
       }

       // Obtain port and IP
       
       owner.owner.resolvedInfo = serviceInfo;
      
       String hostString = serviceInfo.getHost().getHostName();
       
       String deviceName = serviceInfo.getServiceName();
       String[] chunks = deviceName.split("@");
       // Only the part after the first '@' is shown, so "a@Phone" gives "Phone". A name without
       // '@' is shown whole.
       if (chunks.length > 1)
           deviceName = chunks[1];
       
       int pt = serviceInfo.getPort();
       
       // Names in the queue stay unique. foundAddresses is appended alongside the queue, so the
       // two lists share indexes.
       if(!owner.owner.foundServiceNames.contains(serviceInfo.getServiceName())) {
           //add device to queue
    	   owner.owner.foundServiceNames.add(serviceInfo.getServiceName());
    	   owner.owner.foundAddresses.add(new InetSocketAddress(serviceInfo.getHost(), serviceInfo.getPort()));
    	   // The device is displayed on the UI thread.
    	   owner.owner.activity.runOnUiThread(new DisplayDeviceTask(this, deviceName, hostString, pt));
       } else {
    	   Log.e("NSD-Service", "Duplicate service found: " + serviceInfo.getServiceName());
       }
	}
}
