/*
 * Hosts the shared Schedule Manager Swing panel inside an Eclipse view. The constructor takes the
 * application singleton, and createPartControl wraps it in a ScheduleViewApplicationPanel before
 * the base class builds the part. setFocus later, on the Swing event thread, registers the panel's
 * view ID with the application and refreshes its Gantt chart. Selection listening skips the Gantt
 * chart, and the part title follows the view name accessors.
 */
package com.teamcenter.rac.schedule.views;

import com.teamcenter.rac.kernel.AbstractRACPlugin;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.common.gantt.JGanttChart;
import com.teamcenter.rac.schedule.plugin.Activator;
import com.teamcenter.rac.util.selection.DefaultLegacySelectionProvider;
import com.teamcenter.rac.util.selection.RecursiveSwingListener;
import com.teamcenter.rac.views.AbstractRACView;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.eclipse.swt.widgets.Composite;

public class SubScheduleView extends AbstractRACView
{
    public static final String               ID       = SubScheduleView.class.getName();
    /**
     * Application singleton shared with the main panel; setFocus does nothing while it is null.
     */
    public ScheduleViewApplication           app      = null;
    private String                           viewName = null;
    
    public SubScheduleView()
    {
        app = ScheduleViewApplication.getApplication();
    }
    
    public void createPartControl(Composite parent)
    {
        // The panel is installed before the base implementation runs, so it is in place when the
        // part control is created.
        setMainPanel(new ScheduleViewApplicationPanel(app));
        super.createPartControl(parent);
    }
    
    protected RecursiveSwingListener createRSL(final JPanel p, DefaultLegacySelectionProvider selectionProvider)
    {
        return new RecursiveSwingListener(p, selectionProvider, getClass().getName())
        {
            // Any JGanttChart is skipped; every other component is decided by the superclass rule.
            protected boolean skip(Component c)
            {
                if (c instanceof JGanttChart)
                {
                    return true;
                }
                return super.skip(c);
            }
            
        };
    }
    
    public void setFocus()
    {
        // Deferred with invokeLater so the Swing panel is touched on the Swing event thread; the
        // run ends early if no main panel is set yet.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                if (app != null)
                {
                    ScheduleViewApplicationPanel splitPane = (ScheduleViewApplicationPanel) getMainPanel();
                    if (splitPane == null)
                    {
                        return;
                    }
                    app.setViewID(splitPane.getViewID(), SubScheduleView.this);
                    if (splitPane.ganttChartComponent() != null)
                    {
                        splitPane.ganttChartComponent().refresh();
                    }
                }
            }
        });
    }
    
    protected AbstractRACPlugin getPlugin()
    {
        return com.teamcenter.rac.schedule.plugin.Activator.getDefault();
    }
    
    protected String getPluginName()
    {
        return Activator.getDefault().getBundle().getSymbolicName();
    }
    
    public void setViewName(String viewName)
    {
        this.viewName = viewName;
        setPartName(this.viewName);
    }
    
    /**
     * The first read with no name set stores a fixed default and updates the part title to match.
     */
    public String getViewName()
    {
        if (viewName != null)
        {
            return viewName;
        }
        viewName = "Schedule Manager Sub View";
        
        setViewName(viewName);
        return viewName;
    }
    
    public void setLabel(String label)
    {
        setViewName(label);
    }
    
    public String getLabel()
    {
        return getViewName();
    }
    
    /**
     * Splits part at commas; adjacent commas yield no empty entries, so "a,,b" gives {"a","b"} and
     * an empty string gives an empty array.
     */
    public String[] tokenize(String part, String token)
    {
        StringTokenizer strtok = new StringTokenizer(part, ",");
        String[] arr = new String[strtok.countTokens()];
        int count = 0;
        while (strtok.hasMoreElements())
        {
            arr[count++] = strtok.nextToken();
        }
        return arr;
    }
}
