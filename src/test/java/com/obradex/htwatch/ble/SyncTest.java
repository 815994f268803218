/*
 * Plays the watch's side of history sync and UV readings through the Watch rule. Each test binds a
 * user and the watch and opens Home, which connects. It triggers a refresh by calling the
 * SwipeRefreshLayout listener directly, then notifies FFB2 with history or FFC2 with UV. It checks
 * the screen texts, the status dialog, the rows in ActivityRecordDao and the command bytes the app
 * wrote to FFB1 and FFC1. record and packet build the 20-byte history notifications, and at gives
 * timestamps relative to today.
 */
package com.obradex.htwatch.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.db.dao.ActivityRecordDao;
import com.obradex.htwatch.model.ResponseData;
import com.obradex.htwatch.ui.CaloriesActivity;
import com.obradex.htwatch.ui.RaysActivity;
import com.obradex.htwatch.ui2.CommonUtils;

import it.bradipao.lib.descharts.StyledXyChartView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

/** The watch's history and UV reading in Home, Calories and UV. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public final Watch watch = new Watch();

    /**
     * A UV reply as notified on FFC2; the tests expect it to show as 100.
     */
    private static final int[] UV_100 = {0x5B, 0x41, 0, 0x10, 0x27, 0, 0, 0, 0, 0, 0};
    /**
     * packet(END, END) closes a sync; any record placed after END in the same packet is not
     * stored, as historyDropsOffGridRecordsAndStopsAtTheEndMarker shows.
     */
    private static final int[] END = {0xFF, 0xFF, 0xFF, 0xFF, 0, 0, 0, 0, 0, 0};

    /** Local epoch seconds of hour:minute, daysBack days ago. */
    private static long at(int daysBack, int hour, int minute) {
        // Both ends use the system zone, matching record's local base, so the difference record
        // takes is in local wall-clock seconds.
        return LocalDate.now().minusDays(daysBack).atTime(hour, minute).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** A 10-byte history record: seconds since 2000-01-01 (local), steps, UV x 100, calories. */
    private static int[] record(long epochSeconds, int steps, int uv, int calories) {
        // Offset from the local base named in the comment above; the int casts below keep its low
        // 32 bits.
        long t = epochSeconds - LocalDateTime.of(2000, 1, 1, 0, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        // Little-endian, low byte first. Values above 255 are kept whole here, and notify's byte
        // cast keeps only the low 8 bits: uv 500 goes out as 0xF4 then 0x01.
        return new int[] {(int) t, (int) (t >> 8), (int) (t >> 16), (int) (t >> 24),
                steps, steps >> 8, uv, uv >> 8, calories, calories >> 8};
    }

    private static int[] packet(int[] first, int[] second) {
        // One notification carries two records; both arrays must have at least 10 entries.
        int[] packet = new int[20];
        System.arraycopy(first, 0, packet, 0, 10);
        System.arraycopy(second, 0, packet, 10, 10);
        return packet;
    }

    private void playHistory() {
        // Two records five minutes apart today: 300 + 450 = 750 calories, the total the screens
        // show after the sync.
        watch.notify("FFB2", packet(record(at(0, 12, 0), 10, 500, 300), record(at(0, 12, 5), 20, 700, 450)));
        watch.notify("FFB2", packet(END, END));
    }

    private static void pull(Activity activity, int id) throws Exception {
        // SwipeRefreshLayout keeps its listener in the private field mListener; calling onRefresh
        // on it acts as a pull without simulating the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(id))).onRefresh();
        // idle(0) runs what the refresh posted to the main looper without advancing the clock.
        Watch.idle(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String dialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_show_tv)).getText().toString();
    }

    private static List<ResponseData> rows() {
        // All of user ann's stored records, with the time bounds 0 and Long.MAX_VALUE passed as
        // strings.
        return ActivityRecordDao.getInstance().queryRecords("ann", "0", String.valueOf(Long.MAX_VALUE));
    }

    private static byte[] firstBytes(List<byte[]> writes) {
        byte[] firsts = new byte[writes.size()];
        for (int i = 0; i < firsts.length; i++) {
            // Keeps only the first byte of each write, the command byte that the tests compare in
            // order.
            firsts[i] = writes.get(i)[0];
        }
        return firsts;
    }

    @Test
    public void homeRefreshShowsUvThenStoresTheHistory() throws Exception {
        Watch.user("ann");
        Watch.bind();
        Activity main = watch.home();
        pull(main, R.id.swipe);
        // get(1) is the second value written to FFC1 and [1] is its second byte, which the pull
        // must have written.
        assertEquals("UV asked", 0x41, watch.written("FFC1").get(1)[1]);
        watch.notify("FFC2", UV_100);
        assertEquals("100", text(main, R.id.home_level_text));
        watch.notify("FFB2", packet(record(at(0, 12, 0), 10, 500, 300), record(at(0, 12, 5), 20, 700, 450)));
        // After the first packet of two records, the dialog reports the count: data_alert
        // formatted with 2.
        assertEquals(main.getString(R.string.data_alert, 2), dialog());
        watch.notify("FFB2", packet(END, END));
        // Only the end marker turns the dialog to success.
        assertEquals(main.getString(R.string.synchronous_success), dialog());
        assertEquals(2, rows().size());
        // 750 = 300 + 450, the two records' calories.
        assertEquals("750", text(main, R.id.home_calorie_text));
        // The leading 1 comes from the pull; historyDropsOffGridRecordsAndStopsAtTheEndMarker,
        // which never pulls, sees only 2 and 3.
        assertArrayEquals("start, go-ack, finish-ack", new byte[] {1, 2, 3}, firstBytes(watch.written("FFB1")));
    }

    @Test
    public void homeSyncFailsWithoutAReply() throws Exception {
        Watch.user("ann");
        Watch.bind();
        Activity main = watch.home();
        pull(main, R.id.swipe);
        // With no notification, the sync must give up within ten seconds of looper time and show
        // failure.
        Watch.idle(10000);
        assertEquals(main.getString(R.string.synchronous_fail), dialog());
    }

    @Test
    public void historyDropsOffGridRecordsAndStopsAtTheEndMarker() {
        Watch.user("ann");
        Watch.bind();
        watch.home();
        // The second record lies seven seconds after 12:00 and is dropped as off-grid, so only the
        // 100-calorie record counts.
        watch.notify("FFB2", packet(record(at(0, 12, 0), 1, 0, 100), record(at(0, 12, 0) + 7, 1, 0, 200)));
        // END in the first half stops the read, so the 13:00 record after it is never stored.
        watch.notify("FFB2", packet(END, record(at(0, 13, 0), 1, 0, 400)));
        assertEquals(1, rows().size());
        assertEquals(100, rows().get(0).getCalorieNum());
        // Nothing was pulled, so no start command was written; the app still acknowledges the data
        // and the finish.
        assertArrayEquals("go-ack, finish-ack", new byte[] {2, 3}, firstBytes(watch.written("FFB1")));
    }

    @Test
    public void caloriesTotalsStoredRowsAndRefreshes() throws Exception {
        Watch.user("ann");
        Watch.bind();
        ResponseData yesterday = new ResponseData();
        yesterday.setTimeStamp(at(1, 12, 0));
        yesterday.setUserName("ann");
        yesterday.setCalorieNum(2000);
        // Stored for yesterday, so it counts in the week total but not in today's.
        ActivityRecordDao.getInstance().insert(yesterday);
        Activity main = watch.home();
        main.findViewById(R.id.calorie_layout).performClick();
        Activity calories = Watch.open(main);
        // No rows for today yet, so the total is 0.
        assertEquals("0", text(calories, R.id.calories_num_tv));
        pull(calories, R.id.calories_swipe);
        // A pull on the Calories screen starts the sync itself, as Home's does.
        assertArrayEquals("sync start", new byte[] {1}, firstBytes(watch.written("FFB1")));
        playHistory();
        // Today's total after the sync: 300 + 450.
        assertEquals("750", text(calories, R.id.calories_num_tv));
        assertEquals(main.getString(R.string.synchronous_success), dialog());
        calories.findViewById(R.id.calories_week_radio).performClick();
        // The week adds yesterday's 2000 to today's 750, giving 2750, which shows as 2K: thousands
        // are cut off, not rounded to 3K.
        assertEquals("2K", text(calories, R.id.calories_num_tv));
    }

    /** The x labels the chart was given. */
    private static String[] labels(Activity activity, int chart) throws Exception {
        // xLabels is private to StyledXyChartView, so reflection reads the labels the chart was
        // given.
        Field labels = StyledXyChartView.class.getDeclaredField("xLabels");
        labels.setAccessible(true);
        return (String[]) labels.get(activity.findViewById(chart));
    }

    /** The month chart's six labels run from 30 days back to today, six days apart. */
    private static void assertMonthLabels(String[] labels) {
        String today = CommonUtils.formatDate(System.currentTimeMillis(), "MM/dd");
        for (int i = 0; i < 6; i++) {
            // i = 0 gives 30 days back and i = 5 gives 0, today; labels must hold at least six
            // entries.
            assertEquals(CommonUtils.getDateBefore(today, 30 - i * 6, "MM/dd"), labels[i]);
        }
    }

    @Test
    public void chartsKeepTheChosenRangeWhenRecreatedAndDateTheMonthFromThirtyDaysBack() throws Exception {
        Watch.user("ann");
        ResponseData yesterday = new ResponseData();
        yesterday.setTimeStamp(at(1, 12, 0));
        yesterday.setUserName("ann");
        yesterday.setCalorieNum(2000);
        ActivityRecordDao.getInstance().insert(yesterday);
        // No bind here, since the charts read stored rows only.
        ActivityController<CaloriesActivity> calories = Robolectric.buildActivity(CaloriesActivity.class).setup();
        calories.get().findViewById(R.id.calories_week_radio).performClick();
        // After recreation the week range is kept: the total is still the week's 2K, not today's
        // 0.
        calories.recreate();
        assertEquals("2K", text(calories.get(), R.id.calories_num_tv));
        calories.get().findViewById(R.id.calories_month_radio).performClick();
        assertMonthLabels(labels(calories.get(), R.id.calories_chart_view));

        ActivityController<RaysActivity> rays = Robolectric.buildActivity(RaysActivity.class).setup();
        rays.get().findViewById(R.id.rays_month_radio).performClick();
        // RaysActivity must also keep the month range across recreation for its labels to match.
        rays.recreate();
        assertMonthLabels(labels(rays.get(), R.id.rays_chart_view));
    }

    @Test
    public void uvRefreshShowsTheReadingOrFails() throws Exception {
        Watch.user("ann");
        Watch.bind();
        Activity main = watch.home();
        main.findViewById(R.id.level_layout).performClick();
        Activity rays = Watch.open(main);
        pull(rays, R.id.rays_swipe);
        // Two seconds of looper time pass before the FFC1 writes are inspected.
        Watch.idle(2000);
        List<byte[]> asked = watch.written("FFC1");
        // The last write to FFC1 is the UV request from this pull; earlier writes come from the
        // connection.
        assertEquals(0x41, asked.get(asked.size() - 1)[1]);
        watch.notify("FFC2", UV_100);
        assertEquals("100", text(rays, R.id.rays_num_tv));
        assertEquals(main.getString(R.string.rays_success), dialog());

        pull(rays, R.id.rays_swipe);
        // A second pull with no reply: after twelve seconds of looper time, the dialog must show
        // failure.
        Watch.idle(12000);
        assertEquals(main.getString(R.string.rays_failed), dialog());
    }
}
