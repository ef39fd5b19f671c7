/*
 * Supplies the pieces that request chains combine through compose. The first ties a request to a
 * screen's lifecycle, the second moves the work to the io scheduler and the results to the main
 * thread, and the third replaces every error with a ResponseThrowable that carries a message for
 * the user. The transformers are raw ObservableTransformer objects, so the type parameter T plays
 * no part.
 */
package unnamed;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.json.JSONException;

import java.io.IOException;
import java.text.ParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import retrofit2.HttpException;

/**
 * 网络请求的 compose 变换：绑定页面生命周期、线程调度、把错误统一转成 ResponseThrowable。
 * 返回原始类型，调用处的 subscribe 回调类型由各自声明
 */
public class RxUtils {

    /**
     * context 须是 LifecycleProvider（RxAppCompatActivity），请求在对应的生命周期结束时取消
     */
    public static LifecycleTransformer bindToLifecycle(Context context) {
        // The cast is unchecked, so a Context that does not implement LifecycleProvider throws a
        // ClassCastException here rather than when the request runs.
        return ((LifecycleProvider) context).bindToLifecycle();
    }

    /**
     * 在 io 线程请求，在主线程回调
     */
    public static <T> ObservableTransformer schedulersTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // subscribeOn sets the thread the request starts on, and observeOn switches every
                // later emission and error to the main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 任何错误都换成 ResponseThrowable，message 是给用户看的说明
     */
    public static <T> ObservableTransformer exceptionTransformer() {
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                // onErrorResumeNext ends the stream with a new error instead of the original one,
                // so subscribers only ever see a ResponseThrowable.
                return upstream.onErrorResumeNext(new Function<Throwable, ObservableSource>() {
                    @Override
                    public ObservableSource apply(Throwable throwable) {
                        return Observable.error(handleException(throwable));
                    }
                });
            }
        };
    }

    /**
     * The checks run in order and the first match wins. For example, a
     * java.net.SocketTimeoutException is an IOException, so it gets "连接失败". A NullPointerException
     * matches none of the checks and falls through to "未知错误".
     */
    private static ResponseThrowable handleException(Throwable e) {
        ResponseThrowable ex = new ResponseThrowable(e);
        if (e instanceof HttpException) {
            ex.message = "网络错误";
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex.message = "解析错误";
        } else if (e instanceof IOException) {
            ex.message = "连接失败";
        } else {
            ex.message = "未知错误";
        }
        return ex;
    }
}
