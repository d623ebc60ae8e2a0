/*
 * Serves as a bridge activity that the Unity game starts with an "intention" extra to run either a
 * login or a fixed-amount purchase through the SDK's ContainerActivity, launched with
 * Matrix.invokeActivity. Login runs as a callback chain: mLoginCallback parses an authorization
 * code, onGotAuthorizationCode exchanges it for a token with TokenInfoTask, onGotTokenInfo stores
 * the token and requests user info, and onGotUserInfo stores the user id. The "user"
 * SharedPreferences file is the shared state between the two flows, because getQihooPay reads the
 * token and id that a completed login wrote there. Results go back to Unity through
 * UnitySendMessage.
 */
package com.jalbebex.bombgame.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.jalbebex.bombgame.R;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.activity.ContainerActivity;
import com.qihoopay.insdk.matrix.Matrix;
import com.test.sdk.appserver.QihooUserInfo;
import com.test.sdk.appserver.QihooUserInfoListener;
import com.test.sdk.appserver.QihooUserInfoTask;
import com.test.sdk.appserver.TokenInfo;
import com.test.sdk.appserver.TokenInfoListener;
import com.test.sdk.appserver.TokenInfoTask;
import com.test.sdk.common.QihooPayInfo;
import com.test.sdk.common.SdkAccountListener;
import com.test.sdk.common.SdkHttpTask;
import com.test.sdk.utils.ProgressUtil;
import com.unity3d.player.UnityPlayer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK接口调用
 *
 */
