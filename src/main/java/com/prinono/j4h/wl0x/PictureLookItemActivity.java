/*
 * Shows a swipeable full-screen pager of pictures whose addresses arrive as one comma-separated
 * "DATA" extra, starting at the "current_position" extra. On entry a placeholder image view shows
 * the starting picture through Glide while the container fades in. The placeholder is hidden and
 * pager scrolling enabled once the page at currentPosition reports its image loaded. Tapping any
 * page toggles the navigation bar and the status bar together, tracked by navVisible. Page changes
 * keep currentPosition and the "n/total" title in step.
 */
package com.prinono.j4h.wl0x;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.widget.picker.PicturePreviewPageView;
import com.prinono.j4h.wl0x.widget.picker.PreviewViewPager;

import com.prinono.j4h.wl0x.picker.ImageLoaderManager;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.util.LayoutConstants;
import com.prinono.j4h.wl0x.widget.picker.ImageEventListener;
import com.prinono.j4h.wl0x.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;

public class PictureLookItemActivity extends BaseActivity {

    @BindView(R.id.navigationView)
    public RelativeLayout navigationView;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.container)
    public FrameLayout containerView;
    @BindView(R.id.viewpager)
    public PreviewViewPager viewPager;
    public PictureAdapter pagerAdapter;
    // 1 while the navigation bar is shown, 0 while it is hidden
    public int navVisible = 1;
    /**
     * Every page, the page count and the title total come from this array, so it must be filled
     * before the adapter is attached.
     */
    public String[] urls;
    /**
     * Index of the page on screen; onImageLoaded compares against it so that only the current page
     * may hide the placeholder.
     */
    public int currentPosition;
    /**
     * Appended as the container's last child in initViews and set to GONE on the first load of the
     * current page.
     */
    public ImageView placeholderView;
    /**
     * Pixels, used by hideNavigationInstantly instead of the bar's measured height.
     */
    public int titleHeight;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_child;
    }

    public void setupBackButton() {
        setClickListeners(new int[]{R.id.back_icon}, v -> {
            if (!isRapidClick()) {
                switch (v.getId()) {
                    case R.id.back_icon:
                        finish();
                        break;
                }

            }
        });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // String.split drops trailing empty strings, so "a,b,c" gives three pages and "a,b," gives
        // two.
        urls = getIntent().getStringExtra("DATA").split(",");
        placeholderView = ImageLoaderManager.getInstance().getLoader().createImageView(PictureLookItemActivity.this);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height) + LayoutConstants.statusBarHeight;//计算顶部高度
        containerView.addView(placeholderView);
        currentPosition = getIntent().getIntExtra("current_position", 0);
        pagerAdapter = new PictureAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The listener is registered before setCurrentItem, so a jump away from page 0 updates
        // currentPosition through onPageSelected.
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(currentPosition);
        // Reads the pager's own index rather than the field, so the placeholder loads the same
        // picture the pager settled on; the address goes through toLocalPath and then
        // getUriForPath.
        playEnterAnimation(FileUtils.getUriForPath(PictureLookItemActivity.this, FileUtils.toLocalPath(urls[viewPager.getCurrentItem()])));
        // Runs after currentPosition is set, so a start index of 2 with three pictures shows
        // "3/3".
        updateTitle();
        setupBackButton();
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeping this field current matters because every page's load callback checks it.
            currentPosition = position;
            updateTitle();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public final void updateTitle() {
        // Shows a 1-based index, so currentPosition 0 with four pictures gives "1/4".
        tv_title.setText((currentPosition + 1) + "/" + urls.length);
    }

    /**
     * Hides the bar at once, then fades the container from 0 to 1 over 280 ms; at the end
     * toggleNavigation sees navVisible 0 and slides the bar and status bar back in.
     */
    public final void playEnterAnimation(Uri uri) {
        // The placeholder shows the picture until the page on screen has loaded its own.
        Glide.with(this).load(uri).into(placeholderView);
        hideNavigationInstantly();
        containerView.setAlpha(0.0f);
        containerView.animate().alpha(1f).setDuration(280).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                toggleNavigation();
            }
        }).start();
    }

    /**
     * One listener shared by every page built in instantiateItem, so a tap anywhere on a picture
     * toggles the bars.
     */
    public View.OnClickListener clickListener = v -> {
        toggleNavigation();
    };

    /**
     * Sets the offset directly with no animation, so the bar is off screen at once; navVisible 0
     * makes the next toggle show it.
     */
    public final void hideNavigationInstantly() {
        navigationView.setTranslationY(-titleHeight);
        ImmersionBar.hideStatusBar(getWindow());
        navVisible = 0;
    }

    /**
     * Moves the bar up by its own measured height with the default duration; it leaves navVisible
     * and the status bar to the caller.
     */
    public final void hideNavigation() {
        navigationView.animate().translationY(-navigationView.getHeight()).setInterpolator(new AccelerateInterpolator(2));
    }

    public final void showNavigation() {
        navigationView.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2));
    }

    /**
     * Every route that hides or shows the bar goes through here, which keeps the bar, the status
     * bar and navVisible in agreement.
     */
    public final void toggleNavigation() {
        if (navVisible == 1) {
            hideNavigation();
            ImmersionBar.hideStatusBar(getWindow());
            navVisible = 0;
        } else {
            showNavigation();
            ImmersionBar.showStatusBar(getWindow());
            navVisible = 1;
        }
    }


    /**
     * Builds a new page view for every position it is asked for; the view itself is the key, which
     * is why isViewFromObject compares by identity.
     */
    public class PictureAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PicturePreviewPageView pageView = new PicturePreviewPageView(container.getContext());
            pageView.setMaxScale(15);
            pageView.setOnClickListener(clickListener);
            // A listener is attached to every page, including neighbours the pager builds ahead of
            // time.
            pageView.getOriginImageView().setOnImageEventListener(new ImageEventListener() {
                @Override
                public void onImageLoaded(int width, int height) {
                    // Skips the work when a load completes after the screen has begun closing.
                    if (PictureLookItemActivity.this.isFinishing()) {
                        return;
                    }
                    // A neighbour finishing first does not match currentPosition, so the
                    // placeholder stays until the picture actually on screen is ready; the
                    // visibility check makes this happen once.
                    if (position == currentPosition && placeholderView.getVisibility() == View.VISIBLE) {
                        placeholderView.setVisibility(View.GONE);
                        viewPager.setScrollEnabled(true);
                    }
                }
            });
            pageView.setOriginImage(ImageUtils.fromUri(FileUtils.parseUri(urls[position])));
            pageView.setBackgroundColor(Color.TRANSPARENT);
            // Fills the whole pager, so a tap anywhere on the page reaches clickListener.
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            pageView.setTag(position);
            return pageView;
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
            // Reporting every item as gone makes the pager destroy and rebuild all pages whenever
            // the adapter signals a data change.
            return POSITION_NONE;
        }
    }
}
