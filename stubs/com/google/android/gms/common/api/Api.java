// Stand-in for Google Play services (com.google.android.gms, not served): names one Play services API
// to add to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
