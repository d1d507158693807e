package jp.melvoza.girlspic.plus.net.dto.response;

/**
 * data holds the boolean login status returned by isMelvozaLogin.
 */
public class MelvozaLogin extends ResponseStatus {
    public boolean data;
}
