/*
 * Models one response as an int code plus a DataBean that bundles many option lists. Most of those
 * lists hold HouseDataBean items, each a type and name pair with a checked flag and optional
 * NewPrice ranges. Areas, subway lines and nearby places use their own nested types: AreaBean
 * holds BusinessAreaBean children and SubwayBean holds SubwayStationBean children, so both form
 * two-level trees. Every class here implements Serializable, so a whole DataBean can go through
 * Java serialization once its lists hold serializable implementations. No method does more than
 * read a field, write a field or build a string.
 */
package com.evtavel.net.buz.entity.house;

import java.io.Serializable;
import java.util.List;

/**
 * The envelope has no constructor of its own: code starts at 0 and data at null until they are
 * set, so callers of getData must handle null before reaching any option list.
 */
public class HouseHeaderEntity implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Mixes two access styles: private lists reached through getter and setter pairs, and public
     * fields that have no accessors and are read or assigned directly. Every field starts null,
     * except timestamp, which starts at 0.
     */
    public static class DataBean implements Serializable {
        /**
         * Shares its name with HouseDataBean.price, but here it holds option items, not NewPrice
         * ranges; getPrice returns this list.
         */
        private List<HouseDataBean> price; //首页总价
        private List<HouseDataBean> totalPrice;//区域筛选-价格（总价）
        /**
         * First of the public fields: rent_mode, communityStatus, communitySellState, order,
         * orderBy, face_to, location, fitment, tag, sell_state, house_type_old, house_type_new and
         * type1 have no getters or setters in this class.
         */
        public List<HouseDataBean> rent_mode; //租房方式
        public List<HouseDataBean> communityStatus;//物业类型
        public List<HouseDataBean> communitySellState;//销售状态
        /**
         * order and orderBy are separate fields of the same type; filling one leaves the other
         * null.
         */
        public List<HouseDataBean> order;//排序
        public List<HouseDataBean> orderBy;//排序
        public List<HouseDataBean> face_to;//朝向
        /**
         * The only single-object field among the options: one Location, not a list, with string
         * coordinates.
         */
        public Location location;
        public List<HouseDataBean> fitment; //装修
        public List<HouseDataBean> tag; //新房标签
        public List<HouseDataBean> sell_state; //二手房 新房 全部
        private List<HouseDataBean> house_type; //房租
        private List<HouseDataBean> house_tag; //总价
        private List<HouseDataBean> position; //所有区域
        private List<HouseDataBean> room_type; //新房户型
        private List<HouseDataBean> house_room; //二三层花园
        private List<HouseDataBean> room; //新房查询户型
        private List<HouseDataBean> trade; //新房查询商圈
        private List<HouseDataBean> s_price_house; //住宅 二手房
        private List<HouseDataBean> s_price_villa; //别墅
        private List<HouseDataBean> s_price_office; //写字楼
        private List<HouseDataBean> s_price_shop; //商铺
        private List<HouseDataBean> s_price_parking; //车位
        private List<HouseDataBean> r_price_house; //住宅 租房
        private List<HouseDataBean> r_price_villa; //别墅
        private List<HouseDataBean> r_price_office; //写字楼
        private List<HouseDataBean> r_price_shop; //商铺
        private List<HouseDataBean> r_price_parking; //车位
        private List<HouseDataBean> acreage_house; //住宅面积
        private List<HouseDataBean> acreage_villa; //别墅面积
        private List<HouseDataBean> acreage_office; //办公楼面积
        private List<HouseDataBean> acreage_shop; //商铺面积
        /**
         * area, subway and surrounding use the nested classes below instead of HouseDataBean, so
         * they carry numeric ids, names and, for areas, stations and surrounding places,
         * coordinates rather than type and name pairs.
         */
        private List<AreaBean> area;
        private List<SubwayBean> subway;
        private List<HouseDataBean> distance;
        private List<SurroundingBean> surrounding;
        private List<HouseDataBean> avg_price_community;//单价
        private List<HouseDataBean> year_community;//环线
        private List<HouseDataBean> house_type_newDistrict;//户型
        private List<HouseDataBean> s_price_total_house;//二手房住宅总价
        private List<HouseDataBean> s_price_total_office;//二手房写字楼总价
        private List<HouseDataBean> s_price_total_shop;//二手房商铺总价
        public List<HouseDataBean> house_type_old;//户型
        public List<HouseDataBean> house_type_new;//户型
        public List<HouseDataBean> type1;//是否包含扩建别墅
        /**
         * A 32-bit int that is 0 until set; getTimestamp and setTimestamp pass it through
         * unchanged.
         */
        private int timestamp;

        /**
         * A plain string with a getter and setter, null until set; nothing in this class derives
         * it from the other fields.
         */
        private String oldCity;

        public String getOldCity() {
            return oldCity;
        }

        public void setOldCity(String oldCity) {
            this.oldCity = oldCity;
        }

        /**
         * Each getter returns the stored list itself and each setter stores the given reference,
         * so a caller that edits a returned list edits this DataBean. A getter returns null unless
         * a value has been set.
         */
        public List<HouseDataBean> getAvg_price_community() {
            return avg_price_community;
        }

        public void setAvg_price_community(List<HouseDataBean> avg_price_community) {
            this.avg_price_community = avg_price_community;
        }

        public List<HouseDataBean> getYear_community() {
            return year_community;
        }

        public void setYear_community(List<HouseDataBean> year_community) {
            this.year_community = year_community;
        }

        public List<HouseDataBean> getS_price_total_house() {
            return s_price_total_house;
        }

        public void setS_price_total_house(List<HouseDataBean> s_price_total_house) {
            this.s_price_total_house = s_price_total_house;
        }

        public List<HouseDataBean> getS_price_total_office() {
            return s_price_total_office;
        }

        public void setS_price_total_office(List<HouseDataBean> s_price_total_office) {
            this.s_price_total_office = s_price_total_office;
        }

        public List<HouseDataBean> getS_price_total_shop() {
            return s_price_total_shop;
        }

        public void setS_price_total_shop(List<HouseDataBean> s_price_total_shop) {
            this.s_price_total_shop = s_price_total_shop;
        }

        public List<HouseDataBean> getHouse_type_newDistrict() {
            return house_type_newDistrict;
        }

        public void setHouse_type_newDistrict(List<HouseDataBean> house_type_newDistrict) {
            this.house_type_newDistrict = house_type_newDistrict;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(int timestamp) {
            this.timestamp = timestamp;
        }

        public List<HouseDataBean> getHouse_type() {
            return house_type;
        }

        public void setHouse_type(List<HouseDataBean> house_type) {
            this.house_type = house_type;
        }

        public List<HouseDataBean> getHouse_tag() {
            return house_tag;
        }

        public void setHouse_tag(List<HouseDataBean> house_tag) {
            this.house_tag = house_tag;
        }

        public List<HouseDataBean> getPosition() {
            return position;
        }

        public void setPosition(List<HouseDataBean> position) {
            this.position = position;
        }

        public List<HouseDataBean> getRoom_type() {
            return room_type;
        }

        public void setRoom_type(List<HouseDataBean> room_type) {
            this.room_type = room_type;
        }

        public List<HouseDataBean> getHouse_room() {
            return house_room;
        }

        public void setHouse_room(List<HouseDataBean> house_room) {
            this.house_room = house_room;
        }

        public List<HouseDataBean> getRoom() {
            return room;
        }

        public void setRoom(List<HouseDataBean> room) {
            this.room = room;
        }

        public List<HouseDataBean> getTrade() {
            return trade;
        }

        public void setTrade(List<HouseDataBean> trade) {
            this.trade = trade;
        }

        public List<HouseDataBean> getS_price_house() {
            return s_price_house;
        }

        public void setS_price_house(List<HouseDataBean> s_price_house) {
            this.s_price_house = s_price_house;
        }

        /**
         * getPrice and getTotalPrice read two separate lists; nothing in this class copies one
         * into the other.
         */
        public List<HouseDataBean> getPrice() {
            return price;
        }

        public void setPrice(List<HouseDataBean> price) {
            this.price = price;
        }

        public List<HouseDataBean> getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(List<HouseDataBean> totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<HouseDataBean> getS_price_villa() {
            return s_price_villa;
        }

        public void setS_price_villa(List<HouseDataBean> s_price_villa) {
            this.s_price_villa = s_price_villa;
        }

        public List<HouseDataBean> getS_price_office() {
            return s_price_office;
        }

        public void setS_price_office(List<HouseDataBean> s_price_office) {
            this.s_price_office = s_price_office;
        }

        public List<HouseDataBean> getS_price_shop() {
            return s_price_shop;
        }

        public void setS_price_shop(List<HouseDataBean> s_price_shop) {
            this.s_price_shop = s_price_shop;
        }

        public List<HouseDataBean> getS_price_parking() {
            return s_price_parking;
        }

        public void setS_price_parking(List<HouseDataBean> s_price_parking) {
            this.s_price_parking = s_price_parking;
        }

        public List<HouseDataBean> getR_price_house() {
            return r_price_house;
        }

        public void setR_price_house(List<HouseDataBean> r_price_house) {
            this.r_price_house = r_price_house;
        }

        public List<HouseDataBean> getR_price_villa() {
            return r_price_villa;
        }

        public void setR_price_villa(List<HouseDataBean> r_price_villa) {
            this.r_price_villa = r_price_villa;
        }

        public List<HouseDataBean> getR_price_office() {
            return r_price_office;
        }

        public void setR_price_office(List<HouseDataBean> r_price_office) {
            this.r_price_office = r_price_office;
        }

        public List<HouseDataBean> getR_price_shop() {
            return r_price_shop;
        }

        public void setR_price_shop(List<HouseDataBean> r_price_shop) {
            this.r_price_shop = r_price_shop;
        }

        public List<HouseDataBean> getR_price_parking() {
            return r_price_parking;
        }

        public void setR_price_parking(List<HouseDataBean> r_price_parking) {
            this.r_price_parking = r_price_parking;
        }

        public List<HouseDataBean> getAcreage_house() {
            return acreage_house;
        }

        public void setAcreage_house(List<HouseDataBean> acreage_house) {
            this.acreage_house = acreage_house;
        }

        public List<HouseDataBean> getAcreage_villa() {
            return acreage_villa;
        }

        public void setAcreage_villa(List<HouseDataBean> acreage_villa) {
            this.acreage_villa = acreage_villa;
        }

        public List<HouseDataBean> getAcreage_office() {
            return acreage_office;
        }

        public void setAcreage_office(List<HouseDataBean> acreage_office) {
            this.acreage_office = acreage_office;
        }

        public List<HouseDataBean> getAcreage_shop() {
            return acreage_shop;
        }

        public void setAcreage_shop(List<HouseDataBean> acreage_shop) {
            this.acreage_shop = acreage_shop;
        }

        /**
         * Returns the first level of the area tree. Each AreaBean's businessArea list is the
         * second level and may itself be null.
         */
        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        /**
         * Follows the same pattern for subway: lines are here, and the stations are in each
         * SubwayBean's subwayStation list.
         */
        public List<SubwayBean> getSubway() {
            return subway;
        }

        public void setSubway(List<SubwayBean> subway) {
            this.subway = subway;
        }

        public List<HouseDataBean> getDistance() {
            return distance;
        }

        public void setDistance(List<HouseDataBean> distance) {
            this.distance = distance;
        }

        public List<SurroundingBean> getSurrounding() {
            return surrounding;
        }

        public void setSurrounding(List<SurroundingBean> surrounding) {
            this.surrounding = surrounding;
        }

        /**
         * The generic option item used by most DataBean lists. All its fields are public and have
         * no accessors; type and name are strings, and price is a nested list of ranges that stays
         * null unless filled.
         */
        public static class HouseDataBean implements Serializable {


            public String type;
            public String name;

            /**
             * Starts false on every new instance and is kept apart from type and name; toString
             * prints it, but no method here changes it.
             */
            public boolean isChecked = false;
            public List<NewPrice> price;

            /**
             * Builds a debug string with type and name quoted and isChecked and price unquoted.
             * String concatenation turns a null field into the text null and calls the list's own
             * toString for price. For type 1, name A, isChecked false and no price it yields
             * HouseDataBean{type='1', name='A', isChecked=false, price=null}.
             */
            @Override
            public String toString() {
                return "HouseDataBean{" +
                        "type='" + type + '\'' +
                        ", name='" + name + '\'' +
                        ", isChecked=" + isChecked +
                        ", price=" + price +
                        '}';
            }

            /**
             * Range bounds are stored as strings, so a caller must parse them before comparing
             * numerically; either bound may be null.
             */
            public static class NewPrice implements Serializable {

                public String minPrice;
                public String maxPrice;

                /**
                 * Unlike HouseDataBean, the bounds are printed without quotes: minPrice 100 and
                 * maxPrice null give NewPrice{minPrice=100, maxPrice=null}.
                 */
                @Override
                public String toString() {
                    return "NewPrice{" +
                            "minPrice=" + minPrice +
                            ", maxPrice=" + maxPrice +
                            '}';
                }
            }
        }

        /**
         * The first level of the area tree. Its fields are public; only selected and linkCityId
         * have setters, while cityAreaId, cityArea, latitude, longitude and businessArea have
         * getters alone and are written directly.
         */
        public static class AreaBean implements Serializable {

            public int cityAreaId;

            public String cityArea;
            public int linkCityId;
            /**
             * Coordinates are doubles that stay 0.0 when never set, whereas BusinessAreaBean keeps
             * its coordinates as strings.
             */
            public double latitude;
            public double longitude;
            /**
             * The second level of the tree. This list field shares its name with the String field
             * businessArea inside BusinessAreaBean.
             */
            public List<BusinessAreaBean> businessArea;
            /**
             * The selection flag defaults to false. It can be read directly or through isSelected,
             * and written through setSelected, which only assigns it.
             */
            public boolean selected;

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getCityAreaId() {
                return cityAreaId;
            }

            public String getCityArea() {
                return cityArea;
            }

            public int getLinkCityId() {
                return linkCityId;
            }

            public void setLinkCityId(int linkCityId) {
                this.linkCityId = linkCityId;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public List<BusinessAreaBean> getBusinessArea() {
                return businessArea;
            }

            /**
             * The second level of the area tree. latitude and longitude are strings here, so they
             * need parsing before any numeric use, unlike the doubles in AreaBean.
             */
            public static class BusinessAreaBean implements Serializable {

                /**
                 * Has no accessor and defaults to 0; it is reached only through the public field.
                 */
                public int secoundIndex;

                public int businessAreaId;
                public String businessArea;
                public String latitude;
                public String longitude;
                public boolean selected;

                public boolean isSelected() {
                    return selected;
                }

                public void setSelected(boolean selected) {
                    this.selected = selected;
                }

                public int getBusinessAreaId() {
                    return businessAreaId;
                }

                public String getBusinessArea() {
                    return businessArea;
                }

                public String getLatitude() {
                    return latitude;
                }

                public String getLongitude() {
                    return longitude;
                }
            }
        }

        /**
         * Subway line with its stations. Like AreaBean it implements Serializable, so
         * SubwayStationBean must stay Serializable too.
         */
        public static class SubwayBean implements Serializable {

            /**
             * The field isSelected and the method isSelected() share a name, which Java allows
             * because fields and methods live in separate namespaces; setSelected writes this
             * field.
             */
            public boolean isSelected;
            public String subwayLine;
            public int subwayLineId;
            /**
             * The second level of the subway tree. It is null until filled, and getSubwayStation
             * returns the stored list itself.
             */
            public List<SubwayStationBean> subwayStation;

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }

            public String getSubwayLine() {
                return subwayLine;
            }

            public int getSubwayLineId() {
                return subwayLineId;
            }

            public List<SubwayStationBean> getSubwayStation() {
                return subwayStation;
            }

            /**
             * Station on a line. Coordinates are doubles here and default to 0.0 when absent.
             * Implements Serializable.
             */
            public static class SubwayStationBean implements Serializable {

                public boolean isSelected;
                public int subwayStationId;
                public double latitude;
                public double longitude;
                /**
                 * Like the one in BusinessAreaBean, secoundIndex has no accessor and defaults to
                 * 0.
                 */
                public int secoundIndex;
                public String subwayStation;

                public boolean isSelected() {
                    return isSelected;
                }

                public void setSelected(boolean selected) {
                    isSelected = selected;
                }

                public int getSubwayStationId() {
                    return subwayStationId;
                }

                public String getSubwayStation() {
                    return subwayStation;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }
            }
        }

        /**
         * Coordinates as strings, longitude first; toString prints them in that order.
         * Serializable.
         */
        public static class Location implements Serializable {
            /**
             * lon is declared before lat, the reverse of the latitude-then-longitude order used by
             * AreaBean and SurroundingBean.
             */
            public String lon;
            public String lat;

            @Override
            public String toString() {
                // Quotes both values: lon 1.5 and lat 2.5 give Location{lon='1.5', lat='2.5'}, and
                // a missing value prints as null inside the quotes.
                return "Location{" +
                        "lon='" + lon + '\'' +
                        ", lat='" + lat + '\'' +
                        '}';
            }
        }

        /**
         * Nearby place with an id, a name and coordinates, each with a getter and setter pair.
         * Serializable.
         */
        public static class SurroundingBean implements Serializable {

            /**
             * These fields are public, so direct assignment and the setters write the same
             * storage; id starts at 0, name at null and the coordinates at 0.0.
             */
            public int id;
            public String name;
            public double latitude;
            public double longitude;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }
    }
}
