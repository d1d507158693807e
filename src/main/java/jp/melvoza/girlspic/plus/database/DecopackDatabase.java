/*
 * Stores decoration packs in a local SQLite database and passes frame and stamp operations to
 * helper objects that share the same connection. Each pack row holds metadata, a show flag, and
 * comma-separated frame and stamp id lists built as packId_itemId from the pack's item list file.
 * Adding a pack writes its frames, then its stamps, then the pack row, and stops at the first step
 * that fails. Deleting removes the frame and stamp items before the row. Lookups by id go through
 * getFieldValue, which runs one OR query and puts each value in the slot of the matching requested
 * id. Methods that touch the database open the writable connection and create the helpers on
 * demand, so no setup call is needed after construction.
 */
package jp.melvoza.girlspic.plus.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import jp.melvoza.girlspic.plus.api.dto.DecoPackDto;

import org.apache.commons.lang3.StringUtils;

public class DecopackDatabase extends SQLiteOpenHelper {
	/**
	 * A single database file holds the pack table and, through onCreate, the frame and stamp
	 * tables as well; the constructor fixes its version at 1.
	 */
	protected static final String DECOPACK_DATABASE_NAME = "DB_decopack";

	/**
	 * These helpers for the frame and stamp tables are created on first use by whichever method
	 * needs them. They are passed the connection explicitly on every call rather than holding one
	 * of their own.
	 */
	private FrameDatabase frameDatabase;
	private StampDatabase stampDatabase;
	/**
	 * The writable connection is cached on first use. onCreate receives its own connection
	 * parameter and does not set this field.
	 */
	private SQLiteDatabase db;

	// TABLE
	private final String TABLE_NAME = "T_decopack";
	/**
	 * These are the column names for T_decopack. The integer columns among them (id, default_flag,
	 * new, event, show_flag) must stay in the list checked by getFieldValue; otherwise
	 * getFieldValue reads them as strings.
	 */
	private final String KEY_ID = "id";
	private final String KEY_NAME = "name";
	private final String KEY_DEFAULT_FLAG = "default_flag";
	private final String KEY_IMG_URL = "img_url";
	private final String KEY_ZIP_URL = "zip_url";
	private final String KEY_DECO_DETAIL_URL = "deco_detail_url";
	private final String KEY_BANNER = "banner";
	private final String KEY_NEW = "new";
	private final String KEY_EVENT = "event";
	private final String KEY_SHOW_FLAG = "show_flag";
	/**
	 * These hold comma-separated item ids of the form packId_itemId.
	 * getFrameListAndStampListFromItemListTxtFile builds them and splitFrameOrStampIdList splits
	 * them back.
	 */
	private final String KEY_FRAME_ID_LIST = "frame_id_list";
	private final String KEY_STAMP_ID_LIST = "stamp_id_list";
	private final String KEY_EXTEND_TEXT = "extend_text";

	/**
	 * SQLiteOpenHelper creates or opens the file only on the first getWritableDatabase call, and
	 * that call runs onCreate when the file is new.
	 */
	public DecopackDatabase(final Context context) {
		super(context, DECOPACK_DATABASE_NAME, null, 1);
	}

