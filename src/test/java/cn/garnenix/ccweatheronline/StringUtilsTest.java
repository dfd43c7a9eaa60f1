/*
 * Checks two helpers. Weather text maps to an icon resource, with unknown text falling back to the
 * sunny icon. The weekday label uses Chinese characters whatever the default locale is.
 */
package cn.garnenix.ccweatheronline;

import static org.junit.Assert.assertEquals;

import Utils.StringUtils;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class StringUtilsTest {
    @Test
    public void weatherTextPicksItsIconAndFallsBackToSunny() {
        assertEquals(R.mipmap.leizhenyu, StringUtils.getType("雷阵雨"));
        assertEquals(R.mipmap.zhongyu, StringUtils.getType("小到中雨"));
        // 沙尘暴 has no icon of its own, so the sunny qing icon comes back.
        assertEquals(R.mipmap.qing, StringUtils.getType("沙尘暴"));
    }

    @Test
    public void weekdayLabelStaysChineseUnderAnEnglishLocale() {
        Locale saved = Locale.getDefault();
        // Restored in finally so later tests in the same JVM keep the original default locale.
        Locale.setDefault(Locale.ENGLISH);
        try {
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            assertEquals("周" + "日一二三四五六".charAt(day - 1), StringUtils.getNextWeek(0));
        } finally {
            Locale.setDefault(saved);
        }
    }
}
