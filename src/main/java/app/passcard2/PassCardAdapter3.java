/*
 * Shows pass cards in a horizontally paging list. Each card is either a ticket with balance,
 * status panel, hints and QR frame, or a course card with a scrollable list of course rows and
 * their entry windows. updateData puts a null placeholder at index 0 and getItemCount adds one
 * more position, so the first and last positions inflate the mask layout and the positions between
 * them are cards. onBindViewHolder dispatches by layout ID, and bindPassCardHolder fills course
 * rows or balance and status texts and calls bindCommonHeader for title, colors, click handlers
 * and which of hint, hand hint and QR frame show. A tap stores selectedPosition, calls
 * onItemSelected and may play HintAnimator, whose end rebinds every card. The leave, suspension
 * and course-tag flags are static and shared by every instance.
 */
package app.passcard2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import menu.ActionItem;
import menu.ActionMenuDialog;
import app.base.BaseAdapter;
import app.base.ItemListener;
import broadcast.ActionConstants;
import config.AppConfig;
import app.config.CourseSelection;
import w8.CourseItem;
import app.model.RemainingBalance;
import app.passcard2.PassCardAdapter2.PassCardItem;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.ShapeUtils;
import app.util.ViewUtils;
import app.web.EcInfoDialog;

/**
 * Declared abstract. onItemSelected from ItemListener is called on every card or course-row tap,
 * but it is not defined in this class.
 */
