/*
 * Two list origins; lowercasing the constant name gives the value sent.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * 記事一覧のリファラ。小文字の名前が API の referer になる。
 */
public enum Referer {
    HOT,
    NEW
}
