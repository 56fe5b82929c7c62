/*
 * Prepares a remote import of the selected objects and picks the dialog to run. The constructor
 * calls postDialog right away. postDialog drops pseudo folders, reads each remaining target's
 * owning site and compares it with the sites returned for "GMS". It groups GMS-owned targets by
 * site and rejects selections that mix GMS-owned and other targets. It then creates either
 * ImportRemoteDialog or ImportRemoteGmsDialog and registers it with setRunnable; on any rejection
 * or error no dialog is registered. executeModal later shows that dialog on the Swing event
 * thread.
 */
package com.teamcenter.rac.commands.importremote;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.userpreferences.IEOptionsPanel;
import com.teamcenter.rac.common.AbstractProgressDialog;
import com.teamcenter.rac.kernel.ServiceData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentPseudoFolder;
import com.teamcenter.rac.kernel.TCComponentPublishedObject;
import com.teamcenter.rac.kernel.TCComponentRemoteBOMLine;
import com.teamcenter.rac.kernel.TCComponentRemoteObject;
import com.teamcenter.rac.kernel.TCComponentSite;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.globalmultisite.ImportExportService;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ImportRemoteCommand extends AbstractAIFCommand
{
	
	private static final Logger logger = Logger.getLogger(ImportRemoteCommand.class);
    protected Frame parent;
    protected AIFComponentContext targets[];
    /**
     * Remains null when postDialog rejects the selection or fails.
     */
    public AbstractProgressDialog dia;
    private ImportExportService service;
    /**
     * Set when any target's owning site is not among the GMS remote sites; it selects
     * ImportRemoteDialog.
     */
    private boolean plmSite;
    /**
     * Set when any target's owning site is a GMS remote site; a selection that sets both flags is
     * rejected.
     */
    private boolean gmsSite;
    /**
     * Maps each GMS site component to a Vector of the target contexts it owns; it is passed to
     * ImportRemoteGmsDialog.
     */
    private HashMap sitesAndTargetsHashMap;

    public ImportRemoteCommand(Frame parent, AIFComponentContext targets[])
    {
        this(parent, targets, null);
    }

    public ImportRemoteCommand(AIFComponentContext targets[])
    {
        this(null, targets, null);
    }

    /**
     * The String argument is not used. The constructor does all the validation and dialog creation
     * through postDialog, so the command is ready to run, or has already reported an error, once
     * constructed.
     */
    public ImportRemoteCommand(Frame parent, AIFComponentContext targets[], String unused)
    {
        plmSite = false;
        gmsSite = false;
        this.targets = targets;
        this.parent = parent;
        postDialog();
    }

    protected void postDialog()
    {
        Registry registry = Registry.getRegistry(this);
        if(targets == null || targets.length == 0)
        {
            MessageBox.post(registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 4);
            return;
        }
        // Pseudo folders are left out of remobjs, and the site check below skips them.
        Vector remobjs = new Vector();
        // ivc below counts only the targets that are not pseudo folders; if every target is a
        // pseudo folder, the final else branch reports that no objects are selected.
        int ld = targets.length;
        for(int i = 0; i < ld; i++)
            if(!(targets[i].getComponent() instanceof TCComponentPseudoFolder))
                remobjs.addElement(targets[i]);

        int ivc = remobjs.size();
        if(ivc > 0)
        {
            // The session is taken from the first target, even if that target is a pseudo folder.
            TCSession session = (TCSession)targets[0].getComponent().getSession();
            AIFComponentContext tempTargets[] = targets;
            String siteName = null;
            try
            {
                service = ImportExportService.getService(session);
                ServiceData servData = service.getRemoteSites("GMS");
                int len = servData.sizeOfPlainObjects();
                // Keyed by site name so that each target's owning-site property can be matched
                // directly.
                HashMap sitesHashMap = new HashMap();
                for(int i = 0; i < len; i++)
                {
                    TCComponentSite site = (TCComponentSite)servData.getPlainObject(i);
                    sitesHashMap.put(site.getSiteInfo().getSiteName(), site);
                }

                sitesAndTargetsHashMap = new HashMap();
                Object value = null;
                for(int i = 0; i < tempTargets.length; i++)
                {
                    if(tempTargets[i].getComponent() instanceof TCComponentPseudoFolder)
                        continue;
                    // The owning-site property read depends on the component type: po_owning_site
                    // for published objects, ro_owning_site for remote objects, and owning_site
                    // for everything else.
                    if(tempTargets[i].getComponent() instanceof TCComponentPublishedObject)
                    {
                        siteName = tempTargets[i].getComponent().getProperty("po_owning_site");
                    } else
                    if(tempTargets[i].getComponent() instanceof TCComponentRemoteObject)
                        siteName = tempTargets[i].getComponent().getProperty("ro_owning_site");
                    else
                        siteName = tempTargets[i].getComponent().getProperty("owning_site");
                    // A target with no owning site is not remote. The whole command is aborted on
                    // the first such target, even if earlier targets were valid.
                    if(siteName == null || siteName.equals(""))
                    {
                        MessageBox.post(registry.getString("impRmtCmd.notRemote"), registry.getString("error.TITLE"), 4);
                        return;
                    }
                    if(sitesHashMap.containsKey(siteName))
                    {
                        gmsSite = true;
                        TCComponentSite site = (TCComponentSite)sitesHashMap.get(siteName);
                        if(!sitesAndTargetsHashMap.containsKey(site))
                        {
                            Vector targetForTheSite = new Vector();
                            sitesAndTargetsHashMap.put(site, targetForTheSite);
                        }
                        ((Vector)sitesAndTargetsHashMap.get(site)).add(tempTargets[i]);
                    } else
                    {
                        plmSite = true;
                    }
                    // Checked after each target. For example, if target A is owned by a GMS site
                    // and target B by a site not in the list, the error appears as soon as B is
                    // processed.
                    if(gmsSite && plmSite)
                    {
                        MessageBox.post(parent, registry.getString("impRmtCmd.mixedObjs"), registry.getString("error.TITLE"), 4);
                        return;
                    }
                }

            }
            catch(Exception ex)
            {
                // The error is posted and no dialog is prepared.
                MessageBox.post(new Exception(ex));
                return;
            }
            // The branch is chosen by the type of the first original target only, which may differ
            // from the types of later targets.
            if(targets[0].getComponent() instanceof TCComponentRemoteBOMLine || targets[0].getComponent() instanceof TCComponentRemoteObject)
            {
                boolean itemFound = false;
                // Built from the filtered list, so its order and length match remobjs rather than
                // targets.
                InterfaceAIFComponent importTargets[] = new InterfaceAIFComponent[ivc];
                for(int i = 0; i < ivc; i++)
                {
                    importTargets[i] = ((AIFComponentContext)remobjs.elementAt(i)).getComponent();
                    if(importTargets[i] instanceof TCComponentRemoteObject)
                        try
                        {
                            String objClass = ((TCComponentRemoteObject)importTargets[i]).getProperty(TCComponentRemoteObject.PROP_RO_OBJECT_CLASS);
                            if(objClass.equals("Item"))
                            {
                                itemFound = true;
                                break;
                            }
                        }
                        catch(Exception e)
                        {
                        	e.printStackTrace();
                            // A failure to read one object's class is reported, but the scan
                            // continues with the next target.
                            MessageBox.post(new Exception(e));
                        }
                }

                // Selecting a remote object whose class is "Item" blocks the import entirely.
                if(itemFound)
                {
                    MessageBox.post(registry.getString("itemRemoteObjectSelectedError"), registry.getString("itemRemoteObjectSelectedError.TITLE"), 4);
                    return;
                }
                // If no target was found PLM-owned, the GMS dialog is used.
                if(plmSite)
                    dia = new ImportRemoteDialog(parent, importTargets);
                else
                    dia = new ImportRemoteGmsDialog(parent, importTargets, sitesAndTargetsHashMap);
                setRunnable(dia);
            } else
            {
                try
                {
                    // A filtered copy of the targets: the PLM dialog receives this copy, while the
                    // GMS dialog below receives the original targets array.
                    AIFComponentContext tempTargets2[] = new AIFComponentContext[ivc];
                    boolean tcxmlTransferMode = false;
                    boolean tcxmlModeEnabled = false;
                    TCComponent components[] = null;
                    int jI = 0;
                	int jJ = 0;
                    for(Iterator itr = remobjs.iterator(); itr.hasNext();)
                    {
                        tempTargets2[jI] = (AIFComponentContext)itr.next();
                        InterfaceAIFComponent targetComponent = tempTargets2[jI++].getComponent();
                        if(targetComponent instanceof TCComponent)
                        {
                            // Created only when at least one target is a TCComponent. jJ packs the
                            // TCComponent targets at the front, in selection order.
                            if(components == null)
                                components = new TCComponent[ivc];
                            components[jJ++] = (TCComponent)targetComponent;
                        }
                    }

                    // This decides, for the "RemoteImport" context and these components, whether
                    // TC XML mode is on.
                    tcxmlModeEnabled = IEOptionsPanel.checkTcxmlModeEnabled(session, components, "RemoteImport");
                    if(tcxmlModeEnabled)
                    {
                        for(int j = 0; j < ivc; j++)
                        {
                            TCComponent comp = components[j];
                            String unsupportedTypes[];
                            // Transfer mode becomes true as soon as any component is of one of the
                            // types listed in tcxmlModeTypesWithNoOTSupport; the break leaves only
                            // the inner loop.
                            int jt = (unsupportedTypes = IEOptionsPanel.tcxmlModeTypesWithNoOTSupport).length;
                            for(int k = 0; k < jt; k++)
                            {
                                String type = unsupportedTypes[k];
                                if(comp.isTypeOf(type))
                                {
                                    tcxmlTransferMode = true;
                                    break;
                                }
                            }

                        }

                    }
                    if(plmSite)
                        dia = new ImportRemoteDialog(parent, tempTargets2);
                    else
                        dia = new ImportRemoteGmsDialog(parent, targets, sitesAndTargetsHashMap);
                    // The TC XML settings apply only to the PLM dialog; the GMS dialog does not
                    // receive them.
                    if(dia instanceof ImportRemoteDialog)
                    {
                        ((ImportRemoteDialog)dia).setTcxmlTransferMode(tcxmlTransferMode);
                        // Both branches end up passing the value of tcxmlModeEnabled.
                        if(tcxmlModeEnabled)
                            ((ImportRemoteDialog)dia).setTcxmlMode(tcxmlModeEnabled);
                        else
                            ((ImportRemoteDialog)dia).setTcxmlMode(false);
                    }
                    setRunnable(dia);
                }
                catch(Exception e)
                {
                    // Shown modally here, so the user must dismiss the error before continuing.
                    MessageBox messg = new MessageBox(e);
                    messg.setModal(true);
                    messg.setVisible(true);
                }
                return;
            }
        } else
        {
            MessageBox.post(registry.getString("noObjectsSelected"), registry.getString("error.TITLE"), 4);
            return;
        }
    }


    public void executeModal() throws Exception
    {
        // When isDialog reports true, the Swing command runs directly if already on the event
        // thread, or is queued with invokeLater otherwise. In the queued case this method returns
        // before the dialog appears.
        if(isDialog())
        {
            if(SwingUtilities.isEventDispatchThread())
                executeSwingCommand();
            else
                try
                {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                        	executeSwingCommand();
                        }
                    });
                }
                catch(Exception e)
                {
                    logger.error(e);
                }
        } else
        {
            try
            {
                // Runtime exceptions from the non-dialog path are logged with their class name and
                // not rethrown; other exceptions still leave the method.
                executeCommand();
            }
            catch(RuntimeException ex)
            {
                logger.error(ex.getClass().getName(), ex);
            }
        }
    }
}
