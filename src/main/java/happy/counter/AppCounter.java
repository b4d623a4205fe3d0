/*
 * Reports usage statistics from a background thread. send and sendMessage post a Message, whose
 * what field is the event type, to a Handler on a lazily started "appcounter" HandlerThread. There
 * handleCounterMessage builds a GET URL from device and app fields in AppStatus and fires it
 * through HttpManager, ignoring the reply. Nothing is sent while AppStatus.mac is null or empty.
 * Types 3 to 6 add the message index, type 6 also adds elapsed seconds, and type 9 swaps the whole
 * URL for an exception report.
 */
package happy.counter;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import happy.application.AppStatus;
import happy.https.HttpManager;
import happy.util.DensityUtil;
import happy.util.Logger;
import happy.util.UrlBuilder2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class AppCounter {
    private static Handler handler;
    private static HandlerThread handlerThread;

    public static void send(int type) {

        sendMessage(type, null, 0, null);

    }

    public static void sendMessage(int type, String channelName, int channelId, String content) {

        // The first call creates the worker thread and handler; later calls reuse them.
        if (handler == null)
            startWorker();

        if (content != null) {
            // Channel values travel with the message. They are read only when a type 9 message
            // is handled.
            Message message = handler.obtainMessage(type, channelId, 0, content);
            message.getData().putString("channelName", channelName);
            message.sendToTarget();
        } else
            handler.obtainMessage(type).sendToTarget();
    }


    public static void startWorker() {
        handlerThread = new HandlerThread("appcounter");
        handlerThread.start();
        // Bound to the worker's looper, so handleMessage and all the URL building and network
        // calls run on "appcounter", not on the caller's thread.
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {

                // Any exception is logged and swallowed so one bad message does not end the
                // worker's message loop.
                try {
                    super.handleMessage(msg);
                    handleCounterMessage(msg);
                } catch (Exception e) {
                    Logger.error("AppCounter", e.toString());
                }
            }
        };

    }

    static void handleCounterMessage(Message msg) {


        String mac = AppStatus.mac;

        if (mac != null && !mac.isEmpty()) {

            String canal, deviceName, brandName, systemVersion, gpsInfo, networkInfo, netWorkServer, imeiInfo, packageName;

            canal = AppStatus.appChannel;
            // The one-argument URLEncoder.encode uses the platform default charset. canal and
            // imeiInfo are appended without encoding.
            deviceName = URLEncoder.encode(new String(DensityUtil.getDeviceName().getBytes()));
            packageName = URLEncoder.encode(AppStatus.versionName);
            systemVersion = URLEncoder.encode(Build.VERSION.RELEASE);
            brandName = URLEncoder.encode(Build.BRAND);
            gpsInfo = URLEncoder.encode(AppStatus.gpsInfoPart1 + AppStatus.gpsInfoPart2);
            networkInfo = URLEncoder.encode(String.valueOf(AppStatus.networkState));

            if (AppStatus.networkServer != null) {

                netWorkServer = URLEncoder.encode(AppStatus.networkServer);
            } else {
                netWorkServer = "";
            }

            imeiInfo = AppStatus.imei;

            String url = UrlBuilder2.statisticInfoUrl() + "?type=" + msg.what + "&mac=" + mac + "&phone=android&canal=" + canal + "&series=" + deviceName + "&version=" + packageName + "&systype=" +
                    systemVersion + "&phonebrand=" + brandName + "&gpsinfo=" + gpsInfo + "&network=" + networkInfo + "&networkserver=" + netWorkServer + "&imei=" + imeiInfo;

            switch (msg.what) {

                case 3:
                    url += "&idx=" + AppStatus.messageIndex;
                    break;
                case 4:
                    url += "&idx=" + AppStatus.messageIndex;
                    break;
                case 5:
                    url += "&idx=" + AppStatus.messageIndex;
                    break;

                case 6:
                    Long beforePlayTime = AppStatus.timestamp;
                    Long currentTime = System.currentTimeMillis();
                    // Elapsed time is whole seconds by integer division, e.g. a timestamp of
                    // 10,000 ms and a current time of 25,500 ms give time=15. The timestamp is
                    // then reset to 0.
                    url += "&idx=" + AppStatus.messageIndex + "&time=" + ((currentTime - beforePlayTime) / 1000);
                    AppStatus.timestamp = 0L;
                    break;

                case 9:
                    String errorInfo = (String) msg.obj;
                    // For type 9 the statistics URL built above is discarded. The report uses the
                    // channel name from the bundle, the channel id from arg1 and the content
                    // string from obj.
                    url = UrlBuilder2.exceptionUrl(msg.getData().getString("channelName"), msg.arg1, errorInfo);
                    break;
                default:
                    break;
            }

            // Both callbacks are empty, so success, failure and the response body are all ignored
            // and nothing is retried.
            HttpManager.fetchJsonRaw(url, new HttpManager.HttpListener() {

                @Override
                public void onSuccess(JSONObject jsonObject) {

                }

                @Override
                public void onError() {

                }
            });
        }
    }
}
