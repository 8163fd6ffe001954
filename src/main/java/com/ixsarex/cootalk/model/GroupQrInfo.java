/*
 * Holds a group id, a member count, a nickname and a list of GroupPictureBean entries, both as a
 * BaseData model and as a Parcelable. Parcelling writes groupId, groupSize, groupNick and the
 * picture list in that order. The protected Parcel constructor, reached through CREATOR, reads
 * them back in the same order. Each GroupPictureBean is itself a Parcelable carrying one picture
 * string, so the list is flattened element by element.
 */
package com.ixsarex.cootalk.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixsarex.cootalk.http.parser.BaseData;

import java.util.ArrayList;
import java.util.List;

public class GroupQrInfo extends BaseData implements Parcelable {
    private long groupId;
    private int groupSize;
    private String groupNick;
    private List<GroupPictureBean> groupPicture;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public int getGroupSize() {
        return groupSize;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public String getGroupNick() {
        return groupNick;
    }

    public void setGroupNick(String groupNick) {
        this.groupNick = groupNick;
    }

    public List<GroupPictureBean> getGroupPicture() {
        return groupPicture;
    }

    public void setGroupPicture(List<GroupPictureBean> groupPicture) {
        this.groupPicture = groupPicture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.groupId);
        dest.writeInt(this.groupSize);
        dest.writeString(this.groupNick);
        // writeList writes the element count and then each element with a type tag, so every
        // GroupPictureBean is written through writeParcelable and its own writeToParcel.
        dest.writeList(this.groupPicture);
    }

    protected GroupQrInfo(Parcel in) {
        this.groupId = in.readLong();
        this.groupSize = in.readInt();
        this.groupNick = in.readString();
        // readList appends into an existing list, so a fresh ArrayList is assigned first; after
        // unparceling the field is never null.
        this.groupPicture = new ArrayList<GroupPictureBean>();
        // The GroupPictureBean class loader lets each element's written class name resolve to
        // GroupPictureBean.CREATOR.
        in.readList(this.groupPicture, GroupPictureBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GroupQrInfo> CREATOR = new Parcelable.Creator<GroupQrInfo>() {
        @Override
        public GroupQrInfo createFromParcel(Parcel source) {
            return new GroupQrInfo(source);
        }

        @Override
        public GroupQrInfo[] newArray(int size) {
            return new GroupQrInfo[size];
        }
    };

    /**
     * The picture list prints through each element's toString, so one entry with picture "a" gives
     * groupPicture=[GroupPictureBean{picture='a'}].
     */
    @Override
    public String toString() {
        return "GroupQrInfo{" +
                "groupId=" + groupId +
                ", groupSize=" + groupSize +
                ", groupNick='" + groupNick + '\'' +
                ", groupPicture=" + groupPicture +
                '}';
    }

    /**
     * One picture entry: its only field is a string, written and read as a single value in its
     * Parcel round trip.
     */
    public static class GroupPictureBean implements Parcelable {
        /**
         * GroupPictureBean{picture='fsdfsdf2342345345'}
         */

        private String picture;

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.picture);
        }

        protected GroupPictureBean(Parcel in) {
            this.picture = in.readString();
        }

        public static final Parcelable.Creator<GroupPictureBean> CREATOR = new Parcelable.Creator<GroupPictureBean>() {
            @Override
            public GroupPictureBean createFromParcel(Parcel source) {
                return new GroupPictureBean(source);
            }

            @Override
            public GroupPictureBean[] newArray(int size) {
                return new GroupPictureBean[size];
            }
        };

        @Override
        public String toString() {
            return "GroupPictureBean{" +
                    "picture='" + picture + '\'' +
                    '}';
        }
    }
}
