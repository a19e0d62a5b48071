/*
 * Models a project detail payload as nested public-field holders: a status code, one large
 * DataBean, a list of DetailBean tables and an ad list typed from HouseDefault. DataBean bundles
 * scalar attributes with nested media, discount, permit, surrounding-facility and room-group types
 * declared alongside it, and its media wrappers reuse ImageItemInfo and ImageItemInfoXin. The only
 * logic is a few toString methods and one two-argument constructor, so no call order is required.
 */
package com.evtavel.net.buz.entity.house;

import com.evtavel.net.buz.entity.CircleDetailInfo;
import com.evtavel.net.buz.entity.CommunityMember;
import com.evtavel.net.buz.entity.NewVideoBean;
import com.evtavel.net.buz.entity.VideoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewHouseDetailEntity implements Serializable {

    /**
     * An int, so an unset code reads 0 and looks the same as a sent 0.
     */
    public int code;
    public DataBean data;
    public List<DetailBean> detail;
    public List<HouseDefault.DataBean.AvdBean> ads;

    /**
     * Java serialization writes every non-transient field, so each object reachable from here at
     * run time must be Serializable, or writeObject throws NotSerializableException.
     */
    public static class DataBean implements Serializable {

        public String id;
        public String name;
        public String hasPrice;
        public String price;
        public String aliasName;
        public String cityId;
        public String cityAreaId;
        public String address;
        /**
         * Primitive doubles, so unset latitude and longitude both read 0.0, which is also a real
         * coordinate; the value alone cannot show that one is missing.
         */
        public double latitude;
        public boolean canComment;
        public double longitude;
        public int count;
        public int dynamic;
        public int type;
        public String tags;
        public List<CommunityRoom> communityRoom;
        /**
         * Holds the same room type as communityRoom, but grouped: each CommunityRoomArr pairs a
         * key with its own room list.
         */
        public List<CommunityRoomArr> communityRoomArr;//商品房列表

        public RCountBean r_count;
        /**
         * list and recommendList share the HouseListEntity element type; only the field name tells
         * them apart.
         */
        public List<HouseListEntity> list;
        public List<HouseListEntity> recommendList;

        public List<CircleDetailInfo> newsList;
        public VideoListBean videoList;
        public int price_change;

        public List<SurroundingArr> surrounding;//周边配套数据

        public String propertyName;//物业名称
        public String developerName;//开发商
        public String buildingCount;//楼栋总数
        public String houseTotal;//房屋总户数
        public String propertyFee;//物业费
        public String propertyYear;//物业产权
        public String greenRate;//绿化率
        public String parkingInfo;//车位情况
        public List<String> label;//标签
        public String cityArea;//行政区
        public String businessArea;//商圈
        public String propertyAddress;//物业地址
        public String startTime;//营业时间
        public String endTime;//营业时间
        public String openTimeDesc;//营业时间
        public String openTimeMerchants;
        public String takeTimeDesc;
        public String takeTime;
        public String openTime;
        public String propertyRemark;//备注
        public List<HouseDiscount> discount;//房间优惠数据
        public HouseDiscount special;

        public String totalPrice;
        public String priceAvg;
        public String showPrice;

        public List<CommunityMember> kefu;

        public List<String> mobile400;
        public List<String> mobile400Play;
        /**
         * HouseListEntity.HouseType1Array is a different type from the DetailBean.HouseType1Array
         * declared below, even though the simple names match, so imports must name the intended
         * one.
         */
        public List<HouseListEntity.HouseType1Array> houseType1Array;//这里是客户实际需要使用的户型数据
        //这里和详情页 房型搜索 项目户型对应
        public String houseType1;
        public String houseType2;
        public List<String> houseType2Array;
        public String houseType;

        public int isShowPhone;//地产动态是否隐藏400电话;1代表隐藏，空或0不隐藏	boolean

        public HouseTour houseTour;
        public String agent;
        public String nFirst;
        public String newImmovableproperty;

        public String houseTourExist;
        public String cityAgentExist;
        public int isCollect;
        public String communityIcon;
        public String accId;
        public BuyHouseArticle buyHouseArticle;
        public boolean communityQuery;
        /**
         * liveInfonew and liveInfo have unrelated types, so a value cannot be moved from one field
         * to the other without conversion.
         */
        public NewVideoBean.DataBean liveInfonew;
        public VideoBean liveInfo;
        public String teamBuyId;
        public String teamBuyNote;
        public LineServiceBean onlineService;

        public String webId;

        public String tagsName;
        public String floorBearing;
        public String floorSpace;
        public String floorHeight;
        public String priceInfo;
        public String nick;
        public String icon;
        public String url;
        public String img;
        public int isFriend;
        public String workshopBuildingNumber;
        public String workshopDesignType;
        public String workshopStructure;

        public String describe;
        public String industrialEquipment;
        public String powerSupply;
        public String waterSupply;
        public String heating;
        public String gasSupply;
        public String evatorServiceNumber;
        public String supervisionCompanyName;
        public String landscapeCompanyName;
        public String intro;
        /**
         * Stored as a long, so it reads 0 when unset and, being a number, keeps no leading zeros,
         * spaces or plus sign.
         */
        public long phone;
        public String parkDrainage;
        public String membershipManagement;
        public String busline;
        public String trafficConditions;
        public String trafficDescription;
        public String contractor;
        public String kitchen;
        public String toilet;

        public String saleTag;
        public String parkingSalePrice;
        public String parkingRentPrice;
        public String volume;
        public String merchantsAddress;
        public String merchantsState;
        public String sellState;
        public String rentState;
        public String landNature;
        public String totalConstructionArea;
        /**
         * The field has the same name as the nested type newPermitSaleArr. Java reads that name as
         * the field in expressions and as the type in declarations, so both uses compile.
         */
        public List<newPermitSaleArr> newPermitSaleArr;

        public String constructionCompanyName;
        public String structure;
        public String buildingBackPic;
        /**
         * Width and height are ints that read 0 when unset, so any ratio built from them divides
         * by zero unless zero is checked first.
         */
        public int buildingBackPicHeight;
        public int buildingBackPicWidth;
        public String buildingBackPicThumbnail;
        public String interiorWall;
        public String fireRating;
        public String heatingSupply;
        public String elevator;
        public String doorsWindows;
        public String decoration;


        public String preSalePermit;
        public String exteriorWall;
        public List<String> immovablepropertyImgArr;
        /**
         * Uses the same field-and-type name pairing as newPermitSaleArr.
         */
        public List<immovablepropertyArr> immovablepropertyArr;

        public String salesOfficeUrl;
        /**
         * video360List, imgList and vrList share videoList's shape of a firstImage string plus a
         * list. Only imgList's list holds tag-grouped ImageItemInfo instead of single records.
         */
        public Video360ListBean video360List;
        public ImgListBean imgList;
        public VRListBean vrList;
        /**
         * These are lists of strings here, while RoomEntity keeps sImg and yImg as single strings,
         * so values cannot be copied between them without conversion.
         */
        public ArrayList<String> sImg;
        public ArrayList<String> yImg;

        public String StateLandPermit;
        public String buildingEngineeringConstructionPermit;
        public String constructionLandUsePermit;
        public String constructionPlanningPermit;
        public String projectCompanyName;
        public String architecturalPlanningCompanyName;
        public String architecturalStyle;
        public String investCompanyName;

        public String priceSource;
        public String allFloorArea;
        public List<HouseDefault.DataBean.VisitorsBean> visits;

        /**
         * Non-static inner class, so every HouseTour holds a hidden reference to the DataBean that
         * created it and is built as data.new HouseTour(). Serializing it also writes that whole
         * DataBean. Its counts are strings and must be parsed before numeric comparison.
         */
        public class HouseTour implements Serializable {

            public String id;
            public String signUpDeadline;
            public String state;
            public String signUpNum;
            public String hasSignUpNum;
            public String isOrderTeam;
        }


        /**
         * Also an inner class tied to an enclosing DataBean. It is a separate type from
         * OnSaleHouseEntity.LineServiceBean despite the same name and fields, so neither can stand
         * in for the other.
         */
        public class LineServiceBean implements Serializable {

            public String name;
            public String photo;
            public String accId;

            @Override
            public String toString() {
                return "LineServiceBean{" +
                        "name='" + name + '\'' +
                        ", photo='" + photo + '\'' +
                        ", accId='" + accId + '\'' +
                        '}';
            }
        }


        /**
         * Static, so it stands alone. Each entry pairs a tag with the places listed under it, and
         * each place's Location uses lat and lng, where Invitation and LifeService use lat and
         * lon.
         */
        public static class SurroundingArr implements Serializable {
            public String tag;
            public List<Surrounding> data;

            public static class Surrounding implements Serializable {
                public String name;
                public Location location;
                public String address;
                /**
                 * distance is text, so sorting places by it needs parsing first; plain string
                 * order puts "10" before "9".
                 */
                public String distance;

                public static class Location implements Serializable {
                    public double lat;
                    public double lng;
                }
            }
        }


        /**
         * Inner like HouseTour, so it needs an enclosing DataBean and is serialized together with
         * it.
         */
        public class BuyHouseArticle implements Serializable {
            public String key;
            public List<CircleDetailInfo> value;
        }

        public static class newPermitSaleArr implements Serializable {
            public String preSalePermitNumber;
            public String openTime;
            public String preSalePermit;
        }

        public static class immovablepropertyArr implements Serializable {
            public String openTime;
            public String immovablePropertyUnitNumber;
            public String immovablePropertyCertificate;
        }

        /**
         * type, join and background are ints that read 0 when unset.
         */
        public static class HouseDiscount implements Serializable {
            public String id;
            public String roomId;
            public int type;
            public String title;
            public String price;
            public String spread;
            public String discountVal;
            public String buttonVal;
            public String openLayer;
            public String newPrice;
            public String joinText;
            public int join;
            public int background;

            /**
             * Prints only discountVal, buttonVal and background; id, the prices and the other
             * fields are left out of the text.
             */
            @Override
            public String toString() {
                return "HouseDiscount{" +
                        "discountVal='" + discountVal + '\'' +
                        ", buttonVal='" + buttonVal + '\'' +
                        ", background=" + background +
                        '}';
            }
        }

        /**
         * Five int counters that read 0 when absent. Nothing here ties count to the sum of the
         * other four.
         */
        public static class RCountBean implements Serializable {
            public int count;
            public int pr_count;
            public int hr_count;
            public int ar_count;
            public int rr_count;
        }


        /**
         * Has the same two fields as Video360ListBean and VideoListBean, but the three are
         * distinct types and cannot be assigned to one another.
         */
        public static class VRListBean implements Serializable {
            public String firstImage;
            public ArrayList<ImageItemInfo.ImageItemInfoXin> data;
        }

        public static class Video360ListBean implements Serializable {
            public String firstImage;
            public ArrayList<ImageItemInfo.ImageItemInfoXin> data;
        }

        public static class VideoListBean implements Serializable {
            public String firstImage;
            public ArrayList<ImageItemInfo.ImageItemInfoXin> data;
        }

        /**
         * Each element here is a tag group. Because ImageItemInfo equality goes by tag alone, two
         * groups sharing a tag count as equal in contains, indexOf or a set.
         */
        public static class ImgListBean implements Serializable {
            public String firstImage;
            public ArrayList<ImageItemInfo> data;
        }


        /**
         * The area field is spelled buildarea here but buildArea in ImageItemInfoXin, so copying
         * between the two must map it by hand. community_discount_count reads 0 when unset.
         */
        public static class CommunityRoom implements Serializable {

            public String id;
            public String type1;
            public String price;
            public String name;
            public String img;
            public String faceTo;
            public String structure;
            public String floorHeight;
            public String roomStr;
            public String banner;
            public String buildingNum;
            public String thumbnail;
            public String buildarea;
            public String state;

            public int community_discount_count;
        }

        /**
         * Field initializers run before any constructor body, so value starts as an empty
         * ArrayList. The no-argument form keeps that list and leaves key null. The two-argument
         * form replaces it with the caller's list by reference, so later changes to that list show
         * here, and a null argument leaves value null.
         */
        public static class CommunityRoomArr implements Serializable {


            public CommunityRoomArr() {

            }

            public CommunityRoomArr(String key, List<CommunityRoom> value) {
                this.key = key;
                this.value = value;
            }

            public String key;
            public List<CommunityRoom> value = new ArrayList<>();
        }

        /**
         * Prints only id, houseType1 and houseType2; id is printed without quotes, while the two
         * house types are quoted.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "id=" + id +
                    ", houseType1='" + houseType1 + '\'' +
                    ", houseType2='" + houseType2 + '\'' +
                    '}';
        }
    }

    /**
     * value is a table: an outer list of rows, where each row is a list of key/value pairs.
     */
    public static class DetailBean implements Serializable {

        public String key;
        public List<List<HouseType1Array>> value;

        /**
         * Relies on the lists' own toString, which calls HouseType1Array.toString for each pair.
         * For example, key "a" with one row holding the pair b→c prints DetailBean{key='a',
         * value=[[HouseType1Array{key='b', value='c'}]]} when standard list types are used.
         */
        @Override
        public String toString() {
            return "DetailBean{" +
                    "key='" + key + '\'' +
                    ", value=" + value +
                    '}';
        }

        public static class HouseType1Array implements Serializable {

            public String key;
            public String value;

            @Override
            public String toString() {
                return "HouseType1Array{" +
                        "key='" + key + '\'' +
                        ", value='" + value + '\'' +
                        '}';
            }
        }
    }

}
