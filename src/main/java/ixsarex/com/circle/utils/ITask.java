/*
 * Runnable task contract exposing a state from three constants, a name, and lifecycle hooks.
 */
package ixsarex.com.circle.utils;

public interface ITask extends Runnable {

    int PENDING = 0xa0;
    int RUNNING = 0xa1;
    int OVER = 0xa2;

    int getState();

    String getName();

    void abandoned();

    void cancel();

    void released();

}
