/*
 * Callback with no argument and no result that a bound command runs.
 */
package unnamed;

/**
 * 无参数的绑定回调，由 BindingCommand.execute() 调用
 */
public interface BindingAction {
    void call();
}
