/*
 * Computes SHA-1 digests of byte arrays, either raw or as an uppercase hex string, and logs
 * timestamps around the hex conversion.
 */
package jp.melvoza.girlspic.plus.util;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class Sha1DigestUtil {

    public static final String TAG = Sha1DigestUtil.class.getSimpleName();

    /**
     * Sha1ダイジェスト化
     * @param source 対象文字列
     * @return Sha1ダイジェスト
     */
    public static byte[] getDigest(final byte[] source) {
        MessageDigest msgDigest = null;
        try {
            msgDigest = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "", e);
        }
        // Null is returned only if the runtime has no SHA-1 implementation.
        return (msgDigest != null) ? msgDigest.digest(source) : null;
    }

    /**
     * Returns null when getDigest does; otherwise 40 hex characters for the 20-byte digest.
     */
    public static String getDigesAstHexString(final byte[] source) {
        LogUtil.mrt("#####CREATE_DIGEST startTime=[" + Calendar.getInstance().getTimeInMillis() + "]");
        StringBuilder digestString = null;
        final byte[] digest = getDigest(source);
        if (digest == null) {
            return null;
        }
        digestString = new StringBuilder();
        for (byte digestByte : digest) {
            // %02X pads each byte to two digits and formats it as unsigned, so -1 gives FF rather
            // than a signed value.
            digestString.append(String.format("%02X", digestByte));
        }
        LogUtil.mrt("#####CREATE_DIGEST endTime=[" + Calendar.getInstance().getTimeInMillis() + "]");
        LogUtil.mrt("#####CREATE_DIGEST digest=[" + digestString.toString() + "]");
        return digestString.toString();
    }

}
