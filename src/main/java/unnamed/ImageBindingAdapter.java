/*
 * Data binding adapter that loads an image URL into an ImageView with Glide and shows
 * placeholderRes while it loads. A null or empty URL starts no request at all.
 */
package unnamed;

import android.databinding.BindingAdapter;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 按地址加载图片；地址为空时不加载，保留视图原有的图片
 */
public class ImageBindingAdapter {

    @BindingAdapter(value = {"url", "placeholderRes"}, requireAll = false)
    public static void setImageUri(ImageView imageView, String url, int placeholderRes) {
        // Because requireAll is false, a layout that omits placeholderRes passes the int default
        // of 0.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .apply(new RequestOptions().placeholder(placeholderRes))
                    .into(imageView);
        }
    }
}
