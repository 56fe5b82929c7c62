/*
 * Hosts a search form (SearchComposite) inside a task-pane section that always reports itself
 * expanded. buildSection builds the client right after the superclass creates the section and tags
 * the section with this object. As a display-application listener it unregisters itself once the
 * navigator perspective application is requested.
 */
package com.teamcenter.rac.common.taskpane;

import com.teamcenter.rac.aif.AIFDisplayApplicationEvent;
import com.teamcenter.rac.aif.AIFDisplayApplicationListener;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.common.search.SearchComposite;
import com.teamcenter.rac.aif.navigationpane.ITaskPane;
import com.teamcenter.rac.aif.navigationpane.ITaskPaneSection;
import com.teamcenter.rac.aif.navigationpane.impl.TaskPaneSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class SearchSection extends TaskPaneSection implements ITaskPaneSection, AIFDisplayApplicationListener
{

    @Override
    public void createPartControl(ITaskPane parent)
    {
        super.createPartControl(parent);
        // Stores the pane so buildSectionInternal can hand taskPane to SearchComposite.
        setTaskPane(parent);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.teamcenter.rac.aif.AIFDisplayApplicationListener#AIFDisplayApplicationRequested
     * (com.teamcenter.rac.aif.AIFDisplayApplicationEvent)
     */
    @Override
    public void AIFDisplayApplicationRequested(AIFDisplayApplicationEvent e)
    {
        // Only the navigator perspective application triggers removal; requests from other
        // applications leave the listener registered.
        if ("com.teamcenter.rac.ui.perspectives.navigatorPerspective".equals(((AbstractAIFUIApplication) e.getSource()).getApplicationId())) { //$NON-NLS-1$

            ((AbstractAIFUIApplication) e.getSource()).getDesktop().removeDisplayApplicationListener(this);
        }
    }

    @Override
    public boolean getExpansionState()
    {
        return true;
    }

    @Override
    public Section buildSection(FormToolkit toolkit, Form form)
    {
        Section section = super.buildSection(toolkit, form);
        // The client is filled immediately, so a section returned from here already holds the
        // search form.
        buildSectionInternal();
        section.setData(this);
        return section;
    }

    @Override
    public void buildSectionInternal()
    {
        Composite formSectionContainer = toolkit.createComposite(formSection);
        setStandardSectionAttributes(formSectionContainer);
        new SearchComposite(formSectionContainer, toolkit, taskPane);

        // A null title leaves the section's text unset.
        if(getTitle() != null)
        {
            formSection.setText(getTitle());
        }
        formSection.setClient(formSectionContainer);
    }

}
