/*
 * One flick page of photo articles. The list starts empty, and the cursor fields are carried into
 * the request for the next page.
 */
package jp.melvoza.girlspic.plus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 画像記事のフリック一覧の1ページと、次のページを取るためのカーソル。
 */
public class PhotoArticleFlick {
    public List<PhotoArticle> photoArticleList = new ArrayList<>();
    /**
     * Null when there is no next page.
     */
    public Long nextGlobalId;
    public int offset;
}
