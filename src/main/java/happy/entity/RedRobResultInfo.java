package happy.entity;

import com.google.gson.annotations.JsonAdapter;

import happy.util.Base64Deserializer;

import java.io.Serializable;

/**
 * 我要抢红包打开红包返回的结果
 *
 */
public class RedRobResultInfo implements Serializable {
    /**
     * Check nRet before using the other fields. Only 0 means the packet was opened.
     */
    public String error;     //错误消息
    public int nRet;         //错误码    0：正常打开红包 1：有此人发的包，自己未关注不能抢 2：已超过抢时间 3：抢的是自己发的包 4：自己无消费等级 5：用户id与session不匹配
    public int nIndex;       //红宝索引
    public long nCash;//金额 /10 钻石
    public int nRedbagType;  //请求类型;备用
    /**
     * Only FromName passes through Base64Deserializer. error and FromHead are read as they arrive.
     */
    @JsonAdapter(Base64Deserializer.class)
    public String FromName;     //抢到红包人名字
    public String FromHead;     //抢到红包人头像
    public int nFromidx;       //抢到红包人id
    public int nFromLevel;     //抢到红包人等级
}
