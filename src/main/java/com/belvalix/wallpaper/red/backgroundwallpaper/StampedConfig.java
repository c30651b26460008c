package com.belvalix.wallpaper.red.backgroundwallpaper;

/**
 * Pairs the config stamp with an AdConfig instance, suited to Gson like AdConfig.
 */
public class StampedConfig {
	/**
	 * These are plain public fields with no constructor, so a fresh instance holds 0 and null.
	 */
	public long darfur;
	public AdConfig separator;
}
