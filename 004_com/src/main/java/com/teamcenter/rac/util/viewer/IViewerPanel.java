/*
 * Viewer panel contract for input, a config key and a ISubViewer cache by key.
 */
package com.teamcenter.rac.util.viewer;

import java.util.Map;

public interface IViewerPanel
{

    void setInput(Object obj);

    Object getInput();

    void setViewerConfigKey(String s);

    String getViewerConfigKey();


    Map<String, ISubViewer> getCache();
}
