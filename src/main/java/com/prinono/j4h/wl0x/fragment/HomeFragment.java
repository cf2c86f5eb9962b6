/*
 * Runs the home screen: a three-page banner whose pages open a screenshot screen or an image
 * picker, a horizontal list of saved image records read from PictureDao, and pay and ad controls
 * that follow App's ad-free flag. initViews wires everything once, in order: it registers two
 * broadcast actions, builds the banner, loads history with pruning, sets pro visibility and binds
 * clicks. Later broadcasts either reload the history without pruning or refresh pro visibility.
 * Banner pages that need storage first check both storage permissions, and
 * onRequestPermissionsResult resumes the same picker launch, keyed by request code 101 or 102.
 */
package com.prinono.j4h.wl0x.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinono.j4h.wl0x.ContentScreenshotsActivity;
import com.prinono.j4h.wl0x.MainActivity;
import com.prinono.j4h.wl0x.PictureListActivity;
import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.SettingActivity;
import com.prinono.j4h.wl0x.adapter.HomeHistoryAdapter;
import com.prinono.j4h.wl0x.app.App;
import com.prinono.j4h.wl0x.base.BaseActivity;
import com.ms.banner.Banner;

import com.blankj.utilcode.util.SPUtils;
import com.ms.banner.listener.OnBannerClickListener;
import com.prinono.j4h.wl0x.adapter.BannerHolderCreator;
import com.prinono.j4h.wl0x.base.BaseFragment;
import com.prinono.j4h.wl0x.bean.BannerItem;
import com.prinono.j4h.wl0x.bean.ImageRecord;
import com.prinono.j4h.wl0x.permission.PermissionUtils;
import com.prinono.j4h.wl0x.picker.ImageLoaderManager;
import com.prinono.j4h.wl0x.util.FileUtils;
import com.prinono.j4h.wl0x.util.PayManager;
import com.prinono.j4h.wl0x.util.PictureDao;

import io.realm.RealmResults;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are assigned directly by HomeFragment_ViewBinding in the same package, so they
 * must stay non-private.
 */
public class HomeFragment extends BaseFragment {

