/*
 * A plain data holder that Gson fills from the JSON stored under the "materials" preference. In
 * the code shown, only netbsd21, netbsd22 and netbsd23 are read, and they are passed to AdManager.
 */
package com.belvalix.wallpaper.red.backgroundwallpaper;

public class AdConfig {

    /**
     * Gson matches each field to the JSON key with the same name. A key missing from the JSON
     * leaves a String field null and a long field 0.
     */
    public String netbsd14;
    public  String netbsd13;
    public  String netbsd12;
    public  String netbsd11;

    public String netbsd15;
    public  String netbsd16;
    public long signup;

    public long aryaman;

    /**
     * These three are passed to AdManager.preloadAd and AdManager.requestAd.
     */
    public   String netbsd21;
    public  String netbsd22;
    public  String netbsd23;
    public long deductions;

    public   String netbsd24;
    public  String netbsd25;
    public  String netbsd26;
    public long blowout;

    public  String netbsd31;
    public  String netbsd32;
    public  String netbsd33;
    public long protective;

    public   String netbsd34;
    public  String netbsd35;
    public  String netbsd36;
    public String kijiji;

    public  String racer;
    public  String fiery;
    public  String udayan;
}
