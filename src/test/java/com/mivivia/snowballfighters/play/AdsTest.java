package com.mivivia.snowballfighters.play;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mivivia.snowballfighters.R;
import com.mivivia.snowballfighters.activity.FullscreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Banner, pause banner, interstitial and rewarded video, and none of the first three when ad-free. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AdsTest {

	static int requests(FullscreenActivity game, int adViewId) {
		return ((AdView) game.findViewById(adViewId)).requestCount;
	}

	static int visibility(FullscreenActivity game, int id) {
		return game.findViewById(id).getVisibility();
	}

	static int rule(FullscreenActivity game, int verb) {
		return ((RelativeLayout.LayoutParams) game.findViewById(R.id.adviewContainer).getLayoutParams()).getRule(verb);
	}

	@Test
	public void adsAreRequestedAndPlacedAsTheGameGoes() {
		FullscreenActivity game = Host.launch();
		assertEquals(1, requests(game, R.id.defaultadview));
		assertEquals(View.VISIBLE, visibility(game, R.id.webView1));
		assertEquals(1, InterstitialAd.requestCount);
		assertEquals(1, game.rewardedVideoAd.requestCount);
		assertEquals(game.getString(R.string.rewardedVideoAdId), game.rewardedVideoAd.lastAdUnitId);

		// pausing a round: the container centred, the pause banner in place of the default one
		AchievementsTest.startLevel(game);
		game.playerField.multiplayer.pauseRound();
		Host.idleFor(250);
		assertEquals(RelativeLayout.TRUE, rule(game, RelativeLayout.CENTER_IN_PARENT));
		assertEquals(View.VISIBLE, visibility(game, R.id.adviewLargeBannerPause));
		assertEquals(View.GONE, visibility(game, R.id.defaultadview));
		assertEquals(1, requests(game, R.id.adviewLargeBannerPause));

		// the game ends: back to the top left with the default banner; an interstitial every second game
		AchievementsTest.terminate(game);
		assertEquals(RelativeLayout.TRUE, rule(game, RelativeLayout.ALIGN_PARENT_TOP));
		assertEquals(View.GONE, visibility(game, R.id.adviewLargeBannerPause));
		assertEquals(View.VISIBLE, visibility(game, R.id.defaultadview));
		assertEquals(1, InterstitialAd.requestCount);
		AchievementsTest.terminate(game);
		assertEquals(2, InterstitialAd.requestCount);
		assertEquals(3, game.adCountdown);
	}

	@Test
	public void adFreeRequestsNoBannerOrInterstitial() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("migratedSharedPrefs", true).putBoolean("adfree", true).commit();
		FullscreenActivity game = Host.launch();
		assertEquals(0, requests(game, R.id.defaultadview));
		assertEquals(View.GONE, visibility(game, R.id.adviewContainer));
		AchievementsTest.startLevel(game);
		game.playerField.multiplayer.pauseRound();
		Host.idleFor(250);
		AchievementsTest.terminate(game);
		AchievementsTest.terminate(game);
		assertEquals(0, requests(game, R.id.adviewLargeBannerPause));
		assertEquals(0, InterstitialAd.requestCount);
		assertEquals(View.GONE, visibility(game, R.id.adviewContainer));
		// the rewarded video is the player's own choice in the coin shop: the code loads it always
		assertEquals(1, game.rewardedVideoAd.requestCount);
	}
}
