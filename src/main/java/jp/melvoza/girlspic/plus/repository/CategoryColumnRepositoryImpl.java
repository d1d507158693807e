/*
 * Keeps the category list as a single JSON string in the default shared preferences and serves it
 * back with hidden entries removed and the TOP category put first. save and findAvailable share
 * the "category_list" key, so what save writes is what findAvailable reads. When nothing has been
 * saved yet, a fixed default list is returned instead. isAvailableCategoryId builds on
 * findAvailable, so it reads and parses the stored JSON again on each call.
 */
package jp.melvoza.girlspic.plus.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import jp.melvoza.girlspic.plus.model.CategoryColumn;
import jp.melvoza.girlspic.plus.model.CategoryType;

@Singleton
public class CategoryColumnRepositoryImpl implements CategoryColumnRepository {

    /**
     * This is the same instance in every list returned here, so a change to its fields shows up in
     * all of them. Its column counts are 0 and 0.
     */
    public static final CategoryColumn CATEGORY_TOP = CategoryColumnFactory.get(CategoryType.TOP.getName(), CategoryType.TOP.getCategoryId(), 0, 0);

    private Gson mGson = new Gson();

    private final Context mContext;

    @Inject
    public CategoryColumnRepositoryImpl(@NonNull Context context) {
        mContext = context;
    }

    @Override
    public void save(@NonNull List<CategoryColumn> categoryColumnList) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String json = mGson.toJson(categoryColumnList);
        // apply writes to disk in the background, so a findAvailable call made right after still
        // sees the new value through the in-memory preferences.
        pref.edit().putString("category_list", json).apply();
    }

    @Override
    @NonNull
    public List<CategoryColumn> findAvailable() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        // An empty default means "nothing saved yet". Gson returns null for empty input, which
        // leads to the default list below.
        String json = pref.getString("category_list", "");

        Type listType = new TypeToken<List<CategoryColumn>>(){}.getType();

        List<CategoryColumn> categoryColumnList = mGson.fromJson(json, listType);

        // The default list is returned as built and is not filtered, since the factory marks each
        // of its entries as shown.
        if (categoryColumnList == null) {
            return getDefaultCategoryColumn();
        }

        // An explicit iterator is used so entries can be removed while looping. For example, a
        // stored list [A shown, B hidden] becomes [A].
        for (Iterator<CategoryColumn> i = categoryColumnList.iterator(); i.hasNext(); ) {
            CategoryColumn categoryColumn= i.next();
            if (!categoryColumn.isShow) {
                i.remove();
            }
        }

        // TOP is added after filtering, so it is present whatever was stored. The example above
        // becomes [TOP, A].
        categoryColumnList.add(0, CATEGORY_TOP);

        return categoryColumnList;
    }

    @Override
    public boolean isAvailableCategoryId(int categoryId) {
        boolean result = false;

        // The whole list is searched linearly and the search stops at the first matching id. The
        // TOP id always matches because findAvailable always includes TOP.
        List<CategoryColumn> categoryColumnList = findAvailable();
        for (CategoryColumn categoryColumn : categoryColumnList) {
            if (categoryColumn.categoryId == categoryId) {
                result = true;
                break;
            }
        }

        return result;
    }

    @NonNull
    private static List<CategoryColumn> getDefaultCategoryColumn() {

        // The list holds TOP followed by NAIL, HAIR, MAKEUP and FASHION. The two numbers passed
        // for each are the new and hot column counts, in that order: NAIL gets 3 and 3, MAKEUP
        // gets 2 new and 1 hot.
        List<CategoryColumn> defaultCategoryColumn = new ArrayList<CategoryColumn>();

        defaultCategoryColumn.add(CATEGORY_TOP);
        defaultCategoryColumn.add(CategoryColumnFactory.get(CategoryType.NAIL.getName(), CategoryType.NAIL.getCategoryId(), 3, 3));
        defaultCategoryColumn.add(CategoryColumnFactory.get(CategoryType.HAIR.getName(), CategoryType.HAIR.getCategoryId(), 2, 2));
        defaultCategoryColumn.add(CategoryColumnFactory.get(CategoryType.MAKEUP.getName(), CategoryType.MAKEUP.getCategoryId(), 2, 1));
        defaultCategoryColumn.add(CategoryColumnFactory.get(CategoryType.FASHION.getName(), CategoryType.FASHION.getCategoryId(), 2, 1));

        return defaultCategoryColumn;
    }

    /**
     * Builds a category that is marked as shown. The argument order is name, id, new count, then
     * hot count, which is the reverse of the order in which the counts are assigned.
     */
    private static class CategoryColumnFactory{
        public static CategoryColumn get(String name, @Nullable Integer categoryId, int newColumnCount, int hotColumnCount){
            CategoryColumn categoryColumn = new CategoryColumn();
            categoryColumn.isShow = true;
            categoryColumn.name = name;
            // A null id is stored as -1, because the field is a primitive int.
            categoryColumn.categoryId = (categoryId == null) ? -1 : categoryId;
            categoryColumn.hotColumnCount = hotColumnCount;
            categoryColumn.newColumnCount = newColumnCount;
            return categoryColumn;
        }
    }
}
