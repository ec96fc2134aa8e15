/*
 * Loads the member's pass cards and the courses the member can enter, then shows them in the
 * adapter chosen by AppConfig.passCardListStyle. reload() starts two independent calls: the store
 * notice setting is only saved to preferences, while the pass card reply stores the suspended and
 * on-leave flags, copies the cards and then starts the course call. The list is built only after
 * that second reply arrives or fails. Each load replaces the cards and courses with new lists and
 * rebuilds the adapter from them.
 */
package app.passcard2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.MUPilates.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.util.ArrayList;

import api.ApiClient;
import app.passcard2.PassCardAdapter2.PassCardItem;
import app.util.AppLog;
import app.util.PrefUtil;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import w8.CourseItem;
import w8.PasscardListResponse;
import y8.StoreNoticeResponse;

/** My pass cards: the member's pass cards and today's courses, loaded from the server. */
public class PassCardListFragment extends Fragment {
    public static final String TAG = "PassCardListFragment";

    /**
     * Replaced rather than cleared on each load, so a list obtained earlier from getCards does not
     * see later loads.
     */
    private ArrayList<PassCardItem> cards = new ArrayList<>();
    private ArrayList<CourseItem> courses = new ArrayList<>();
    /**
     * Copied from the pass card reply, and handed to the adapters through their own setters.
     */
    private boolean suspended;
    private boolean onLeave;
    private RecyclerView recyclerView;
    private API_command api;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pass_card_list, container, false);
        recyclerView = view.findViewById(R.id.recycler_pass_card);
        reload();
        return view;
    }

    public ArrayList<PassCardItem> getCards() {
        return cards;
    }

    public ArrayList<CourseItem> getCourses() {
        return courses;
    }

    /** The adapter of the list style setting. */
    private RecyclerView.Adapter createAdapter() {
        // Styles 1 and 3 pick PassCardAdapter and PassCardAdapter3; any other value gives
        // PassCardAdapter2.
        switch (AppConfig.passCardListStyle) {
            case 1:
                // PassCardAdapter takes its own PassCard objects, so each item is converted first.
                ArrayList<PassCardAdapter.PassCard> passCards = new ArrayList<>();
                for (PassCardItem card : cards) {
                    passCards.add(PassCardAdapter.PassCard.from(card));
                }
                PassCardAdapter adapter = new PassCardAdapter(getActivity(), getFragmentManager(), passCards, courses);
                adapter.setSuspended(suspended);
                adapter.setOnLeave(onLeave);
                return adapter;
            case 3:
                PassCardAdapter3 maskAdapter = new PassCardAdapter3(getActivity(), getFragmentManager()) {
                    /** Opens the QR screen at the selected card (the QR screen's id of a card, by its type). */
                    @Override
                    public void onItemSelected(PassCardItem card, int position) {
                        String type = card.getCardType().toString();
                        // An "unlimited" card gives its card id, a "time" card its program title
                        // and a "count" card its detail id; any other type gives the fixed text
                        // "course".
                        String id = type.equals("unlimited") ? card.getCardId() : type.equals("time") ? card.getProgramTitle()
                                : type.equals("count") ? card.getDetailId() : "course";
                        PrefUtil.put(getContext(), "scroll_to_this_card_id", id, "string");
                        ((MainActivity) getActivity()).openQrPage(cards, courses);
                    }
                };
                // These setters are called on the class, so the flags are set for PassCardAdapter3
                // as a whole, unlike the per-instance setters of PassCardAdapter above.
                PassCardAdapter3.setSuspended(suspended);
                PassCardAdapter3.setOnLeave(onLeave);
                maskAdapter.setData(cards, courses);
                return maskAdapter;
            default:
                return new PassCardAdapter2(getActivity(), getFragmentManager(), cards, courses);
        }
    }

    /** Loads the store's admission notice setting, then the pass cards and today's courses, and shows them. */
    public void reload() {
        ApiClient.init();
        api = ApiClient.retrofit.create(API_command.class);
        // This call is not awaited: the cards load in parallel, and its result only updates the
        // stored preference. getContext() is checked because the fragment may be detached by the
        // time the reply arrives.
        api.CheckStoreNotice(AppConfig.brandId).enqueue(new Callback<StoreNoticeResponse>() {
            @Override
            public void onResponse(Call<StoreNoticeResponse> call, Response<StoreNoticeResponse> response) {
                if (response.isSuccessful() && response.body() != null && getContext() != null) {
                    PrefUtil.put(getContext(), "storeNotice_isAdmissionNoticeEnabled",
                            String.valueOf(response.body().isAdmissionNoticeEnabled()), "boolean");
                }
            }

            @Override
            public void onFailure(Call<StoreNoticeResponse> call, Throwable t) {
                AppLog.warn(TAG, "CheckStoreNotice: " + t);
            }
        });
        api.PassCardInfo_v3(AppConfig.brandId, AppConfig.userId).enqueue(new Callback<PasscardListResponse>() {
            @Override
            public void onResponse(Call<PasscardListResponse> call, Response<PasscardListResponse> response) {
                // On failure, the previous cards and adapter stay as they were.
                if (!response.isSuccessful() || response.body() == null) {
                    AppLog.warn(TAG, "PassCardInfo_v3: " + response.code());
                    return;
                }
                suspended = response.body().isSuspended();
                onLeave = response.body().isOnLeave();
                // The flags are pushed into the class-level setters of PassCardAdapter2 and
                // QrPassCardAdapter here, before any adapter is built.
                PassCardAdapter2.setSuspended(suspended);
                PassCardAdapter2.setOnLeave(onLeave);
                QrPassCardAdapter.setSuspended(suspended);
                QrPassCardAdapter.setOnLeave(onLeave);
                cards = new ArrayList<>(response.body().getPasscards());
                // Courses load only after the cards, so showCards always works with the fresh card
                // list.
                loadCourses();
            }

            @Override
            public void onFailure(Call<PasscardListResponse> call, Throwable t) {
                AppLog.warn(TAG, "PassCardInfo_v3: " + t);
            }
        });
    }

    private void loadCourses() {
        api.getCourseAccessList(AppConfig.brandId, AppConfig.userId).enqueue(new Callback<ArrayList<CourseItem>>() {
            @Override
            public void onResponse(Call<ArrayList<CourseItem>> call, Response<ArrayList<CourseItem>> response) {
                // A non-2xx reply or a missing body leaves an empty course list, but the cards are
                // still shown.
                courses = new ArrayList<>();
                if (response.isSuccessful() && response.body() != null) {
                    courses.addAll(response.body());
                }
                showCards();
            }

            @Override
            public void onFailure(Call<ArrayList<CourseItem>> call, Throwable t) {
                // On a network failure, the courses from the previous load are kept and the cards
                // are still shown.
                AppLog.warn(TAG, "getCourseAccessList: " + t);
                showCards();
            }
        });
    }

    private void showCards() {
        // The replies can arrive after the fragment is detached, when the getActivity() and
        // getFragmentManager() that createAdapter uses would be unavailable.
        if (isAdded()) {
            recyclerView.setAdapter(createAdapter());
        }
    }
}
