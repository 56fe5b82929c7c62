package com.teamcenter.rac.classification.common;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.classification.common.actions.AbstractG4MAction;
import com.teamcenter.rac.classification.common.actions.G4MRefreshAccessControlAction;
import com.teamcenter.rac.common.AbstractTCApplication;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * @ingroup CLASSIFICATION
 * <P>
 * The <code>AbstractG4MApplication</code> overrides some methods of <code>AbstractTCApplication</code> to support the use
 * of the classification <code>G4MActions</code>.
 * 
 */
public abstract class AbstractG4MApplication extends AbstractTCApplication implements InterfaceJumpTarget
{
    private static final Logger logger = Logger.getLogger(AbstractG4MApplication.class);

    /**
     * The source that was used to jump to this application.
     */
    protected InterfaceJumpSource m_jumpSource;

    /**
     * The context for this classification application.
     */
    protected AbstractG4MContext  m_context;

    /**
     * Creates the application through the default base constructor; the flag is not used.
     * 
     * @throws Exception
     *             to propagate the error out
     */
    public AbstractG4MApplication(boolean flag) throws Exception
    {

    }

    /**
     * Creates the application through the default base constructor.
     * 
     * @throws Exception
     *             to propagate the error out
     */
    public AbstractG4MApplication() throws Exception
    {

    }

    /**
     * Passes both arguments to the base constructor.
     * 
     * @throws Exception
     *             to propagate the error out
     */
    public AbstractG4MApplication(String name, String title) throws Exception
    {
        super(name, title);
    }

    /**
     * Sets the context of this application. The context can only be set once; a second call shows a message and
     * throws.
     * 
     * @param context
     *            The <code>AbstractG4MContext</code> for this application
     * 
     * @throws Exception
     *             if the context has already been set
     */
    protected void setG4MContext(AbstractG4MContext context) throws Exception
    {
        // A second call posts a message and throws, even when it passes the same context.
        if (m_context == null)
        {
            m_context = context;
        }
        else
        {
            // At this point m_context is non-null, so these strings come from the context's
            // registry.
            MessageBox.post(getRegistry().getString("g4mClassificationContextSet", "Context already set"), getRegistry()
                    .getString("g4mAbstractG4MApplication.setG4MContext", "AbstractG4MApplication.setG4MContext()"),
                    MessageBox.ERROR);
            throw new Exception(getRegistry().getString("g4mClassificationContextSet", "Context already set"));
        }
    }

    /**
     * Refreshes the access control when the session changes by firing a <code>G4MRefreshAccessControlAction</code>.
     * 
     * @param e
     *            session event
     */
    public synchronized void sessionChanged(SessionChangedEvent e)
    {
        // The action spec falls back to an empty string. The action key has no default.
        String action = getRegistry().getString("g4mRefreshAccessControl.ACTION");
        String actionSpec = getRegistry().getString("g4mRefreshAccessControl.ACTIONSPEC", "");
        new G4MRefreshAccessControlAction(getG4MContext(), action, actionSpec).actionPerformed(null);
    }

    /**
     * Accessor for the <code>AbstractG4MContext</code>
     * <p>
     * 
     * 
     * @return The <code>AbstractG4MContext</code> for this application
     * 
     */
    public AbstractG4MContext getG4MContext()
    {
        return m_context;
    }

    /**
     * Overrides the method in <code>AbstractTCApplication</code> to get the localized strings from the context
     * <p>
     * 
     * 
     * @return the <code>Registry</code> for the applications <code>AbstractG4MContext</code>
     */
    public Registry getRegistry()
    {
        // Before setG4MContext runs, lookups use the application's own registry. After it runs,
        // they use the context's registry.
        if (m_context != null)
        {
            return m_context.getRegistry();
        }
        else
        {
            return super.getRegistry();
        }
    }

    /**
     * Closes the application through the base implementation.
     * 
     * @return the result of the <code>AbstractTCApplication.close</code>
     */
    public boolean close() throws Exception
    {
        return super.close();
    }

    /**
     * Opens the given component in the context.
     * 
     * 
     * @param target
     *            the component to open
     */
    public void initialize(InterfaceAIFComponent target)
    {
        // setG4MContext must have been called first. With a null context this throws
        // NullPointerException.
        m_context.openComponent(target);
    }

