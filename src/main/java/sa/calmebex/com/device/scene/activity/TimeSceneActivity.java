/*
 * Screen for choosing a time of day on two looping wheels and a repeat rule from a list, returned
 * to the caller as a result. init builds the title, then the repeat list, then applies incoming
 * extras, then sets up the wheels. Confirming sends back an "HH:mm" string and the adapter's
 * checked position with result code 10055. Tapping row 4 opens a DateRepeatPop. Its picked days
 * are written into that row, which then becomes the checked one.
 */
package sa.calmebex.com.device.scene.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.bean.RepeatWeekBean;
import sa.calmebex.com.device.bean.WeekBean;
import sa.calmebex.com.device.scene.adapter.TimeSceneAdapter;
import sa.calmebex.com.device.scene.widget.DateRepeatPop;
import sa.calmebex.com.device.scene.widget.LoopScrollListener;
import sa.calmebex.com.device.scene.widget.LoopView;
import sa.calmebex.com.device.widget.VerItemSpace;

@EActivity(R.layout.time_scene)
public class TimeSceneActivity extends BaseActivity implements TimeSceneAdapter.ClickGetBack, DateRepeatPop.OnTimePickListener {

    @ViewById
    ImageView ivMsg;
    @ViewById
    TextView tvHomeName;
    @ViewById
    TextView tvTitleRight;
    @ViewById
    RecyclerView rlvRepeatTime;

    /**
     * Expected as "hour:minute", for example "07:30", the same shape tvTitleRight returns.
     */
    @Extra("time")
    String timeStr;

    /**
     * Matched against the built list with indexOf, so the match depends on RepeatWeekBean's
     * equals.
     */
    @Extra("repeatStr")
    RepeatWeekBean repeatStrs;

    @ViewById
    LoopView pickerHour;
    @ViewById
    LoopView pickerMinute;

    private List<String> hourList = new ArrayList<>();
    private List<String> minList = new ArrayList<>();

    /**
     * Integers so null can mean no time was given; initPick then falls back to the current time.
     * Both are updated as the wheels scroll and read on confirm.
     */
    private Integer hourPos, minutePos;

    private List<RepeatWeekBean> repeatWeekBeans;
    private TimeSceneAdapter timeAdapter;
    private DateRepeatPop dateRepeatPop;

    @AfterViews
    void init() {

        initTitle();
        initRLV();
        initData();
        initPick();
    }

    private void initData() {
        if (!TextUtils.isEmpty(timeStr)) {
            // "07:30" splits into "07" and "30", giving hourPos 7 and minutePos 30. A string
            // without a colon or with non-digits throws here.
            String[] split = timeStr.split(":");
            hourPos = Integer.parseInt(split[0]);
            minutePos = Integer.parseInt(split[1]);
        }

        if (repeatStrs != null) {
            // indexOf yields -1 when no entry is equal, and that value is passed on unchanged.
            timeAdapter.setCheckPosition(repeatWeekBeans.indexOf(repeatStrs));
        }
    }

    @Click
    void ivMsg() {
        finish();
    }

    private void initTitle() {
        tvHomeName.setText("时间设定");
        tvTitleRight.setText("确定");
        tvTitleRight.setVisibility(View.VISIBLE);
    }

    private void initPick() {
        pickerHour.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                hourPos = item;
            }
        });
        pickerMinute.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }
        });

        // Only hourPos is tested; both values are set together in initData, so a null hour implies
        // no time was supplied.
        if (hourPos == null) {
            hourPos = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            minutePos = Calendar.getInstance().get(Calendar.MINUTE);
        }

        // 24 labels "00" to "23"; list index equals the hour, so a wheel position can be used
        // directly as the value.
        for (int i = 0; i <= 23; i++) {
            String hour = format2LenStr(i);
            hourList.add(hour);
        }

        for (int i = 0; i < 60; i++) {
            String min = format2LenStr(i);
            minList.add(min);
        }

        // Each data list is set before its initial position so the position indexes a filled list.
        pickerHour.setDataList(hourList);
        pickerHour.setInitPosition(hourPos);
        pickerMinute.setDataList(minList);
        pickerMinute.setInitPosition(minutePos);


        pickerHour.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                hourPos = item;
            }
        });
        pickerMinute.setLoopListener(new LoopScrollListener() {
            @Override
            public void onItemSelect(int item) {
                minutePos = item;
            }
        });
    }

    /**
     * Pads single digits: 5 gives "05", 12 gives "12".
     */
    public static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }

    private void initRLV() {
        timeAdapter = new TimeSceneAdapter(this, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rlvRepeatTime.addItemDecoration(new VerItemSpace(2));
        rlvRepeatTime.setLayoutManager(linearLayoutManager);
        rlvRepeatTime.setAdapter(timeAdapter);
        // The list is built after the adapter is attached and then pushed to it with update.
        repeatWeekBeans = RepeatWeekBean.buildList(this);
        timeAdapter.update(repeatWeekBeans);
    }

    @Override
    public void getBack(int position) {
        // Only row 4 opens the custom-days popup; other taps are left to the adapter.
        if (position == 4) createPop();
    }

    @Click
    void tvTitleRight() {
        Intent intent = new Intent();
        StringBuilder stringBuilder = new StringBuilder();
        // With hourPos 7 and minutePos 5 this produces "07:05".
        stringBuilder.append(format2LenStr(hourPos)).append(":").append(format2LenStr(minutePos));

        intent.putExtra("time", stringBuilder.toString());
        intent.putExtra("repeatStr", timeAdapter.getCheckPosition());
        // The caller must check for result code 10055 to read "time" and "repeatStr".
        setResult(10055, intent);
        finish();
    }

    private void createPop() {
        // The popup is created once and reused on later taps.
        if (dateRepeatPop == null) {
            dateRepeatPop = new DateRepeatPop(this, this);
        }

        // The window is dimmed before showing; onTimePickCompleted restores full alpha.
        setBackgroundAlpha(0.5F);
        dateRepeatPop.showPopWin(this);
    }


    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1 clears the dim flag; any other value sets it.
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

    @Override
    public void onTimePickCompleted(List<WeekBean> result) {
        setBackgroundAlpha(1);
        StringBuffer times = new StringBuffer();
        StringBuffer repeatTimes = new StringBuffer();

        for (WeekBean weekBean : result) {
            if (weekBean.isSelect) {
                times.append(weekBean.date).append("\r\t");
                repeatTimes.append(weekBean.typeInt).append(",");
            }
        }

        if (repeatTimes.length() > 0)
            repeatTimes.deleteCharAt(repeatTimes.length() - 1);
        String repeatTime = repeatTimes.toString();
        String date = times.toString();

        // When nothing is selected the date is empty and row 4 keeps its old text and the checked
        // row is unchanged, though the window alpha is still restored above.
        if (!TextUtils.isEmpty(date)) {
            timeAdapter.getmInfoList().get(4).typeInt = repeatTime;
            timeAdapter.getmInfoList().get(4).typeString = date;

            timeAdapter.setCheckPosition(4);
            // A full refresh is needed because both row 4's text and the checked row may have
            // changed.
            timeAdapter.notifyDataSetChanged();

        }

    }
}