	/**
	 * Runs once when the database file is first created. It builds the pack table and then asks
	 * the frame and stamp helpers to create their tables on the same connection, so all three
	 * share one file and one version number. A failure creating the pack table is caught, and
	 * frame and stamp table creation still goes ahead.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// デコパックテーブル作成
		try {
			// Every column is NOT NULL, so a DTO string field left null makes the later write fail
			// for that pack. No primary key or unique constraint is declared, so addDecopackData
			// checks isDataById itself before choosing between update and insert.
			String sql = "create table " + TABLE_NAME + " (";
			sql += KEY_ID + " integer not null, ";
			sql += KEY_NAME + " text not null, ";
			sql += KEY_DEFAULT_FLAG + " integer not null, ";
			sql += KEY_IMG_URL + " text not null, ";
			sql += KEY_ZIP_URL + " text not null, ";
			sql += KEY_BANNER + " text not null, ";
			sql += KEY_DECO_DETAIL_URL + " text not null, ";
			sql += KEY_NEW + " integer not null, ";
			sql += KEY_EVENT + " integer not null, ";
			sql += KEY_SHOW_FLAG + " integer not null, ";
			sql += KEY_FRAME_ID_LIST + " text not null, ";
			sql += KEY_STAMP_ID_LIST + " text not null, ";
			sql += KEY_EXTEND_TEXT + " text not null";
			sql += ")";
			db.execSQL(sql);
		} catch (final SQLException e) {
			Log.d(null, "");
		}

		// フレームテーブル作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}
		frameDatabase.createTable(db);

		// スタンプテーブル作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}
		stampDatabase.createTable(db);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

	}

	/***************************************************************************
	 * 関数名 : addDecopackData 機能概要 :
	 *
	 * @param itemListFileNameArray
	 *            - デコアイテムリストファイルのフルパスがセットされた配列
	 * @param decoPackDtoArray
	 *            - デコパック情報がセットされたデコパックデータ格納DTO配列
	 * @return 戻り値 : 各デコパックの登録成否がセットされた配列 異常終了 : null
	 */
	public boolean[] addDecopackData(final File[] itemListFileNameArray, final DecoPackDto[] decoPackDtoArray) {
		// The result stays null when either input is null. With mismatched lengths it is allocated
		// and then set back to null, so callers see null in both cases.
		boolean[] returnFlagArray = null;

		if (itemListFileNameArray != null && decoPackDtoArray != null) {
			returnFlagArray = new boolean[itemListFileNameArray.length];
			if (itemListFileNameArray.length == decoPackDtoArray.length) {

				// データベースを取得
				if (db == null) {
					db = getWritableDatabase();
				}

				// フレームテーブルオブジェクト作成
				if (frameDatabase == null) {
					frameDatabase = new FrameDatabase();
				}

				// スタンプテーブルオブジェクト作成
				if (stampDatabase == null) {
					stampDatabase = new StampDatabase();
				}

				int[] getIdList;
				boolean frameAndStampDataAddSuccessFlag;
				boolean[] tempReturnFlagArray;
				File[] targetFileList;
				DecoPackDto[] targetDecoPackDtoList;
				// Each pack is handled on its own: frames, then stamps, then the pack row. A
				// failure at any step records false for that index and moves to the next pack
				// without running the later steps.
				for (int i = 0; i < itemListFileNameArray.length; i++) {
					frameAndStampDataAddSuccessFlag = true;

					// アイテム一時格納
					targetFileList = new File[1];
					targetFileList[0] = itemListFileNameArray[i];
					targetDecoPackDtoList = new DecoPackDto[1];
					targetDecoPackDtoList[0] = decoPackDtoArray[i];

					// フレーム追加
					try {
						tempReturnFlagArray = frameDatabase.addDecopackData(db, targetFileList, targetDecoPackDtoList);

						// フラグチェック
						for (final boolean aTempReturnFlagArray : tempReturnFlagArray) {
							if (aTempReturnFlagArray == false) {
								frameAndStampDataAddSuccessFlag = false;
								break;
							}
						}
						if (frameAndStampDataAddSuccessFlag == false) {
							returnFlagArray[i] = false;
							continue;
						}
					} catch (final Exception e) {
						returnFlagArray[i] = false;
						continue;
					}

					// スタンプ追加
					try {
						// This runs only when every frame succeeded, so the shared flag is still
						// true when the stamp results are checked.
						tempReturnFlagArray = stampDatabase.addDecopackData(db, targetFileList, targetDecoPackDtoList);

						// フラグチェック
						for (final boolean aTempReturnFlagArray : tempReturnFlagArray) {
							if (aTempReturnFlagArray == false) {
								frameAndStampDataAddSuccessFlag = false;
								break;
							}
						}
						if (frameAndStampDataAddSuccessFlag == false) {
							returnFlagArray[i] = false;
							continue;
						}
					} catch (final Exception e) {
						returnFlagArray[i] = false;
						continue;
					}

					try {
						// デコパック情報をセット
						final ContentValues cv = new ContentValues();
						cv.put(KEY_ID, decoPackDtoArray[i].packId);
						cv.put(KEY_NAME, decoPackDtoArray[i].packName);

						// Booleans are stored as 1 or 0 because the columns are integers, and
						// getDataToDecopackDto maps only 1 back to true.
						if (decoPackDtoArray[i].isDefaultPack == true) {
							cv.put(KEY_DEFAULT_FLAG, 1);
						} else {
							cv.put(KEY_DEFAULT_FLAG, 0);
						}

						cv.put(KEY_IMG_URL, decoPackDtoArray[i].imgUrl);
						cv.put(KEY_ZIP_URL, decoPackDtoArray[i].zipUrl);
						cv.put(KEY_DECO_DETAIL_URL, decoPackDtoArray[i].decoDetailUrl);
						cv.put(KEY_BANNER, decoPackDtoArray[i].banner);

						if (decoPackDtoArray[i].isNew == true) {
							cv.put(KEY_NEW, 1);
						} else {
							cv.put(KEY_NEW, 0);
						}

						if (decoPackDtoArray[i].isEvent == true) {
							cv.put(KEY_EVENT, 1);
						} else {
							cv.put(KEY_EVENT, 0);
						}

						// 表示フラグは取得した時点で初期値として1(表示)をセット
						cv.put(KEY_SHOW_FLAG, 1);

						// A null file makes the helper return null, so the indexing below throws
						// and the catch records false. Example: packId 5 with item lines "12,1"
						// and "3,0" gives the frame list "5_12" and the stamp list "5_3".
						final String[] frameAndStampListText = getFrameListAndStampListFromItemListTxtFile(
								itemListFileNameArray[i], decoPackDtoArray[i]);
						cv.put(KEY_FRAME_ID_LIST, frameAndStampListText[0]);
						cv.put(KEY_STAMP_ID_LIST, frameAndStampListText[1]);
						cv.put(KEY_EXTEND_TEXT, "");

						// This is an upsert: isDataById decides between update and insert because
						// the table has no unique key for an insert to conflict on. An update
						// counts as success when at least one row changes; an insert fails when it
						// returns -1.
						getIdList = new int[] { decoPackDtoArray[i].packId };
						if (isDataById(getIdList)[0] == true) {
							// 更新
							if (db.update(TABLE_NAME, cv, KEY_ID + " = " + decoPackDtoArray[i].packId, null) > 0) {
								returnFlagArray[i] = true;
							} else {
								returnFlagArray[i] = false;
							}
						} else {
							// 追加
							if (db.insert(TABLE_NAME, null, cv) != -1) {
								returnFlagArray[i] = true;
							} else {
								returnFlagArray[i] = false;
							}
						}
					} catch (final Exception e) {
						returnFlagArray[i] = false;
					}
				}
			} else {
				returnFlagArray = null;
			}
		}

		return returnFlagArray;
	}

