/*
 * Wraps a list of values in one input widget on an SWT form. The widget is an SWT popup button, an
 * SWT LOV combo box, or a Swing component embedded in an SWT composite: either a hierarchical LOV
 * component or a key-LOV popup button created by reflection. Constructors record the threshold,
 * required flag, attached property and dependent properties, and setComboBox or setPopupButton can
 * force a style. setLovComponent then builds the widget into a composite, disposing any earlier
 * one. Later calls dispatch on the runtime type of m_lovUIComp or m_swingLOVUIComp.
 * addKeyListener, setToolTipText and setEnabled dereference m_lovUIComp unchecked, so
 * setLovComponent must run before them.
 */
package com.teamcenter.rac.common.controls;

import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.lov.HierarchicalLOVComponent;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.controls.SWTComboBox;
import com.teamcenter.rac.util.log.Debug;

import java.awt.event.ActionListener;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.RootPaneContainer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;

/**
 * Holds at most one built widget at a time: an SWT control in m_lovUIComp and, in the embedded
 * cases, the Swing component inside it in m_swingLOVUIComp.
 */
@Deprecated
public class LOVUIComponent
{

    /**
     * Leaves m_keyLOVId at 0, so the combo or popup style is chosen later by setLovComponent from
     * its count argument and the threshold.
     */
    public LOVUIComponent()
    {
        m_useComboBox = false;
        m_usePopupButton = false;
        m_threshold = -1;
        // A non-positive threshold resolves to the configured combo limit, for example 500 when
        // the message does not parse as an integer.
        setThreshold(-1);
    }

    /**
     * Records the required flag and the attached and dependent properties; a non-empty dependent
     * array later makes setLovComponent embed the hierarchical component.
     */
    public LOVUIComponent(TCComponentListOfValues listofvalues, String s, int threshold, boolean required, Object attachedProperty, Object dependentProperties[])
    {
        m_useComboBox = false;
        m_usePopupButton = false;
        m_threshold = -1;
        m_attachedProp = attachedProperty;
        m_dependProps = dependentProperties;
        m_isRequired = required;
        setThreshold(threshold);
    }

    public LOVUIComponent(TCSession tcsession, String lovName, String s1, int threshold, boolean required)
    {
        this(tcsession, lovName, s1, threshold, required, null, null);
    }

    /**
     * The LOV is looked up by name first; findLOVByName returns null when nothing matches or the
     * query fails.
     */
    public LOVUIComponent(TCSession tcsession, String lovName, String s1, int threshold, boolean required, Object attachedProperty, Object dependentProperties[])
    {
        this(findLOVByName(tcsession, lovName), s1, threshold, required, attachedProperty, dependentProperties);
    }

    public Label getLabel()
    {
        return m_fieldLabel;
    }

    public void setLabel(Label label)
    {
        m_fieldLabel = label;
    }

    /**
     * Replaces any label stored earlier, so toString and isEquals then use the new label's text.
     */
    public Label createLabel(Composite composite, String labelText)
    {
        m_fieldLabel = new Label(composite, 0);
        m_fieldLabel.setText(labelText);
        return m_fieldLabel;
    }

    /**
     * Returns false when the label, its text or the argument is null; otherwise it does a
     * case-sensitive comparison with the label text.
     */
    public boolean isEquals(String text)
    {
        if (!(m_fieldLabel != null && m_fieldLabel.getText() != null && text != null))
        {
            return false;
        } else
        {
            return text.equals(m_fieldLabel.getText());
        }
    }

    /**
     * Falls back to the default Object text when there is no label or its text is empty.
     */
    public String toString()
    {
        if (m_fieldLabel != null && m_fieldLabel.getText() != null && m_fieldLabel.getText().length() > 0)
        {
            return m_fieldLabel.getText();
        } else
        {
            return super.toString();
        }
    }


    public LOVUIComponent(TCComponentListOfValues listofvalues)
    {
        this(listofvalues, null);
    }

    public LOVUIComponent(TCComponentListOfValues listofvalues, String s)
    {
        this(listofvalues, s, -1);
    }

