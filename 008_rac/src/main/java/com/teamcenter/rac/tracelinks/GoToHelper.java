/*
 * Opens a perspective on a set of components and, on the four-argument path, then finds and
 * selects an appearance in the structure tree of whatever BOM line viewer application is current.
 * That path chains two Eclipse jobs. The first opens the perspective and components, and its
 * completion listener schedules the second. The second reads the current application on the UI
 * thread, may wait, and then searches the tree either at once or after its next expansion. Both
 * jobs read the instance fields that openSelectedObject sets at the moment they run, so one helper
 * should drive one go-to at a time. It also builds a map from menu names to perspectives and lists
 * revision and variant rules for a session.
 */
package com.teamcenter.rac.tracelinks;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.IPerspectiveDef;
import com.teamcenter.rac.aif.IPerspectiveDefService;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.kernel.TCClassService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentMEAppearancePathNode;
import com.teamcenter.rac.kernel.TCComponentRevisionRule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.tcservices.TcBOMService;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.psebase.AbstractBOMLineViewerApplication;
import com.teamcenter.rac.psebase.common.ViewerSelectionModel;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.treetable.TreeTableNode;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("unchecked")
public class GoToHelper
{
    /**
     * Appearance path node that the go-to job searches for once the tree is ready.
     */
    private TCComponentMEAppearancePathNode apn = null;
    /**
     * Assigned inside the go-to job and read again later by the expansion listener, so it must
     * stay set after that job returns.
     */
    private BOMTreeTable sourceBOMTree = null;
    private TCComponentBOMLine bomLine = null;
    /**
     * Set on the UI thread inside the go-to job; the finally block clears it once the tree
     * handling has run.
     */
    private AbstractAIFApplication currentApplication = null;
    private InterfaceAIFComponent cmps[] = null;
    /**
     * Built lazily and keyed by registry menu label. Entries keep insertion order: MPPPerpective,
     * MSMPerspective, MyTCPerspective, ScheduleMPerspective, SEPerspective, RMPerspective,
     * CAEPerpective, minus any perspective the workbench lacks.
     */
    private LinkedHashMap<String, String> menuNamevsApplicationId = null;
    /**
     * Perspective IDs used as map values, as lookup keys in the workbench perspective registry and
     * as arguments to openPerspective.
     */
    public static String SEPerspective = "com.teamcenter.rac.se.ui.SystemsEngineeringPerspective";
    public static String RMPerspective = "com.teamcenter.rac.se.rm.RequirementManager";
    public static String SMPerspective = "com.teamcenter.rac.pse.PSEPerspective";
    public static String MPPPerpective = "com.teamcenter.rac.cme.mpp.MSEPerspective";
    public static String MSMPerspective = "com.teamcenter.rac.cme.collaborationcontext.CollaborationContextPerspective";
    public static String ScheduleMPerspective = "com.teamcenter.rac.schedule.ScheduleManagerPerspective";
    public static String MyTCPerspective = "com.teamcenter.rac.ui.perspectives.navigatorPerspective";
    public static String CAEPerpective = "com.teamcenter.rac.tcsim.caeperspective";
    private static final Logger logger = Logger.getLogger(GoToHelper.class);
    /**
     * Perspective ID opened by both jobs; set by openSelectedObject or by the setter.
     */
    private String perpectiveToOpen = null;
    /**
     * Kept in a field so the anonymous listener can pass itself to removeExpansionCompleteListener
     * and fire just once.
     */
    private ExpansionCompleteListener expansionListener = null;

    /**
     * Builds the application map eagerly, so construction needs a running workbench for
     * PlatformUI.getWorkbench.
     */
    public GoToHelper()
    {
        getApplicationMap();
    }

    /**
     * Stores the appearance, perspective, components and BOM line before starting the job chain,
     * because both jobs read these fields, not parameters, when they run.
     */
    public void openSelectedObject(InterfaceAIFComponent aifComponents[], String perpective, TCComponentMEAppearancePathNode apn,
            TCComponentBOMLine bomLine)
    {
        this.apn = apn;
        this.perpectiveToOpen = perpective;
        cmps = aifComponents;
        this.bomLine = bomLine;
        openApplicationAndSelectComponents();
    }

