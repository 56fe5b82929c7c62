/*
 * Builds one search-criterion panel inside an Eclipse Forms Section for a single parameter
 * component, with entry widgets whose texts are joined with ";" into the value handed to the
 * search back ends. Each instance adds itself to a static registry when constructed and removes
 * itself when its Section is disposed, so findSection can locate a live panel by the parameter's
 * object_name. setMat1MetaParameter must be called with a component before getValues,
 * getValuesForSearchService or getValuesForSearchWiam, because all three dereference it. The
 * toolbar close button disposes the Section, which also triggers the registry removal.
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
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class MDSSearchStringParaSection extends MDSSearchSection {

	private TCSession													m_session;
	private org.eclipse.ui.forms.widgets.FormToolkit	m_toolkit;
	/**
	 * Entry widgets in creation order; getValues and getTextVals join all their texts, while
	 * setText writes only into the first.
	 */
	private Vector<Control>										controls	= new Vector<Control>();

	public Section														m_section;
	public TCComponent												mat1MetaParameter	= null;

	private Composite												m_SectionClient;

	/**
	 * Registry shared by every instance: filled by the constructor, emptied per section by the
	 * dispose listener, read by findSection.
	 */
	public static Vector<MDSSearchStringParaSection>	sections	= new Vector<MDSSearchStringParaSection>();

	/**
	 * Returns the first registered section whose parameter has an object_name equal to para, or
	 * null if none match; a failed property read is printed and the loop moves on to the next
	 * section.
	 */
	public static MDSSearchStringParaSection findSection(String para)
	{
		for (MDSSearchStringParaSection section : sections)
		{
			try
			{
				if (section.mat1MetaParameter != null && section.mat1MetaParameter.getProperty("object_name").equals(para))
				{
					return section;
				}
			}
			catch (TCException e)
			{
				e.printStackTrace();
			}
		}
		return null;
	}

	public TCComponent getMat1MetaParameter()
	{
		return mat1MetaParameter;
	}

	/**
	 * Returning null makes addControl build a bordered Text field rather than a Combo.
	 */
	public String[] getLov()
	{
		return null;
	}

	public void setMat1MetaParameter(TCComponent meta)
	{
		mat1MetaParameter = meta;
		// Each call with a non-null component adds one more entry widget, so calling twice leaves
		// two widgets whose texts are joined; the client composite already exists because the
		// constructor built it.
		if (mat1MetaParameter != null)
		{
			addControl(getLov());
			// Layout and repaint are needed for the newly created widget to show up in the already
			// visible section.
			m_SectionClient.layout();
			m_SectionClient.update();
			m_SectionClient.redraw();

		}
	}

	public MDSSearchStringParaSection(Section section, TCSession session, FormToolkit toolkit)
	{
		m_section = section;
		m_session = session;
		m_toolkit = toolkit;
		// The client composite must be built before the instance is registered and before
		// setMat1MetaParameter can lay it out.
		createParameterSection();
		sections.add(this);
	}

	private void createParameterSection()
	{

		m_section.setText(LocalizationMessages.Search_ParamCriteria);
		m_section.setDescription(LocalizationMessages.Search_SectionDescription);
		m_section.addDisposeListener(new DisposeListener()
		{

			@Override
			public void widgetDisposed(DisposeEvent event)
			{
				// Keeps the static registry limited to sections whose widgets still exist.
				sections.remove(MDSSearchStringParaSection.this);

			}
		});
		m_SectionClient = m_toolkit.createComposite(m_section);
		m_section.setClient(m_SectionClient);
		m_toolkit.paintBordersFor(m_SectionClient);

		// A vertical FillLayout stacks entry widgets and OR labels one per row at equal height.
		FillLayout flow = new FillLayout(SWT.VERTICAL);
		m_SectionClient.setLayout(flow);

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
				// The parent is fetched before disposing, then laid out again so the remaining
				// sections close the gap.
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

	private ToolItem createToolItem(ToolBar parent, int style, String text, Image image, Image hotImage, String toolTipText)
	{
		ToolItem item = new ToolItem(parent, style);
		item.setText(text);
		item.setImage(image);
		item.setHotImage(hotImage);
		item.setToolTipText(toolTipText);
		return item;
	}

	@Override
	public String[] getNames()
	{
		// These two names pair by position with the two entries returned by the value getters.
		return new String[] { "PName", "PValue" };
	}

	@Override
	public String[] getValues()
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

			// An empty accumulator counts as nothing collected yet: texts "a","b" give "a;b", but
			// "","b" give just "b" while "a","" give "a;".
			value = value.equals("") ? l_value : value + ";" + l_value;
		}
		return new String[] { mat1MetaParameter.toString(), value };
	}

	@Override
	public String[] getValuesForSearchService()
	{
		return new String[] { mat1MetaParameter.getUid(), getTextVals()[0] };
	}

	String[] getTextVals()
	{
		final String[] s = new String[1];
		// syncExec reads the widgets on the UI thread even when called from another thread; the
		// one-element array carries the result out of the Runnable.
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
		String mds4_data_identity = "";
		try
		{
			// If the property read fails the identity stays an empty string and the text value is
			// still returned.
			mds4_data_identity = mat1MetaParameter.getProperty("mat1DataIdentityInSource");
		}
		catch (TCException e)
		{
			e.printStackTrace();
		}
		return new String[] { mds4_data_identity, getTextVals()[0] };

	}

	public void addOR(String val)
	{
		// Adds a centered OR label as a new row beneath the existing widgets.
		Label or = new Label(m_SectionClient, SWT.CENTER);
		or.setText(LocalizationMessages.Search_OR);
	}

	private void addControl(String list[])
	{
		// A non-null list gives a Combo offering those items; null gives a bordered Text field.
		if (list != null)
		{
			Combo l_p1 = new Combo(m_SectionClient, SWT.RIGHT);
			m_toolkit.adapt(l_p1);
			l_p1.setItems(list);
			controls.add(l_p1);
		}
		else
		{
			Text l_p1 = m_toolkit.createText(m_SectionClient, "", SWT.RIGHT | SWT.BORDER);
			controls.add(l_p1);
		}
	}

	public void setText(String val)
	{
		try
		{
			// Throws when no widget has been added yet; that exception is caught and printed
			// below.
			Control c1 = controls.get(0);
			if (c1 instanceof Text)
			{
				((Text) c1).setText(val);

			}
			if (c1 instanceof Combo)
			{
				((Combo) c1).setText(val);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
