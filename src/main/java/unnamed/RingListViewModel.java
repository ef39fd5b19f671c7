/*
 * Loads a page of ring records from the server into ringItems, which a RecyclerView shows through
 * itemBinding with the ring_item layout. The request starts in the constructor, shows a progress
 * dialog while it runs, and on success fills the list with one RingItemViewModel per record. The
 * chosen ring is kept in preferences under ringtype and ringname, and selectbutton compares
 * ringtype with the file part of each ring's URL to restyle buttons. Restoring the default and
 * messages under the RingItemViewModel token both rerun that comparison.
 */
package unnamed;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.media.MediaPlayer;

import com.belviren.drink.R;
import com.belviren.drink.bean.JsonPage;
import com.belviren.drink.bean.Ring;
import com.belviren.drink.util.PreferenceUtils;

import io.reactivex.disposables.Disposable;
import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.http.ResponseThrowable;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class RingListViewModel extends BaseViewModel {
    static MediaPlayer ringPlayer;
    private long page = 1L;
    /**
     * Sent to the server unchanged together with page 1; the constructor's call is the only
     * request made here.
     */
    private long pageSize = -1L;
    //封装一个界面中的集合实体
    public ObservableList<RingItemViewModel> ringItems = new ObservableArrayList<>();
    //给RecyclerView添加ObservableList
    public ItemBinding<RingItemViewModel> itemBinding = ItemBinding.of(1, R.layout.ring_item);
    //恢复默认
    public BindingCommand restoreDefaultCommand = new BindingCommand<>(new BindingAction() {
        @Override
        public void call() {
            // Runs before ringtype is cleared, so it compares against the ring type stored before
            // the reset.
            selectbutton();
            PreferenceUtils.getInstance().putString("ringtype", "");
            ToastUtils.showShort("恢复系统铃声");
            // registerRxBus subscribes this view model to the same token, so its own handler also
            // reacts to this message.
            Messenger.getDefault().send("默认", "RingItemViewModel"); //按钮传值
            PreferenceUtils.getInstance().putString("ringname", "默认");
        }
    });
    Context context;

    public RingListViewModel(Context context) {
        super(context);
        this.context = context;
        // Starts loading at construction, so the dialog appears as soon as the view model is
        // built.
        requestNetWork(page, pageSize);
    }

    private void requestNetWork(Long page, Long pageSize) {
        RetrofitClient.getInstance().create(DrinkService.class)
                .ringfindAll(page, pageSize)
                .compose(RxUtils.bindToLifecycle(context))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(new RxConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showDialog();
                    }
                })
                .subscribe(new RxConsumer<JsonPage<Ring>>() {
                               @Override
                               public void accept(JsonPage<Ring> ringJsonPage) throws Exception {
                                   dismissDialog();
                                   // Cleared before errno is checked, so an error response leaves
                                   // an empty list instead of stale rows.
                                   ringItems.clear();
                                   if (ringJsonPage.getErrno() == 0) {
                                       // Each record becomes one row, in the order the server
                                       // returned them.
                                       for (Ring ring : ringJsonPage.getData().getRecords()) {
                                           ringItems.add(new RingItemViewModel(context, ring));
                                       }
                                   } else {
                                       ToastUtils.showShort("数据错误");
                                   }
                               }
                           }

                        , new RxConsumer<ResponseThrowable>() {
                            @Override
                            public void accept(ResponseThrowable throwable) throws Exception {
                                // The dialog is dismissed on both the success and the error path,
                                // so a failed request does not leave it open.
                                dismissDialog();
                                ToastUtils.showShort(throwable.message);
                                throwable.printStackTrace();
                            }
                        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ringItems.clear();
        // After this the list is null, so selectbutton and late responses must not run once the
        // view model is destroyed.
        ringItems = null;
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // The posted string is ignored; any message on this token only triggers a restyle.
        Messenger.getDefault().register(context, "RingItemViewModel", String.class, new BindingConsumer<String>() {

            @Override
            public void call(String ringName) {
                selectbutton();
            }
        });
    }

    /**
     * 按钮选择样式
     */
    private void selectbutton() {
        String type = PreferenceUtils.getInstance().getString("ringtype", "");
        for (int i = 0; i < ringItems.size(); i++) {
            // Removes the fixed prefix to get the file part, e.g. "/resources/ring/rain.mp3" gives
            // "rain.mp3", and compares it with ringtype; only matching rows change, and a URL
            // shorter than the prefix throws StringIndexOutOfBoundsException.
            if (type.equals(ringItems.get(i).ring.getUrl().substring("/resources/ring/".length(), ringItems.get(i).ring.getUrl().length()))) {
                ringItems.get(i).buttonText.set("立即使用");
                ringItems.get(i).buttonBackground.set(context.getResources().getDrawable(R.drawable.btn_bg_rec_line));
            }
        }
    }
}
