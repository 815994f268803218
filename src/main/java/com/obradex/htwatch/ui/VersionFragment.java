/*
 * Shows the installed and latest versions of the app and the watch firmware, and drives both
 * updates. On resume it either asks the watch for its model number over BLE, or, when a hardware
 * number is known, binds it on the server and requests the latest version info. parseVersionInfo
 * stores that info in latestVersion and compares it with the installed app and hardware. A
 * firmware update downloads the hex file, then startDfuMode sends the enter-DFU command, registers
 * the BLE listener and the DFU broadcast receiver, and rescans. startDfuUpload starts DfuService
 * for a given address, and updateDfuState drives the dialog from the service's progress
 * broadcasts. onDestroyView undoes the registrations, the DFU mode flag and the service.
 */
package com.obradex.htwatch.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.obradex.htwatch.AppPaths;
import com.obradex.htwatch.MyApplication;
import com.obradex.htwatch.R;
import com.obradex.htwatch.ble.BleCommandBuilder;
import com.obradex.htwatch.ble.BleConstants;
import com.obradex.htwatch.ble.BleHelper;
import com.obradex.htwatch.ble.event.BleEventListener;
import com.obradex.htwatch.ble.event.BleEventRegistry;
import com.obradex.htwatch.dfu.DfuService;
import com.obradex.htwatch.model.DeviceBinding;
import com.obradex.htwatch.model.UserProfile;
import com.obradex.htwatch.net.HttpRequest;
import com.obradex.htwatch.ui.base.EasyFragment;
import com.obradex.htwatch.ui.base.SlideBaseActivity;
import com.obradex.htwatch.ui2.ApkDownloader;
import com.obradex.htwatch.ui2.ProgressDialogs;
import com.obradex.htwatch.ui2.UpdateManager;
import com.obradex.htwatch.util.VersionUtils;
import com.obradex.htwatch.view.TopNormalBar;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import no.nordicsemi.android.dfu.DfuBaseService;
import no.nordicsemi.android.error.GattError;

/**
 * 功能：版本更新页
 */
