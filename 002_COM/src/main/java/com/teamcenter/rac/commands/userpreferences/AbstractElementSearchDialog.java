/*
 * Shows a filterable list of elements in a selection dialog. Subclasses supply the elements
 * through loadElementList. createDialogArea builds the message area, filter field and filtered
 * list, then loads the elements. If the default filter text equals an element's toString, that
 * element is preselected and the filter falls back to "*". TypeFilterMatcher appends "*" to each
 * non-empty pattern, so typed text matches as a prefix of the label. computeResult hands the
 * selected elements back as a list.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;

import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;
import org.eclipse.ui.dialogs.FilteredList;

public abstract class AbstractElementSearchDialog extends AbstractElementListSelectionDialog
{

	/**
	 * Resource strings come from the registry of AbstractPreferencesPanel, not from this class.
	 */
	protected final Registry				r					= Registry.getRegistry(AbstractPreferencesPanel.class);

	private static final String				WILD_CARD_TEXT		= "*";

	private Object[]						m_fElements;

	/**
	 * Starts as the wildcard; setDefaultFilterText replaces it only with non-empty text.
	 */
	private String							m_defaultFilterText	= WILD_CARD_TEXT;

	private ContentFilter					m_contentFilter;

	private static final Logger				logger				= Logger.getLogger(AbstractElementSearchDialog.class);

	public AbstractElementSearchDialog(final Shell shell, final ILabelProvider labelProvider)
	{
		super(shell, labelProvider);
		setImage(Activator.getDefault().getImage("icons/search.png")); //$NON-NLS-1$
	}

	@Override
	protected final void computeResult()
	{
		final List selectedList = Arrays.asList(getSelectedElements());
		setResult(selectedList);
	}

	public final void setElements(final Object[] elements)
	{
		m_fElements = elements;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets
	 * .Composite)
	 */
	@Override
	protected Control createDialogArea(final Composite parent)
	{
		final Composite area = (Composite) super.createDialogArea(parent);
		try
		{
			createMessageArea(area);
			createFilterText(area);
			createFilteredList(area);

			// A null result keeps whatever setElements stored. If neither source gave elements,
			// the loop below throws, and the handler only logs it.
			Object[] elements = loadElementList();
			if (elements != null)
			{
				m_fElements = Arrays.asList(elements).toArray();
				setListElements(m_fElements);
			}

			// If the default filter text names an element, select it and reset the filter
			Object selectedTypeDisplayName = null;
			// Example: if the default text is "Item" and one element prints as "Item", that
			// element is selected and the filter becomes "*", so the whole list shows. If no
			// element matches, the filter stays "Item" and the selection is {null}.
			for (int i = 0; i < m_fElements.length; i++)
			{
				if (m_fElements[i].toString().equals(m_defaultFilterText))
				{
					selectedTypeDisplayName = m_fElements[i];
					m_defaultFilterText = WILD_CARD_TEXT;
					break;
				}
			}
			setFilter(m_defaultFilterText);
			setSelection(new Object[]
			{ selectedTypeDisplayName });
		}
		catch (RuntimeException e)
		{
			logger.error(e.getLocalizedMessage(), e);
		}
		return area;
	}

	/**
	 * (non-Javadoc)
	 * @param defaultFilterText
	 *            Allows for default text to the filter field.
	 */
	public void setDefaultFilterText(final String defaultFilterText)
	{
		// Null or empty input is ignored, so the field keeps its previous value or "*".
		if (defaultFilterText != null)
			if (defaultFilterText.length() > 0)
				m_defaultFilterText = defaultFilterText;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.dialogs.AbstractElementListSelectionDialog#createFilteredList
	 * (org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected final FilteredList createFilteredList(final Composite parent)
	{
		final FilteredList list = super.createFilteredList(parent);
		// A subclass provider replaces the one given to the constructor. The matcher is built
		// afterwards from the list's provider, so filtering compares the same text the list
		// displays.
		final ILabelProvider defaultLabelProvider = getDefaultLabelProvider();
		if (defaultLabelProvider != null)
		{
			fFilteredList.setLabelProvider(defaultLabelProvider);
		}
		fFilteredList.setFilterMatcher(new TypeFilterMatcher(list.getLabelProvider()));
		return list;
	}

	/**
	 * (non-Javadoc)
	 * @return If the Element list has a specific label provider, then it can be
	 *         returned
	 */
	protected ILabelProvider getDefaultLabelProvider()
	{
		// Returning null keeps the constructor's label provider.
		return null;
	}

	public void setContentFilter(final ContentFilter filter)
	{
		this.m_contentFilter = filter;
	}

	protected void filterContents()
	{
		if (m_contentFilter != null)
		{
			// Replaces the stored elements with the filter's output. With no filter set, they stay
			// unchanged.
			m_fElements = m_contentFilter.filter(AbstractElementSearchDialog.this, m_fElements);
		}
	}

	private static class TypeFilterMatcher implements FilteredList.FilterMatcher
	{
		private ObjectNameStringMatcher		m_fMatcher;

		private final ILabelProvider	m_labelProvider;

		public TypeFilterMatcher(final ILabelProvider labelProvider)
		{
			m_labelProvider = labelProvider;
		}

		@Override
		public void setFilter(final String pattern, final boolean ignoreCase, final boolean ignoreWildCards)
		{
			// Null or empty patterns are passed through as they are. Otherwise "Ite" becomes
			// "Ite*", which matches "Item" and "ItemRevision".
			if (pattern == null || pattern.length() == 0)
			{
				m_fMatcher = new ObjectNameStringMatcher(pattern, ignoreCase, ignoreWildCards);
			}
			else
			{
				m_fMatcher = new ObjectNameStringMatcher(new StringBuilder().append(pattern).append(WILD_CARD_TEXT).toString(), ignoreCase, ignoreWildCards);
			}
		}

		@Override
		public boolean match(final Object element)
		{
			// Before the first setFilter call, every element is rejected.
			if (m_fMatcher == null)
			{
				return false;
			}
			return m_fMatcher.match(m_labelProvider.getText(element));
		}
	}

	/**
	 * May return null, in which case the elements given through setElements are used.
	 */
	protected abstract Object[] loadElementList();

	protected String[] getCaseTypes()
	{
		return null;
	}

}
