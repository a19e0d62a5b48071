/*
 * Gson-mapped header data for publishing a listing. It nests trade type, then major category, then
 * type, then the tag list of each type. houseNum and canPublicHouse decide whether an ordinary
 * user may publish another listing.
 */
package com.evtavel.net.buz.entity.house;

import java.util.List;

/**
 * 发布房源的表头数据（house/publishHeader）：按交易类型 → 大类（houseType1）→ 类型（houseType2）分组，
 * 每个类型带可选的特色标签。houseNum 为普通用户还能发布的房源数。
 */
public class HouseLists {
    /**
     * Defaults to 0 when the key is missing, which makes canPublicHouse() return false.
     */
    private int houseNum;
    private List<DataBeanXX> data;

    public int getHouseNum() {
        return houseNum;
    }

    public void setHouseNum(int houseNum) {
        this.houseNum = houseNum;
    }

    public List<DataBeanXX> getData() {
        return data;
    }

    public void setData(List<DataBeanXX> data) {
        this.data = data;
    }

    /**
     * 普通用户还能否发布房源
     */
    public boolean canPublicHouse() {
        // Strictly greater than zero: houseNum 3 gives true, while 0 or any negative value gives
        // false.
        return houseNum > 0;
    }

    /** 一种交易类型（trade：1 出售，2 出租，3 求租，4 求购） */
    public static class DataBeanXX {
        /**
         * Primitive, so a missing trade reads as 0, a value outside the 1 to 4 listed above.
         */
        private int trade;
        private List<DataBeanX> data;

        public int getTrade() {
            return trade;
        }

        public void setTrade(int trade) {
            this.trade = trade;
        }

        public List<DataBeanX> getData() {
            return data;
        }

        public void setData(List<DataBeanX> data) {
            this.data = data;
        }

        /** 大类，如住宅、商铺 */
        public static class DataBeanX {
            private String name;
            /**
             * A string here, while MapSearchEntity keeps a field of the same name as an int.
             */
            private String houseType1;
            private List<DataBean> data;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHouseType1() {
                return houseType1;
            }

            public void setHouseType1(String houseType1) {
                this.houseType1 = houseType1;
            }

            public List<DataBean> getData() {
                return data;
            }

            public void setData(List<DataBean> data) {
                this.data = data;
            }

            /**
             * One selectable type inside a major category.
             */
            public static class DataBean {
                private String name;
                /**
                 * type and houseType2 are two separate strings from the JSON, and nothing here
                 * links them.
                 */
                private String type;
                private String houseType2;
                /**
                 * The tag options for this type. The same TagsBean instances also carry the UI
                 * selection state.
                 */
                private List<TagsBean> tags;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getHouseType2() {
                    return houseType2;
                }

                public void setHouseType2(String houseType2) {
                    this.houseType2 = houseType2;
                }

                public List<TagsBean> getTags() {
                    return tags;
                }

                public void setTags(List<TagsBean> tags) {
                    this.tags = tags;
                }
            }
        }
    }
}