public class UserLogin extends Activity implements SdkAccountListener,
		TokenInfoListener, QihooUserInfoListener {
	/**
	 * This is the only response_type value placed in the login intent, and parseAuthorizationCode
	 * reads the matching "code" field.
	 */
	protected static final String RESPONSE_TYPE_CODE = "code";
	/**
	 * Shown by onGotAuthorizationCode and reused with new text by onGotTokenInfo. It is dismissed
	 * by onGotUserInfo or on token failure.
	 */
	private ProgressDialog mProgress;
	/**
	 * Kept in a field so the progress dialog's cancel listener can cancel the request while it is
	 * in flight.
	 */
	private TokenInfoTask mTokenTask;
	private QihooUserInfoTask mUserInfoTask;
	/**
	 * Seeded from intent extras and replaced on success, but the pay path reads SharedPreferences
	 * rather than these fields.
	 */
	private TokenInfo mTokenInfo;
	private QihooUserInfo mQihooUserInfo;
	private SdkHttpTask mSdkHttpTask;

	/**
	 * Copied from extras in onCreate and read only by the pay path: MONEY builds the amount,
	 * MONEY_INFO the product name and B_ID the app user name.
	 */
	private String MONEY;
	private String MONEY_INFO;
	private String B_ID;

	public static final String TAG = "AA";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Matrix is initialised only on a first creation, not when the activity is recreated from
		// saved state. onDestroy calls Matrix.destroy.
		if (savedInstanceState == null) {

			Matrix.init(this, true, new IDispatcherCallback() {

				@Override
				public void onFinished(String data) {
					Log.d(TAG, "matrix startup callback,result is " + data);
				}

			});
		}

		Intent intent = getIntent();
		// Defaults to landscape when the extra is absent, and the same flag is sent as
		// screen_orientation to the login or pay UI.
		boolean isLandscape = intent.getBooleanExtra("is_landscape", true);
		setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mTokenInfo = TokenInfo.parseJson(intent.getStringExtra("token_info"));
		mQihooUserInfo = QihooUserInfo.parseJson(intent
				.getStringExtra("qihoo_user_info"));

		String intention = getIntent().getExtras().getString("intention");
		B_ID = getIntent().getExtras().getString("id");
		MONEY = getIntent().getExtras().getString("money");
		MONEY_INFO = getIntent().getExtras().getString("money_info");

		// "login" starts login with a transparent background and "dbuy" starts a fixed-amount
		// payment. Any other value starts nothing, and the activity stays open.
		if (intention.equals("login")) {
			doSdkLogin(isLandscape, true);
		} else if (intention.equals("dbuy")) {
			doSdkPay(isLandscape, true, true);
		}

		super.onCreate(savedInstanceState);
	}

	/**
	 * The parsed code is forwarded even when it is null or empty, and onGotAuthorizationCode
	 * decides what to do with it.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mLoginCallback, data received");
			String authorizationCode = parseAuthorizationCode(data);
			onGotAuthorizationCode(authorizationCode);
		}
	};

	protected void doSdkLogin(boolean isLandScape, boolean isBgTransparent) {
		Intent intent = getLoginIntent(isLandScape, isBgTransparent);
		Matrix.invokeActivity(this, intent, mLoginCallback);
	}

	/**
	 * 获取登录所需要的intent。
	 * 
	 * @param isLandScape
	 *            是否横屏
	 * @param isBgTransparent
	 *            背景是否透明
	 * @return 启动登录所需要的intent
	 */
	private Intent getLoginIntent(boolean isLandScape, boolean isBgTransparent) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putBoolean("login_bg_transparent",
				isBgTransparent);
		bundle.putString("response_type", RESPONSE_TYPE_CODE);
		// Login uses function_code 1, while doSdkPay puts 2 on the pay intent.
		bundle.putInt("function_code", 1);
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 请求成功后获取authorization code,调用ContainerActivity时intent中传入的
	 * response_type目前只有code可选。
	 * 
	 * @param data
	 *            登录成功后返回的json格式信息
	 * @return 返回得到的authorization code
	 */
	private String parseAuthorizationCode(String data) {

		// For example, {"errno":0,"data":{"code":"abc"}} yields "abc". A nonzero errno, a missing
		// key or invalid JSON leaves null, and empty data returns null without a toast.
		String authorizationCode = null;
		if (!TextUtils.isEmpty(data)) {
			boolean isCallbackParseOk = false;
			try {
				JSONObject json = new JSONObject(data);
				int errCode = json.getInt("errno");
				if (errCode == 0) {
					JSONObject content = json
							.getJSONObject("data");
					if (content != null) {
						authorizationCode = content
								.getString("code");
						isCallbackParseOk = true;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// After the toast, the code is always sent to Unity's LoginCode handler, and through
			// string concatenation a null code arrives as the text "null".
			if (!isCallbackParseOk) {
				Toast.makeText(this, getString(R.string.data_format_error),
						Toast.LENGTH_LONG).show();
			}
		}
		
		//处理登陆后的返回值
		UnityPlayer.UnitySendMessage("UI Root (2D)", "LoginCode", ""
				+ authorizationCode);
		Log.i(TAG, "parseAuthorizationCode, empty=" + TextUtils.isEmpty(authorizationCode));
		return authorizationCode;
	}

	/**
	 * 登录成功后获取到Authorization Code。
	 * 
	 * @param authorizationCode
	 *            成功登录后通过sdk获取到的authorization code
	 */
	@Override
	public void onGotAuthorizationCode(String authorizationCode) {
		// A null or empty code ends the activity here, so no token request is made.
		if (TextUtils.isEmpty(authorizationCode)) {
			Toast.makeText(UserLogin.this, //
					R.string.get_code_fail, Toast.LENGTH_LONG) //
					.show();
			finish();
		} else {
			mTokenTask = TokenInfoTask.newInstance();
			// Cancelling the dialog cancels the token request and finishes. onGotTokenInfo later
			// swaps this listener for one that targets the user-info task.
			mProgress = ProgressUtil.show(UserLogin.this,
					R.string.get_token_title, R.string.get_token_message,
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (mTokenTask != null) {
								mTokenTask.doCancel();
							}
							finish();
						}
					});
			// Passing this as the listener routes the result to onGotTokenInfo.
			mTokenTask.doRequest(this, authorizationCode,
					Matrix.getAppKey(this), this);
		}

	}

	/**
	 * Performs a blocking GET with a new client on the calling thread, so Android requires it to
	 * run off the main thread. It returns the body only on status 200 and null on any other status
	 * or exception. The finally block shuts the connection manager down on every path.
	 */
	public String getWebContent(String url) {
		HttpGet request = new HttpGet(url);
		String strResult = null;
		// 使用DefaultHttpClient类的execute方法发送HTTP GET请求，并返回HttpResponse对象
		HttpParams httpParameters = new BasicHttpParams();
		HttpClient httpClient = new DefaultHttpClient(httpParameters);

		try {
			HttpResponse httpResponse = httpClient.execute(request);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得返回的字符串
				strResult = EntityUtils.toString(httpResponse.getEntity());
				Log.i(TAG, strResult);
				return strResult;
			} else {
				return strResult;
			}

		} catch (Exception e) {
			return null;
		} finally {
			// 释放相关的资源占用
			httpClient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Only logs the code; it neither dismisses the progress dialog nor finishes.
	 */
	@Override
	public void onGotError(int errCode) {
		Log.i(TAG, "onGotError --> = " + errCode);
	}

	/**
	 * 请求用户信息成功。
	 * 
	 * @param userInfo
	 *            获取的用户信息
	 */
	@Override
	public void onGotUserInfo(QihooUserInfo userInfo) {
		// This is the last step of the login chain, so the dialog is dismissed here and both
		// branches finish.
		ProgressUtil.dismiss(mProgress);
		if (userInfo != null && userInfo.isValid()) {
			mQihooUserInfo = userInfo;

			// The user info is serialised to JSON and parsed back to extract the id.
			getUserInfoJosn(mQihooUserInfo.toJsonString());

			finish();
		} else {
			finish();
		}

	}

	/**
	 * Both are set by getUserInfoJosn, but only ID is persisted.
	 */
	String ID;
	String NAME;

	/**
	 * Expects {"status":"ok","data":{"id":...,"name":...}}. The "data" object is read before the
	 * status check, so a missing "data" throws even for a non-ok status. The JSONException is
	 * caught and printed, and nothing is stored.
	 */
	public void getUserInfoJosn(String jsonString) {
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				String status = jsonObj.getString("status");
				JSONObject dataJsonObj = jsonObj.getJSONObject("data");

				if (status != null) {
					if (status.equals("ok")) {
						ID = dataJsonObj.getString("id");
						// commit writes "Id" synchronously, and getQihooPay later sends it as the
						// user id for payment.
						getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE)
								.edit().putString("Id", ID).commit();
						NAME = dataJsonObj.getString("name");

						Log.i(TAG, "id :" + ID + " name: " + NAME);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 获取Access Token。
	 * 
	 * @param tokenInfo
	 *            含有用户token信息的类
	 */
	@Override
	public void onGotTokenInfo(TokenInfo tokenInfo) {
		// A token is accepted only when it is non-empty, and it is stored under "AccessToken" for
		// later purchases.
		if (tokenInfo != null
				&& !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
			mTokenInfo = tokenInfo;
			getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
					.putString("AccessToken", tokenInfo.getAccessToken()).commit();
			mUserInfoTask = QihooUserInfoTask.newInstance();
			// The same dialog stays open with new text, and its cancel listener now cancels the
			// user-info request.
			ProgressUtil.setText(mProgress, getString(R.string.get_user_title),
					getString(R.string.get_user_message),
					new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							if (mUserInfoTask != null) {
								mUserInfoTask.doCancel();
							}
							finish();
						}
					});
			mUserInfoTask.doRequest(this, tokenInfo.getAccessToken(),
					Matrix.getAppKey(this), this);
		} else {
			// This failure path dismisses the dialog itself because onGotUserInfo will not be
			// reached.
			ProgressUtil.dismiss(mProgress);
			Toast.makeText(UserLogin.this, R.string.get_token_fail,
					Toast.LENGTH_LONG).show();
			finish();
		}

	}

	@Override
	public void onDestroy() {
		// Pairs with the Matrix.init call in onCreate.
		Matrix.destroy(this);
		Log.i(TAG, "onDestroy");
		super.onDestroy();
	}

	protected void doSdkPay(boolean isLandScape, boolean isFixed,
			boolean isBgTransparent) {
		// getPayIntent fills the payment fields, and the function code and background flag are
		// added on top here.
		Intent intent = getPayIntent(isLandScape, isFixed);
		intent.putExtra("function_code", 2);
		intent.putExtra("login_bg_transparent", isBgTransparent);
		Matrix.invokeActivity(this, intent, mPayCallback);
	}

	/**
	 * 获取支付所需要的intent。
	 * 
	 * @param isLandScape
	 *            是否横屏
	 * @param isFixed
	 *            是否为固定金额
	 * @return 启动支付所需要的intent
	 */
	protected Intent getPayIntent(boolean isLandScape, boolean isFixed) {
		// All values come from getQihooPayInfo, which reads the login data saved in
		// SharedPreferences.
		Bundle bundle = new Bundle();
		QihooPayInfo pay = getQihooPayInfo(isFixed);
		bundle.putBoolean("screen_orientation", isLandScape);
		bundle.putString("access_token", pay.getAccessToken());
		bundle.putString("qihoo_user_id", pay.getQihooUserId());
		bundle.putString("amount", pay.getMoneyAmount());
		bundle.putString("rate", pay.getExchangeRate());
		bundle.putString("product_name", pay.getProductName());
		bundle.putString("product_id", pay.getProductId());
		bundle.putString("notify_uri", pay.getNotifyUri());
		bundle.putString("app_name", pay.getAppName());
		bundle.putString("app_user_name", pay.getAppUserName());
		bundle.putString("app_user_id", pay.getAppUserId());
		bundle.putString("app_ext_1", pay.getAppExt1());
		bundle.putString("app_ext_2", pay.getAppExt2());
		bundle.putString("app_order_id", pay.getAppOrderId());
		Intent intent = new Intent(this, ContainerActivity.class);
		intent.putExtras(bundle);
		return intent;
	}

	/**
	 * 获取传递给sdk的payInfo。
	 * 
	 * @param isFixed
	 *            是否为固定金额
	 * @return payInfo
	 */
	protected QihooPayInfo getQihooPayInfo(boolean isFixed) {
		QihooPayInfo payInfo;
		// The amount is built by string concatenation, so MONEY "6" becomes "600". The non-fixed
		// case sends "0".
		if (isFixed) {
			Log.i(TAG, "getQihooPay: " + MONEY + "00");
			payInfo = getQihooPay(MONEY + "00");
		} else {
			payInfo = getQihooPay("0");
		}
		return payInfo;
	}

	private QihooPayInfo getQihooPay(String moneyAmount) {
		Log.i(TAG, "MONEY_INFO: " + MONEY_INFO + "B_ID: " + B_ID);
		SharedPreferences preferences = getApplicationContext().getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		// Both default to null when no login has stored them.
		String accessToken = preferences.getString("AccessToken", null);
		String qihooUserId = preferences.getString("Id", null);
		QihooPayInfo qihooPay = new QihooPayInfo();
		qihooPay.setAccessToken(accessToken);// 访问令牌
		qihooPay.setQihooUserId(qihooUserId);// 360用户id
		qihooPay.setMoneyAmount(moneyAmount);// 充值金额
		// The exchange rate, product id and app user id are fixed values, and only the amount,
		// product name and user name vary per call.
		qihooPay.setExchangeRate("1");

		qihooPay.setProductName(MONEY_INFO);// 商品名称
		qihooPay.setProductId("100");// 商品id
		qihooPay.setNotifyUri("http://203.0.113.10/BombGameWeb/sdk360paycheck.do");
		qihooPay.setAppName(getString(R.string.demo_pay_app_name));// 应用名称
		qihooPay.setAppUserName(B_ID);// 游戏角色名称
		qihooPay.setAppUserId("1888");// 游戏角色id

		return qihooPay;
	}

	/**
	 * 接受支付返回Code。
	 */
	protected IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		// Codes 0, 1, -1 and -2 show error_msg in a toast and mark the result parsed. Any other
		// code still reaches Unity's BuyRCode and finishes, but the flag stays false, so the
		// format-error toast follows. Invalid JSON sends nothing to Unity and does not finish.
		@Override
		public void onFinished(String data) {
			boolean isCallbackParseOk = false;
			try {
				JSONObject jsonRes = new JSONObject(data);
				int errorCode = jsonRes.getInt("error_code");
				switch (errorCode) {
				case 0:
				case 1:
				case -1:
				case -2:
					String errorMsg = jsonRes.getString("error_msg"); // 错误信息
					Toast.makeText(UserLogin.this, getString(
							R.string.pay_callback_toast, errorCode, errorMsg),
							Toast.LENGTH_LONG).show();
					UnityPlayer.UnitySendMessage("StoreDlg", "BuyRCode", ""
							+ errorCode);
					isCallbackParseOk = true;
					finish();
					break;
				default:
					UnityPlayer.UnitySendMessage("StoreDlg", "BuyRCode", ""
							+ errorCode);
					finish();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (!isCallbackParseOk) {
				Toast.makeText(UserLogin.this,
						getString(R.string.data_format_error),
						Toast.LENGTH_LONG).show();
			}
		}
	};

}
