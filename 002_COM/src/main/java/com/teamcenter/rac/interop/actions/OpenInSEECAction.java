/*
 * Menu action that opens the selection through AIEEdgeManagerUtil, or launches that tool alone
 * when nothing is selected. run reads the selection through the overridable getTargetComponents,
 * calls startSEEC for an empty selection or a single null entry, and otherwise calls openInSE,
 * which resolves the first component to its underlying object and launches only for a type
 * isSupportedType accepts. openInSE2 goes through the interop session manager instead: items and
 * revisions use PLM XML generators, UG and JT datasets open with the default tool, and the home
 * folder starts the tool. It stores its session in m_SEEC_Session and listens, so shellCompleted
 * can report a nonzero exit.
 */
package com.teamcenter.rac.interop.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.interop.InterfaceInteropDataGenerator;
import com.teamcenter.rac.interop.InterfaceInteropOptionAdder;
import com.teamcenter.rac.interop.InteropSession;
import com.teamcenter.rac.interop.InteropSessionManager;
import com.teamcenter.rac.interop.TCComponentJTDataset;
import com.teamcenter.rac.interop.TCComponentUGDataset;
import com.teamcenter.rac.kernel.AIEEdgeManagerUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTool;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.InterfaceShellListener;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.util.List;

import org.apache.log4j.Logger;

public class OpenInSEECAction extends AbstractAIFAction implements InterfaceShellListener
{
    /**
     * Every dialog string in this class comes from this registry, except in shellCompleted, which
     * reads the session's registry.
     */
    private final Registry appReg = Registry.getRegistry(OpenInSEECAction.class);
    private TCSession tc_session;
    /**
     * Set only in openInSE2 and cleared by shellCompleted after a failed exit; on the openInSE
     * path it stays null, so shellCompleted then does nothing.
     */
    private InteropSession m_SEEC_Session;
    private static final Logger logger = Logger.getLogger(OpenInSEECAction.class);

    public OpenInSEECAction(AbstractAIFApplication app, Frame frame, String s_label)
    {
        super(app, frame, s_label);
        this.init();
    }

    public OpenInSEECAction(AbstractAIFUIApplication app, String cmd_id)
    {
        super(app, cmd_id);
        this.init();
    }

    private void init()
    {
        tc_session = (TCSession) application.getSession();
    }

    public void run()
    {
        try
        {
            InterfaceAIFComponent[] comps = getTargetComponents();

            // A single null entry counts as no selection, so the tool starts without any object.
            if (comps == null || comps.length == 0 || (comps.length == 1 && comps[0] == null))
            {
                startSEEC();
            }
            else
            {
                openInSE(comps);
            }
        }
        catch (Exception e)
        {
            Debug.printStackTrace("interop_warn", e);

            MessageBox.post(parent, e);
        }
    }

    /**
     * Protected so a subclass can supply the selection from somewhere other than the application.
     */
    protected InterfaceAIFComponent[] getTargetComponents()
    {
        return application.getTargetComponents();
    }

    public void startSEEC() throws TCException
    {
        logger.debug("> " + getClass().getName() + ":startSEEC()");

        AIEEdgeManagerUtil.launchEdgeManager(tc_session);
    }

