/*
 * Pages through the picture records passed as JSON in DATA, full screen, starting at
 * current_position. A separate image view in the container shows the starting picture through
 * Glide while the pager page decodes, and the current page's load callback then hides it. The top
 * navigation bar and the bottom action bar slide in and out by translation, with their state
 * tracked in barsVisible. A tap either toggles the bars or, for a record with createType 2, opens
 * its list of pages. Deletes change the store and the in-memory list together and are reported
 * back through the activity result.
 */
package com.prinono.j4h.wl0x;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.bean.AnchorInfo;
import com.prinono.j4h.wl0x.widget.picker.PicturePreviewPageView;
import com.prinono.j4h.wl0x.widget.picker.PreviewViewPager;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.util.PictureDao;
import com.prinono.j4h.wl0x.util.ShareUtils;
import com.prinono.j4h.wl0x.util.LayoutConstants;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.picker.ImageLoaderManager;
import com.prinono.j4h.wl0x.widget.picker.ImageEventListener;
import com.prinono.j4h.wl0x.util.ImageUtils;

import java.util.List;

import ui.dialog.layer.CustomDialog;
import ui.dialog.layer.DialogCallbacks;

public class PictureLookActivity extends BaseActivity {
    /**
     * Decoded once from DATA and then changed in place by deletes. The pager adapter reads it
     * directly for both its count and its content.
     */
    public List<ImageRecord> items;

