package com.teamcenter.rac.common.openbyname;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.awt.SWT_AWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * Selection dialog that finds objects by name: it shows an {@link OpenByNamePanel} (a Swing
 * panel, embedded) for the class and attributes given. Double-clicking a found object, or
 * pressing OK with objects selected in the result table, closes the dialog with OK; the objects
 * are then its result. Subclasses give their own search panel through
 * {@link #createOpenByNamePanel()}.
 */
public class OpenByNameDialog extends SelectionDialog implements SelectComponentListener
{
    private static final Logger logger = Logger.getLogger(OpenByNameDialog.class);

    /** The class searched when none is given. */
    private static final String DEFAULT_SEARCH_CLASS = "WorkspaceObject";

    private static final int DEFAULT_WIDTH = 520;

    private static final int DEFAULT_HEIGHT = 420;

    protected final TCSession m_session;

    private final String[] m_searchClasses;

    private final String[] m_searchAttributes;

    private OpenByNamePanel m_panel;

    /**
     * Searches workspace objects through the general query.
     */
    public OpenByNameDialog(Shell parentShell, TCSession session)
    {
        this(parentShell, session, new String[] { DEFAULT_SEARCH_CLASS }, (String[]) null);
    }

    /**
     * Searches the class by one attribute.
     */
    public OpenByNameDialog(Shell parentShell, TCSession session, String searchClass, String searchAttribute)
    {
        this(parentShell, session, new String[] { searchClass }, new String[] { searchAttribute });
    }

    /**
     * Searches the class by several attributes.
     */
    public OpenByNameDialog(Shell parentShell, TCSession session, String searchClass, String[] searchAttributes)
    {
        this(parentShell, session, new String[] { searchClass }, searchAttributes);
    }

    /**
     * Searches several classes by one attribute.
     */
    public OpenByNameDialog(Shell parentShell, TCSession session, String[] searchClasses, String searchAttribute)
    {
        this(parentShell, session, searchClasses, new String[] { searchAttribute });
    }

    /**
     * Searches the class through the general query, in a shell of the style given (SWT style
     * bits such as SWT.TITLE | SWT.CLOSE | SWT.RESIZE | SWT.APPLICATION_MODAL).
     */
    public OpenByNameDialog(Shell parentShell, TCSession session, String searchClass, int shellStyle)
    {
        this(parentShell, session, new String[] { searchClass }, (String[]) null);
        setShellStyle(shellStyle);
    }

    private OpenByNameDialog(Shell parentShell, TCSession session, String[] searchClasses, String[] searchAttributes)
    {
        super(parentShell);
        m_session = session;
        m_searchClasses = searchClasses;
        m_searchAttributes = searchAttributes;
        setShellStyle(getShellStyle() | SWT.RESIZE);
        Registry registry = Registry.getRegistry(this);
        setTitle(registry.getString("openByNameDialog.TITLE", "Open By Name"));
    }

    /**
     * The search panel shown in the dialog: by default an {@link OpenByNamePanel} for the class
     * and attributes of the dialog. Called in the Swing thread.
     */
    protected OpenByNamePanel createOpenByNamePanel()
    {
        if (m_searchAttributes == null)
        {
            return new OpenByNamePanel(m_session, m_searchClasses[0]);
        }
        if (m_searchClasses.length == 1)
        {
            return new OpenByNamePanel(m_session, m_searchClasses[0], m_searchAttributes);
        }
        return new OpenByNamePanel(m_session, m_searchClasses, m_searchAttributes);
    }

    /**
     * The search panel, once the dialog area is made; null before.
     */
    public OpenByNamePanel getOpenByNamePanel()
    {
        return m_panel;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite area = (Composite) super.createDialogArea(parent);
        Composite embedded = new Composite(area, SWT.EMBEDDED);
        GridData layoutData = new GridData(SWT.FILL, SWT.FILL, true, true);
        layoutData.widthHint = DEFAULT_WIDTH;
        layoutData.heightHint = DEFAULT_HEIGHT;
        embedded.setLayoutData(layoutData);
        final Frame frame = SWT_AWT.new_Frame(embedded);
        Runnable build = new Runnable()
        {
            public void run()
            {
                m_panel = createOpenByNamePanel();
                m_panel.addSelectComponentListener(OpenByNameDialog.this);
                Panel root = new Panel(new BorderLayout());
                root.add(m_panel, BorderLayout.CENTER);
                frame.add(root);
                frame.validate();
                m_panel.setNameFieldFocus();
            }
        };
        try
        {
            if (SwingUtilities.isEventDispatchThread())
            {
                build.run();
            }
            else
            {
                SwingUtilities.invokeAndWait(build);
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            logger.error("Cannot build the open by name panel", e.getCause());
        }
        return area;
    }

    /**
     * A found object was double-clicked: the dialog closes with it as its result.
     */
    public void processSelectComponent(SelectComponentEvent event)
    {
        final InterfaceAIFComponent component = event.getComponent();
        if (component == null)
        {
            return;
        }
        Shell shell = getShell();
        if (shell == null || shell.isDisposed())
        {
            return;
        }
        shell.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                if (getShell() != null && !getShell().isDisposed())
                {
                    setResult(Arrays.asList(new Object[] { component }));
                    setReturnCode(OK);
                    close();
                }
            }
        });
    }

    /**
     * OK takes the objects selected in the result table; with none selected the dialog stays
     * open.
     */
    @Override
    protected void okPressed()
    {
        InterfaceAIFComponent[] selected = getSelectedComponents();
        if (selected == null || selected.length == 0)
        {
            getShell().getDisplay().beep();
            return;
        }
        setResult(Arrays.asList((Object[]) selected));
        super.okPressed();
    }

    @Override
    protected void cancelPressed()
    {
        setResult(null);
        super.cancelPressed();
    }

    /** The objects selected in the result table, read in the Swing thread. */
    private InterfaceAIFComponent[] getSelectedComponents()
    {
        if (m_panel == null)
        {
            return null;
        }
        final InterfaceAIFComponent[][] selected = new InterfaceAIFComponent[1][];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    selected[0] = m_panel.getSelectedComponents();
                }
            });
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        catch (InvocationTargetException e)
        {
            logger.error("Cannot read the selected objects", e.getCause());
        }
        return selected[0];
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, false);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
    }

    @Override
    public boolean close()
    {
        if (m_panel != null)
        {
            m_panel.removeSelectComponentListener(this);
        }
        return super.close();
    }

    /**
     * The display of the dialog, or the current one before the dialog is open.
     */
    protected Display getDisplay()
    {
        Shell shell = getShell();
        return shell != null && !shell.isDisposed() ? shell.getDisplay() : Display.getDefault();
    }
}