public abstract class PassCardAdapter3 extends BaseAdapter
    implements ItemListener<PassCardItem> {

    // tag
    private static final String TAG = "ListAdapter_PasscardMask";

    // Const for card-type
    private static final String COURSE = "course";
    /**
     * These strings are compared with getCardType().toString(), so each must spell an enum
     * constant exactly as the switch cases time, count and unlimited below do.
     */
    private static final String TIME = "time";
    private static final String COUNT = "count";
    private static final String UNLIMITED = "unlimited";

    /**
     * Filled once in the constructor. Its widthPixels sizes every holder, so a later rotation is
     * not reflected in it.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Starts empty, so before setData getItemCount is 1 and position 0 shows only a mask. After
     * updateData, index 0 holds null.
     */
    private List<PassCardItem> passCards = new ArrayList<>();
    /**
     * A single list that every course card renders in full, whatever card it belongs to.
     */
    private List<CourseItem> courses = new ArrayList<>();

    /**
     * Adapter position of the selected card. -1 matches no position, so no card counts as selected
     * until a tap.
     */
    private int selectedPosition = -1;

    // Flag for course card whether can enter.
    private boolean courseClickable = false;
    /**
     * Static, so it is shared across adapter instances. It becomes true once an inactive course
     * row shows its tag, which hides the tag on later inactive rows until clearCourses or
     * updateData resets it.
     */
    private static boolean tagShown = false;
    /**
     * Static, so setOnLeave affects every instance. It is read only while building the status
     * panel, so the change appears on the next bind.
     */
    private static boolean isOnLeave = false;
    /**
     * Written by the detail button just before showActionMenu(1), which reads it to choose the
     * store URL.
     */
    private String filterType = "";
    /**
     * Written by the detail button just before showActionMenu(2), which puts it into the
     * card-change URL.
     */
    private String changeCardId = "";
    /**
     * Static like isOnLeave, and checked before it, so a suspended member sees the suspension
     * status even while on leave.
     */
    private static boolean isSuspended = false;
    /**
     * Set only by the two-argument constructor. showActionMenu, the density lookup and the status
     * colors in bindPassCardHolder read it.
     */
    private Context context;
    /**
     * Every dialog in showActionMenu is shown through this manager, so it must be set before the
     * detail button is tapped.
     */
    private FragmentManager fragmentManager;

    /**
     * 重設 -> 已選
     */
    public void resetSelection() {
        // Does not notify the list, so cards keep their look until they are next bound.
        selectedPosition = -1;
    }

    /**
     * Constructs a new instance of {@link PassCardAdapter3}.
     *
     * @param context The current context.
     */
    public PassCardAdapter3(Context context) {
        // The cast throws ClassCastException when the context is not an Activity, because the
        // window manager is needed to measure the screen.
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();

        displayMetrics = new DisplayMetrics();

        // The screen width is measured once here and reused by every BaseViewHolder to size its
        // card.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    public PassCardAdapter3(Context context, FragmentManager fragmentManager) {
        // Delegates the screen measurement to the one-argument constructor, then keeps the context
        // and manager that the dialogs need.
        this(context);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }

    /**
     * Sets isOnLeave
     */
    public static void setOnLeave(boolean isOnLeaveFlag) {
        // Static, so every adapter instance sees the new value when its cards are next bound.
        isOnLeave = isOnLeaveFlag;
    }

    /**
     * Sets isSuspended
     */
    public static void setSuspended(boolean isSuspendFlag) {
        // Static and shared like setOnLeave, and it takes priority over leave in the status panel.
        isSuspended = isSuspendFlag;
    }

    /**
     * Sets the list of {@link PassCardItem} to show.
     *
     * @param passCards The passCards to show.
     */
    public void setData(List<PassCardItem> passCards, List<CourseItem> courses) {
        // Copies both lists and resets the shared tag flag before the full refresh.
        updateData(passCards, courses);

        // A full refresh is needed because inserting the placeholder changes the position of every
        // card.
        notifyDataSetChanged();
    }


    /**
     * Sets the fragment-manager.
     *
     * @param manager The fragment's-manager.
     */
    public void setFragmentManager(FragmentManager manager) {
        this.fragmentManager = manager;
    }

    @Override
    public int getItemViewType(int position) {
        // With three cards the list holds four entries and the count is five, so position 0 and
        // position 4 (== passCards.size()) get the mask layout and positions 1 to 3 get card
        // layouts.
        if (position == 0) {
            return R.layout.item_qr_pass_card_mask;
        } else if (position == passCards.size()) {
            return R.layout.item_qr_pass_card_mask;
        } else if (passCards.isEmpty()) {
            return super.getItemViewType(position);
        } else {
            // A null entry falls back to kind A, so a null card from the caller gets the v1 layout
            // instead of throwing.
            PassCardItem.ViewKind viewKind =
                (passCards.get(position) != null)
                    ? passCards.get(position).getViewKind()
                    : PassCardItem.ViewKind.A;

            // Layout resource IDs double as view types, which lets onCreateViewHolder inflate
            // viewType directly.
            switch (viewKind) {
                case A:
                    return R.layout.item_pass_card_with_mask_v1;
                case B:
                    return R.layout.item_pass_card_with_mask_v2;
                default:
                    return R.layout.item_pass_card_with_mask_v3;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra position is the trailing mask, which has no list entry of its own.
        return passCards.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The adapter installs its own horizontal layout manager, which replaces any manager the
        // caller set.
        LinearLayoutManager lm = new LinearLayoutManager(
            recyclerView.getContext(),
            RecyclerView.HORIZONTAL,
            false
        );
        recyclerView.setLayoutManager(lm);

        // Remove any current flingListener.
        if (recyclerView.getOnFlingListener() != null) {
            recyclerView.setOnFlingListener(null);
        }

        // Attach the snap helper.
        PagerSnapHelper helper = new PagerSnapHelper();
        // PagerSnapHelper makes each fling settle on one card. attachToRecyclerView throws
        // IllegalStateException while another OnFlingListener is set, which is why the listener is
        // cleared first.
        helper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Mask positions return the mask layout ID and fall to the default case, so nothing is
        // bound on them.
        switch (getItemViewType(position)) {
            case R.layout.item_pass_card_with_mask_v1:
                bindBasicHolder(
                    (BasicViewHolder) holder,
                    position
                );
                break;

            case R.layout.item_pass_card_with_mask_v2:
                bindQrHolder(
                    (QrViewHolder) holder,
                    position
                );
                break;

            case R.layout.item_pass_card_with_mask_v3:
                bindPassCardHolder(
                    (PassCardViewHolder) holder,
                    position
                );
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Because viewType is a layout ID, the view is inflated before the holder class is chosen.
        View itemView = inflater.inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.item_pass_card_with_mask_v1:
                return new BasicViewHolder(itemView);

            case R.layout.item_pass_card_with_mask_v2:
                return new QrViewHolder(itemView);

            case R.layout.item_pass_card_with_mask_v3:
                return new PassCardViewHolder(itemView);

            case R.layout.item_qr_pass_card_mask:
                return new EmptyViewHolder(itemView);

            default:
                return new BasicViewHolder(itemView);
        }
    }

    public boolean isCourseClickable() {
        return courseClickable;
    }

    /**
     * Type 1 offers the store page for the current filterType, only when ecEnabled is
     * on. Type 2 offers changing the card for changeCardId. Every type also gets the cancel button
     * first and the purchase-page button last. The last button casts the context to MainActivity.
     */
    private void showActionMenu(int type){
        // The dialog is captured by each button listener so it can dismiss itself.
        ActionMenuDialog dialog = new ActionMenuDialog();
        ActionItem button1 = new ActionItem(context.getString(R.string.default_text_cancel), 0, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Color.parseColor throws IllegalArgumentException if themeColor is not a valid color
        // string. The same value colors every button and corner in this adapter.
        button1.setTextColor(Color.parseColor(AppConfig.themeColor));

        dialog.addAction("CANCEL", button1);
        switch (type){
            case 1:
                // With ecEnabled off, type 1 shows only the cancel and purchase-page buttons.
                if (AppConfig.ecEnabled) {
                    ActionItem button2 = new ActionItem(context.getString(R.string.timecount_slect_item1), 0, new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            String url = "";
                            // For P2C stores the URL starts from brandDomain rather than webBaseUrl
                            // and ignores filterType. Otherwise, count and time filters pick their
                            // own path, and any other type opens the general ticket path.
                            if (AppConfig.useBrandDomain) {
                                url = AppConfig.brandDomain + AppConfig.brandId + AppConfig.timeTopUpPath;
                            }else {
                                url = AppConfig.webBaseUrl + AppConfig.defaultTopUpPath;
                                if (filterType.equals(COUNT))
                                    url = AppConfig.webBaseUrl + AppConfig.countTopUpPath;
                                else if (filterType.equals(TIME))
                                    url = AppConfig.webBaseUrl + AppConfig.timeTopUpPath;
                            }
                            String title = context.getString(R.string.timecount_slect_item1);
                            // The store page opens full screen in the web dialog, and the menu is
                            // dismissed after it is shown.
                            EcInfoDialog infoDialog = new EcInfoDialog();
                            infoDialog.setTitle(title);
                            infoDialog.setUrl(url);
                            infoDialog.setFullScreen(true);
                            infoDialog.show(fragmentManager, TAG);
                            dialog.dismiss();
                        }
                    });
                    button2.setTextColor(Color.parseColor(AppConfig.themeColor));
                    dialog.addAction("CONFIRM", button2);
                }
                break;
            case 2:
                ActionItem button2 = new ActionItem(context.getString(R.string.passcard_status_change_card_for_pay_subscribe), 0, new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Here the menu closes before the card-change page opens.
                        dialog.dismiss();
                        String title = context.getString(R.string.fragment_program_card_change);
                        // For example, a changeCardId of "X" gives webBaseUrl +
                        // "/changeFailCard/X?from=app".
                        String url = AppConfig.webBaseUrl + "/changeFailCard/" + changeCardId + "?" + "from=app";
                        EcInfoDialog mDialog = new EcInfoDialog();
                        mDialog.setTitle(title);
                        mDialog.setUrl(url);
                        mDialog.setFullScreen(true);
                        // Broadcasts ACTION_CARD_CHANGED whenever the card-change page is
                        // dismissed, whatever happened on it, so listeners can reload the cards.
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                context.sendBroadcast(new Intent(ActionConstants.ACTION_CARD_CHANGED));
                            }
                        });
                        mDialog.show(fragmentManager, TAG);
                    }
                });
                button2.setTextColor(Color.parseColor(AppConfig.themeColor));
                dialog.addAction("CONFIRM", button2);
                break;
            default:
                break;
        }

        // Opens the pass card page through MainActivity. The context must therefore be that
        // activity.
        ActionItem button3 = new ActionItem(context.getString(R.string.timecount_slect_item2), 0, new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ((MainActivity)context).openPassCardPage();
            }
        });
        button3.setTextColor(Color.parseColor(AppConfig.themeColor));
        dialog.addAction("OTHER", button3);
        // Cancel is added first and the purchase-page button last, so any type-specific button
        // sits between them.
        dialog.show(fragmentManager, TAG);
    }

    private void bindPassCardHolder(
        PassCardViewHolder passCardViewHolder,
        int position) {

        // getItemViewType sends position 0, the last position and null entries elsewhere, so the
        // index here is between 1 and size-1 and names a real card.
        PassCardItem passCard = passCards.get(position);

        // Initial holder. A course card binds it after its rows below set courseClickable.
        if (!passCard.getCardType().toString().equals(COURSE)) bindCommonHeader(passCardViewHolder, position);

        // Special process for course holder.
        if (passCard.getCardType().toString().equals(COURSE)) {

            // Course cards hide the ticket and detail button and show the scrollable course list
            // instead.
            passCardViewHolder.ticketView.setVisibility(View.GONE);

            passCardViewHolder.detailText.setVisibility(View.GONE);
            passCardViewHolder.courseScroll.setVisibility(View.VISIBLE);
            // Get context.
            Context context = passCardViewHolder.itemView.getContext();

            // Always clear.
            passCardViewHolder.clearCourses();

            // Recomputed on every course card bind, and set true if any of its courses is inside
            // its time window; bindCommonHeader reads it after the rows below. Because one field
            // serves all cards, the last bound course card decides what isCourseClickable and
            // onCourseClicked see.
            this.courseClickable = false;

            // Every course in the shared course list becomes one row on this card.
            for (int i = 0; i < courses.size(); ++i) {

                // Keep only the "HH:mm" part of each time.
                String startTime = courses.get(i).getStartTime();
                // Both course timestamps must hold a space followed by a time with at least one
                // colon. For example, "<day> 18:30:00" becomes "18:30". A value missing either
                // separator throws ArrayIndexOutOfBoundsException. A scan time without a time part
                // gives "".
                String tmpAtStart = startTime.split(" ")[1].split(":")[0] + ":" + startTime.split(" ")[1].split(":")[1];
                String tmpAtEnd = courses.get(i).getEndTime();
                tmpAtEnd = tmpAtEnd.split(" ")[1].split(":")[0] + ":" + tmpAtEnd.split(" ")[1].split(":")[1];

                String tmpScanIn = courses.get(i).getEntryStartTime();
                tmpScanIn = DateUtils.hourMinute(tmpScanIn);

                String tmpScanOut = courses.get(i).getEntryEndTime();
                tmpScanOut = DateUtils.hourMinute(tmpScanOut);

                String entryStart = "";
                String entryEnd = "";
                String courseStartTime = "";
                String courseEndTime = "";

                // Each end of the window takes the scan time when its short form is non-empty, and
                // the scheduled time otherwise. The full timestamps go to isWithinTimeRange,
                // while the "HH:mm" forms go to the label.
                if (!TextUtils.isEmpty(tmpScanIn) && TextUtils.isEmpty(tmpScanOut)) {
                    // Example: a course scheduled 18:30 to 19:30 with only an entry start of 18:15
                    // gets the label 18:15 to 19:30. Its activity test runs from the full
                    // entry-start timestamp to the full scheduled end.
                    courseStartTime = courses.get(i).getEntryStartTime();
                    courseEndTime = courses.get(i).getEndTime();
                    entryStart = tmpScanIn;
                    entryEnd = tmpAtEnd;
                } else {
                    // Only the scan-out time is present, so the scheduled start pairs with the
                    // entry end.
                    if (TextUtils.isEmpty(tmpScanIn) && !TextUtils.isEmpty(tmpScanOut)) {
                        courseStartTime = courses.get(i).getStartTime();
                        courseEndTime = courses.get(i).getEntryEndTime();
                        entryStart = tmpAtStart;
                        entryEnd = tmpScanOut;
                    } else if (TextUtils.isEmpty(tmpScanIn) && TextUtils.isEmpty(tmpScanOut)) {
                        // Neither scan time is present, so the scheduled window is used for both
                        // the label and the test.
                        courseStartTime = courses.get(i).getStartTime();
                        courseEndTime = courses.get(i).getEndTime();
                        entryStart = tmpAtStart;
                        entryEnd = tmpAtEnd;
                    } else {
                        // Both scan times are present, so the entry window replaces the schedule
                        // entirely.
                        courseStartTime = courses.get(i).getEntryStartTime();
                        courseEndTime = courses.get(i).getEntryEndTime();
                        entryStart = tmpScanIn;
                        entryEnd = tmpScanOut;
                    }
                }

                // Show the entry time range.
                String courseEntryTime = String.format(context.getString(R.string.txt_course_entry_time), entryStart, entryEnd);
                // This result decides the row's colors, whether the row can be tapped, and whether
                // the card counts as clickable.
                boolean courseActive = DateUtils.isWithinTimeRange(context, courseStartTime, courseEndTime);

                // Field listener variable for lambda use.
                final int courseIndex = i;
                final PassCardViewHolder holder = passCardViewHolder;
                final int pos = position;

                // InflateItem
                View courseItemView = LayoutInflater.from(context)
                    .inflate(R.layout.item_course_scan, passCardViewHolder.courseList, false);
                LinearLayout courseLinearLayout = courseItemView.findViewById(R.id.courseScanLinearLayout);
                TextView txtCourseTag = courseItemView.findViewById(R.id.txtCourseTag);
                TextView txtCourseName = courseItemView.findViewById(R.id.txtCourseName);
                TextView txtCourseRoom = courseItemView.findViewById(R.id.txtCourseRoom);
                TextView txtAvailableTime = courseItemView.findViewById(R.id.txtAvailableTime);
                View divider = courseItemView.findViewById(R.id.divider);

                if (courseActive) {

                    // One active row is enough to mark the card clickable, and later inactive rows
                    // do not clear it.
                    this.courseClickable = true;
                    txtCourseTag.setVisibility(View.GONE);
                    txtCourseName.setTextColor(context.getResources().getColor(R.color.color_course_card_title));
                    txtCourseRoom.setTextColor(context.getResources().getColor(R.color.color_course_card_title2));
                    txtAvailableTime.setTextColor(context.getResources().getColor(R.color.color_course_card_title2));

                    // Only active rows get a click listener, so tapping an inactive row does
                    // nothing.
                    courseLinearLayout.setOnClickListener(view ->
                        onCourseClicked(courseIndex, pos, holder, view)
                    );
                } else {
                    // Only the first inactive row since the last reset shows its tag, because the
                    // flag is set right after it.
                    txtCourseTag.setVisibility(tagShown ? View.GONE : View.VISIBLE);
                    tagShown = true;

                    txtCourseName.setTextColor(context.getResources().getColor(R.color.color_course_card_content_room));
                    txtCourseRoom.setTextColor(context.getResources().getColor(R.color.color_course_card_content_room));
                    txtAvailableTime.setTextColor(context.getResources().getColor(R.color.color_course_card_content_room));
                }

                // The row title is the scheduled start in "HH:mm" form followed by the course
                // name.
                txtCourseName.setText(tmpAtStart + " " + courses.get(i).getName());
                txtCourseRoom.setText(courses.get(i).getRoom());
                txtAvailableTime.setText(courseEntryTime);
                divider.setBackgroundColor(context.getResources().getColor(R.color.color_view_line));

                passCardViewHolder.courseList.addView(courseItemView);
            }
            bindCommonHeader(passCardViewHolder, position);
        } else { // If not a course holder.

            // Course and other cards share this layout and its holders are reused, so both
            // branches set all three visibilities.
            passCardViewHolder.ticketView.setVisibility(View.VISIBLE);
            passCardViewHolder.detailText.setVisibility(View.VISIBLE);
            passCardViewHolder.courseScroll.setVisibility(View.GONE);

            //** 扣款資訊
            passCardViewHolder.deductionText.setText(passCard.getDeductionText());
            // The deduction line is hidden when its text is empty, so it takes no space.
            passCardViewHolder.deductionText.setVisibility(!TextUtils.isEmpty(passCard.getDeductionText()) ? View.VISIBLE : View.GONE);
            passCardViewHolder.deductionText.setTextColor(passCard.getDeductionColor());

            //** 設定標題與日期資訊的字型大小
            int titleSize = 0;
            int dateSize = 0;

            // Here context is the adapter field, because the local one is declared only in the
            // course branch.
            double dens = context.getResources().getDisplayMetrics().density;
            // A density above 2.0 and exactly 2.0 have their own sizes; any lower density, such
            // as 1.0, 1.5 or 1.75, takes the smallest. The sizes are in dip because each
            // AbsoluteSizeSpan below is built with dip set to true.
            if (dens > 2.0) {
                // XXHDPI
                titleSize = 24; dateSize = 10;
            }

            if (dens < 2.0) {
                titleSize = 18; dateSize = 10;
            }

            if (dens == 2.0) {
                titleSize = 20; dateSize = 10;
            }

            // Keeps at most one decimal and drops a trailing zero. For example, 12.0 gives "12"
            // and 3.46 gives "3.5".
            DecimalFormat df = new DecimalFormat("#.#");

            // 特別為包月卡另外設定不同字型大小的欄位
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String expiryText = passCard.getExpiryText();

            switch (passCard.getCardType()) {
                case time:
                    passCardViewHolder.tagText.setText(R.string.timecount_card_tag_time);
                    // For example, a time balance of 12.0 gives "12 " followed by the time-unit
                    // string.
                    builder.append(df.format(passCard.getBalance()) + " " + passCardViewHolder.itemView.getContext().getString(R.string.timecount_card_tag_time_unit));
                    break;
                case count:
                    passCardViewHolder.tagText.setText(R.string.timecount_card_tag_count);
                    // Count cards show getRemainingCount, not the balance.
                    builder.append(String.valueOf(passCard.getRemainingCount()) + " " + passCardViewHolder.itemView.getContext().getString(R.string.timecount_card_tag_count_unit));
                    break;
                case unlimited:
                    passCardViewHolder.tagText.setText(R.string.timecount_card_tag_unlimited);

                    // An unlimited card with neither unlimited text nor expiry text leaves the
                    // builder empty.
                    String unlimitedText = passCard.getUnlimitedText();

                    if (!TextUtils.isEmpty(unlimitedText)) {
                        // 使用 SpannableStringBuilder 的方式，可以分開不同部分的字串，再給予不同的 Span。
                        builder.append(unlimitedText);
                        // Example: primary "P" and secondary "S" give "P / S", with "P" at titleSize
                        // and " / S" at dateSize. The separator appears only when both parts are
                        // present.
                        builder.setSpan(new AbsoluteSizeSpan(titleSize, true), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(unlimitedText) && !TextUtils.isEmpty(expiryText)) {
                        String split = " / ";
                        builder.append(split);
                        builder.setSpan(new AbsoluteSizeSpan(dateSize, true), builder.length() - split.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(expiryText)) {
                        builder.append(expiryText);
                        builder.setSpan(new AbsoluteSizeSpan(dateSize, true), builder.length() - expiryText.length(), builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    break;

                default:
                    break;
            }

            // Count cards show the builder in contentText, and all other types show it in
            // contentUnder. The unused view is cleared so a reused holder shows no old text.
            String cardType = passCard.getCardType().toString();
            if (cardType.equals(COUNT)) {
                passCardViewHolder.contentText.setText(builder);
                passCardViewHolder.contentUnder.setText("");
            } else {
                passCardViewHolder.contentText.setText("");
                passCardViewHolder.contentUnder.setText(builder);
            }

            // *** 在此預先處理「未激活儲值點數金額」的訊息。
            if (passCard.getInactiveAmount() > 0) {
                passCardViewHolder.inactiveAmtText.setVisibility(View.VISIBLE);

                String inactiveAmtDesc = passCardViewHolder.itemView.getContext().getString(R.string.timecount_card_inactive);
                // The description and the amount are joined by two spaces. For example, 50.0 is
                // shown as the description followed by "  50".
                String inactiveAmtStr = inactiveAmtDesc + "  " + df.format(passCard.getInactiveAmount());
                passCardViewHolder.inactiveAmtText.setText(inactiveAmtStr);
                passCardViewHolder.inactiveAmtText.setTextColor(
                    passCardViewHolder.itemView.getContext().getResources().getColor(R.color.color_pass_card_textView_sub_content));
            } else {
                // INVISIBLE rather than GONE keeps the line's space, so the card layout does not
                // shift between cards.
                passCardViewHolder.inactiveAmtText.setVisibility(View.INVISIBLE);
            }

            // 通行碼面板上的「狀態」資訊
            String statusTitle = "";
            String statusContent = "";
            // The first matching branch wins, in this order: suspended, on leave, a failed payment
            // with a payment issue, any other failed payment, an unlimited or count card
            // that is not yet activated, a negative balance, then auto-renew. Leaving both strings empty
            // hides the status panel below.
            if (isSuspended) {
                statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
                statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
            } else if (isOnLeave) {
                statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
                statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
            } else if (passCard.isPaymentIssue() &&
                (passCard.getStatus().equals("paymentFail") || passCard.getStatus().equals("fail"))) {

                // Only the last 10 characters of the deduction text are passed to
                // isOverBufferDate. Shorter text is passed whole.
                String expDate = passCard.getDeductionText();
                if (expDate.length() > 10){
                    expDate = expDate.substring(expDate.length() - 10);
                }
                boolean hasExpired = DateUtils.isOverBufferDate(expDate, passCard.getBufferDays());

                AppLog.debug(TAG, "isOverBufferDate[" + hasExpired + "]");

                // The Integer is null-checked before it is unboxed. Code 5 takes the subscription
                // texts, whatever the buffer days are.
                if (passCard.getPayStatusCode() != null && passCard.getPayStatusCode() == 5) {
                    statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail_subscribe);
                    statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail_subscribe);
                }else {
                    if (passCard.getStatus().equals("paymentFail")) {
                        // A positive buffer that has not yet run out gives the buffer hint. A zero
                        // buffer or a passed buffer gives the plain payment-failure hint.
                        if (passCard.getBufferDays() > 0 && !hasExpired) {
                            statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                            statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                        }else {
                            statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                            statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                        }
                    } else if (passCard.getStatus().equals("fail")) {
                        // Same buffer rule as for "paymentFail", but with the "fail" notice title.
                        if (passCard.getBufferDays() > 0 && !hasExpired) {
                            statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                            statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                        }else {
                            statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                            statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                        }
                    }
                }

            } else if (passCard.getStatus().equals("paymentFail") || passCard.getStatus().equals("fail")) {
                // A failed status without the payment-issue flag shows the no-buffer hint.
                statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_NoOnlinePaymentAccessBuffer);
            } else if (!passCard.isActivated() && (passCard.getCardType().toString().equals(UNLIMITED) || passCard.getCardType().toString().equals(COUNT))) {
                statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                // A null activate type leaves the content empty. The panel still shows, because
                // the title is already set.
                if (passCard.getActivateType() != null) {
                    String dateStr = "";
                    if (passCard.getActivateDate() == null || passCard.getActivateDate().isEmpty()){
                        dateStr = "";
                    }else{
                        // The activation date is shortened by toDateText before it is formatted
                        // into the hint.
                        dateStr = toDateText(passCard.getActivateDate());
                    }
                    if (passCard.getActivateType().equals("IMMEDIATELY")){
                        statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                    } else if (passCard.getActivateType().equals("ATTEND")){ //出席後啟用
                        statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                    } else if (passCard.getActivateType().equals("BOOKING") || passCard.getActivateType().equals("CUSTOM") || passCard.getActivateType().equals("ADMIN_CUSTOM")){
                        if (!TextUtils.isEmpty(passCard.getActivateDate())){
                            statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking, dateStr);
                        }
                    }else { // 其他狀況先顯示激活
                        if (!TextUtils.isEmpty(passCard.getActivateDate())){
                            statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking, dateStr);
                        }
                    }

                }
            } else if (passCard.getBalance() < 0) {
                // The sign is dropped and the value is printed with String.valueOf. For example,
                // -20 gives "20.0" and -35.5 gives "35.5".
                double negBalance = Math.abs(passCard.getBalance());
                String insufficientAmt = String.valueOf(negBalance);
                statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_insufficient_balance);

                statusContent = String.format(passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt), insufficientAmt);
            } else if (passCard.isAutoRenew() == true && !AppConfig.hideEntryingStatus) {
                statusTitle = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_notice_entrying);
                statusContent = passCardViewHolder.itemView.getContext().getString(R.string.passcard_status_hint_entrying);
            }

            // Logs the status chosen for each card as it is bound.
            AppLog.info(TAG, "> [MASK][" + passCard.getTitle() + "] " + statusTitle + " - " + statusContent);

            // 預設值
            passCardViewHolder.maskLayout.setVisibility(View.GONE);
            // The content color is reset on every bind because holders are reused.
            passCardViewHolder.statusContent.setTextColor(context.getColor(R.color.color_passcard_status_context_scan));

            if (TextUtils.isEmpty(statusTitle) && TextUtils.isEmpty(statusContent)) {
                passCardViewHolder.statusLayout.setVisibility(View.GONE);
            } else {
                passCardViewHolder.statusLayout.setVisibility(View.VISIBLE);
                passCardViewHolder.statusTitle.setText(statusTitle);
                passCardViewHolder.statusContent.setText(statusContent);
                // The title background is tinted with a color chosen from the status title text. A
                // missing drawable leaves the background unchanged.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.background_pass_card_status_title);
                if (drawable != null) {
                    Drawable wrappedImage = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrappedImage, ContextCompat.getColor(context, ViewUtils.getStatusColorRes(statusTitle, context)));
                    passCardViewHolder.statusTitle.setBackground(wrappedImage);
                }
                TextView statusMsg = passCardViewHolder.statusTitle;
                // The inactive state is detected by comparing the title with its string resource,
                // because no status code is kept.
                if (Objects.equals(statusTitle, context.getString(R.string.passcard_status_notice_isActive))){
                    statusMsg.setTextColor(context.getResources().getColor(R.color.color_passcard_status_title_inactive));
                } else {
                    statusMsg.setTextColor(context.getResources().getColor(R.color.color_passcard_status_title_main));
                }
            }
        }
    }

    private void bindQrHolder(
        QrViewHolder qrViewHolder,
        int position) {
    }

    private void bindCommonHeader(
        BaseViewHolder basicViewHolder,
        int position) {

        // Final copies let the click listeners below use the position and the card.
        final int pos = position;
        final PassCardItem passCard = passCards.get(position);

        // No need for course item.
        if (!passCard.getCardType().toString().equals(COURSE)) {

            // Title text and color come from the card for every type except course.
            basicViewHolder.titleText.setText(passCard.getTitle());
            basicViewHolder.titleText.setTextColor(passCard.getTitleColor());

            // A count card that carries extra info gets a different hint string from all other
            // cards.
            if (passCard.getCardType().toString().equals(COUNT) && passCard.getExtraInfo() != null) {
                basicViewHolder.hintText.setText(basicViewHolder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint_ten_minute));
            } else {
                basicViewHolder.hintText.setText(basicViewHolder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
            }

            // The ticket image is loaded from the card's image URI.
            basicViewHolder.ticketImage.setImageURI(passCard.getImageUri());

            final String tagLabel = passCard.getTagLabel();
            basicViewHolder
                .statusText
                .setText(tagLabel);

            // The summary is rendered as HTML in compact mode. Empty summaries leave the previous
            // text in place.
            if (!TextUtils.isEmpty(passCard.getSummary())) {
                basicViewHolder
                    .dateText
                    .setText(Html.fromHtml(passCard.getSummary(), Html.FROM_HTML_MODE_COMPACT));
            }

            // Show the mask only when both texts are present.
            int show = TextUtils.isEmpty(tagLabel)
                || TextUtils.isEmpty(passCard.getSummary())
                    ? View.GONE : View.VISIBLE;

            // For example, a tag label with an empty summary hides the mask.
            basicViewHolder.maskLayout.setVisibility(show);

            // Tint the 4 corners.
            ViewUtils.setTint(basicViewHolder.topLeftCorner, Color.parseColor(AppConfig.themeColor));

            ViewUtils.setTint(basicViewHolder.topRightCorner, Color.parseColor(AppConfig.themeColor));

            ViewUtils.setTint(basicViewHolder.bottomLeftCorner, Color.parseColor(AppConfig.themeColor));

            ViewUtils.setTint(basicViewHolder.bottomRightCorner, Color.parseColor(AppConfig.themeColor));

            // Click events.
            basicViewHolder.ticketLayout
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap records the selection before reporting it, so a rebind triggered
                        // from onItemSelected already sees the new position.
                        selectedPosition = pos;

                        onItemSelected(passCards.get(pos), pos);

                        // When the hand hint is visible, the tap plays the hint animation. Its end
                        // listener, set below, rebinds every card with the new selection.
                        if (basicViewHolder.handHint.getVisibility() == View.VISIBLE) {
                            basicViewHolder.holdAnimator.start();
                        }
                    }
                });

            // Dynamic color.
            ViewUtils.tintBackground(basicViewHolder.ticketLayout, passCard.getBackgroundColor());
            // Tag, tint and content colors come from each card. Reused holders therefore take the
            // new card's colors.
            basicViewHolder.tagText.setTextColor(passCard.getTagColor());
            basicViewHolder.tagImage.setBackgroundTintList(ColorStateList.valueOf(passCard.getTintColor()));
            basicViewHolder.contentText.setTextColor(passCard.getContentColor());
            basicViewHolder.contentUnder.setTextColor(passCard.getContentColor());

            // The detail button is a rounded rectangle whose fill and stroke both use the theme
            // color.
            int radius = 10;
            int stroke = 2;
            ViewUtils.setBackground(basicViewHolder.detailText,
                ShapeUtils.createRoundedRect(radius,
                    stroke,
                    Color.parseColor(AppConfig.themeColor),
                    Color.parseColor(AppConfig.themeColor)));

            basicViewHolder.detailText.setTextColor(Color.parseColor(AppConfig.themeColor));
            basicViewHolder.detailText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view){
                    // Stored so showActionMenu can pick the store URL for this card's type.
                    filterType = passCard.getCardType().toString();
                    if (AppConfig.ecEnabled) {
                        if (passCard.getCardType().toString().equals(UNLIMITED)) {
                            // An unlimited card with a failed payment and pay code 5 opens the
                            // card-change menu for its card ID. Other unlimited cards go straight
                            // to the pass card page.
                            if (passCard.getStatus().equals("paymentFail") && passCard.getPayStatusCode() != null && passCard.getPayStatusCode() == 5) {
                                changeCardId = passCard.getCardId();
                                showActionMenu(2);
                            } else {
                                ((MainActivity)context).openPassCardPage();
                            }

                        }else {
                            // Time and count cards get the store menu, which offers the store page
                            // only when ecEnabled is on.
                            showActionMenu(1);
                        }
                    } else {

                        ((MainActivity)basicViewHolder.itemView.getContext()).openPassCardPage();
                    }
                }
            });
            // Non-course cards hide the no-course notice here, and course cards set it in the
            // branches below.
            basicViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
        }
        // The listener is set again on every bind and replaces the previous one. Its end calls
        // notifyDataSetChanged, so every card redraws with the current selectedPosition.
        basicViewHolder.holdAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // The placeholder counts toward the size, so this branch runs with two or more real cards.
        // For example, two cards give a size of 3.
        if (passCards.size() > 2) {
            AppLog.verbose(TAG, "->  " + selectedPosition + " / " + pos + "size > 2");
            if (passCard.getCardType().toString().equals(COURSE)) {
                if (this.courseClickable) {
                    // 在多卡片的狀況下， courseClickable 是一個全域變數。
                    // 只要有一張卡片可上課，一律顯示一般的引導文案。
                    basicViewHolder.hintText.setText(basicViewHolder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));

                    // Only the selected course card shows the hint and QR frame. The others show
                    // the hand hint that invites a tap.
                    if (selectedPosition == pos) {
                        basicViewHolder.hintText.setVisibility(View.VISIBLE);
                        basicViewHolder.handHint.setVisibility(View.INVISIBLE);
                        basicViewHolder.qrFrame.setVisibility(View.VISIBLE);
                    } else {
                        basicViewHolder.hintText.setVisibility(View.INVISIBLE);
                        basicViewHolder.handHint.setVisibility(View.VISIBLE);
                        basicViewHolder.qrFrame.setVisibility(View.INVISIBLE);
                    }
                    // No course sign.
                    basicViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
                } else {
                    basicViewHolder.hintText.setText("");

                    // The selected course card with no active course shows the no-course notice
                    // and returns early, so the line that hides the notice below is skipped.
                    if (selectedPosition == pos) {
                        basicViewHolder.hintText.setVisibility(View.VISIBLE);
                        basicViewHolder.handHint.setVisibility(View.INVISIBLE);
                        basicViewHolder.qrFrame.setVisibility(View.INVISIBLE);
                        // No course sign.
                        basicViewHolder.noCourseNotice.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        basicViewHolder.hintText.setVisibility(View.INVISIBLE);
                        basicViewHolder.handHint.setVisibility(View.VISIBLE);
                        basicViewHolder.qrFrame.setVisibility(View.INVISIBLE);
                    }

                    // No course sign.
                    basicViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
                }
            } else {
                if (passCard.getCardType().toString().equals(TIME) && !passCard.isAutoRenew()) {
                    // All three visibilities use one test: the card is selected and
                    // RemainingBalance.canPass with the inactive amount is false. Then the hint
                    // and QR frame show and the hand hint hides. In every other case, selected or
                    // not, the hand hint shows and the QR frame stays hidden.
                    double inactiveAmount = passCard.getInactiveAmount();
                    RemainingBalance remainAt = new RemainingBalance(passCard.getBalance());

                    AppLog.verbose(TAG, "currentRemainAt in holder[" + remainAt + "]");

                    // 若已可過卡，則不需顯示引導文字。
                    basicViewHolder.hintText.setVisibility(
                        selectedPosition == pos && remainAt.canPass(inactiveAmount) == false
                            ? View.VISIBLE
                            : View.INVISIBLE);

                    basicViewHolder.handHint.setVisibility(
                        selectedPosition == pos &&
                            remainAt.canPass(inactiveAmount) == false ?
                            View.INVISIBLE :
                            View.VISIBLE);

                    basicViewHolder.qrFrame.setVisibility(
                        selectedPosition == pos &&
                            remainAt.canPass(inactiveAmount) == false ?
                            View.VISIBLE :
                            View.INVISIBLE);

                } else {
                    // Other cards follow the selection alone: the selected card shows the hint and
                    // QR frame, and the rest show the hand hint.
                    basicViewHolder.hintText.setVisibility(selectedPosition == pos ? View.VISIBLE : View.INVISIBLE);
                    basicViewHolder.handHint.setVisibility(selectedPosition == pos ? View.INVISIBLE : View.VISIBLE);
                    basicViewHolder.qrFrame.setVisibility(selectedPosition == pos ? View.VISIBLE : View.INVISIBLE);
                }
                basicViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
            }
        } else {
            // With at most one real card, an active course shows its QR frame without a tap, and a
            // card with no active course hides all three views and shows the notice.
            AppLog.verbose(TAG, "->  " + selectedPosition + " / " + pos + "size < 2");
            if (passCard.getCardType().toString().equals(COURSE)) {
                if (this.courseClickable) {
                    basicViewHolder.hintText.setText(basicViewHolder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
                    basicViewHolder.hintText.setVisibility(View.VISIBLE);
                    basicViewHolder.handHint.setVisibility(View.INVISIBLE);
                    basicViewHolder.qrFrame.setVisibility(View.VISIBLE);
                    basicViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
                } else {
                    basicViewHolder.hintText.setText("");

                    basicViewHolder.hintText.setVisibility(View.INVISIBLE);
                    basicViewHolder.handHint.setVisibility(View.INVISIBLE);
                    basicViewHolder.qrFrame.setVisibility(View.INVISIBLE);
                    // No course sign.
                    basicViewHolder.noCourseNotice.setVisibility(View.VISIBLE);
                }
            } else {
                // Same visibility rule as the multi-card branch: the QR frame shows only for the
                // selected card that canPass rejects.
                if (passCard.getCardType().toString().equals(TIME) && !passCard.isAutoRenew()) {
                    double inactiveAmount = passCard.getInactiveAmount();
                    RemainingBalance remainAt = new RemainingBalance(passCard.getBalance());

                    AppLog.verbose(TAG, "currentRemainAt in holder[" + remainAt + "]");
                    // 若已可過卡，則不需顯示引導文字。
                    basicViewHolder.hintText.setVisibility(
                        selectedPosition == pos &&
                            remainAt.canPass(inactiveAmount) == false ?
                            View.VISIBLE :
                            View.INVISIBLE);

                    basicViewHolder.handHint.setVisibility(
                        selectedPosition == pos &&
                            remainAt.canPass(inactiveAmount) == false ?
                            View.INVISIBLE :
                            View.VISIBLE);

                    basicViewHolder.qrFrame.setVisibility(
                        selectedPosition == pos &&
                            remainAt.canPass(inactiveAmount) == false ?
                            View.VISIBLE :
                            View.INVISIBLE);

                } else {
                    basicViewHolder.hintText.setVisibility(selectedPosition == pos ? View.VISIBLE : View.INVISIBLE);
                    basicViewHolder.handHint.setVisibility(selectedPosition == pos ? View.INVISIBLE : View.VISIBLE);
                    basicViewHolder.qrFrame.setVisibility(selectedPosition == pos ? View.VISIBLE : View.INVISIBLE);
                }
                basicViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
            }

            selectedPosition = position;
        }
    }

    private void onCourseClicked(
        int pickedCourseIndex,
        int cardPosition,
        PassCardViewHolder passCardViewHolder,
        View view) {

        // Logs the tapped course index against the stored one.
        AppLog.verbose(TAG, "course finalli [" + pickedCourseIndex + "] getUserCourseScanIndex [" + CourseSelection.getUserCourseScanIndex() + "]");
        // The stored course index changes only when a different course row is tapped. Other code
        // can read it from CourseSelection.
        if (CourseSelection.getUserCourseScanIndex() != pickedCourseIndex) {
            CourseSelection.setUserCourseScanIndex(pickedCourseIndex); // != selected course.
        }

        // Selecting through a course row also selects its card, just as tapping the ticket does.
        selectedPosition = cardPosition; // for course.

        // The card is reported after the course index is stored, so the listener can read the
        // chosen course.
        onItemSelected(passCards.get(cardPosition), cardPosition);

        // As with the ticket tap, the animation runs only while the hand hint is visible, and its
        // end rebinds all cards.
        if (passCardViewHolder.handHint.getVisibility() == View.VISIBLE) {
            passCardViewHolder.holdAnimator.start();
        }

        // The tapped holder is updated at once instead of waiting for the rebind after the
        // animation.
        if (this.courseClickable) {
            passCardViewHolder.hintText.setText(passCardViewHolder.itemView.getContext().getString(R.string.fragment_qr_passcard_hint));
            passCardViewHolder.qrFrame.setVisibility(View.VISIBLE);
            // No course sign.
            passCardViewHolder.noCourseNotice.setVisibility(View.INVISIBLE);
        } else {
            passCardViewHolder.hintText.setText("");

            passCardViewHolder.qrFrame.setVisibility(View.INVISIBLE);
            // No course sign.
            passCardViewHolder.noCourseNotice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the same position-to-card mapping as bindPassCardHolder.
     */
    private void bindBasicHolder(
        BaseViewHolder basicViewHolder,
        int position) {
    }

    /**
     * Does not notify the list. setData calls it and then refreshes.
     */
    void updateData(List<PassCardItem> passCards, List<CourseItem> courses) {
        // The caller's list is copied, so later changes to it do not move positions, and a null
        // list throws NullPointerException. With the null at index 0, list indices equal adapter
        // positions: three cards give a list of 4, an item count of 5, masks at positions 0 and 4,
        // and cards at 1 to 3.
        this.passCards = new ArrayList<PassCardItem>(passCards);
        // The mocked item holder.
        this.passCards.add(0, null);

        // Copied like the cards. One course list serves every course card.
        this.courses = new ArrayList<CourseItem>(courses);

        // Reset so the first inactive course row after new data shows its tag again.
        tagShown = false;
    }

    /**
     * Looks up every view used by the card layouts and sizes the card to the screen. All card
     * holder classes share these fields.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        protected View ticketView;
        protected ConstraintLayout ticketLayout;
        protected TextView titleText;
        protected TextView tagText;
        protected ImageView tagImage;
        protected SimpleDraweeView ticketImage;
        protected TextView deductionText;
        protected TextView contentText;
        protected TextView contentUnder;
        protected TextView infoText;
        protected TextView inactiveAmtText;
        protected ViewGroup maskLayout;
        protected TextView statusText;
        protected TextView dateText;
        protected View qrMask;
        protected View qrFrame;
        protected ImageView topLeftCorner;
        protected ImageView topRightCorner;
        protected ImageView bottomLeftCorner;
        protected ImageView bottomRightCorner;

        protected TextView hintText;
        protected TextView handHint;

        protected TextView detailText;
        protected HintAnimator holdAnimator;

        public LinearLayout courseList;
        protected LinearLayout noCourseNotice;
        protected TextView noCourseText;
        protected ScrollView courseScroll;

        protected LinearLayout statusLayout;
        protected TextView statusTitle;
        protected TextView statusContent;

        /**
         * Removes the previous rows and resets the shared tag flag, so the first inactive row on
         * this card shows its tag.
         */
        public void clearCourses() {
            courseList.removeAllViews();
            tagShown = false;
        }

        public BaseViewHolder(View itemView) {
            super(itemView);

            courseScroll = itemView.findViewById(R.id.layout_course);
            courseList = itemView.findViewById(R.id.layout_course_list);

            noCourseNotice = itemView.findViewById(R.id.item_no_course_notice);
            // Hidden at creation, so the notice appears only when a course card with no active
            // course sets it visible.
            noCourseNotice.setVisibility(View.INVISIBLE);

            noCourseText = itemView.findViewById(R.id.txt_no_course);
            ticketView = itemView.findViewById(R.id.item_ticket);
            ticketLayout = itemView.findViewById(R.id.layout_ticket);

            titleText = itemView.findViewById(R.id.item_title);
            tagText = itemView.findViewById(R.id.item_tag);
            tagImage = itemView.findViewById(R.id.imgTag);
            ticketImage = itemView.findViewById(R.id.img_ticket);
            deductionText = itemView.findViewById(R.id.item_deduction);
            // Disabled at creation, and bindPassCardHolder never enables it.
            deductionText.setEnabled(false);
            contentText = itemView.findViewById(R.id.item_content);
            contentUnder = itemView.findViewById(R.id.item_content_under);
            infoText = itemView.findViewById(R.id.item_info);
            inactiveAmtText = itemView.findViewById(R.id.item_inactiveamt);

            maskLayout = itemView.findViewById(R.id.item_mask);
            statusText = itemView.findViewById(R.id.txt_pass_card_status);
            dateText = itemView.findViewById(R.id.txt_pass_card_date);
            qrMask = itemView.findViewById(R.id.item_qr_mask);
            qrFrame = itemView.findViewById(R.id.item_qr_frame);
            topLeftCorner = itemView.findViewById(R.id.item_top_left_corner);
            topRightCorner = itemView.findViewById(R.id.item_top_right_corner);
            bottomLeftCorner = itemView.findViewById(R.id.item_bottom_left_corner);
            bottomRightCorner = itemView.findViewById(R.id.item_bottom_right_corner);
            hintText = itemView.findViewById(R.id.item_hint);

            handHint = itemView.findViewById(R.id.item_hand_hint);

            detailText = itemView.findViewById(R.id.item_passcard_detail);
            // Each holder has its own animator on its hand hint, and taps start it.
            holdAnimator = new HintAnimator(handHint);

            statusLayout = itemView.findViewById(R.id.passcardStatusLinearLayout);
            statusTitle = itemView.findViewById(R.id.passcard_status_title);
            statusContent = itemView.findViewById(R.id.passcard_status_content);

            // Cards take 85% of the screen width when there is more than one item.
            double widthPercentage = passCards.size() > 1 ? .85 : 1;
            // The size is read when the holder is created, and it already includes the
            // placeholder. One real card gives a size of 2 and a width of 0.85 × widthPixels, for
            // example 918 px on a 1080 px screen. Only an empty list gives full width.
            itemView.getLayoutParams().width =
                (int) (displayMetrics.widthPixels * widthPercentage);

            // The new width applies on the next layout pass.
            itemView.requestLayout();
        }
    }
    /**
     * Holder for the v1 layout and for any unexpected view type. It adds nothing to
     * BaseViewHolder.
     */
    public class BasicViewHolder extends BaseViewHolder {
        public BasicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the v2 layout, which also has an info block and a divider line.
     */
    public class QrViewHolder extends BaseViewHolder {
        private LinearLayout infoLayout;
        private View infoLayoutDivideLine;

        public QrViewHolder(View itemView) {
            super(itemView);

            infoLayout = itemView.findViewById(R.id.item_info_layout);
            // Disabled at creation, and nothing in this adapter enables it.
            infoLayout.setEnabled(false);

            infoLayoutDivideLine = itemView.findViewById(R.id.item_info_divider_line);
        }
    }

    /**
     * Holder for the v3 layout, the only one bindPassCardHolder fills.
     */
    public class PassCardViewHolder extends BaseViewHolder {
        public PassCardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the mask layout at the first and last positions. It has no fields and is never
     * bound.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the text before the first space and turns dashes into slashes. For example, "A-B-C
     * 10:00" becomes "A/B/C", and text without a space is converted whole.
     */
    private String toDateText(String dateStr) {
        String str = dateStr;
        String[] array = dateStr.split(" ");

        str = array[0].replace("-","/");

        return str;
    }

    /**
     * A short nudge on the hand hint that plays once per start call.
     */
    public static class HintAnimator {
        private final View target;
        private final Animation animation;

        public HintAnimator(View view) {
            target = view;
            target.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);

            // Moves the view 50 pixels down with no horizontal movement.
            animation =
                new TranslateAnimation(
                    0,  // Start X.
                    0,  // End X
                    0,  // Start Y
                    50);// End Y

            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(100);
            // One reverse repeat takes the view down and back, so a start lasts about 200 ms
            // before the end listener fires.
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
        }

        /**
         * Replaces any earlier listener, because an Animation holds only one.
         */
        public void setAnimationListener(Animation.AnimationListener listener) {
            animation.setAnimationListener(listener);
        }

        public void start() {
            // Restarting while the animation is running starts it again from the beginning.
            target.startAnimation(animation);
        }
    }
}
