/*
 * Shows the user's pass cards in a RecyclerView whose QR token is renewed through a per-second
 * countdown and in-app broadcasts. onAttach reads the preselected card id and the current
 * brightness, and onViewCreated starts the usage request and builds the adapter and scroll
 * handling. onResume and onPause pair up to secure the window, raise or restore brightness,
 * register or drop the receiver, and run or halt the countdown. Selecting a count card that is
 * over time fetches extra payment info and hands a record to PaymentManager, while a time card may
 * raise an overdraft dialog. The card in focus is mirrored into preferences so the next view
 * returns to it.
 */
package app.passcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.passcard2.PassCardAdapter2.PassCardItem;
import app.passcard2.PaymentRecordModel;
import app.passcard2.QrPassCardAdapter;

import app.model.RemainingBalance;

import app.util.AppLog;
import app.util.DateUtils;
import app.util.PrefUtil;
import app.util.ScreenUtil;
import app.util.TimeUtil;

import config.AppConfig;
import payment.PaymentManager;
import app.web.EcInfoDialog;
import formatter.FormatUtil;
import broadcast.ActionConstants;
import api.ApiClient;
import api.ServerTimeUtil;
import menu.ActionItem;
import dialog.MessageDialog;
import w8.CourseItem;
import w8.OvertimePaymentInfo;
import w8.PasscardUsageResponse;

/**
 * Built with the two lists that onViewCreated hands to the adapter. passcards must not be null,
 * since onAttach and onViewCreated call isEmpty and get on it without a check.
 */
public class QRBitmapFragment extends Fragment {

    private static final String TAG = "QRBitmapFragment";
    /**
     * Intent actions handled by TokenReceiver: a new token to show, a request to fetch a token
     * again, and a notice that ends with leaving the screen. The receiver is registered with
     * RECEIVER_NOT_EXPORTED, so other apps cannot deliver them.
     */
    public static String ACTION_UPDATE_PASSIVE_QR_UI = "newpos.starwars.actUpdatePassiveQRUI";
    public static String ACTION_UPDATE_COUNT_DOWN = "newpos.starwars.actUpdateCountDown";
    public static String ACTION_CLOSE_BITMAP_WHEN_COUNT_OVER_TEN_MINUTE =
            "newpos.starwars.actCloseBitMapWhenCountOverTenMinute";

    /**
     * Static, so every instance shares it and it outlives the fragment. formatRemainTime fills it
     * with the fallback when it is empty, and the server-time callbacks in
     * loadAdditionalPaymentInfo overwrite it.
     */
    private static String serverTime = "";

    /**
     * Brightness read through ScreenUtil in onAttach and written back in onPause.
     */
    private int originalBrightness;
    /**
     * Id of the card in focus, taken by card type: cardId for "unlimited", programTitle for
     * "time", detailId for "count". The scroll listener stores "course" for any other type, and
     * onAttach may leave it null, which onViewCreated turns into "".
     */
    private String selectedCardId;
    private ArrayList<PassCardItem> passcards;
    private ArrayList<CourseItem> extraItems;
    private QrPassCardAdapter cardAdapter;
    private BroadcastReceiver tokenReceiver;
    private Handler countdownHandler;
    /**
     * Full countdown length in seconds; 300 is five minutes. Every reset of remainingSeconds
     * copies this value.
     */
    private int tokenCountDownSeconds = 300; //倒數秒數
    /**
     * Adapter position of the first completely visible card, which the scroll listener compares
     * against to spot a change. onViewCreated sets it to -1, so the first idle state counts as a
     * change unless it also reports -1.
     */
    private int currentPosition;
    private String scrollToCardId = "";
    /**
     * Index that the delayed smooth scroll targets and that fills selectedCardId when it is empty.
     * findPositionById gives 0 when no card matches.
     */
    private int scrollPosition;

    /**
     * One dialog instance reused by both showDialog cases; its title, message, type and buttons
     * are set before each show.
     */
    private MessageDialog messageDialog = new MessageDialog();

    /**
     * Null until loadPasscardUsage gets a successful reply with a body. While it is null,
     * isCountOverTime and hasBufferExitTime both return false, so selecting a count card fetches
     * nothing.
     */
    private PasscardUsageResponse passcardUsage;

    // 額外支付資訊處理
    private ArrayList<OvertimePaymentInfo> additionalPaymentInfo;
    /**
     * Index into passcardUsage's items, written by isCountOverTime and read by
     * loadAdditionalPaymentInfo, so the payment record describes the usage item matched on the
     * last selection.
     */
    private int selectedIndex = 0;
    private boolean pendingPayment;

