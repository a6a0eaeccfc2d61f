// Stand-in for Glide 4's com.bumptech.glide.request.transition.Transition: the transition handed to a target with its resource (none is run).
package com.bumptech.glide.request.transition;

public interface Transition<R> {
}
