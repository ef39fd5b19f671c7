/*
 * Shows today's water level as two animated wave views whose heights grow with each drink and are
 * stored per day in Annal. Tapping ib_drink blurs a snapshot of the fragment into an overlay and
 * toggles the amount panel ll_drink. Each amount button sends its amount as text through Messenger
 * under Token_Tab1Fragment_buttonclick, then re-clicks ib_drink. When the view model changes
 * flagState.flag, both heights grow by addAmount scaled with ml and are written to today's row.
 * onCreateView restores them from that row.
 */
package com.belviren.drink.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.databinding.Observable;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belviren.drink.R;
import com.belviren.drink.bean.Annal;
import com.belviren.drink.library.BlurTask;
import com.belviren.drink.library.SectorMenuButton;
import com.belviren.drink.library.SectorMenuButtonListener;
import com.belviren.drink.widget.TXWaveViewByBezier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;

import org.litepal.crud.DataSupport;

import unnamed.DrinkViewModel;
import unnamed.FragmentTab1Binding;
import unnamed.Messenger;

public class Tab1Fragment extends BaseFragment<FragmentTab1Binding, DrinkViewModel> {


    private TXWaveViewByBezier waveViewByBezier1;
    private TXWaveViewByBezier waveViewByBezier2;
    private ImageView blurImageView;
    /**
     * Layout params of the two waves, kept and changed in place so heights add up across drinks
     * within one view lifetime.
     */
    RelativeLayout.LayoutParams params1;
    RelativeLayout.LayoutParams params2;
    /**
     * Created on the first ib_drink tap and kept in this field afterwards.
     */
    private BlurTask blur;
    /**
     * Pixels of wave height per unit of addAmount*1000, set in onCreateView from the screen
     * height.
     */
    float ml=0;
    int[] drawable;
    float volume=3000;
    /**
     * Token under which the chosen amount is sent; a receiver must register for the same string to
     * get it.
     */
    public static final String Token_Tab1Fragment_buttonclick = "Token_Tab1Fragment_buttonclick";


