/*
 * Shows the days of the week as a selectable list and returns the chosen repeat days to the
 * caller. The days passed in as repeatDays are applied once the list is built. Confirming joins
 * the selected days' typeInt values with commas and returns them under "repeatDate" with result
 * code 10044. If no day is selected, it shows a toast and closes without setting a result, as the
 * back arrow and back key also do.
 */
package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.adapter.RepeatDateAdapter;
import sa.calmebex.com.device.bean.WeekBean;
import sa.calmebex.com.device.widget.VerItemSpace;
import sa.calmebex.com.utils.ToastUtils;

@EActivity(R.layout.activity_repeat_date)
public class RepeatDateActivity extends BaseActivity {
    @ViewById
    RecyclerView rlvRepeatDate;
    @ViewById
    TextView tvHomeName, tvTitleRight;
    @ViewById
    ImageView ivMsg;
    @Extra("repeatDays")
    String repeatDays;
    private RepeatDateAdapter adapter;
    private String strs;

    @AfterViews
    void init() {
        initTitle();
        initRLV();
    }

    private void initTitle() {
        tvHomeName.setText(R.string.string_repeat);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText("确定");
    }

    @Click
    void tvTitleRight(){
        List<WeekBean> beans = adapter.getDates();
        // For example, ticking the days with typeInt 1 and 3 builds "1,3,"; the trailing comma is
        // then removed, giving "1,3".
        StringBuffer date = new StringBuffer();
        for (WeekBean bean : beans) {
            if (bean.isSelect) {
                date.append(bean.typeInt);
                date.append(",");
            }
        }
        if (date.length() > 0) {
            date = date.deleteCharAt(date.length() - 1);
        }

        String dateStr = date.toString();
        // With nothing selected, no result is set, so the caller sees the activity cancelled.
        if (!TextUtils.isEmpty(dateStr)) {
            Intent intent = new Intent();
            intent.putExtra("repeatDate", dateStr);
            setResult(10044, intent);
        }else {
            ToastUtils.showCenter("无重复，只执行今天");
        }
        finish();
    }
    @Click
    void ivMsg(){
        onBackPressed();
    }

    private void initRLV() {
        adapter = new RepeatDateAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rlvRepeatDate.addItemDecoration(new VerItemSpace(2));
        rlvRepeatDate.setLayoutManager(manager);
        rlvRepeatDate.setAdapter(adapter);
        // The day rows are loaded before initData applies repeatDays to them.
        adapter.update(WeekBean.buildList(this));
        initData();
    }

    /**
     * The back key closes the screen without setting a result.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private void initData() {
        // An empty or missing repeatDays leaves the list as built.
        if (!TextUtils.isEmpty(repeatDays)){
            adapter.compire(repeatDays);
        }
    }

}
