/*
 * Menu action that opens the current selection in the default "PV" interop tool, or just launches
 * that tool when nothing is selected. Both constructors call init, which loads the registry,
 * starts interop logging and caches the session, and run then chooses between startPV and
 * openInPV. The first selected component decides the path: a UG dataset is opened directly, a BOM
 * line sends every selected line through a PSESelection that builds a bookmark, and any other type
 * gets a warning. Failures are logged and shown in a message box.
 */
package com.teamcenter.rac.interop.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.interop.InterfaceInteropDataGenerator;
import com.teamcenter.rac.interop.InteropSession;
import com.teamcenter.rac.interop.InteropSessionManager;
import com.teamcenter.rac.interop.TCComponentUGDataset;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentCfgAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;

public class OpenInPVAction extends AbstractAIFAction
{
    /**
     * Registry that supplies every message and title string used below; set in init, so it is
     * ready before run.
     */
    Registry appReg = null;
    TCSession tc_session = null;

	public OpenInPVAction(AbstractAIFApplication app, Frame frame, String s_label)
	{
		super(app, frame, s_label);
		this.init();
	}

	public OpenInPVAction(AbstractAIFUIApplication app, String cmd_id)
	{
		super(app, cmd_id);
		this.init();
	}

    private void init()
	{
	    appReg = Registry.getRegistry(this);
	    // Logging falls back to the interop_warn level when the registry has no LOGLEVEL entry.
	    InteropSessionManager.startLogging(appReg.getString("LOGLEVEL", "interop_warn"));
	    tc_session = (TCSession)application.getSession();
	}

	public void run()
	{
         try
         {
            InterfaceAIFComponent[] comps = application.getTargetComponents();

            // A null or empty selection launches the viewer with no object data.
            if (comps == null || comps.length == 0)
            {
                startPV();
            }
            else
            {
                openInPV(comps);
            }
        }
        catch(Exception e)
        {
            // Anything that escapes either path, such as a TCException from the session lookup,
            // ends here as a message box instead of propagating.
            MessageBox.post(parent, e);
        }
	}

    public void startPV() throws TCException
    {
        Debug.println("interop_debug", "> " + getClass().getName() + ":startPV()");

        // The tool ID is looked up on each call rather than cached, and that same ID selects the
        // interop session.
        InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
        String toolID = isManager.getDefaultTool("PV");
        InteropSession ises = isManager.getSession(toolID);

        try
        {
            // Passing null gives the session no data generator, so no selection data is built.
            ises.interoperate(null);
        }
        catch(Exception e)
        {
            String message = appReg.getString("startFailed.MESSAGE");
            message += " " + toolID;

            Debug.println("interop_warn", "ERROR: " + message);

            Debug.printStackTrace("interop_warn", e);

            MessageBox.post(parent, message, e, appReg.getString("startFailed.TITLE"), 1);
        }

        Debug.println("interop_debug", "< " + getClass().getName() + ":startPV()");
    }

    private void openInPV(InterfaceAIFComponent[] comps) throws TCException
    {
        Debug.println("interop_debug", "> " + getClass().getName() + ":openInPV()");

        // Only the first component chooses the branch below; an attachment line is first replaced
        // by the component behind it.
        InterfaceAIFComponent comp = comps[0];

        if (comp instanceof TCComponentCfgAttachmentLine)
        {
            comp = ((TCComponentCfgAttachmentLine)comp).getUnderlyingComponent();
        }

        // With several items selected and a UG dataset first, a warning is shown, but the first
        // dataset is still opened below.
        if (comps.length > 1)
        {
            if (comp instanceof TCComponentUGDataset)
            {
                String message = appReg.getString("multipleSelection.MESSAGE");
                message += " " + comp.toString();

                Debug.println("interop_warn", message);
                MessageBox.post(parent, message, appReg.getString("multipleSelection.TITLE"), 4);
            }
        }

        if (comp instanceof TCComponentUGDataset)
        {
            TCComponentUGDataset dataset = (TCComponentUGDataset)comp;
            InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
            String toolID = isManager.getDefaultTool("PV");

            try
            {
                dataset.open(toolID);
            }
            catch(Exception e)
            {
                // The message array needs at least two parts: the text before the tool ID and the
                // text before the component name.
                String messages[] = appReg.getStringArray("openFailed.MESSAGE");
                String message = messages[0];
                message += " " + toolID;
                message += " " + messages[1];
                message += " " + comp.toString();

                Debug.println("interop_warn", "ERROR: " + message);

                Debug.printStackTrace("interop_warn", e);

                MessageBox.post(parent, message, e, appReg.getString("openFailed.TITLE"), 1);
            }
        }
        else if (comp instanceof TCComponentBOMLine && !(comp instanceof TCComponentGDELine))
        {
            // GDE lines are BOM lines too, but the condition above excludes them, so they fall
            // through to the invalid-type warning.
            Debug.println("interop_debug", "OpenInUGAction on TCComponentBOMLine");
            TCComponentBOMWindow bom_window = ((TCComponentBOMLine)comp).window();

            // Every selected component is cast to a BOM line, not just the first, while the window
            // is taken from the first line only.
            TCComponentBOMLine[] bomlines = new TCComponentBOMLine[comps.length];
            for(int idx=0; idx<comps.length; idx++)
            {
               bomlines[idx] = (TCComponentBOMLine)comps[idx];
            }
            // The generator keeps the window and lines until the session calls
            // generateInteropData.
            InterfaceInteropDataGenerator selection = new PSESelection(bom_window, bomlines);

            InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
            String toolID = isManager.getDefaultTool("PV");
            InteropSession ises = isManager.getSession(toolID);

            try
            {
                ises.interoperate(selection);
            }
            catch(Exception e)
            {
                String message = appReg.getString("startFailed.MESSAGE");
                message += " " + toolID;

                Debug.println("interop_warn", "ERROR: " + message);

                Debug.printStackTrace("interop_warn", e);

                MessageBox.post(parent, message, e, appReg.getString("startFailed.TITLE"), 1);
            }
        }
        else
        {
            // Any other type, GDE lines included, ends here with a warning naming its Java class.
            String message = appReg.getString("invalidComponentType.MESSAGE");
            message += " " + comp.getClass().getName();

            Debug.println("interop_warn", message);
            MessageBox.post(parent, message, appReg.getString("invalidComponentType.TITLE"), 4);
        }

        Debug.println("interop_debug", "< " + getClass().getName() + ":openInUG()");
    }

    /**
     * Interop data generator for a BOM selection: it asks the interop service for a bookmark built
     * from the stored window and lines, passing the caller's timeout through.
     */
    private class PSESelection implements InterfaceInteropDataGenerator
    {
        private TCComponentBOMWindow bom_window;
        private TCComponentBOMLine[] bomlines;

        public PSESelection(TCComponentBOMWindow window, TCComponentBOMLine[] lines)
        {
            bom_window = window;
            bomlines = lines;
        }

        public StringBuilder generateInteropData(TCInteropService service, int timeout_seconds) throws TCException
        {
            return service.generateBookmarkFromBom(bom_window, timeout_seconds, bomlines);
        }
    }
}
