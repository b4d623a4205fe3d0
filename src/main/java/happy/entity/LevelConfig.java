/*
 * Holds three maps from level number to LevelGradle resources, for consume, noble and gift levels;
 * each getter returns its map, or null if it was never set.
 */
package happy.entity;

import java.util.HashMap;

public class LevelConfig {

    public HashMap<Integer, LevelGradle> ConsumeLevel;
    public HashMap<Integer, LevelGradle> NobleLevel;
    public HashMap<Integer, LevelGradle> GiftLevel;

    /**
     * 返回积分等级的资源信息
     */
    public HashMap<Integer, LevelGradle> getGiftLevel() {
        if (GiftLevel == null) {
            return null;
        }
        return GiftLevel;
    }

    /**
     * 返回消费等级的资源信息
     */
    public HashMap<Integer, LevelGradle> getSpendLevel() {
        if (ConsumeLevel == null) {
            return null;
        }
        return ConsumeLevel;
    }

    /**
     * 返回贵族等级的资源信息
     */
    public HashMap<Integer, LevelGradle> getVipLevel() {
        if (NobleLevel == null) {
            return null;
        }
        return NobleLevel;
    }

}
