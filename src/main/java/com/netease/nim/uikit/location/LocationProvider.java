package com.netease.nim.uikit.location;

/**
 * The app's location source, handed to the kit by NimUIKit.setLocationProvider. The kit offers no
 * location messages, so it only keeps it.
 */
public interface LocationProvider {
}
