/*
 * Shared SQLite access for decoration items, split between an item table keyed by id and a
 * use-history table. Every query reads its table name from itemTableName or
 * itemUseHistoryTableName, which are never assigned here. The name, analytics-name, extend-text
 * and presence lookups all go through getFieldValue, which sends every requested id in one OR
 * query and maps the rows back to input positions. Deleting an item checks presence first, then
 * removes its history rows before the item row. The history is a capped list that addHistoryData
 * appends to and getNewestIdList reads back in reverse, while item list text files are parsed into
 * ItemListData records with pack-prefixed ids.
 */
package jp.melvoza.girlspic.plus.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply table creation, bitmap reads, pack import and section lookup, and share the
 * id-based lookups and history handling below.
 */
abstract public class DecoItemDatabase {
    /**
     * Both table names are plain fields read on every query, so they must hold real table names
     * before any method here runs.
     */
    protected String itemTableName;
    protected String itemUseHistoryTableName;

    /**
     * Column keys are instance constants, so the SQL built by every method here depends on these
     * exact strings matching the schema made in createTable.
     */
    protected final String ITEM_TABLE_KEY_ID = "id";
    protected final String ITEM_TABLE_KEY_NAME = "name";
    protected final String ITEM_TABLE_KEY_SECTION = "section";
    protected final String ITEM_TABLE_KEY_ANALYTICS_NAME = "analytics_name";
    protected final String ITEM_TABLE_KEY_DATA = "data";
    protected final String ITEM_TABLE_KEY_EXTEND_TEXT = "extend_text";
    protected final String ITEM_USE_HISTORY_TABLE_KEY_ID = "id";
    protected final String ITEM_USE_HISTORY_TABLE_KEY_EXTEND_TEXT = "extend_text";

    protected abstract Bitmap getData(SQLiteDatabase db, String itemId);
    protected abstract Bitmap getThumbnailData(SQLiteDatabase db, String itemId);
    protected abstract Bitmap getScaledData(SQLiteDatabase db, String itemId, int scale);
    protected abstract void createTable(SQLiteDatabase db);
    protected abstract boolean[] addDecopackData(SQLiteDatabase db, File[] folderList, DecoPackDto[] dataList);
    protected abstract int[] getSection(SQLiteDatabase db, String[] itemIdArray);

    /**
     * Returns one flag per input id, in input order, or null when db or the id array is null. If
     * the presence check fails, every flag stays false. For example, with ["a","b"], where "a" is
     * stored and deleted and "b" is absent, the result is [true,true].
     */
    protected boolean[] deleteDecoItemData(SQLiteDatabase db, String[] itemIdArray) {
        boolean[] resultList = null;

        if (db != null && itemIdArray != null) {
            resultList = new boolean[itemIdArray.length];
            boolean[] decoItemIdCheckArray = isDataById(db, itemIdArray);
            if (decoItemIdCheckArray == null) {
                return resultList;
            }

            for (int i = 0; i < decoItemIdCheckArray.length; i++) {
                if (decoItemIdCheckArray[i] == false) {
                    // nothing stored under this id, so it counts as deleted
                    resultList[i] = true;
                } else {
                    String[] oneItemIdArray = new String[1];
                    oneItemIdArray[0] = itemIdArray[i];
                    // History rows for the id are removed before the item row, and whether or not
                    // the item delete later succeeds.
                    deleteHistoryData(db, oneItemIdArray);
                    try {
                        // A delete that throws or removes no row marks only this id as false, and
                        // the loop goes on with the next id.
                        int deleteCount = db.delete(itemTableName, ITEM_TABLE_KEY_ID + " = ?",
                                new String[]{String.valueOf(itemIdArray[i])});
                        if (deleteCount > 0) {
                            resultList[i] = true;
                        } else {
                            resultList[i] = false;
                        }
                    } catch (Exception e) {
                        resultList[i] = false;
                    }
                }
            }
        }

        return resultList;
    }

