package com.test.sdk.common;

/**
 * 支付订单信息。
 */
public class QihooPayInfo {
	private String accessToken; // 访问令牌
	private String qihooUserId; // 360用户id
	private String moneyAmount; // 充值金额
	private String exchangeRate; // 兑换比例
	private String productName; // 商品名称
	private String productId; // 商品id
	private String notifyUri; // 支付结果通知地址
	private String appName; // 应用名称
	private String appUserName; // 游戏角色名称
	private String appUserId; // 游戏角色id
	private String appExt1;
	private String appExt2;
	private String appOrderId;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getQihooUserId() {
		return qihooUserId;
	}

	public void setQihooUserId(String qihooUserId) {
		this.qihooUserId = qihooUserId;
	}

	public String getMoneyAmount() {
		return moneyAmount;
	}

	public void setMoneyAmount(String moneyAmount) {
		this.moneyAmount = moneyAmount;
	}

	public String getExchangeRate() {
		return exchangeRate;
	}

	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getNotifyUri() {
		return notifyUri;
	}

	public void setNotifyUri(String notifyUri) {
		this.notifyUri = notifyUri;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppUserName() {
		return appUserName;
	}

	public void setAppUserName(String appUserName) {
		this.appUserName = appUserName;
	}

	public String getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(String appUserId) {
		this.appUserId = appUserId;
	}

	public String getAppExt1() {
		return appExt1;
	}

	public String getAppExt2() {
		return appExt2;
	}

	public String getAppOrderId() {
		return appOrderId;
	}
}
