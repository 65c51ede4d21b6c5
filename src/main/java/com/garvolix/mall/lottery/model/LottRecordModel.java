package com.garvolix.mall.lottery.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

/**
 * 抽奖记录：某一状态（1 进行中，2 已结束，3 中奖记录）的一页记录和三个状态的数量
 */
public class LottRecordModel extends BaseModel {

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResCountBean resCount;
        private List<ListBean> list;

        public ResCountBean getResCount() {
            return resCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ResCountBean {
            // 进行中、已结束、中奖的数量；页面只显示进行中的
            private int progressingNum;
            private int endNum;
            private int winNum;

            public int getProgressingNum() {
                return progressingNum;
            }
        }

        public static class ListBean {
            private String title;
            private String prize;
            private long drawTime;
            // 1 进行中，2 已开奖
            private int status;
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

            public int getStatus() {
                return status;
            }

            public boolean isWin() {
                return isWin == 1;
            }
        }
    }
}
