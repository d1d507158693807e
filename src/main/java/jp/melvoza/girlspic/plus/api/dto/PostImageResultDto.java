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
     * JSONIC fills only public fields and setters: the JSON key "imageUrl" reaches this private
     * field through setImageUrl, and "coreUser" through setCoreUser.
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

    public void setCoreUser(boolean isCoreUser) {
        mIsCoreUser = isCoreUser;
    }

}