    public PreviewPagerAdapter pagerAdapter;
    /**
     * True when opened for editing. A missing extra also gives true.
     */
    public boolean modifyMode;
    public int currentIndex;
    public int titleHeight;

    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(R.id.back_icon)
    public ImageView back_icon;
    @BindView(R.id.icon_share)
    public ImageView icon_share;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.container)
    public FrameLayout containerView;
    @BindView(R.id.viewpager)
    public PreviewViewPager viewPager;
    @BindView(R.id.ll_bottom)
    public LinearLayout ll_bottom;

    private static final int BAR_VISIBLE = 1;
    private static final int BAR_GONE = 0;
    /**
     * Starts as visible, but resetBars sets it to gone during the enter step, so the first toggle
     * shows the bars.
     */
    public int barsVisible = BAR_VISIBLE;
    /**
     * Placeholder picture placed above the pager until the current page reports that its image has
     * loaded.
     */
    public ImageView loadedImageView;
    /**
     * The title height plus the status bar height, used to park the navigation bar fully above the
     * screen while the status bar is hidden.
     */
    public int topOffset;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_look;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        String json = getIntent().getStringExtra("DATA");
        items = new Gson().fromJson(json, new TypeToken<List<ImageRecord>>() {
        }.getType());

        modifyMode = getIntent().getBooleanExtra("MODIFY", true);
        topOffset = getResources().getDimensionPixelSize(R.dimen.title_height) + LayoutConstants.statusBarHeight;
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);
        loadedImageView = ImageLoaderManager.getInstance().getLoader().createImageView(this);
        containerView.addView(loadedImageView);

        // current_position must be a valid index into items, because the get call below uses the
        // pager's current item.
        currentIndex = getIntent().getIntExtra("current_position", 0);
        pagerAdapter = new PreviewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentIndex);
        // The placeholder loads from a local URI built from the stored url, independent of the
        // pager page.
        String name = FileUtils.toLocalPath(items.get(viewPager.getCurrentItem()).getUrl());
        startEnterAnimation(FileUtils.getUriForPath(this, name));
        updateTitle();
        // In view-only mode, consumeReward(1) runs once per opening, the bottom action bar is
        // hidden, and the share icon at the top replaces it.
        if (!modifyMode) {
            App.getSharedInstance().consumeReward(1);
            ll_bottom.setVisibility(View.GONE);
            back_icon.setImageResource(R.mipmap.ic_dismiss);
            icon_share.setVisibility(View.VISIBLE);
        } else {
            back_icon.setImageResource(R.mipmap.back_icon);
            icon_share.setVisibility(View.GONE);
        }

        setupClickListeners();
    }



    public void setupClickListeners() {
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_share, R.id.tv_del, R.id.icon_share}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    finish();
                    break;
                case R.id.tv_share:
                case R.id.icon_share:
                    // Both share buttons act on the page shown at tap time, read from the pager
                    // rather than from currentIndex.
                    ShareUtils.shareImage(this, items.get(viewPager.getCurrentItem()));
                    break;
                case R.id.tv_del:
                    // Only the id is captured here. The confirm step later removes the pager's
                    // current index from items.
                    confirmDelete(items.get(viewPager.getCurrentItem()).getId());
                    break;
            }
        });
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Kept in step with the pager because the page load callback and updateTitle both
            // compare against it.
            currentIndex = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // long screenshots open their single pages while the bars are shown
            if (items.get(viewPager.getCurrentItem()).getCreateType() == 2 && barsVisible == BAR_VISIBLE) {
                // Passes getUrls() as DATA. While the bars are hidden, a tap on such a record only
                // brings the bars back.
                startActivity(new Intent(PictureLookActivity.this, PictureLookItemActivity.class).putExtra("DATA", items.get(viewPager.getCurrentItem()).getUrls()));
            } else {
                toggleBars();
            }
        }
    };

    public final void startEnterAnimation(Uri uri) {
        // The placeholder shows the picture until the page on screen has loaded its own.
        Glide.with(this).load(uri).into(loadedImageView);
        // resetBars moves the bars off-screen first, so the fade that ends in toggleBars slides
        // them in from hidden.
        resetBars();
        AnchorInfo anchor = getIntent().getParcelableExtra("anchor_info");
        // With an anchor_info extra and a non-null URI the method stops here: the bars stay hidden
        // and no fade runs.
        if (anchor != null && uri != null) {
            return;
        } else {
            containerView.setAlpha(0f);
            // A 280 ms fade from transparent to opaque. toggleBars at its end sees BAR_GONE and
            // shows both bars and the status bar.
            containerView.animate().alpha(1f).setDuration(280)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            toggleBars();
                        }
                    }).start();
        }
    }

    public class PreviewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            PicturePreviewPageView photoView = new PicturePreviewPageView(container.getContext());

            // Caps zoom at a scale of 15.
            photoView.setMaxScale(15.f);

            photoView.setOnClickListener(itemClickListener);

            photoView.getOriginImageView().setOnImageEventListener(new ImageEventListener() {

                @Override
                public void onImageLoaded(int width, int height) {
                    // 加载完成之后的回调
                    if (isFinishing()) {
                        return;
                    }
                    // position is fixed when the page is built, so a neighbouring page that loads
                    // off-screen cannot hide the placeholder. Only the current page can, and only
                    // while the placeholder is still visible.
                    if (position == currentIndex && loadedImageView.getVisibility() == View.VISIBLE) {
                        loadedImageView.setVisibility(View.GONE);
                        viewPager.setScrollEnabled(true);
                    }
                }
            });

            photoView.setOriginImage(ImageUtils.fromPath(FileUtils.toLocalPath(items.get(position).getUrl())));

            photoView.setBackgroundColor(Color.TRANSPARENT);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The tag records the position this page was built for.
            photoView.setTag(position);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so after a delete each page is bound again to its new index in items.
            return POSITION_NONE;
        }

    }


    public final void resetBars() {
        // Moves the bars instantly, without animation: the navigation bar up by topOffset and the
        // bottom bar down by titleHeight.
        navigationView.setTranslationY(-topOffset);
        ll_bottom.setTranslationY(titleHeight);
        ImmersionBar.hideStatusBar(getWindow());
        barsVisible = BAR_GONE;
    }

    /**
     * Switches between the two states. Hiding moves the navigation bar by its measured height, not
     * by topOffset.
     */
    public final void toggleBars() {
        if (barsVisible == BAR_VISIBLE) {
            hideNavigationBar();
            hideBottomBar();
            ImmersionBar.hideStatusBar(getWindow());
            barsVisible = BAR_GONE;
        } else {
            showNavigationBar();
            showBottomBar();
            ImmersionBar.showStatusBar(getWindow());
            barsVisible = BAR_VISIBLE;
        }
    }

    public final void showNavigationBar() {
        // No end listener is attached. A new toggle during a running slide starts from the current
        // translation.
        navigationView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    public final void hideNavigationBar() {
        navigationView.animate().translationY(-navigationView.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    public void showBottomBar() {
        ll_bottom.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    public void hideBottomBar() {
        // Slides down by titleHeight, the same offset resetBars uses.
        ll_bottom.animate().translationY(titleHeight).setInterpolator(new AccelerateInterpolator(2));
    }


    public final void updateTitle() {
        // View-only screens leave the title unchanged when there is a single picture. Otherwise
        // index 2 of 5 items shows "3/5".
        if (!modifyMode) {
            if (items.size() > 1) {
                tv_title.setText((currentIndex + 1) + "/" + items.size());
            }
        } else {
            tv_title.setText((currentIndex + 1) + "/" + items.size());
        }
    }

    public final void confirmDelete(String id) {
        CustomDialog ctd = CustomDialog.create(this);
        ctd.setContentView(R.layout.dialog_del);
        ctd.setCancelableOnTouchOutside(false);
        ctd.setBackgroundBlur(0.05f);
        ctd.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_30000));
        ctd.setOnShowListener(new DialogCallbacks.OnDialogShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                TextView tv_number = dialog.findView(R.id.tv_number);
                tv_number.setText(getResources().getString(R.string.dialog_del_tip_4));
            }
        });
        ctd.setOnClickListener((dialog, v) -> {
            dialog.dismiss();
        }, R.id.tv_clean);
        ctd.setOnClickListener((dialog, v) -> {
            dialog.dismiss();
        }, R.id.view_del);
        // Delete from the store, then drop the same page from items and rebuild the pager.
        // setResult(RESULT_FIRST_USER) makes the list screen reload, and an empty list closes this screen.
        ctd.setOnClickListener((dialog, v) -> {
            PictureDao.getInstance().deleteById(id);
            dialog.dismiss();
            // Removes by the pager's current index, so the entry dropped is whichever page is on
            // screen when the user confirms.
            items.remove(viewPager.getCurrentItem());
            pagerAdapter.notifyDataSetChanged();
            updateTitle();
            Intent rec = new Intent();
            rec.setAction("graphic_long_screent_data_update");
            sendBroadcast(rec);
            setResult(RESULT_FIRST_USER);
            if (items.size() == 0) {
                finish();
            }
        }, R.id.tv_ok);
        ctd.show();
    }

}
