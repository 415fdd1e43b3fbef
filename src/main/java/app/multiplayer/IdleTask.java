/*
 * Posted to the UI thread by DiscoveryStarter; its run does nothing.
 */
package app.multiplayer;

class IdleTask implements Runnable {
	final DiscoveryStarter owner;
		
	IdleTask(DiscoveryStarter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
        
	}

}
