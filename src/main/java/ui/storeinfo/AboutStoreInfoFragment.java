/*
 * Shows one store's profile page: fetches store records by brand id and store id, fills the logo,
 * name, social links, phone, address, opening hours and HTML memo from the first record, and
 * writes a few store ids and the phone to preferences. onAttach reads the STORE_ID argument, and
 * onCreateView binds views and starts the first load through refreshStoreInfo, which calls
 * loadStoreInfo. The Retrofit callback then calls bindStoreInfo if the view still exists. An
 * observer added in onResume and removed in onPause reloads when a status event with code 500
 * arrives. App bar scrolling blends the header colors, and one shared click listener handles
 * closing, map navigation, the opening-hours expand animation and dialing.
 */
package ui.storeinfo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.ui.BaseFragment;
import app.passcard2.ExternalLinkAdapter;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.MapNavigator;
import app.util.PrefUtil;
import app.util.ViewUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import observer.DataObserver;
import observer.ObserverHub;
import config.AppConfig;
import config.FeatureFlags;
import config.StatusEvent;
import q8.StoreInfo;
import analytics.Analytics;
import analytics.AnalyticsEvent;
import phone.PhoneDialer;
import api.ApiClient;

/**
 * 說明：關於場館(About this Site)
 */
public class AboutStoreInfoFragment extends BaseFragment {
    /**
     * Used as the log tag, as the request label passed to ApiClient logging, and as the key given
     * to MainActivity.setNetworkListener.
     */
    private final String TAG = "FragmentAboutStoreInfo";
    /**
     * Set in onAttach; bindStoreInfo uses it to read string resources and to check whether the
     * store is open now, and leaves the status text empty if it is null.
     */
    private Context context;
    /**
     * Recomputed by each refreshStoreInfo as whether storeId is non-empty; bindStoreInfo writes
     * the course access preference only when it is false.
     */
    private boolean hasStoreId;
    /**
     * Empty when the fragment has no arguments; Bundle.getString returns null if the key is
     * missing, which TextUtils.isEmpty also treats as empty.
     */
    private String storeId;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ImageView cancelButton;
    private TextView titleText, nameText;
    private SimpleDraweeView logoImage;
    private ConstraintLayout bodyLayout;
    /**
     * Created with an empty list in onCreateView; bindStoreInfo replaces its contents through
     * setLinks.
     */
    private ExternalLinkAdapter externalLinkAdapter;
    private ImageView phoneIcon, addressIcon, clockIcon, clockExpandIcon;
    private TextView phoneText, addressText, clockText;
    /**
     * The seven day views are filled by matching each slot's day name; memoView shows the store
     * memo as HTML with clickable links.
     */
    private TextView mondayView, tuesdayView, wednesdayView, thursdayView, fridayView, saturdayView, sundayView, memoView;
    private View clockLine;
    /**
     * Shown or hidden by the clock click animation; its alpha and visibility follow the listener's
     * expanded flag.
     */
    private LinearLayout clocksLayout;

