/*
 * Binds a horizontally paged list of pass cards, one snapped page per card. A course card lists
 * its courses with their entry windows, and a ticket card (unlimited, count or time) shows its
 * balance, expiry and a status hint. Tapping a ticket or an in-range course records the selection,
 * calls onItemSelected and requests a fresh QR token from the server, which comes back as a
 * broadcast. The selected page draws a QR joining that token with card identifiers, gate direction
 * and member number. Token, countdown, selection, click lock and member status are static, so
 * every instance shares them and changes show on the next bind.
 */
package app.passcard2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import config.AppConfig;
import app.config.CourseSelection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import w8.CourseItem;

import app.util.AppLog;
import app.util.DateUtils;
import app.util.PrefUtil;
import app.util.ShapeUtils;
import app.util.ViewUtils;

import app.model.RemainingBalance;
import app.passcard.QRBitmapFragment;
import api.ApiClient;
import menu.ActionItem;
import menu.ActionMenuDialog;
import app.web.EcInfoDialog;
import s8.AccessTokenResponse;
import app.base.BaseAdapter;
import app.base.ItemListener;

/**
 * State is split in two. The static fields are shared by every instance, written through the
 * static setters and read while binding. The instance fields hold this adapter's card and course
 * lists, dialog plumbing and the values recorded for the token request.
 */
public abstract class QrPassCardAdapter extends BaseAdapter implements ItemListener<PassCardAdapter2.PassCardItem> {
    private static final String LTAG = "ListAdapter_QRBitmap";

    /**
     * The first underscore-separated field of every QR content string built in bindQrContent. It
     * is replaced through setQrToken, which also clears courseSelectedFlag.
     */
    private static String qrToken;               // QR Code PassCode

    /**
     * Passed through DateUtils.formatCountdown into each card's countdown text at the end of
     * bindCardHolder. A new value shows only on cards bound after it is set.
     */
    private static int countdownSeconds = 0; // 倒數秒數
    /**
     * Read only to size the detail button's bottom margin: more than one card gives 150, otherwise
     * 20.
     */
    private static int cardCount = 0; // 卡的張數
    /**
     * Position of the page whose QR is drawn; -1 means none. Only a bind whose position equals it
     * builds a bitmap, and every other page shows the hand hint instead. The ticket click and
     * selectCourse set it, and clearSelection puts it back to -1.
     */
    private static int selectedPosition = -1; // 被選取的bean Position
    /**
     * Inserted only into course QR content, right after the card type field.
     */
    private static String qrExtra = "";

    /**
     * When true, bindQrContent hides the QR image and returns at once. A ticket card then gets no
     * title, hint, listeners or colours from that method on that bind.
     */
    private static boolean qrHidden = false; // 隱藏主動QRCode

    /**
     * Checked first in the status hint chain, so a suspended member sees the suspend notice on
     * every ticket card, whatever the card's own status.
     */
    private static boolean suspended = false; // 停權狀態

    /**
     * Second in the status hint chain; it is only reached when the member is not suspended.
     */
    private static boolean onLeave = false; // 請假狀態

    /**
     * Guards both the ticket click and selectCourse. Each handler sets it and releases it at its
     * own end. requestQrToken only enqueues a call, so the lock is held just for the synchronous
     * part of the handler and not until the response arrives.
     */
    private static boolean clickLocked = false; // 防止重複點擊

    /**
     * Replaced by copies in setItems. One page is shown per entry, and bindCardHolder reads the
     * entry at the bound position.
     */
    private List<PassCardAdapter2.PassCardItem> cards = new ArrayList<>();
    /**
     * Read only for course cards. Each entry becomes one row, and its index is the value stored by
     * CourseSelection when that row is picked.
     */
    private List<CourseItem> courses = new ArrayList<>();
    /**
     * Delay in milliseconds before requestQrToken retries after a transport failure. The retry is
     * posted on uiHandler, so clearing that handler cancels it.
     */
    private int timeoutMs = 15000;
    /**
     * Last accepted tap time on the refresh area. It belongs to the adapter, so the one-second
     * throttle spans all pages, not each page separately.
     */
    private long lastClickTime = 0;                 // 按鈕上次碼上時間判斷

    /**
     * Hosts the action menu and web dialogs opened from the detail button.
     */
    private androidx.fragment.app.FragmentManager fragmentManager;
    /**
     * Assigned only by the four-argument constructor. requestQrToken null-checks it before showing
     * or hiding loading, but binding and the dialogs use it directly for resources and colours.
     */
    private Context context;
    /**
     * Filled once in the constructor from the window's default display. Every BaseViewHolder reads
     * it to set its width, so it must be filled before the first holder is created.
     */
    private DisplayMetrics displayMetrics; // 取得螢幕尺寸DisplayMetrics物件
    /**
     * Set to false before a course card's rows are built and to true when any row falls inside its
     * time range. bindQrContent then reads it to show either the QR area or the no-course notice.
     * It is one field per adapter, so each course card's bind overwrites it.
     */
    private boolean courseAvailable=false;
    /**
     * Static flag that lets only the first out-of-range course row show its tag. For rows out, in,
     * out, the first row shows the tag and sets the flag, and the third row hides it.
     * clearCourseViews, setQrToken, setItems and uiHandler's message 0 reset it.
     */
    private static  boolean courseSelectedFlag = false;

    /**
     * The card id captured just before showActionDialog(2). The change-card URL built in that
     * dialog appends it.
     */
    private String failedCardId = "";

    /**
     * The card type recorded when the detail button is tapped. It chooses between the count, time
     * and default top-up paths when the brand domain is not used.
     */
    private String accessType = "";
    /**
     * Set from the chosen row's tag in selectCourse and appended as the last field of course QR
     * content. It stays "" until a course is chosen.
     */
    private String courseBookingId = "";
    private String accessTypeValue = "" ;


    //API參數區
    private String passcardId = "";
    private String scheduleId = ""; // 上課時間
    private String bookingOrderId = ""; // 課程訂單
    private String bookingId = "";
    private String countingPasscardStoreId = "";
    private String countingPasscardId = "";
    private String countingPasscardDetailId = "";

    /**
     * Casts the context to Activity, so any other context throws ClassCastException here. It only
     * measures the screen and leaves the lists, context and fragment manager unset.
     */
    public QrPassCardAdapter(Context context) {
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();

        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }
    /**
     * Delegates to the measuring constructor first, so displayMetrics exists before any holder is
     * built. It then copies the lists through setItems and keeps the context and fragment manager
     * for binding and dialogs.
     */
    public QrPassCardAdapter(Context context, androidx.fragment.app.FragmentManager fragmentManager, List<PassCardAdapter2.PassCardItem> cards, List<CourseItem> courses) {
        this(context);
        this.fragmentManager = fragmentManager;
        setItems(cards, courses);
        this.context = context;
    }

