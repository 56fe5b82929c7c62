package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.commands.AbstractG4MCommand;
import com.teamcenter.rac.classification.common.form.G4MForm;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.ics.ICSProperty;
import com.teamcenter.rac.kernel.ics.ICSView;
import com.teamcenter.rac.kernel.ics.InterfaceActiveObject;
import com.teamcenter.rac.util.MessageBox;

/**
 * The context of the classification search and browse application of a user: the classified
 * object, class and view it shows come from the classification application object of the session.
 */
public class G4MUserAppContext extends AbstractG4MContext
{
    /** The object sent to the application (Send To, ICSComponentListener): the one g4mCreate classifies. */
    private TCComponent m_openedComponent;

    /** The object sent that the data pane is still to show. */
    private TCComponent m_toShow;

    public G4MUserAppContext(AbstractAIFUIApplication app, String appName) throws Exception
    {
        super(app, appName);
    }

    @Override
    public boolean openComponent(InterfaceAIFComponent component)
    {
        m_openedComponent = component instanceof TCComponent ? (TCComponent) component : null;
        m_toShow = m_openedComponent;
        if (getDataPane() != null)
        {
            showOpened();
        }
        return true;
    }

    /** An object sent before the data pane was there shows once it is. */
    @Override
    public void setDataPane(G4MDataPane pane)
    {
        super.setDataPane(pane);
        if (pane != null)
        {
            showOpened();
        }
    }

    /**
     * The sent item's (or revision's) classification shows, found by its ID as the header's find by
     * ID finds it; another object is only kept for Create.
     */
    private void showOpened()
    {
        final TCComponent sent = m_toShow;
        m_toShow = null;
        if (!(sent instanceof TCComponentItem || sent instanceof TCComponentItemRevision))
        {
            return;
        }
        getSession().queueOperation(new AbstractAIFOperation()
        {
            public void executeOperation() throws Exception
            {
                String id = sent.getProperty("item_id");
                if (search(new ICSProperty[] { new ICSProperty(-599, id + " | " + id + "/*") }, true) > 0)
                {
                    read(1);
                }
            }
        });
    }

    /**
     * The form of the data pane that shows the properties of the current instance.
     */
    public G4MForm getMainForm()
    {
        return getDataPane() != null ? getDataPane().getMainForm() : null;
    }

    @Override
    public InterfaceActiveObject getInterfaceActiveObject()
    {
        return m_icsApp.getICSBaseObject();
    }

    @Override
    public String getViewId()
    {
        ICSView view = m_icsApp.getView();
        return view != null ? view.getViewID() : ""; //$NON-NLS-1$
    }

    @Override
    public String getInstanceId()
    {
        String id = m_icsApp.getInstanceId();
        return id != null ? id : ""; //$NON-NLS-1$
    }

    @Override
    public String getClassifiedObjectUid()
    {
        return m_icsApp.getClassifiedObjectUid();
    }

    /**
     * Runs the command of the given id (the class the registry names under id.COMMAND, else the
     * command class named after the id, see AbstractG4MCommand.getCommand); the title is shown in
     * the status while it runs. It runs off the event thread (save waits there for the form), its
     * dialog on it.
     */
    @Override
    public void invokeCommand(String cmdId, String title)
    {
        setBusy(title);
        try
        {
            // g4mCreate classifies the object sent to the application, else starts a standalone instance.
            Object[] params = "g4mCreate".equals(cmdId) //$NON-NLS-1$
                    ? new Object[] { m_openedComponent != null ? m_openedComponent : (Object) "", Boolean.FALSE } : null; //$NON-NLS-1$
            AbstractG4MCommand command = AbstractG4MCommand.getCommand(this, cmdId, params);
            command.addCommandListener(new ICommandListener()
            {
                public void commandStarting(ICommandListenerEvent event)
                {
                }

                public void commandDone(ICommandListenerEvent event)
                {
                    setIdle(null);
                }
            });
            command.executeModeless();
        }
        catch (Exception e)
        {
            setIdle(null);
            MessageBox.post(e);
        }
    }

    @Override
    public void nodeClicked(String nodeType, String nodeName)
    {
    }

    /**
     * A class selected in the tree becomes the base view shown; a search view is given up.
     */
    @Override
    public void nodeSelected(String nodeType, String nodeName)
    {
        setViewSearched(null);
        if ("Class".equals(nodeType) || "StorageClass".equals(nodeType) || "SubClass".equals(nodeType) || "SMLClass".equals(nodeType)) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        {
            try
            {
                setView("Base", nodeName); //$NON-NLS-1$
            }
            catch (Exception e)
            {
                MessageBox.post(e);
            }
        }
    }

    @Override
    public void nodeCommand(String command, String nodeType, String nodeName)
    {
        invokeCommand(command, nodeName);
    }
}
