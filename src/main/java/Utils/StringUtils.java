/*
 * Static helpers that turn the clock and weather text into display values: a Chinese short weekday
 * name some days ahead, the drawable for a Chinese weather condition, and a Chinese word for the
 * current part of the day. The methods share no state, and the time-based ones read the device
 * clock in the default time zone.
 */
package Utils;

import android.text.format.DateUtils;

import cn.garnenix.ccweatheronline.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    /**
     * Shifts the current time by dayBei whole days, so 0 gives today, 1 gives tomorrow, and a
     * negative value goes back.
     */
    public static String getNextWeek(int dayBei){
        //计算dayBei天后的日期
        Date date=new Date();
        // DAY_IN_MILLIS is a long, so the product is computed in long arithmetic.
        long time=date.getTime()+DateUtils.DAY_IN_MILLIS*dayBei;
        SimpleDateFormat sdf=new SimpleDateFormat("EEEE", Locale.CHINA);
        date.setTime(time);
        String week=sdf.format(date);
        // EEEE in Chinese gives a name like 星期日, and dropping the first two characters turns it
        // into 周日.
        return "周"+ week.substring(2); //星期日

    }
    public static int getType(String type){
        // Starts with the sunny icon, so any text not matched below returns R.mipmap.qing.
        int typeIcon = R.mipmap.qing;
        // A null type throws NullPointerException from the string switch.
        switch (type) {
            case "晴":
                typeIcon= R.mipmap.qing;
                break;
            case "暴雪":
                typeIcon=R.mipmap.baoxue;
                break;
            case "暴雨":
                typeIcon=R.mipmap.baoyu;
                break;
            case "大暴雨":
                typeIcon=R.mipmap.dabaoyu;
                break;
            case "大雪":
                typeIcon=R.mipmap.daxue;
                break;
            case "大雨":
                typeIcon=R.mipmap.dayu;
                break;
            case "冻雨":
                typeIcon=R.mipmap.dongyu;
                break;
            case "多云":
                typeIcon=R.mipmap.duoyun;
                break;
            case "雷阵雨":
                typeIcon=R.mipmap.leizhenyu;
                break;
            case "特大暴雨":
                typeIcon=R.mipmap.tedabaoyu;
                break;
            case "雾":
                typeIcon=R.mipmap.wu;
                break;
            case "小雪":

                typeIcon=R.mipmap.xiaoxue;
                break;
            case "小雨":
                typeIcon=R.mipmap.xiaoyu;
                break;
            case "阴":
                typeIcon=R.mipmap.yin;
                break;
            case "雨夹雪":
                typeIcon=R.mipmap.yujiaxue;
                break;
            case "阵雪":
                typeIcon=R.mipmap.zhenxue;
                break;
            case "阵雨":
                typeIcon=R.mipmap.zhenyu;
                break;
            case "中雪":
                typeIcon=R.mipmap.zhongxue;
                break;
            case "中雨":
                typeIcon=R.mipmap.zhongyu;
                break;
            // Ranged conditions reuse a single-intensity icon: 中到大雨 maps to dayu and 小到中雨 maps to
            // zhongyu.
            case "中到大雨":
                typeIcon=R.mipmap.dayu;
                break;
            case "小到中雨":
                typeIcon=R.mipmap.zhongyu;

        }
        return typeIcon;
    }

    //获得此刻应该显示的时间段

    public static String getNowTimeType(){
        Date now = new Date();
        // HH gives a 0–23 hour, so 14:30 formats as "14", parses to 14, and lands in the 下午
        // branch.
        SimpleDateFormat format = new SimpleDateFormat("HH");
        String hourText = format.format(now);
        int hour = Integer.parseInt(hourText);
        // The branches below cover every hour from 0 to 23, so this initial value is never
        // returned.
        String type = "你";
        if(hour >=0 && hour <5){
            type = "凌晨";
        }else if(hour >= 5 && hour < 7) {
            type = "清晨";
        }else if(hour >= 7 && hour < 9) {
            type = "早上";
        }else if(hour >= 9 && hour < 12) {
            type = "上午";
        }else if(hour >= 12 && hour < 14) {
            type = "中午";
        }else if(hour >= 14 && hour < 18) {
            type = "下午";
        }else if(hour >= 18 && hour < 19) {
            type = "傍晚";
        }else if(hour >= 19 && hour < 24) {
            type = "晚上";
        }
        return type;
    }

}
