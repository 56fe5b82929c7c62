/*
 * Sets up the client's main workbench window: it builds the shell contents, adds logo and status
 * trim once the window exists, and ties the window to a portal desktop. The two-argument
 * constructor builds a command line from an optional readable command file plus the remaining
 * arguments. postWindowCreate or restoreState passes that command line to the portal service,
 * which creates the desktop. createWindowContents must run before postWindowCreate, which uses the
 * shell, top container, sash form and navigation pane stored there. postWindowClose removes the
 * desktop from the desktop manager later, on the Swing event thread.
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AIFDesktopManager;
import com.teamcenter.rac.aif.LeftHandNavigationPane;
import com.teamcenter.rac.aif.RACPerspectiveHeader;
import com.teamcenter.rac.services.IPortalService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.event.ClientEventDispatcher;
import com.teamcenter.rac.util.log.TcLogContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.SwingUtilities;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.CoolBar;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.internal.layout.IWindowTrim;
import org.eclipse.ui.internal.layout.LayoutUtil;
import org.eclipse.ui.internal.layout.TrimLayout;
import org.eclipse.ui.internal.util.PrefUtil;

public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor
{
    /**
     * Registry key for the snapshot of a checked checkbox; postWindowCreate stores it in the JFace
     * image registry under the same literal text.
     */
    private static final String IMAGE_KEY_CHECKED = "CHECKED";

    /**
     * Registry key for the snapshot of an unchecked checkbox, the counterpart of the checked
     * image.
     */
    private static final String IMAGE_KEY_UNCHECKED = "UNCHECKED";

    /**
     * Context id that postWindowCreate activates through the workbench context service.
     */
    private static final String CTX_ID_AIFRCP_RAC = "com.teamcenter.rac.aifrcp.rac";
    /**
     * Stays null when there are no arguments or when reading or closing the command file fails;
     * otherwise it holds decoded parameters joined by spaces.
     */
    private String commandLine;
    /**
     * Kept so the cool bar paint listener can call updateCoolbar on it.
     */
    private ApplicationActionBarAdvisor actionbarAdvisor;
    private RACPerspectiveHeader perspectiveHeader;
    private SashForm form;
    private Control statusline;
    /**
     * Shell client-area size seen at the previous cool bar resize event, used to tell whether the
     * shell or only the cool bar changed size.
     */
    private Point lastShellSize = new Point(0, 0);
 

    /**
     * Previous cool bar background image, disposed when a new one replaces it.
     */
    private Image oldImage;
    private AIFDesktop desktop;
    private LeftHandNavigationPane m_lhnPane;
    private Shell m_shell;
    private Composite m_topContainer;
    /**
     * When true, postWindowCreate adds two separate logo trims; when false, it adds one combined
     * logo trim.
     */
    private boolean m_option_SplitLogos;
     
    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer)
    {
        super(configurer);
    }

    /**
     * If args[0] names a readable file, each of its lines is decoded and appended after a space,
     * and the argument loop starts at index 1 so the file name itself is not added. Otherwise
     * every argument is used from index 0. Example with no such file and args {"-x","-y"}: j=0
     * adds "-x" with no space, j=1 adds " -y", giving "-x -y".
     */
    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer iworkbenchwindowconfigurer, String args[])
    {
        super(iworkbenchwindowconfigurer);
        if(args == null || args.length <= 0)
        {
            return;
        }
        // Starts empty so the appends below have a string to extend.
        commandLine = "";
        BufferedReader commandFileReader = null;
        int startIndex = 0;
        try
        {
            String commandFileName = args[0];
            File commandFile = new File(commandFileName);
            if(commandFile.canRead())
            {
                startIndex = 1;
                commandFileReader = new BufferedReader(new FileReader(commandFile));
                String currentLine = null;
                commandLine = "";
                while((currentLine = commandFileReader.readLine()) != null) 
                    commandLine = (new StringBuilder(String.valueOf(commandLine))).append(" ").append(AIFClient.decodeParameter(currentLine)).toString();
            }
        }
        catch(IOException ioe)
        {
            // A read failure discards everything, and the null value also stops the argument loop
            // from running.
            commandLine = null;
        }
        finally
        {
            if(commandFileReader != null)
                try
                {
                    commandFileReader.close();
                }
                catch(IOException e)
                {
                    commandLine = null;
                }
        }
        // The null check makes a failed file read skip every remaining argument.
        for(int j = startIndex; commandLine != null && j < args.length; j++)
            commandLine = (new StringBuilder(String.valueOf(commandLine))).append(j != 0 ? " " : "").append(AIFClient.decodeParameter(args[j])).toString();

    }

    /**
     * The created advisor is kept in a field for the paint listener set up in
     * setupCoolBarListeners.
     */
    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer iactionbarconfigurer)
    {
        actionbarAdvisor = new ApplicationActionBarAdvisor(iactionbarconfigurer);
        return actionbarAdvisor;
    }

    /**
     * restoreState may already have created the desktop; in that case this method only builds the
     * trim, layout, listeners and images.
     */
    public void postWindowCreate()
    {
        if(desktop == null)
        {
            desktop = ((IPortalService)OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.services.IPortalService.class)).runPortal(commandLine);
            desktop.setLeftHandNavigationPane(m_lhnPane);
        }
        IWorkbenchWindowConfigurer iworkbenchwindowconfigurer = getWindowConfigurer();
        IWorkbenchWindow iworkbenchwindow = iworkbenchwindowconfigurer.getWindow();
        ApplicationWorkbenchWindow applicationworkbenchwindow = (ApplicationWorkbenchWindow)iworkbenchwindow;
        TrimLayout trimlayout = applicationworkbenchwindow.getTrimLayout();
        // In split mode the first logo is placed ahead of the existing top bar trim and the second
        // is appended after it. Otherwise a single combined logo trim is added.
        if(m_option_SplitLogos)
        {
       	    IWindowTrim trim = trimlayout.getTrim("org.eclipse.ui.internal.WorkbenchWindow.topBar");
        	trimlayout.addTrim(SWT.TOP, new ApplicationLogoTrim(m_shell, "Logo1Only"), trim);
        	trimlayout.addTrim(SWT.TOP, new ApplicationLogoTrim(m_shell, "Logo2Only"));
        	 
        }
        else
        	trimlayout.addTrim(SWT.TOP, new ApplicationLogoTrim(m_shell, "Logo1and2"));
        // The center control is either the header-plus-sash container or the sash form itself,
        // depending on the branch taken in createWindowContents.
        trimlayout.setCenterControl(m_topContainer);
        
        // The sash is horizontal and the navigation pane is its first child, so the pane gets 20
        // percent of the width and the page area gets 80.
        form.setWeights(new int[] {20, 80});
         
        setupCoolBarListeners(getCoolBar(applicationworkbenchwindow), m_shell.getDisplay(), m_shell);
        // preWindowOpen turns the perspective bar off, so this bottom trim is added only if the
        // setting is switched back on before this point.
        if(iworkbenchwindowconfigurer.getShowPerspectiveBar())
            trimlayout.addTrim(SWT.BOTTOM, new ApplicationPerspectiveStatusTrim(m_shell, 0, applicationworkbenchwindow));
        setupStatusLine(m_shell, iworkbenchwindowconfigurer);
        IContextService contectservice = (IContextService)PlatformUI.getWorkbench().getAdapter(org.eclipse.ui.contexts.IContextService.class);
        contectservice.activateContext("com.teamcenter.rac.aifrcp.rac");
        ImageRegistry imageregistry = JFaceResources.getImageRegistry();
        // Each image is made only when its key is missing, so later windows reuse the snapshots
        // already stored in the shared JFace registry.
        if(imageregistry.get("UNCHECKED") == null)
            imageregistry.put("UNCHECKED", makeShot(iworkbenchwindow.getShell(), false));
        if(imageregistry.get("CHECKED") == null)
            imageregistry.put("CHECKED", makeShot(iworkbenchwindow.getShell(), true));
        // The superclass call runs last, after all trim and listeners are in place.
        super.postWindowCreate();
    }

    /**
     * Creates the desktop before state is restored, so postWindowCreate then finds it non-null and
     * does not start a second portal.
     */
    public IStatus restoreState(IMemento imemento)
    {
        desktop = ((IPortalService)OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.services.IPortalService.class)).runPortal(commandLine);
        desktop.setLeftHandNavigationPane(m_lhnPane);
        return super.restoreState(imemento);
    }

    public void preWindowOpen()
    {
        super.preWindowOpen();
        IWorkbenchWindowConfigurer iworkbenchwindowconfigurer = getWindowConfigurer();
        iworkbenchwindowconfigurer.setShowCoolBar(true);
        iworkbenchwindowconfigurer.setShowStatusLine(true);
        iworkbenchwindowconfigurer.setShowProgressIndicator(true);
        iworkbenchwindowconfigurer.setShowFastViewBars(true);
        iworkbenchwindowconfigurer.setShowPerspectiveBar(false);
        // The memory monitor preference follows the log context's heap-status setting; it is left
        // unchanged when there is no log context.
        TcLogContext tclogcontext = TcLogContext.instance();
        if(tclogcontext != null)
        {
            IPreferenceStore ipreferencestore = PrefUtil.getAPIPreferenceStore();
            ipreferencestore.setValue("SHOW_MEMORY_MONITOR", tclogcontext.isEnableHeapStatusMonitor());
        }
    }

    /**
     * Does nothing unless a desktop manager with an active desktop exists. The removal is queued
     * with invokeLater so it runs on the Swing event thread, and the runnable fetches the manager
     * again at that time.
     */
    public void postWindowClose()
    {
        final IPortalService rs = (IPortalService)OSGIUtil.getService(AifrcpPlugin.getDefault(), com.teamcenter.rac.services.IPortalService.class);
        final AIFDesktopManager desktopmanager = rs.getDesktopManager();
        if(desktopmanager != null && desktopmanager.getActiveDesktop() != null)
            SwingUtilities.invokeLater(new Runnable() {
            	 public void run()
                 {
            		 rs.getDesktopManager().removeAIFDesktop(desktop);
                 }

            });
    }

    /**
     * Without a perspective bar, a one-column grid container holds the header on top and the sash
     * form below it. With a perspective bar, the sash form sits directly on the shell and also
     * serves as the top container.
     */
    public void createWindowContents(Shell shell)
    {
        IWorkbenchWindowConfigurer iworkbenchwindowconfigurer = getWindowConfigurer();
        // Mode 2 is SWT.INHERIT_FORCE, so child controls take on the shell's themed background.
        shell.setBackgroundMode(2);
        // The theme helper is initialised before its foreground and background colours are read.
        AppThemeHelper.initHelper(shell.getDisplay());
        shell.setForeground(AppThemeHelper.getGeneralForeground());
        shell.setBackground(AppThemeHelper.getGeneralBackground());
		m_shell = shell;
        ApplicationWorkbenchWindow applicationworkbenchwindow = (ApplicationWorkbenchWindow)iworkbenchwindowconfigurer.getWindow();
        if(!iworkbenchwindowconfigurer.getShowPerspectiveBar())
        {
        	m_topContainer = new Composite(m_shell, 8);
            GridLayout gridlayout = new GridLayout();
            gridlayout.numColumns = 1;
            gridlayout.marginWidth = 0;
            gridlayout.marginHeight = 0;
            gridlayout.marginTop = 0;
            gridlayout.marginBottom = 0;
            m_topContainer.setLayout(gridlayout);
            setupHeader(m_topContainer, iworkbenchwindowconfigurer);
            // The header fills the width, is aligned to the top, and takes extra width but not
            // extra height.
            GridData headerGD = new GridData(4, 128, true, false);
            perspectiveHeader.setLayoutData(headerGD);
            // Style 256 is SWT.HORIZONTAL, so the sash children are placed side by side.
            form = new SashForm(m_topContainer, 256);
            GridData formGD = new GridData(4, 4, true, true);
            form.setLayoutData(formGD);
        } else
        {
            form = new SashForm(m_shell, 256);
            m_topContainer = form;
        }
        // Style 2048 is SWT.BORDER. The pane is created first, which makes it the left child that
        // gets the 20 weight.
        m_lhnPane = new LeftHandNavigationPane(form, 2048);
        form.setBackground(AppThemeHelper.getGeneralBackground());
        Composite composite = new Composite(form, 2);
        composite.setLayout(new StackLayout());
        // The stacked page composite is registered with the window before the superclass builds
        // the remaining contents.
        applicationworkbenchwindow.setPageComposite(composite);
        super.createWindowContents(m_shell);
        // Fires the window-created event synchronously, once the window contents exist.
        ClientEventDispatcher.fireEventNow(this, "org/eclipse/ui/Window/Created", IWorkbenchWindow.class, applicationworkbenchwindow);
    }

    /**
     * Draws a real checkbox on a short-lived trimless child shell, copies the shell's pixels into
     * an image, and makes the background colour transparent. The size is trimmed by one pixel and
     * kept nearly square. Example: computeSize (16,13) gives x = max(15,12) = 15, then y =
     * max(14,12) = 14, so the image is 15x14.
     */
    private Image makeShot(Control control, boolean flag)
    {
        Color color = new Color(control.getDisplay(), 222, 223, 224);
        Shell shell = new Shell(control.getShell(), 8);
        shell.setBackground(color);
        // On macOS an extra checkbox is created and placed at (100,100), outside the captured area
        // of the small shell.
        if(Util.isMac())
        {
            Button button = new Button(shell, SWT.CHECK);
            Point point2 = button.computeSize(-1, -1);
            point2.x = Math.max(point2.x - 1, point2.y - 1);
            point2.y = Math.max(point2.x - 1, point2.y - 1);
            button.setSize(point2);
            button.setLocation(100, 100);
        }
        // Style 32 is SWT.CHECK.
        Button button1 = new Button(shell, 32);
        button1.setBackground(color);
        button1.setSelection(flag);
        button1.setLocation(1, 1);
        Point point = button1.computeSize(-1, -1);
        point.x = Math.max(point.x - 1, point.y - 1);
        point.y = Math.max(point.x - 1, point.y - 1);
        button1.setSize(point);
        shell.setSize(point);
        // The shell has to be open and drawn for copyArea to capture the checkbox pixels.
        shell.open();
        GC gc = new GC(shell);
        Image image = new Image(control.getDisplay(), point.x, point.y);
        gc.copyArea(image, 0, 0);
        gc.dispose();
        shell.close();
        ImageData imagedata = image.getImageData();
        // The palette entry matching the background colour becomes transparent, so only the box
        // itself shows.
        imagedata.transparentPixel = imagedata.palette.getPixel(color.getRGB());
        Image image1 = new Image(control.getDisplay(), imagedata);
        // The intermediate image and the colour are freed here; the returned image is handed to
        // the caller.
        image.dispose();
        color.dispose();
        return image1;
    }

    private void setupStatusLine(Shell shell, IWorkbenchWindowConfigurer iworkbenchwindowconfigurer)
    {
        statusline = iworkbenchwindowconfigurer.createStatusLineControl(shell);
    }

    private void setupHeader(Composite composite, IWorkbenchWindowConfigurer iworkbenchwindowconfigurer)
    {
        perspectiveHeader = new RACPerspectiveHeader(composite, 0, iworkbenchwindowconfigurer.getWindow());
    }

    /**
     * Event 11 is SWT.Resize. On each resize a new background image is built if fill is enabled.
     * When the shell's client area is the same as at the previous event, the cool bar changed size
     * by itself, so LayoutUtil.resize asks the trim layout to place it again.
     */
    private void setupCoolBarListeners(final CoolBar coolBar, final Display display, final Shell shell)
    {
        coolBar.setBackgroundMode(2);
        coolBar.addListener(11, new Listener() {

        	@Override
            public void handleEvent(Event event)
            { 
                if(AppThemeHelper.isShellCoolBarFillEnabled())
                {
                    Rectangle rectangle = coolBar.getClientArea();
                    Image image = createCoolBarBackgroundImage(display, rectangle);
                    coolBar.setBackgroundImage(image);
                    if(oldImage != null)
                        oldImage.dispose();
                    oldImage = image;
                }

                Rectangle rectangle2 = shell.getClientArea();
                if(lastShellSize.x == rectangle2.width && lastShellSize.y == rectangle2.height)
                    LayoutUtil.resize(coolBar);
                lastShellSize.x = rectangle2.width;
                lastShellSize.y = rectangle2.height;
            }

        });
        // Refreshes the cool bar through the action bar advisor on every paint, so
        // createActionBarAdvisor must already have run.
        coolBar.addPaintListener(new PaintListener() {

            public void paintControl(PaintEvent paintevent)
            {
                actionbarAdvisor.updateCoolbar();
            }

        });
    }

    /**
     * Width and height are clamped to at least 1 because SWT cannot create a zero-sized image, for
     * example while the cool bar is still collapsed.
     */
    private Image createCoolBarBackgroundImage(Display display, Rectangle rectangle)
    {
        int i = Math.max(1, rectangle.height);
        int j = Math.max(1, rectangle.width);
        Image image = new Image(display, j, i);
        GC gc = new GC(image);
        AppThemeHelper.drawFilledRectangle(gc, 0, 0, j, i, AppThemeHelper.getGeneralBackground(), AppThemeHelper.getShellCoolBarImage(), AppThemeHelper.getShellCoolBarGradientColors(), AppThemeHelper.getShellCoolBarGradientPercents(), AppThemeHelper.isShellCoolBarVerticalGradientEnabled(), 0, false);
        gc.dispose();
        return image;
    }

    /**
     * Form attachments pin the cool bar to the top and the status line to the bottom, and stretch
     * the sash form between the header and the status line.
     */
    protected void layoutNormal(IWorkbenchWindowConfigurer iworkbenchwindowconfigurer)
    {
        CoolBar coolbar = getCoolBar((ApplicationWorkbenchWindow)iworkbenchwindowconfigurer.getWindow());
        FormData formdata = new FormData();
        formdata.top = new FormAttachment(0, 0);
        formdata.left = new FormAttachment(0, 0);
        formdata.right = new FormAttachment(100, 0);
        coolbar.setLayoutData(formdata);
        FormData formdata1 = new FormData();
        formdata1.bottom = new FormAttachment(100, 0);
        formdata1.left = new FormAttachment(0, 0);
        formdata1.right = new FormAttachment(100, 0);
        statusline.setLayoutData(formdata1);
        FormData formdata2 = new FormData();
        formdata2.top = new FormAttachment(perspectiveHeader);
        formdata2.left = new FormAttachment(0, 0);
        formdata2.right = new FormAttachment(100, 0);
        formdata2.bottom = new FormAttachment(statusline);
        getSashForm().setLayoutData(formdata2);
        // A forced layout applies the new attachments immediately.
        getWindowConfigurer().getWindow().getShell().layout(true);
    }

    public SashForm getSashForm()
    {
        return form;
    }

    public RACPerspectiveHeader getHeader()
    {
        return perspectiveHeader;
    }

    public Control getStatusLine()
    {
        return statusline;
    }

    /**
     * Reads the cool bar manager's private field named coolBar, because the widget is taken from
     * the manager through that field rather than from a getter.
     */
    private CoolBar getCoolBar(ApplicationWorkbenchWindow applicationworkbenchwindow)
    {
        return (CoolBar)Utilities.getPrivateField(applicationworkbenchwindow.getCoolBarManager(), "coolBar");
    }

}