	/***************************************************************************
	 * 関数名 : updateShowFlag 機能概要 :
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @param showFlagArrayList
	 *            - 表示フラグがセットされたデータ格納配列
	 * @return 戻り値 : 各IDの更新成否がセットされた配列
	 *         異常終了 : null
	 */
	public boolean[] updateShowFlag(final int[] idArrayList, final boolean[] showFlagArrayList) {
		// Unlike addDecopackData, the result array is allocated before the length check, so
		// mismatched lengths return an all-false array instead of null.
		boolean[] flagArrayList = null;

		if (idArrayList != null && showFlagArrayList != null) {
			flagArrayList = new boolean[idArrayList.length];

			if (idArrayList.length == showFlagArrayList.length) {
				// データベースを取得
				if (db == null) {
					db = getWritableDatabase();
				}

				// 存在確認
				final boolean[] checkFlagArray = isDataById(idArrayList);

				for (int i = 0; i < checkFlagArray.length; i++) {
					if (checkFlagArray[i] == false) {
						flagArrayList[i] = false;
						continue;
					}

					// 更新情報をセット
					try {
						int writeData = 0;
						// True is written as 1 and false as 0, matching getShowFlag, which treats
						// only 1 as shown.
						if (showFlagArrayList[i] == true) {
							writeData = 1;
						}

						final ContentValues cv = new ContentValues();
						cv.put(KEY_SHOW_FLAG, writeData);

						// 更新
						if (db.update(TABLE_NAME, cv, KEY_ID + " = " + idArrayList[i], null) > 0) {
							// Once the row changes, the use history for every frame and stamp of
							// the pack is cleared, whether the flag was turned on or off.
							flagArrayList[i] = true;

							if (frameDatabase == null) {
								frameDatabase = new FrameDatabase();
							}
							int[] targetPackIdList = new int[] { idArrayList[i] };

							// アイテム内のフレーム情報すべてを取得し履歴を削除
							String[] targetFrameIdList = getFrameIdList(targetPackIdList);
							String[] frameIdList = null;
							// An empty frame list skips the call. Otherwise a value like
							// "5_12,5_13" splits into two ids, which are passed together to
							// deleteHistoryData.
							if (StringUtils.isEmpty(targetFrameIdList[0]) == false) {
								frameIdList = splitFrameOrStampIdList(targetFrameIdList[0]);
								frameDatabase.deleteHistoryData(db, frameIdList);
							}

							// アイテム内のスタンプ情報すべてを取得し履歴を削除
							if (stampDatabase == null) {
								stampDatabase = new StampDatabase();
							}
							String[] targetStampIdList = getStampIdList(targetPackIdList);
							String[] stampIdList = null;
							if (StringUtils.isEmpty(targetStampIdList[0]) == false) {
								stampIdList = splitFrameOrStampIdList(targetStampIdList[0]);
								stampDatabase.deleteHistoryData(db, stampIdList);
							}
						} else {
							flagArrayList[i] = false;
						}

					} catch (final Exception e) {
						// Any exception, including one from the history clean-up, reports false
						// for this id even if its show flag row was already updated.
						flagArrayList[i] = false;
						continue;
					}
				}
			}
		}

		return flagArrayList;
	}

