/*
 * Stores stamp images from decoration pack folders in SQLite as single PNG blobs, each with an
 * integer section, and decodes them back on request. addDecopackData keeps only item-list entries
 * of type "0" and upserts each one by id. getSection reads the section column for a batch of ids,
 * and getScaledData decodes one stamp at the requested sample size. Every query uses the table
 * names set in the constructor.
 */
package jp.melvoza.girlspic.plus.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class StampDatabase extends DecoItemDatabase {
	/**
	 * インスタンスを作成する
	 */
	protected StampDatabase() {
		itemTableName = "T_stamp";
		itemUseHistoryTableName = "T_stamp_use_history";
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		// An SQLException ends the method silently, so if the stamp table fails, the history table
		// is not attempted.
		try	{
			String sql = null;

			sql = "create table " + itemTableName + " (";
			sql += "id text primary key, ";
			sql += "name text not null, ";
			// The section is parsed from item-list text in addDecopackData and read back by
			// getSection.
			sql += "section integer not null, ";
			sql += "analytics_name text not null, ";
			sql += "data blob not null, ";
			sql += "extend_text text not null)";
			db.execSQL(sql);

			sql = "create table " + itemUseHistoryTableName + " (";
			sql += "id text not null, ";
			sql += "extend_text text not null)";
			db.execSQL(sql);
		} catch (SQLException e) {
			return;
		}
	}

	/**
	 * Returns one flag per pack folder. A flag is cleared, and the remaining items of that pack
	 * abandoned, on the first failure. A null db or fileList gives null, and an empty fileList
	 * gives an empty array.
	 */
	@Override
	protected boolean[] addDecopackData(SQLiteDatabase db, File[] fileList, DecoPackDto[] decopackList) {
		if (db == null) {
			return null;
		}

		if (fileList == null) {
			return null;
		}

		boolean[] returnList = new boolean[fileList.length];

		if (fileList.length == 0) {
			return returnList;
		}

		int i = 0;
		for (i = 0; i < returnList.length; i++) {
			returnList[i] = true;
		}

		for (i = 0; i < fileList.length; i++) {
			ItemListData[] dataList = getItemListDataListFromItemListTxtFile(fileList[i], decopackList[i]);

			for (int j = 0; j < dataList.length; j++) {
				// Only type "0" entries go into the stamp table.
				if (!dataList[j].type.equals("0")) {
					continue;
				}

				try	{
					ContentValues cv = new ContentValues();
					cv.put("id", dataList[j].id);
					cv.put("name", dataList[j].name);
					// A non-numeric section throws NumberFormatException, which the catch turns
					// into a failed pack.
					cv.put("section", Integer.parseInt(dataList[j].section));
					cv.put("analytics_name", dataList[j].analyticsName);

					Bitmap bitmap = BitmapFactory.decodeFile(fileList[i].getAbsolutePath() + "/" + dataList[j].dataPath);
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// Re-encoding to PNG stores the decoded pixels, whatever the format of the
					// source file.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					cv.put("data", bos.toByteArray());
					IOUtils.closeQuietly(bos);
					bitmap.recycle();

					cv.put("extend_text", "");

					String[] stampIdList = { dataList[j].id };

					// Upserts by id. Zero updated rows or an insert result of -1 marks the pack
					// failed.
					if (isDataById(db, stampIdList)[0]){
						if (db.update(itemTableName, cv, "id = ?", new String[] { dataList[j].id }) == 0) {
							returnList[i] = false;
							break;
						}
					} else {
						if (db.insert(itemTableName, null, cv) == -1){
							returnList[i] = false;
							break;
						}
					}
				} catch (Exception e) {
					returnList[i] = false;
					break;
				}
			}
		}

		return returnList;
	}

	@Override
	protected int[] getSection(SQLiteDatabase db, String[] idList) {
		if (db == null) {
			return null;
		}

		if (idList == null) {
			return null;
		}

		int[] returnList = new int[idList.length];
		// Entry i of the result is read as the value for idList[i]. A null result from
		// getFieldValue makes the whole call return null.
		Object[] sectionList = getFieldValue(db, idList, "section");

		if (sectionList == null) {
			return null;
		}

		for (int i = 0; i < idList.length; i++) {
			if (sectionList[i] == null) {
				// A stamp with no stored section value gets section 0.
				returnList[i] = 0;
			} else {
				returnList[i] = Integer.parseInt(sectionList[i].toString());
			}
		}

		return returnList;
	}

	@Override
	protected Bitmap getData(SQLiteDatabase db, String id) {
		// Sample size 1 decodes the stamp at its stored size.
		return getScaledData(db, id, 1);
	}

	@Override
	protected Bitmap getThumbnailData(SQLiteDatabase db, String id) {
		// Sample size 4 decodes at about a quarter of the stored width and height.
		return getScaledData(db, id, 4);
	}

	@Override
	protected Bitmap getScaledData(SQLiteDatabase db, String id, int sampleSize) {
		if (db == null) {
			return null;
		}

		if (StringUtils.isEmpty(id)) {
			return null;
		}

		Cursor cs = null;

		try	{
			cs = db.query(itemTableName, new String[] {"id", "data"}, "id = ?", new String[] { id }, null, null, null);

			// A missing row, an empty id or any exception returns null, and the finally block
			// closes the cursor on every path.
			if (!cs.moveToFirst()) {
				return null;
			} else {
				byte[] data = cs.getBlob(cs.getColumnIndex("data"));
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				return BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
	}
}