    @BindView(R.id.banneView)
    public Banner bannerView;
    @BindView(R.id.ll_null)
    public LinearLayout ll_null;
    @BindView(R.id.img_open_pro)
    public ImageView img_open_pro;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.iv_red)
    public ImageView iv_red;
    @BindView(R.id.ad_internal_iv)
    public ImageView mAdInternalIv;
    @BindView(R.id.remainder_count_tv)
    public TextView mRemainderCountTv;

    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    /**
     * historyList is a detached copy of historyResults made through JSON; it feeds both the
     * adapter and the "DATA" extra.
     */
    public HomeHistoryAdapter historyAdapter;
    public List<ImageRecord> historyList;
    public RealmResults<ImageRecord> historyResults;
    /**
     * Used both by checkStoragePermissions and by requestPermissions, so both always test and
     * request the same set.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Returns true only when every entry in permissions is granted; an empty array would give
     * true. requireActivity throws IllegalStateException if the fragment is not attached.
     */
    public final boolean checkStoragePermissions() {
        for (String value : permissions) {
            boolean flag = ContextCompat.checkSelfPermission(requireActivity(), value) == PackageManager.PERMISSION_GRANTED;
            if (!flag) {
                // 只要发现某个权限没有授权，直接返回false
                return false;
            }
        }
        // 所有权限都被授权了，返回true
        return true;
    }

    /**
     * historyResults must already be set. The file path is plain string concatenation, so a save
     * path "/a/" and url "b.png" check "/a/b.png"; the separator must come from one of the two
     * parts. Each record with no file is deleted by its url.
     */
    public final void deleteMissingRecords(){
        ImageRecord record;
        for (int i = 0; i < historyResults.size(); i++) {
            record = historyResults.get(i);
            if (!FileUtils.isFileExists(App.getSharedInstance().getSavePath() + record.getUrl()))
                PictureDao.getInstance().deleteByUrl(record.getUrl());
        }
    }

    public void setClickListeners() {
        // The four ids share one listener, and isRapidClick drops repeated taps before the switch
        // runs.
        bindClickViews(new int[]{R.id.img_setting, R.id.img_open_pro, R.id.tv_look_more, R.id.ad_internal_iv}, v -> {
            if (isRapidClick()) return;
            switch (v.getId()) {
                case R.id.ad_internal_iv:
                    // The cast requires the host to be MainActivity once an activity is attached.
                    if (getActivity() == null) return;
                    ((MainActivity) getActivity()).showInternalAd(null);
                    break;
                case R.id.img_open_pro:
                    // Under any other host, openPay is skipped without notice.
                    if (getActivity() instanceof BaseActivity)
                        PayManager.getInstance().openPay((BaseActivity) getActivity(), 0);
                    break;
                case R.id.img_setting:
                    startActivity(new Intent(getContext(), SettingActivity.class));
                    break;
                case R.id.tv_look_more:
                    // The whole current history list goes across as one JSON string under the
                    // "DATA" key.
                    startActivity(new Intent(getContext(), PictureListActivity.class).putExtra("DATA", new Gson().toJson(historyList)));
                    break;
            }
        });
    }


    /**
     * Pages are added in display order type 2, 1, 3; the click handler acts on type, not on
     * position, so reordering pages keeps each action.
     */
    public final void setupBanner() {
        List<BannerItem> banners = new ArrayList<>();
        BannerItem p;

        p = new BannerItem();
        p.type = 2;
        p.setBackgroundRes(R.drawable.gradient_home_banner_first);
        p.setImageRes(R.mipmap.home_banner_first);
        p.setTitle(getResources().getString(R.string.home_banner_first_title));
        p.setDesc(getResources().getString(R.string.home_banner_first_desc));
        p.setStartText(getResources().getString(R.string.home_banner_start_first));
        p.setTextColor(R.color.color_ff463ffe);
        p.setTextImageRes(R.mipmap.home_banner_text_first);

        banners.add(p);

        p = new BannerItem();
        p.type = 1;
        p.setBackgroundRes(R.drawable.gradient_home_banner_third);
        p.setImageRes(R.mipmap.home_banner_third);
        p.setTitle(getResources().getString(R.string.home_banner_third_title));
        p.setDesc(getResources().getString(R.string.home_banner_third_desc));
        p.setStartText(getResources().getString(R.string.home_banner_start_third));
        p.setTextColor(R.color.color_ff813de2);
        p.setTextImageRes(R.mipmap.home_banner_text_third);

        banners.add(p);

        p = new BannerItem();
        p.type = 3;
        p.setBackgroundRes(R.drawable.gradient_home_banner_second);
        p.setImageRes(R.mipmap.home_banner_second);
        p.setTitle(getResources().getString(R.string.home_banner_second_title));
        p.setDesc(getResources().getString(R.string.home_banner_second_desc));
        p.setStartText(getResources().getString(R.string.home_banner_start_second));
        p.setTextColor(R.color.color_ffaa56f2);
        p.setTextImageRes(R.mipmap.home_banner_text_second);
        banners.add(p);

        BannerHolderCreator holderCreator = new BannerHolderCreator();
        bannerView.setPages(banners, holderCreator);
        // Pages change every 5500 ms, and the offscreen limit equals the page count (3 here), so
        // every page stays built.
        bannerView.setDelayTime(5500);
        bannerView.setOffscreenPageLimit(banners.size());
        bannerView.setCurrentPage(0);
        bannerView.start();

        // A tap stored in an earlier session stops auto-play right after start, so the banner
        // stays still on later screens too.
        if (SPUtils.getInstance().getBoolean("BannerClick", false)) {
            bannerView.stopAutoPlay();
            bannerView.setAutoPlay(false);
        }
        bannerView.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void onBannerClick(List list, int position) {
                if (isRapidClick()) return;

                if (list.get(position) instanceof BannerItem) {
                    // The first tap on any page saves "BannerClick", which stops auto-play now and
                    // in every later setupBanner.
                    if (!SPUtils.getInstance().getBoolean("BannerClick", false)) {
                        SPUtils.getInstance().put("BannerClick", true);
                        bannerView.stopAutoPlay();
                        bannerView.setAutoPlay(false);
                    }
                    switch (((BannerItem) list.get(position)).type) {
                        case 1:
                            // If either permission is missing, dialog 5 is shown and the return
                            // skips the picker; confirming requests with code 101, whose result
                            // restarts this launch, and cancel does nothing.
                            if (!checkStoragePermissions()) {
                                PermissionUtils.showPermissionDialog(requireContext(), 5, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        HomeFragment.this.requestPermissions(HomeFragment.this.permissions, 101);
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                                return;
                            }
                            HomeFragment.this.reportEvent("026");

                            ImageLoaderManager manager = ImageLoaderManager.with(HomeFragment.this.getActivity());
                            manager.setMode(1);
                            // Ad-free users may pick up to 999 images, others up to 9.
                            manager.setMaxCount(App.getSharedInstance().isAdFree() ? 999 : 9);
                            manager.setSelectionMode(2);
                            manager.start(0);
                            break;
                        case 2:
                            HomeFragment.this.reportEvent("025");

                            // This page needs no storage check and opens
                            // ContentScreenshotsActivity directly.
                            Intent intent = new Intent(HomeFragment.this.getActivity(), ContentScreenshotsActivity.class);
                            HomeFragment.this.startActivity(intent);
                            break;
                        case 3:
                            // Same flow as type 1, but with dialog 6 and request code 102.
                            if (!checkStoragePermissions()) {
                                PermissionUtils.showPermissionDialog(requireContext(), 6, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onConfirm() {
                                        HomeFragment.this.requestPermissions(HomeFragment.this.permissions, 102);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                return;
                            }
                            HomeFragment.this.reportEvent("027");

                            // This picker allows from 0 up to 1 image.
                            ImageLoaderManager manager2 = ImageLoaderManager.with(HomeFragment.this.getActivity());
                            manager2.setMode(2);
                            manager2.setMinCount(0);
                            manager2.setMaxCount(1);
                            manager2.setSelectionMode(1);
                            manager2.start(0);
                            break;
                    }
                }


            }
        });
    }

    /**
     * Ad-free hides the pro button, ad icon and remaining count; otherwise it only shows the pro
     * button and leaves the ad icon and count as initViews or setAdVisibility set them.
     */
    public final void updateProVisibility() {
        if (App.getSharedInstance().isAdFree()) {
            img_open_pro.setVisibility(View.GONE);
            mAdInternalIv.setVisibility(View.GONE);
            mRemainderCountTv.setVisibility(View.GONE);
        } else {
            img_open_pro.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The check reads the current permission state rather than grantResults; if either
        // permission is still denied, nothing happens. Each branch repeats its banner click's
        // picker settings, so both places must change together.
        if (checkStoragePermissions()) {
            if (requestCode == 101) {
                reportEvent("026");
                ImageLoaderManager manager = ImageLoaderManager.with(getActivity());
                manager.setMode(1);
                manager.setMaxCount(App.getSharedInstance().isAdFree() ? 999 : 9);
                manager.setSelectionMode(2);
                manager.start(0);
            }
            if (requestCode == 102) {
                reportEvent("027");
                ImageLoaderManager manager2 = ImageLoaderManager.with(getActivity());
                manager2.setMode(2);
                manager2.setMinCount(0);
                manager2.setMaxCount(1);
                manager2.setSelectionMode(1);
                manager2.start(0);
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResume() {
        super.onResume();
        // The red dot shows when the "PrivacyPolicy" value from SPUtils.getInstance() differs from the BFYConfig
        // value. This runs only while App.ready is false.
        if (!App.ready) {
            String paramsForKey = SPUtils.getInstance().getString("PrivacyPolicy", "");
            iv_red.setVisibility(paramsForKey.equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")) ? View.INVISIBLE : View.VISIBLE);
        }
        if (App.getSharedInstance().isAdFree()) {
            mAdInternalIv.setVisibility(View.GONE);
            mRemainderCountTv.setVisibility(View.GONE);
        } else {
            // The count comes from "rewardCount", default 0; a stored 3 shows "剩余次数：3次".
            mRemainderCountTv.setText("剩余次数：" + SPUtils.getInstance().getInt("rewardCount", 0) + "次");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        if (!App.getSharedInstance().isAdFree()) {
            // Outside ad-free mode, a "toDayShowTimes" value of 2 or more hides the ad icon and
            // shows the remaining count instead.
            if (PreferenceUtil.getInt("toDayShowTimes", 0) >= 2) {
                mAdInternalIv.setVisibility(View.GONE);
                mRemainderCountTv.setVisibility(View.VISIBLE);
            }
        }
        // The update icon shows only when App.ready is true, while onResume's red-dot check runs
        // only when it is false.
        if (App.ready) {
            iv_new_update.setVisibility(View.VISIBLE);
        }
        // These two actions are the only ones onReceiveBroadcast handles.
        registerReceiver(new String[]{"graphic_long_screent_data_update", "graphic_long_screent_vip_update"});
        setupBanner();
        // true makes this first load prune records whose files are gone.
        loadHistory(true);
        updateProVisibility();
        setClickListeners();

    }


    @SuppressLint("SetTextI18n")
    public void setAdVisibility(boolean isShowNitive) {
        if (App.getSharedInstance().isAdFree()) {
            mAdInternalIv.setVisibility(View.GONE);
            mRemainderCountTv.setVisibility(View.GONE);
        } else {
            if (isShowNitive) {
                mAdInternalIv.setVisibility(View.VISIBLE);
                mRemainderCountTv.setVisibility(View.GONE);
            } else {
                mAdInternalIv.setVisibility(View.GONE);
                mRemainderCountTv.setVisibility(View.VISIBLE);
                mRemainderCountTv.setText("剩余次数：" + SPUtils.getInstance().getInt("rewardCount", 0) + "次");
            }
        }
    }

    @Override
    public void onReceiveBroadcast(Context context, Intent intent) {
        super.onReceiveBroadcast(context, intent);
        // A data update reloads without pruning, so records are not checked against files again
        // here.
        if ("graphic_long_screent_data_update".equals(intent.getAction())) {
            loadHistory(false);
        } else if ("graphic_long_screent_vip_update".equals(intent.getAction())) {
            updateProVisibility();
        }
    }

    /**
     * With deleteMissing true, a missing "图文长截图" folder under external storage clears every
     * record, and records with no file are removed before the list is built.
     */
    public final void loadHistory(boolean deleteMissing) {
        File savedPath = new File(Environment.getExternalStorageDirectory(), "图文长截图");
        if (deleteMissing) {
            if (!savedPath.exists()) {
                PictureDao.getInstance().deleteAll();
            }
            historyResults = PictureDao.getInstance().findAll();
            // An empty result skips the per-record file checks.
            if (historyResults.size() != 0) {
                deleteMissingRecords();
            }
        }

        // The store is queried again so that rows deleted above are left out, then turned into a
        // plain list through asJSON and Gson.
        historyResults = PictureDao.getInstance().findAll();
        historyList = new Gson().fromJson(historyResults.asJSON(), new TypeToken<List<ImageRecord>>() {
        }.getType());
        // Exactly one of the list and the empty placeholder is visible.
        if (historyList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            ll_null.setVisibility(View.GONE);
        } else {
            ll_null.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // Each call builds a new adapter and layout manager, replacing the ones set before.
        historyAdapter = new HomeHistoryAdapter(getContext(), historyList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(historyAdapter);
    }


}
