package app.multiplayer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import java.net.InetSocketAddress;

/*
* Resolves a discovered service and lists it as an available device
*/
class ResolvedServiceListener implements NsdManager.ResolveListener {

	final NsdController owner;
	
	ResolvedServiceListener(NsdController owner) {
		this.owner = owner;
	}
	
	@Override
	public void onResolveFailed(NsdServiceInfo serviceInfo, int errorCode) {
		Log.e("NSD-Service", "Resolve failed" + serviceInfo.getServiceName());
		
	}

	@Override
	public void onServiceResolved(NsdServiceInfo serviceInfo) {
       Log.e("NSD-Service", "Resolve Succeeded. Servicename " + serviceInfo.getServiceName());
       Log.e("NSD-Service", "Resolve Succeeded. IP is " + serviceInfo.getHost());

       //don't list your own service or a service on your own host
       if (serviceInfo.getServiceName().equals(owner.serviceInfo.getServiceName())  || serviceInfo.getHost().equals(owner.serverThread.serverSocket.getInetAddress().getHostName()) || owner.ownServiceNames.contains(serviceInfo.getServiceName())) {
           // On top of the host and ownServiceNames checks, this also skips a name equal to the
           // one stored on successful registration.
           Log.d(null, "Same IP.");
           return;
       }

       // Obtain port and IP
       
       owner.resolvedInfo = serviceInfo;
      
       String hostString = serviceInfo.getHost().getHostName();
       
       String deviceName = serviceInfo.getServiceName();
       String[] chunks = deviceName.split("@");
       // Takes the part after the first '@', so "x@Tablet" gives "Tablet". A name without '@'
       // is shown whole.
       if (chunks.length > 1)
           deviceName = chunks[1];
       
       int pt = serviceInfo.getPort();
       
       // A name is queued once. foundAddresses grows alongside it, so the indexes match.
       if(!owner.foundServiceNames.contains(serviceInfo.getServiceName())) {
           //add device to queue
    	   owner.foundServiceNames.add(serviceInfo.getServiceName());
    	   owner.foundAddresses.add(new InetSocketAddress(serviceInfo.getHost(), serviceInfo.getPort()));
    	   owner.activity.runOnUiThread(new DisplayResolvedDeviceTask(this, deviceName, hostString, pt));
       } else {
    	   Log.e("NSD-Service", "Duplicate service found: " + serviceInfo.getServiceName());
       }
	}
}
