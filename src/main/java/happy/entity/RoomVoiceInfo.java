/*
 * Parses one voice post or one comment from a JSON object into public fields, choosing the parser
 * by the style given to the constructor. The voice parser Base64-decodes the user name and
 * non-empty text as GB2312 and derives state from the read flag and type. The comment parser
 * copies its fields as given and marks the item read. Parsing errors are printed or swallowed, so
 * a caller can receive a partly filled object.
 */
package happy.entity;

import happy.util.Base64Codec;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomVoiceInfo {
	private static final String CHARSET_GB2312 = "GB2312";
	public String topicID = "0";
	public String voiceindex;
	public String parent; //被回帖的标识序号
	public String useruseridx;
	public String userusername;
	public String url;
	public String date;
	public String seconds;
	public Boolean isread =false; //是否读取
	public Boolean myRead =false; 
	public int cash =0;
	public String level;
	public String txt;
	public int state = 0;      // 0--未读 1--已读 2—立即播放
	public int type = 1;
	public int isDown = 0;        //下载标示
	public String faceurl = "";    //发帖头像
	public String imgWidth;
	public String imgHeight;
	public String AtUseridx = "";
	public String AtUserName = "";
	
	public String getTopicID() {
		return topicID;
	}

	public void setTopicID(String topicID) {
		this.topicID = topicID;
	}

	public String getVoiceindex() {
		return voiceindex;
	}

	public void setVoiceindex(String voiceindex) {
		this.voiceindex = voiceindex;
	}

	public String getUseruseridx() {
		return useruseridx;
	}

	public void setUseruseridx(String useruseridx) {
		this.useruseridx = useruseridx;
	}

	public String getUserusername() {
		return userusername;
	}

	public void setUserusername(String userusername) {
		this.userusername = userusername;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getSeconds() {
		return seconds;
	}

	public void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public int getCash() {
		return cash;
	}

	public void setCash(int cash) {
		this.cash = cash;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
	
	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}
	

	public Boolean getIsread() {
		return isread;
	}

	public void setIsread(Boolean isread) {
		this.isread = isread;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public RoomVoiceInfo(){
		
	}
	
	

	
    public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(String imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(String imgHeight) {
		this.imgHeight = imgHeight;
	}

	/**
	 * Fields are set in order with throwing getters, so a missing key stops parsing at that point.
	 * For example, if "cash" is absent, the earlier fields are set while cash, level, state, type
	 * and faceurl keep their defaults.
	 */
	public void setVoiceInfo(JSONObject data)
	{
		try{
			userusername = data.getString("username");
			byte[] by=Base64Codec.decode(userusername);
			userusername = new String(by,CHARSET_GB2312);
			
			voiceindex = data.getString("sidx");
			useruseridx = data.getString("useridx");
			
			url=data.getString("voiceurl");	
			txt = data.getString("txt");
			// Empty text is kept as is; only non-empty text is decoded.
			if(txt.length()>0){
				 byte[] txtb = Base64Codec.decode(txt);
				txt = new String(txtb,CHARSET_GB2312);
			}
			
			date = data.getString("date");
			seconds = data.getString("seconds");
			cash = data.getInt("cash");
			level =data.getString("level");
			
			// The string "1" means read and gives state 1; any other string gives state 0.
			if(data.getString("isread").equals("1"))
			{
				isread = true;			
				state = 1;     
			}
			else
			{
				isread = false;
				state = 0;     
			}
			if(!data.isNull("type")){
				type = data.getInt("type");
				// Type 1000 replaces the read-based state with 2, whatever "isread" held.
				if(type == 1000){
					state = 2;  
				}
			}
			
			if(!data.isNull("faceurl")){
				faceurl = data.getString("faceurl");
				faceurl = faceurl.trim().substring(0, 4).equals("http") ? faceurl : "http://" + faceurl;
			}

			
		}catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Comment form: the index comes from "index" rather than "sidx" and the name is not decoded.
	 * txt and cash are not read, and the item is always marked read with state 1 and type 1.
	 */
	private void setCommentInfo(JSONObject data)
	{
		try{
			userusername = data.getString("username");
			voiceindex = data.getString("index");
			useruseridx = data.getString("useridx");
			url=data.getString("voiceurl");
			date = data.getString("date");
			seconds = data.getString("seconds");
			level =data.getString("level");
			isread = true;
			state = 1;
			type = 1;
			if(!data.isNull("faceurl")){
				faceurl = data.getString("faceurl");
				faceurl = faceurl.trim().substring(0, 4).equals("http") ? faceurl : "http://" + faceurl;
				
			}
		}catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Style 1 selects the voice parser and any other value selects the comment parser. Every
	 * exception is dropped here, so the object is returned with whatever was set before the
	 * failure.
	 */
	public RoomVoiceInfo(JSONObject data,int style){
		try {
			if(style ==1)
			   setVoiceInfo(data);
			else
			   setCommentInfo(data);
		} catch (Exception e) {
			
			
		}
	}

	@Override
	public String toString() {
		return "RoomVoiceInfo [topicID=" + topicID + ", voiceindex=" + voiceindex + ", parent=" + parent + ", useruseridx=" + useruseridx + ", userusername=" + userusername + ", url=" + url + ", date=" + date + ", seconds=" + seconds + ", isread=" + isread + ", cash=" + cash + ", level=" + level + ", txt=" + txt + ", state=" + state + ", type=" + type + ", faceurl=" + faceurl + "]";
	}
	
	
}
