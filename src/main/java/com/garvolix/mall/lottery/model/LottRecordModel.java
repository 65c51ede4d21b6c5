/*
 * Parsed page of lottery records: a count summary plus one page of record rows. The child fragment
 * posts resCount only for the first page and puts the list into the adapter, either replacing the
 * rows or appending to them.
 */
package com.garvolix.mall.lottery.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

public class LottRecordModel extends BaseModel {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Read only when the first page arrives; later pages ignore it.
         */
        private ResCountBean resCount;
        private List<ListBean> list;

        public ResCountBean getResCount() {
            return resCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ResCountBean {
            /**
             * Number of records still in progress, posted on the LOTTERY_RECODE_NUM channel.
             */
            private int progressingNum;

            public int getProgressingNum() {
                return progressingNum;
            }
        }

        public static class ListBean {
            private String title;
            private String prize;
            /**
             * Formatted by TimeUtils.getTime with the pattern "yyyy-MM-dd HH:mm" for display.
             */
            private long drawTime;
            // 1 open, 2 drawn
            private int status;
            /**
             * Only 1 counts as a win; isWin reports false for every other value.
             */
            private int isWin;

            public String getTitle() {
                return title;
            }

            public String getPrize() {
                return prize;
            }

            public long getDrawTime() {
                return drawTime;
            }

            /**
             * The adapter treats every value other than 1 as drawn.
             */
            public int getStatus() {
                return status;
            }

            public boolean isWin() {
                return isWin == 1;
            }
        }
    }
}
