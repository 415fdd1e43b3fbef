package app.multiplayer;

import android.net.nsd.NsdServiceInfo;

import java.net.InetSocketAddress;

class ServiceLostTask implements Runnable {
	
	final NsdServiceInfo serviceInfo;
	final ServiceDiscoveryListener owner;
	
	ServiceLostTask(ServiceDiscoveryListener owner, NsdServiceInfo serviceInfo) {
		this.owner = owner;
		this.serviceInfo = serviceInfo;		
	}

	@Override
	public void run() {
		InetSocketAddress lost = null;
		if(owner.owner.foundAddresses.size() > 0) {
    	 // The address at the lost name's index is removed only when that index exists in
    	 // foundAddresses.
    	 if(owner.owner.foundAddresses.size() > owner.owner.foundServiceNames.indexOf(serviceInfo.getServiceName()))
    	   if(owner.owner.foundServiceNames.indexOf(serviceInfo.getServiceName()) > -1)
    	     lost = owner.owner.foundAddresses.remove(owner.owner.foundServiceNames.indexOf(serviceInfo.getServiceName()));
		} else {
	       		// With no addresses left, gameState is set to 4.
	       		owner.owner.activity.gameState = 4;
	      }
		
		// A lost service carries no host, so its slot is found by the address resolved for it, and
		// the name leaves the queue with it, keeping both lists on the same indexes.
		if(lost != null) {
		  owner.owner.activity.playerField.mainMenu.friendsPanel.removeMessage(lost.getHostName(), ""+lost.getPort());
		  owner.owner.foundServiceNames.remove(serviceInfo.getServiceName());
		}
	}  
}
