package com.teamcenter.rac.conditionalproperties;

import com.teamcenter.rac.stylesheet.InterfacePropertyComponent;
import com.teamcenter.rac.stylesheet.PropertyBeanContainer;
import com.teamcenter.rac.util.Utilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;

/**
 * This class allows conditional form properties to function properly when fields are modified.
 */
public class ConditionalPropertiesFocusListener implements FocusListener, ActionListener, KeyListener 
{
    /**
     * Listens to focus, action and key events on form fields and tells the controller which field
     * changed so conditional properties can update.
     */
    private final FormBehaviorImplementation controller;
    private final HashMap<InterfacePropertyComponent, String> reverseFormMap;
    private PropertyBeanContainer propertyBeanContainer;
    private static final String EMPTY = "";
    /**
     * Holds the value of whichever component gained focus last, so focusLost assumes it follows
     * that same component's focusGained.
     */
    private Object oldValue;

    /**
     * Creates the listener
     * @param controller controller responsible for conditional form interaction
     * @param reverseFormMap maps components to field names
     * @param propertyBeanContainer container repainted after changes
     */
    public ConditionalPropertiesFocusListener(FormBehaviorImplementation controller, 
            HashMap<InterfacePropertyComponent, String> reverseFormMap, PropertyBeanContainer propertyBeanContainer)
    {
        this.controller = controller;
        this.reverseFormMap = reverseFormMap;
        this.propertyBeanContainer = propertyBeanContainer;
    }

    /**
     * Called when a field gains focus
     * @param event the focus event when widget is obtained
     */
    @Override
    public final void focusGained(FocusEvent event)
    {
        // With customization disabled, all focus handling is skipped.
        if (!FormFieldManager.isCustomizationEnabled())
        {   
            return;
        }
        
        final Component component = event.getComponent();
        if (!(component instanceof InterfacePropertyComponent))
        {
            return;
        }
        
        final InterfacePropertyComponent pc = (InterfacePropertyComponent) event.getComponent();
        oldValue = pc.getEditableValue();
        
        // Null and empty values are both stored as EMPTY, so clearing a field that was null does
        // not count as a change.
        if (oldValue == null || oldValue.toString().length() == 0)
        {
            oldValue = EMPTY;
        }        
    }

    /**
     * Called when a field loses focus
     * @param event the focus event when widget loses focus
     */
    @Override
    public final void focusLost(FocusEvent event)
    {
        if (!FormFieldManager.isCustomizationEnabled())
        {   
            return;
        }
        
        final Component component = event.getComponent();
        if (!(component instanceof InterfacePropertyComponent))
        {
            // notify the controller that the form was initiated
            controller.formInitiated();
            return;
        }

        final String name = reverseFormMap.get(component);
        final InterfacePropertyComponent pc = (InterfacePropertyComponent) component;
        Object newValue = pc.getEditableValue();
        
        if (newValue == null || newValue.toString().length() == 0)
        {
            newValue = EMPTY;
        }
        
        // Both values are normalized above, so the reference check exits early when both are
        // EMPTY. Otherwise values are compared by their string form.
        if (newValue != oldValue && !Utilities.isEqual(newValue.toString(), oldValue.toString()))
        {
            // configure the form based on the field modified
            controller.formModified(name);
            
            // Repainting happens only for components that are still attached to a parent.
            if (component.getParent() != null)
            {
                // also make sure the repaint happens
                component.getParent().repaint();
                
                // repaint the container
                if (this.propertyBeanContainer != null)
                {
                    this.propertyBeanContainer.repaint();
                }
                
            }
        }
    }

