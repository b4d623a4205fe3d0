/*
 * Plain holder of public fields with no behaviour, read and written directly.
 */
package happy.entity;

public class PackageGiftInfo {
    public int itemidx;
    public String iid;
    public String name;
    public String picurl;
    public int num;
    public long exptmspan;
    public int type;
}
