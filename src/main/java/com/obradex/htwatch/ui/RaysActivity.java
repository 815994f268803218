/*
 * Draws the current user's UV index history as a line chart from records read through
 * ActivityRecordDao, either by hour for today, by day over the past week or by day over a month.
 * onCreate sets the layout, builds the title bar and views, then calls showPeriod. showPeriod
 * queries each time bucket, averages raysNum and hands the points to chartView. The period
 * buttons, swipe refresh, close icon and BLE ray sync callback are helper listener classes
 * constructed with this activity, and the package-private fields such as numText, swipeRefresh,
 * loadingDialog, refreshing and handler are reachable from them. mode is written by showPeriod,
 * saved in onSaveInstanceState and read back on recreation to reselect the button and redraw the
 * chart.
 */
package com.obradex.htwatch.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.db.dao.ActivityRecordDao;
import com.obradex.htwatch.model.ResponseData;
import com.obradex.htwatch.ui.base.BaseActivity;
import com.obradex.htwatch.ui2.CommonUtils;
import com.obradex.htwatch.ui2.LoadingDialog;
import com.obradex.htwatch.view.TopNormalBar;

import it.bradipao.lib.descharts.StyledChartPoint;
import it.bradipao.lib.descharts.StyledChartPointSerie;
import it.bradipao.lib.descharts.StyledXyChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.obradex.htwatch.ui
 * @Description: 紫外线指数详情页面
 */
public class RaysActivity extends BaseActivity {

    // 标题
    private TopNormalBar topBar;
    // 绘图类
    private StyledXyChartView chartView;
    // 按天的单选按钮
    private RadioButton dayRadio;
    // 按周的单选按钮
    private RadioButton weekRadio;
    // 按月的单选按钮
    private RadioButton monthRadio;
    // UV值显示控件
    TextView numText;
    // 单选框
    RadioGroup radioGroup;
    // 下拉刷新控件
    SwipeRefreshLayout swipeRefresh;
    // 加载框
    LoadingDialog loadingDialog;
    // 是否刷新标志
    boolean refreshing = false;
    // 紫外线指数，0按天，1按周，2按月
    int mode = 0;
    /**
     * Bundle key for the chosen period. The stored value is both the showPeriod tag and the
     * radioGroup child index, so the day, week and month buttons must stay children 0, 1 and 2 of
     * rays_radio_group. The child at the saved index must also be a RadioButton for the cast in
     * initViews.
     */
    private final String radioFlagKey = "radioFlag";
    // 消息处理
    Handler handler = new RaysTimeoutHandler(this);
    // 刷新任务
    Runnable refreshRunnable = new RaysTimeoutRunnable(this);

    /**
     * The layout and initViews must run before showPeriod, which draws into chartView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initTopBar and initViews, because they look up every
        // view by id and would otherwise get null.
        this.setContentView(R.layout.activity_rays);
        // 初始化标题
        initTopBar();
        // 初始化组件
        initViews(savedInstanceState);
        // 初始化绘图数据
        showPeriod(savedInstanceState == null ? 0 : savedInstanceState.getInt(radioFlagKey));
    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        topBar = (TopNormalBar) findViewById(R.id.top_title_bar);
        // 背景绿色
        topBar.setBackgroundColor(getResources().getColor(R.color.green));
        // 设置标题
        topBar.setTitle(getString(R.string.rays));
        // 显示左图标
        topBar.setLeftVisibility(View.VISIBLE);
        // 注册左图标事件
        topBar.setLeftClickListener(new RaysCloseClickListener(this));
    }

    /**
     * 初始化组件
     *
     * @param savedInstanceState
     */
    private void initViews(Bundle savedInstanceState) {
        // 绘图类
        chartView = (StyledXyChartView) findViewById(R.id.rays_chart_view);
        // 找到日，周，月单选框
        dayRadio = (RadioButton) findViewById(R.id.rays_day_radio);
        weekRadio = (RadioButton) findViewById(R.id.rays_week_radio);
        monthRadio = (RadioButton) findViewById(R.id.rays_month_radio);
        // Uv指数显示控件
        numText = (TextView) findViewById(R.id.rays_num_tv);
        // 取单选框布局
        radioGroup = (RadioGroup) findViewById(R.id.rays_radio_group);
        // 刷新数值的控件
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.rays_swipe);
        // 加载框的实例
        loadingDialog = LoadingDialog.getInstance();
        // 刷新的圆圈颜色
        swipeRefresh.setColorScheme(android.R.color.holo_blue_dark, android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_green_light);
        // 下拉刷新监听器
        swipeRefresh.setOnRefreshListener(new RaysRefreshListener(this));

