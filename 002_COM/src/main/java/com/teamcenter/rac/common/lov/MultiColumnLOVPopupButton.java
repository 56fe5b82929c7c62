package com.teamcenter.rac.common.lov;

import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.AbstractPopupButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * <B> This is a popup button implementation for a MultiColumnLOVPanel.
 */
public class MultiColumnLOVPopupButton extends AbstractPopupButton implements PropertyChangeListener
{
    private Registry registry;

    private MultiColumnLOVPanel popupPanel;

    /**
     * Passed unchanged to each panel that initPopupWindow creates.
     */
    private int lengthLimit = -1;

    private Object selectedObject = null;

    private boolean mandatory;

    private TCComponentListOfValues lovComponent;
    
    private String prop = null;

    /**
     * Create a empty popup button.
     */
    public MultiColumnLOVPopupButton()
    {
        registry = Registry.getRegistry(this);
        this.setHorizontalTextPosition(SwingConstants.LEFT);
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setIcon(this.registry.getImageIcon("multicolumnButton.ICON"));

        this.setMargin(new Insets(0, 0, 0, 0));
        this.setBorder(BorderFactory.createEtchedBorder());
        this.setSuggestedVerticalAlignment(SwingConstants.TOP);
        this.setSuggestedHorizontalAlignment(1);
        this.setText("");
        this.setToolTipText(registry.getString("LOVMultiColumnPopupButton.Tip"));
    }

    /**
     * Create a popup button with a ListOfValues.
     * 
     * @param tclov
     *            TCComponentListOfValues the ListOfValues to set.
     */
    public MultiColumnLOVPopupButton(TCComponentListOfValues tclov)
    {
        this();
        this.setLovComponent(tclov);
    }

    /**
     * Create a popup button with a ListOfValues and a query defined in the ListOfValues.
     * 
     * @param lovComponent
     * @param queryProperties
     */
    public MultiColumnLOVPopupButton(TCComponentListOfValues lovComponent, String queryProperties)
    {
        this();
        // prop is set before the LOV, and initPopupWindow uses it to choose the panel constructor
        // that takes a query.
        this.prop = queryProperties;
        this.setLovComponent(lovComponent);
    }

    /**
     * Create a popup button with a ListOfValues name.
     * 
     * @param session2
     *            the user's session.
     * @param lovName
     *            the LOV name.
     */
    public MultiColumnLOVPopupButton(TCSession session2, String lovName)
    {
        this();
        // findLOVByName returns null when no LOV matches. The popup then shows a message instead
        // of a table.
        lovComponent = findLOVByName(session2, lovName);
        this.setLovComponent(lovComponent);
    }

    /**
     * Set a TCComponentListOfValues.
     * 
     * @param lovComp
     *            the TCComponentListOfValues that the popup button based on.
     */
    public void setLovComponent(TCComponentListOfValues lovComp)
    {
        this.lovComponent = lovComp;
    }

    /**
     * Get the TCComponentListOfValues that the popup button based on.
     * 
     * @return the TCComponentListOfValues that the popup button based on.
     */
    public TCComponentListOfValues getLovComponent()
    {
        return lovComponent;
    }

    /**
     * Set a TCComponentListOfValues.
     * 
     * @param session2
     *            the user's session.
     * @param lovName
     *            the LOV name.
     */
    public void setLOVComponentByName(TCSession session2, String lovName)
    {
        this.setLovComponent(findLOVByName(session2, lovName));
    }

    public void initPopupWindow()
    {
        JPanel mainPanel = new JPanel(new VerticalLayout(10, 5, 5, 5, 5));

        // With no LOV, a modal message box is shown and nothing is added to the popup panel.
        if (lovComponent == null)
        {
            MessageBox mb = new MessageBox(registry.getString("noMappingExists"), registry.getString("noSelection.TITLE"), 1);
            mb.setModal(true);
            mb.setVisible(true);
            return;
        }

        if(prop != null)
        {
            popupPanel = new MultiColumnLOVPanel(lovComponent, prop);
        }
        else
        {
           popupPanel = new MultiColumnLOVPanel(lovComponent); 
        }

        if (popupPanel == null)
            return;

        popupPanel.setLengthLimit(lengthLimit);

        mainPanel.add("unbound.bind", popupPanel);

        getPanel().add(mainPanel);

        setPopupTitle(registry.getString("LOVPopupWindow.TITLE"));
        // Selections in the panel come back through propertyChange.
        popupPanel.addPropertyChangeListener(this);

        setSuggestedVerticalAlignment(SwingConstants.TOP);
    }

