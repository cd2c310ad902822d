package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's banner size: the height, in dp, of the place the banner takes.
 */
public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(50);

	final int alto;

	private AdSize(int alto) {
		this.alto = alto;
	}
}