    // 關於場館連接
    private void loadStoreInfo() {
        ApiClient.init();
        API_command api_command = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(TAG, "getStoreInfoAPI");
        // The request uses the global brand id plus this fragment's storeId; on Android, Retrofit
        // runs the callback on the main thread, so the callback may touch views directly.
        api_command.getStoreInfo(AppConfig.brandId, storeId).enqueue(new Callback<ArrayList<StoreInfo>>() {
            // 連接失敗
            @Override
            public void onFailure(Call<ArrayList<StoreInfo>> call, Throwable t) {
                // A failed call only logs; the views keep what they showed before and nothing
                // retries.
                ApiClient.logResponse(TAG, "Response", "getStoreInfoAPI", "", "", t.getMessage());
                AppLog.error(TAG, "onFailure " + t.getMessage());
            }

            // 連接成功
            @Override
            public void onResponse(Call<ArrayList<StoreInfo>> call, Response<ArrayList<StoreInfo>> response) {
                // isSuccessful means an HTTP 2xx code; only that path can reach bindStoreInfo.
                if (response.isSuccessful()) {
                    if (response.errorBody() != null) {
                        String result = "";
                        try {
                            // string() reads the error stream as text; on IOException the logged
                            // result stays empty.
                            result = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        ApiClient.logResponse(TAG, "Response", "getStoreInfoAPI", response.raw().request().url().toString(), String.valueOf(response.code()), result);
                        AppLog.error(TAG, result);
                    } else {
                        String result = "";
                        if (response.body() != null) {
                            try {
                                // The body is turned back into JSON only for the response log; a
                                // Gson failure leaves the logged text empty but does not stop
                                // binding.
                                result = new Gson().toJson(response.body());
                            } catch (Exception err) {
                                err.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(TAG, "Response", "getStoreInfoAPI", response.raw().request().url().toString(), String.valueOf(response.code()), result);
                        // The body may be null here. bindStoreInfo then leaves the views as they
                        // are. A screen closed before the answer has no views to fill.
                        if (getView() != null) bindStoreInfo(response.body());
                    }
                } else {
                    // Non-2xx answers log the status code and any error text, and no view changes.
                    if (!response.isSuccessful()) {
                        String result = "";
                        if (response.errorBody() != null) {
                            try {
                                result = response.errorBody().string();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ApiClient.logResponse(TAG, "Response", "getStoreInfoAPI", response.raw().request().url().toString(), String.valueOf(response.code()), result);
                    }
                }
            }
        });
    }

    // Observer
    private DataObserver storeObserver = new DataObserver() {
        @Override
        public void update(Observable o, Object arg) {
            // The base update runs before this fragment's handling.
            super.update(o, arg);
            // Each event posted to the hub must be a StatusEvent, or this cast throws a
            // ClassCastException.
            StatusEvent mData = (StatusEvent) arg;
            Log.i(TAG, "mData---->>" + mData.getCode());

            // 更新資料
            if (mData.getCode() == 500) {
                // Only code 500 triggers a reload; other codes are just logged above.
                refreshStoreInfo();
            }
        }
    };

    @Override
    public void onPause() {
        // The observer removed here is added in onResume. Keep the two paired so refresh events do not
        // keep reaching this fragment.
        super.onPause();

        // 註銷監聽事件
        ObserverHub.getInstance().deleteObserver(storeObserver);
    }

    @Override
    public void onResume() {
        // Registration happens on each resume, so a fragment that comes back into view picks up
        // refresh events again.
        super.onResume();

        // 註冊監聽事件
        ObserverHub.getInstance().addObserver(storeObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for bindStoreInfo, which may run later from the network callback.
        this.context = context;

        // 取得傳入的 STORE_ID
        Bundle args = getArguments();
        // Set before reading the arguments so storeId is never left from an earlier attach when
        // the bundle is absent.
        storeId = "";
        if (args != null) {
            storeId = args.getString("STORE_ID");
        }

        try {
            // Only MainActivity gets the network listener; any other host logs a warning.
            // Exceptions are caught so attaching never fails on this step.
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
     * Inflates the layout, looks up and wires every view, then starts the first load; views must
     * exist before refreshStoreInfo, because the callback fills them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加入整個 Fragment 的頁面
        View view = inflater.inflate(R.layout.fragment_about_store_info, container, false);

        // 關閉按鈕
        cancelButton = view.findViewById(R.id.img_cancel);
        // Every clickable view shares clickListener, which branches on the view id.
        cancelButton.setOnClickListener(clickListener);

        // 場館名稱 + 滾動
        titleText = view.findViewById(R.id.textView_fragment_store_info_title);
        appBarLayout = view.findViewById(R.id.bar_layout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // 主題色 RGB
            int red = Color.red(Color.parseColor(AppConfig.themeColor));
            // The theme color's channels are read once, when the listener is created, and reused
            // on every scroll step.
            int green = Color.green(Color.parseColor(AppConfig.themeColor));
            int blue = Color.blue(Color.parseColor(AppConfig.themeColor));

            // 依捲動比例調整標題列顏色與透明度
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // ratio is 0 with the bar fully expanded and 1 fully collapsed; for example, an
                // offset of -150 with a total range of 300 gives 0.5.
                final float ratio = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange();
                // Each channel moves from white toward the theme color: with red 32 and ratio 0.5,
                // 255 - (int)(223 * 0.5) = 255 - 111 = 144.
                int deltaRed = 255 - (int) ((255 - red) * ratio);
                int deltaGreen = 255 - (int) ((255 - green) * ratio);
                int deltaBlue = 255 - (int) ((255 - blue) * ratio);
                ViewUtils.setTint(cancelButton, Color.argb(255, deltaRed, deltaGreen, deltaBlue));
                int bgColor = requireContext().getResources().getColor(R.color.color_toolbar_background);
                // Toolbar background alpha follows the ratio; 0.5 gives Math.round(127.5) = 128,
                // so it is half-opaque.
                ViewUtils.setBackgroundColor(toolbar, androidx.core.graphics.ColorUtils.setAlphaComponent(bgColor, Math.round(255.0f * ratio)));
                // The small title fades in while the large name fades out, so only one is fully
                // visible at each end.
                titleText.setAlpha(ratio);
                nameText.setAlpha(1.0f - ratio);
                // The body moves up by 90% of the name's height times the ratio; a 100 px name at
                // ratio 1 shifts it by -90 px.
                bodyLayout.setTranslationY(-(nameText.getHeight() * ratio * 0.9f));
            }
        });

        // 場館圖片
        logoImage = view.findViewById(R.id.about_store_details_img);

        // 工具列
        toolbar = view.findViewById(R.id.toolbar);
        // The toolbar is shown or removed from layout entirely by the global config flag.
        toolbar.setVisibility(AppConfig.showToolbar ? View.VISIBLE : View.GONE);

        // 場館名稱
        bodyLayout = view.findViewById(R.id.body_layout);
        nameText = view.findViewById(R.id.textView_fragment_store_info_name);

        // 外部連接列表
        externalLinkAdapter = new ExternalLinkAdapter(getChildFragmentManager(), new ArrayList<>());
        RecyclerView externalProgramRecyclerView = view.findViewById(R.id.recycler_external_program);
        // The list starts empty and fills only when bindStoreInfo calls setLinks.
        externalProgramRecyclerView.setAdapter(externalLinkAdapter);

        // 電話 icon
        phoneIcon = view.findViewById(R.id.img_phone_icon);
        phoneIcon.setOnClickListener(clickListener);
        // The phone, address and clock icons are tinted once with the theme color.
        ViewUtils.setTint(phoneIcon, Color.parseColor(AppConfig.themeColor));

        // 電話
        phoneText = view.findViewById(R.id.txt_phone);
        phoneText.setOnClickListener(clickListener);

        // 地址 icon
        addressIcon = view.findViewById(R.id.img_address_icon);
        addressIcon.setOnClickListener(clickListener);
        ViewUtils.setTint(addressIcon, Color.parseColor(AppConfig.themeColor));

        // 地址
        addressText = view.findViewById(R.id.txt_address);
        addressText.setOnClickListener(clickListener);

        // 營業時間+icon(隨角度轉變)
        clocksLayout = view.findViewById(R.id.layout_clocks);
        // The clock icon, the expand arrow and the status text all run the same expand and
        // collapse toggle.
        clockIcon = view.findViewById(R.id.img_clock_icon);
        clockIcon.setOnClickListener(clickListener);
        ViewUtils.setTint(clockIcon, Color.parseColor(AppConfig.themeColor));
        clockExpandIcon = view.findViewById(R.id.img_clock_expand);
        clockExpandIcon.setOnClickListener(clickListener);

        // 是否開門
        clockText = view.findViewById(R.id.txt_clock);
        clockText.setOnClickListener(clickListener);

        // 星期一~星期天
        mondayView = view.findViewById(R.id.txt_monday);
        tuesdayView = view.findViewById(R.id.txt_tuesday);
        wednesdayView = view.findViewById(R.id.txt_wednesday);
        thursdayView = view.findViewById(R.id.txt_thursday);
        fridayView = view.findViewById(R.id.txt_friday);
        saturdayView = view.findViewById(R.id.txt_staturday);
        sundayView = view.findViewById(R.id.txt_sunday);

        // 分隔線
        clockLine = view.findViewById(R.id.view_clock_line);

        // 備註
        memoView = view.findViewById(R.id.txt_store_info_memo);

        // Starts the first load as soon as the views exist; the data arrives later through the
        // callback.
        refreshStoreInfo();
        return view;
    }

    // 關於場館更新資訊
    private void refreshStoreInfo() {
        // Reset on every refresh so a change in storeId is seen on the next load.
        hasStoreId = false;

        // 如果有 storeId
        if (!TextUtils.isEmpty(storeId)) {
            hasStoreId = true;
        }
        // A reload always goes to the network; there is no cache between refreshes.
        loadStoreInfo();  // 關於場館連接
    }

    // 關於場館資訊處理(String)
    private void bindStoreInfo(ArrayList<StoreInfo> storeInfos) {
        ArrayList<String> externalLinks = new ArrayList<>();
        // A null body or an empty list leaves every view untouched. Only the first store fills
        // the views.
        if (storeInfos != null && !storeInfos.isEmpty()) {
            // Center crop fills the logo view and trims any overflow.
            logoImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // The first record must carry a logo, hours and day slots, since these are read
            // without null checks below.
            logoImage.setImageURI(storeInfos.get(0).getLogo().getUrl());

            // The same name goes to the collapsed title and the expanded header that the scroll
            // listener crossfades.
            titleText.setText(storeInfos.get(0).getName());
            nameText.setText(storeInfos.get(0).getName());
            // 連接
            List<ExternalLinkAdapter.ExternalLink> links = new ArrayList<>();

            // FB
            if (!TextUtils.isEmpty(storeInfos.get(0).getFacebook())) {
                // Links are added in a fixed order (Facebook, YouTube, Instagram, LINE, website),
                // and empty or null values are skipped; only the website link also carries the
                // store name.
                links.add(new ExternalLinkAdapter.ExternalLink(ExternalLinkAdapter.ExternalLink.LinkType.FACEBOOK, storeInfos.get(0).getFacebook()));
            }

            // Youtube
            if (!TextUtils.isEmpty(storeInfos.get(0).getYoutube())) {
                links.add(new ExternalLinkAdapter.ExternalLink(ExternalLinkAdapter.ExternalLink.LinkType.YOUTUBE, storeInfos.get(0).getYoutube()));
            }

            // IG
            if (!TextUtils.isEmpty(storeInfos.get(0).getInstagram())) {
                links.add(new ExternalLinkAdapter.ExternalLink(ExternalLinkAdapter.ExternalLink.LinkType.IG, storeInfos.get(0).getInstagram()));
            }

            // Line
            if (!TextUtils.isEmpty(storeInfos.get(0).getLine())) {
                links.add(new ExternalLinkAdapter.ExternalLink(ExternalLinkAdapter.ExternalLink.LinkType.LINE, storeInfos.get(0).getLine()));
            }

            // 網頁
            if (!TextUtils.isEmpty(storeInfos.get(0).getWebsite())) {
                links.add(new ExternalLinkAdapter.ExternalLink(ExternalLinkAdapter.ExternalLink.LinkType.BROWSER, storeInfos.get(0).getName(), storeInfos.get(0).getWebsite()));
            }

            // 連接處理
            externalLinkAdapter.setLinks(links);

            // 電話
            phoneText.setText(storeInfos.get(0).getPhone());

            // 場館號碼
            AppConfig.storePhone = storeInfos.get(0).getPhone();

            // save current store & phone from API
            final String Pref_storeID = storeInfos.get(0).getId();
            // The first record's id and phone are saved under the pStoreID and pStorePhone keys
            // for use outside this screen.
            final String Pref_storePhone = storeInfos.get(0).getPhone();

            PrefUtil.put(requireContext(), "pStoreID", Pref_storeID, "string");
            PrefUtil.put(requireContext(), "pStorePhone", Pref_storePhone, "string");
            // 地址
            addressText.setText(storeInfos.get(0).getAddress());

            // 営業時間
            storeInfos.get(0).getHours().validate();
            // The open and close times are built from hour and minute, each passed through
            // DateUtils.formatTime and joined with a colon.
            String openHour = DateUtils.formatTime(storeInfos.get(0).getHours().getOpen().getHour()) + ":" + DateUtils.formatTime(storeInfos.get(0).getHours().getOpen().getMinute());
            String closeHour = DateUtils.formatTime(storeInfos.get(0).getHours().getClose().getHour()) + ":" + DateUtils.formatTime(storeInfos.get(0).getHours().getClose().getMinute());
            // 是否開門
            String hours = "";
            // This gives three outcomes: not open today shows the long closed text; open today and
            // inside the hours shows the open status with the range; open today but outside the
            // hours shows the closed status with the range.
            if (storeInfos.get(0).getHours().isOpenToday()) {
                if (DateUtils.isOpenNow(context, openHour, closeHour)) {
                   if (context != null) {
                        // The store_status format takes the status word first and the time range
                        // second.
                        hours = String.format(context.getString(R.string.store_status),
                                context.getString(R.string.store_open), openHour + " - " + closeHour);
                    }
                } else {
                    if (context != null) {
                        hours = String.format(context.getString(R.string.store_status),
                                context.getString(R.string.store_close), openHour + " - " + closeHour);
                    }
                }
            } else {
                if (context != null) {
                    hours = context.getString(R.string.store_noopen_long);
                }
            }
           // The status text is written even when empty, which clears an earlier status if the
           // context was null.
           clockText.setText(hours);

            // 營業時間(MONDAY,...SUNDAY)
            // 依每日時段設定 MONDAY ~ SUNDAY
            for (int i = 0; i < storeInfos.get(0).getDaySlots().getSlots().size(); i++) {
                // Slots are matched by upper-case English day names; other names are ignored, days
                // without a slot keep their earlier text, and a repeated day overwrites the
                // earlier one.
                String day = storeInfos.get(0).getDaySlots().getSlots().get(i).getDay();
                // openHour and closeHour are reused here for each slot's own times, replacing the
                // today values already used above.
                openHour = DateUtils.formatTime((storeInfos.get(0).getDaySlots().getSlots().get(i).getOpen().getHour())) + ":" + DateUtils.formatTime(storeInfos.get(0).getDaySlots().getSlots().get(i).getOpen().getMinute());
                closeHour = DateUtils.formatTime((storeInfos.get(0).getDaySlots().getSlots().get(i).getClose().getHour())) + ":" + DateUtils.formatTime(storeInfos.get(0).getDaySlots().getSlots().get(i).getClose().getMinute());
                String dayLabel = DateUtils.dayLabel(day);
                if (day.equals("MONDAY")) {
                    // The row text is the day label, a tab, a space and the range; both the today
                    // and not-today branches set the color and typeface, so a view reused across
                    // loads is reset.
                    mondayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) { // 是否為今天
                        mondayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        mondayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        // requireContext throws if the fragment is detached; the callback binds
                        // only while a view exists.
                        mondayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        mondayView.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (day.equals("TUESDAY")) {
                    tuesdayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) {
                        tuesdayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        tuesdayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        tuesdayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        tuesdayView.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (day.equals("WEDNESDAY")) {
                    wednesdayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) {
                        wednesdayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        wednesdayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        wednesdayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        wednesdayView.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (day.equals("THURSDAY")) {
                    thursdayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) {
                        thursdayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        thursdayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        thursdayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        thursdayView.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (day.equals("FRIDAY")) {
                    fridayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) {
                        fridayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        fridayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        fridayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        fridayView.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (day.equals("SATURDAY")) {
                    saturdayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) {
                        saturdayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        saturdayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        saturdayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        saturdayView.setTypeface(null, Typeface.NORMAL);
                    }
                } else if (day.equals("SUNDAY")) {
                    sundayView.setText(dayLabel + "\t " + openHour + " - " + closeHour);
                    if (DateUtils.isToday(day)) {
                        sundayView.setTextColor(Color.parseColor(AppConfig.themeColor));
                        sundayView.setTypeface(null, Typeface.BOLD);
                    } else {
                        sundayView.setTextColor(requireContext().getResources().getColor(R.color.color_textView_content));
                        sundayView.setTypeface(null, Typeface.NORMAL);
                    }
                }
            }

            // 備註
            memoView.setLinkTextColor(Color.BLUE);
            // The memo is parsed as compact HTML, so tags render as styled text.
            memoView.setText(Html.fromHtml(storeInfos.get(0).getMemo(), Html.FROM_HTML_MODE_COMPACT)); // Html 內容
            // LinkMovementMethod makes links in the memo clickable; their color was set to blue
            // just above.
            memoView.setMovementMethod(LinkMovementMethod.getInstance()); // 連結事件

            // 判斷場館是否有線上預約課程功能
            if (!hasStoreId) {
                hasStoreId = false; //初始化
                String enableCourseAccessStoreIDs;

                // With no store id passed in, the course access preference holds the first
                // record's id when the feature flag is on, or an empty string when it is off.
                if (FeatureFlags.isCourseAccessEnabled()) {
                    enableCourseAccessStoreIDs = storeInfos.get(0).getId(); // 單一storeId
                } else {
                    enableCourseAccessStoreIDs = "";
                }
                PrefUtil.put(requireContext(), "pEnableCourseAccessStoreIDs", enableCourseAccessStoreIDs, "string");
            }

            // 判斷場館是否有將Booking Mode 開啟為SignIn
            String enableMerchantBookingStoreIDs = "";
            // This loop covers every record, not just the first; booking-enabled ids are joined
            // with commas, so records A (enabled), B (off) and C (enabled) give "A,C".
            for (int i = 0; i < storeInfos.size(); i++) {
                if (storeInfos.get(i).isBookingEnabled()) {
                    if (!TextUtils.isEmpty(enableMerchantBookingStoreIDs)) {
                        enableMerchantBookingStoreIDs = enableMerchantBookingStoreIDs + ",";
                    }
                    enableMerchantBookingStoreIDs = enableMerchantBookingStoreIDs + storeInfos.get(i).getId();
                }
            }
            // Written on every bind, so an empty string replaces an earlier list when no store has
            // booking enabled.
            PrefUtil.put(requireContext(), "pEnableBookingSignInIDs", enableMerchantBookingStoreIDs, "string");
        }
    }

    // 事件處理

    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Starts false; it lives in the listener, so the state carries across clicks until
        // onAnimationEnd sets it again.
        private boolean expanded = false; // true: 營業時間已展開

        @Override
        public void onClick(View v) {
            // Ids not listed here fall through and do nothing.
            switch (v.getId()) {

                case R.id.img_cancel: // 關閉按鈕，回到前頁

                    // The close event is logged before navigating back.
                    Analytics.getInstance().getTracker().logEvent(AnalyticsEvent.SingleStoreInfo_Close);

                    getActivity().onBackPressed();
                    break;

                case R.id.img_address_icon: //地址 icon
                case R.id.txt_address: // 地址

                    // 開啟地圖
                    MapNavigator mapNavigator = new MapNavigator(requireContext());
                    // The address text as shown is passed to the map navigator, so it is empty
                    // until a bind has filled it.
                    mapNavigator.navigate(addressText.getText().toString());

                    break;

                case R.id.img_clock_icon: // 營業時間 icon
                case R.id.img_clock_expand: // 旋轉角度按鈕
                case R.id.txt_clock: // 是否開門

                    // The arrow turns 0 to 180 degrees when expanding and 180 to 360 when
                    // collapsing; the hours list fades from its current alpha to 1 or 0.
                    ObjectAnimator anim1 = ObjectAnimator.ofFloat(clockExpandIcon, ImageView.ROTATION, expanded ? 180.0f : 0.0f, expanded ? 360.0f : 180.0f);
                    ObjectAnimator anim2 = ObjectAnimator.ofFloat(clocksLayout, LinearLayout.ALPHA, !expanded ? 1.0f : 0.0f);

                    // 動畫效果
                    anim1.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // Only the clicked view is disabled while the animation runs, so it
                            // cannot start a second toggle midway.
                            v.setEnabled(false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            v.setEnabled(true);
                            // The new state comes from the final rotation: 180 means expanded, 360
                            // means collapsed, and visibility then follows that state.
                            float rotation = (float) anim1.getAnimatedValue();
                            expanded = rotation == 180.0f;
                            clocksLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);

                            // The listener removes itself, since a new animator is built for each
                            // click.
                            anim1.removeListener(this);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                        }
                    });

                    // 動畫效果變動
                    AnimatorSet set = new AnimatorSet();
                    // Rotation and fade share one 500 ms duration and run together.
                    set.setDuration(500);
                    set.playTogether(anim1, anim2);
                    set.start(); // 開始動畫
                    break;

                // The number shown in phoneText is handed to PhoneDialer with the child fragment
                // manager.
                case R.id.img_phone_icon: // 電話 icon
                case R.id.txt_phone: // 電話

                    // 打電話
                    PhoneDialer.getInstance().dial(getChildFragmentManager(), phoneText.getText().toString());
                    break;
            }
        }
    };
}
