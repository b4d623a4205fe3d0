/*
 * Holds the PK ranking answer: a code and a data block with the full ranking and the own rank. The
 * fields are read through getters only.
 */
package happy.entity;

import java.util.List;

/**
 * The PK ranking answer: all ranks and the own rank.
 */
public class PKRankList {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * allrank lists every ranked entry with avatar, name and user id; myrank holds only the own
     * figures.
     */
    public static class DataBean {
        private List<AllrankBean> allrank;
        private MyrankBean myrank;

        public List<AllrankBean> getAllrank() {
            return allrank;
        }

        public MyrankBean getMyrank() {
            return myrank;
        }

        /**
         * rankNum and wnum are strings, so sorting or comparing them needs parsing first;
         * comparing the strings directly would put "10" before "9".
         */
        public static class AllrankBean {
            private String headimg;
            private String name;
            private String rankNum;
            private String userid;
            private String wnum;

            public String getHeadimg() {
                return headimg;
            }

            public String getName() {
                return name;
            }

            public String getRankNum() {
                return rankNum;
            }

            public String getUserid() {
                return userid;
            }

            public String getWnum() {
                return wnum;
            }
        }

        /**
         * The own entry carries only rankNum and wnum, without a name or avatar.
         */
        public static class MyrankBean {
            private String rankNum;
            private String wnum;

            public String getRankNum() {
                return rankNum;
            }

            public String getWnum() {
                return wnum;
            }
        }
    }
}
