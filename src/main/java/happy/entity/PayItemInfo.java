/*
 * Plain holder of public fields with no behaviour, read and written directly.
 */
package happy.entity;

public class PayItemInfo {
    public int id;
    public String name;
    public String amount;
    public int mode;
    public int type;
    public String urlparam;
}
