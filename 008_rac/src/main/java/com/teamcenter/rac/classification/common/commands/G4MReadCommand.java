/*
 * Loads the classification object at a chosen cursor position into the context's shared
 * application object and updates the classification UI for it. setPosition supplies the index
 * before executeCommand runs. executeCommand remembers the Form view id, reads the ICO, and on a
 * read failure posts an error and tries to restore the earlier view. It then publishes a
 * read-error toggle, fires view, instance and cursor events and puts the context in mode 2.
 * Finally it defers a refresh of the unit and ICO-type menus, and, when a main form exists, an
 * auto-compute command that ends with fireViewChangeDone.
 */
package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.classification.common.G4MDataPane;
import com.teamcenter.rac.classification.common.G4MSetActiveUnitMenu;
import com.teamcenter.rac.classification.common.G4MSetIcoTypeMenu;
import com.teamcenter.rac.classification.common.G4MUserAppContext;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.ics.ICSApplicationObject;
import com.teamcenter.rac.services.ITogglePropertiesService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.log.Debug;

import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 *  G4MReadCommand
 *
 *  Reads Icos based on the cursor position and sets the view and context flags for that Ico.
 *  
 *  Loads the classification data for the cursor mapped classification object
 *  and sets the status in the classification UI.
  */

public class G4MReadCommand extends AbstractG4MCommand 
{
    /**
     * Cursor index passed to read; 0 until setPosition is called.
     */
    private int m_position = 0;

    private static final Logger logger = Logger.getLogger(AbstractG4MContext.class);
    public G4MReadCommand(AbstractG4MContext context, String inName)
    {
        super(context, inName);
        m_context.getRegistry();
    }

    public void setPosition(int position)
    {
        m_position = position;
    }

