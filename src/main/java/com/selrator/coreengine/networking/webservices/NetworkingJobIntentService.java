/*
 * Runs web service calls on a background worker and returns the results through a ResultReceiver.
 * enqueueRequest packs a NetworkRequest and a ResponseReceiver into an Intent and enqueues it
 * under a fixed job id. onHandleWork later unpacks both on a worker thread, runs the request
 * through WebServiceExecutor and sends the NetworkResponse back in a Bundle under "RESPONSE".
 * ResponseReceiver takes that response out of the Bundle and hands it to its listener. Any failure
 * in onHandleWork is only logged, and in that case the listener is never called.
 */
package com.selrator.coreEngine.networking.webservices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.selrator.coreEngine.common.Logger;
import com.selrator.coreEngine.model.network.NetworkRequest;
import com.selrator.coreEngine.model.network.NetworkResponse;
import helpers.ErrorLogHelper;

import java.net.ProtocolException;

public class NetworkingJobIntentService extends JobIntentService {
    /**
     * Enqueue an asynchronous web service request. The response is delivered to the given ResponseReceiver.
     *
     * @param request The NetworkRequest you created for the web service you want to call
     * @param receiver The ResponseReceiver that receives the NetworkResponse
     * @param context The context used to enqueue the request
     * @return false, if no receiver was given
     */
    public static boolean enqueueRequest(NetworkRequest request, ResponseReceiver receiver, Context context) {
        // Without a receiver there would be nowhere to deliver the response, so the request is
        // rejected before anything is enqueued.
        if (receiver == null) {
            Logger.log(true, "NJIS", "addRequest", "Error: no receiver");
            return false;
        }
        Intent intent = new Intent(context, NetworkingJobIntentService.class);
        intent.putExtra("REQUEST", request);
        intent.putExtra("RECEIVER", receiver);
        // Every request uses the same job id, because JobIntentService expects one id per service
        // class.
        JobIntentService.enqueueWork(context, NetworkingJobIntentService.class, 20200506, intent);
        return true;
    }

    /**
     * As a ResultReceiver, it runs onReceiveResult on the given Handler's thread, or on the
     * sending thread when the handler is null.
     */
    public static class ResponseReceiver extends ResultReceiver {
        public ResponseListener listener;
        public ResponseReceiver(Handler handler, ResponseListener listener) {
            super(handler);
            this.listener = listener;
        }
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
            // The result code is ignored; only the serialized response in the Bundle is read and
            // passed on.
            NetworkResponse response = (NetworkResponse)resultData.getSerializable("RESPONSE");
            listener.onResponse(response);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        try {
            if ((!intent.hasExtra("REQUEST")) || (!intent.hasExtra("RECEIVER"))) {
                // Throwing here skips straight to the catch, so an incomplete Intent is logged and
                // no result is sent.
                throw new ProtocolException("Missing DERequest or ResultReceiver");
            }

            NetworkRequest drivingEngineRequest = (NetworkRequest)intent.getSerializableExtra("REQUEST");
            ResultReceiver receiver = intent.getParcelableExtra("RECEIVER");
            WebServiceExecutor executor = new WebServiceExecutor();
            NetworkResponse response = executor.execute(drivingEngineRequest, this.getApplicationContext());
            Bundle resultData = new Bundle();
            resultData.putSerializable("RESPONSE", response);
            receiver.send(20200506, resultData);
        } catch (Exception ex) {
            // Catches every exception, including failures from the executor or a null receiver, so
            // the job finishes without notifying the caller.
            ErrorLogHelper.logException(ex, ErrorLogHelper.startMessage("Exception: "), true, "NJIS", "onHandleWork");
        }
    }
}