	/***************************************************************************
	 * deleteDecopackData - IDに対応したデータを削除する。
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @return 各IDの削除成否がセットされた配列 (データが存在しないIDはtrue) 異常終了 : null
	 **/
	public boolean[] deleteDecopackData(final int[] idArrayList) {
		// Ids with no pack row count as deleted (true). Any other id needs every frame item, every
		// stamp item and finally the pack row to be deleted.
		boolean[] flagArrayList = null;

		if (idArrayList != null) {
			flagArrayList = new boolean[idArrayList.length];
		} else {
			return null;
		}

		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		// 存在確認
		final boolean[] checkFlagList = isDataById(idArrayList);

		String[] frameIdList;
		String[] deleteFrameIdList;
		String[] stampIdList;
		String[] deleteStampIdList;
		int[] targetIdList;

		for (int i = 0; i < checkFlagList.length; i++) {
			// データがセットされていなければ
			if (checkFlagList[i] == false) {
				flagArrayList[i] = true;
				continue;
			}
			boolean frameAndStampDataDeleteSuccessFlag = true;

			// フレームデータを削除
			targetIdList = new int[1];
			targetIdList[0] = idArrayList[i];
			// An empty frame list splits into one empty string, which the isEmpty check skips, so
			// a pack without frames goes straight to the stamp step.
			frameIdList = splitFrameOrStampIdList(getFrameIdList(targetIdList)[0]);
			// Items are deleted one id at a time, so the first failing id stops the loop. Items
			// already deleted stay deleted, and the pack row is kept.
			for (final String aFrameIdList : frameIdList) {

				// 未セットなら何もしない
				if (StringUtils.isEmpty(aFrameIdList)) {
					continue;
				}

				deleteFrameIdList = new String[1];
				deleteFrameIdList[0] = aFrameIdList;

				// フレームテーブルの指定IDに対応したデータ削除
				if (frameDatabase.deleteDecoItemData(db, deleteFrameIdList)[0] == false) {
					frameAndStampDataDeleteSuccessFlag = false;
					break;
				}
			}

			if (frameAndStampDataDeleteSuccessFlag == false) {
				flagArrayList[i] = false;
				continue;
			}

			// スタンプデータを削除
			stampIdList = splitFrameOrStampIdList(getStampIdList(targetIdList)[0]);
			for (final String aStampIdList : stampIdList) {

				// 未セットなら何もしない
				if (StringUtils.isEmpty(aStampIdList)) {
					continue;
				}

				deleteStampIdList = new String[1];
				deleteStampIdList[0] = aStampIdList;

				// スタンプテーブルの指定IDに対応したデータ削除
				if (stampDatabase.deleteDecoItemData(db, deleteStampIdList)[0] == false) {
					frameAndStampDataDeleteSuccessFlag = false;
					break;
				}
			}

			if (frameAndStampDataDeleteSuccessFlag == false) {
				flagArrayList[i] = false;
				continue;
			}

			// The pack row is deleted last, only after all its items are gone. A delete that
			// affects no rows counts as failure.
			try {
				// デコパックテーブルの指定IDに対応したデータ削除
				if (db.delete(TABLE_NAME, KEY_ID + " = " + idArrayList[i], null) > 0) {
					flagArrayList[i] = true;
				} else {
					flagArrayList[i] = false;
				}
			} catch (final Exception e) {
				flagArrayList[i] = false;
			}
		}

		return flagArrayList;
	}

