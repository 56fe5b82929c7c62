/*
 * Base class for Swing tables that serve as Eclipse selection providers, track whether they hold
 * selection focus and adapt to an ordered selection provider. The selection accessors read
 * getSelection, which is left to subclasses, and convert it to components or contexts; they never
 * return null. Losing focus swaps the selection colors to the theme's inactive colors and stores
 * the originals. Gaining focus puts the stored colors back, so the stored pair links the two
 * calls.
 */
package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.util.jface.OrderedSelectionProvider;
import com.teamcenter.rac.util.selection.ISelectionFocusListener;

import java.awt.Color;

import javax.swing.JTable;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * This is a base class for tables with IAdaptable objects
 * 
 *
 */
public abstract class AbstractAIFTable extends JTable implements ISelectionProvider, ISelectionFocusListener,
        IAdaptable
{

    /**
     * Selection colors saved when focus is lost and restored when it is regained; each stays null
     * until a focus loss actually changes that color.
     */
    private Color m_previousFgColor;
    private Color m_previousBgColor;
    private boolean m_selectionFocus;
    /**
     * Built lazily by getAdapter and reused on later requests.
     */
    private OrderedSelectionProvider m_OrderedSelectionProvider;
    
    /**
     * Get the target components of the current selection, or an empty array if there are none.
     */
    public InterfaceAIFComponent[] getSelectedComponents()
    {
        InterfaceAIFComponent[] components = SelectionHelper.getTargetComponents(getSelection());
        if (components == null)
        {
            components = new InterfaceAIFComponent[] {};
        }
        return components;
    }


    /**
     * Get the target component contexts of the current selection, or an empty array if there are none.
     */
    public final AIFComponentContext[] getSelectedContextObjects()
    {
        AIFComponentContext[] contexts = SelectionHelper.getTargetContexts(getSelection());
        if (contexts == null)
        {
            contexts = new AIFComponentContext[] {};
        }
        return contexts;
    }

    
    /**
     * @see com.teamcenter.rac.util.selection.ISelectionFocusListener#selectionFocusGained()
     */
    @Override
    public void selectionFocusGained()
    {
        m_selectionFocus = true;
        
        // Only colors that were saved are restored; the saved values are not cleared, so each
        // later gain restores the same colors again.
        if (m_previousBgColor != null)
        {
            setSelectionBackground(m_previousBgColor);
        }
        
        if (m_previousFgColor != null)
        {
            setSelectionForeground(m_previousFgColor);
        }
        
        repaint();
    }


    /**
     * @see com.teamcenter.rac.util.selection.ISelectionFocusListener#selectionFocusLost()
     */
    @Override
    public void selectionFocusLost()
    {
        m_selectionFocus = false;
        
        Color inactiveBgColor = AppThemeHelper.getTreeSelectedInactiveBackground();
        Color inactiveFgColor = AppThemeHelper.getTreeSelectedInactiveForeground();
        Color selectionBgColor = getSelectionBackground();
        Color selectionFgColor = getSelectionForeground();
        
        // Save previous colors if not same as the colors that we want to set them to.
        if (!inactiveBgColor.equals(selectionBgColor))
        {
            m_previousBgColor = selectionBgColor;
            setSelectionBackground(inactiveBgColor);
        }
        
        if (!inactiveFgColor.equals(selectionFgColor))
        {
            m_previousFgColor = selectionFgColor;
            setSelectionForeground(inactiveFgColor);
        }
        
        repaint();
    }
   
    /* (non-Javadoc)
     * @see com.teamcenter.rac.util.selection.ISelectionFocusListener#hasSelectionFocus()
     */
    @Override
    public boolean hasSelectionFocus()
    {
        return m_selectionFocus;
    }
    
    @Override
    public Object getAdapter(@SuppressWarnings("rawtypes") Class clazz) {
        
        OrderedSelectionProvider adapter = null;
        
        // Matches requests for OrderedSelectionProvider or any supertype of it, and every other
        // type gets null. If the builder returns some other provider type, the field stays null
        // and building is tried again on the next request.
        if ( clazz.isAssignableFrom(OrderedSelectionProvider.class)) {
            // Lazy initialization
            if (m_OrderedSelectionProvider == null) {
                ISelectionProvider provider = OrderedSelectionProvider.buildOrderedProvider(this);
                m_OrderedSelectionProvider = provider instanceof OrderedSelectionProvider ? (OrderedSelectionProvider) provider : null;
            }
            adapter = m_OrderedSelectionProvider;
        }
        
        return adapter;
    }
}
