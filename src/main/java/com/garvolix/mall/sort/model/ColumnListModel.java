/*
 * Models the category list response as three nested levels, each level with a name; the lowest
 * level also carries a picture and click data.
 */
package com.garvolix.mall.sort.model;

import com.garvolix.mall.main.model.BaseModel;

import java.util.List;

/** 一级分类（左侧）-> 分组（右侧标题）-> 项目（右侧内容） */
public class ColumnListModel extends BaseModel {

    private List<DataBean> data;

    @Override
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * An int rather than a boolean: SortFragment treats any non-zero value as selected, picks
         * the last such entry and writes 1 to it.
         */
        private int isSelect;
        /**
         * One entry per right-side group; SortFragment builds a title section and a content
         * section from each.
         */
        private List<SonBeanX> son;

        public String getName() {
            return name;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public List<SonBeanX> getSon() {
            return son;
        }

        public static class SonBeanX {
            private String name;
            private List<SonBean> son;

            public String getName() {
                return name;
            }

            public List<SonBean> getSon() {
                return son;
            }

            public static class SonBean {
                private String name;
                private String pic;
                /**
                 * These values reach the right-side content adapter inside the list it is given;
                 * nothing in this model reads them.
                 */
                private int clickType;
                private String clickValue;

                public String getName() {
                    return name;
                }

                public String getPic() {
                    return pic;
                }

                public int getClickType() {
                    return clickType;
                }

                public String getClickValue() {
                    return clickValue;
                }
            }
        }
    }
}
