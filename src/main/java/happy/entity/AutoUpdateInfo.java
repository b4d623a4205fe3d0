/*
 * Holder for app update data. toString lists apk_url, update_log and FORCIBLY but not version.
 */
package happy.entity;

public class AutoUpdateInfo {

	public String apk_url;
	public String update_log;
    public int version;
	public boolean FORCIBLY;

    @Override
    public String toString() {
        return "AutoUpdateInfo{" +
                "apk_url='" + apk_url + '\'' +
                ", update_log='" + update_log + '\'' +
                ", FORCIBLY=" + FORCIBLY +
                '}';
    }
}
