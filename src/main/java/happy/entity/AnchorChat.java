/*
 * Holder for one anchor chat text.
 */
package happy.entity;

public class AnchorChat {

    public String info;
}
