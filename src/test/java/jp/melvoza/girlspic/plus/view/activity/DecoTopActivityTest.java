/*
 * Exercises DecoTopActivity's pack list against the test backend: listing, the sign-in prompt, an
 * event pack's condition, a download, and paging through all packs. setUp gives each test a fresh
 * backend, an emptied DecoDataManager and a started activity. The helpers read rows through the
 * adapter inside the list's footer wrapper and wait for dialogs by tag, since both fill in
 * asynchronously.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amebame.android.sdk.common.Amebame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
public class DecoTopActivityTest {

    private BackendData mBackend;
    private DecoTopActivity mTop;
    private ListView mList;

    @Before
    public void setUp() {
        mBackend = BrowseTesting.backend();
        PhotoTesting.resetDecoDataManager();
        mTop = Robolectric.buildActivity(DecoTopActivity.class).setup().get();
        mList = (ListView) mTop.findViewById(R.id.decoTopListView);
    }

    /** The list's packs, without its "more" footer. */
    private ListAdapter packs() {
        return ((HeaderViewListAdapter) mList.getAdapter()).getWrappedAdapter();
    }

    private DecoPackDto pack(int row) {
        return (DecoPackDto) packs().getItem(row);
    }

    private void tapDownload(int row) {
        // Builds a fresh row view and clicks its operation button straight away, without waiting
        // for the row to be bound.
        packs().getView(row, null, mList).findViewById(R.id.decoOperationImageView).performClick();
    }

    private DialogFragment dialog(String tag) {
        // Polls until a fragment with the tag has been added, then returns it; the tag also serves
        // as the wait's description.
        PhotoTesting.waitFor(tag, () -> mTop.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) mTop.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void newPacksAreListedAndOneIsDownloadedAfterSigningIn() {
        // new and event packs, newest first, with the newest event pack as the banner
        PhotoTesting.waitFor("the packs", () -> packs().getCount() == 3);
        assertEquals("Autumn", pack(0).packName);
        assertTrue(Start.onScreen(mList));
        assertEquals(View.VISIBLE, mTop.findViewById(R.id.decoBannerImageView).getVisibility());

        // signed out: the download asks to sign in first
        tapDownload(2);
        ((AlertDialog) dialog("DecoAuthDialogFragment").getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the prompt signs in; the wait passes once Amebame holds an OAuth token.
        PhotoTesting.waitFor("the sign-in", () -> Amebame.oAuth().hasOAuthToken());

        // an event pack the user has not earned yet tells its condition
        tapDownload(1);
        // Row 1 is an event pack not yet earned: instead of downloading, a dialog tagged "tag"
        // shows the pack's conditionalSentence as its message.
        assertEquals(pack(1).conditionalSentence, ((TextView) dialog("tag").getDialog()
                .findViewById(android.R.id.message)).getText().toString());

        final DecoDataManager decos = DecoDataManager.get(mTop);
        // Now signed in, the same row 2 downloads pack 4; the wait also needs the loading dialog
        // gone, so the download has fully ended.
        tapDownload(2);
        PhotoTesting.waitFor("the download", () -> decos.isPackageDownload(4)
                && mTop.getSupportFragmentManager().findFragmentByTag("LoadingDialogFragment") == null);
        assertTrue(mBackend.downloadedPacks(mBackend.testUserId()).contains(4));
        // the pack's frame and its illust and hello stamps
        assertEquals(1, decos.getFrameIdLst(4).length);
        assertEquals(1, decos.getStampIdLst(4, DecoDataManager.DecoStampSectionType.ILLUST).length);
        assertEquals(1, decos.getStampIdLst(4, DecoDataManager.DecoStampSectionType.HELLO).length);
        // Once downloaded, row 2's operation button is disabled.
        assertFalse(packs().getView(2, null, mList).findViewById(R.id.decoOperationImageView).isEnabled());

        // all packs, four a page
        mTop.findViewById(R.id.selectAllBtn).performClick();
        // Switching to all packs loads a first page of four; the more button appends the next
        // page, which holds two, for six in all, with Basic first on that page.
        PhotoTesting.waitFor("all packs", () -> packs().getCount() == 4);
        mTop.findViewById(R.id.decoMoreBtn).performClick();
        PhotoTesting.waitFor("the next page", () -> packs().getCount() == 6);
        assertEquals("Basic", pack(4).packName);
    }
}
