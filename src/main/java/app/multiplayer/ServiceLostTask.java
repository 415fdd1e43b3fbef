package app.multiplayer;

import android.net.nsd.NsdServiceInfo;

class ServiceLostTask implements Runnable {
	
	final NsdServiceInfo serviceInfo;
	final ServiceDiscoveryListener owner;
	
	ServiceLostTask(ServiceDiscoveryListener owner, NsdServiceInfo serviceInfo) {
		this.owner = owner;
		this.serviceInfo = serviceInfo;		
	}

	@Override
	public void run() {
		// Same slot rule as the display tasks: index in messageQueue modulo 3, so index 4 gives 1.
		// A name not in the queue gives -1.
		int pos = owner.owner.messageQueue.indexOf(serviceInfo.getServiceName())%3;
    	 
		if(owner.owner.foundAddresses.size() > 0) {
    	 // The address at the lost name's index is removed only when that index exists in
    	 // foundAddresses.
    	 if(owner.owner.foundAddresses.size() > owner.owner.messageQueue.indexOf(serviceInfo.getServiceName()))
    	   if(owner.owner.messageQueue.indexOf(serviceInfo.getServiceName()) > -1)
    	     owner.owner.foundAddresses.remove(owner.owner.messageQueue.indexOf(serviceInfo.getServiceName()));
		} else {
	       		// With no addresses left, gameState is set to 4.
	       		owner.owner.activity.gameState = 4;
	      }
		
		if(owner.owner.foundAddresses.size() > pos) {
    	 // The device leaves the display and the queue only when the lost service still carries a
    	 // host.
    	 if(serviceInfo.getHost() != null) {
		  String hostString = serviceInfo.getHost().getHostName();
		  int pt = serviceInfo.getPort();
		  owner.owner.activity.playerField.session.nsdController.removeDevice(hostString, ""+pt);
		  owner.owner.messageQueue.remove(serviceInfo.getServiceName());
    	 }
		}
	}  
}
