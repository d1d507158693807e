/*
 * Hosts collage editing. Callers build the launch intent with createIntent and an array of picture
 * paths. onCreate binds the toolbar, sets it up as the action bar and, on a fresh start, places a
 * CollageFragment built from those paths. The fragment reports mode changes through
 * onEditModeButtonSelected, which changes the toolbar title, and back navigation closes with a
 * custom transition.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.view.fragment.CollageFragment;

/**
 * コラージュ編集用のActivity
 */
public class CollageActivity extends FoxAnalyticsActivity implements CollageFragment.OnEditModeButtonSelectedListener {

    private static final String EXTRA_PICTURE_PATH_ARRAY = "extra_picture_url_array";

    @Bind(R.id.app_toolbar)
    Toolbar mToolbar;

    /**
     * The array is stored as a String[] extra and read back in onCreate; if the extra is missing,
     * the fragment receives null.
     */
    public static Intent createIntent(Context context, String[] pictures) {
        Intent intent = new Intent(context, CollageActivity.class);
        intent.putExtra(EXTRA_PICTURE_PATH_ARRAY, pictures);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage);
        // Must run after setContentView and before adjustActionBar, because mToolbar is null until
        // the views are bound.
        ButterKnife.bind(this);
        adjustActionBar();

        String[] pictures = getIntent().getStringArrayExtra(EXTRA_PICTURE_PATH_ARRAY);

        // Runs only on a fresh start: after recreation the fragment manager restores the existing
        // CollageFragment, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            CollageFragment mediumCollageFragment = CollageFragment.newInstance(pictures);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.collage_content, mediumCollageFragment)
                    .commit();
        }
    }

    /**
     * For the menu key the expression short-circuits to true and consumes the event before super
     * sees it; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // メニューキーは無視する
        return keyCode == KeyEvent.KEYCODE_MENU || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the item with id home is handled here, by closing the screen; other items go to the
        // superclass.
        if (item.getItemId() == R.id.home) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must follow super.onBackPressed so it replaces the animation of the close that super
        // starts.
        overridePendingTransition(R.anim.open_previous, R.anim.close_next);
    }

    /**
     * アクションバーを調整します。
     */
    private void adjustActionBar() {
        mToolbar.setTitle(R.string.label_actionbar_collage_layout);
        mToolbar.setNavigationIcon(R.drawable.selector_btn_back_dark_blue);
        setSupportActionBar(mToolbar);
    }

    /**
     * Repeats the steps of adjustActionBar with the given title resource: the icon is set again
     * and the toolbar is registered again.
     */
    @Override
    public void onEditModeButtonSelected(@StringRes int resId) {
        mToolbar.setTitle(resId);
        mToolbar.setNavigationIcon(R.drawable.selector_btn_back_dark_blue);
        setSupportActionBar(mToolbar);
    }
}
