/*
 * Draws a decorative frame over a base bitmap as ten strips, each scaled into one tenth of the
 * image. The constructor reads frame directory names from a string-array resource, and each
 * directory's frameName from its info.json under frame/square. This builds two parallel lists
 * whose indices match, and getDirectoryName uses them to map a frame name back to its directory.
 * One setFrame overload takes strip bitmaps from DecoDataManager by frame id. The other decodes
 * data0 to data9 assets and places them according to a rotation. Both draw into the passed bitmap
 * and return that same object.
 */
package jp.melvoza.girlspic.plus.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.manager.DecoDataManager;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

/**
 * フレーム付きFacePictureからBitmapを生成するためのユーティリティクラス
 */
public class FrameSetUtil {
    private Context parentContext;
    private boolean square;

    /**
     * Supplies the strip bitmaps for the id-based setFrame.
     */
    private DecoDataManager mController;


    /**
     * Parallel to frameNameArrayList: the directory at index i holds the frame named at index i.
     */
    private ArrayList<String> frameDirectoryNameArrayList;
    private ArrayList<String> frameNameArrayList;

    /**
     * コンストラクタ
     * @param context
     */
    public FrameSetUtil(Context context) {
        parentContext = context;
        mController = DecoDataManager.get(context);
        // Only the square variant of the lists is loaded here.
        addFrameFromAssetsFile(context,true);
    }

    public void destroy() {

    }

