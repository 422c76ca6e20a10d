/*
 * Holds the app's C2D_MESSAGE permission name as a constant that code reads as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.dalmetix.satoshicaptcha;

public final class Manifest
{
    public static final class permission
    {

        public static final java.lang.String C2D_MESSAGE = "com.dalmetix.satoshicaptcha.permission.C2D_MESSAGE";
    }


}
