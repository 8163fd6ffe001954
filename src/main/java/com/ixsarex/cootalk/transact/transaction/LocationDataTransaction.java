/*
 * Starts an AMInChina location request and uses its callback to record in SessionCache whether the
 * device is in China.
 */
package com.ixsarex.cootalk.transact.transaction;

import com.ixsarex.cootalk.cache.SessionCache;
import com.ixsarex.cootalk.location.AMInChina;
import com.ixsarex.cootalk.location.LocationData;
import com.ixsarex.cootalk.transact.model.LocationDataModel;

import java.io.Serializable;
import java.util.Locale;

public class LocationDataTransaction extends AbstractTransaction<LocationDataModel> implements Serializable{

    private static final long serialVersionUID = -7402103677610898341L;
    /**
     * Optional callback; when none was passed, execute creates one the first time it runs.
     */
    private AMInChina.InChina inChina;

    public LocationDataTransaction(LocationDataModel data, AMInChina.InChina inChina) {
        super(data);
        this.inChina = inChina;
    }

    public LocationDataTransaction(LocationDataModel data) {
        super(data);
    }

    @Override
    public boolean execute() {
        try {
            if (inChina == null) {
                inChina = new AMInChina.InChina() {
                    @Override
                    public void isInChina(boolean in) {
                        LocationData locationData = new LocationData();
                        // In China the country comes from Locale.CHINA ("CN") with TYPE_CHINA;
                        // otherwise it comes from Locale.US ("US") with TYPE_ABROAD.
                        if (in) {
                            locationData.setCountry(Locale.CHINA.getCountry());
                            locationData.setLocationType(LocationData.TYPE_CHINA);
                        } else {
                            locationData.setLocationType(LocationData.TYPE_ABROAD);
                            locationData.setCountry(Locale.US.getCountry());
                        }
                        SessionCache.getInstance().setLocation(locationData);
                    }
                };
            }
            AMInChina locator = new AMInChina(inChina);
            locator.initLocation();
            locator.startLocation();
        } catch (SecurityException | NullPointerException | IndexOutOfBoundsException e) {

        }
        // True even when one of the caught exceptions stopped the request, so the item never stays
        // in the queue.
        return true;
    }

    @Override
    protected LocationDataModel strToData(String dataStr) {
        return null;
    }
}
