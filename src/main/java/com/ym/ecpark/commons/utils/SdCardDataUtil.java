/*
 * Thin wrappers that save account, vehicle and setting values into the two shared-preference
 * builders, and read vehicle values back. Every setter except setIlleageRemindStatus writes only
 * when its required strings pass StringUtil.isNotEmpty. Those setters also swallow any exception
 * from the builder, so callers get no signal that a write failed. Each getter starts from "" and
 * keeps that value only when the builder throws; a null from the builder is returned as is.
 */
package com.ym.ecpark.commons.utils;

import android.content.Context;

import com.ym.ecpark.commons.share.IautoSharedPreferencesBuilder;
import com.ym.ecpark.commons.share.UserSharedPreferencesBuilder;

/**
 * OBD 数据改造账号数据工具类
 */
public class SdCardDataUtil {
	
	/**
	 * 账号数据
	 * @param context
	 */
	public static void setUserAccountInfo(Context context, String userName, String password, String userId) {
		// All three values must be non-empty, so a missing one leaves the stored account untouched
		// rather than partly updated.
		if(StringUtil.isNotEmpty(userName)&&StringUtil.isNotEmpty(password)&&StringUtil.isNotEmpty(userId)){
			try {
				UserSharedPreferencesBuilder.getInstance().setNameAndPasswd(context, userName, password, userId);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 用户类型
	 * @param context
	 * @param userType
	 */
	public static void setUserType(Context context,String userType){
		if(StringUtil.isNotEmpty(userType)){
			try {
				// The current time is stored alongside the type.
				UserSharedPreferencesBuilder.getInstance().setUserType(context, userType, System.currentTimeMillis());
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 终端id
	 * @param context
	 * @param terminalId
	 */
	public static void setTerminalId(Context context,String terminalId){
		if(StringUtil.isNotEmpty(terminalId)){
			try {
				// A single id string is stored here, while the builder's getter returns an array;
				// UserUtil.getTerminalId takes its first element.
				UserSharedPreferencesBuilder.getInstance().setTerminalIds(context, terminalId);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 里程数
	 * @param context
	 * @param mileage
	 */
	public static void setMileage(Context context,String mileage){
		if(StringUtil.isNotEmpty(mileage)){
			try {
				IautoSharedPreferencesBuilder.getInstance().setMileage(context, mileage);
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 车型名称
	 * @param context
	 * @param modelName
	 */
	public static void setMileage(Context context,String modelName,String modelId){
		// Despite sharing the name setMileage, this overload stores the model name and id through
		// setModel, and both must be non-empty.
		if(StringUtil.isNotEmpty(modelName)&&StringUtil.isNotEmpty(modelId)){
			try {
				IautoSharedPreferencesBuilder.getInstance().setModel(context, modelName, modelId);
			} catch (Exception e) {
			}
		}
	}
	

	/**
	 * 违章信息
	 * @param context
	 * @param illeageRemindStatus
	 */
	public static void setIlleageRemindStatus(Context context,String illeageRemindStatus){
		// Only "1" is ever written, together with the current time, and any other value leaves the
		// stored status unchanged. Unlike the other setters, this one lets exceptions from the
		// builder reach the caller.
		if(StringUtil.isNotEmpty(illeageRemindStatus)&&"1".equals(illeageRemindStatus)){
			IautoSharedPreferencesBuilder.getInstance().setIllegalRemindStatus(context, illeageRemindStatus, System.currentTimeMillis());
		}
	}
	
	/**
	 * 解析过的洗车券
	 * @param context
	 * @param openWashCouponStatus
	 */
	public static void setOpenWashCouponStatus(Context context,String openWashCouponStatus){
		// Any non-empty value is stored, with no check on its content.
		if(StringUtil.isNotEmpty(openWashCouponStatus)){
			try {
				UserSharedPreferencesBuilder.getInstance().setOpenWashCouponStatus(context, openWashCouponStatus);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 车辆信息：车牌号、车架号、发动机号
	 * @param context
	 * @param modelName
	 * @param modelId
	 */
	public static void setCarInfo(Context context,String plateNumber,String vinCode,String enginesNo,String plateType,String plateNo,String modelName,String modelId,String totalMileage){
		// The write happens if any one listed field is non-empty, and all nine values are passed
		// on together. plateNo is not part of this check, so a call where only plateNo is set
		// writes nothing.
		if(StringUtil.isNotEmpty(plateNumber)||StringUtil.isNotEmpty(vinCode)||StringUtil.isNotEmpty(enginesNo)
				||StringUtil.isNotEmpty(plateType)||StringUtil.isNotEmpty(modelName)||StringUtil.isNotEmpty(modelId)||StringUtil.isNotEmpty(totalMileage)){
			try {
				UserSharedPreferencesBuilder.getInstance().setCarInfo(context,plateNumber, vinCode, enginesNo, plateType,plateNo, modelName, modelId, totalMileage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 获取车牌号
	 */
	public static String getPlateNumber(Context context){
		String plateNumber="";
		try {
			// Reads back the value that setCarInfo stored.
			plateNumber=UserSharedPreferencesBuilder.getInstance().getPlateNumber(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plateNumber;
	}
	/**
	 * 获取车架号
	 * @param context
	 * @return
	 */
	public static String getVinCode(Context context){
		String vinCode="";
		try {
			vinCode=UserSharedPreferencesBuilder.getInstance().getVinCode(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vinCode;
	}
	/**
	 * 获取发动机号
	 */
	public static String getEnginesNo(Context context){
		String enginesNo="";
		try {
			enginesNo=UserSharedPreferencesBuilder.getInstance().getEnginesNo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return enginesNo;
	}
	/**
	 * 获取号牌种类
	 */
	public static String getPlateType(Context context){
		String plateType="";
		try {
			plateType=UserSharedPreferencesBuilder.getInstance().getPlateType(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plateType;
	}
	/**
	 * 获取号码种类编码
	 * @param context
	 * @return
	 */
	public static String getPlateTypeNo(Context context){
		String plateType="";
		try {
			plateType=UserSharedPreferencesBuilder.getInstance().getPlateTypeNo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plateType;
	}
	/**
	 * 获取车型名称
	 */
	public static String getModelName(Context context){
		String modelName="";
		try {
			modelName=UserSharedPreferencesBuilder.getInstance().getModelName(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelName;
	}
	/**
	 * 获取车型ID
	 */
	public static String getModelId(Context context){
		String modelId="";
		try {
			modelId=UserSharedPreferencesBuilder.getInstance().getModelId(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return modelId;
	}
	/**
	 * 获取初始化时手机端的累积里程数
	 * @param context
	 * @return
	 */
	public static String getTotalMileage(Context context){
		String totalMileage="";
		try {
			// Like the other car fields, this returns "" only when the read throws.
			totalMileage=UserSharedPreferencesBuilder.getInstance().getTotalMileage(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return totalMileage;
	}
}
