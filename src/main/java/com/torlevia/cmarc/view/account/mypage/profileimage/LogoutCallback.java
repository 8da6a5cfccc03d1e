package com.torlevia.cmarc.view.account.mypage.profileimage;

import g.K;

/**
 * The logout result is ignored on both response and failure.
 */
class LogoutCallback implements g.d_2<Void> {
    final ProfileImagePresenterImpl presenter;

    LogoutCallback(ProfileImagePresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(g.b_2<Void> call, K<Void> response) {
    }

    @Override
    public void a(g.b_2<Void> call, Throwable t) {
    }
}
