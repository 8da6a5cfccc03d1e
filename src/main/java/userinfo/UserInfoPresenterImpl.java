/*
 * Drives a birth-year picker and saves the user's gender, birth year and wechatId to the server.
 * setAdapter and setScroller must run before initialize. initialize builds the year list, pads it
 * with a null row at each end, marks and scrolls to the chosen year and shows it.
 * onYearListScrolled then moves the mark to the row in the middle of the visible range.
 * saveUserInfo sends the change asynchronously; only on result code 200 does it copy the change
 * onto the current user, store it and close the screen, and every other outcome shows a dialog
 * whose button closes the screen.
 */
package userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.BaseResponse;
import com.torlevia.cmarc.model.BirthYear;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.additionalinfo.UserAdditionalInfoActivity;

import app.api.ConsumerApi;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.torlevia.cmarc.util.AccountPrefs;
import app.util.GeoUtils;
import app.util.ServerConfig;

import birthyear.list.BirthYearListControl;
import birthyear.list.BirthYearStore;

import base.BasePresenter2;

import java.util.ArrayList;
import java.util.Calendar;

public class UserInfoPresenterImpl extends BasePresenter2 implements UserInfoPresenter {
    /**
     * Position of the marked year in the padded list, where position 0 is the leading null;
     * initialize always leaves it on a year row.
     */
    private int selectedIndex;
    UserInfoView view;
    BirthYearStore birthYearAdapter;
    BirthYearListControl birthYearScroller;

    /**
     * This list is handed to the adapter by setAdapter; initialize fills the adapter through
     * updateBirthYears rather than adding to this list.
     */
    ArrayList<BirthYear> birthYears = new ArrayList<>();

    public UserInfoPresenterImpl(UserInfoView view) {
        super(view);
        this.view = view;
    }

    /**
     * With isInit true the adapter's rows are cleared before list is added; otherwise list is
     * appended. The scroller is refreshed either way.
     */
    public void updateBirthYears(ArrayList<BirthYear> list, boolean isInit) {
        if(isInit)
            birthYearAdapter.clearYears();
        birthYearAdapter.addYears(list);
        birthYearScroller.refresh();
    }

