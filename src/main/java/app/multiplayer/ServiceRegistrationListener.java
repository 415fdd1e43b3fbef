package app.multiplayer;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.util.Log;

/*
* Tracks the registration of the own service with Android's NSD service discovery
*/
class ServiceRegistrationListener implements NsdManager.RegistrationListener {
	
	final NsdController owner;
	
	ServiceRegistrationListener(NsdController owner) {
		this.owner = owner;
	}

	@Override
	public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
		owner.registration.registered = false;
		
	}

	@Override
	public void onServiceRegistered(NsdServiceInfo serviceInfo) {
		Log.d("NSD-Service", "Registered service " + serviceInfo.getServiceName());
		// The registered name goes into ownServiceNames, which discovery and resolve checks use to
		// skip this device's own service.
		owner.registration.registered = true;
		owner.serviceInfo = serviceInfo;
		owner.ownServiceNames.add(owner.serviceInfo.getServiceName());
	}

	@Override
	public void onServiceUnregistered(NsdServiceInfo serviceInfo) {
		owner.registration.registered = false;
	}

	@Override
	public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) {
		// A failed unregistration leaves the service counted as registered.
		owner.registration.registered = true;
	}
}
