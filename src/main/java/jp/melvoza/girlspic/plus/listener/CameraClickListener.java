/*
 * Callback for a camera button click that takes no arguments.
 */
package jp.melvoza.girlspic.plus.listener;

public interface CameraClickListener {

    /**
     * カメラボタンのクリックイベントリスナ
     */
    void onCameraButtonClick();
}
