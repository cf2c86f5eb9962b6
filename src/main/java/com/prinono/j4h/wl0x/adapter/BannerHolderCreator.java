/*
 * Builds one banner page view per BannerItem. It fills the background, both images, the title, the
 * description and the start label from the item's resource ids and strings.
 */
package com.prinono.j4h.wl0x.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ms.banner.holder.HolderCreator;
import com.prinono.j4h.wl0x.R;
import com.prinono.j4h.wl0x.bean.BannerItem;

/**
 * One home banner page from its BannerItem.
 */
public class BannerHolderCreator implements HolderCreator<BannerItem> {

    @Override
    public View createView(Context context, int position, BannerItem item) {
        // With a null parent the layout root's own layout params are not applied; the banner sizes
        // the page.
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, null);
        view.setBackgroundResource(item.backgroundRes);
        ((ImageView) view.findViewById(R.id.iv_banner)).setImageResource(item.imageRes);
        ((ImageView) view.findViewById(R.id.iv_banner_text)).setImageResource(item.textImageRes);
        ((TextView) view.findViewById(R.id.tv_banner_title)).setText(item.title);
        ((TextView) view.findViewById(R.id.tv_banner_desc)).setText(item.desc);
        TextView start = view.findViewById(R.id.tv_banner_start);
        start.setText(item.startText);
        // textColor is a colour resource id, resolved here against the context; a raw ARGB value
        // would not work.
        start.setTextColor(ContextCompat.getColor(context, item.textColor));
        return view;
    }
}