    public void openInSE(InterfaceAIFComponent[] comps) throws TCException
    {
        logger.debug("> " + getClass().getName() + ":openInSE()");

        // Only the first selected item is used, and this cast requires it to be a TCComponent.
        TCComponent tcComp = (TCComponent)comps[0];
        boolean validComp = false;
        logger.info( "openInSE : Selected object type :" + tcComp.getDisplayType() + "\n"
                    + "           Selected object      :" + tcComp.toDisplayString());

        // Resolve the component behind the selection, e.g. for attachment lines.
        TCComponent underlyingTCComp = tcComp.getUnderlyingComponent();
        // This is a reference comparison, so the extra log lines appear only when the underlying
        // object is a different instance from the selection.
        if (underlyingTCComp != comps[0])
        {
            logger.info( "openInSE : Underlying object type :" + underlyingTCComp.getDisplayType() + "\n"
                       + "           Underlying object      :" + underlyingTCComp.toDisplayString());
        }

        validComp = AIEEdgeManagerUtil.isSupportedType(underlyingTCComp);

        logger.info("Input component type : " + underlyingTCComp.getDisplayType());
        if (validComp == true)
        {
            // The tool argument is a newly constructed TCComponentTool, not one looked up from the
            // session.
            AIEEdgeManagerUtil.launchEdgeManager(underlyingTCComp, new TCComponentTool());
        }
        else
        {
            logger.info("openInSE : Invalid input component");

            String message = appReg.getString("invalidComponentType.MESSAGE");
            message += " - " + underlyingTCComp.getDisplayType();

            logger.warn(message);

            // Level 4 goes with the warnings in these actions and level 1 with the failures.
            MessageBox.post(parent, message,
                    appReg.getString("invalidComponentType.TITLE"),
                    4, "OpenInUG");
            // Returning here skips the exit debug line, so it is logged only after a launch.
            return;
        }

        logger.debug("< " + getClass().getName() + ":openInSE()");
    }

    public void shellCompleted(int exitStatus) throws Exception
    {
        // Only a nonzero exit from a session this action registered with is reported; a zero exit
        // leaves the listener attached.
        if( ( exitStatus != 0 ) && (m_SEEC_Session != null))
        {
            // Strings come from the session's own registry, with a built-in default text when
            // statusStartFailed is missing.
            Registry theRegistry = Registry.getRegistry(m_SEEC_Session);
            String strMessage = theRegistry.getString("statusStartFailed",
                    "ERROR: Failed to start application");
            strMessage += " " + m_SEEC_Session.getName();
            MessageBox.post(parent, strMessage,
                    theRegistry.getString("openFailed.TITLE"),
                    1);
            // Detaches from the session and clears the field, so a later call reports nothing
            // unless openInSE2 has set a new session.
            m_SEEC_Session.removeListener(this);
            m_SEEC_Session = null;
        }
    }

