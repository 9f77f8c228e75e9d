/*
 * Serializable bean that holds one fault-code entry: a manufacturer, the code, two definition
 * texts, a category, a remark and an Integer sort value. Every field is set either through the
 * full constructor or through the setters, and none of them checks or changes the value it is
 * given.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class ObdFaultcodeDetail implements Serializable {
    /**
     * Fixed serialization id: changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6310414863392039075L;

    private String detailId;
    
    private String manufacturers;
    
    private String faultCode;
    
    private String definitionZh;
    
    private String definitionEn;
    
    private String category;
    
    private String remark;
    
    /**
     * Boxed Integer, so it can be null; unboxing it for sorting or arithmetic throws
     * NullPointerException when it is unset.
     */
    private Integer detailSort;

    /**
     * Leaves every field null, including detailSort.
     */
    public ObdFaultcodeDetail() {
        super();
    }

    /**
     * Arguments are stored in parameter order; the six String parameters after detailId are
     * adjacent, so passing two of them in the wrong order still compiles.
     */
    public ObdFaultcodeDetail(String detailId, String manufacturers, String faultCode, String definitionZh,
            String definitionEn, String category, String remark, Integer detailSort) {
        this.detailId = detailId;
        this.manufacturers = manufacturers;
        this.faultCode = faultCode;
        this.definitionZh = definitionZh;
        this.definitionEn = definitionEn;
        this.category = category;
        this.remark = remark;
        this.detailSort = detailSort;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getManufacturers() {
        return manufacturers;
    }

    public void setManufacturers(String manufacturers) {
        this.manufacturers = manufacturers;
    }

    public String getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(String faultCode) {
        this.faultCode = faultCode;
    }

    public String getDefinitionZh() {
        return definitionZh;
    }

    public void setDefinitionZh(String definitionZh) {
        this.definitionZh = definitionZh;
    }

    public String getDefinitionEn() {
        return definitionEn;
    }

    public void setDefinitionEn(String definitionEn) {
        this.definitionEn = definitionEn;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getDetailSort() {
        return detailSort;
    }

    public void setDetailSort(Integer detailSort) {
        this.detailSort = detailSort;
    }
}
