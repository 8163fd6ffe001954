/*
 * Lifecycle contract that every presenter shares: start, destroy, and handling a request/result
 * code pair.
 */
package ixsarex.com.circle.presenterInterface;

public interface IBasePresenter {
    public void start();
    public void destroy();
    public void result(int requestCode, int resultCode);
}
