/*
 * Unchecked exception with a message. Because it subclasses NullPointerException, a catch for
 * NullPointerException also catches it.
 */
package com.ixsarex.cootalk.location;

public class NoCountryCodeException extends NullPointerException {
    public NoCountryCodeException(String s) {
        super(s);
    }
}