    public void propertyChange(PropertyChangeEvent arg)
    {
        if (arg.getPropertyName().equals("LOVSelectionChanged") && arg.getNewValue() != null)
        {

            // setText on the next line overwrites selectedObject with the string, so getValue
            // afterwards returns the text, not the panel's object.
            selectedObject = arg.getNewValue();
            setText(selectedObject.toString());
            validate();
            repaint();
            postDown();
            requestFocus();
        }
    }

    /**
     * The width is at least five icon widths. A 16-pixel icon gives at least 80. With no icon, or
     * an icon of zero width, the width is fixed at 50 whatever the text length.
     */
    public Dimension getPreferredSize()
    {
        Dimension dim = super.getPreferredSize();

        Icon buttonIcon = this.getIcon();
        if (buttonIcon != null)
        {
            int width = buttonIcon.getIconWidth();
            if (width == 0)
            {
                dim.width = 50;
            }
            else if (dim.width < 5 * width)
            {
                dim.width = 5 * width;
            }
        }
        else
        {
            dim.width = 50;
        }
        return dim;
    }

    /**
     * Popup a multiple column lov table pane.
     */
    public void postUp()
    {
        // Focus goes to the panel's focus component if it has one, otherwise to the filter field,
        // otherwise to the table.
        super.postUp();

        if (popupPanel == null)
        {
            return;
        }

        // ensure focus is always in the correct field.
        if (popupPanel.focusComponent != null)
        {
            popupPanel.getFocusComponent().requestFocus();
        }
        else if (popupPanel.getFilterField() != null)
        {
            popupPanel.getFilterField().requestFocus();
        }
        else
        {
            popupPanel.getLOVMulticolumnTable().requestFocus();
        }
    }

    /**
     * Get the selected LOV value object.
     * 
     * @return LOVObject the LOV object for the selected row.
     */
    public Object getSelectedObject()
    {
        // Returns null until the popup has been built. Otherwise it also refreshes selectedObject
        // from the panel.
        if (popupPanel == null)
        {
            return null;
        }
        else
        {
            this.selectedObject = popupPanel.getSelectedObject();
            return popupPanel.getSelectedObject();
        }
    }
    
    /*
     * Get all the values of the selected row.
     * Map key --- Property Name
     * Map Value --- Property value
     */
    public Map getPropValues()
    {
        if (popupPanel == null)
        {
            return null;
        }
        else
        {
            // The map is keyed by property name. It is null until the popup has been built.
            return popupPanel.getSelectedRow();
        }
    	
    }
    
/*
 * Set the query values for the query associated with the multi-column LOV
 * 
 * @param String[] the query values.
 */
    public void setQueryValues(String[] queryValues)
    {
    	// Query values given before the popup has been built are ignored.
    	if (popupPanel != null)
        { 
    		popupPanel.setQueryValues(queryValues);
           
        }
    }

    /**
     * Sets the text of the button and remembers it as the selected value. The
     * tooltip shows the text, or the default tip when the text is empty.
     * 
     * @param text
     *            the text.
     */
    public void setText(String text)
    {
        // The text becomes the selected value, so setText("") leaves an empty string, not null, as
        // the value.
        selectedObject = text;
        super.setText(text);

        if(text != null && text.length() > 0)
        {
            setToolTipText(text);
        }
        else
        {
            setToolTipText(registry.getString("LOVPopupButton.TIP"));
        }
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public void setMandatory(boolean mandatory)
    {
        this.mandatory = mandatory;
    }

    public void paint(Graphics g)
    {
        super.paint(g);
        if (mandatory)
        {
            Painter.paintIsRequired(this, g);
        }
    }

    public void clear()
    {
        setText("");
        // Clears the value to null after setText has stored "".
        selectedObject = null;
    }

    public Object getValue()
    {
        return selectedObject;
    }

    /**
     * Returns the first LOV found with that name. Returns null when none matches or the lookup
     * throws.
     */
    private TCComponentListOfValues findLOVByName(TCSession session2, String lovName)
    {
        TCComponentListOfValues lovComp = null;
        try
        {
            TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session2.getTypeComponent("ListOfValues");
            TCComponentListOfValues[] lovs = lovType.find(lovName);

            if (lovs != null && lovs.length > 0)
                lovComp = lovs[0];
        }
        catch (TCException tce)
        { // lookup failed: no LOV
            lovComp = null;
        }
        return lovComp;
    }
}
