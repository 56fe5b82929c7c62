/*
 * Result callback: done receives a value of type T, and error receives one of type E.
 */
package com.teamcenter.rac.util.viewer;

public interface SubViewerListener<T, E>
{
    public abstract void done(T t);

    public abstract void error(E e);
}
