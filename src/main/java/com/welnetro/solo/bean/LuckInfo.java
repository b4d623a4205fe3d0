package com.welnetro.solo.bean;

/**
 * <p>The class that provides information a about gift.</p>
 *
 */
public class LuckInfo {
    public int prop_id;
    /**
     * sum and addcoin are plain ints with no range checks here.
     */
    public int sum;

    //当前金额
    public int addcoin;

    // 1-10倍  「odds10」变量对应价值20钻石及以上所有金额。若为0，则无bonus
    public int odds10;
    // 1-50倍 「odds50」变量对应价值20钻石及以上所有金额。若为0，则无bonus
    public int odds50;
    // 1-500倍  「odds500」 变量对应价值20钻石及以上所有金额。若为0，则无bonus
    public int odds500;
    // 1-10000倍  「odds1000」 变量对应价值20钻石及以上所有金额。若为0，则无bonus
    public int odds1000;
}
