/*
 * Shows a member's pass cards in a RecyclerView, all inflated from one card layout: each card is
 * either a ticket with its remaining amount and a status mask, or, for course passes, a scrollable
 * list of course rows. The adapter holds a card list and a course list, and setData always sets
 * them together; a non-empty course list switches the RecyclerView to a horizontal, page-snapping
 * row when the adapter is attached. Binding runs onBindViewHolder, then bindCourseViewHolder,
 * which first calls bindCardViewHolder for the shared ticket fields and then fills either the
 * course rows or the ticket content and mask. The mask text depends on the suspended and on-leave
 * flags first, then on the card's status, payment buffer, expiry, amount and activation type. An
 * empty card list falls back to BaseCardAdapter's empty row, with a button that opens the EC page
 * dialog. PassCard is the card model, and from() builds one from a PassCardAdapter2 item.
 */
package app.passcard2;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.adapter.BaseCardAdapter;
import config.AppConfig;
import w8.CourseItem;
import app.web.EcInfoDialog;
import dialog.PasscardInfoDialog;
import app.util.AppLog;
import app.util.DateUtils;
import app.util.ShapeUtils;
import app.util.ViewUtils;

/**
 * Extends BaseCardAdapter, which supplies the empty-list row along with its count and view type;
 * this class handles the card rows.
 */
public class PassCardAdapter extends BaseCardAdapter {

    /**
     * Never null after setData, because a null list is replaced by an empty one. The caller's list
     * is kept by reference, so later changes to it show on the next bind.
     */
    private List<PassCard> cards = new ArrayList<>();          //base passcard data
    /**
     * A copy of the caller's list, made in setData. Its emptiness alone decides course list mode,
     * and every course card lists all of its items.
     */
    private List<CourseItem> courseItems = new ArrayList<>();   //course data
    /**
     * Set only by the public constructor. It supplies colours, strings and drawables for the
     * course rows, and the density read in the ticket branch.
     */
    private Context context;
    /**
     * Used to show both the EC page dialog and the card info dialog.
     */
    private FragmentManager fragmentManager;
    /**
     * Filled once from the Activity's default display, in the package-private constructor.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Account-level mask flags, checked before any card status; suspended takes precedence over
     * onLeave.
     */
    private boolean suspended;
    private boolean onLeave;
    /**
     * Starts true. While it is false, taps on a ticket card return without doing anything.
     */
    private boolean clickable = true;

    /**
     * Static, so every adapter instance and holder shares it. It limits the "entry not available"
     * notice to one per course card bind: setData and clearCourses reset it, and the first
     * unavailable course in a bind sets it.
     */
    private static boolean courseNoticeShown = false;

    /**
     * Needs an Activity context, because it casts to Activity to read the default display's
     * metrics; any other Context throws ClassCastException.
     */
    PassCardAdapter(Context context) {
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        this.displayMetrics = displayMetrics;
    }

