/*
 * Shows and edits one long-text property of a Teamcenter component in a word-wrapping text area,
 * with a browse button that opens a larger edit dialog. The load methods take a descriptor to set
 * editability, the required flag and visibility, and take a property to record its loaded value in
 * originalValue and fill the text area. The save and modification checks compare the current text
 * with that stored value, or with a freshly read one, and set the shared savable flag. The save
 * methods then read that flag, so getPropertyToSave or isPropertyModified must run before savable
 * means anything. The inner dialog copies accepted edits back into the panel's text area and fires
 * a property change on the panel.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCConstants;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextArea;
import com.teamcenter.rac.util.log.Debug;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The panel keeps the property name, the last descriptor and property given to load, the text
 * loaded from the server, and the outcome of the last change check.
 */
public class PropertyLongTextPanel extends JPanel implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent, InterfaceLegacyPropertyComponent
{
    protected String property;
    protected boolean mandatory;
    protected boolean modifiable;
    protected iTextArea textArea;
    protected JScrollPane scrollPane;
    protected JButton extraButton;
    protected TCPropertyDescriptor descriptor;
    /**
     * Holds the property passed to the last load(TCProperty) call and stays null until then. It is
     * handed to the dialog, which takes its title from the owning component.
     */
    private TCProperty m_tcProperty;
    /**
     * Written by getPropertyToSave and isPropertyModified, and true only when the text differs
     * from the reference value; the save and saveProperty methods read it straight after calling
     * getPropertyToSave.
     */
    private boolean savable;
    /**
     * Holds the value read at load time, or null when the property's null verdict is set; an empty
     * text area against a null original counts as unchanged.
     */
    private String originalValue;