    public LOVUIComponent(TCComponentListOfValues listofvalues, String s, int threshold)
    {
        this(listofvalues, s, threshold, null, null);
    }

    public LOVUIComponent(TCComponentListOfValues listofvalues, String s, int threshold, Object attachedProperty, Object dependentProperties[])
    {
        this(listofvalues, s, threshold, false, attachedProperty, dependentProperties);
    }

    public LOVUIComponent(TCComponentListOfValues listofvalues, String s, int threshold, boolean required)
    {
        this(listofvalues, s, threshold, required, null, null);
    }

    public LOVUIComponent(TCSession tcsession, String lovName)
    {
        this(tcsession, lovName, -1);
    }

    public LOVUIComponent(TCSession tcsession, String lovName, int threshold)
    {
        this(tcsession, lovName, null, threshold);
    }

    public LOVUIComponent(TCSession tcsession, String lovName, String s1, int threshold)
    {
        this(tcsession, lovName, s1, threshold, false);
    }

    /**
     * Key-LOV variant; a non-zero keyLOVId switches setLovComponent to the reflectively created
     * key popup, unless filters, dependencies or the mode value 3 send it down another branch.
     */
    public LOVUIComponent(TCSession session, TCComponentListOfValues listofvalues, int keyLOVId, int threshold)
    {
        this(session, listofvalues, keyLOVId, threshold, null, null);
    }

    public LOVUIComponent(TCSession session, TCComponentListOfValues listofvalues, int keyLOVId, int threshold, Object attachedProperty, Object dependentProperties[])
    {
        m_keyLOVId = 0;
        setThreshold(threshold);
        m_keyLOVId = keyLOVId;
        // A key LOV is always shown in combo mode, so the popup flag is cleared and the combo flag
        // is set here. setComboBox and setPopupButton keep this pairing afterwards.
        if (m_keyLOVId != 0)
        {
            m_usePopupButton = false;
            m_useComboBox = true;
        }
        m_attachedProp = attachedProperty;
        m_dependProps = dependentProperties;
    }

    /**
     * Example: a threshold of 0 or -1 gives getDefaultComboLimit(), while 50 is kept as 50.
     */
    private void setThreshold(int threshold)
    {
        m_threshold = threshold <= 0 ? getDefaultComboLimit() : threshold;
    }

    /**
     * Turning the combo on clears the popup flag, but turning it off leaves the popup flag
     * unchanged, so both can end up false and setLovComponent then decides by threshold.
     */
    public void setComboBox(boolean useComboBox)
    {
        if (m_keyLOVId == 0)
        {
            m_useComboBox = useComboBox;
            if (m_useComboBox)
            {
                m_usePopupButton = false;
            }
        } else
        {
            m_usePopupButton = false;
            m_useComboBox = true;
        }
    }

    /**
     * Mirrors setComboBox: with a key LOV the argument is ignored and the combo style is forced.
     */
    public void setPopupButton(boolean usePopupButton)
    {
        if (m_keyLOVId == 0)
        {
            m_usePopupButton = usePopupButton;
            if (m_usePopupButton)
            {
                m_useComboBox = false;
            }
        } else
        {
            m_usePopupButton = false;
            m_useComboBox = true;
        }
    }

    /**
     * Only SWT widgets are handled; when the current control matches none of the three types, the
     * call has no effect.
     */
    public void setText(String text)
    {
        if (m_lovUIComp instanceof Button)
        {
            ((Button) m_lovUIComp).setText(text);
        } else
        if (m_lovUIComp instanceof ILOVPopup)
        {
            ((ILOVPopup) m_lovUIComp).setSelectedString(text);
        } else
        if (m_lovUIComp instanceof LOVComboBox)
        {
            ((LOVComboBox) m_lovUIComp).setSelectedString(text);
        }
    }

