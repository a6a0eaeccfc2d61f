// Stand-in for Glide 4's com.bumptech.glide.request.RequestOptions: the options applied to a load (circle crop).
package com.bumptech.glide.request;

public class RequestOptions {
    private boolean circleCrop;

    public static RequestOptions circleCropTransform() {
        RequestOptions options = new RequestOptions();
        options.circleCrop = true;
        return options;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }
}
