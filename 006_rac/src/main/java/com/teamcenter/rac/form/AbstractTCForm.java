package com.teamcenter.rac.form;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.commands.open.OpenFormDialog;
import com.teamcenter.rac.common.IEditableSwingComp;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentFormType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;

import java.awt.AlphaComposite;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.text.JTextComponent;

import org.eclipse.core.runtime.Assert;

/**
 * A base panel class for the Teamcenter form dialog.
 */
@Deprecated
public abstract class AbstractTCForm extends JPanel implements IEditableSwingComp
{
    private TCComponentForm formComponent;

    private boolean modifiable;
	
	protected boolean errorFlag = false;

    /**
     * Constructs an empty form without a form component.
     */
    public AbstractTCForm() throws Exception
    {
        formComponent = null;
        modifiable = false;
    }

    /**
     * AbstractTCForm constructor for the given form component.
     * 
     * @param form
     *            Form component for the form.
     * @throws Exception
     */
    public AbstractTCForm(TCComponentForm form) throws Exception
    {
        // Runs the no-arg constructor first, so both fields start from their defaults before being
        // overwritten. A null form throws NullPointerException at okToModify().
        this();
        formComponent = form;
        // Editability is decided once here; setFormComponent() does not revisit it.
        if (form.okToModify())
        {
            modifiable = true;
        } else
        {
            modifiable = false;
        }
        // Called last, so an override sees formComponent and modifiable already set. It runs
        // inside this superclass constructor, so subclass field initializers and constructor
        // bodies have not run yet.
        checkForm();
    }

    /**
     * Loads the form component for the form.
     * 
     * @throws TCException
     * @see #postLoadForm(Object)
     */
    public abstract void loadForm() throws TCException;

    /**
     * Save method to save the form.
     */
    public abstract void saveForm();

    /**
     * Checks if the form is saveable for any data error. Can be overridden, if required. The default value is true
     * without any checks.
     * 
     * @return true, the form can be saved. false, the form cannot be saved.
     * @see #saveForm()
     */
    public boolean isFormSavable()
    {
        return isFormSavable(true);
    }

    /**
     * Checks if the form is saveable and displays a warning for any data error. Can be overridden, if required. The
     * default value is true without any checks.
     * 
     * @param flag
     *            If set to true, a warning/error dialog should be displayed. If set to false, only warnings without any
     *            dialog should be logged.
     * 
     * @return true, the form can be saved. false, the form cannot be saved.
     * 
     * @see #saveForm()
     */
    public boolean isFormSavable(boolean flag)
    {
        return true;
    }

    /*
     * (non TC-Doc) AbstractTCForm should implement the IEditableSwingComp interface.
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#isSavable(boolean)
     */
    public boolean isSavable(boolean flag)
    {
        // Goes through isFormSavable(), which passes true, so the flag given here never reaches
        // isFormSavable(boolean).
        return isFormSavable();
    }

    /**
     * Hook for post-loading of form data. Does nothing by default.
     * 
     * @param obj
     *            Any object required for post-loading of form.
     * @see #loadForm()
     */
    public void postLoadForm(Object obj)
    {
    }

    /**
     * Hook for validating form properties. Does nothing by default.
     */
    public void validateForm()
    {
    }

    /**
     * Hook for updating the UI with the latest property values. Does nothing by default.
     */
    public void initializeFormDisplay()
    {
    }

    /**
     * Sets the form component for the form and loads the UI with these values by calling
     * <code>loadForm()</code>.
     * 
     * @param formObj
     *            Form component
     * @throws TCException
     * @see #loadForm()
     */
    public void setFormComponent(TCComponentForm formObj) throws TCException
    {
        // Assigned before loadForm() so the load reads the new component.
        formComponent = formObj;
        loadForm();
    }

    /**
     * Returns the form component used in the current form
     * 
     * @return Form component
     */
    public TCComponentForm getFormComponent()
    {
        return formComponent;
    }

	public boolean isModifiable()
    {
        return modifiable;
    }

