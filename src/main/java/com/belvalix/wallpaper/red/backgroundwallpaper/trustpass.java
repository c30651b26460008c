package com.belvalix.wallpaper.red.backgroundwallpaper;

/**
 * Pairs a long with a propose instance, suited to Gson like propose.
 */
public class trustpass {
	public long darfur;
	public propose separator;
}
