/*
 * Drives in-app purchases through the vivo union SDK and keeps a pending order in the "Recharge"
 * SharedPreferences file. pay turns a product index and discount into an amount, records a fresh
 * order number, then on the UI thread builds a VivoPayInfo and starts payment; the shared
 * payCallback reports the outcome to popStarA and clears the stored order. Static fields carry
 * state between calls: the current activity, the last payment arguments for rePay, the current
 * order number and a Reporter. init must run before pay, because the no-network branch and
 * InitialPayTask use the reporter that init creates. A second path, InitialPayTask, first fetches
 * order data from a billing server through getOrdID and postData.
 */
package com.mellanex.popstar.vivo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.mellanex.popstar.Helper;
import com.mellanex.popstar.paytips.HuaWeiTips;
import com.mellanex.popstar.popStarA;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VivoSDKWrapper {
	private static final String TAG = "VivoSDKWrapper";
	private static Activity _activity;

	/**
	 * Saves the activity that showPayMessage, the callback and the async task later use, and
	 * creates the reporter for payment-event submissions.
	 */
	public static void init(Activity activity) {
		Log.d(TAG, "init");

		reporter = new Reporter();
		VivoSDKWrapper.activity = activity;
	}

	public static final int PAY_WECHAT = 1;
	public static final int PAY_ALIPAY = 2;
	/**
	 * Counts rePay calls; nothing in this class resets it.
	 */
	private static int _repayCount = 0;
	/**
	 * Multiplier applied to the list price; 1 charges full price and 0.5 charges half.
	 */
	private static float _disCount;
	private static int _payIndex;
	/**
	 * Only PAY_WECHAT or PAY_ALIPAY, derived from the bWeChat flag that pay receives.
	 */
	private static int _payType = PAY_WECHAT;

	private static boolean isRepay = true;

	/**
	 * Writes the order number and an int under "paytype" with a synchronous commit, so a later get
	 * returns them even right after a restart; pay passes the product index here as payType.
	 */
	public static void setRechargeRequestId(String request, int payType) {

		Log.i(TAG, "--------------setRechargeRequestId=" + request + " | paytype=" + payType);
		SharedPreferences preferences = popStarA.context.getSharedPreferences("Recharge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("order", request);
		editor.putInt("paytype", payType);
		editor.commit();

	}

	public static void setRechargeSimpleType(int type) {
		Log.i(TAG, "--------------setRechargeSimpleType=" + type);
		SharedPreferences preferences = popStarA.context.getSharedPreferences("Recharge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("simpleType", type);
		editor.commit();

	}

	/**
	 * Returns 0 when setRechargeSimpleType has never been called or the file was cleared.
	 */
	public static int getRechargeSimpleType() {
		SharedPreferences preferences = popStarA.context.getSharedPreferences("Recharge", Context.MODE_PRIVATE);
		int iSimpleType = preferences.getInt("simpleType", 0);
		Log.i(TAG, "--------------getRechargeSimpleType=" + iSimpleType);
		return iSimpleType;
	}

	/**
	 * Returns the empty string when no order is pending, for example after
	 * removeRechargeRequestId.
	 */
	public static String getRechargeRequestId() {
		SharedPreferences preferences = popStarA.context.getSharedPreferences("Recharge", Context.MODE_PRIVATE);
		String orderId = preferences.getString("order", "");

		Log.i(TAG, "--------------getRechargeRequestI=" + orderId);
		return orderId;
	}

	public static int getRechargeType() {

		SharedPreferences preferences = popStarA.context.getSharedPreferences("Recharge", Context.MODE_PRIVATE);
		int payType = preferences.getInt("paytype", 0);

		Log.i(TAG, "--------------getRechargeType ----- 111---");
		return payType;

	}

	/**
	 * clear() empties the whole "Recharge" file, so simpleType and paytype are dropped along with
	 * the order number.
	 */
	public static void removeRechargeRequestId() {
		Log.i(TAG, "--------------removeRechargeRequestId ----- 111---");
		SharedPreferences preferences = popStarA.context.getSharedPreferences("Recharge", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear();
		editor.commit();
	}

	/**
	 * productNames, productPrices and productDescs are parallel arrays of nine entries, indexed by
	 * payIndex 0 to 8; any other index throws ArrayIndexOutOfBoundsException.
	 */
	private static String[] productNames = { "完美礼包", "豪华礼包", "尊享礼包",
			"118个星星币", "268个星星币", "458个星星币", "888个星星币", "2688个星星币",
			"4888个星星币" };
	private static float[] productPrices = { 12.0f, 30.0f, 68.0f, 6.0f, 12.0f,
			18.0f, 30.0f, 68.0f, 98.0f };
	/**
	 * Each description holds a %.2f placeholder that getProductDesc fills with the list price, not
	 * the discounted amount.
	 */
	private static String[] productDescs = {
			"您将购买完美礼包。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买豪华礼包。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买尊享礼包。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买118个幸运星。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买268个幸运星。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买458个幸运星。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买888个幸运星。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买2688个幸运星。仅需%.2f元。挑战消除巅峰怎能半途而废！",
			"您将购买4888个幸运星。仅需%.2f元。挑战消除巅峰怎能半途而废！" };

	public VivoSDKWrapper() {
	}

	public static void onResume(Context context) {

	}

	public static void onPause(Context context) {

	}

	private static Activity activity;
	/**
	 * Shared by InitialPayTask: non-null only while its progress dialog is showing.
	 */
	private static ProgressDialog mProgress = null;

	private static void showPayMessage(String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Lets the SDK show its exit prompt; on confirm the game activity finishes and the process is
	 * killed, and on cancel nothing happens.
	 */
	public static void onExitGame(Activity activity) {
		VivoUnionSDK.exit(activity, new VivoExitCallback() {

			@Override
			public void onExitConfirm() {
				popStarA.context.finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			}

			@Override
			public void onExitCancel() {

			}
		});
	}

	public static void useRepay(boolean used) {
		isRepay = used;
	}

	/*************************/
	/******* 支付 *******/
	/*************************/

	private static String cpPayOrderNumber;// 游戏后台订单号
	private static String cpOrderAmount;// 订单金额

	/**
	 * Replays the last pay call with the stored index, discount and payment type; _payType is
	 * turned back into the bWeChat flag pay expects.
	 */
	private static void rePay() {
		_repayCount++;
		Log.i("VivoPay", "" + _repayCount);
		pay(activity, _payIndex, _disCount, _payType == PAY_WECHAT);
	}

	/**
	 * The static fields are updated first so that rePay and the callback see this request, even
	 * when the network check later fails.
	 */
	public static void pay(Activity activity, final int payIndex,
			float disCount, boolean bWeChat) {
		Log.d(TAG, "----------pay:" + payIndex);
		VivoSDKWrapper.activity = activity;

		_disCount = disCount;
		_payIndex = payIndex;
		if (bWeChat)
			_payType = PAY_WECHAT;
		else
			_payType = PAY_ALIPAY;
		final String productName = getProductName(payIndex);
		final String productDes = getProductDesc(payIndex);
		final String price = getProductPrice(payIndex);
		// Worked example: payIndex 1 with disCount 0.5 gives price "30.0", orderAmount "15.00" and
		// itemPrice "1500", the amount in cents.
		final String orderAmount = String.format("%.2f",
				disCount * Float.parseFloat(price));
		final String itemPrice = Integer.toString((int) (100 * Float
				.parseFloat(orderAmount)));
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// A random UUID with its dashes removed gives a 32-character hex order number, which is
		// also persisted so a pending purchase can be looked up later.
		cpPayOrderNumber = UUID.randomUUID().toString().replaceAll("-", "");
		setRechargeRequestId(cpPayOrderNumber, _payIndex);
		Log.i("VivoSDKWrapper", "----------111222--------onVivoPayResult: "
				+ cpPayOrderNumber);
		NameValuePair[] nPair = {
				new BasicNameValuePair("notifyUrl",
						"http://billing.example/vivo/callback/popstar1"),
				new BasicNameValuePair("orderAmount", orderAmount),// 充值金额
				new BasicNameValuePair("orderDesc", productDes),// 消费详情
				new BasicNameValuePair("orderTitle", productName),// 道具名
				new BasicNameValuePair("orderTime", timeFormat.format(new Date())),
				new BasicNameValuePair("signature", ""),
				new BasicNameValuePair("signMethod", "MD5"),
				new BasicNameValuePair("storeId", "YOUR_VIVO_STORE_ID"),
				new BasicNameValuePair("appId", "YOUR_VIVO_APP_ID"),
				new BasicNameValuePair("storeOrder", cpPayOrderNumber),
				new BasicNameValuePair("version", "1.0.0") };
		// With no network the player gets a toast, the game is told the payment failed, and a 4006
		// "invalid_network" report is submitted, all without contacting the SDK.
		if (UtilTool.isNetworkAvailable(activity)) {
			// The pay info is built and payV2 is called on the UI thread; the result comes back
			// asynchronously through payCallback.
			VivoSDKWrapper.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					VivoPayInfo payInfo = VivoSign.createPayInfo("",
							getOrderBean(itemPrice, productName, productDes));
					VivoUnionHelper.payV2(VivoSDKWrapper.activity, payInfo,
							payCallback);

				}
			});
		} else {
			Log.i("VivoSDKWrapper", "---------111---invalid_network:-----------");
			showPayMessage("无网络连接");
			((popStarA) activity).payResult(false);
			Reporter.PayInfo payInfo = reporter
					.MakePreparePayInfo(VivoSDKWrapper.activity);
			payInfo.Code = "4006";
			payInfo.Message = "invalid_network";
			reporter.SubmitPayinfo(VivoSDKWrapper.activity, payInfo);
		}
	}

	/**
	 * Records the cent amount in cpOrderAmount and uses the current cpPayOrderNumber for both
	 * order-number arguments of OrderBean, so it must run after pay has assigned that number.
	 */
	public static OrderBean getOrderBean(String amount, String productName,
			String productDes) {
		cpOrderAmount = amount;
		return new OrderBean(cpPayOrderNumber, cpPayOrderNumber,
				"http://billing.example/vivo/callback/popstar1", amount,
				productName, productDes, getRoleInfoBean());
	}

	/**
	 * Every role field is passed as an empty string.
	 */
	public static RoleInfoBean getRoleInfoBean() {
		return new RoleInfoBean("", "", "", "", "", "", "");
	}

	/**
	 * Signs the app id, the current order number, the amount, the product text and the notify URL
	 * with the store id as key, through VivoSignUtils.
	 */
	public static String getSignature(String orderAmount, String productDes,
			String productName) {
		Log.i("VivoSDKWrapper", "---------sign---CpOrderNumber: "
				+ cpPayOrderNumber);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", "YOUR_VIVO_APP_ID");
		params.put("cpOrderNumber", cpPayOrderNumber);
		params.put("orderAmount", orderAmount);
		params.put("productDesc", productDes);
		params.put("productName", productName);
		params.put("notifyUrl",
				"http://billing.example/vivo/callback/popstar1");
		return VivoSignUtils.getVivoSign(params, "YOUR_VIVO_STORE_ID");
	}

	/**
	 * Sends a form-encoded POST and blocks until the response arrives, so callers must be off the
	 * UI thread; it returns the trimmed body, or "" when the response has no entity, and lets
	 * network exceptions propagate.
	 */
	public static String postData(String uri, List<NameValuePair> httpParams)
			throws Exception {

		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(uri);
		post.setEntity(new UrlEncodedFormEntity(httpParams));
		HttpResponse response = client.execute(post);
		HttpEntity resEntity = response.getEntity();

		if (resEntity != null) {
			InputStream ins = resEntity.getContent();
			return Helper.convertStreamToString(ins).trim();
		} else {
			return "";
		}

	}

	private static String generateSignature(Map<String, String> params) {
		return VivoSignUtils.getVivoSign(params, "YOUR_VIVO_STORE_ID");
	}

	/**
	 * Requests order data from the billing server and returns a map, which is empty unless the
	 * reply is JSON with errno "0". It blocks on the network, which is why InitialPayTask calls it
	 * from doInBackground.
	 */
	public static Map<String, String> getOrdID(String price_value,
			String orderTitle, String orderDescription, String cpOrderId) {
		String imei = Helper.getIMEI(activity);
		String os_type = "android";
		String channelId = "zy424";
		String version = popStarA.getopt("version");
		String galrovel_key = "YOUR_SERVER_KEY";
		String key = "YOUR_SIGN_SALT";

		// The title and description are re-encoded to ISO-8859-1 for the form post; if that
		// throws, the original text is sent.
		ChangeCharset change = new ChangeCharset();
		// 转码失败时使用原文
		String name = orderTitle;
		String desc = orderDescription;
		try {
			name = change.toISO_8859_1(orderTitle);
			desc = change.toISO_8859_1(orderDescription);
		} catch (UnsupportedEncodingException e1) {
		}

		Log.d(TAG, "------------getOrdID-----:" + price_value);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("galrovel_key", galrovel_key));
		list.add(new BasicNameValuePair("channelId", channelId));
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("ver", version));
		list.add(new BasicNameValuePair("quantity", "1"));
		list.add(new BasicNameValuePair("totalfee", price_value));
		list.add(new BasicNameValuePair("feeway", "1"));
		list.add(new BasicNameValuePair("imei", imei));
		list.add(new BasicNameValuePair("idfa", "idfa"));
		list.add(new BasicNameValuePair("platform", os_type));
		list.add(new BasicNameValuePair("gameUserId", imei));
		list.add(new BasicNameValuePair("cpDefineInfo", desc));
		list.add(new BasicNameValuePair("gameOrderId", cpOrderId));

		// The request signature is the MD5 of the server key, the order id, the IMEI and the salt,
		// concatenated in that order.
		String sign_str = galrovel_key + cpOrderId + imei + key;
		String sign = getMD5(sign_str);
		list.add(new BasicNameValuePair("sign", sign));
		String orderInfoJson = "";
		try {

			// If the POST throws, orderInfoJson stays "", and parsing below then throws
			// JSONException, so the method returns an empty map.
			orderInfoJson = postData(
					"http://billing.example/vivo/getOrderId/popstar1", list);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Log.i("VivoPay", "---------------server:" + orderInfoJson);

		// 解析订单
		Map<String, String> ordInfo = new HashMap<String, String>();
		JSONTokener json = new JSONTokener(orderInfoJson);
		try {
			JSONObject jsonObj = (JSONObject) json.nextValue();
			// orderId is read from the nested "data" object, while orderNumber, price and
			// accessKey are read from the top level of the reply.
			if (jsonObj.getString("errno").equals("0")) {
				JSONObject dataJsonObj = jsonObj.getJSONObject("data");
				if (dataJsonObj.has("orderId")) {
					ordInfo.put("orderId", dataJsonObj.getString("orderId"));
				}
				if (jsonObj.has("orderNumber")) {
					ordInfo.put("vivoOrder", jsonObj.getString("orderNumber"));
				}
				if (jsonObj.has("price")) {
					ordInfo.put("orderAmount", jsonObj.getString("price"));
				}
				if (jsonObj.has("accessKey")) {
					ordInfo.put("vivoSignature", jsonObj.getString("accessKey"));
				}
				// The title and description stored here are the caller's originals, not the
				// ISO-8859-1 versions that were posted.
				ordInfo.put("orderTitle", orderTitle);
				ordInfo.put("orderDesc", orderDescription);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ordInfo;
	}

	/**
	 * Returns the lowercase hex MD5 of the UTF-8 bytes of val, or "" if MD5 or UTF-8 is
	 * unavailable.
	 */
	public static String getMD5(String val) {

		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(val.getBytes("UTF-8"));
			byte[] m = md5.digest();
			StringBuffer md5String = new StringBuffer();
			for (int i = 0; i < m.length; i++) {
				// toHexString drops leading zeros, so a byte such as 0x0A gives "a" and is padded
				// to "0a"; this keeps every byte at two digits and the digest at 32 characters.
				if (Integer.toHexString(0xFF & m[i]).length() == 1) {
					md5String.append("0").append(
							Integer.toHexString(0xFF & m[i]));
				} else {
					md5String.append(Integer.toHexString(0xFF & m[i]));
				}
			}

			return md5String.toString();
		} catch (NoSuchAlgorithmException e) {

		} catch (UnsupportedEncodingException e3) {

		}
		return "";
	}

	/**
	 * Shows a progress dialog, fetches order data in the background, then starts SDK payment with
	 * the server's transaction number and signature, or reports a 4006 failure.
	 */
	private static class InitialPayTask
			extends
			AsyncTask<NameValuePair, Integer, Map<String, String>> {
		@Override
		protected void onPreExecute() {
			// The null check keeps a second dialog from being created while one is already
			// showing.
			if (mProgress == null) {
				mProgress = UtilTool.showProgress(
						activity,
						null,
						"正在初始化支付，请稍等...", false, true);
				mProgress.show();
			}
		}

		@Override
		protected Map<String, String> doInBackground(NameValuePair... params) {
			String orderAmount = "", orderTitle = "", orderDescription = "", cpOrderId = "";

			// Only four pair names are read: orderAmount, orderTitle, orderDesc and storeOrder.
			// Other pairs are ignored, and a missing one stays "".
			for (int i = 0; i < params.length; i++) {
				NameValuePair nvp = params[i];
				if (nvp.getName().equals("orderAmount")) {
					orderAmount = nvp.getValue();
				} else if (nvp.getName().equals("orderTitle")) {
					orderTitle = nvp.getValue();
				} else if (nvp.getName().equals("orderDesc")) {
					orderDescription = nvp.getValue();
				} else if (nvp.getName().equals("storeOrder")) {
					cpOrderId = nvp.getValue();
				}
			}
			return getOrdID(orderAmount, orderTitle, orderDescription,
					cpOrderId);
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			// The dialog is dismissed and the field reset before anything else, so the next task
			// can show a new dialog.
			try {
				if (null != mProgress) {
					mProgress.dismiss();
					mProgress = null;
				}

				// A missing or empty orderId, including the empty map that getOrdID returns on any
				// error, takes the failure branch.
				if (!UtilTool.checkStringIsNull(result.get("orderId"))) {
					final String transNo = result.get("vivoOrder");
					final String signature = result.get("vivoSignature");
					final String productPrice = result.get("orderAmount");
					final String Name = result.get("orderTitle");
					final String Desc = result.get("orderDesc");
					final String cpOrderId = result.get("orderId");
					// Remembers the SDK transaction number of the payment being started.
					sCurrentTransNo = transNo;

					reporter.BeginPayment(activity, transNo, productPrice, ""
							+ _disCount);
					final String packageName = activity.getPackageName();

					VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
					builder.setProductName(Name).setProductDes(Desc)
							.setProductPrice("" + productPrice)
							.setVivoSignature(signature).setAppId(AppId)
							.setTransNo(transNo).setExtUid("")
							.setExtInfo(cpOrderId);

					VivoPayInfo payInfo = builder.build();
					Log.i("VivoPay", "transNo=" + transNo);
					Log.i("VivoPay", "signature=" + signature);
					Log.i("VivoPay", "productPrice=" + productPrice);
					Log.i("VivoPay", "packageName=" + packageName);
					Log.i("VivoPay", "Name=" + Name);
					Log.i("VivoPay", "Desc=" + Desc);
					Log.i("VivoPay", "mPaymentType=" + _payType);

					VivoUnionSDK.payV2(activity, payInfo,
							VivoSDKWrapper.payCallback);
				} else {
					showPayMessage("初始化支付失败");
					Reporter.PayInfo payInfo = reporter
							.MakePreparePayInfo(activity);
					payInfo.Code = "4006";
					payInfo.Message = "init failed:" + result.toString();
					reporter.SubmitPayinfo(activity, payInfo);
				}
			} catch (Exception e) {
				showPayMessage("网络异常，请稍后重试");
				e.printStackTrace();
				Reporter.PayInfo payInfo = reporter
						.MakePreparePayInfo(activity);
				payInfo.Code = "4006";
				payInfo.Message = "network_error";
				reporter.SubmitPayinfo(activity, payInfo);
			}
		}
	}

	private static String sCurrentTransNo = "";
	private static Reporter reporter;

	/**
	 * Shared by both payment paths. Every branch clears the "Recharge" file, so no pending order
	 * survives a reported result.
	 */
	static VivoPayCallback payCallback = new VivoPayCallback() {
		@Override
		public void onVivoPayResult(int resultCode, OrderResultInfo orderinfo) {
			Log.i(TAG, "-------111----onVivoPayResult: "
					+ orderinfo.toString());
			Log.i(TAG, "-----------onVivoPayResult: "
					+ orderinfo.getTransNo());
			Log.i(TAG, "---------CpOrderNumber: " + cpPayOrderNumber);
			popStarA pp = (popStarA) activity;
			switch (resultCode) {
			// On success the order is confirmed to the SDK by its transaction number before the
			// stored order is removed.
			case 0:
				Log.i(TAG, "-----------onVivoPayResult: ----支付成功---");
				HuaWeiTips.getInstance().showPaySuccess();

				pp.payResult(true);
				VivoUnionHelper.reportOrderComplete(orderinfo.getTransNo());
				removeRechargeRequestId();
				break;
			case -1:
				Log.i(TAG, "-----------onVivoPayResult: ----取消支付---");
				HuaWeiTips.getInstance().showPayFaild();
				pp.payResult(false);
				removeRechargeRequestId();
				break;
			// For an unknown status the SDK is asked to query missed orders, and isPaying is
			// reset; payResult is not called here, unlike in the other branches.
			case -100:
				Log.i(TAG, "-----------onVivoPayResult: 未知状态，请查询订单-----");
				VivoUnionHelper.queryMissOrderResult(null);
				pp.isPaying = false;
				removeRechargeRequestId();
				break;
			// Any result code other than 0, -1 or -100 counts as a failure.
			default:
				Log.i(TAG, "-----------onVivoPayResult: ----failed----");
				Toast.makeText(pp, "支付失败", Toast.LENGTH_SHORT).show();
				pp.payResult(false);
				removeRechargeRequestId();
				break;
			}

		}
	};

	private static final String AppId = "YOUR_VIVO_APP_ID";

	private static String getProductName(int index) {
		return productNames[index];
	}

	/**
	 * A float is concatenated into a string, so 12.0f becomes "12.0", which callers read back with
	 * Float.parseFloat.
	 */
	private static String getProductPrice(int index) {
		return "" + productPrices[index];
	}

	/**
	 * For index 3 the price "6.0" is parsed to 6.0 and formatted into the description as "6.00".
	 */
	private static String getProductDesc(int index) {
		final String price = getProductPrice(index);
		return String.format(productDescs[index],
				Float.parseFloat(price));
	}
}
