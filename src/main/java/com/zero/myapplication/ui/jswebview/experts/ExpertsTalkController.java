/*
 * Links the expert pages in the WebView to native code through named JsBridge handlers, all
 * registered once from the constructor. Four of the handlers forward the page's JSON request body
 * to fixed API endpoints through setInterface and pass the raw response string back to the page's
 * callback. The other handlers open a course screen, or show a login prompt when no login exists,
 * close the owning activity, or post a tracking event. When a request fails, the activity switches
 * to its error layout.
 */
package com.zero.myapplication.ui.jswebview.experts;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.zero.myapplication.bean.ClassBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.aliplay.Course_ClassPlayActivity;
import com.zero.myapplication.ui.aliplay.SeriesClassActivity;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import org.json.JSONException;

public class ExpertsTalkController {
	private ExpertsTalkActivity mActivity;
	private BridgeWebView mBridgeWebView;
	public int type = 0;
	private TextView tv_countdown;
	private boolean is_common = false;
	private String mType = "";
	private JSONObject jsonObject;

	public ExpertsTalkController(ExpertsTalkActivity activity,
			BridgeWebView mBridgeWebView) {
		super();
		this.mActivity = activity;
		this.mBridgeWebView = mBridgeWebView;
		// Handlers are registered during construction, so the WebView passed in must be the one
		// the page is loaded into.
		initTalkWeb();
	}

	private void initTalkWeb() {
		//获取专家列表
		mBridgeWebView.registerHandler("KBStudy_getExpertList",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Each of the four data handlers passes the page's data string unchanged as the
				// POST body; only the endpoint differs.
				setInterface("https://api.courses.example/tenant/lecturer/expert", data,function);
			}
		});
		//获取专家详细信息
		mBridgeWebView.registerHandler("KBStudy_getExpertInfo",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				setInterface("https://api.courses.example/tenant/lecturer/info", data,function);
			}
		});
		//获取当前专家的课程类型列表
		mBridgeWebView.registerHandler("KBStudy_getExpertCourseTypeList",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				setInterface("https://api.courses.example/tenant/lecturer/course-type", data,function);
			}
		});
		//获取当前专家的课程列表
		mBridgeWebView.registerHandler("KBStudy_getExpertCourseList",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				setInterface("https://api.courses.example/tenant/lecturer/course-list", data,function);
			}
		});
		//跳转课程详情页
		mBridgeWebView.registerHandler("KBStudy_goToCourseInfo",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Empty or unparsable input returns without calling the callback, so the page gets
				// no reply.
				if (StringUtils.isEmpty(data)) {
					return;
				}
				JSONObject parseObject = JSON.parseObject(data);
				if (parseObject == null) {
					return;
				}
				// With no login, the course type and id are stored in Constant.classBean and a
				// login dialog is shown instead of opening the course.
				if(MyApplication.LoginBean==null){
					ClassBean.ListBean listBean =new ClassBean.ListBean();
					listBean.setCourse_type(parseObject.getString("course_type"));
					listBean.setSid(parseObject.getString("course_id"));
					Constant.classBean=listBean;
					mActivity.showLoginDialog(false);
					return;
				}
				// Type "1" opens SeriesClassActivity and any other value opens
				// Course_ClassPlayActivity, each with ID set to course_id and TYPE set to 1; for
				// example, {"course_type":"1","course_id":"42"} starts SeriesClassActivity with ID
				// "42".
				if (parseObject.getString("course_type").equals("1")) {
					Intent intent = new Intent(mActivity,
							SeriesClassActivity.class);
					intent.putExtra("ID",parseObject.getString("course_id"));
					intent.putExtra("TYPE", 1);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity,
							Course_ClassPlayActivity.class);
					intent.putExtra("ID",parseObject.getString("course_id"));
					intent.putExtra("TYPE", 1);
					mActivity.startActivity(intent);
				}
			}
		});

		mBridgeWebView.registerHandler("KBStudy_webviewClose",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// Closes the host activity without answering the callback.
				mActivity.finish();
			}
		});

		mBridgeWebView.registerHandler("KBStudy_eventTracking",
				new BridgeHandler() {

			@Override
			public void handler(String data, CallBackFunction function) {
				// The page's path field is sent as both the first and the second argument of
				// postTrack.
				JSONObject jo = JSON.parseObject(data, JSONObject.class);
				String path = jo.getString("path");
				MyTrackHelper.postTrack(mActivity, path, path);
			}
		});

	}

	/**
	 * Posts data as a JSON body to url, with mActivity as the request context, and passes the
	 * result to the page's callback.
	 */
	public void setInterface(String url, String data, CallBackFunction function) {
		NetUtils.getInstance().postJson(url, data, mActivity, new RequestCallback<String>() {


					@Override
					public void success(String data) throws JSONException {
						// The response text reaches the page unchanged; no code or field inside it
						// is checked here.
						function.onCallBack(data);
					}

					@Override
					public void failed(String string) {
						ToastUtil.showToast("请求失败！");
						// The page still gets a reply, an empty string, before the activity swaps
						// to its error layout.
						function.onCallBack("");
						mActivity.setError("");
					}
				});
	}



}
