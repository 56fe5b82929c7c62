package com.teamcenter.rac.aif.common;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.aifrcp.SelectionHelper;
import com.teamcenter.rac.util.selection.ISelectionFocusListener;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.JTable;

import org.eclipse.jface.viewers.ISelectionProvider;

/**
 * Base class for table widget controls.
 * <p>
 * Provides some basic Eclipse ISelectionProvider support used to avoid a complete implementation of the interface within all
 * included controls.
 * 
 */

public abstract class AbstractAIFTable extends JTable implements ISelectionProvider,ISelectionFocusListener
{
    /**
     * The previous foreground color used before it was set the foreground color used to display selected rows in the table when the table does not
     * have focus.
     */
    private Color                   m_previousFgColor;

    /**
     * The previous background color used before it was set the background color used to display selected rows in the table when the table does not
     * have focus.
     */
    private Color                   m_previousBgColor;

    /**
     * Flag indicating whether the table currently has focus for row selection or not.
     */
    private boolean                 m_selectionFocus;

    /**
     * Returns the <code>InterfaceAIFComponent</code>s of this table's Eclipse selection provider.
     * <p>
     * Shall never return a {@code null} value but an empty array instead if there is no selected items in the table.
     * @return The Eclipse selections associated to this table.
     */
    public final InterfaceAIFComponent[] getSelectedComponents()
    {
        // Callers may rely on a non-null result. An empty selection gives a zero-length array.
        InterfaceAIFComponent[] targetComponents = SelectionHelper
                .getTargetComponents(getSelection());
        if (targetComponents == null)
        {
            targetComponents = new InterfaceAIFComponent[0];
        }
        return targetComponents;
    }
    
    /**
     * Returns the <code>AIFComponentContext</code>s of this table's Eclipse
     * selection provider. 
     * @return returns the <code>AIFComponentContext</code>s
     * found in selection or an empty array when there is no selected contexts.
     */
    public final AIFComponentContext[] getSelectedContextObjects()
    {
        AIFComponentContext[] targetContexts = SelectionHelper.getTargetContexts(getSelection());
        if (targetContexts == null)
        {
            targetContexts = new AIFComponentContext[0];
        }
        return targetContexts;
    }
    
    /**
     * Selection focus has been gained by the JTable so the previous selection
     * colors are restored.
     */
    public void selectionFocusGained()
    {
        m_selectionFocus = true;
        // Both saved colors stay null until focus has been lost once. Until then the current
        // selection colors are left untouched.
        if (this.m_previousBgColor != null)
        {
            setSelectionBackground(this.m_previousBgColor);
        }
        if (this.m_previousFgColor != null)
        {
            setSelectionForeground(this.m_previousFgColor);
        }
        repaint();
        
    }
    

    /**
     * Selection focus has been lost by the JTable. The selected rows
     * in the table are highlighted using <code>SystemColor.control</code>
     * as the background color and <code>SystemColor.inactiveCaption</code>
     * as the foreground color.
     * <p> 
     * The colors currently used to paint the selected rows are kept 
     * to be used again if selection focus is gained. 
     * 
     */
    public void selectionFocusLost()
    {
        m_selectionFocus = false;
        // A color is saved only when it is not already the inactive color. This way repeated
        // focus-lost calls cannot overwrite the saved color with the inactive one, and the next
        // focus-gained call still restores the original.
        Color color = getSelectionBackground();
        // Preserve color to use again when selection focus is gained.
        if (!SystemColor.control.equals(color))
        {
            m_previousBgColor = color;
        }
        setSelectionBackground(SystemColor.control);
        color = getSelectionForeground();
        if (!SystemColor.inactiveCaption.equals(color))
        {
            m_previousFgColor = color;
        }
        
        setSelectionForeground(SystemColor.inactiveCaption);
        repaint();
        
    }
    
    /**
     * Returns whether the JTable has selection focus or not.
     * @return <code>true</code> if the table has focus; <code>false</code> otherwise.
     */
    public boolean hasSelectionFocus()
    {
        return m_selectionFocus;
    }
}
