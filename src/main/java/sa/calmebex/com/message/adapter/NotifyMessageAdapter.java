package sa.calmebex.com.message.adapter;

import android.content.Context;

/**
 * Notification messages. Pushed notifications are shown by the system and not kept on the phone,
 * so the list stays empty.
 */
public class NotifyMessageAdapter extends SecurityMessageAdapter {

    public NotifyMessageAdapter(Context context) {
        super(context);
    }
}
