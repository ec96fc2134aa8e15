/*
 * Turns a list of PassCardItem values into RecyclerView cards: an item whose card type is course
 * lists every CourseItem of the adapter with its entry window, while any other item shows its
 * balance, count or unlimited text, its colors and a status notice panel. getItemViewType returns
 * a layout resource id, onCreateViewHolder inflates that id and wraps both card layouts in
 * CourseViewHolder, and onBindViewHolder hands them to bindCard, which calls bindCommonFields
 * first. With no items, the count, the view types and the binding fall back to BaseCardAdapter,
 * after the empty-state image, texts and shop button are set. The suspended, onLeave and
 * noticeShown flags are static, so every adapter instance shares them. Tapping a ticket card opens
 * an info dialog or an action menu whose entries broadcast intents or open pages.
 */
package app.passcard2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.adapter.BaseCardAdapter;
import broadcast.ActionConstants;
import config.AppConfig;
import w8.CourseItem;
import dialog.PasscardInfoDialog;
import menu.ActionItem;
import menu.ActionMenuDialog;
import settings.StoreSettings;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.PrefUtil;
import app.util.ShapeUtils;
import app.util.ViewUtils;
import app.web.EcInfoDialog;

/**
 * Card widths come from displayMetrics, which is captured once in the constructor. A later
 * rotation or window resize is not reflected until a new adapter is built.
 */
public class PassCardAdapter2 extends BaseCardAdapter {
    /**
     * items and courses are never null after construction, because setData swaps null for an empty
     * list. courses is shared by every course-type card rather than held per item.
     */
    private List<PassCardItem> items;
    private List<CourseItem> courses;

    private DisplayMetrics displayMetrics;

    // 上方通知訊息(停課/休團), 透過class靜態變數將值帶入
    private static boolean suspended = false;
    /**
     * Read only in bindCard. An onLeave notice takes effect only while suspended is false, since
     * suspended is checked first.
     */
    private static boolean onLeave = false;
    /**
     * Becomes true once a not-yet-open notice has been added to a course list. While it is true,
     * bindCard adds no further notice.
     */
    private static boolean noticeShown = false;

    /**
     * When false, taps on ticket cards do nothing. The listener stays attached and checks this
     * flag on each click, so changing it needs no rebind.
     */
    private boolean clickable = true;
    /**
     * When true, bindCard hides the status panel completely, whatever notice the item would
     * otherwise show.
     */
    private boolean useFromHistory = false;
    /**
     * Affects only cards whose status panel has no notice and that are not in history mode.
     */
    private boolean showAccountStatus = false;
    /**
     * Set only by the four-argument constructor. bindCard and the click menu read it, so cards
     * must be bound through an adapter built with that constructor.
     */
    private Context context;
    private FragmentManager fragmentManager;