    /**
     * The Swing component takes precedence. If it is neither a toggle button nor a hierarchical
     * component, null is returned without consulting the SWT control.
     */
    public String getText()
    {
        if (m_swingLOVUIComp != null)
        {
            if (m_swingLOVUIComp instanceof JToggleButton)
            {
                return ((JToggleButton) m_swingLOVUIComp).getText();
            }
            if (m_swingLOVUIComp instanceof HierarchicalLOVComponent)
            {
                return ((HierarchicalLOVComponent) m_swingLOVUIComp).getTextField().getText();
            }
        } else
        {
            if (m_lovUIComp instanceof LOVComboBox)
            {
                String s = ((LOVComboBox) m_lovUIComp).getSelectedDisplayString();
                // An empty display string means nothing was picked from the list, so the text
                // typed into the combo's field is returned instead.
                if (s == null || s.equals(""))
                {
                    s = ((LOVComboBox) m_lovUIComp).getTextField().getText();
                }
                return s;
            }
            if (m_lovUIComp instanceof Button)
            {
                return ((Button) m_lovUIComp).getText();
            }
            if (m_lovUIComp instanceof ILOVPopup)
            {
                return ((ILOVPopup) m_lovUIComp).getSelectedString();
            }
        }
        return null;
    }

    /**
     * Falls back to getText when there is no selection, or when the selection is a non-TCComponent
     * whose string form is empty. Example: an unselected combo with typed text "ABC" returns
     * "ABC".
     */
    public Object getValue()
    {
        Object obj = getSelectedObject();
        if (logger.isDebugEnabled())
        {
            logger.debug((new StringBuilder()).append("getValue object=").append(obj != null ? obj.toString() : "selected object is null").toString());
        }
        if (obj == null || !(obj instanceof TCComponent) && obj.toString().isEmpty())
        {
            obj = getText();
        }
        return obj;
    }

    /**
     * Resolves the LOV by name and passes null as the display string s to the main overload.
     */
    public void setLovComponent(Composite composite, TCSession tcsession, String s, TCComponent tccomponent, int i, String s1, 
            int j, TCProperty tcproperty)
    {
        setLovComponent(composite, findLOVByName(tcsession, s), null, tccomponent, i, s1, j, tcproperty);
    }

    /**
     * Only combo boxes support a delimiter; other widgets ignore the call.
     */
    public void setMultipleDelimeter(String delimiter)
    {
        if (m_lovUIComp instanceof LOVComboBox)
        {
            ((LOVComboBox) m_lovUIComp).setMultipleDelimeter(delimiter);
        }
    }

    public boolean isMultipleSelectEnabled()
    {
        return (m_lovUIComp instanceof LOVComboBox) && ((LOVComboBox) m_lovUIComp).isMultipleSelectEnabled();
    }

