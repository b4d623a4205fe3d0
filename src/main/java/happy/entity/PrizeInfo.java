/*
 * Pairs a multiplier with candidate drawable ids and hands out one of the ids at random.
 */
package happy.entity;

import com.zalveren.crystal.R;

import happy.util.EmptyUtil;

import java.util.Random;

public class PrizeInfo {
    private int[] resIds;
    private Random random;

    /**
     * Leaves multiple at 0.
     */
    public PrizeInfo(int... resIds) {
        this(0L, resIds);
    }

    public PrizeInfo(long multiple, int... resIds) {
        this.multiple = multiple;
        this.resIds = resIds;
        random = new Random();
    }

    public long multiple;//倍数

    /**
     * Falls back to icon_coin1 when EmptyUtil reports no ids; otherwise nextInt(length) picks
     * evenly, e.g. three ids give index 0, 1 or 2.
     */
    public int getRandomResId() {
        if (EmptyUtil.isEmpty(resIds)) {
            return R.drawable.icon_coin1;
        }
        return resIds[random.nextInt(resIds.length)];
    }
}
