/*
 * Payload for LocationDataTransaction; it holds no fields beyond the inherited priority.
 */
package com.ixsarex.cootalk.transact.model;

import android.support.annotation.NonNull;

public class LocationDataModel extends AbstractModel implements Comparable<GroupAvatarModel>{

    @Override
    public int compareTo(@NonNull GroupAvatarModel another) {
        return priority.compareTo(another.priority);
    }
}
