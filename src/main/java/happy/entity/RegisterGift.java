/*
 * Holds the coin amount granted at login, set by the constructor.
 */
package happy.entity;

/**
 * 登录赠送
 */
public class RegisterGift {
    // 赠送钻石
    public long coin;

    public RegisterGift(long coin) {
        this.coin = coin;
    }
}
