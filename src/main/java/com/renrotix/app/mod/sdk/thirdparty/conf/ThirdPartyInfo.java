/*
 * Plain holder for third-party keys and app ids read from configuration, each an empty string by
 * default.
 */
package com.renrotix.app.mod.sdk.thirdparty.conf;

/**
 * 第三方集成
 *
 */
public class ThirdPartyInfo {
	/**
	 * 微信
	 */
	private String weixin = "";
	/**
	 * Getters return the field as stored, so a null passed to a setter reads back as null, unlike
	 * the null-to-empty getters in the share request model.
	 */
	public String getWeixin(){
		return this.weixin;
	}

	public void setWeixin(String pWeixin){
		this.weixin = pWeixin;
	}
	/**
	 * bugly
	 */
	private String bugly = "";
	public String getBugly(){ return this.bugly; }

	/**
	 * 小米推送ID
	 */
	private String miAppId = "";
	public String getMiAppId(){
		return this.miAppId;
	}

	public void setMiAppId(String pMiAppId){ this.miAppId = pMiAppId; }

	/**
	 * 小米推送key
	 */
	private String miAppKey = "";
	public String getMiAppKey(){
		return this.miAppKey;
	}

	public void setMiAppKey(String pMiAppKey){ this.miAppKey = pMiAppKey; }

	/**
	 * Setter for the bugly field, which is declared above the mi push fields.
	 */
	public void setBugly(String pBugly){
		this.bugly = pBugly;
	}

	/**
	 * 设备sp的key
	 */
	private String mspAppKey = "";
	public String getMspAppKey() { return this.mspAppKey;}
	public void setMspAppKey(String pMspAppKey){ this.mspAppKey = pMspAppKey; }

	/**
	 * 设备sp的secret
	 */
	private String mspAppSecret = "";
	public String getMspAppSecret() { return this.mspAppSecret; }
	public void setMspAppSecret(String pMspAppSecret){ this.mspAppSecret = pMspAppSecret; }

}
