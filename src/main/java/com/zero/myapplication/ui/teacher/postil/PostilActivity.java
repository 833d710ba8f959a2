/*
 * Lets a teacher annotate lesson photos. initUI fills voiceBeanList and hands it to
 * PostilPhotoAdapter for a grid. The submit button moves on to PostilPhotoActivity, and
 * onActivityResult puts an annotated entry back into the same list by index, so the adapter must
 * be notified after each change. Recording, storage, phone state, SMS and audio settings
 * permissions are requested whenever the layout is asked for.
 */
package com.zero.myapplication.ui.teacher.postil;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.zero.myapplication.R;
import com.zero.myapplication.adapter.PostilPhotoAdapter;
import com.zero.myapplication.bean.VoiceResultBean;
import com.zero.myapplication.ui.base.MyBaseActivity;
import com.zero.myapplication.util.StringUtils;
import com.zero.myapplication.view.PostilLayout;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * 备课—批注
 */
public class PostilActivity extends MyBaseActivity {
    private TextView tv_submit;
    private LinearLayout lay_standard;
    private ImageView iv_image;
    private RecyclerView rv_list;
    private PostilLayout lay_postil;
    private RelativeLayout lay_call;
    /**
     * Backing list for the grid adapter; onActivityResult replaces its entries by index.
     */
    private List<VoiceResultBean> voiceBeanList = new ArrayList<>();
    private PostilPhotoAdapter adapter;

    @Override
    public int getLayout() {
        // The request runs on every call to getLayout. A grant needs no further step, while any
        // denied permission opens the settings dialog so the user can turn it on by hand.
        Acp.getInstance(mActivity).request(new AcpOptions.Builder().setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.SEND_SMS, Manifest.permission.MODIFY_AUDIO_SETTINGS)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(List<String> permissions) {
                new AppSettingsDialog.Builder(mActivity)
                        .setTitle("权限已经被您拒绝")
                        .setRationale("如果不打开权限则无法使用该功能,点击确定去打开权限")
                        .setRequestCode(16061)
                        .build()
                        .show();
            }
        });
        return R.layout.activity_postil;
    }

    @Override
    public void initUI() {
        initTitleBar(R.drawable.icon_back_normal, "", "");

        tv_submit = findViewById(R.id.tv_submit);
        lay_standard = findViewById(R.id.lay_standard);
        iv_image = findViewById(R.id.iv_image);
        rv_list = findViewById(R.id.rv_list);
        lay_postil = findViewById(R.id.lay_postil);
        lay_call = findViewById(R.id.lay_call);
        lay_postil.setLay_all_all(lay_call);//设置录音按钮添加到哪个布局
        StaggeredGridLayoutManager ms = new StaggeredGridLayoutManager(StaggeredGridLayoutManager.VERTICAL, StaggeredGridLayoutManager.HORIZONTAL);
        rv_list.setLayoutManager(ms);
        // Seeds the grid with four entries that share one remote photo path and carry no
        // annotation yet.
        for (int i = 0; i < 4; i++) {
            VoiceResultBean bean = new VoiceResultBean();
            bean.setPhotoPath("https://inews.gtimg.com/newsapp_bt/0/11533567991/1000");
            voiceBeanList.add(bean);
        }
        adapter = new PostilPhotoAdapter(this, voiceBeanList);
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Only the submit button is wired here; its click is routed through onClick.
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void getConnect() {
        postConnect();
    }

    @Override
    public void setError(String message) {

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch adds only the submit case.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Moves to PostilPhotoActivity without passing any data.
                Intent intent = new Intent(this, PostilPhotoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10001 paired with result code 100010 carries an annotation; any other
        // pair goes straight to the base class.
        if (requestCode == 10001 && resultCode == 100010) {
            //批注
            String data_listBean = data.getStringExtra("LISTBEAN");
            // Index of the entry to replace. It is -1 when the extra is missing, which the check
            // below rejects.
            int position = data.getIntExtra("NO", -1);
            if (!StringUtils.isEmpty(data_listBean)) {
                VoiceResultBean bean = JSON.parseObject(data_listBean, VoiceResultBean.class);
                // An entry is replaced only when it parses and has at least one icon; a missing or
                // empty icon list leaves the existing entry untouched.
                if (bean == null || bean.getIconBeans() == null || bean.getIconBeans().size() == 0 || position == -1) {
                    return;
                }
                // position must index an existing entry; the whole grid is then redrawn.
                voiceBeanList.set(position, bean);
                adapter.notifyDataSetChanged();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