    /**
     * Gets the modified properties. If this method is overridden, then
     * {@link #validateForm() validateForm} method should be also overridden.
     * 
     * @return TCProperty[] containing the modified properties
     * @see #validateForm()
     */
    public TCProperty[] getModifiedProperties() {

		// Returns null by default, not an empty array, so callers must allow for null.
		return null;
	}

    /**
     * Checks whether the definition class name of the form type matches the given class name.
     * 
     * @param strClassName
     *            String value of the storage class name.
     * @throws Exception
     *             if the class names differ
     */
    public void checkFormStorageClass(String strClassName) throws Exception
    {
        TCComponentForm formComp = getFormComponent();
        // Throws NullPointerException when no form component is set, and ClassCastException when
        // the type component is not a TCComponentFormType.
        TCComponentFormType tcObj = (TCComponentFormType) formComp.getTypeComponent();

        String strValue = tcObj.getFormDefinitionInfo(tcObj).getDefinitionClassName();
        if (!strValue.equals(strClassName))
        {
            // A mismatch is signalled by a bare Exception with no message; the comparison is
            // case-sensitive.
            throw new Exception();
        }
    }

    /**
     * Hook for checking the form after construction. Does nothing by default.
     * 
     * @throws Exception
     */
    public void checkForm() throws Exception
    {

    }

    /*
     * (non TC-Doc) Sets the property from the given string and shows an error dialog if the value does not fit the
     * property type.
     */
    public void setStringToPropertyValue(TCProperty propertyValue, String strData)
    {
        try
        {
            propertyValue.setValueFromStringWithException(strData);
        } catch (Exception error)
        {
            // Any exception from the conversion lands here. The type code only picks the registry
            // key for the message; a code not listed leaves errorType null, and then no dialog is
            // shown.
            String errorType = null;
            switch (propertyValue.getPropertyType())
            {
                case 8:
                    errorType = "notValidString";
                    break;
                case 5:
                    errorType = "notValidInt";
                    break;
                case 7:
                    errorType = "notValidShort";
                    break;
                case 6:
                    errorType = "notValidLogical";
                    break;
                case 2:
                    errorType = "notValidDate";
                    break;
                case 1:
                    errorType = "notValidChar";
                    break;
                case 3:
                    errorType = "notValidDouble";
                    break;
                case 4:
                    errorType = "notValidFloat";
                    break;
            }
            if (errorType != null)
            {
                Registry r = Registry.getRegistry(this);
                MessageBox mb = new MessageBox(r.getString(errorType), r.getString("notValidType.TITLE"), 4);
                // Modal, so setVisible() blocks until the user closes the box.
                mb.setModal(true);
                mb.setVisible(true);
            }

        }
    }

