/*
 * Holds the min/max count, coin and time bounds, plus id and flyMoney, for sending red packets.
 */
package happy.entity;

/**
 * 发红包接口返回的参数
 */
public class RedParamInfo {
    public int id;
    public long minNum;
    public long maxNum;
    public long minCoin;
    public long maxCoin;
    public long minTime;
    public long maxTime;
    public long flyMoney;
}
