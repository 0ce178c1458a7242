/*
 * Holds the fields of a share request: target platform, content type, link, images, title and
 * description. Every field starts as an empty string or 0. Each String getter turns a null field
 * into an empty string, so readers never see null even after a setter was given one.
 */
package com.renrotix.app.mod.sdk.share.model;

public class JsDoShareToDataInfo{
	//mpImage 图标分享类型 weixin传url地址 qq 和wxfriend 传新url 并编成转base64 其他为base64
	/**
	 * 微信请求参数
	 */
	private String toWxType = "";
	private String mpImage = "";
	/**
	 * 平台，微信=”wxfriend”, 微信朋友圈=”wxzone”，新浪微博=”sinaweibo”，QQ=”qq”， QQ空间=”qzone”, 
	 * 支付宝=”alipay”，支付宝朋友圈=”alipayfriend”， 微博=”tencentweibo”，生活交友=”renren”，
	 * 豆瓣=”douban”，人人网=”renren”，腾讯朋友圈=”Tmoments”，短信=”sms”， 邮件=”email”，剪贴板=”clipbrd”
	 */
	private String plat = "";
	/**
	 * 微信／支付宝分享类型：1 银行投资，2 理财，3 券商，4 爆料社区， 5 重磅专栏，6 专栏，7 新闻资讯，8 新闻专递，9 金融数据大厅，10 独立url，11
	 * 独立HTML代码，31 直播，http url为视频地址 QQ系列：5用APP内部分享，6 url http分享， 10 image分享，需要使用image参数
	 */
	private int type = 0; 
	/**
	 * 绝对路径，微信／支付宝需要独立打开分享url
	 */
	private String url = "";
	/**
	 * 图片：url或base64编码，qq需要先调用 iwzTrader.getImageData将转化结果return给js，
	 * 在把这个结果传给js,js在传输通过base64 方式转码
	 */
	private String image = "";
	/**
	 * 标题
	 */
	private String title = "";
	/**
	 * 描述
	 */
	private String description = "";
	/**
	 * 直播子型：1：视频直播详情，2：专家观点列表 3：专家语音列表
	 */
	private String subType = "";

	private String from = "";
	/**
	 * Same pattern for every String getter: setToWxType(null) followed by getToWxType() returns ""
	 * rather than null.
	 */
	public String getToWxType() {
		return this.toWxType == null?"":this.toWxType;
	}

	/**
	 * Setters store the value as given, null included; the getters do the null replacement.
	 */
	public void setToWxType(String pToWxType) {
		this.toWxType = pToWxType;
	}

	public String getMpImage() {
		return this.mpImage == null?"":this.mpImage;
	}

	public void setMpImage(String pMpImage) {
		this.mpImage = pMpImage;
	}

	public String getPlat() {
		return this.plat ==null?"":this.plat;
	}

	public void setPlat(String pPlat) {
		this.plat = pPlat;
	}

	public int getType() {
		// Returns type as stored; 0 means it was never set.
		return this.type == 0?0:this.type;
	}

	public void setType(int pType) {
		this.type = pType;
	}

	public String getUrl() {
		return this.url == null?"":this.url;
	}

	public void setUrl(String pUrl) {
		this.url = pUrl;
	}

	public String getImage() {
		return this.image == null?"":this.image;
	}

	public void setImage(String pImage) {
		this.image = pImage;
	}

	public String getTitle() {
		return this.title == null?"":this.title;
	}

	public void setTitle(String pTitle) {
		this.title = pTitle;
	}

	public String getDescription() {
		return this.description == null?"":this.description;
	}

	public void setDescription(String pDescription) {
		this.description = pDescription;
	}

	/**
	 * subType is a String, unlike the int type field, so its codes arrive as text such as "1".
	 */
	public String getSubType() {
		return this.subType == null?"":this.subType;
	}

	public void setSubType(String pSubType) {
		this.subType = pSubType;
	}

	public String getFrom() {
		return this.from == null?"":this.from;
	}

	public void setFrom(String pFrom) {
		this.from = pFrom;
	}
}
