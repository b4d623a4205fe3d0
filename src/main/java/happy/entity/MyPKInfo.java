package happy.entity;

import java.util.List;

/**
 * The PK entrance answer: the top three, the PK state and the number of PKs running.
 */
public class MyPKInfo {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int statu;
        private String tpknum;
        private List<Top3hBean> top3h;

        public int getStatu() {
            return statu;
        }

        public String getTpknum() {
            return tpknum;
        }

        public List<Top3hBean> getTop3h() {
            return top3h;
        }

        public static class Top3hBean {
            private String headimg;

            public String getHeadimg() {
                return headimg;
            }
        }
    }
}
