/*
 * Builds a bottom-sheet area picker entirely in code: a scrollable TabLayout with a close icon
 * sits above a ListView half the screen tall. levels holds one JSONArray per depth, starting with
 * the array read from the asset file, and selected holds the pick made at each depth; tab i always
 * shows depth i. Clicking a list item trims everything deeper than currentLevel, records the pick,
 * and then either opens a tab for its children or, at a leaf, reports the joined names and
 * dismisses. Selecting any tab, including one just added as selected, refills the list through
 * showLevel.
 */
package com.zero.myapplication.ui.area;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择底部对话框：逐级（省、市、区）选择，每选一级在顶部Tab中记下并列出下一级；
 * 选到最后一级时以逗号连接各级名称回调（如"省,市,区"）并关闭。点已选的Tab可回到该级重选。
 * 地区数据取自assets/area.json：[{"name":"…","children":[…]},…]
 */
public class BottomDialog extends BottomSheetDialog {
    /**
     * Asset opened by readAreas; if it is missing or unreadable, the first level is empty rather
     * than crashing.
     */
    private static final String AREA_FILE = "area.json";

    private final TabLayout tlTitle;
    private final ArrayAdapter<String> adapter;
    /**
     * 第i级可选的地区列表；selected.get(i)为该级已选地区
     */
    private final List<JSONArray> levels = new ArrayList<>();
    /**
     * Names are joined in this list's order to build the result, so index i must stay the pick at
     * depth i.
     */
    private final List<JSONObject> selected = new ArrayList<>();
    /**
     * Set only by showLevel, so it always follows the selected tab.
     */
    private int currentLevel = 0;
    private OnSelectedResultCallBack resultCallBack;

    public BottomDialog(Context activityContext) {
        super(activityContext);
        // 控件用对话框的主题上下文创建（TabLayout需要AppCompat主题）
        Context context = getContext();
        // 16dp converted to pixels for the close icon's padding; for example, density 3.0 gives
        // 48px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layTab = new LinearLayout(context);
        layTab.setOrientation(LinearLayout.HORIZONTAL);
        tlTitle = new TabLayout(context);
        tlTitle.setTabMode(TabLayout.MODE_SCROLLABLE);
        layTab.addView(tlTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView ivClose = new ImageView(context);
        ivClose.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        ivClose.setPadding(padding, padding, padding, padding);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layTab.addView(ivClose);

        ListView rv = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        rv.setAdapter(adapter);
        rv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position maps straight onto the current level's array because showLevel
                // adds names in array order.
                onAreaClick(levels.get(currentLevel).getJSONObject(position));
            }
        });

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(layTab);
        root.addView(rv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2));
        setContentView(root);

        // Registered before the first addTab, so that adding that tab as selected already triggers
        // showLevel(0).
        tlTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showLevel(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Level 0 must exist before the first tab is added, because selecting that tab calls
        // showLevel(0), which reads levels.get(0).
        levels.add(readAreas(context));
        tlTitle.addTab(tlTitle.newTab().setText("请选择"), true);
    }

    public void setResultCallBack(OnSelectedResultCallBack resultCallBack) {
        this.resultCallBack = resultCallBack;
    }

    private static JSONArray readAreas(Context context) {
        try (InputStream in = context.getAssets().open(AREA_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            JSONArray areas = JSON.parseArray(out.toString("UTF-8"));
            // A null parse result is replaced by an empty array, so levels never holds null.
            return areas == null ? new JSONArray() : areas;
        } catch (IOException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * ArrayAdapter.add notifies the ListView, so the list redraws as the names are added.
     */
    private void showLevel(int level) {
        currentLevel = level;
        adapter.clear();
        JSONArray areas = levels.get(level);
        for (int i = 0; i < areas.size(); i++) {
            adapter.add(areas.getJSONObject(i).getString("name"));
        }
    }

    /**
     * For example, with picks at depths 0, 1 and 2, going back to tab 0 and choosing another area
     * empties selected, cuts levels to one entry and tabs to one, then records the new pick on tab
     * 0.
     */
    private void onAreaClick(JSONObject area) {
        // 重选某一级时，丢弃其后各级
        while (selected.size() > currentLevel) {
            selected.remove(selected.size() - 1);
        }
        while (levels.size() > currentLevel + 1) {
            levels.remove(levels.size() - 1);
        }
        while (tlTitle.getTabCount() > currentLevel + 1) {
            tlTitle.removeTabAt(tlTitle.getTabCount() - 1);
        }
        selected.add(area);
        // This tab exists because the loop above keeps exactly currentLevel + 1 tabs.
        tlTitle.getTabAt(currentLevel).setText(area.getString("name"));

        JSONArray children = area.getJSONArray("children");
        // A missing or empty children array marks a leaf; for example, picks A, B and C give the
        // result "A,B,C".
        if (children == null || children.isEmpty()) {
            StringBuilder result = new StringBuilder();
            for (JSONObject item : selected) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(item.getString("name"));
            }
            // The callback is optional; without one, the dialog still closes.
            if (resultCallBack != null) {
                resultCallBack.onResult(result.toString());
            }
            dismiss();
            return;
        }
        levels.add(children);
        // Adding the tab as selected fires onTabSelected, which shows the new depth and lists
        // these children.
        tlTitle.addTab(tlTitle.newTab().setText("请选择"), true);
    }

    /**
     * Receives the comma-joined names of every picked level, from top to bottom.
     */
    public interface OnSelectedResultCallBack {
        void onResult(String result);
    }
}