    private void addFrameFromAssetsFile(Context context, boolean isSquare) {
        InputStream in = null;
        BufferedReader reader = null;
        try {
            AssetManager assetMgr = context.getAssets();

            frameDirectoryNameArrayList = new ArrayList<String>();
            frameNameArrayList = new ArrayList<String>();
            String assetsPathFront = "frame/";
            if (isSquare) {
                assetsPathFront += "square";
            } else {
                assetsPathFront += "rectangle";
            }

            String[] items = context.getResources().getStringArray(R.array.frame_name_list);
            for (String item : items) {
                // Only the text before the first comma of each resource item is used as the
                // directory name.
                String assetsPath = item.split(",")[0];
                frameDirectoryNameArrayList.add(assetsPath);

                in = assetMgr.open(assetsPathFront + "/" + assetsPath + "/info.json");
                reader = new BufferedReader(new InputStreamReader(in));
                // Only the first line of info.json is read, so the JSON has to fit on one line.
                String infoJSONString = reader.readLine();
                // The reader and stream are closed and set to null inside each iteration, so the
                // next item opens fresh ones and the finally block does not close them again.
                IOUtils.closeQuietly(reader);
                reader = null;
                IOUtils.closeQuietly(in);
                in = null;
                JSONObject infoJSON = new JSONObject(infoJSONString);
                // The directory is added before the JSON is parsed. If parsing fails, the catch
                // replaces both lists, so they never differ in length.
                frameNameArrayList.add(infoJSON.getString("frameName"));
            }
        } catch (Exception e) {
            // A failure on any item drops every frame loaded so far. Both lists are left empty,
            // and getDirectoryName then returns null for every name.
            frameDirectoryNameArrayList = new ArrayList<String>(0);
            frameNameArrayList = new ArrayList<String>(0);
        } finally {
            if (reader != null) {
                IOUtils.closeQuietly(reader);
            }
            if (in != null) {
                IOUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Linear search that returns the directory of the first equal name, or null if there is none.
     * A null argument throws NullPointerException on the equals call.
     */
    public String getDirectoryName(String specifyFameName) {
        String fameNameByList = "";

        for (int i = 0; i < frameNameArrayList.size(); i++) {
            fameNameByList = frameNameArrayList.get(i);
            if (specifyFameName.equals(fameNameByList)) {
                return frameDirectoryNameArrayList.get(i);
            }
        }

        return null;
    }

    /**
     * Draws strip i into rows from height*i/10 to height*(i+1)/10; with a height of 1000, strip 3
     * covers y 300 to 400. The loop stops at the first strip that throws or runs out of memory,
     * and strips drawn before it stay on the bitmap.
     */
    public Bitmap setFrame(Bitmap baseBitmap, String frameId) throws OutOfMemoryError, IOException {
        Canvas canvas = new Canvas(baseBitmap);

        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

        Bitmap addBitmap = null;
        for (byte i = 0; i < 10; i++) {
            try {
                addBitmap = mController.getFramePartsData(frameId, i);
                canvas.drawBitmap(addBitmap, new Rect(0, 0, addBitmap.getWidth(), addBitmap.getHeight()),
                        new Rect(0, baseBitmap.getHeight() * i / 10, baseBitmap.getWidth(), baseBitmap.getHeight() * (i + 1) / 10), paint);
                // Each strip is recycled right after drawing, so that only one strip's pixels are
                // held at a time.
                addBitmap.recycle();
            } catch (Exception e) {
                break;
            } catch (OutOfMemoryError e) {
                break;
            }
        }

        return baseBitmap;
    }

    /**
     * 対象のFacePictureに縁取りのフレームを適用したBitmapを生成
     * @param baseBitmap 対象のFacePicture
     * @param frameName 適用するフレームの名前
     * @param rotateCounter 適用したときのフレームの位置あわせ
     * @return 適用後の結果

     */
    public Bitmap setFrame(Bitmap baseBitmap, String frameName, int rotateCounter) throws OutOfMemoryError, IOException {
        String specifyFrameDirName = getDirectoryName(frameName);

        if (specifyFrameDirName == null) {
            return baseBitmap;
        } else {
            String assetsPathFront = "frame/";
            if (square) {
                assetsPathFront += "square";
            } else {
                assetsPathFront += "rectangle";
            }

            AssetManager assetMgr = parentContext.getAssets();
            InputStream in = null;

            Canvas canvas = new Canvas(baseBitmap);

            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

            // Brings the rotation into the range 0 to 359: -90 becomes 270 and 450 becomes 90.
            // Values below -360, or values that are not a multiple of 90, match no branch below,
            // so the strip is rotated but not drawn.
            int deltaRotate = (rotateCounter + 360) % 360;

            Bitmap addBitmap = null;
            for (byte i = 0; i < 10; i++) {
                try {
                    in = assetMgr.open(assetsPathFront + "/" + specifyFrameDirName + "/data" + i + ".txt");
                    addBitmap = ImageUtil.decodeBitmapFromStream(in, ImageUtil.DEVICE_MAX_SIZE, ImageUtil.DEVICE_MAX_SIZE / 10);
                    IOUtils.closeQuietly(in);
                    in = null;
                    if (deltaRotate == 0) {
                        canvas.drawBitmap(addBitmap, new Rect(0, 0, addBitmap.getWidth(), addBitmap.getHeight()),
                                new Rect(0, baseBitmap.getHeight() * i / 10, baseBitmap.getWidth(), baseBitmap.getHeight() * (i + 1) / 10), paint);
                    } else {
                        // The rotation uses the raw rotateCounter, not the normalized deltaRotate.
                        addBitmap = BitmapUtil.rotate(addBitmap, rotateCounter);
                        // At 90 degrees the strips become columns placed right to left: with a
                        // width of 1000, strip 0 goes to x 900 to 1000.
                        if (deltaRotate == 90) {
                            canvas.drawBitmap(addBitmap, new Rect(0, 0, addBitmap.getWidth(), addBitmap.getHeight()),
                                    new Rect(baseBitmap.getWidth() * (9 - i) / 10, 0, baseBitmap.getWidth() * (10 - i) / 10, baseBitmap.getHeight()), paint);
                        } else if (deltaRotate == 180) {
                            // At 180 degrees the rows run bottom to top: with a height of 1000,
                            // strip 0 goes to y 900 to 1000.
                            canvas.drawBitmap(addBitmap, new Rect(0, 0, addBitmap.getWidth(), addBitmap.getHeight()),
                                    new Rect(0, baseBitmap.getHeight() * (9 - i) / 10, baseBitmap.getWidth(), baseBitmap.getHeight() * (10 - i) / 10), paint);
                        } else if (deltaRotate == 270) {
                            // At 270 degrees the columns run left to right: with a width of 1000,
                            // strip 0 goes to x 0 to 100.
                            canvas.drawBitmap(addBitmap, new Rect(0, 0, addBitmap.getWidth(), addBitmap.getHeight()),
                                    new Rect(baseBitmap.getWidth() * i / 10, 0, baseBitmap.getWidth() * (i + 1) / 10, baseBitmap.getHeight()), paint);
                        }
                    }
                    addBitmap.recycle();
                } catch (Exception e) {
                    if (in != null) {
                        IOUtils.closeQuietly(in);
                    }
                    // The first asset that is missing or fails to decode ends the loop, so a frame
                    // with fewer than ten data files draws only the strips it has.
                    break;
                } catch (OutOfMemoryError e) {
                    if (in != null) {
                        IOUtils.closeQuietly(in);
                    }
                    break;
                } finally {
                    // in was set to null after the normal close, so this only closes a stream that
                    // a failure left open.
                    if (in != null) {
                        IOUtils.closeQuietly(in);
                    }
                }
            }

            return baseBitmap;
        }
    }
}
