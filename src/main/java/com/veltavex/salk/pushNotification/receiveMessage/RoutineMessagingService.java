package com.veltavex.salk.pushNotification.receiveMessage;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.veltavex.salk.util.Log;

import org.json.JSONObject;

/**
 * Receives the push messages; a data message of type "routine" carries its routine as JSON in the
 * "message" field.
 */
public class RoutineMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if ("routine".equals(remoteMessage.getData().get("type"))) {
            try {
                new PerformRoutine().performRoutineOpr(this, new JSONObject(remoteMessage.getData().get("message")));
            } catch (Exception e) {
                Log.e("routine message failed: " + e);
            }
        }
    }
}
