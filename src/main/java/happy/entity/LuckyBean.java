/*
 * Holds one lucky-gift win: prize counts per multiplier band, total count and cash won. It derives
 * the band list, the total multiple, and the sender's display name, head and message. The sender
 * is replaced by the invisible name and an empty head when hidden.
 */
package happy.entity;

import android.content.Context;
import android.util.Base64;

import com.zalveren.crystal.R;

public class LuckyBean {

    public int showType;    //展示类型：toast or list

    public int nFromUseridx;

    public String tUsername;
    public String tHead;
    public int nToUserIdx;

    public String username;
    public String Head;
    public int nMobLevel;
    public int nLevel; //等级
    public int nHide; //是否隐身  1隐身


    public int nItemindex; //礼物id
    public int giftCoinType; //付费方式

    public int nOdds10; //掉落在10倍区域的奖品数
    public int nOdds50; //掉落在50倍区域的奖品数
    public int nOdds100; //掉落在100倍区域的奖品数
    public int nOdds500; //掉落在500倍区域的奖品数
    public int nOdds500new; //掉落在500倍区域的奖品数(新奖池区间)
    public int nOdds1000new; //掉落在1000倍区域的奖品数(新奖池区间)

    public int nOddsCount; //该礼物总共掉落的奖品数
    public int zIdx;

    public long nCash;


    public int nRoomIdx;
    public int nItemCount; //赠送的礼物数
    public String nReserve4; //1隐身

    /**
     * Always returns five counts. The old layout uses nOdds500 and puts 0 in the last slot. When
     * nOdds1000new is positive, it switches to the new pool and uses nOdds500new and nOdds1000new.
     * For example, nOdds10=3, nOdds500=1 and no 1000 prizes give [3,0,0,1,0].
     */
    public int[] getMultiples() {
        int[] intArray = new int[]{nOdds10, nOdds50, nOdds100, nOdds500, 0};
        if (nOdds1000new > 0) {
            intArray = new int[]{nOdds10, nOdds50, nOdds100, nOdds500new, nOdds1000new};
        }
        return intArray;
    }

    /**
     * Uses the server total when it is positive. Otherwise it weights each band by its multiple;
     * for example, nOdds10=2 and nOdds50=1 give 2*10+1*50=70. The fallback sum uses nOdds500new,
     * not nOdds500.
     */
    public int getTotalMultiple() {
        if (nOddsCount > 0) return nOddsCount;
        return nOdds10 * 10 + nOdds50 * 50 + nOdds100 * 100 + nOdds500new * 500 + nOdds1000new * 1000;
    }

    public String getUsername(Context context) {
        if (isHide()) return context.getString(R.string.invisible_name);
        // username holds Base64 text and is decoded with the default flags.
        return new String(Base64.decode(username.getBytes(), Base64.DEFAULT));
    }

    public String getHead() {
        if (isHide()) return "";
        return Head;
    }

    public boolean isShowLuky() {
        return nOdds50 > 0 || nOdds100 > 0 || nOdds500 > 0 || nOdds1000new > 0 || nOdds500new > 0;
    }

    /**
     * The sender is treated as hidden when nReserve4 is "1", when nHide is 1, or when the sender
     * id is 0.
     */
    public boolean isHide() {
        return "1".equals(nReserve4) || nHide == 1 || nFromUseridx == 0;
    }

    /**
     * Picks the message from the showType argument, not the field: 1 shows the prize count, 2
     * shows the cash, and any other value shows both. In that last case a count of 0 is replaced
     * by getTotalMultiple().
     */
    public String getLuckyText(Context context, int showType) {
        String broadcastText;

            switch (showType) {
                case 1:
                    broadcastText = context.getString(R.string.lucky_award_get1, nOddsCount);
                    break;
                case 2:
                    broadcastText = context.getString(R.string.lucky_award_get2, nCash);
                    break;
                default:
                    int num =getTotalMultiple();
                    broadcastText = context.getString(R.string.lucky_award_get3, nOddsCount > 0 ? nOddsCount : num, nCash);
                    break;
            }

        return broadcastText;
    }

    @Override
    public String toString() {
        return "LuckyBean{" +
                "nItemindex=" + nItemindex +
                ", username='" + username + '\'' +
                ", nCash=" + nCash +
                ", nOddsCount=" + nOddsCount +
                ", showType=" + showType +
                '}';
    }
}
