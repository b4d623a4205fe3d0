package happy.entity;

/**
 * description：谷歌
 */
public class GooglePayBean extends PayBean {
    /**
     * Product fields added to PayBean; the price is held as a whole int.
     */
    public int cash; //商品价格
    public String summary; //商品名字
    public String productid; //商品ID
}