    /**
     * Opens the perspective and components in a background job with no tree search afterwards; apn
     * and bomLine keep whatever values they already had.
     */
    public void openSelectedObject(InterfaceAIFComponent aifComponents[], String perspective)
    {
        perpectiveToOpen = perspective;
        cmps = aifComponents;
        Job openPerspectiveJob = new Job("Goto")
        {

            protected IStatus run(IProgressMonitor progressMonitor)
            {

                TcappsPlugin.getDefault().openPerspective(perpectiveToOpen);
                TcappsPlugin.getDefault().openComponents(perpectiveToOpen, cmps);

                return Status.OK_STATUS;
            }
        };
        openPerspectiveJob.schedule();
    }

    /**
     * Looks up the perspective definition registered under the MyTCPerspective legacy ID and opens
     * it with the given components; if no definition is found nothing happens.
     */
    public void gotoMyTC(InterfaceAIFComponent[] cmp)
    {
        IPerspectiveDefService perspectiveDefService = OSGIUtil
                .getService(TcappsPlugin.getDefault(), IPerspectiveDefService.class);
        IPerspectiveDef perspectiveDef = perspectiveDefService
                .findByLegacyAppId(MyTCPerspective);
        if (perspectiveDef != null)
        {
            perspectiveDef.openPerspective(cmp);
        }
    }

    /**
     * Built on the first call only; later calls return the same map instance, so any change a
     * caller makes to it persists.
     */
    public LinkedHashMap<String, String> getApplicationMap()
    {
        if (menuNamevsApplicationId == null)
        {
            menuNamevsApplicationId = new LinkedHashMap<String, String>();
            Registry registry = Registry.getRegistry(this);
            String mppApp = registry.getString("MPPApplication");
            String msmApp = registry.getString("MSMApplication");
            String seApp = registry.getString("SEApplication");
            String rmApp = registry.getString("RMApplication");
            String scheduleManagerApp = registry.getString("ScheduleMApplication");
            String myTCApp = registry.getString("MyTCApplication");
            String caeApp = registry.getString("CAEManager");

            // Each perspective here is added only if the workbench registry knows its ID. Equal
            // registry labels make the later perspective replace the earlier value.
            IPerspectiveDescriptor perspective = null;
            perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(MPPPerpective);
            if (perspective != null)
            {
                menuNamevsApplicationId.put(mppApp, MPPPerpective);
            }
            perspective = null;
            perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(MSMPerspective);
            if (perspective != null)
            {
                menuNamevsApplicationId.put(msmApp, MSMPerspective);
            }
            // Added without a registry check, so this entry is always present.
            menuNamevsApplicationId.put(myTCApp, MyTCPerspective);
            perspective = null;
            perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(ScheduleMPerspective);
            if (perspective != null)
            {
                menuNamevsApplicationId.put(scheduleManagerApp, ScheduleMPerspective);
            }
            perspective = null;
            perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(SEPerspective);
            if (perspective != null)
            {
                menuNamevsApplicationId.put(seApp, SEPerspective);
            }
            perspective = null;
            perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(RMPerspective);
            if (perspective != null)
            {
                menuNamevsApplicationId.put(rmApp, RMPerspective);
            }
            perspective = null;
            perspective = PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(CAEPerpective);
            if (perspective != null)
            {
                menuNamevsApplicationId.put(caeApp, CAEPerpective);
            }
        }
        return this.menuNamevsApplicationId;
    }

