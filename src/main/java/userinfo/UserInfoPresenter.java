/*
 * Presenter contract for the additional-user-info screen: a scrolling birth-year picker backed by
 * a BirthYearStore and a BirthYearListControl, plus saving gender, birth year and wechatId.
 */
package userinfo;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.account.additionalinfo.UserAdditionalInfoActivity;

import birthyear.list.BirthYearListControl;
import birthyear.list.BirthYearStore;

import base.BasePresenter;

public interface UserInfoPresenter extends BasePresenter {

    void onYearListScrolled(RecyclerView rv);
    /**
     * The implementation sends birthYear as a string and stores it on the current user.
     */
    void saveUserInfo(Context context, User.Gender gender, int birthYear, String wechatId);
    void initialize(UserAdditionalInfoActivity.UserAdditionalInfoEnterMode mode);

    /**
     * In the implementation, initialize and onYearListScrolled use both the scroller and the
     * adapter, so both setters must be called first.
     */
    void setScroller(BirthYearListControl scroller);
    void setAdapter(BirthYearStore adapter);
}
