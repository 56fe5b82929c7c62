/*
 * Provides a selection dialog over a filtered list whose elements come from a subclass's
 * loadElementList or from setElements. createDialogArea builds the message area, filter text and
 * list, loads the elements, and preselects the element whose text equals the default filter text.
 * Filtering goes through TypeFilterMatcher, which matches each element's label against the typed
 * pattern with a trailing wildcard, so typed text acts as a prefix. The dialog result is the list
 * of selected elements.
 */
package com.teamcenter.rac.commands.userpreferences;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.util.Registry;

import java.util.Arrays;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.AbstractElementListSelectionDialog;
import org.eclipse.ui.dialogs.FilteredList;

/**
 * Filtered Dialog to display given list of elements. Extending classes should
 * override loadElementList() method to provide list, be used to display.
 */
public abstract class AbstractElementSearchDialog extends AbstractElementListSelectionDialog
{
    /**
     * Uses the resource registry of AbstractPreferencesPanel, so its string keys are shared with
     * the preference panels.
     */
    protected final Registry               r                = Registry.getRegistry(AbstractPreferencesPanel.class);
    private static final String            WILD_CARD_TEXT   = "*";
    private Object[]                       m_fElements;
    /**
     * Starts as "*"; setDefaultFilterText replaces it only with non-empty text.
     */
    private String                         m_defaultFilterText = WILD_CARD_TEXT;
    private ContentFilter                  m_contentFilter;
    private final static Logger            logger           = Logger
    .getLogger(AbstractElementSearchDialog.class);

    public AbstractElementSearchDialog(Shell parent, ILabelProvider renderer)
    {       
        super(parent, renderer);
        setImage(Activator.getDefault().getImage("icons/search.png")); //$NON-NLS-1$
    }

    /**
     * Sets the result of the dialog to a list containing all of the selected
     * elements.
     */
    @Override
    protected final void computeResult()
    {
        setResult(Arrays.asList(getSelectedElements()));
    }

    /**
     * These elements stay in use when loadElementList returns null.
     */
    public final void setElements(Object[] objects)
    {
        this.m_fElements = objects;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);
        // If neither loadElementList nor setElements supplied an array, the loop below throws and
        // the RuntimeException is logged, leaving the area without filter or selection.
        try
        {
            createMessageArea(composite);
            createFilterText(composite);
            createFilteredList(composite);

            Object[] loadElementList = loadElementList();
            if (loadElementList != null)
            {
                m_fElements = Arrays.asList(loadElementList).toArray();
                setListElements(m_fElements);
            }

            Object objectToSelect = null;
            for (int i = 0; i < m_fElements.length; i++)
            {
                // For default text "Item" and elements "Dataset","Item", "Item" is selected and
                // the filter falls back to "*" so the whole list stays visible; with no match the
                // filter stays "Item" and the selection holds null.
                if (m_fElements[i].toString().equals(m_defaultFilterText))
                {
                    objectToSelect = m_fElements[i];
                    m_defaultFilterText = WILD_CARD_TEXT;
                    break;
                }
            }

            setFilter(m_defaultFilterText);
            setSelection(new Object[] { objectToSelect });
        }
        catch (RuntimeException re)
        {
            logger.error(re.getLocalizedMessage(), re);
        }

        return composite;
    }

    public void setDefaultFilterText(String defaultFilterText)
    {
        if (defaultFilterText != null && defaultFilterText.length() > 0)
        {
            this.m_defaultFilterText = defaultFilterText;
        }
    }

    /**
     * The override provider, when given, is set before the matcher is built, so the matcher uses
     * the same labels the list shows.
     */
    @Override
    protected final FilteredList createFilteredList(Composite parent)
    {
        final FilteredList result = super.createFilteredList(parent);
        final ILabelProvider labelProvider = getDefaultLabelProvider();
        if (labelProvider != null)
        {
            fFilteredList.setLabelProvider(labelProvider);
        }
        
        fFilteredList.setFilterMatcher(new TypeFilterMatcher(result.getLabelProvider()));
        return result;
    }

    /**
     * Override this method to set some defaults to list
     * 
     * @return the label provider for the list, or null to keep the default
     */
    protected ILabelProvider getDefaultLabelProvider()
    {
        return null;
    }

    public void setContentFilter(ContentFilter cf)
    {
        this.m_contentFilter = cf;
    }

    /**
     * Replaces the element array with the content filter's output, passing this dialog; without a
     * filter the array is left as is.
     */
    protected void filterContents()
    {
        if (m_contentFilter != null)
        {
            this.m_fElements = m_contentFilter.filter(this, m_fElements);
        }
    }

    protected String[] getCaseTypes()
    {
        return null;
    }

    /**
     * Return null to keep the elements given through setElements.
     */
    protected abstract Object[] loadElementList();

    private static class TypeFilterMatcher implements FilteredList.FilterMatcher
    {

        private ObjectNameStringMatcher m_fMatcher;
        private final ILabelProvider    m_labelProvider;

        public TypeFilterMatcher(final ILabelProvider labelProvider)
        {
            this.m_labelProvider = labelProvider;

        }

        @Override
        public void setFilter(String pattern, boolean ignoreCase, boolean ignoreWildCards)
        {
            // A pattern "ab" becomes "ab*" and so matches "abc"; a null or empty pattern is passed
            // on unchanged.
            if (pattern != null && pattern.length() != 0)
                m_fMatcher = new ObjectNameStringMatcher(pattern + WILD_CARD_TEXT, ignoreCase, ignoreWildCards);
            else
                m_fMatcher = new ObjectNameStringMatcher(pattern, ignoreCase, ignoreWildCards);

        }

        @Override
        public boolean match(Object element)
        {
            // Until setFilter has been called, no element matches.
            if (m_fMatcher == null)
            {
                return false;
            }

            return m_fMatcher.match((m_labelProvider.getText(element)));
        }
    }

}
