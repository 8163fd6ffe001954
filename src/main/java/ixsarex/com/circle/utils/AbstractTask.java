/*
 * Base ITask implementation that stores only a name. Its lifecycle methods do nothing and getState
 * always returns 0, and equality and hashing depend solely on the name.
 */
package ixsarex.com.circle.utils;

public class AbstractTask implements ITask {

    private String name;

    public AbstractTask(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void run() {
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void released() {

    }

    @Override
    public void abandoned() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class comparison, not instanceof, so two different subclasses with the same name
        // are never equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AbstractTask that = (AbstractTask) o;

        return name != null ? name.equals(that.name) : that.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }
}
