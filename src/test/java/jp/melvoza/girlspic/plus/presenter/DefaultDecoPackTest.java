/*
 * Checks the first run of the camera button. With a fresh deco data manager, the first tap
 * installs the default deco packs from the backend behind a loading dialog, and only a second tap
 * opens the camera select dialog. Both waits pump the main looper through PhotoTesting.waitFor,
 * because the install completes asynchronously.
 */
package jp.melvoza.girlspic.plus.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;
import jp.melvoza.girlspic.plus.testing.BrowseTesting;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;
import jp.melvoza.girlspic.plus.view.activity.MainActivity;
import jp.melvoza.girlspic.plus.view.fragment.dialog.CameraSelectDialogFragment;
import jp.melvoza.girlspic.plus.view.fragment.dialog.LoadingDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class DefaultDecoPackTest {

    @Test
    public void theFirstCameraTapInstallsTheDefaultPacksAndTheNextOpensThePhotoSelector() {
        BrowseTesting.backend();
        // Cleared before the activity is built, so the manager binds to this test's context and
        // starts with no packs.
        PhotoTesting.resetDecoDataManager();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DecoDataManager decos = DecoDataManager.get(main);

        main.onCameraButtonClick();
        // Waits for both the stored-download flag and the loading dialog to go away, so the packs
        // are read only once the install has finished.
        PhotoTesting.waitFor("the default packs", () -> decos.isDownloadDecopaackData()
                && main.getSupportFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG) == null);
        final DecoPackDto[] packs = decos.getAllDataToDecopackDtoArray();
        assertEquals(2, packs.length);
        assertEquals("Hello", packs[0].packName);
        assertEquals("Basic", packs[1].packName);
        // Pack id 1 holds two frames.
        assertEquals(2, decos.getFrameIdLst(1).length);
        // The first tap must not also open the selector.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(CameraSelectDialogFragment.class.getSimpleName()));

        main.onCameraButtonClick();
        PhotoTesting.waitFor("the photo selector", () -> main.getSupportFragmentManager()
                .findFragmentByTag(CameraSelectDialogFragment.class.getSimpleName()) != null);
    }
}
