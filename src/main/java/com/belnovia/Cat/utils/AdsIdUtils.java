/*
 * Holds four mutable static ad unit identifiers for the home, play, standby and exit placements.
 */
package com.belnovia.Cat.utils;

public class AdsIdUtils {
    
    public static String WallPaper_Ad_home= "YOUR_AD_UNIT_ID_HOME";
    
    public static String WallPaper_Ad_paly = "YOUR_AD_UNIT_ID_PLAY";
    
    public static String WallPaper_Ad_Standby = "YOUR_AD_UNIT_ID_STANDBY";
    
    public static String WallPaper_Ad_exit = "YOUR_AD_UNIT_ID_EXIT";
}
