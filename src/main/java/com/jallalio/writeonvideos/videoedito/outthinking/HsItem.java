/*
 * Holds a location string paired with a flag saying whether it is available.
 */
package com.jallalio.writeonvideos.videoedito.outthinking;

public class HsItem {

    public String path;
    public boolean isAvailable;

    public HsItem(String location, boolean bAvailable) {

        path = location;
        isAvailable = bAvailable;

    }

}
