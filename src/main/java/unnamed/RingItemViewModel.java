/*
 * Drives one row of a ring list: preview playback, download with progress, choosing the ring for
 * use, and deletion. A ring counts as downloaded only when its file exists under AppConfig.ringDir
 * and a RingDb row with the same file name exists. Completing a download creates that row, and
 * deleting removes both the file and the row. The chosen ring is kept in preferences under
 * "ringtype" (file name) and "ringname", which the constructor reads back to show the in-use
 * state. Playback uses the single static player in RingListViewModel, which every row shares.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.belviren.drink.R;
import com.belviren.drink.bean.Ring;
import com.belviren.drink.db.RingDb;
import com.belviren.drink.util.AppConfig;
import com.belviren.drink.util.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;

import org.litepal.crud.DataSupport;

public class RingItemViewModel extends BaseViewModel {
    private final String viewModelName = "RingItemViewModel";
    public Boolean downloaded;//下载状态
    String filePath = "";
    /**
     * Set to -1 just before a download starts and back to 0 on cancel, so a tap during a download
     * takes the cancel branch.
     */
    public ObservableInt state;// 文件的下载状态 0未下载 1已下载 -1正在下载中
    public ObservableField<String> buttonText;//字段,button上显示的字段
    public ObservableField<String> sizeText;//字段,钤声大小
    public ObservableField<Drawable> buttonBackground;//button背景
    public ObservableInt deleteVisibility;//删除按钮图标显示状态
    public BindingCommand playCommand;//给ViewModel添加方法绑定类
    public BindingCommand downloadCommand;//给ViewModel添加方法绑定类
    public BindingCommand deleteCommand;//给ViewModel添加方法绑定类
    public Ring ring;
    public Drawable defaultCover;
    String fileName;
    float sizeMb;

    //构造函数,初始化
    public RingItemViewModel(Context context, final Ring ringBean) {
        super(context);
        downloaded = false;
        state = new ObservableInt(0);
        buttonText = new ObservableField<>("免费下载");
        sizeText = new ObservableField<>("0.0M");
        buttonBackground = new ObservableField<>(context.getResources().getDrawable(R.drawable.btn_bg_rec_line));
        deleteVisibility = new ObservableInt(View.GONE);

        // Toggles the shared player: while any row is playing, a tap on any row only stops it;
        // otherwise this row's file plays. On stop and on an IOException the player is released
        // and nulled, so the next tap starts fresh.
        playCommand = new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                if (RingListViewModel.ringPlayer!=null){
                    RingListViewModel.ringPlayer.stop();
                    RingListViewModel.ringPlayer.release();
                    RingListViewModel.ringPlayer = null;
                }else{
                    //播放
                    RingListViewModel.ringPlayer = new MediaPlayer();
                    try {
                        RingListViewModel.ringPlayer.setDataSource(filePath);
                        RingListViewModel.ringPlayer.prepare();
                        RingListViewModel.ringPlayer.start();

                    } catch (IOException e) {
                        LogUtils.printStackTrace(e);
                        RingListViewModel.ringPlayer.release();
                        RingListViewModel.ringPlayer = null;
                    }
                }
            }
        });
        // Three branches: a downloaded ring is chosen for use, a running download is cancelled,
        // otherwise a download starts.
        downloadCommand = new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                if (downloaded) {
                    //使用该钤声,设置shareprefence
                    Messenger.getDefault().send(ring.getName(), "RingItemViewModel");
                    buttonText.set("正在使用");
                    buttonBackground.set(context.getResources().getDrawable(R.drawable.btn_bg_sky));
                    PreferenceUtils.getInstance().putString("ringtype",fileName);
                    PreferenceUtils.getInstance().putString("ringname",ring.getName());

                } else if (state.get() == -1) {
                    //停止下载
                    buttonText.set("已暂停");
                    // Cancels with the same full URL that the download was started with.
                    DownloadManager.getInstance().cancel(RetrofitClient.baseUrl + ring.getUrl());
                    // Back to 0, so the next tap restarts the download instead of cancelling
                    // again.
                    state.set(0);
                } else {
                    state.set(-1);
                    DownloadManager.getInstance().download(RetrofitClient.baseUrl + ring.getUrl(), new DownloadObserver() {
                        @Override
                        public void onNext(DownloadProgress progressBean) {
                            super.onNext(progressBean);
                            buttonText.set((int) ((int) progressBean.getProgress() * 100 / (1024 * 1024) / sizeMb) + "%");
                        }

                        @Override
                        public void onComplete() {

                            if (item != null) {
                                //将完成信息插入数据库中
                                RingDb ringDb = new RingDb();
                                ringDb.setFilename(fileName);
                                ringDb.setName(ring.getName());
                                ringDb.save();

                                buttonText.set("立即使用");
                                state.set(1);
                                downloaded = true;
                                deleteVisibility.set(View.VISIBLE);
                            }
                        }

                    });
                }
            }
        });
        //长按删除
        deleteCommand = new BindingCommand<>(new BindingAction() {
            @Override
            public void call() {
                if (downloaded) {
                    // The in-use state is read from the button text, and a ring in use cannot be
                    // deleted.
                    if (buttonText.get().equals("正在使用")) {
                        ToastUtils.showShort("该铃声正在使用中");
                    } else {
                        showLongClickDialog();
                    }

                }
            }
        });
        // The commands read ring, fileName and filePath when they run, not when they are built, so
        // assigning these later in the constructor works.
        ring = ringBean;

        defaultCover = ContextCompat.getDrawable(context, R.drawable.cover_default);

        //判断按钮状态: 是否是已经下载的 和 是否是正在使用的钤声
        String url = ringBean.getUrl();
        // The file name is whatever follows the length of "/resources/ring/" in the URL; e.g.
        // "/resources/ring/rain.mp3" gives "rain.mp3" and the path ringDir + "/rain.mp3". A null
        // or shorter URL leaves fileName null and filePath empty.
        if (url != null && url.length() > "/resources/ring/".length()) {
            fileName = ringBean.getUrl().substring("/resources/ring/".length(), ringBean.getUrl().length());
            filePath = AppConfig.ringDir + "/" + fileName;
            File downloadfile = new File(filePath);
            if (downloadfile.exists() && downloadfile.isFile()) {
                //判断是否是已经下载的
                List<RingDb> ringDbList = DataSupport.where("filename = ?", fileName).find(RingDb.class);
                if (ringDbList != null && ringDbList.size() > 0) {
                    buttonText.set("立即使用");
                    downloaded = true;
                    deleteVisibility.set(View.VISIBLE);
                }
            }


            // Checked last, so a ring in use shows "正在使用" rather than "立即使用".
            if (PreferenceUtils.getInstance().getString("ringtype","").equals(fileName)) {
                buttonBackground.set(context.getResources().getDrawable(R.drawable.btn_bg_sky));
                buttonText.set("正在使用");
            }

        }
        // The size is divided by 1024 and rounded to two decimals for the "M" label; e.g. 2560
        // gives 2.5 and "2.5M". The download percentage is also scaled by sizeMb.
        sizeMb = Math.round((ring.getSize() / 1024f) * 100) / 100f;
        sizeText.set(sizeMb + "M");

    }


    private void showLongClickDialog() {
        final String[] items = context.getResources().getStringArray(R.array.recommend_item_long_click_choice_local);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the first choice deletes; the dialog closes whichever choice is made.
                switch (which) {
                    case 0:
                        // Same location as filePath. Removing both the file and its RingDb rows
                        // means a new row built for this ring no longer counts it as downloaded.
                        File downloadFile = new File(AppConfig.ringDir, fileName);
                        if (downloadFile.exists()) {
                            downloadFile.delete();
                            DataSupport.deleteAll(RingDb.class, "filename = ?", fileName);
                            downloaded = false;
                            deleteVisibility.set(View.GONE);
                            buttonText.set("免费下载");
                        } else {
                            // If the file is already gone, the flags are still reset but the
                            // button text stays as it was.
                            downloaded = false;
                            deleteVisibility.set(View.GONE);
                        }


                        break;
                }
                dialog.dismiss();
            }
        };


        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("是否删除该铃声？") .setItems(items, clickListener)
                .setNegativeButton(null, null)
                .create()
                .show();
    }
}
