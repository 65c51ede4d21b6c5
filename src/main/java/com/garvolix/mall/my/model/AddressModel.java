/*
 * Gson-mapped response whose data is a list of addresses, each with a contact, region fields, a
 * street address and a default flag.
 */
package com.garvolix.mall.my.model;

import com.garvolix.mall.main.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressModel extends BaseModel {

    private List<DataBean> data;

    /**
     * Narrows the getData return type of BaseModel to the address list; it is null when the JSON
     * has no data field.
     */
    @Override
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Filled by Gson from JSON keys that match the field names; the class has no setters.
     */
    public static class DataBean {
        private int id;
        private String contactName;
        private String contactPhone;
        private String province;
        private String city;
        private String district;
        private String town;
        private String address;
        /**
         * The JSON key is default, a Java keyword, so the field has another name and
         * SerializedName maps it.
         */
        @SerializedName("default")
        private int defaultX;   //1 默认地址

        public int getId() {
            return id;
        }

        public String getContactName() {
            return contactName;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getTown() {
            return town;
        }

        public String getAddress() {
            return address;
        }

        public int getDefaultX() {
            return defaultX;
        }
    }
}