    @Override
    public void onYearListScrolled(RecyclerView rv) {
        // Integer midpoint of the first and last visible positions: 3 and 6 give 4, and both -1 give -1.
        int index = (((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition() + ((LinearLayoutManager) rv.getLayoutManager()).findLastVisibleItemPosition()) / 2;
        // The old row is unmarked before the new one is marked, so at most one row stays marked,
        // even when the midpoint has not moved.
        if(selectedIndex != -1) {
            birthYears.get(selectedIndex).setSelect(false);
            birthYearScroller.refreshItem(selectedIndex);
        }
        if(index != -1) {
            birthYears.get(index).setSelect(true);
            birthYearScroller.refreshItem(index);
            selectedIndex = index;
        }
        // The year is read from the adapter at selectedIndex; when the midpoint was -1 this is
        // still the previous selection.
        view.showSelectedYear(birthYearAdapter.getYear(selectedIndex).getYear());
    }

    @Override
    public void saveUserInfo(final Context context, final User.Gender gender, final int year, final String wechatId) {
        view.showProgressDialog();
        // The request carries the current user's token and app user id, the default country in
        // upper case, and the year as a decimal string (1990 is sent as "1990"); the last argument
        // is null.
        Call<BaseResponse> call = ServerConfig.getService(context).create(ConsumerApi.class).modifyUserInfo(
                "101",
                AppController.getInstance().getCurrentUser().getToken(),
                GeoUtils.getDefaultCountry(context).toUpperCase(),
                AppController.getInstance().getCurrentUser().getAppUserId(),
                gender,
                String.valueOf(year),
                wechatId,
                null
        );

        // enqueue returns at once; one of the callbacks below dismisses the progress dialog shown
        // above.
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Retrofit leaves body null for a non-2xx HTTP status, so success needs both a
                // body and result code 200; a body with any other result code takes the error
                // branch.
                if(response.body() != null && response.body().getResultCode() == 200) {
                    // The local user is changed only in this branch, after the server accepts, so
                    // a failed save leaves it as it was.
                    User user = AppController.getInstance().getCurrentUser();
                    user.setGender(gender);
                    user.setBirthDate(year);
                    user.setWechatId(wechatId);

                    // The updated user is stored through both saveUser and saveUserFile before the
                    // screen closes.
                    AccountPrefs.saveUser(context, user);
                    AccountPrefs.saveUserFile(true, context, AppController.getInstance().getCurrentUser());
                    view.exitActivity();
                }
                else {
                    if(response.body() != null) {
                        if(response.body().getInvalidParameter() != null) {
                            Log.e("InvalidParam", "invalidParameter : " + response.body().getInvalidParameter());
                        }

                        // For result code 403, the dialog button logs the account out before
                        // closing the screen; for any other code it only dismisses the dialog and
                        // closes the screen.
                        if(response.body().getResultCode() == 403) {
                            view.showConfirmDialog(response.body().getResultMessage(context), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AccountPrefs.logout(context);
                                    view.exitActivity();
                                }
                            }, null, false);
                        }
                        else {
                            view.showConfirmDialog(response.body().getResultMessage(context), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    view.exitActivity();
                                }
                            }, null, false);
                        }
                    }
                    else {
                        // Reached when there is no body at all, such as a non-2xx HTTP status, and
                        // shows the generic errorUnknown text.
                        view.showConfirmDialog(context.getResources().getString(R.string.errorUnknown), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                view.exitActivity();
                            }
                        }, null, false);
                    }
                }
                // This runs after every branch of onResponse, so the progress dialog closes
                // whether or not the save succeeded.
                view.dismissProgressDialog();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Retrofit calls this when the request could not be made or its response could not
                // be processed; the progress dialog closes first, then a connection-error dialog
                // appears.
                view.dismissProgressDialog();
                view.showConfirmDialog(context.getResources().getString(R.string.errorConnectionServer), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        view.exitActivity();
                    }
                }, null, false);
            }
        });
    }

    @Override
    public void initialize(UserAdditionalInfoActivity.UserAdditionalInfoEnterMode mode) {
        // Resets the selection on each call; -1 means no stored year has matched yet.
        selectedIndex = -1;

        ArrayList<BirthYear> birthYearList = new ArrayList<>();

        // With a current year Y, the list runs Y, Y-1, and so on down to Y-99, at unpadded
        // positions 0 to 99.
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int diff = 100;
        for (int i = 0; i < diff; i++) {
            BirthYear p = new BirthYear(currentYear - i);
            birthYearList.add(p);
        }

        // A stored birth year of 0 skips the search and keeps the default row.
        if(AppController.getInstance().getCurrentUser().getBirthDate() != 0) {
            // A stored year at or before Y-100 extends the list down to it. With Y-103 stored, the
            // loop runs i from 0 to 3 and appends Y-100 through Y-103.
            if((currentYear - diff) >= AppController.getInstance().getCurrentUser().getBirthDate()) {
                for (int i = 0; i <= (currentYear - diff) - AppController.getInstance().getCurrentUser().getBirthDate(); i++) {
                    BirthYear p = new BirthYear((currentYear - diff) - i);
                    birthYearList.add(p);
                }
            }

            // Positions here are in the unpadded list; the +1 allows for the null inserted at the
            // front below. A stored Y-30 at position 30 becomes selectedIndex 31, and a stored
            // year later than Y is never found.
            for(int i = 0; i < birthYearList.size(); i++) {
                if(birthYearList.get(i).getYear() == AppController.getInstance().getCurrentUser().getBirthDate()) {
                    selectedIndex = i + 1;
                    break;
                }
            }
        }
        // Default when nothing matched: padded position 21 is unpadded position 20, the year Y-20.
        if (selectedIndex == -1) {
            selectedIndex = 21;
        }

        // The padding must come after selectedIndex was computed with its +1 offset and before it
        // is used to index the list.
        birthYearList.add(0, null);
        birthYearList.add(null);

        birthYearList.get(selectedIndex).setSelect(true);
        // The chosen row is marked before the list reaches the adapter, so the first refresh
        // already shows it.
        updateBirthYears(birthYearList, true);
        birthYearScroller.scrollTo(selectedIndex - 1);
        // The year shown is read back from the adapter at selectedIndex, which relies on
        // updateBirthYears having just loaded birthYearList into it.
        view.showSelectedYear(birthYearAdapter.getYear(selectedIndex).getYear());
    }

    @Override
    public void setScroller(BirthYearListControl scroller) {
        this.birthYearScroller = scroller;
    }

    @Override
    public void setAdapter(BirthYearStore adapter) {
        this.birthYearAdapter = adapter;
        // The adapter receives the field list birthYears before initialize calls clearYears and
        // addYears on it.
        this.birthYearAdapter.setYears(birthYears);
    }
}
