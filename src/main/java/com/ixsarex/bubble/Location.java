/*
 * Maps four sides to the fixed integers 0 to 3 and back; mapIntToValue returns LEFT for any
 * integer with no match, such as 7.
 */
package com.ixsarex.bubble;

public enum Location {
    LEFT(0),TOP(1),RIGHT(2),BOTTOM(3);
    private int value;

    Location(int value) {
        this.value = value;
    }

    public static Location mapIntToValue(final int stateInt) {
        for (Location value : Location.values()) {
            if (stateInt == value.value) {
                return value;
            }
        }
        return LEFT;
    }
}
