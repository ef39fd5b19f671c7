/*
 * Builds a form body from the map and sends it asynchronously through one shared OkHttpClient. The
 * outcome is posted to a Handler on the main looper, so both callback methods may touch views. A
 * transport failure goes to requestFailure together with the original request. Any HTTP response,
 * whatever its status, has its body read to a string and goes to requestSuccess; exceptions thrown
 * there are logged and swallowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 以表单 POST 请求，结果在主线程回调
 */
public class OkHttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public interface RequestCallback {
        void requestSuccess(String result) throws Exception;

        void requestFailure(Request request, IOException e);
    }

    public static void postFormRequest(String url, Map<String, String> params, final RequestCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        final Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .build();
        // enqueue returns at once, and these callbacks run later on OkHttp's worker threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.requestFailure(request, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read here, off the main thread, because string() blocks on the network.
                final String result = response.body().string();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            callback.requestSuccess(result);
                        } catch (Exception e) {
                            LogUtils.printStackTrace(e);
                        }
                    }
                });
            }
        });
    }
}
