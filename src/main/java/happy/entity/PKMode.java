/*
 * Pairs a name string with an int mode, both set by the constructor.
 */
package happy.entity;

public class PKMode {
    public String name;
    public int mode;

    public PKMode(String name, int mode) {
        this.name = name;
        this.mode = mode;
    }
}
