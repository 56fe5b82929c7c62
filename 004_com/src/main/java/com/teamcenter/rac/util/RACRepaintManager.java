/*
 * Adds a repaint entry point for RACRootPaneContainer that writes directly into RepaintManager's
 * private dirtyComponents map through reflection. It then triggers the superclass's private
 * scheduleProcessingRunnable for the container's AppContext. A new region is merged into the
 * container's existing rectangle when one is present, and otherwise stored as a new rectangle.
 */
package com.teamcenter.rac.util;

import com.teamcenter.rac.util.log.TcLogger;

import java.awt.Component;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.util.Map;

import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import sun.awt.AppContext;
import sun.awt.SunToolkit;

public class RACRepaintManager extends RepaintManager
{

    public RACRepaintManager()
    {
    }

    public void addDirtyRegion(RACRootPaneContainer rootpanecontainer, int i, int j, int k, int l)
    {
        addDirtyRegion0(rootpanecontainer, i, j, k, l);
    }

    private void addDirtyRegion0(RACRootPaneContainer rootpanecontainer, int i, int j, int k, int l)
    {
        synchronized(this)
        {
            // The merge check and the insert both run while holding this object's lock, so no
            // other caller can add an entry for the same container between the lookup and the put.
            if(extendDirtyRegion(rootpanecontainer, i, j, k, l))
                return;
            try
            {
                // Register the region in RepaintManager's private dirty component map
                Field field = RACRepaintManager.class.getSuperclass().getDeclaredField("dirtyComponents");
                field.setAccessible(true);
                Map map = (Map)field.get(this);
                map.put(rootpanecontainer, new Rectangle(i, j, k, l));
            }
            catch(NoSuchFieldException nosuchfieldexception)
            {
                logger.error(nosuchfieldexception.getLocalizedMessage());
            }
            catch(IllegalAccessException illegalaccessexception)
            {
                logger.error(illegalaccessexception.getLocalizedMessage());
            }
        }
        // Scheduling runs outside the lock and happens whether the region was merged, inserted, or
        // dropped after a logged reflection failure.
        AppContext appcontext = SunToolkit.targetToAppContext(rootpanecontainer);
        Utilities.invokePrivateMethod(this, "scheduleProcessingRunnable", new Class[] {
            AppContext.class
        }, new Object[] {
            appcontext
        });
    }

    // Merges the new region into an existing dirty region of the component, if there is one
    private synchronized boolean extendDirtyRegion(Component component, int i, int j, int k, int l)
    {
        try
        {
            Field field = RACRepaintManager.class.getSuperclass().getDeclaredField("dirtyComponents");
            field.setAccessible(true);
            Map map = (Map)field.get(this);
            java.awt.Rectangle rectangle = (java.awt.Rectangle)map.get(component);
            if(rectangle == null)
                return false;
            // computeUnion enlarges the stored rectangle in place, so the map needs no new put;
            // for example, a stored (0,0,10,10) plus (5,5,10,10) becomes (0,0,15,15).
            SwingUtilities.computeUnion(i, j, k, l, rectangle);
            return true;
        }
        catch(NoSuchFieldException nosuchfieldexception)
        {
            logger.error(nosuchfieldexception.getLocalizedMessage());
        }
        catch(IllegalAccessException illegalaccessexception)
        {
            logger.error(illegalaccessexception.getLocalizedMessage());
        }
        return false;
    }

    private static final TcLogger logger = TcLogger.getLogger(RACRepaintManager.class);

}
