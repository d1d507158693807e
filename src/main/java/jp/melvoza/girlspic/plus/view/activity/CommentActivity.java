/*
 * Lets the user edit a comment in a CommentFragment and returns the text to the caller. The
 * starting text arrives under the COMMENT key of PostActivity.INTENT_FLAG, and the same key
 * carries the text across state saves and back in the result. The complete button and the back key
 * both end through setResultFinish, so either way the caller gets RESULT_OK with the current
 * input.
 */
package jp.melvoza.girlspic.plus.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.view.fragment.CommentFragment;
import jp.appAdForce.android.AnalyticsManager;

public class CommentActivity extends FragmentActivity {

    /**
     * Set in onCreate to a new fragment or to the one the fragment manager restored; the save,
     * restore and finish paths all read it.
     */
    private CommentFragment mCommentFragment = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_header_only);

        if (getIntent() != null) {
            final Bundle bundle = getIntent().getExtras();
            final String comment_str = bundle.getString(PostActivity.INTENT_FLAG.COMMENT.name());

            // An empty or missing initial text selects the overload without text; both overloads
            // receive 100 as their second argument.
            if (!TextUtils.isEmpty(comment_str)) {
                mCommentFragment = CommentFragment.newInstance(comment_str, 100);
            } else {
                mCommentFragment = CommentFragment.newInstance(100);
            }

            // A fragment restored after recreation is found by its class-name tag and replaces the
            // new instance, which is then left unused; only when none exists is the new one added.
            final CommentFragment restored = (CommentFragment) getSupportFragmentManager()
                    .findFragmentByTag(CommentFragment.class.getSimpleName());
            if (restored != null) {
                mCommentFragment = restored;
            } else {
                // commitAllowingStateLoss lets the add go ahead even after state has been saved,
                // though the transaction is then not kept in that saved state.
                getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, mCommentFragment,
                        CommentFragment.class.getSimpleName()).commitAllowingStateLoss();
            }
        }

        final Button button = (Button) findViewById(R.id.buttonSubmit);
        button.setText(R.string.gen_complete);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                setResultFinish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsManager.sendStartSession(this);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the back key is handled; every other key returns false without reaching the
        // superclass.
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                setResultFinish();
                result = true;
                break;

        }
        return result;
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        // Stores the current input under the COMMENT key so onRestoreInstanceState can put it back
        // after recreation.
        bundle.putString(PostActivity.INTENT_FLAG.COMMENT.name(), mCommentFragment.getInputText());
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull final Bundle savedInstanceState) {
        // Runs after onCreate, so mCommentFragment is already set; an empty saved text leaves the
        // fragment's input as it is.
        super.onRestoreInstanceState(savedInstanceState);
        final String comment_str = savedInstanceState.getString(PostActivity.INTENT_FLAG.COMMENT.name());
        if (!TextUtils.isEmpty(comment_str)) {
            mCommentFragment.setInputText(savedInstanceState.getString(PostActivity.INTENT_FLAG.COMMENT.name()));
        }
    }


    private void setResultFinish() {
        // A new intent carries only the input text: typing "hello" and pressing back returns
        // RESULT_OK with COMMENT = "hello".
        final Intent i = new Intent();
        i.putExtra(PostActivity.INTENT_FLAG.COMMENT.name(), mCommentFragment.getInputText());
        setResult(RESULT_OK, i);
        finish();
    }
}
