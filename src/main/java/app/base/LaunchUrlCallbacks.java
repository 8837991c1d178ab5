/*
 * Implements every activity lifecycle callback with an empty body, so each step of each activity
 * reaches this object and is ignored.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Activity lifecycle hook registered by APP; it has nothing to do at any step yet.
 */
public class LaunchUrlCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Any step handled later goes into the matching method here; none of the methods depends on
     * another.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
