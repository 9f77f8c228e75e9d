/*
 * Parses a coupon-list reply: a JSON object whose "coupons" array becomes CarWashCoupon entries
 * and whose "total" becomes an int count. The error hook is empty, so only successful replies
 * carry data.
 */
package com.ym.ecpark.service.response;

import com.ym.ecpark.commons.utils.StringUtil;
import com.ym.ecpark.model.CarWashCoupon;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarWashCouponResponse extends BaseResponse {

    /**
     * The count reported by the server, not the list size; it stays 0 until a reply with a "total"
     * value is parsed.
     */
    private int total;

    private List<CarWashCoupon> couponLists;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<CarWashCoupon> getCouponLists() {
        return couponLists;
    }

    public void setCouponLists(List<CarWashCoupon> couponLists) {
        this.couponLists = couponLists;
    }

    @Override
    public void setResponseResult(String responseResult) throws Exception {
        if (StringUtil.isNotEmpty(responseResult)) {
            JSONObject obj = new JSONObject(responseResult);
            // Replaced on each non-empty call, so parsing twice keeps only the second reply's
            // coupons.
            couponLists = new ArrayList<CarWashCoupon>();
            CarWashCoupon coupon = null;
            JSONArray jsonAry = obj.optJSONArray("coupons");
            JSONObject jsonObj;
            // A missing or non-array "coupons" makes optJSONArray return null, and this guard then
            // gives an empty list instead of an exception.
            for (int i = 0; jsonAry != null && i < jsonAry.length(); i++) {
                coupon = new CarWashCoupon();
                jsonObj = jsonAry.getJSONObject(i);
                String cpId = jsonObj.optString("cpId");
                String productName = jsonObj.optString("productName");
                String serialNumber = jsonObj.optString("serialNumber");
                String vcode = jsonObj.optString("vcode");
                String endDate = jsonObj.optString("endDate");
                String consumeStatus = jsonObj.optString("consumeStatus");
                String providerName = jsonObj.optString("providerName");
                String providerPhone = jsonObj.optString("providerPhone");
                String providerAddress = jsonObj.optString("providerAddress");
                String descp = jsonObj.optString("descp");

                coupon.setCpId(cpId);
                coupon.setProductName(productName);
                coupon.setSerialNumber(serialNumber);
                coupon.setVcode(vcode);
                coupon.setEndDate(endDate);
                coupon.setConsumeStatus(consumeStatus);
                coupon.setProviderName(providerName);
                coupon.setProviderPhone(providerPhone);
                coupon.setProviderAddress(providerAddress);
                coupon.setDescp(descp);

                couponLists.add(coupon);
            }
            // For {"coupons":[{…},{…}],"total":"10"} the list holds 2 coupons and total becomes
            // 10; a numeric 10 also reads as "10" through optString.
            String totals = obj.optString("total");

            // A missing total gives "" and keeps the earlier value; a non-numeric one throws
            // NumberFormatException after the list is already filled.
            if (!"".equals(totals)) {
                total = Integer.parseInt(totals);
            }
        }
    }

    @Override
    protected void setErrorResponseResult(String responseResult) throws Exception {
    }

}
