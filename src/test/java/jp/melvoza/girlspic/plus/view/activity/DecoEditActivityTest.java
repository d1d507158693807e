/*
 * Follows one deco pack end to end. It is downloaded from its detail page opened off the top list,
 * then hidden from the my-decos list and finally deleted there after a confirmation dialog.
 * Robolectric only records started activities, so each screen is built by hand from the recorded
 * intent. Results travel back the same way, and the test checks the local DecoDataManager and the
 * backend's downloaded packs.
 */
package jp.melvoza.girlspic.plus.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.Start;
import jp.melvoza.girlspic.plus.backend.BackendData;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
public class DecoEditActivityTest {

    /** Taps a view of a list row once the row has bound it. */
    private static void tap(ListAdapter packs, ListView list, int row, int id) {
        // Each call binds a fresh row view for the given position.
        final View view = packs.getView(row, null, list).findViewById(id);
        // The row attaches its click listener later, so a click made too soon would do nothing.
        PhotoTesting.waitFor("the row", view::hasOnClickListeners);
        view.performClick();
    }

    /** Opens the detail screen that a tap on a pack's image starts. */
    private static DecoDetailActivity detail(FragmentActivity from, ListAdapter packs, ListView list, int row, int image) {
        tap(packs, list, row, image);
        // Takes the intent recorded by the tap, since Robolectric never launches the activity
        // itself.
        final Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(DecoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void aPackDownloadedOnItsPageIsHiddenAndDeletedInMyDecos() {
        final BackendData backend = BrowseTesting.backend();
        PhotoTesting.resetDecoDataManager();
        BrowseTesting.login();

        // the detail page of the newest pack downloads it and tells the list
        final DecoTopActivity top = Robolectric.buildActivity(DecoTopActivity.class).setup().get();
        final ListView topList = (ListView) top.findViewById(R.id.decoTopListView);
        // The top list has a header view, so its adapter is unwrapped to count and index the packs
        // from row 0.
        final ListAdapter packs = ((HeaderViewListAdapter) topList.getAdapter()).getWrappedAdapter();
        PhotoTesting.waitFor("the packs", () -> packs.getCount() == 3);
        final DecoDetailActivity download = detail(top, packs, topList, 0, R.id.decoImageView);
        assertTrue(Start.onScreen(download.findViewById(R.id.decoOperationImageView)));
        download.findViewById(R.id.decoOperationImageView).performClick();
        final DecoDataManager decos = DecoDataManager.get(top);
        PhotoTesting.waitFor("the download", () -> shadowOf(download).getResultCode() == Activity.RESULT_OK);
        // Row 0, the newest pack, holds pack id 6. Both the local store and the result intent must
        // name it.
        assertTrue(decos.isPackageDownload(6));
        // The default of -1 makes a missing extra fail instead of passing by chance.
        assertEquals(6, shadowOf(download).getResultIntent().getIntExtra(DecoDetailActivity.RESP_PACK_DOWNLOAD_ID, -1));

        // my decos, from the header's edit button: hide the pack, then delete it on its page
        top.findViewById(R.id.editDecoButton).performClick();
        final DecoEditActivity edit = Robolectric.buildActivity(DecoEditActivity.class,
                shadowOf(top).getNextStartedActivity()).setup().get();
        final ListView myList = (ListView) edit.findViewById(R.id.decoEditListView);
        // Only the one downloaded pack appears in my decos.
        assertEquals(1, myList.getAdapter().getCount());
        assertTrue(Start.onScreen(myList));
        tap(myList.getAdapter(), myList, 0, R.id.decoDownloadOperationImageView);
        // The operation icon in this list only hides the pack; it stays downloaded until the
        // delete further on.
        PhotoTesting.waitFor("the pack hidden", () -> !decos.getIsShow(6));

        final DecoDetailActivity delete = detail(edit, myList.getAdapter(), myList, 0, R.id.decoDownloadImageView);
        delete.findViewById(R.id.decoOperationImageView).performClick();
        // The delete waits for a yes in a dialog fragment found by its tag, so the test waits for
        // it and presses the positive button.
        PhotoTesting.waitFor("the question", () -> delete.getSupportFragmentManager()
                .findFragmentByTag("MessageDialogFragment_pack_delete") != null);
        ((AlertDialog) ((DialogFragment) delete.getSupportFragmentManager().findFragmentByTag("MessageDialogFragment_pack_delete"))
                .getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the deletion is done the detail screen finishes itself. The pack is then gone both
        // locally and from the test user's packs on the backend.
        PhotoTesting.waitFor("the deletion", delete::isFinishing);
        assertFalse(decos.isPackageDownload(6));
        assertFalse(backend.downloadedPacks(backend.testUserId()).contains(6));

        // Hands the detail screen's result to the edit screen, which had started it for a result,
        // as returning to it would.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(delete).getResultIntent());
        assertEquals(0, myList.getAdapter().getCount());
        // After the result the list is empty and the progress layer is hidden again.
        assertEquals(View.GONE, edit.findViewById(R.id.progressLayer).getVisibility());
    }
}
