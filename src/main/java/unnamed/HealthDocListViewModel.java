/*
 * Loads a list of health articles from the getArticle endpoint and exposes them as
 * HealthDocItemViewModel rows for a RecyclerView. The constructor starts the first load, and
 * refreshCommand empties the list and loads again. Each load runs a blocking OkHttp call on its
 * own thread, parses the JSON, and posts each row to the UI thread. There, requestCount and a null
 * check on items decide whether the row is still wanted.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;

import com.belviren.drink.R;
import com.belviren.drink.bean.Healthdoc;

import java.io.IOException;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthDocListViewModel extends BaseViewModel {
    public Context context;
    /**
     * Both paging values are sent as their decimal text, so the form carries pi=1 and ps=-1 as
     * they stand; neither changes anywhere in this class.
     */
    long pageSize = -1L;
    long pageIndex = 1L;
    /**
     * Counts the requests, so rows of one that a later refresh replaced are dropped.
     */
    int requestCount = 0;
    public UiState uiState = new UiState();
    //给RecyclerView添加ObservableList
    public ObservableList<HealthDocItemViewModel> items = new ObservableArrayList<>();
    //给RecyclerView添加ItemBinding
    public ItemBinding<HealthDocItemViewModel> itemBinding = ItemBinding.of(1, R.layout.item_fragment3);

    public HealthDocListViewModel(Context context) {
        super(context);
        this.context=context;
        // The first load starts during construction, before any view is bound; rows arrive later
        // through items.
        requestNetWork(pageIndex,pageSize);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        items.clear();
        // items is nulled after clearing so that row posts still queued on the UI thread see null
        // and skip the add.
        items=null;
    }


    public BindingCommand refreshCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            items.clear();
            requestNetWork(pageIndex,pageSize);
            // The refreshing flag is flipped rather than set, so each call inverts whatever state
            // it holds.
            uiState.refreshing.set(!uiState.refreshing.get());
        }
    });

    public class UiState {
        public ObservableBoolean refreshing = new ObservableBoolean(false);
    }

    private void requestNetWork(Long pi, Long ps) {
        final OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .add("pi", "" + pi)
                .add("ps", "" + ps)
                .build();
        final Request request = new Request.Builder()
                .url("http://api.example/api/v1/getArticle")
                .post(formBody)
                .build();
        // Taken on the calling thread before the worker starts; a later refresh bumps
        // requestCount, so this request's queued rows fail the equality check.
        final int thisRequest = ++requestCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                //在子线程中请求文章列表
                try {
                    // execute blocks until the response arrives, which is why the call sits on a
                    // fresh thread rather than the UI thread.
                    Response response = client.newCall(request).execute();
                    String jsonRspStr = response.body().string();
                    JSONObject jsonRsp = null;
                    jsonRsp = new JSONObject(jsonRspStr);

                    if (jsonRsp != null) {
                        int code = jsonRsp.optInt("code");
                        // Only code 200 is handled; any other code, or an empty list, adds nothing
                        // and leaves items as it is.
                        if (code == 200) {
                            //取出文章列表
                            JSONObject jsonData = jsonRsp.optJSONObject("data");
                            JSONArray healthdocList = jsonData.optJSONArray("data");
                            for(int i=0;i<healthdocList.length();i++){
                                JSONObject healthdoc = healthdocList.optJSONObject(i);
                                final Healthdoc healthdocBean = new Healthdoc();
                                // Field mapping from the server row: aid to id, title, create_time
                                // to createtime and img to cover; missing keys get optLong's 0 and
                                // optString's empty string.
                                healthdocBean.setId(healthdoc.optLong("aid"));
                                healthdocBean.setTitle(healthdoc.optString("title"));
                                healthdocBean.setCreatetime(healthdoc.optString("create_time"));
                                healthdocBean.setCover(healthdoc.optString("img"));
                                // Rows reach items only through runOnUiThread, so the list is
                                // touched only on the UI thread. With a non-Activity context, the
                                // rows are parsed and dropped; so are they after onDestroy or a
                                // newer request.
                                if(context instanceof Activity){
                                    ((Activity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (items != null && thisRequest == requestCount)
                                                items.add(new HealthDocItemViewModel(context,healthdocBean));

                                        }
                                    });
                                }

                            }
                        }
                    }
                } catch (IOException e) {
                    LogUtils.printStackTrace(e);
                } catch (JSONException e) {
                    LogUtils.printStackTrace(e);
                }
            }
        }).start();
    }
}