    /**
     * Schedules the opening job, and its completion listener calls executeGoTo, so the tree search
     * starts only after openPerspective and openComponents have returned.
     */
    private void openApplicationAndSelectComponents()
    {
        Job openPerspectiveJob = new Job("Goto")
        {

            protected IStatus run(IProgressMonitor progressMonitor)
            {
                TcappsPlugin.getDefault().openPerspective(perpectiveToOpen);
                TcappsPlugin.getDefault().openComponents(perpectiveToOpen, cmps);
                return Status.OK_STATUS;
            }
        };
        openPerspectiveJob.addJobChangeListener(new JobChangeAdapter()
        {
            public void done(IJobChangeEvent iJobChangeEvent)
            {
                // Compares by identity with the shared CANCEL_STATUS constant: a cancelled open
                // skips the search, while any other result, errors included, goes on to
                // executeGoTo.
                if (iJobChangeEvent.getResult() == Status.CANCEL_STATUS)
                {
                    return;
                }
                executeGoTo();
            }
        });
        openPerspectiveJob.schedule();
    }

    private void executeGoTo()
    {
        Job executeGoToJob = new Job("Go to")
        {
            protected IStatus run(IProgressMonitor progressMonitor)
            {
                // The job runs in the background, so the current application is read through
                // syncExec on the display thread, and the job blocks until that read finishes.
                Display.getDefault().syncExec(new Runnable()
                {
                    public void run()
                    {
                        currentApplication = AIFUtility.getCurrentApplication();
                    }
                });
                sourceBOMTree = null;

                try
                {
                    // GoToStructExpandWaitPeriod is read as seconds with a default of 0; a value
                    // of 3 sleeps 3000 ms before the tree is inspected, and 0 or a negative value
                    // skips the wait.
                    int waitTime = ((TCSession) currentApplication.getSession()).getPreferenceService()
                            .getInt(0,
                                    "GoToStructExpandWaitPeriod", 0);
                    if (waitTime > 0)
                    {
                        Thread.sleep(waitTime * 1000);
                    }
                }
                catch (InterruptedException localInterruptedException)
                {
                    // An interrupted wait is logged and the search goes on without the rest of the
                    // delay.
                    logger.error(localInterruptedException.getClass().getName(), localInterruptedException);
                }

                // Applications that are not BOM line viewers end the job with OK and leave the
                // selection unchanged.
                if (currentApplication instanceof AbstractBOMLineViewerApplication)
                {
                    sourceBOMTree = ((AbstractBOMLineViewerApplication) currentApplication).getViewableTreeTable();
                    if (sourceBOMTree == null)
                    {
                        // When there is no viewable tree the user sees an information box and the
                        // job still ends with OK.
                        MessageBox.post(Registry.getRegistry(this).getString("structNotLoaded.MESSAGE"),
                                Registry.getRegistry(this).getString("goToObjectError"), MessageBox.INFORMATION);
                        return Status.OK_STATUS;
                    }

                    try
                    {
                        if (!(currentApplication instanceof AbstractBOMLineViewerApplication))
                        {
                            return Status.OK_STATUS;
                        }

                        sourceBOMTree = ((AbstractBOMLineViewerApplication) currentApplication).getViewableTreeTable();
                        if (sourceBOMTree != null)
                        {
                            // Looks for tree nodes that show the requested BOM line; the first
                            // expanded one lets the search run at once, replacing any earlier
                            // selection.
                            BOMLineNode nodes[] = sourceBOMTree.getNodes(bomLine);

                            if ((nodes != null) && (nodes.length > 0))
                            {
                                for (int index = 0; index < nodes.length; index++)
                                {
                                    BOMLineNode node = nodes[index];
                                    if ((node != null) && (sourceBOMTree.isExpanded(node)))
                                    {
                                        clearPrevTreeSelection(sourceBOMTree);

                                        sourceBOMTree.findAppearanceInTreeTable(apn, null, true);
                                        return Status.OK_STATUS;
                                    }
                                }

                            }
                            // Falls back to the root node: if it is expanded the search runs now,
                            // otherwise it waits until the tree model reports that an expansion
                            // has finished.
                            BOMLineNode rootNode = sourceBOMTree.getNode(sourceBOMTree.getRoot());
                            if ((rootNode != null) && (sourceBOMTree.isExpanded(rootNode)))
                            {
                                clearPrevTreeSelection(sourceBOMTree);

                                sourceBOMTree.findAppearanceInTreeTable(apn, null, true);
                            }
                            else
                            {

                                // Reacts to the first completed expansion of any node, ignoring
                                // which node it was, then unregisters itself.
                                expansionListener = new ExpansionCompleteListener()
                                {
                                    public void expansionComplete(TreeTableNode llt)
                                    {
                                        clearPrevTreeSelection(sourceBOMTree);
                                        sourceBOMTree.findAppearanceInTreeTable(apn, null, true);
                                        sourceBOMTree.getTreeTableModel()
                                                .removeExpansionCompleteListener(expansionListener);
                                    }
                                };
                                sourceBOMTree.getTreeTableModel().addExpansionCompleteListener(expansionListener);
                            }
                        }

                    }
                    finally
                    {
                        // Runs on every exit from the tree handling, the early returns above
                        // included.
                        currentApplication = null;

                    }
                }
                return Status.OK_STATUS;
            }
        };
        executeGoToJob.schedule();
    }

