// Stand-in for the ad network SDK: no real ads are fetched; see README.
package com.facebook.ads;

/** Common type of every ad; listeners receive the ad that reported. */
public interface Ad {
}
