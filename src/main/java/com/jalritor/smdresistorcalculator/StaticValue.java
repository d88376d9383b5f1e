package com.jalritor.smdresistorcalculator;

/**
 * Values shared by the screens: the promo links and the count of calculator screens created.
 */
public class StaticValue {
    /**
     * Raised when a calculator screen starts; destroying the screen resets it to 0.
     */
    public static final String NEW_JLCPCB_MAY21 = "https://jlcpcb.com/";
    public static final String PCBWAY_AD_LINK = "https://www.pcbway.com/";
    public static int timetoshowdialog = 0;
}
