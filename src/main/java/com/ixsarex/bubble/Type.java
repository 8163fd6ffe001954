/*
 * Declares two constants, COLOR and BITMAP, with no fields or behaviour.
 */
package com.ixsarex.bubble;

public  enum Type {
    COLOR, BITMAP;
}