    /**
     * Builds the widget. The popup flag wins over the combo flag; a null LOV means popup.
     * Otherwise i is compared with m_threshold: with a threshold of 500, i = 120 gives a combo and
     * i = 600 gives a popup button.
     */
    public void setLovComponent(Composite composite, TCComponentListOfValues listofvalues, String s, TCComponent tccomponent, int i, String s1, 
            int j, TCProperty tcproperty)
    {
        parentComposite = composite;
        m_lov = listofvalues;
        int k = -1;
        int l = 0;
        boolean flag = false;
        boolean flag2 = false;
        if (m_usePopupButton)
        {
            flag2 = true;
        } else
        if (m_useComboBox)
        {
            flag = true;
        } else
        if (listofvalues == null)
        {
            flag2 = true;
        } else
        {
            if (m_lov != null)
            {
                k = i;
            }
            if (k >= m_threshold)
            {
                flag2 = true;
            } else
            {
                flag = true;
            }
        }

        // Mode value 3 with a LOV overrides every earlier choice, including the combo mode forced
        // by a key LOV, and selects the popup button.
        if (m_lov != null && j == 3)
        {
            flag2 = true;
            flag = false;
        }
        // l becomes the number of entries in the filter-index property, taken from the passed
        // property or else read from the LOV. A failed read is logged and leaves l at 0.
        try
        {
            if (listofvalues != null)
            {
                TCProperty tcproperty1 = tcproperty;
                if (tcproperty1 == null)
                {
                    tcproperty1 = listofvalues.getTCProperty("value_filters_indexes");
                }
                if (tcproperty1 != null)
                {
                    int ai[] = tcproperty1.getIntValueArray();
                    boolean flag3 = ai != null && ai.length > 0;
                    if (flag3)
                    {
                        l = ai.length;
                    }
                }
            }
        }
        catch (Exception exception)
        {
            logger.error(exception.getClass().getName(), exception);
        }
        // Disposes the previous widget and clears the Swing reference, so repeated calls replace
        // the widget instead of stacking controls.
        if (m_lovUIComp != null)
        {
            m_lovUIComp.dispose();
            m_swingLOVUIComp = null;
        }
        // Filtered or dependent LOVs are shown as an embedded Swing hierarchical component
        if (l != 0 || m_dependProps != null && m_dependProps.length > 0)
        {
            // A style-flagged composite with a one-column grid layout hosts the Swing component;
            // its layout data gives it a minimum size of 250 by 20.
            m_lovUIComp = new Composite(composite, 0x1000000);
            GridLayout gridlayout = new GridLayout();
            gridlayout.numColumns = 1;
            ((Composite) m_lovUIComp).setLayout(gridlayout);
            GridData griddata = new GridData(4, 0x1000000, false, true);
            griddata.minimumHeight = 20;
            griddata.minimumWidth = 250;
            m_lovUIComp.setLayoutData(griddata);
            // getComponent assigns m_swingLOVUIComp before calling setSelectedValue. That call
            // only reaches the hierarchical component through the Swing branch, so an earlier
            // currentValue is reapplied once the component exists.
            SWTUIUtilities.embed(new com.teamcenter.rac.util.SWTUIUtilities.IEmbedFacade() {

                public Composite getParent()
                {
                    return (Composite) m_lovUIComp;
                }

                public Layout getLayout()
                {
                    GridLayout gridlayout1 = new GridLayout();
                    gridlayout1.numColumns = 1;
                    return gridlayout1;
                }

                public JComponent getComponent()
                {
                    HierarchicalLOVComponent hierarchicallovcomponent = new HierarchicalLOVComponent(m_lov, m_attachedProp, m_dependProps, m_isRequired);
                    setText(s);
                    hierarchicallovcomponent.updateTextFieldStatus();
                    m_swingLOVUIComp = hierarchicallovcomponent;
                    setSelectedValue(currentValue);
                    return hierarchicallovcomponent;
                }

                public void done(RootPaneContainer rootpanecontainer)
                {
                }

            }, false);

        } else
        if (flag2)
        {
            setupPopupButton(composite, listofvalues, s, tccomponent);
        } else
        if (m_keyLOVId == 0)
        {
            // The combo's mandatory state comes from the required flag recorded by the
            // constructors or setRequired.
            m_lovUIComp = new LOVComboBox(composite, 0x800, listofvalues, s, s1);
            ((LOVComboBox) m_lovUIComp).setMandatory(m_isRequired);
        } else
        {
            // Key-LOV branch: the popup button class is created by name with the session and key
            // id. This branch calls getSession on listofvalues, so a non-null LOV is required
            // here.
            m_lovUIComp = new Composite(composite, 0x1000000);
            GridLayout gridlayout1 = new GridLayout();
            gridlayout1.numColumns = 1;
            ((Composite) m_lovUIComp).setLayout(gridlayout1);
            SWTUIUtilities.embed(new com.teamcenter.rac.util.SWTUIUtilities.IEmbedFacade() {

                public Composite getParent()
                {
                    return (Composite) m_lovUIComp;
                }

                public Layout getLayout()
                {
                    GridLayout gridlayout2 = new GridLayout();
                    gridlayout2.numColumns = 1;
                    return gridlayout2;
                }

                public JComponent getComponent()
                {
                    JComponent jcomponent = (JComponent) Instancer.newInstance("com.teamcenter.rac.classification.common.KeyLOVPopupButton", new Object[] {
                        listofvalues.getSession(), Integer.valueOf(m_keyLOVId)
                    });
                    m_swingLOVUIComp = jcomponent;
                    return jcomponent;
                }

                public void done(RootPaneContainer rootpanecontainer)
                {
                }

            }, false);

        }
    }

