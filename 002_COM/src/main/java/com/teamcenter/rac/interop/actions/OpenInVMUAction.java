/*
 * Launches the current selection in the interop tool registered as the default for "VMU". run
 * picks targets in this order: components from getTargetComponents, then the snapshot selected in
 * the interop gallery, then the action's target contexts. It filters them through
 * ComponentLaunchSelection and wraps them in a LaunchVVISelection generator. openInVMU_Worker
 * hands that generator to the interop session, which calls back generateInteropData to get a
 * launch file path. The inner generator reads the action's includeChildNodes, viewerApplication
 * and ssDSs fields, which init and run set beforehand.
 */
package com.teamcenter.rac.interop.actions;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.actions.AbstractAIFAction;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.interop.ComponentLaunchSelection;
import com.teamcenter.rac.interop.InterfaceInteropDataGenerator;
import com.teamcenter.rac.interop.InteropSessionManager;
import com.teamcenter.rac.interop.VVIGenerator;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCInteropService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;

public class OpenInVMUAction extends AbstractAIFAction {
    private static final Logger logger = Logger.getLogger(OpenInVMUAction.class);
    private static final String OPENINVMU_INTEROP = "Interop";
    private Registry appReg;
    private boolean isDynLaunch = false;
    private boolean isSnapshotDSLaunch = false;
    private AbstractAIFUIApplication viewerApplication;
    private InterfaceAIFComponent ssDSs[];
    private TCSession tc_session;
    private boolean includeChildNodes;

    public OpenInVMUAction(AbstractAIFApplication app, Frame frame, String s) {
        super(app, frame, s);
        init();
    }

    public OpenInVMUAction(AbstractAIFUIApplication app, String s) {
        super(app, s);
        init();
    }

    private void init() {
        appReg = Registry.getRegistry(this);
        // Interop logging is started for each new action at the level named by the registry's
        // LOGLEVEL entry, or "interop_warn" when that entry is absent.
        InteropSessionManager.startLogging(appReg.getString("LOGLEVEL", "interop_warn"));
        tc_session = (TCSession) application.getSession();
        // The preference is inverted: true means descendants are excluded, so includeChildNodes
        // becomes false. An unset preference (null) leaves children included.
        Boolean noDescendants = tc_session.getPreferenceService()
            .getLogicalValue("VMUNoDescendantsInInterop");
        if (noDescendants != null)
            includeChildNodes = !noDescendants.booleanValue();
        else
            includeChildNodes = true;
        // A dynamic launch is chosen only when the owning application is an
        // InterOpBOMLineViewerApplication. Any other UI application is only stored as the viewer.
        if (application instanceof AbstractAIFUIApplication) {
            viewerApplication = (AbstractAIFUIApplication) application;
            isDynLaunch = application instanceof InterOpBOMLineViewerApplication;
        }
    }

    public void run() {
        try {
            // In this class the hook always returns null, so the gallery and context fallbacks
            // below decide the targets unless a subclass overrides it.
            InterfaceAIFComponent targets[] = getTargetComponents();
            // Check if the selected Snapshot component is being launched from the interop gallery
            AIFComponentContext contexts[] = null;
            VVIGenerator.I_SnapshotAttachmentService snapshotService = (VVIGenerator.I_SnapshotAttachmentService) OSGIUtil.getService(
                Activator.getDefault(), VVIGenerator.I_SnapshotAttachmentService.class.getName());
            // A gallery snapshot selection takes priority. Contexts are only fetched when no
            // snapshot service exists or nothing is selected in the gallery.
            if (targets == null) {
                if (snapshotService != null
                    && snapshotService.getSelectedSnapshotInGallery() != null)
                    targets = snapshotService.getSelectedSnapshotInGallery();
                else
                    contexts = super.getTargetContexts();
            }
            if (targets != null) {
                // ssDSs gets one slot per target before launch because generateInteropData passes
                // it to the viewer application in dynamic snapshot launches.
                if (isDynLaunch || isSnapshotDSLaunch)
                    ssDSs = new InterfaceAIFComponent[targets.length];
                openInVMU(targets);
            }
            //Open selected occ in assembly window in VMU
            else if (contexts != null) {
                if (isDynLaunch || isSnapshotDSLaunch)
                    ssDSs = new InterfaceAIFComponent[contexts.length];
                openInVMU(contexts);
            }

            else {
                // Reached when neither targets nor contexts were found, so the user is told
                // nothing valid was selected.
                String noValidComponentsSelected = appReg.getString("noSelectionOrNoValid.MESSAGE");
                if (logger.isDebugEnabled())
                    logger.debug(noValidComponentsSelected);
                MessageBox.post(parent, noValidComponentsSelected,
                    appReg.getString("noSelectionOrNoValid.TITLE"), 1);
            }
        } catch (Exception e) {
            // Any exception is reported in a message box, so run never propagates a failure to the
            // caller.
            MessageBox.post(parent, e);
        }
    }

