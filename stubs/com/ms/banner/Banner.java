/*
 * Shows the list given to setPages as pages of a ViewPager, making each page's view with the
 * holder creator and reporting taps on it with the list and position. start() installs the pages,
 * keeps the current page, and restarts the timer; while auto-play is on, each tick moves one page
 * on, wrapping to the first, every delayTime milliseconds (3000 by default). Detaching from the
 * window stops the timer.
 */
package com.ms.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.List;

/**
 * Stand-in for the outside banner library: a pager of views made from a list by a holder
 * creator, turning to the next page every delay while auto-play is on, and reporting clicks.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<?> pages;
    private HolderCreator creator;
    private OnBannerClickListener clickListener;
    private int delayTime = 3000;
    private boolean autoPlay = true;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (pages.isEmpty()) return;
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public Banner setPages(List<?> pages, HolderCreator creator) {
        this.pages = pages;
        this.creator = creator;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Banner start() {
        int current = viewPager.getCurrentItem();
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = creator.createView(getContext(), position, pages.get(position));
                view.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onBannerClick(pages, position);
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        viewPager.setCurrentItem(current);
        handler.removeCallbacks(turn);
        if (autoPlay) handler.postDelayed(turn, delayTime);
        return this;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }
}
