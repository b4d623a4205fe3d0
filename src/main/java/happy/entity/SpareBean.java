/*
 * Carries four long values, data1 to data4, each with a plain getter and setter. Nothing here says
 * what each slot means, and each starts at 0 until it is set.
 */
package happy.entity;

/**
 * Four values of an anchor-panel notice.
 */
public class SpareBean {
    private long data1;
    private long data2;
    private long data3;
    private long data4;

    public long getData1() {
        return data1;
    }

    public void setData1(long data1) {
        this.data1 = data1;
    }

    public long getData2() {
        return data2;
    }

    public void setData2(long data2) {
        this.data2 = data2;
    }

    public long getData3() {
        return data3;
    }

    public void setData3(long data3) {
        this.data3 = data3;
    }

    public long getData4() {
        return data4;
    }

    public void setData4(long data4) {
        this.data4 = data4;
    }
}
