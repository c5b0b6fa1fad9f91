/* Stand-in for the AnyThink (TopOn) ad SDK, which cannot be had here: no ad service, only the members this project calls. */
package com.anythink.nativead.api;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ATNativeImageView extends ImageView {
    public ATNativeImageView(Context context) {
        super(context);
    }

    public void setImage(String url) {
        Picasso.with(getContext()).load(url).into(this);
    }
}
