package com.teamcenter.rac.classification.common.commands;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.classification.common.AbstractG4MContext;
import com.teamcenter.rac.common.AbstractTCCommandDialog;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.Instancer;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;

import org.apache.log4j.Logger;

/**
 * Base of the commands of the classification applications (read, save, cancel, create, auto
 * compute ...). A command is known by its name (for example "g4mSave"); the classes that make it
 * up are named in the context's registry under that name:
 * <ul>
 * <li><code>&lt;name&gt;.COMMAND</code>: the command class, built with (context, name, params...);</li>
 * <li><code>&lt;name&gt;.DIALOG</code>: its dialog, built with (frame, command, modal, params...);</li>
 * <li><code>&lt;name&gt;.OPERATION</code>: its operation, built with (context, params...);</li>
 * <li><code>&lt;name&gt;.PREHOOK</code> / <code>&lt;name&gt;.POSTHOOK</code>: optional customer hooks,
 * Runnables built with (context), run before and after the command's server work.</li>
 * </ul>
 * When the registry names no class, the classes of this package that follow the naming of the
 * command are used (g4mRead: G4MReadCommand; g4mCreate: create.G4MCreateCommand, its dialog
 * create.G4MCreateDialog and its operation create.G4MCreateOperation). A command without a class of
 * its own runs its operation.
 * <p>
 * The command listens to the operation it starts; subclasses override {@link #endOperation()} and
 * {@link #exceptionThrown(Exception)} to take the result.
 */
public class AbstractG4MCommand extends AbstractAIFCommand implements InterfaceAIFOperationExecutionListener
{
    private static final Logger logger = Logger.getLogger(AbstractG4MCommand.class);

    private static final String BASE_PACKAGE = "com.teamcenter.rac.classification.common";
    private static final String[] COMMAND_PACKAGES = { BASE_PACKAGE + ".commands", BASE_PACKAGE + ".commands.create" };
    private static final String[] DIALOG_PACKAGES = { BASE_PACKAGE + ".commands", BASE_PACKAGE + ".commands.create" };
    private static final String[] OPERATION_PACKAGES = { BASE_PACKAGE + ".commands.create", BASE_PACKAGE + ".operations",
            BASE_PACKAGE + ".commands" };

    /** The classification context the command works in. */
    protected AbstractG4MContext m_context;

    /** The name the command is known by in the registry. */
    protected String m_commandName;

    /** The arguments the command was asked with. */
    protected Object[] m_params = new Object[0];

    private boolean m_batchMode;
    private AbstractAIFOperation m_operation;
    private final List<InterfaceAIFOperationListener> m_operationListeners = new ArrayList<>();
    private Runnable m_preHook;
    private Runnable m_postHook;

    public AbstractG4MCommand(AbstractG4MContext context, String name)
    {
        this(context, name, new Object[0]);
    }

    public AbstractG4MCommand(AbstractG4MContext context, String name, Object[] params)
    {
        m_context = context;
        m_commandName = name;
        m_params = params == null ? new Object[0] : params;
    }

    /**
     * The command of the given name for the context, built with (context, name, params...). See the
     * class comment for how the class is found.
     */
    public static AbstractG4MCommand getCommand(AbstractG4MContext context, String name, Object[] params)
    {
        Object[] safeParams = params == null ? new Object[0] : params;
        Object[] args = new Object[safeParams.length + 2];
        args[0] = context;
        args[1] = name;
        System.arraycopy(safeParams, 0, args, 2, safeParams.length);

        Object command;
        try
        {
            command = newInstance(context.getRegistry(), name + ".COMMAND", conventionalNames(name, "Command", COMMAND_PACKAGES), args);
        }
        catch (Exception e)
        {
            // A command class that exists but cannot be built is a setup fault of the registry.
            throw new IllegalStateException("Cannot create the command " + name, e);
        }
        if (command instanceof AbstractG4MCommand)
            return (AbstractG4MCommand) command;
        // No command class of its own: the command runs its operation with the parameters.
        return new AbstractG4MCommand(context, name, safeParams);
    }

    /**
     * Builds the object named by the registry key, or else the first of the conventional classes
     * that exists and has a constructor for the arguments; null when there is none.
     */
    private static Object newInstance(Registry registry, String key, String[] fallbackClasses, Object[] args) throws Exception
    {
        String className = null;
        if (registry != null)
        {
            try
            {
                className = registry.getString(key, null);
            }
            catch (MissingResourceException e)
            {
                className = null;
            }
        }
        if (className != null && className.trim().length() > 0)
            return Instancer.newInstanceEx(className.trim(), args);
        for (String candidate : fallbackClasses)
        {
            Class<?> clazz;
            try
            {
                clazz = Class.forName(candidate);
            }
            catch (ClassNotFoundException e)
            {
                continue;
            }
            try
            {
                return Instancer.newInstanceExFromClass(clazz, args);
            }
            catch (NoSuchMethodException e)
            {
                logger.debug(candidate + " has no constructor for " + args.length + " arguments");
            }
        }
        return null;
    }

