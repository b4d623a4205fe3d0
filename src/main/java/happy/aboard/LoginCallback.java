/*
 * Receives login outcomes, where type identifies which provider reported them.
 */
package happy.aboard;

public interface LoginCallback {

    void onCancel(int type);

    void onSuccess(int type, String id, String openId, String nickname, String photoUrl);

    void onFail(int type, String errorMsg);

}
