/*
 * Hosts SelectPictureFragment as the whole content of a screen with an up arrow; createIntent
 * builds the Intent that launches it.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.view.fragment.SelectPictureFragment;

/**
 * コラージュ用に複数の写真を選ぶActivity
 * 選択はSelectPictureFragmentが行い、アクションバーの戻るはフラグメントが処理する
 */
public class SelectPictureActivity extends FoxAnalyticsActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, SelectPictureActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.label_photopic_title);
        // The theme must supply an action bar, because a null from getSupportActionBar() would
        // throw here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // replace on android.R.id.content makes the fragment the screen's entire content,
            // since no layout is set.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, SelectPictureFragment.newInstance())
                    .commit();
        }
    }
}
