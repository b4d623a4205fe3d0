/*
 * Wraps a response code, a message and a WebKey payload, all exposed through plain getters and
 * setters. WebKey holds a list of AesKey entries and a JToken string. Each AesKey carries an id,
 * an info string, and start and end time strings.
 */
package happy.entity;

import java.util.List;

public class WebKeyResult {
    private Integer code;
    private WebKey data;
    private String msg;
    public Integer getCode() {
        return code;
    }
    public WebKey getData() {
        return data;
    }
    public String getMsg() {
        return msg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }
    public void setData(WebKey data) {
        this.data = data;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    public static class WebKey {
        private List<AesKey> AesKeys;
        private String JToken;

        public List<AesKey> getAesKeys() {
            return AesKeys;
        }
        /**
         * Maps a null token to an empty string so callers can use it without a null check.
         * getAesKeys has no such default and may return null.
         */
        public String getJToken() {
            return JToken==null?"":JToken;
        }
        public void setAesKeys(List<AesKey> aesKeys) {
            AesKeys = aesKeys;
        }
        public void setJToken(String JToken) {
            this.JToken = JToken;
        }
    }
    /**
     * Unlike WebKey, AesKey is a non-static inner class, so creating one in code needs an
     * enclosing WebKeyResult instance.
     */
    public class AesKey {
        int id;
        String info;
        String stime;
        String endtime;

        public int getId() {
            return id;
        }
        public String getInfo() {
            return info;
        }
        public String getStime() {
            return stime;
        }
        public String getEndtime() {
            return endtime;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setInfo(String info) {
            this.info = info;
        }
        public void setStime(String stime) {
            this.stime = stime;
        }
        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        @Override
        public String toString() {
            return "AesKey{" +
                    "id=" + id +
                    ", info='" + info + '\'' +
                    ", stime='" + stime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    '}';
        }
    }
}