    /**
     * Protected hook that lets subclasses supply the components to launch directly.
     */
    protected InterfaceAIFComponent[] getTargetComponents() {
        return null;
    }

    private void openInVMU(InterfaceAIFComponent targets[])
        throws TCException {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("interop_debug> ")
                .append(getClass().getName()).append(":openInVMU()").toString());
        int generatorOptions = 0;
        // The options value ends up as 0x10 and is passed through as the plmxmlType argument of
        // generateVMULaunchFile.
        generatorOptions |= 0x10;
        // The rule stays null, so getValidComponentsForLaunch gets no rule and generateInteropData
        // takes its NULLUID branch.
        TCComponentRevisionRule configRule = null;
        TCComponent selection[] = ComponentLaunchSelection.getValidComponentsForLaunch(targets,
            configRule);
        // If filtering leaves no valid components, nothing is launched and no message is shown.
        if (selection.length > 0) {
            LaunchVVISelection generator = new LaunchVVISelection(selection, generatorOptions,
                "Interop", configRule, isDynLaunch, isSnapshotDSLaunch);
            openInVMU_Worker(generator);
        }
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("interop_debug< ").append(getClass().getName())
                .append(":openInVMU()").toString());
    }

    /**
     * Same flow as the component overload, but it keeps the selection as contexts so the launch
     * file is built from contexts.
     */
    private void openInVMU(AIFComponentContext targets[])
        throws TCException {
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("interop_debug> ")
                .append(getClass().getName()).append(":openInVMU()").toString());
        int generatorOptions = 0;
        generatorOptions |= 0x10;
        TCComponentRevisionRule configRule = null;
        AIFComponentContext selection[] = ComponentLaunchSelection.getValidComponentsForLaunch(
            targets, configRule);
        if (selection.length > 0) {
            LaunchVVISelection generator = new LaunchVVISelection(selection, generatorOptions,
                "Interop", configRule, isDynLaunch, isSnapshotDSLaunch);
            openInVMU_Worker(generator);
        }
        if (logger.isDebugEnabled())
            logger.debug((new StringBuilder()).append("interop_debug< ").append(getClass().getName())
                .append(":openInVMU()").toString());
    }

    /**
     * Asks the session's interop manager for the default tool registered for "VMU" and runs the
     * generator in that tool's session.
     */
    private void openInVMU_Worker(InterfaceInteropDataGenerator generator) {
        String interopToolName = null;
        try {
            InteropSessionManager interop = InteropSessionManager.getSessionManager(tc_session);
            interopToolName = interop.getDefaultTool("VMU");
            interop.getSession(interopToolName).interoperate(generator);
        } catch (TCException e) {
            // A start failure is logged, shown with the server error details, and also written to
            // the session status line.
            String startFailed = appReg.getString("startFailed.MESSAGE");
            String msg = (new StringBuilder()).append(startFailed).append(" ").append(interopToolName)
                .toString();
            logger.error(msg, e);
            MessageBox.post(parent, msg, e.getError(), appReg.getString("startFailed.TITLE"),
                1, false);
            tc_session.setStatus(msg);
        } catch (IOException e) {
            // I/O failures show the exception message, and the stack trace is logged only at debug
            // level.
            String msg1 = e.getMessage();
            if (logger.isDebugEnabled())
                logger.debug(msg1, e);
            MessageBox.post(parent, msg1, e, appReg.getString("startFailed.TITLE"), 1);
        }
    }

    /**
     * Non-static inner class, so it reads includeChildNodes, viewerApplication and ssDSs from the
     * enclosing action when the interop session calls generateInteropData.
     */
    private class LaunchVVISelection
        implements InterfaceInteropDataGenerator {

        private int plmxmlType;
        private String launchMode;
        private TCComponentRevisionRule configRule;
        private boolean dynMode; //Indicates whether this has to be done in dynamic mode
        private boolean isSSLaunch; //Indicates whether this is snapshot dataset launch

        /**
         * Each constructor overwrites NOTSET with COMPONENT or CONTEXT, which tells
         * generateInteropData which selection array to pass on.
         */
        private SelectionType typeOfSelectedObjs = SelectionType.NOTSET;
        private TCComponent selectionComp[];
        private AIFComponentContext selectionContext[];
        
        public LaunchVVISelection(TCComponent selections[], int type, String launchMode,
            TCComponentRevisionRule rule, boolean isDynMode, boolean isSSLaunch) {
            this.typeOfSelectedObjs = SelectionType.COMPONENT;
            selectionComp = selections;
            plmxmlType = type;
            this.launchMode = launchMode;
            configRule = rule;
            dynMode = isDynMode;
            this.isSSLaunch = isSSLaunch;
        }
        
        public LaunchVVISelection(AIFComponentContext selections[], int type, String launchMode,
            TCComponentRevisionRule rule, boolean isDynMode, boolean isSSLaunch) {
            this.typeOfSelectedObjs = SelectionType.CONTEXT;
            selectionContext = selections;
            plmxmlType = type;
            this.launchMode = launchMode;
            configRule = rule;
            dynMode = isDynMode;
            this.isSSLaunch = isSSLaunch;
        }
        
        public StringBuilder generateInteropData(TCInteropService service, int modeBitmask)
            throws TCException {
            File plmxmlFile = null; 
            if (dynMode && isSSLaunch && 
                viewerApplication != null && viewerApplication instanceof InterOpBOMLineViewerApplication) {
                ((InterOpBOMLineViewerApplication) viewerApplication)
                    .getSnapshotDynamicLaunchFile(ssDSs);
            }
            // Snapshot launches skip file generation here.
            if (!isSSLaunch) { //Ignore for snapshot launches
               // With a revision rule, its UID is sent to the service. Without one,
               // TCComponent.NULLUID is sent instead. Both branches pass includeChildNodes from
               // the preference read in init.
               if (null != configRule) {
                  if (typeOfSelectedObjs == SelectionType.COMPONENT) {
                     plmxmlFile = service.generateVMULaunchFile( selectionComp, configRule.getUid(),
                        launchMode, plmxmlType, includeChildNodes, false);
                  } else if (typeOfSelectedObjs == SelectionType.CONTEXT) {
                     plmxmlFile = service.generateVMULaunchFile( selectionContext, configRule.getUid(),
                        launchMode, plmxmlType, includeChildNodes, false);
                  }
            } else{
               if (typeOfSelectedObjs == SelectionType.COMPONENT) {
                  plmxmlFile = service.generateVMULaunchFile( selectionComp, TCComponent.NULLUID, 
                           launchMode, plmxmlType, includeChildNodes, false);
               } else if (typeOfSelectedObjs == SelectionType.CONTEXT) {
                  plmxmlFile = service.generateVMULaunchFile( selectionContext, TCComponent.NULLUID, 
                           launchMode, plmxmlType, includeChildNodes, false);
               }
                
             }
            }
            // Throws the Eclipse assertion exception instead of returning when no launch file was
            // produced.
            Assert.isNotNull(plmxmlFile);
            // The interop session receives the generated file's absolute path as the launch data.
            return new StringBuilder(plmxmlFile.getAbsolutePath());
        }
    }

    /**
     * Records which constructor built the generator, and so whether the component or the context
     * array is populated.
     */
    public enum SelectionType {
        NOTSET,
        COMPONENT ,
        CONTEXT;
    }
    
    static {
        // If the "OpenInVMUAction" debug flag is on and log4j debug is not yet enabled, the class
        // logger is raised to DEBUG once, when the class loads.
        if (!logger.isDebugEnabled() && Debug.isOn("OpenInVMUAction"))
            logger.setLevel(Level.DEBUG);
    }
}// OpenInVMUAction
