/*
 * Wraps one Healthdoc as a list row: the constructor turns its create time into display text and
 * sets a cover drawable, and clickCommand opens HealthDetailActivity with the doc.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.belviren.drink.R;
import com.belviren.drink.activity.HealthDetailActivity;
import com.belviren.drink.bean.Healthdoc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.goldze.mvvmhabit.base.BaseViewModel;

public class HealthDocItemViewModel extends BaseViewModel {
    public ObservableField<String> createTime = new ObservableField<>("");
    public Healthdoc healthdoc;
    public Drawable cover;


    public HealthDocItemViewModel(Context context, Healthdoc healthdoc) {
        super(context);
        this.healthdoc=healthdoc;
        //格式化样例
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //解析字符串
        try {
            // The stored time must match yyyy-MM-dd HH:mm:ss; on a ParseException the catch only
            // logs, so createTime keeps its empty default and the row shows no time.
            Date date = dateFormat.parse(healthdoc.getCreatetime());
            createTime.set(DateFormatter.format(date));
        } catch (ParseException e) {
            LogUtils.printStackTrace(e);
        }
        // The cover is the launcher icon for every row; the doc's own cover string is not read
        // here.
        cover=ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
    }

    public BindingCommand clickCommand = new BindingCommand(new BindingAction() {
        @Override
        public void call() {
            Intent intent = new Intent(context, HealthDetailActivity.class);
            Bundle bundle = new Bundle();
            // The doc goes in as a Parcelable wrapped in a Bundle under "healthdoc", so a reader
            // must unwrap the Bundle first.
            bundle.putParcelable("healthdoc", healthdoc);
            intent.putExtra("healthdoc", bundle);
            context.startActivity(intent);
        }
    });


}