    /**
     * The dialog and button are linked both ways: the SWTLovPopupButton is given the dialog, and
     * the dialog is then given the popup button. lovPopupButton is kept for getSelectedObject,
     * mandatory handling and length limits.
     */
    private void setupPopupButton(Composite composite, TCComponentListOfValues tccomponentlistofvalues, String s, TCComponent tccomponent)
    {
        SWTLovPopupDialog swtlovpopupdialog = new SWTLovPopupDialog(composite.getShell(), 0x4000, tccomponentlistofvalues, s);
        swtlovpopupdialog.setDialogSize(200, 260);
        Button button = new Button(composite, 2);
        m_lovUIComp = button;
        SWTLovPopupButton swtlovpopupbutton = new SWTLovPopupButton(button, swtlovpopupdialog, tccomponentlistofvalues, s, tccomponent);
        swtlovpopupdialog.setLovPopupButton(swtlovpopupbutton);
        lovPopupButton = swtlovpopupbutton;
    }

    /**
     * Null text becomes an empty label. The icon is created once and shared across calls, and it
     * is disposed along with the button that created it. The isDisposed check then makes the next
     * call create a new icon.
     */
    private void setButtonTextAndImage(Button button, Object obj)
    {
        button.setText(obj != null ? obj.toString() : "");
        if (m_lovIcon == null || m_lovIcon.isDisposed())
        {
            final Image image = Activator.getDefault().getImageDescriptor(Messages.getString("LOV.ICON")).createImage();
            button.addDisposeListener(new DisposeListener() {

                public void widgetDisposed(DisposeEvent disposeevent)
                {
                    image.dispose();
                }

            });
            m_lovIcon = image;
        }
        button.setImage(m_lovIcon);
        GridData griddata = new GridData();
        griddata.verticalAlignment = 2;
        button.setLayoutData(griddata);
        button.pack();
    }

    public TCComponentListOfValues getLovComponent()
    {
        return m_lov;
    }

    /**
     * Swing components are checked first. A toggle button yields its first selected object or
     * null. A Swing component of any other type falls through to the SWT checks.
     */
    public Object getSelectedObject()
    {
        if (m_swingLOVUIComp != null)
        {
            if (m_swingLOVUIComp instanceof JToggleButton)
            {
                Object aobj[] = ((JToggleButton) m_swingLOVUIComp).getSelectedObjects();
                if (aobj != null && aobj.length > 0)
                {
                    return aobj[0];
                }
                return null;
            } else
            if (m_swingLOVUIComp instanceof HierarchicalLOVComponent)
            {
                return ((HierarchicalLOVComponent) m_swingLOVUIComp).getSelectedObject();
            }
        }
        if (m_lovUIComp instanceof Button)
        {
            // For the popup button the selection lives in the popup dialog, not in the SWT button.
            return ((SWTLovPopupDialog)lovPopupButton.getDialog()).getSelectedObject();
        }
        if (m_lovUIComp instanceof LOVComboBox)
        {
            LOVComboBox lovcombobox = (LOVComboBox) m_lovUIComp;
            // With multiple selection enabled, the result is the combo's selection string rather
            // than a single object.
            if (lovcombobox.isMultipleSelectEnabled())
            {
                return lovcombobox.getMultiSelectionString();
            } else
            {
                return lovcombobox.getSelectedObject();
            }
        }
        if (m_lovUIComp instanceof ILOVPopup)
        {
            return ((ILOVPopup) m_lovUIComp).getSelectedObject();
        }
        return null;
    }

    /**
     * Only Strings are mapped. When the attached TCProperty is one of the two checked types and
     * the string equals its stored value (string or note), that property's UIF value is returned,
     * or the input itself if that is null. Example: "A1" equal to the stored "A1" yields the UIF
     * value; "B2" is returned unchanged.
     */
    private Object getDisplayValueFromProperty(Object obj)
    {
        if (obj == null)
        {
            return null;
        }
        if (!(obj instanceof String))
        {
            return obj;
        }
        Object obj1 = obj;
        if (m_attachedProp != null)
        {
            if (m_attachedProp instanceof TCProperty)
            {
                TCProperty tcproperty = (TCProperty) m_attachedProp;
                if (tcproperty.isType(12) || tcproperty.isType(8))
                {
                    String s;
                    if (tcproperty.isType(8))
                    {
                        s = tcproperty.getStringValue();
                    } else
                    {
                        s = tcproperty.getNoteValue();
                    }
                    if (obj.equals(s))
                    {
                        obj1 = ((TCProperty) m_attachedProp).getUIFValue();
                        if (obj1 == null)
                        {
                            obj1 = obj;
                        }
                    }
                }
            }
        }
        return obj1;
    }

