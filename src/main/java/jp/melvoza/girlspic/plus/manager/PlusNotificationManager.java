/*
 * Shows push notifications built from a MessageDto and keeps a small persisted counter that
 * decides whether earlier notifications are cleared first. showNotification reads the counter with
 * getCount and raises it with countUp. It builds a tap intent to SplashActivity that carries the
 * message action and an optional loadUrl. It posts the notification under a process-wide
 * increasing id. A read/write lock guards the counter file, shared by getCount, countUp and
 * clearCount. The Context is held weakly, so every method turns into a no-op or returns a default
 * once it is collected.
 */
package jp.melvoza.girlspic.plus.manager;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jp.melvoza.girlspic.plus.R;
import jp.melvoza.girlspic.plus.util.FileUtil;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.melvoza.girlspic.plus.view.activity.SplashActivity;
import jp.co.cyberagent.notification.gcm.common.external.dto.MessageDto;

import net.arnx.jsonic.JSON;

public class PlusNotificationManager {
    private NotificationManager mNotiManager;
    private final WeakReference<Context> mContext;
    private final static String NotiCountFileName = "NotificationCount";
    /**
     * Static and atomic, so ids are unique across instances in one process; the first notification
     * gets 51.
     */
    private static AtomicInteger sNotificationId = new AtomicInteger(50);
    /**
     * Created fair (true), so waiting threads get the lock roughly in arrival order.
     */
    private final ReentrantReadWriteLock mLock;
    private final Lock mReadLock;
    private final Lock mWriteLock;

    @SuppressWarnings("all")
    public PlusNotificationManager(Context context) {
        LogUtil.mrt("min-mout");
        mLock = new ReentrantReadWriteLock(true);
        mReadLock = mLock.readLock();
        mWriteLock = mLock.writeLock();
        mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mContext = new WeakReference<Context>(context);
    }

    /**
     * Returns without posting anything if the Context has already been collected.
     */
    public void showNotification(MessageDto messageDto) {

        if (mContext.get() == null) {
            LogUtil.mrt("#####GET_CONTEXT Context is null.");
            return;
        }
        /* もし値がなければdeafaltの文言を設定する */

        String title = messageDto.title;
        String ticker = messageDto.ticker;

        // An empty title falls back to the app name, and an empty ticker falls back to the message
        // body.
        if (TextUtils.isEmpty(title)) {
            title = mContext.get().getString(R.string.app_name);
        }

        if (TextUtils.isEmpty(ticker)) {
            ticker = messageDto.message;
        }

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mContext.get())
                .setSmallIcon(R.drawable.noti_icon)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(messageDto.message)
                .setAutoCancel(true);

        // The counter acts as a flag: at 0 it is raised to 1 and nothing is cancelled; at 1 or
        // more every shown notification is cancelled first, so only the newest stays visible. For
        // example, the first push stores 1, and the second push cancels the first and leaves the
        // count at 1.
        int currentCount = getCount();
        LogUtil.mrt("currentCount = [" + currentCount + "]");
        if (currentCount >= 1) {
            mNotiManager.cancelAll();
        } else {
            countUp();
        }

        /*
         * このインテントはnotificaiton押下時のインテントを作成
         */
        Intent resultIntent = new Intent(mContext.get(), SplashActivity.class);
        //actionセット
        resultIntent.setAction(messageDto.action);
        //extendInfoから
        Map<String, String> extendInfoMap;
        // extendInfo is JSON whose loadUrl entry, when present, becomes the intent data URI that
        // SplashActivity receives.
        if (!TextUtils.isEmpty(messageDto.extendInfo)) {
            extendInfoMap = (Map<String, String>) JSON.decode(messageDto.extendInfo);
            LogUtil.md("########## loadUrl" + extendInfoMap.get("loadUrl"));
            LogUtil.md("########## extendInfo = [" + messageDto.extendInfo + "]");
            String loadUrl = extendInfoMap.get("loadUrl");
            if (loadUrl != null) {
                resultIntent.setData(Uri.parse(loadUrl));
            }
        }

        // Builds SplashActivity's parent back stack so that pressing back after a tap follows the
        // app's declared hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(mContext.get());
        // Adds the back stack
        stackBuilder.addParentStack(SplashActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent and
        // replaces its extras.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        notiBuilder.setContentIntent(resultPendingIntent);

        mNotiManager.notify(sNotificationId.incrementAndGet(), notiBuilder.build());
    }

    /**
     * Reads the current value and writes value+1 as a string under the write lock.
     */
    public void countUp() {
        int currentCount = getCount();

        if (mContext.get() != null) {
            mWriteLock.lock();
            FileUtil.saveString(mContext.get(), NotiCountFileName, "" + (++currentCount));
            mWriteLock.unlock();
        }
    }

    /**
     * Returns 0 when the Context is gone, the file is empty, or its text is not an integer.
     */
    public int getCount() {
        int currentCount = 0;
        if (mContext.get() == null) {
            return currentCount;
        }

        mReadLock.lock();
        String curCountStr = FileUtil.loadString(mContext.get(), NotiCountFileName);

        if (!TextUtils.isEmpty(curCountStr)) {
            try {
                currentCount = Integer.valueOf(curCountStr);
            } catch (Exception e) {
                LogUtil.me(e);
            }
        }
        mReadLock.unlock();
        return currentCount;
    }

    /**
     * Resets the counter to "0" and cancels every notification while holding the write lock, so
     * the next showNotification starts fresh.
     */
    public void clearCount() {
        if (mContext.get() != null) {
            mWriteLock.lock();
            FileUtil.saveString(mContext.get(), NotiCountFileName, "0");
            mNotiManager.cancelAll();
            mWriteLock.unlock();
        }
    }

}
