/*
 * Listener that receives a PostApplicationEvent through applicationPosted.
 */
package com.teamcenter.rac.aif.common;

import java.util.EventListener;

public interface PostApplicationListener extends EventListener {
	public abstract void applicationPosted(PostApplicationEvent event);
}
