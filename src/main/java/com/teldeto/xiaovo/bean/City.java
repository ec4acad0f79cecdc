/*
 * A mutable holder for one chosen region. It keeps a region id plus a name and a code for each of
 * province, city and district, all as strings set one field at a time.
 */
package com.teldeto.xiaovo.bean;

/**
 * 选择中的地区：省、市、区的名字和编码
 */
public class City {

    private String regionId;
    private String province;
    /**
     * Codes are kept apart from the display names, so setting a name leaves its code as it was.
     */
    private String provinceCode;
    private String city;
    private String cityCode;
    private String district;
    private String districtCode;

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
