/*
 * Parses one message-center message from compact JSON keys ("name", "id", "p", "ti", "c"). The
 * content is kept both as a JSONArray and as raw text. The nested MessageContentBean is one
 * rich-text segment, built by Gson from short or long keys or from a JSONObject whose value is
 * Base64.
 */
package happy.entity;

import android.util.Base64;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import happy.util.EmptyUtil;
import happy.util.IntToBooleanDeserializer;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageInfo {
    public String nickname;         //发送者昵称
    public int idx;                 //发送者userid
    public String photo;            //发送者头像
    public String identification;   //发送者提示图
    /**
     * Stored in milliseconds; the constructor multiplies the "ti" seconds by 1000.
     */
    public long timestamp;          //发送者消息时间戳
    public JSONArray contentBeans;
    public String contentJson;          //富文本json内容

    public int msgid;
    public MessageInfo() {
        super();
    }

    public MessageInfo(JSONObject jsonObject) {
        nickname = jsonObject.optString("name");
        idx = jsonObject.optInt("id");
        msgid = jsonObject.optInt("msgid");
        photo = jsonObject.optString("p");
        identification = jsonObject.optString("p2");
        // Converts seconds to milliseconds; for example, 1500 becomes 1500000.
        timestamp = jsonObject.optLong("ti") * 1000;
        // "c" is read twice: as a JSONArray, which is null when it is not an array, and as a
        // string for later parsing by Gson.
        contentBeans = jsonObject.optJSONArray("c");
        contentJson = jsonObject.optString("c");
    }

    public JSONArray getContentBeans() {
        return contentBeans;
    }

    public String getContentJson() {
        return contentJson;
    }

    public String getIdentification() {
        return identification;
    }

    public int getIdx() {
        return idx;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoto() {
        return photo;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "MessageInfo{" +
                "nickname='" + nickname + '\'' +
                ", idx=" + idx +
                ", photo='" + photo + '\'' +
                ", identification='" + identification + '\'' +
                ", timestamp=" + timestamp +
                ", contentJson='" + contentJson + '\'' +
                '}';
    }

    /**
     * One rich-text segment with type, text, color, size, link and a line-break flag. Gson and the
     * JSONObject constructor fill it from different keys.
     */
    public static class MessageContentBean {
        /**
         * Each field takes a short key or its long alternate, so both payload styles map onto the
         * same segment.
         */
        @SerializedName(value = "t", alternate = {"type"})
        int type;
        String content;
        @SerializedName(value = "c", alternate = {"color"})
        String color;
        @SerializedName(value = "w", alternate = {"width"})
        int width;
        @SerializedName(value = "h", alternate = {"height"})
        int height;
        @SerializedName(value = "a", alternate = {"linkUrl"})
        String linkUrl;
        /**
         * The line-break flag arrives as an integer and is turned into a boolean by the
         * deserializer.
         */
        @JsonAdapter(IntToBooleanDeserializer.class)
        @SerializedName(value = "nl", alternate = {"isNewLine"})
        boolean isNewLine;          //1是换行
        /**
         * "value" fills newContent, which is separate from content; only the JSONObject
         * constructor fills content, from the Base64 key "v".
         */
        @SerializedName(value = "value")
        String newContent;

        public MessageContentBean(int type, String content) {
            this.type = type;
            this.content = content;
        }

        /**
         * A null object leaves every field at its default. Otherwise "v" is Base64-decoded with
         * NO_WRAP into content.
         */
        public MessageContentBean(JSONObject jsonObject) {
            if (jsonObject == null) return;
            type = jsonObject.optInt("t");
            content = new String(Base64.decode(jsonObject.optString("v").getBytes(), Base64.NO_WRAP));
            color = jsonObject.optString("c");
            width = jsonObject.optInt("w");
            height = jsonObject.optInt("h");
            linkUrl = jsonObject.optString("a");
            // Any positive "nl" means a line break; a missing key counts as 0 and gives false.
            int line = jsonObject.optInt("nl", 0);
            isNewLine = line > 0;
        }

        public String getColor() {
            return color;
        }

        public String getContent() {
            return content;
        }

        public int getHeight() {
            return height;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        /**
         * Returns newContent when it is non-empty and otherwise falls back to content, so either
         * parsing path yields text.
         */
        public String getNewContent() {
            if (EmptyUtil.isNotEmpty(newContent)) {
                return newContent;
            }
            return content;
        }

        public int getType() {
            return type;
        }

        public int getWidth() {
            return width;
        }

        public boolean isNewLine() {
            return isNewLine;
        }

        @Override
        public String toString() {
            return "MessageContentBean{" +
                    "type=" + type +
                    ", content='" + content + '\'' +
                    ", color=" + color +
                    ", width=" + width +
                    ", height=" + height +
                    ", linkUrl='" + linkUrl + '\'' +
                    ", isNewLine=" + isNewLine +
                    '}';
        }
    }
}
