/*
 * Shows the current weather, a three-day forecast and a 24-hour temperature chart for one city,
 * and keeps a QQ login state in a navigation drawer. getData runs on a new thread and fetches the
 * first forecast by city name. parseData fills the current and daily views, and the same thread
 * then fetches hourly data by the returned latitude and longitude; parseCYData builds the chart
 * from it. Every view change made from that thread is posted with runOnUiThread, and the posts
 * reach the UI queue in call order. The shown city is saved to the "data" preferences on destroy
 * and read back at start, while the login nickname, picture and flag live in "userData".
 */
package cn.garnenix.ccweatheronline;

import ABean.CYWeather;
import ABean.Hourly;

import Utils.StringUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import bean.Aqi;
import bean.Daily_forecast;
import bean.Foredata;
import bean.Weather;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.squareup.picasso.Picasso;
import com.tencent.connect.UserInfo;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.trycatch.mysnackbar.Prompt;
import com.trycatch.mysnackbar.TSnackbar;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is its own drawer menu listener. onCreate wires the toolbar, drawer, floating
 * button and drawer header, then initView binds the content views and starts the first load.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * QQ SDK instance created in initView and used for logout and sharing.
     */
    private Tencent mTencent;
    /**
     * Listener passed with every result that onActivityResult forwards to the QQ SDK.
     */
    private BaseUiListener listener;
    private Toolbar toolbar;
    /**
     * Created only on API 19 and up, where the bars are made translucent; updateNow sets both bar
     * tints through it to match the temperature colour.
     */
    private SystemBarTintManager tintManager;
    private SharedPreferences pref;
    private FloatingActionButton fab;
    /**
     * Root of the window, used as the anchor for every snackbar message.
     */
    private ViewGroup viewGroup;
    private LinearLayout ll_main;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * City used by pull-to-refresh. initView loads it from preferences and parseForeData
     * overwrites it with the name the service returns, so a refresh asks for the last city that
     * loaded.
     */
    String city = "长沙";
    private TextView tv_cityName, tv_type, tv_temp, tv_feng, tv_pm25, tv_loginout, tv_nickname,
            tv_todayType, tv_todayTemp, tv_tomorType, tv_tomorTemp,
            tv_nextTitle, tv_nextType, tv_nextTemp;
    private ImageView iv_headpic, iv_todayIcon, iv_tomorIcon, iv_nextIcon;
    /**
     * Static, so the flag outlives this activity instance; it decides whether tapping the header
     * picture opens the login screen.
     */
    private static boolean IS_LOGIN = false;
    private static final int REQUEST_CODE_PICK_CITY = 0;
    private static final int REQUEST_CODE_LOGIN = 1;

    /**
     * Hourly temperatures from the second service, replaced on each parseCYData; entries 1 to 24
     * feed the chart.
     */
    public static List<Hourly.Temperature> temperature;
    private LineChartView lineChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        //4.4及以上的设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 设置透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //设置透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            tintManager = new SystemBarTintManager(this);
            //激活状态栏设置
            tintManager.setStatusBarTintEnabled(true);
            //激活导航栏设置
            tintManager.setNavigationBarTintEnabled(true);
        }
        //获取根View
        viewGroup = (ViewGroup) this.findViewById(android.R.id.content).getRootView();
        //悬浮操作按钮
        fab = findViewById(R.id.fab);
        // The picker returns the chosen city in the "picked_city" extra, handled in
        // onActivityResult under REQUEST_CODE_PICK_CITY.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, CityPickerActivity.class);
                startActivityForResult(intent, REQUEST_CODE_PICK_CITY);
            }
        });
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        // The nickname, picture and logout text live in the navigation view's first header, at
        // index 0.
        View headerView = navigationView.getHeaderView(0);
        tv_nickname = headerView.findViewById(R.id.tv_nickname);
        iv_headpic = headerView.findViewById(R.id.iv_headpic);
        tv_loginout = headerView.findViewById(R.id.tv_loginout);
        iv_headpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once logged in, tapping the picture does nothing; logging out goes through
                // loginOut instead.
                if (!IS_LOGIN) {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_LOGIN);
                }
            }
        });
        navigationView.setNavigationItemSelectedListener(this);
        // initView must run after the header lookups above, because it writes tv_nickname,
        // iv_headpic and tv_loginout when a saved login is found.
        initView();
    }

    /**
     * Binds the content views and sets up the QQ instance, the sun animation, the chart and
     * pull-to-refresh. It then starts the first load and restores any saved login.
     */
    private void initView() {
        tv_cityName = findViewById(R.id.tv_cityName);
        tv_type = findViewById(R.id.tv_type);
        tv_temp = findViewById(R.id.tv_temp);
        tv_feng = findViewById(R.id.tv_feng);
        tv_pm25 = findViewById(R.id.tv_pm25);
        ll_main = findViewById(R.id.content_main);
        iv_todayIcon = findViewById(R.id.iv_todayIcon);
        tv_todayType = findViewById(R.id.tv_todayType);
        tv_todayTemp = findViewById(R.id.tv_todayTemp);
        iv_tomorIcon = findViewById(R.id.iv_tomorIcon);
        tv_tomorType = findViewById(R.id.tv_tomorType);
        tv_tomorTemp = findViewById(R.id.tv_tomorTemp);
        tv_nextTitle = findViewById(R.id.tv_nextTitle);
        iv_nextIcon = findViewById(R.id.iv_nextIcon);
        tv_nextType = findViewById(R.id.tv_nextType);
        tv_nextTemp = findViewById(R.id.tv_nextTemp);
        //QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        listener = new BaseUiListener();
        //动画
        ImageView infoOperatingIV = findViewById(R.id.iv_sun);
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            // The linear interpolator keeps the sun animation at an even rate through each cycle.
            infoOperatingIV.startAnimation(operatingAnim);
        }
        lineChart = findViewById(R.id.line_chart);
        //下拉刷新
        mPullToRefreshScrollView = findViewById(R.id.pull_refresh_list);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The "last updated" label shows the refresh time as an abbreviated date and time.
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // GetDataTask fetches again and then ends the refresh indicator.
                new GetDataTask().execute();
            }
        });

        //默认为长沙
        pref = getSharedPreferences("data", MODE_PRIVATE);
        // Reads the city saved by onDestroy; the first launch falls back to the default.
        city = pref.getString("city", "长沙");
        getData(city);
        //获取用户账户信息
        SharedPreferences pref_userdata = getSharedPreferences("userData", MODE_PRIVATE);
        String headpic = pref_userdata.getString("headpic", "null");
        String nickname = pref_userdata.getString("nickname", "null");
        Boolean loginstatu = pref_userdata.getBoolean("loginstatu", false);
        // The "null" strings are the defaults when nothing was saved. A login is restored only
        // when the picture, the nickname and a true flag are all stored.
        if (!headpic.equals("null") && !nickname.equals("null") && loginstatu) {
            tv_nickname.setText(StringUtils.getNowTimeType() + "好，" + nickname);
            Picasso.with(getApplicationContext()).load(headpic)
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(iv_headpic);
            IS_LOGIN = true;
            tv_loginout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation first. On confirm it logs out of the QQ SDK, resets the header, clears
     * the stored login flag and turns the same dialog into a success message. The View argument is
     * not read.
     */
    public void loginOut(View v) {
        SweetAlertDialog sAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        sAlertDialog.setTitleText("真的要注销登录吗?")
                .setContentText("将不能享受部分功能！")
                .setConfirmText("是的")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        mTencent.logout(getApplicationContext());
                        tv_loginout.setVisibility(View.INVISIBLE);
                        tv_nickname.setText("青禾天气，点击登录");
                        IS_LOGIN = false;
                        iv_headpic.setImageResource(R.mipmap.ic_launcher);
                        pref = getSharedPreferences("userData", MODE_PRIVATE);
                        SharedPreferences.Editor userDataEditor = pref.edit();
                        // Only the flag is cleared and the nickname and picture stay stored; the
                        // flag check in initView is what keeps them from being restored.
                        userDataEditor.putBoolean("loginstatu", false);
                        userDataEditor.apply();
                        // The confirm listener is removed, so a second tap on the confirm button
                        // does not log out again.
                        sDialog.setTitleText("已注销")
                                .setContentText("退出登录")
                                .setConfirmText("好的")
                                .setConfirmClickListener(null)
                                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    }
                })
                .show();
    }

    /**
     * Draws one white line through the given points, with x running from 0 for now to 24, and a
     * value label on each point. It then narrows the view to the start of the line.
     */
    private void initLineChart(List<AxisValue> mAxisXValues, List<PointValue> mPointValues) {
        Line line = new Line(mPointValues).setColor(Color.parseColor("#FFFFFF"));
        List<Line> lines = new ArrayList<>();
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        LineChartData data = new LineChartData();
        data.setLines(lines);
        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextSize(11);
        // X labels are capped at five characters, which fits the HH:mm labels built in
        // parseCYData.
        axisX.setMaxLabelChars(5);
        axisX.setValues(mAxisXValues);
        axisX.setLineColor(Color.parseColor("#FFFFFF"));
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false);
        Axis axisY = new Axis();
        axisY.setName("");
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);
        data.setValueLabelBackgroundColor(Color.parseColor("#000000"));
        data.setValueLabelBackgroundEnabled(false);
        lineChart.setInteractive(true);
        // Zoom is horizontal only, up to five times, and container scrolling lets the chart pan
        // horizontally inside the pull-to-refresh scroll view.
        lineChart.setZoomType(ZoomType.HORIZONTAL);
        lineChart.setMaxZoom(5);
        lineChart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChart.setLineChartData(data);
        lineChart.setVisibility(View.VISIBLE);
        // Copying the maximum viewport keeps its vertical range. Setting left to 0 and right to 3
        // shows the first four points, now and the next three hours, and the rest is reached by
        // scrolling.
        Viewport v = new Viewport(lineChart.getMaximumViewport());
        v.left = 0;
        v.right = 3;
        lineChart.setCurrentViewport(v);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the city text on screen, which is the last city that loaded, not necessarily the
        // last one requested; initView reads it at the next start.
        pref = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("city", tv_cityName.getText().toString());
        editor.apply();
    }

    /**
     * Runs on a new thread because OkHttp's execute blocks. The city name is appended to the query
     * without encoding, and the base address can be replaced through the heweather.url system
     * property.
     */
    public void getData(final String cityName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(System.getProperty("heweather.url", "https://free-api.heweather.com/v5/weather") + "?city=" + cityName + "&key=YOUR_HEWEATHER_KEY").build();
                Response response = null;
                try {
                    // A failed call leaves response null, so only the timeout snackbar appears and
                    // nothing is parsed.
                    response = client.newCall(request).execute();
                } catch (IOException e) {
                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TSnackbar.make(viewGroup, "网络连接超时~~", TSnackbar.LENGTH_LONG, TSnackbar.APPEAR_FROM_TOP_TO_DOWN).setPromptThemBackground(Prompt.WARNING).show();
                        }
                    });
                }
                if (response != null) {
                    try {
                        // parseData, and the hourly request after it, run on this same worker
                        // thread. An IOException while reading the body shows the
                        // could-not-get-this-city message.
                        MainActivity.this.parseData(response.body().string(), cityName);
                    } catch (IOException e) {
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TSnackbar.make(viewGroup, "无法获取这个城市的天气", TSnackbar.LENGTH_LONG, TSnackbar.APPEAR_FROM_TOP_TO_DOWN).setPromptThemBackground(Prompt.WARNING).show();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Runs on the worker thread and reads only the first HeWeather5 entry. Any status other than
     * "ok" shows a message and leaves the screen unchanged.
     */
    private void parseData(String data, final String cityName) {
        Gson gson = new Gson();
        Weather weather = gson.fromJson(data, Weather.class);
        Weather.HeWeather5 heWeather5 = weather.getHeWeather5().get(0);
        if (!heWeather5.getStatus().equals("ok")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TSnackbar.make(viewGroup, "无法获取" + cityName + "的天气哦~", TSnackbar.LENGTH_LONG, TSnackbar.APPEAR_FROM_TOP_TO_DOWN).setPromptThemBackground(Prompt.WARNING).show();
                }
            });
        } else {
            String city = heWeather5.getBasic().getCity();
            String temp = heWeather5.getNow().getTmp();
            String type = heWeather5.getNow().getCond().getTxt();
            String pm25 = "";
            Aqi aqi = heWeather5.getAqi();
            // Without AQI data the pm25 text stays empty, and parseCYData later fills it from the
            // hourly data.
            if (aqi != null && !aqi.equals("")) {
                pm25 = "空气质量指数 " + heWeather5.getAqi().getCity().getPm25();
            }
            // Wind text is the direction and the scale joined by a space.
            String feng = heWeather5.getNow().getWind().getDir() + " " + heWeather5.getNow().getWind().getSc();
            updateNow(city, temp, type, feng, pm25);
            // Reads daily forecast days 0, 1 and 2, so the response must hold at least three days.
            Foredata todayData = parseForeData(weather, 0);
            Foredata tomorData = parseForeData(weather, 1);
            Foredata nextData = parseForeData(weather, 2);
            updateFore(todayData, tomorData, nextData);
            String lat = heWeather5.getBasic().getLat();
            String lon = heWeather5.getBasic().getLon();
            // The coordinates from the first response drive the hourly request, and the current
            // temperature becomes the chart's first point.
            getCYData(lat, lon, heWeather5.getNow().getTmp());
        }
    }

    /**
     * Called on the worker thread from parseData, so the blocking execute stays off the UI thread.
     * The path puts longitude before latitude. An IOException only prints a stack trace, so the
     * chart keeps whatever it showed last.
     */
    private void getCYData(String lat, String lon, final String tmp) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(System.getProperty("caiyun.url", "https://api.caiyunapp.com/v2/") + "YOUR_CAIYUN_TOKEN/" + lon + "," + lat + "/forecast.json").build();
            Response response = client.newCall(request).execute();
            parseCYData(response.body().string(), tmp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds 25 chart points. x 0 is labelled now and holds the current temperature from the first
     * service, and x 1 to 24 come from hourly entries 1 to 24, so the list needs at least 25
     * entries.
     */
    public void parseCYData(String string, final String tmp) {
        Gson gson = new Gson();
        CYWeather cyweather = gson.fromJson(string, CYWeather.class);
        temperature = cyweather.getResult().getHourly().getTemperature();
        // The fallback AQI is the value of the first hourly AQI entry.
        final String aqi = cyweather.getResult().getHourly().getAqi().get(0).getValue();
        // The hourly AQI is only a fallback. It is written when the line left by updateNow is
        // empty, which happens when the first response carried no AQI. The check runs on the UI
        // thread, after updateNow's own post.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tv_pm25.getText().toString().equals(""))
                    tv_pm25.setText("空气质量指数 " + tv_pm25.getText().toString() + aqi);
            }
        });
        final List<AxisValue> mAxisXValues = new ArrayList<>();
        final List<PointValue> mPointValues = new ArrayList<>();
        mAxisXValues.add(new AxisValue(0).setLabel("现在"));
        // The current temperature text is parsed as a float; for example "25" gives 25.0.
        mPointValues.add(new PointValue(0, Float.parseFloat(tmp)));
        for (int i = 0; i < 24; i++) {
            // substring(11) drops the first eleven characters of the datetime, so a "yyyy-MM-dd
            // HH:mm" value becomes an "HH:mm" label. Hourly entry 0 is skipped because x 0 already
            // holds the current reading.
            mAxisXValues.add(new AxisValue(i + 1).setLabel(temperature.get(i + 1).getDatetime().substring(11)));
            mPointValues.add(new PointValue(i + 1, Float.parseFloat(temperature.get(i + 1).getValue())));
        }
        // Only chart setup is guarded here, and it runs on the UI thread because it changes the
        // chart view. A failure there shows a short toast instead of the chart.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    initLineChart(mAxisXValues, mPointValues);
                } catch (Exception e) {
                    Toast.makeText(MainActivity.this, "24小时预报数据初始化失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes one day of the daily forecast by index, where dayNum 0 is today. A max of "30" and a
     * min of "22" give "30℃/22℃". The title comes from StringUtils.getNextWeek(dayNum) and the
     * icon resource from StringUtils.getType on the daytime text. It also stores the returned city
     * name in the city field, which the refresh uses.
     */
    private Foredata parseForeData(Weather weather, int dayNum) {
        Foredata data = new Foredata();
        Daily_forecast forecast = weather.getHeWeather5().get(0).getDaily_forecast().get(dayNum);
        String type = forecast.getCond().getTxt_d();
        data.setType(type);
        String high = forecast.getTmp().getMax() + "℃";
        String low = forecast.getTmp().getMin() + "℃";
        data.setTemp(high + "/" + low);
        data.setTitle(StringUtils.getNextWeek(dayNum));
        data.setIcon(StringUtils.getType(type));
        city = weather.getHeWeather5().get(0).getBasic().getCity();
        return data;
    }

    /**
     * Posts one UI update for all three forecast cards. Only the third card's title is set here;
     * the first two keep the titles they already have.
     */
    private void updateFore(final Foredata todayData, final Foredata tomorData, final Foredata nextData) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                iv_todayIcon.setImageResource(todayData.getIcon());
                tv_todayTemp.setText(todayData.getTemp());
                tv_todayType.setText(todayData.getType());
                iv_tomorIcon.setImageResource(tomorData.getIcon());
                tv_tomorTemp.setText(tomorData.getTemp());
                tv_tomorType.setText(tomorData.getType());
                tv_nextTitle.setText(nextData.getTitle());
                iv_nextIcon.setImageResource(nextData.getIcon());
                tv_nextTemp.setText(nextData.getTemp());
                tv_nextType.setText(nextData.getType());
            }
        });
    }

    /**
     * Picks a colour band from the integer temperature and applies it to the toolbar, the content
     * background and both bar tints, then fills the current-weather texts. The bands are below 10,
     * 10 to 19, 20 to 29, and 30 and up; for example "25" gives the orange band. The temperature
     * text must parse as an integer.
     */
    private void updateNow(final String city, final String wendu, final String type, final String feng, final String pm25) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int temp = Integer.parseInt(wendu);
                if (temp < 10) {
                    toolbar.setBackgroundColor(Color.parseColor("#66CCFF"));
                    ll_main.setBackgroundColor(Color.parseColor("#66CCFF"));
                    tintManager.setStatusBarTintResource(R.drawable.statubar_whiteblue);
                    tintManager.setNavigationBarTintResource(R.drawable.statubar_whiteblue);
                } else if (temp >= 10 && temp < 20) {
                    toolbar.setBackgroundColor(Color.parseColor("#3399FF"));
                    ll_main.setBackgroundColor(Color.parseColor("#3399FF"));
                    tintManager.setStatusBarTintResource(R.drawable.statubar_blue);
                    tintManager.setNavigationBarTintResource(R.drawable.statubar_blue);
                } else if (temp >= 20 && temp < 30) {
                    toolbar.setBackgroundColor(Color.parseColor("#FF9900"));
                    ll_main.setBackgroundColor(Color.parseColor("#FF9900"));
                    tintManager.setStatusBarTintResource(R.drawable.statubar_orange);
                    tintManager.setNavigationBarTintResource(R.drawable.statubar_orange);
                } else if (temp >= 30) {
                    toolbar.setBackgroundColor(Color.parseColor("#FF6633"));
                    ll_main.setBackgroundColor(Color.parseColor("#FF6633"));
                    tintManager.setStatusBarTintResource(R.drawable.statubar_red);
                    tintManager.setNavigationBarTintResource(R.drawable.statubar_red);
                }
                tv_cityName.setText(city);
                tv_temp.setText(wendu + "℃");
                tv_feng.setText(feng);
                tv_type.setText(type);
                // An empty pm25 value here is what parseCYData's later post checks for.
                tv_pm25.setText(pm25);
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // already closed.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the QQ SDK first so that its login and share results reach
        // listener. Results for the two local request codes are handled below.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String city = data.getStringExtra("picked_city");
                    // The picked name goes straight to getData; the city field changes only after
                    // that load succeeds.
                    getData(city);
                }
            }
        }
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                // The success message appears for any OK result, even when no extras came back.
                TSnackbar.make(viewGroup, "登陆成功~~~", TSnackbar.LENGTH_SHORT, TSnackbar.APPEAR_FROM_TOP_TO_DOWN).setPromptThemBackground(Prompt.SUCCESS).show();
                if (data != null) {
                    String nickname = data.getStringExtra("nickname");
                    String headpic = data.getStringExtra("headpic");
                    IS_LOGIN = true;
                    tv_loginout.setVisibility(View.VISIBLE);
                    updateUserInfo(nickname, headpic);
                }
            }
        }
    }

    /**
     * Saves the nickname, the picture address and a true login flag to "userData" so that initView
     * can restore them. It then shows the greeting and loads the picture, with the launcher icon
     * shown while loading or on error.
     */
    private void updateUserInfo(String nickname, String headpic) {
        pref = getSharedPreferences("userData", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("headpic", headpic);
        editor.putString("nickname", nickname);
        editor.putBoolean("loginstatu", true);
        editor.apply();
        tv_nickname.setText(StringUtils.getNowTimeType() + "好，" + nickname);
        Log.d("QQ", "updateUserInfo: " + headpic);
        Picasso.with(getApplicationContext()).load(headpic)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(iv_headpic);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each fixed city item starts a load for that city, the same way a pick from the city
        // picker does.
        if (id == R.id.it_bejing) {
            getData("北京");
        } else if (id == R.id.it_changsha) {
            getData("长沙");
        } else if (id == R.id.it_guangzhou) {
            getData("广州");
        } else if (id == R.id.it_hengyang) {
            getData("衡阳");
        } else if (id == R.id.it_shenzhen) {
            getData("深圳");
        } else if (id == R.id.nav_send) {
            Snackbar.make(viewGroup, "本产品由青禾工作室开发", Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show();

        } else if (id == R.id.nav_share) {
            // The share parameters are built before the dialog, and sharing starts only when the
            // user confirms.
            final Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, "青禾天气");
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "居家旅行之必备良品~");
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.qinghe.example/app/weather.apk");
            params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, "http://www.qinghe.example/app/icon.png");
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "青禾天气");

            SweetAlertDialog sAlertDialog = new SweetAlertDialog(this);
            sAlertDialog.setTitleText("分享到QQ")
                    .setContentText("确定要将此软件分享到您的QQ吗？")
                    .setCancelText("不了")
                    .setConfirmText("是的")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Each share gets a new listener, and its errors appear as a toast.
                            mTencent.shareToQQ(MainActivity.this, params, new BaseUiListener());
                        }
                    })
                    .show();

        }

        // The drawer closes after every item, and returning true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Pull-to-refresh task. getData starts its own thread and returns at once, so the one-second
     * sleep is what keeps the indicator up. onPostExecute then ends the refresh whether or not the
     * data has arrived.
     */
    public class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            getData(city);    //刷新天气
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            mPullToRefreshScrollView.getCurrentMode();
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }

    /**
     * Receives QQ SDK results. Completion is only logged, errors show the code, message and detail
     * in a toast, and a cancel does nothing.
     */
    private class BaseUiListener implements IUiListener {

        private UserInfo userInfo;

        @Override
        public void onComplete(Object o) {
            // the response may carry login tokens, so its content is not logged
            Log.d("QQ", "onComplete");
        }

        @Override
        public void onError(UiError e) {
            Toast.makeText(getApplicationContext(), "code:" + e.errorCode + ", msg:"
                    + e.errorMessage + ", detail:" + e.errorDetail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {

        }
    }
}
