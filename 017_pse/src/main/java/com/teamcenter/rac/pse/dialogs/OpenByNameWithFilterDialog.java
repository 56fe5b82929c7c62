/*
 * Shows a JFace selection dialog whose body is a Swing search panel embedded in SWT, set up to
 * pick folder-type objects by name. The constructors store the session, class names and attribute
 * names. createDialogArea builds the panel on the Swing thread through createOpenByNamePanel,
 * fixes its type criterion, and hands the embedding back to the SWT thread. Choosing a component
 * in the panel reports button id 0, and okPressed copies the panel's selected components into the
 * dialog result. Because the panel appears asynchronously, m_openByNamePanel and getPanel can be
 * null until both queued tasks have run.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.genericselection.SelectComponentEvent;
import com.teamcenter.rac.common.genericselection.SelectComponentListener;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

public class OpenByNameWithFilterDialog extends SelectionDialog
{
    public OpenByNameWithFilterDialog(Shell shell, TCSession tcsession, String classToSearch, String[] listOfAttributesToDisplay)
    {
        // Wraps the single class name in a one-element array and delegates, so the argument checks
        // below still apply.
        this(shell, tcsession, new String[]
            {
                classToSearch
            }, listOfAttributesToDisplay);
    }

    public OpenByNameWithFilterDialog(Shell shell, TCSession tcsession, String[] listOfClassesToSearch, String[] listOfAttributesToDisplay)
    {
        super(shell);
        // Throws IllegalArgumentException for a null shell or session, or for an attribute list
        // that is null, empty or has null as its first entry; for example new String[0] is
        // rejected.
        if (shell == null || tcsession == null || listOfAttributesToDisplay == null || listOfAttributesToDisplay.length == 0 || listOfAttributesToDisplay[0] == null)
        {
            throw new IllegalArgumentException("ERROR: TCOpenByNamePanel() Does Not Accept Null Arguments");
        } else
        {
            m_session = tcsession;
            m_classNames = listOfClassesToSearch;
            m_attributes = listOfAttributesToDisplay;
            // Only this constructor assigns the flag, so it stays false and createOpenByNamePanel
            // takes its attribute-list branch.
            m_queryByName = false;
            reg = Registry.getRegistry("com.teamcenter.rac.common.openbyname.openbyname");
            setTitle(reg.getString("openByName.TITLE"));
            // Sets a fixed combined style in place of the parent's default; the six-argument
            // constructor replaces it again with its own value.
            setShellStyle(16 | 32 | 64);
            return;
        }
    }

    public OpenByNameWithFilterDialog(Shell shell, TCSession tcsession, String classToSearch, String s)
    {
        // A null s becomes a null first entry and is rejected by the check in the delegated
        // constructor.
        this(shell, tcsession, classToSearch, new String[]
            {
                s
            });
    }

    public OpenByNameWithFilterDialog(Shell shell, TCSession tcsession, String classToSearch, String[] listOfAttributesToDisplay, int dialogStrings, boolean isMultiSelect)
    {
        // The chained constructor sets the style first, so the value passed here wins.
        // m_isMultiSelect is only read later, when createDialogArea builds the panel.
        this(shell, tcsession, classToSearch, listOfAttributesToDisplay);
        setShellStyle(dialogStrings);
        m_isMultiSelect = isMultiSelect;
    }

    protected Control createDialogArea(Composite composite)
    {
        final Composite top = (Composite) super.createDialogArea(composite);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginRight = 0;
        gridLayout.marginLeft = 5;
        gridLayout.marginBottom = 0;
        gridLayout.marginTop = 0;
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        top.setLayout(gridLayout);

        // SWT.EMBEDDED lets this composite host the Swing panel through SWTUIUtilities.embed.
        final Composite swingComposite = new Composite(top, SWT.EMBEDDED);
        // The hints ask for a 350 x 300 area.
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.widthHint = 350;
        gridData.heightHint = 300;
        swingComposite.setLayoutData(gridData);
        GridLayout layout = new GridLayout(1, true);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        swingComposite.setLayout(layout);
        final Display display = getShell().getDisplay();
        // The panel is built on the Swing event thread, so this method returns at once with a
        // still-empty composite.
        SwingUtilities.invokeLater(new Runnable() 
        {
        	public void run() 
        	{
                m_openByNamePanel = createOpenByNamePanel();
              OpenByNameWithFilterPanel soadNew =m_openByNamePanel;
              // Becomes the Type value in OpenByNameWithFilterPanel.executeQuery; until it is set
              // that value is null.
              soadNew.setSearchcriteria("*Folder");
              // limit results to folder types
                
                m_openByNamePanel.addSelectComponentListener(new SelectComponentListener()
                {
                    public void processSelectComponent(SelectComponentEvent selectcomponentevent)
                {
                    // The listener runs on the Swing thread, so the button press is posted to the
                    // SWT display thread, where dialog widgets may be used.
                    Runnable runnable = new Runnable()
                    {
                        public void run()
                        {
                            buttonPressed(0);
                        }

                    };
                    display.asyncExec(runnable);
                }

                });
                // Embedding touches the SWT composite, so it is also queued to the display thread,
                // after m_openByNamePanel has been assigned above.
                Runnable embedRunnable = new Runnable()
                {
                    public void run()
                    {
                        SWTUIUtilities.embed(swingComposite, m_openByNamePanel, false);
                    }

                };
                display.asyncExec(embedRunnable);
            }

        });
        return top;
    }
    
    
    
    /**
     * Sets the table selection mode from m_isMultiSelect: 2 when true, 0 otherwise. The first
     * branch searches only the first class name and ignores the attribute list; the second passes
     * both arrays.
     */
    protected OpenByNameWithFilterPanel createOpenByNamePanel()
    {
        OpenByNameWithFilterPanel openbynamewithfilterpanel = null;
        if (m_queryByName)
        {
            // With no class names this branch builds nothing, and the method returns null.
            if (m_classNames != null && m_classNames.length > 0)
                openbynamewithfilterpanel = new OpenByNameWithFilterPanel(m_session, m_classNames[0])
            {
                protected void initializePanel()
                {
                    // Runs the superclass setup first, so the mode set here replaces any mode
                    // chosen during that setup.
                    super.initializePanel();
                    if (m_isMultiSelect)
                        tcTable.setSelectionMode(2);
                    else
                        tcTable.setSelectionMode(0);
                }

            };
        } else
        {
            openbynamewithfilterpanel = new OpenByNameWithFilterPanel(m_session, m_classNames, m_attributes)
            {
                protected void initializePanel()
                {
                    super.initializePanel();
                    if (m_isMultiSelect)
                        tcTable.setSelectionMode(2);
                    else
                        tcTable.setSelectionMode(0);
                }

            };
        }
        return openbynamewithfilterpanel;
    }

    /**
     * While the panel is not yet created, the result is left unchanged. Otherwise an empty or null
     * selection stores a null result rather than an empty list.
     */
    protected void okPressed()
    {
        if (m_openByNamePanel != null)
        {
            InterfaceAIFComponent acomponent[] = m_openByNamePanel.getSelectedComponents();
            if (acomponent != null && acomponent.length > 0)
                setResult(Arrays.asList(acomponent));
            else
                setResult(null);
        }
        super.okPressed();
    }

    public OpenByNameWithFilterPanel getPanel()
    {
        return m_openByNamePanel;
    }

    /**
     * Assigned on the Swing thread and read on the SWT thread, so readers may still find it null.
     */
    private OpenByNameWithFilterPanel m_openByNamePanel;
    private TCSession m_session;
    private String m_classNames[];
    private String m_attributes[];
    private Registry reg;
    private boolean m_queryByName;
    private boolean m_isMultiSelect = false;

}
