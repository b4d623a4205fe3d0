/*
 * Wraps one possible gift recipient, taken either from a voice seat or from a plain user, and
 * answers name, id and photo from whichever source is there. For name and id, a seat that has a
 * user wins over userInfo. With no source, the getters return an empty string or 0.
 */
package happy.entity;

import android.content.Context;

/**
 * 送礼指定用户
 */
public class GiftSelectUser {
    public VoiceSeatInfo voiceSeatInfo;
    public UserInfo userInfo;
    public boolean isSelect = false;

    public GiftSelectUser(boolean isSelect, UserInfo userInfo) {
        this.isSelect = isSelect;
        this.userInfo = userInfo;
    }

    public GiftSelectUser(VoiceSeatInfo voiceSeatInfo) {
        this.voiceSeatInfo = voiceSeatInfo;
    }

    /**
     * Returns the seat's postion as text, or an empty string for an entry without a seat; the
     * context is not read.
     */
    public String getMarkStr(Context context) {
        if (voiceSeatInfo != null) {
            return String.valueOf(voiceSeatInfo.postion);
        }
        return "";
    }

    public String getNickName() {
        if (voiceSeatInfo != null && voiceSeatInfo.hasUser()) {
            return voiceSeatInfo.getNickName();
        } else if (userInfo != null) {
            return userInfo.GetName();
        }
        return "";
    }

    public int getUserIdx() {
        if (voiceSeatInfo != null && voiceSeatInfo.hasUser()) {
            return voiceSeatInfo.getUserIdx();
        } else if (userInfo != null) {
            return userInfo.getIntID();
        }

        return 0;
    }

    /**
     * Checks the seat's userInfo directly instead of hasUser, then falls back to userInfo.
     */
    public String getHeadImg() {
        if (voiceSeatInfo != null) {
            if (voiceSeatInfo.userInfo != null) {
                return voiceSeatInfo.userInfo.getM_sUserPhoto();
            }
        }
        if (userInfo != null) {
            return userInfo.getM_sUserPhoto();
        }
        return "";
    }

    /**
     * An entry built from an empty seat, with no userInfo, has no user.
     */
    public boolean hasUser() {
        return (voiceSeatInfo != null && voiceSeatInfo.hasUser()) || userInfo != null;
    }
}
