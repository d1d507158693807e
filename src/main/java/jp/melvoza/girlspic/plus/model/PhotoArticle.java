package jp.melvoza.girlspic.plus.model;

/**
 * 画像記事 (postTypeId 1)。
 */
public class PhotoArticle extends Article {
}
