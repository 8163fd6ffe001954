/*
 * Maps two axis readings to 0, 90, 180 or 270 by the dominant axis and its threshold.
 */
package com.solmevan.videolibrary.util;

public class AngleUtil {
    public static int getSensorAngle(float x, float y) {
        int result = 0;
        // Example: x=6, y=2 gives 270, while x=3, y=1 stays 0 because no threshold is passed.
        if (Math.abs(x) > Math.abs(y)) {
            if (x > 4) {
                result = 270;
            } else if (x < -4) {
                result = 90;
            }
        } else {
            if (y > 7) {
                result = 0;
            } else if (y < -7) {
                result = 180;
            }
        }

        return result;
    }
}
