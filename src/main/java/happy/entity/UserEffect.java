/*
 * Describes one item effect, built either from a JSON item or from a type and id. The JSON
 * constructor reads the level range from "SNum" and "ENum". It also prefixes the SVGA path with
 * the item picture root URL taken from BaseConfigManager using AppStatus.instance.
 */
package happy.entity;

import happy.application.AppStatus;
import happy.util.Utility;
import happy.util.BaseConfigManager;

import java.io.Serializable;

import org.json.JSONObject;

public class UserEffect implements Serializable{
	private static final long serialVersionUID = 2360181110666884284L;
	public int itemIdX;
	public int itemType;
	public int index;
	public String itemName;  //宝贝名称

	public int startLevel; //开始等级
	public int endLevel; //结束等级

	public String cacheFileName; //缓存在本地的文件名

	public UserEffect(JSONObject item){
		index = Utility.getJsonInt(item, "index");
		itemType = Utility.getJsonInt(item, "ItemType");
		itemIdX = Utility.getJsonInt(item, "ItemIdX");
		itemName = item.optString("itemname");
		startLevel = Utility.getJsonInt(item, "SNum");
		endLevel = Utility.getJsonInt(item, "ENum");

		String tmpUrl = item.optString("SvgaUrl");
		// The prefix is added even when "SvgaUrl" is absent, because optString then returns "" and
		// SvgaUrl ends up as just the root URL.
		SvgaUrl = BaseConfigManager.getItemPicRootUrl(AppStatus.instance) + tmpUrl;
		SvgaAudio = item.optString("SvgaAudio");
	}

	public String SvgaUrl;
	public String SvgaAudio;
	/**
	 * No constructor sets isMp4, so it stays false until it is assigned directly.
	 */
	public boolean isMp4; //是gif还是mp4

	public UserEffect(){
	}

	public UserEffect(int type, int id) {
		itemType = type;
		itemIdX = id;
	}

	/**
	 * The output leaves out SvgaUrl, SvgaAudio, isMp4 and cacheFileName.
	 */
	public String toString(){
		return "UserEffect{"+"index="+index+", itemType="+itemType+", itemIdX="+itemIdX+", itemName='"
		      +itemName+'\''+", startLevel="+startLevel+", endLevel="+endLevel+'}';
	}
}
