/*
 * Holds one object reference read from a Teamcenter property, shows it as a clickable link with an
 * icon, and writes it back only when it changed. load fills both m_originalRefComp and the shown
 * m_refComp. Clear, paste and setUIFValue then change only m_refComp, through setRefComp.
 * isPropertyModified compares the shown object with the loaded one, while getPropertyToSave
 * compares it with the property's current value. Both set m_savable, which the save and
 * saveProperty methods read right after their own getPropertyToSave call.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.aif.AIFClipboard;
import com.teamcenter.rac.aif.AIFPortal;
import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCPropertyDescriptor;
import com.teamcenter.rac.util.HyperLink;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.log4j.Logger;

/**
 * A link to the object a reference property holds (the "objectlink" rendering hint of the
 * stylesheets): it shows the object with its icon, and a click opens it in the current
 * application. When the property can be modified, its popup menu (right click) clears the
 * reference or pastes the first object of the client's clipboard into it; it also copies the
 * object to the clipboard or opens it. Saving sets the reference when it changed.
 */
public class PropertyObjectLink extends HyperLink implements InterfacePropertyComponent, InterfaceBufferedPropertyComponent
{
    private static final long serialVersionUID = 1L;

    private static final Logger logger = Logger.getLogger(PropertyObjectLink.class);

    /**
     * Name of the edited property, set by setProperty or replaced by load(TCProperty); while null,
     * the TCComponent overloads of load, isPropertyModified and getPropertyToSave do nothing or
     * report nothing to save.
     */
    protected String property;

    /**
     * Set by load(TCPropertyDescriptor); load(TCProperty) takes the property's descriptor only
     * while this is null, so the first one loaded stays, and showPopup treats null as enabled.
     */
    protected TCPropertyDescriptor descriptor;

    /**
     * Turned on by a required descriptor; loading never turns it off again.
     */
    protected boolean mandatory;

    /**
     * Starts true; loading only ever turns it off, for a disabled property or descriptor, so only
     * setModifiable(true) turns it back on.
     */
    protected boolean modifiable = true;

    /**
     * The object shown; null shows empty text, no tooltip and no icon.
     */
    private TCComponent m_refComp;

    /**
     * The object read by the last load(TCProperty); isPropertyModified compares it by identity, so
     * an equal but distinct instance counts as a change.
     */
    private TCComponent m_originalRefComp;

    /**
     * False until load(TCProperty) has run; until then isPropertyModified always returns false.
     */
    private boolean m_loaded;

    /**
     * Result of the last isPropertyModified or getPropertyToSave call, read by save and
     * saveProperty.
     */
    private boolean m_savable;

    private final JPopupMenu m_popupMenu = new JPopupMenu();

    private final JMenuItem m_clearItem;

    private final JMenuItem m_pasteItem;

    private final JMenuItem m_copyItem;

    private final JMenuItem m_openItem;

