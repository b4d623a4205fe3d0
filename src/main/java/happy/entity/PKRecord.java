/*
 * Holds the PK history answer: a code and a data block with the totals and the list of past PKs.
 * Every value is a string read through a getter.
 */
package happy.entity;

import java.util.List;

/**
 * The PK history answer: totals and the past PKs.
 */
public class PKRecord {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * tPkNum, wRate and tReward are strings and arrive as they are; no formatting is done here.
     */
    public static class DataBean {
        private String tPkNum;
        private String wRate;
        private String tReward;
        private List<HisListBean> hisList;

        public String getTPkNum() {
            return tPkNum;
        }

        public String getWRate() {
            return wRate;
        }

        public String getTReward() {
            return tReward;
        }

        public List<HisListBean> getHisList() {
            return hisList;
        }

        /**
         * One past PK: the own avatar, res, and the opponent's avatar and name.
         */
        public static class HisListBean {
            private String headimg;
            private String res;
            private String toheadimg;
            private String toname;

            public String getHeadimg() {
                return headimg;
            }

            public String getRes() {
                return res;
            }

            public String getToheadimg() {
                return toheadimg;
            }

            public String getToname() {
                return toname;
            }
        }
    }
}