    @Override
    public int initVariableId() {
        return 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        waveViewByBezier1 = (TXWaveViewByBezier) rootView.findViewById(R.id.wave_bezier1);
        waveViewByBezier2 = (TXWaveViewByBezier) rootView.findViewById(R.id.wave_bezier2);
        waveViewByBezier1.setWaveType(0);
        waveViewByBezier1.startAnimation();
        waveViewByBezier2.setWaveType(1);
        waveViewByBezier2.startAnimation();
        blurImageView = (ImageView) rootView.findViewById(R.id.iv_blur);
        rootView.findViewById(R.id.ib_drink).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (blur == null) {
                    blur = new BlurTask();
                }
                // The whole fragment view is snapshotted through its drawing cache. When the cache
                // is null no blur runs and only the panel below toggles.
                final ViewGroup fragmentView = (ViewGroup) Tab1Fragment.this.getView();
                fragmentView.setDrawingCacheEnabled(true);
                Bitmap originalBitmap = fragmentView.getDrawingCache();
                if (originalBitmap != null) {
                    blur.setParams(new BlurTask.BlurListener() {

                        @Override
                        public void onBlurred(Bitmap bitmap) {
                            // The overlay toggles here, after blurring finishes, so it lags the
                            // panel; the cache is turned off and destroyed only once the blurred
                            // copy has been made.
                            blurImageView.setImageBitmap(bitmap);
                            fragmentView.setDrawingCacheEnabled(false);
                            blurImageView.setVisibility(blurImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                            fragmentView.destroyDrawingCache();//释放原图
                        }
                    }, getContext(), originalBitmap, 10);
                    blur.execute();

                }
                // The panel toggles at once, whether or not a blur was started.
                rootView.findViewById(R.id.ll_drink).setVisibility(rootView.findViewById(R.id.ll_drink).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

            }
        });
        blurImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike ib_drink, which toggles, a tap on the overlay always hides both overlay
                // and panel.
                blurImageView.setVisibility(View.GONE);
                getView().findViewById(R.id.ll_drink).setVisibility(View.GONE);
            }
        });
        DrinkAmountClickListener clickListener = new DrinkAmountClickListener();
        rootView.findViewById(R.id.ib_drink_250).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ib_drink_350).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ib_drink_500).setOnClickListener(clickListener);
        rootView.findViewById(R.id.ib_drink_750).setOnClickListener(clickListener);

        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Theme action bar height in pixels, or 0 when the attribute is absent.
        TypedArray ta = getActivity().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});//获取高度
        float actionBarHeight = ta.getDimension(0, 0);
        ta.recycle();
        // 70 dp in whole pixels for this screen's density.
        int in = dip2px(getActivity(), 70);
        // Example: a 1920 px screen, a 168 px action bar and 70 dp = 210 px at density 3 give
        // (1920 − 336 − 210) / 4 / 2 / 350 ≈ 0.49 px. The arithmetic is float because
        // actionBarHeight is a float.
        ml=(wm.getDefaultDisplay().getHeight()-2*actionBarHeight-in)/4/2/350;
        params1 = (RelativeLayout.LayoutParams) binding.waveBezier1.getLayoutParams();
        params2 = (RelativeLayout.LayoutParams) binding.waveBezier2.getLayoutParams();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = dateFormat.format(Calendar.getInstance().getTime());
        // Only the first row for today is used. With none, both heights stay at their inflated
        // layout values, so a new day starts from the layout's height.
        List<Annal> annals = DataSupport.where("day = ?", nowDate).find(Annal.class);
        if (annals != null && annals.size() > 0) {
            params1.height = annals.get(0).getParamsheight1() ;
            params2.height = annals.get(0).getParamsheight2() ;
        }
        return rootView;
    }

    private void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onBackPressed() {
        // Only the panel is hidden; the overlay is left as is and the base class decides whether
        // the press is consumed.
        if (getView().findViewById(R.id.ll_drink).getVisibility() == View.VISIBLE) {
            getView().findViewById(R.id.ll_drink).setVisibility(View.GONE);
        }
        return super.onBackPressed();
    }

    private void setListener(SectorMenuButton sectorMenuButton) {
        // Indexes 1 to 4 map to the same amounts as the four image buttons; any other index sends
        // nothing.
        sectorMenuButton.setButtonEventListener(new SectorMenuButtonListener() {
            @Override
            public void onButtonClicked(int index) {
                switch (index) {
                    case 1:
                        Messenger.getDefault().send("250", Token_Tab1Fragment_buttonclick);
                        break;
                    case 2:
                        Messenger.getDefault().send("350", Token_Tab1Fragment_buttonclick);
                        break;
                    case 3:
                        Messenger.getDefault().send("500", Token_Tab1Fragment_buttonclick);
                        break;
                    case 4:
                        Messenger.getDefault().send("750", Token_Tab1Fragment_buttonclick);
                        break;
                }
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onCollapse() {

            }
        });
    }


    @Override
    public int initContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return R.layout.fragment_tab1;
    }

    @Override
    public DrinkViewModel initViewModel() {
        return new DrinkViewModel(getActivity(), 1);
    }

    /**
     * dp转px
     */
    private int dip2px(Context context, float dipValue) {
        // Example: 70 dp at density 2.75 gives 192.5, which the cast truncates to 192.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    @Override
    public void initViewObservable() {
        viewModel.flagState.flag.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Example: with addAmount*1000 at 250 and ml at 0.49, each wave grows by about 122
                // px; the compound += casts the float sum back to int, dropping the fraction.
                params1.height += (viewModel.addAmount * 1000) * ml;
                // setLayoutParams is required for the view to be laid out again with the new
                // height.
                binding.waveBezier1.setLayoutParams(params1);
                params2.height += (viewModel.addAmount * 1000) * ml;
                binding.waveBezier2.setLayoutParams(params2);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String nowDate = dateFormat.format(Calendar.getInstance().getTime());
                // Today's row is looked up on every change. It is updated in place when found, and
                // a row is only inserted when none exists for today.
                List<Annal> annals = DataSupport.where("day = ?", nowDate).find(Annal.class);
                if (annals != null && annals.size() > 0) {
                    annals.get(0).setParamsheight1(params1.height);
                    annals.get(0).setParamsheight2(params2.height);
                    annals.get(0).save();
                } else {
                    // A new row stores today's date with the current heights.
                    Annal annal = new Annal();
                    annal.setDay(nowDate);
                    annal.setParamsheight1(params1.height);
                    annal.setParamsheight2(params2.height);
                    annal.save();
                }
            }
        });
    }

    /**
     * Shared by the four amount buttons; the view id picks the amount text, and ids outside the
     * four send nothing.
     */
    private class DrinkAmountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_drink_250:
                    Messenger.getDefault().send("250", Token_Tab1Fragment_buttonclick);
                    break;
                case R.id.ib_drink_350:
                    Messenger.getDefault().send("350", Token_Tab1Fragment_buttonclick);
                    break;
                case R.id.ib_drink_500:
                    Messenger.getDefault().send("500", Token_Tab1Fragment_buttonclick);
                    break;
                case R.id.ib_drink_750:
                    Messenger.getDefault().send("750", Token_Tab1Fragment_buttonclick);
                    break;
            }
            // Clicking ib_drink again hides the panel and starts a fresh blur whose finish flips
            // the overlay's visibility once more.
            getView().findViewById(R.id.ib_drink).performClick();
        }
    }

}
