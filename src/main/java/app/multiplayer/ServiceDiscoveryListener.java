package app.multiplayer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

/*
* Discovers a registered service with Android's NSD service discovery
*/
class ServiceDiscoveryListener implements NsdManager.DiscoveryListener {
	
	final NsdController owner;
	
	ServiceDiscoveryListener(NsdController owner) {
		this.owner = owner;
	}

	@Override
	public void onStartDiscoveryFailed(String serviceType, int errorCode) {
	}

	@Override
	public void onStopDiscoveryFailed(String serviceType, int errorCode) {
	}

	@Override
	public void onDiscoveryStarted(String serviceType) {
	}

	@Override
	public void onDiscoveryStopped(String serviceType) {
	}

	@Override
	public void onServiceFound(NsdServiceInfo serviceInfo) {
      Log.e("NSD-Service", "discoverservice->Ondevicefound: " + serviceInfo.getServiceType() +" name: " + serviceInfo.getServiceName());

      // Only the "_sf._tcp." type is handled. Other types are only logged.
      if (!serviceInfo.getServiceType().equals("_sf._tcp.")) {
           Log.d(null, "Unknown Service Type: " + serviceInfo.getServiceType());
    	   
      } else if (owner.ownServiceNames.contains(serviceInfo.getServiceName())){
           // service discovery picked up its own broadcast
           Log.d(null, "Same machine: " + serviceInfo.getServiceName());
      } else if (serviceInfo.getServiceName().contains(("snowballfighters"))){
          // The name must contain "snowballfighters". Services this device registered were already
          // excluded above.
          Log.e("NSD-Service", "discoverservice->Ondevicefound: Resolve Succeeded. " + serviceInfo.getServiceName());
          // Resolution waits until the NSD manager exists. Each found service gets its own
          // resolver, as a resolve listener serves one resolve at a time.
          if(owner.nsdManager != null)
             owner.nsdManager.resolveService(serviceInfo, new ResolvedServiceListener(owner));
      }
	}

	@Override
	public void onServiceLost(NsdServiceInfo serviceInfo) {
       // Loss is handled on the UI thread, the same thread that displays the devices.
       if (serviceInfo.getServiceType().equals("_sf._tcp.")) {
    	   owner.activity.runOnUiThread(new ServiceLostTask(this, serviceInfo));
       }
	}  
}
