package happy.entity;

import java.io.Serializable;

/**
 * 红包信息接口数据
 */
public class RedInfo implements Serializable {
    /**
     * Plain holder with public fields. Nothing validates them, so any field may be null or 0.
     */
    public int anchorId;    //主播id
    public String anchorNick;   //主播昵称
    public long nIndex;         //唯一id
    public int nCash;           //红包金额
    public int nSendUserIdx;         //发红包的人id
    public int sSendnHide;            //隐藏或者公开
    public String sSendUserName ;    //发红包人名字
    public String sSendHeadurl;      //发红包人头像
    public String Tip;              //红包描述
}