    /**
     * Returns null when db is null or the query throws. Otherwise the array is sized from the row
     * count, so any slots left unfilled after a read error stay null.
     */
    protected String[] getAllId(SQLiteDatabase db) {
        String[] resultIdArray = null;

        if (db != null) {
            Cursor cs = null;
            try {
                cs = db.query(itemTableName, new String[]{ITEM_TABLE_KEY_ID}, null, null, null, null, null);
            } catch (Exception e) {
                if (cs != null) {
                    cs.close();
                }

                return resultIdArray;
            }

            resultIdArray = new String[cs.getCount()];
            try {
                if (cs.moveToFirst()) {
                    int i = 0;
                    do {
                        resultIdArray[i] = cs.getString(cs.getColumnIndex(ITEM_TABLE_KEY_ID));
                        i++;
                    } while (cs.moveToNext());
                }
            } catch (Exception e) {
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }

        return  resultIdArray;
    }

    /**
     * Returns null when db or ids are null or the shared lookup fails. An id with no stored row,
     * or a null name, maps to an empty string, so callers can index the result by input position.
     */
    protected String[] getName(SQLiteDatabase db, String[] itemIdArray) {
        String[] nameArray = null;

        if (db != null && itemIdArray != null) {
            nameArray = new String[itemIdArray.length];

            Object[] decoItemNameArray = getFieldValue(db, itemIdArray, ITEM_TABLE_KEY_NAME);
            if (decoItemNameArray == null) {
                nameArray = null;
            } else {
                for (int i = 0; i < itemIdArray.length; i++) {
                    if (decoItemNameArray[i] == null) {
                        nameArray[i] = "";
                    } else {
                        nameArray[i] = (String) decoItemNameArray[i];
                    }
                }
            }
        }

        return nameArray;
    }

    /**
     * Follows the same steps as getName for the analytics_name column, including empty strings for
     * ids with no value.
     */
    protected String[] getAnalyticsName(SQLiteDatabase db, String[] itemIdArray) {
        String[] analyticsNameArray = null;

        if (db != null && itemIdArray != null) {
            analyticsNameArray = new String[itemIdArray.length];

            Object[] decoItemAnalyticsNameArray = getFieldValue(db, itemIdArray, ITEM_TABLE_KEY_ANALYTICS_NAME);
            if (decoItemAnalyticsNameArray == null) {
                analyticsNameArray = null;
            } else {
                for (int i = 0; i < itemIdArray.length; i++) {
                    if (decoItemAnalyticsNameArray[i] == null) {
                        analyticsNameArray[i] = "";
                    } else {
                        analyticsNameArray[i] = (String) decoItemAnalyticsNameArray[i];
                    }
                }
            }
        }

        return analyticsNameArray;
    }

    /**
     * Follows the same steps as getName for the extend_text column.
     */
    protected String[] getExtendText(SQLiteDatabase db, String[] itemIdArray) {
        String[] extendTextArray = null;

        if (db != null && itemIdArray != null) {
            extendTextArray = new String[itemIdArray.length];

            Object[] decoItemExtendTextArray = getFieldValue(db, itemIdArray, ITEM_TABLE_KEY_EXTEND_TEXT);
            if (decoItemExtendTextArray == null) {
                extendTextArray = null;
            } else {
                for (int i = 0; i < itemIdArray.length; i++) {
                    if (decoItemExtendTextArray[i] == null) {
                        extendTextArray[i] = "";
                    } else {
                        extendTextArray[i] = (String) decoItemExtendTextArray[i];
                    }
                }
            }
        }

        return extendTextArray;
    }

    /**
     * Asks getFieldValue for the id column itself, so a slot is non-null only when a row with that
     * id exists. Null or empty ids never reach the query and therefore report false.
     */
    protected boolean[] isDataById(SQLiteDatabase db, String[] itemIdArray) {
        boolean[] isDataArray = null;

        if (db != null && itemIdArray != null) {
            isDataArray = new boolean[itemIdArray.length];

            Object[] decoItemIdArray = getFieldValue(db, itemIdArray, ITEM_TABLE_KEY_ID);
            if (decoItemIdArray == null) {
                isDataArray = null;
            } else {
                for (int i = 0; i < itemIdArray.length; i++) {
                    if (decoItemIdArray[i] == null) {
                        isDataArray[i] = false;
                    } else {
                        isDataArray[i] = true;
                    }
                }
            }
        }

        return isDataArray;
    }

    // Returns the value of the given column for each id, in the order of itemIdArray (null where not found)
    protected Object[] getFieldValue(SQLiteDatabase db, String[] itemIdArray, String dataFieldKey) {
        Object[] returnArray = null;

        if (db != null && itemIdArray != null) {
            returnArray = new Object[itemIdArray.length];
            String where = "";
            ArrayList<String> whereArgs = new ArrayList<String>();

            for (int i = 0; i < itemIdArray.length; i++) {
                if (!StringUtils.isEmpty(itemIdArray[i])) {
                    if (!StringUtils.isEmpty(where)) {
                        where += " or ";
                    }
                    where += ITEM_TABLE_KEY_ID + " = ?";
                    whereArgs.add(itemIdArray[i]);
                }
            }

            if (!StringUtils.isEmpty(where)) {
                String[] whereArgArray = whereArgs.toArray(new String[whereArgs.size()]);
                Cursor cs = null;
                try {
                    // When the id column is the requested field, only that column is selected so
                    // it is not listed twice.
                    if (dataFieldKey.equals(ITEM_TABLE_KEY_ID)) {
                        cs = db.query(itemTableName, new String[]{ITEM_TABLE_KEY_ID},
                                where, whereArgArray, null, null, null);
                    } else {
                        cs = db.query(itemTableName, new String[]{ITEM_TABLE_KEY_ID, dataFieldKey},
                                where, whereArgArray, null, null, null);
                    }
                } catch (Exception e) {
                    if (cs != null) {
                        cs.close();
                    }

                    return null;
                }

                try {
                    // Each row is matched against the inputs in order and the loop breaks on the
                    // first match, so a duplicated input id fills only its first position.
                    for (boolean isData = cs.moveToFirst(); isData; isData = cs.moveToNext()) {
                        for (int i = 0; i < itemIdArray.length; i++) {
                            if (itemIdArray[i].equals(cs.getString(cs.getColumnIndex(ITEM_TABLE_KEY_ID)))) {
                                // The section column is read as an int and stored boxed, while
                                // every other column comes back as a String. Callers must cast the
                                // result to match.
                                if (dataFieldKey.equals(ITEM_TABLE_KEY_SECTION)) {
                                    returnArray[i] = cs.getInt(cs.getColumnIndex(dataFieldKey));
                                } else {
                                    returnArray[i] = cs.getString(cs.getColumnIndex(dataFieldKey));
                                }

                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cs != null) {
                        cs.close();
                    }
                }
            }
        }

        return returnArray;
    }

    /**
     * Returns null when db is null or the query throws. For example, stored rows x,y,z come back
     * as [z,y,x].
     */
    protected String[] getNewestIdList(SQLiteDatabase db) {
        String[] returnArray = null;

        if (db != null) {
            Cursor cs = null;

            try {
                cs = db.query(itemUseHistoryTableName, new String[]{ITEM_USE_HISTORY_TABLE_KEY_ID},
                        null, null, null, null, null);
            } catch (Exception e) {
                if (cs != null) {
                    cs.close();
                }

                return returnArray;
            }

            returnArray = new String[cs.getCount()];
            try {
                // history rows are stored oldest first; fill the array from the end so the newest comes first
                int i = 0;
                for (boolean isData = cs.moveToFirst(); isData; isData = cs.moveToNext()) {
                    returnArray[returnArray.length - (i + 1)] = cs.getString(cs.getColumnIndex(ITEM_USE_HISTORY_TABLE_KEY_ID));
                    i++;
                }
            } catch (Exception e) {
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }

        return returnArray;
    }

    /**
     * Removes any existing row for itemId first, so using an item again moves it to the newest end
     * instead of making a duplicate.
     */
    protected void addHistoryData(SQLiteDatabase db, String itemId, String extendText) {
        if (db != null) {
            Cursor cs = null;

            try {
                cs = db.query(itemUseHistoryTableName, new String[]{ITEM_USE_HISTORY_TABLE_KEY_ID},
                        null, null, null, null, null);
            } catch (Exception e) {
                if (cs != null) {
                    cs.close();
                }

                return;
            }

            try {
                db.delete(itemUseHistoryTableName,
                        ITEM_USE_HISTORY_TABLE_KEY_ID + " = ?", new String[]{String.valueOf(itemId)});
            } catch (Exception e) {
            }

            try {
                // history keeps at most 16 entries; when full, the oldest one is dropped first
                if (cs.getCount() < 16) {
                    ContentValues cv = new ContentValues();
                    cv.put(ITEM_USE_HISTORY_TABLE_KEY_ID, itemId);
                    cv.put(ITEM_USE_HISTORY_TABLE_KEY_EXTEND_TEXT, extendText);
                    db.insert(itemUseHistoryTableName, null, cv);
                } else {
                    // The first row of the unordered query is the one evicted.
                    boolean isData = cs.moveToFirst();
                    String deleteItemId = "";

                    if (isData) {
                        deleteItemId = cs.getString(cs.getColumnIndex(ITEM_USE_HISTORY_TABLE_KEY_ID));
                    }

                    // If there is no first row, or its id is empty, nothing is evicted and the new
                    // entry is not inserted.
                    if (!deleteItemId.equals("")) {
                        int deleteCount = db.delete(itemUseHistoryTableName,
                                ITEM_USE_HISTORY_TABLE_KEY_ID + " = ?", new String[]{deleteItemId});

                        // The new entry is inserted only after a row was really removed, which
                        // keeps the table within its limit.
                        if (deleteCount > 0) {
                            ContentValues cv = new ContentValues();
                            cv.put(ITEM_USE_HISTORY_TABLE_KEY_ID, itemId);
                            cv.put(ITEM_USE_HISTORY_TABLE_KEY_EXTEND_TEXT, extendText);
                            db.insert(itemUseHistoryTableName, null, cv);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cs != null) {
                    cs.close();
                }
            }
        }
    }

    /**
     * Returns one flag per id, true only when at least one history row was removed. It returns
     * null when db is null.
     */
    protected boolean[] deleteHistoryData(SQLiteDatabase db, String[] itemIdArray) {
        boolean[] resultBoolean = null;

        if (db != null) {
            resultBoolean = new boolean[itemIdArray.length];

            for (int i = 0; i < itemIdArray.length; i++) {
                int count = db.delete(itemUseHistoryTableName,
                        ITEM_USE_HISTORY_TABLE_KEY_ID + " = ?", new String[]{String.valueOf(itemIdArray[i])});

                if (count > 0) {
                    resultBoolean[i] = true;
                }
            }
        }

        return resultBoolean;
    }

    /**
     * Returns null for a null file. Otherwise each line becomes one record, and its first field is
     * prefixed with the pack id, so packId "p1" and a line starting "3," give id "p1_3". Every
     * line needs at least seven comma-separated fields, and the sixth field is ignored.
     */
    protected ItemListData[] getItemListDataListFromItemListTxtFile(File itemListTxtFile, DecoPackDto decoPackDto) {
        ItemListData[] returnArray = null;

        if (itemListTxtFile == null) {
            returnArray = null;
        } else {
            ArrayList<String> itemListTextFileDataList = ItemListReader.readDataListFromItemListFile(itemListTxtFile);
            returnArray = new ItemListData[itemListTextFileDataList.size()];

            for (int i = 0; i < itemListTextFileDataList.size(); i++) {
                // line format: id,type,section,name,dataPath,...,analyticsName
                String[] splitTextArray = itemListTextFileDataList.get(i).split(",");

                returnArray[i] = new ItemListData();
                returnArray[i].id = decoPackDto.packId + "_" + splitTextArray[0];
                returnArray[i].type = splitTextArray[1];
                returnArray[i].name = splitTextArray[3];
                returnArray[i].section = splitTextArray[2];
                returnArray[i].analyticsName = splitTextArray[6];
                returnArray[i].dataPath = splitTextArray[4];
            }
        }

        return returnArray;
    }

    /**
     * Holds one parsed line of an item list file as raw strings, with section still as text before
     * any conversion to a number.
     */
    protected class ItemListData {
        protected String id;
        protected String name;
        protected String type;
        protected String section;
        protected String dataPath;
        protected String analyticsName;
    }
}
