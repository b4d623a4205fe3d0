/*
 * Carries one push message's eleven fields between Android components as a Parcelable.
 * writeToParcel and createFromParcel handle the fields in the same fixed order, and each string or
 * int read matches its write one for one. Getters and setters expose each field without checks,
 * and toString dumps most of them.
 */
package happy.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PushEntity implements Parcelable {
    private String mId;// 推送的编号
    private String mTitle;// 推送标题
    private int mStatus;// 推送状态
    private String mDateCreated;// 创建日期
    private String mDatePush;// 推送日期
    private int mTargetUsers;// 推送对象
    private String mContent;// 推送内容
    private String mMinPushImageUrl;// 推送小图
    private String mMaxPushImageUrl;// 推送大图
    private int mTargetJump;// 推送跳转类型
    private String mUrl;// 网址链接

    public String getmContent() {
        return mContent;
    }

    public String getmDateCreated() {
        return mDateCreated;
    }

    public String getmDatePush() {
        return mDatePush;
    }

    public String getmId() {
        return mId;
    }

    public String getmMaxPushImageUrl() {
        return mMaxPushImageUrl;
    }

    public String getmMinPushImageUrl() {
        return mMinPushImageUrl;
    }

    public int getmStatus() {
        return mStatus;
    }

    public int getmTargetJump() {
        return mTargetJump;
    }

    public int getmTargetUsers() {
        return mTargetUsers;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmUrl() {
        return mUrl;
    }

    /**
     * Setters store values as given; null strings are accepted and survive parceling as null.
     */
    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    public void setmDateCreated(String mDateCreated) {
        this.mDateCreated = mDateCreated;
    }

    public void setmDatePush(String mDatePush) {
        this.mDatePush = mDatePush;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmMaxPushImageUrl(String mMaxPushImageUrl) {
        this.mMaxPushImageUrl = mMaxPushImageUrl;
    }

    public void setmMinPushImageUrl(String mMinPushImageUrl) {
        this.mMinPushImageUrl = mMinPushImageUrl;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setmTargetJump(int mTargetJump) {
        this.mTargetJump = mTargetJump;
    }

    public void setmTargetUsers(int mTargetUsers) {
        this.mTargetUsers = mTargetUsers;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Lists every field except mId as label then value with no separator between pairs, e.g.
     * "mTitle:HimStatus:1...".
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("mTitle:").append(mTitle)
                .append("mStatus:").append(mStatus)
                .append("mDateCreated:").append(mDateCreated)
                .append("mDatePush:").append(mDatePush)
                .append("mTargetUsers:").append(mTargetUsers)
                .append("mContent:").append(mContent)
                .append("mMinPushImageUrl:").append(mMinPushImageUrl)
                .append("mMaxPushImageUrl:").append(mMaxPushImageUrl)
                .append("mTargetJump:").append(mTargetJump)
                .append("mUrl:").append(mUrl);
        return new String(sb);
    }

    /**
     * 0 means no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the wire format: moving or adding a field needs the same change in
     * createFromParcel, or later values land in the wrong fields or are read as the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeInt(mStatus);
        dest.writeString(mDateCreated);
        dest.writeString(mDatePush);
        dest.writeInt(mTargetUsers);
        dest.writeString(mContent);
        dest.writeString(mMinPushImageUrl);
        dest.writeString(mMaxPushImageUrl);
        dest.writeInt(mTargetJump);
        dest.writeString(mUrl);
    }

    public static final Parcelable.Creator<PushEntity> CREATOR = new Creator<PushEntity>() {


        // Fills a fresh instance through the setters, each read taking the next value in the order
        // writeToParcel wrote them.
        @Override
        public PushEntity createFromParcel(Parcel in) {
            PushEntity entity = new PushEntity();
            entity.setmId(in.readString());
            entity.setmTitle(in.readString());
            entity.setmStatus(in.readInt());
            entity.setmDateCreated(in.readString());
            entity.setmDatePush(in.readString());
            entity.setmTargetUsers(in.readInt());
            entity.setmContent(in.readString());
            entity.setmMinPushImageUrl(in.readString());
            entity.setmMaxPushImageUrl(in.readString());
            entity.setmTargetJump(in.readInt());
            entity.setmUrl(in.readString());

            return entity;
        }

        // Allocates an array of the given size with every slot null, as Parcelable.Creator
        // expects.
        @Override
        public PushEntity[] newArray(int anInt) {
            return new PushEntity[anInt];
        }
    };
}