    /**
     * Initializes the UI and the <code>G4MApplicationPanel</code> with the context, showing a loading status meanwhile.
     * <p>
     * 
     * @param panel
     *            the JPanel that will be shown on the applications main panel
     */
    protected void initializeUI(JPanel panel)
    {
        super.initializeUI(panel);
        getSession().setStatus(getRegistry().getString("g4mApplicationLoadingStatus.MSG") + " " + getTitle() + "...");
        (((G4MApplicationPanel) panel)).initialize(m_context);
        getSession().setReadyStatus();
    }

    /**
     * It overrides the <code>performAction</code> in <code>AbstractTCApplication</code> to allow for action definitions
     * to be built using an <code>AbstractG4MAction</code> as the base class.
     * <p>
     * 
     * @param action
     *            the registry key prefix of the action
     */
    public void performAction(String action)
    {
        Registry cmdReg = getRegistry();
        // Keys are built from the prefix, so "foo" reads "foo.ACTION" and "foo.ACTIONSPEC".
        String command = cmdReg.getString(action + ".ACTION");
        String commandSpec = cmdReg.getString(action + ".ACTIONSPEC");
        try
        {
            // The class named by ".ACTION" needs a constructor taking the context, the action key
            // and the spec.
            Object instance = Instancer.newInstanceEx(command, new Object[]{getG4MContext(), action, commandSpec});
            if (instance instanceof AbstractG4MAction)
            {
                (((AbstractG4MAction) instance)).actionPerformed(null);
                // Returning here skips the base handling, so a G4M action runs only once.
                return;
            }
        }
        catch (ClassNotFoundException ex)
        {
            // The reflection failures below are logged, and control then falls through to the base
            // handling.
            logger.error(ex.getClass().getName(), ex);
        }
        catch (NoSuchMethodException ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
        catch (InstantiationException ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
        catch (IllegalAccessException ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }
        catch (InvocationTargetException ex)
        {
            logger.error(ex.getClass().getName(), ex);
        }

        // Reached when the instance is not an AbstractG4MAction or instantiation failed. It passes
        // the class name read from the registry, not the action key.
        super.performAction(command);
    }

    /**
     * Initializes the display and the application panel with the context.
     */
    public void initializeDisplay()
    {
        super.initializeDisplay();
        getSession().setStatus(getRegistry().getString("g4mApplicationLoadingStatus.MSG") + " " + getTitle() + "...");
        (((G4MApplicationPanel) getApplicationPanel())).initialize(m_context);
        getSession().setReadyStatus();
    }

    /**
     * Stores the jump source and logs the received command and option.
     * @param jumpSource
     * @param jumpArguments
     */
    public void jumpTarget(InterfaceJumpSource jumpSource, Object[] jumpArguments)
    {
        m_jumpSource = jumpSource;
        // With null arguments, only the jump source is stored.
        if(jumpArguments != null)
        {
            StringBuffer buffer = new StringBuffer();
            buffer.append("AbstractG4MApplication.jumpTarget()").append("\n");
            // Only the first two elements are logged, as command and option. Any further elements
            // are ignored.
            buffer.append("  command: ").append(jumpArguments[0]);
            if(jumpArguments.length > 1)
            {
                buffer.append("\n");
                buffer.append("  option : ").append(jumpArguments[1]);
            }
            logger.warn(buffer);
        }
    }

    public void setJumpSource(InterfaceJumpSource ijumpsource)
    {
        m_jumpSource = ijumpsource;
    }

    /**
     * Returns an empty string for every property.
     * 
     * @param a_string
     * @return an empty string
     */
    public String askJumpTargetProperty(String a_string)
    {
        return "";
    }
    
    /**
     * Ignores the given property.
     * 
     * @param in_name
     * @param in_value
     */
    public void setJumpTargetProperty(String in_name, String in_value)
    {
    }
    
    /**
     * Jumps back to the stored jump source, if there is one.
     */
    public void jumpBack()
    {
        if(m_jumpSource != null)
        {
            // This application is passed as the caller, with no arguments.
            m_jumpSource.jumpSource(this, null);
        }
    }
}
