package com.ixsarex.cootalk.location;

/**
 * One location backend (AMap or Google) behind LocationFactory. An interval of 0 asks for a
 * single fix; a positive interval asks for updates at that period in milliseconds.
 */
public abstract class ILocationFactory {

    private long interval;

    protected abstract void initLocation();

    public abstract void startLocation();

    public abstract void stopLocation();

    public abstract void setLocationListener(ILocationListener locationListener);

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }
}
