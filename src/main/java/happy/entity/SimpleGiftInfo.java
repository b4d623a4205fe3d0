package happy.entity;

/**
 * A gift line of a lottery result: gift index, name, count and unit.
 */
public class SimpleGiftInfo {
    public int idx;
    public String name;
    public int numer;
    public String unit;

    @Override
    public String toString() {
        return numer + unit + name;
    }
}
