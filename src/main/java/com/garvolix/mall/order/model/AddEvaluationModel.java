/*
 * Serializable holder for a product and its existing evaluation: images, remark, attributes, order
 * and product ids, member name and icon, and star count. Only productAttr and productTitle have
 * getters; the other fields are set here but have no getter in this class.
 */
package com.garvolix.mall.order.model;

import java.io.Serializable;
import java.util.List;

/**
 * 评价页的商品和已有评价（跳转类型 26 的 ADD_EVALUATION）
 */
public class AddEvaluationModel implements Serializable {
    /**
     * The setter stores the caller's list reference, so later changes to that list show here.
     */
    private List<String> imgList;
    private String remark;
    private String productAttr;
    private String orderNo;
    private String productPic;
    private String productTitle;
    private String productId;
    private String productSkuId;
    private String memberNickName;
    private String memberIconImg;
    /**
     * Stays 0 when setProductStar is never called.
     */
    private int productStar;

    public String getProductAttr() {
        return productAttr;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProductAttr(String productAttr) {
        this.productAttr = productAttr;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setProductPic(String productPic) {
        this.productPic = productPic;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductSkuId(String productSkuId) {
        this.productSkuId = productSkuId;
    }

    public void setMemberNickName(String memberNickName) {
        this.memberNickName = memberNickName;
    }

    public void setMemberIconImg(String memberIconImg) {
        this.memberIconImg = memberIconImg;
    }

    public void setProductStar(int productStar) {
        this.productStar = productStar;
    }
}
