package sa.calmebex.com.device.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import sa.calmebex.com.R;
import sa.calmebex.com.base.BaseActivity;
import sa.calmebex.com.device.bean.MusicBean;

/**
 * Timer of a one-key scene: the time of day, the repeat days (RepeatDateActivity) and the music
 * (MusicSelectActivty). Confirming returns result 10055 with time ("HH:mm"), repeatStr, nonMusic
 * and repeatMusic.
 */
@EActivity(R.layout.activity_set_timer)
public class SetTimerActivity extends BaseActivity {

    @ViewById
    TextView tvHomeName, tvTitleRight, tvRepeat, tvMusic;
    @ViewById
    TimePicker timePicker;
    @Extra("time")
    String timeStr;
    @Extra("music")
    MusicBean musicBean;
    @Extra("nonMusic")
    String nonMusic;
    @Extra("repeatStr")
    String repeatStrs;

    @AfterViews
    void init() {
        tvHomeName.setText("定时");
        tvTitleRight.setText("确定");
        tvTitleRight.setVisibility(View.VISIBLE);
        timePicker.setIs24HourView(true);
        // Expects "H:M", as this screen returns it; without a time the picker keeps the current
        // time.
        if (!TextUtils.isEmpty(timeStr)) {
            String[] split = timeStr.split(":");
            timePicker.setCurrentHour(Integer.parseInt(split[0]));
            timePicker.setCurrentMinute(Integer.parseInt(split[1]));
        }
        updateUI();
    }

    @Click
    void ivMsg() {
        finish();
    }

    @Click
    void rlRepeat() {
        RepeatDateActivity_.intent(this).repeatDays(repeatStrs).startForResult(10044);
    }

    @Click
    void rlMusic() {
        MusicSelectActivty_.intent(this).musicBean(musicBean).nonMusic(nonMusic).startForResult(10055);
    }

    @Click
    void tvTitleRight() {
        Intent intent = new Intent();
        intent.putExtra("time", format2LenStr(timePicker.getCurrentHour()) + ":" + format2LenStr(timePicker.getCurrentMinute()));
        intent.putExtra("repeatStr", repeatStrs);
        intent.putExtra("nonMusic", nonMusic);
        intent.putExtra("repeatMusic", musicBean);
        setResult(10055, intent);
        finish();
    }

    /**
     * Both screens answer with their own result code; leaving them without saving changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10044) {
            repeatStrs = data.getStringExtra("repeatDate");
        } else if (resultCode == 10055) {
            musicBean = (MusicBean) data.getSerializableExtra("musicName");
            nonMusic = data.getStringExtra("nonMusic");
        }
        updateUI();
    }

    /**
     * Repeat days are 1-based indexes into weekShow, and a 0 ends the list, as the scene editor
     * reads them. The no-music choice is shown before a picked track.
     */
    private void updateUI() {
        StringBuilder days = new StringBuilder();
        if (!TextUtils.isEmpty(repeatStrs)) {
            String[] week = getResources().getStringArray(R.array.weekShow);
            for (String day : repeatStrs.split(",")) {
                if (Integer.parseInt(day) == 0) {
                    break;
                }
                days.append(week[Integer.parseInt(day) - 1]);
            }
        }
        tvRepeat.setText(days);
        if (nonMusic != null) {
            tvMusic.setText(nonMusic);
        } else if (musicBean != null) {
            tvMusic.setText(musicBean.musicName);
        }
    }

    /**
     * Pads single digits: 5 gives "05".
     */
    private static String format2LenStr(int num) {
        return (num < 10) ? "0" + num : String.valueOf(num);
    }
}
