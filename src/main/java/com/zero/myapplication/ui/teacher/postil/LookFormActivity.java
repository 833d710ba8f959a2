/*
 * Shows a read-only view of a submitted form. It reads the chosen form and its context from the
 * launching Intent, then asks the server for the submitted answers. Each answer row becomes one of
 * three item beans, and the rows are shown in a single-column list through a multi-type adapter.
 * initData relies on formBean and rv_list, both set in initUI. getH5From clears and refills the
 * items list that the adapter shows, then notifies it. Loading runs again on resume after the
 * first load and on one specific activity result. On destroy or back, the shared static media
 * player is stopped and released.
 */
package com.zero.myapplication.ui.teacher.postil;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.ypx.imagepicker.bean.ImageItem;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.postil.PostilChooseAdapter;
import com.zero.myapplication.adapter.postil.PostilImageAdapter;
import com.zero.myapplication.adapter.postil.PostilTextAdapter;
import com.zero.myapplication.bean.FormTypeChooseBean;
import com.zero.myapplication.bean.FormTypeFloorBean;
import com.zero.myapplication.bean.FormTypeTextBean;
import com.zero.myapplication.bean.H5FormBean;
import com.zero.myapplication.bean.ResponseBean;
import com.zero.myapplication.bean.TaskTypeFormBean;
import com.zero.myapplication.common.Constant;
import com.zero.myapplication.matomo.MyTrackHelper;
import com.zero.myapplication.network.NetUtils;
import com.zero.myapplication.network.RequestCallback;
import com.zero.myapplication.ui.base.MyApplication;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;

public class LookFormActivity extends MyBaseActivity {


    private RecyclerView rv_list;
    private PostilImageAdapter postilImageAdapter;
    private PostilTextAdapter postilTextAdapter;
    private PostilChooseAdapter postilChooseAdapter;
    private MultiTypeAdapter multiTypeAdapter;
    /**
     * This is the adapter's backing list. It is cleared and rebuilt on every successful load.
     */
    private List<Object> items = new ArrayList<>();
    private String task_id, term_id;
    private TaskTypeFormBean.FormInfoBean.FormListBean formBean;//当前选中的表单信息
    private int mType;//表单编辑标识
    /**
     * Holds -1 when the extra is absent. Only the value 1 lets the image adapter receive mType;
     * any other value fixes it to 3.
     */
    private int ROLE;
    private List<H5FormBean.SubmitInfoBean.FormDataBean> formDataBeans = new ArrayList<>();
    /**
     * Stays null until the first successful load. onResume checks it to decide whether to reload.
     */
    private H5FormBean.SubmitInfoBean submitInfoBean;
    /**
     * Path of an example image. When it is empty, the title bar gets no right-hand label and
     * tapping lay_right does nothing.
     */
    private String sample = "";


    @Override
    public void setError(String error) {

    }

    @Override
    public void initUI() {

        Intent intent = getIntent();
        String jsonStr = intent.getStringExtra("BEAN");
        term_id = intent.getStringExtra("TERM_ID");
        mType = intent.getIntExtra("TYPE", 0);
        ROLE = intent.getIntExtra("ROLE", -1);
        sample = intent.getStringExtra("SAMPLE");
        // A missing BEAN returns early with formBean still null, and task_id and rv_list are never
        // set. initData then stops at its null check.
        if (StringUtils.isEmpty(jsonStr)) {
            ToastUtil.showToast("网络异常，请重试！！");
            return;
        }
        formBean = JSON.parseObject(jsonStr, TaskTypeFormBean.FormInfoBean.FormListBean.class);

        task_id = intent.getStringExtra("TASK_ID");
        // The right-hand "查看样例" text appears only when a sample path was passed.
        if (StringUtils.isEmpty(sample)) {
            initTitleBar(R.drawable.icon_back_normal, "表单详情", "");
        } else {
            initTitleBar(R.drawable.icon_back_normal, "表单详情", "查看样例");
        }

        rv_list = findViewById(R.id.rv_list);

    }

    /**
     * * 获取布局文件id
     */
    @Override
    public int getLayout() {
        return R.layout.activity_look_from;
    }

