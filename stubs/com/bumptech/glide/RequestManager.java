// Stand-in for Glide 4's com.bumptech.glide.RequestManager: starts loads of a model as a Drawable or as a GIF.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<GifDrawable> asGif() {
        return new RequestBuilder<>(context, true);
    }

    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<Drawable>(context, false).load(string);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<Drawable>(context, false).load(resourceId);
    }
}
