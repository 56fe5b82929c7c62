/*
 * Shows the properties of one TCComponent in a dialog, with a stylesheet rendering viewer filling
 * the dialog area, print and explore buttons in a top bar, and a bottom bar of buttons chosen from
 * the component's check-out state. updateView reads that state through ViewEditHelper, sets
 * whether the rendering may be edited, and rebuilds the bottom buttons. It runs when the button
 * bar is built and again after a reserve command finishes. Check-in, cancel check-out and reserve
 * run on the Swing event thread, then post back to the SWT display thread to close or refresh the
 * dialog. The okOrApply field, set by the OK and Apply buttons, decides whether the dialog closes
 * when an implicit check-out's check-in step ends.
 */
package com.teamcenter.rac.viewer.stylesheet.menuextensions;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.ICommandListener;
import com.teamcenter.rac.aif.ICommandListenerEvent;
import com.teamcenter.rac.aif.InterfaceAIFOperationExecutionListener;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.commands.print.PropertyTablePrintDialog;
import com.teamcenter.rac.common.explore.ExploreDialog;
import com.teamcenter.rac.common.implicitco.ImplicitCheckOutOperation;
import com.teamcenter.rac.common.viewedit.ViewEditHelper;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.SWTUIUtilities;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.viewer.Activator;
import com.teamcenter.rac.viewer.provider.StylesheetCombinedContentProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingFormProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingLabelProvider;
import com.teamcenter.rac.viewer.stylesheet.viewer.StylesheetRenderingViewer;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Deprecated; this class is no longer used.
 * <p>
 * The PropertiesDialog is a dialog controller that manages the UI in accordance with the state of the
 * {@link #component}.
 * 
 */
@Deprecated
public class PropertiesDialog extends Dialog

{
    /**
     * Set once by init, which dereferences it straight away, so a null constructor argument fails
     * with a NullPointerException at the session lookup.
     */
    private TCComponent component;
  
 
    /**
     * The component's own session, or the application's default session when the component has
     * none; every ViewEditHelper, the explore dialog and the queued implicit check-out use it.
     */
    protected TCSession session;

    /**
     * Built in createDialogArea. JFace builds the dialog area before the button bar, so the viewer
     * exists by the time createButtonBar calls updateView, which dereferences it.
     */
    protected StylesheetRenderingViewer m_srViewer;
    
      
    // Bottom button bar buttons (context senstive buttons)
    protected Button m_editCheckOutButton;

    /**
     * Each bottom-bar button field is non-null only while the switch case for the current
     * objectState created it; createButtonsForBottomButtonBar disposes and nulls all of them
     * before every rebuild.
     */
    protected Button m_saveCheckInButton;

    protected Button m_saveCheckOutButton;

    protected Button m_cancelCheckOutButton;

    protected Button m_okButton;

    protected Button m_applyButton;

    protected Button m_closeButton;
    
    /**
     * The two values okOrApply can take. OK (0) closes the dialog once the implicit check-out's
     * check-in step ends; Apply (1) leaves it open.
     */
    private static short OK_BUTTON_CLICKED = 0;

    private static short APPLY_BUTTON_CLICKED = 1;

    /**
     * Modal dialog, did user click ok or apply State: Int Flag
     */
    private short okOrApply = OK_BUTTON_CLICKED;
    
    
    /**
     * Component State
     */
    private ViewEditHelper.CKO objectState = ViewEditHelper.CKO.NOT_CHECKOUTABLE;
 
    /**
     * Composite which consists the button bar on the bottom of this dialog
     */
    protected Composite m_bottomButtonBar;
  

    

    /**
     * Used only for the debug trace at the start of performSaveCheckIn.
     */
    private static Logger logger = Logger.getLogger(PropertiesDialog.class);

    /**
     * The constructor takes a single parameter, <code>component</code> which is expected not to be a
     * <code>null</code> reference.
     * 
     * @param shell
     *            The shell of this dialog.
     * @param component
     *            The component to process.
     */
    public PropertiesDialog(Shell shell, TCComponent component)
    {
        // The superclass must be constructed first, because init reads and changes the shell style
        // that Dialog holds.
        super(shell);
        init(component);
    }

    /**
     * @param provider
     *            The shell provider of this dialog.
     * @param component
     *            The component to process.
     */
    public PropertiesDialog(IShellProvider provider, TCComponent component)
    {
        super(provider);
        init(component);
    }

    /**
     * Shared by both constructors. It widens the shell style, stores the component and resolves
     * the session the rest of the dialog uses.
     */
    private void init(TCComponent c)
    {
        // Runs in the constructor because JFace applies the shell style when the shell is created,
        // which happens later, on open.
        setShellStyle(getShellStyle() | SWT.TITLE | SWT.RESIZE);
        component = c;
        session = component.getSession();
        if (session == null)
            {
            // The cast assumes the default session is a TCSession; any other session type would
            // throw a ClassCastException here.
            session = (TCSession) AIFUtility.getDefaultSession();
            }
    }

    /**
     * Gives the shell a fixed opening size of 600 by 400 pixels; the user can still resize it.
     */
    @Override
    protected void configureShell(Shell shell)
    {
        super.configureShell(shell);
        setShellStyle(getShellStyle() | SWT.RESIZE);
        shell.setSize(600, 400);

    }

    /**
     * Titles the shell from the noncoproperties registry and places a stylesheet viewer in a fill
     * layout. It loads the component into the viewer, and the form and label providers are
     * attached only after that load reports its end.
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {

        // Set the dialog caption to the shell title.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.noncoproperties.noncoproperties");
        String title = registry.getString("command.TITLE");
        getShell().setText(title);

        // Paints the dialog's outer composite with the application theme's form background, so the
        // area around the rendering matches the themed form.
        parent.getParent().setBackground(AppThemeHelper.getFormToolkit().getColors().getBackground());

        Composite composite = (Composite) super.createDialogArea(parent);
        // FillLayout makes the single viewer take the whole dialog area and grow with the shell.
        composite.setLayout(new FillLayout());

        m_srViewer = new StylesheetRenderingViewer(composite);

        StylesheetCombinedContentProvider contentProvider = new StylesheetCombinedContentProvider();

        contentProvider.setSSType((short) 0);

        m_srViewer.setContentProvider(contentProvider);

        // The viewer's input is the same component the buttons act on; processChangedInput below
        // starts processing that input.
        m_srViewer.setInput(getComponent());
        // The listener ignores the start of input processing. Its end posts the provider setup
        // through SWTUIUtilities.asyncExec, so the viewer is changed later, from a queued runnable
        // rather than inside the callback.
        InterfaceAIFOperationListener ifol = new InterfaceAIFOperationListener()
        {

            @Override
            public void startOperation(String s)
            {
                
            }
            
            @Override
            public void endOperation()
            {
                SWTUIUtilities.asyncExec(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // New form and label providers are attached together and then refresh
                            // redraws the viewer, so the rendering is drawn with both providers in
                            // place.
                            StylesheetRenderingFormProvider srfp = new StylesheetRenderingFormProvider();
                            m_srViewer.setFormProvider(srfp);
                            StylesheetRenderingLabelProvider srlp = new StylesheetRenderingLabelProvider();
                            m_srViewer.setLabelProvider(srlp);
                            m_srViewer.refresh();
                        }
                    });
            }

        };

        m_srViewer.processChangedInput(ifol);

        // Moves the dialog-area composite to the middle of its parent using their current bounds;
        // see centerDialog for the arithmetic.
        centerDialog(parent, composite);

        return composite;
    }

  

    /**
     * Create the button bar
     */
    @Override
    protected Control createButtonBar(Composite parent)
    {
        
        // Replaces the standard Dialog button bar, so no default OK or Cancel buttons are made. It
        // builds one column of three rows: a right-aligned top bar, a full-width horizontal
        // separator, and a right-aligned bottom bar that updateView fills.
        Composite buttonBar = new Composite(parent, SWT.NONE);
        GridData gd = new GridData();
        gd.grabExcessHorizontalSpace = true;
        gd.horizontalAlignment = SWT.FILL;
        buttonBar.setLayoutData(gd);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        buttonBar.setLayout(layout);
        buttonBar.setFont(parent.getFont());

        Composite topButtonBar = new Composite(buttonBar, SWT.NONE);
        GridLayout topLayout = new GridLayout();
        topLayout.numColumns = 4;
        topButtonBar.setLayout(topLayout);
        gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        gd.grabExcessHorizontalSpace = true;
        topButtonBar.setLayoutData(gd);

        Label label = new Label(buttonBar, SWT.SEPARATOR | SWT.HORIZONTAL);
        gd = new GridData();
        gd.horizontalAlignment = SWT.FILL;
        gd.grabExcessHorizontalSpace = true;
        label.setLayoutData(gd);

        m_bottomButtonBar = new Composite(buttonBar, SWT.NONE);
        gd = new GridData();
        gd.horizontalAlignment = GridData.END;
        gd.grabExcessHorizontalSpace = true;
        m_bottomButtonBar.setLayoutData(gd);
        layout = new GridLayout();
        // Four columns keep the bottom bar on one row in the largest case, where save-check-in,
        // save-check-out and cancel-check-out plus Close make four buttons. Other states make
        // fewer: implicit check-out and the non-cancellable checked-out state give three,
        // checked-in gives two, and not-checkoutable gives only Close.
        layout.numColumns = 4;
        m_bottomButtonBar.setLayout(layout);

        // m_bottomButtonBar must be assigned before this point, because updateView passes it
        // straight to createButtonsForBottomButtonBar.
        createButtonsForTopButtonBar(topButtonBar);
        updateView();
        return buttonBar;
    }

    /**
     * Creates the print and explore buttons.
     * 
     * @param parent
     *            parent composite of the top buttons
     */
    protected void createButtonsForTopButtonBar(Composite parent)
    {
        // The noncoproperties registry supplies only the tooltips; the icons come from
        // getDialogImage.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.noncoproperties.noncoproperties");
        // create Print button
        Button b;
        b = new Button(parent, SWT.PUSH);
        GridData bgd = new GridData();
        bgd.horizontalAlignment = GridData.END;
        b.setLayoutData(bgd);
        // getDialogImage makes a new Image for each call, so each button's image is tied to that
        // button's disposal on the next line.
        b.setImage(getDialogImage("print.ICON"));
        disposeImageWith(b, b.getImage());
        b.setFont(JFaceResources.getDialogFont());
        b.setToolTipText(registry.getString("print.TIP"));

        b.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    // Opens the print dialog for the component; see printButtonPressed.
                    printButtonPressed();
                }
            });

        // create Explore button
        b = new Button(parent, SWT.PUSH);
        bgd = new GridData();
        bgd.horizontalAlignment = GridData.END;
        b.setLayoutData(bgd);
        b.setImage(getDialogImage("explore.ICON"));
        disposeImageWith(b, b.getImage());
        b.setFont(JFaceResources.getDialogFont());
        b.setToolTipText(registry.getString("explore.TIP"));
        b.addSelectionListener(new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent event)
                {
                    // Opens the explorer on the component; see explorerButtonPressed.
                    explorerButtonPressed();
                }
            });

    }

    /**
     * 
     * @param parent
     *            parent composite that contained the context sensitive buttons
     */
    protected void createButtonsForBottomButtonBar(Composite parent)
    {
        // dispose previously created buttons
        if (m_closeButton != null && !m_closeButton.isDisposed())
            {
            // Every bottom button left from an earlier state is disposed and nulled, so a rebuild
            // shows only the current state's buttons. The isDisposed checks skip widgets already
            // destroyed, for example with the shell.
            m_closeButton.dispose();
            m_closeButton = null;
            }
        if (m_editCheckOutButton != null && !m_editCheckOutButton.isDisposed())
            {
            m_editCheckOutButton.dispose();
            m_editCheckOutButton = null;
            }
        if (m_saveCheckInButton != null && !m_saveCheckInButton.isDisposed())
            {
            m_saveCheckInButton.dispose();
            m_saveCheckInButton = null;
            }
        if (m_saveCheckOutButton != null && !m_saveCheckOutButton.isDisposed())
            {
            m_saveCheckOutButton.dispose();
            m_saveCheckOutButton = null;
            }
        if (m_cancelCheckOutButton != null && !m_cancelCheckOutButton.isDisposed())
            {
            m_cancelCheckOutButton.dispose();
            m_cancelCheckOutButton = null;
            }
        if (m_okButton != null && !m_okButton.isDisposed())
            {
            m_okButton.dispose();
            m_okButton = null;
            }
        if (m_applyButton != null && !m_applyButton.isDisposed())
            {
            m_applyButton.dispose();
            m_applyButton = null;
            }

        // Labels, tooltips and icons for every bottom button, Close included, come from the
        // editproperties registry.
        Registry registry = Registry.getRegistry("com.teamcenter.rac.commands.editproperties.editproperties");

        // context sensitive buttons
        switch (objectState)
        {
        // The switch has no NOT_CHECKOUTABLE case, so in that state only the Close button created
        // after the switch is shown.
        case IMPLICITLY_CHECKOUTABLE:

            m_okButton = new Button(parent, SWT.PUSH);
            GridData bgd = new GridData();
            bgd.horizontalAlignment = GridData.END;
            m_okButton.setLayoutData(bgd);
            m_okButton.setText(registry.getString("ok"));
            m_okButton.setToolTipText(registry.getString("ok.TIP"));

            m_okButton.setFont(JFaceResources.getDialogFont());
            m_okButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        // okOrApply is set before the operation is queued, because the check-in
                        // listener in performImplicitCheckOut reads it only when that step ends.
                        // OK closes the dialog then.
                        okOrApply = OK_BUTTON_CLICKED;
                        performImplicitCheckOut();
                    }
                });

            m_applyButton = new Button(parent, SWT.PUSH);
            bgd = new GridData();
            bgd.horizontalAlignment = GridData.END;
            m_applyButton.setLayoutData(bgd);
            m_applyButton.setText(registry.getString("apply"));
            m_applyButton.setToolTipText(registry.getString("apply.TIP"));

            m_applyButton.setFont(JFaceResources.getDialogFont());
            m_applyButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        // Apply runs the same implicit check-out as OK, but marks the click so the
                        // dialog stays open after check-in.
                        okOrApply = APPLY_BUTTON_CLICKED;
                        performImplicitCheckOut();
                    }
                });

            break;

        // A checked-in component gets one edit button, which reserves it; the post-reserve
        // listener then calls updateView, so the bar switches to the checked-out buttons.
        case CHECKED_IN:

            // create Edit And Check Out button
            m_editCheckOutButton = new Button(parent, SWT.PUSH);
            GridData bgd3 = new GridData();
            bgd3.horizontalAlignment = GridData.END;
            m_editCheckOutButton.setLayoutData(bgd3);
            m_editCheckOutButton.setText(registry.getString("edit"));
            m_editCheckOutButton.setImage(registry.getImage("edit.ICON"));
            m_editCheckOutButton.setToolTipText(registry.getString("edit.TIP"));

            m_editCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_editCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        performEditCheckOut();
                    }
                });
            break;
        // Checked out by the same user and cancellable: save with check-in, save keeping the
        // check-out, and cancel check-out, in that order from the left.
        case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:

            // create Save button - first button
            m_saveCheckInButton = new Button(parent, SWT.PUSH);
            GridData bgd0 = new GridData();
            bgd0.horizontalAlignment = GridData.END;
            m_saveCheckInButton.setLayoutData(bgd0);
            m_saveCheckInButton.setText(registry.getString("saveCheckIn"));
            m_saveCheckInButton.setImage(registry.getImage("saveCheckIn.ICON"));
            m_saveCheckInButton.setToolTipText(registry.getString("saveCheckIn.TIP"));

            m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
            m_saveCheckInButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        performSaveCheckIn();
                        
                    }
                });

            // Save And Check Out button
            m_saveCheckOutButton = new Button(parent, SWT.PUSH);
            GridData bgd1 = new GridData();
            bgd1.horizontalAlignment = GridData.END;
            m_saveCheckOutButton.setLayoutData(bgd1);
            m_saveCheckOutButton.setText(registry.getString("saveCheckOut"));
            m_saveCheckOutButton.setImage(registry.getImage("saveCheckOut.ICON"));
            m_saveCheckOutButton.setToolTipText(registry.getString("saveCheckOut.TIP"));

            m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_saveCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        performSaveCheckOut();
                        
                    }
                });

            // create Cancel check out button
            m_cancelCheckOutButton = new Button(parent, SWT.PUSH);
            GridData bgd2 = new GridData();
            bgd2.horizontalAlignment = GridData.END;
            m_cancelCheckOutButton.setLayoutData(bgd2);
            m_cancelCheckOutButton.setText(registry.getString("cancelCheckOut"));
            m_cancelCheckOutButton.setImage(registry.getImage("cancelCheckOut.ICON"));
            m_cancelCheckOutButton.setToolTipText(registry.getString("cancelCheckOut.TIP"));

            m_cancelCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_cancelCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        performCancelCheckOut();
                        
                    }
                });

            break;

        // Same as the previous case but without a cancel check-out button, so only the two save
        // buttons come before Close.
        case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:

            // create Save button -first button
            m_saveCheckInButton = new Button(parent, SWT.PUSH);
            GridData bgd00 = new GridData();
            bgd00.horizontalAlignment = GridData.END;
            m_saveCheckInButton.setLayoutData(bgd00);
            m_saveCheckInButton.setText(registry.getString("saveCheckIn"));
            m_saveCheckInButton.setImage(registry.getImage("saveCheckIn.ICON"));
            m_saveCheckInButton.setToolTipText(registry.getString("saveCheckIn.TIP"));

            m_saveCheckInButton.setFont(JFaceResources.getDialogFont());
            m_saveCheckInButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        performSaveCheckIn();
                       
                    }
                });

            // create Save And Check Out button
            m_saveCheckOutButton = new Button(parent, SWT.PUSH);
            GridData bgd01 = new GridData();
            bgd01.horizontalAlignment = GridData.END;
            m_saveCheckOutButton.setLayoutData(bgd01);
            m_saveCheckOutButton.setText(registry.getString("saveCheckOut"));
            m_saveCheckOutButton.setImage(registry.getImage("saveCheckOut.ICON"));
            m_saveCheckOutButton.setToolTipText(registry.getString("saveCheckOut.TIP"));

            m_saveCheckOutButton.setFont(JFaceResources.getDialogFont());
            m_saveCheckOutButton.addSelectionListener(new SelectionAdapter()
                {
                    @Override
                    public void widgetSelected(SelectionEvent event)
                    {
                        performSaveCheckOut();
                    }
                });

            break;

        }
        // Bottom button bar layout

        // create Close button -rightmost button
        m_closeButton = new Button(parent, SWT.PUSH);
        // Close is created after the switch, so it is the last and rightmost button in every
        // state. It carries Dialog.CANCEL as data and calls buttonPressed with it, which in JFace
        // ends with a CANCEL return code and closes the dialog.
        GridData bgd4 = new GridData();
        bgd4.horizontalAlignment = GridData.END;
        m_closeButton.setLayoutData(bgd4);
        m_closeButton.setText(registry.getString("close"));
        m_closeButton.setImage(registry.getImage("close.ICON"));

        m_closeButton.setFont(JFaceResources.getDialogFont());
        m_closeButton.setData(Integer.valueOf(Dialog.CANCEL));
        m_closeButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent event)
            {
                buttonPressed(Dialog.CANCEL);
            }
        });

        final Composite buttonBarParent = parent.getParent();
        // The relayout is queued on the display thread, so the parent and the bar around it are
        // laid out after this method returns and the new buttons are sized and aligned.
        Display.getCurrent().asyncExec(new Runnable()
        {
            @Override
            public void run()
            {
                if (buttonBar != null)
                {
                    parent.layout();
                    buttonBarParent.layout();
                }
            }
        });
    }

    /**
     * Offsets the dialog composite by half the size difference on each axis. For example, a parent
     * at (0, 0) sized 600 by 400 and a composite 500 by 300 give (0 + 100 / 2, 0 + 100 / 2), so
     * the composite moves to (50, 50). A composite larger than its parent gets a negative offset.
     */
    private void centerDialog(Composite parentComp, Composite dialogComp)
    {
        Rectangle parentRect = parentComp.getBounds();
        Rectangle dialogRect = dialogComp.getBounds();
        dialogComp.setLocation(parentRect.x + ((parentRect.width - dialogRect.width) / 2), parentRect.y
                + ((parentRect.height - dialogRect.height) / 2));
    }

    /**
     * The component is passed to ExploreDialog as a one-element context array in which it is both
     * component and parent. The try block covers only building the context; the dialog is made
     * later on the Swing event thread, outside it.
     */
    private void explorerButtonPressed()
    {
        try
        {
            AIFComponentContext context = new AIFComponentContext(component, component, "context");
            final AIFComponentContext cntxts[] = new AIFComponentContext[1];
            cntxts[0] = context;
            SwingUtilities.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // ExploreDialog is a Swing window, so it is built here on the Swing event
                        // thread, placed over the current frame, and given the dialog's session.
                        new ExploreDialog(Utilities.getCurrentFrame(), session, cntxts).setVisible(true);
                    }
                });
        }
        catch (Exception e)
        {
            MessageBox.post(e);
        }
    }

    private void printButtonPressed()
    {

        // PropertyTablePrintDialog is a Swing dialog, so it is created and shown on the Swing
        // event thread, passing null as its third argument.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                PropertyTablePrintDialog dialog = new PropertyTablePrintDialog(Utilities.getCurrentFrame(), component,
                        null);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Ties the image's lifetime to the button: disposing the button, for example when the shell
     * closes, also frees the image's system resources.
     */
    private void disposeImageWith(Button b, final Image image)
    {
        b.addDisposeListener(new DisposeListener()
        {
            @Override
            public void widgetDisposed(DisposeEvent e)
            {
                image.dispose();
            }
        });
    }

    /**
     * Turns a message key into an image name through Messages, looks up its descriptor in the
     * viewer plug-in's Activator, and creates a new Image that the caller owns and must dispose.
     */
    private Image getDialogImage(String lookupname)
    {
        String imagename = Messages.getString(lookupname);
        ImageDescriptor id = Activator.getDefault().getImageDescriptor(imagename);
        return id.createImage();
        
    }

    /**
     * Gets the component of interest.
     * 
     * @return The component of interest.
     */
    public TCComponent getComponent()
    {
        return component;
    }

    /**
     * Refreshes the object state, the modifiability of the rendering and the bottom buttons.
     */
    protected void updateView()
    {
        // Without a component there is no state to read, so the bottom bar is left empty and the
        // viewer's editability is left unchanged.
        if (component == null)
        {
            return;
        }

        // A fresh ViewEditHelper reads the current check-out state on every call, so a reserve or
        // check-in done elsewhere is seen on the next refresh.
        objectState = new ViewEditHelper(session).getObjectState(component);

        // Marks the viewer as needing an update, since the state read above may have changed what
        // can be edited.
        m_srViewer.setUpdateNeeded(true);

        // Every state that is checked out by this user or can be checked out implicitly allows
        // editing. Checked-in and not-checkoutable components are shown read-only until they are
        // reserved.
        switch (objectState)
        {
        case CHECKED_OUT_SAME_USER_CANCEL_CHECKOUTABLE:
        case CHECKED_OUT_SAME_USER_NON_CANCEL_CHECKOUTABLE:
        case IMPLICITLY_CHECKOUTABLE:

            m_srViewer.setRenderingModifiable(true);
            break;
        case CHECKED_IN:
        case NOT_CHECKOUTABLE:

            m_srViewer.setRenderingModifiable(false);
            break;
        }

        // The buttons are rebuilt after objectState is assigned above, because
        // createButtonsForBottomButtonBar chooses its switch case from that field.
        createButtonsForBottomButtonBar(m_bottomButtonBar);
        m_bottomButtonBar.update();
    }

    // Check Out Calls Begins
    /**
     * Cancels the check out of the component and closes the dialog.
     */
    protected void performCancelCheckOut()
    {
        // Runs the cancel check-out on the Swing event thread. A TCException is shown in a Swing
        // message box, and the finally block always closes the dialog afterwards.
        final TCComponent tcComp = getComponent();
        if (tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);

            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        veHelper.cancelCheckOutOperation(tcComp);
                    }
                    catch (TCException e)
                    {
                        MessageBox tcEx = new MessageBox(AIFDesktop.getActiveDesktop(), e);
                        tcEx.setVisible(true);
                    }
                    finally
                    {
                        // Closing touches SWT widgets, so buttonPressed is posted back to the
                        // display thread instead of being called from the Swing thread.
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                buttonPressed(Dialog.CANCEL);
                            }
                        });
                    }
                }
            });

        }
    }

    protected void performSaveCheckIn()
    {
        logger.debug("begin performsavecheck in");
        if (m_srViewer != null)
        {
            try
            {
                // The rendering is saved before check-in. If the save fails, the error is shown
                // and check-in is not attempted.
                m_srViewer.saveRendering();
            }
            catch (Exception e1)
            {
                MessageBox tcEx = new MessageBox(AIFDesktop.getActiveDesktop(), e1);
                tcEx.setVisible(true);
                return;
            }
        }
        // The check-in is reached only after a successful save, or when there is no viewer. It
        // runs on the Swing event thread, reports a TCException in a message box, and closes the
        // dialog in the finally block whether the check-in succeeds or fails.
        final TCComponent tcComp = getComponent();
        if (tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);

            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        veHelper.checkInOperation(tcComp);
                    }
                    catch (TCException e)
                    {
                        MessageBox tcEx = new MessageBox(AIFDesktop.getActiveDesktop(), e);
                        tcEx.setVisible(true);
                    }
                    finally
                    {
                        // Closing is posted to the SWT display thread because this finally block
                        // runs on the Swing event thread.
                        Display.getDefault().asyncExec(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                buttonPressed(Dialog.CANCEL);
                            }
                        });
                    }
                }
            });

        }

    }

    protected void performEditCheckOut()
    {
        // Reserves (checks out) the component on the Swing event thread. The dialog stays open: on
        // success IC_PostReserveCommandListener refreshes the viewer and the buttons, and on a
        // TCException only a message box is shown.
        final TCComponent tcComp = getComponent();
        if (tcComp != null)
        {
            final ViewEditHelper veHelper = new ViewEditHelper(session);

            SwingUtilities.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        veHelper.reserveOperation(tcComp, new IC_PostReserveCommandListener());
                    }
                    catch (TCException e)
                    {
                        MessageBox tcEx = new MessageBox(AIFDesktop.getActiveDesktop(), e);
                        tcEx.setVisible(true);
                    }
                }
            });

        }
    }

    /**
     * Saves the rendering only. No check-in call is made, so the component stays checked out, the
     * dialog stays open, and the bottom buttons are not rebuilt. A failed save is reported in a
     * message box.
     */
    protected void performSaveCheckOut()
    {
        if (m_srViewer != null)
        {
            try
            {
                m_srViewer.saveRendering();
            }
            catch (Exception e)
            {
                MessageBox tcEx = new MessageBox(AIFDesktop.getActiveDesktop(), e);
                tcEx.setVisible(true);
            }
        }
        
    }

    /**
     * Builds an ImplicitCheckOutOperation over the viewer and a one-element array holding the
     * component, with its description taken from the editproperties registry, and queues it on the
     * session instead of running it here. Nothing happens when the viewer does not exist.
     */
    protected void performImplicitCheckOut()
    {
        if (m_srViewer != null)
        {

            String sOperationDesc = Registry.getRegistry(
                    "com.teamcenter.rac.commands.editproperties.editproperties").getString("doingImplicitCO");

            TCComponent[] comps = new TCComponent[1];
            comps[0] = getComponent();

            ImplicitCheckOutOperation op = new ImplicitCheckOutOperation(m_srViewer, comps, sOperationDesc);
            // The listener is attached only to the CHECK_IN step. When that step ends, the dialog
            // closes only if the last click was OK; after Apply it stays open.
            op.addOperationListener(ImplicitCheckOutOperation.SubOperations.CHECK_IN,
                    new InterfaceAIFOperationExecutionListener()
                    {

                        @Override
                        public void endOperation()
                        {
                            if (okOrApply == OK_BUTTON_CLICKED)
                            {
                                // close() disposes SWT widgets, so it is posted to the display
                                // thread from the operation's callback.
                                Display.getDefault().asyncExec(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        close();
                                    }
                                });

                            }

                        }

                        @Override
                        public void startOperation(String commandId)
                        {
                          
                        }

                        @Override
                        public void exceptionThrown(Exception ex)
                        {
                        }
                    });

            // Queue operation
            session.queueOperation(op);

        }

    }

    /**
     * Listener on Reserve Command finish. It refreshes the viewer and the view.
     */
    private class IC_PostReserveCommandListener implements ICommandListener
    {
        /**
         * Created for each reserve request in performEditCheckOut and holds no state of its own.
         */
        public IC_PostReserveCommandListener()
        {
        }

        /**
         * After the reserve command finishes, the viewer is refreshed and updateView reads the new
         * state, on the display thread because both touch SWT widgets. A successful reserve
         * therefore makes the rendering editable and swaps Edit for the save buttons.
         */
        @Override
        public void commandDone(ICommandListenerEvent evt)
        {
            // Do the processing on the UI thread
            Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        m_srViewer.refresh();
                        updateView();
                    }
                });
        }

        @Override
        public void commandStarting(ICommandListenerEvent event)
        {
            // nothing to be done here
        }

    }

   
}
