/*
 * Starts local network discovery: it fetches the NSD system service only if missing, registers
 * this device's service on the server thread's local port, builds the listeners, then discovers
 * "_sf._tcp." services over DNS-SD.
 */
package app.multiplayer;

import android.content.Context;
import android.net.nsd.NsdManager;

class DiscoveryStarter implements Runnable {
	
	final NsdController owner;
	
	DiscoveryStarter(NsdController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Get the NSD manager
    	if(owner.nsdManager == null)
       	 owner.nsdManager = (NsdManager) owner.activity.getBaseContext().getSystemService(Context.NSD_SERVICE);
    	
    	//register this service
    	owner.registerService(owner.serverThread.localPort);
    	
		// Both listeners must exist first, because discoverServices below is handed
		// owner.discoveryListener.
		owner.createDiscoveryListener();
		
    	// Set up resolve listener
		owner.createResolveListener();
		
		// Discover a service
		owner.nsdManager.discoverServices("_sf._tcp.", NsdManager.PROTOCOL_DNS_SD, owner.discoveryListener);

    	owner.activity.runOnUiThread(new IdleTask(this));
	}
}