    /**
     * Stores currentValue first, so the embedded hierarchical component can reapply it when it is
     * created later.
     */
    public void setSelectedValue(Object obj)
    {
        currentValue = obj;
        if (m_lovUIComp instanceof Button)
        {
            Button button = (Button) m_lovUIComp;
            setButtonTextAndImage(button, obj);
            // If the popup dialog has no selected object for a raw string, the button text is set
            // again using the property's display value.
            if (getSelectedObject() == null && obj != null && obj instanceof String)
            {
                obj = getDisplayValueFromProperty(obj);
                setButtonTextAndImage(button, obj);
            }
        } else
        if (m_lovUIComp instanceof LOVComboBox)
        {
            LOVComboBox lovcombobox = (LOVComboBox) m_lovUIComp;
            Object obj1 = obj;
            // Raw strings are mapped to display values only when the combo's list has not yet
            // loaded; once loaded, the value is passed through unchanged.
            if (!lovcombobox.isListOfValuesLoaded())
            {
                obj1 = getDisplayValueFromProperty(obj);
            }
            if (obj instanceof String)
            {
                lovcombobox.setMultiSelection((String)obj1);
            } else
            {
                lovcombobox.setSelectedItem(obj1);
                // A TCComponent value on an empty combo cannot be matched, so the attached
                // property's UIF value is written into the text field instead.
                if ((obj instanceof TCComponent) && (m_attachedProp instanceof TCProperty))
                {
                    int i = lovcombobox.getItemCount();
                    if (i == 0)
                    {
                        lovcombobox.setText(((TCProperty) m_attachedProp).getUIFValue());
                    }
                }
            }
            // Resizes the combo to fit whatever text ended up in its field.
            lovcombobox.setOptimalWidth(lovcombobox.getTextField().getText());
        } else
        if (m_lovUIComp instanceof ILOVPopup)
        {
            Object obj2 = obj;
            // As with the combo, the display mapping applies only before the popup's list has
            // loaded.
            if (!((ILOVPopup) m_lovUIComp).isListOfValuesLoaded())
            {
                obj2 = getDisplayValueFromProperty(obj);
            }
            ((ILOVPopup) m_lovUIComp).setSelectedObject(obj2);
        } else
        if (m_swingLOVUIComp != null)
        {
            if (m_swingLOVUIComp instanceof HierarchicalLOVComponent)
            {
                Object obj3 = getDisplayValueFromProperty(obj);
                HierarchicalLOVComponent hierarchicallovcomponent = (HierarchicalLOVComponent) m_swingLOVUIComp;
                hierarchicallovcomponent.setSelectedObject(obj3);
                hierarchicallovcomponent.setOptimalWidth(hierarchicallovcomponent.getTextField().getText());
            }
        }
    }

    /**
     * Returns the first match, or null when there are no matches or the query throws TCException,
     * which is logged.
     */
    public static TCComponentListOfValues findLOVByName(TCSession tcsession, String s)
    {
        Object obj = null;
        try
        {
            TCComponentListOfValues atccomponentlistofvalues[] = ((TCComponentListOfValuesType) tcsession.getTypeComponent("ListOfValues")).find(s);
            if (atccomponentlistofvalues != null && atccomponentlistofvalues.length > 0)
            {
                obj = atccomponentlistofvalues[0];
            }
        }
        catch (TCException tcexception)
        {
            logger.error(tcexception.getClass().getName(), tcexception);
        }
        return ((TCComponentListOfValues) (obj));
    }

    /**
     * Registers only on SWT combo boxes, for event type 13; other controls ignore the listener.
     */
    public void addActionListener(Listener listener)
    {
        if (m_lovUIComp instanceof SWTComboBox)
        {
            ((SWTComboBox) m_lovUIComp).addActionListener(13, listener);
        }
    }

