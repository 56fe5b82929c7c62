package com.teamcenter.rac.util;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

/**
 * Swing repaint manager that records dirty regions for RACRootPaneContainer panels in the
 * superclass's own dirtyComponents map, reached by reflection.
 */
public final class RACRepaintManager extends RepaintManager
{
    private static final Logger logger = Logger.getLogger(RACRepaintManager.class);

    /**
     * Mark a region of a container as requiring painting. If the container already
     * has a dirty region, that region is extended; otherwise a new one is recorded
     * and a processing runnable is scheduled.
     *
     * @param c         Container that requires painting.
     * @param x         x of the dirty region (in component coordinates).
     * @param y         y of the dirty region (in component coordinates).
     * @param width     width of the dirty region.
     * @param height    height of the dirty region.
     */
    public void addDirtyRegion(RACRootPaneContainer c, int x, int y, int width, int height)
    {
        addDirtyRegion0(c, x, y, width, height);
    }

    /**
     * Utility method associated {@link #addDirtyRegion(com.teamcenter.rac.util.RACRootPaneContainer,int,int,int,int)}
     */
    private void addDirtyRegion0(RACRootPaneContainer c, int x, int y, int width, int height)
    {
        // Checking for an existing entry and adding a new one happen under one lock, so two
        // callers cannot both record the same container. extendDirtyRegion locks the same monitor
        // again, which Java permits.
        synchronized (this)
        {
            if (extendDirtyRegion(c, x, y, width, height))
            {
                // An existing entry means a processing runnable was already scheduled when that
                // entry was added, so none is scheduled again.
                return;
            }

            Field dirtyComponentsField = null;

            try
            {
                // dirtyComponents is a private field of javax.swing.RepaintManager, so it can only
                // be reached by reflection. If the field is absent, the error is logged and
                // nothing is recorded.
                dirtyComponentsField = RACRepaintManager.class.getSuperclass().getDeclaredField("dirtyComponents");
                dirtyComponentsField.setAccessible(true);
                final Map map = (Map) dirtyComponentsField.get(this);

                // The rectangle is stored in component coordinates, exactly as passed in.
                map.put(c, new Rectangle(x, y, width, height));
            }
            catch (NoSuchFieldException e)
            {
                logger.error(e.getLocalizedMessage());
            }
            catch (IllegalAccessException e)
            {
                logger.error(e.getLocalizedMessage());
            }
        }

        // Schedules a processing runnable for this AppContext.

        final AppContext appContext = SunToolkit.targetToAppContext(c);
        // This runs after the lock is released. It also runs when the reflective put failed, in
        // which case the runnable finds no entry for this container.
        Utilities.invokePrivateMethod(this, "scheduleProcessingRunnable", new Class[] {AppContext.class},
                new Object[] {appContext});
    }

    /**
     * If the indicated component already has an entry in the dirtyComponents list,
     * this method will extend that entry with the specified region and return
     * true.
     *
     * @param component     Component that requires painting.
     * @return          boolean indicating whether the component exists and if
     *                  it's region was extended.
     */
    private synchronized boolean extendDirtyRegion(final Component component, final int x, final int y, final int width,
            final int height)
    {
        Field dirtyComponentsField = null;

        try
        {
            dirtyComponentsField = RACRepaintManager.class.getSuperclass().getDeclaredField("dirtyComponents");
            dirtyComponentsField.setAccessible(true);
            final Map map = (Map) dirtyComponentsField.get(this);
            // Entries are Rectangles keyed by component. A missing key means the component is not
            // dirty yet.
            final Rectangle rect = (Rectangle) map.get(component);
            if (rect == null)
            {
                return false;
            }
            else
            {
                // Grow the existing dirty rectangle to the union with the new region.
                SwingUtilities.computeUnion(x, y, width, height, rect);
            }
            return true;
        }
        catch (NoSuchFieldException e)
        {
            logger.error(e.getLocalizedMessage());
            // On a reflection failure the caller treats the region as new and tries the reflective
            // put itself.
            return false;
        }
        catch (IllegalAccessException e)
        {
            logger.error(e.getLocalizedMessage());
            return false;
        }
    }
}
