/*
 * Holds the reserve options and turns them into operations. The constructor runs setUpOptions
 * once, which decides from the targets and preferences which options apply and their defaults. The
 * setters then keep the user's choices. getOperations reads the fields as they stand when it is
 * called and builds one operation per target. Only the change id and comments setters fire
 * property changes.
 */
package com.teamcenter.rac.commands.reserve;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.common.MultiTargetDataBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;

/**
 * Reserve (check-out) command bean: change id and comments, whether datasets are exported and
 * their files overwritten, whether SCM elements are checked out, and whether the confirmation
 * is suppressed. The preferences are the ones the Swing ReserveDialog reads.
 */
public class ReserveDataBean extends MultiTargetDataBean
{
    private static final String TCCHECKOUTDIR = "TC_check_out_dir";
    private static final String TCCHECKOUTANDEXPORT = "TC_checkout_and_export";
    /**
     * The TC_checkout_and_export value that turns export on by default; any other value leaves it
     * off.
     */
    private static final String RESERVE_WITH_EXPORT = "1";
    private static final String SHOW_CONFIRMATION_PREF = "Confirmation_shown_on_reservation_dialogs";
    private static final String CONFIRMATION_SUPPRESSED_PREF = "Confirm_checkout_suppressed";

    /**
     * Starts empty; setUpOptions may replace it with the initial value of the single target type's
     * checked_out_change_id property.
     */
    private String m_changeid = "";
    private String m_comments = "";
    /**
     * Set when at least one target qualifies as an exportable dataset; export is used only when
     * this and m_exportDataset are both true.
     */
    private boolean m_showExport = false;
    private boolean m_exportDataset = false;
    private boolean m_overwriteFiles = false;
    /**
     * Cleared again when the registry has no scmReserveOperation, so it only stays true where that
     * operation can be made.
     */
    private boolean m_scmObject = false;
    private boolean m_showConfirmationCB = false;
    private boolean m_confirmCO = false;
    /**
     * Stays null unless a dataset is among the targets and a preference service exists.
     */
    private String m_exportPath;

    public ReserveDataBean(AbstractAIFSession session, ISelection selection) throws TCException
    {
        super(session, selection);
        setUpOptions();
    }

    /**
     * A dataset among the targets offers export; an SCM object offers the SCM checkout where the
     * registry has an operation for it. A single target takes its type's initial change id.
     */
    private void setUpOptions() throws TCException
    {
        // With null contexts no option turns on and the change id stays empty.
        AIFComponentContext[] contexts = getTargetContexts();
        TCPreferenceService prefService = getPreferenceService();
        if (contexts != null)
        {
            for (AIFComponentContext context : contexts)
            {
                if (!(context.getComponent() instanceof TCComponent))
                {
                    continue;
                }
                TCComponent component = (TCComponent) context.getComponent();
                // The dataset test comes first, so an object matching both tests only counts for
                // export; a FullText dataset falls through to the SCM test.
                if (component.isTypeOf("Dataset") && !component.isTypeOf("FullText") && !component.isTypeOf("SnapShotViewData"))
                {
                    m_showExport = true;
                }
                else if (component.isTypeOf("SCMVersionObject"))
                {
                    m_scmObject = true;
                }
            }
            // Only a lone target that is not itself a type object reads a default change id; with
            // two targets it stays empty.
            if (contexts.length == 1 && contexts[0].getComponent() instanceof TCComponent
                    && !(contexts[0].getComponent() instanceof TCComponentType))
            {
                TCComponentType type = ((TCComponent) contexts[0].getComponent()).getTypeComponent();
                TCPropertyDescriptor descriptor = type == null ? null : type.getPropertyDescriptor("checked_out_change_id");
                if (descriptor != null && descriptor.getInitialValue() != null)
                {
                    m_changeid = descriptor.getInitialValue();
                }
            }
        }
        // The instance is made with no arguments only to learn whether the registry knows the
        // operation.
        if (m_scmObject && getRegistry().newInstanceFor("scmReserveOperation") == null)
        {
            m_scmObject = false;
        }
        // Without a preference service, export stays off, the export path stays null and the
        // confirmation checkbox is hidden.
        if (prefService == null)
        {
            return;
        }
        if (m_showExport)
        {
            m_exportDataset = RESERVE_WITH_EXPORT.equals(prefService.getStringValue(TCCHECKOUTANDEXPORT));
            m_exportPath = prefService.getStringValue(TCCHECKOUTDIR);
            // A directory preference equal to EMPTY_PREFERENCE, ignoring case, counts as unset and
            // gives an empty path.
            if (EMPTY_PREFERENCE.equalsIgnoreCase(m_exportPath))
            {
                m_exportPath = "";
            }
        }
        Boolean show = prefService.getLogicalValue(SHOW_CONFIRMATION_PREF);
        // A missing logical value counts as false.
        m_showConfirmationCB = show != null && show.booleanValue();
        // The suppressed flag is read only when the checkbox is shown; otherwise m_confirmCO stays
        // false.
        if (m_showConfirmationCB)
        {
            Boolean suppressed = prefService.getLogicalValue(CONFIRMATION_SUPPRESSED_PREF);
            m_confirmCO = suppressed != null && suppressed.booleanValue();
        }
    }

