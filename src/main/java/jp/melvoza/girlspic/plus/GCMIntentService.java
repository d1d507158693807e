/*
 * Turns incoming push messages from the notification library's GCM base service into on-screen
 * notifications. onMessage picks the path: an intent with a "dto" extra is handed to the base
 * class, and any other intent is assembled here into a MessageDto from separate extras and shown
 * right away. showMessage takes an already built MessageDto, shows it through
 * PlusNotificationManager, and then dumps its fields to standard output. getId supplies the
 * logged-in user ID on each call.
 */
package jp.melvoza.girlspic.plus;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.PrintWriter;

import jp.melvoza.girlspic.plus.manager.PlusNotificationManager;
import jp.melvoza.girlspic.plus.manager.UserManager;
import jp.melvoza.girlspic.plus.util.LogUtil;
import jp.co.cyberagent.notification.gcm.BaseGcmService;
import jp.co.cyberagent.notification.gcm.common.external.dto.MessageDto;

public class GCMIntentService extends BaseGcmService {

    public GCMIntentService() {
        LogUtil.mrt("min-mout");
    }

    /**
     * A new UserManager is created on every call, so the ID always reflects the current login
     * state rather than a cached value.
     */
    @Override
    public String getId(Context pContext) {
        LogUtil.mrt("#####CHECK_ROUTE min-mout");

        UserManager um = new UserManager(pContext);
        return um.getLoginUserId();
    }

    @Override
    protected void onMessage(Context pContext, Intent pIntent) {
        String dto = pIntent.getStringExtra("dto");

        // Only the presence of the extra decides the path; an empty "dto" string still goes to the
        // base class.
        if (dto != null) {
            super.onMessage(pContext, pIntent);
        }
        // dtoを含まないプッシュ通知
        else {
            MessageDto messageDto = new MessageDto();
            String ticker = pIntent.getStringExtra("ticker");
            String title = pIntent.getStringExtra("title");
            String message = pIntent.getStringExtra("message");
            // If the intent has no actionType extra, 1 is used.
            int actionType = pIntent.getIntExtra("actionType", 1);
            String action = pIntent.getStringExtra("action");
            String extendInfo = pIntent.getStringExtra("extendInfo");
            // When ticker is null or empty, the message text is used instead; for example ticker
            // "" and message "Hi" gives a ticker of "Hi".
            if (!TextUtils.isEmpty(ticker)) {
                messageDto.ticker = ticker;
            } else {
                messageDto.ticker = message;
            }
            messageDto.title = title;
            messageDto.message = message;
            messageDto.actionType = actionType;
            messageDto.action = action;
            messageDto.extendInfo = extendInfo;

            PlusNotificationManager notiManager = new PlusNotificationManager(pContext);
            notiManager.showNotification(messageDto);
        }
    }

    @Override
    protected void showMessage(Context pContext, Intent pIntent, MessageDto dto) {
        PlusNotificationManager notiManager = new PlusNotificationManager(pContext);
        notiManager.showNotification(dto);

        // Auto-flush writer over System.out; it is not closed, because closing a PrintWriter also
        // closes the underlying System.out stream.
        PrintWriter w = new PrintWriter(System.out, true);
        String name = "GCM";
        dump(name, w, dto);
    }

    /**
     * Prints every field on one run of output with no trailing line break; a null DTO prints
     * nothing, and null fields print as "null".
     */
    protected void dump(String pName, PrintWriter pWriter, MessageDto pDto) {
        if (pDto != null) {
            pWriter.print(pName);
            pWriter.print(" action=");
            pWriter.print(pDto.action);
            pWriter.print(" extendInfo=");
            pWriter.print(pDto.extendInfo);
            pWriter.print(" ticker=");
            pWriter.print(pDto.ticker);
            pWriter.print(" title=");
            pWriter.print(pDto.title);
            pWriter.print(" message=");
            pWriter.print(pDto.message);
            pWriter.flush();
        }

    }
}