    /**
     * Swing listeners attach only when the Swing component is a button or a combo box; a
     * hierarchical component ignores them.
     */
    public void addActionListener(ActionListener actionlistener)
    {
        if (m_swingLOVUIComp != null)
        {
            if (m_swingLOVUIComp instanceof AbstractButton)
            {
                ((AbstractButton) m_swingLOVUIComp).addActionListener(actionlistener);
            } else
            if (m_swingLOVUIComp instanceof JComboBox)
            {
                ((JComboBox) m_swingLOVUIComp).addActionListener(actionlistener);
            }
        }
    }

    public void removeActionListener(Listener listener)
    {
        if (m_lovUIComp instanceof SWTComboBox)
        {
            ((SWTComboBox) m_lovUIComp).removeActionListener(13, listener);
        }
    }

    public void removeActionListener(ActionListener actionlistener)
    {
        if (m_swingLOVUIComp != null)
        {
            if (m_swingLOVUIComp instanceof AbstractButton)
            {
                ((AbstractButton) m_swingLOVUIComp).removeActionListener(actionlistener);
            } else
            if (m_swingLOVUIComp instanceof JComboBox)
            {
                ((JComboBox) m_swingLOVUIComp).removeActionListener(actionlistener);
            }
        }
    }

    /**
     * In the embedded cases the listener goes on the SWT host composite, not on the Swing
     * component inside it.
     */
    public void addKeyListener(KeyListener keylistener)
    {
        m_lovUIComp.addKeyListener(keylistener);
    }

    public void removeKeyListener(KeyListener keylistener)
    {
        m_lovUIComp.removeKeyListener(keylistener);
    }

    /**
     * Has no effect when no Swing component has been built.
     */
    public void addKeyListener(java.awt.event.KeyListener keylistener)
    {
        Object obj = null;
        if (m_swingLOVUIComp != null)
        {
            obj = m_swingLOVUIComp;
        }
        if (obj != null)
        {
            m_swingLOVUIComp.addKeyListener(keylistener);
        }
    }

    public void removeKeyListener(java.awt.event.KeyListener keylistener)
    {
        Object obj = null;
        if (m_swingLOVUIComp != null)
        {
            obj = m_swingLOVUIComp;
        }
        if (obj != null)
        {
            ((JComponent) (obj)).removeKeyListener(keylistener);
        }
    }

    public void setToolTipText(String toolTip)
    {
        m_lovUIComp.setToolTipText(toolTip);
    }

    /**
     * For an SWT combo, this toggles the enabled state; for a Swing JComboBox, it toggles
     * editability. Other widgets are unaffected.
     */
    public void setEditable(boolean editable)
    {
        JComponent jcomponent = null;
        if (m_swingLOVUIComp != null)
        {
            jcomponent = m_swingLOVUIComp;
        }
        if(m_lovUIComp instanceof SWTComboBox)
        {
            ((SWTComboBox) m_lovUIComp).setEnabled(editable);
        } else
        if (jcomponent != null && (jcomponent instanceof JComboBox))
        {
            ((JComboBox) jcomponent).setEditable(editable);
        }
    }

    /**
     * The label is optional, but the widget must already have been built by setLovComponent.
     */
    public void setEnabled(boolean enabled)
    {
        if (m_fieldLabel != null)
        {
            m_fieldLabel.setEnabled(enabled);
        }
        m_lovUIComp.setEnabled(enabled);
    }

    /**
     * For a combo, focus goes to its text field rather than the combo itself.
     */
    public void requestInputFocus()
    {
        if (m_lovUIComp instanceof LOVComboBox)
        {
            ((LOVComboBox)m_lovUIComp).getTextField().setFocus();
        } else
        if (m_swingLOVUIComp != null)
        {
            m_swingLOVUIComp.requestFocus();
        }
    }

    /**
     * Mandatory state is kept by the combo itself or by the popup button wrapper; other widgets
     * ignore the call.
     */
    public void setMandatory(boolean mandatory)
    {
        if (m_lovUIComp instanceof SWTComboBox)
        {
            ((SWTComboBox) m_lovUIComp).setMandatory(mandatory);
        }
        if (m_lovUIComp instanceof Button)
        {
            lovPopupButton.setMandatory(mandatory);
        }
    }

