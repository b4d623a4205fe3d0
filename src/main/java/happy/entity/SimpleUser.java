/*
 * Small serializable user record with id, nickname and photo; sex stays 0 when the three-argument
 * constructor is used.
 */
package happy.entity;

import java.io.Serializable;

public class SimpleUser implements Serializable {
    public int uid;
    public String nickname;
    public String photo;
    public int sex;

    public SimpleUser(int uid, String nickname, String photo) {
        this.uid = uid;
        this.nickname = nickname;
        this.photo = photo;
    }

    public SimpleUser(int uid, String nickname, String photo, int sex) {
        this.uid = uid;
        this.nickname = nickname;
        this.photo = photo;
        this.sex = sex;
    }
}
