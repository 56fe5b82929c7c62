package com.teamcenter.rac.aif.commands.about;

import com.swtdesigner.SWTResourceManager;
import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.log.TcLogger;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.about.InstallationDialog;

public class HelpAboutDialog extends Dialog {

    /**
     * Custom button id; it must not clash with any IDialogConstants id, or buttonPressed would
     * send that button to the wrong branch.
     */
    private final static int BUTTON_ID_INSTALLATION_DETAILS = 1234;

    private IAboutModel m_aboutModel;

    public HelpAboutDialog(Shell parentShell, IAboutModel aboutModel) {
        super(parentShell);
        // Replaces the style set by the superclass, so the shell can be minimized, maximized,
        // resized and closed.
        setShellStyle(SWT.MIN | SWT.MAX | SWT.RESIZE | SWT.CLOSE | SWT.TITLE);
        m_aboutModel = aboutModel;
    }

    @Override
    protected void buttonPressed(int buttonId) {
        switch (buttonId) {
        case BUTTON_ID_INSTALLATION_DETAILS:
            // The installation dialog is built and opened inside showWhile, so a busy cursor shows
            // on this display while that runs.
            BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
                public void run() {
                    IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                    InstallationDialog dialog = new InstallationDialog(getShell(), workbenchWindow);
                    dialog.setModalParent(HelpAboutDialog.this);
                    dialog.open();
                }
            });
            break;

