/*
 * Builds the app's fixed option tables once, when the class loads: the static block calls add for
 * each option, which creates one AlerModel and files it in its kind's list, when the kind has one,
 * and always in its kind's map under its tag. Six kinds (company, product, fabric, unit, delivery
 * place, sex) get both, while approval status and order buttons get only a map. Callers read
 * everything through the static getters, which need no instance.
 */
package com.ralrilor.app.config;

import com.ralrilor.app.custom.customdialog.AlerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's fixed choices. A list feeds MyAlerDialog and its item 0 is a form's default; the map
 * of the same kind is keyed by tag, the value the server sends and receives.
 */
public class TypeListData {

    /**
     * Each kind has a list, in display order, and a map by tag; both hold the same AlerModel
     * objects.
     */
    private static final List<AlerModel> companyType = new ArrayList<AlerModel>();
    private static final Map<String, AlerModel> companyTypeMap = new HashMap<String, AlerModel>();
    private static final List<AlerModel> productType = new ArrayList<AlerModel>();
    private static final Map<String, AlerModel> productTypeMap = new HashMap<String, AlerModel>();
    private static final List<AlerModel> fabricType = new ArrayList<AlerModel>();
    private static final Map<String, AlerModel> fabricTypeMap = new HashMap<String, AlerModel>();
    private static final List<AlerModel> unitsType = new ArrayList<AlerModel>();
    private static final Map<String, AlerModel> unitsTypeMap = new HashMap<String, AlerModel>();
    private static final List<AlerModel> deliveryType = new ArrayList<AlerModel>();
    private static final Map<String, AlerModel> deliveryTypeMap = new HashMap<String, AlerModel>();
    private static final List<AlerModel> userSexType = new ArrayList<AlerModel>();
    private static final Map<String, AlerModel> userSexTypeMap = new HashMap<String, AlerModel>();
    /**
     * These two kinds exist only as maps: they turn a server value into a label but offer nothing
     * to pick.
     */
    private static final Map<String, AlerModel> approvedTypeMap = new HashMap<String, AlerModel>();
    private static final Map<String, AlerModel> orderStatusBtnTypeMap = new HashMap<String, AlerModel>();

