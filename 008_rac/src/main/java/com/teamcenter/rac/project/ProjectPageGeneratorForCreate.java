/*
 * Adds a project-assignment page to a create wizard only after a business object type is chosen,
 * rather than when the wizard first asks for pages. getPages registers this object as a property
 * listener on the wizard. Each non-null BO_TYPE change checks whether that type's create input
 * allows project assignment. The first time it does, the user's projects are queried on a queued
 * session operation, and the page is then built and added on the UI thread. Later qualifying
 * changes reuse the same page.
 */
package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.tcapps.TcappsPlugin;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizard;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;
import com.teamcenter.rac.util.wizard.extension.IWizardPageGenerator;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProjectPageGeneratorForCreate implements IWizardPageGenerator, PropertyChangeListener {

    final static Registry m_reg = Registry.getRegistry(ProjectPageGeneratorForCreate.class);
    /**
     * Built at most once per generator and reused on later type changes; only written inside the
     * UI-thread runnable, and null until that runnable has run.
     */
    private AssignProjectPage m_page;
    private final static Logger m_logger = Logger.getLogger(ProjectPageGeneratorForCreate.class);
    private BaseExternalWizard m_wizard;
    /**
     * Ordinal handed to the generated page so it is placed from this position in the wizard's page
     * order.
     */
    private int m_startOrdinal;

    @Override
    public List<? extends BaseExternalWizardPage> getPages(BaseExternalWizard wizard, int startOrdinal) {
        m_wizard = wizard;
        m_startOrdinal = startOrdinal;
        // Registering with the wizard's PropertyChangeSupport adapter is what routes BO_TYPE
        // changes to propertyChange.
        final PropertyChangeSupport support = AdapterUtil.getAdapter(m_wizard, PropertyChangeSupport.class);
        support.addPropertyChangeListener(ProjectPageGeneratorForCreate.this);

        return null;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Other property names and a cleared type (null new value) are ignored, so the page is
        // neither built nor re-added then.
        if (evt.getPropertyName().equals("BO_TYPE") && evt.getNewValue() != null) {
            try {
                final TCSession session = (TCSession) OSGIUtil
                        .getService(TcappsPlugin.getDefault(), ISessionService.class)
                        .getSession(TCSession.class.getName());

                // "CreateInput" is the client scope passed on; the type's create-input type must
                // carry a Fnd0EnableAssignProjects constant of true, otherwise nothing happens for
                // this type.
                if (ProjectUtil.isPagetoBeAdded(session.getTypeComponent((String) evt.getNewValue()), session,
                        "CreateInput")) {
                    if (m_page == null) {
                        // check permission if user can assign project to create input
                        session.queueOperation(new AbstractAIFOperation() {
                            @Override
                            public void executeOperation() throws Exception {
                                // Passing false lets ProjectUtil apply strict hierarchical
                                // filtering when that mode is shown.
                                ArrayList userPrivilegedProjects = ProjectUtil.getUserPrivilegedProjects(session,
                                        false);
                                final TCComponentProject availableProjects[] = new TCComponentProject[userPrivilegedProjects
                                        .size()];
                                userPrivilegedProjects.toArray(availableProjects);
                                // A user with no qualifying projects gets no page at all, and
                                // m_page stays null so a later type change queries again.
                                if (availableProjects != null && availableProjects.length > 0) {
                                    SWTUIUtilities.asyncExec(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A page built by an earlier queued query is kept; no
                                            // second page is added.
                                            if (m_page != null) {
                                                return;
                                            }
                                            // Each of the three registry patterns is formatted
                                            // with the project type's display name as its {0}
                                            // argument.
                                            AssignProjectPage page = new AssignProjectPage(
                                                    MessageFormat.format(ProjectPageGenerator.m_reg.getString("ProjectPage.NAME"),
                                                            TCComponentProject.getDisplayName(session)),
                                                    MessageFormat.format(ProjectPageGenerator.m_reg.getString("ProjectPage.TITLE"),
                                                            TCComponentProject.getDisplayName(session)),
                                                    MessageFormat.format(ProjectPageGenerator.m_reg.getString("ProjectPage.DESCRIPTION"),
                                                            TCComponentProject.getDisplayName(session)),
                                                    null, availableProjects, null, m_startOrdinal);
                                            page.setWizardId(m_wizard.getWizardId());
                                            // m_page is set asynchronously, so a BO_TYPE change
                                            // handled before this runs still sees null and queues
                                            // another query, whose page the check above skips.
                                            m_page = page;
                                            m_wizard.addPage(m_page);
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // The existing page keeps the project list from its first query; it is
                        // re-rendered and handed to the wizard again rather than rebuilt.
                        m_page.reRender();
                        m_wizard.addPage(m_page);
                    }
                }
            } catch (Exception e) {
                // Any failure in the session lookup or the type check is only logged, and the
                // wizard carries on without the page.
                m_logger.error(e.getLocalizedMessage(), e);
            }
        }
    }

}
