/*
 * Base RxJava observer for download progress that keeps the subscription handle and the latest
 * update for subclasses and logs errors; subclasses must supply onComplete.
 */
package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class DownloadObserver implements Observer<DownloadProgress>{
    protected Disposable disposable;
    protected DownloadProgress item;

    @Override
    public void onSubscribe(Disposable d){
        disposable = d;
    }

    @Override
    public void onNext(DownloadProgress item){
        this.item = item;
    }

    @Override
    public void onError(Throwable t){
        LogUtils.printStackTrace(t);
    }
}
