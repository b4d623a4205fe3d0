/*
 * Holder for one area tab's name, URL, flag and code.
 */
package happy.entity;

public class AreaTab {

    public String name;
    public String url;
    public String flag;
    public int arcode;
}
