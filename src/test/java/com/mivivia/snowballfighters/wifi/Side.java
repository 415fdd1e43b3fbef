package com.mivivia.snowballfighters.wifi;

/** A device the test drives: a command ("method", args...) answered by one line (see Device). */
interface Side {
	String call(String... words);
}
