package ixsarex.com.circle.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ixsarex.com.circle.dao.Comment;
import ixsarex.com.circle.dao.Praise;

/**
 * A moment as the feed shows it: the stored columns of PublicMessage plus its comments, its
 * praises and whether the signed-in user has praised it. Two moments are equal when they have the
 * same server id (MsgId); the natural order is newest first (largest MsgId at index 0).
 */
public class PublicMessageData implements Parcelable, Comparable<PublicMessageData> {

    private Long id;
    private Long msgId;
    private int type;
    private String userId;
    private String nickname;
    private Date time;
    private String body;
    private String ext;
    private Double lat;
    private Double lon;
    private String model;
    private String relationCondition;
    private String screenType;
    private int visibleRelation;
    private List<Comment> comments = new ArrayList<>();
    private List<Praise> praises = new ArrayList<>();
    private int isPraise;

    public PublicMessageData() {
    }

    protected PublicMessageData(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        msgId = (Long) in.readValue(Long.class.getClassLoader());
        type = in.readInt();
        userId = in.readString();
        nickname = in.readString();
        long t = in.readLong();
        time = t == -1 ? null : new Date(t);
        body = in.readString();
        ext = in.readString();
        lat = (Double) in.readValue(Double.class.getClassLoader());
        lon = (Double) in.readValue(Double.class.getClassLoader());
        model = in.readString();
        relationCondition = in.readString();
        screenType = in.readString();
        visibleRelation = in.readInt();
        comments = new ArrayList<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            comments.add((Comment) in.readSerializable());
        }
        praises = new ArrayList<>();
        n = in.readInt();
        for (int i = 0; i < n; i++) {
            praises.add((Praise) in.readSerializable());
        }
        isPraise = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(msgId);
        dest.writeInt(type);
        dest.writeString(userId);
        dest.writeString(nickname);
        dest.writeLong(time == null ? -1 : time.getTime());
        dest.writeString(body);
        dest.writeString(ext);
        dest.writeValue(lat);
        dest.writeValue(lon);
        dest.writeString(model);
        dest.writeString(relationCondition);
        dest.writeString(screenType);
        dest.writeInt(visibleRelation);
        dest.writeInt(comments == null ? 0 : comments.size());
        if (comments != null) {
            for (Comment c : comments) {
                dest.writeSerializable(c);
            }
        }
        dest.writeInt(praises == null ? 0 : praises.size());
        if (praises != null) {
            for (Praise p : praises) {
                dest.writeSerializable(p);
            }
        }
        dest.writeInt(isPraise);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublicMessageData> CREATOR = new Creator<PublicMessageData>() {
        @Override
        public PublicMessageData createFromParcel(Parcel in) {
            return new PublicMessageData(in);
        }

        @Override
        public PublicMessageData[] newArray(int size) {
            return new PublicMessageData[size];
        }
    };

    /** Newest first: the larger MsgId sorts before the smaller. */
    @Override
    public int compareTo(PublicMessageData another) {
        long a = msgId == null ? 0 : msgId;
        long b = another.msgId == null ? 0 : another.msgId;
        return a < b ? 1 : (a == b ? 0 : -1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PublicMessageData that = (PublicMessageData) o;
        return msgId != null && msgId.equals(that.msgId);
    }

    @Override
    public int hashCode() {
        return msgId != null ? msgId.hashCode() : 0;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRelationCondition() {
        return relationCondition;
    }

    public void setRelationCondition(String relationCondition) {
        this.relationCondition = relationCondition;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public int getVisibleRelation() {
        return visibleRelation;
    }

    public void setVisibleRelation(int visibleRelation) {
        this.visibleRelation = visibleRelation;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public List<Praise> getPraises() {
        return praises;
    }

    public void setPraises(List<Praise> praises) {
        this.praises = praises;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }
}
