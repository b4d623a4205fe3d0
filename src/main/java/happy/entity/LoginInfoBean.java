/*
 * Serializable holder for the login values: user, password, time, channel, device identifiers,
 * login type and server type. The getters and setters are plain field accessors with no validation
 * or defaults.
 */
package happy.entity;

import java.io.Serializable;

public class LoginInfoBean implements Serializable {

    /**
     * Fixed so that stored or transferred instances still deserialize; changing it makes earlier
     * serialized forms unreadable.
     */
    private static final long serialVersionUID = 6689809918707366094L;
    String User;
    String Password;
    long Time;
    String Channel;
    String IMEI;
    String HDSerial;
    int LoginType;
    String ServerType;
    
	public String getChannel() {
		return Channel;
	}

	public String getHDSerial() {
		return HDSerial;
	}

	public String getIMEI() {
		return IMEI;
	}

	public int getLoginType() {
		return LoginType;
	}

	public String getPassword() {
		return Password;
	}

	public String getServerType() {
		return ServerType;
	}

	public long getTime() {
		return Time;
	}

	public String getUser() {
		return User;
	}
	
	public void setChannel(String channel) {
		Channel = channel;
	}

	public void setHDSerial(String hDSerial) {
		HDSerial = hDSerial;
	}

	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}

	public void setLoginType(int loginType) {
		LoginType = loginType;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setServerType(String serverType) {
		ServerType = serverType;
	}

	public void setTime(long time) {
		Time = time;
	}

	public void setUser(String user) {
		User = user;
	}


}
