/*
 * Ties each category to its API id, a lowercase name and a drawable, and converts ids and names
 * back to constants. Both lookups fall back to ALL instead of throwing, so every input maps to
 * some constant. TOP is reachable only by name, because its id is null.
 */
package jp.melvoza.girlspic.plus.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import jp.melvoza.girlspic.plus.R;

/**
 * カテゴリの種類。API の categoryId に対応する。TOP と ALL は特定のカテゴリではないため ID を持たない。
 */
public enum CategoryType {
    TOP(null, "top", 0),
    ALL(null, "all", 0),
    NAIL(1, "nail", R.drawable.ic_category_nail),
    HAIR(2, "hair", R.drawable.ic_category_hair),
    MAKEUP(3, "makeup", R.drawable.ic_category_makeup),
    FASHION(4, "fashion", R.drawable.ic_category_fashion);

    @Nullable
    private final Integer mCategoryId;
    @NonNull
    private final String mName;
    @DrawableRes
    private final int mIconResourceId;

    CategoryType(@Nullable Integer categoryId, @NonNull String name, @DrawableRes int iconResourceId) {
        mCategoryId = categoryId;
        mName = name;
        mIconResourceId = iconResourceId;
    }

    /**
     * @return API の categoryId。TOP と ALL は null
     */
    @Nullable
    public Integer getCategoryId() {
        return mCategoryId;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    /**
     * @return カテゴリアイコン。TOP と ALL は 0 (アイコンなし)
     */
    @DrawableRes
    public int getIconResourceId() {
        return mIconResourceId;
    }

    /**
     * An id that no category has gives ALL, so a category the app does not know yet still lists
     * its articles.
     */
    @NonNull
    public static CategoryType valueOf(int categoryId) {
        for (CategoryType type : values()) {
            // The null check comes first because comparing a null Integer with an int would unbox
            // it and throw; for example, valueOf(3) skips TOP and ALL and stops at MAKEUP.
            if (type.mCategoryId != null && type.mCategoryId == categoryId) {
                return type;
            }
        }
        return ALL;
    }

    /**
     * Matches the name case-insensitively, so both getName() and name() are accepted; an unknown
     * name gives ALL.
     */
    @NonNull
    public static CategoryType valueOfString(@Nullable String name) {
        for (CategoryType type : values()) {
            // equalsIgnoreCase is called on the constant's own name, so a null argument only
            // returns false and null also ends at ALL.
            if (type.mName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return ALL;
    }
}
