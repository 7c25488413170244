/*
 * The infinite adapter calls this with whole meters each time a multiple-of-100 centimeter row is
 * bound.
 */
package com.dranotor.scrollmedown;

public interface OnScrollMarkListener {

    void onScrolled(int distanceMeters);
}
