/*
 * Defines four distinct int result codes, one success and one failure value each for Twitter and
 * Facebook, numbered 0 to 3.
 */
package jp.melvoza.girlspic.plus.constants;

/**
 * ソーシャルログインResult用定数.
 *
 */
public class SocialLoginResult {

    public static final int TWITTER_SUCCESS_CODE = 0;
    public static final int TWITTER_FAILURE_CODE = 2;

    public static final int FACEBOOK_SUCCESS_CODE = 1;
    public static final int FACEBOOK_FAILURE_CODE = 3;
}
