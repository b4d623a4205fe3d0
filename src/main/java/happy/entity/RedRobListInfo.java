/*
 * One row of the grabbed red-packet list; szFromName passes through Base64Deserializer when Gson
 * reads it.
 */
package happy.entity;

import com.google.gson.annotations.JsonAdapter;

import happy.util.Base64Deserializer;

/**
 * 我抢到的红包列表信息
 */
public class RedRobListInfo {
    public boolean isBest;
    @JsonAdapter(Base64Deserializer.class)
    public String szFromName; //抢到红包用户名
    public long nCash;      //金额
    public int nFromIdx;
    public String szFromHead;   //抢到红包人头像
    public int nIndex;
}
