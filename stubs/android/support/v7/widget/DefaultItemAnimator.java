// Stand-in for the support library's android.support.v7.widget.DefaultItemAnimator (recyclerview-v7 28): RecyclerView's default animator; the stand-in RecyclerView runs no item animations.
package android.support.v7.widget;

public class DefaultItemAnimator extends SimpleItemAnimator {
}