    /*
     * (non TC-Doc) A watermark is displayed by default but can be turned off via registry setting.
     * 
     * @see javax.swing.JComponent#paint(java.awt.Graphics)
     */
    public void paint(Graphics g)
    {

        // Children paint first, so the watermark is drawn over them.
        super.paint(g);
        Registry reg = Registry.getRegistry(this);
        // Only a loaded form that may not be modified gets the watermark; the registry flag
        // defaults to on.
        if (formComponent != null && !isModifiable() && reg.getBoolean("useReadOnlyWatermark", true))
        {
            Graphics2D g2d = (Graphics2D) g;
            String watermarkString = reg.getString("readOnly");
            String familyKey = "FormReadOnlyFont.NAME";
            String defaultFont = "TimesRoman";
            String fontName = reg.getString(familyKey, defaultFont);

            Font font = null;
            String sizeKey = "FormReadOnlyFont.SIZE";
            int defaultSize = 54;
            int watermarkSize = reg.getInt(sizeKey, defaultSize);
            // The named registry font is tried first. If validateFont yields null, the current
            // graphics font's family is used at the same size, which defaults to 54.
            font = Utilities.validateFont(fontName, Font.PLAIN, watermarkSize, watermarkString);
            if (font != null)
            {
                g2d.setFont(font);
            } else
            {
                Font defaultFontObj = g2d.getFont();
                if (defaultFontObj != null)
                {
                    font = new Font(defaultFontObj.getName(), Font.PLAIN, watermarkSize);
                    g2d.setFont(font);
                }
            }

            Dimension panelSize = this.getSize();
            // Moves the origin to the panel centre, then rotates by -0.78 rad, about 45 degrees
            // counter-clockwise on screen, so the text rises diagonally from left to right.
            AffineTransform at = AffineTransform.getTranslateInstance(panelSize.getWidth() / 2.0, panelSize.getHeight() / 2.0);
            at.rotate(-0.78D);

            // Fails when neither the registry font nor the graphics context supplied a font.
            Assert.isNotNull(font);
            LineMetrics metrics = font.getLineMetrics(watermarkString, g2d.getFontRenderContext());
            Rectangle2D rect = font.getStringBounds(watermarkString, g2d.getFontRenderContext());
            g2d.transform(at);
            // Alpha 0.08 keeps the text faint, so the fields under it stay readable.
            AlphaComposite acomp = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.08f);
            g2d.setComposite(acomp);
            // x = -width/2 centres the string on the origin. y puts the baseline slightly below
            // it: for example, a line height of 60 with descent 12 gives (60 - 12) * 0.3 = 14.4.
            g2d.drawString(watermarkString, (float) (-rect.getWidth() / 2.0), (float) ((metrics.getHeight() - metrics.getDescent()) * 0.3));
        }
    }

    /**
     * Displays the dialog with the given formDialog.
     * 
     * @param formDialog is an OpenFormDialog type component.
     */
    public void displayDialog(OpenFormDialog formDialog, boolean escKey)
    {
        fireDisplayDialog(this, formDialog, escKey);
    }

    /**
     * Broadcast the content of the dialog to the innermost components by calling their dialogDisplayed() methods.
     * <p>
     * 
     * @param container
     *            Updated components.
     * @param dialog
     *            Dialog to display on broadcasting contents to the component.
     * @param escKey
     */
    private void fireDisplayDialog(Component container, OpenFormDialog dialog, boolean escKey)
    {
        // Depth-first. This form itself is checked first, and any container implementing
        // InterfaceFormEvent is notified before its children.
        if (container instanceof InterfaceFormEvent)
        {
            ((InterfaceFormEvent) container).dialogDisplayed(dialog, escKey);
        }
        if (container instanceof Container)
        {
            Component aComponent[] = ((Container) container).getComponents();
            if (aComponent != null)
            {
                for (int i = 0; i < aComponent.length; i++)
                {
                    fireDisplayDialog(aComponent[i], dialog, escKey);
                }
            }
        }
    }

    /**
     * Sets the form modifiable UI to false.
     */
    public void setFormReadOnly()
    {
        setModifiableComponents(this, false);
    }

    /**
     * Sets the form modifiable UI to true.
     */
    public void setFormReadWrite()
    {
        setModifiableComponents(this, true);
    }

    /**
     * Sets the form's modifiable UI to the display mode. If it is set to true, the form can be modified.
     * 
     * @param container
     * @param modifiable
     */
    private void setModifiableComponents(Component container, boolean modifiable)
    {
        // Layout containers, labels and progress bars are never enabled or disabled themselves;
        // only their contents are visited.
        if (!(container instanceof JTabbedPane) && !(container instanceof JSplitPane) && !(container instanceof JPanel) && !(container instanceof JLabel) && !(container instanceof JScrollPane) && !(container instanceof JProgressBar))
        {
            // Text components are made non-editable instead of disabled, so their text can still
            // be selected.
            if ((container instanceof JTextComponent))
            {
                JTextComponent jtc = (JTextComponent) container;
                jtc.setEditable(modifiable);
            } else
            {
                container.setEnabled(modifiable);
            }
        }
        // These components get the callback in addition to the enable or editable change above.
        if ((container instanceof InterfaceFormEvent))
        {
            if (modifiable)
            {
                ((InterfaceFormEvent) container).setReadWrite();
            } else
            {
                ((InterfaceFormEvent) container).setReadOnly();
            }
        }
        // Only the four corners and the viewport are visited. The scroll bars and headers are left
        // untouched, so scrolling still works on a read-only form.
        if ((container instanceof JScrollPane))
        {
            JScrollPane jsp = (JScrollPane) container;
            Component component = jsp.getCorner("LOWER_LEFT_CORNER");
            if (component != null)
            {
                setModifiableComponents(component, modifiable);
            }
            component = jsp.getCorner("LOWER_RIGHT_CORNER");
            if (component != null)
            {
                setModifiableComponents(component, modifiable);
            }
            component = jsp.getCorner("UPPER_LEFT_CORNER");
            if (component != null)
            {
                setModifiableComponents(component, modifiable);
            }
            component = jsp.getCorner("UPPER_RIGHT_CORNER");
            if (component != null)
            {
                setModifiableComponents(component, modifiable);
            }
            setModifiableComponents(jsp.getViewport(), modifiable);
        } else if ((container instanceof Container))
        {
            Component aComponent[] = ((Container) container).getComponents();
            if (aComponent != null)
            {
                for (int i = 0; i < aComponent.length; i++)
                {
                    setModifiableComponents(aComponent[i], modifiable);
                }
            }
        }
    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#checkForSave(java.lang.Object)
     */
    public boolean checkForSave(Object data)
    {
        return true;
    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#setErrorFlag(boolean)
     */
    public void setErrorFlag(boolean errorFlag)
    {
        this.errorFlag = errorFlag;
    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#getErrorFlag()
     */
    public boolean getErrorFlag()
    {
        return this.errorFlag;
    }

    public void setValues(String propList[], Object valList[])
    {

    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#save()
     */
    public void save()
    {
        saveForm();
    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#addToPanel(javax.swing.JPanel)
     */
    public void addToPanel(JPanel panel)
    {
        panel.setBackground(SystemColor.control);
        // Wraps this form in a new scroll pane on every call. refreshPanel() relies on this,
        // removing every JScrollPane child before adding the next form.
        JScrollPane jspToChecklistProps = new JScrollPane(this);
        // Scrolls 15 pixels per unit step in either direction.
        jspToChecklistProps.getVerticalScrollBar().setUnitIncrement(15);
        jspToChecklistProps.getHorizontalScrollBar().setUnitIncrement(15);
        panel.add("unbound.bind.left.top", jspToChecklistProps);
    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#setEditability(boolean)
     */
    public void setEditability(boolean editable)
    {
        if (editable)
        {
            setFormReadWrite();
        } else
        {
            setFormReadOnly();
        }
    }


    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#displayDialog(com.teamcenter.rac.aif.AbstractAIFDialog, boolean)
     */
    public void displayDialog(AbstractAIFDialog dialog, boolean escKey)
    {
        // Other dialog types are ignored.
        if (dialog instanceof OpenFormDialog)
        {
            displayDialog((OpenFormDialog) dialog, escKey);
        }
    }

    /*
     * (non TC-Doc)
     * 
     * @see com.teamcenter.rac.common.IEditableSwingComp#refreshPanel(javax.swing.JPanel, com.teamcenter.rac.kernel.TCComponent)
     */
    public IEditableSwingComp refreshPanel(JPanel panel, TCComponent targetObject) throws Exception
    {
        // Removes every JScrollPane on the panel, including ones this form did not add, so the new
        // form replaces the old one instead of stacking under it.
        Component comps[] = panel.getComponents();
        for (Component comp : comps)
        {
            if (comp instanceof JScrollPane)
            {
                panel.remove(comp);
            }
        }
        // A target that is not a TCComponentForm throws ClassCastException. The returned form is
        // the one now shown, and this instance's scroll pane has been removed above.
        TCComponentForm formTCComponent = (TCComponentForm) targetObject;
        AbstractTCForm contentsForm = FormLoader.load(formTCComponent);
        contentsForm.addToPanel(panel);
        return contentsForm;
    }

}
