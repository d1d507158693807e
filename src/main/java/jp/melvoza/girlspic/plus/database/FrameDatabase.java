/*
 * Stores frame images from decoration pack folders in SQLite and reads them back as bitmaps.
 * addDecopackData reads each pack's item list, keeps only entries of type "1", cuts each image
 * into ten horizontal strips and upserts them by id as PNG blobs in data0 to data9. getScaledData
 * later decodes the ten strips of one id and stacks them back into one bitmap. Every query uses
 * the table names set in the constructor.
 */
package jp.melvoza.girlspic.plus.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

public class FrameDatabase extends DecoItemDatabase {
	/**
	 * インスタンスを作成する
	 */
	protected FrameDatabase() {
		// Both names are fields used by the inherited queries as well as by this class.
		itemTableName = "T_frame";
		itemUseHistoryTableName = "T_frame_use_history";
	}

	@Override
	protected void createTable(SQLiteDatabase db) {
		// An SQLException ends the method silently, so if the frame table fails, the history table
		// is not attempted either.
		try	{
			String sql = null;

			sql = "create table " + itemTableName + " (";
			sql += "id text primary key, ";
			sql += "name text not null, ";
			sql += "analytics_name text not null, ";
			// Builds ten blob columns, data0 to data9, one for each horizontal strip written by
			// addDecopackData.
			for (byte i = 0; i < 10; i++) {
				sql += "data" + i + " blob not null, ";
			}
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
	 * Returns one flag per pack folder, true unless an item of that pack failed to decode, split
	 * or upsert. A failure stops the rest of that pack, but later packs still run. A null db or
	 * fileList gives null, and an empty fileList gives an empty array. decopackList is read at the
	 * same index as fileList.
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

			for (ItemListData data : dataList) {
				// Only type "1" entries go into the frame table; every other type is skipped.
				if (!data.type.equals("1")) {
					continue;
				}
				try {
					ContentValues cv = new ContentValues();
					cv.put("id", data.id);
					cv.put("name", data.name);
					cv.put("analytics_name", data.analyticsName);

					Bitmap bitmap = BitmapFactory.decodeFile(fileList[i].getAbsolutePath() + "/" + data.dataPath);

					// フレーム画像を縦に10分割して保存する
					byte index = 0;
					for (index = 0; index < 10; index++) {
						// Each strip is height/10 rows tall (integer division), and its source
						// band runs from height*index/10 to height*(index+1)/10. For a 1005-row
						// image, strip 0 copies rows 0 to 100 and strip 9 copies rows 904 to 1005,
						// each into 100 rows, so 1000 rows are stored.
						Bitmap miniBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() / 10, Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(miniBitmap);
						Paint p = new Paint();
						canvas.drawBitmap(bitmap, new Rect(0, bitmap.getHeight() * index / 10, bitmap.getWidth(), bitmap.getHeight() * (index + 1) / 10), new Rect(0, 0, miniBitmap.getWidth(), miniBitmap.getHeight()), p);

						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// PNG is lossless, so the quality argument of 100 does not change the
						// bytes.
						miniBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

						cv.put("data" + index, bos.toByteArray());
						IOUtils.closeQuietly(bos);

						miniBitmap.recycle();
					}

					bitmap.recycle();

					cv.put("extend_text", "");

					String[] frameIdList = { data.id };

					// Upserts by id: an existing row is overwritten, otherwise a new one is
					// inserted. An update of 0 rows or an insert returning -1 marks the pack
					// failed.
					if (isDataById(db, frameIdList)[0]){
						if (db.update(itemTableName, cv, "id = ?", new String[] { data.id }) == 0) {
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

	/**
	 * Frames have no section column, so this returns null for any input.
	 */
	@Override
	protected int[] getSection(SQLiteDatabase db, String[] idList) {
		return null;
	}

	@Override
	protected Bitmap getData(SQLiteDatabase db, String id) {
		// Sample size 1 decodes each strip at its stored size.
		return getScaledData(db, id, 1);
	}

	@Override
	protected Bitmap getThumbnailData(SQLiteDatabase db, String id) {
		// Sample size 4 decodes each strip at about a quarter of its stored width and height.
		return getScaledData(db, id, 4);
	}

	@Override
	protected Bitmap getScaledData(SQLiteDatabase db, String id, int sampleSize) {
		if (db == null) {
			return null;
		}

		Bitmap returnBitmap = null;
		Bitmap dataBitmap = null;
		Canvas canvas = null;
		Paint p = null;

		try {
			// 10分割されたデータを縦に連結して1枚の画像に戻す
			dataBitmap = getScaledData(db, id, sampleSize, (byte) 0);
			// The canvas size comes from strip 0 alone: its decoded height times ten. A 1000-row
			// stored frame at sample size 4 gives 25-row strips and a 250-row result.
			returnBitmap = Bitmap.createBitmap(dataBitmap.getWidth(), dataBitmap.getHeight() * 10, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(returnBitmap);
			p = new Paint();
			canvas.drawBitmap(dataBitmap, new Rect(0, 0, dataBitmap.getWidth(), dataBitmap.getHeight()), new Rect(0, 0, dataBitmap.getWidth(), dataBitmap.getHeight()), p);
			dataBitmap.recycle();
			// Clearing the reference after recycle stops the catch and finally blocks from
			// recycling the same bitmap a second time.
			dataBitmap = null;

			for (byte i = 1; i < 10; i++) {
				dataBitmap = getScaledData(db, id, sampleSize, i);
				// Strip i is drawn at offset height*i. A missing row or an undecodable strip comes
				// back as null, and the dereference throws into the catch, which returns null.
				canvas.drawBitmap(dataBitmap, new Rect(0, 0, dataBitmap.getWidth(), dataBitmap.getHeight()), new Rect(0, dataBitmap.getHeight() * i, dataBitmap.getWidth(), dataBitmap.getHeight() * (i + 1)), p);
				dataBitmap.recycle();
				dataBitmap = null;
			}
		} catch (Exception e) {
			if (dataBitmap != null) {
				dataBitmap.recycle();
			}
			return null;
		} finally {
			if (dataBitmap != null) {
				dataBitmap.recycle();
			}
		}

		return returnBitmap;
	}

	/**
	 * Loads one strip by index 0 to 9. An out-of-range index, an empty id, no matching row or any
	 * query or decode exception returns null. The cursor is closed on every path.
	 */
	protected Bitmap getScaledData(SQLiteDatabase db, String id, int sampleSize, byte index) {
		if (db == null) {
			return null;
		}

		if (StringUtils.isEmpty(id)) {
			return null;
		}

		if (index < 0 || index > 9) {
			return null;
		}

		Cursor cs = null;

		try	{
			cs = db.query(itemTableName, new String[] {"id", "data" + index}, "id = ?", new String[] { id }, null, null, null);

			if (!cs.moveToFirst()) {
				return null;
			} else {
				byte[] data = cs.getBlob(cs.getColumnIndex("data" + index));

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
