/*
 * Unpacks each entry of a zip file into a single output directory and reports success as a
 * boolean. Paths inside the zip are flattened to their last name component, so entries with the
 * same file name in different folders overwrite each other.
 */
package jp.melvoza.girlspic.plus.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ArchiveUtil {

    /**
     * 指定したZIPファイルを展開する
     */
    public static boolean zipArchiveExpand(String inputFileFullPath, String outputFileDirPath) {
        FileInputStream fileInputStream = null;
        ZipInputStream zipInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            fileInputStream = new FileInputStream(inputFileFullPath);
            zipInputStream = new ZipInputStream(fileInputStream);
            ZipEntry zipEntry;

            while((zipEntry = zipInputStream.getNextEntry()) != null) {
                // getName drops any folders, so an entry such as "a/b/c.png" is written as
                // outputFileDirPath + "/c.png". The output directory must already exist, or
                // FileOutputStream throws and the method returns false.
                File outputFile = new File(zipEntry.getName());
                fileOutputStream = new FileOutputStream(outputFileDirPath + "/" + outputFile.getName());
                int count = 0;
                byte[] buf = new byte[1024 * 4];
                // ZipInputStream.read stops at the end of the current entry and returns -1 there,
                // so this loop copies one entry at a time in chunks of up to 4 KB.
                while ((count = zipInputStream.read(buf, 0, buf.length)) > -1) {
                    fileOutputStream.write(buf, 0, count);
                }
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            LogUtil.me(e);
            // Returning from inside the catch still runs the finally block, so the streams are
            // closed before false is returned.
            return false;
        } catch (IOException e) {
            LogUtil.me(e);
            return false;
        } finally {
            try {
                if (zipInputStream != null) {
                    // Closing the zip stream closes the file stream under it; an output stream
                    // left open by a failed entry is closed below.
                    zipInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                LogUtil.me(e);
            }
        }
        // Failures while closing are only logged, so they don't change the true result.
        return true;
    }

}
