package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.aif.ApplicationDef;
import com.teamcenter.rac.aif.kernel.AbstractAIFSession;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.util.ImageUtilities;
import com.teamcenter.rac.util.Registry;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.internal.about.InstallationDialog;

/**
 * JFace dialog whose constructors only gather state; every widget is built later by the overridden
 * JFace hooks, which read that state.
 */
public class AboutDialog extends Dialog 
{

    /**
     * Button id handed to createButton and matched in the switch in buttonPressed.
     */
    private static final int INSTALLATION = 0;
    /**
     * Id of the OK button; buttonPressed has no case for it, so it closes only through its own
     * selection listener.
     */
    private static final int OK = 9997;
    /**
     * Filled on each button press from the running platform product's name, with a fixed fallback
     * when there is no product or it has no name.
     */
    private String productName;
    /**
     * Application object given to the second constructor, null with the first; used to find the
     * "more about" registry and passed to that dialog.
     */
    private Object m_theObj;
    private AbstractAIFSession m_theSession;
    /**
     * Registry of the application object; null with the first constructor, in which case the
     * title, description and "more about" lookups use only the base registry or the common
     * registry.
     */
    private Registry m_theReg;
    /**
     * Registry looked up for this dialog's own class; it supplies most label texts and icons.
     */
    private Registry m_base;
    /**
     * Value labels written by updateMemoryUsage; they must exist before it is called.
     */
    private Label m_Avail;
    private Label m_Free;
    /**
     * Six entries read as three label/value pairs (0/1, 2/3, 4/5). The array is static, so every
     * dialog instance shares and overwrites it.
     */
    private static String [] logInfo = new String[6];
    private ApplicationDef m_appDef;
    /**
     * Created the first time a dialog needs it and reused by later dialogs. It is not passed to
     * disposeWithControl, so it outlives each dialog.
     */
    private static Image m_aboutImage = null;

    /**
     * Parents the dialog on the current active shell and adds SWT.RESIZE to that shell's style.
     * Any exception while reading the session's log info is swallowed, so the dialog still opens;
     * the log rows are then left out or show older values.
     */
    public AboutDialog(ApplicationDef _appDef) 
    {
        super(Display.getDefault().getActiveShell());
        setShellStyle( Display.getDefault().getActiveShell().getStyle() | SWT.RESIZE );
        
        this.m_appDef = _appDef;
        m_base = Registry.getRegistry(this);

        try
        {
            m_theSession = _appDef.getSession();

            if ( m_theSession != null )
            {
                m_theSession.getLogInfo(logInfo);
            }

        }

        catch (Exception ex)
        {
        }

    }

    /**
     * obj is cast to AbstractAIFUIApplication to get its application definition, so it must be
     * one. The session may be null, in which case no log info is read.
     */
    public AboutDialog(Object obj, AbstractAIFSession theSession)
    {
        super(Display.getDefault().getActiveShell());
        setShellStyle( Display.getDefault().getActiveShell().getStyle() | SWT.RESIZE );
        
        this.m_theObj = obj;
        this.m_theSession = theSession;
        

        m_appDef = ((AbstractAIFUIApplication)obj).getAppDef();
        m_theReg  = Registry.getRegistry(obj);
        m_base = Registry.getRegistry(this);

        try
        {
            if ( m_theSession != null )
            {
                m_theSession.getLogInfo(logInfo);
            }
        }

        catch (Exception ex)
        {
        }

    }
    
