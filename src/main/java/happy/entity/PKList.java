/*
 * Holds the PK friend-list answer: a code and a list of friend entries. Each entry gives a user
 * index, avatar, name and room id, all as strings, through getters only.
 */
package happy.entity;

import java.util.List;

/**
 * The PK friend list answer.
 */
public class PKList {
    private String code;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * fuidx and roomid are strings, so they must be parsed before any numeric use.
     */
    public static class DataBean {
        private String fuidx;
        private String headimg;
        private String name;
        private String roomid;

        public String getFuidx() {
            return fuidx;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }

        public String getRoomid() {
            return roomid;
        }
    }
}