        // 第一次打开时，默认选择按天展示
        if (savedInstanceState == null) {
            // This matches the showPeriod(0) call that onCreate makes on a fresh start. On
            // recreation the same saved mode picks both the checked child and the period drawn, so
            // the button and the chart stay in step.
            dayRadio.setChecked(true);
        } else { // 否则恢复之前选择的mode
            ((RadioButton) radioGroup.getChildAt(savedInstanceState.getInt(radioFlagKey))).setChecked(true);
        }
        // 日单选框点击监听器
        dayRadio.setOnClickListener(new RaysPeriodClickListener(this));
        // 周单选框点击监听器
        weekRadio.setOnClickListener(new RaysPeriodClickListener(this));
        // 月单选框点击监听器
        monthRadio.setOnClickListener(new RaysPeriodClickListener(this));
        // 同步Uv指数回调接口
        BleHelper.getInstance().setSyncRayListener(new RaysSuccessCallback(this));
    }

    /**
     * 加载Uv指数，并绘图
     *
     * @param tag 紫外线时间表示，0按天，1按周，2按月
     */
    void showPeriod(int tag) {
        // 保存标志位
        mode = tag;
        System.out.println("tag:" + tag);
        // 绘图对象
        StyledChartPointSerie series = new StyledChartPointSerie(2f);
        // Y坐标刻度
        float[] yLabels = {0f, 3f, 6f, 9f, 12f};

        // 当前日期
        String date = CommonUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        // X坐标
        float[] xValues = null;
        // X坐标标识
        String[] xLabels = null;
        // Y坐标
        Float[] yValues = null;
        // Day mode uses 16 one-hour buckets from 06:00 to 22:00 today. The six labels are three
        // hours apart and match x indices 0, 3, 6, 9, 12 and 15 (hours 6 through 21), and setXgrid
        // below is given xLabels.length - 1 = 5 divisions.
        if (tag == 0) { // 按小时的Uv指数图
            // X坐标标识
            xLabels = new String[]{"6:00", "9:00", "12:00", "15:00",
                    "18:00", "21:00"};
            // X坐标
            xValues = new float[16];
            // Y坐标
            List<Float> list = new ArrayList<Float>();
            // 开始时间
            long startTime;
            // 结束时间
            long endTime;
            // 循环遍历16小时
            for (int j = 0; j < xValues.length; j++) {
                // 开始时间
                if ((j + 6) > 9) {
                    // The hour is appended to the yyyyMMdd date string; hours 10 and up already
                    // have two digits, for example j = 5 gives hour 11 and date + "11".
                    startTime = CommonUtils.parseDate(date + (j + 6),
                            "yyyyMMddHH");
                } else {
                    // Hours 6 to 9 (j = 0 to 3) need a leading zero to fit the yyyyMMddHH pattern,
                    // for example j = 2 gives date + "08".
                    startTime = CommonUtils.parseDate(date + "0" + (j + 6),
                            "yyyyMMddHH");
                }
                // 结束时间
                if ((j + 7) > 9) {
                    // The bucket ends at the next hour, so the last bucket, j = 15, ends at hour
                    // 22.
                    endTime = CommonUtils.parseDate(date + (j + 7), "yyyyMMddHH");
                } else {
                    // Only j = 0 to 2 take this branch, with end hours 7 to 9.
                    endTime = CommonUtils.parseDate(date + "0" + (j + 7),
                            "yyyyMMddHH");
                }
                // 从数据库取当前段的Uv指数集合
                ArrayList<ResponseData> listData = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile()
                        .getUserName(), String.valueOf(startTime / 1000), String.valueOf(endTime / 1000 - 1));

                // The query takes seconds, so both bounds are divided by 1000. One second is taken
                // off the end so that, with inclusive bounds, neighbouring buckets never share a
                // second: the 06:00 bucket runs from 06:00:00 to 06:59:59. The x value is just the
                // bucket index.
                xValues[j] = j;
                // A null or empty result marks the bucket with the -1 sentinel rather than 0, so
                // the final loop can leave that bucket out of the plotted series.
                if (listData != null && listData.size() != 0) {
                    // Uv值的总和
                    float raysNumAll = 0;
                    // 遍历Uv指数集合
                    for (ResponseData responseData : listData) {
                        // 累加uv
                        raysNumAll += responseData.getRaysNum();
                    }
                    // 求平均值
                    float ray = (float) (raysNumAll / listData.size());
                    // 放入集合中
                    System.out.println("raysNumAll:"+raysNumAll+",ray:"+ray);
                    // The average is the sum of raysNum over the hour's records divided by their
                    // count, for example readings 2, 4 and 6 give 4.0. list.add follows the order
                    // of j, so yValues[j] lines up with xValues[j].
                    list.add(ray);
                } else {
                    list.add(-1f);
                }
            }
            // 转成数组
            yValues = list.toArray(new Float[list.size()]);
        } else if (tag == 1) {// Uv指数按周的图
            // 设置7天的X坐标
            xValues = new float[7];
            // Y坐标
            yValues = new Float[7];
            // 设置7天的X坐标标识
            xLabels = new String[7];
            // 当前日期
            String currentdate = CommonUtils.formatDate(System.currentTimeMillis(),
                    "MM/dd");
            // 设置7天的X坐标标识
            for (int i = xLabels.length; i > 0; i--) {
                // Week mode has seven slots: i runs from 7 down to 1, so slot xLabels.length - i
                // runs from 0 up to 6 and the oldest day comes first. The same i drives both the
                // label and the query window of a slot, which keeps them aligned.
                xLabels[xLabels.length - i] = CommonUtils.getDateBefore(currentdate,
                        i, "MM/dd");
            }
            // 设置X坐标，分别为0-6
            for (int i = xValues.length; i > 0; i--) {
                // Each slot queries from getDateBefore(date, i) up to one second before
                // getDateBefore(date, i - 1). Slot 6 (i = 1) therefore ends just before the start
                // of today's date, so today itself is not part of the week view.
                xValues[xValues.length - i] = xValues.length - i;
                // 第i天前的日期
                String startday = CommonUtils.getDateBefore(date, i,
                        "yyyyMMdd");
                // 第i-1天前的日期
                String endday = CommonUtils.getDateBefore(date, i - 1,
                        "yyyyMMdd");
                // 当前天的零晨时间
                long daystart = CommonUtils.parseDate(startday, "yyyyMMdd");
                // 下一天的零晨时间
                long dayend = CommonUtils.parseDate(endday, "yyyyMMdd");
                // 从数据库取当前天的Uv指数集合
                ArrayList<ResponseData> listData = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile()
                        .getUserName(), String.valueOf(daystart / 1000), String.valueOf(dayend / 1000 - 1));
                // 如果集合不为空
                if (listData != null && listData.size() != 0) {
                    // 当前天的Uv指数之和
                    float raysNumAll = 0;
                    // 遍历数据，累加Uv指数
                    for (ResponseData responseData : listData) {
                        // This is the same per-bucket average as in day mode: the sum divided by
                        // the record count.
                        raysNumAll += responseData.getRaysNum();

                    }
                    // 当前天的平均指数
                    float step = (float) (raysNumAll / listData.size());
                    // 设置
                    yValues[xValues.length - i] = step;
                } else {// 集合为空，设置-1f
                    // An empty day gets the sentinel, which the final loop turns into 0 without
                    // plotting it.
                    yValues[xValues.length - i] = -1f;
                }
            }
        } else if (tag == 2) {// 月 Uv指数折线图，按30天
            // 月的天数
            xValues = new float[30];
            // Y坐标
            yValues = new Float[30];
            // 6个X坐标标识
            xLabels = new String[6];
            // 当前日期
            String currentdate = CommonUtils.formatDate(System.currentTimeMillis(),
                    "MM/dd");
            // 设置6个X坐标的标识文字
            for (int i = xLabels.length; i > 0; i--) {
                // Month mode has 30 daily points but only six labels, one every sixth day: i = 6
                // gives 30 days back and i = 1 gives today.
                xLabels[xLabels.length - i] = CommonUtils.getDateBefore(currentdate,
                        (i - 1) * 6, "MM/dd");
            }
            // 遍历30天
            for (int i = xValues.length; i > 0; i--) {
                // 设置第i天的X坐标
                xValues[xValues.length - i] = xValues.length - i;
                // 第i天前的日期
                String startday = CommonUtils.getDateBefore(date, i,
                        "yyyyMMdd");
                // 第i-1天前的日期
                String endday = CommonUtils.getDateBefore(date, i - 1,
                        "yyyyMMdd");
                // 当前天的零晨时间
                long daystart = CommonUtils.parseDate(startday, "yyyyMMdd");
                // 下一天的零晨时间
                long dayend = CommonUtils.parseDate(endday, "yyyyMMdd");
                // 从数据库取当前天的Uv指数集合
                ArrayList<ResponseData> listData = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile()
                        .getUserName(), String.valueOf(daystart / 1000), String.valueOf(dayend / 1000 - 1));
                // 判断集合是否为空
                if (listData != null && listData.size() != 0) {
                    // 当前天的Uv指数之和
                    float raysNumAll = 0;
                    // 遍历数据求和
                    for (ResponseData responseData : listData) {
                        // Month mode repeats the week logic over 30 slots, where slot 0 is i = 30
                        // days back and slot 29 is i = 1.
                        raysNumAll += responseData.getRaysNum();
                    }
                    // 求当天的平均Uv指数
                    float step = (float) (raysNumAll / listData.size());
                    // 设置指数
                    yValues[xValues.length - i] = step;
                } else {
                    yValues[xValues.length - i] = -1f;
                }
            }
        }

        // 遍历Y坐标
        for (int i = 0; i < yValues.length; i++) {
            // 如果值是-1
            if (yValues[i] == -1) {
                // 全部转化为0
                yValues[i] = 0f;
            } else {
                // 设置绘图数据
                series.addPoint(new StyledChartPoint(xValues[i], yValues[i], 0xff99cc00,
                        0xffd6f3ef, 0xff99cc00, 10f));
            }
        }

        // 计算x轴的刻度范围
        float[] xValue = CommonUtils.getRange(xValues);
        // 计算y轴的刻度范围
        float[] yValue = CommonUtils.getRange(yLabels);
        // 清空绘图框
        chartView.clearSeries();
        // 添加数据系列
        chartView.addSerie(series);
        // Sentinel entries were set to 0 but never added to series, so empty buckets leave gaps
        // instead of points drawn at zero. clearSeries runs first, so switching periods replaces
        // the old series instead of stacking onto it. The y axis is fixed by yLabels at 0 to 12
        // with yLabels.length - 1 = 4 divisions of 3, whatever the data holds.
        chartView.setGridVis(true, true, true);
        // 设置颜色
        chartView.setGridColor(0xff24b897, 0xffdce1e0, 0xff24b897);
        // 设置间距
        chartView.setGridWidth(5f, 3f, 5f);
        // x轴
        chartView.setXgrid(false, xValue[1], xValue[0], xLabels.length - 1);
        // y轴
        chartView.setYgrid(false, yValue[1], yValue[0], yLabels.length - 1);
        // X坐标标识
        chartView.setXLabels(xLabels);

    }

    /**
     * Saves mode, which showPeriod sets to 0, 1 or 2 and which initViews reads back as the
     * radioGroup child index.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super runs first so the framework stores the view state alongside mode.
        super.onSaveInstanceState(outState);
        // 保存当前选择的时间类型
        outState.putInt(radioFlagKey, mode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unregisters the ray sync callback set in initViews, so the BleHelper singleton
        // stops holding a RaysSuccessCallback built with this destroyed activity.
        BleHelper.getInstance().setSyncRayListener(null);
    }
}
