/*
 * Holds one message-center entry: sender, user, receive time and content. setContent keeps the raw
 * JSON text and also parses it into a list of MessageInfo.MessageContentBean segments. The JSON
 * may be an array or a single object.
 */
package happy.entity;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import happy.util.EmptyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 类注释：从消息列表获取的任务消息内容，或从不同类型消息中解析获取的内容
 */
public class MessageCenterContent {

    private int from_id;
    private String from_name;
    private String from_head;
    private int user_id;
    private String content;

    private List<MessageInfo.MessageContentBean> itemContent;
    private Date recvtime;
    /**
     * Defaults to true, so the time is shown unless a caller turns it off.
     */
    private boolean isTimeVisible = true;

    public int getFrom_id() {
        return from_id;
    }

    public void setFrom_id(int from_id) {
        this.from_id = from_id;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_head() {
        return from_head;
    }

    public void setFrom_head(String from_head) {
        this.from_head = from_head;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getContent() {
        return content;
    }

    /**
     * The same list is reused and cleared before each parse. Null or empty content skips parsing
     * completely, so the list from an earlier call stays as it was.
     */
    public void setContent(String content) {
        this.content = content;
        if (EmptyUtil.isNotEmpty(content)) {
            if (itemContent == null) {
                itemContent = new ArrayList<>();
            } else {
                itemContent.clear();
            }
            try {
                // Tries an array first; Gson reports a non-array as JsonParseException, which is
                // parsed again as a single object. Any other failure is swallowed, so the list may
                // end up empty after the clear.
                try {
                    Type itemContentType = new TypeToken<List<MessageInfo.MessageContentBean>>() {
                    }.getType();
                    itemContent.addAll(GsonUtil.buildGson().fromJson(content, itemContentType));
                } catch (JsonParseException e) {
                    // 不是数组时按单个对象解析
                    MessageInfo.MessageContentBean bean = GsonUtil.buildGson().fromJson(content, MessageInfo.MessageContentBean.class);
                    itemContent.add(bean);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null until setContent has been given non-empty content.
     */
    public List<MessageInfo.MessageContentBean> getListContent() {
        return itemContent;
    }

    public Date getRecvtime() {
        return recvtime;
    }

    public void setRecvtime(Date recvtime) {
        this.recvtime = recvtime;
    }

    public boolean isTimeVisible() {
        return isTimeVisible;
    }

    public void setTimeVisible(boolean timeVisible) {
        isTimeVisible = timeVisible;
    }
}
