package cn.garnenix.ccweatheronline;

import static org.junit.Assert.assertEquals;

import Utils.StringUtils;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void weatherTextPicksItsIconAndFallsBackToSunny() {
        assertEquals(R.mipmap.leizhenyu, StringUtils.getType("雷阵雨"));
        assertEquals(R.mipmap.zhongyu, StringUtils.getType("小到中雨"));
        assertEquals(R.mipmap.qing, StringUtils.getType("沙尘暴"));
    }
}
