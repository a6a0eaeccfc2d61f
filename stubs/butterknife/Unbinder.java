// Stand-in for ButterKnife 8.8.1's runtime butterknife.Unbinder: what ButterKnife.bind returns.
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
