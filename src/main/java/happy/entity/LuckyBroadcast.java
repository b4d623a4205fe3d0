/*
 * Holds a lucky-gift broadcast about one sender, recipient, anchor and room. It uses the same band
 * counts as the gift win record and builds the sender name, head and message text. A hidden sender
 * is shown with the invisible name and no head.
 */
package happy.entity;

import android.content.Context;
import android.util.Base64;

import com.zalveren.crystal.R;

/**
 * 类注释：幸运值/广播弹窗处理
 */

public class LuckyBroadcast {

    public int floatWinType; //浮动位置展示类型
    public int showType;    //展示类型：toast or list

    public String szFHead;
    public int nFIdx;

    public String FUserName;
    public String szTHead;
    public int nTIdx;

    public String TUserName;
    public int nFLevel; //等级
    public int nHide; //是否隐身  1隐身

    public int nFUserLevel;
    public int nTLevel;

    public int zbIdx;

    public int nTUserLevel; //用户等级

    public int itemidx; //礼物id

    public int nOdds10; //掉落在10倍区域的奖品数
    public int nOdds50; //掉落在50倍区域的奖品数
    public int nOdds100; //掉落在100倍区域的奖品数
    public int nOdds500; //掉落在500倍区域的奖品数
    public int nOdds500new; //掉落在500倍区域的奖品数(新奖池区间)
    public int nOdds1000new; //掉落在1000倍区域的奖品数(新奖池区间)

    public int nOddsCount; //该礼物总共掉落的奖品数

    public long nCash; //总共赢取的金币

    public int roomidx;
    public String roomName;
    public int belongAnchor;
    public int zPlatfrom;
    public String giftUrl;

    /**
     * The sender is hidden when nHide is 1 or when the sender id is 0.
     */
    public boolean isHide() {
        return nHide == 1 || nFIdx == 0;
    }

    public String getFromName(Context context) {
        if (isHide()) return context.getString(R.string.invisible_name);
        // FUserName holds Base64 text and is decoded with the default flags.
        return new String(Base64.decode(FUserName.getBytes(), Base64.DEFAULT));
    }

    public String getHead() {
        if (isHide()) return "";
        return szFHead;
    }

    /**
     * showType 2 shows the cash and 1 shows the prize count. Any other value shows nOddsCount and
     * the cash as they are, with no fallback when the count is 0.
     */
    public String getLuckyText(Context context, int showType) {
        String broadcastText;
        switch (showType) {
            case 2:
                broadcastText = context.getString(R.string.lucky_award_get2, nCash);
                break;
            case 1:
                broadcastText = context.getString(R.string.lucky_award_get1, nOddsCount);
                break;
            default:
                broadcastText = context.getString(R.string.lucky_award_get3, nOddsCount, nCash);
                break;
        }
        return broadcastText;
    }

    @Override
    public String toString() {
        return "LuckyBroadcast{" +
                "nFIdx=" + nFIdx +
                ", szFHead='" + szFHead + '\'' +
                ", FUserName='" + FUserName + '\'' +
                ", nHide=" + nHide +
                ", itemidx=" + itemidx +
                ", nCash=" + nCash +
                ", nOddsCount=" + nOddsCount +
                ", showType=" + showType +
                '}';
    }
}
