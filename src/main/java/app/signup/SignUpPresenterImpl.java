/*
 * Registers a new member. register shows the loading indicator, turns the four consent flags into
 * Y or N values and starts a RegisterTask on a new thread. That task downloads, scales and
 * Base64-encodes the profile image, encrypts the password and enqueues the registration request.
 * RegisterCallback then saves the returned user and shows a success dialog whose confirmation
 * calls onSignUpDone, or shows an error message; the nested classes reach the view and context
 * through the RegisterTask they hold.
 */
package app.signup;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torlevia.cmarc.R;
import com.torlevia.cmarc.app.AppController;
import com.torlevia.cmarc.model.User;

import app.api.ConsumerApi;
import base.BasePresenter2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.torlevia.cmarc.util.AccountPrefs;
import com.torlevia.cmarc.util.BitmapUtil;
import com.torlevia.cmarc.util.AesUtil;
import app.util.GeoUtils;
import app.util.ServerConfig;

import java.io.IOException;
import java.net.URL;

public class SignUpPresenterImpl extends BasePresenter2 implements SignUpPresenter {
    /**
     * Same object handed to the base class, kept as a SignUpView so onSignUpDone can be called.
     */
    SignUpView view;

    public SignUpPresenterImpl(SignUpView view) {
        super(view);
        this.view = view;
    }

    @Override
    public void register(Context context, String loginId, String password, boolean manageAgreed, boolean personalInfoAgreed, boolean locationAgreed, boolean marketingAgreed, User.Gender gender, final String birthYear, final String registerImage, final User.LOGINTYPE loginType, String wechatId) {
        view.showLoading();

        final User.YESNO manageYn = manageAgreed?User.YESNO.Y: User.YESNO.N;
        final User.YESNO personalInfoYn = personalInfoAgreed?User.YESNO.Y: User.YESNO.N;
        final User.YESNO locationYn = locationAgreed?User.YESNO.Y: User.YESNO.N;
        final User.YESNO marketingYn = marketingAgreed?User.YESNO.Y: User.YESNO.N;

        final String id = loginId;
        final String pass = password;
        final User.Gender usrGender = gender;
        final Context mContext = context;

        // Each call starts a separate thread, with all arguments captured in the task.
        Thread registerThread = new Thread(new RegisterTask(this, registerImage, mContext, id, pass, manageYn, personalInfoYn, locationYn, marketingYn, usrGender, birthYear, loginType, wechatId));
        registerThread.start();
    }

    static class RegisterTask implements Runnable {
        final SignUpPresenterImpl presenter;
        final String registerImage;
        final Context mContext;
        final String id;
        final String pass;
        final User.YESNO manageYn;
        final User.YESNO personalInfoYn;
        final User.YESNO locationYn;
        final User.YESNO marketingYn;
        final User.Gender usrGender;
        final String birthYear;
        final User.LOGINTYPE loginType;
        final String wechatId;

        RegisterTask(SignUpPresenterImpl signUpPresenterImpl, String registerImage, Context mContext, String id, String pass, User.YESNO manageYn, User.YESNO personalInfoYn, User.YESNO locationYn, User.YESNO marketingYn, User.Gender usrGender, String birthYear, User.LOGINTYPE loginType, String wechatId) {
            this.presenter = signUpPresenterImpl;
            this.registerImage = registerImage;
            this.mContext = mContext;
            this.id = id;
            this.pass = pass;
            this.manageYn = manageYn;
            this.personalInfoYn = personalInfoYn;
            this.locationYn = locationYn;
            this.marketingYn = marketingYn;
            this.usrGender = usrGender;
            this.birthYear = birthYear;
            this.loginType = loginType;
            this.wechatId = wechatId;
        }

        @Override
        public void run() {
            // Stays null if loading the image throws an IOException, a malformed URL included;
            // registration still goes ahead without an image.
            String encodedImage = null;
            try {
                URL url = new URL(ServerConfig.route(registerImage));
                Bitmap myBitmap = BitmapUtil.loadBitmapFromUrl(url);
                Bitmap resizeBitmap = BitmapUtil.scaleBitmap(mContext, myBitmap, 240);
                encodedImage = BitmapUtil.bitmapToBase64(resizeBitmap);
                // Recycling frees the scaled bitmap's pixels once the Base64 string has been
                // built.
                resizeBitmap.recycle();
            } catch (IOException e) {
                e.printStackTrace();
            }
            ConsumerApi api = ServerConfig.getService(mContext).create(ConsumerApi.class);
            try {
                // The password is sent encrypted, and enqueue runs the request asynchronously; on
                // Android, Retrofit delivers the callback on the main thread, so RegisterCallback
                // may update the view directly.
                Call<User> call = api.registerMember("101", GeoUtils.getDefaultCountry(mContext), id, AesUtil.encryptWithConfigKey(pass), manageYn, personalInfoYn, locationYn, marketingYn, usrGender, birthYear, encodedImage, loginType, wechatId);//회원가입
                call.enqueue(new RegisterCallback(this));
            } catch (Exception e) {
                // A failure while building or enqueueing the request is reported on the main
                // thread, since this runs on the task's background thread.
                new Handler(Looper.getMainLooper()).post(new RegisterErrorTask(this));
            }
        }

        /**
         * Shows the connection error and hides the loading indicator, the same result as a failed
         * request.
         */
        static class RegisterErrorTask implements Runnable {
            final RegisterTask task;

            RegisterErrorTask(RegisterTask registerTask) {
                this.task = registerTask;
            }

            @Override
            public void run() {
                task.presenter.view.showAlertDialog(task.mContext.getResources().getString(R.string.errorConnectionServer), null, null , false);
                task.presenter.view.hideLoading();
            }
        }

        static class RegisterCallback implements Callback<User> {
            final RegisterTask task;

            RegisterCallback(RegisterTask registerTask) {
                this.task = registerTask;
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                task.presenter.view.hideLoading();
                task.presenter.view.showAlertDialog(task.mContext.getResources().getString(R.string.errorConnectionServer), null, null , false);
            }

            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Success means a body with result code 200; the user is saved to the account
                // preferences and as the application's current user before the success dialog
                // appears.
                if (response.body() != null && response.body().getResultCode() == 200) {
                    AccountPrefs.saveUserFile(true, task.mContext, response.body());
                    AppController.getInstance().saveCurrentUser(response.body());
                    task.presenter.view.showAlertDialog(task.mContext.getResources().getString(R.string.SignUp_successSignUp), new RegisterSuccessListener(this), null , false);
                } else if(response.body() != null){
                    if(response.body().getInvalidParameter() !=  null) {
                        Log.e("InvalidParam", "invalidParameter : "+ response.body().getInvalidParameter());
                    }
                    task.presenter.view.showAlertDialog(response.body().getResultMessage(task.mContext), null, null, false);
                } else {
                    task.presenter.view.showAlertDialog(task.mContext.getResources().getString(R.string.errorUnknown),null,null,false);
                }

                // Hidden after whichever dialog was shown in the three branches above.
                task.presenter.view.hideLoading();
            }

            /**
             * Dismisses the success dialog and hands the task's gender and birth year to the view.
             */
            static class RegisterSuccessListener implements DialogInterface.OnClickListener {
                final RegisterCallback callback;

                RegisterSuccessListener(RegisterCallback registerCallback) {
                    callback = registerCallback;
                }

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    callback.task.presenter.view.onSignUpDone(callback.task.usrGender, callback.task.birthYear);
                }
            }
        }

    }

}
