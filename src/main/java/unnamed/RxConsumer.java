package unnamed;

import io.reactivex.functions.Consumer;

/**
 * RxJava 的 Consumer，用于 doOnSubscribe 和 subscribe 的回调
 */
public interface RxConsumer<T> extends Consumer<T> {
}
