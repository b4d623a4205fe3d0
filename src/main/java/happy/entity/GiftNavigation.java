/*
 * Holds a navigation tab's name and integer type through plain accessors; until they are set, the
 * name is null and the type is 0.
 */
package happy.entity;

public class GiftNavigation {
    private String sNavName;
    private int sNavType;

    public String getsNavName() {
        return sNavName;
    }

    public void setsNavName(String sNavName) {
        this.sNavName = sNavName;
    }

    public int getsNavType() {
        return sNavType;
    }

    public void setsNavType(int sNavType) {
        this.sNavType = sNavType;
    }
}