    /**
     * Title is the application registry's "about" text, falling back to the base registry's, plus
     * " - " and the build version when that is non-empty. For example "About" with build "1.2"
     * gives "About - 1.2"; with no build it stays "About".
     */
    @Override
    protected void configureShell( Shell _shell) 
    {        
        super.configureShell( _shell);
        
        setShellStyle( getShellStyle() | SWT.RESIZE );
        
        String buildNumber = m_base.getString("AIFBuildVersion", "");
        
        if (buildNumber.length() > 0)
            buildNumber = " - " + buildNumber;
        
        String title = "";
        if ( m_theReg != null )
            title = m_theReg.getString("about", m_base.getString("about"));
        else
            title = m_base.getString("about");
       
        _shell.setText( title + buildNumber );
    }
    
    
    /**
     * Layout tree: form body, then a three-column row (banner spanning two equal columns, logo in
     * the third), a spacer, a separator, and a two-column bottom row with the about image on the
     * left and the details column on the right. The banner's text and both top images are set at
     * the end, once the active perspective's application is known.
     */
    @Override
    protected Control createDialogArea( Composite _parent)
    {        
        FormToolkit toolkit = AifrcpPlugin.getDefault().getColorService().getFormToolkit( _parent.getDisplay());        
        
        final Form theForm = toolkit.createForm( _parent);
        GridLayout theFormLayout = new GridLayout();
        theFormLayout.numColumns = 1;
        theForm.setLayout( theFormLayout);
        theForm.setLayoutData(new GridData( SWT.FILL, SWT.FILL, true, true));
        
        GridLayout theBodyLayout = new GridLayout();
        theBodyLayout.numColumns = 1;
        theForm.getBody().setLayout( theBodyLayout);
        GridData theBodyData = new GridData( SWT.FILL, SWT.FILL, true, true);
        theForm.getBody().setLayoutData( theBodyData);
        
        
        final Composite bComp = toolkit.createComposite( theForm.getBody());
        GridLayout bCompLayout = new GridLayout();
        bCompLayout.numColumns = 3;
        bCompLayout.makeColumnsEqualWidth = true;
        bComp.setLayout( bCompLayout);
        GridData bCompData = new GridData(SWT.FILL, SWT.FILL, true, true);
        bComp.setLayoutData( bCompData);
        
        
        final Composite banner = toolkit.createComposite( bComp);
        GridLayout bannerLayout = new GridLayout();
        bannerLayout.numColumns = 1;
        banner.setLayout( bannerLayout);
        GridData bannerData = new GridData(SWT.FILL, SWT.FILL, true, true);
        bannerData.horizontalSpan = 2;
        banner.setLayoutData( bannerData);
        // gradient background image, rebuilt whenever the banner is resized
        banner.setBackgroundMode(SWT.INHERIT_FORCE);
        banner.addListener(SWT.Resize, new Listener() 
        {
            @Override
            public void handleEvent(Event event) 
            {
                // Width and height are clamped to at least 1 because SWT cannot create an image
                // with a zero dimension, which a banner not yet laid out can report.
                Rectangle bounds = banner.getClientArea();
                Image image =
                    new Image(banner.getDisplay(), Math.max(1, bounds.width), Math.max(
                            1, bounds.height));
                GC gc = new GC(image);
                gc.setForeground(banner.getDisplay().getSystemColor(
                        SWT.COLOR_BLUE));
                gc.setBackground(banner.getDisplay().getSystemColor(
                        SWT.COLOR_WHITE));
                
                // false selects a horizontal gradient, from the blue foreground on the left to the
                // white background on the right.
                gc.fillGradientRectangle(bounds.x, bounds.y, bounds.width, bounds.height, false);
                
                gc.dispose();
                // The new image is installed before the old one is disposed, so the banner never
                // holds a disposed image; at most one gradient image is alive at a time.
                Image oldImage = banner.getBackgroundImage();
                banner.setBackgroundImage(image);
                if (oldImage != null)
                    oldImage.dispose();
            }
        });
        // Frees the last gradient image, which no resize will replace once the banner is gone.
        banner.addListener(SWT.Dispose, new Listener() 
        {
            @Override
            public void handleEvent(Event event) 
            {
                Image oldImage = banner.getBackgroundImage();
                if (oldImage != null)
                    oldImage.dispose();
            }
        });
        CLabel productLabel = new CLabel(banner, SWT.NONE);
        productLabel.setForeground(_parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

        
        // Right-aligned in the third column of the top row; its image is set at the end of this
        // method.
        CLabel TCLogo = new CLabel(bComp, SWT.NONE);
        toolkit.adapt( TCLogo );
        GridData TCLogoData = new GridData(GridData.HORIZONTAL_ALIGN_END);
        TCLogo.setLayoutData( TCLogoData);


        Composite spacer1 = toolkit.createComposite( theForm.getBody());
        GridLayout spacerLayout = new GridLayout();
        spacerLayout.numColumns = 1;
        spacer1.setLayout( spacerLayout);        
        GridData spacerData = new GridData( GridData.FILL_HORIZONTAL);
        spacer1.setLayoutData( spacerData);
        

        toolkit.createLabel( theForm.getBody(), "", SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData( GridData.FILL_HORIZONTAL));
        
        
        Composite bottomComp = toolkit.createComposite( theForm.getBody());
        GridLayout bottomCompLayout = new GridLayout();
        bottomCompLayout.numColumns = 2;        
        bottomComp.setLayout( bottomCompLayout);
        GridData bottomCompData = new GridData(SWT.FILL, SWT.FILL, true, true);        
        bottomComp.setLayoutData( bottomCompData);        
        
        Label leftImage = toolkit.createLabel( bottomComp, "");
        // Loaded once from the aif registry and cached in the static field. If the icon is
        // missing, the left label stays empty and a later dialog tries again.
        if ( m_aboutImage == null )
        {
        	
        	ImageIcon img =  Registry.getRegistry("com.teamcenter.rac.aif.aif").getImageIcon("about.ICON", null);
        	if ( img != null )
        	{
        		m_aboutImage = ImageUtilities.getImageDescriptor( img ).createImage( );        	
        	}        	
        }
 
        if ( m_aboutImage != null)
        {
        	leftImage.setImage( m_aboutImage );
        }
        
        leftImage.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true));

