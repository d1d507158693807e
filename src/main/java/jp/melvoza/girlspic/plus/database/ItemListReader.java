/*
 * Reads the itemList.txt file inside a pack folder and returns its lines of seven or more
 * characters as a list.
 */
package jp.melvoza.girlspic.plus.database;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class ItemListReader {
	/**
	 * itemList.txtファイルからデータIDリストを返す
	 *
	 * @param file ファイル
	 * @return データIDリスト
	 */
	protected static ArrayList<String> readDataListFromItemListFile(File file) {
		ArrayList<String> returnList = new ArrayList<String>(0);

		try {
			// The stream decodes with the platform default charset.
			FileInputStream fis = new FileInputStream(file + "/itemList.txt");
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String readLineText = null;

			while ((readLineText = br.readLine()) != null) {
				// Lines shorter than seven characters, blank ones included, are dropped.
				if (readLineText.length() >= 7) {
					returnList.add(readLineText);
				}
			}

			IOUtils.closeQuietly(br);
			IOUtils.closeQuietly(fis);

			return returnList;
		} catch (Exception e) {
			return returnList;
		}
	}
}
