/*
 * Checks the device's location providers one by one and returns the first cached last-known fix it
 * finds. It never asks for a fresh location.
 */
package com.dalmetix.satoshicaptcha;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.Iterator;
import java.util.List;

public class UtilLocation {

    //Este metodo devuelve la ubicacion si hay y sino null
    public static Location getLastKnownLoaction(boolean enabledProvidersOnly, Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Passing true limits the search to enabled providers. If the list is empty, the loop
        // returns null on its first pass.
        List<String> list = manager.getProviders(enabledProvidersOnly);
        Iterator<String> iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                return null;
            // Android throws SecurityException here when the app lacks location permission.
            Location location = manager.getLastKnownLocation(iterator.next());
            if (location != null)
                return location;
        } while (true);
    }
}
