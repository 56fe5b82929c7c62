/*
 * Viewer panel that holds an input and a configuration key, along with a string-keyed cache of
 * sub-viewers.
 */
package com.teamcenter.rac.util.viewer;

import java.util.Map;

public interface IViewerPanel
{
	public abstract void setInput(Object input);
	
	public abstract Object getInput();
	
	public abstract void setViewerConfigKey(String key);
	
	public abstract String getViewerConfigKey();
	
	public abstract Map<String, ISubViewer> getCache();
}
