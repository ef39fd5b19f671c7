/*
 * Holds two public BindingCommand fields, each created once per instance around its own
 * BindingAction callback.
 */
package unnamed;

import android.content.Context;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class CommentFooterViewModel extends BaseViewModel {

    public BindingCommand likeCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
        }
    });
    public BindingCommand replyCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
        }
    });

    /**
     * Passes the Context unchanged to BaseViewModel and does no other setup.
     */
    public CommentFooterViewModel(Context context) {
        super(context);
    }


}
