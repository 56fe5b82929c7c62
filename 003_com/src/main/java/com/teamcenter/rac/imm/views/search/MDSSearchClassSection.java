/*
 * Shows a chosen classification as the title of a form section, with a toolbar close button that
 * disposes the section. Each instance adds itself to the shared static sections list when built
 * and removes itself when its section is disposed. So the list holds exactly the class sections
 * still on screen. getValues reads that list, not just this instance, and joins all of their
 * titles into one class_path value. The client composite is created in the constructor, so the
 * setters that lay it out must run after construction.
 */
package com.teamcenter.rac.imm.views.search;

import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MDSSearchClassSection extends MDSSearchSection
{

    private TCSession m_session;
    private FormToolkit m_toolkit;
    /**
     * Its title text is the value sent to the search, so setting the title changes the query.
     */
    public Section m_section;
    public TCComponent m_classifyComponent = null;
    private Composite m_SectionClient;
    /**
     * Shared by every instance; getValues iterates it, so each instance yields the same joined
     * string.
     */
    public static Vector<MDSSearchClassSection> sections = new Vector<MDSSearchClassSection>();

    private String _internalName;

    public TCComponent getClassifyComponent()
    {
        return this.m_classifyComponent;
    }

    /**
     * A null argument leaves the title unchanged; otherwise the client is laid out and redrawn so
     * the new header is shown.
     */
    public void setClassifyString(String meta)
    {
        if (meta != null)
        {

            this.m_section.setText(meta);
            this.m_SectionClient.layout();
            this.m_SectionClient.update();
            this.m_SectionClient.redraw();
        }

    }

    public void setInternalname(String name)
    {
        this._internalName = name;
    }
    public String getInternalName()
    {
        return this._internalName;
    }

    /**
     * The component is stored even when null, but only a non-null one updates the title. If
     * reading object_string throws TCException, the title becomes "-".
     */
    public void setClassifyComponent(TCComponent meta)
    {
        this.m_classifyComponent = meta;

        if (m_classifyComponent != null)
        {
            String classify = "-";
            try
            {
                classify = m_classifyComponent.getProperty("object_string");

            }
            catch (TCException e)
            {
                e.printStackTrace();
            }
            this.m_section.setText(classify);
            this.m_SectionClient.layout();
            this.m_SectionClient.update();
            this.m_SectionClient.redraw();
        }

    }

    /**
     * Fields must be set before createClassificationSection, which uses the section and toolkit,
     * and registration comes last.
     */
    public MDSSearchClassSection(Section section, TCSession session, FormToolkit toolkit)
    {
        this.m_section = section;
        this.m_session = session;
        this.m_toolkit = toolkit;
        createClassificationSection();
        sections.add(this);
    }

    private void createClassificationSection()
    {
        this.m_section.setText(LocalizationMessages.Search_ClassSection);
        // Keeps the static list in step with the UI: closing the section through its toolbar
        // removes it from the search.
        this.m_section.addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(DisposeEvent event)
            {
                sections.remove(MDSSearchClassSection.this);
            }
        });
        m_SectionClient = this.m_toolkit.createComposite(this.m_section);
        this.m_section.setClient(m_SectionClient);
        this.m_toolkit.paintBordersFor(m_SectionClient);
        GridLayout grid = new GridLayout();

        // Three columns, the same grid as the parameter sections.
        grid.numColumns = 3;
        grid.horizontalSpacing = 10;
        grid.verticalSpacing = 10;
        this.m_SectionClient.setLayout(grid);

        createSectionToolbar(this.m_section);
    }

    private void createSectionToolbar(Section section)
    {
        final ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
        ToolBar toolbar = toolBarManager.createControl(section);

        // The cursor is an SWT resource and is not freed by the toolbar, so the dispose listener
        // below releases it together with the toolbar.
        final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
        toolbar.setCursor(handCursor);

        toolbar.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                if (handCursor != null && !handCursor.isDisposed())
                    handCursor.dispose();

            }

        });

        Action close = new Action()
        {
            public void run()
            {
                // The parent is fetched before dispose, because a disposed widget can no longer
                // report it. The parent is then laid out again so the remaining sections close the
                // gap.
                Composite parent = section.getParent();
                section.dispose();
                parent.layout();
            }

        };

        ImageDescriptor localImageDescriptor = PlatformUI.getWorkbench().getSharedImages()
                .getImageDescriptor("IMG_ELCL_REMOVE");
        close.setHoverImageDescriptor(localImageDescriptor);
        close.setImageDescriptor(localImageDescriptor);
        close.setToolTipText(LocalizationMessages.Search_RemoveParamFromSearch);

        toolBarManager.add(close);

        toolBarManager.update(true);
        toolbar.pack();
        // Places the toolbar in the section header, beside the title.
        section.setTextClient(toolbar);
    }

    @Override
    public String[] getNames()
    {
        // One name, matching the single joined value returned by getValues.
        return new String[] { "class_path", };
    }

    @Override
    public String[] getValues()
    {

        // For two open sections titled A and B the result is one element, "A*;B*".
        String values = "";

        // Joins the texts of all open class sections, each with a trailing wildcard
        for (MDSSearchClassSection section : sections)
        {
            if (!values.equals(""))
                values = values + ";";
            values = values + section.m_section.getText() + "*";
        }

        return new String[] { values };
    }

    @Override
    public String[] getValuesForSearchService()
    {
        // This section contributes no value in this form.
        return null;
    }

    @Override
    public String[] getValuesForSearchWiam()
    {
        return null;
    }
}
