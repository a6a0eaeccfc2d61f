// Stand-in for Glide 4's com.bumptech.glide.request.target.SimpleTarget: a Target whose subclass handles the loaded resource.
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
    public SimpleTarget() {
    }
}
