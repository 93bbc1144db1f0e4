/*
 * Integer tags naming the action of each drawer row; a tag passes from the option sets through
 * DrawItem to the click callback.
 */
package com.dalvirel.navigation;

public class DrawOptions
{
    /**
     * Tag given to header rows, which carry no action.
     */
    public static final int NONE = -1;
    /**
     * Values must stay distinct so the click receiver can tell rows apart.
     */
    public static final int CONTACT = 0;
    public static final int ABOUT = 1;
    public static final int SIGN_OUT = 2;
    public static final int CHANGE_PASSWORD = 3;
    public static final int UPDATE_PROFILE = 4;
    public static final int UPDATE_PHOTO = 5;
    public static final int JOIN_PROJECT = 6;
    public static final int ACTIVITY_MONITOR = 7;
    public static final int LANGUAGE = 8;
    public static final int SETTINGS = 9;
    public static final int VIEW_TERMS = 10;
    public static final int VIEW_PRIVACY = 11;
}
