/*
 * Base activity that gives subclasses the application-wide dependency component so they can inject
 * themselves.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import jp.melvoza.girlspic.plus.di.components.ApplicationComponent;
import jp.melvoza.girlspic.plus.model.PlusApplication;

/**
 * Silences the lint warning that this activity is not registered in the manifest.
 */
@SuppressLint("Registered")
class BaseDaggerActivity extends AppCompatActivity {

    /**
     * ApplicationComponentを取得します。
     *
     * @return ApplicationComponent
     */
    @NonNull
    public ApplicationComponent getApplicationComponent() {
        // The cast requires the app's Application class to be PlusApplication; any other class
        // throws ClassCastException here.
        return ((PlusApplication) getApplication()).getApplicationComponent();
    }
}
