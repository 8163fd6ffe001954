package com.ixsarex.cootalk.location;

/**
 * A location backend (AMap or Google) behind LocationFactory: set up, start and stop the fixes,
 * report them to an ILocationListener. The interval is in ms; 0 asks for a single fix.
 */
public abstract class ILocationFactory {

    private long interval;

    protected abstract void initLocation();

    public abstract void setLocationListener(ILocationListener locationListener);

    public abstract void startLocation();

    public abstract void stopLocation();

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