    public String getChangeid()
    {
        return m_changeid;
    }

    public void setChangeid(String changeid)
    {
        String old = m_changeid;
        m_changeid = changeid;
        firePropertyChange("changeid", old, changeid);
    }

    public String getComments()
    {
        return m_comments;
    }

    public void setComments(String comments)
    {
        String old = m_comments;
        m_comments = comments;
        firePropertyChange("comments", old, comments);
    }

    public boolean getShowExport()
    {
        return m_showExport;
    }

    public boolean getExportDataset()
    {
        return m_exportDataset;
    }

    public void setExportDataset(boolean exportDataset)
    {
        m_exportDataset = exportDataset;
    }

    public boolean getOverwriteFiles()
    {
        return m_overwriteFiles;
    }

    public void setOverwriteFiles(boolean overwriteFiles)
    {
        m_overwriteFiles = overwriteFiles;
    }

    public boolean getSCMObject()
    {
        return m_scmObject;
    }

    public void setSCMObject(boolean scmObject)
    {
        m_scmObject = scmObject;
    }

    public boolean getShowConfirmationCB()
    {
        return m_showConfirmationCB;
    }

    public boolean getConfirmCO()
    {
        return m_confirmCO;
    }

    /**
     * The user's "do not show again" choice, kept in the preference as well.
     */
    public void setConfirmCO(boolean confirmCO) throws TCException
    {
        // The preference is written only on a change. If setLogicalValue throws, the field keeps
        // its old value, because the assignment comes after.
        if (confirmCO != m_confirmCO && getPreferenceService() != null)
        {
            getPreferenceService().setLogicalValue(CONFIRMATION_SUPPRESSED_PREF, confirmCO);
        }
        m_confirmCO = confirmCO;
    }

    public String getExportPath()
    {
        return m_exportPath;
    }

    /**
     * One reservation per target: type 1 exports the dataset files, type 2 only reserves. SCM
     * elements go to the registry's SCM operation when their checkout is chosen.
     */
    @Override
    protected AbstractAIFOperation[] getOperations()
    {
        AIFComponentContext[] contexts = getTargetContexts();
        List<AbstractAIFOperation> operations = new ArrayList<AbstractAIFOperation>();
        // No contexts give an empty array, never null.
        if (contexts == null)
        {
            return new AbstractAIFOperation[0];
        }
        for (AIFComponentContext context : contexts)
        {
            // This matches the type name exactly, whereas setUpOptions used isTypeOf. A subtype of
            // SCMVersionObject therefore takes the plain reservation below.
            if (m_scmObject && context.getComponent() instanceof TCComponent
                    && "SCMVersionObject".equals(((TCComponent) context.getComponent()).getType()))
            {
                // The SCM operation gets the session, the target context and this bean, so it can
                // read the chosen options itself.
                AbstractAIFOperation operation = (AbstractAIFOperation) getRegistry().newInstanceFor("scmReserveOperation",
                        new Object[] { getTCSession(), context, this });
                // When the registry returns null here, the target falls through to an ordinary
                // reservation.
                if (operation != null)
                {
                    operations.add(operation);
                    continue;
                }
            }
            // When export is chosen it applies to every non-SCM target, not only datasets: a
            // dataset and a folder together both get type 1. setExportDataset(true) does nothing
            // while no dataset was found.
            if (m_showExport && m_exportDataset)
            {
                operations.add(new ReserveOperation(context, m_changeid, m_comments, (short) 1, m_exportPath, true,
                        m_overwriteFiles));
            }
            else
            {
                operations.add(new ReserveOperation(context, m_changeid, m_comments, (short) 2));
            }
        }
        return operations.toArray(new AbstractAIFOperation[operations.size()]);
    }
}
