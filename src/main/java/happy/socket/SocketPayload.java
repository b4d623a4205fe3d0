/*
 * Holds one socket message as an integer type and its text content.
 */
package happy.socket;

public class SocketPayload {
    public int   type;
    public String content;
}
