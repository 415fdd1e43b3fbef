// Stand-in for Play Games' (obfuscated) real-time message listener.
package com.google.android.gms.games.multiplayer.realtime;

public interface a_2 {
	void a(RealTimeMessage message);
}