    static {
        // 公司类型：tag 为 customer_type_id，id 为工序 process_id
        add(companyType, companyTypeMap, "品牌", "0", "0");
        // Company types count from tag "0", so a form defaulting to item 0 starts with tag "0";
        // product, fabric, unit and delivery types count from "1".
        add(companyType, companyTypeMap, "加工", "1", "1");
        add(companyType, companyTypeMap, "代裁", "2", "2");
        add(companyType, companyTypeMap, "后整", "3", "3");
        add(companyType, companyTypeMap, "面料", "4", "4");

        // 产品类型 product_type_id
        add(productType, productTypeMap, "男装", "1", "1");
        add(productType, productTypeMap, "女装", "2", "2");
        add(productType, productTypeMap, "童装", "3", "3");
        add(productType, productTypeMap, "内衣", "4", "4");
        add(productType, productTypeMap, "运动装", "5", "5");
        add(productType, productTypeMap, "其他", "6", "6");

        // 面料类型 material_id
        add(fabricType, fabricTypeMap, "棉", "1", "1");
        add(fabricType, fabricTypeMap, "麻", "2", "2");
        add(fabricType, fabricTypeMap, "丝", "3", "3");
        add(fabricType, fabricTypeMap, "毛", "4", "4");
        add(fabricType, fabricTypeMap, "化纤", "5", "5");
        add(fabricType, fabricTypeMap, "混纺", "6", "6");

        // 单位 product_unit
        add(unitsType, unitsTypeMap, "件", "1", "1");
        add(unitsType, unitsTypeMap, "米", "2", "2");
        add(unitsType, unitsTypeMap, "码", "3", "3");
        add(unitsType, unitsTypeMap, "公斤", "4", "4");
        add(unitsType, unitsTypeMap, "套", "5", "5");

        // 交货地点 delivery_place_id
        add(deliveryType, deliveryTypeMap, "送货上门", "1", "1");
        add(deliveryType, deliveryTypeMap, "上门自提", "2", "2");

        // 性别 sex
        add(userSexType, userSexTypeMap, "男", "0", "0");
        add(userSexType, userSexTypeMap, "女", "1", "1");

        // 认证状态 approved
        add(null, approvedTypeMap, "未认证", "0", "0");
        add(null, approvedTypeMap, "已认证", "1", "1");
        add(null, approvedTypeMap, "审核中", "2", "2");

        // 订单操作按钮：tag 为按钮编号
        add(null, orderStatusBtnTypeMap, "付款", "1", "1");
        add(null, orderStatusBtnTypeMap, "取消订单", "2", "2");
        add(null, orderStatusBtnTypeMap, "竞标管理", "3", "3");
        add(null, orderStatusBtnTypeMap, "取消投标", "4", "4");
        add(null, orderStatusBtnTypeMap, "填写物流", "5", "5");
        add(null, orderStatusBtnTypeMap, "查看物流", "6", "6");
        add(null, orderStatusBtnTypeMap, "确认收货", "7", "7");
        add(null, orderStatusBtnTypeMap, "立即评论", "8", "8");
        add(null, orderStatusBtnTypeMap, "确认收款", "9", "9");
        add(null, orderStatusBtnTypeMap, "联系客服", "10", "10");
        // Tags 10 and 11 carry the same label, so a lookup by either shows the same text; the map
        // still tells them apart by tag.
        add(null, orderStatusBtnTypeMap, "联系客服", "11", "11");
        add(null, orderStatusBtnTypeMap, "删除订单", "12", "12");
    }

    /**
     * Builds one option and files it: list is null for map-only kinds, and a second option with
     * the same tag would replace the first in the map while both stay in the list.
     */
    private static void add(List<AlerModel> list, Map<String, AlerModel> map, String name, String tag, String id) {
        AlerModel alerModel = new AlerModel(name, tag, id);
        if (list != null) {
            list.add(alerModel);
        }
        // Keyed by tag, not id; in every entry here the two are equal, so
        // getProductTypeMap().get("3") returns the third product entry.
        map.put(tag, alerModel);
    }

    /**
     * Getters return the static collections themselves, not copies, so a change made by one caller
     * is seen by every other.
     */
    public static List<AlerModel> getCompanyType() {
        return companyType;
    }

    public static Map<String, AlerModel> getCompanyTypeMap() {
        return companyTypeMap;
    }

    public static List<AlerModel> getProductType() {
        return productType;
    }

    public static Map<String, AlerModel> getProductTypeMap() {
        return productTypeMap;
    }

    public static List<AlerModel> getFabricType() {
        return fabricType;
    }

    public static Map<String, AlerModel> getFabricTypeMap() {
        return fabricTypeMap;
    }

    public static List<AlerModel> getUnitsType() {
        return unitsType;
    }

    public static Map<String, AlerModel> getUnitsTypeMap() {
        return unitsTypeMap;
    }

    public static List<AlerModel> getDeliveryType() {
        return deliveryType;
    }

    public static Map<String, AlerModel> getDeliveryTypeMap() {
        return deliveryTypeMap;
    }

    public static List<AlerModel> getUserSexType() {
        return userSexType;
    }

    public static Map<String, AlerModel> getUserSexTypeMap() {
        return userSexTypeMap;
    }

    /**
     * Maps the approval status the server sends to its label; unknown values give null.
     */
    public static Map<String, AlerModel> getApprovedTypeMap() {
        return approvedTypeMap;
    }

    /**
     * Maps an order button number to its label; get returns null for numbers not listed, such as
     * "0" or "13".
     */
    public static Map<String, AlerModel> getOrderStatusBtnTypeMap() {
        return orderStatusBtnTypeMap;
    }
}
