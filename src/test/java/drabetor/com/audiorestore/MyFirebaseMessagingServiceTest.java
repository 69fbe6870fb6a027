/*
 * Feeds a message or a new token to MyFirebaseMessagingService and compares, in order, the lines
 * it logs under the tag "MyFirebaseMsgService".
 */
package drabetor.com.audiorestore;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {
    private final MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    private List<String> logged() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MyFirebaseMsgService")) {
            messages.add(item.msg);
        }
        // The log is cleared after each read, so the next check sees only what the following call
        // logged.
        ShadowLog.clear();
        return messages;
    }

    @Test
    public void messagesLogSenderDataAndNotificationBody() {
        Bundle full = new Bundle();
        full.putString("from", "sender");
        // "album" is neither the sender nor the notification body, so it alone makes up the data
        // map. The expected order is sender, data, the short task line, then the body.
        full.putString("album", "42");
        full.putString("gcm.notification.body", "Hello");
        service.onMessageReceived(new RemoteMessage(full));
        assertEquals(Arrays.asList("From: sender", "Message data payload: {album=42}",
                "Short lived task is done.", "Message Notification Body: Hello"), logged());

        Bundle bare = new Bundle();
        bare.putString("from", "sender");
        // A message with only a sender logs just the sender line, with no data, task or body
        // lines.
        service.onMessageReceived(new RemoteMessage(bare));
        assertEquals(Arrays.asList("From: sender"), logged());
    }

    @Test
    public void newTokenIsLogged() {
        service.onNewToken("token-1");
        assertEquals(Arrays.asList("Refreshed token: token-1"), logged());
    }
}
