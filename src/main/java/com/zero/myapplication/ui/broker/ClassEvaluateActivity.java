/*
 * A course-rating screen: it receives a course as a JSON intent extra, lets the user pick a
 * half-step star rating and type a comment, then posts both. initUI parses the course and shows
 * its title, and initListener wires the label and counter updates. Tapping the right title-bar
 * item checks the comment and calls postRates. A successful post returns result code 10085 to the
 * caller and closes the screen.
 */
package com.zero.myapplication.ui.broker;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valvalix.xlhratingbar.XLHRatingBar;
import com.zero.myapplication.R;
import com.zero.myapplication.bean.ClassPlayBean;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ClassEvaluateActivity extends MyBaseActivity {

    private TextView tv_name,tv_evaluate,tv_text_count;
    private XLHRatingBar rb_start;
    private EditText et_evalutate;
    /**
     * Course parsed from the "BEAN" extra; postRates reads its id as the course_id it sends.
     */
    private ClassPlayBean.CourseInfoBean bean;
    private int mType;


    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "课程评价", "提交 ");
        tv_name = findViewById(R.id.tv_name);
        tv_evaluate = findViewById(R.id.tv_evaluate);
        tv_text_count = findViewById(R.id.tv_text_count);
        et_evalutate = findViewById(R.id.et_evaluate);
        rb_start = findViewById(R.id.rb_start);

        String data = getIntent().getStringExtra("BEAN");
        // With no extra, the screen toasts and finishes before parsing, so bean is never assigned
        // on that path.
        if (StringUtils.isEmpty(data)){
            ToastUtil.showToast("网络异常，请重试！！");
            finish();
            return;
        }
        mType = getIntent().getIntExtra("TYPE",0);
        bean = JSON.parseObject(data,ClassPlayBean.CourseInfoBean.class);
        tv_name.setText(bean.getTitle());
    }

    @Override
    public void initListener() {
        rb_start.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(float ratingCount, int currentIndex) {
                // Each label covers two half-steps, for example 0.5 and 1.0 share the first label.
                // From 3.5 upward the color switches to color_d2af73. A rating matching none of
                // these exact float values, such as 0, leaves the label unchanged.
                if (ratingCount==0.5){
                    tv_evaluate.setText("非常差");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                }else if(ratingCount==1.0f){
                    tv_evaluate.setText("非常差");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                }else if(ratingCount==1.5f){
                    tv_evaluate.setText("有点差");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                }else if(ratingCount==2.0f){
                    tv_evaluate.setText("有点差");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                }else if(ratingCount==2.5f){
                    tv_evaluate.setText("很一般");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                }else if(ratingCount==3.0f){
                    tv_evaluate.setText("很一般");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_555555));
                }else if(ratingCount==3.5f){
                    tv_evaluate.setText("还不错");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                }else if(ratingCount==4.0f){
                    tv_evaluate.setText("还不错");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                }else if(ratingCount==4.5f){
                    tv_evaluate.setText("非常好");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                }else if(ratingCount==5.0f){
                    tv_evaluate.setText("非常好");
                    tv_evaluate.setTextColor(getResources().getColor(R.color.color_d2af73));
                }
            }
        });

        et_evalutate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the edit, so once it holds 100 or more characters every
                // further edit shows the toast, deletions included.
                if (s.length()>=100){
                    ToastUtil.showToast("最多只能输入100个字符");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over a 100 limit, for example 42 characters gives
                // "42/100".
                tv_text_count.setText(s.length()+"/100");
            }
        });
    }

    @Override
    public void setError(String error) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // lay_right is the right-hand title-bar item that initTitleBar labels as submit. The base
        // class gets the click first.
        if (v.getId()==R.id.lay_right){
            // An empty comment stops the submit here; the star rating is not checked.
            if (StringUtils.isEmpty(et_evalutate.getText().toString())) {
                ToastUtil.showToast("请输入评价内容！");
                return;
            }
            postRates();
        }
    }

    /*
     *提交评价
     */
    private void postRates() {
        showProgressDialog(this, "提交中", 1);
        Map<String,Object> map = new HashMap<>();
        // Expects MyApplication.LoginBean and its access token to be set before this screen
        // submits.
        map.put("uid", MyApplication.LoginBean.getAccess_token().getUid());
        map.put("course_id", bean.getId());
        // Doubles the half-step rating and sends it as a string, so 3.5 stars becomes "7.0" on a 1
        // to 10 scale.
        map.put("star", rb_start.getRating() * 2 + "");
        map.put("comments",et_evalutate.getText().toString());
        NetUtils.getInstance().postJson("https://api.example/tenant/course/rates", JSON.toJSONString(map), this, new RequestCallback<String>() {
            @Override
            public void success(String result) throws JSONException {
                try {
                    // The dialog is dismissed before the response check, so it closes even when
                    // checkRequRequest rejects the result.
                    cancelDialog(mActivity);
                    // A null from checkRequRequest ends here with no success toast, and the screen
                    // stays open.
                    if (NetUtils.checkRequRequest(mActivity, result, "Rates") == null) return;
                    ToastUtil.showToast("感谢您对课程的评价！");
                    // Result code 10085 tells the calling screen that a rating was saved.
                    setResult(10085);
                    finish();
                }catch (Exception e){
                    ToastUtil.showToast("网络异常！评价失败！");
                }
            }

            @Override
            public void failed(String result) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常！评价失败！");
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_class_evaluate;
    }
}