	/***************************************************************************
	 * getAllId - 全IDを取得
	 *
	 * @param inOrder true は降順取得
	 * @return 格納配列 異常終了 : null
	 **/
	public int[] getAllId(final boolean inOrder) {
		int[] returnArray = null;
		Cursor cs = null;

		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		try {
			// The query has no selection and no ORDER BY, so ids come back in whatever order
			// SQLite returns them.
			cs = db.query(TABLE_NAME, new String[] { KEY_ID }, null, null, null, null, null);
		} catch (final Exception e) {
			return null;
		}
		// The array is sized from the cursor count. If reading stops on an exception, the unfilled
		// tail stays 0.
		returnArray = new int[cs.getCount()];

		int cnt = 0;
		try {
			for (boolean isEof = cs.moveToFirst(); isEof; isEof = cs.moveToNext()) {
				returnArray[cnt++] = cs.getInt(cs.getColumnIndex(KEY_ID));
			}
		} catch (final Exception e) {
			// カーソル確定時のエラーは無視
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		// 降順の場合は取得順を逆に並べ替える
		if (inOrder) {
			// Reverses the query order: [3, 7, 9] becomes [9, 7, 3]. The result is descending only
			// if the query returned the ids ascending.
			final int[] tempArrayList = new int[returnArray.length];
			for (int i = 0; i < returnArray.length; i++) {
				tempArrayList[tempArrayList.length - (i + 1)] = returnArray[i];
			}
			returnArray = tempArrayList.clone();
		}

		return returnArray;
	}

	/***************************************************************************
	 * getShowFlag - 表示フラグを取得
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @return 格納配列 異常終了 : null
	 **/
	public boolean[] getShowFlag(final int[] idArrayList) {
		boolean[] flagArrayList = null;

		if (idArrayList != null) {
			flagArrayList = new boolean[idArrayList.length];
		} else {
			return null;
		}

		// A null result from getFieldValue means the query failed, and the whole result is then
		// null. A null slot means no row exists for that id and reads as false. Values arrive as
		// Integer because show_flag is in getFieldValue's integer column list.
		final Object[] showFlagArrayList = getFieldValue(idArrayList, KEY_SHOW_FLAG);
		if (showFlagArrayList == null) {
			flagArrayList = null;
		} else {
			for (int i = 0; i < idArrayList.length; i++) {
				if (showFlagArrayList[i] == null) {
					flagArrayList[i] = false;
				} else {
					if ((Integer) showFlagArrayList[i] == 1) {
						flagArrayList[i] = true;
					} else {
						flagArrayList[i] = false;
					}
				}
			}
		}

		return flagArrayList;
	}

	/***************************************************************************
	 * getFrameIdList - フレームID列を取得
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @return 格納配列 異常終了 : null
	 **/
	public String[] getFrameIdList(final int[] idArrayList) {
		String[] frameIdListArrayList = null;

		if (idArrayList != null) {
			frameIdListArrayList = new String[idArrayList.length];
		} else {
			return null;
		}

		// A missing id yields an empty string rather than null, so callers can pass the slot
		// straight to splitFrameOrStampIdList.
		final Object[] tmpFrameIdListArrayList = getFieldValue(idArrayList, KEY_FRAME_ID_LIST);
		if (tmpFrameIdListArrayList == null) {
			frameIdListArrayList = null;
		} else {
			for (int i = 0; i < idArrayList.length; i++) {
				if (tmpFrameIdListArrayList[i] == null) {
					frameIdListArrayList[i] = "";
				} else {
					frameIdListArrayList[i] = (String) tmpFrameIdListArrayList[i];
				}
			}
		}

		return frameIdListArrayList;
	}

	/***************************************************************************
	 * getStampIdList - スタンプID列を取得
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @return 格納配列 異常終了 : null
	 **/
	public String[] getStampIdList(final int[] idArrayList) {
		String[] stampIdListArrayList = null;

		if (idArrayList != null) {
			stampIdListArrayList = new String[idArrayList.length];
		} else {
			return null;
		}
		// Uses the same mapping as getFrameIdList, applied to the stamp id column.
		final Object[] tmpStampIdListArrayList = getFieldValue(idArrayList, KEY_STAMP_ID_LIST);
		if (tmpStampIdListArrayList == null) {
			stampIdListArrayList = null;
		} else {
			for (int i = 0; i < idArrayList.length; i++) {
				if (tmpStampIdListArrayList[i] == null) {
					stampIdListArrayList[i] = "";
				} else {
					stampIdListArrayList[i] = (String) tmpStampIdListArrayList[i];
				}
			}
		}

		return stampIdListArrayList;
	}

	/***************************************************************************
	 * getDataToDecopackDto - ほとんどの情報を取得
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @return DecoPackDtoを返す 異常終了 : null
	 **/
	public DecoPackDto[] getDataToDecopackDto(final int[] idArrayList) {
		DecoPackDto[] packDataList = null;
		Cursor cs;

		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// where文生成
		String whereDat = "";
		// Builds a selection such as "id = 3 or id = 7". The ids are ints, so they are joined into
		// the text directly.
		for (int i = 0; i < idArrayList.length; i++) {
			if (i < idArrayList.length - 1) {
				whereDat += KEY_ID + " = " + idArrayList[i] + " or ";
			} else {
				whereDat += KEY_ID + " = " + idArrayList[i];
			}
		}

		try {
			// A query failure returns null, because the result array is not yet allocated.
			cs = db.query(TABLE_NAME, null, whereDat, null, null, null, null);
		} catch (final Exception e) {
			return packDataList;
		}

		// The array has one slot per requested id, chosen by position in idArrayList.
		packDataList = new DecoPackDto[idArrayList.length];

		try {
			// Each row is matched against the requested ids and copied into the first slot that
			// holds its id. A repeated id therefore fills only its first slot, and ids without a
			// row stay null. The frame and stamp id lists and extend_text are not copied into the
			// DTO.
			for (boolean isEof = cs.moveToFirst(); isEof; isEof = cs.moveToNext()) {
				for (int i = 0; i < idArrayList.length; i++) {
					if (idArrayList[i] == cs.getInt(cs.getColumnIndex(KEY_ID))) {
						packDataList[i] = new DecoPackDto();
						packDataList[i].packId = cs.getInt(cs.getColumnIndex(KEY_ID));
						packDataList[i].packName = cs.getString(cs.getColumnIndex(KEY_NAME));

						if (cs.getInt(cs.getColumnIndex(KEY_DEFAULT_FLAG)) == 1) {
							packDataList[i].isDefaultPack = true;
						} else {
							packDataList[i].isDefaultPack = false;
						}

						packDataList[i].imgUrl = cs.getString(cs.getColumnIndex(KEY_IMG_URL));
						packDataList[i].zipUrl = cs.getString(cs.getColumnIndex(KEY_ZIP_URL));

						packDataList[i].decoDetailUrl = cs.getString(cs.getColumnIndex(KEY_DECO_DETAIL_URL));
						packDataList[i].banner = cs.getString(cs.getColumnIndex(KEY_BANNER));

						if (cs.getInt(cs.getColumnIndex(KEY_NEW)) == 1) {
							packDataList[i].isNew = true;
						} else {
							packDataList[i].isNew = false;
						}

						if (cs.getInt(cs.getColumnIndex(KEY_EVENT)) == 1) {
							packDataList[i].isEvent = true;
						} else {
							packDataList[i].isEvent = false;
						}

						if (cs.getInt(cs.getColumnIndex(KEY_SHOW_FLAG)) == 1) {
							packDataList[i].showFlag = true;
						} else {
							packDataList[i].showFlag = false;
						}

						break;
					}
				}
			}
		} catch (final Exception e) {
			// An exception while reading returns the slots filled so far.
			return packDataList;
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return packDataList;
	}

	/***************************************************************************
	 * isDataById - IDに対応したデータ登録されているかチェックする。
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @return 存在すればtrue,しなければfalse 異常終了 : null
	 **/
	public boolean[] isDataById(final int[] idArrayList) {
		boolean[] flagArrayList = null;

		if (idArrayList != null) {
			flagArrayList = new boolean[idArrayList.length];
		} else {
			return null;
		}

		// Selecting only the id column is enough, because a non-null slot means a row with that id
		// exists. Example: ids [4, 4] with one row for 4 give [true, false], since getFieldValue
		// fills only the first matching slot.
		final Object[] checkArrayList = getFieldValue(idArrayList, KEY_ID);
		if (checkArrayList == null) {
			flagArrayList = null;
		} else {
			for (int i = 0; i < idArrayList.length; i++) {
				if (checkArrayList[i] == null) {
					flagArrayList[i] = false;
				} else {
					flagArrayList[i] = true;
				}
			}
		}

		return flagArrayList;
	}

	/***************************************************************************
	 * 関数名 : splitFrameOrStampIdList 機能概要 : フレームID列、あるいはスタンプID列を半角カンマ区切りで分析し返す。
	 *
	 * @param frameOrStampIdList
	 *            - 分析したい文字列
	 * @return 戻り値 : 文字配列 異常終了 : null
	 *          [0][1]・・・と続く
	 *
	 */
	public String[] splitFrameOrStampIdList(final String frameOrStampIdList) {
		String[] splitFrameOrStampIdList = null;
		if (frameOrStampIdList != null) {
			// String.split drops trailing empty strings, but an empty input still yields one empty
			// element, so callers check each element for emptiness. Example: "5_12,5_13" gives
			// ["5_12", "5_13"].
			splitFrameOrStampIdList = frameOrStampIdList.split(",");
		} else {
			splitFrameOrStampIdList = null;
		}
		return splitFrameOrStampIdList;
	}

	/***************************************************************************
	 * 関数名 : getFieldValue - キーから値を取得
	 *
	 * @param idArrayList
	 *            - 対象のIDがセットされたデコパックIDデータ格納配列
	 * @param key
	 *            - 取得対象のデータ
	 * @return 格納配列 異常終了 : null
	 **/
	private Object[] getFieldValue(final int[] idArrayList, final String key) {
		Object[] arrayList = null;
		Cursor cs = null;

		if (idArrayList != null) {
			arrayList = new Object[idArrayList.length];
		} else {
			return null;
		}

		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// where文生成
		String whereDat = "";
		// Joins every id with "or", so a single query covers the whole array.
		for (int i = 0; i < idArrayList.length; i++) {
			if (i < idArrayList.length - 1) {
				whereDat += KEY_ID + " = " + idArrayList[i] + " or ";
			} else {
				whereDat += KEY_ID + " = " + idArrayList[i];
			}
		}

		try {
			// The id column is always selected so that each row can be matched back to its
			// requested slot. When id is itself the key, it is selected only once.
			if (key.equals(KEY_ID)) {
				cs = db.query(TABLE_NAME, new String[] { KEY_ID }, whereDat, null, null, null, null);
			} else {
				cs = db.query(TABLE_NAME, new String[] { KEY_ID, key }, whereDat, null, null, null, null);
			}
		} catch (final Exception e) {
			if (cs != null) {
				cs.close();
			}
			return null;
		}

		try {
			// The nested loop puts each row's value into the first slot with the same id and stops
			// there. A repeated id fills only its first slot, and ids with no row stay null.
			for (boolean isEof = cs.moveToFirst(); isEof; isEof = cs.moveToNext()) {
				for (int i = 0; i < idArrayList.length; i++) {
					if (idArrayList[i] == cs.getInt(cs.getColumnIndex(KEY_ID))) {
						// Integer columns are read with getInt and boxed as Integer; every other
						// column is read with getString. getShowFlag casts on this, so any new
						// integer column must be added here too.
						if (key.equals(KEY_ID) || key.equals(KEY_DEFAULT_FLAG) || key.equals(KEY_NEW)
								|| key.equals(KEY_EVENT) || key.equals(KEY_SHOW_FLAG)) {
							arrayList[i] = cs.getInt(cs.getColumnIndex(key));
						} else {
							arrayList[i] = cs.getString(cs.getColumnIndex(key));
						}
						break;
					}
				}
			}
		} catch (final Exception e) {
			// If reading a row throws, the values gathered so far are returned.
			return arrayList;
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return arrayList;
	}

	/***************************************************************************
	 * getFrameListAndStampListFromItemListTxtFile - アイテムリストテキストファイルからフレーム情報、スタンプ情報を抽出し返却
	 *
	 * @param itemListTxtFile
	 *            - アイテムリストテキストファイル
	 * @param decoPackDto
	 *            - デコパック情報
	 * @return string[0] フレーム情報列
	 *          string[1] スタンプ情報列
	 **/
	private String[] getFrameListAndStampListFromItemListTxtFile(final File itemListTxtFile, final DecoPackDto decoPackDto) {
		String[] returnData = null;

		// アイテムリストテキストファイルが存在しない場合は処理しない
		if (itemListTxtFile == null) {
			return returnData;
		}

		// Both lists start empty, so a file with no frame or stamp lines still gives two empty
		// strings rather than null.
		returnData = new String[] { "", "" };

		final ArrayList<String> frameDataArray = new ArrayList<String>(0);
		final ArrayList<String> stampDataArray = new ArrayList<String>(0);

		final ArrayList<String> itemListTextFileDataList = ItemListReader
				.readDataListFromItemListFile(itemListTxtFile);
		for (int i = 0; i < itemListTextFileDataList.size(); i++) {
			// Each line is split on commas: the first field is the item id and the second the
			// kind. Kind 0 goes to stamps, 1 goes to frames, and anything else is skipped. A line
			// without a comma throws on index 1, and that exception reaches the catch in
			// addDecopackData.
			final String[] splitTextList = itemListTextFileDataList.get(i).split(",");

			if (splitTextList[1].equals("0")) {
				stampDataArray.add(decoPackDto.packId + "_" + splitTextList[0]);
			} else if (splitTextList[1].equals("1")) {
				frameDataArray.add(decoPackDto.packId + "_" + splitTextList[0]);
			}
		}

		// フレームアイテムを半角カンマ区切りでセット
		String idListText = "";
		// Joins with commas and no trailing comma, so ["5_12", "5_13"] becomes "5_12,5_13".
		for (int i = 0; i < frameDataArray.size(); i++) {
			if (i < frameDataArray.size() - 1) {
				idListText += frameDataArray.get(i) + ",";
			} else {
				idListText += frameDataArray.get(i);
			}
		}
		returnData[0] = idListText;

		// スタンプアイテムを半角カンマ区切りでセット
		idListText = "";
		for (int i = 0; i < stampDataArray.size(); i++) {
			if (i < stampDataArray.size() - 1) {
				idListText += stampDataArray.get(i) + ",";
			} else {
				idListText += stampDataArray.get(i);
			}
		}
		returnData[1] = idListText;

		return returnData;
	}

	/***************************************************************************
	 * 関数名 : getAnalyticsNameFromFrameTable 機能概要 : フレームのアナリティクススクリーンネームを取得する。
	 *
	 * @param idx
	 *            - フレームデータのインデックス配列
	 * @return 戻り値 : フレームのアナリティクススクリーンネーム取得成功時 取得したデータ配列 取得失敗時 null
	 *
	 **/
	public String[] getAnalyticsNameFromFrameTable(final String[] idx) {
		// データベースを取得
		if (db == null) {
			// The frame and stamp methods from here on follow one pattern: open the shared
			// connection and the helper on demand, then forward the arguments and return the
			// helper's result unchanged.
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		return frameDatabase.getAnalyticsName(db, idx);
	}

	/***************************************************************************
	 * 関数名 : getDataFromFrameTable 機能概要 : 画像データベースから画像を取得する。
	 *
	 * @param idx
	 *            - 画像データのインデックス
	 * @return 戻り値 : 画像取得成功時 取得したdata 取得失敗時 null
	 *
	 **/
	public Bitmap getDataFromFrameTable(final String idx) {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		return frameDatabase.getData(db, idx);
	}

	/**
	 * 指定された部分画像のデータを取得します。
	 *
	 * @param serialId
	 *            パーツが属するフレームのシリアルＩＤ
	 * @param parts
	 *            部分画像の種類
	 * @return 画像データ
	 */
	public Bitmap getPartsDataFromFrameTable(final String serialId, final byte parts) {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		return frameDatabase.getScaledData(db, serialId, 1, parts);
	}

	/***************************************************************************
	 * 関数名 : getThumbnailDataFromFrameTable 機能概要 : 画像データベースから画像を取得する。
	 *
	 * @param idx
	 *            - 画像データのインデックス
	 * @return 戻り値 : 画像取得成功時 取得したdata 取得失敗時 null
	 *
	 **/
	public synchronized Bitmap getThumbnailDataFromFrameTable(final String idx) {
		// データベースを取得
		if (db == null) {
			// Only the two thumbnail getters are synchronized. They exclude each other on this
			// object but not any of the other methods here.
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		return frameDatabase.getThumbnailData(db, idx);
	}

	/***************************************************************************
	 * 関数名 : getNewestIdListFromFrameUseHistoryTable 機能概要 :
	 * フレーム使用履歴テーブルからフレームインデックスを取得する。
	 *
	 * 戻り値 : 履歴取得成功時 取得した配列 取得失敗時 null
	 *
	 **/
	public String[] getNewestIdListFromFrameUseHistoryTable() {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		return frameDatabase.getNewestIdList(db);
	}

	/***************************************************************************
	 * 関数名 : addHistoryDataToFrameUseHistoryTable 機能概要 :
	 * フレーム使用履歴テーブルに履歴データを追加する。
	 *
	 * @param idx
	 *            - フレームインデックス
	 * @return 戻り値 : なし
	 *
	 **/
	public void addHistoryDataToFrameUseHistoryTable(final String idx) {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// フレームテーブルオブジェクト作成
		if (frameDatabase == null) {
			frameDatabase = new FrameDatabase();
		}

		// 履歴データ追加
		frameDatabase.addHistoryData(db, idx, "");
	}

	/// スタンプ操作

	/**
	 * getSectionFromStampTable - 指定されたスタンプＩＤ郡より、スタンプが属するセクションの番号を取得する
	 *
	 * @param idx スタンプＩＤ郡
	 * @return セクションの番号
	 */
	public int[] getSectionFromStampTable(final String[] idx) {
		// データベースを取得
		if (db == null) {
			// The stamp methods mirror the frame ones and forward to the stamp helper on the same
			// connection as the pack table.
			db = getWritableDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		return stampDatabase.getSection(db, idx);
	}

	/***************************************************************************
	 * 関数名 : getAnalyticsNameFromStampTable 機能概要 :
	 * スタンプのアナリティクススクリーンネームを取得する。
	 *
	 * @param idx
	 *            - スタンプデータのインデックス配列
	 * @return 戻り値 : スタンプのアナリティクススクリーンネーム取得成功時 取得したデータ配列 取得失敗時 null
	 *
	 **/
	public String[] getAnalyticsNameFromStampTable(final String[] idx) {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		return stampDatabase.getAnalyticsName(db, idx);
	}

	/***************************************************************************
	 * 関数名 : getDataFromStampTable 機能概要 : 画像データベースから画像を取得する。
	 *
	 * @param idx
	 *            - 画像データのインデックス
	 * @return 戻り値 : 画像取得成功時 取得したdata 取得失敗時 null
	 *
	 **/
	public Bitmap getDataFromStampTable(final String idx) {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		return stampDatabase.getData(db, idx);
	}

	/***************************************************************************
	 * 関数名 : getThumbnailDataFromStampTable 機能概要 : 画像データベースから画像を取得する。
	 *
	 * @param idx
	 *            - 画像データのインデックス
	 * @return 戻り値 : 画像取得成功時 取得したdata 取得失敗時 null
	 *
	 **/
	public synchronized Bitmap getThumbnailDataFromStampTable(final String idx) {
		// データベースを取得
		if (db == null) {
			// This is synchronized on the same object as getThumbnailDataFromFrameTable, so a
			// frame thumbnail read and a stamp thumbnail read never run at the same time.
			db = getWritableDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		return stampDatabase.getThumbnailData(db, idx);
	}

	/***************************************************************************
	 * 関数名 : getNewestIdListFromStampUseHistoryTable 機能概要 :
	 * スタンプ使用履歴テーブルからスタンプインデックスを取得する。
	 *
	 * 戻り値 : 履歴取得成功時 取得した配列 取得失敗時 null
	 *
	 **/
	public String[] getNewestIdListFromStampUseHistoryTable() {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		return stampDatabase.getNewestIdList(db);
	}

	/***************************************************************************
	 * 関数名 : addHistoryDataToStampUseHistoryTable 機能概要 :
	 * スタンプ使用履歴テーブルに履歴データを追加する。
	 *
	 * @param idx
	 *            - スタンプインデックス
	 * @return 戻り値 : なし
	 *
	 **/
	public void addHistoryDataToStampUseHistoryTable(final String idx) {
		// データベースを取得
		if (db == null) {
			db = getWritableDatabase();
		}

		// スタンプテーブルオブジェクト作成
		if (stampDatabase == null) {
			stampDatabase = new StampDatabase();
		}

		// 履歴データ追加
		stampDatabase.addHistoryData(db, idx, "");
	}

}