    /**
     * context must be an Activity, as the chained constructor requires. courseItems must not be
     * null, because setData copies it.
     */
    public PassCardAdapter(Context context, FragmentManager fragmentManager, List<PassCard> cards, List<CourseItem> courseItems) {
        this(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        setData(cards, courseItems);
    }

    /**
     * Keeps the part before the first space and turns dashes into slashes, so "yyyy-MM-dd hh:mm"
     * becomes "yyyy/MM/dd". A string with no space is converted as a whole.
     */
    private String toDateString(String dateTime) {
        return dateTime.split(" ")[0].replace("-", "/");
    }

    @Override
    protected boolean hasFooter() {
        // Tells the base adapter not to add a footer row after the cards.
        return false;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Replaces both lists without notifying the RecyclerView; updateData adds that notification. A
     * null cards list becomes empty, but a null courseItems throws NullPointerException from the
     * ArrayList copy constructor. It also resets the shared notice flag.
     */
    void setData(List<PassCard> cards, List<CourseItem> courseItems) {
        this.cards = cards == null ? new ArrayList<PassCard>() : cards;
        this.courseItems = new ArrayList<>(courseItems);
        courseNoticeShown = false;
    }

    /** The member's account is suspended: every card's mask says so. */
    public void setSuspended(boolean suspended) {
        // Takes effect the next time a card is bound, because nothing here asks the RecyclerView
        // to redraw.
        this.suspended = suspended;
    }

    /** The member is on leave: every card's mask says so. */
    public void setOnLeave(boolean onLeave) {
        // Checked only when suspended is false, so a suspension hides the on-leave text.
        this.onLeave = onLeave;
    }

    /**
     * Replaces the data and rebinds every row. Course list mode is not re-checked here: the layout
     * manager chosen in onAttachedToRecyclerView stays in place until the adapter is attached
     * again.
     */
    public void updateData(List<PassCard> cards, List<CourseItem> courseItems) {
        setData(cards, courseItems);
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The layout is chosen from the course list at attach time. With courses, the RecyclerView
        // gets a horizontal LinearLayoutManager and a PagerSnapHelper, so one card settles into
        // place per swipe; without courses, the base adapter does its own setup.
        if (isCourseListMode()) {
            //custom horizontal RecyclerView attach to a snap helper
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // SnapHelper.attachToRecyclerView throws IllegalStateException when an OnFlingListener
            // is already set, for example by an earlier attach, so any existing listener is
            // removed first.
            if (recyclerView.getOnFlingListener() != null) {
                recyclerView.setOnFlingListener(null);
            }
            new androidx.recyclerview.widget.PagerSnapHelper().attachToRecyclerView(recyclerView);
        } else {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public int getItemCount() {
        // With no cards, count and view type come from BaseCardAdapter, and binding goes
        // through the default branch of onBindViewHolder.
        if (cards.isEmpty()) {
            return super.getItemCount();
        } else {
            return cards.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (cards.isEmpty()) {
            return super.getItemViewType(position);
        }
        // A null entry counts as category C. Every category, COURSE included, maps to the same
        // card layout id, which onCreateViewHolder then inflates.
        PassCard.CardCategory cardCategory = cards.get(position) == null ? PassCard.CardCategory.C : cards.get(position).getCategory();
        switch (cardCategory) {
            case C:
            default:
                return R.layout.item_card_for_tapngo;
        }
    }

    /** With today's courses to list, the cards are swiped one at a time in a horizontal row. */
    public boolean isCourseListMode() {
        return !courseItems.isEmpty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //custom ViewHolders is inflater to fit different passcard UI
        View convertView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        switch (viewType) {
            case R.layout.item_card_for_tapngo:
                return new CourseViewHolder(convertView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same view type that getItemViewType returns, so a card row always
        // reaches the CourseViewHolder cast that onCreateViewHolder matched.
        switch (getItemViewType(position)) {
            case R.layout.item_card_for_tapngo:
                bindCourseViewHolder((CourseViewHolder) holder, position);
                break;
            default:
                // Configures the base adapter's empty state: no-ticket image and text, and a
                // button in AppConfig.themeColor. Color.parseColor throws
                // IllegalArgumentException if that colour string is malformed.
                setImage(holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_img_noticket));
                setDescription(holder.itemView.getContext().getString(R.string.fragment_passcard_info_no_available_ticket));
                setButtonText(holder.itemView.getContext().getString(R.string.fragment_passcard_info_goto));
                setBtnColors(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
                setBtnBackground(ShapeUtils.createRoundedRect(16, 2, Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor)));
                // The button that opens the EC page dialog is shown only when
                // AppConfig.ecEnabled is set.
                setVisibility(AppConfig.ecEnabled ? View.VISIBLE : View.GONE);
                // The listener opens a full-screen web dialog at AppConfig.webBaseUrl followed by
                // AppConfig.ecPath, shown through the fragment manager given to the constructor.
                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EcInfoDialog ecInfoDialog = new EcInfoDialog();
                        ecInfoDialog.setTitle(holder.itemView.getContext().getString(R.string.ec_title));
                        ecInfoDialog.setUrl(AppConfig.webBaseUrl + AppConfig.ecPath);
                        ecInfoDialog.setFullScreen(true);
                        ecInfoDialog.show(fragmentManager, "ListAdapter_TapNGoDialog");
                    }
                });
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    /**
     * Binds the fields that ticket cards share: display order, title, image, tag and content
     * colours, and the click listener. Course cards skip all of this and are filled in
     * bindCourseViewHolder. getPassType() must not be null, because toString is called on it.
     */
    private void bindCardViewHolder(CardViewHolder viewHolder, int position) {

        final PassCard card = cards.get(position);

        if (!card.getPassType().toString().equals("course")) {
            ViewUtils.applyDisplayOrder(viewHolder.ticketLayout, card.getDisplayOrder());
            viewHolder.titleView.setText(card.getTitle());
            viewHolder.titleView.setTextColor(card.getTitleColor());

            viewHolder.cardImage.setImageURI(card.getImageUrl());
            viewHolder.tagView.setTextColor(card.getCardColor());

            viewHolder.tagView.setBackgroundColor(card.getBackgroundColor());
            viewHolder.contentView.setTextColor(card.getContentColor());

            //Card Click to Show Information
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (!clickable) {
                        return;
                    }

                    PasscardInfoDialog passcardInfoDialog;
                    // Only an unlimited card whose status is "waiting" opens the info dialog with
                    // the card's message; a tap on any other card does nothing. The dialog uses
                    // the same tag as the EC dialog.
                    if (card.getPassType().toString().equals("unlimited") && card.getStatus().equals("waiting")) {
                        passcardInfoDialog = new PasscardInfoDialog();
                        passcardInfoDialog.setTitle(viewHolder.itemView.getContext().getResources().getString(R.string.fragment_program_passcard_title));
                        passcardInfoDialog.setMessage(card.getMessage());
                        passcardInfoDialog.show(fragmentManager, "ListAdapter_TapNGoDialog");
                    }

                }
            });
        }
    }

    /**
     * Binds a card row. bindCardViewHolder first sets the shared ticket fields, then the pass type
     * chooses between the course list and the ticket content with its status mask. Each branch
     * sets the visibility of both ticketLayout and courseScroll, so a recycled holder shows the
     * right part.
     */
    private void bindCourseViewHolder(CourseViewHolder viewHolder, int position) {

        bindCardViewHolder(viewHolder, position);

        PassCard card = cards.get(position);
        if (card.getPassType().toString().equals("course")) {

            // The ticket area and the status mask are hidden for course cards, whatever a recycled
            // holder showed before.
            viewHolder.ticketLayout.setVisibility(View.GONE);
            viewHolder.maskView.setVisibility(View.GONE);

            //Fill all the course in the card same position with different time
            viewHolder.courseScroll.setVisibility(View.VISIBLE);
            // Removes the rows from the holder's previous bind before adding new ones, and resets
            // the notice flag so this card can show the notice once.
            viewHolder.clearCourses();
            // Each course adds four views in list order. With n courses and at least one of them
            // unavailable, courseList ends up with 4n + 1 children.
            for (int j = 0; j < courseItems.size(); j++) {
                String sEntryTime = "";
                String eEntryTime = "";
                // Takes the HH:mm part of a "date time" string, e.g. "yyyy-MM-dd 09:30:00" gives
                // "09:30". The course times need a space followed by at least two colon-separated
                // fields, or split throws ArrayIndexOutOfBoundsException; an entry time without a
                // time part gives "".
                String sTime = courseItems.get(j).getStartTime().split(" ")[1].split(":")[0] + ":" + courseItems.get(j).getStartTime().split(" ")[1].split(":")[1];
                String eTime = courseItems.get(j).getEndTime().split(" ")[1].split(":")[0] + ":" + courseItems.get(j).getEndTime().split(" ")[1].split(":")[1];
                String checkSTime = DateUtils.hourMinute(courseItems.get(j).getEntryStartTime());
                String checkETime = DateUtils.hourMinute(courseItems.get(j).getEntryEndTime());

                // Each side falls back to the course's own time when its entry bound is empty.
                // sEntryTime and eEntryTime take HH:mm text for display, while checkSTime and
                // checkETime are replaced with the full strings used for the availability check.
                // For example, an empty entry start with a set entry end displays the course start
                // to the entry end, and checks that same range.
                if (TextUtils.isEmpty(checkSTime) && TextUtils.isEmpty(checkETime)) {
                    sEntryTime = sTime;
                    eEntryTime = eTime;
                    checkSTime = courseItems.get(j).getStartTime();
                    checkETime = courseItems.get(j).getEndTime();
                } else if (!TextUtils.isEmpty(checkSTime) && TextUtils.isEmpty(checkETime)) {
                    sEntryTime = checkSTime;
                    eEntryTime = eTime;
                    checkSTime = courseItems.get(j).getEntryStartTime();
                    checkETime = courseItems.get(j).getEndTime();
                } else if (TextUtils.isEmpty(checkSTime) && !TextUtils.isEmpty(checkETime)) {
                    sEntryTime = sTime;
                    eEntryTime = checkETime;
                    checkSTime = courseItems.get(j).getStartTime();
                    checkETime = courseItems.get(j).getEntryEndTime();
                } else if (!TextUtils.isEmpty(checkSTime) && !TextUtils.isEmpty(checkETime)) {
                    sEntryTime = checkSTime;
                    eEntryTime = checkETime;
                    checkSTime = courseItems.get(j).getEntryStartTime();
                    checkETime = courseItems.get(j).getEntryEndTime();
                }

                // The text is set here, but the styling waits until isAvailable is known. Its
                // colour is set twice further down, and the availability-based colour set last is
                // the one that shows.
                TextView txtEntryTime = new TextView(viewHolder.itemView.getContext());
                txtEntryTime.setText(String.format(viewHolder.itemView.getContext().getString(R.string.txt_course_entry_time), sEntryTime, eEntryTime));
                // Availability is checked against the full start and end strings chosen above, not
                // against the HH:mm text.
                boolean isAvailable = DateUtils.isWithinTimeRange(viewHolder.itemView.getContext(),  checkSTime, checkETime);

                // Only the first unavailable course in a bind gets the notice, placed just above
                // that course's rows. Later unavailable courses are shown only in the dimmed
                // colour.
                if (!isAvailable && !courseNoticeShown) {
                    courseNoticeShown = true;
                    TextView txt = new TextView(viewHolder.itemView.getContext());
                    txt.setText(context.getString(R.string.txt_course_entry_not_available));
                    txt.setBackground(context.getDrawable(R.drawable.shape_btn_course_not_available));
                    txt.setGravity(Gravity.CENTER);
                    txt.setTextColor(context.getResources().getColor(R.color.color_course_card_title2));
                    txt.setTextSize(14);
                    // This padding and the LayoutParams margins below are raw pixels, while
                    // setTextSize values are in scaled sp.
                    txt.setPadding(12, 12, 12, 12);

                    LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    txtParams.setMargins(0, 15, 0, 15);
                    txt.setLayoutParams(txtParams);
                    // LinearLayout gravity positions wrap-content children, so this centres the
                    // notice, while the match-parent rows still fill the width.
                    viewHolder.courseList.setGravity(Gravity.CENTER);
                    viewHolder.courseList.addView(txt);
                }

                TextView txtCourseStartTime = new TextView(viewHolder.itemView.getContext());
                // Shows the start time in HH:mm followed by the course name, for example "09:30 "
                // and then the name. A long line is cut with an ellipsis on a single line.
                txtCourseStartTime.setText(sTime + " " + courseItems.get(j).getName());
                txtCourseStartTime.setTextSize(20);
                txtCourseStartTime.setTypeface(null, Typeface.BOLD);
                txtCourseStartTime.setEllipsize(TextUtils.TruncateAt.END);
                txtCourseStartTime.setSingleLine(true);

                LinearLayout.LayoutParams courseStartTimeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                courseStartTimeParams.setMargins(0, 20, 0, 20);
                txtCourseStartTime.setLayoutParams(courseStartTimeParams);
                // Available courses use the title colour and unavailable ones the dimmed room
                // colour. The room and entry rows below follow the same rule, each with its own
                // available colour.
                txtCourseStartTime.setTextColor(isAvailable ? context.getResources().getColor(R.color.color_course_card_title) : context.getResources().getColor(R.color.color_course_card_content_room));

                TextView txtRoom = new TextView(viewHolder.itemView.getContext());
                txtRoom.setText(courseItems.get(j).getRoom());
                txtRoom.setTextColor(context.getResources().getColor(R.color.color_course_card_content));
                txtRoom.setTextSize(16);
                txtRoom.setEllipsize(TextUtils.TruncateAt.END);
                txtRoom.setSingleLine(true);

                LinearLayout.LayoutParams roomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                roomParams.setMargins(0, 20, 0, 20);
                txtRoom.setLayoutParams(roomParams);
                txtRoom.setTextColor(isAvailable ? context.getResources().getColor(R.color.color_course_card_title2) : context.getResources().getColor(R.color.color_course_card_content_room));

                txtEntryTime.setTextColor(context.getResources().getColor(R.color.color_course_card_content));
                txtEntryTime.setTextSize(16);
                txtEntryTime.setEllipsize(TextUtils.TruncateAt.END);
                txtEntryTime.setSingleLine(true);

                LinearLayout.LayoutParams courseEntryParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                courseEntryParams.setMargins(0, 20, 0, 20);
                txtEntryTime.setLayoutParams(courseEntryParams);
                txtEntryTime.setTextColor(isAvailable ? context.getResources().getColor(R.color.color_course_card_title2) : context.getResources().getColor(R.color.color_course_card_content_room));

                View viewLine = new View(viewHolder.itemView.getContext());
                // A divider one pixel tall, with extra space below it to separate consecutive
                // courses.
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                viewParams.setMargins(0, 20, 0, 50);
                viewLine.setLayoutParams(viewParams);
                viewLine.setBackgroundColor(context.getResources().getColor(R.color.color_view_line));

                // Row order per course: start time with name, room, entry range, divider.
                viewHolder.courseList.addView(txtCourseStartTime);
                viewHolder.courseList.addView(txtRoom);
                viewHolder.courseList.addView(txtEntryTime);
                viewHolder.courseList.addView(viewLine);
            }
        } else {
            // Ticket cards show the ticket area and hide the course list, which undoes a course
            // bind on a recycled holder.
            viewHolder.ticketLayout.setVisibility(View.VISIBLE);
            viewHolder.courseScroll.setVisibility(View.GONE);

            // The valid date text serves as the deduction line and is hidden when empty. For
            // TapNGo failures, its last ten characters are also the date checked against the
            // payment buffer.
            viewHolder.deductionView.setText(card.getValidDate());
            viewHolder.deductionView.setVisibility(!TextUtils.isEmpty(card.getValidDate()) ? View.VISIBLE : View.GONE);
            viewHolder.deductionView.setTextColor(card.getTagColor());


            // Sizes are in dp for the AbsoluteSizeSpan calls below: density above 2 gives 24/10,
            // exactly 2 gives 18/10, and any lower density, e.g. 1.0, 1.5 or 1.75, gives 16/8.
            int midTextFontSize = 0;
            int smallTextFontSize = 0;
            // Density is read from the Context's resources, not from the stored displayMetrics.
            float density = context.getResources().getDisplayMetrics().density;

            //Set content span font sizes by screen density
            if (density > 2) {
                midTextFontSize = 24;
                smallTextFontSize = 10;
            }
            if (density < 2) {
                midTextFontSize = 16;
                smallTextFontSize = 8;
            }
            if (density == 2) {
                midTextFontSize = 18;
                smallTextFontSize = 10;
            }

            // Shows at most one decimal digit and drops a trailing zero: 12.34 gives "12.3" and
            // 5.0 gives "5". DecimalFormat rounds half-even by default.
            DecimalFormat df = new DecimalFormat("#.#");
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            //Set passcard tag and format
            String unit = card.getSubtitle();
            // course has no case here, because course cards take the other branch; this leaves the
            // spannable empty for any unmatched type.
            switch (card.getPassType()) {
                case time:
                    viewHolder.tagView.setText(R.string.timecount_card_tag_time);
                    spannable.append(df.format(card.getRemainAmount()));
                    break;
                case count:
                    viewHolder.tagView.setText(R.string.timecount_card_tag_count);
                    // The sum of remaining and inactive amounts goes through String.valueOf, not
                    // df, so 3.0 plus 2.0 appears as "5.0".
                    spannable.append(String.valueOf(card.getRemainAmount() + card.getInactiveAmount()));
                    break;
                case unlimited:
                    viewHolder.tagView.setText(R.string.timecount_card_tag_unlimited);
                    // Builds "duration / unit", with the duration at midTextFontSize and the
                    // separator and unit at smallTextFontSize. For example, duration "X" and unit
                    // "ab" give "X / ab", with spans 0–1 mid, 1–4 small and 4–6 small. When only
                    // one part is present, no separator is added.
                    String durationText = card.getDurationText();
                    if (!TextUtils.isEmpty(durationText)) {
                        spannable.append(durationText);
                        spannable.setSpan(new AbsoluteSizeSpan(midTextFontSize, true), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(durationText) && !TextUtils.isEmpty(unit)) {
                        // The separator is appended only between two parts, so its span covers
                        // exactly the three characters just added.
                        spannable.append(" / ");
                        spannable.setSpan(new AbsoluteSizeSpan(smallTextFontSize, true), spannable.length() - 3, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    if (!TextUtils.isEmpty(unit)) {
                        spannable.append(unit);
                        spannable.setSpan(new AbsoluteSizeSpan(smallTextFontSize, true), spannable.length() - unit.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    break;
            }
            // Set even when the spannable is empty, so an unlimited card with neither a duration
            // nor a unit clears a recycled holder's previous text.
            viewHolder.contentView.setText(spannable);
            // When the inactive amount is zero, the line is made INVISIBLE rather than GONE, so it
            // keeps its space in the layout. An amount of 2.5 shows the label, two spaces and
            // "2.5".
            if (card.getInactiveAmount() > 0) {
                viewHolder.inactiveAmtView.setVisibility(View.VISIBLE);
                String text = viewHolder.itemView.getContext().getString(R.string.timecount_card_inactive) + "  " + df.format(card.getInactiveAmount());
                viewHolder.inactiveAmtView.setText(text);
                viewHolder.inactiveAmtView.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.color_pass_card_textView_sub_content));
            } else {
                viewHolder.inactiveAmtView.setVisibility(View.INVISIBLE);
            }


            //Status and status hint shown on the card mask
            String status = "";
            String statusHint = "";
            double remainAmount = card.getRemainAmount();

            // Account flags override the card's own state: suspended is checked first, then on
            // leave, and each sets a fixed status and hint.
            if (suspended) {
                status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
                statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
            } else if (onLeave) {
                status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
                statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
            } else {
                boolean isOverBufferDate = false;

                // Only TapNGo cards with paymentFail or fail status check the online payment
                // buffer. Other failing cards get the no-buffer hint in a later branch.
                if (card.tapNGo && (card.getStatus().equals("paymentFail") || card.getStatus().equals("fail"))) {
                    //唯有 TapNGo 才要處理這些 Status 狀況，否則預設為停用 => 顯示 fail
                    String validDate = card.getValidDate();
                    // Takes the last ten characters of the valid date, so any text ending in
                    // "yyyy-MM-dd" yields "yyyy-MM-dd"; a string of ten characters or fewer is
                    // used as it is. getValidDate must not be null here.
                    String date = (validDate.length() > 10) ? validDate.substring(validDate.length() - 10) : validDate;
                    // The result matters only when the buffer is positive, because a zero buffer
                    // always takes the payment-fail hint.
                    isOverBufferDate = DateUtils.isOverBufferDate(date, card.getOnlinePaymentBuffer());
                    AppLog.info("ListAdapter_TapNGoDialog", "isOverBufferDate[" + isOverBufferDate + "]");
                    // The status text follows the card status, payment fails or fail. Only the
                    // hint depends on the buffer: a positive buffer that has not passed gives the
                    // buffer hint, and anything else gives the payment-fail hint.
                    if (card.getStatus().equals("paymentFail")) {
                        if (card.getOnlinePaymentBuffer() > 0 && !isOverBufferDate) {   //有 Buffer 限制，且未過 Buffer 限制
                            status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                            statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                        } else {   //沒有 Buffer 限制，或是有 Buffer 限制，但已經過 Buffer 限制
                            status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                            statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                        }
                    } else if (card.getStatus().equals("fail")) {
                        if (card.getOnlinePaymentBuffer() > 0 && !isOverBufferDate) {   //有 Buffer 限制，且未過 Buffer 限制
                            status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                            statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                        } else {   //沒有 Buffer 限制，或是有 Buffer 限制，但已經過 Buffer 限制
                            status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                            statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                        }
                    }
                } else if (card.getStatus().equals("paymentFail") || card.getStatus().equals("fail")) {
                    status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                    statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_NoOnlinePaymentAccessBuffer);
                } else if (card.isExpired() || !card.getPassType().toString().equals("unlimited") && !card.getPassType().toString().equals("unlimited")) {
                    if (remainAmount < 0) {
                        double absAmount = Math.abs(remainAmount);
                        status = String.format(viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt),
                                df.format(absAmount));
                    } else if (card.isEntering() && !AppConfig.hideEntryingStatus) {
                        status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_entrying);
                        statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_entrying);
                    }
                }

                //Unexpired unlimited ticket only displays active information
                else {
                    status = viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                    // activationType is never null: the field starts as "" and its setter ignores
                    // null, so this block always runs, and an empty type falls to the last branch.
                    if (card.getActivationType() != null) {
                        String bookingTime;
                        // An empty or null booking time leaves the date empty. Otherwise the date
                        // is formatted, so "yyyy-MM-dd hh:mm" becomes "yyyy/MM/dd".
                        if(card.getBookingTime() == null || card.getBookingTime().isEmpty()) {
                            bookingTime = "";
                        } else {
                            bookingTime = toDateString(card.getBookingTime());
                        }
                        // Types are matched with case-sensitive equals. IMMEDIATELY and ATTEND get
                        // fixed hints with no date.
                        if (card.getActivationType().equals("IMMEDIATELY")) {
                            statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                        } else if (card.getActivationType().equals("ATTEND")) {
                            statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                        } else if (card.getActivationType().equals("BOOKING") || card.getActivationType().equals("CUSTOM") || card.getActivationType().equals("ADMIN_CUSTOM")) {
                            if (!TextUtils.isEmpty(card.getBookingTime())) {
                                statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking, bookingTime);
                            }
                        } else {   //default
                            if (!TextUtils.isEmpty(card.getBookingTime())) {
                                statusHint = viewHolder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking, bookingTime);
                            }
                        }
                    }
                }
            }
            AppLog.debug("ListAdapter_TapNGoDialog", "> [MASK][" + card.getTitle() + "] " + status + " - " + statusHint);
            // Chooses the mask layout. With nothing to show, the mask is hidden; a status alone
            // shows it at 18 sp, with any inactive amount in dateView; a status with a hint shows
            // both. Every assignment above that sets a hint also sets a status.
            if (TextUtils.isEmpty(status) && TextUtils.isEmpty(statusHint)) {
                viewHolder.maskView.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(status) && TextUtils.isEmpty(statusHint)) {
                viewHolder.maskView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(status);
                viewHolder.statusView.setTextSize(18);
                double inactiveAmount = card.getInactiveAmount();
                if (inactiveAmount > 0) {
                    //custom status
                    String inactiveAmountString = String.format(viewHolder.itemView.getContext().getString(R.string.passcard_status_notice_inactiveAmt), df.format(inactiveAmount));
                    viewHolder.dateView.setVisibility(View.VISIBLE);
                    viewHolder.dateView.setText(inactiveAmountString);
                    viewHolder.dateView.setTextSize(12);
                } else {
                    viewHolder.dateView.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(statusHint)){
                viewHolder.maskView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setText(status);
                viewHolder.dateView.setVisibility(View.VISIBLE);
                // In this case dateView carries the hint instead of the inactive amount.
                viewHolder.dateView.setText(statusHint);
            } else {
                viewHolder.maskView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A mutable model for one card. Every String field starts as "" and passType starts as null.
     * Only setStatus and setActivationType ignore null, so the other setters can store null.
     */
    public static class PassCard {
        public static enum PassType {
            time,
            count,
            unlimited,
            course
        }

        public static enum CardCategory {
            C
            , COURSE
        }

        /** A card of this list from the page's pass card item, each value where PassCardAdapter2 shows it. */
        public static PassCard from(PassCardAdapter2.PassCardItem item) {
            PassCard card = new PassCard();
            // PassType.valueOf needs the item's card type name, lowercased, to match time, count,
            // unlimited or course exactly; any other name throws IllegalArgumentException.
            card.setPassType(PassType.valueOf(item.getCardType().name().toLowerCase()));
            card.setTitle(item.getTitle());
            card.setImageUrl(item.getImageUri());
            card.setMessage(item.getDescription());
            card.setValidDate(item.getDeductionText());
            card.setDurationText(item.getUnlimitedText());
            card.setSubtitle(item.getExpiryText());
            // Count cards take the remaining count as their amount, and every other type takes the
            // balance.
            card.setRemainAmount(item.getCardType() == PassCardAdapter2.PassCardItem.CardType.count ? item.getRemainingCount() : item.getBalance());
            card.setInactiveAmount(item.getInactiveAmount());
            // setStatus and setActivationType ignore null, so a null from the item keeps the empty
            // default.
            card.setStatus(item.getStatus());
            // tapNGo comes from the item's payment issue flag, expired from its activated flag and
            // entering from its auto-renew flag; the adapter reads them under the card's names.
            card.setTapNGo(item.isPaymentIssue());
            card.setOnlinePaymentBuffer(item.getBufferDays());
            card.setExpired(item.isActivated());
            card.setEntering(item.isAutoRenew());
            card.setActivationType(item.getActivateType());
            card.setBookingTime(item.getActivateDate());
            card.setTitleColor(item.getTitleColor());
            card.setContentColor(item.getContentColor());
            card.setCardColor(item.getTagColor());
            card.setBackgroundColor(item.getBackgroundColor());
            card.setTagColor(item.getDeductionColor());
            return card;
        }

        public boolean isEntering() {
            return entering;
        }

        public boolean isExpired() {
            return expired;
        }

        public void setOnlinePaymentBuffer(int onlinePaymentBuffer) {
            this.onlinePaymentBuffer = onlinePaymentBuffer;
        }

        public void setBookingNote(String bookingNote) {
            this.bookingNote = bookingNote;
        }

        public void setDurationText(String durationText) {
            this.durationText = durationText;
        }

        public void setValidDate(String validDate) {
            this.validDate = validDate;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setMemo(String memo) {
            this.memo = memo;
        }

        public void setCategory(CardCategory category) {
            this.category = category;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPassType(PassType passType) {
            this.passType = passType;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setSessionCount(int sessionCount) {
            this.sessionCount = sessionCount;
        }

        public void setRemarkText(String remarkText) {
            this.remarkText = remarkText;
        }

        public void setCourseCode(String courseCode) {
            this.courseCode = courseCode;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setContentColor(int contentColor) {
            this.contentColor = contentColor;
        }

        public void setTagColor(int tagColor) {
            this.tagColor = tagColor;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setInactiveAmount(double inactiveAmount) {
            this.inactiveAmount = inactiveAmount;
        }

        public void setEntering(boolean entering) {
            this.entering = entering;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setStatus(String status) {
            // A null status is ignored and the previous value is kept, so getStatus never returns
            // null and the adapter's equals calls on it cannot throw.
            if (status != null) {
                this.status = status;
            }
        }

        public void setRemainAmount(double remainAmount) {
            this.remainAmount = remainAmount;
        }

        public void setBookingTime(String bookingTime) {
            this.bookingTime = bookingTime;
        }

        public int getOnlinePaymentBuffer() {
            return onlinePaymentBuffer;
        }

        public void setActivationType(String activationType) {
            if (activationType != null) {
                this.activationType = activationType;
            }
        }

        public String getDurationText() {
            return durationText;
        }

        public void setTitleColor(int titleColor) {
            this.titleColor = titleColor;
        }

        public String getValidDate() {
            return validDate;
        }

        public void setDisplayOrder(int displayOrder) {
            this.displayOrder = displayOrder;
        }

        public String getMessage() {
            return message;
        }

        public void setCardColor(int cardColor) {
            this.cardColor = cardColor;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setTapNGo(boolean tapNGo) { this.tapNGo = tapNGo; }

        public CardCategory getCategory() {
            return category;
        }

        public void setExpired(boolean expired) {
            this.expired = expired;
        }

        public String getTitle() {
            return title;
        }

        public PassType getPassType() {
            return passType;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getCourseCode() {
            return courseCode;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getCode() {
            return code;
        }

        public int getContentColor() {
            return contentColor;
        }

        public int getTagColor() {
            return tagColor;
        }

        public String getLocation() {
            return location;
        }

        public double getInactiveAmount() {
            return inactiveAmount;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public String getStatus() {
            return status;
        }

        public double getRemainAmount() {
            return remainAmount;
        }

        public String getBookingTime() {
            return bookingTime;
        }

        public String getActivationType() {
            return activationType;
        }

        public int getTitleColor() {
            return titleColor;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public int getCardColor() {
            return cardColor;
        }

        /**
         * Defaults to C, and from() leaves it unchanged.
         */
        private CardCategory category = CardCategory.C;
        /**
         * Has no default, so a card needs a pass type before it is bound, because the adapter
         * calls toString on it.
         */
        private PassType passType;
        private String message = "";
        private String imageUrl = "";
        private String title = "";
        private String validDate = "";
        private String durationText = "";
        private String subtitle = "";
        private int sessionCount = 0;
        private String remarkText = "";
        private String courseCode = "";
        private String courseName = "";
        private String code = "";
        private int cardColor, titleColor, backgroundColor, contentColor, tagColor, displayOrder;
        private String location = "";
        private double inactiveAmount = 0.0;
        private int sequence = 0;
        private String extraInfo = "";
        private String memo = "";
        private boolean entering = false;
        private String hint = "";
        private String footnote = "";
        private String label = "";
        private String status = "";
        private String activationType = "";
        private String bookingTime = "";
        private String note = "";
        /**
         * A negative value is an owed amount, and the mask shows its absolute value.
         */
        private double remainAmount = 0.0;
        /**
         * Set from the item's buffer days. Only a positive value lets the buffer hint appear.
         */
        private int onlinePaymentBuffer = 0;
        private boolean expired = false;
        private String bookingNote = "";
        private boolean tapNGo;
    }

    /**
     * Holder for the card layout. It adds nothing to CardViewHolder, and onBindViewHolder casts
     * card rows to it.
     */
    public class CourseViewHolder extends CardViewHolder {

        public CourseViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Looks up every view once per holder. clearCourses also resets the adapter's shared notice
     * flag.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        protected ConstraintLayout ticketLayout;
        protected TextView titleView;
        protected TextView tagView;
        protected TextView deductionView;
        protected TextView contentView;
        protected TextView infoView;
        protected TextView inactiveAmtView;
        protected SimpleDraweeView cardImage;
        protected ViewGroup maskView;
        protected TextView statusView;
        protected TextView dateView;

        protected ScrollView courseScroll;
        public LinearLayout courseList;

        public CardViewHolder(View itemView) {
            super(itemView);
            // The course views and the ticket views all come from the same layout, and binding
            // toggles which part is visible.
            courseScroll = itemView.findViewById(R.id.layout_course);
            courseList = itemView.findViewById(R.id.layout_course_list);

            ticketLayout = itemView.findViewById(R.id.layout_ticket);
            titleView = itemView.findViewById(R.id.item_title);
            tagView = itemView.findViewById(R.id.item_tag);
            cardImage = itemView.findViewById(R.id.img_ticket);
            deductionView = itemView.findViewById(R.id.item_deduction);
            // The deduction line is disabled once here and is not re-enabled anywhere in this
            // class.
            deductionView.setEnabled(false);
            contentView = itemView.findViewById(R.id.item_content);
            infoView = itemView.findViewById(R.id.item_info);
            inactiveAmtView = itemView.findViewById(R.id.item_inactiveamt);

            maskView = itemView.findViewById(R.id.item_mask);

            statusView = itemView.findViewById(R.id.txt_pass_card_status);
            dateView = itemView.findViewById(R.id.txt_pass_card_date);
        }

        /**
         * Removes all dynamically added course rows, including the unavailable notice, which the
         * next rows may then show again.
         */
        public void clearCourses() {
            courseList.removeAllViews();
            courseNoticeShown = false;
        }
    }
}