    @Override
    public void initData() {

        if (formBean == null) {
            return;
        }
        // A staggered grid with one span and vertical orientation lays the rows out as a plain
        // vertical list.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv_list.setLayoutManager(staggeredGridLayoutManager);
        // Example: ROLE 1 with TYPE 2 passes 2, while ROLE 0 always passes 3. When TYPE is absent,
        // mType defaults to 0.
        if (ROLE != 1) {
            postilImageAdapter = new PostilImageAdapter(this, 3);
        } else {
            postilImageAdapter = new PostilImageAdapter(this, mType);
        }
        // Integer.parseInt throws NumberFormatException if TASK_ID is absent or not numeric.
        postilImageAdapter.setTask_id(Integer.parseInt(task_id));
        postilImageAdapter.setFormId(formBean.getSn());
        postilTextAdapter = new PostilTextAdapter(this);
        postilChooseAdapter = new PostilChooseAdapter(this);
        multiTypeAdapter = new MultiTypeAdapter();
        // Each bean class is mapped to the adapter that draws it, so a row's class decides how it
        // is shown.
        multiTypeAdapter.register(FormTypeChooseBean.class, postilChooseAdapter);
        multiTypeAdapter.register(FormTypeTextBean.class, postilTextAdapter);
        multiTypeAdapter.register(FormTypeFloorBean.class, postilImageAdapter);
        // This is the same list instance that getH5From clears and refills, so its changes appear
        // after notifyDataSetChanged.
        multiTypeAdapter.setItems(items);

        rv_list.setAdapter(multiTypeAdapter);

        // First load of the submitted answers.
        getH5From();
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A reload happens only for request code 10010 returning result 100025. Any other result
        // just passes to the superclass.
        if (requestCode == 10010 && resultCode == 100025) {
            getH5From();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void getConnect() {
        postConnect();

    }

    private void getH5From() {
        // The dialog is closed at the start of both the success and the failure callback.
        showProgressDialog(this, "加载中", 0);
        Map<String, Object> map = new HashMap<>();
        // Request body: corp id from the logged-in user, the form's uid, id and user form id, plus
        // the task and term ids from the Intent.
        map.put("cid", MyApplication.LoginBean.getChose_corp());
        map.put("uid", formBean.getUid());
        map.put("form_id", formBean.getId());
        map.put("task_id", task_id);
        map.put("user_form_id", formBean.getUserFormId());
        map.put("term_id", term_id);

        // A tracking event is sent only when the form has an sn. For example, sn "A1" with role 2
        // gives the path "task/form/details/A1/2".
        if (!StringUtils.isEmpty(formBean.getSn())) {
            MyTrackHelper.postTrack(LookFormActivity.this, "task/form/details/" + formBean.getSn() + "/" + MyApplication.role, "task/form/details/" + formBean.getSn() + "/" + MyApplication.role);
        }

        NetUtils.getInstance().postJson("https://api.service.example/tenant/form/submit-info", JSON.toJSONString(map), LookFormActivity.this, new RequestCallback<String>() {
            @Override
            public void success(String data) throws JSONException {
                cancelDialog(mActivity);

                try {
                    // A null result stops processing here with no extra toast from this callback.
                    ResponseBean responseBean = NetUtils.checkRequRequest(mActivity, data, "FromSubmitInfo");
                    if (responseBean == null) {
                        return;
                    }
                    H5FormBean h5FormBean = JSON.parseObject(responseBean.getResult(), H5FormBean.class);
                    if (h5FormBean == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    submitInfoBean = h5FormBean.getSubmit_info();
                    if (submitInfoBean == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    formDataBeans = submitInfoBean.getForm_data();
                    if (formDataBeans == null) {
                        ToastUtil.showToast("网络异常，请重试！！");
                        return;
                    }
                    // Clearing first stops a reload from appending a second copy of every row.
                    items.clear();
                    // number is the 1-based position in form_data. It goes up for every row, even
                    // rows whose item_type matches no branch, so shown numbers can skip. For
                    // example, types "1","9","0" give numbers 1 and 3.
                    int number = 1;
                    for (H5FormBean.SubmitInfoBean.FormDataBean bean : formDataBeans) {
                        String user_answer = bean.getUser_answer();
                        // Types "1", "2" and "3" share the choice bean; "0" and "4" share the text
                        // bean; only "5" uses the image bean.
                        if (bean.getItem_type().equals("1") || bean.getItem_type().equals("2") || bean.getItem_type().equals("3")) {
                            List<FormTypeChooseBean.UserAnswerBean> userAnswerBeans = new ArrayList<>();
                            // user_answer is a JSON array string. When it is empty, the item gets
                            // an empty answer list instead of a parsed one.
                            if (!StringUtils.isEmpty(user_answer)) {
                                userAnswerBeans = JSON.parseArray(user_answer, FormTypeChooseBean.UserAnswerBean.class);
                            }
                            // Writing the row to JSON and parsing it back copies the fields that
                            // match by name into the target bean class.
                            FormTypeChooseBean chooseBean = JSON.parseObject(JSON.toJSONString(bean), FormTypeChooseBean.class);
                            chooseBean.setUserAnswerBeans(userAnswerBeans);
                            chooseBean.setNumber(number);
                            items.add(chooseBean);
                        }
                        // Text and type-4 rows take the same path as above, but with
                        // FormTypeTextBean types.
                        if (bean.getItem_type().equals("0") || bean.getItem_type().equals("4")) {
                            List<FormTypeTextBean.UserAnswerBean> userAnswerBeans = new ArrayList<>();
                            if (!StringUtils.isEmpty(user_answer)) {
                                userAnswerBeans = JSON.parseArray(user_answer, FormTypeTextBean.UserAnswerBean.class);
                            }
                            FormTypeTextBean textBean = JSON.parseObject(JSON.toJSONString(bean), FormTypeTextBean.class);
                            textBean.setUserAnswerBeans(userAnswerBeans);
                            textBean.setNumber(number);
                            items.add(textBean);
                        }
                        // Type "5" rows are handled by the image adapter registered for
                        // FormTypeFloorBean.
                        if (bean.getItem_type().equals("5")) {
                            List<FormTypeFloorBean.UserAnswerBean> userAnswerBeans = new ArrayList<>();
                            if (!StringUtils.isEmpty(user_answer)) {
                                userAnswerBeans = JSON.parseArray(user_answer, FormTypeFloorBean.UserAnswerBean.class);
                            }
                            FormTypeFloorBean floorBean = JSON.parseObject(JSON.toJSONString(bean), FormTypeFloorBean.class);
                            floorBean.setUserAnswerBeans(userAnswerBeans);
                            floorBean.setNumber(number);
                            items.add(floorBean);
                        }
                        number++;
                    }
                    // One full refresh happens after every row has been built, not once per added
                    // item.
                    multiTypeAdapter.notifyDataSetChanged();
                }catch (Exception exception){
                    ToastUtil.showToast("网络异常，请重试！错误码: FromSubmitInfo" );
                }
            }

            @Override
            public void failed(String data) {
                cancelDialog(mActivity);
                ToastUtil.showToast("网络异常，获取表单数据失败！");
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reload the form once it has been loaded before
        if (mActivity != null && submitInfoBean != null) {
            getH5From();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The right title button shows the sample as a one-image list, opened at index 0 with
            // request code 1001.
            case R.id.lay_right:
                if (StringUtils.isEmpty(sample)) {
                    return;
                }
                ArrayList<ImageItem> resultList = new ArrayList<>();
                ImageItem item = new ImageItem();
                item.setPath(sample);
                resultList.add(item);
                showBigPhoto(resultList, 0, 1001, "查看样例");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MEDIAPLAYER is a static field shared across screens. stop() can throw
        // IllegalStateException on a player that is not ready, so that case is ignored. release()
        // and nulling then always follow.
        if (Constant.MEDIAPLAYER != null) {
            try {
                Constant.MEDIAPLAYER.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好的播放器直接释放
            }
            Constant.MEDIAPLAYER.release();
            Constant.MEDIAPLAYER = null;
        }
    }

    @Override
    public void leftButtonClicked() {
        super.leftButtonClicked();
        // Tapping back does the same cleanup as onDestroy, so playback stops as soon as the user
        // leaves.
        if (Constant.MEDIAPLAYER != null) {
            try {
                Constant.MEDIAPLAYER.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好的播放器直接释放
            }
            Constant.MEDIAPLAYER.release();
            Constant.MEDIAPLAYER = null;
        }
    }
}