public class VersionFragment extends EasyFragment {
    private TopNormalBar titleBar;
    /**
     * Set by startDfuUpload and kept so the DFU service can be stopped on completion and in
     * onDestroyView; it stays null until an upload starts.
     */
    Intent dfuServiceIntent;
    private TextView lastVersionText = null, currentVersionText = null, lastHardwareText = null;
    TextView currentHardwareText = null;
    private String currentVersion;
    private UpdateManager appUpdateManager;
    /**
     * Downloader for the firmware hex file, created anew on each startHexDownload call with a
     * DfuCompleteCallback as its listener.
     */
    ApkDownloader hexDownloader;
    /**
     * Latest app and hardware version from the server. It is null until parseVersionInfo runs, and
     * startHexDownload reads it without a check, so a reply must have been parsed first.
     */
    com.obradex.htwatch.model.SessionInfo latestVersion;
    private ProgressBar dfuProgressBar;
    private TextView dfuProgressText;
    private TextView dfuUploadingText;
    /**
     * Hardware number of the watch, taken from the user profile in onResume and
     * updateHardwareHint. It is sent as a query parameter in both server requests.
     */
    String hardwareNum;
    private LocalBroadcastManager localBroadcastManager;
    /**
     * True when the server's app version is newer than the installed one; only parseVersionInfo
     * sets it.
     */
    boolean updateAvailable = false;
    /**
     * Set to true by hideProgressViews. updateHardwareHint sets it to true or false from the
     * hardware version comparison.
     */
    boolean progressHidden = false;
    /**
     * Device name given to DfuService as the name of the upload target.
     */
    String dfuDeviceName = "DfuTarg";
    /**
     * Path of the firmware file to flash. startDfuUpload does nothing while this is null or the
     * file does not exist.
     */
    String firmwarePath = null;
    /**
     * Built by prepareDfuDialog. It must exist before progress broadcasts arrive, because most
     * branches of updateDfuState use it directly.
     */
    AlertDialog dfuDialog = null;
    /**
     * Cleared to false each time startDfuMode begins a new DFU attempt.
     */
    boolean dfuStarted = false;//标记是否进入DFU模式

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_version;
    }

    @Override
    protected void initData(Bundle savedInstanceState, boolean rootUiExisted) {
        // initViews also registers VersionReadCallback as BleHelper's version listener, and
        // onDestroyView sets that listener back to null.
        initViews();
        initTitleBar();
    }

    private void initTitleBar() {
        titleBar = findView(R.id.top_title_bar);
        titleBar.setTitle(getString(R.string.version_title));
        titleBar.setLeftButton(View.VISIBLE, R.drawable.title_more, new MainNavClickListener(this));
    }

    private void initViews() {

        Button updateBtn = findView(R.id.version_update_btn);
        Button updateHardwareBtn = findView(R.id.version_update_hardware_btn);
        lastVersionText = findView(R.id.version_last_tv);
        currentVersionText = findView(R.id.version_current_tv);
        lastHardwareText = findView(R.id.version_last_hardware_tv);
        currentHardwareText = findView(R.id.version_current_hardware_tv);
        // Installed app version name; parseVersionInfo later compares it with the server's appNum.
        currentVersion = VersionUtils.getVersionName(getActivity());
        currentVersionText.setText(getString(R.string.version_current) + currentVersion);

        updateBtn.setOnClickListener(new SyncClickListener(this));
        updateHardwareBtn.setOnClickListener(new UpdateClickListener(this));
        BleHelper.getInstance().setVersionListener(new VersionReadCallback(this));
    }

    /**
     * 获取最新的固件文件
     */
    final void startHexDownload() {
        // The file name is the latest hardware name plus .hex, joined directly to the download
        // folder with no separator added. For example, a name of W2 gives the folder string
        // followed by W2.hex.
        String hexPath = AppPaths.getDownloadDir() + latestVersion.getHardwareName() + ".hex";
        String hexUrl = latestVersion.getHardwareUrl();
        hexDownloader = new ApkDownloader(getActivity(), hexPath, hexUrl);
        hexDownloader.setListener(new DfuCompleteCallback(this));
        hexDownloader.startDownload();
    }

    /**
     * 检查是否有新版本
     */
    final void checkFirmwareUpdate() {
        String versionUrl = "https://dl.smartwatch.example/open/updateVersion.action";
        // If the user cancels this waiting dialog, CancelUpdateListener runs. The same dialog is
        // also given to ProgressErrorCallback for the error path.
        ProgressDialog progressDialog = ProgressDialogs.createProgressDialog(getActivity(), null, getString(R.string
                .waitting) + "...");
        progressDialog.setOnCancelListener(new CancelUpdateListener(this));
        Map<String, String> params = new HashMap<String, String>();
        // Sends the hardware number with flag 0. The reply goes to VersionResponseListener.
        params.put("hardwareNum", hardwareNum);
        params.put("flag", String.valueOf(0));
        HttpRequest request = new HttpRequest(Request.Method.GET, versionUrl, new ProgressErrorCallback
                (this,progressDialog), new
                VersionResponseListener(this), params);
        // The Volley tag groups these version requests so they can be cancelled together.
        request.setTag("getUpdateNewDym");
        ((SlideBaseActivity) getActivity()).sendRequest(request);

    }

    // 绑定硬件版本
    final void bindHardwareVersion() {
        // Only onResume calls this, after a non-null profile check that the getUserName call below
        // relies on.
        Map<String, String> params = new HashMap<String, String>();
        params.put("hardwareNum", hardwareNum);
        params.put("username", MyApplication.getInstance().getUserProfile().getUserName());
        String updateUrl = "http://dl.smartwatch.example/open/bindHardwareVersion.action";
        HttpRequest request = new HttpRequest(Request.Method.GET, updateUrl, new
                VersionErrorListener(this), new VersionBindCallback(this), params);
        // Tagged separately from the version check, so each kind of request can be cancelled on
        // its own.
        request.setTag("getUpdateHardware");
        ((SlideBaseActivity) getActivity()).sendRequest(request);

    }

    /**
     * Reloads the hardware number from the profile. When the latest hardware number shares its
     * first character, it shows that number and sets progressHidden from the version comparison.
     */
    private void updateHardwareHint() {
        UserProfile userProfile = MyApplication.getInstance().getUserProfile();
        if (userProfile != null) {
            this.hardwareNum = userProfile.getHardwareNum();
        }
        // Only the first character is matched. For example, a device number A1.0 against a latest
        // B2.0 leaves both the hint and progressHidden unchanged. charAt(0) needs both numbers to
        // be non-empty.
        if (hardwareNum != null && latestVersion != null && latestVersion.getHardwareNum() != null && latestVersion.getHardwareNum().charAt(0) == hardwareNum.charAt(0)) {
            lastHardwareText.setText(getString(R.string.last_hardware) + latestVersion.getHardwareNum());
            //对比硬件版本
            if (VersionUtils.compareVersions(hardwareNum, latestVersion.getHardwareNum())<0){
                progressHidden = true;
            }else {
                progressHidden = false;
            }

        }

    }

    /**
     * 进入DFU模式,然后进行扫描
     */
    final void startDfuMode() {
        // The DFU progress, error and log receiver is registered here. It is unregistered on a DFU
        // error and in onDestroyView.
        localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        localBroadcastManager.registerReceiver(dfuReceiver, createDfuIntentFilter());
        System.out.println("进入dfu模式!");
        // The application-wide DFU flag stays on until PROGRESS_COMPLETED or onDestroyView clears
        // it.
        MyApplication.getInstance().setDfuMode(true);
        //发送进入dfu命令
        BleHelper.getInstance().sendCommand(new BleCommandBuilder().enterDfuCommand(), BleConstants.serviceFfc0Uuid, BleConstants
                .charFfc1Uuid, true);
        // Registers bleListener for BLE events, including those from the rescan started below.
        // PROGRESS_COMPLETED, a DFU error and onDestroyView unregister it.
        BleEventRegistry.getInstance().register(bleListener);
        dfuStarted = false;
        //重新扫描设备
        BleHelper.getInstance().stopAutoConnect();//暂停自动连接
        BleHelper.getInstance().startScanning();
    }

    /**
     * Builds the non-cancellable DFU dialog and sizes its window from the dialog_width and
     * dialog_height dimensions. It is not shown here; updateDfuState shows it on the first
     * percentage value.
     */
    final void prepareDfuDialog() {
        dfuDialog = createDfuDialog();
        dfuDialog.setCancelable(false);
        WindowManager.LayoutParams params = dfuDialog.getWindow().getAttributes();
        params.width = getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_width);
        params.height = getActivity().getResources().getDimensionPixelSize(R.dimen.dialog_height);
        dfuDialog.getWindow().setAttributes(params);
    }

    /**
     * 创建dfu升级对话框
     */
    private AlertDialog createDfuDialog() {
        // Inflates a new dialog view and stores its progress bar and texts in fields. Each call
        // replaces the views that startDfuUpload and updateDfuState later change.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View alertView = inflater.inflate(R.layout.dialog_dfu, null);
        dfuProgressBar = (ProgressBar) alertView.findViewById(R.id.progressbar_file);
        dfuProgressText = (TextView) alertView.findViewById(R.id.textviewProgress);
        dfuUploadingText = (TextView) alertView.findViewById(R.id.textviewUploading);
        // Starts in the searching state: only the uploading text, showing the searching string, is
        // visible until startDfuUpload reveals the progress views.
        dfuProgressBar.setVisibility(View.GONE);
        dfuProgressText.setVisibility(View.GONE);
        dfuProgressText.setText(null);
        dfuUploadingText.setText(getString(R.string.searching) + "....");
        dfuUploadingText.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(alertView);
        return builder.create();
    }

    /**
     * 根据设备地址，启动dfu升级
     *
     * @param address
     */
    void startDfuUpload(String address) {
        // Nothing happens unless a firmware path is set, a bound device exists and the file is on
        // disk. The address parameter, not the bound device's address, is the target of the
        // upload.
        DeviceBinding device = MyApplication.getInstance().getBoundDevice();
        if (firmwarePath != null && device != null) {
            final File file = new File(firmwarePath);
            if (file.exists()) {
                // Saves the bound device name and the file's name, type and size under the DFU
                // library's preference keys before the service starts.
                final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                final SharedPreferences.Editor editor = preferences.edit();
                editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_DEVICE_NAME", device.getName());
                editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_NAME", file.getName());
                editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_TYPE", "Application");
                // dfu_file_size_text is formatted with the file length in bytes.
                editor.putString("no.nordicsemi.android.nrftoolbox.dfu.PREFS_FILE_SIZE", getString(R.string.dfu_file_size_text, file.length()));

                // commit writes synchronously, so the values are stored before startService runs
                // below.
                editor.commit();

                // Switches the dialog from searching to uploading: the progress views are shown,
                // the progress text is cleared and the uploading status is set.
                dfuProgressBar.setVisibility(View.VISIBLE);
                dfuProgressText.setVisibility(View.VISIBLE);
                dfuProgressText.setText(null);
                dfuUploadingText.setText(R.string.dfu_status_uploading);
                dfuUploadingText.setVisibility(View.VISIBLE);

                // Built on the application context and kept in dfuServiceIntent for stopping
                // later. The extras carry the target address, dfuDeviceName, an octet-stream MIME
                // type, the application file type and the absolute file path.
                dfuServiceIntent = new Intent(getActivity().getApplicationContext(), DfuService.class);
                dfuServiceIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_ADDRESS", address);
                dfuServiceIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_DEVICE_NAME", dfuDeviceName);
                dfuServiceIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_MIME_TYPE", "application/octet-stream");
                dfuServiceIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_TYPE", DfuBaseService.TYPE_APPLICATION);
                dfuServiceIntent.putExtra("no.nordicsemi.android.dfu.extra.EXTRA_FILE_PATH", file.getAbsolutePath());
                getActivity().startService(dfuServiceIntent);
            }


        }

    }

    final void onDfuSuccess() {//软件升级成功
        hideProgressViews(true);
        showToast(R.string.dfu_success);
    }

    /**
     * Hides the same views as a success; only the toast text differs.
     */
    public void onDfuAborted() {
        hideProgressViews(false);
        showToast(R.string.dfu_aborted);
    }

    /**
     * Applies one DFU progress broadcast to the dialog. The DfuBaseService PROGRESS_ constants are
     * fixed states shown with an indeterminate bar. Any other value is a percentage, or an error
     * code when error is true.
     */
    final void updateDfuState(int progress, int currentPart, int totalParts, boolean error) {
        switch (progress) {
            case DfuBaseService.PROGRESS_CONNECTING:
                dfuProgressBar.setIndeterminate(true);
                dfuProgressText.setText(R.string.dfu_status_connecting);
                break;
            case DfuBaseService.PROGRESS_STARTING:
                dfuProgressBar.setIndeterminate(true);
                dfuProgressText.setText(R.string.dfu_status_starting);
                break;
            case DfuBaseService.PROGRESS_ENABLING_DFU_MODE:
                dfuProgressBar.setIndeterminate(true);
                dfuProgressText.setText(R.string.dfu_status_switching_to_dfu);
                break;
            case DfuBaseService.PROGRESS_VALIDATING:
                dfuProgressBar.setIndeterminate(true);
                dfuProgressText.setText(R.string.dfu_status_validating);
                break;
            case DfuBaseService.PROGRESS_DISCONNECTING:
                dfuProgressBar.setIndeterminate(true);
                dfuProgressText.setText(R.string.dfu_status_disconnecting);
                break;
            // Completion leaves DFU mode in full. The dialog closes, the application flag is
            // cleared, the BLE listener is unregistered, auto-connect resumes and the service
            // stops. CancelNotificationTask then runs 200 ms later.
            case DfuBaseService.PROGRESS_COMPLETED:
                if (dfuDialog.isShowing()) {
                    dfuDialog.dismiss();
                }
                MyApplication.getInstance().setDfuMode(false);
                BleEventRegistry.getInstance().unregister(bleListener);
                BleHelper.getInstance().startAutoConnect();
                dfuProgressText.setText(R.string.dfu_status_completed);
                if (dfuServiceIntent != null) {
                    getActivity().stopService(dfuServiceIntent);
                }
                // new Handler() uses the calling thread's looper, so this branch must run on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(new CancelNotificationTask(VersionFragment.this), 200);

                break;
            // An abort only changes the progress text here; StopUpdateTask runs 200 ms later.
            case DfuBaseService.PROGRESS_ABORTED:
                dfuProgressText.setText(R.string.dfu_status_aborted);
                new Handler().postDelayed(new StopUpdateTask(VersionFragment.this), 200);
                break;
            default:
                // On an error the dialog closes, the BLE listener and the DFU receiver are
                // unregistered, and the progress value is passed to showUploadError as the error
                // code.
                if (error) {
                    dfuProgressBar.setIndeterminate(false);
                    if (dfuDialog != null && dfuDialog.isShowing()) {
                        dfuDialog.dismiss();
                    }
                    BleEventRegistry.getInstance().unregister(bleListener);
                    if (localBroadcastManager != null) {
                        localBroadcastManager.unregisterReceiver(dfuReceiver);
                    }
                    showUploadError(progress);
                } else {
                    // A normal value is a percentage. For example, 42 sets the bar to 42 and the
                    // text to the progress string for 42. The dialog is shown on the first such
                    // value if it is hidden.
                    dfuProgressBar.setIndeterminate(false);
                    if (!dfuDialog.isShowing()) {
                        dfuDialog.show();
                    }
                    dfuProgressBar.setProgress(progress);
                    dfuProgressText.setText(getString(R.string.progress, progress));
                    // With more than one part, the text names the current part, for example part 1
                    // of 2. A single part shows the plain uploading text.
                    if (totalParts > 1) {
                        dfuUploadingText.setText(getString(R.string.dfu_status_uploading_part, currentPart, totalParts));
                    } else {
                        dfuUploadingText.setText(R.string.dfu_status_uploading);
                    }
                }
                break;
        }
    }

    /**
     * Logs the GattError name for the code. It then toasts that name together with the code with
     * bits 0x3000 cleared, so 0x3085 is shown as 133.
     */
    private void showUploadError(int error) {
        hideProgressViews(false);
        System.out.println("errorCode:" + GattError.parse(error));
        showToast("Upload failed: " + GattError.parse(error) + " (" + (error & ~0x3000) + ")");
    }

    /**
     * INVISIBLE keeps the views' space in the dialog instead of collapsing it as GONE would. Both
     * outcomes also set progressHidden.
     */
    private void hideProgressViews(boolean success) {
        dfuProgressBar.setVisibility(View.INVISIBLE);
        dfuProgressText.setVisibility(View.INVISIBLE);
        dfuUploadingText.setVisibility(View.INVISIBLE);
        progressHidden = true;
    }


    /**
     * Reads the version object into a new latestVersion. appName, appNum and appUrl are required,
     * and a missing one ends parsing with a logged JSONException. The hardware fields and the note
     * are copied only when present. It then shows the latest app version, compares it with the
     * installed one and refreshes the hardware hint.
     */
    public void parseVersionInfo(JSONObject result) {
        try {
            JSONObject jsonObject = result.getJSONObject("version");
            if (jsonObject != null) {
                latestVersion = new com.obradex.htwatch.model.SessionInfo();
                latestVersion.setAppName(jsonObject.getString("appName"));
                latestVersion.setAppNum(jsonObject.getString("appNum"));
                latestVersion.setAppUrl(jsonObject.getString("appUrl"));
                // opt returns null only for a missing key, so an absent optional field leaves that
                // value unset in latestVersion.
                if (jsonObject.opt("hardwareName") != null) {
                    latestVersion.setHardwareName(jsonObject.getString("hardwareName"));
                }
                if (jsonObject.opt("hardwareNum") != null) {
                    latestVersion.setHardwareNum(jsonObject.getString("hardwareNum"));
                }
                if (jsonObject.opt("hardwareUrl") != null) {
                    latestVersion.setHardwareUrl(jsonObject.getString("hardwareUrl"));
                }
                if (jsonObject.opt("note") != null) {
                    latestVersion.setNote(jsonObject.getString("note"));
                }

            }
            lastVersionText.setText(getString(R.string.last_version) + latestVersion.getAppNum());
            // A negative result from compareVersions(installed, latest) marks an update. The
            // UpdateManager is created once and reused for later replies, and checkUpdate runs on
            // every newer reply.
            if (VersionUtils.compareVersions(currentVersion, latestVersion.getAppNum()) < 0) {
                //有新版本
                updateAvailable = true;
                if (appUpdateManager == null) {
                    appUpdateManager = new UpdateManager(getActivity(), AppPaths.getDownloadDir(), latestVersion.getAppUrl());
                }
                appUpdateManager.checkUpdate();
            } else {
                updateAvailable = false;
            }
            //更新硬件版本
            updateHardwareHint();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes what startDfuMode, startDfuUpload and initViews set up: the BLE listener, the DFU
     * receiver, the DFU mode flag, the version listener and a started DFU service.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 清除dfu监听
        BleEventRegistry.getInstance().unregister(bleListener);
        // Only startDfuMode sets localBroadcastManager, so this check skips unregistering when DFU
        // never began.
        if (dfuReceiver != null && localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(dfuReceiver);
        }
        //关闭进入DFU模式标志
        MyApplication.getInstance().setDfuMode(false);
        BleHelper.getInstance().setVersionListener(null);
        if (dfuServiceIntent != null) {
            // 关闭dfu服务
            getActivity().stopService(dfuServiceIntent);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        UserProfile userProfile = MyApplication.getInstance().getUserProfile();
        if (userProfile != null) {
            // A null or "0" hardware number means the watch's version is not yet known. In that
            // case the model number characteristic of the device info service is requested instead
            // of contacting the server.
            if (userProfile.getHardwareNum() == null || "0".equals(userProfile.getHardwareNum())) {
                BleHelper.getInstance().sendCommand(null, BleConstants.serviceDeviceInfoUuid, BleConstants.charModelNumberUuid, false);
            } else {
                // A known number is shown as the current hardware, bound to the user on the
                // server, and then checked for newer firmware.
                hardwareNum = userProfile.getHardwareNum();
                currentHardwareText.setText(getString(R.string.version_current) + hardwareNum);
                bindHardwareVersion();
                //检查固件更新
                checkFirmwareUpdate();
            }

        }

    }

    /**
     * DFU模式下的BLE事件监听
     */
    BleEventListener bleListener = new VersionDfuScanCallback(this);

    /**
     * 接收DFU进度、错误与日志广播
     */
    private final BroadcastReceiver dfuReceiver = new DfuReceiver(this);

    /**
     * Matches the progress, error and log broadcasts of the Nordic DFU library. It is registered
     * through LocalBroadcastManager, so only broadcasts sent within the app's process arrive.
     */
    private static IntentFilter createDfuIntentFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_PROGRESS");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_ERROR");
        filter.addAction("no.nordicsemi.android.dfu.broadcast.BROADCAST_LOG");
        return filter;
    }

    private void showToast(int msgId) {
        Toast.makeText(getActivity(), msgId, Toast.LENGTH_SHORT).show();
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows msg in a dialog that back presses cannot close, so it is left only through its own two
     * views. The confirm view is handled by VersionConfirmClickListener and the cancel view by
     * DismissDialogClickListener.
     */
    void showVersionInfoDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_version_info, null);
        TextView msgTv = (TextView) view.findViewById(R.id.version_info_msg);
        TextView sureTv = (TextView) view.findViewById(R.id.version_info_sure_tv);
        TextView cancelTv = (TextView) view.findViewById(R.id.version_info_cancle_tv);
        msgTv.setText(msg);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        sureTv.setOnClickListener(new VersionConfirmClickListener(this, dialog));
        cancelTv.setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
    }


}
