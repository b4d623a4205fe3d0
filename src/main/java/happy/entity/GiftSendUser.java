/*
 * Holds a gift sender's id and name, both set by the constructor.
 */
package happy.entity;

public class GiftSendUser {
    public String name;
    public int userId;

    public GiftSendUser(int userId, String name) {
        this.userId = userId;
        this.name = name;
    }
}
