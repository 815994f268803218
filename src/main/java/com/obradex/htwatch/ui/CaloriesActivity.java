/*
 * Charts the signed-in user's calorie values from ActivityRecordDao over one of three ranges
 * picked by radio buttons: hourly buckets for today (flag 0), seven daily buckets (flag 1) or
 * thirty daily buckets (flag 2). updateChart fills dataValues and the chart; updateTotal then sums
 * dataValues for the headline number, so it must run after updateChart. Radio clicks,
 * pull-to-refresh and BLE data are handled by listener classes given this activity. The chosen
 * range is saved in the instance bundle and restored on recreation; the BLE listener is added in
 * initViews and removed in onDestroy together with pending handler callbacks.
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
import com.obradex.htwatch.ble.listener.BleDataListener;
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

/**
 * 卡路里界面
 */
public class CaloriesActivity extends BaseActivity {
	private TopNormalBar topBar;
	
	SwipeRefreshLayout swipeRefresh;
	
    private StyledXyChartView chartView;
    private TextView caloriesNumText;
    private RadioButton dayRadio;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    RadioGroup radioGroup;
    
    LoadingDialog dialog;
    
	/**
	 * One value per bucket, in thousands of the summed calorie numbers; null until updateChart
	 * first runs, and after it empty buckets hold 0.
	 */
	private Float[] dataValues = null;
	boolean isLoading = false;
	/**
	 * Range flag of the chart last built, written by updateChart and saved by onSaveInstanceState.
	 */
	int selectedType = 0;
	
    private final String radioFlagKey = "radioFlag";
	
	//四舍五入取整
	private int toRoundedInt(float rawValue) {
		// Adds 0.5 away from zero, then the int cast truncates: 2.4 gives (24+5)/10 = 2.9 → 2, 2.5
		// gives 3.0 → 3, and -2.5 gives (-25-5)/10 = -3.0 → -3.
		if (rawValue > 0) {
			return (int) ((rawValue * 10 + 5) / 10);
		} else if (rawValue < 0) {
			return (int) ((rawValue * 10 - 5) / 10);
		}
		
		return 0;
	}
	
