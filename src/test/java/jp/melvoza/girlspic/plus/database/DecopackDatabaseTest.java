/*
 * Exercises DecopackDatabase on Robolectric's application context. Pack files are written by
 * PhotoTesting and added together with their DTOs. They are then read back as ordered ids, DTOs,
 * frame and stamp id lists, stamp sections, analytics names and bitmaps. Separate tests cover the
 * capped stamp and frame use histories, and what hiding and deleting a pack removes.
 */
package jp.melvoza.girlspic.plus.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;
import jp.melvoza.girlspic.plus.testing.PhotoTesting;

@RunWith(RobolectricTestRunner.class)
public class DecopackDatabaseTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test, so every test gets its own DecopackDatabase
     * object.
     */
    private final DecopackDatabase mDatabase = new DecopackDatabase(mContext);

    /**
     * Each item is one comma-separated row. Going by the assertions below, the second column marks
     * a frame (1) or a stamp (0), the third column is a stamp's section, and the last column is
     * the analytics name.
     */
    private File pack(String name, String... items) throws IOException {
        return PhotoTesting.writeDecoPack(new File(mContext.getFilesDir(), name), items);
    }

    private void addTwoPacks() throws IOException {
        final File basic = pack("Basic", "1,1,0,Basic frame,f1.png,f1.png,basic_frame_1",
                "2,0,0,Basic star,s2.png,s2.png,basic_stamp_2", "3,0,1,Basic hi,s3.png,s3.png,basic_stamp_3");
        final File pop = pack("Pop", "1,0,0,Pop heart,s1.png,s1.png,pop_stamp_1");
        // Files and DTOs pair by index: Basic gets pack id 1 and Pop gets pack id 3. The result
        // holds one success flag per pack.
        assertArrayEquals(new boolean[]{true, true},
                mDatabase.addDecopackData(new File[]{basic, pop}, new DecoPackDto[]{PhotoTesting.decoPackDto(1, "Basic"), PhotoTesting.decoPackDto(3, "Pop")}));
    }

    @Test
    public void packsComeNewestFirstWithTheirFramesAndStamps() throws IOException {
        addTwoPacks();

        // The pack with id 3, added last, comes before pack 1.
        assertArrayEquals(new int[]{3, 1}, mDatabase.getAllId(true));
        final DecoPackDto[] packs = mDatabase.getDataToDecopackDto(mDatabase.getAllId(true));
        assertEquals("Pop", packs[0].packName);
        assertEquals("Basic", packs[1].packName);
        // Item ids are the pack id and the item number joined by "_". All stamp ids of one pack
        // come back as one comma-joined string, and a pack with no frames gives "".
        assertEquals("1_1", mDatabase.getFrameIdList(new int[]{1})[0]);
        assertEquals("1_2,1_3", mDatabase.getStampIdList(new int[]{1})[0]);
        assertEquals("", mDatabase.getFrameIdList(new int[]{3})[0]);
        // Sections come back in the order the stamp ids were asked for: item 2 has section 0 and
        // item 3 has section 1.
        assertArrayEquals(new int[]{0, 1}, mDatabase.getSectionFromStampTable(new String[]{"1_2", "1_3"}));
        assertArrayEquals(new String[]{"basic_stamp_3", "basic_frame_1"},
                new String[]{mDatabase.getAnalyticsNameFromStampTable(new String[]{"1_3"})[0],
                        mDatabase.getAnalyticsNameFromFrameTable(new String[]{"1_1"})[0]});

        // A frame is kept in ten strips and comes back whole.
        final Bitmap frame = mDatabase.getDataFromFrameTable("1_1");
        assertEquals(300, frame.getWidth());
        assertEquals(300, frame.getHeight());
        // The full stamp is 120 px wide and its thumbnail 30 px, from the images that PhotoTesting
        // writes.
        assertEquals(120, mDatabase.getDataFromStampTable("1_2").getWidth());
        assertEquals(30, mDatabase.getThumbnailDataFromStampTable("1_2").getWidth());
    }

    @Test
    public void useHistoryHoldsTheSixteenLastUsedNewestFirst() {
        // "a" is added twice but kept once, at the newest position, so the order is a, c, b.
        for (String id : new String[]{"a", "b", "c", "a"}) {
            mDatabase.addHistoryDataToStampUseHistoryTable(id);
        }
        assertArrayEquals(new String[]{"a", "c", "b"}, mDatabase.getNewestIdListFromStampUseHistoryTable());

        // Sixteen more ids push a, b and c out: s15 is newest at index 0 and s0 is oldest at index
        // 15.
        for (int i = 0; i < 16; i++) {
            mDatabase.addHistoryDataToStampUseHistoryTable("s" + i);
        }
        final String[] history = mDatabase.getNewestIdListFromStampUseHistoryTable();
        assertEquals(16, history.length);
        assertEquals("s15", history[0]);
        assertEquals("s0", history[15]);
        // Frame history is kept apart from stamp history, so stamp use never fills it.
        assertEquals(0, mDatabase.getNewestIdListFromFrameUseHistoryTable().length);
    }

    @Test
    public void hidingAPackForgetsItsUseAndDeletingItRemovesItsItems() throws IOException {
        addTwoPacks();
        mDatabase.addHistoryDataToStampUseHistoryTable("3_1");
        mDatabase.addHistoryDataToStampUseHistoryTable("1_2");
        mDatabase.addHistoryDataToFrameUseHistoryTable("1_1");

        // Hiding pack 1 drops its "1_" entries from both histories, while pack 3's stamp stays.
        mDatabase.updateShowFlag(new int[]{1}, new boolean[]{false});
        assertArrayEquals(new boolean[]{false, true}, mDatabase.getShowFlag(new int[]{1, 3}));
        assertArrayEquals(new String[]{"3_1"}, mDatabase.getNewestIdListFromStampUseHistoryTable());
        assertEquals(0, mDatabase.getNewestIdListFromFrameUseHistoryTable().length);

        // Deleting returns one flag per pack and removes the pack's id, its presence and its item
        // bitmaps.
        assertArrayEquals(new boolean[]{true}, mDatabase.deleteDecopackData(new int[]{1}));
        assertArrayEquals(new int[]{3}, mDatabase.getAllId(true));
        assertFalse(mDatabase.isDataById(new int[]{1})[0]);
        assertNull(mDatabase.getDataFromStampTable("1_2"));
        assertNull(mDatabase.getDataFromFrameTable("1_1"));
    }
}