    public void openInSE2(InterfaceAIFComponent[] comps) throws TCException
    {
        logger.info("\n\n OpenInSEECAction::startSE2 ############################\n\n");
        logger.debug("> " + getClass().getName() + ":openInSE2()");

        // The type tests below are separate ifs, not an else chain, so validComp ends true if any
        // branch accepted the first component.
        InterfaceAIFComponent comp = comps[0];
        boolean validComp = false;
        TCComponentItem comp_item = null;
        TCComponentItemRevision comp_rev = null;

        if (comp instanceof TCComponentItem)
        {
            validComp = true;
            comp_item = (TCComponentItem)comp;

            // The INTEROP.DefaultUG entry, or UGMGR when it is missing, names the category whose
            // default tool is then resolved.
            String toolID = appReg.getString("INTEROP.DefaultUG", "UGMGR");
            InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
            toolID = isManager.getDefaultTool(toolID);
            m_SEEC_Session = isManager.getSession(toolID);

            InterfaceInteropDataGenerator selection = new ItemSelection(comp_item);
            try
            {
                // The listener is added before interoperate, so an exit status from this launch
                // can reach shellCompleted.
                m_SEEC_Session.addListener(this);
                m_SEEC_Session.interoperate(selection);
            }
            catch(Exception e)
            {
                String message = appReg.getString("startFailed.MESSAGE");
                message += " " + toolID;

                logger.warn("ERROR: " + message);

                Debug.printStackTrace("interop_warn", e);

                MessageBox.post(parent, message, e, appReg.getString("startFailed.TITLE"), 1);
            }
        }
        else if (comp instanceof TCComponentItemRevision)
        {
            validComp = true;
            comp_rev = (TCComponentItemRevision)comp;
            // The owning item is fetched so the generator can send the item and the revision
            // together.
            comp_item = comp_rev.getItem();

            // Child names are read and logged only when debugging is on; otherwise getChildren is
            // not called here.
            if (Debug.isOn())
            {
                AIFComponentContext[] children = ((TCComponentItemRevision) comp).getChildren();
                for(int idx=0; idx<children.length; idx++)
                {
                    Object name = children[idx].getContextDisplayName();
                    logger.info("Item rev child " + idx + " name is " + name);
                }
            }

            String toolID = appReg.getString("INTEROP.DefaultUG", "UGMGR");
            InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
            toolID = isManager.getDefaultTool(toolID);
            m_SEEC_Session = isManager.getSession(toolID);

            InterfaceInteropDataGenerator selection = new ItemRevSelection(comp_item, (TCComponentItemRevision)comp);
            try
            {
                m_SEEC_Session.addListener(this);
                m_SEEC_Session.interoperate(selection);
            }
            catch(Exception e)
            {
                String message = appReg.getString("startFailed.MESSAGE");
                message += " " + toolID;

                logger.warn("ERROR: " + message);

                Debug.printStackTrace("interop_warn", e);

                MessageBox.post(parent, message, e, appReg.getString("startFailed.TITLE"), 1);
            }
        }

        // With more than one selection and a UG dataset first, a warning appears, yet the dataset
        // is still opened below.
        if (comps.length > 1)
        {
            if (comp instanceof TCComponentUGDataset)
            {
                String message = appReg.getString("multipleSelection.MESSAGE");
                message += " " + comp.toString();

                logger.warn(message);
                MessageBox.post(parent, message, appReg.getString("multipleSelection.TITLE"), 4);
            }
        }

        if (comp instanceof TCComponentUGDataset)
        {
            validComp = true;
            Debug.println("interop_debug", "OpenInSEECAction on TCComponentUGDataset");

            TCComponentUGDataset dataset = (TCComponentUGDataset)comp;
            // Item and revision hold whatever the earlier branches set, so they stay null unless
            // this same object also matched one of those branches.
            dataset.setItem(comp_item);
            dataset.setItemRev(comp_rev);

            String toolID = appReg.getString("INTEROP.DefaultUG", "UGMGR");
            InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
            toolID = isManager.getDefaultTool(toolID);

            // An empty tool ID shows the noInteropPropsFile message and returns, skipping the
            // later type checks and the exit log line.
            if( toolID.length() < 1)
            {
                String message = appReg.getString("noInteropPropsFile.MESSAGE");

                MessageBox.post(parent, message, appReg.getString("openFailed.TITLE"), 1);

                return;
            }

            try
            {
                dataset.open(toolID);
            }
            catch(Exception e)
            {
                String messages[] = appReg.getStringArray("openFailed.MESSAGE");
                String message = messages[0];
                message += " " + toolID;
                message += " " + messages[1];
                message += " " + comp.toString();

                logger.warn("ERROR: " + message);

                Debug.printStackTrace("interop_warn", e);

                MessageBox.post(parent, message, e, appReg.getString("openFailed.TITLE"), 1);
            }
        }

        if (comp instanceof TCComponentJTDataset)
        {
            validComp = true;

            Debug.println("interop_debug", "OpenInSEECAction on DirectModel Dataset");

            TCComponentJTDataset dataset = (TCComponentJTDataset)comp;
            dataset.setItem(comp_item);
            dataset.setItemRev(comp_rev);

            // Each item revision that has this JT dataset as a child is scanned; if any of them
            // also holds a UG dataset, the invalidNXOperation message is shown and nothing is
            // opened.
            AIFComponentContext[] contexts = dataset.getPrimary();
            if (contexts != null)
            {
                String itemID = null;
                for(AIFComponentContext context : contexts)
                {
                    if (context.getComponent() instanceof TCComponentItemRevision)
                    {
                        try
                        {
                            for(AIFComponentContext ctx : context.getComponent().getChildren())
                            {
                                InterfaceAIFComponent child = ctx.getComponent();
                                if( child instanceof TCComponentUGDataset )
                                {
                                    MessageBox.post(parent,
                                                    appReg.getString("invalidNXOperation.MESSAGE"),
                                                    appReg.getString("invalidNXOperation.TITLE"),
                                                    1);
                                    return;
                                }
                            }
                        }
                        catch(Exception e)
                        {
                            // A failure while reading one revision's children is only logged, and
                            // the scan moves on to the next context.
                            Debug.printStackTrace("interop_warn", e);
                        }
                    }
                }
            }

            String toolID = appReg.getString("INTEROP.DefaultUG", "UGMGR");
            InteropSessionManager isManager = InteropSessionManager.getSessionManager(tc_session);
            toolID = isManager.getDefaultTool(toolID);

            if( toolID.length() < 1)
            {
                String message = appReg.getString("noInteropPropsFile.MESSAGE");

                MessageBox.post(parent, message, appReg.getString("openFailed.TITLE"), 1);

                return;
            }

            try
            {
                dataset.open(toolID);
            }
            catch(Exception e)
            {
                String messages[] = appReg.getStringArray("openFailed.MESSAGE");
                String message = messages[0];
                message += " " + toolID;
                message += " " + messages[1];
                message += " " + comp.toString();

                logger.warn("ERROR: " + message);

                Debug.printStackTrace("interop_warn", e);

                MessageBox.post(parent, message, e, appReg.getString("openFailed.TITLE"), 1);
            }
        }

        if (comp instanceof TCComponentFolder)
        {
            // Only the user's own home folder is accepted; any other folder leaves validComp false
            // and gets the invalid-type warning.
            InterfaceAIFComponent homeFolder =
                    ((TCSession)comp.getSession()).getUser().getHomeFolder();

            if (comp.equals(homeFolder))
            {
                validComp = true;

                startSEEC();
            }
        }

        if (!validComp)
        {
            String message = appReg.getString("invalidComponentType.MESSAGE");
            // This cast requires the first component to be a TCComponent so its display type can
            // be shown.
            message += " - " + ((TCComponent) comp).getDisplayType();

            logger.warn(message);

            MessageBox.post(parent, message, appReg.getString("invalidComponentType.TITLE"),
                    4, "OpenInUG");
        }

        logger.debug("< " + getClass().getName() + ":openInUG()");
    }