        Composite detailsParent = toolkit.createComposite( bottomComp);
        GridLayout detailsLayout = new GridLayout();
        detailsLayout.numColumns = 1;
        detailsParent.setLayout( detailsLayout);        
        GridData detailsParentData = new GridData(SWT.FILL, SWT.FILL, true, true);
        detailsParent.setLayoutData( detailsParentData);
        
        
        // tcCopyRight is a MessageFormat pattern: {0} receives the market version and {1} the
        // internal version wrapped in parentheses. For example, a pattern "Version {0} {1}" with
        // "A" and "B" gives "Version A (B)".
        String baseVersion = MessageFormat.format( m_base.getString("tcCopyRight"),  m_base.getString("MarketVersion"), "(" + m_base.getString("InternalVersion") + ")" );             

        CLabel appIcon = new CLabel(detailsParent, SWT.LEFT );
        toolkit.adapt( appIcon);
        
        appIcon.setText( baseVersion );
        
        // Icon of the application definition held by this dialog; the image is freed when the
        // label is disposed.
        appIcon.setImage( disposeWithControl( appIcon, ImageUtilities.getImageDescriptor(new ImageIcon( m_appDef.getIconURL() ) ).createImage() ) );

        
        Label versionLabel = toolkit.createLabel( detailsParent, getPerspectiveDescription());
        GridData versionLabelData = new GridData(SWT.FILL, SWT.FILL, true, true);
        versionLabel.setLayoutData( versionLabelData);        
        
        
        // Key looked up first in the application registry, then in the common registry; the link
        // is created only when one of them yields a non-empty value.
        String moreAboutDialogClass = "";
        
        if ( m_theReg != null )
            moreAboutDialogClass = m_theReg.getString("moreAboutDialog", "");            
        
        if ( moreAboutDialogClass.equalsIgnoreCase("") )
        {
            Registry common = Registry.getRegistry("com.teamcenter.rac.common.common");
            if ( common != null )
                moreAboutDialogClass = common.getString("moreAboutDialog", "");                
        }
        
