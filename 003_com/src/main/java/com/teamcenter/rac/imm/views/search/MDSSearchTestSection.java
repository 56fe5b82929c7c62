/*
 * Builds a collapsible catalog-criterion panel in an Eclipse Forms Section, titled with a supplied
 * classification string or a component's object_string. Instances join a static list on
 * construction and leave it when their Section is disposed, and getValues concatenates the titles
 * of all live sections with ";", so the result is the same whichever instance is asked. A toolbar
 * close button disposes the section, and the two search-specific value getters return null.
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
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MDSSearchTestSection extends MDSSearchSection {

	private TCSession											m_session;
	private org.eclipse.ui.forms.widgets.FormToolkit	m_toolkit;
	public Section														m_section;
	/**
	 * Stored by setTestClassComponent alone; setClassifyComponent also puts its object_string in
	 * the title.
	 */
	public TCComponent												m_testClassComponent	= null;
	private Composite												m_SectionClient;

	public static Vector<MDSSearchTestSection>			sections				= new Vector<MDSSearchTestSection>();

	public TCComponent getTestClassComponent()
	{
		return m_testClassComponent;
	}

	public void setTestClassComponent(TCComponent catComp)
	{
		m_testClassComponent = catComp;
	}

	/**
	 * Null leaves the title unchanged.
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

	public void setClassifyComponent(TCComponent meta)
	{
		m_testClassComponent = meta;
		if (m_testClassComponent != null)
		{
			// Fallback title kept when the object_string read throws.
			String catalog = "-";
			try
			{
				catalog = m_testClassComponent.getProperty("object_string");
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

	public MDSSearchTestSection(Section section, TCSession session, FormToolkit toolkit)
	{
		m_section = section;
		m_session = session;
		m_toolkit = toolkit;
		// The Section is titled and given its client before the instance is registered.
		createClassificationSection();
		sections.add(this);
	}

	private void createClassificationSection()
	{

		m_section.setText(LocalizationMessages.Search_SearchCatalog);
		m_section.addDisposeListener(new DisposeListener()
		{

			@Override
			public void widgetDisposed(DisposeEvent event)
			{
				// Drops the disposed section from the registry that getValues reads.
				sections.remove(MDSSearchTestSection.this);

			}
		});
		m_SectionClient = m_toolkit.createComposite(m_section);
		m_section.setClient(m_SectionClient);
		m_toolkit.paintBordersFor(m_SectionClient);
		// Three-column grid spaced 10 pixels horizontally and vertically.
		GridLayout grid = new GridLayout();
		grid.numColumns = 3;
		grid.horizontalSpacing = 10;
		grid.verticalSpacing = 10;
		m_SectionClient.setLayout(grid);
		// Collapsed at first, so only the title and close button are visible.
		m_section.setExpanded(false);

		createSectionToolbar(m_section);

		return;
	}

	private void createSectionToolbar(final Section section)
	{
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		final ToolBar toolbar = toolBarManager.createControl(section);
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		// Cursor needs to be explicitly disposed
		toolbar.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if ((handCursor != null) && !handCursor.isDisposed())
				{
					handCursor.dispose();
				}
			}
		});

		Action close = new Action() {
			public void run()
			{
				// Parent taken before disposal and laid out afterwards so the remaining sections
				// reflow.
				Composite parent = section.getParent();
				section.dispose();
				parent.layout();
			}
		};
		ImageDescriptor localImageDescriptor = PlatformUI.getWorkbench().getSharedImages()
				.getImageDescriptor(ISharedImages.IMG_ELCL_REMOVE);
		close.setHoverImageDescriptor(localImageDescriptor);
		close.setImageDescriptor(localImageDescriptor);
		close.setToolTipText(LocalizationMessages.Search_RemoveParamFromSearch);
		toolBarManager.add(close);
		toolBarManager.update(true);
		toolbar.pack();
		section.setTextClient(toolbar);
	}

	@Override
	public String[] getNames()
	{
		return new String[] { "catalog_name" };
	}

	@Override
	public String[] getValues()
	{
		String values = "";
		// Walks every registered section: titles "X","Y" yield "X;Y", while an empty first title
		// yields just "Y".
		for (MDSSearchTestSection section : sections)
		{
			if (!values.equals(""))
				values += ";";
			values += section.m_section.getText();

		}
		return new String[] { values };
	}

	@Override
	public String[] getValuesForSearchService()
	{
		// Returns null rather than values for this search path.
		return null;
	}

	@Override
	public String[] getValuesForSearchWiam()
	{

		// Returns null rather than values for this search path.
		return null;

	}

}