    /**
     * Turns on DEBUG output for this logger when the G4M debug flag is set.
     */
    static 
    {
        if (Debug.isOn("G4M"))
            if (!logger.isDebugEnabled())
                logger.setLevel(Level.DEBUG);
    }

   
    //Reads the ICO at the set position and updates the context.
    public void executeCommand()
    {
        logger.debug((new StringBuilder()).append("G4MReadCommand Position = ").append(m_position).append(" start ...").toString());
        String previousViewId = null;
        // The Form view id is taken before the read; if that fails it is only logged and
        // previousViewId stays null.
        ICSApplicationObject icsapplicationobject = m_context.getICSApplicationObject();
        try
        {
            previousViewId = icsapplicationobject.getView("Form").getViewID();
        }
        catch(Exception exception)
        {
            logger.debug(exception);
        }
        // Set only by a failed read; published below as the ICM_READ_ERROR toggle.
        boolean b = false;
        try
        {
            // With an empty cursor no read happens and the flag stays false.
            if(icsapplicationobject.getCursorCount() > 0)
                icsapplicationobject.read(m_position, m_context.getViewMode().equals("Create") ? 0 : 16384);
        }
        catch(TCException tce)
        {
            b = true;
            MessageBox.post((new StringBuilder()).append(tce).toString(), m_context.getRegistry().getString("g4mRead.ERROR", "Error loading classification object"), 1);
            // The earlier view is restored only if its id was obtained before the read.
            if(previousViewId != null)
                try
                {
                    icsapplicationobject.setView("Form", previousViewId, true);
                }
                catch(TCException tCException)
                {
                    Debug.println("G4M", (new StringBuilder()).append("Error in G4MReadCommand:").append(tCException.getLocalizedMessage()).toString());
                }
        }
        ITogglePropertiesService itogglepropertiesservice = OSGIUtil.getService(TcappsPlugin.getDefault(), ITogglePropertiesService.class);
	// Set on every execution, so a successful read resets it to false.
	itogglepropertiesservice.setToggleProperty("ICM_READ_ERROR", new Boolean(b), new Object());
        String viewId = icsapplicationobject.getView("Form").getViewID();
        G4MForm mainForm = ((G4MUserAppContext)m_context).getMainForm();
        // The && binds first: the event fires when a main form exists without a view, or when the
        // view id differs from the earlier one. A null previousViewId always fires; a null main
        // form with an unchanged id does not.
        if(mainForm != null && mainForm.getView() == null || !viewId.equals(previousViewId))
            m_context.fireViewChanged(viewId);
        // Mode is set to 2 only when the context is in another mode.
        if(m_context.getMode() != 2)
            m_context.setMode(2);
        String icoUid = m_context.getICSApplicationObject().getClassifiedObjectUid();
        // The instance is reported as present only when the classified object UID is non-null and
        // non-empty.
        m_context.fireInstanceChanged(icoUid != null && icoUid.length() > 0);
        m_context.fireCursorChanged();
        // The menu refresh is deferred; menus come from the in-class sub panel when one exists,
        // otherwise from the context.
        Utilities.invokeLater(new Runnable() 
        {

            public void run()
            {
                G4MSetActiveUnitMenu g4msetactiveunitmenu = null;
                G4MSetIcoTypeMenu g4msetictypemenu = null;
                if(m_context.getInClassSubPanel() != null)
                {
                    g4msetactiveunitmenu = m_context.getInClassSubPanel().getActiveUnitMenu();
                    g4msetictypemenu = m_context.getInClassSubPanel().getIcoTypeMenu();
                } else
                {
                    g4msetactiveunitmenu = m_context.getActiveUnitMenu();
                    g4msetictypemenu = m_context.getIcoTypeMenu();
                }
                G4MDataPane g4mdatapane = m_context.getDataPane();
                if(g4mdatapane != null)
                {
                    g4mdatapane.getTitleBar().setShowMenu(true);
                }
                // With a sub panel, its unit menu is switched to the Form view and uses the sub
                // panel context's unit system; otherwise the context's unit system is pushed into
                // the current view first.
                if(m_context.getInClassSubPanel() != null && g4msetactiveunitmenu != null)
                {
                    m_context.getInClassSubPanel().switchActiveUnitMenu(icsapplicationobject.getView("Form"));
                    g4msetactiveunitmenu.setActiveUnitSystemIcon(m_context.getInClassSubPanel().getG4MContext().getActiveUnitSystem(), false);
                } else
                if(g4msetactiveunitmenu != null && m_context.getICSApplicationObject().getView() != null)
                {
                    m_context.getICSApplicationObject().getView().setActiveUnitsystem(m_context.getActiveUnitSystem());
                    g4msetactiveunitmenu.setActiveUnitSystemIcon(m_context.getActiveUnitSystem(), false);
                }
                if(g4msetictypemenu != null)
                    g4msetictypemenu.setIcoTypeIcon(m_context.getICSApplicationObject().getICSBaseObject().getIcoType());
            }

           
        }
);
        // Auto-compute runs only when a main form exists, so fireViewChangeDone is fired only in
        // that case.
        if(((G4MUserAppContext)m_context).getMainForm() != null)
            SwingUtilities.invokeLater(new Runnable() 
            {

                public void run()
                {
                    String cmdname = "g4mAutoCompute";
                    int flag = 0;
                    // The command is found by its registry name, falling back to g4mAutoCompute,
                    // and receives flag 0 as its only argument.
                    String name = m_context.getRegistry().getString((new StringBuilder(String.valueOf(cmdname))).append(".NAME").toString(), cmdname);
                    m_context.getApplication().getSession().setStatus((new StringBuilder(String.valueOf(name))).append(" ...").toString());
                    Object obj[] = {
                        Integer.valueOf(flag)
                    };
                    try
                    {
                        // A failure is posted, but the ready status and fireViewChangeDone still
                        // follow.
                        AbstractG4MCommand.getCommand(m_context, name, obj).executeModal();
                    }
                    catch(Exception exception2)
                    {
                        MessageBox.post(exception2);
                    }
                    m_context.getApplication().getSession().setReadyStatus();
                    m_context.fireViewChangeDone();
                }

               
            });
        logger.debug("G4MReadCommand done");
    }

}
