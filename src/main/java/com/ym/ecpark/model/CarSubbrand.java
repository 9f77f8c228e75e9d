/*
 * Holds one sub-brand entry as serializable state: a Long id, two name strings and the Long id of
 * its parent brand.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class CarSubbrand  implements Serializable {
	/**
	 * sub_brand_id:子品牌ID
	 * sub_brand_zhname:子品牌中文名称
	 * sub_brand_enname:子品牌英文名称
	 * brand_id:品牌ID
	 */
    private static final long serialVersionUID = -1118840348900478640L;
	private Long  subBrandId;
	private String subBrandZhname;
	private String subBrandEnname;
	/**
	 * Boxed Long, so the parent brand id may be null. Nothing here ties it to an existing
	 * CarBrand.
	 */
	private Long brandId;
	public CarSubbrand(){
		
	}
	/**
	 * Leaves subBrandId null; it is set afterwards through setSubBrandId.
	 */
	public CarSubbrand(String subBrandZhname,
			String  subBrandEnname,
			Long    brandId){
		this.subBrandZhname=subBrandZhname;
		this.subBrandEnname=subBrandEnname;
		this.brandId=brandId;
	}
	public Long getSubBrandId() {
		return subBrandId;
	}
	public void setSubBrandId(Long subBrandId) {
		this.subBrandId = subBrandId;
	}
	public String getSubBrandZhname() {
		return subBrandZhname;
	}
	public void setSubBrandZhname(String subBrandZhname) {
		this.subBrandZhname = subBrandZhname;
	}
	public String getSubBrandEnname() {
		return subBrandEnname;
	}
	public void setSubBrandEnname(String subBrandEnname) {
		this.subBrandEnname = subBrandEnname;
	}
	public Long getBrandId() {
		return brandId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	
	
	
}
