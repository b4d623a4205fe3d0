/*
 * Carries the parameters of one payment request as public Serializable fields, each starting at 0
 * or "". Some fields have getters and setters, while piid, cash, mode and desc are reached only as
 * fields.
 */
package happy.entity;

import java.io.Serializable;

/**
 * 用户支付信息
 */
public class UserPayInfor implements Serializable {

    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 3292905204813749369L;

    public int amount = 0;//充值金额
    public int piid = 0;
    public int cash = 0;//预估水晶
    public int type = 0;//支付渠道
    public int mode = 0;//支付模式
    public int paytype = 0;//支付类型
    public int vvtext = 0;
    public String subject = "";
    public String urlparam = "";
    public String desc = "";

    public int getAmount() {
        return amount;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getSubject() {
        return subject;
    }

    public int getType() {
        return type;
    }

    public String getUrlparam() {
        return urlparam;
    }

    public int getVvtext() {
        return vvtext;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrlparam(String urlparam) {
        this.urlparam = urlparam;
    }

    public void setVvtext(int vvtext) {
        this.vvtext = vvtext;
    }

    @Override
    public String toString() {
        // piid, mode and desc are not included in the output.
        return "UserPayInfor [amount=" + amount + ", cash=" + cash + ", type=" + type
                + ", paytype=" + paytype + ", vvtext=" + vvtext + ", subject="
                + subject + ",  urlparam=" + urlparam + "]";
    }

}