    /**
     * Generator for an item revision: it sends a two-element array, item first and then revision,
     * to the PLM XML service and does not use the timeout.
     */
    private class ItemRevSelection implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
    {
        private TCComponentItemRevision item_rev;
        private TCComponentItem item;

        public ItemRevSelection(TCComponentItem comp_item, TCComponentItemRevision comp_rev)
        {
            item = comp_item ;
            item_rev = comp_rev;
        }

        public StringBuilder generateInteropData(TCInteropService service, int timeout_seconds) throws TCException
        {
            TCComponent[] arrayOfComps = new TCComponent[2];
            arrayOfComps[0] = item;
            arrayOfComps[1] = item_rev;
            return service.generatePlmxmlforNXFromNav(arrayOfComps);
        }

        public void addOptions(TCInteropService service, List arrayOfOpts, List arrayOfVals) throws TCException
        {
            // Only the values list gets entries, the same two fixed values in both generators;
            // arrayOfOpts is left unchanged.
            arrayOfVals.add("-application_id=TcEng");
            arrayOfVals.add("-user_action_flags=0x0");
        }
    }

    /**
     * Works like ItemRevSelection, but sends a one-element array that holds only the item.
     */
    private static class ItemSelection implements InterfaceInteropDataGenerator, InterfaceInteropOptionAdder
    {
        private TCComponentItem item;

        public ItemSelection(TCComponentItem comp_item)
        {
            item = comp_item ;
        }

        public StringBuilder generateInteropData(TCInteropService service, int timeout_seconds) throws TCException
        {
            TCComponent[] arrayOfComps = new TCComponent[1];
            arrayOfComps[0] = item;
            return service.generatePlmxmlforNXFromNav(arrayOfComps);
        }

        public void addOptions(TCInteropService service, List arrayOfOpts, List arrayOfVals) throws TCException
        {
            arrayOfVals.add("-application_id=TcEng");
            arrayOfVals.add("-user_action_flags=0x0");
        }
    } // class ItemSelection
} // class OpenInSEECAction