    /** "g4mSetView" with suffix "Command" gives G4MSetViewCommand in each of the packages. */
    private static String[] conventionalNames(String name, String suffix, String[] packages)
    {
        if (name == null || !name.startsWith("g4m") || name.length() <= 3)
            return new String[0];
        String simple = "G4M" + Character.toUpperCase(name.charAt(3)) + name.substring(4) + suffix;
        String[] res = new String[packages.length];
        for (int i = 0; i < packages.length; i++)
            res[i] = packages[i] + "." + simple;
        return res;
    }

    public AbstractG4MContext getG4MContext()
    {
        return m_context;
    }

    public String getCommandName()
    {
        return m_commandName;
    }

    public Object[] getParams()
    {
        return m_params;
    }

    /** In batch mode a command shows no dialog and works with the values it was given. */
    public boolean isBatchMode()
    {
        return m_batchMode;
    }

    public void setBatchMode(boolean batchMode)
    {
        m_batchMode = batchMode;
    }

    /**
     * The dialog of the command, built with (frame of the application, this command, modal,
     * params...).
     */
    public AbstractTCCommandDialog getDialog(boolean modal, Object[] params) throws TCException
    {
        Object[] safeParams = params == null ? new Object[0] : params;
        Object[] args = new Object[safeParams.length + 3];
        args[0] = getFrame();
        args[1] = this;
        args[2] = Boolean.valueOf(modal);
        System.arraycopy(safeParams, 0, args, 3, safeParams.length);
        Object dialog;
        try
        {
            dialog = newInstance(m_context.getRegistry(), m_commandName + ".DIALOG",
                    conventionalNames(m_commandName, "Dialog", DIALOG_PACKAGES), args);
        }
        catch (Exception e)
        {
            throw new TCException(e);
        }
        if (!(dialog instanceof AbstractTCCommandDialog))
            throw new TCException("No dialog for the command " + m_commandName);
        return (AbstractTCCommandDialog) dialog;
    }

    /** The frame the dialogs of the command belong to: the desktop of the application. */
    protected Frame getFrame()
    {
        if (m_context != null && m_context.getApplication() != null)
            return m_context.getApplication().getDesktop();
        return null;
    }

    /** Runs the command: starts its operation with the command's parameters. */
    @Override
    protected void executeCommand() throws Exception
    {
        startCommandOperation(m_params);
    }

    /**
     * Builds the operation of the command with (context, params...) and runs it on the session with
     * this command and the added operation listeners listening.
     */
    public void startCommandOperation(Object[] params) throws Exception
    {
        Object[] safeParams = params == null ? new Object[0] : params;
        Object[] args = new Object[safeParams.length + 1];
        args[0] = m_context;
        System.arraycopy(safeParams, 0, args, 1, safeParams.length);
        Object operation = newInstance(m_context.getRegistry(), m_commandName + ".OPERATION",
                conventionalNames(m_commandName, "Operation", OPERATION_PACKAGES), args);
        if (!(operation instanceof AbstractAIFOperation))
            throw new IllegalStateException("No operation for the command " + m_commandName);
        m_operation = (AbstractAIFOperation) operation;
        m_operation.addOperationListener(this);
        for (InterfaceAIFOperationListener l : m_operationListeners)
            m_operation.addOperationListener(l);
        m_context.getSession().performOperation(m_operation);
    }

    /** The operation started last, or null. */
    public AbstractAIFOperation getOperation()
    {
        return m_operation;
    }

    /** The listener is also told when the operations this command starts begin and end. */
    public void addOperationListener(InterfaceAIFOperationListener listener)
    {
        if (listener != null && !m_operationListeners.contains(listener))
            m_operationListeners.add(listener);
    }

    public void removeOperationListener(InterfaceAIFOperationListener listener)
    {
        m_operationListeners.remove(listener);
    }

    @Override
    public void startOperation(String operationName)
    {
        if (m_context != null && m_context.getSession() != null)
            m_context.getSession().setStatus(operationName);
    }

    @Override
    public void endOperation()
    {
        if (m_context != null && m_context.getSession() != null)
            m_context.getSession().setReadyStatus();
    }

    @Override
    public void exceptionThrown(Exception exception)
    {
        MessageBox.post(exception);
    }

    /**
     * Loads the customer hooks registered for the key (<code>&lt;key&gt;.PREHOOK</code>,
     * <code>&lt;key&gt;.POSTHOOK</code>): classes implementing Runnable, built with the context.
     */
    protected void registerCustomHooks(String key)
    {
        m_preHook = loadHook(key + ".PREHOOK");
        m_postHook = loadHook(key + ".POSTHOOK");
    }

    private Runnable loadHook(String key)
    {
        Registry registry = m_context == null ? null : m_context.getRegistry();
        if (registry == null)
            return null;
        String className = registry.getString(key, null);
        if (className == null || className.trim().length() == 0)
            return null;
        try
        {
            Object hook = Instancer.newInstanceEx(className.trim(), new Object[] { m_context });
            if (hook instanceof Runnable)
                return (Runnable) hook;
            logger.error(key + ": " + className + " is not a Runnable");
        }
        catch (Exception e)
        {
            logger.error(key + ": " + className, e);
        }
        return null;
    }

    /** Runs the customer pre-hook, if one is registered. */
    protected void invokeCustomPreHook()
    {
        if (m_preHook != null)
            m_preHook.run();
    }

    /** Runs the customer post-hook, if one is registered. */
    protected void invokeCustomPostHook()
    {
        if (m_postHook != null)
            m_postHook.run();
    }
}
