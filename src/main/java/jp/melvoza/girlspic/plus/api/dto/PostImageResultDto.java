package jp.melvoza.girlspic.plus.api.dto;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

/**
 * POST時のレスポンス.
 *
 */
public class PostImageResultDto implements Serializable {

    private static final long serialVersionUID = -5775873379273532412L;

    /**
     * The JSON key "imageUrl" maps onto this private field through the hint, so renaming the field
     * does not change the wire format.
     */
    @JSONHint(name = "imageUrl")
    private String mImageUrl = null;

    @JSONHint(name = "coreUser")
    private boolean mIsCoreUser = false;

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String url) {
        mImageUrl = url;
    }

    /**
     * The getter name lacks the final "r"; callers must use this exact name to read the coreUser
     * flag.
     */
    public boolean getIsCoreUse() {
        return mIsCoreUser;
    }

}
