/*
 * Asks the activity service, looked up through the views plugin's OSGi context, to clear all
 * activities; nothing is read from the event and null is always returned.
 */
package com.teamcenter.rac.ui.views.handlers;

import com.teamcenter.rac.activity.IActivityService;
import com.teamcenter.rac.ui.views.RacViewsPlugin;
import com.teamcenter.rac.util.OSGIUtil;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;

public class ClearActivitiesHandler extends AbstractHandler implements IHandler {

    @Override
    public Object execute(ExecutionEvent event) throws ExecutionException {
        IActivityService activityService = OSGIUtil.getService(
                RacViewsPlugin.getDefault(), IActivityService.class);
        activityService.clearAllActivities();
        return null;
    }
}
