/*
 * Plain field holder with no logic; id is 0 when absent from the JSON.
 */
package jp.melvoza.girlspic.plus.model;

/**
 * ユーザ。UserRepositoryImpl が Gson でローカルに保存する。
 */
public class User {
    public long id;
    public String name;
    public String profileImageUrl;
    public String coverImageUrl;
}
