/*
 * Downloads a URL on the IO scheduler into AppConfig.ringDir, emits a progress object after each
 * chunk written, and delivers events to the observer on the main thread. Each download's
 * Disposable is kept under its URL from subscription until it ends, which lets cancel(url) dispose
 * it; disposal makes the read loop stop at its next check.
 */
package unnamed;

import com.belviren.drink.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 把 url 的文件下载到 AppConfig.ringDir，文件名取 url 的最后一段；进度在主线程交给 DownloadObserver，
 * 按 url 取消
 */
public class DownloadManager {
    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * One entry per URL; starting the same URL again overwrites the stored Disposable.
     */
    private final Map<String, Disposable> downloads = new HashMap<>();

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(final String url, DownloadObserver observer) {
        Observable.create(new ObservableOnSubscribe<DownloadProgress>() {
            @Override
            public void subscribe(ObservableEmitter<DownloadProgress> emitter) {
                // Everything after the last '/', e.g. ".../ring/b.mp3" gives "b.mp3"; with no '/'
                // lastIndexOf is -1 and the whole string is used.
                String fileName = url.substring(url.lastIndexOf('/') + 1);
                try {
                    Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code() + " " + url);
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length, and that value is
                    // passed on as total unchanged.
                    long total = body.contentLength();
                    File file = new File(AppConfig.ringDir, fileName);
                    file.getParentFile().mkdirs();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long sum = 0;
                        int len;
                        // isDisposed is checked before each read so cancel stops the loop; with
                        // full 8192-byte reads a 20000-byte body reports 8192, 16384 and then
                        // 20000.
                        while (!emitter.isDisposed() && (len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            DownloadProgress progress = new DownloadProgress(url);
                            progress.setFileName(fileName);
                            progress.setTotal(total);
                            progress.setProgress(sum);
                            emitter.onNext(progress);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // After a cancel this onComplete reaches no one, because the emitter is
                    // already disposed.
                    emitter.onComplete();
                } catch (IOException e) {
                    // tryOnError drops the error instead of sending it to the global handler when
                    // the subscriber has already disposed.
                    emitter.tryOnError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        // Placed after observeOn, this runs on the subscribing thread during
                        // subscribe, so the entry exists before the download can end.
                        downloads.put(url, disposable);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() {
                        // Runs on completion, error or disposal, so finished and cancelled
                        // downloads both leave the map.
                        downloads.remove(url);
                    }
                })
                .subscribe(observer);
    }

    public void cancel(String url) {
        Disposable disposable = downloads.remove(url);
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
