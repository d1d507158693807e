/*
 * Inflates the modal header layout and wires its logo and back button to one shared close action.
 * Either tap finishes the hosting activity and then applies the slide-out-up / slide-in-down
 * transition, so the screen under the modal comes back with a vertical slide.
 */
package jp.melvoza.girlspic.plus.view.fragment.header;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import jp.melvoza.girlspic.plus.R;

public class ModalHeaderFragment extends Fragment {

    protected ImageView mBackModalLogo = null;
    protected ImageButton mBackModalButton = null;

    private View mView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent, so the root's layout params are not resolved
        // against the container.
        mView = inflater.inflate(R.layout.fragment_modalheader, null);

        mBackModalLogo = (ImageView) mView.findViewById(R.id.backModalLogo);
        // The logo and the button each get their own listener instance, and both close the screen
        // in the same way.
        mBackModalLogo.setOnClickListener(new CloseClickListener());

        mBackModalButton = (ImageButton) mView.findViewById(R.id.backModalButton);
        mBackModalButton.setOnClickListener(new CloseClickListener());

        return mView;
    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The transition override comes right after finish(), because Android only applies an
            // override made immediately after finish() or startActivity().
            getActivity().finish();
            getActivity().overridePendingTransition(R.anim.slide_out_up, R.anim.slide_in_down);
        }
    }

}