        if ( moreAboutDialogClass.length() > 0 )
        {
            
            Composite linkComposite = toolkit.createComposite( detailsParent);
            GridLayout linkCompositeLayout = new GridLayout();
            linkCompositeLayout.numColumns = 1;
            linkComposite.setLayout( linkCompositeLayout);        
            GridData linkCompositeData = new GridData();
            linkCompositeData.horizontalAlignment = GridData.END;
            linkComposite.setLayoutData( linkCompositeData);
            
            Link link = new Link( linkComposite, SWT.NONE);
            toolkit.adapt( link, false, false );
            link.setText("More info <a>more</a> <a href=\"native\">");
            link.setSize(400, 400);
            // Instantiates the registry's "moreAboutDialog" entry with the application object and
            // session as constructor arguments. It tries the application object's registry first
            // and the common registry second, and opens the dialog only if one was created.
            link.addListener(SWT.Selection, new Listener() 
            {
                @Override
                public void handleEvent(Event event)
                {
                    
                    Registry reg = null;
                    Dialog dlg = null;
                    if ( m_theObj != null )
                    {
                        reg = Registry.getRegistry ( m_theObj );
                    }

                    if ( reg == null )
                        reg = Registry.getRegistry ( "com.teamcenter.rac.common.common" );

                    dlg = (Dialog)reg.newInstanceFor("moreAboutDialog",
                            new Object[] { m_theObj, m_theSession });

                    if ( dlg == null )
                    {
                        Registry common = Registry.getRegistry ( "com.teamcenter.rac.common.common" );
                        dlg = (Dialog)common.newInstanceFor("moreAboutDialog",
                                new Object[] { m_theObj, m_theSession });
                    }

                    if ( dlg != null )
                    {
                        dlg.open();
                    }

                }
            });
            
            
        }

        
        // Three columns: a right-aligned caption, then a value spanning two columns. The
        // free-memory value spans one column, so the garbage-collect button fills the third cell
        // of that row.
        Composite memoryDetailsParent = toolkit.createComposite( detailsParent);
        GridLayout memoryDetailsLayout = new GridLayout();
        memoryDetailsLayout.numColumns = 3;
        memoryDetailsParent.setLayout( memoryDetailsLayout);        
        GridData memoryDetailsParentData = new GridData();
        memoryDetailsParentData.horizontalAlignment = GridData.END;
        memoryDetailsParent.setLayoutData( memoryDetailsParentData);
                

        String jvm = m_base.getString( "jvmAvailableMemory" );  
        String jreVer = m_base.getString("jreVersion", "JRE Version:");
        String jreVersion = System.getProperty("java.version");
        String free = m_base.getString( "jvmFreeMemory" );
        
        Label lblJreVer = toolkit.createLabel( memoryDetailsParent, jreVer);
        lblJreVer.setLayoutData( new GridData(SWT.END,SWT.CENTER,true,true));        
        Label lblver = toolkit.createLabel( memoryDetailsParent, jreVersion ); 
        GridData lblVerData = new GridData(SWT.BEGINNING,SWT.CENTER,true,true);
        lblVerData.horizontalSpan = 2;
        lblver.setLayoutData( lblVerData);
        
        Label lblAva = toolkit.createLabel( memoryDetailsParent, jvm);
        lblAva.setLayoutData( new GridData(SWT.END,SWT.CENTER,true,true));
        m_Avail = toolkit.createLabel( memoryDetailsParent, "" );
        GridData m_AvailData = new GridData(SWT.BEGINNING,SWT.CENTER,true,true);
        m_AvailData.horizontalSpan = 2;
        m_Avail.setLayoutData( m_AvailData);

        Label lblFree = toolkit.createLabel( memoryDetailsParent, free );
        lblFree.setLayoutData( new GridData(SWT.END,SWT.CENTER,true,true));
        m_Free = toolkit.createLabel( memoryDetailsParent, "" );
        GridData m_FreeData = new GridData(SWT.BEGINNING,SWT.CENTER,true,true);
        m_Free.setLayoutData( m_FreeData);

        // Must run after both value labels exist, since it writes into them.
        updateMemoryUsage();
        
        ImageDescriptor garbageCollector = 
        ImageUtilities.getImageDescriptor(
                m_base.getImageIcon("garbageCollector.ICON"));

        final Button gcButton = toolkit.createButton( memoryDetailsParent, "", SWT.PUSH );
        gcButton.setImage( disposeWithControl( gcButton, garbageCollector.createImage() ) );        
        gcButton.setLayoutData( new GridData(SWT.BEGINNING,SWT.CENTER,true,true) );
        
