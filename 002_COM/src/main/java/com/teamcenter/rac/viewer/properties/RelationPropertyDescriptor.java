/*
 * Lets the user pick the relation under which a dataset or form is attached to its item or item
 * revision. createPropertyEditor fills a combo box from the parent's paste relations, sorted by
 * name, and preselects the context's current relation. A selection listener keeps m_selected in
 * step with the combo. getValue then turns that index back into an internal relation name, so it
 * only yields a value after an editor has been created and a choice exists.
 */
package com.teamcenter.rac.viewer.properties;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.providers.delegates.ITCLabelProviderDelegate;
import com.teamcenter.rac.providers.delegates.TCLabelProviderDelegateService;
import com.teamcenter.rac.util.ArraySorter;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.viewer.Activator;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.IPropertySource;

class RelationPropertyDescriptor extends NonTCPropertyDescriptor
{
    /**
     * Sorted choice labels, either internal names or display names depending on displayPref; their
     * indices do not match the order returned by getPasteRelations.
     */
    private String[] m_choices;
    /**
     * Index into m_choices, or null when nothing matched or no editor was built.
     */
    private Integer m_selected;

    RelationPropertyDescriptor(IPropertySource propertySource)
    {
        super(propertySource, "relation"); //$NON-NLS-1$
    }

    protected ITCLabelProviderDelegate getLPDelegate()
    {
        TCLabelProviderDelegateService delegateService = OSGIUtil
                .getService(Activator.getDefault(),
                            TCLabelProviderDelegateService.class);
        return delegateService.getLabelProviderDelegate(getComponentContext(), "relation"); //$NON-NLS-1$
    }

    public CellEditor createPropertyEditor(Composite composite)
    {
        CellEditor editor = null;
        AIFComponentContext context = getComponentContext();
        // Any other component or parent combination returns null, so the relation cell gets no
        // editor.
        if (context.getComponent() instanceof TCComponentDataset
                || context.getComponent() instanceof TCComponentForm)
        {
            if (context.getParentComponent() instanceof TCComponentItem
                    || context.getParentComponent() instanceof TCComponentItemRevision)
            {
                ComboBoxCellEditor comboEditor = new ComboBoxCellEditor(composite,
                                                                        new String[] {});
                setItems(context, comboEditor);
                editor = comboEditor;
            }

        }
        return editor;
    }

    private void setItems(final AIFComponentContext context, final ComboBoxCellEditor comboEditor)
    {
        try
        {
            TCPropertyDescriptor[] propertyDescriptors = ((TCComponent) context.getParentComponent()).getPasteRelations();
            m_choices = new String[propertyDescriptors.length];
            String name;
            for (int i = 0; i < propertyDescriptors.length; i++){
                if(AbstractPropertyDescriptor.displayPref)
                   name = propertyDescriptors[i].getName();
                else 
                   name = propertyDescriptors[i].getDisplayName();
                m_choices[i] = name;
            }
            // Sorting breaks the link between an index and its descriptor, which is why getValue
            // finds the descriptor again by its display name.
            ArraySorter.sort(m_choices);
            // Example: choices sorted to [Attachments, Specifications] and a context display name
            // of Specifications give m_selected = 1, so the combo opens on that entry.
            Object contextObject = AbstractPropertyDescriptor.displayPref ? context.getContext() :context.getContextDisplayName();
            // Cleared first so that a match from an earlier editor is not carried over when no
            // choice matches now.
            m_selected = null;

            for (int i = 0; i < m_choices.length; i++)
            {
                if (m_choices[i].equals(contextObject))
                {
                    m_selected = i;
                    break;
                }
            }
            comboEditor.setItems(m_choices);
            if (m_selected != null)
            {
                comboEditor.setValue(m_selected);
            }
        }
        catch (TCException e)
        {
            Logger.getLogger(RelationPropertyDescriptor.class).error(e.getLocalizedMessage(), e);
        }

        // The listener is attached even when loading the choices failed.
        CCombo ccombo = (CCombo) comboEditor.getControl();
        ccombo.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // SWT reports -1 when nothing is selected; getValue treats a negative index as no
                // selection.
                m_selected = ((CCombo) e.getSource()).getSelectionIndex();
            }
        });
    }

    int getSelected()
    {
        return m_selected != null ? m_selected.intValue() : -1;
    }

    /**
     * With displayPref set, the stored choice already is the internal name and is returned as is.
     * Otherwise the parent's paste relations are fetched again, and the first one whose display
     * name equals the chosen label yields its internal name. Null comes back for no selection, an
     * out-of-range index, an empty list or no match.
     */
    Object getValue() throws TCException
    {
        if (m_selected != null
                && m_selected.intValue() >= 0
                && m_selected.intValue() < m_choices.length)
        {
            String displayValue = m_choices[m_selected.intValue()];
            if (AbstractPropertyDescriptor.displayPref)
                return displayValue;
            TCComponent comp = (TCComponent) getComponentContext().getParentComponent();
            TCPropertyDescriptor[] propertyDescriptors = comp.getPasteRelations();
            if ((propertyDescriptors == null) || (propertyDescriptors.length == 0))
            {
                return null;
            }
            else
            {
                TCPropertyDescriptor[] descriptors = propertyDescriptors;
                int count = propertyDescriptors.length;
                for (int i = 0; i < count; i++)
                {
                    TCPropertyDescriptor cprop = descriptors[i];
                    if (displayValue.equals(cprop.getDisplayName()))
                    {
                        return cprop.getName();
                    }
                }
            }
        }
        return null;
    }
}
