package com.mivivia.snowballfighters.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mivivia.snowballfighters.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The Wi-Fi match: device A runs in this JVM, device B in a peer JVM (Peer); they meet
 * over real sockets on 127.0.0.1 at the ports that Android's discovery, played here, resolves.
 * The tests run in the order of their names; the last one ends the peer's process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WifiMatchTest {
	static Peer.Remote peer;
	Device a = new Device();
	Side b;

	@After
	public void leave() {
		a.call("close");
		if (b != null && peer.alive())
			b.call("close");
	}

	@AfterClass
	public static void endPeer() throws InterruptedException {
		if (peer != null)
			peer.kill();
	}

	/** Both devices start the game and open the Wi-Fi screen; each one's Android finds the other's service. */
	String[] openBoth() throws Exception {
		if (peer == null || !peer.alive())
			peer = (Peer.Remote) Peer.start();
		b = peer;
		a.call("launch", "Alpha");
		b.call("launch", "Beta");
		assertEquals("4", a.call("openWifi"));
		assertEquals("4", b.call("openWifi"));
		String[] serviceA = a.call("service").split("\t"), serviceB = b.call("service").split("\t");
		a.call("found", serviceB[0], serviceB[1]);
		b.call("found", serviceA[0], serviceA[1]);
		return new String[] {serviceA[0], serviceB[0]};
	}

	/** B taps A on its panel, A accepts, and both play round 1 once its intro is over. */
	void match() throws Exception {
		openBoth();
		b.call("tapDevice");
		until("A is asked", () -> a.call("dialogs").equals(text(R.string.incoming_connection)));
		a.call("press", "yes");
		until("both play", () -> a.call("playing").equals("true") && b.call("playing").equals("true"));
	}

	/** Ticks both devices until the condition holds, for 30 s at most. */
	void until(String what, BooleanSupplier condition) {
		if (!within(30000, condition))
			fail(what + "; A: " + a.call("screen") + " " + a.call("dialogs") + "; B: " + b.call("screen") + " " + b.call("dialogs"));
	}

	boolean within(long ms, BooleanSupplier condition) {
		for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); ) {
			if (System.currentTimeMillis() > end)
				return false;
			a.call("tick", "3");
			b.call("tick", "3");
		}
		return true;
	}

	/** The side's figures without the snowballs in flight. */
	static String lives(Side side) {
		return side.call("figures").replaceAll(" balls \\d+", "");
	}

	/** The lives of the opponent's figures as the side shows them. */
	static String theirs(Side side) {
		String figures = lives(side);
		return figures.substring(figures.indexOf("theirs ") + 7, figures.indexOf(" standing"));
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void step1_eachSideListsTheOtherUntilItsServiceIsLost() throws Exception {
		String[] names = openBoth();
		assertTrue(a.call("texts"), a.call("texts").contains("Beta"));
		assertTrue(b.call("texts"), b.call("texts").contains("Alpha"));
		a.call("lost", names[1]);
		assertFalse(a.call("texts"), a.call("texts").contains("Beta"));
		assertTrue(b.call("texts").contains("Alpha"));
		// a service with the game's tag and no "@" before a device name is listed under its whole name
		a.call("found", "snowballfighters", "1");
		assertTrue(a.call("texts"), a.call("texts").contains("snowballfighters"));
	}

	@Test
	public void step2_declineTellsTheJoinerAcceptStartsTheMatchOnBoth() throws Exception {
		openBoth();
		b.call("tapDevice");
		until("A is asked", () -> a.call("dialogs").equals(text(R.string.incoming_connection)));
		a.call("press", "no");
		until("B is told", () -> b.call("dialogs").equals(text(R.string.multiplayerconnectionlost)));
		assertEquals("4", a.call("tick", "1"));
		assertEquals("3", b.call("tick", "1"));
		b.call("press", "yes");
		// B tries again from its Wi-Fi screen; this time A accepts
		assertEquals("4", b.call("tapButton", "wifiGameButton"));
		b.call("tapDevice");
		until("A is asked again", () -> a.call("dialogs").equals(text(R.string.incoming_connection)));
		a.call("press", "yes");
		until("both in the match", () -> a.call("tick", "1").equals("8") && b.call("tick", "1").equals("8"));
		assertEquals("", a.call("dialogs"));
		assertEquals("", b.call("dialogs"));
	}

	@Test
	public void step3_throwsAndHitsCrossOverAndThreeKOsEndTheRound() throws Exception {
		match();
		a.call("throwAt", "0");
		until("B sees A's snowball", () -> !b.call("figures").contains("balls 0"));
		until("B's figure is hit, and A sees it", () -> lives(b).startsWith("mine 2 3 3") && lives(a).startsWith("mine 3 3 3 theirs 2 3 3"));
		for (int throwsLeft = 20; !theirs(a).equals("0 0 0"); throwsLeft--) {
			assertTrue("too many throws", throwsLeft > 0);
			String seen = theirs(a);
			int figure = 0;
			while (seen.split(" ")[figure].equals("0"))
				figure++;
			a.call("throwAt", "" + figure);
			within(4000, () -> !theirs(a).equals(seen));
		}
		until("round won by A and lost by B", () -> a.call("screen").contains("overlay 7") && b.call("screen").contains("overlay 6"));
		assertEquals("game 8 overlay 7 round 1 score 1:0", a.call("screen"));
		assertEquals("game 8 overlay 6 round 1 score 0:1", b.call("screen"));
		// each KO counted once, on both sides
		assertEquals("mine 3 3 3 theirs 0 0 0 standing 3:0", lives(a));
		assertEquals("mine 0 0 0 theirs 3 3 3 standing 0:3", lives(b));
		a.call("overlay", "forward");
		until("round 2 on both", () -> a.call("playing").equals("true") && b.call("playing").equals("true"));
		assertEquals("game 8 overlay 0 round 2 score 1:0", a.call("screen"));
		assertEquals("game 8 overlay 0 round 2 score 0:1", b.call("screen"));
		assertEquals("mine 3 3 3 theirs 3 3 3 standing 3:3", lives(a));
		assertEquals("mine 3 3 3 theirs 3 3 3 standing 3:3", lives(b));
	}

	@Test
	public void step4_pauseResumeAndQuitReachTheOtherSide() throws Exception {
		match();
		a.call("pause");
		until("both paused", () -> a.call("screen").contains("overlay 3") && b.call("screen").contains("overlay 3"));
		a.call("overlay", "forward");
		until("both resumed", () -> a.call("playing").equals("true") && b.call("playing").equals("true"));
		a.call("pause");
		until("both paused again", () -> a.call("screen").contains("overlay 3") && b.call("screen").contains("overlay 3"));
		a.call("overlay", "back");
		assertEquals(text(R.string.terminatedialog_header), a.call("dialogs"));
		a.call("press", "yes");
		until("both at the menu", () -> a.call("tick", "1").equals("3") && b.call("tick", "1").equals("3"));
		a.call("tick", "10");
		b.call("tick", "10");
		assertEquals("", a.call("dialogs"));
		assertEquals(text(R.string.opponent_left), b.call("dialogs"));
	}

	@Test
	public void step5_aDroppedConnectionShowsConnectionLost() throws Exception {
		match();
		peer.kill();
		long end = System.currentTimeMillis() + 15000;
		while (!a.call("tick", "3").equals("3"))
			assertTrue("A still in the match", System.currentTimeMillis() < end);
		a.call("tick", "3");
		assertEquals(text(R.string.multiplayerconnectionlost), a.call("dialogs"));
	}
}