        // Runtime.gc only asks the JVM to collect, so the refreshed figures may change little or
        // not at all.
        gcButton.addSelectionListener( new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                Runtime rt = Runtime.getRuntime();
                rt.gc();
                updateMemoryUsage();
            }
        });

        // Log rows appear only when a session exists and its first entry was filled. They continue
        // the same three-column grid after the button row, each as a caption with a value spanning
        // two columns.
        if (logInfo != null)
        {
            if (m_theSession != null && logInfo[0] != null)
            {
                Label lblLog = toolkit.createLabel( memoryDetailsParent, logInfo[0]);
                lblLog.setLayoutData( new GridData(SWT.END,SWT.CENTER,true,true));
                Label lbllogfilesize = toolkit.createLabel( memoryDetailsParent, logInfo[1] );
                GridData lbllogfilesizeData = new GridData();
                lbllogfilesizeData.horizontalSpan = 2;
                lbllogfilesize.setLayoutData( lbllogfilesizeData);
                
                Label lblLog1 = toolkit.createLabel( memoryDetailsParent, logInfo[2] );
                lblLog1.setLayoutData( new GridData(SWT.END,SWT.CENTER,true,true));
                Label lblLog1Val = toolkit.createLabel( memoryDetailsParent, logInfo[3] );
                GridData lblLog1ValData = new GridData();
                lblLog1ValData.horizontalSpan = 2;
                lblLog1Val.setLayoutData( lblLog1ValData);
                
                Label lblLog2 = toolkit.createLabel( memoryDetailsParent, logInfo[4] );
                lblLog2.setLayoutData( new GridData(SWT.END,SWT.CENTER,true,true));
                Label lblLog2Val = toolkit.createLabel( memoryDetailsParent, logInfo[5] );
                GridData lblLog2ValData = new GridData();
                lblLog2ValData.horizontalSpan = 2;
                lblLog2Val.setLayoutData( lblLog2ValData);
            }
        }
        
        
        Composite spacer2 = toolkit.createComposite( detailsParent);
        GridLayout spacer2Layout = new GridLayout();
        spacer2Layout.numColumns = 1;
        spacer2.setLayout( spacer2Layout);        
        GridData spacer2Data = new GridData( GridData.FILL_HORIZONTAL);
        spacer2.setLayoutData( spacer2Data);
        
        toolkit.createLabel( detailsParent, "", SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(new GridData( GridData.FILL_HORIZONTAL));
        
        Label coprightLabel = toolkit.createLabel( detailsParent, m_base.getString("copyright"));
        
        

        /************************ Updating the title and icons *************************************/
        
        Object m_Obj =null;

        // This chain has no null checks, so it needs an active workbench window, page and
        // perspective, and an application registered for that perspective id.
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow activeWindow = workbench.getActiveWorkbenchWindow();
        IWorkbenchPage activePage     = activeWindow.getActivePage();
        IPerspectiveDescriptor perspectiveDescriptor = activePage.getPerspective();
        ApplicationDef appDef = AifrcpPlugin.getApplicationDefService()
                            .getApplicationDefByPerspectiveId( perspectiveDescriptor.getId() );
        
        // The icon is set only when the application has an id; the title is set either way.
        if ( appDef.getApplicationId() != null )
        {
            ImageDescriptor imgDesc = 
                ImageUtilities.getImageDescriptor(new ImageIcon(appDef.getIconURL()));        
            productLabel.setImage( disposeWithControl( productLabel, imgDesc.createImage() ) );
        }

        productLabel.setText( appDef.getTitle() );
      

        // Icon for the Teamcenter logo
     
        ImageIcon icon = m_base.getImageIcon("toolbarlogo.ICON");
        // Logo from the base registry; freed together with the logo label.
        Image TCLogoImage = ImageUtilities.getImageDescriptor( icon ).createImage();
        
        TCLogo.setImage( disposeWithControl( TCLogo, TCLogoImage ) );
        /******************* Updating Completed **************************************************/

        return theForm;
    }
    
    
    

    /**
     * A fresh one-column layout is needed because JFace's createButton adds a column to the
     * parent's GridLayout for each button, leaving the two buttons side by side and centred. Both
     * are created as default buttons; the later call, for OK, is the one that stays default.
     */
    protected void createButtonsForButtonBar(Composite parent) 
    {

        parent.setLayout( new GridLayout() );
        GridData parentData = new GridData();
        parentData.horizontalAlignment = SWT.CENTER;
        parent.setLayoutData(parentData);

        // JFace routes each createButton button to buttonPressed with its id, and that is where
        // the installation dialog is opened.
        Button btnInstall = createButton(parent, INSTALLATION, m_base.getString("installationDetails", "Installation Details" ) ,
                true);
        btnInstall.setLayoutData(new GridData());
        btnInstall.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) 
            {

            }
        });
        
        // The leading ampersand makes the first character of the OK text its mnemonic.
        Button okButtton = createButton( parent, OK, "&" + m_base.getString("ok"), true );
        okButtton.setLayoutData( new GridData() );
        okButtton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            close();
          }
        });
        
    }

    /**
     * Overrides Dialog's handler, so the default OK and cancel handling does not run for these
     * ids.
     */
    protected void buttonPressed(int buttonId) 
    {

        IProduct product = Platform.getProduct();
        if (product != null) 
        {
            productName = product.getName();
        }
        if (productName == null)
        {
            productName = "Teamcenter 8";            
        }
    
        switch (buttonId) 
        {
            case INSTALLATION: 
            {
                // Runs under a busy cursor. Making this dialog the modal parent keeps the
                // installation dialog attached to it.
                BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
                    public void run() {

                        IWorkbenchWindow workbenchwindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                        InstallationDialog idd = new InstallationDialog(getShell(), workbenchwindow);
                        idd.setModalParent(AboutDialog.this);

                        idd.open();
                    }
                });                

                break;
            }

            default:
            {
                
                break;
            }    
        }
        
            
    }
    
    /**
     * Shows JVM total and free memory in units of 1,000,000 bytes, rounded up to 0.01. For
     * example, 268435456 bytes / 10000 = 26843.5456, ceil gives 26844, and times .01 gives 268.44,
     * which the #.## pattern prints as "268.44" before the "mb" suffix. The pattern also trims
     * floating noise such as 268.44000000000003.
     */
    private void updateMemoryUsage()
    {
        MessageFormat theMessageFormat = null;
        theMessageFormat = new MessageFormat("{0,number,#.##}");


        Runtime rt = Runtime.getRuntime();
        double totalMem = rt.totalMemory();
        double freeMem = rt.freeMemory();
        
        // Same lookup as the one stored in m_base.
        Registry reg = Registry.getRegistry(this);

        Object[] totalMemObj =
        {
                new Double(Math.ceil(totalMem / 10000.0) * .01)
        };
        String totalMemStr = theMessageFormat.format(totalMemObj) + reg.getString("mb");
        m_Avail.setText(totalMemStr);

        Object[] freeMemObj =
        {
                new Double(Math.ceil(freeMem / 10000.0) * .01)
        };
        String freeMemStr = theMessageFormat.format(freeMemObj) + reg.getString("mb");
        m_Free.setText(freeMemStr);

        
                
    }
    
    /**
     * Frees the image when the control is disposed and returns it unchanged, so the call can wrap
     * createImage inline. A null image is tolerated at dispose time.
     */
    private static Image disposeWithControl( Control _control, final Image _image )
    {
        _control.addListener( SWT.Dispose, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                if ( _image != null )
                    _image.dispose();
            }
        });
        return _image;
    }

    /**
     * Uses the application registry's description, falling back to the base registry's text. If
     * that is missing or blank, or there is no application registry, it takes the active
     * perspective's description. Every step of that lookup is null-checked, so the result is never
     * null and at worst empty.
     */
    protected String getPerspectiveDescription()
    {        
        String description = "";

        if (m_theReg != null)
        {
            description = m_theReg.getString("application.DESCRIPTION", m_base.getString("application.DESCRIPTION"));
        }
        
        if ( description == null || description.trim().length() <= 0 )
        {
        
            IPerspectiveDescriptor pd     = null; 

            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow activeWindow = workbench != null ? workbench.getActiveWorkbenchWindow() : null;
            IWorkbenchPage activePage     = activeWindow != null ? activeWindow.getActivePage() : null;
            pd = activePage != null ? activePage.getPerspective() : null;

            description = pd != null ? pd.getDescription() : "";

            if (description == null )
            {
                description = "";
            }
        
        }
        
        return description;

    }

}
