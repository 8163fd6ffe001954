/*
 * Callback through which a location source reports success, itself, and the LocationData.
 */
package com.ixsarex.cootalk.location;

public interface ILocationListener {
    void getLocationData(ILocationFactory factory, boolean isSuccess, LocationData locationData);
}
