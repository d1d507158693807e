/*
 * Checks that ArchiveUtil.zipArchiveExpand unpacks a zip into a folder and reports failure by
 * returning false. Each test builds the archive in memory with zip() and writes it into a JUnit
 * temporary folder. It then expands it into a fresh subfolder there and inspects the files that
 * come out.
 */
package jp.melvoza.girlspic.plus.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ArchiveUtilTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /**
     * Builds a two-entry archive: a text line stored under a pack/ directory and 5000 zero bytes
     * at the root, so a test can tell whether directory prefixes survive expansion.
     */
    private static byte[] zip() throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("pack/itemList.txt"));
            zip.write("1,0,0,Star,star.png,star.png,star\n".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("star.png"));
            zip.write(new byte[5000]);
        }
        // Read only after the try block has closed the stream, because closing writes the
        // archive's central directory; bytes taken inside the block would not form a complete zip.
        return bytes.toByteArray();
    }

    @Test
    public void expandsEveryEntryFlatIntoTheFolder() throws IOException {
        final File archive = mFolder.newFile("pack.zip");
        FileUtils.writeByteArrayToFile(archive, zip());
        final File out = mFolder.newFolder("pack");

        // pack/itemList.txt must land as out/itemList.txt, so the directory part of an entry name
        // is dropped, and the text must come back byte for byte.
        assertTrue(ArchiveUtil.zipArchiveExpand(archive.getPath(), out.getPath()));
        assertEquals("1,0,0,Star,star.png,star.png,star\n", FileUtils.readFileToString(new File(out, "itemList.txt"), "UTF-8"));
        assertEquals(5000, new File(out, "star.png").length());
    }

    @Test
    public void aCutOrMissingArchiveFails() throws IOException {
        final byte[] whole = zip();
        final File archive = mFolder.newFile("cut.zip");
        // Keeps only the first half of the bytes, which cuts off the end of the archive and its
        // central directory; expansion must answer false rather than throw.
        FileUtils.writeByteArrayToFile(archive, Arrays.copyOf(whole, whole.length / 2));
        final File out = mFolder.newFolder("cut");

        assertFalse(ArchiveUtil.zipArchiveExpand(archive.getPath(), out.getPath()));
        // The same output folder is reused for a path that does not exist, which must also give
        // false.
        assertFalse(ArchiveUtil.zipArchiveExpand(new File(mFolder.getRoot(), "none.zip").getPath(), out.getPath()));
    }
}
