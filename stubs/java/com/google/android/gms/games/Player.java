// Stand-in for Play Games' player (no Play Games here).
package com.google.android.gms.games;

public class Player {
}
