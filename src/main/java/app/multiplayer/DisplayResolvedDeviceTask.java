package app.multiplayer;

import android.util.Log;

class DisplayResolvedDeviceTask implements Runnable {
	
	final String deviceName;
	final String host;
	final int port;
	
	final ResolvedServiceListener owner;
	
	DisplayResolvedDeviceTask(ResolvedServiceListener owner, String deviceName, String host, int port) {
		this.owner = owner;
		this.deviceName = deviceName;
		this.host = host;
		this.port = port;
	}

	@Override
	public void run() {
		// The slot comes from the queue size when this runs. For example, 3 queued names give
		// (3-1)%3 = 2.
		Log.e("NSD-Service", "Displaying device @ position " + ((owner.owner.messageQueue.size() - 1) % 3));
		owner.owner.activity.playerField.singlePlayer.friendsPanel.addMessage(deviceName, host + ":" + port, ((owner.owner.messageQueue.size() - 1) % 3));
	}
}