    /**
     * A job that is already scheduled reads this field when it runs, so changing it before then
     * also changes which perspective that job opens.
     */
    public void setPerpectiveToOpen(String perpectiveToOpen)
    {
        this.perpectiveToOpen = perpectiveToOpen;
    }

    public String getPerpectiveToOpen()
    {
        return perpectiveToOpen;
    }

    /**
     * Copies the revision-rule entries from the BOM service result into an array sized to all
     * returned objects, so non-rule objects leave null slots at the end; for example, 5 objects
     * with 4 rules leave one trailing null. Returns null when the service gives no array or
     * throws.
     */
    public TCComponentRevisionRule[] getRevisionRules(TCSession tcSession)
    {
        TCComponent[] returnedObjects = null;
        try
        {
            returnedObjects = TcBOMService.listRevisionRules(tcSession).getReturnedObjects();
            if (returnedObjects == null)
            {
                return null;
            }
            TCComponentRevisionRule rules[] = new TCComponentRevisionRule[returnedObjects.length];
            int count = 0;

            for (TCComponent component : returnedObjects)
            {
                if (component instanceof TCComponentRevisionRule)
                {
                    rules[count++] = ((TCComponentRevisionRule) component);
                }
            }
            return rules;
        }
        catch (Exception excpetion)
        {
            logger.error(excpetion.getClass().getName(), excpetion);
            return null;
        }
    }

    /**
     * Does nothing when the tree has no viewer selection model.
     */
    protected void clearPrevTreeSelection(BOMTreeTable bomTreeTable)
    {
        ViewerSelectionModel viewModel = bomTreeTable.getViewerSelectionModel();
        if (viewModel != null)
        {
            viewModel.clearSelection();
        }
    }

    /**
     * Searches VariantRule instances and then StoredOptionSet instances whose object_name matches
     * the wildcard *, merging them in that order and dropping duplicates by equals.
     */
    public TCComponent[] getVariantRules(com.teamcenter.rac.kernel.TCSession session)
    {
        ArrayList<TCComponent> variantRules = new ArrayList<TCComponent>();
        TCClassService classService = session.getClassService();
        String properties[] = new String[1];
        properties[0] = "object_name";
        String classNames[] = new String[2];
        classNames[0] = "VariantRule";
        classNames[1] = "StoredOptionSet";
        String propertyValues[] = new String[1];
        propertyValues[0] = "*";
        try
        {
            for (String className : classNames)
            {
                // If a search throws, the loop stops and the rules found so far are still
                // returned; if none were found the result is an empty array, never null.
                TCComponent[] tcComponent = classService.findByClassMulti(className, properties, propertyValues);
                for (TCComponent tcComponent2 : tcComponent)
                {
                    if (!variantRules.contains(tcComponent2))
                    {
                        variantRules.add(tcComponent2);
                    }
                }
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(GoToHelper.class).error(e.getDetailsMessage(), e);
        }
        return variantRules.toArray(new TCComponent[variantRules.size()]);
    }

}
