/*
 * Callback that receives one value of type T and returns nothing.
 */
package unnamed;

/**
 * 带一个参数的绑定回调，由 BindingCommand.execute(T) 和 Messenger 调用
 */
public interface BindingConsumer<T> {
    void call(T t);
}