    /**
     * required by ActionListener interface
     * @param event The action event when a change occurs
     */
    public void actionPerformed(ActionEvent event)
    {
        String key = null;
        // The event source must be a JComponent, otherwise this cast throws.
        final JComponent jcomp = (JComponent) event.getSource();
        
        if (jcomp instanceof JRadioButton)
        {
            // handle unique scenario of JRadioButton as key
            if (reverseFormMap != null)
            {
                // A radio button or check box may sit in an intermediate panel, so its grandparent
                // is tried first as the mapped property component, then its direct parent.
                final Container theParent = jcomp.getParent();
                if (theParent != null 
                        && theParent.getParent() != null
                        && theParent.getParent() instanceof InterfacePropertyComponent)
                {
                    // get from the reverseFormMap
                    final InterfacePropertyComponent pc = (InterfacePropertyComponent) theParent.getParent();
                    key = reverseFormMap.get(pc);
                }
                else if (jcomp.getParent() != null
                        && jcomp.getParent() instanceof InterfacePropertyComponent)
                {
                    // get from the reverseFormMap
                    final InterfacePropertyComponent pc = (InterfacePropertyComponent) jcomp.getParent();
                    key = reverseFormMap.get(pc);
                }
            }
        }
            
        if (jcomp instanceof JCheckBox)
        {
            // handle unique scenario of JCheckBox as key
            if (reverseFormMap != null)
            {
                final Container theParent = jcomp.getParent();
                if (theParent != null 
                        && theParent.getParent() != null
                        && theParent.getParent() instanceof InterfacePropertyComponent)
                {
                    // get from the reverseFormMap
                    final InterfacePropertyComponent pc = (InterfacePropertyComponent) theParent.getParent();
                    key = reverseFormMap.get(pc);
                }
                else if (jcomp.getParent() != null
                        && jcomp.getParent() instanceof InterfacePropertyComponent)
                {
                    // get from the reverseFormMap
                    final InterfacePropertyComponent pc = (InterfacePropertyComponent) jcomp.getParent();
                    key = reverseFormMap.get(pc);
                }
            }
        }
        else if (jcomp instanceof InterfacePropertyComponent)
        {            
            if (reverseFormMap != null)
            {
                key = reverseFormMap.get(jcomp);
            }
        }
        
        // configure the form based on the field modified
        if (controller != null && key != null)
        {
            controller.formModified(key);
        }
        
        // refresh the form
        refreshForm();
    }

    /**
     * required by KeyListener interface
     * @param event The key event when the confirm key is pressed
     */
    public void keyPressed(KeyEvent event)
    {
        char ch = event.getKeyChar();
        // isDefined filters out keys that produce no character. The VK constants listed match the
        // character codes for Escape, Delete, Backspace, Enter and Tab.
        if (Character.isDefined(ch))
        {   
            if (ch == KeyEvent.VK_ESCAPE || ch == KeyEvent.VK_DELETE || ch == KeyEvent.VK_BACK_SPACE
                    || ch == KeyEvent.VK_ENTER || ch == KeyEvent.VK_TAB)
            {
                // Pressed and released both react to the same keys, so one keystroke reaches the
                // controller twice.
                processKeyEvent(event);
            }
        }        
    }

    /**
     * required by KeyListener interface
     * @param event The key event when the confirm key is released
     */
    public void keyReleased(KeyEvent event)
    {
        char ch = event.getKeyChar();
        if (Character.isDefined(ch))
        {
            if (ch == KeyEvent.VK_ESCAPE || ch == KeyEvent.VK_DELETE || ch == KeyEvent.VK_BACK_SPACE
                    || ch == KeyEvent.VK_ENTER || ch == KeyEvent.VK_TAB)
            {
                processKeyEvent(event);
            }
        }
    }

    /**
     * required by KeyListener interface 
     * @param event The key event when the confirm key is typed
     */
    public void keyTyped(KeyEvent event)
    {
    }

    /**
     * Used to process all key events captured
     * @param event The key event from any key captured
     */
    private void processKeyEvent(KeyEvent event)
    {        
        String key = null;
        final Component component = event.getComponent();        
        if (component instanceof InterfacePropertyComponent)
        {            
            // Only components present in reverseFormMap produce a field name; any other source
            // only triggers a repaint.
            key = reverseFormMap.get(component);
        }

        // configure the form based on the field modified
        if (controller != null && key != null)
        {
            controller.formModified(key);
        }
        
        // refresh the form
        refreshForm();
    }

    /**
     * Refreshes the target container panel
     */
    private void refreshForm()
    {
        if (this.propertyBeanContainer != null)
        {
            this.propertyBeanContainer.repaint();
        }      
    }

}
