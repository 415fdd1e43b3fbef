package app.multiplayer;

import android.util.Log;

class DisplayResolvedDeviceTask implements Runnable {
	
	final String deviceName;
	final String host;
	final int port;
	final int slot;
	
	final ResolvedServiceListener owner;
	
	DisplayResolvedDeviceTask(ResolvedServiceListener owner, String deviceName, String host, int port) {
		this.owner = owner;
		this.deviceName = deviceName;
		this.host = host;
		this.port = port;
		// Taken when posted, just after the device was queued: other devices may be queued before
		// this runs. For example, 3 queued names give (3-1)%3 = 2.
		this.slot = (owner.owner.foundServiceNames.size() - 1) % 3;
	}

	@Override
	public void run() {
		Log.e("NSD-Service", "Displaying device @ position " + slot);
		owner.owner.activity.playerField.mainMenu.friendsPanel.addMessage(deviceName, host + ":" + port, slot);
	}
}