    public PropertyLongTextPanel()
    {
        setLayout(new HorizontalLayout(0, 0, 0, 0, 0));
        setOpaque(false);
        property = "";
        mandatory = false;
        modifiable = true;
        textArea = new iTextArea(10, 30);
        textArea.setOpaque(true);
        // A plain FilterDocument is used until load(TCProperty) installs one limited by length and
        // server encoding for property types 8 and 12.
        textArea.setDocument(new FilterDocument());
        scrollPane = new JScrollPane(textArea);
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        textArea.addFocusListener(new FocusListener()
        {

            public void focusGained(FocusEvent focusevent)
            {
            }

            // Collapses any selection to the start of the text when the area loses focus.
            public void focusLost(FocusEvent focusevent)
            {
                textArea.setSelectionStart(0);
                textArea.setSelectionEnd(0);
            }

        });
        textArea.addKeyListener(new KeyAdapter()
        {

            public void keyReleased(KeyEvent keyevent)
            {
                // Fires on every key release with a null old value, keyed by the current property
                // name, so listeners get an event even for keys that leave the text unchanged.
                firePropertyChange(getProperty(), null, textArea.getText());
            }

        });
        Registry registry = Registry.getRegistry(this);
        extraButton = new JButton(registry.getImageIcon("browse.ICON"));
        extraButton.setMargin(new Insets(0, 0, 0, 0));
        extraButton.setRequestFocusEnabled(false);
        extraButton.setOpaque(false);
        // The button starts disabled; only the load methods enable it, and only when the text area
        // is editable.
        extraButton.setEnabled(false);
        add("unbound.bind.left.top", scrollPane);
        add("right.nobind.left.bottom", extraButton);
        extraButton.addActionListener(new ActionListener()
        {

            public void actionPerformed(ActionEvent actionevent)
            {
                openLongTextEditDialog();
            }

        });
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public boolean getMandatory()
    {
        return mandatory;
    }

    /**
     * Also pushes the flag to the text area's required state; load(TCPropertyDescriptor) only ever
     * turns it on.
     */
    public void setMandatory(boolean value)
    {
        mandatory = value;
        textArea.setRequired(mandatory);
    }

    public void setProperty(String name)
    {
        property = name;
    }

    public String getProperty()
    {
        return property;
    }

    /**
     * Sets editability directly, so calling it after a load overrides the descriptor's enabled
     * state; extraButton is left as the last load set it.
     */
    public void setModifiable(boolean value)
    {
        modifiable = value;
        textArea.setEditable(modifiable);
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    public boolean isEditable()
    {
        return textArea.isEditable();
    }

    public String getValue()
    {
        return textArea.getText();
    }

    public Object getEditableValue()
    {

        return textArea.getText();

    }

    /**
     * A null value clears the area; any other object is shown through its toString.
     */
    public void setUIFValue(Object value)
    {
        if (value != null)
        {
            textArea.setText(value.toString());
        } else
        {
            textArea.setText("");
        }

    }

    /**
     * A null type is ignored; otherwise the descriptor is looked up by the current property name,
     * so setProperty must come first.
     */
    public void load(TCComponentType tccomponenttype)
        throws Exception
    {
        if (tccomponenttype != null)
        {
            load(tccomponenttype.getPropertyDescriptor(property));
        }

    }

    public void load(TCPropertyDescriptor tcpropertydescriptor)
        throws Exception
    {
        descriptor = tcpropertydescriptor;
        // Editable only when the descriptor is enabled and the panel is modifiable; for example,
        // an enabled descriptor with modifiable false stays read-only.
        textArea.setEditable(descriptor.isEnabled() && modifiable);
        if (descriptor.isRequired())
        {
            setMandatory(true);
        }
        if (!descriptor.isDisplayable())
        {
            setVisible(false);
        }
        extraButton.setEnabled(textArea.isEditable());
    }

    public void load(TCComponent tccomponent)
        throws Exception
    {
        if (property != null)
        {
            load(tccomponent.getTCProperty(property));
        }
    }

    /**
     * Replaces the property name with the property's own, fetches a descriptor from the
     * component's type if none is held yet, and only for displayable properties sets the length
     * filter, originalValue and the shown text.
     */
    public void load(TCProperty tcproperty)
        throws Exception
    {
        m_tcProperty = tcproperty;
        TCComponent tccomponent = tcproperty.getTCComponent();
        property = tcproperty.getPropertyName();
        if (property != null)
        {
            // The descriptor is fetched only once, so a reused panel keeps its earlier descriptor
            // unless load(TCPropertyDescriptor) is called again.
            if (descriptor == null)
            {
                load(tccomponent.getTypeComponent().getPropertyDescriptor(property));
            }
            if (descriptor.isDisplayable())
            {
                TCSession tcsession = tccomponent.getSession();
                TCProperty loadedProperty = tcproperty;
                int propertyType = loadedProperty.getPropertyType();
                int maxStringLength = descriptor.getMaxStringLength();
                // The descriptor's maximum length is used when positive; otherwise type 8 gets -1
                // and other types get the session's default name size. For example, a type 12
                // property with maximum length 0 is limited to the default name size.
                if (maxStringLength <= 0)
                {
                    maxStringLength = propertyType != 8 ? TCConstants.getDefaultMaxNameSize(tccomponent.getSession()) : -1;
                }
                // A disabled property can only make the area read-only here; it never makes a
                // read-only area editable.
                if (isEnabled() && !loadedProperty.isEnabled())
                {
                    textArea.setEditable(false);
                }
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println(new StringBuilder("PropertyLongTextPanel:load propName=").append(property).append(" propValue=").append(loadedProperty.toString()).append(" type=").append(propertyType).append(" maxLen=").append(maxStringLength).toString());
                }
                // Built for every type, but installed only for types 8 and 12; other types keep
                // the current document.
                FilterDocument filterdocument = new FilterDocument(maxStringLength, TCSession.getServerEncodingName(tcsession));
                // originalValue comes from the string value for type 8, the note value for type 12
                // and toString for other types, and is null whenever the null verdict is set.
                switch (propertyType)
                {
                default:
                    if (loadedProperty.getNullVerdict())
                    {
                        originalValue = null;
                    } else
                    {
                        originalValue = loadedProperty.toString();
                    }
                    break;
                case 8:
                    textArea.setDocument(filterdocument);
                    if (loadedProperty.getNullVerdict())
                    {
                        originalValue = null;
                    } else
                    {
                        originalValue = loadedProperty.getStringValue();
                    }
                    break;
                case 12:
                    textArea.setDocument(filterdocument);
                    if (loadedProperty.getNullVerdict())
                    {
                        originalValue = null;
                    } else
                    {
                        originalValue = loadedProperty.getNoteValue();
                    }
                    break;
                }
                // The shown text always comes from toString, while originalValue comes from the
                // type-specific getter above.
                textArea.setText(loadedProperty.toString());
                // Re-synced because the property-level check above may have made the area
                // read-only.
                extraButton.setEnabled(textArea.isEditable());
            }
        }
    }

    public void save(TCComponent tccomponent)
        throws Exception
    {
        // getPropertyToSave stages the text and sets savable; the component is written only when
        // the text changed.
        TCProperty tcproperty = getPropertyToSave(tccomponent);
        if (savable)
        {
            tccomponent.setTCProperty(tcproperty);
        }
    }

    public void save(TCProperty tcproperty)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(tcproperty);
        if (savable && propertyToSave != null)
        {
            // The write goes through the component that owns the property.
            propertyToSave.getTCComponent().setTCProperty(tcproperty);
        }
    }

