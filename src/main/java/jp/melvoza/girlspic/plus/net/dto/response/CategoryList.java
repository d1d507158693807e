/*
 * Gson-mapped envelope whose data field holds a list of CategoryColumn.
 */
package jp.melvoza.girlspic.plus.net.dto.response;

import java.util.List;

import jp.melvoza.girlspic.plus.model.CategoryColumn;

public class CategoryList extends ResponseStatus {
    public List<CategoryColumn> data;
}
