/*
 * Contract for the nearby-people screen: uploading and querying location, removing the uploaded
 * location, and sending a greeting.
 */
package com.ixsarex.cootalk.view.function.nearby.presenter;

import com.ixsarex.cootalk.view.function.contact.Target;

public interface INearbyPresenter {

	void uploadGeolocation(String cid, double latitude, double longitude);
	/**
	 * Longitude comes before latitude here, the reverse of uploadGeolocation.
	 */
	void uploadAndQueryGeolocation(double longitude, double latitude,int sex);
	void removeGeolocation();
	void sendGreetingMessage(Target target, String msg);
	
}
