/*
 * Wraps one int time value, set at construction but publicly mutable.
 */
package happy.entity;

public class PKTime {
    public int time;

    public PKTime(int time) {
        this.time = time;
    }
}