    /**
     * Holder for the v1 and v3 card layouts. All view lookups happen in BaseViewHolder.
     */
    public class CardViewHolder extends BaseViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for the v2 layout. Its info layout is disabled at creation, and bindInfoHolder sets
     * nothing on it.
     */
    public class InfoViewHolder extends BaseViewHolder {
        private  LinearLayout infoLayout;
        private View infoDividerLine;
        public InfoViewHolder(View itemView) {
            super(itemView);

            infoLayout = itemView.findViewById(R.id.item_info_layout);
            infoLayout.setEnabled(false); // 禁用 layout 點擊

            // 初始化分隔線
            infoDividerLine = itemView.findViewById(R.id.item_info_divider_line);
        }
    }

    public class BlankViewHolder extends BaseViewHolder {
        protected BlankViewHolder() {
            super(null);
        }
    }


    /**
     * Looks up every view any card layout might use, so each layout's views are found by the same
     * ids. deductionText is changed right after its lookup, so every layout inflated through here
     * must contain item_deduction. Ids a layout lacks come back as null.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder{
        public LinearLayout courseListLayout;
        protected LinearLayout noCourseLayout;
        protected TextView noCourseText;
        protected View ticketView;
        protected ConstraintLayout ticketLayout;
        protected TextView titleText;
        protected TextView tagText;
        protected ImageView tagImage;
        protected SimpleDraweeView ticketImage;
        protected TextView deductionText;
        protected TextView contentText;
        protected TextView contentUnderText;
        protected TextView infoText;
        protected TextView inactiveAmtText;
        protected ViewGroup maskLayout;
        protected TextView hintText;
        protected TextView handHintText;
        protected ImageView qrImage;
        protected LinearLayout updateQrLayout;
        protected TextView countdownText;
        protected TextView passcardDetailText;

        protected LinearLayout passcardStatusLayout;
        protected TextView passcardStatusTitle;
        protected TextView passcardStatusContent;
        protected TextView passCardStatusText;
        protected TextView passCardDateText;
        protected ScrollView courseScroll;
        private String pendingText;
        public BaseViewHolder(View itemView) {
            super(itemView);
            courseScroll = itemView.findViewById(R.id.layout_course);
            courseListLayout = itemView.findViewById(R.id.layout_course_list);
            noCourseLayout = itemView.findViewById(R.id.item_no_course_notice);
            noCourseText = itemView.findViewById(R.id.txt_no_course);
            ticketView = itemView.findViewById(R.id.item_ticket);
            ticketLayout = itemView.findViewById(R.id.layout_ticket);
            titleText = itemView.findViewById(R.id.item_title);
            tagText = itemView.findViewById(R.id.item_tag);
            tagImage = itemView.findViewById(R.id.imgTag);
            ticketImage = itemView.findViewById(R.id.img_ticket);
            deductionText = itemView.findViewById(R.id.item_deduction);
            deductionText.setEnabled(false);
            contentText = itemView.findViewById(R.id.item_content);
            contentUnderText = itemView.findViewById(R.id.item_content_under);
            infoText = itemView.findViewById(R.id.item_info);
            inactiveAmtText = itemView.findViewById(R.id.item_inactiveamt);
            maskLayout = itemView.findViewById(R.id.item_mask);
            passCardStatusText = itemView.findViewById(R.id.txt_pass_card_status);
            passCardDateText = itemView.findViewById(R.id.txt_pass_card_date);
            hintText = itemView.findViewById(R.id.item_hint);
            handHintText = itemView.findViewById(R.id.item_hand_hint);
            qrImage = itemView.findViewById(R.id.img_qrcode);
            updateQrLayout = itemView.findViewById(R.id.item_update_qrcode);
            countdownText = itemView.findViewById(R.id.txt_countdown);
            passcardDetailText = itemView.findViewById(R.id.item_passcard_detail);

            passcardStatusLayout = itemView.findViewById(R.id.passcardStatusLinearLayout);
            passcardStatusTitle = itemView.findViewById(R.id.passcard_status_title);
            passcardStatusContent = itemView.findViewById(R.id.passcard_status_content);

            // * 設定當前卡片的寬度
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            double screenWidth = displayMetrics.widthPixels;
            layoutParams.width = (int) (screenWidth * 0.9);

            itemView.requestLayout();
        }

        /**
         * Rebuilding a course card starts from an empty row list. Clearing the static flag means
         * the first out-of-range row of this rebuild shows its tag again.
         */
        public void clearCourseViews() {
            // 清除課程視圖
            courseListLayout.removeAllViews();

            // 重置課程選取狀態
            courseSelectedFlag = false;
        }
        public void setPendingText(String text) {
            pendingText = text;
        }
    }

    /**
     * One page per card; courses add rows inside a course card, not extra pages.
     */
    @Override
    public int getItemCount() {
        return cards.size() ;
    }

    /**
     * Returns a layout resource id as the view type, so onCreateViewHolder can inflate the type
     * itself. A null entry is treated as kind A and gets the v1 layout, and any kind other than A
     * or B falls to v3.
     */
    @Override
    public int getItemViewType(int position) {
        if (cards.isEmpty())
            return super.getItemViewType(position);

        PassCardAdapter2.PassCardItem.ViewKind viewKindOfItem = cards.get(position) == null ? PassCardAdapter2.PassCardItem.ViewKind.A : cards.get(position).getViewKind();

        switch (viewKindOfItem){
            case A:
                return R.layout.item_qr_bitmap_v1;
            case B:
                return R.layout.item_qr_bitmap_v2;
            default:
                return R.layout.item_qr_bitmap_v3;
        }
    }

    /**
     * Attach the RecyclerView to the SnapHelper
     * so we get those fancy snap animations
     * between different items in our RecylerView.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(
                recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL,
                false);

        recyclerView.setLayoutManager(layoutManager);
        // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when a fling listener
        // is already set, which happens when the adapter is attached again to the same list.
        // Clearing it first avoids that.
        if((recyclerView.getOnFlingListener() != null)) {
            recyclerView.setOnFlingListener(null);
        }
        // Makes each swipe settle on exactly one card.
        new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
    }


    /**
     * Casts by layout type. The casts hold because onCreateViewHolder creates an InfoViewHolder
     * only for v2 and a CardViewHolder for everything else. v1 and v3 share the same binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        switch(viewType){
            case R.layout.item_qr_bitmap_v1:
                bindCardHolder((CardViewHolder)holder, position);
                break;
            case R.layout.item_qr_bitmap_v2:
                bindInfoHolder((InfoViewHolder)holder, position);
                break;
            case R.layout.item_qr_bitmap_v3:
                bindCardHolder((CardViewHolder)holder, position);
                break;
        }
    }

    /**
     * Inflates the layout id that getItemViewType returned, without attaching it to the parent,
     * which gives the view the layout params BaseViewHolder resizes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.item_qr_bitmap_v2:
                return new InfoViewHolder(view);
            case R.layout.item_qr_bitmap_v3:
                return new CardViewHolder(view);
            default:
                return new CardViewHolder(view);
        }
    }

    private void bindBlankHolder(BlankViewHolder blankViewHolder, int position) {
        // do nothing
    }

    private void bindInfoHolder(InfoViewHolder infoViewHolder, int position) {
        // do nothing
    }

    /**
     * Ticket cards get their QR content first and their ticket fields after. Course cards build
     * their rows first, so courseAvailable is current when bindQrContent runs. Both end by writing
     * the shared countdown, so every page shows the same remaining time.
     */
    private void bindCardHolder(CardViewHolder cardViewHolder, int position) {

        // A course card runs bindQrContent only after its rows below have recomputed
        // courseAvailable, which it reads.
        if (!cards.get(position).getCardType().toString().equals("course")) bindQrContent(cardViewHolder, position);

    // 1 -------- InitViewHandler --------//
        PassCardAdapter2.PassCardItem card = cards.get(position);

        if (card.getCardType().toString().equals("course")) { // 課程票卡
            cardViewHolder.ticketView.setVisibility(View.GONE);
            cardViewHolder.passcardDetailText.setVisibility(View.GONE);
            cardViewHolder.courseScroll.setVisibility(View.VISIBLE);

            // 1. 取得課卡現在狀況
            // Variables
            String courseStartTime,entryStartTime;
            String courseEndTime,entryEndTime;

            // ☆清空，預設為不可選取
            cardViewHolder.clearCourseViews();
            // Starts every rebuild from no selectable course; only an in-range row switches it
            // back on.
            courseAvailable=false;

            // Collects booking ids across courses without duplicates, in first-seen order, and
            // snapshots the list per course. Row i gets the i-th id. For example, with course 0
            // holding a,b and course 1 holding b,c, row 0 is tagged a and row 1 is tagged b.
            Set<String> listData = new LinkedHashSet<>();
            for (int i=0; i < courses.size(); i++ ) {
                //---- 1  Course BookingId -----//
                listData.addAll(Arrays.asList(courses.get(i).getBookingIds().toArray(new String[0])));
                List<String> listBookingId = new ArrayList<>(listData);

                // 2  Course Start/End Time
                 courseStartTime=courses.get(i).getStartTime().split(" ")[1].split(":")[0] + ":" + courses.get(i).getStartTime().split(" ")[1].split(":")[1];
                 courseEndTime=courses.get(i).getEndTime().split(" ")[1].split(":")[0] + ":" + courses.get(i).getEndTime().split(" ")[1].split(":")[1];
                 entryStartTime=DateUtils.hourMinute(courses.get(i).getEntryStartTime());
                 entryEndTime=DateUtils.hourMinute(courses.get(i).getEntryEndTime());

                String startTime = "";
                String endTime = "";
                String fixStartTime = "";
                String fixEndTime = "";
                // 目前使用時間來設定課程時間區間
                if(!TextUtils.isEmpty(entryStartTime) && !TextUtils.isEmpty(entryEndTime)){
                     startTime = entryStartTime;
                     endTime = entryEndTime;
                     fixStartTime = courses.get(i).getEntryStartTime();
                     fixEndTime = courses.get(i).getEntryEndTime();

                }
                else if(TextUtils.isEmpty(entryStartTime) && TextUtils.isEmpty(entryEndTime)){
                    startTime = courseStartTime;
                    endTime = courseEndTime;
                    fixStartTime = courses.get(i).getStartTime();
                    fixEndTime = courses.get(i).getEndTime();
                }
                else if(!TextUtils.isEmpty(entryStartTime) && TextUtils.isEmpty(entryEndTime)){
                    startTime = entryStartTime;
                    endTime = courseEndTime;
                    fixStartTime = courses.get(i).getEntryStartTime();
                    fixEndTime = courses.get(i).getEndTime();
                }
                else if(TextUtils.isEmpty(entryStartTime) && !TextUtils.isEmpty(entryEndTime)){

                    startTime = courseStartTime;
                    endTime = entryEndTime;
                    fixStartTime = courses.get(i).getStartTime();
                    fixEndTime = courses.get(i).getEntryEndTime();
                }

                String courseAvailableTimeFormat = cardViewHolder.itemView.getContext().getString(R.string.txt_course_entry_time);
                // This local String shadows the boolean field of the same name, which is why the
                // in-range branch writes this.courseAvailable.
                String courseAvailable = String.format(courseAvailableTimeFormat,startTime, endTime);

                // Checked against the full start and end strings, not the hour-minute text shown
                // on the row.
                boolean inTimeRange = DateUtils.isWithinTimeRange(cardViewHolder.itemView.getContext(),fixStartTime, fixEndTime);

                // 2 ---------BuildLayoutOfCourses---------//

                // 2 inflate 添加課程布局
                LayoutInflater inflater = LayoutInflater.from(cardViewHolder.itemView.getContext());
                // Inflated without attaching so the row gets layout params from the list. It is
                // added only at the end of the loop body, after it has been filled.
                View courseView = inflater.inflate(R.layout.item_course_scan, cardViewHolder.courseListLayout, false);
                LinearLayout courseLayout = courseView.findViewById(R.id.courseScanLinearLayout);
                // Duplicate ids across courses can leave fewer ids than rows. A row past the end
                // gets no tag, and selectCourse then reads "" as its booking id.
                if(listBookingId.size() > i){
                    AppLog.debug(LTAG, "--> set course BookingIds["+listBookingId.get(i)+"]");
                    courseLayout.setTag(listBookingId.get(i));
                }

                TextView tagText = courseView.findViewById(R.id.txtCourseTag);
                TextView nameText = courseView.findViewById(R.id.txtCourseName);
                TextView roomText = courseView.findViewById(R.id.txtCourseRoom);
                TextView availableTimeText = courseView.findViewById(R.id.txtAvailableTime);
                View divider = courseView.findViewById(R.id.divider);

                // 3 ---------PopulateLayoutOfCourses---------//
                // ＃1．在有效時間內可選取

                if(inTimeRange) {
                    this.courseAvailable = true;
                    tagText.setVisibility(View.GONE);
                    nameText.setTextColor(context.getResources().getColor(R.color.color_course_card_title));
                    roomText.setTextColor(context.getResources().getColor(R.color.color_course_card_title2));
                    availableTimeText.setTextColor(context.getResources().getColor(R.color.color_course_card_title2));

                    // The lambda needs an effectively final copy of the loop index. It is also the
                    // index stored through CourseSelection and used to pick the course for the QR.
                    int finalI = i;
                    courseLayout.setOnClickListener(view -> selectCourseStatic(this, finalI, position, courseLayout, card, view));


                } else{
                    // Only the first out-of-range row in a build shows its tag. Once the flag is
                    // set, later out-of-range rows hide it until a reset.
                    int visibility = courseSelectedFlag ? View.GONE : View.VISIBLE;
                    tagText.setVisibility(visibility);
                    if(!courseSelectedFlag ) {
                        courseSelectedFlag = true;
                    }
                    nameText.setTextColor(context.getResources().getColor(R.color.color_course_card_content_room));
                    roomText.setTextColor(context.getResources().getColor(R.color.color_course_card_content_room));
                    availableTimeText.setTextColor(context.getResources().getColor(R.color.color_course_card_content_room));

                }
                // 4 ---------PopulateLayoutOfCourses---------//
                // ::課程名稱
                nameText.setText(courseStartTime + " " + courses.get(i).getName());
                // ::課程教室
                roomText.setText(courses.get(i).getRoom());
                // ::可選取時間
                availableTimeText.setText(courseAvailable);

                divider.setBackgroundColor(context.getResources().getColor(R.color.color_view_line));

                // ::綁定
                cardViewHolder.courseListLayout.addView(courseView);
            }
            // Runs only after every row is built, because it reads the courseAvailable the loop
            // just set.
            bindQrContent(cardViewHolder, position);
        } else {
            Log.e(LTAG, "-> CardType : " + card.getCardType().toString());
            // Ticket cards swap the course list out for the ticket face and the detail button.
            cardViewHolder.ticketView.setVisibility(View.VISIBLE);
            cardViewHolder.passcardDetailText.setVisibility(View.VISIBLE);
            cardViewHolder.courseScroll.setVisibility(View.GONE);

            cardViewHolder.titleText.setTextColor(card.getTitleColor());
            cardViewHolder.deductionText.setText(card.getDeductionText());
            // An empty deduction text hides the line instead of leaving a blank row.
            cardViewHolder.deductionText.setVisibility(!TextUtils.isEmpty(card.getDeductionText()) ? View.VISIBLE : View.GONE);
            cardViewHolder.deductionText.setTextColor(card.getDeductionColor());
            cardViewHolder.contentUnderText.setTextColor(card.getContentColor()); // * Color Set

            double density = context.getResources().getDisplayMetrics().density;
            String decimalPattern = "#.#";
            String expiredAt = card.getExpiryText();
            int largeTextSize = 0;
            int smallTextSize = 0;

            // Densities above 2 and exactly 2 have their own sizes; any lower one, such as 1.0,
            // 1.5 or 1.75, takes the smallest.
            if (density > 2) {
                largeTextSize = 24;
                smallTextSize = 10;
            }
            if (density < 2) {
                largeTextSize = 16;
                smallTextSize = 8;
            }
            if (density == 2) {
                largeTextSize = 18;
                smallTextSize = 10;
            }

            // Keeps at most one decimal and drops a trailing zero, so 2.0 shows as "2". With the
            // default half-even rounding, 3.75 shows as "3.8".
            NumberFormat formatter = new DecimalFormat(decimalPattern);

            String mContent ="";
            SpannableStringBuilder builder = new SpannableStringBuilder();

            switch (card.getCardType()) {
                case unlimited: // 無限卡

                    cardViewHolder.tagText.setText(R.string.timecount_card_tag_unlimited);

                    mContent = card.getUnlimitedText();

                    // The unlimited text is drawn large, and the separator and expiry are drawn
                    // small. The separator's span covers exactly its three characters at the end
                    // of the builder. Each part is appended only when present, so an empty text
                    // with an expiry shows the expiry alone.
                    if(!TextUtils.isEmpty(mContent)){
                        builder.append(mContent);
                        builder.setSpan(new AbsoluteSizeSpan(largeTextSize, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if(!TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(expiredAt)){
                        builder.append(" / ");
                        builder.setSpan(new AbsoluteSizeSpan(smallTextSize, true), builder.length() - 3, builder.length() ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if(!TextUtils.isEmpty(expiredAt)){
                        builder.append(expiredAt);
                        builder.setSpan(new AbsoluteSizeSpan(smallTextSize, true), builder.length() - expiredAt.length(), builder.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    break;

                case count: // 次數票卡
                    cardViewHolder.tagText.setText(R.string.timecount_card_tag_count);

                    // Count cards show the remaining count followed by the unit string, with no
                    // size spans.
                    mContent = String.valueOf(card.getRemainingCount());
                    mContent += " " + cardViewHolder.itemView.getContext().getString(R.string.timecount_card_tag_count_unit);
                    builder.append(mContent);
                    break;
                case time: // 計時卡
                    cardViewHolder.tagText.setText(R.string.timecount_card_tag_time);
                    // Time cards show the balance through the one-decimal formatter, followed by
                    // the unit string.
                    mContent = formatter.format(card.getBalance());
                    mContent += " " + cardViewHolder.itemView.getContext().getString(R.string.timecount_card_tag_time_unit);
                    builder.append(mContent);

                    break;
            }

            // Count content goes in the upper text and other types in the lower one. The unused
            // field is cleared so a recycled page does not keep the previous card's text.
            if (card.getCardType().toString().equals("count")) {
                cardViewHolder.contentText.setText(builder);
                cardViewHolder.contentUnderText.setText("");
            } else {
                cardViewHolder.contentText.setText("");
                cardViewHolder.contentUnderText.setText(builder);
            }

            // Shown only for a positive inactive amount. INVISIBLE keeps its space in the layout,
            // so the card's height does not change between cards.
            if (card.getInactiveAmount() > 0) {
                cardViewHolder.inactiveAmtText.setVisibility(View.VISIBLE);
                mContent = cardViewHolder.itemView.getContext().getString(R.string.timecount_card_inactive) + "  " + formatter.format(card.getInactiveAmount());
                cardViewHolder.inactiveAmtText.setText(mContent);
                cardViewHolder.inactiveAmtText.setTextColor(cardViewHolder.itemView.getContext().getResources().getColor(R.color.color_pass_card_textView_sub_content));
            } else {
                cardViewHolder.inactiveAmtText.setVisibility(View.INVISIBLE);
            }
            String strPassHint = "";
            String strPassHintContent = "";

                    // Priority of the status hint: suspended, then on leave, then a payment issue
                    // with a failed status, then a failed status without a payment issue, then an
                    // unlimited or count card that is not yet activated, then a negative balance,
                    // then auto-renew. The first match wins.
                    if(suspended) {
                        strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
                        strPassHintContent= cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
                    }else{
                        if(onLeave){
                            strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
                            strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
                        }
                        else {
                            if (card.isPaymentIssue() && (card.getStatus().equals("paymentFail") || card.getStatus().equals("fail"))) {

                            // 比較日期大小
                            String bufferDate = card.getDeductionText();
                            // When the deduction text is longer than 10 characters, only its last
                            // 10 are passed to the buffer check. The result only matters when the
                            // card has positive buffer days.
                            boolean isOverBufferDate = DateUtils.isOverBufferDate(bufferDate.length() > 10 ? bufferDate.substring(bufferDate.length() - 10) : bufferDate, card.getBufferDays());
                            AppLog.info(LTAG, "isOverBufferDate["+isOverBufferDate+"]");
                            // A pay status code of 5 picks the subscribe notice and hint before
                            // the buffer is considered. A null code skips this branch.
                            if(card.getPayStatusCode() != null && card.getPayStatusCode() == 5){
                                strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail_subscribe);
                                strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail_subscribe);
                            } else if (card.getStatus().equals("paymentFail")) {
                                // With no buffer days, or once the buffer has passed, the plain
                                // payment-fail hint is used; otherwise the buffer hint is shown.
                                // The fail branch below makes the same choice with a different
                                // title.
                                if (card.getBufferDays() <= 0 || isOverBufferDate) {
                                    strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                                    strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                                } else {
                                    strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                                    strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                                }
                            } else if (card.getStatus().equals("fail")) {
                                if (card.getBufferDays() <= 0 || isOverBufferDate) {
                                    strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                                    strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                                } else {
                                    strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                                    strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                                }
                            }
                        } else if(card.getStatus().equals("paymentFail") || card.getStatus().equals("fail")){
                                strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                                strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_NoOnlinePaymentAccessBuffer);
                        } else if (!card.isActivated() && (card.getCardType().toString().equals("unlimited") || card.getCardType().toString().equals("count"))) {
                            strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                            if(card.getActivateType() != null) {
                                String activateDate = "";
                                if (card.getActivateDate() != null && !card.getActivateDate().isEmpty()) {
                                    activateDate = formatDatePart(card.getActivateDate());
                                }

                                        if (card.getActivateType().equals("IMMEDIATELY")) {
                                            strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                                        } else if(card.getActivateType().equals("ATTEND")) {
                                            strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                                        } else if(card.getActivateType().equals("BOOKING") || card.getActivateType().equals("CUSTOM") || card.getActivateType().equals("ADMIN_CUSTOM")) {
                                            if (!TextUtils.isEmpty(card.getActivateDate())) {
                                                strPassHintContent =  cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking, activateDate);
                                            }
                                        } else{
                                            if (!TextUtils.isEmpty(card.getActivateDate())) {
                                                strPassHintContent =  cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking, activateDate);
                                            }
                                        }
                                    }
                            } else if (card.getBalance() < 0) { // 餘額不足
                                    strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_insufficient_balance);
                                    double nowRemainAmt = Math.abs(card.getBalance());
                                    strPassHintContent = String.format(cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt), String.valueOf(nowRemainAmt));
                                } else if(card.isAutoRenew()&&!AppConfig.hideEntryingStatus) {
                                    strPassHint = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_entrying);
                                    strPassHintContent = cardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_entrying);
                            }
                        }
                    }

    // 3 ----- 設定PassHint ------ //
            AppLog.warn(LTAG, "> [MASK]["+card.getTitle()+"] "+strPassHint + " - " + strPassHintContent);

                    // For ticket cards this runs after bindQrContent, so this GONE is the mask's
                    // final state on each bind.
                    cardViewHolder.maskLayout.setVisibility(View.GONE);
                    // With both the title and content empty the status block is removed. Otherwise
                    // both are filled, even if one of them is "".
                    if (TextUtils.isEmpty(strPassHint) && TextUtils.isEmpty(strPassHintContent)) {
                        cardViewHolder.passcardStatusLayout.setVisibility(View.GONE);
                    } else {
                        cardViewHolder.passcardStatusLayout.setVisibility(View.VISIBLE);// 設定狀況資訊

                        // 2.7 首段填入目前狀態
                        cardViewHolder.passcardStatusTitle.setText(strPassHint);

                        // 2.8 餘段填入資訊
                        cardViewHolder.passcardStatusContent.setText(strPassHintContent);


                        // 2.9 依照卡片資料設定色彩
                        Drawable background = ContextCompat.getDrawable(context, R.drawable.background_pass_card_status_title);
                        if (background != null) {
                            // Wraps the drawable so it can be tinted. The tint colour comes from
                            // ViewUtils using the title text, so the colour follows the chosen
                            // notice.
                            Drawable mutableBackgroundDrawable = DrawableCompat.wrap(background);
                            DrawableCompat.setTint(mutableBackgroundDrawable, ContextCompat.getColor(context, ViewUtils.getStatusColorRes(strPassHint, context)));
                            cardViewHolder.passcardStatusTitle.setBackground(mutableBackgroundDrawable);
                        }

                        // The not-activated notice is recognised by comparing with its string
                        // resource, and only it gets the inactive title colour.
                        if (Objects.equals(strPassHint, context.getString(R.string.passcard_status_notice_isActive))) {
                            cardViewHolder.passcardStatusTitle.setTextColor(context.getResources().getColor(R.color.color_passcard_status_title_inactive));
                        } else {
                            cardViewHolder.passcardStatusTitle.setTextColor(context.getResources().getColor(R.color.color_passcard_status_title_main));
                        }

                    }

        }

        //-- 2 設定 Header/Coutdown --//

        String countdown = DateUtils.formatCountdown(countdownSeconds);
        cardViewHolder.countdownText.setText(countdown);

    }

    /**
     * Keeps the text before the first space and turns dashes into slashes, so "Y-M-D 10:00"
     * becomes "Y/M/D". Text with no space is converted whole.
     */
    private String formatDatePart(String dateTime) {
        // 取得日期資訊
        String datePart = dateTime.split(" ")[0];

         return datePart.replace("-", "/");
    }

    /**
     * Sets the QR area, hint text and click handlers for one page. Only the page at
     * selectedPosition builds a bitmap.
     */
    private void bindQrContent(BaseViewHolder holder, int position) {

        PassCardAdapter2.PassCardItem card = cards.get(position);
        if(qrHidden){
            holder.qrImage.setVisibility(View.GONE);
            return;
        }

        double inactiveAmt = card.getInactiveAmount();
        // Built from the card balance. Only time cards without auto-renew use it, through canPass
        // with the inactive amount.
        RemainingBalance remainingBalance = new RemainingBalance(card.getBalance());

        AppLog.debug(LTAG, "check card type " + card.getCardType().toString());

        if (card.getCardType().toString().equals("course")) {
            // Reflects the value left by the row build in bindCardHolder. Without an in-range
            // course, the QR area is hidden and the no-course notice is shown.
            if (courseAvailable) {
                holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
                holder.qrImage.setVisibility(View.VISIBLE);
                holder.updateQrLayout.setVisibility(View.VISIBLE);
                holder.noCourseLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.hintText.setText("");
                holder.qrImage.setVisibility(View.INVISIBLE);
                holder.updateQrLayout.setVisibility(View.INVISIBLE);
                holder.noCourseLayout.setVisibility(View.VISIBLE);
            }
        } else {
            holder.setPendingText(card.getProgramTitle());
            holder.titleText.setText(card.getTitle());
            holder.titleText.setTextColor(card.getTitleColor());
          if(card.getCardType().toString().equals("count") && card.getExtraInfo() != null){
            holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint_ten_minute));
          }else{
              holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
          }

            holder.ticketImage.setImageURI(card.getImageUri());
            holder.passCardStatusText.setText(card.getTagLabel());

            // 次數/計時卡按鈕區
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.passcardDetailText.getLayoutParams();
            layoutParams.bottomMargin = cardCount > 1 ? 150 : 20;
            holder.passcardDetailText.setLayoutParams(layoutParams);

            // The theme colour is parsed each bind; Color.parseColor throws
            // IllegalArgumentException when the configured value is malformed.
            ViewUtils.setBackground(holder.passcardDetailText, ShapeUtils.createRoundedRect(
                    10, 2, Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor)));
            holder.passcardDetailText.setTextColor(Color.parseColor(AppConfig.themeColor));

            holder.passcardDetailText.setOnClickListener(
                    view -> onTicketClicked(card, holder, view)

            );

            if (!TextUtils.isEmpty(card.getSummary())) {
                holder.passCardDateText.setText(Html.fromHtml(card.getSummary(), Html.FROM_HTML_MODE_COMPACT));
            }

            holder.maskLayout.setVisibility((!TextUtils.isEmpty(card.getTagLabel()) && !TextUtils.isEmpty(card.getSummary())) ? View.VISIBLE : View.GONE);

            //List Item Click Listener
            holder.ticketLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 防止重複點擊
                    if(clickLocked){
                        return;
                    }
                    clickLocked = true;

                    selectedPosition = position;

                    onItemSelected(cards.get(position), position);
                    // Passing null removes every callback and message on this handler, including a
                    // retry posted after a failed token request.
                    uiHandler.removeCallbacksAndMessages(null);

                    setApiPathParams(card.getCardType().toString(),card.getProgramTitle(), "", "", "", card.getFooterText(), card.getDetailId(), card.getCountingId());
                    requestQrToken();

                   // 按鈕解鎖
                    resetClickLock();
                }
            });

            ViewUtils.tintBackground(holder.ticketLayout, card.getBackgroundColor());
            holder.tagText.setTextColor(card.getTagColor());
            holder.tagImage.setBackgroundTintList(ColorStateList.valueOf(card.getTintColor()));
            holder.contentText.setTextColor(card.getContentColor());

            if(card.getCardType().toString().equals("count") && card.getExtraInfo() != null){
                holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint_ten_minute));
            }else {
                holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
            }
            holder.qrImage.setVisibility(View.VISIBLE);
            holder.updateQrLayout.setVisibility(View.VISIBLE);
            holder.noCourseLayout.setVisibility(View.INVISIBLE);
        }

        //提供掃不出來時增加更新條碼動作
        holder.updateQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long clickTime = System.currentTimeMillis();
                if(clickTime - lastClickTime > 1000)
                {
                    lastClickTime = clickTime;
                    final Intent intent = new Intent(QRBitmapFragment.ACTION_UPDATE_COUNT_DOWN);
                    context.sendBroadcast(intent);
                }

            }
        });
        // Shows the QR whenever the notice is hidden. The non-selected branch below hides it
        // again.
        if (holder.noCourseLayout.getVisibility() == View.INVISIBLE) {
            holder.qrImage.setVisibility(View.VISIBLE);
        }
        AppLog.debug(LTAG, "check position [" + selectedPosition + "] posi"+ position +"]");
        // Pages other than the selected one show the hand hint and replace the hint text with
        // fixed blank lines instead of instructions.
        if(selectedPosition != position) {
            holder.qrImage.setVisibility(View.INVISIBLE);
            holder.updateQrLayout.setVisibility(View.INVISIBLE);
            holder.handHintText.setVisibility(View.VISIBLE);

            StringBuilder handText = new StringBuilder();
            // 填入固定長度的空白
            handText.append("                   ").append("\n").append("               ");
            holder.hintText.setText(handText.toString());

        }
        else {
            holder.qrImage.setAlpha(1f);
            try {
                // The card type used in QR content comes from stored preferences, not from the
                // card being bound. Only a stored "course" type makes the course lookup below run.
                String passcardType = PrefUtil.get(context, "passcard_type", "string");
                String number = PrefUtil.get(context, "member_account", "string");
                // The account keeps characters 1 to 9 (the leading character is dropped) and gets
                // a fixed prefix. For example "0911222333" becomes "886911222333". An account
                // shorter than 10 characters throws here, and the catch below logs it and clears
                // the previous bitmap.
                number = "886" + number.substring(1, 10);

                String qrContent = "";

                String bookingOrderId = "";
                String programId = "";
                String bookingId = "";

                // Clamps an unset or stale index to the first course. With three courses, both 5
                // and -1 become 0. An empty course list then throws inside the try, and the catch
                // clears the image.
                if (passcardType.equals("course") && courses != null) {
                    int selectedIndex = CourseSelection.getUserCourseScanIndex();

                    // 如果索引為 -1 或超過範圍，則設為預設值 0
                    if (selectedIndex < 0 || selectedIndex >= courses.size()) {
                        selectedIndex = 0;
                    }

                    bookingOrderId = courses.get(selectedIndex).getBookingOrderId();
                    programId = courses.get(selectedIndex).getProgramId();
                    bookingId = courseBookingId;
                }

                // QR 內容以底線串接：token、票卡識別、通道方向、會員帳號、票卡類型
                if (card.getCardType().toString().equals("unlimited")) {

                    qrContent = qrToken + "_" + card.getProgramTitle() + "_" + AppConfig.gateDirection + "_" + number + "_"+ passcardType;

                } else if (card.getCardType().toString().equals("time")) {

                    qrContent = qrToken + "_" + card.getFooterText() + "_" + AppConfig.gateDirection + "_" + number+ "_" + passcardType;

                } else if(card.getCardType().toString().equals("count")) {

                    qrContent = qrToken + "_" + card.getDetailId() + "_" + AppConfig.gateDirection + "_" + number + "_"+ passcardType  + "_"+ card.getCountingId();

                }else{ // course

                    qrContent = qrToken + "_" + "" + "_" + AppConfig.gateDirection + "_" + number + "_"+ passcardType +"_"+qrExtra +"_"+bookingOrderId +"_"+programId +"_"+bookingId;
                }

                AppLog.debug(LTAG, "--> QR BitMap Content length [" + qrContent.length() + "]");

                // Encodes a 400 by 400 QR with the highest error correction and UTF-8. A
                // WriterException from encoding is caught below.
                BarcodeEncoder qrCodeWriter = new BarcodeEncoder();

                Map mHintMap = new HashMap<>();
                mHintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
                mHintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");

                Bitmap b = qrCodeWriter.encodeBitmap(
                        qrContent,
                        BarcodeFormat.QR_CODE,
                        400,
                        400,
                        mHintMap
                );
                holder.qrImage.setImageBitmap(b);

                // Time cards without auto-renew show the QR, refresh area and hint only when
                // canPass returns false; otherwise the hand hint replaces them. Every other card
                // shows the full QR area. selectedPosition always equals position in this branch,
                // so only canPass decides.
                if(card.getCardType().toString().equals("time") && !card.isAutoRenew()){
                    holder.qrImage.setVisibility((selectedPosition == position && !remainingBalance.canPass(inactiveAmt)) ? View.VISIBLE : View.INVISIBLE);
                    holder.handHintText.setVisibility((selectedPosition == position && !remainingBalance.canPass(inactiveAmt)) ? View.INVISIBLE : View.VISIBLE);
                    holder.updateQrLayout.setVisibility((selectedPosition == position && !remainingBalance.canPass(inactiveAmt)) ? View.VISIBLE : View.INVISIBLE);
                    holder.hintText.setVisibility(((selectedPosition == position && !remainingBalance.canPass(inactiveAmt))) ? View.VISIBLE : View.INVISIBLE);
                }else{
                    holder.qrImage.setVisibility(View.VISIBLE);
                    holder.updateQrLayout.setVisibility(View.VISIBLE);
                    holder.handHintText.setVisibility(View.INVISIBLE);
                    holder.hintText.setVisibility(View.VISIBLE);
                }

                if(card.getCardType().toString().equals("count") && card.getExtraInfo() != null){
                    holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint_ten_minute));
                }else{
                    holder.hintText.setText(holder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
                }


            } catch (Exception e) {
                Log.e(LTAG, "QR code not built", e);
                holder.qrImage.setImageBitmap(null);
            }
        }
    }
    /**
     * Stores the eight values in order and logs each one. They are not sent with the token
     * request.
     */
    private void setApiPathParams(String accessType, String passcardId, String scheduleId, String bookingOrderId, String bookingId, String countingPasscardStoreId, String countingPasscardId, String countingPasscardDetailId){
        this.accessTypeValue = accessType;
        this.passcardId = passcardId;
        this.scheduleId = scheduleId;
        this.bookingOrderId = bookingOrderId;
        this.bookingId = bookingId;
        this.countingPasscardStoreId = countingPasscardStoreId;
        this.countingPasscardId = countingPasscardId ;
        this.countingPasscardDetailId = countingPasscardDetailId;


        AppLog.debug(LTAG, "resetApiPath pathaccessType [" + this.accessTypeValue + " ]");
        AppLog.debug(LTAG, "resetApiPath pathpasscardId ["+ this.passcardId+" ]");
        AppLog.debug(LTAG, "resetApiPath pathscheduleId ["+ this.scheduleId+" ]");
        AppLog.debug(LTAG, "resetApiPath pathbookingOrderId ["+ this.bookingOrderId+" ]");
        AppLog.debug(LTAG, "resetApiPath pathbookingId ["+ this.bookingId+" ]");
        AppLog.debug(LTAG, "resetApiPath pathgetCountingPasscardStoreId ["+ this.countingPasscardStoreId+" ]");
        AppLog.debug(LTAG, "resetApiPath pathgetCountingPasscardId ["+ this.countingPasscardId +" ]");
        AppLog.debug(LTAG, "resetApiPath pathgetCountingPasscardDetailId ["+ this.countingPasscardDetailId +" ]");
    }

    /**
     * Affects only cards bound after this call; nothing here triggers a rebind.
     */
    public static void setCountdown(int seconds) {
        countdownSeconds = seconds;
    }

    public static void setCardCount(int count) {
        QrPassCardAdapter.cardCount = count;
    }

    public static void setQrHidden(boolean hidden) {
        QrPassCardAdapter.qrHidden = hidden;
    }

    /**
     * Also clears courseSelectedFlag, so the next course rebuild shows the tag on its first
     * out-of-range row again.
     */
    public static void setQrToken(String token) {
        QrPassCardAdapter.qrToken = token;
        courseSelectedFlag=false;
    }
    public static void setQrExtra(String extra) {
        QrPassCardAdapter.qrExtra = extra;
    }

    /**
     * Public so code outside the click handlers can release the lock as well.
     */
    public static void resetClickLock() {
        QrPassCardAdapter.clickLocked = false;
    }

    public static void setOnLeave(boolean leave) {
        QrPassCardAdapter.onLeave = leave;
    }

    public static void setSuspended(boolean suspended) {
        QrPassCardAdapter.suspended = suspended;
    }

    /**
     * Casts the context to MainActivity for the loading indicator. On success the token is not
     * stored here; it is broadcast to this app's own package as ACTION_UPDATE_PASSIVE_QR_UI, and
     * whoever receives it updates the adapter. Error responses are logged only, and loading is
     * hidden on both success and error.
     */
    public void requestQrToken() {
        if (context != null)
            ((MainActivity) context).showLoading();

        ApiClient.init();
        API_command service = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest(LTAG, "QRCodeTokenAPI");

        service.QRCodeToken(AppConfig.brandId, AppConfig.userId).enqueue(
                        new Callback<AccessTokenResponse>() {
                            @Override
                            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {

                                if (response.isSuccessful()) {
                                    String bodyString = "";

                                    // The body is serialised to JSON only for the response log. A
                                    // Gson failure just leaves the logged body "".
                                    if (response.body() != null) {
                                        try {
                                            Gson gson = new Gson();
                                            bodyString = gson.toJson(response.body());
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    ApiClient.logResponse(LTAG, "Response", "QRCodeTokenAPI", response.raw().request().url().toString(), String.valueOf(response.code()), bodyString);

                                    final Intent intent = new Intent(QRBitmapFragment.ACTION_UPDATE_PASSIVE_QR_UI);
                                    intent.setPackage(context.getPackageName());
                                    intent.putExtra("mToken", response.body().getToken());
                                    context.sendBroadcast(intent);
                                } else {
                                    String errorMsg = "";
                                    if (response.errorBody() != null) {
                                        try {
                                            errorMsg = response.errorBody().string();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    ApiClient.logResponse(LTAG, "Response", "QRCodeTokenAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorMsg);
                                }

                                if (context != null)
                                    ((MainActivity) context).hideLoading();

                            }

                            @Override
                            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {
                                ApiClient.logResponse(LTAG, "Response", "QRCodeTokenAPI", "", "", t.getMessage());
                                // A transport failure hides the loading state and requests again
                                // after timeoutMs, unless a selection or detaching drops it first.
                                if (context != null)
                                    ((MainActivity) context).hideLoading();
                                // Retries through uiHandler, so a later selection or detaching
                                // from the list removes the pending retry.
                                uiHandler.postDelayed(() -> requestQrToken(), timeoutMs);
                            }
                        }
                );
    }

    /**
     * With the web shop enabled, non-unlimited cards open the top-up menu. Unlimited cards with a
     * failed payment and pay status code 5 open the change-card menu, and other unlimited cards
     * fall through to the pass card page. With the shop disabled, the page opens through the
     * holder's context.
     */
    private void onTicketClicked(PassCardAdapter2.PassCardItem card, BaseViewHolder cardViewHolder, View view) {
        accessType = card.getCardType().toString();

        // 若是無限卡，有兩條路徑會用到
        if(AppConfig.ecEnabled){
            String cardType = card.getCardType().toString();

            if (cardType.equals("unlimited")) {
                if(card.getStatus().equals("paymentFail") && (card.getPayStatusCode() != null && card.getPayStatusCode() == 5)){
                    failedCardId = card.getCardId();
                    showActionDialog(2);
                    return;
                }
            }else {
                showActionDialog(1);
                return;
            }
        }

        Context activityContext = AppConfig.ecEnabled ? context : cardViewHolder.itemView.getContext();
        ((MainActivity)activityContext).openPassCardPage();
    }

    /**
     * Cancel and the pass card page entry are always added. Action 1 adds the top-up entry only
     * while the web shop is enabled, and action 2 adds the change-card entry.
     */
    private void showActionDialog(int actionID){
        final ActionMenuDialog mActionMenuDialog = new ActionMenuDialog();

        ActionItem actionItem1 = new ActionItem(context.getString(R.string.default_text_cancel), 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActionMenuDialog.dismiss();
                    }
                });
        actionItem1.setTextColor(Color.parseColor(AppConfig.themeColor));
        mActionMenuDialog.addAction("CANCEL", actionItem1);

        if (actionID == 1) { // 次數/計時卡選查詢儲值
            if (AppConfig.ecEnabled) {
                ActionItem actionItem2 = new ActionItem(context.getString(R.string.timecount_slect_item1), 0,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String msgUrl = "";

                                // The brand domain path ignores the card type. Otherwise the
                                // default path is replaced for count and time cards.
                                if (AppConfig.useBrandDomain) {
                                    msgUrl = AppConfig.brandDomain + AppConfig.brandId + AppConfig.timeTopUpPath;
                                } else {
                                    msgUrl = AppConfig.webBaseUrl+ AppConfig.defaultTopUpPath;
                                    if (accessType.equals("count"))
                                        msgUrl = AppConfig.webBaseUrl+ AppConfig.countTopUpPath;
                                    else if (accessType.equals("time"))
                                        msgUrl = AppConfig.webBaseUrl+ AppConfig.timeTopUpPath;
                                }
                                EcInfoDialog fragmentDialog = new EcInfoDialog();
                                fragmentDialog.setTitle(context.getString(R.string.timecount_slect_item1));
                                fragmentDialog.setUrl(msgUrl);
                                fragmentDialog.setFullScreen(true);
                                fragmentDialog.show(fragmentManager, LTAG);
                                mActionMenuDialog.dismiss();

                            }
                        });
                actionItem2.setTextColor(Color.parseColor(AppConfig.themeColor));
                mActionMenuDialog.addAction("CONFIRM", actionItem2);
            }
        }else if (actionID == 2) { // 無限卡變更扣款卡

            ActionItem actionItem2 = new ActionItem(context.getString(R.string.passcard_status_change_card_for_pay_subscribe), 0,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mActionMenuDialog.dismiss();
                            String title = context.getString(R.string.fragment_program_card_change);
                            // Uses failedCardId as captured when the menu was opened, not the card
                            // bound at the time of the tap.
                            String msgUrl = AppConfig.webBaseUrl + "/changeFailCard/" + failedCardId + "?from=app";

                            EcInfoDialog fragmentDialog = new EcInfoDialog();
                            fragmentDialog.setTitle(title);
                            fragmentDialog.setUrl(msgUrl);
                            fragmentDialog.setFullScreen(true);
                            fragmentDialog.show(fragmentManager, LTAG);

                        }
                    });
            actionItem2.setTextColor(Color.parseColor(AppConfig.themeColor));
            mActionMenuDialog.addAction("CONFIRM", actionItem2);
        }

        ActionItem actionItem3 = new ActionItem(context.getString(R.string.timecount_slect_item2), 0,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((MainActivity) context).openPassCardPage();
                    }
                });
        actionItem3.setTextColor(Color.parseColor(AppConfig.themeColor));
        mActionMenuDialog.addAction("OTHER", actionItem3);

        mActionMenuDialog.show(fragmentManager, LTAG);
    }

    /**
     * Static entry point used by the course row listener; it only forwards to the instance method.
     */
    public static void selectCourseStatic(QrPassCardAdapter instance, int index, int position, LinearLayout courseLayout, PassCardAdapter2.PassCardItem card, View view) {
        instance.selectCourse(index, position, courseLayout, card, view);
    }

   private void selectCourse(int index, int position, LinearLayout courseLayout, PassCardAdapter2.PassCardItem card, View view) {
        // Tapping the row that is already chosen does nothing. Since clearSelection stores -1, any
        // row passes this check after a reset.
        if (CourseSelection.getUserCourseScanIndex() != index) {
            CourseSelection.setUserCourseScanIndex(index);

            // 防止重複點擊
            if(clickLocked){
                return;
            }
            clickLocked = true;

            selectedPosition = position;

            onItemSelected(cards.get(position), position);
            uiHandler.removeCallbacksAndMessages(null);

            // The row's tag, set while building the course rows, becomes courseBookingId, the last
            // field of course QR content; a row without one gives "".
            String bookingIds = Objects.toString(courseLayout.getTag(), "");
            AppLog.debug(LTAG, "get courseLayout tag["+ bookingIds +"]");
            courseBookingId = bookingIds;

            // Records the card type and program title, then passes the chosen course's order and
            // program ids and the row's booking id in the slots that follow.
            setApiPathParams(card.getCardType().toString(),card.getProgramTitle(), courses.get(index).getBookingOrderId(), courses.get(index).getProgramId(), courseBookingId, "", "", "");
            requestQrToken();

            // 按鈕解鎖
            resetClickLock();
        }
    }

    /**
     * Bound to the main looper, so token updates and retries run on the UI thread. Message 0
     * stores its object as the token, clears the course flag and rebinds every page so the
     * selected one redraws its QR.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    QrPassCardAdapter.setQrToken(msg.obj.toString());
                    courseSelectedFlag=false;
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Drops pending retries and token messages, so no token request is started after the adapter
     * leaves the list.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        uiHandler.removeCallbacksAndMessages(null);
    }
    /**
     * Copies both lists, so later changes to the caller's lists do not reach the adapter; a null
     * list throws NullPointerException. It does not call notifyDataSetChanged, so the caller must
     * rebind.
     */
    void setItems(List<PassCardAdapter2.PassCardItem> cardList, List<CourseItem> courseList) {
        cards = new ArrayList<>(cardList);
        courses = new ArrayList<>(courseList);
        courseSelectedFlag=false;
    }

    // 清除選擇狀態
    public void clearSelection() {
        selectedPosition = -1;
        CourseSelection.setUserCourseScanIndex(-1);
    }
}
