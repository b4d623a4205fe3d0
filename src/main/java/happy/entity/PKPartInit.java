/*
 * Public-field holder of two ints and a list of PKConsume records.
 */
package happy.entity;

import java.util.List;

public class PKPartInit {
    public int pktm;
    public int pkstate;
    public List<PKConsume> data;
}
