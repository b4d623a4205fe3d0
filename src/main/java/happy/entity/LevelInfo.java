/*
 * Serializable holder for a user's consume, live and noble levels, each paired with its big-level
 * value.
 */
package happy.entity;

import java.io.Serializable;

public class LevelInfo implements Serializable {

    /**
     * 消费等级
     */
    public int consumelevel;
    /**
     * 消费系数
     */
    public int consumebiglevel;
    /**
     * 直播等级
     */
    public int livelevel;
    /**
     * 直播系数
     */
    public int livebiglevel;
    /**
     * 贵族等级
     */
    public int noblelevel;
    /**
     * 贵族系数
     */
    public int noblebiglevel;


    /**
     * Prints all six level fields.
     */
    @Override
    public String toString() {
        return "LevelInfo{" +
                "consumelevel=" + consumelevel +
                ", consumebiglevel=" + consumebiglevel +
                ", livelevel=" + livelevel +
                ", livebiglevel=" + livebiglevel +
                ", noblelevel=" + noblelevel +
                ", noblebiglevel=" + noblebiglevel +
                '}';
    }
}
