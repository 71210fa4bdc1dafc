/*
 * Builds signed requests for one web API and delivers the parsed JSON replies to ApiCallback
 * objects on the calling thread. Each API method fills a TreeMap with its fields plus the command
 * name c, and sometimes an action a. It flattens that map with one of the two sort overloads,
 * hashes the result with toMD5, and puts c, a and the sign into the query string after NET_DOMAIN.
 * The same fields, without c and a, go into a NameValuePair list. commRequest hands that list to
 * request, which posts it on a new thread through NetUtil and routes the result back through a
 * Messenger to a Handler. The methods that return a String only build the signed address and send
 * nothing themselves.
 */
package com.cydaren.zhangxiaobao.net;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.alibaba.fastjson.JSONObject;
import com.cydaren.zhangxiaobao.callback.ApiCallback;
import com.cydaren.zhangxiaobao.util.MD5;
import com.cydaren.zhangxiaobao.util.NetUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyNet {
	private static MyNet _instance = null;
	/**
	 * Read once, when the class is loaded. The system property wsapi.url replaces the default base
	 * address, and every request URL starts with it followed by "?c=".
	 */
	public static final String NET_DOMAIN = System.getProperty("wsapi.url", "https://api.shop.example/wsapi.php");
	/**
	 * Set from Build.MODEL when the class loads. It is public and not final, so it can be
	 * replaced; Register and Login read it at call time for both the sign and the body, so the two
	 * stay in step.
	 */
	public static String device = Build.MODEL;
	/**
	 * Outcome codes carried in Message.arg1 from the worker thread to the Handler built in
	 * commRequest. They are only compared for equality, so the values just need to differ from one
	 * another.
	 */
	public static final int DATA_SUCCESS = 10;// 成功
	public static final int DATA_ERROR = 11;
	public static final int NET_ERROR = 12;

	/**
	 * Receives each response on the request worker threads; it lives on the shared singleton
	 * instance.
	 */
	private JSONObject jsonObject;

	/**
	 * Private, so that instances are obtained only through Inst.
	 */
	private MyNet() {
	}

	/**
	 * Creates the instance on the first call and returns the stored one on later calls. Callers
	 * reach every API method through it, for example MyNet.Inst().Login(...).
	 */
	public static MyNet Inst() {
		if (_instance == null) {
			_instance = new MyNet();
		}

		return _instance;
	}

	/**
	 * 注册
	 * 
	 */
	public void Register(Context ctx, String username, String password,
			String code, ApiCallback callback) {
		// This call takes no token, so it uses the one-argument sort with no token wrapping. The
		// TreeMap orders the keys as c, code, device, password, username; with code "1234" the
		// signed text begins "cregistercode1234device...". The body carries every field except c,
		// which travels in the URL instead.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("username", username);
		nvp.put("password", password);
		nvp.put("code", code);
		nvp.put("device", device);
		nvp.put("c", "register");
		String nvStr = sort(nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=register&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("device", device));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 登录
	 * 
	 */
	public void Login(Context ctx, String username, String password,
			ApiCallback callback) {
		// Keys sort as c, device, password, username. With username "u", password "p" and device
		// "M" the signed text is "clogindeviceMpasswordpusernameu", and its upper-cased MD5
		// becomes the sign parameter. Only the map is hashed, so the posted values must match the
		// map for the sign to describe them.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("username", username);
		nvp.put("password", password);
		nvp.put("device", device);
		nvp.put("c", "login");
		String nvStr = sort(nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=login&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("device", device));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 刷新token
	 * 
	 */
	public void Refreshtoken(Context ctx, String token, ApiCallback callback) {
		// Calls that carry a token use sort(token, map), which wraps the pairs in the token on
		// both sides. With token "T", the keys c and token give "T" + "crefreshtoken" + "tokenT" +
		// "T", that is "TcrefreshtokentokenTT".
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "refreshtoken");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=refreshtoken&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 统计
	 * 
	 */
	public void getCount(Context ctx, String token, ApiCallback callback) {
		// Same shape as Refreshtoken, with the command count. The signed text is the token, then
		// "ccount", then "token" plus the token, then the token again.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "count");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=count&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 品牌列表
	 * 
	 */
	public void Brandlist(Context ctx, String token, ApiCallback callback) {
		// Only the token is posted. The command brandlist is signed and sent in the URL, so the
		// sign string is token + "cbrandlist" + "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "brandlist");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=brandlist&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * system edition
	 * 
	 */
	public void Edition(Context ctx, ApiCallback callback) {
		// No token and no body fields: the map holds only c, so sort(nvp) returns "cedition". The
		// request posts an empty parameter list, with just c and sign in the query.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("c", "edition");
		String nvStr = sort(nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=edition&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 商品列表
	 * 
	 */
	public void Productlist(Context ctx, String token, String brand_id,
			int type, int page_num, int per_num, ApiCallback callback) {
		// The int arguments become decimal text through + "" in both the map and the body, so the
		// signed and posted values match; page_num 2 becomes "2". Keys sort as brand_id, c,
		// page_num, per_num, token, type, with "page_num" ahead of "per_num" because 'a' < 'e'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("brand_id", brand_id);
		nvp.put("type", type + "");
		nvp.put("page_num", page_num + "");
		nvp.put("per_num", per_num + "");
		nvp.put("c", "productlist");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=productlist&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		params.add(new BasicNameValuePair("type", type + ""));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("per_num", per_num + ""));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 商品列表
	 * 
	 */
	public void Productlist(Context ctx, String token, String brand_id,
			int type, int page_num, int per_num, String product_name,
			ApiCallback callback) {
		// Adds product_name to the first overload; it sorts between per_num and token. A null
		// product_name would be signed as the text "null", because sort joins key and value with
		// string concatenation.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("brand_id", brand_id);
		nvp.put("type", type + "");
		nvp.put("page_num", page_num + "");
		nvp.put("per_num", per_num + "");
		nvp.put("product_name", product_name);
		nvp.put("c", "productlist");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=productlist&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		params.add(new BasicNameValuePair("type", type + ""));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("per_num", per_num + ""));
		params.add(new BasicNameValuePair("product_name", product_name));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 短信
	 * 
	 */
	public void getMsg(Context ctx, String mobile, String msg_type,
			ApiCallback callback) {
		// Variant without a token. The signed text is "cmsg" + "mobile" + mobile + "msg_type" +
		// msg_type; mobile comes before msg_type because 'o' < 's'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("mobile", mobile);
		nvp.put("msg_type", msg_type);
		nvp.put("c", "msg");
		String nvStr = sort(nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=msg&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("msg_type", msg_type));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 新的短信
	 * 
	 */
	public void getMsg(Context ctx, String mobile, String msg_type,
			String token, ApiCallback callback) {
		// Adds the action a=index, which is both signed and placed in the query. Because "a" sorts
		// first, the signed text begins token + "aindex" + "cmsg", and the token closes it again
		// after the token pair.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("mobile", mobile);
		nvp.put("msg_type", msg_type);
		nvp.put("c", "msg");
		nvp.put("a", "index");
		nvp.put("token", token);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=msg&a=index&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("msg_type", msg_type));
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 获取供货商品
	 * 
	 */
	public void Productgranted(Context ctx, String token, String brand_id,
			int page_num, int per_num, ApiCallback callback) {
		// Keys sort as brand_id, c, page_num, per_num, token. The paging ints are signed and
		// posted as their decimal strings.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("brand_id", brand_id);
		nvp.put("page_num", page_num + "");
		nvp.put("per_num", per_num + "");
		nvp.put("c", "productgranted");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=productgranted&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("per_num", per_num + ""));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 获取供货商品---带搜索
	 */
	public void Productgranted(Context ctx, String token, String brand_id,
			int page_num, int per_num, String product_name, ApiCallback callback) {
		// Search overload: product_name falls after per_num and before token in the signed order,
		// the same as in the search variant of Productlist.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("brand_id", brand_id);
		nvp.put("page_num", page_num + "");
		nvp.put("per_num", per_num + "");
		nvp.put("product_name", product_name);
		nvp.put("c", "productgranted");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=productgranted&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("per_num", per_num + ""));
		params.add(new BasicNameValuePair("product_name", product_name));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 代理商品
	 * 
	 */
	public void Agentproduct(Context ctx, String token, String product_id,
			String supplier_id, ApiCallback callback) {
		// The signed order is c, product_id, supplier_id, token. The text is token +
		// "cagentproduct" + "product_id" + id + "supplier_id" + id + "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("product_id", product_id);
		nvp.put("supplier_id", supplier_id);
		nvp.put("c", "agentproduct");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=agentproduct&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 修改商品状态
	 * 
	 */
	public void Changeprostatus(Context ctx, String token, String product_id,
			int status, ApiCallback callback) {
		// status is an int and is turned into a string the same way in the map and the body. Keys
		// sort as c, product_id, status, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("product_id", product_id);
		nvp.put("status", status + "");
		nvp.put("c", "changeprostatus");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=changeprostatus&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("status", status + ""));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 删除商品
	 * 
	 */
	public void Delproduct(Context ctx, String token, String product_id,
			ApiCallback callback) {
		// Signs c, product_id and token in that order, and posts product_id together with the
		// token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("product_id", product_id);
		nvp.put("c", "delproduct");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=delproduct&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("product_id", product_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 商品分类
	 * 
	 */
	public void Getcats(Context ctx, String token, ApiCallback callback) {
		// Token-only call under the getcats command; c sorts ahead of token in the signed string.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "getcats");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=getcats&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 根据分类编号获取品牌名单
	 * 
	 */
	public void Catstylebrands(Context ctx, String token, String cid,
			ApiCallback callback) {
		// "c" sorts ahead of "cid" because it is a prefix of it. The signed text therefore runs
		// token + "ccatstylebrands" + "cid" + cid + "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("cid", cid);
		nvp.put("c", "catstylebrands");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=catstylebrands&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("cid", cid));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 重置密码
	 * 
	 */
	public void Repass(Context ctx, String login_name, String new_password,
			String code, ApiCallback callback) {
		// Resets a password without a token, so it uses the plain sort: "crepass" + "code" + code
		// + "login_name" + name + "new_password" + password. It shares the repass command with
		// rePass further down, which sends new_pay_password instead.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("login_name", login_name);
		nvp.put("new_password", new_password);
		nvp.put("code", code);
		nvp.put("c", "repass");
		String nvStr = sort(nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=repass&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_name", login_name));
		params.add(new BasicNameValuePair("new_password", new_password));
		params.add(new BasicNameValuePair("code", code));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 商品信息
	 * 
	 */
	public void Productdetail(Context ctx, String token, String product_id,
			ApiCallback callback) {
		// stock_type is fixed at "1" and is placed in both the map and the body, so the posted
		// value is the one that was signed. Keys sort as c, product_id, stock_type, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("product_id", product_id);
		nvp.put("stock_type", "1");
		nvp.put("c", "productdetail");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=productdetail&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("stock_type", "1"));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 添加商品，返回签名后的地址
	 * 
	 */
	public String Addproduct(Context ctx, String token, String name,
			String cid, String brand_id, String market_price, String stock_list,
			String detail_info) {
		// The sign is computed over exactly these values, including the fixed pic_type "1" and the
		// key price filled from market_price. Posting them to the returned address is left to the
		// caller. Signed order: brand_id, c, cid, detail_info, name, pic_type, price, stock_list,
		// token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("name", name);
		nvp.put("cid", cid);
		nvp.put("brand_id", brand_id);
		nvp.put("stock_list", stock_list);
		nvp.put("price", market_price);
		nvp.put("detail_info", detail_info);
		nvp.put("pic_type", "1");
		nvp.put("c", "addproduct");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=addproduct&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * 编辑商品，返回签名后的地址
	 * 
	 */
	public String Editproduct(Context ctx, String token, String product_id,
			String name, String cid, String brand_id, String market_price,
			String stock_list, String detail_info) {
		// Signs under the command addproduct, the same one Addproduct uses, with product_id added
		// and no pic_type. Signed order: brand_id, c, cid, detail_info, name, price, product_id,
		// stock_list, token; "price" comes before "product_id" because 'i' < 'o'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("product_id", product_id);
		nvp.put("name", name);
		nvp.put("price", market_price);
		nvp.put("cid", cid);
		nvp.put("brand_id", brand_id);
		nvp.put("stock_list", stock_list);
		nvp.put("detail_info", detail_info);
		nvp.put("c", "addproduct");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=addproduct&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * Signs the same field set as the overload that only returns an address, then sends it through
	 * commRequest. All eight fields are posted, including product_id, and market_price goes out
	 * under the key price.
	 */
	public void Editproduct(Context ctx, String token, String product_id,
			String name, String cid, String brand_id, String market_price,
			String stock_list, String detail_info, ApiCallback callback) {
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("product_id", product_id);
		nvp.put("name", name);
		nvp.put("price", market_price);
		nvp.put("cid", cid);
		nvp.put("brand_id", brand_id);
		nvp.put("stock_list", stock_list);
		nvp.put("detail_info", detail_info);
		nvp.put("c", "addproduct");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=addproduct&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("product_id", product_id));
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("price", market_price));
		params.add(new BasicNameValuePair("cid", cid));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		params.add(new BasicNameValuePair("stock_list", stock_list));
		params.add(new BasicNameValuePair("detail_info", detail_info));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 删除商品图片
	 * 
	 */
	public void Productpicdel(Context ctx, String token, String path,
			ApiCallback callback) {
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("path", path);
		nvp.put("c", "productpicdel");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=productpicdel&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("path", path));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 设置背景图
	 * 
	 */
	public String MerchanteditBg(Context ctx, String token, String merchant_name) {
		// Signs only merchant_name and token under merchantedit, in the order c, merchant_name,
		// token, and returns the address. No image data is part of the sign.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "merchantedit");
		nvp.put("merchant_name", merchant_name);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=merchantedit&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * Returns an address signed over c, merchant_name, shop_desc and token, in that sorted order,
	 * under the merchantedit command.
	 */
	public String Merchantedit(Context ctx, String token, String merchant_name,
			String shop_desc) {
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "merchantedit");
		nvp.put("merchant_name", merchant_name);
		nvp.put("shop_desc", shop_desc);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=merchantedit&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * 分享店铺二维码
	 * 
	 */
	public String shareShopcode(Context ctx, String logo) {
		// Inserts logo into the returned address exactly as given, with no escaping, token or
		// signing.
		String apuUrl = "http://qr.liantu.com/api.php?logo=" + logo + "?w=300";
		return apuUrl;
	}

	/**
	 * 修改联系方式
	 * 
	 */
	public void merchanteditType(Context ctx, String token,
			String contactinfo, String contactinfo_type, ApiCallback callback) {
		// contactinfo sorts ahead of contactinfo_type because it is a prefix of it. The signed
		// text is token + "cmerchantedit" + "contactinfo" + value + "contactinfo_type" + value +
		// "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "merchantedit");
		nvp.put("contactinfo", contactinfo);
		nvp.put("contactinfo_type", contactinfo_type);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=merchantedit&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("contactinfo", contactinfo));
		params.add(new BasicNameValuePair("contactinfo_type", contactinfo_type));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 商户信息编辑
	 * 
	 */
	public void Merchantedit1(Context ctx, String token,
			String merchant_name, String shop_desc, String shop_logo,
			ApiCallback callback) {
		// Posts merchant_name, shop_desc and shop_logo as plain fields. In the signed string,
		// shop_desc comes before shop_logo because 'd' < 'l'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "merchantedit");
		nvp.put("merchant_name", merchant_name);
		nvp.put("shop_desc", shop_desc);
		nvp.put("shop_logo", shop_logo);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=merchantedit&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("merchant_name", merchant_name));
		params.add(new BasicNameValuePair("shop_desc", shop_desc));
		params.add(new BasicNameValuePair("shop_logo", shop_logo));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 商户信息
	 * 
	 */
	public void Merchantinfo(Context ctx, String token, ApiCallback callback) {
		// Token-only read under the merchantinfo command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "merchantinfo");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=merchantinfo&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 我的供货商
	 * 
	 */
	public void Mysuppliers(Context ctx, String token, int status,
			int per_page, int page_num, String merchant_name,
			ApiCallback callback) {
		// Paging here uses the key per_page, not per_num. Keys sort as c, merchant_name, page_num,
		// per_page, status, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("c", "mysuppliers");
		nvp.put("token", token);
		nvp.put("status", status + "");
		nvp.put("per_page", per_page + "");
		nvp.put("page_num", page_num + "");
		nvp.put("merchant_name", merchant_name);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=mysuppliers&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("status", status + ""));
		params.add(new BasicNameValuePair("per_page", per_page + ""));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("merchant_name", merchant_name));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 我的供应商详情
	 * 
	 */
	public void MysupplierDetail(Context ctx, String token,
			String supplier_id, ApiCallback callback) {
		// Signs c, supplier_id and token in that order under mysupplierdetail.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("supplier_id", supplier_id);
		nvp.put("c", "mysupplierdetail");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=mysupplierdetail&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 我的合作伙伴
	 * 
	 */
	public void myPartners(Context ctx, String token, int status,
			int per_page, int page_num, String partner_name,
			ApiCallback callback) {
		// page_num sorts ahead of partner_name ('g' < 'r'), and partner_name sorts ahead of
		// per_page ('a' < 'e'). The order is c, page_num, partner_name, per_page, status, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("c", "mypartners");
		nvp.put("token", token);
		nvp.put("status", status + "");
		nvp.put("per_page", per_page + "");
		nvp.put("page_num", page_num + "");
		nvp.put("partner_name", partner_name);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=mypartners&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("status", status + ""));
		params.add(new BasicNameValuePair("per_page", per_page + ""));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("partner_name", partner_name));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 我的合作伙伴详情
	 * 
	 */
	public void myPartnerDetail(Context ctx, String token, String partner_id,
			String status, ApiCallback callback) {
		// Unlike in myPartners, status arrives here as a String and is signed and posted
		// unchanged. Signed order: c, partner_id, status, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "mypartnerdetail");
		nvp.put("partner_id", partner_id);
		nvp.put("status", status);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=mypartnerdetail&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("partner_id", partner_id));
		params.add(new BasicNameValuePair("status", status));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 地址
	 * 
	 */
	public void myAddress(Context ctx, String token, int per_page,
			int page_num, String consignee, ApiCallback callback) {
		// Signed order is c, consignee, page_num, per_page, token; the two ints become decimal
		// strings in both places.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("c", "myaddress");
		nvp.put("token", token);
		nvp.put("per_page", per_page + "");
		nvp.put("page_num", page_num + "");
		nvp.put("consignee", consignee);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=myaddress&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("per_page", per_page + ""));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("consignee", consignee));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 配送方式
	 * 
	 */
	public void deliveryType(Context ctx, String token, String supplier_id,
			String brand_id, ApiCallback callback) {
		// brand_id sorts ahead of c, so the signed text starts token + "brand_id" + brand_id +
		// "cdeliverytype", followed by supplier_id and token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "deliverytype");
		nvp.put("supplier_id", supplier_id);
		nvp.put("brand_id", brand_id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=deliverytype&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 
	 * 运费匹配
	 */
	public void getFreight(Context ctx, String token, String province,
			String city, String district, String delivery_type_id,
			String products, ApiCallback callback) {
		// Keys sort as c, city, delivery_type_id, district, products, province, token. "products"
		// comes before "province" at the fourth letter ('d' < 'v'). products is passed through as
		// one opaque string in both the map and the body.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("province", province);
		nvp.put("city", city);
		nvp.put("district", district);
		nvp.put("delivery_type_id", delivery_type_id);
		nvp.put("products", products);
		nvp.put("c", "freight");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=freight&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("district", district));
		params.add(new BasicNameValuePair("delivery_type_id", delivery_type_id));
		params.add(new BasicNameValuePair("products", products));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单详情
	 * 
	 */
	public void orderDetail(Context ctx, String token, String order_sn,
			ApiCallback callback) {
		// Looks up an order by order_sn; signs c, order_sn, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("c", "orderdetail");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderdetail&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单列表
	 * 
	 */
	public void Orders(Context ctx, String token, String type,
			String start_time, String end_time, int status, int page,
			int per_num, ApiCallback callback) {
		// Signed order is c, end_time, page, per_num, start_time, status, token, type;
		// "start_time" comes before "status" because 'r' < 't'. The three ints are turned into
		// strings the same way for the map and the body.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("type", type);
		nvp.put("start_time", start_time);
		nvp.put("end_time", end_time);
		nvp.put("c", "orders");
		nvp.put("page", page + "");
		nvp.put("per_num", per_num + "");
		nvp.put("status", status + "");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orders&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("start_time", start_time));
		params.add(new BasicNameValuePair("end_time", end_time));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("per_num", per_num + ""));
		params.add(new BasicNameValuePair("status", status + ""));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 退款列表
	 * 
	 */
	public void Orderreturn(Context ctx, String token, String mode, int page,
			ApiCallback callback) {
		// The page argument is sent under the key page_num. With a=index, the signed string begins
		// token + "aindex" + "corderreturn" + "mode".
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("mode", mode);
		nvp.put("page_num", page + "");
		nvp.put("c", "orderreturn");
		nvp.put("a", "index");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=index&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("mode", mode));
		params.add(new BasicNameValuePair("page_num", page + ""));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 退款原因
	 * 
	 */
	public void Returnreason(Context ctx, String token, String return_type_str,
			ApiCallback callback) {
		// The return_type_str argument is signed and posted under the key return_type. The action
		// get_reason_list is signed and also appears in the query after c.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("return_type", return_type_str);
		nvp.put("c", "orderreturn");
		nvp.put("a", "get_reason_list");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=get_reason_list&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("return_type", return_type_str));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * return_product
	 * 
	 */
	public String Applyreturn(Context ctx, String token,
			String order_product_id, String return_money, String reason_id,
			String express_fee, String reason_msg, String return_mode) {
		// Signed order is a, c, express_fee, order_product_id, reason_id, reason_msg, return_mode,
		// return_money, token. "reason" sorts before "return" at the third letter, and
		// "return_mode" before "return_money" because 'd' < 'n'. The address carries only c, a and
		// the sign.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_product_id", order_product_id);
		nvp.put("return_money", return_money);
		nvp.put("reason_id", reason_id);
		nvp.put("express_fee", express_fee);
		nvp.put("return_mode", return_mode);
		nvp.put("reason_msg", reason_msg);
		nvp.put("c", "orderreturn");
		nvp.put("a", "return_product");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=return_product&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * 创建订单
	 * 
	 */
	public void orderAdd(Context ctx, String token, String province,
			String city, String district, String street, String mobile,
			String supplier_id, String brand_id, String delivery_type_id,
			String consignee, String freight, String products,
			ApiCallback callback) {
		// Thirteen signed keys sort as brand_id, c, city, consignee, delivery_type_id, district,
		// freight, mobile, products, province, street, supplier_id, token. The twelve argument
		// fields are posted in argument order, which does not change the sign because only the
		// sorted map is hashed.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("province", province);
		nvp.put("city", city);
		nvp.put("district", district);
		nvp.put("street", street);
		nvp.put("mobile", mobile);
		nvp.put("supplier_id", supplier_id);
		nvp.put("brand_id", brand_id);
		nvp.put("delivery_type_id", delivery_type_id);
		nvp.put("consignee", consignee);
		nvp.put("freight", freight);
		nvp.put("products", products);
		nvp.put("c", "orderadd");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderadd&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("district", district));
		params.add(new BasicNameValuePair("street", street));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		params.add(new BasicNameValuePair("brand_id", brand_id));
		params.add(new BasicNameValuePair("delivery_type_id", delivery_type_id));
		params.add(new BasicNameValuePair("consignee", consignee));
		params.add(new BasicNameValuePair("freight", freight));
		params.add(new BasicNameValuePair("products", products));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 账户信息
	 * 
	 */
	public void userInfo(Context ctx, String token, ApiCallback callback) {
		// Token-only read; the signed text is token + "cuserinfo" + "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("c", "userinfo");
		nvp.put("token", token);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=userinfo&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 最新的订单
	 * 
	 */
	public void Latestorderproduct(Context ctx, String token, String order_sn,
			ApiCallback callback) {
		// Signs c, order_sn and token, and posts order_sn together with the token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("c", "latestorderproduct");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=latestorderproduct&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * user img编辑
	 * 
	 */
	public String userEdit_img(Context ctx, String token) {
		// Signs only c=useredit and the token and returns the address, so any further fields sent
		// to it are outside the sign.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "useredit");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=useredit&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * user编辑
	 * 
	 */
	public void userEdit(Context ctx, String token, String password,
			String newpassword, String real_name, String email,
			String protrait, String login_name, ApiCallback callback) {
		// Signed order is c, email, login_name, newpassword, password, protrait, real_name, token;
		// "newpassword" sorts ahead of "password" at the first letter. Every argument is both
		// signed and posted.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("password", password);
		nvp.put("newpassword", newpassword);
		nvp.put("real_name", real_name);
		nvp.put("email", email);
		nvp.put("protrait", protrait);
		nvp.put("c", "useredit");
		nvp.put("login_name", login_name);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=useredit&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("newpassword", newpassword));
		params.add(new BasicNameValuePair("real_name", real_name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("protrait", protrait));
		params.add(new BasicNameValuePair("login_name", login_name));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 退出登录
	 * 
	 */
	public void loGout(Context ctx, String token, ApiCallback callback) {
		// Sends the token under c=logout. The signed text is the token, then "clogout", then
		// "token" plus the token, then the token again.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "logout");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=logout&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 绑定银行卡
	 * 
	 */
	public void binDingCard(Context ctx, String token, String bank_type,
			String card_name, String card_no, String bank_id,
			ApiCallback callback) {
		// The body lists bank_id before card_no, unlike the map, but only the map's sorted order
		// feeds the sign: bank_id, bank_type, c, card_name, card_no, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "bindingcard");
		nvp.put("bank_type", bank_type);
		nvp.put("card_name", card_name);
		nvp.put("card_no", card_no);
		nvp.put("bank_id", bank_id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=bindingcard&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("bank_type", bank_type));
		params.add(new BasicNameValuePair("card_name", card_name));
		params.add(new BasicNameValuePair("bank_id", bank_id));
		params.add(new BasicNameValuePair("card_no", card_no));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 绑定银行卡---修改
	 * 
	 */
	public void bindingcard(Context ctx, String token, String bank_type,
			String card_name, String card_no, String bank_id, String id,
			ApiCallback callback) {
		// Adds id to the fields of binDingCard; id sorts after card_no and before token. Both
		// overloads send the same bindingcard command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "bindingcard");
		nvp.put("bank_type", bank_type);
		nvp.put("card_name", card_name);
		nvp.put("card_no", card_no);
		nvp.put("bank_id", bank_id);
		nvp.put("id", id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=bindingcard&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("bank_type", bank_type));
		params.add(new BasicNameValuePair("card_name", card_name));
		params.add(new BasicNameValuePair("bank_id", bank_id));
		params.add(new BasicNameValuePair("card_no", card_no));
		params.add(new BasicNameValuePair("id", id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 银行列表
	 * 
	 */
	public void bankList(Context ctx, String token, ApiCallback callback) {
		// Token-only read under the banklist command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "banklist");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=banklist&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 重置密码，带短信验证码--支付密码
	 * 
	 */
	public void rePass(Context ctx, String new_pay_password, String login_name,
			String code, ApiCallback callback) {
		// Takes no token, like Repass, so it uses the plain sort: "crepass" + "code" + code +
		// "login_name" + name + "new_pay_password" + value.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("c", "repass");
		nvp.put("new_pay_password", new_pay_password);
		nvp.put("login_name", login_name);
		nvp.put("code", code);
		String nvStr = sort(nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=repass&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("new_pay_password", new_pay_password));
		params.add(new BasicNameValuePair("login_name", login_name));
		params.add(new BasicNameValuePair("code", code));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 重设密码---支付密码
	 * 
	 */
	public void userEdit(Context ctx, String token, String old_pay_password,
			String new_pay_password, ApiCallback callback) {
		// Shares c=useredit with the profile overload, but signs only c, new_pay_password,
		// old_pay_password and token, in that order.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("old_pay_password", old_pay_password);
		nvp.put("new_pay_password", new_pay_password);
		nvp.put("c", "useredit");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=useredit&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("old_pay_password", old_pay_password));
		params.add(new BasicNameValuePair("new_pay_password", new_pay_password));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * Token-only call; the signed text wraps "cchoosesuppliers" + "token" + token in the token at
	 * both ends.
	 */
	public void chooseSuppliers(Context ctx, String token, ApiCallback callback) {
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "choosesuppliers");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=choosesuppliers&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * Signs c, supplier_id and token, and posts supplier_id together with the token.
	 */
	public void agentBrands(Context ctx, String token, String supplier_id,
			ApiCallback callback) {
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "agentbrands");
		nvp.put("supplier_id", supplier_id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=agentbrands&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 代理层级
	 * 
	 */

	public void agentLevel(Context ctx, String token, String supplier_id,
			ApiCallback callback) {
		// Same fields as agentBrands under the agentlevel command, so only the c value in the
		// signed text and in the query differs.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "agentlevel");
		nvp.put("supplier_id", supplier_id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=agentlevel&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 生成邀约码
	 * 
	 */
	public void inviteCode(Context ctx, String token, String supplier_id,
			String agent_level, String num, String hours, ApiCallback callback) {
		// agent_level sorts ahead of c, so the signed text opens with token + "agent_level" +
		// level + "cinvitecode", then hours, num, supplier_id and token. num and hours are already
		// strings and pass through unchanged.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "invitecode");
		nvp.put("supplier_id", supplier_id);
		nvp.put("agent_level", agent_level);
		nvp.put("num", num);
		nvp.put("hours", hours);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=invitecode&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("supplier_id", supplier_id));
		params.add(new BasicNameValuePair("agent_level", agent_level));
		params.add(new BasicNameValuePair("num", num));
		params.add(new BasicNameValuePair("hours", hours));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 获得短连接
	 * 
	 */
	public void shortLink(Context ctx, String token, String code,
			ApiCallback callback) {
		// Signs c, code and token; "c" comes before "code" because it is a prefix of it.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "shortlink");
		nvp.put("code", code);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=shortlink&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("code", code));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 资金流水
	 * 
	 */
	public void accountInfo(Context ctx, String token, String outin,
			ApiCallback callback) {
		// outin is signed and posted as given; the signed order is c, outin, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "accountinfo");
		nvp.put("outin", outin);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=accountinfo&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("outin", outin));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 帮助与反馈--图片
	 * 
	 */
	public String getHelppic(Context ctx, String token, ApiCallback callback) {
		// Signs c and token for the helppic command and returns the address.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "helppic");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=helppic&sign=" + md5Sign;
		return apiUri;
	}

	/**
	 * 订单列表--按地址
	 */
	public void Orders(Context ctx, String token, int status, int page,
			int page_num, String address_id, ApiCallback callback) {
		// This overload pages with page and page_num, where the other Orders uses page and
		// per_num. address_id sorts first, and "page" comes before "page_num" because it is a
		// prefix of it: address_id, c, page, page_num, status, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orders");
		nvp.put("page", page + "");
		nvp.put("page_num", page_num + "");
		nvp.put("status", status + "");
		nvp.put("address_id", address_id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orders&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("status", status + ""));
		params.add(new BasicNameValuePair("address_id", address_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单搜索
	 * 
	 */
	public void OrdersSearch(Context ctx, String token, String consignee,
			String phone, ApiCallback callback) {
		// Uses c=orders with only consignee and phone as filters; the signed order is c,
		// consignee, phone, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orders");
		nvp.put("consignee", consignee);
		nvp.put("phone", phone);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orders&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("consignee", consignee));
		params.add(new BasicNameValuePair("phone", phone));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 取消订单
	 * 
	 */
	public void Ordercancel(Context ctx, String token, String order_sn,
			ApiCallback callback) {
		// Signs c, order_sn and token under the ordercancel command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("c", "ordercancel");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=ordercancel&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 可提现查询
	 * 
	 */
	public void allowCash(Context ctx, String token, ApiCallback callback) {
		// Token-only read under the allowcash command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "allowcash");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=allowcash&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 申请提现
	 * 
	 */
	public void cashapply(Context ctx, String token, String money,
			String merchant_message, String pay_pwd, String id, String code,
			ApiCallback callback) {
		// Signed order is c, code, id, merchant_message, money, pay_pwd, token. pay_pwd and code
		// are posted as plain strings next to the money amount.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "cashapply");
		nvp.put("merchant_message", merchant_message);
		nvp.put("money", money);
		nvp.put("pay_pwd", pay_pwd);
		nvp.put("id", id);
		nvp.put("code", code);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=cashapply&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("merchant_message", merchant_message));
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("pay_pwd", pay_pwd));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("code", code));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 校验手机号
	 * 
	 */
	public void checkmobile(Context ctx, String token, String money,
			String mobile, ApiCallback callback) {
		// Signs and posts only mobile together with the token; keys sort as c, mobile, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "checkmobile");
		nvp.put("mobile", mobile);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=checkmobile&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("mobile", mobile));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 流水
	 * 
	 */
	public void collection(Context ctx, String token, String start_time,
			String end_time, String type, ApiCallback callback) {
		// Signed order is c, end_time, start_time, token, type; "token" comes before "type"
		// because 'o' < 'y'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "collection");
		nvp.put("start_time", start_time);
		nvp.put("end_time", end_time);
		nvp.put("type", type);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=collection&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("start_time", start_time));
		params.add(new BasicNameValuePair("end_time", end_time));
		params.add(new BasicNameValuePair("type", type));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 钱包首页
	 * 
	 */
	public void Stat(Context ctx, String token, ApiCallback callback) {
		// Token-only read under the stat command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "stat");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=stat&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 账户池
	 * 
	 */
	public void spAccountPool(Context ctx, String token, ApiCallback callback) {
		// The command is accountpool; the signed text is token + "caccountpool" + "token" + token
		// + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "accountpool");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=accountpool&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 使用邀请码
	 * 
	 */
	public void useInviteCode(Context ctx, String token, String code,
			ApiCallback callback) {
		// Signs c, code and token, and posts code together with the token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "useinvitecode");
		nvp.put("code", code);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=useinvitecode&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("code", code));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 快递公司列表
	 * 
	 */
	public void logisticsCompany(Context ctx, String token, ApiCallback callback) {
		// Token-only read under the logisticscompany command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "logisticscompany");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=logisticscompany&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单发货
	 * 
	 */
	public void shipMent(Context ctx, String token, String order_sn,
			String logistics_order, String logistics_company_id,
			ApiCallback callback) {
		// logistics_company_id sorts ahead of logistics_order because 'c' < 'o'. The signed order
		// is c, logistics_company_id, logistics_order, order_sn, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "shipment");
		nvp.put("order_sn", order_sn);
		nvp.put("logistics_order", logistics_order);
		nvp.put("logistics_company_id", logistics_company_id);
		// Putting c a second time replaces the earlier entry with the same value, so the map still
		// holds a single c key and the sign is unchanged.
		nvp.put("c", "shipment");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=shipment&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		params.add(new BasicNameValuePair("logistics_order", logistics_order));
		params.add(new BasicNameValuePair("logistics_company_id",
				logistics_company_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单支付
	 * 
	 */
	public void orderPay(Context ctx, String token, String order_sn,
			String pay_type_string, String pay_pwd, ApiCallback callback) {
		// pay_pwd comes before pay_type_string because 'p' < 't'. The signed order is c, order_sn,
		// pay_pwd, pay_type_string, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("pay_type_string", pay_type_string);
		nvp.put("pay_pwd", pay_pwd);
		nvp.put("c", "orderpay");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderpay&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		params.add(new BasicNameValuePair("pay_type_string", pay_type_string));
		params.add(new BasicNameValuePair("pay_pwd", pay_pwd));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 账户列表
	 * 
	 */
	public void accountList(Context ctx, String token, String bank_type,
			ApiCallback callback) {
		// bank_type sorts ahead of c, so the signed text is token + "bank_type" + value +
		// "caccountlist" + "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "accountlist");
		nvp.put("bank_type", bank_type);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=accountlist&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("bank_type", bank_type));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 提交意见反馈
	 * 
	 */
	public void feedback(Context ctx, String token, String feedback_type,
			String content, ApiCallback callback) {
		// Signed order is c, content, feedback_type, token. content is signed as given, so the
		// charset used in toMD5 decides how non-ASCII feedback is hashed.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "feedback");
		nvp.put("feedback_type", feedback_type);
		nvp.put("content", content);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=feedback&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("feedback_type", feedback_type));
		params.add(new BasicNameValuePair("content", content));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单配货
	 * 
	 */
	public void Purchase(Context ctx, String token, String order_sn,
			ApiCallback callback) {
		// Signs c, order_sn and token under the purchase command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("c", "purchase");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=purchase&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 确认签收
	 * 
	 */
	public void Complete(Context ctx, String token, String order_sn,
			ApiCallback callback) {
		// Same fields as Purchase, under the complete command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("c", "complete");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=complete&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 快递公司
	 * 
	 */
	public void logistics_company_id(Context ctx, String token, String id,
			String logistics_order, ApiCallback callback) {
		// The command value matches the method name; the signed order is c, id, logistics_order,
		// token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "logistics_company_id");
		nvp.put("logistics_order", logistics_order);
		nvp.put("id", id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=logistics_company_id&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("id", id));
		params.add(new BasicNameValuePair("logistics_order", logistics_order));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 物流查询
	 * 
	 */
	public void Express(Context ctx, String token, String logistics_order,
			String logistics_company_id, ApiCallback callback) {
		// Signed order is c, logistics_company_id, logistics_order, token, under express with no
		// action.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("logistics_order", logistics_order);
		nvp.put("logistics_company_id", logistics_company_id);
		nvp.put("c", "express");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=express&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("logistics_order", logistics_order));
		params.add(new BasicNameValuePair("logistics_company_id",
				logistics_company_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 物流信息URL
	 * 
	 */
	public void Express(Context ctx, String token, String order_sn,
			ApiCallback callback) {
		// Same command as the other overload, but with a=logisticsurl, which sorts first: token +
		// "alogisticsurl" + "cexpress" + "order_sn" + order_sn + "token" + token + token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_sn", order_sn);
		nvp.put("c", "express");
		nvp.put("a", "logisticsurl");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=express&a=logisticsurl&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_sn", order_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 返利明细
	 * 
	 */
	public void rebateDetail(Context ctx, String token, int page_num,
			String type, ApiCallback callback) {
		// Signed order is c, page_num, token, type; page_num is turned into a string in both the
		// map and the body.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "rebatedetail");
		nvp.put("page_num", page_num + "");
		nvp.put("type", type);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=rebatedetail&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("type", type));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 退款详情
	 * 
	 */
	public void orderReturn(Context ctx, String token, String order_return_id,
			ApiCallback callback) {
		// Action detail; the signed order is a, c, order_return_id, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orderreturn");
		nvp.put("a", "detail");
		nvp.put("order_return_id", order_return_id);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=detail&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_return_id", order_return_id));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 修改退款状态
	 * 
	 */
	public void orderReturn(Context ctx, String token, String order_return_id,
			String mode, ApiCallback callback) {
		// First of three change_return overloads, which differ only in the extra fields they sign
		// and post. Signed order: a, c, mode, order_return_id, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orderreturn");
		nvp.put("order_return_id", order_return_id);
		nvp.put("mode", mode);
		nvp.put("a", "change_return");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=change_return&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_return_id", order_return_id));
		params.add(new BasicNameValuePair("mode", mode));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 拒绝原因
	 * 
	 */
	public void orderReturn(Context ctx, String token, String order_return_id,
			String mode, String reason, ApiCallback callback) {
		// Adds reason, which sorts after order_return_id and before token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orderreturn");
		nvp.put("order_return_id", order_return_id);
		nvp.put("mode", mode);
		nvp.put("a", "change_return");
		nvp.put("reason", reason);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=change_return&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_return_id", order_return_id));
		params.add(new BasicNameValuePair("mode", mode));
		params.add(new BasicNameValuePair("reason", reason));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 同意退货
	 * 
	 */
	public void orderReturn(Context ctx, String token, String order_return_id,
			String mode, String logistics_company_id, String delivery_sn,
			ApiCallback callback) {
		// Adds delivery_sn and logistics_company_id, which sort after c and before mode: a, c,
		// delivery_sn, logistics_company_id, mode, order_return_id, token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orderreturn");
		nvp.put("order_return_id", order_return_id);
		nvp.put("mode", mode);
		nvp.put("a", "change_return");
		nvp.put("logistics_company_id", logistics_company_id);
		nvp.put("delivery_sn", delivery_sn);
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderreturn&a=change_return&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_return_id", order_return_id));
		params.add(new BasicNameValuePair("mode", mode));
		params.add(new BasicNameValuePair("logistics_company_id",
				logistics_company_id));
		params.add(new BasicNameValuePair("delivery_sn", delivery_sn));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单流程
	 * 
	 */
	public String orderhistory(Context ctx, String token) {
		// The token is signed and also appended to the returned address as a query field, so the
		// address alone carries c, sign and token.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "orderhistory");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=orderhistory&sign=" + md5Sign + "&token="
				+ token;
		return apiUri;
	}

	/**
	 * 获得内容
	 * 
	 */
	public void contents(Context ctx, String token, int page_num, int page_size,
			ApiCallback callback) {
		// Signed order is c, page_num, page_size, token; "page_num" comes before "page_size"
		// because 'n' < 's'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "contents");
		nvp.put("page_num", page_num + "");
		nvp.put("page_size", page_size + "");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=contents&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("page_num", page_num + ""));
		params.add(new BasicNameValuePair("page_size", page_size + ""));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 客服
	 * 
	 */
	public void customer(Context ctx, String token, ApiCallback callback) {
		// Token-only read under the customer command.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("c", "customer");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=customer&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		commRequest(ctx, apiUri, params, callback);
	}

	/**
	 * 订单修改
	 * 
	 */
	public void Ordermodify(Context ctx, String token, String order_id,
			String consignee, String mobile, String detail_address,
			String province, String city, String district, ApiCallback callback) {
		// Signed order is c, city, consignee, detail_address, district, mobile, order_id,
		// province, token; "detail_address" comes before "district" because 'e' < 'i'.
		String apiUri;
		Map<String, String> nvp = new TreeMap<String, String>();
		nvp.put("token", token);
		nvp.put("order_id", order_id);
		nvp.put("consignee", consignee);
		nvp.put("mobile", mobile);
		nvp.put("detail_address", detail_address);
		nvp.put("province", province);
		nvp.put("city", city);
		nvp.put("district", district);
		nvp.put("c", "ordermodify");
		String nvStr = sort(token, nvp);
		String md5Sign = toMD5(nvStr);
		apiUri = NET_DOMAIN + "?c=ordermodify&sign=" + md5Sign;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("order_id", order_id));
		params.add(new BasicNameValuePair("consignee", consignee));
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("detail_address", detail_address));
		params.add(new BasicNameValuePair("province", province));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("district", district));
		commRequest(ctx, apiUri, params, callback);
	}

	

	/* 正则转换URL特定符号 */
	private String convertURL(String url) {
		// replaceAll reads its first argument as a regex, but "&" and " " have no special meaning
		// there, and the replacements contain no $ or backslash, so both replacements are literal.
		// For example "a b&c" becomes "a%20b%26c"; other reserved characters pass through
		// unchanged.
		url = url.replaceAll("&", "%26");
		url = url.replaceAll(" ", "%20");
		return url;
	}

	/**
	 * Wraps the callback in a Handler and starts the network work. The callback methods run later
	 * on the Looper of the thread that called this method, not on the worker thread.
	 */
	public void commRequest(Context ctx, String apiUri,
			List<NameValuePair> params, final ApiCallback callback) {
		// Handler(Callback) binds to the current thread's Looper, so this must be called from a
		// thread that has one, such as the main thread; otherwise the constructor throws. callback
		// must not be null, because handleMessage calls it directly.
		Handler mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// arg1 carries the outcome set by the worker in request; a message whose arg1
				// matches none of the three codes is consumed without a callback.
				if (msg.arg1 == DATA_SUCCESS) {
					callback.onDataSuccess((JSONObject) msg.obj);
				} else if (msg.arg1 == DATA_ERROR) {
					callback.onDataError((JSONObject) msg.obj);
				} else if (msg.arg1 == NET_ERROR) {
					// NET_ERROR comes with no JSON, so onNetError receives a fixed text message
					// instead.
					callback.onNetError("网络不好,请查看");
				}
				// Returning true tells the Handler that the message is handled, so the Handler's
				// own handleMessage is not called.
				return true;
			}
		});
		request(ctx, apiUri, params, mHandler);
	}

	/**
	 * Runs the POST on a new thread for each call and reports back through a Messenger that wraps
	 * the caller's Handler.
	 */
	private void request(final Context ctx, final String apiUri,
			final List<NameValuePair> params, Handler mHandler) {

		// A Messenger over a local Handler just queues the message on that Handler's thread. send
		// still declares RemoteException because a Messenger can also point into another process.
		final Messenger messager = new Messenger(mHandler);
		// One pooled Message per request; the worker fills it and sends it once on each path.
		final Message message = Message.obtain();

		// A new, unpooled Thread for each call. Calls made close together run concurrently, and
		// their replies arrive in the order they finish, not the order they were made.
		new Thread() {

			@Override
			public void run() {
				// keep this request's response local so parallel requests cannot swap results
				JSONObject result = NetUtil.getResponseForPost(apiUri, params, ctx);
				jsonObject = result;
				// Checks the serialized JSON text for "code"; a null result, or text that lacks
				// it, goes to the NET_ERROR branch.
				if (result != null && result.toString().contains("code")) {
					// Success means the code field, read as a string, equals "0"; any other code
					// sends the full JSON to onDataError.
					if (result.getString("code").equals("0")) {
						message.obj = result;
						message.arg1 = DATA_SUCCESS;
					} else {
						message.obj = result;
						message.arg1 = DATA_ERROR;
					}
					try {
						// If send throws RemoteException, the stack trace is printed and the
						// callback is not invoked.
						messager.send(message);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				} else {
					// obj is left unset here, and the Handler in commRequest does not read it for
					// NET_ERROR.
					message.arg1 = NET_ERROR;
					try {
						messager.send(message);
					} catch (RemoteException e) {
						e.printStackTrace();
					}
				}

			}
		}.start();
	}

	/**
	 * MD5包装
	 * 
	 */
	public String toMD5(String or_Sign) {
		// getBytes() uses the platform default charset, which is UTF-8 on Android, so Chinese
		// values are hashed as their UTF-8 bytes. The digest text is then upper-cased. A null
		// argument would throw NullPointerException, but neither sort overload returns null.
		String sign = MD5.getMessageDigest(or_Sign.getBytes()).toUpperCase();
		return sign;
	}

	/**
	 * Joins each key directly followed by its value, in the map's iteration order, between two
	 * copies of token; for the TreeMaps used here that is ascending key order. For example, token
	 * "T" and {c=count, token=T} give "TccounttokenTT". A null value or token is appended as the
	 * text "null", and an empty map yields token + token.
	 */
	public static final String sort(String token, Map<String, String> tm) {
		Iterator<String> iter = tm.keySet().iterator();

		String s = token;
		while (iter.hasNext()) {
			Object key = iter.next();
			StringBuffer sb = new StringBuffer();
			// The new StringBuffer for each key holds only that single pair; the running result
			// grows through String concatenation on s.
			s += sb.append(key + tm.get(key));
		}
		String ss = s + token;
		return ss;
	}

	/**
	 * Same key-then-value joining without the token wrapper, used by the calls that take no token.
	 * {c=edition} gives "cedition", and an empty map gives the empty string.
	 */
	public static final String sort(Map<String, String> tm) {
		Iterator<String> iter = tm.keySet().iterator();
		StringBuffer sb = new StringBuffer();
		while (iter.hasNext()) {
			Object key = iter.next();
			sb.append(key + tm.get(key));
		}
		return sb.toString();
	}

}
