package happy.entity;

/**
 * The user's room and message settings, kept in AppStatus.attribute and saved by GlobalStateStore.
 */
public class Attribute {
    public boolean roomVideo = true;
    public boolean roomVoice = true;
    public boolean receiveMsg = true;
    public boolean msgSound = true;
    public boolean msgShake = true;
}
