/*
 * Adds a project-assignment page to a wizard whose context adapts to an item or item revision.
 * getPages returns at once; the page is built later. First, an operation queued on the session
 * loads the projects the user may assign and the projects already assigned to the source. Then, on
 * the UI thread, AssignProjectPage is created and added to the wizard through addPage. The page is
 * added only when the user has at least one privileged project and ProjectUtil.isPagetoBeAdded
 * approves the source object's type for the SaveAsInput key.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectPageGenerator implements IWizardPageGenerator {
    private static final Logger m_logger = Logger.getLogger(AssignProjectPage.class);
    static final Registry m_reg = Registry.getRegistry(ProjectPageGenerator.class);
    /**
     * Key passed to ProjectUtil.isPagetoBeAdded together with the source object's type.
     */
    private static final String SAVE_AS_INPUT = "SaveAsInput";

    @Override
    public List<? extends BaseExternalWizardPage> getPages(final BaseExternalWizard baseExternalWizard,
            final int startOrdinal) {
        // Nothing is ever added to this list, so the caller gets it empty; the page reaches the
        // wizard only through addPage below.
        List<BaseExternalWizardPage> list = new ArrayList<>();
        TCComponent sourceObject = getSelectedObject(baseExternalWizard);
        try {
            // Without an item or item revision in the context, no operation is queued and no page
            // appears.
            if (sourceObject != null) {
                final TCSession session = (TCSession) TcappsPlugin.getSessionService()
                        .getSession(TCSession.class.getName());
                session.queueOperation(new AbstractAIFOperation() {
                    @Override
                    public void executeOperation() throws Exception {
                        ArrayList<TCComponentProject> projectList = ProjectUtil.getUserPrivilegedProjects(session,
                                false);
                        // Copied into an array because AssignProjectPage takes arrays of all
                        // privileged projects and of those already assigned.
                        TCComponentProject[] allProjects = new TCComponentProject[projectList.size()];
                        projectList.toArray(allProjects);
                        final TCComponentProject[] selectedProjects = ProjectUtil
                                .getProjectsAssignedForSourceObject(sourceObject);
                        if ((allProjects != null) && (allProjects.length > 0)) {
                            if (ProjectUtil.isPagetoBeAdded(sourceObject.getTypeComponent(), session, SAVE_AS_INPUT)) {
                                // Page construction and addPage are handed to the SWT UI thread
                                // with asyncExec, since the wizard's widgets belong to that
                                // thread.
                                SWTUIUtilities.asyncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Name, title and description each come from a registry
                                        // pattern, formatted with the session's display name for
                                        // the project type; the caller's startOrdinal is passed on
                                        // unchanged.
                                        AssignProjectPage projectPage = new AssignProjectPage(MessageFormat.format(
                                                m_reg.getString("ProjectPage.NAME"),
                                                TCComponentProject.getDisplayName(session)), MessageFormat.format(
                                                m_reg.getString("ProjectPage.TITLE"),
                                                TCComponentProject.getDisplayName(session)), MessageFormat.format(
                                                m_reg.getString("ProjectPage.DESCRIPTION"),
                                                TCComponentProject.getDisplayName(session)), null,
                                                allProjects, selectedProjects, startOrdinal);

                                        projectPage.setWizardId(baseExternalWizard.getWizardId());
                                        baseExternalWizard.addPage(projectPage);
                                    }
                                });
                            }
                        }

                    }
                });
            }
        }  catch (Exception e) {
            m_logger.error(e.getLocalizedMessage(), e);
        }
        return list;
    }

    /**
     * Adapts the wizard context to an AIF component, then to an item, falling back to an item
     * revision; returns null when neither adaptation succeeds.
     */
    private TCComponent getSelectedObject(BaseExternalWizard customWizard) {
        TCComponent sourceObject = null;
        InterfaceAIFComponent aifComponent = AdapterUtil.getAdapter(customWizard.getContext(),
                InterfaceAIFComponent.class);
        if (aifComponent != null) {
            sourceObject = (TCComponent) AdapterUtil.getAdapter(aifComponent, TCComponentItem.class);
            if (sourceObject == null) {
                sourceObject = (TCComponent) AdapterUtil.getAdapter(aifComponent, TCComponentItemRevision.class);
            }
        }
        return sourceObject;
    }
}
