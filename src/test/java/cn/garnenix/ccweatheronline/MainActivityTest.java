/*
 * Drives MainActivity end to end under Robolectric against the local weather server. Each test
 * launches the activity, runs the main looper until results reach the screen, then checks views,
 * preferences, started intents, dialogs and log output. Cities arrive by several routes: the FAB's
 * picker result, drawer items and pull-to-refresh. Each route must end with a matching city,
 * temperature and chart. The preference files "data" and "userData" carry state across launches,
 * and tests that seed them do so before calling launch.
 */
package cn.garnenix.ccweatheronline;

import static cn.garnenix.ccweatheronline.Screen.chart;
import static cn.garnenix.ccweatheronline.Screen.shows;
import static cn.garnenix.ccweatheronline.Screen.text;
import static cn.garnenix.ccweatheronline.Screen.waitFor;
import static cn.garnenix.ccweatheronline.Screen.waitForCity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import Utils.StringUtils;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Calendar;

import lecho.lib.hellocharts.view.LineChartView;
import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class MainActivityTest {
    /**
     * Set by launch and used by tests that recreate or destroy the same activity, so launch must
     * run before it is read.
     */
    private ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startWeatherServices() throws Exception {
        WeatherServer.start();
    }

    /**
     * setup() runs create, start, resume and visible, so any work the activity begins in those
     * steps is under way when this returns.
     */
    private MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    /**
     * Returns only after waitForCity sees the city name, a non-empty chart and a matching
     * temperature, so the assertions that follow read settled text.
     */
    private MainActivity show(String city) {
        MainActivity activity = launch();
        waitForCity(activity, city);
        return activity;
    }

    /**
     * Opens the same app-wide preference files the activity uses, letting tests seed state before
     * launch or check it afterwards.
     */
    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Taps the FAB and hands back what the city picker returned. */
    private void pick(MainActivity activity, int resultCode, Intent result) {
        activity.findViewById(R.id.fab).performClick();
        // Robolectric records the startActivityForResult call instead of opening the picker, and
        // getNextStartedActivityForResult removes that record. Each tap therefore pairs with
        // exactly one result fed back on the same request intent.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, resultCode, result);
    }

    private void pick(MainActivity activity, String city) {
        // Builds the result in the shape the activity reads: a single picked_city extra.
        pick(activity, Activity.RESULT_OK, new Intent().putExtra("picked_city", city));
    }

    /**
     * Fires the menu item's action as a tap would, without needing the drawer open first.
     */
    private void drawerItem(MainActivity activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** Waits for the drawer's closing slide, moving it on as a device's frames would. */
    private void waitForClosed(DrawerLayout drawer) {
        waitFor(() -> {
            // Without this call the drawer's position never advances, and waitFor gives up after
            // 15 seconds.
            drawer.computeScroll();
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    private int background(MainActivity activity, int id) {
        // The cast assumes a plain colour background; any other drawable throws ClassCastException
        // and fails the test.
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    private int icon(MainActivity activity, int id) {
        // Compares resource ids rather than pixels, using the id the shadow recorded for the
        // drawable.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchShowsTheCurrentWeatherOfTheDefaultCity() {
        MainActivity activity = show("长沙");
        assertEquals("16℃", text(activity, R.id.tv_temp));
        assertEquals("多云", text(activity, R.id.tv_type));
        assertEquals("东南风 2", text(activity, R.id.tv_feng));
        assertEquals("空气质量指数 62", text(activity, R.id.tv_pm25));
        // #3399FF is the colour expected for Changsha, shared by the toolbar, the content area and
        // the tinted bar checked below.
        assertEquals(Color.parseColor("#3399FF"), background(activity, R.id.toolbar));
        assertEquals(Color.parseColor("#3399FF"), background(activity, R.id.content_main));
        boolean barTinted = false;
        // The tinted bar is one of the decor view's direct children with a GradientDrawable
        // background. The loop accepts any such child with the expected colour rather than relying
        // on its position.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getBackground() instanceof GradientDrawable) {
                barTinted |= ((GradientDrawable) decor.getChildAt(i).getBackground()).getColor().getDefaultColor()
                        == Color.parseColor("#3399FF");
            }
        }
        assertTrue(barTinted);
    }

    @Test
    public void threeDayForecastShowsIconsTypesAndTemperatures() {
        MainActivity activity = show("长沙");
        assertEquals("多云", text(activity, R.id.tv_todayType));
        assertEquals("18℃/11℃", text(activity, R.id.tv_todayTemp));
        assertEquals(R.mipmap.duoyun, icon(activity, R.id.iv_todayIcon));
        assertEquals("小雨", text(activity, R.id.tv_tomorType));
        assertEquals("14℃/9℃", text(activity, R.id.tv_tomorTemp));
        assertEquals(R.mipmap.xiaoyu, icon(activity, R.id.iv_tomorIcon));
        assertEquals("小到中雨", text(activity, R.id.tv_nextType));
        assertEquals("12℃/8℃", text(activity, R.id.tv_nextTemp));
        assertEquals(R.mipmap.zhongyu, icon(activity, R.id.iv_nextIcon));
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_MONTH, 2);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Saturday gives index 7 - 1 = 6, the
        // character 六. It is computed from today's date, so the expected label is right on any
        // day.
        assertEquals("周" + "日一二三四五六".charAt(next.get(Calendar.DAY_OF_WEEK) - 1), text(activity, R.id.tv_nextTitle));
    }

    @Test
    public void hourlyChartStartsNowAndFillsAMissingAqi() {
        // Seeded before launch so the first fetch is for Hengyang rather than the default city.
        prefs("data").edit().putString("city", "衡阳").commit();
        MainActivity activity = show("衡阳");
        assertEquals("空气质量指数 58", text(activity, R.id.tv_pm25));
        // 25 points: the current hour labelled 现在, then 24 more, the last labelled HH:00. The
        // value 19 at point 0 is what waitForCity already matched against tv_temp.
        assertEquals(25, chart(activity).size());
        assertEquals(19f, chart(activity).get(0).getY(), 0f);
        LineChartView lineChart = activity.findViewById(R.id.line_chart);
        assertEquals("现在", new String(lineChart.getLineChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
        assertTrue(new String(lineChart.getLineChartData().getAxisXBottom().getValues().get(24).getLabelAsChars())
                .matches("\\d\\d:00"));
    }

    @Test
    public void pickedCityIsShownAndBackingOutChangesNothing() {
        MainActivity activity = show("长沙");
        // Runs the real city picker instead of faking its result, so the result code and extra
        // come from the picker itself.
        activity.findViewById(R.id.fab).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        CityPickerActivity picker = Robolectric.buildActivity(CityPickerActivity.class, request).setup().get();
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the row equal to 上海. If no row matches, no result is set and waitForCity times
        // out.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals("上海")) {
                list.performItemClick(null, i, i);
            }
        }
        shadowOf(activity).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForCity(activity, "上海");
        assertEquals("10℃", text(activity, R.id.tv_temp));

        // A cancelled pick with a null intent must leave the shown city alone. idle() runs
        // anything that result posted before the check.
        pick(activity, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", text(activity, R.id.tv_cityName));
    }

    @Test
    public void drawerCityIsShownAndTheDrawerCloses() {
        MainActivity activity = show("长沙");
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is open at once; closing still
        // animates, hence waitForClosed.
        drawer.openDrawer(GravityCompat.START, false);
        drawerItem(activity, R.id.it_shenzhen);
        waitForCity(activity, "深圳");
        assertEquals("30℃", text(activity, R.id.tv_temp));
        // Checked after the city loads, so a drawer pick must both switch the city and close the
        // drawer.
        waitForClosed(drawer);
    }

    @Test
    public void pullToRefreshRefetchesAndCloses() {
        MainActivity activity = show("长沙");
        PullToRefreshScrollView pull = activity.findViewById(R.id.pull_refresh_list);
        // Clearing the temperature makes the wait below prove that a new fetch rewrote it, not
        // that the old text stayed.
        activity.<android.widget.TextView>findViewById(R.id.tv_temp).setText("");
        // The finger goes down at 0, moves to 50, 80 and 800, and the extra loop step sends UP at
        // 800. For example, i = 4 indexes fingerY[min(4, 3)] = 800, with each event time equal to
        // i.
        float[] fingerY = {0, 50, 80, 800};
        for (int i = 0; i <= fingerY.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < fingerY.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            pull.dispatchTouchEvent(MotionEvent.obtain(0, i, action, 100, fingerY[Math.min(i, fingerY.length - 1)], 0));
        }
        // Both checks are needed: the text proves the refetch happened, and isRefreshing false
        // shows the header closed afterwards.
        waitFor(() -> text(activity, R.id.tv_temp).equals("16℃") && !pull.isRefreshing());
        // The header's sub-text must hold some text once the refresh completes.
        assertFalse(pull.<android.widget.TextView>findViewById(com.handmark.pulltorefresh.library.R.id.pull_to_refresh_sub_text)
                .getText().toString().isEmpty());
    }

    @Test
    public void unknownCityKeepsTheScreenAndNoConnectionTimesOut() throws Exception {
        MainActivity activity = show("长沙");
        View decor = activity.getWindow().getDecorView();
        // An unknown city must show a message and leave the previous city's texts in place.
        pick(activity, "火星");
        waitFor(() -> shows(decor, "无法获取火星的天气哦~"));
        assertEquals("长沙", text(activity, R.id.tv_cityName));
        assertEquals("16℃", text(activity, R.id.tv_temp));

        // Saved so the finally block can restore it for later tests.
        String url = System.getProperty("heweather.url");
        // Port 0 binds a free loopback port. Closing the socket at the end of the block leaves
        // nothing listening there, and the next fetch runs into that.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("heweather.url", "http://127.0.0.1:" + closed.getLocalPort() + "/v5/weather");
        }
        try {
            pick(activity, "北京");
            waitFor(() -> shows(decor, "网络连接超时~~"));
        } finally {
            // Restored even if the wait fails, since system properties are JVM-wide and outlive
            // this test.
            System.setProperty("heweather.url", url);
        }
    }

    @Test
    public void qqLoginShowsTheUserAndTheNextLaunchRestoresIt() {
        // UserInfo reads qq.nickname for the nickname it returns, so the header should greet 小青.
        System.setProperty("qq.nickname", "小青");
        MainActivity activity = launch();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Tapping the avatar starts LoginActivity for a result; that intent is taken from the
        // shadow and used to build the login screen.
        nav.getHeaderView(0).findViewById(R.id.iv_headpic).performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, request).setup().get();
        login.findViewById(R.id.btn_qqlogin).performClick();
        // Hands the login screen's result code and intent back unchanged, as the system would once
        // it finishes.
        shadowOf(activity).receiveResult(request, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The greeting prefix depends on the hour, so it is computed when the test runs rather
        // than written out.
        String header = StringUtils.getNowTimeType() + "好，小青";
        assertEquals(header, text(activity, R.id.tv_nickname));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_loginout).getVisibility());
        assertTrue(prefs("userData").getBoolean("loginstatu", false));

        // recreate() builds a new activity instance, so the same header and visible logout text
        // must be restored on the new one.
        MainActivity next = controller.recreate().get();
        assertEquals(header, text(next, R.id.tv_nickname));
        assertEquals(View.VISIBLE, next.findViewById(R.id.tv_loginout).getVisibility());
    }

    @Test
    public void logoutConfirmedResetsTheHeader() {
        // Seeds a signed-in state before launch. The picture points at the app's own launcher
        // icon, so loading it needs no network.
        prefs("userData").edit().putString("nickname", "小青").putBoolean("loginstatu", true)
                .putString("headpic", "android.resource://cn.garnenix.ccweatheronline/mipmap/ic_launcher").commit();
        MainActivity activity = launch();
        activity.findViewById(R.id.tv_loginout).performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming is what logs out. The checks then expect the default header, a hidden logout
        // text, the cleared flag and the dialog switched to its success type.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals("青禾天气，点击登录", text(activity, R.id.tv_nickname));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_loginout).getVisibility());
        assertFalse(prefs("userData").getBoolean("loginstatu", true));
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, dialog.getAlerType());

        // The signed-out header must also survive recreation.
        assertEquals("青禾天气，点击登录", text(controller.recreate().get(), R.id.tv_nickname));
    }

    @Test
    public void shareConfirmedReachesQq() {
        MainActivity activity = launch();
        drawerItem(activity, R.id.nav_share);
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // shareToQQ logs its Bundle under the tag QQ, and the first entry holds every shared field
        // as text, so the checks match substrings.
        String shared = ShadowLog.getLogsForTag("QQ").get(0).msg;
        assertTrue(shared, shared.contains("青禾天气") && shared.contains("居家旅行之必备良品~")
                && shared.contains("http://www.qinghe.example/app/weather.apk") && shared.contains("http://www.qinghe.example/app/icon.png"));
    }

    @Test
    public void aboutShowsTheStudio() {
        MainActivity activity = launch();
        drawerItem(activity, R.id.nav_send);
        // Polled because the text may only appear after the looper runs.
        waitFor(() -> shows(activity.getWindow().getDecorView(), "本产品由青禾工作室开发"));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        MainActivity activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // The first back press only closes the open drawer, and the activity must still be alive
        // once the slide ends. The second press, with the drawer closed, finishes it.
        activity.onBackPressed();
        waitForClosed(drawer);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shownCityIsRememberedForTheNextLaunch() {
        MainActivity activity = show("长沙");
        drawerItem(activity, R.id.it_bejing);
        waitForCity(activity, "北京");
        // Drives the lifecycle through destroy before reading "data". The later show then proves a
        // new launch starts on 北京.
        controller.pause().stop().destroy();
        assertEquals("北京", prefs("data").getString("city", null));
        show("北京");
    }

    @Test
    public void colourBandsChangeAtTheirEdges() {
        MainActivity activity = show("长沙");
        // Each pair is a city and its expected toolbar colour. Neighbouring pairs with different
        // colours mark where one band ends and the next begins.
        String[][] edges = {{"北京", "#66CCFF"}, {"上海", "#3399FF"}, {"衡阳", "#3399FF"}, {"广州", "#FF9900"},
                {"三亚", "#FF9900"}, {"深圳", "#FF6633"}};
        for (String[] edge : edges) {
            pick(activity, edge[0]);
            waitForCity(activity, edge[0]);
            // The city name is the assertion message, so a failure names the city whose colour was
            // wrong.
            assertEquals(edge[0], Color.parseColor(edge[1]), background(activity, R.id.toolbar));
        }
    }

    @Test
    public void hourlyAqiFillsOnlyACityWithoutOne() {
        prefs("data").edit().putString("city", "衡阳").commit();
        MainActivity activity = show("衡阳");
        // Going to Changsha must show its own 62, and returning to Hengyang must show 58 again, so
        // the value shown for one city does not carry over to the other.
        drawerItem(activity, R.id.it_changsha);
        waitForCity(activity, "长沙");
        assertEquals("空气质量指数 62", text(activity, R.id.tv_pm25));
        drawerItem(activity, R.id.it_hengyang);
        waitForCity(activity, "衡阳");
        assertEquals("空气质量指数 58", text(activity, R.id.tv_pm25));
    }
}
