package app.multiplayer;

import android.util.Log;

class DisplayDeviceTask implements Runnable {
	
	final String deviceName;
	final String host;
	final int port;
	
	final DiscoveredServiceResolver owner;
	
	DisplayDeviceTask(DiscoveredServiceResolver owner, String deviceName, String host, int port) {
		this.owner = owner;
		this.deviceName = deviceName;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		// The slot comes from the queue size at the moment this runs, not when the task was
		// posted. For example, 5 queued names give (5-1)%3 = 1.
		Log.e("NSD-Service", "Displaying device @ position " + ((owner.owner.owner.messageQueue.size() - 1) % 3));
		owner.owner.owner.activity.playerField.singlePlayer.friendsPanel.addMessage(deviceName, host + ":" + port, ((owner.owner.owner.messageQueue.size() - 1) % 3));
	}
}
