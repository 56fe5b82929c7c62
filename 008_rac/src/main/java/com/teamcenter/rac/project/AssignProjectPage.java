package com.teamcenter.rac.project;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.wizard.extension.BaseExternalWizardPage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.osgi.framework.ServiceRegistration;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * The wizard page that the project page generators ({@link ProjectPageGenerator} for save as,
 * {@link ProjectPageGeneratorForCreate} for create) add: the projects the user may assign to (left)
 * and the projects the new object will be assigned to (right), moved between the two with the
 * arrow buttons. For save as, the projects of the source object start on the right.
 * <p>
 * The chosen projects are handed over in two ways: the page adapts to an {@link AIFDataBean} that
 * holds them under the key {@code AssignProjectPage.class.toString()} (the wizards put the beans of
 * their pages into the operation data), and when its own wizard announces the created object (topic
 * com/teamcenter/rac/newObjectCreated) the page assigns that object to each chosen project.
 */
public class AssignProjectPage extends BaseExternalWizardPage implements IAdaptable, EventHandler
{
    private static final Logger m_logger = Logger.getLogger(AssignProjectPage.class);
    static final String NEW_OBJECT_CREATED_TOPIC = "com/teamcenter/rac/newObjectCreated";
    static final String RESULT_OF_OBJECT_CREATION = "com/teamcenter/rac/wizard/resultOfObjectCreation";

    private final Registry m_reg = Registry.getRegistry(AssignProjectPage.class);
    private final TCComponentProject[] m_availableProjects;
    private final TCComponentProject[] m_initialProjects;
    /** The projects on the right, in the order they were moved there. */
    private final List<TCComponentProject> m_selected = new ArrayList<TCComponentProject>();

    private org.eclipse.swt.widgets.List m_availableList;
    private org.eclipse.swt.widgets.List m_selectedList;
    private Button m_addButton;
    private Button m_removeButton;
    private ServiceRegistration m_eventRegistration;
    /** Set when the wizard closed; the handler then waits only for this wizard's announcement. */
    private boolean m_disposed = false;

    /**
     * @param availableProjects the projects the user may assign to
     * @param selectedProjects the projects chosen at the start (the source object's for save as), or null
     */
    public AssignProjectPage(String name, String title, String description, ImageDescriptor titleImage,
            TCComponentProject[] availableProjects, TCComponentProject[] selectedProjects, int ordinal)
    {
        super(name, title, description, titleImage, ordinal);
        m_availableProjects = availableProjects == null ? new TCComponentProject[0] : availableProjects;
        m_initialProjects = selectedProjects == null ? new TCComponentProject[0] : selectedProjects;
        resetSelection();
        m_eventRegistration = ClientEventDispatcher.addEventHandler(this, new String[] { NEW_OBJECT_CREATED_TOPIC });
    }

    private void resetSelection()
    {
        m_selected.clear();
        for (TCComponentProject project : m_initialProjects)
        {
            if (project != null && !m_selected.contains(project))
            {
                m_selected.add(project);
            }
        }
    }

