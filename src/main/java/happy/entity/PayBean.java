/*
 * Plain holder of an int idx and two strings, name and amount.
 */
package happy.entity;

public class PayBean {
    public int idx;
    public String name;
    public String amount;
}
