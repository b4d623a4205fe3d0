/*
 * Carries the id of one sending user as an int, with nothing else.
 */
package happy.entity;

public class SaveMicInfo {
    public int mSendUserId;

    public SaveMicInfo(int mSendUserId) {
        this.mSendUserId = mSendUserId;
    }
}
