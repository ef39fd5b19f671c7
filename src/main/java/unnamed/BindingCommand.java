/*
 * Each instance holds exactly one of the two callbacks, chosen by the constructor. The execute
 * overload that does not match does nothing, e.g. execute(x) on a command built from a
 * BindingAction is a no-op.
 */
package unnamed;

/**
 * 绑定到视图事件的命令：execute() 调用无参数的 BindingAction，execute(T) 把参数交给 BindingConsumer
 */
public class BindingCommand<T> {
    private BindingAction execute;
    private BindingConsumer<T> consumer;

    public BindingCommand(BindingAction execute) {
        this.execute = execute;
    }

    public BindingCommand(BindingConsumer<T> execute) {
        this.consumer = execute;
    }

    public void execute() {
        if (execute != null) {
            execute.call();
        }
    }

    public void execute(T parameter) {
        if (consumer != null) {
            consumer.call(parameter);
        }
    }
}