    @Override
    public void createControl(Composite parent)
    {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, false));

        Label availableLabel = new Label(composite, SWT.NONE);
        availableLabel.setText(m_reg.getString("ProjectPage.AVAILABLE", "Available"));
        new Label(composite, SWT.NONE);
        Label selectedLabel = new Label(composite, SWT.NONE);
        selectedLabel.setText(m_reg.getString("ProjectPage.SELECTED", "Selected"));

        m_availableList = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        m_availableList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        Composite buttons = new Composite(composite, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
        m_addButton = new Button(buttons, SWT.PUSH);
        m_addButton.setText(">");
        m_addButton.setToolTipText(m_reg.getString("ProjectPage.ADD", "Assign to the selected projects"));
        m_addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        m_removeButton = new Button(buttons, SWT.PUSH);
        m_removeButton.setText("<");
        m_removeButton.setToolTipText(m_reg.getString("ProjectPage.REMOVE", "Do not assign to the selected projects"));
        m_removeButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        m_selectedList = new org.eclipse.swt.widgets.List(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        m_selectedList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        m_addButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                List<TCComponentProject> shown = getUnselectedProjects();
                for (int index : m_availableList.getSelectionIndices())
                {
                    if (index >= 0 && index < shown.size())
                    {
                        m_selected.add(shown.get(index));
                    }
                }
                refreshLists();
            }
        });
        m_removeButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                List<TCComponentProject> remove = new ArrayList<TCComponentProject>();
                for (int index : m_selectedList.getSelectionIndices())
                {
                    if (index >= 0 && index < m_selected.size())
                    {
                        remove.add(m_selected.get(index));
                    }
                }
                m_selected.removeAll(remove);
                refreshLists();
            }
        });
        SelectionAdapter enabler = new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                updateButtons();
            }
        };
        m_availableList.addSelectionListener(enabler);
        m_selectedList.addSelectionListener(enabler);

        refreshLists();
        setControl(composite);
    }

    /** The available projects not yet chosen, in their given order. */
    private List<TCComponentProject> getUnselectedProjects()
    {
        List<TCComponentProject> rest = new ArrayList<TCComponentProject>();
        for (TCComponentProject project : m_availableProjects)
        {
            if (project != null && !m_selected.contains(project))
            {
                rest.add(project);
            }
        }
        return rest;
    }

    private void refreshLists()
    {
        if (m_availableList == null || m_availableList.isDisposed())
        {
            return;
        }
        m_availableList.removeAll();
        for (TCComponentProject project : getUnselectedProjects())
        {
            m_availableList.add(getLabel(project));
        }
        m_selectedList.removeAll();
        for (TCComponentProject project : m_selected)
        {
            m_selectedList.add(getLabel(project));
        }
        updateButtons();
    }

    private void updateButtons()
    {
        if (m_addButton == null || m_addButton.isDisposed())
        {
            return;
        }
        m_addButton.setEnabled(m_availableList.getSelectionCount() > 0);
        m_removeButton.setEnabled(m_selectedList.getSelectionCount() > 0);
    }

    private static String getLabel(TCComponentProject project)
    {
        String id = project.getProjectID();
        String name = project.getProjectName();
        if (id != null && id.length() > 0 && name != null && name.length() > 0 && !id.equals(name))
        {
            return id + " - " + name;
        }
        if (id != null && id.length() > 0)
        {
            return id;
        }
        return project.toString();
    }

    /** The projects the new object will be assigned to. */
    public TCComponentProject[] getSelectedProjects()
    {
        return m_selected.toArray(new TCComponentProject[m_selected.size()]);
    }

    /** Called again when the wizard's type changes: the choice goes back to its start. */
    @Override
    public void reRender()
    {
        super.reRender();
        resetSelection();
        refreshLists();
    }

    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter)
    {
        if (adapter.isAssignableFrom(AIFDataBean.class))
        {
            AIFDataBean bean = new AIFDataBean();
            bean.setProperty(AssignProjectPage.class.toString(), getSelectedProjects());
            return bean;
        }
        return null;
    }

    /**
     * The announcement belongs to this page's wizard when its source is this wizard's id (save as
     * fires with the id) or an object whose getWizard() returns this page's wizard (the create
     * operation).
     */
    private boolean isFromOwnWizard(Object source)
    {
        if (source == null)
        {
            return false;
        }
        if (source instanceof String)
        {
            return source.equals(getWizardId());
        }
        if (getWizard() == null)
        {
            return false;
        }
        try
        {
            Method getter = source.getClass().getMethod("getWizard");
            return getter.invoke(source) == getWizard();
        }
        catch (Exception e)
        {
            return false;
        }
    }

    @Override
    public void handleEvent(Event event)
    {
        if (!NEW_OBJECT_CREATED_TOPIC.equals(event.getTopic()))
        {
            return;
        }
        if (!isFromOwnWizard(event.getProperty("event.source")))
        {
            // Another wizard created something after this one closed: this one's announcement has
            // passed (or never came, as for a cancel), so stop listening.
            if (m_disposed)
            {
                unregister();
            }
            return;
        }
        if (m_disposed)
        {
            unregister();
        }
        final TCComponent created = AdapterUtil.getAdapter(event.getProperty(RESULT_OF_OBJECT_CREATION), TCComponent.class);
        final TCComponentProject[] projects = getSelectedProjects();
        if (created == null || projects.length == 0)
        {
            return;
        }
        // Projects the object already belongs to (a copy keeps its source's) are skipped.
        final List<TCComponentProject> already = new ArrayList<TCComponentProject>();
        TCSession session = created.getSession();
        session.queueOperation(new AbstractAIFOperation(m_reg.getString("ProjectPage.ASSIGNING", "Assigning to projects"))
        {
            @Override
            public void executeOperation() throws Exception
            {
                try
                {
                    already.addAll(Arrays.asList(ProjectUtil.getProjectsAssignedForSourceObject(created)));
                }
                catch (TCException e)
                {
                    m_logger.error(e.getLocalizedMessage(), e);
                }
                StringBuilder failures = new StringBuilder();
                for (TCComponentProject project : projects)
                {
                    if (already.contains(project))
                    {
                        continue;
                    }
                    try
                    {
                        project.assignToProject(new TCComponent[] { created });
                    }
                    catch (TCException e)
                    {
                        m_logger.error(e.getLocalizedMessage(), e);
                        failures.append(getLabel(project)).append(": ").append(e.getMessage()).append('\n');
                    }
                }
                if (failures.length() > 0)
                {
                    MessageBox.post(failures.toString(), m_reg.getString("ProjectPage.ASSIGN_FAILED", "Assign to project failed"), 1);
                }
            }
        });
    }

    private synchronized void unregister()
    {
        if (m_eventRegistration != null)
        {
            ClientEventDispatcher.removeEventHandler(m_eventRegistration);
            m_eventRegistration = null;
        }
    }

    /**
     * The wizards announce the created object when, or after, their dialog closes (save as closes
     * first, the create operation fires later), so the handler outlives the page: it is removed at
     * the close when the dialog was cancelled, else by the first announcement that arrives after it.
     */
    @Override
    public void dispose()
    {
        m_disposed = true;
        if (getWizard() != null && getWizard().getContainer() instanceof Window
                && ((Window) getWizard().getContainer()).getReturnCode() == Window.CANCEL)
        {
            unregister();
        }
        super.dispose();
    }
}
