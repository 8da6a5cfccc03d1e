/*
 * Holds app-wide state for the process: onCreate stores itself in the static instance, creates the
 * failed-log helper and fresh initial and device info, and registers a lifecycle tracker. Other
 * code reads and replaces the shared values through the getters and setters, and finishAll or
 * finishAllExceptMain close the activities in the static list in bulk. navigateWithRetry shows a
 * confirm dialog on the current navigator, but waits while that navigator is a DetectActivity. The
 * tracker counts started activities and, once none is started, finishes a DetectActivity.
 */
package com.torlevia.cmarc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.torlevia.cmarc.model.AppInitialInfo;
import com.torlevia.cmarc.model.DeviceInfo;
import com.torlevia.cmarc.model.SequenceInfo;
import com.torlevia.cmarc.model.User;
import com.torlevia.cmarc.view.main.MainActivity;
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer;

import com.torlevia.cmarc.util.AccountPrefs;
import app.util.FailedLogHelper;
import app.base2.BaseActivity;
import detect.ui.DetectActivity;

import java.util.ArrayList;

public class AppController extends Application {

    public static AppController instance;
    /**
     * Before onCreate has run, this builds and stores a plain new object whose onCreate never
     * runs, so its handler, logDatabase and info fields are null; onCreate later overwrites
     * instance with the real application.
     */
    public static AppController getInstance() {
        if (instance != null) return instance;
        return instance = new AppController();
    }

    private boolean dataReady;
    private boolean loading;
    private AppInitialInfo initialInfo;

    public static ArrayList<Activity> activities = new ArrayList<>();

    public static void finishAll() {
        // Each non-null entry is finished, then the whole list, null entries included, is emptied.
        for (int i = 0 ; i < activities.size() ; i++) {
            if (activities.get(i) != null)
                activities.get(i).finish();
        }
        activities.clear();
    }

    public static void finishAllExceptMain() {
        // Walking from the end means remove(i) shifts only entries already visited; MainActivity
        // entries and null entries stay in the list.
        for (int i = activities.size() - 1 ; i > -1 ; --i) {
            if (activities.get(i) != null) {
                if (!(activities.get(i) instanceof MainActivity)) {
                    activities.get(i).finish();
                    activities.remove(i);
                }
            }
        }
    }

    /**
     * The activity navigateWithRetry shows its dialog on; it is read when the runnable runs, not
     * when the request is made.
     */
    BaseActivity navigator;
    ArrayList<SequenceInfo> sequenceInfos;
    public AppInitialInfo getInitialInfo() {return initialInfo;}

    public DeviceInfo getDeviceInfo() { return deviceInfo; }
    DeviceInfo deviceInfo;

    public FailedLogHelper getLogDatabase() { return logDatabase; }
    FailedLogHelper logDatabase;
    public void enableMapPrivacy() { TencentMapInitializer.setAgreePrivacy(true);}

    /**
     * Called after a logout. The signed-in user is read from the account prefs on each call, so
     * no copy of it is held here to drop.
     */
    public static void clearCache() {
    }

    public User getCurrentUser(){
        return AccountPrefs.loadUser(this);
    }

    public ArrayList<SequenceInfo> getSequenceInfos() {return sequenceInfos;}

    public boolean isDataReady() {return dataReady;}
    public boolean isLoading() {return loading;}

    public void setInitialInfo(AppInitialInfo initialInfo){
        this.initialInfo = initialInfo;
    }

    public void setNavigator(BaseActivity navigator) { this.navigator = navigator;}
    public void setDataReady(boolean dataReady) {this.dataReady = dataReady;}
    public void setLoading(boolean loading) {this.loading = loading;}

    @Override
    public void onCreate() {
        super.onCreate();
        // Created on the thread running onCreate, which is the main thread for an Application, so
        // the runnables in navigateWithRetry run there too.
        handler = new Handler();
        loading = false;
        instance = this;

        // 실패로그 db
        logDatabase = new FailedLogHelper(this, "Log.db", null, 6);
        initialInfo = new AppInitialInfo();
        deviceInfo = new DeviceInfo();

        // 액티비티 종료를 쉽게 하기 위해서 콜백을 등록
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    public void saveCurrentUser(User user){
        AccountPrefs.saveUser(this, user);
    }

    public void setSequenceInfos(ArrayList<SequenceInfo> sequenceInfos){
        this.sequenceInfos = sequenceInfos;
    }

    // region 디텍팅 타이밍 처리용
    Handler handler;
    Runnable pendingRequest;
    public void navigateWithRetry(String message){
        // Only the newest request survives: a call made before the previous one has shown its
        // dialog cancels that one, including its pending one-second retry.
        if (pendingRequest != null){
            handler.removeCallbacks(pendingRequest);
            pendingRequest = null;
        }

        pendingRequest = new Runnable() {
            @Override
            public void run() {

                if (navigator instanceof DetectActivity) {
                    // Re-posts the same runnable after 1000 ms, so the dialog waits until the
                    // navigator is no longer a DetectActivity; each retry checks whatever
                    // navigator is set at that moment.
                    handler.postDelayed(pendingRequest, 1000);

                    return;
                }

                navigator.showConfirmDialog(message, null, null, false);
            }
        };
        handler.post(pendingRequest);
    }
    // endregion

    // region 액티비티 스택 처리
    class ActivityTracker implements ActivityLifecycleCallbacks
    {

        /**
         * Incremented in onActivityStarted and decremented in onActivityStopped, so it is zero
         * only when every started activity has stopped.
         */
        private int startedCount = 0;

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityStopped(Activity activity) {

            if ((--startedCount) == 0) {
                // When the activity that just stopped is itself a DetectActivity it is finished
                // directly; otherwise the list is searched.
                if (activity instanceof DetectActivity)
                    activity.finish();
                else {
                    try {
                        // Searches from the end, and finishes and removes only the last
                        // DetectActivity in the list, then stops.
                        for (int i = activities.size() - 1 ; i > -1 ; --i) {
                            if (activities.get(i) != null)
                                if (activities.get(i) instanceof DetectActivity) {
                                    activities.get(i).finish();
                                    activities.remove(i);
                                    break;
                                }
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
    }
    // endregion
}
