package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.classification.icadmin.ICAdminContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.services.rac.core._2010_04.DataManagement;
import com.teamcenter.services.rac.core._2010_04.DataManagement.NameValueLocaleStruct;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * A localizable text property of the classification administration (class, view, attribute and
 * dictionary names, user data, descriptions): a text field (or a text area) with a
 * {@link G4MLocalizeButton} beside it that opens the translations of the property. The entered
 * translations are read back with {@link #getNameValueLocaleStruct()} when the owner saves.
 * <p>
 * A value inherited from the parent (for example the class attribute's value shown for a view
 * attribute) is shown in italics while the element has no value of its own.
 */
public class G4MLocalizeTextElement extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final String m_name;
    private final JTextComponent m_textComponent;
    private final G4MLocalizeButton m_localizeButton;
    private final Font m_font;
    private final Color m_normalForeground;
    private String m_inheritedValue;
    private boolean m_showingInherited;
    private boolean m_settingText;

    /**
     * A single-line element.
     *
     * @param name the name of the field (given to the user with each value)
     * @param maxLength the longest value accepted
     * @param columns the width of the field in characters
     * @param context the administration context (or the context of the application)
     * @param objectType the kind of object the property belongs to (G4MLocalizePopupDialog.ADMIN_CLASS ...)
     */
    public G4MLocalizeTextElement(String name, Font font, int maxLength, int columns, boolean multiLine, boolean required,
            InterfaceG4MTextFieldUser user, AbstractG4MContext context, int objectType)
    {
        super(new BorderLayout(2, 0));
        m_name = name;
        G4MTextField field = new G4MTextField(name, font, maxLength, columns, multiLine, required, user);
        m_textComponent = field;
        m_font = field.getFont();
        m_normalForeground = field.getForeground();
        if (context instanceof ICAdminContext)
            m_localizeButton = new G4MLocalizeButton((ICAdminContext) context, objectType, field, maxLength);
        else
        {
            m_localizeButton = new G4MLocalizeButton(context, objectType);
            m_localizeButton.setTextField(field);
            m_localizeButton.setMaximumLength(maxLength);
        }
        add(field, BorderLayout.CENTER);
        add(m_localizeButton, BorderLayout.EAST);
        listenForEdits();
    }

    /**
     * A multi-line element; the text is handed to the user when the area loses the focus.
     */
    public G4MLocalizeTextElement(String name, int rows, int columns, final InterfaceG4MTextFieldUser user,
            AbstractG4MContext context, int objectType)
    {
        super(new BorderLayout(2, 0));
        m_name = name;
        final JTextArea area = new JTextArea(rows, columns);
        area.setName(name);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        m_textComponent = area;
        m_font = area.getFont();
        m_normalForeground = area.getForeground();
        if (context instanceof ICAdminContext)
            m_localizeButton = new G4MLocalizeButton((ICAdminContext) context, objectType, area);
        else
            m_localizeButton = new G4MLocalizeButton(context, objectType);
        if (user != null)
        {
            area.addFocusListener(new FocusAdapter()
            {
                @Override
                public void focusLost(FocusEvent e)
                {
                    if (!e.isTemporary() && area.isEditable())
                        user.setTextFieldProperty(m_name, getText());
                }
            });
        }
        add(new JScrollPane(area), BorderLayout.CENTER);
        add(m_localizeButton, BorderLayout.EAST);
        listenForEdits();
    }

    /** An edit ends the display of the inherited value. */
    private void listenForEdits()
    {
        m_textComponent.getDocument().addDocumentListener(new DocumentListener()
        {
            @Override
            public void insertUpdate(DocumentEvent e)
            {
                edited();
            }

            @Override
            public void removeUpdate(DocumentEvent e)
            {
                edited();
            }

            @Override
            public void changedUpdate(DocumentEvent e)
            {
            }
        });
    }

    private void edited()
    {
        if (m_settingText || !m_showingInherited)
            return;
        m_showingInherited = false;
        m_localizeButton.setValueIsInherited(false);
        m_textComponent.setFont(m_font);
        m_textComponent.setForeground(m_normalForeground);
    }

    /** The text component holding the value. */
    public JTextComponent getTextComponent()
    {
        return m_textComponent;
    }

    public G4MLocalizeButton getLocalizeButton()
    {
        return m_localizeButton;
    }

    /** The element's own value (empty while the inherited value is shown). */
    public String getText()
    {
        return m_showingInherited ? "" : m_textComponent.getText();
    }

    /** Shows the element's own value, or the inherited value when the own value is empty. */
    public void setText(String text)
    {
        String own = text == null ? "" : text;
        m_settingText = true;
        try
        {
            if (own.length() == 0 && m_inheritedValue != null && m_inheritedValue.length() > 0)
            {
                m_textComponent.setText(m_inheritedValue);
                m_textComponent.setFont(m_font.deriveFont(Font.ITALIC));
                m_textComponent.setForeground(Color.gray);
                m_showingInherited = true;
            }
            else
            {
                m_textComponent.setText(own);
                m_textComponent.setFont(m_font);
                m_textComponent.setForeground(m_normalForeground);
                m_showingInherited = false;
            }
            m_localizeButton.setValueIsInherited(m_showingInherited);
            m_localizeButton.setPropertyValue(m_textComponent.getText());
        }
        finally
        {
            m_settingText = false;
        }
    }

    /** The value inherited from the parent, shown while the element has no value of its own. */
    public void setInheritedPropertyValue(String inheritedValue)
    {
        m_inheritedValue = inheritedValue;
    }

    public void setEditable(boolean editable)
    {
        m_textComponent.setEditable(editable);
    }

    public boolean isEditable()
    {
        return m_textComponent.isEditable();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        m_textComponent.setEnabled(enabled);
    }

    /** The mode of the context (1/2 read-only, 4/8 edit) decides whether translations can be edited. */
    public void setMode(int mode)
    {
        m_localizeButton.setMode(mode);
    }

    /** Makes the element edit the translations of the property of the given object. */
    public void load(TCComponent component, String propertyName)
    {
        m_localizeButton.load(component, propertyName);
    }

    /** The name of the localized property loaded last. */
    public String getPropertyName()
    {
        return m_localizeButton.getPropertyName();
    }

    /** The translations entered (empty when none were entered). */
    public NameValueLocaleStruct[] getNameValueLocaleStruct()
    {
        return m_localizeButton.getNameValueLocaleStruct();
    }

    /** The translations entered for the loaded object, or null when none were entered. */
    public DataManagement.LocalizedPropertyValuesInfo getLocalizedPropertyValueInfo()
    {
        return m_localizeButton.getLocalizedPropertyValueInfo();
    }

    @Override
    public String getName()
    {
        return m_name;
    }
}
