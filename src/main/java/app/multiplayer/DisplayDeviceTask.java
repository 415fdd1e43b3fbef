package app.multiplayer;

import android.util.Log;

class DisplayDeviceTask implements Runnable {
	
	final String deviceName;
	final String host;
	final int port;
	final int slot;
	
	final DiscoveredServiceResolver owner;
	
	DisplayDeviceTask(DiscoveredServiceResolver owner, String deviceName, String host, int port) {
		this.owner = owner;
		this.deviceName = deviceName;
		this.host = host;
		this.port = port;
		// Taken when posted, just after the device was queued, not when this runs: other devices
		// may be queued in between. For example, 5 queued names give (5-1)%3 = 1.
		this.slot = (owner.owner.owner.foundServiceNames.size() - 1) % 3;
	}

	@Override
	public void run() {
		Log.e("NSD-Service", "Displaying device @ position " + slot);
		owner.owner.owner.activity.playerField.mainMenu.friendsPanel.addMessage(deviceName, host + ":" + port, slot);
	}
}