	/**
	 * Rebuilds dataValues and the single chart series for the given flag, querying one record
	 * range per bucket, and stores the flag in selectedType.
	 */
	void updateChart(int flag) {
		selectedType = flag;
		
		String[] xLabels = null;
	    float[] xValues = null, yValues = null;
	    
	    StyledChartPointSerie chartsData = new StyledChartPointSerie(2.0f);
        
        String todayStr = CommonUtils.formatDate(System.currentTimeMillis(), "yyyyMMdd");
        // Day range: 16 buckets where bucket i covers hour i+6 to hour i+7, so the last bucket
        // ends at 22:00; only six axis labels are shown, three hours apart.
        if(flag == 0) {
        	xValues = new float[16];
        	
        	xLabels = new String[]{"6:00", "9:00", "12:00", "15:00", "18:00", "21:00"};
        	yValues = new float[]{0,0.2f,0.4f,0.6f,0.8f};
        	
        	ArrayList<Float> valueList = new ArrayList<Float>();
        	
        	//查询数据
	    	for(int i = 0; i < xValues.length; i++) {    		
	    		long startTime = 0, endTime = 0;
	    		
	    		// Hours under 10 get a leading zero so the string matches "yyyyMMddHH", e.g. i=3
	    		// appends "09" while i=4 appends "10".
	    		if(i+6 > 9) {
	    			startTime = CommonUtils.parseDate(todayStr + (i+6), "yyyyMMddHH");
	    		}
	    		else {
	    			startTime = CommonUtils.parseDate(todayStr + "0" + (i+6), "yyyyMMddHH");
	    		}
	    		
	    		if(i+7 > 9) {
	    			endTime = CommonUtils.parseDate(todayStr + (i+7), "yyyyMMddHH");
	    		}
	    		else {
	    			endTime = CommonUtils.parseDate(todayStr + "0" + (i+7), "yyyyMMddHH");
	    		}
	        	
	    		// Bounds are passed as seconds, with the end one second before the next bucket's
	    		// start.
	    		ArrayList<ResponseData> list = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile().getUserName(), String.valueOf(startTime/1000), String.valueOf(endTime/1000 - 1));
	    		
	    		System.out.println((i+6)+":"+startTime/1000);
	    		System.out.println((i+7)+":"+endTime/1000);
	    		
	    		xValues[i] = i;	    		
	    		// -1 marks an hour with no records; it is turned into 0 and left off the chart
	    		// further down.
	    		if(list == null || list.size() == 0) {
	    			valueList.add(-1.0f);
	    		}
	    		else {
	    			int calories = 0;
	    			for(ResponseData data : list) {
	    				calories += data.getCalorieNum();
	    			}
	    			// Dividing by 1000 keeps the chart in thousands, e.g. a sum of 2500 is plotted
	    			// as 2.5.
	    			valueList.add(calories/1000f);
	    		}
	    	}
	    	
	    	dataValues = new Float[valueList.size()];
	    	valueList.toArray(dataValues);
        }
        else if(flag == 1) {
        	// Week range: seven daily buckets, where index k uses date offsets 7-k to 6-k from
        	// today, so index 0 uses offsets 7 to 6 and index 6 uses offsets 1 to 0.
        	xValues = new float[7];
        	dataValues = new Float[7];
        	
        	xLabels = new String[7];
        	yValues = new float[]{0,1f,2f,3f,4f};
        	
        	String todayStrMMdd = CommonUtils.formatDate(System.currentTimeMillis(),"MM/dd");
        	for(int i = xLabels.length; i > 0; i--) {
        		// Label k uses offset 7-k, the same offset as the start of data bucket k.
        		xLabels[xLabels.length -i] = CommonUtils.getDateBefore(todayStrMMdd, i, "MM/dd");
        	}
        	
        	for(int i = xValues.length; i > 0; i--) {
        		xValues[xValues.length - i] = xValues.length - i;
        		
        		String startTimeStr = CommonUtils.getDateBefore(todayStr, i, "yyyyMMdd");
        		String endTimeStr = CommonUtils.getDateBefore(todayStr, i-1, "yyyyMMdd");
	    		long startTime = CommonUtils.parseDate(startTimeStr, "yyyyMMdd");
	    		long endTime = CommonUtils.parseDate(endTimeStr, "yyyyMMdd");
            	
            	ArrayList<ResponseData> list = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile().getUserName(), String.valueOf(startTime/1000), String.valueOf(endTime/1000 - 1));
            		    		
        		if(list == null || list.size() == 0) {
        			dataValues[xValues.length - i] = -1.0f;
        		}
        		else {
        			int calories = 0;
        			for(ResponseData data : list) {
        				calories += data.getCalorieNum();
        			}
        			dataValues[xValues.length - i] = calories/1000f;
        		}
        	}
        }
        else if(flag == 2) {
        	// Month range: thirty daily buckets built the same way as the week range, with offsets
        	// 30 down to 1.
        	xValues = new float[30];
        	dataValues = new Float[30];
        	
        	xLabels = new String[6];
        	yValues = new float[]{0,1f,2f,3f,4f};
        	
        	String todayStrMMdd = CommonUtils.formatDate(System.currentTimeMillis(),"MM/dd");
        	for(int i = xLabels.length; i > 0; i--) {
        		// Only six labels are made, with offsets (i-1)*6, i.e. 30, 24, 18, 12, 6 and 0,
        		// spread across the thirty points by the x grid.
        		xLabels[xLabels.length -i] = CommonUtils.getDateBefore(todayStrMMdd, (i-1)*6, "MM/dd");
        	}
        	
        	for(int i = xValues.length; i > 0; i--) {
        		xValues[xValues.length - i] = xValues.length - i;
        		
        		String startTimeStr = CommonUtils.getDateBefore(todayStr, i, "yyyyMMdd");
        		String endTimeStr = CommonUtils.getDateBefore(todayStr, i-1, "yyyyMMdd");
	    		long startTime = CommonUtils.parseDate(startTimeStr, "yyyyMMdd");
	    		long endTime = CommonUtils.parseDate(endTimeStr, "yyyyMMdd");
            	
            	ArrayList<ResponseData> list = ActivityRecordDao.getInstance().queryRecords(MyApplication.getInstance().getUserProfile().getUserName(), String.valueOf(startTime/1000), String.valueOf(endTime/1000 - 1));
            		    		
        		if(list == null || list.size() == 0) {
        			dataValues[xValues.length - i] = -1.0f;
        		}
        		else {
        			int calories = 0;
        			for(ResponseData data : list) {
        				calories += data.getCalorieNum();
        			}
        			dataValues[xValues.length - i] = calories/1000f;
        		}
        	}
        }
       
        // Zeroing empty buckets keeps updateTotal's sum right; left at -1, each would take 1 off
        // the total. Skipping them means no point is drawn for those buckets.
        for(int i = 0; i < dataValues.length; i++) {
        	System.out.println("ydata:"+i+","+dataValues[i]);
        	if(dataValues[i] == -1.0f) {
        		dataValues[i] = 0f;
        		continue;
        	}
        	
        	StyledChartPoint ds = new StyledChartPoint(xValues[i], dataValues[i], -6697984, 
        			-72224, 
        			-6697984, 10.0f);
        	chartsData.addPoint(ds);
        }

        float[] xLimits = CommonUtils.getRange(xValues);
	    float[] yLimits = CommonUtils.getRange(yValues);
	    
        chartsData.setVisible(true);
        
        // Clearing first makes a range switch replace the old series instead of drawing over it.
        chartView.clearSeries();
        chartView.addSerie(chartsData);
        chartView.setGridVis(true, true, true);
        chartView.setGridColor(-14370665, -2301472, -14370665);
        chartView.setGridWidth(5.0f, 3.0f, 5.0f);
        // Grid divisions are one fewer than the labels, so six labels give five intervals across
        // the x range.
        chartView.setXgrid(false, xLimits[1], xLimits[0], xLabels.length-1);
        chartView.setYgrid(false, yLimits[1], yLimits[0], yValues.length-1);
        chartView.setXLabels( xLabels );
	}
	
	private void initViews(Bundle savedInstanceState) {
		chartView = (StyledXyChartView) this.findViewById(R.id.calories_chart_view);
		caloriesNumText = (TextView) this.findViewById(R.id.calories_num_tv);
		
		dayRadio = (RadioButton) this.findViewById(R.id.calories_day_radio);
		weekRadio = (RadioButton) this.findViewById(R.id.calories_week_radio);
		monthRadio = (RadioButton) this.findViewById(R.id.calories_month_radio);
		radioGroup = (RadioGroup) this.findViewById(R.id.calories_radio_group);
		
		dialog = LoadingDialog.getInstance();
		
		swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.calories_swipe);
		swipeRefresh.setColorScheme(android.R.color.holo_blue_dark,
                android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_green_light);
		swipeRefresh.setOnRefreshListener(new CaloriesRefreshListener(this));
		
		// The saved flag is used as a child index, so the radio group's children must be in day,
		// week, month order to match flags 0, 1 and 2.
		if(savedInstanceState == null) {
			dayRadio.setChecked(true);		
        }
        else {
        	((RadioButton)radioGroup.getChildAt(savedInstanceState.getInt(radioFlagKey))).setChecked(true);
        }

		// Paired with removeListener in onDestroy; bleListener is already set by its field
		// initializer when this runs.
		BleHelper.getInstance().addListener(bleListener);
		
		dayRadio.setOnClickListener(new CaloriesRangeClickListener(this));
		weekRadio.setOnClickListener(new CaloriesRangeClickListener(this));
		monthRadio.setOnClickListener(new CaloriesRangeClickListener(this));
	}
	
	private void initTopBar() {	
		topBar = (TopNormalBar) findViewById(R.id.top_title_bar);

        topBar.setBackgroundColor(getResources().getColor(R.color.orange));
		
		topBar.setTitle(getString(R.string.home_calorie));
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setLeftClickListener(new CaloriesBackClickListener(this));
	}
	
	/**
	 * Sums dataValues and shows values under 1000 as raw units, otherwise as rounded thousands
	 * with "K": a total of 0.8 shows "800", 2.46 shows "2K" and 2.5 shows "3K".
	 */
	public void updateTotal() {
		if(dataValues != null && dataValues.length > 0) {
			float total = 0.0f;
			for(int i = 0; i < dataValues.length; i++) {
				total += dataValues[i];
			}
			
			if(total*1000 < 1000) {
				int totalInt = toRoundedInt(total*1000);
				caloriesNumText.setText(String.valueOf(totalInt));
			}
			else {
				int totalInt = toRoundedInt(total);
				caloriesNumText.setText(new StringBuilder(String.valueOf(totalInt)).append("K").toString());
			}
						
		}
		else {
			caloriesNumText.setText("0");
		}
	}
    	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calories);
		initTopBar();
		initViews(savedInstanceState);
		
		// Uses the same restored flag as the radio selection in initViews, and runs before
		// updateTotal, which reads the dataValues filled here.
		updateChart(savedInstanceState == null ? 0 : savedInstanceState.getInt(radioFlagKey));
		updateTotal();
    }

	/**
	 * Handler on the thread that creates the activity; all its pending callbacks and messages are
	 * dropped in onDestroy.
	 */
	Handler handler = new Handler();

	@Override
	protected void onDestroy() {
		super.onDestroy();

		BleHelper.getInstance().removeListener(bleListener);
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Reread in onCreate and initViews to restore both the chart range and the checked radio
		// button.
		outState.putInt(radioFlagKey, selectedType);
	}

	private BleDataListener bleListener = new CaloriesSyncCallback(this);

	Runnable refreshRunnable = new CaloriesSyncFailTask(this);
}
