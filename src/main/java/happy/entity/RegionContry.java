/*
 * Holds a region's short name, flag and arcode as public fields set by the constructor.
 */
package happy.entity;

public class RegionContry {
    public String shortname;
    public String flag;
    public String arcode;

    public RegionContry(String shortname, String flag, String arcode) {
        this.shortname = shortname;
        this.flag = flag;
        this.arcode = arcode;
    }
}
