// Stand-in for the MVVMHabit library's ResponseThrowable: the error a failed request is turned
// into, with a message for display.
package me.goldze.mvvmhabit.http;

public class ResponseThrowable extends Exception {
    public String message;

    public ResponseThrowable(Throwable throwable) {
        super(throwable);
    }
}
