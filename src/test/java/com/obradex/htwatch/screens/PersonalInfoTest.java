/*
 * Robolectric tests for the personal info page of MainActivity. Each test signs a user in through
 * Fixture, starts MainActivity and clicks the personal info tab, which leaves the activity in the
 * main field that every helper reads. Edits go through the page's own views and dialogs. Each
 * result is checked twice: in the UserProfile re-read from DatabaseManager, and in the text or
 * image the page shows. The avatar test plays both the camera and the crop app by feeding activity
 * results back with receiveResult.
 */
package com.obradex.htwatch.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.Watch;
import com.obradex.htwatch.db.dao.DatabaseManager;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.ui.MainActivity;
import com.obradex.htwatch.view.DatePicker;

import kankan.wheel.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {

    @Rule
    public final Watch watch = new Watch();

    private MainActivity main;

    /**
     * Must run before any other helper, since they all read main. The tests pass 1 and then find
     * the woman radio checked with a stored sex of 1, and clicking the man radio stores 0.
     */
    private void openPersonalInfo(int sex) throws Exception {
        Fixture.signIn(sex);
        main = Fixture.startMain();
        main.findViewById(R.id.personal_info_rb).performClick();
        idle();
    }

    /**
     * Runs everything queued on the main looper, so work the page posted after an edit or an
     * activity result is done before the next assertion reads the database.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Re-read on every call, so assertions see what was persisted rather than an object held by
     * the page.
     */
    private static UserProfile stored() {
        return DatabaseManager.getInstance().findUser("ann@example.com");
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Opens a dialog from a view of the page, acts in it and presses a row; the mask shows only meanwhile. */
    private void inDialog(int opener, Consumer<Dialog> act, int row) {
        // Looked up before the dialog opens, so the same view can be checked while the dialog
        // shows and after it closes.
        View mask = main.findViewById(R.id.alert_bg_layout);
        Fixture.page(main, opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, mask.getVisibility());
        act.accept(dialog);
        // Every row used here, OK or cancel, is expected to close the dialog and hide the mask
        // again.
        dialog.findViewById(row).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, mask.getVisibility());
    }

    /** The wheel dialog's number wheel comes to rest on an item. */
    private static Consumer<Dialog> wheelTo(int item) {
        // The wheel is the first child of the picker group, and its item index counts from the
        // lowest value. Weight uses 72 - 30 = 42 to show 72kg and height uses 181 - 140 = 41 to
        // show 181cm, so those wheels start at 30 and 140.
        return d -> ((WheelView) ((ViewGroup) d.findViewById(R.id.custom_wheel_picker)).getChildAt(0)).setCurrentItem(item);
    }

    @Test
    public void profileFieldsAreSavedAndFemaleUserStaysFemale() throws Exception {
        openPersonalInfo(1);
        assertEquals(1, stored().getSex());
        assertTrue(((RadioButton) main.findViewById(R.id.sex_woman_radio)).isChecked());

        ((EditText) main.findViewById(R.id.name_edit)).setText("Zoe");
        idle();
        assertEquals("Zoe", stored().getNickName());
        assertEquals("Zoe", text(R.id.name_tv));

        // Only the year is changed. Month and day keep the picker's current values, which the
        // check below expects to be 5 and 12, written without zero padding.
        inDialog(R.id.birthday_tv, d -> ((DatePicker) d.findViewById(R.id.wheel_date_picker)).setYear(1985), R.id.wheel_ok_tv);
        inDialog(R.id.weight_tv, wheelTo(72 - 30), R.id.wheel_ok_tv);
        inDialog(R.id.height_tv, wheelTo(181 - 140), R.id.wheel_ok_tv);
        assertEquals("1985-5-12", stored().getBirthDay());
        assertEquals(72, stored().getWeight());
        assertEquals(181, stored().getHeight());
        assertEquals("72kg", text(R.id.weight_tv));
        assertEquals("181cm", text(R.id.height_tv));
        // None of the wheel dialogs may start an activity.
        assertNull(shadowOf(main).getNextStartedActivity());

        // No idle follows, so the sex change must be stored during the click itself.
        main.findViewById(R.id.sex_man_radio).performClick();
        assertEquals(0, stored().getSex());
    }

    /** Clicks a row of the photo dialog, opened from the avatar, and returns what it started. */
    private Intent photoRow(int row) {
        // The empty action only opens the dialog. The row click both closes it and, except for
        // cancel, starts the photo intent.
        inDialog(R.id.avatar_img, d -> { }, row);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Plays the crop app: writes the cropped picture where asked and returns OK. A camera shot is cropped in place. */
    private void crop(Uri source, int size) throws Exception {
        // A null source means the camera case, where the crop input must be the crop's own output
        // Uri. Otherwise the input must be the picture chosen in the gallery.
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(source == null ? output : source, crop.getData());
        // The picture is written at the output path before the OK result, whose data is null, so
        // the page has to load it from the path it asked for.
        Fixture.picture(new File(output.getPath()), size);
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, null);
        idle();
        assertEquals(output.getPath(), stored().getHeadImgPath());
        // Both the page avatar and the one inside menu_frame must show the new picture's width.
        assertEquals(size, Fixture.shownWidth((ImageView) Fixture.page(main, R.id.avatar_img)));
        assertEquals(size, Fixture.shownWidth((ImageView) main.findViewById(R.id.menu_frame).findViewById(R.id.avatar_img)));
    }

    /**
     * The platform's media provider, which Robolectric lacks: starting the camera with a file Uri
     * (target SDK below 30) has it scan the file and hands the camera the media Uri it gives.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Ignores the method and arguments and always answers with the same media Uri.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        /**
         * Returning true lets Robolectric set up the provider. The remaining operations do
         * nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedAndSaved() throws Exception {
        // Registered under the media authority before the page opens, so the camera start finds
        // it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        openPersonalInfo(0);

        Intent camera = photoRow(R.id.photo_dialog_takephoto_tv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result carries no data, which is why crop is then called with a null source.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        crop(null, 130);

        Intent gallery = photoRow(R.id.photo_dialog_selectphoto_tv);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The chosen picture is 140 wide and the cropped one 150, so the width check proves the
        // cropped file is shown, not the chosen one.
        Uri chosen = Uri.fromFile(Fixture.picture(new File(main.getCacheDir(), "chosen.png"), 140));
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(chosen));
        crop(chosen, 150);

        // The cancel row closes the dialog and starts nothing.
        assertNull(photoRow(R.id.photo_dialog_cancle_tv));
    }
}
