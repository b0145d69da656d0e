/*
 * Completion screen for an added device. It fills its message from the "completeStr" extra and
 * sends AddDeviceFinishEvent through CommonEventManager once the views are ready; every button
 * simply closes it.
 */
package sa.calmebex.com.device.activity;

import android.widget.TextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.dao.event.AddDeviceFinishEvent;
import sa.calmebex.com.dao.event.CommonEventManager;

@EActivity(R.layout.activity_add_complete)
public class CompleteActivity extends BaseActivity {

    @ViewById TextView tvHomeName, tvComplete;
    @Extra("completeStr") String strDes;

    @AfterViews void init(){
        tvHomeName.setText("添加完成");
        tvComplete.setText(makeUpString());
        // Sent from init, so the event fires as soon as this screen's views are set up.
        CommonEventManager.getInstance().sendResponse(new AddDeviceFinishEvent());
    }

    private String makeUpString(){
        String style = "恭喜你，设备 %s 添加成功！";
        // strDes replaces %s; if "completeStr" was not supplied, strDes is null and String.format
        // writes the text "null" in its place.
        return String.format(style, strDes);
    }

    @Click void btAdd(){
        finish();
    }

    @Click void ivMsg(){
        finish();
    }

    @Click void btComplete(){
        finish();
    }
}
