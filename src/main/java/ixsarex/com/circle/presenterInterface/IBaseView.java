/*
 * Lets a view receive the presenter, of type T, that drives it.
 */
package ixsarex.com.circle.presenterInterface;

public interface IBaseView<T> {
    void setPresenter(T presenter);
}
