/*
 * Generic callback that reports a result of type T or an error of type E.
 */
package com.teamcenter.rac.util.viewer;

public interface SubViewerListener<T, E>
{
    void done(T result);

    void error(E exception);
}
