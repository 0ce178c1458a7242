/*
 * Formats numeric change values as display text and colours TextViews by the sign of a value. The
 * String overloads parse through AppTools.isCanParseDouble and, when they add text, keep the
 * caller's original digits, while the double overloads print Java's double form such as 2.0.
 */
package com.renrotix.app.util;

import android.graphics.Color;
import android.widget.TextView;

import com.renrotix.app.base.AppTools;

public class UiUtils {
	
	/**
	 * One value sets the same colour on every TextView: positive, zero and negative each pick a
	 * fixed colour; an empty array changes nothing.
	 */
	public static void setTextColor(TextView[] text,double value){
		for(int i=0;i<text.length;i++){
			if(value>0){
				text[i].setTextColor(Color.parseColor("#E93535"));
			}else if(value==0){
				text[i].setTextColor(Color.parseColor("#7B7B7B"));
			}else{
				text[i].setTextColor(Color.parseColor("#00B000"));
			}
		}
	}

	/**
	 * Both signs produce the same text, e.g. -1.5 gives "-1.5%" and 2 gives "2.0%".
	 */
	public static String setUploadDownsText(double value) {
		String upText;
		if (value >= 0) {
			upText = value + "%";
		} else {
			upText = value + "%";
		}
		return upText;
	}
	
	/**
	 * The text is kept verbatim, so "3" gives "3%", and unparsable text also just gets "%"
	 * appended.
	 */
	public static String setUploadDownsText(String value) {
		String upText;
		if (AppTools.isCanParseDouble(value)) {
			if (Double.parseDouble(value) >= 0) {
				upText = value + "%";
			} else {
				upText = value + "%";
			}
		} else {
			upText = value + "%";
		}
		return upText;
	}
	
	/**
	 * Zero counts as non-negative here, so 0 gives "+0.0%" and 1.25 gives "+1.25%".
	 */
	public static String setUploadDownsTextAdd(double value) {
		String upText;
		if (value >= 0) {
			upText = "+" + value + "%";
		} else {
			upText = value + "%";
		}
		return upText;
	}

	/**
	 * The check is strictly greater than zero, so "0" gives "0%" while the double overload gives
	 * "+0.0%".
	 */
	public static String setUploadDownsTextAdd(String value) {
		String upText;
		if (AppTools.isCanParseDouble(value)) {
			if (Double.parseDouble(value) > 0) {
				upText = "+" + value + "%";
			} else {
				upText = value + "%";
			}
		} else {
			upText = value + "%";
		}
		return upText;
	}

	/**
	 * A plus is added only above zero: 3 gives "+3.0", 0 gives "0.0", -2 gives "-2.0".
	 */
	public static String setUploadDownCount(double value) {
		String upDownCount;
		if (value > 0) {
			upDownCount = "+" + value;
		} else {
			upDownCount = value + "";
		}
		return upDownCount;
	}

	public static String setUploadDownCount(String value) {
		String upDownCount;
		if (AppTools.isCanParseDouble(value)) {
			if (Double.parseDouble(value) > 0) {
				upDownCount = "+" + value;
			} else {
				upDownCount = value + "";
			}
		} else {
			upDownCount = value + "";
		}
		return upDownCount;
	}
	/**
	 * 截取小数点之前的部分，不含小数点时返回空串
	 */
	public static String SubStringText(String value) {
		// For example "12.34" gives "12" and ".5" gives ""; a null value throws on contains.
		String SubString = "";
		if (value.contains(".")){
			SubString = value.substring(0, value.indexOf("."));
		}
		return SubString;
	}
}
