/*
 * A full-screen pager over the picker's stored list of pictures, where the user can add or remove
 * the current page from a copy of the selection. initViews reads the URI list and the intent's
 * limits, builds one page view per position, then keeps the title and check badge in step through
 * updateCheck on each page change and toggle. Both exits go through finishWith, so the caller
 * always gets the selection back with the result code.
 */
package com.prinono.j4h.wl0x;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.prinono.j4h.wl0x.bean.LongImageData;
import com.prinono.j4h.wl0x.picker.SelectionManager;
import com.prinono.j4h.wl0x.util.ToastUtils2;
import com.prinono.j4h.wl0x.widget.picker.PicturePreviewPageView;
import com.prinono.j4h.wl0x.widget.picker.PreviewViewPager;

import java.util.ArrayList;

/**
 * Pages the picker's pictures (left as JSON under "long_image") and changes the selection. Back
 * returns RESULT_CANCELED with the selection; done returns RESULT_OK once min_count are selected.
 */
public class PickerPreviewActivity extends BaseActivity {
    public ArrayList<Uri> uris;
    public final SelectionManager selector = new SelectionManager();
    public int minCount;
    public PreviewViewPager viewPager;
    public TextView tv_title;
    public TextView tv_check;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker_preview;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The URI list is read from the JSON string stored under "long_image", not from the
        // intent, so the picker must store it before starting this screen.
        uris = new Gson().fromJson(SPUtils.getInstance().getString("long_image"), LongImageData.class).getUris();
        selector.activity = this;
        // With no "max_count" extra the limit is 9.
        selector.setMaxCount(getIntent().getIntExtra("max_count", 9));
        // a copy: the picker's selection changes only when this screen returns
        selector.setSelected(getIntent().getStringArrayListExtra("picture_selected"));
        // With no "min_count" extra, done needs at least one selected picture.
        minCount = getIntent().getIntExtra("min_count", 1);
        tv_title = findViewById(R.id.tv_title);
        tv_check = findViewById(R.id.tv_check);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PicturePreviewPageView page = new PicturePreviewPageView(container.getContext());
                page.setOriginImage(uris.get(position));
                container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return page;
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
        // Every swipe refreshes the title and check badge for the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateCheck();
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("current_position", 0));
        // setCurrentItem(0) does not change the page, so no selection callback comes; this call
        // draws the first state in every case.
        updateCheck();
        setClickListeners(new int[]{R.id.back_icon, R.id.tv_check, R.id.tv_done}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.back_icon:
                    onBackPressed();
                    break;
                case R.id.tv_check:
                    // Selection is kept by file path, so toggling and the badge lookup both use
                    // currentPath().
                    selector.toggle(currentPath());
                    updateCheck();
                    break;
                case R.id.tv_done:
                    // the picker's next-step rule: nothing goes on below the least count
                    if (selector.getSelectedPaths().size() < minCount) {
                        ToastUtils2.showToast(this, getString(R.string.least_num, minCount));
                    } else {
                        finishWith(RESULT_OK);
                    }
                    break;
            }
        });
    }

    /**
     * Path of the page now showing; its result is compared against the selected paths, so the
     * stored URIs and the selection must use the same path form.
     */
    public String currentPath() {
        return uris.get(viewPager.getCurrentItem()).getPath();
    }

    /**
     * The title shows the page; the check shows the page's place in the selection.
     */
    public void updateCheck() {
        // Position is zero-based: the third of five pages shows "3/5".
        tv_title.setText((viewPager.getCurrentItem() + 1) + "/" + uris.size());
        // indexOf gives -1 for an unselected page, which clears the badge; the second selected
        // path shows "2".
        int index = selector.getSelectedPaths().indexOf(currentPath());
        tv_check.setSelected(index >= 0);
        tv_check.setText(index >= 0 ? String.valueOf(index + 1) : "");
    }

    /**
     * The selection and the incoming "select_original" flag go back with both result codes, so the
     * caller can take changes made before back as well.
     */
    public void finishWith(int resultCode) {
        setResult(resultCode, new Intent()
                .putStringArrayListExtra("picture_selected", selector.getSelectedPaths())
                .putExtra("select_original", getIntent().getBooleanExtra("select_original", false)));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Both the back icon and the system back key end here with RESULT_CANCELED.
        finishWith(RESULT_CANCELED);
    }
}
