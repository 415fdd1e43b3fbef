// Stand-in for the AdMob mediation adapter; only its class is named, to key network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