    /**
     * Needs an Activity context, because the cast throws ClassCastException for any other Context.
     * Screen metrics are read from the default display once, here.
     */
    PassCardAdapter2(Context context) {
        this.items = new ArrayList<>();
        this.courses = new ArrayList<>();

        final WindowManager wm = ((Activity) context).getWindowManager();
        this.displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Order matters: this(context) prepares the metrics and empty lists first, and then the fields
     * and lists are stored. setData runs without notifyDataSetChanged because no RecyclerView can
     * hold the adapter yet.
     */
    public PassCardAdapter2(Context context, FragmentManager fragmentManager, List<PassCardItem> items, List<CourseItem> courses) {
        this(context);

        this.context = context;
        this.fragmentManager = fragmentManager;


        setData(items, courses);
    }

    /**
     * Static, so the value applies to every adapter instance. It is read on the next bind, and
     * cards already shown keep their panel until they are rebound.
     */
    public static void setSuspended(boolean isSuspended) {
        suspended = isSuspended;
    }

    /**
     * Same scope as setSuspended. It is checked only when suspended is false.
     */
    public static void setOnLeave(boolean isOnLeave) {
        onLeave = isOnLeave;
    }

    // 是否為同一天
    private boolean isSameDay(String date){
        // Compares the month and day fields of a key shaped like todayKey's, and compares the
        // third field too when StoreSettings.compareMinute is set. With today's key 3_7_45, a
        // stored 3_7_12 matches by day but fails once minutes are compared. A null date gives
        // false. A date with fewer than two underscores throws ArrayIndexOutOfBoundsException, and
        // so does one with fewer than three when minutes are compared.
        if (date == null) return false;
        String[] now = todayKey().split("_");
        String[] due = date.split("_");
        boolean isSameDay = now[0].equals(due[0]) && now[1].equals(due[1]);
        if (StoreSettings.compareMinute)
            isSameDay = isSameDay && now[2].equals(due[2]);
        return isSameDay;
    }

    // 取日期部分並將 '-' 換成 '/'
    private String formatDateKey(String date){
        // Keeps what comes before the first space and turns dashes into slashes, so 'YYYY-MM-DD
        // hh:mm' becomes 'YYYY/MM/DD'. A text with no space is converted whole.
        String simpleDate = date.split(" ")[0];
        simpleDate = simpleDate.replace("-", "/");
        return simpleDate;
    }

    // 月_日_分
    public static String todayKey() {
        // The fields are not zero-padded, and the last one is minute-of-hour. Month 3, day 7 and
        // minute 45 give 3_7_45. One is added to the month because Calendar months start at 0.
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int minute = calendar.get(Calendar.MINUTE);
        return String.valueOf(month)+"_"+String.valueOf(day)+"_"+String.valueOf(minute);
    }

    /**
     * Always false here, so onAttachedToRecyclerView takes the BaseCardAdapter path. The
     * horizontal pager branch runs only when this returns true.
     */
    public boolean isHorizontal() {
        return false;
    }
    /**
     * Takes effect on the next bind. It changes only how an empty status panel is hidden.
     */
    public void setAccountShowStatus(boolean showAccountStatus){
        AppLog.debug("ListAdapter_Ticket_Banner", "setAccountShowStatusneedToShowStatus ["+showAccountStatus+"]");
        this.showAccountStatus = showAccountStatus;
    }


    /**
     * Replaces both lists and redraws every row. setData also resets noticeShown, so the
     * not-yet-open notice can be added again.
     */
    public void updateData(List<PassCardItem> items, List<CourseItem> courses) {
        setData(items, courses);
        notifyDataSetChanged();
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }
    /**
     * Takes effect at the next bind. In history mode the status panel is hidden even when a notice
     * exists.
     */
    public void setUseFromHistory(boolean fromHistory) {
        AppLog.debug("ListAdapter_Ticket_Banner", "setUseFromHistoryfromHistory ["+fromHistory+"]");
        this.useFromHistory = fromHistory;
    }

    @Override
    public int getItemCount() {
        // An empty item list defers to BaseCardAdapter's count, so its empty-state row can appear.
        // Otherwise there is exactly one row per item.
        if (items.isEmpty()) {
            return super.getItemCount();
        }

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no items the base view type is returned. onCreateViewHolder and onBindViewHolder
        // treat any type other than the two card layouts as belonging to BaseCardAdapter.
        if (items.isEmpty()) {
            return super.getItemViewType(position);
        }

        // The layout resource id doubles as the view type. A null item, or any ViewKind other than
        // COURSE (A, B or C), uses item_pass_card_v3.
        PassCardItem.ViewKind viewKind = items.get(position) == null ? PassCardItem.ViewKind.A : items.get(position).getViewKind();

        switch (viewKind) {
            case COURSE:
                return R.layout.item_course_card;
            case A:
            default:
                return R.layout.item_pass_card_v3;
        }
    }

    @Override
    protected boolean hasFooter() {
        // Returns false. getItemCount also never adds a footer row.
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (isHorizontal()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if the
            // RecyclerView already has an OnFlingListener, so any existing one is cleared first.
            if (recyclerView.getOnFlingListener() != null) {
                recyclerView.setOnFlingListener(null);
            }
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        }
        else {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int resId = getItemViewType(position);
        // onCreateViewHolder creates a CourseViewHolder for both card layouts, so this cast holds.
        // Every other type is the empty state.
        if (resId == R.layout.item_course_card || resId == R.layout.item_pass_card_v3) {
            bindCard((CourseViewHolder) holder, position);
        }
        else {
            // The empty state is filled through BaseCardAdapter's setters before
            // super.onBindViewHolder is called at the end of this branch. Color.parseColor throws
            // IllegalArgumentException if AppConfig.themeColor is not a valid color string.
            setImage(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_img_noticket));
            setDescription(holder.itemView.getContext().getString(R.string.fragment_passcard_info_no_available_ticket));
            setButtonText(holder.itemView.getContext().getString(R.string.fragment_passcard_info_goto));
            setBtnColors(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
            setBtnBackground(ShapeUtils.createRoundedRect(16, 2, Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor)));
            // The shop button is visible only when AppConfig.ecEnabled is set. Its click opens a
            // full-screen web dialog at AppConfig.webBaseUrl followed by AppConfig.ecPath.
            setVisibility(AppConfig.ecEnabled ? View.VISIBLE : View.GONE);
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EcInfoDialog dialog = new EcInfoDialog();
                    dialog.setTitle(holder.itemView.getContext().getString(R.string.ec_title));
                    dialog.setUrl(AppConfig.webBaseUrl + AppConfig.ecPath);
                    dialog.setFullScreen(true);
                    dialog.show(fragmentManager,"ListAdapter_Ticket_Banner");
                }
            });

            super.onBindViewHolder(holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, so it goes straight to inflate.
        // attachToRoot is false, which leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        if (viewType == R.layout.item_course_card || viewType == R.layout.item_pass_card_v3) {
            return new CourseViewHolder(view);
        }
        else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    void setData(List<PassCardItem> items, List<CourseItem> courses) {
        // The lists are kept by reference, so later changes the caller makes show on the next
        // bind. null becomes a new empty list, which makes getItemCount defer to BaseCardAdapter.
        this.items = items == null ? new ArrayList<>() : items;
        this.courses = courses == null ? new ArrayList<>() : courses;
        noticeShown = false;
    }