    /**
     * Returns the property with the new value staged, or null when nothing changed, leaving the
     * commit to the caller.
     */
    public TCProperty saveProperty(TCComponent tccomponent)
        throws Exception
    {
        TCProperty tcproperty = getPropertyToSave(tccomponent);
        if (savable)
        {
            return tcproperty;
        } else
        {
            return null;
        }
    }

    public TCProperty saveProperty(TCProperty tcproperty)
        throws Exception
    {
        TCProperty propertyToSave = getPropertyToSave(tcproperty);
        if (savable)
        {
            return propertyToSave;
        } else
        {
            return null;
        }
    }

    public TCProperty getPropertyToSave(TCComponent tccomponent)
        throws Exception
    {
        if (property != null)
        {
            return getPropertyToSave(tccomponent.getTCProperty(property));
        } else
        {
            // With no property name nothing can be saved, so savable is cleared and null returned.
            savable = false;
            return null;
        }
    }

    public TCProperty getPropertyToSave(TCProperty tcproperty)
        throws Exception
    {
        // Cleared first so an early return or an unchanged value leaves nothing marked to save. A
        // null argument falls through and returns null.
        savable = false;
        if (tcproperty != null)
        {
            String text = textArea.getText();
            Registry registry = Registry.getRegistry(this);
            String message = (new StringBuilder()).append(getProperty()).append(" ").append(registry.getString("cannotSaveUserInput")).toString();
            new TCException(message).errorSeverities = new int[]{2};
            // A disabled property or a non-modifiable panel returns null, which save(TCProperty)
            // treats as nothing to write.
            if (!tcproperty.isEnabled() || !modifiable)
            {
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println((new StringBuilder()).append("PropertyLongTextPanel: save propName=").append(property).append(" not modifiable, skip.").toString());
                }
                return null;
            }
            switch (tcproperty.getPropertyType())
            {
            // Types other than 8 and 12 are returned unchanged with savable false.
            default:
                break;

            case 8:
                // A null original with empty text counts as unchanged, so a property that was null
                // at load is not overwritten with an empty string when the user typed nothing.
                if (originalValue == null && text.equals(""))
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println((new StringBuilder()).append("PropertyLongTextPanel:save propName=").append(property).append(", value not changed, skip").toString());
                    }
                } else
                if (!text.equals(originalValue))
                {
                    // Any other difference stages the text, including clearing a non-null value to
                    // empty; for example, a null original with text "abc" fails equals and is
                    // written.
                    tcproperty.setStringValueData(text);
                    savable = true;
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println((new StringBuilder()).append("PropertyLongTextPanel:save propName=").append(property).append(",set str = ").append(text).toString());
                    }
                } else
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println((new StringBuilder()).append("PropertyLongTextPanel:save propName=").append(property).append(", value not changed, skip").toString());
                }
                break;

            // Applies the same rules as type 8, but stages the text through setNoteValueData.
            case 12:
                if (originalValue == null && text.equals(""))
                {
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println((new StringBuilder()).append("PropertyLongTextPanel:save propName=").append(property).append(", value not changed, skip").toString());
                    }
                } else
                if (!text.equals(originalValue))
                {
                    tcproperty.setNoteValueData(text);
                    savable = true;
                    if (Debug.isOn("stylesheet,form,property,properties"))
                    {
                        Debug.println((new StringBuilder()).append("PropertyLongTextPanel:save propName=").append(property).append(",set note = ").append(text).toString());
                    }
                } else
                if (Debug.isOn("stylesheet,form,property,properties"))
                {
                    Debug.println((new StringBuilder()).append("PropertyLongTextPanel:save propName=").append(property).append(", value not changed, skip").toString());
                }
                break;
            }
        }
        // The property comes back whether or not anything was staged; callers check savable to
        // tell the cases apart.
        return tcproperty;
    }

    public boolean isPropertyModified(TCComponent tccomponent)
        throws Exception
    {
        if (property != null)
        {
            return isPropertyModified(tccomponent.getTCProperty(property));
        } else
        {
            return false;
        }
    }

    public boolean isPropertyModified(TCProperty tcproperty)
        throws Exception
    {
        // Defaults to comparing against the value cached at load time.
        return isPropertyModified(tcproperty, true);
    }

    public boolean isPropertyModified(TCComponent tccomponent, boolean useLoadedValue)
        throws Exception
    {
        if (property == null)
        {
            return false;
        } else
        {
            return isPropertyModified(tccomponent.getTCProperty(property), useLoadedValue);
        }
    }

    /**
     * With useLoadedValue false the reference is read from the property now, using the same
     * type-specific getters as load, so changes made on the server since loading are taken into
     * account.
     */
    public boolean isPropertyModified(TCProperty tcproperty, boolean useLoadedValue)
        throws Exception
    {
        savable = false;
        String text = textArea.getText();
        // A disabled property or a non-modifiable panel never counts as modified, and savable
        // stays false.
        if (!tcproperty.isEnabled() || !modifiable)
        {
            return false;
        }
        String previousValue = null;
        if (useLoadedValue)
        {
            previousValue = originalValue;
        } else
        if (tcproperty.getNullVerdict())
        {
            previousValue = null;
        } else
        {
            int propertyType = tcproperty.getPropertyType();
            switch (propertyType)
            {
            default:
                previousValue = tcproperty.toString();
                break;

            case 8:
                previousValue = tcproperty.getStringValue();
                break;

            case 12:
                previousValue = tcproperty.getNoteValue();
                break;
            }
        }
        // Uses the same null-versus-empty rule as saving; for example, a previous value of "" with
        // text "" matches equals, so savable stays false.
        if (previousValue == null && text.equals(""))
        {
            savable = false;
        } else
        if (!text.equals(previousValue))
        {
            savable = true;
        }
        return savable;
    }

    /**
     * Parents the dialog on the current window, or else the active desktop; if that window is
     * neither a Frame nor a Dialog, no dialog opens. It reads descriptor, so a descriptor load
     * must have happened first, which is also the only way the button gets enabled.
     */
    private void openLongTextEditDialog()
    {
        Window window = Utilities.getCurrentWindow();
        if (window == null)
        {
            window = AIFUtility.getActiveDesktop();
        }
        LongTextDialog longtextdialog = null;
        // The dialog's editability is recomputed from the descriptor and the modifiable flag only;
        // the text area's current editable state is not consulted.
        boolean editable = descriptor.isEnabled() && modifiable;
        if (window instanceof Frame)
        {
            longtextdialog = new LongTextDialog((Frame)window, m_tcProperty, descriptor, mandatory, editable, textArea);
        } else
        if (window instanceof Dialog)
        {
            longtextdialog = new LongTextDialog((Dialog)window, m_tcProperty, descriptor, mandatory, editable, textArea);
        }
        if (longtextdialog != null)
        {
            longtextdialog.setVisible(true);
        }
    }

    /**
     * Shows the property in a larger text area. When editable it offers OK and Cancel, where OK
     * copies the text back to the panel; otherwise it offers only Close.
     */
    private class LongTextDialog extends AbstractAIFDialog
    {

        public JPanel parentPanel;
        public JPanel buttonPanel;
        public JLabel propNameLabel;
        public JScrollPane scrollPane;
        public iTextArea textArea;
        public JButton closeButton;
        public JButton okButton;
        public JButton cancelButton;
        /**
         * Used only to pick the window title.
         */
        public TCProperty property;
        public boolean required;
        public boolean enabled;
        public iTextArea originalTextArea;
        /**
         * Holds the text at the moment the dialog opened; OK compares against it to decide whether
         * to write back.
         */
        public String oldValue;

        private TCPropertyDescriptor m_propertyDesc;

        public LongTextDialog(Frame frame, TCProperty tcproperty, TCPropertyDescriptor tcpropertydescriptor, boolean isRequired, boolean isEnabled, iTextArea sourceTextArea)
        {
            super(frame, false);
            property = tcproperty;
            m_propertyDesc = tcpropertydescriptor;
            required = isRequired;
            enabled = isEnabled;
            originalTextArea = sourceTextArea;
            initUI();
        }

        public LongTextDialog(Dialog dialog, TCProperty tcproperty, TCPropertyDescriptor tcpropertydescriptor, boolean isRequired, boolean isEnabled, iTextArea sourceTextArea)
        {
            super(dialog, false);
            property = tcproperty;
            m_propertyDesc = tcpropertydescriptor;
            required = isRequired;
            enabled = isEnabled;
            originalTextArea = sourceTextArea;
            initUI();
        }

        private void initUI()
        {
            Registry registry = Registry.getRegistry(this);
            String displayName = m_propertyDesc.getDisplayName();
            // The title is the owning component's string form when a property is present,
            // otherwise the descriptor's display name.
            if (property != null)
            {
                TCComponent tccomponent = property.getTCComponent();
                displayName = tccomponent.toString();
            }
            int maxStringLength = m_propertyDesc.getMaxStringLength();
            if (maxStringLength <= 0)
            {
                // Uses the same length fallback as the panel: type 8 gets -1, and other types get
                // the default name size, here requested without a session argument.
                maxStringLength = m_propertyDesc.getType() == 8 ? -1 : TCConstants.getDefaultMaxNameSize();
            }
            FilterDocument filterdocument = new FilterDocument(maxStringLength, TCSession.getServerEncodingName(m_propertyDesc.getTypeComponent().getSession()));
            setTitle(displayName);
            boolean displayableNameFlag = com.teamcenter.rac.stylesheet.XMLRendering.getDisplayableNameFlag(m_propertyDesc.getTypeComponent());
            // Shows the display name or the internal name, depending on the flag XMLRendering
            // returns for the descriptor's type.
            propNameLabel = new JLabel(displayableNameFlag ? m_propertyDesc.getDisplayName() : m_propertyDesc.getName());
            if (originalTextArea != null)
            {
                // Seeded from the panel's text area, so the dialog opens with unsaved edits rather
                // than the server value; the descriptor's initial value is used only when there is
                // no source area.
                oldValue = originalTextArea.getText();
            } else
            {
                oldValue = m_propertyDesc.getInitialValue();
            }
            textArea = new iTextArea(filterdocument, oldValue, 10, 100, maxStringLength, required, null);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setEditable(m_propertyDesc.isEnabled() && enabled);
            scrollPane = new JScrollPane(textArea);
            scrollPane.setPreferredSize(new Dimension(250, 250));
            closeButton = new JButton(registry.getString("close"));
            closeButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
            okButton = new JButton(registry.getString("ok"));
            okButton.addActionListener(new ActionListener()
            {

                public void actionPerformed(ActionEvent actionevent)
                {
                    okPressed();
                }

            });
            cancelButton = new JButton(registry.getString("cancel"));
            cancelButton.addActionListener(new AbstractAIFDialog.IC_DisposeActionListener());
            buttonPanel = new JPanel(new ButtonLayout());
            // Editable dialogs get OK and Cancel, plus live validation when a value is required;
            // read-only ones get only Close.
            if (m_propertyDesc.isEnabled() && enabled)
            {
                buttonPanel.add(okButton);
                buttonPanel.add(cancelButton);
                if (required)
                {
                    textArea.addKeyListener(new KeyAdapter()
                    {

                        public void keyReleased(KeyEvent keyevent)
                        {
                            validateEntries();
                        }

                    });
                }

            } else
            {
                buttonPanel.add(closeButton);
            }
            parentPanel = new JPanel(new VerticalLayout(5, 2, 2, 2, 2));
            getContentPane().add(parentPanel);
            parentPanel.add("top.nobind.left.top", propNameLabel);
            parentPanel.add("top.bind", new Separator());
            parentPanel.add("unbound.bind.center.center", scrollPane);
            parentPanel.add("bottom.bind.center.top", buttonPanel);
            parentPanel.add("bottom.bind", new Separator());
            // Packed before centering so centerToScreen works with the final size.
            pack();
            centerToScreen(1.0D, 0.75D);
            // Initial focus goes to Cancel or Close, so pressing a key that activates the focused
            // button does not accept the edit.
            if (m_propertyDesc.isEnabled() && enabled)
            {
                cancelButton.requestFocus();
            } else
            {
                closeButton.requestFocus();
            }
        }

        /**
         * Runs only on key release, so OK starts enabled even when a required text is empty;
         * okPressed repeats the check.
         */
        private void validateEntries()
        {
            String text = textArea.getText();
            if (required && text.length() == 0)
            {
                okButton.setEnabled(false);
            } else
            {
                okButton.setEnabled(true);
            }
        }

        private void okPressed()
        {
            String text = textArea.getText();
            // Leaves the dialog open when a required value is empty.
            if (required && text.length() == 0)
            {
                return;
            }
            // Writes back only when the text changed and there is a source area. Setting the text
            // programmatically does not trigger the panel's key listener, so the change event is
            // fired on the outer panel explicitly, with the old and new values under the
            // descriptor's name.
            if (!oldValue.equals(text) && originalTextArea != null)
            {
                originalTextArea.setText(text);
                PropertyLongTextPanel.this.firePropertyChange(m_propertyDesc.getName(), oldValue, text);
            }
            disposeDialog();
        }
    }

}