    /**
     * Returns false for embedded Swing widgets and when no widget has been built.
     */
    public boolean isMandatory()
    {
        if (m_lovUIComp instanceof SWTComboBox)
        {
            return ((SWTComboBox) m_lovUIComp).isMandatory();
        }
        if (m_lovUIComp instanceof Button)
        {
            return lovPopupButton.isMandatory();
        }
        return false;
    }

    /**
     * A missing or non-numeric "lovComboLimit" message is logged at debug level and the limit
     * stays at 500.
     */
    private int getDefaultComboLimit()
    {
        String s = Messages.getString("lovComboLimit");
        int i = 500;
        try
        {
            i = Integer.parseInt(s);
        }
        catch (Exception exception)
        {
            logger.debug(exception.getClass().getName(), exception);
        }
        return i;
    }

    /**
     * The popup button takes the limit directly; the combo treats it as its suggested maximum
     * length.
     */
    public void setLengthLimit(int i)
    {
        if (m_lovUIComp instanceof Button)
        {
            lovPopupButton.setLengthLimit(i);
        } else
        if (m_lovUIComp instanceof LOVComboBox)
        {
            ((LOVComboBox) m_lovUIComp).setSuggMaxLength(i);
        }
    }

    public boolean isRequired()
    {
        return m_isRequired;
    }

    public void setRequired(boolean flag)
    {
        m_isRequired = flag;
    }

    public void setDependencyProps(Object aobj[])
    {
        m_dependProps = aobj;
    }

    public Object[] getDependencyProps()
    {
        return m_dependProps;
    }

    public void setAttachedProp(Object obj)
    {
        m_attachedProp = obj;
    }

    public Object getAttachedProp()
    {
        return m_attachedProp;
    }

    public Composite getParentComposite()
    {
        return parentComposite;
    }

    public Control getLovUICompnent()
    {
        return m_lovUIComp;
    }
    
    public SWTLovPopupButton getLovPopupButton()
    {
    	return lovPopupButton;
    }

    /**
     * Values at or above this limit produce a popup button instead of a combo; it is always
     * positive after setThreshold.
     */
    protected int m_threshold;
    protected Composite parentComposite;
    /**
     * The last value passed to setSelectedValue, kept so it can be reapplied once an embedded
     * component is created.
     */
    protected Object currentValue;
    private static final Logger logger = Logger.getLogger(LOVUIComponent.class);
    private boolean m_useComboBox;
    private boolean m_usePopupButton;
    /**
     * The SWT control placed in the parent composite: a button, a combo box, or a host composite
     * for a Swing component.
     */
    private Control m_lovUIComp;
    /**
     * The embedded Swing component, or null when the widget is purely SWT; it is cleared whenever
     * the widget is rebuilt.
     */
    private JComponent m_swingLOVUIComp;
    private TCComponentListOfValues m_lov;
    /**
     * Non-zero means a key LOV: combo mode is forced and the reflectively created key popup is
     * used.
     */
    private int m_keyLOVId;
    private boolean m_isRequired;
    private Label m_fieldLabel;
    private Object m_dependProps[];
    private Object m_attachedProp;
    private SWTLovPopupButton lovPopupButton;
    /**
     * Icon shared by button updates; it is recreated after the button that owned it is disposed.
     */
    private Image m_lovIcon;

    static 
    {
        // Raises this logger to debug level when the "lov" debug switch is on and debug output is
        // not already enabled.
        if (!logger.isDebugEnabled() && Debug.isOn("lov"))
        {
            logger.setLevel(Level.DEBUG);
        }
    }

    /**
     * Contract for popup widgets that setText, getText, getSelectedObject and setSelectedValue
     * detect with instanceof. isListOfValuesLoaded decides whether raw strings are first mapped to
     * display values.
     */
    public static interface ILOVPopup
    {
        public abstract String getSelectedString();

        public abstract void setSelectedString(String s);

        public abstract Object getSelectedObject();

        public abstract void setSelectedObject(Object obj);

        public abstract boolean isListOfValuesLoaded();
    }
}