    private void bindCard(CourseViewHolder holder, int position) {
        // The width is recomputed here as well as in the holder constructor, because a recycled
        // holder may have been created when the item count was different.
        holder.itemView.getLayoutParams().width = (int) (displayMetrics.widthPixels * (items.size() > 1 ? 0.9 : 1.0));
        // Fields shared by both layouts are set first. bindCommonFields does nothing for course
        // cards.
        bindCommonFields(holder, position);
        PassCardItem item = items.get(position);

        // The card type is matched by its enum name, so only CardType.course takes this branch,
        // and cardType must not be null. Every course card lists the whole adapter-wide courses
        // list.
        if (item.getCardType().toString().equals("course")) {
            // Rows from an earlier bind of this recycled holder are removed first; without this
            // they would pile up on every rebind. The call also clears noticeShown.
            holder.clearCourses();
            for (int index = 0; index < courses.size(); index++) {
                // Each course time must contain a space followed by at least "HH:mm". For example,
                // "x 09:30:00" yields "09:30". Without the space or the colon, the splits throw
                // ArrayIndexOutOfBoundsException. An entry time without a time part gives "".
                CourseItem course = courses.get(index);
                // 取 HH:mm
                String startTime = course.getStartTime().split(" ")[1].split(":")[0] + ":"
                        + course.getStartTime().split(" ")[1].split(":")[1];
                String endTime = course.getEndTime().split(" ")[1].split(":")[0] + ":"
                        + course.getEndTime().split(" ")[1].split(":")[1];
                String entryStartTime = DateUtils.hourMinute(course.getEntryStartTime());
                String entryEndTime = DateUtils.hourMinute(course.getEntryEndTime());
                String rangeStart;
                String rangeEnd;
                // Traced for a course from 09:30 to 10:30. With no entry times, the range and the
                // text are both 09:30 to 10:30. An entry start of 09:00 alone gives a range from
                // the entry start to the course end, shown as 09:00 to 10:30. An entry end of
                // 10:00 alone gives a range from the course start to the entry end, shown as 09:30
                // to 10:00. With both, the entry window is used for the range and the text.
                if (TextUtils.isEmpty(entryStartTime) && TextUtils.isEmpty(entryEndTime)) {
                    rangeStart = course.getStartTime();
                    rangeEnd = course.getEndTime();
                    entryStartTime = startTime;
                } else if (!TextUtils.isEmpty(entryStartTime) && TextUtils.isEmpty(entryEndTime)) {
                    rangeStart = course.getEntryStartTime();
                    rangeEnd = course.getEndTime();
                } else {
                    if (TextUtils.isEmpty(entryStartTime) && !TextUtils.isEmpty(entryEndTime)) {
                        rangeStart = course.getStartTime();
                        rangeEnd = course.getEntryEndTime();
                        entryStartTime = startTime;
                    } else {
                        rangeStart = course.getEntryStartTime();
                        rangeEnd = course.getEntryEndTime();
                    }
                    // endTime is replaced only in the two cases that have an entry end. An entry
                    // start alone still shows the course's own end time.
                    endTime = entryEndTime;
                }
                // The format string takes the shown start and the shown end, in that order.
                String entryText = String.format(holder.itemView.getContext().getString(R.string.txt_course_entry_time), entryStartTime, endTime);
                // available decides both the notice and the row colors below. When it is false,
                // the name, room and entry rows are dimmed to color_course_card_content_room.
                boolean available = DateUtils.isWithinTimeRange(holder.itemView.getContext(), rangeStart, rangeEnd);

                // 尚未到入場時間的提示只顯示一次
                if (!available && !noticeShown) {
                    // noticeShown is static and reset in setData and clearCourses, so each bind
                    // adds the notice once, before the rows of the first course found outside its
                    // entry window.
                    noticeShown = true;
                    TextView noticeView = new TextView(holder.itemView.getContext());
                    noticeView.setText(context.getString(R.string.txt_course_entry_not_available));
                    noticeView.setBackground(context.getDrawable(R.drawable.shape_btn_course_not_available));
                    // The margins and padding are raw pixels.
                    noticeView.setGravity(Gravity.CENTER);
                    noticeView.setTextColor(context.getResources().getColor(R.color.color_course_card_title2));
                    // setTextSize(float) takes sp units.
                    noticeView.setTextSize(14.0F);
                    noticeView.setPadding(12, 12, 12, 12);
                    ViewGroup.MarginLayoutParams noticeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    noticeParams.setMargins(0, 50, 0, 100);
                    noticeView.setLayoutParams(noticeParams);
                    // Gravity is set on the whole courseList. clearCourses does not reset it for a
                    // later bind.
                    holder.courseList.setGravity(Gravity.CENTER);
                    holder.courseList.addView(noticeView);
                }

                // Each course adds four views in this order: a name row that starts with HH:mm, a
                // room row, an entry-time row and a divider.
                TextView nameView = new TextView(holder.itemView.getContext());
                nameView.setText(startTime + " " + course.getName());
                nameView.setTextSize(20.0F);
                nameView.setTypeface(null, Typeface.BOLD);
                nameView.setEllipsize(TextUtils.TruncateAt.END);
                nameView.setSingleLine(true);
                ViewGroup.MarginLayoutParams nameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                nameParams.setMargins(0, 20, 0, 20);
                nameView.setLayoutParams(nameParams);
                nameView.setTextColor(available ? context.getResources().getColor(R.color.color_course_card_title)
                        : context.getResources().getColor(R.color.color_course_card_content_room));
                holder.courseList.addView(nameView);

                TextView descriptionView = new TextView(holder.itemView.getContext());
                descriptionView.setText(course.getRoom());
                // This first text color, like the first one set on the entry row, is replaced a
                // few lines below by the available-dependent color.
                descriptionView.setTextColor(context.getResources().getColor(R.color.color_course_card_content));
                descriptionView.setTextSize(16.0F);
                descriptionView.setEllipsize(TextUtils.TruncateAt.END);
                descriptionView.setSingleLine(true);
                ViewGroup.MarginLayoutParams descriptionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                descriptionParams.setMargins(0, 20, 0, 20);
                descriptionView.setLayoutParams(descriptionParams);
                Resources resources = context.getResources();
                descriptionView.setTextColor(available ? resources.getColor(R.color.color_course_card_title2)
                        : resources.getColor(R.color.color_course_card_content_room));
                holder.courseList.addView(descriptionView);

                TextView entryView = new TextView(holder.itemView.getContext());
                entryView.setText(entryText);
                entryView.setTextColor(context.getResources().getColor(R.color.color_course_card_content));
                entryView.setTextSize(16.0F);
                entryView.setEllipsize(TextUtils.TruncateAt.END);
                entryView.setSingleLine(true);
                ViewGroup.MarginLayoutParams entryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                entryParams.setMargins(0, 20, 0, 20);
                entryView.setLayoutParams(entryParams);
                entryView.setTextColor(available ? context.getResources().getColor(R.color.color_course_card_title2)
                        : context.getResources().getColor(R.color.color_course_card_content_room));
                holder.courseList.addView(entryView);

                View lineView = new View(holder.itemView.getContext());
                // A height of 1 is in pixels, so the divider is one physical pixel thick at any
                // density.
                ViewGroup.MarginLayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.setMargins(0, 20, 0, 50);
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(context.getResources().getColor(R.color.color_view_line));
                holder.courseList.addView(lineView);
            }
        } else {
            // Ticket branch. Each view is set on every bind, including to empty values, so a
            // recycled holder keeps nothing from its previous item.
            holder.deductionView.setText(item.getDeductionText());
            holder.deductionView.setVisibility(!TextUtils.isEmpty(item.getDeductionText()) ? View.VISIBLE : View.GONE);
            holder.deductionView.setTextColor(item.getDeductionColor());

            // 依螢幕密度決定字體大小
            double density = context.getResources().getDisplayMetrics().density;
            // Density above 2.0 gives 24/10 dip, exactly 2.0 gives 18/10, and any lower density,
            // such as 1.0, 1.5 or 1.75, gives 16/8.
            int largeTextSize;
            int smallTextSize;
            if (density > 2.0) {
                largeTextSize = 24;
                smallTextSize = 10;
            } else {
                // This zero pair never survives, because density is not above 2.0 here, so one of
                // the two checks below overrides it.
                largeTextSize = 0;
                smallTextSize = 0;
            }
            if (density < 2.0) {
                largeTextSize = 16;
                smallTextSize = 8;
            }
            if (density == 2.0) {
                largeTextSize = 18;
                smallTextSize = 10;
            }

            // Shows at most one decimal and drops trailing zeros, so 12.0 shows as 12 and 3.5 as
            // 3.5. The decimal separator follows the default locale.
            NumberFormat format = new DecimalFormat("#.#");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String expiryText = item.getExpiryText();
            // Only the lowercase time, count and unlimited constants build any text. POINTS, COUNT
            // and MONTH leave the builder empty, and a null cardType throws NullPointerException
            // in the switch.
            switch (item.getCardType()) {
                case time: {
                    holder.tagView.setText(R.string.timecount_card_tag_time);
                    // For a balance of 12.5 the text is 12.5, a space and the unit. The number
                    // keeps the view's own size.
                    builder.append(format.format(item.getBalance()) + " "
                            + holder.itemView.getContext().getString(R.string.timecount_card_tag_time_unit));
                    // The span covers the last two characters, which are the space and a
                    // one-character unit. A longer unit string would get only its last character
                    // shrunk. AbsoluteSizeSpan sizes are in dip here.
                    builder.setSpan(new AbsoluteSizeSpan(smallTextSize, true), builder.length() - 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                case count: {
                    holder.tagView.setText(R.string.timecount_card_tag_count);
                    // Same shape as the time case, but remainingCount is printed as a plain
                    // integer rather than through the decimal format.
                    builder.append(String.valueOf(item.getRemainingCount()) + " "
                            + holder.itemView.getContext().getString(R.string.timecount_card_tag_count_unit));
                    builder.setSpan(new AbsoluteSizeSpan(smallTextSize, true), builder.length() - 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                }
                case unlimited: {
                    holder.tagView.setText(R.string.timecount_card_tag_unlimited);
                    // For an unlimited text of 9 characters and an expiry text of 10, the spans
                    // are large over 0 to 9, small over 9 to 12 for ' / ', and small over 12 to
                    // 22. The separator appears only when both parts are present. An empty
                    // unlimited text leaves just the small expiry text.
                    String unlimitedText = item.getUnlimitedText();
                    if (!TextUtils.isEmpty(unlimitedText)) {
                        builder.append(unlimitedText);
                        builder.setSpan(new AbsoluteSizeSpan(largeTextSize, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(unlimitedText) && !TextUtils.isEmpty(expiryText)) {
                        builder.append(" / ");
                        builder.setSpan(new AbsoluteSizeSpan(smallTextSize, true), builder.length() - 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (!TextUtils.isEmpty(expiryText)) {
                        builder.append(expiryText);
                        builder.setSpan(new AbsoluteSizeSpan(smallTextSize, true), builder.length() - expiryText.length(),
                                builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;
                }
                default:
                    break;
            }

            // Count cards show their text in contentView, and all other types use
            // contentUnderView. The other view is blanked so that text from a recycled item does
            // not remain.
            boolean isCount = item.getCardType().toString().equals("count");
            String noticeTitle = "";
            if (isCount) {
                holder.contentView.setText(builder);
                holder.contentUnderView.setText("");
            } else {
                holder.contentView.setText("");
                holder.contentUnderView.setText(builder);
            }

            // Shown only for a positive amount, with two spaces between the label and the amount,
            // such as the label followed by '  2.5'. INVISIBLE rather than GONE keeps the row's
            // space in the layout.
            if (item.getInactiveAmount() > 0.0) {
                holder.inactiveAmountView.setVisibility(View.VISIBLE);
                String inactiveText = holder.itemView.getContext().getString(R.string.timecount_card_inactive) + "  "
                        + format.format(item.getInactiveAmount());
                holder.inactiveAmountView.setText(inactiveText);
                holder.inactiveAmountView.setTextColor(holder.itemView.getContext().getResources()
                        .getColor(R.color.color_pass_card_textView_sub_content));
            } else {
                holder.inactiveAmountView.setVisibility(View.INVISIBLE);
            }

            // 上方通知訊息(停課/休團/付款失敗/尚未啟用/餘額不足)
            String noticeContent;
            // Priority order: suspended, then onLeave, then a flagged payment problem with status
            // paymentFail or fail, then cards whose status is neither of those (inactive first,
            // then a negative balance), and last an unflagged paymentFail or fail. noticeTitle
            // keeps its empty start wherever a branch does not set it.
            if (suspended) {
                noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
                noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
            } else if (onLeave) {
                noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
                noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
            } else if (item.paymentIssue && (item.getStatus().equals("paymentFail") || item.getStatus().equals("fail"))) {
                // Only the last 10 characters of the deduction text go to isOverBufferDate. A
                // 25-character text passes characters 15 to 24, and a text of 10 or fewer passes
                // whole. The deduction text must not be null here.
                String deductionText = item.getDeductionText();
                boolean isOverBufferDate = DateUtils.isOverBufferDate(
                        deductionText.length() > 10 ? deductionText.substring(deductionText.length() - 10) : deductionText,
                        item.getBufferDays());
                AppLog.info("ListAdapter_Ticket_Banner", "isOverBufferDate[" + isOverBufferDate + "]");
                // payStatusCode is an Integer that may be unset, so it is tested for null first.
                // Code 5 is checked before the status and picks the subscription texts for either
                // status.
                if (item.getPayStatusCode() != null && item.getPayStatusCode().intValue() == 5) {
                    noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail_subscribe);
                    noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail_subscribe);
                } else if (item.getStatus().equals("paymentFail")) {
                    noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                    // The general payment-fail hint is used when there are no buffer days or the
                    // buffer date has passed. Only a positive bufferDays with a date still inside
                    // the buffer picks the buffer hint.
                    if (item.bufferDays <= 0 || isOverBufferDate) {
                        noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                    } else {
                        noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                    }
                } else if (!item.getStatus().equals("fail")) {
                    noticeContent = "";
                } else {
                    noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                    // Same buffer rule as for paymentFail, but under the fail title.
                    if (item.bufferDays <= 0 || isOverBufferDate) {
                        noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                    } else {
                        noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                    }
                }
            } else if (!item.getStatus().equals("paymentFail") && !item.getStatus().equals("fail")) {
                // Only inactive unlimited and count cards get the activation notice. The hint
                // chosen below becomes noticeContent and the fixed activation notice becomes the
                // title.
                if (!item.isActivated() && (item.getCardType().toString().equals("unlimited") || item.getCardType().toString().equals("count"))) {
                    String activeNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                    // activateType defaults to empty and is never null when set through
                    // setActivateType. An empty or unknown type takes the booking-hint path.
                    if (item.getActivateType() != null) {
                        String activateDate;
                        if (item.getActivateDate() == null || item.getActivateDate().isEmpty()) {
                            activateDate = "";
                        } else {
                            activateDate = formatDateKey(item.getActivateDate());
                        }
                        // IMMEDIATELY and ATTEND have their own hints. BOOKING, CUSTOM,
                        // ADMIN_CUSTOM and every other type get the booking hint with the
                        // formatted date, but only when an activation date exists. Without a date
                        // the hint stays empty while the title still shows.
                        if (item.getActivateType().equals("IMMEDIATELY")) {
                            noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                        } else if (!item.getActivateType().equals("ATTEND")) {
                            if (!item.getActivateType().equals("BOOKING") && !item.getActivateType().equals("CUSTOM")
                                    && !item.getActivateType().equals("ADMIN_CUSTOM")) {
                                if (!TextUtils.isEmpty(item.getActivateDate())) {
                                    noticeTitle = holder.itemView.getContext()
                                            .getString(R.string.passcard_status_hint_isActive_booking, activateDate);
                                }
                            } else if (!TextUtils.isEmpty(item.getActivateDate())) {
                                noticeTitle = holder.itemView.getContext()
                                        .getString(R.string.passcard_status_hint_isActive_booking, activateDate);
                            }
                        } else {
                            noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                        }
                    }
                    // Swap: the type-specific hint moves into the content, and the activation
                    // notice becomes the title that the isActiveNotice check below matches.
                    noticeContent = noticeTitle;
                    noticeTitle = activeNotice;
                } else if (item.getBalance() < 0.0) {
                    // The content shows the shortfall without its sign, through String.valueOf
                    // rather than the decimal format. A balance of -150.0 shows as 150.0.
                    double abs = Math.abs(item.getBalance());
                    noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_insufficient_balance);
                    noticeContent = String.format(holder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt),
                            String.valueOf(abs));
                } else {
                    if (item.isAutoRenew()) {
                        boolean debugFlag = AppConfig.isDebug;
                    }
                    // No notice here; because the title is empty too, the panel below is hidden or
                    // kept invisible.
                    noticeContent = "";
                }
            } else {
                // Reached only for status paymentFail or fail when paymentIssue is false.
                noticeTitle = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                noticeContent = holder.itemView.getContext().getString(R.string.passcard_status_hint_NoOnlinePaymentAccessBuffer);
            }

            AppLog.trace("ListAdapter_Ticket_Banner", "> [MASK][" + item.getTitle() + "] " + noticeTitle + " - " + noticeContent);
            // The mask is always hidden for ticket cards.
            holder.maskView.setVisibility(View.GONE);
            // && binds tighter than ||, so history mode hides the panel even when a notice exists.
            if (TextUtils.isEmpty(noticeTitle) && TextUtils.isEmpty(noticeContent) || useFromHistory) {
                if (useFromHistory) {
                    holder.statusLayout.setVisibility(View.GONE);
                } else {
                    // INVISIBLE keeps the panel's space when account status is to be shown;
                    // GONE collapses it.
                    holder.statusLayout.setVisibility(showAccountStatus ? View.INVISIBLE : View.GONE);
                }
            } else {
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusTitleView.setText(noticeTitle);
                holder.statusContentView.setText(noticeContent);
                // The title background is tinted for each notice title through
                // ViewUtils.getStatusColorRes. DrawableCompat.wrap prepares the drawable for
                // tinting on older platform versions.
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.background_pass_card_status_title);
                if (drawable != null) {
                    Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
                    DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(context, ViewUtils.getStatusColorRes(noticeTitle, context)));
                    holder.statusTitleView.setBackground(wrappedDrawable);
                }
                // The text comparison works because the activation branch puts exactly this string
                // into noticeTitle. Any other title gets the main color.
                boolean isActiveNotice = Objects.equals(noticeTitle, context.getString(R.string.passcard_status_notice_isActive));
                if (isActiveNotice) {
                    holder.statusTitleView.setTextColor(context.getResources().getColor(R.color.color_passcard_status_title_inactive));
                } else {
                    holder.statusTitleView.setTextColor(context.getResources().getColor(R.color.color_passcard_status_title_main));
                }
            }
        }
    }

    private void bindCommonFields(CardViewHolder holder, int position) {
        // Course cards skip everything here, and bindCard alone fills their views.
        final PassCardItem item = items.get(position);

        if (!item.getCardType().toString().equals("course")) {
            holder.titleView.setText(item.getTitle());
            holder.titleView.setTextColor(item.getTitleColor());
            holder.ticketImage.setImageURI(item.getImageUri());
            // Each bind replaces the previous listener with one that captures this item, this
            // holder and the shared fragmentManager.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Builds the action menu anchored at the tapped view. A change-card entry is added
                // only for status paymentFail or fail with payStatusCode 5, followed by the scan,
                // pass-card page and cancel entries. itemCard is the same object as item, because
                // onClick passes item in.
                private void createDialog(View view, PassCardItem itemCard) {
                    ActionMenuDialog dialog = new ActionMenuDialog();
                    dialog.setAnchor(view);

                    if (itemCard.getStatus().equals("paymentFail") || item.getStatus().equals("fail")) {

                        if (item.getPayStatusCode() != null && item.getPayStatusCode() == 5) {
                            ActionItem actionItem = new ActionItem(context.getString(R.string.passcard_status_change_card_for_pay_subscribe), 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();

                                    String fragmentTitle = context.getString(R.string.fragment_program_card_change);
                                    // The card id goes into the path, so a card id A1 gives
                                    // webBaseUrl followed by /changeFailCard/A1?from=app.
                                    String url = AppConfig.webBaseUrl + "/changeFailCard/" + itemCard.getCardId() + "?from=app";

                                    EcInfoDialog ecDialog = new EcInfoDialog();
                                    ecDialog.setTitle(fragmentTitle);
                                    ecDialog.setUrl(url);
                                    ecDialog.setFullScreen(true);
                                    // ACTION_CARD_CHANGED is broadcast on every dismissal, whether
                                    // or not the card was changed in the page.
                                    ecDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            final Intent intent = new Intent(ActionConstants.ACTION_CARD_CHANGED);
                                            holder.itemView.getContext().sendBroadcast(intent);
                                        }
                                    });
                                    ecDialog.show(fragmentManager, "ListAdapter_Ticket_Banner");
                                }
                            });
                            actionItem.setTextColor(Color.parseColor(AppConfig.themeColor));
                            dialog.addAction("OTHER2", actionItem);
                        }

                    }

                    // 掃描 QR Code
                    ActionItem actionItem2 = new ActionItem(holder.itemView.getContext().getResources().getString(R.string.fragment_my_ticket_dialog_scanner_qrcode), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // For count cards, the counting id is stored under
                            // passcard_countingPasscardDetailId before either the notice dialog or
                            // the scan broadcast.
                            if (item.getCardType().toString().equals("count")) {
                                PrefUtil.put(holder.itemView.getContext(), "passcard_countingPasscardDetailId",
                                        item.getCountingId(), "string");
                            }

                            // 若開啟打卡提醒，則再開啟彈窗
                            boolean isAdmissionNoticeEnabled = Boolean.valueOf(PrefUtil.get(
                                    (MainActivity) holder.itemView.getContext(), "storeNotice_isAdmissionNoticeEnabled", "boolean"));

                            // Boolean.valueOf(String) is true only for 'true' in any letter case,
                            // so a missing or different stored value turns the admission check
                            // off. The context must be a MainActivity, or the cast throws
                            // ClassCastException.
                            if (isAdmissionNoticeEnabled) {
                                // If the stored confirm date is missing or is not today's key by
                                // isSameDay, the admission dialog is shown and this tap sends no
                                // scan broadcast.
                                String currentConfirmDate = PrefUtil.get(
                                        (MainActivity) holder.itemView.getContext(), "EntryNoticeConfirmDate", "string");

                                // 判斷是否需要顯示彈窗
                                if(!isSameDay(currentConfirmDate)){
                                    ((MainActivity) holder.itemView.getContext()).showAdmissionNoticeDialog();
                                    return;
                                }

                                final Intent intent = new Intent(ActionConstants.ACTION_SCAN_QRCODE);
                                holder.itemView.getContext().sendBroadcast(intent);
                            } else {
                                final Intent intent = new Intent(ActionConstants.ACTION_SCAN_QRCODE);
                                holder.itemView.getContext().sendBroadcast(intent);
                            }
                        }
                    });

                    actionItem2.setTextColor(Color.parseColor(AppConfig.themeColor));
                    dialog.addAction("OTHER", actionItem2);

                    // Opens MainActivity's pass-card page and has the same MainActivity context
                    // requirement as the scan entry.
                    ActionItem actionItem3 = new ActionItem(holder.itemView.getContext().getResources().getString(R.string.timecount_slect_item2), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ((MainActivity)holder.itemView.getContext()).openPassCardPage();
                        }
                    });

                    actionItem3.setTextColor(Color.parseColor(AppConfig.themeColor));
                    dialog.addAction("CONFIRM", actionItem3);

                    // The cancel entry has no listener of its own here.
                    ActionItem cancelAction = new ActionItem(holder.itemView.getContext().getResources().getString(R.string.fragment_my_ticket_dialog_cancel));
                    cancelAction.setTextColor(Color.parseColor(AppConfig.themeColor));
                    dialog.addAction("CANCEL", cancelAction);
                    dialog.show(fragmentManager, "ListAdapter_Ticket_Banner");
                }

                @Override
                public void onClick(View v) {
                    if (!clickable) return;

                    // 尚未開始的方案點選
                    if (item.getCardType().toString().equals("unlimited")) {
                        // Unlimited cards in waiting status show their description in an info
                        // dialog instead of the menu. Every other card, including waiting cards of
                        // other types, gets the action menu.
                        if (item.getStatus().equals("waiting")) {
                            PasscardInfoDialog dialog = new PasscardInfoDialog();

                            dialog.setTitle(holder.itemView.getContext().getResources().getString(R.string.fragment_program_passcard_title));
                            dialog.setMessage(item.getDescription());

                            dialog.show(fragmentManager,"ListAdapter_Ticket_Banner");
                            return;
                        }
                    }

                    createDialog(v, item);
                }
            });

            // Ticket cards only; the styling runs on every bind, so recycled holders take the new
            // item's colors.
            ViewUtils.tintBackground(holder.ticketLayout, item.getBackgroundColor());

            holder.tagView.setTextColor(item.getTagColor());
            // The tag icon is tinted through its background tint list, not through an image tint.
            holder.tagImage.setBackgroundTintList(ColorStateList.valueOf(item.getTintColor()));

            holder.contentView.setTextColor(item.getContentColor());

            holder.contentUnderView.setTextColor(item.getContentColor());
        }
    }

    /**
     * Holder for both card layouts; it adds nothing to CardViewHolder.
     */
    public class CourseViewHolder extends CardViewHolder {
        public CourseViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner rather than static because the constructor reads the adapter's displayMetrics and
     * items. An id missing from a layout leaves its field null, but item_deduction must exist in
     * both layouts because setEnabled is called on it unconditionally.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        protected ScrollView scrollContainer;
        public LinearLayout courseList;
        protected ConstraintLayout ticketLayout;
        protected TextView titleView;
        protected TextView tagView;
        protected ImageView tagImage;
        protected SimpleDraweeView ticketImage;
        protected TextView deductionView;   // 扣款金額
        protected TextView contentView;
        protected TextView contentUnderView;
        protected TextView infoView;
        protected TextView inactiveAmountView;  // 未啟用金額
        protected ViewGroup maskView;
        protected TextView statusView;
        protected TextView dateView;

        protected LinearLayout statusLayout;    // 上方通知訊息(停課/休團)
        protected TextView statusTitleView;
        protected TextView statusContentView;

        public CardViewHolder(View view) {
            super(view);

            scrollContainer = view.findViewById(R.id.layout_course);
            courseList = view.findViewById(R.id.layout_course_list);
            ticketLayout = view.findViewById(R.id.layout_ticket);
            titleView = view.findViewById(R.id.item_title);
            tagView = view.findViewById(R.id.item_tag);
            tagImage = view.findViewById(R.id.imgTag);
            ticketImage = view.findViewById(R.id.img_ticket);
            deductionView = view.findViewById(R.id.item_deduction);
            deductionView.setEnabled(false);
            contentView = view.findViewById(R.id.item_content);
            contentUnderView = view.findViewById(R.id.item_content_under);
            infoView = view.findViewById(R.id.item_info);
            inactiveAmountView = view.findViewById(R.id.item_inactiveamt);
            maskView = view.findViewById(R.id.item_mask);
            statusView = view.findViewById(R.id.txt_pass_card_status);
            dateView = view.findViewById(R.id.txt_pass_card_date);


            statusLayout = view.findViewById(R.id.passcardStatusLinearLayout);
            statusTitleView = view.findViewById(R.id.passcard_status_title);
            statusContentView = view.findViewById(R.id.passcard_status_content);


            // Width is set when the holder is created: 90% of the screen width while there is more
            // than one item, full width otherwise. For example, a 1080 px screen gives 972 or
            // 1080. bindCard sets it again for the item count of each bind.
            view.getLayoutParams().width = (int) (displayMetrics.widthPixels * (items.size() > 1 ? 0.9 : 1.0));
            view.requestLayout();
        }

        /**
         * Called at the start of every course-card bind. It removes all rows and the notice and
         * resets the shared noticeShown, so this card can show the notice again.
         */
        public void clearCourses() {
            courseList.removeAllViews();
            noticeShown = false;
        }
    }

    /**
     * Value holder for one card. setStatus and setActivateType ignore null, so status and
     * activateType stay non-null, while the other setters accept null. cardType has no default and
     * must be set before binding, because bindCard and bindCommonFields call toString on it.
     */
    public static class PassCardItem {
        /**
         * Public, and read directly by bindCard besides its getter and setter.
         */
        public boolean paymentIssue;
        private CardType cardType;
        private int tagColor;
        private int backgroundColor;
        private int titleColor;
        private int deductionColor;
        private int contentColor;
        private int tintColor;
        /**
         * An Integer, so an unset code is null. bindCard treats only the value 5 as the
         * subscription case.
         */
        private Integer payStatusCode;
        /**
         * Defaults to A, which maps to item_pass_card_v3.
         */
        private ViewKind viewKind = ViewKind.A;
        /**
         * String fields default to empty rather than null.
         */
        private String description = "";
        private String imageUri = "";
        private String title = "";
        private String deductionText = "";
        private String expiryText = "";
        private String unlimitedText = "";
        private int itemCount = 0;
        private String note = "";
        private String cardId = "";
        private boolean autoRenew = false;
        private String summary = "";
        private String remark = "";
        private String statusText = "";
        private String status = "";
        private String activateType = "";
        private String activateDate = "";
        private String pendingNote = "";
        /**
         * Public like paymentIssue. bindCard reads the field directly and treats 0 or less as
         * having no buffer.
         */
        public int bufferDays = 0;
        private boolean activated = false;
        private String displayLabel = "";
        /**
         * A negative value triggers the insufficient-balance notice for cards that have no
         * activation notice.
         */
        private double balance = 0.0;
        private double inactiveAmount = 0.0;
        private int remainingCount = 0;
        private String detailId = "";
        private String countingId = "";
        private String extraInfo = "";
        private String footerText = "";
        private String tagLabel = "";
        private String programTitle = "";
        private String subtitle = "";

        public String getActivateDate() {
            return activateDate;
        }

        public String getActivateType() {
            return activateType;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public int getTagColor() {
            return tagColor;
        }

        public boolean isAutoRenew() {
            return autoRenew;
        }

        public boolean isPaymentIssue() {
            return paymentIssue;
        }

        public boolean isActivated() {
            return activated;
        }

        public void setBufferDays(int bufferDays) {
            this.bufferDays = bufferDays;
        }

        public void setFooterText(String footerText) {
            this.footerText = footerText;
        }

        public void setUnlimitedText(String unlimitedText) {
            this.unlimitedText = unlimitedText;
        }

        public void setDeductionText(String deductionText) {
            this.deductionText = deductionText;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public void setViewKind(ViewKind viewKind) {
            this.viewKind = viewKind;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCardType(CardType cardType) {
            this.cardType = cardType;
        }

        public void setExpiryText(String expiryText) {
            this.expiryText = expiryText;
        }

        public void setRemainingCount(int remainingCount) {
            this.remainingCount = remainingCount;
        }

        public void setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
        }

        public void setCountingId(String countingId) {
            this.countingId = countingId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public void setDisplayLabel(String displayLabel) {
            this.displayLabel = displayLabel;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
        }

        public void setDeductionColor(int deductionColor) {
            this.deductionColor = deductionColor;
        }

        public int getBufferDays() {
            return bufferDays;
        }

        public void setPendingNote(String pendingNote) {
            this.pendingNote = pendingNote;
        }

        public String getFooterText() {
            return footerText;
        }

        public void setTagLabel(String tagLabel) {
            this.tagLabel = tagLabel;
        }

        public String getUnlimitedText() {
            return unlimitedText;
        }

        public void setInactiveAmount(double inactiveAmount) {
            this.inactiveAmount = inactiveAmount;
        }

        public String getDeductionText() {
            return deductionText;
        }

        public void setAutoRenew(boolean autoRenew) {
            this.autoRenew = autoRenew;
        }

        public String getDescription() {
            return description;
        }

        public void setTintColor(int tintColor) {
            this.tintColor = tintColor;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setStatus(String status) {
            // A null status is ignored and the earlier value stays, so the equals checks in
            // bindCard never see null.
            if (status != null) {
                this.status = status;
            }
        }

        public String getStatusText() {
            return statusText;
        }

        public void setPayStatusCode(Integer payStatusCode) {
            this.payStatusCode = payStatusCode;
        }

        public String getRemark() {
            return remark;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }

        public String getCardId() {
            return cardId;
        }

        public void setActivateDate(String activateDate) {
            this.activateDate = activateDate;
        }

        public ViewKind getViewKind() {
            return viewKind;
        }

        public void setActivateType(String activateType) {
            if (activateType != null) {
                this.activateType = activateType;
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public CardType getCardType() {
            return cardType;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public String getExpiryText() {
            return expiryText;
        }

        public void setTagColor(int tagColor) {
            this.tagColor = tagColor;
        }

        public int getRemainingCount() {
            return remainingCount;
        }

        public void setPaymentIssue(boolean paymentIssue) {
            this.paymentIssue = paymentIssue;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public void setActivated(boolean activated) {
            this.activated = activated;
        }

        public String getCountingId() {
            return countingId;
        }

        public String getDetailId() {
            return detailId;
        }

        public String getDisplayLabel() {
            return displayLabel;
        }

        public int getContentColor() {
            return contentColor;
        }

        public int getDeductionColor() {
            return deductionColor;
        }

        public String getTagLabel() {
            return tagLabel;
        }

        public double getInactiveAmount() {
            return inactiveAmount;
        }

        public int getTintColor() {
            return tintColor;
        }

        public String getStatus() {
            return status;
        }

        public Integer getPayStatusCode() {
            return payStatusCode;
        }

        public double getBalance() {
            return balance;
        }

        public String getSummary() {
            return summary;
        }

        public String getProgramTitle() {
            return programTitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        /**
         * Handling is chosen by comparing toString names with lowercase literals, so only time,
         * count, unlimited and course get card-specific handling. POINTS, COUNT and MONTH render
         * with empty balance text.
         */
        public enum CardType {
            POINTS,
            COUNT,
            MONTH,
            time,
            count,
            unlimited,
            course
        }

        /**
         * Only COURSE selects item_course_card in getItemViewType; A, B and C all use
         * item_pass_card_v3.
         */
        public enum ViewKind {
            A,
            B,
            C,
            COURSE
        }
    }
}
