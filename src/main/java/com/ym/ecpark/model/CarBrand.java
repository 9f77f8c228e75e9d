/*
 * Carries one car brand entry as serializable state, with a numeric id and with name, logo and
 * initial-letter text.
 */
package com.ym.ecpark.model;

import java.io.Serializable;

public class CarBrand implements Serializable {
	/**
	 * brand_id:品牌ID
	 * brand_zhname:品牌中文名称
	 * brand_enname:品牌英文名称
	 * logo_url:品牌logo连接地址
	 * brand_first_letter:品牌首字母
	 */
    private static final long serialVersionUID = 3726933822768952930L;
	/**
	 * Boxed Long so the id can be null. The four-argument constructor never assigns it, so it
	 * stays null until setBrandId is called.
	 */
	private Long brandId;
	private String brandZhname;
	private String brandEnname;
	private String logoUrl;
	private String brandFirstLetter;
	public CarBrand(){
		
	}
	/**
	 * Sets every field except brandId, so an object built this way has no id yet. The first two
	 * String arguments are both names, and swapping them still compiles.
	 */
	public CarBrand( String brandZhname,
			String brandEnname,
			String logoUrl,
						String brandFirstLetter){
		this.brandZhname=brandZhname;
		this.brandEnname=brandEnname;
		this.logoUrl=logoUrl;
		this.brandFirstLetter=brandFirstLetter;
	}
	public Long getBrandId() {
		return brandId;
	}
	public void setBrandId(Long brandId) {
		this.brandId = brandId;
	}
	public String getBrandZhname() {
		return brandZhname;
	}
	public void setBrandZhname(String brandZhname) {
		this.brandZhname = brandZhname;
	}
	public String getBrandEnname() {
		return brandEnname;
	}
	public void setBrandEnname(String brandEnname) {
		this.brandEnname = brandEnname;
	}
	public String getLogoUrl() {
		return logoUrl;
	}
	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}
	public String getBrandFirstLetter() {
		return brandFirstLetter;
	}
	public void setBrandFirstLetter(String brandFirstLetter) {
		this.brandFirstLetter = brandFirstLetter;
	}
	
	
}