    /**
     * Seconds left on the current token, lowered by countDownTask and pushed to the adapter for
     * display.
     */
    private int remainingSeconds = 0;
    /**
     * Self-rescheduling tick on countdownHandler, once per second. Traced from 300: each run that
     * sees a positive value lowers it by one and reposts, so 300 ticks bring it to 0. The next
     * tick, about 301 seconds after the start, stops the chain and calls the adapter's
     * requestQrToken.
     */
    private Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (remainingSeconds > 0) {
                remainingSeconds--;

                refreshCountDown();
                // Reposting this runnable is what keeps the countdown going; stopCountDown removes
                // the pending post to halt it.
                countdownHandler.postDelayed(this, 1000);
            } else {
                AppLog.debug(TAG, "-> [0] Get Token Again ");
                stopCountDown();
                cardAdapter.requestQrToken();
            }
        }
    };

    /**
     * Keeps the given list references rather than copies, so later changes the caller makes to
     * those lists show up here.
     */
    public QRBitmapFragment(ArrayList<PassCardItem> passcards, ArrayList<CourseItem> extraItems) {
        this.passcards = passcards;
        this.extraItems = extraItems;
    }

    /**
     * Replaces only these two fields; the adapter keeps whatever it received when onViewCreated
     * built it.
     */
    public void setPasscards(ArrayList<PassCardItem> passcards, ArrayList<CourseItem> extraItems) {
        this.passcards = passcards;
        this.extraItems = extraItems;
    }

    // 判斷是否超時
    private boolean isCountOverTime(PassCardItem card) {
        // Scans every usage item and matches on both detailId and countingId. The last match
        // decides both selectedIndex and the result, through TimeUtil.isOverTime on that item's
        // times; if items 1 and 3 both match, selectedIndex ends as 3. With no match it returns
        // false and leaves selectedIndex unchanged. Any exception, such as one from a card with a
        // null detailId, is logged and gives false.
        try {
            if (passcardUsage == null || passcardUsage.getItems().size() <= 0) return false;

            boolean bExpired = false;
            for (int i = 0; i < passcardUsage.getItems().size(); i++) {
                if (card.getDetailId().equals(passcardUsage.getItems().get(i).getDetailId())
                    && card.getCountingId().equals(passcardUsage.getItems().get(i).getCountingId())) {
                    PasscardUsageResponse.UsageItem resultData = passcardUsage.getItems().get(i);
                    selectedIndex = i;
                    bExpired = TimeUtil.isOverTime(
                            resultData.getStartDate(),
                            "",
                            resultData.getDuration(),
                            resultData.getEndTime(),
                            resultData.getStartTime(),
                            resultData.getExtraTime(),
                            resultData.getBufferTime()
                    );
                }
            }
            return bExpired;
        } catch (Exception e) {
            AppLog.info(TAG, " error when calculateCountIsOverTime > " + e);
        }
        return false;
    }

    // 判斷是否有緩衝出場時間
    private boolean hasBufferExitTime(PassCardItem card) {
        // True when any usage item matching the card on detailId and countingId carries a non-null
        // amount, whatever its times say. A null or empty usage list, no match or an exception all
        // give false.
        boolean bHasBufferExitTime = false;
        try {
            if (passcardUsage == null) return bHasBufferExitTime;
            if (passcardUsage.getItems().size() <= 0) return bHasBufferExitTime;

            for (int i = 0; i < passcardUsage.getItems().size(); i++) {
                if (card.getDetailId().equals(passcardUsage.getItems().get(i).getDetailId())
                        && card.getCountingId().equals(passcardUsage.getItems().get(i).getCountingId())
                        && passcardUsage.getItems().get(i).getAmount() != null) {
                    bHasBufferExitTime = true;
                }
            }
        } catch (Exception e) {
            AppLog.info(TAG, "checkHasBufferExitTime error > " + e);
        }
        return bHasBufferExitTime;
    }

    /**
     * Reads scrollPosition when the posted runnable runs, not when it is posted.
     */
    private void scrollToPosition(RecyclerView recyclerView) {
        recyclerView.smoothScrollToPosition(scrollPosition); // 平滑滾動到目標位置
    }

    // 計算伺服器時間與指定時間的差距並格式化
    private static String formatRemainTime(String dateTime){
        // Returns the server time minus the millis parsed from dateTime, formatted by
        // FormatUtil. Returns an empty string when serverTime does not match the pattern below.
        String remainTime = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // serverTime 為空時使用備用時間
            if (TextUtils.isEmpty(serverTime)) {
                // The fallback is written into the static field, so later calls reuse it until a
                // server-time callback replaces it.
                serverTime = ServerTimeUtil.getFallbackTime();
            }

            Date resolveDate = format.parse(serverTime);
            long resolveTime = resolveDate.getTime();
            long entryTime = FormatUtil.parseTimeMillis(dateTime);

            // Positive when the server time is later than dateTime. For example, a server time
            // parsing to T and an entry time of T minus 1,800,000 ms give 1,800,000 ms, thirty
            // minutes, before formatDuration turns it into text.
            long remain = resolveTime - entryTime;
            remainTime = FormatUtil.formatDuration(remain);

        } catch (ParseException e) {
            // Only ParseException is caught here; any runtime exception goes up to the caller,
            // whose try block in loadAdditionalPaymentInfo catches it.
            e.printStackTrace();
        }

        return remainTime;
    }

    /**
     * Handles the three actions in registerTokenReceiver's filter. It uses cardAdapter, so it
     * relies on onViewCreated having run, which holds because it is registered in onResume.
     */
    private class TokenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.info(TAG, "[Receive MSG] : " + intent.getAction());

            if (intent.getAction().equals(QRBitmapFragment.ACTION_UPDATE_PASSIVE_QR_UI)) {
                // A new token restarts the countdown from the full length. remainingSeconds is set
                // here and again inside startCountDown, which also removes the old tick before
                // posting a fresh one.
                String newToken = intent.getStringExtra("mToken");
                cardAdapter.setQrToken(newToken);
                remainingSeconds = tokenCountDownSeconds; // 設定剩餘時間
                cardAdapter.setCountdown(remainingSeconds);
                cardAdapter.setQrExtra(DateUtils.now());
                startCountDown();
            }
            else if (intent.getAction().equals(QRBitmapFragment.ACTION_UPDATE_COUNT_DOWN)) {
                AppLog.debug(TAG, "-> [actUpdateCountDown] Get Token Again ");
                remainingSeconds = tokenCountDownSeconds; // 設定剩餘時間
                cardAdapter.setCountdown(remainingSeconds);
                stopCountDown();
                cardAdapter.requestQrToken();
            }
            else if (intent.getAction().equals(QRBitmapFragment.ACTION_CLOSE_BITMAP_WHEN_COUNT_OVER_TEN_MINUTE)) {
                // The HINT dialog's only button closes it and leaves the screen.
                String title = requireContext().getString(R.string.err_title_710034);
                String errorMsg = requireContext().getString(R.string.err_msg_710034);
                showDialog("HINT", title ,errorMsg);
            }
        }
    }

    /**
     * Called from each onResume and creates a fresh receiver every time. onPause unregisters the
     * current one, so the two calls must stay paired.
     */
    private void registerTokenReceiver() {
        tokenReceiver = new TokenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_UPDATE_PASSIVE_QR_UI);
        filter.addAction(ACTION_UPDATE_COUNT_DOWN);
        filter.addAction(ACTION_CLOSE_BITMAP_WHEN_COUNT_OVER_TEN_MINUTE);
        ContextCompat.registerReceiver(requireContext(), tokenReceiver, filter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Clamps to the 0 to 1 range of WindowManager.LayoutParams, so 1.5 becomes 1 and -0.2 becomes
     * 0, and sets the value on this activity's window only. Without an activity it does nothing.
     */
    private void setScreenBrightness(float brightness) {
        if (brightness < 0) brightness = 0;
        if (brightness > 1) brightness = 1;
        if (getActivity() != null) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = brightness;
            window.setAttributes(lp);
        }
    }

    /**
     * Passes the flag unchanged to setQrHidden, so true here means setQrHidden(true). onPause
     * passes true, while onCreateView and onResume pass false. Does nothing while cardAdapter is
     * null.
     */
    private void setCardsEnabled(boolean enabled) {
        if (cardAdapter != null) {
            cardAdapter.setQrHidden(enabled);
            cardAdapter.notifyDataSetChanged();
        }
    }

    // 確認對話框
    private void showDialog(String type, String title, String msg) {
        AppLog.info(TAG, "EC status [" + AppConfig.ecEnabled + "] ");

        messageDialog.setTitle(title);
        messageDialog.setMessage(msg);
        messageDialog.setType(0);

        //confirm
        ActionItem confirmItem = new ActionItem(getString(R.string.default_text_determine));
        confirmItem.setTextColor(Color.parseColor(AppConfig.themeColor));
        //other
        ActionItem otherItem = new ActionItem(getString(R.string.default_text_determine));
        otherItem.setTextColor(Color.parseColor(AppConfig.themeColor));

        switch (type) {
            // The dismiss button is always added. The second button, relabeled to the
            // balance-owing text and opening the full-screen EcInfoDialog, is added only when
            // ecEnabled is set.
            case "OVERDRAFT": {
                otherItem.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                    }
                });
                messageDialog.addButton("CONFIRM", otherItem);

                if (AppConfig.ecEnabled) {
                    confirmItem.setLabel(getString(R.string.timecount_usage_balance_owing));
                    confirmItem.setListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses brand domain plus brand code when useBrandDomain is set,
                            // otherwise webBaseUrl. ecPath is always appended.
                            String url = (AppConfig.useBrandDomain ? (AppConfig.brandDomain + AppConfig.brandId) : (AppConfig.webBaseUrl)) + AppConfig.ecPath;

                            // The EC page opens as a child dialog before this one is dismissed.
                            EcInfoDialog ecInfo = new EcInfoDialog();
                            ecInfo.setTitle(requireContext().getString(R.string.timecount_slect_item1));
                            ecInfo.setUrl(url);
                            ecInfo.setFullScreen(true);
                            ecInfo.show(getChildFragmentManager(), "QRBitmapFragment");
                            messageDialog.dismiss();
                        }
                    });
                    messageDialog.addButton("OTHER", confirmItem);
                }

                messageDialog.show(getChildFragmentManager(), "QRBitmapFragment");
                break;
            }
            // The single button dismisses the dialog, goes back and marks MainActivity for
            // refresh, so the host must be a MainActivity when it is clicked.
            case "HINT": {
                confirmItem.setListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        messageDialog.dismiss();
                        getActivity().onBackPressed();
                        ((MainActivity) getActivity()).setNeedRefresh(true);
                    }
                });
                messageDialog.addButton("OTHER", confirmItem);

                confirmItem.setLabel(getString(R.string.default_text_determine));

                messageDialog.show(getChildFragmentManager(), "QRBitmapFragment");
                break;
            }
        }

    }

    // 透支
    private void showOverdraftDialog(RemainingBalance balance) {
        //補扣限制金額
        String canCutPrice = String.format("%d", (int) Math.floor(AppConfig.timeEntryFee));
        // The minimum is floored before formatting, so a timeEntryFee of 99.9 appears as "99".
        String balanceText = balance.formatBalance();
        // The floored fee and the balance text fill the message's placeholders in that order.
        showDialog("OVERDRAFT",
                requireContext().getString(R.string.err_title_710018_entry_min),
                requireContext().getString(R.string.err_msg_710018_entry_min, canCutPrice, balanceText));
    }

    /**
     * Removes the pending tick first, so at most one chain runs; without that, each call would add
     * a chain and the count would drop by more than one per second. Needs cardAdapter and
     * countdownHandler from onViewCreated, which runs before onResume.
     */
    private void startCountDown() {
        stopCountDown();
        remainingSeconds = tokenCountDownSeconds;
        cardAdapter.setCountdown(remainingSeconds);
        cardAdapter.notifyDataSetChanged();
        countdownHandler.postDelayed(countDownTask, 1000);
    }

    // 停止倒數
    private void stopCountDown() {
        // The handler is null until onViewCreated builds it.
        if (countdownHandler != null) {
            countdownHandler.removeCallbacks(countDownTask);
        }
    }

    /**
     * An error such as unregistering a receiver that is not registered is logged and ignored. The
     * field is kept, so a repeat call with no new registration tries again and lands in the catch.
     */
    private void unregisterTokenReceiver() {
        if (tokenReceiver != null) {
            try {
                requireContext().unregisterReceiver(tokenReceiver);
            } catch (Exception e) {
               AppLog.debug(TAG, "[EXCEPTION] e : " + e.getMessage());
            }
        }
    }

    /**
     * The shown value comes only from remainingSeconds; notifyDataSetChanged redraws every item on
     * each tick.
     */
    private void refreshCountDown() {
        cardAdapter.setCountdown(remainingSeconds);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Reverses onResume step by step: no more token broadcasts or ticks, ScreenUtil brightness
     * back to its saved value, setQrHidden(true) through setCardsEnabled, and the selection
     * cleared.
     */
    @Override
    public void onPause() {
        super.onPause();
        unregisterTokenReceiver();
        cardAdapter.resetClickLock(); //解鎖
        stopCountDown();
        ScreenUtil.setBrightness(getActivity(), originalBrightness);
        setCardsEnabled(true);
        // Removes the FLAG_SECURE added in onCreateView and onResume.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        cardAdapter.clearSelection();
    }

    /**
     * Skips when there is no userId. The request is asynchronous, so passcardUsage keeps its old
     * value until a reply arrives, and a card chosen before then is checked against null or older
     * data.
     */
    public void loadPasscardUsage() {
        if (TextUtils.isEmpty(AppConfig.userId)) return;

        ApiClient.init();
        API_command apiService = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "API_getPasscardUsing");
        apiService.getPasscardUsing(AppConfig.brandId, AppConfig.userId).enqueue(new Callback<PasscardUsageResponse>() {
            public void onResponse(Call<PasscardUsageResponse> call, Response<PasscardUsageResponse> response) {
                String respJson = "";
                if (response.isSuccessful()) {
                    // A success code that carries an error body is only logged; passcardUsage is
                    // not touched.
                    if (response.errorBody() != null) {
                        try {
                            respJson = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "API_getPasscardUsing", response.raw().request().url().toString(), String.valueOf(response.code()), respJson);
                        AppLog.info(TAG, respJson);
                    } else {
                        // A null body returns before logging, so that reply leaves no response
                        // log.
                        if (response.body() == null) return;
                        try {
                            // passcardUsage is set after toJson, so if serialising throws, the
                            // field keeps its previous value.
                            respJson = new Gson().toJson(response.body());
                            passcardUsage = response.body();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "API_getPasscardUsing", response.raw().request().url().toString(), String.valueOf(response.code()), respJson);
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            respJson = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse(TAG, "Response", "API_getPasscardUsing", response.raw().request().url().toString(), String.valueOf(response.code()), respJson);
                }
            }

            // A network failure is only logged; passcardUsage keeps its previous value.
            public void onFailure(Call<PasscardUsageResponse> call, Throwable t) {
                ApiClient.logResponse(TAG, "Response", "API_getPasscardUsing", "", "", t.getMessage());
            }
        });
    }

    /**
     * Runs after onViewCreated, so the adapter and handler exist. The countdown starts from the
     * full 300 seconds on each resume, with nothing carried over from before the pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        setCardsEnabled(false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        registerTokenReceiver();
        // Two brightness settings: the ScreenUtil one, which onPause undoes, and the window override
        // below at the top of its 0 to 1 range.
        ScreenUtil.setBrightness(getActivity(), 255);
        startCountDown();
        setScreenBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL);
    }

    /**
     * Fetches extra payment info for orderId while MainActivity's loading view shows, and hides it
     * at the end of every onResponse path and in onFailure. On a non-null body it stores the list
     * in PaymentManager, along with a record built from the usage item at selectedIndex. It then
     * starts a server-time request, broadcasts ACTION_REFRESH_PASSCARD and goes back. Any
     * exception in that block stops the rest of it, including the navigation.
     */
    public void loadAdditionalPaymentInfo(String orderId, boolean updatedPasscard) {
        if (getActivity() != null) {
            ((MainActivity)getActivity()).showLoading();
        }

        ApiClient.init();
        API_command apiService = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "API_getUserAdditionalPaymentInfo");
        apiService.getOvertimePaymentUserAdditionalPaymentInfo(AppConfig.brandId, orderId).enqueue(new Callback<ArrayList<OvertimePaymentInfo>>() {
            public void onResponse(Call<ArrayList<OvertimePaymentInfo>> call, Response<ArrayList<OvertimePaymentInfo>> response) {
                String respJson = "";
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        try {
                            respJson = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "API_getUserAdditionalPaymentInfo", response.raw().request().url().toString(), String.valueOf(response.code()), respJson);
                        AppLog.info(TAG, respJson);
                    } else {
                        if (response.body() != null) {
                            try {
                                respJson = new Gson().toJson(response.body());

                                // get Data
                                additionalPaymentInfo = response.body();

                                // Relies on isCountOverTime having just set selectedIndex for the
                                // chosen card; a null passcardUsage throws here and is caught
                                // below.
                                PasscardUsageResponse.UsageItem itemStatus = passcardUsage.getItems().get(selectedIndex);

                                PaymentRecordModel.Record info = new PaymentRecordModel.Record();

                                // The date and hour come from TimeUtil when the reply is handled;
                                // minutes are not stored.
                                int year = TimeUtil.getYear();
                                int month = TimeUtil.getMonth();
                                int day = TimeUtil.getDay();
                                int hour = TimeUtil.getHour();

                                int duration = itemStatus.getDuration();
                                // Uses serverTime as it stands before the request below updates
                                // it, or the fallback when it is still empty.
                                String resolveTime = formatRemainTime(itemStatus.getStartDate());

                                //todo: 確認如何判斷是否為逾期支付2個項目
                                info.setDuration(duration);
                                info.setDetailId(itemStatus.getDetailId());
                                info.setScheduleId(itemStatus.getScheduleId());
                                info.setYear(year);
                                info.setMonth(month);
                                info.setDay(day);
                                info.setDateText(resolveTime);
                                // True when called from onItemSelected, the only caller in this
                                // class.
                                info.setOvertime(updatedPasscard);
                                info.setOrderId(itemStatus.getOrderId());
                                info.setEndTime(itemStatus.getEndTime());
                                info.setStartTime(itemStatus.getStartTime());
                                info.setExtraTime(itemStatus.getExtraTime());
                                info.setStartDate(itemStatus.getStartDate());
                                info.setBufferTime(itemStatus.getBufferTime());
                                info.setRecordType(itemStatus.getRecordType());
                                info.setCountingId(itemStatus.getCountingId());
                                info.setHour(hour);
                                info.setAmount(itemStatus.getAmount());

                                // 記錄支付項目
                                PaymentManager.setAdditionalInfo(additionalPaymentInfo);
                                PaymentManager.setRecord(info);

                                // 取得伺服器時間
                                // Its answer, or the fallback, is stored under recResolveTime once
                                // it arrives, after this screen has been left.
                                final Context appContext = requireContext().getApplicationContext();
                                // The callback may run after the onBackPressed below, when
                                // requireContext would throw, so the application context is
                                // captured first.
                                ServerTimeUtil.requestServerTime(new ServerTimeUtil.ServerTimeCallback() {
                                    @Override
                                    public void onSuccess(String serverTimeStr) {
                                        serverTime = serverTimeStr; // 保存伺服器時間
                                        PrefUtil.put(appContext, "recResolveTime", serverTime, "string");
                                    }

                                    @Override
                                    public void onError(String errorMessage) {
                                        AppLog.warn(TAG, "獲取伺服器時間失敗: " + errorMessage);
                                        serverTime = ServerTimeUtil.getFallbackTime(); // 使用備用時間
                                        PrefUtil.put(appContext, "recResolveTime", serverTime, "string");
                                    }
                                });

                                // Sent as an implicit broadcast with ACTION_REFRESH_PASSCARD
                                // before the screen is left.
                                Intent intent = new Intent(ActionConstants.ACTION_REFRESH_PASSCARD);
                                requireContext().sendBroadcast(intent);

                                getActivity().onBackPressed();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Logged only for a non-null body, after the try block whether or not
                            // that block failed.
                            ApiClient.logResponse(TAG, "Response", "API_getUserAdditionalPaymentInfo", response.raw().request().url().toString(), String.valueOf(response.code()), respJson);
                        }
                    }
                } else {
                    if (response.errorBody() != null) {
                        try {
                            respJson = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse(TAG, "Response", "API_getUserAdditionalPaymentInfo", response.raw().request().url().toString(), String.valueOf(response.code()), respJson);
                }

                // Runs for every onResponse outcome, whether the call succeeded or not.
                if (getActivity() != null) {
                    ((MainActivity)getActivity()).hideLoading();
                }
            }

            public void onFailure(Call<ArrayList<OvertimePaymentInfo>> call, Throwable t) {
                ApiClient.logResponse(TAG, "Response", "API_getUserAdditionalPaymentInfo", "", "", t.getMessage());

                if (getActivity() != null) {
                    ((MainActivity)getActivity()).hideLoading();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs after onAttach, which may have set selectedCardId. The order matters: the adapter and
     * handler must exist before onResume starts the countdown, and scrollPosition must be known
     * before the delayed scroll and the fallback id. The preferences written at the end reflect
     * that final id.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        currentPosition = -1;
        // Started before the adapter exists; its reply fills passcardUsage later.
        loadPasscardUsage();

        cardAdapter = new QrPassCardAdapter(requireContext(), getChildFragmentManager(), passcards, extraItems) {
            @Override
            public void onItemSelected(PassCardItem card, int position) {

                AppLog.info(TAG, "-> select [" + position + "] " + card.getTitle());

                // Any selection stops the countdown. Within this class it restarts only on a new
                // token or in onResume.
                stopCountDown();

                // 額外處理不同卡片類型的需求
                if (card.getCardType().toString().equals("count")) {

                    // isCountOverTime runs first and sets selectedIndex, which
                    // loadAdditionalPaymentInfo reads, and the card's subtitle is passed as the
                    // order id. A card whose matching usage item has a non-null amount is skipped
                    // even when it is over time.
                    if (isCountOverTime(card) && !hasBufferExitTime(card)) {
                        loadAdditionalPaymentInfo(card.getSubtitle(), true);
                    }

                } else if (card.getCardType().toString().equals("time")) {
                    // The overdraft dialog shows only when bal.canPass(minPrice) is true and the
                    // card is not auto-renewing. Other card types do nothing beyond stopping the
                    // countdown.
                    double minPrice = card.getInactiveAmount();
                    RemainingBalance bal = new RemainingBalance(card.getBalance());

                    if (bal.canPass(minPrice)) {  //可通行
                        if (!card.isAutoRenew()) {
                            showOverdraftDialog(bal);
                        }
                    }
                }
            }
        };

        // Bound to the main looper, so countDownTask and its adapter updates run on the UI thread.
        countdownHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                refreshCountDown();
            }
        };

        // The scroll listener casts this view's layout manager to LinearLayoutManager.
        RecyclerView recyclerView = view.findViewById(R.id.recycler_card_banner);
        recyclerView.setAdapter(cardAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Acts only once scrolling stops, using the first completely visible item. That
                // position is -1 when none is, and positions at or beyond passcards.size() are
                // ignored.
                if ( newState == RecyclerView.SCROLL_STATE_IDLE ) {

                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int newPosition = layoutManager.findFirstCompletelyVisibleItemPosition();

                    // With three cards, a new position of 3 is skipped. -1 passes the check,
                    // clears the selection and sets currentPosition to -1 without writing the
                    // card-type preferences.
                    if ( currentPosition != newPosition && newPosition < passcards.size() ) {
                        cardAdapter.clearSelection();
                        currentPosition = newPosition;
                        if (newPosition != -1) {
                            if (currentPosition > -1) {
                                if (passcards.get(newPosition).getCardType().toString().equals("unlimited")) {
                                    selectedCardId = passcards.get(newPosition).getCardId();
                                } else if (passcards.get(newPosition).getCardType().toString().equals("time")) {
                                    selectedCardId = passcards.get(newPosition).getProgramTitle();

                                    // Keeps at most one decimal, so a balance of 12.34 is stored
                                    // as "12.3" and 7.0 as "7".
                                    DecimalFormat df = new DecimalFormat("#.#");
                                    double value = passcards.get(newPosition).getBalance(); // 取得屬性值
                                    String formattedString = df.format(value);
                                    PrefUtil.put(requireContext(),"passcard_remainAmt", formattedString, "string");
                                } else if (passcards.get(newPosition).getCardType().toString().equals("count")) {
                                    selectedCardId = passcards.get(newPosition).getDetailId();
                                } else {
                                    // An id of "course" makes findPositionById return 0 on the
                                    // next restore.
                                    selectedCardId = "course";
                                }
                                // Type, id and label are written together so the three preferences
                                // describe the same card.
                                PrefUtil.put(requireContext(),"passcard_type", passcards.get(newPosition).getCardType().toString(), "string");
                                PrefUtil.put(requireContext(),"passcard_id", selectedCardId, "string");
                                PrefUtil.put(requireContext(),"passcard_entryTime", passcards.get(newPosition).getDisplayLabel(), "string");
                            }
                        }

                        AppLog.debug(TAG, "-> [onScroll] Get Token Again ");
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(currentPosition);
                        if (holder instanceof QrPassCardAdapter.CardViewHolder) {
                            QrPassCardAdapter.CardViewHolder cardHolder = (QrPassCardAdapter.CardViewHolder) holder;

                            if (passcards.get(currentPosition).getCardType().toString().equals("course")) {
                                LinearLayout courseListLayout = cardHolder.itemView.findViewById(R.id.layout_course_list);    // 項目
                            } else {
                                ConstraintLayout ticketLayout = cardHolder.itemView.findViewById(R.id.layout_ticket);    // 項目
                            }
                        }

                        // Read back as scrollToCardId when the view is next created.
                        PrefUtil.put(requireContext(),"scroll_to_this_card_id", selectedCardId, "string");
                    }

                }
            }
        });

        scrollToCardId = PrefUtil.get(requireContext(),"scroll_to_this_card_id", "string" );
        scrollPosition = findPositionById(scrollToCardId); //將記錄值下滑顯示
        if(!passcards.isEmpty()) {
            recyclerView.setVisibility(View.VISIBLE);
            // Delayed half a second. Without cards, the visibility stays as the layout set it and
            // nothing scrolls.
            recyclerView.postDelayed(() -> scrollToPosition(recyclerView), 500); // 0.5秒後開始平滑滾動
        }

        // Empty here means onAttach found no id in the arguments. The card at scrollPosition then
        // supplies one, using the scroll listener's mapping, except that other types keep "". An
        // empty list has no card to supply it.
        if (selectedCardId == null){ selectedCardId = ""; }
        // scrollPosition is 0 or a found index, so get stays in range once the list is non-empty.
        if (selectedCardId.equals("") && !passcards.isEmpty()) {
            if (passcards.get(scrollPosition).getCardType().toString().equals("unlimited")) {
                selectedCardId = passcards.get(scrollPosition).getCardId();
            } else if (passcards.get(scrollPosition).getCardType().toString().equals("time")) {
                selectedCardId = passcards.get(scrollPosition).getProgramTitle();

                DecimalFormat df = new DecimalFormat("#.#");
                double value = passcards.get(scrollPosition).getBalance(); // 取得屬性值
                String formattedString = df.format(value);
                PrefUtil.put(requireContext(),"passcard_remainAmt", formattedString, "string");
            } else if (passcards.get(scrollPosition).getCardType().toString().equals("count")) {
                selectedCardId = passcards.get(scrollPosition).getDetailId();
            }
            PrefUtil.put(requireContext(),"passcard_type", passcards.get(scrollPosition).getCardType().toString(), "string");
            PrefUtil.put(requireContext(),"passcard_id", selectedCardId, "string");
            PrefUtil.put(requireContext(),"passcard_entryTime", passcards.get(scrollPosition).getDisplayLabel(), "string");
        }

        // Counts pass cards only; the extra items are not included.
        cardAdapter.setCardCount(passcards.size());

        // Looks up the holder at position 0 half a second later. findViewHolderForAdapterPosition
        // returns null when that item is not laid out, and the instanceof check then skips the
        // rest.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(0);
                if (holder instanceof QrPassCardAdapter.CardViewHolder) {
                    QrPassCardAdapter.CardViewHolder cardHolder = (QrPassCardAdapter.CardViewHolder) holder;

                    if (passcards.get(0).getCardType().toString().equals("course")) {
                        LinearLayout courseListLayout = cardHolder.itemView.findViewById(R.id.layout_course_list);    // 項目

                    } else {
                        ConstraintLayout ticketLayout = cardHolder.itemView.findViewById(R.id.layout_ticket);    // 項目
                    }
                }

            }
        }, 500);

        // Written again whenever there is a card, so the preferences match scrollPosition and
        // selectedCardId even when the block above was skipped.
        if (!passcards.isEmpty()) {
            PrefUtil.put(requireContext(),"passcard_type", passcards.get(scrollPosition).getCardType().toString(), "string");
            PrefUtil.put(requireContext(),"passcard_id", selectedCardId, "string");
            PrefUtil.put(requireContext(),"passcard_entryTime", passcards.get(scrollPosition).getDisplayLabel(), "string");
        }
    }

    /**
     * Runs before onViewCreated, which falls back to the card at scrollPosition when this leaves
     * no id. With a first card of any other type, selectedCardId stays unchanged, and getString
     * gives null for an absent key.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The argument key is the first card's own id (cardId, programTitle or detailId, by type),
        // not a fixed name. Without a card there is no key to read.
        Bundle bundle = getArguments();
        if (bundle != null && !passcards.isEmpty()) {
            bundle.getStringArray(TAG);

            if (passcards.get(0).getCardType().toString().equals("unlimited")) {
                selectedCardId = bundle.getString((passcards.isEmpty() ? "DATA_ID" : passcards.get(0).getCardId()));
            } else if (passcards.get(0).getCardType().toString().equals("time")) {
                selectedCardId = bundle.getString((passcards.isEmpty() ? "DATA_ID" : passcards.get(0).getProgramTitle()));
            } else if (passcards.get(0).getCardType().toString().equals("count")) {
                selectedCardId = bundle.getString((passcards.isEmpty() ? "DATA_ID" : passcards.get(0).getDetailId()));
            }
        }
        // Kept for onPause to restore.
        originalBrightness = ScreenUtil.getBrightness(requireContext());

        try {
            // Registers with MainActivity's network listener under TAG. Another host only logs a
            // warning, and any exception from the call is logged as well.
            if (context instanceof MainActivity) {
                ((MainActivity) context).setNetworkListener(TAG);
            } else {
                AppLog.warn(TAG, "context not MainActivity");
            }
        } catch (Exception e) {
            AppLog.warn(TAG, "set netWorkListener:" + e);
        }
    }

    /**
     * Returns the index of the first non-course card whose type-specific id equals targetId, or 0
     * when nothing matches. With [course, count with detailId "A", time with programTitle "B"],
     * "B" gives 2, while "Z", null and "course" give 0. Empty ids never match.
     */
    public int findPositionById(String targetId) {
        int position = 0; //return 0 時也要下移
        if ( ( targetId == null || passcards == null ) || targetId.equals("course") ) { return position; }

        String currentId = "";
        for (int i=0; i<passcards.size(); i++) {
            // 根據不同的卡類型取出相應的 ID
            String cardType = passcards.get(i).getCardType().toString();

            if(!cardType.equals("course")) {
                if (cardType.equals("unlimited")) {
                    currentId = passcards.get(i).getCardId();
                } else if (cardType.equals("time")) {
                    currentId = passcards.get(i).getProgramTitle();
                } else if (cardType.equals("count")) {
                    currentId = passcards.get(i).getDetailId();
                }

                if(!TextUtils.isEmpty(currentId)) {
                    if (currentId.equals(targetId)) {
                        return i;  // 返回找到的位置
                    }
                }
            }
        }
        return position;
    }

    public void setPendingPayment(boolean pending) {
        pendingPayment = pending;
    }

    /**
     * Inflates the view without attaching it. setCardsEnabled does nothing on a first creation,
     * because cardAdapter is built only in onViewCreated. FLAG_SECURE is set here, and onResume
     * adds it again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_bitmap, container, false);
        setCardsEnabled(false);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        return view;
    }
}