    public PropertyObjectLink()
    {
        super("");
        Registry registry = Registry.getRegistry(this);
        m_clearItem = new JMenuItem(registry.getString("clear.TEXT", "Clear"));
        m_pasteItem = new JMenuItem(registry.getString("paste.TEXT", "Paste"));
        m_copyItem = new JMenuItem(registry.getString("copy.TEXT", "Copy"));
        m_openItem = new JMenuItem(registry.getString("open.TEXT", "Open"));
        // Menu order is Open, Copy, a separator, then Paste and Clear.
        m_popupMenu.add(m_openItem);
        m_popupMenu.add(m_copyItem);
        m_popupMenu.addSeparator();
        m_popupMenu.add(m_pasteItem);
        m_popupMenu.add(m_clearItem);

        m_clearItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Clearing only changes the shown reference; saving then writes null into the
                // property if it still holds an object.
                setRefComp(null);
            }
        });
        m_pasteItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                pasteFromClipboard();
            }
        });
        m_copyItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                // Copy puts the object itself on the Teamcenter clipboard when the portal has one;
                // otherwise only its display text goes to the system clipboard.
                if (m_refComp != null)
                {
                    AIFClipboard clipboard = AIFPortal.getClipboard();
                    if (clipboard != null)
                    {
                        clipboard.setContents(new AIFTransferable(m_refComp), null);
                    }
                    else
                    {
                        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(m_refComp.toString()), null);
                    }
                }
            }
        });
        m_openItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                openRefComp();
            }
        });
        // A plain click on the link runs the same open as the Open item.
        addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                openRefComp();
            }
        });
        // Swing platforms differ on whether press or release is the popup trigger, so both events
        // are checked.
        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent event)
            {
                showPopup(event);
            }

            @Override
            public void mouseReleased(MouseEvent event)
            {
                showPopup(event);
            }
        });
    }

    private void showPopup(MouseEvent event)
    {
        if (!event.isPopupTrigger() || !isEnabled())
        {
            return;
        }
        // Clear and Paste need the field to be modifiable and the descriptor, if one is loaded,
        // enabled; Clear also needs an object. Copy and Open only need an object.
        boolean editable = modifiable && (descriptor == null || descriptor.isEnabled());
        m_clearItem.setEnabled(editable && m_refComp != null);
        m_pasteItem.setEnabled(editable);
        m_copyItem.setEnabled(m_refComp != null);
        m_openItem.setEnabled(m_refComp != null);
        m_popupMenu.show(this, event.getX(), event.getY());
    }

    private void openRefComp()
    {
        if (m_refComp == null)
        {
            return;
        }
        // Without a current application the click does nothing; an error while opening is shown in
        // a message box.
        AbstractAIFUIApplication application = AIFUtility.getCurrentApplication();
        if (application != null)
        {
            try
            {
                application.open(m_refComp);
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }
        }
    }

    /**
     * Takes the first Teamcenter object of the clipboard as the reference.
     */
    @SuppressWarnings("unchecked")
    protected void pasteFromClipboard()
    {
        // When the Teamcenter clipboard exists it alone is searched, even if it holds no object;
        // the system clipboard is only the fallback.
        AIFClipboard clipboard = AIFPortal.getClipboard();
        if (clipboard != null)
        {
            // The Vector returned is a List, so firstComponent scans its elements in order.
            TCComponent pasted = firstComponent(clipboard.toVector());
            if (pasted != null)
            {
                // An empty clipboard or one without an object leaves the reference unchanged.
                setRefComp(pasted);
            }
            return;
        }
        Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
        if (transferable == null)
        {
            return;
        }
        try
        {
            // The first flavor whose data holds an object wins; later flavors are not read.
            for (DataFlavor flavor : transferable.getTransferDataFlavors())
            {
                Object data = transferable.getTransferData(flavor);
                TCComponent pasted = firstComponent(data);
                if (pasted != null)
                {
                    setRefComp(pasted);
                    return;
                }
            }
        }
        catch (Exception e)
        {
            // An exception from any flavor ends the whole scan, leaving the reference unchanged.
            logger.error(e.getLocalizedMessage(), e);
        }
    }

    /**
     * Depth-first search for the first object, unwrapping component contexts and descending into
     * lists and arrays. For example, a list of a String and a context holding item A gives null
     * for the String, then A. A context whose component is no TCComponent yields null.
     */
    private static TCComponent firstComponent(Object data)
    {
        if (data instanceof TCComponent)
        {
            return (TCComponent) data;
        }
        if (data instanceof AIFComponentContext && ((AIFComponentContext) data).getComponent() instanceof TCComponent)
        {
            return (TCComponent) ((AIFComponentContext) data).getComponent();
        }
        if (data instanceof List)
        {
            for (Object element : (List<?>) data)
            {
                TCComponent component = firstComponent(element);
                if (component != null)
                {
                    return component;
                }
            }
        }
        if (data instanceof Object[])
        {
            for (Object element : (Object[]) data)
            {
                TCComponent component = firstComponent(element);
                if (component != null)
                {
                    return component;
                }
            }
        }
        return null;
    }

    /**
     * The object referenced now (as shown); null for none.
     */
    public TCComponent getRefComp()
    {
        return m_refComp;
    }

    /**
     * Shows the object as the reference (the property takes it when saved).
     */
    public void setRefComp(TCComponent component)
    {
        // m_originalRefComp is left alone, so the change shows in isPropertyModified.
        TCComponent old = m_refComp;
        m_refComp = component;
        setText(component == null ? "" : component.toString());
        setToolTipText(component == null ? null : component.toString());
        try
        {
            // If the icon lookup fails with a RuntimeException, the link shows the text without an
            // icon.
            setIcon(component == null ? null : TCTypeRenderer.getIcon(component));
        }
        catch (RuntimeException e)
        {
            setIcon(null);
        }
        // Swing fires nothing when the old and new values are equal and non-null, so setting the
        // same object again sends no event.
        firePropertyChange("value", old, component);
    }

    public void setProperty(String propertyName)
    {
        property = propertyName;
    }

    public String getProperty()
    {
        return property;
    }

    public void setMandatory(boolean isMandatory)
    {
        mandatory = isMandatory;
    }

    public boolean isMandatory()
    {
        return mandatory;
    }

    public boolean getMandatory()
    {
        return mandatory;
    }

    public void setModifiable(boolean isModifiable)
    {
        modifiable = isModifiable;
    }

    public boolean getModifiable()
    {
        return modifiable;
    }

    /**
     * The shown reference, not the one loaded.
     */
    public Object getEditableValue()
    {
        return m_refComp;
    }

    /**
     * Takes a Teamcenter object as the reference.
     */
    public void setUIFValue(Object value)
    {
        // A value that is neither null nor an object is ignored and the reference stays.
        if (value == null || value instanceof TCComponent)
        {
            setRefComp((TCComponent) value);
        }
    }

    public boolean isPropertyModified(TCComponent component) throws Exception
    {
        // With no property name this returns false without recomputing m_savable.
        return property != null && isPropertyModified(component.getTCProperty(property));
    }

    public boolean isPropertyModified(TCProperty tcProperty) throws Exception
    {
        // Needs a loaded, enabled, modifiable property and a shown object other than the loaded
        // instance. For example, loading A, clearing, then pasting A again gives false.
        m_savable = tcProperty != null && m_loaded && tcProperty.isEnabled() && modifiable && m_refComp != m_originalRefComp;
        return m_savable;
    }

    public void load(TCComponent component) throws Exception
    {
        if (component != null && property != null)
        {
            TCProperty tcProperty = component.getTCProperty(property);
            // A component without this property loads nothing and m_loaded keeps its value.
            if (tcProperty != null)
            {
                load(tcProperty);
            }
        }
    }

    public void load(TCProperty tcProperty) throws Exception
    {
        if (tcProperty == null)
        {
            return;
        }
        // The loaded property's name replaces the one set before.
        property = tcProperty.getPropertyName();
        if (descriptor == null)
        {
            load(tcProperty.getPropertyDescriptor());
        }
        // A disabled property turns editing off for good, since later loads never turn it on.
        if (!tcProperty.isEnabled())
        {
            modifiable = false;
        }
        int type = tcProperty.getPropertyType();
        TCComponent referenced = null;
        // Non-reference types and null values load as no reference, and that null becomes the
        // original.
        if (isReferenceType(type) && !tcProperty.getNullVerdict())
        {
            referenced = tcProperty.getReferenceValue();
        }
        m_originalRefComp = referenced;
        setRefComp(referenced);
        m_loaded = true;
    }

    private static boolean isReferenceType(int type)
    {
        return type == TCProperty.PROP_typed_reference || type == TCProperty.PROP_untyped_reference || type == TCProperty.PROP_external_reference
                || type == TCProperty.PROP_typed_relation || type == TCProperty.PROP_untyped_relation;
    }

    public void load(TCComponentType type) throws Exception
    {
        if (type != null && property != null)
        {
            // Needs the property name, so setProperty or an earlier load must come first.
            load(type.getPropertyDescriptor(property));
        }
    }

    public void load(TCPropertyDescriptor propertyDescriptor) throws Exception
    {
        if (propertyDescriptor == null)
        {
            return;
        }
        descriptor = propertyDescriptor;
        if (propertyDescriptor.isRequired())
        {
            mandatory = true;
        }
        if (!propertyDescriptor.isEnabled())
        {
            modifiable = false;
        }
        // A non-displayable descriptor hides the link; loading never shows it again.
        if (!propertyDescriptor.isDisplayable())
        {
            setVisible(false);
        }
    }

    public void save(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        // getPropertyToSave has already written the new reference into the property; the component
        // is only updated when that reference differed.
        if (m_savable && tcProperty != null)
        {
            component.setTCProperty(tcProperty);
        }
    }

    public void save(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        if (m_savable && toSave != null)
        {
            // The component that owns the property receives it.
            toSave.getTCComponent().setTCProperty(toSave);
        }
    }

    public TCProperty saveProperty(TCComponent component) throws Exception
    {
        TCProperty tcProperty = getPropertyToSave(component);
        // Null when nothing changed; in that case the property was not written to.
        return m_savable ? tcProperty : null;
    }

    public TCProperty saveProperty(TCProperty tcProperty) throws Exception
    {
        TCProperty toSave = getPropertyToSave(tcProperty);
        return m_savable ? toSave : null;
    }

    public TCProperty getPropertyToSave(TCComponent component) throws Exception
    {
        if (property == null)
        {
            m_savable = false;
            return null;
        }
        return getPropertyToSave(component.getTCProperty(property));
    }

    /**
     * The property with the reference shown, when it changed; null when the property cannot be
     * modified.
     */
    public TCProperty getPropertyToSave(TCProperty tcProperty) throws Exception
    {
        // Cleared first, so every early return leaves nothing to save.
        m_savable = false;
        if (tcProperty == null)
        {
            return null;
        }
        if (!tcProperty.isEnabled() || !modifiable)
        {
            return null;
        }
        // Compared by identity with the property's current reference, not the loaded one, and
        // without needing a load. A non-reference property comes back unchanged with m_savable
        // false, so save writes nothing.
        if (isReferenceType(tcProperty.getPropertyType()) && m_refComp != tcProperty.getReferenceValue())
        {
            tcProperty.setReferenceValueData(m_refComp);
            m_savable = true;
        }
        // Returned even when unchanged; callers tell the cases apart by m_savable.
        return tcProperty;
    }
}
