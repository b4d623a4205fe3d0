/*
 * Describes a room, either an ordinary live room or a bicker one, built from positional
 * constructors or from server JSON. The JSON constructor picks setRoom or setBicker by room type.
 * Both read the room id, title, icon and member count, choose ip from the wtip or dxip key
 * according to AppStatus.ipType, and wrap JSONException in NetAPIException. setBicker reads room
 * data from a nested "Room" object and the bicker details from the outer object, and marks the
 * result with cid -1. getIcon_URL converts iconUrl into a URL.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.exception.NetAPIException;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class Room implements Serializable {

    private static final long serialVersionUID = -4730078916661577491L;
    /**
     * Set only through setVisitTime; no constructor or JSON path writes it.
     */
    public long visitTime;//直播更新时间
    public Integer rid = 0;//房间号
    public int bicker_id = 0;//对话id
    public Integer state = 0;// 0没人 1一女 2一男 3一男一女

    /**
     * mainuidx and the media fields start as empty strings. The JSON paths leave them that way
     * when the keys are null or absent, and setRoom never touches them.
     */
    public String mainuidx = "";
    public String video_url = "";// HLS格式推流地址
    public String voice_url = "";// *视频播放源地址m3u8格式
    public int play_num = 0;// *视频在线播放数
    public String create_time = ""; // *视频利用此字段作为开播时间存储
    public String title;//房间名称
    public String bicker_title;//对话名称
    public String bicker_url;//对话icon
    public String iconUrl;//房间icon
    /**
     * Unlike rid and state, pos has no initializer and stays null unless a constructor, setBicker
     * or setPos sets it.
     */
    public Integer pos;//房间位置
    public String ip;//房间IP
    public String port;//房间端口
    public long memberCount;//房间人数
    /**
     * setBicker stores -1 here, while setRoom takes the value from "classid".
     */
    public long cid;

    public Room(Integer rid, String title, String ip, String port) {

        this.rid = rid;
        this.title = title;

        this.ip = ip;
        this.port = port;
    }

    /**
     * Copies every argument; cid, memberCount, pos and visitTime stay at their defaults.
     */
    public Room(int bicker_id, int rid, String mainuidx, String title,
                String bicker_title, String bicker_url, String iconUrl,
                int state, String ip, String port,
                String video_url, String voice_url, int play_num, String create_time) {

        this.bicker_id = bicker_id;
        this.rid = rid;
        this.mainuidx = mainuidx;
        this.title = title;
        this.bicker_title = bicker_title;
        this.bicker_url = bicker_url;
        this.iconUrl = iconUrl;
        this.state = state;
        this.ip = ip;
        this.port = port;
        this.video_url = video_url;
        this.voice_url = voice_url;
        this.play_num = play_num;
        this.create_time = create_time;

    }

    public Room(int rid, String title, String bicker_title,
                String bicker_url, String iconUrl, int pos, String ip, String port,
                String bicker_title2) {

        this.rid = rid;
        this.bicker_title = bicker_title;
        this.title = title;
        this.bicker_url = bicker_url;
        this.iconUrl = iconUrl;
        this.pos = pos;
        this.ip = ip;
        this.port = port;
    }

    public Room(Integer rid, String title, String iconUrl, long memberCount,
                long cid, String ip, String port) {
        this.rid = rid;
        this.title = title;
        this.iconUrl = iconUrl;
        this.memberCount = memberCount;
        this.cid = cid;
        this.ip = ip;
        this.port = port;
    }

    public Room(Integer rid, String title, long memberCount, String iconUrl,
                Integer state, String bicker_title,
                String ip, String port) {
        this.rid = rid;
        this.title = title;
        this.memberCount = memberCount;
        this.iconUrl = iconUrl;
        this.state = state;
        this.bicker_title = bicker_title;
        this.ip = ip;
        this.port = port;
    }

    /**
     * Any type other than 1 or 2 leaves every field at its initializer.
     */
    public Room(JSONObject json, int roomType) throws NetAPIException {

        // roomType 1普通直播间，2约战
        if (roomType == 1) {
            setRoom(json);
        } else if (roomType == 2) {
            setBicker(json);
        }
    }

    public Room() {
    }

    private void setBicker(JSONObject json) throws NetAPIException {
        JSONObject jsonObject;
        try {
            // Any failure fetching the nested object, such as a missing key, returns quietly and
            // leaves the fields at their defaults instead of throwing.
            jsonObject = json.getJSONObject("Room"); //防止没房间的时候约战崩溃
        } catch (Exception e) {
            return;
        }
        if (jsonObject == null) {
            return;
        }
        try {
            // The room id, title, icon and member count are required on the nested object; if any
            // is missing, JSONException is raised.
            rid = jsonObject.getInt("roomid");
            title = jsonObject.getString("title");
            iconUrl = jsonObject.getString("icon");
            memberCount = jsonObject.getLong("number");

            cid = -1;
            // When "gttitle" is present, both the title and bicker_id come from the outer object;
            // otherwise "message" supplies the title and bicker_id stays 0.
            if (!json.isNull("gttitle")) {
                this.bicker_title = json.getString("gttitle");
                bicker_id = json.getInt("id");
            } else if (!json.isNull("message")) {
                this.bicker_title = json.getString("message");
            }
            // The outer "icon" feeds bicker_url, which is separate from the nested "icon" already
            // stored in iconUrl; "imgurl" is the fallback.
            if (!json.isNull("icon")) {
                this.bicker_url = json.getString("icon");

            } else if (!json.isNull("imgurl")) {
                this.bicker_url = json.getString("imgurl");
            }
            if (!json.isNull("state")) {
                state = json.getInt("state");
            }
            // A Pos value that is not an int is swallowed and stored as 0 rather than failing the
            // whole parse.
            if (!json.isNull("Pos")) {
                try {
                    pos = json.getInt("Pos");
                } catch (Exception e) {
                    pos = 0;
                }
            }

            if (!json.isNull("mainuidx")) {
                mainuidx = json.getString("mainuidx");

            }
            // With ipType 1, the wtip key wins and dxip is the fallback; any other ipType reads
            // only dxip. If neither key has a value, ip keeps what it held before, which is null
            // on a fresh object.
            if (AppStatus.ipType == 1) {
                if (!jsonObject.isNull("wtip")) {
                    ip = jsonObject.getString("wtip");

                } else if (!jsonObject.isNull("dxip")) {
                    ip = jsonObject.getString("dxip");
                }
            } else if (!jsonObject.isNull("dxip")) {
                ip = jsonObject.getString("dxip");
            }

            // port is optional and stays null when the key is absent or null.
            if (!jsonObject.isNull("port")) {
                port = jsonObject.getString("port");
            }

            if (!json.isNull("video_url")) {
                video_url = json.getString("video_url");

            }
            if (!json.isNull("voice_url")) {
                voice_url = json.getString("voice_url");
            }
            if (!json.isNull("play_num")) {
                play_num = json.getInt("play_num");
            }

            // The outer "begintime" is stored in create_time.
            if (!json.isNull("begintime")) {
                create_time = json.getString("begintime");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The outer JSON, including the nested Room object, is appended to the message.
            throw new NetAPIException(e.getMessage() + ":" + json.toString(), e);
        }
    }

    /**
     * Reads an ordinary live room from a flat object. roomid, title, icon, number and classid are
     * required, while ip and port follow the same optional rules as in setBicker.
     */
    private void setRoom(JSONObject json) throws NetAPIException {
        try {
            rid = json.getInt("roomid");
            title = json.getString("title");
            iconUrl = json.getString("icon");
            if (AppStatus.ipType == 1) {
                if (!json.isNull("wtip")) {
                    ip = json.getString("wtip");

                } else if (!json.isNull("dxip")) {
                    ip = json.getString("dxip");
                }
            } else if (!json.isNull("dxip")) {
                ip = json.getString("dxip");
            }

            if (!json.isNull("port")) {
                port = json.getString("port");
            }
            memberCount = json.getLong("number");
            cid = json.getLong("classid");
        } catch (JSONException e) {
            e.printStackTrace();
            throw new NetAPIException(e.getMessage() + ":" + json.toString(), e);
        }
    }


    public String getBicker_title() {
        return bicker_title;
    }

    public String getBicker_url() {
        return bicker_url;
    }

    public long getCid() {
        return cid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Returns null rather than throwing when iconUrl is not a well-formed URL, so callers must
     * check the result.
     */
    public URL getIcon_URL() {
        URL iconURL = null;
        try {
            iconURL = new URL(iconUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        return iconURL;
    }

    public String getIp() {
        return ip;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public String getPort() {
        return port;
    }

    public Integer getPos() {
        return pos;
    }

    /**
     * Unboxes rid and widens it to long, so a rid set to null through setRid throws
     * NullPointerException here.
     */
    public long getRid() {
        return rid;
    }

    public Integer getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public long getVisitTime() {
        return visitTime;
    }

    public void setBicker_title(String bicker_title) {
        this.bicker_title = bicker_title;
    }

    public void setBicker_url(String bicker_url) {
        this.bicker_url = bicker_url;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setPos(Integer pos) {
        this.pos = pos;
    }

    public void setRid(Integer rid) {
        this.rid = rid;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    /**
     * Omits mainuidx, the media URLs, play_num and create_time.
     */
    @Override
    public String toString() {
        return "Room [rid=" + rid + ", bicker_id=" + bicker_id + ", title="
                + title + ", bicker_title=" + bicker_title + ", iconUrl="
                + iconUrl + ", bicker_url=" + bicker_url + ", pos=" + pos
                + ", state=" + state + ", ip=" + ip + ", port=" + port
                + ", memberCount=" + memberCount + ", cid=" + cid
                + ", visitTime=" + visitTime + "]";
    }

}
