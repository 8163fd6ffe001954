package ixsarex.com.circle.utils;

import java.util.Locale;

/**
 * Where an image of the viewer comes from: a web address, or (UNKNOWN) anything else, which the
 * viewer takes for a local file path.
 */
public enum Scheme {
    HTTP("http"), HTTPS("https"), UNKNOWN("");

    private String scheme;
    private String uriPrefix;

    Scheme(String scheme) {
        this.scheme = scheme;
        uriPrefix = scheme + "://";
    }

    public static Scheme ofUri(String uri) {
        if (uri != null) {
            for (Scheme s : values()) {
                if (s != UNKNOWN && s.belongsTo(uri)) {
                    return s;
                }
            }
        }
        return UNKNOWN;
    }

    private boolean belongsTo(String uri) {
        return uri.toLowerCase(Locale.US).startsWith(uriPrefix);
    }
}
