/*
 * Holds a ranked user's public fields and derives two values lazily: a head-frame URL looked up
 * through AppConfigManager from headFrameId, and a LevelInfo assembled from the six live,
 * consumption and noble level fields.
 */
package happy.entity;

import happy.util.AppConfigManager;
import happy.util.EmptyUtil;

public class RankUser {
    public String nickname;
    public int useridx;
    public String headimg;
    public int rank;
    public int loveliness;
    public int NumberLevel;
    public String isfollowed;
    public int level;
    public String sex;
    public int consumptionlevel;
    public String NumberColor;
    public int LiveLevel;
    public int NobleLevel;
    public int bigLiveLevel;
    public int bigConsumptionLevel;
    public int bigNobleLevel;
    public String headFrameId; // 头像框等级

    private LevelInfo fLevelInfo;

    private String headFrameUrl;

    /**
     * Returns "" when there is no headFrameId; otherwise it caches the lookup result and repeats
     * the lookup while the result stays empty. A later change to headFrameId does not refresh a
     * cached URL.
     */
    public String getHeadFrameUrl() {
        if (EmptyUtil.isEmpty(headFrameId)) {
            return "";
        }

        if (EmptyUtil.isEmpty(headFrameUrl)) {
            headFrameUrl = AppConfigManager.getInstances().getHeadEffect(headFrameId);
        }
        return headFrameUrl;
    }

    /**
     * Built once and then reused, so later edits to the level fields are not reflected.
     */
    public LevelInfo getLevelInfo() {
        if (EmptyUtil.isEmpty(fLevelInfo)) {
            fLevelInfo = new LevelInfo();
            fLevelInfo.livebiglevel = bigLiveLevel;
            fLevelInfo.livelevel = LiveLevel;
            fLevelInfo.consumelevel = consumptionlevel;
            fLevelInfo.consumebiglevel = bigConsumptionLevel;
            fLevelInfo.noblelevel = NobleLevel;
            fLevelInfo.noblebiglevel = bigNobleLevel;
        }
        return fLevelInfo;
    }

}
