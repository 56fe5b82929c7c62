/*
 * Opens the new item dialog as a deprecated command. Each constructor gathers targets, either
 * passed in or taken from the selection mediator, and rejects any set containing a GDE line.
 * postDialog then instantiates the dialog registered under a registry key, passing this command,
 * and installs it as the runnable. The command listens to the dialog and re-fires only "Tc Stop
 * Operation" through propertySupport. propertySupport is created only when a dialog is made, so
 * adding or removing listeners before then fails.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.apache.log4j.Logger;

@Deprecated
public class NewItemCommand extends AbstractAIFCommand
        implements PropertyChangeListener
{
    private static Logger logger = Logger.getLogger(NewItemCommand.class);
    /**
     * Paste relation and revision flag are only stored here and read back through the getters
     * below.
     */
    private String m_pasteRelation;
    private boolean m_pasteRevisionFlag;
    public String objectType;
    public boolean showUOM;
    public boolean showQuantity;
    public Frame parentFrame;
    public TCSession session;
    public AbstractAIFApplication application;
    public InterfaceAIFComponent targetArray[];
    public PropertyChangeSupport propertySupport;
    public String defaultSelectionObjectType;
    /**
     * Suffix appended to the class name to build the registry key looked up in
     * getRegistrationKeyForDialog.
     */
    public static final String DIALOG_CLASS_KEY = "DIALOG";

    public NewItemCommand()
    {
        m_pasteRevisionFlag = false;
        objectType = "Item";
        showUOM = true;
        showQuantity = false;
        defaultSelectionObjectType = null;
    }

    public NewItemCommand(Frame frame, AbstractAIFApplication application, String defaultSelectionObjectType, String pasteRelation, boolean revisionFlag)
    {
        m_pasteRevisionFlag = false;
        objectType = "Item";
        showUOM = true;
        showQuantity = false;
        this.defaultSelectionObjectType = null;
        this.defaultSelectionObjectType = defaultSelectionObjectType;
        parentFrame = frame;
        this.application = application;
        setPasteRelation(pasteRelation);
        setRevisionFlag(revisionFlag);
        try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            InterfaceAIFComponent targets[] = getTargets();
            targetArray = checkComponents(targets);
            // A null result with non-null targets means a GDE line was rejected and its error
            // shown, so no dialog is posted; null targets still reach postDialog.
            if(targetArray == null && targets != null)
                return;
        }
        catch(Exception e)
        {
            // After an exception the error is shown and the dialog is still posted.
            MessageBox.post(frame, e);
        }
        postDialog(frame);
    }

    public NewItemCommand(Frame frame, AbstractAIFApplication application, String defaultSelectionObjectType, String pasteRelation, boolean revisionFlag, InterfaceAIFComponent components[])
    {
        m_pasteRevisionFlag = false;
        objectType = "Item";
        showUOM = true;
        showQuantity = false;
        this.defaultSelectionObjectType = null;
        this.defaultSelectionObjectType = defaultSelectionObjectType;
        parentFrame = frame;
        this.application = application;
        setPasteRelation(pasteRelation);
        setRevisionFlag(revisionFlag);
        try
        {
            session = (TCSession)Activator.getDefault().getSessionService().getSession(TCSession.class.getName());
            // Stored first so that getTargets returns these components; a null or empty array
            // falls back to the current selection.
            targetArray = components;
            InterfaceAIFComponent targets[] = getTargets();
            targetArray = checkComponents(targets);
            if(targetArray == null && targets != null)
                return;
        }
        catch(Exception e)
        {
            MessageBox.post(frame, e);
        }
        postDialog(frame);
    }

    public NewItemCommand(Frame frame, AbstractAIFApplication application)
    {
        // Delegates with "Item" as default selection type, no paste relation and the revision flag
        // off.
        this(frame, application, "Item", null, false);
    }

    public NewItemCommand(Frame frame, AbstractAIFApplication application, boolean showQuantity)
    {
        m_pasteRevisionFlag = false;
        objectType = "Item";
        showUOM = true;
        this.showQuantity = false;
        defaultSelectionObjectType = null;
        parentFrame = frame;
        this.application = application;
        // The session comes from the application here, not from the session service as in the
        // other constructors.
        session = (TCSession)this.application.getSession();
        this.showQuantity = showQuantity;
        try
        {
            InterfaceAIFComponent targets[] = getTargets();
            targetArray = checkComponents(targets);
            if(targetArray == null && targets != null)
                return;
        }
        catch(Exception e)
        {
            MessageBox.post(frame, e);
        }
        postDialog(frame);
    }

    public NewItemCommand(Frame frame, InterfaceAIFComponent components[])
    {
        m_pasteRevisionFlag = false;
        objectType = "Item";
        showUOM = true;
        showQuantity = false;
        defaultSelectionObjectType = null;
        parentFrame = frame;
        try
        {
            targetArray = checkComponents(components);
        }
        catch(Exception e)
        {
            MessageBox.post(frame, e);
        }
        // With no application, the session is taken from the first target, so an empty target set
        // or a rejected GDE line ends without a dialog.
        if(targetArray == null || targetArray.length == 0)
            return;
        session = (TCSession)targetArray[0].getSession();
        postDialog(frame);
    }

    protected void postDialog(Frame frame)
    {
        Registry registry = Registry.getRegistry(this);
        // The dialog is built from the registry key with this command as its only constructor
        // argument.
        AbstractAIFDialog dialog = (AbstractAIFDialog)registry.newInstanceFor(getRegistrationKeyForDialog(), new Object[] {
            this
        });
        if(dialog != null)
        {
            dialog.addPropertyChangeListener(this);
            // Listener support exists only from this point, after a dialog was created.
            propertySupport = new PropertyChangeSupport(this);
            setRunnable(dialog);
        } else
        {
            MessageBox.post(frame, registry.getString("failFindDialog"), registry.getString("error.TITLE"), 1);
        }
    }

    public InterfaceAIFComponent[] getTargets()
            throws Exception
    {
        // The selection mediator is asked only when no targets were set beforehand.
        if(targetArray == null || targetArray.length == 0)
            targetArray = Activator.getDefault().getSelectionMediatorService().getTargetComponents();
        return targetArray;
    }

    public InterfaceAIFComponent[] checkComponents(InterfaceAIFComponent components[])
            throws Exception
    {
        super.checkComponents(components);
        if(components != null)
        {
            InterfaceAIFComponent checked[] = components;
            int count = components.length;
            for(int index = 0; index < count; index++)
            {
                InterfaceAIFComponent component = checked[index];
                if(component instanceof TCComponentGDELine)
                {
                    Registry registry = Registry.getRegistry(this);
                    MessageBox box = new MessageBox(parentFrame, registry.getString("invalidParentObject"), registry.getString("newItemError.TITLE"), MessageBox.ERROR);
                    box.setModal(true);
                    box.setVisible(true);
                    // One GDE line rejects the whole set; the modal box blocks until dismissed and
                    // then null is returned.
                    return null;
                }
            }

            return components;
        } else
        {
            return components;
        }
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Both values are null, and PropertyChangeSupport still delivers such an event because it
        // only suppresses equal non-null values.
        if(event.getPropertyName().equals("Tc Stop Operation"))
            propertySupport.firePropertyChange("Tc Stop Operation", null, null);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        propertySupport.removePropertyChangeListener(listener);
    }

    /**
     * Builds "<class name>.DIALOG", so a subclass gets its own key. If the registry has no
     * non-empty value for it, "newItemDialog" is used instead. For this class the key is
     * "com.teamcenter.rac.commands.newitem.NewItemCommand.DIALOG".
     */
    protected String getRegistrationKeyForDialog()
    {
        Registry registry = Registry.getRegistry(this);
        String className = getClass().getName();
        String key = (new StringBuilder(String.valueOf(className))).append(".").append("DIALOG").toString();
        String dialogClass = registry.getString(key, null);
        if(dialogClass == null || dialogClass.length() <= 0)
            key = "newItemDialog";
        logger.debug((new StringBuilder("Registration key for dialog : ")).append(key).toString());
        return key;
    }

    public void setPasteRelation(String pasteRelation)
    {
        m_pasteRelation = pasteRelation;
    }

    public String getPasteRelation()
    {
        return m_pasteRelation;
    }

    public void setRevisionFlag(boolean revisionFlag)
    {
        m_pasteRevisionFlag = revisionFlag;
    }

    public boolean getRevisionFlag()
    {
        return m_pasteRevisionFlag;
    }
}
