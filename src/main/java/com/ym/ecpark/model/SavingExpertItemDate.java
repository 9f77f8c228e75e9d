/*
 * Parcelable wrapper around a public String-to-String HashMap that is written whole with writeMap
 * and rebuilt with readHashMap.
 */
package com.ym.ecpark.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class SavingExpertItemDate implements Parcelable {
	public HashMap<String, String> map = new HashMap<String, String>();
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(map);
	}

	public static final Parcelable.Creator<SavingExpertItemDate> CREATOR = new Creator<SavingExpertItemDate>() {

		@Override
		public SavingExpertItemDate[] newArray(int size) {
			return null;
		}

		@Override
		public SavingExpertItemDate createFromParcel(Parcel source) {
			SavingExpertItemDate ItemDate = new SavingExpertItemDate();
			// readHashMap returns a raw map whose entries are not checked as Strings on read.
			ItemDate.map = source.readHashMap(HashMap.class.getClassLoader());
			return ItemDate;
		}
	};
}
