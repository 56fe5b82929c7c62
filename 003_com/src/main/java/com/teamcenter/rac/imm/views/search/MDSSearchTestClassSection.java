/*
 * Builds a catalog-criterion panel in an Eclipse Forms Section whose title shows the chosen
 * classification, either a supplied string or a component's object_string. Each instance registers
 * in a static list on construction and leaves it when the Section is disposed, and getValues joins
 * the titles of every live section with ";", so any instance returns the same combined catalog
 * value. The section starts collapsed over a three-column grid, and a toolbar close button
 * disposes it. getValuesForSearchService and getValuesForSearchWiam return null.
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
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MDSSearchTestClassSection extends MDSSearchSection {

	private org.eclipse.ui.forms.widgets.FormToolkit	m_toolkit;
	public Section														m_section;
	/**
	 * Only stored by setTestClassComponent; setClassifyComponent stores it and also retitles the
	 * section.
	 */
	public TCComponent												m_testClassComponent	= null;
	private Composite												m_SectionClient;
	private Vector<Control>										controls				= new Vector<Control>();
	public static Vector<MDSSearchTestClassSection>		sections				= new Vector<MDSSearchTestClassSection>();

	public TCComponent getTestClassComponent()
	{
		return m_testClassComponent;
	}

	public void setTestClassComponent(TCComponent catComp)
	{
		m_testClassComponent = catComp;
	}

	/**
	 * A null string leaves the current title in place.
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
			// "-" remains the title when reading object_string fails.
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

	public MDSSearchTestClassSection(Section section, TCSession session, FormToolkit toolkit)
	{
		m_section = section;
		m_toolkit = toolkit;
		createTestClassSection();
		// Registration runs after the Section is set up, so getValues only ever meets sections
		// with titles.
		sections.add(this);
	}

	private void createTestClassSection()
	{

		m_section.setText(LocalizationMessages.Search_SearchCatalog);
		m_section.addDisposeListener(new DisposeListener()
		{

			@Override
			public void widgetDisposed(DisposeEvent event)
			{
				// Removes a disposed section so its title no longer appears in getValues.
				sections.remove(MDSSearchTestClassSection.this);

			}
		});
		m_SectionClient = m_toolkit.createComposite(m_section);
		m_section.setClient(m_SectionClient);
		m_toolkit.paintBordersFor(m_SectionClient);
		// Three columns with 10-pixel spacing both ways.
		GridLayout grid = new GridLayout();
		grid.numColumns = 3;
		grid.horizontalSpacing = 10;
		grid.verticalSpacing = 10;
		m_SectionClient.setLayout(grid);
		// Starts collapsed, showing only the title line and the close button.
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
				// The parent is fetched before disposing, then laid out again to close the gap.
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
		// Iterates the static registry, not this instance: titles "A" and "B" give "A;B"; an empty
		// first title drops the separator, so "", "B" gives "B".
		for (MDSSearchTestClassSection section : sections)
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

	String[] getTextVals()
	{
		final String[] s = new String[1];
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run()
			{
				String value = "";
				for (Control c1 : controls)
				{
					String l_value = "";
					if (c1 instanceof Text)
					{
						l_value = ((Text) c1).getText();

					}
					if (c1 instanceof Combo)
					{
						l_value = ((Combo) c1).getText();
					}

					value = value.equals("") ? l_value : value + ";" + l_value;
				}
				s[0] = value;
			}
		});
		return s;

	}

	@Override
	public String[] getValuesForSearchWiam()
	{

		// Returns null rather than values for this search path.
		return null;

	}
}