        default:
            // Every other id, OK included, goes to the JFace default, which for OK calls okPressed
            // and closes this dialog.
            super.buttonPressed(buttonId);
        }
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // configureShell runs when the shell is created, after the constructor, so the model is
        // already assigned here.
        newShell.setText(m_aboutModel.getTitle());
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
    	parent.setBackground(AppThemeHelper.getTreeBackground());
    	parent.setForeground(AppThemeHelper.getTreeForeground());
    	// Created before OK so it sits to its left; passing false keeps OK as the only default
    	// button, the one triggered by Enter.
    	createButton(parent, BUTTON_ID_INSTALLATION_DETAILS, Messages.getString("installationDetails"), false);    	
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        parent.setBackground(AppThemeHelper.getTreeBackground());
    	parent.setForeground(AppThemeHelper.getTreeForeground());
    	// INHERIT_FORCE makes every child paint the themed background, even controls that would
    	// otherwise draw their own.
    	parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // The JFace dialog area comes with a GridLayout, which is why the casts below succeed;
        // zero spacing and margins let the sections sit flush.
        Composite container = (Composite) super.createDialogArea(parent);
        ((GridLayout) container.getLayout()).verticalSpacing = 0;
        ((GridLayout) container.getLayout()).marginHeight = 0;
        ((GridLayout) container.getLayout()).numColumns = 2;
        
        createDialogContents(container);

        // Fifth cell of the right column, level with the bottom of the banner.
        Composite logoComposite = new Composite(container, SWT.NONE);
        logoComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1,
                1));
        GridLayout logoLayout = new GridLayout(1, false);
        logoLayout.marginTop = 8;
        logoComposite.setLayout(logoLayout);
        Text copyrightText = new Text(logoComposite, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        copyrightText.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
        copyrightText.setEditable(false);
		copyrightText.setText(Messages.getString("copyright"));

        return container;
    }

    @Override
    protected Point getInitialSize() {
        // Fixed starting size of 700 by 565 pixels, whatever the content needs; the shell can
        // still be resized.
        int with = 700;
        int height = 565;
        return new Point(with, height);
    }

    /**
     * A non-blank description from the model wins. A null or whitespace-only one falls back to the
     * active perspective's description, with each workbench step checked for null. The result is
     * never null, at worst an empty string.
     */
    protected String getPerspectiveDescription() {
        String description = m_aboutModel.getPerspectiveDescription();
        if (description == null || description.trim().length() <= 0) {
            IWorkbench workbench = PlatformUI.getWorkbench();
            IWorkbenchWindow activeWindow = workbench != null ? workbench.getActiveWorkbenchWindow() : null;
            IWorkbenchPage page = activeWindow != null ? activeWindow.getActivePage() : null;
            IPerspectiveDescriptor perspective = page != null ? page.getPerspective() : null;

            if (perspective != null) {
                description = perspective.getDescription();
            }
            description = description != null ? description : "";
        }
        return description;
    }

    private void createApplicationContents(Composite parent) {
        CLabel label = new CLabel(parent, SWT.NONE);
        GridData layoutData_1 = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
        layoutData_1.minimumHeight = 32;
        label.setLayoutData(layoutData_1);
        // Default image, replaced below whenever the model supplies its own perspective icon.
        label.setImage(SWTResourceManager.getImage(AIFClient.class, "images/explorerapplication_32.png"));
        label.setText(m_aboutModel.getPerspectiveTitle());

        Image image = null;
        if ((image = m_aboutModel.getPerspectiveIcon()) != null) {
            label.setImage(image);
        }
        
        // Multi-line and wrapping, so a long description flows down the cell instead of widening
        // the dialog.
        Text tcDescText = new Text(parent, SWT.MULTI | SWT.WRAP);        
        tcDescText.setEditable(false);
        tcDescText.setText(getPerspectiveDescription());    
        tcDescText.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
        
        // The link row appears only when the model supplies a dialog. The variable is final so the
        // anonymous listener can capture it, and every click opens that same instance.
        final Dialog moreAboutDialog = m_aboutModel.getMoreAboutDialog();
        if (moreAboutDialog != null) {
            Composite link = new Composite(parent, SWT.NONE);
            GridLayout LinkLayout = new GridLayout();
            LinkLayout.numColumns = 1;
            link.setLayout(LinkLayout);
            GridData gridData=new GridData();
            gridData.horizontalAlignment = GridData.END;
            link.setLayoutData(gridData);

            Link hyperlink = new Link(link, SWT.NONE);
			// The perspective title fills the {0} slot of the localized pattern; an SWT Link
			// raises Selection only for text inside anchor tags.
			hyperlink.setText(MessageFormat.format(
					Messages.getString("moreLinkPattern"),
					m_aboutModel.getPerspectiveTitle()));
            hyperlink.setSize(400, 400);
            hyperlink.addListener(SWT.Selection, new Listener() {
                public void handleEvent(Event event) {
                    moreAboutDialog.open();
                }
            });
        }
    }

    /**
     * Adds the sections in the exact order the two-column grid expects: banner, logo row, version
     * row, perspective row and then the JVM block.
     */
    private void createDialogContents(Composite parent) {
        Composite leftComp = new Composite(parent, SWT.NONE);
        leftComp.setLayout(new GridLayout(1, false));
        leftComp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1, 5));
        Label leftLabel = new Label(leftComp, SWT.NONE);
        leftLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, true, 1, 1));
        leftLabel.setImage(SWTResourceManager.getImage(AIFClient.class, "images/leftbanner.png"));
        
        Composite rightComp = new Composite(parent, SWT.NONE);
        // Two columns: the product image on the left, and a second logo pushed to the trailing
        // edge by SWT.TRAIL.
        rightComp.setLayout(new GridLayout(2, false));
        GridData layoutData1 = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        layoutData1.minimumHeight = 32;
        rightComp.setLayoutData(layoutData1);
        
        Label teamcenterLabel = new Label(rightComp, SWT.NONE);
        teamcenterLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1));
        teamcenterLabel.setImage(SWTResourceManager.getImage(AIFClient.class, "images/Teamcenter_helpabout.png"));
        
        Label siemensLabel = new Label(rightComp, SWT.NONE);
        siemensLabel.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, true, false, 1, 1));
        siemensLabel.setImage(SWTResourceManager.getImage(AIFClient.class, "images/Siemenslogo_helpabout.png"));
        
        Composite tcRevComp = new Composite(parent, SWT.NONE);
        GridLayout tcRevCompLayout = new GridLayout();
        tcRevCompLayout.numColumns = 2;
        tcRevComp.setLayout(tcRevCompLayout);
        GridData tcRevCompData=new GridData(SWT.FILL, SWT.FILL, true, false);
        tcRevCompData.minimumHeight=32;
        tcRevComp.setLayoutData(tcRevCompData);
        
        // Teamcenter version/revision
        createTeamcenterVersionContents(tcRevComp);
        
        Composite absComp = new Composite(parent, SWT.NONE);
        absComp.setLayout(new GridLayout());
        GridData absolutCompData=new GridData(SWT.FILL, SWT.FILL, true, false);
        absolutCompData.minimumHeight=40;
        absComp.setLayoutData(absolutCompData);
        
        // description of current running perspective
        createApplicationContents(absComp);
        
        // The JVM composite is returned so the session-log rows join the same three-column grid
        // instead of starting a new one.
        Composite jvmSection = createJVMContents(parent);
        createSessionLogInfoContents(jvmSection);        
    }

    /**
     * Three-column grid: the label, then the value, then either the garbage-collection button or
     * the value's second span cell.
     */
    private Composite createJVMContents(Composite parent) {
        Composite composite_1 = new Composite(parent, SWT.NONE);
        GridLayout gl_composite_1 = new GridLayout();
        gl_composite_1.numColumns = 3;
        composite_1.setLayout(gl_composite_1);
        GridData gridData = new GridData();
        gridData.verticalAlignment = SWT.TOP;
        gridData.grabExcessHorizontalSpace = true;
        gridData.horizontalAlignment = SWT.LEFT;
        composite_1.setLayoutData(gridData);
        
        // jre contents
        
        Label jreLabel = new Label(composite_1, SWT.NONE);
        jreLabel.setText(Messages.getString("jreVersion"));
        jreLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));

        Text jreData = new Text(composite_1, SWT.NONE);
        jreData.setEditable(false);
        // The sixty-four-bit suffix is added only when the JVM reports "64" as its data model; a
        // missing property is null, equals returns false, and no suffix is added.
        String bitDataModel = System.getProperty("java.version");
        String dataModel = System.getProperty("sun.arch.data.model");
        if ("64".equals(dataModel)) {
            bitDataModel += " " + Messages.getString("sixtyFourBits");
        }
        jreData.setText(bitDataModel);
        GridData gd = new GridData(SWT.BEGINNING,SWT.CENTER, true, false);
        // Span of 2 fills the rest of the row, so the next label starts a fresh row.
        gd.horizontalSpan=2; 
        jreData.setLayoutData(gd);
        
        // jvm contents
        
        Label jvmAvailLabel = new Label(composite_1, SWT.NONE);
        jvmAvailLabel.setText(Messages.getString("jvmAvailableMemory"));
        jvmAvailLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));

        // Final so the button listener below can refresh this field.
        final Text jvmAvailData = new Text(composite_1, SWT.NONE);
        jvmAvailData.setEditable(false);
        GridData gridData2 = new GridData(SWT.BEGINNING, SWT.CENTER, true, false);
        gridData2.horizontalSpan = 2;
        jvmAvailData.setLayoutData(gridData2);

        Label jvmLabel = new Label(composite_1, SWT.NONE);
        jvmLabel.setText(Messages.getString("jvmFreeMemory"));
        jvmLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));

        Text jvmData = new Text(composite_1, SWT.NONE);
        final Text jvmFreeData = jvmData;
        jvmFreeData.setEditable(false);
        jvmFreeData.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        // Fills both memory fields once at creation; afterwards they change only when the button
        // is pressed.
        updateMemoryUsage(jvmFreeData, jvmAvailData);

        Button button = new Button(composite_1, SWT.PUSH);
        button.setImage(SWTResourceManager.getImage(HelpAboutDialog.class, "images/garbagecollector_16.png"));
        button.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, true, false));
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(final SelectionEvent event) {
                // gc is only a request to the JVM; the figures are then read again whether or not
                // memory was freed.
                Runtime.getRuntime().gc();
                updateMemoryUsage(jvmFreeData, jvmAvailData);
            }
        });

        // client log file path
        Label clnLbl = new Label(composite_1, SWT.NONE);
        clnLbl.setLayoutData(new GridData(SWT.TRAIL, SWT.CENTER, false, false, 1, 1));
        clnLbl.setText(Messages.getString("clientLogFilePath"));

        Text clnData = new Text(composite_1, SWT.WRAP);
        clnData.setEditable(false);
        clnData.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
        // The same path is used as the tooltip, so it can be read in full when the field is
        // narrower than the path.
        clnData.setText(TcLogger.getCurrentLoggingFile());
        clnData.setToolTipText(TcLogger.getCurrentLoggingFile());

        return composite_1;
    }

    /**
     * Expects label and value pairs at indexes 0 to 5. A null array or a null first entry skips
     * the whole block, but once the first entry is set, all six are read with no further check.
     */
    private void createSessionLogInfoContents(Composite composite) {
        String[] sessionLogInfo = m_aboutModel.getLogInfo();
        if (sessionLogInfo == null || sessionLogInfo[0] == null) {
            return;
        }
        
        Label logFileLabel = new Label(composite, SWT.NONE);

        logFileLabel.setText(sessionLogInfo[0]);
        logFileLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));

        Text t = new Text(composite, SWT.NONE);
        t.setEditable(false);
        // Each value spans two columns so that each label and value pair fills one row of the
        // three-column grid.
        t.setText(sessionLogInfo[1]);
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.horizontalSpan = 2;
        t.setLayoutData(data);
        
        Label tcStatePathLabel = new Label(composite, SWT.NONE);
        tcStatePathLabel.setText(sessionLogInfo[2]);
        tcStatePathLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        Text tcStatePathText = new Text(composite, SWT.NONE);
        tcStatePathText.setEditable(false);
        tcStatePathText.setText(sessionLogInfo[3]);
        GridData data2 = new GridData();
        data2.grabExcessHorizontalSpace = true;
        data2.horizontalSpan = 2;
        tcStatePathText.setLayoutData(data2);
        
        Label tcDataLabel = new Label(composite, SWT.NONE);
        tcDataLabel.setText(sessionLogInfo[4]);
        tcDataLabel.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        Text tcDataText = new Text(composite, SWT.NONE);
        tcDataText.setEditable(false);
        tcDataText.setText(sessionLogInfo[5]);
        GridData data3 = new GridData();
        data3.grabExcessHorizontalSpace = true;
        data3.horizontalSpan = 2;
        tcDataText.setLayoutData(data3);
    }

    private void createTeamcenterVersionContents(Composite composite) {
        // The market version fills {0} of the localized pattern, and the internal version, wrapped
        // in parentheses, fills {1}; for example an internal value "B" becomes "(B)".
        Object[] args = new Object[] { m_aboutModel.getMarketVersion(),"(" + m_aboutModel.getInternalVersion() + ")" };
        String version = MessageFormat.format(Messages.getString("tcCopyRight"), args);
        String arch = Platform.getOSArch();
        // Only an exact "x86_64" architecture string adds the suffix.
        if (arch.equals("x86_64")) {
            version += " " + Messages.getString("sixtyFourBits");
        }

        Label verLabel = new Label(composite, SWT.NONE);
        verLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
        verLabel.setImage(SWTResourceManager.getImage(AIFClient.class, "images/aifdesktop_16.png"));

        // A read-only Text instead of a Label, so the version string can still be selected and
        // copied.
        Text content = new Text(composite, SWT.NONE);
        content.setEditable(false);
        content.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        content.setText(version);
    }

    /**
     * The "available" field shows Runtime.totalMemory, the heap size now allocated, and the free
     * field shows freeMemory. Dividing by 10000, rounding up and multiplying by 0.01 gives
     * megabytes of 1,000,000 bytes, rounded up to two decimals. For example, 268435456 bytes gives
     * 26843.5456, rounded up to 26844, then 268.44.
     */
    private void updateMemoryUsage(Text jvmFreeData, Text jvmAvailData) {
        String format = Messages.getString("mb");
        // The localized unit is appended after a number pattern with at most two decimals, which
        // also trims floating-point noise such as 268.44000000000003.
        MessageFormat jvmFormat = new MessageFormat("{0,number,#.##} " + format);

        Runtime run = Runtime.getRuntime();
        double avail = (double) run.totalMemory();
        double jvm = (double) run.freeMemory();
        avail = Math.ceil(avail / 10000) * 0.01;
        jvm = Math.ceil(jvm / 10000) * 0.01;

        Object[] argsAvail = new Object[] { avail };
        Object[] argsJvm = new Object[] { jvm };
        jvmAvailData.setText(jvmFormat.format(argsAvail));
        jvmFreeData.setText(jvmFormat.format(argsJvm));
    }
}
