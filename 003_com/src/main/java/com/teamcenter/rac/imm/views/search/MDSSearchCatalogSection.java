/*
 * Builds a collapsible form section that stands for one catalog criterion in a search and reports
 * it as a name/value pair. Each instance adds itself to the static sections list when constructed
 * and is removed when its Section widget is disposed, for example through the remove button in the
 * title toolbar. The section title is the criterion value: setClassifyString or
 * setClassifyComponent writes it, and getValues joins the titles of all registered instances under
 * the single name "catalog_name". Both search-service value methods return null.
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

public class MDSSearchCatalogSection extends MDSSearchSection
{
	public TCComponent getCatalogComponent()
	{
		return m_catalogComponent;
	}

	public void setCatalogComponent(TCComponent catComp)
	{
		m_catalogComponent = catComp;
	}

	/**
	 * holds the catalog component if given
	 */
	public TCComponent m_catalogComponent = null;

	/**
	 * Replaces the title and re-lays out the client. A null argument leaves the section unchanged.
	 */
	public void setClassifyString(String meta)
	{
		if (meta != null)
		{
			m_section.setText(meta);
			m_SectionClient.layout();
			m_SectionClient.update();
			m_SectionClient.redraw();
		}
	}

	/**
	 * Stores the component even when it is null, but only a non-null one changes the title. If
	 * reading object_string throws, the trace is printed and the title becomes "-".
	 */
	public void setClassifyComponent(TCComponent meta)
	{
		this.m_catalogComponent = meta;

		// show the component's display string as the section title
		if (this.m_catalogComponent != null)
		{
			String catalog = "-";
			try
			{
				catalog = m_catalogComponent.getProperty("object_string");
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
			m_section.setText(catalog);
			m_SectionClient.layout();
			m_SectionClient.update();
			m_SectionClient.redraw();
		}
	}

	private TCSession	m_session;
	private FormToolkit	m_toolkit;

	public Section	m_section;
	private Composite m_SectionClient;

	/**
	 * Shared by all instances, and its order is the order in which getValues joins titles. The
	 * constructor adds to it and the dispose listener removes from it, so only live sections
	 * remain.
	 */
	public static Vector<MDSSearchCatalogSection> sections = new Vector<MDSSearchCatalogSection>();

	public MDSSearchCatalogSection(Section section, TCSession session, FormToolkit toolkit)
	{
		this.m_section = section;
		this.m_session = session;
		this.m_toolkit = toolkit;
		createClassificationSection();
		sections.add(this);
	}

	private void createClassificationSection()
	{
	    this.m_section.setText(LocalizationMessages.Search_SearchCatalog);	 

		this.m_section.addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent event)
			{
				// Keeps disposed sections out of the shared list, so getValues does not read
				// titles from disposed widgets.
				sections.remove(MDSSearchCatalogSection.this);
			}
		});

		this.m_SectionClient = this.m_toolkit.createComposite(this.m_section);
		this.m_section.setClient(this.m_SectionClient);
		this.m_toolkit.paintBordersFor(this.m_SectionClient);
		GridLayout grid = new GridLayout();
		grid.numColumns = 3;
		grid.horizontalSpacing = 10;
		grid.verticalSpacing = 10;
		this.m_SectionClient.setLayout(grid);

		// Starts collapsed, so only the title row with its toolbar is visible at first.
		this.m_section.setExpanded(false);

		createSectionToolbar(this.m_section);
	}

	private void createSectionToolbar(Section section)
	{

		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolBarManager.createControl(section);
		// The toolbar's dispose listener frees this cursor, so the cursor lives exactly as long as
		// the toolbar.
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		// Cursor needs to be explicitly disposed
		toolbar.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if ((handCursor != null) && (!handCursor.isDisposed()))
				{
					handCursor.dispose();
				}
			}
		});


		Action close = new Action()
		{
			@Override
			public void run()
			{
				Composite parent = section.getParent();
				// Disposing fires the listener from createClassificationSection, which drops this
				// instance from sections. The parent is then laid out again to close the gap.
				section.dispose();

				parent.layout();
			}
		};


		ImageDescriptor closeImage = PlatformUI.getWorkbench().getSharedImages().getImageDescriptor("IMG_ELCL_REMOVE");
		close.setHoverImageDescriptor(closeImage);
		close.setImageDescriptor(closeImage);
		close.setToolTipText(LocalizationMessages.Search_RemoveParamFromSearch);
		toolBarManager.add(close);


		toolBarManager.update(true);
		toolbar.pack();

		// Puts the toolbar into the section's title row.
		section.setTextClient(toolbar);
	}

	@Override
	public String[] getNames()
	{
		return new String[]
		{ "catalog_name" };
	}

	@Override
	public String[] getValuesForSearchService() {
		return null;
	}

	@Override
	public String[] getValuesForSearchWiam() {
		return null;
	}

	@Override
	public String[] getValues()
	{
		// The static list is read, so the result does not depend on which instance is called. For
		// example, sections titled "A" and "B" give {"A;B"}. An empty first title leaves values
		// empty, so the next title gets no leading ";".
		String values = "";
		for (MDSSearchCatalogSection section : sections)
		{
			if (!values.equals(""))
			{
				values += ";";
			}
			values += section.m_section.getText();
		}
		return new String[]
		{ values };
	}
}
