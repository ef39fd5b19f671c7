// Stand-in for the MVVMHabit library's ResponseThrowable: the error a failed request is turned
// into, with a code and a message for display.
package me.goldze.mvvmhabit.http;

public class ResponseThrowable extends Exception {
    public int code;
    public String message;

    public ResponseThrowable(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }
}
