package com.teamcenter.rac.aif.commands.about;

import com.teamcenter.rac.aif.AIFClient;
import com.teamcenter.rac.aifrcp.AppThemeHelper;
import com.teamcenter.rac.util.log.TcLogger;
import com.teamcenter.rac.util.log.TcLoggerManager;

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
import org.eclipse.wb.swt.SWTResourceManager;

@SuppressWarnings("restriction")
public class HelpAboutDialog extends Dialog {

	/**
	 * Custom button id routed by buttonPressed; any value distinct from the ids handled by the
	 * JFace superclass works, since every other id goes there.
	 */
	private static final int BUTTON_ID_INSTALLATION_DETAILS 		= 1234;
	
	/**
	 * Set once in the constructor and read throughout content creation, so it must not be null
	 * when the dialog opens.
	 */
	private IAboutModel m_aboutModel;
	
    /**
     * @see org.eclipse.jface.dialogs.Dialog#Dialog(Shell)
     */
	public HelpAboutDialog(Shell parentShell,IAboutModel aboutModel) {
		super(parentShell);
		// SHELL_TRIM replaces the default dialog style, giving a title bar with close, minimize
		// and maximize and a resizable border.
		setShellStyle(SWT.SHELL_TRIM);
		this.m_aboutModel = aboutModel;
	}

    /*
     *  (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
     */
    @Override
	protected void buttonPressed(final int buttonId) {
        // Only the installation-details id is handled here; OK and any other id fall through to
        // the default JFace behaviour, which for OK closes the dialog.
        switch (buttonId) {
		case BUTTON_ID_INSTALLATION_DETAILS:
	        // showWhile runs the runnable synchronously on this display while a busy cursor is
	        // shown.
	        BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() {
	            public void run() {
	                IWorkbenchWindow window = PlatformUI.getWorkbench()
	                        .getActiveWorkbenchWindow();
					// Uses this dialog's shell as parent together with the active workbench
					// window, so the installation details open over the about dialog.
					InstallationDialog dlg = new InstallationDialog(
	                        getShell(), window);
	                dlg.setModalParent(HelpAboutDialog.this);
	                dlg.open();
	            }
	        });			
			break;

		default:
			super.buttonPressed(buttonId);
			break;
		}
    }
    
    /*
     *  (non-Javadoc)
     * @see org.eclipse.jface.window.Window#configureShell(Shell)
     */
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// JFace calls this while creating the shell, before the dialog area is built, so the
		// model's title is in place from the start.
		newShell.setText(m_aboutModel.getTitle());
	}

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The button bar takes the same tree colours as the dialog area so the themed background
		// is uniform.
		parent.setBackground(AppThemeHelper.getTreeBackground());
		parent.setForeground(AppThemeHelper.getTreeForeground());
		// Created first and not as default, so it is placed before OK; pressing it reaches
		// buttonPressed with the custom id.
		createButton(parent, BUTTON_ID_INSTALLATION_DETAILS, Messages.getString("installationDetails"), false);
		// OK is the default button, so Enter closes the dialog.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);		
	}

	/*
     *  (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
     */
    @Override
	protected Control createDialogArea(Composite parent) {
    	parent.setBackground(AppThemeHelper.getTreeBackground());
    	parent.setForeground(AppThemeHelper.getTreeForeground());
		// INHERIT_FORCE makes every child widget created below draw on the parent's themed
		// background rather than its own.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
    	// The cast relies on Dialog returning a Composite with a GridLayout, which the next lines
    	// adjust.
    	Composite composite  = (Composite) super.createDialogArea(parent);
        
        GridLayout layout = (GridLayout) composite.getLayout();
        layout.verticalSpacing = 0;
        layout.marginHeight = 0;
        // Two columns: the banner from createDialogContents takes column one over five rows, and
        // each later child fills the right column one row at a time.
        layout.numColumns = 2; 
              
        createDialogContents(composite);

        // Fifth row of the right column, below the JVM panel; grabbing vertical space lets it
        // absorb extra height when the shell is resized.
        Composite copyRightComposite = new Composite(composite, SWT.NONE);
        copyRightComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginTop = 8;
        copyRightComposite.setLayout(gridLayout);
    	Text textCopyRight = new Text(copyRightComposite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
    	textCopyRight.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1));
    	textCopyRight.setEditable(false);
    	textCopyRight.setText(Messages.getString("copyright"));
        
        return composite;
    }

    @Override
    protected Point getInitialSize() {
    	// Fixed initial size in pixels, replacing the size JFace would compute from the content;
    	// the SHELL_TRIM style still lets the user resize.
    	return new Point(700, 565);
    }
    
    /**
     *  Return the description from the about model, or else the description of
     * the current perspective, or an empty string if neither could be obtained.
     * 
     * @return the perspective description, never <code>null</code>
     */
    protected String getPerspectiveDescription() {
		// A model description counts only if it has a non-blank character; for example "  " falls
		// through to the workbench lookup.
		String description = m_aboutModel.getPerspectiveDescription();
		if(description != null && description.trim().length() > 0) {
			return description;
		}
        // Each step of workbench, window, page and perspective may yield null; the chain stops at
        // the first null and desc keeps the model value, which may itself be null or blank.
        IWorkbench workbench = PlatformUI.getWorkbench();
        IWorkbenchWindow window = null;
        if (workbench != null) {
            window = workbench.getActiveWorkbenchWindow();
        }
        IWorkbenchPage page = null;
        if (window != null) {
            page = window.getActivePage();
        }
        IPerspectiveDescriptor perspective = null;
        String desc = description;
        if (page != null) {
            perspective = page.getPerspective();
        }
        if (perspective != null) {
            desc = perspective.getDescription();
        }
        // Null from both sources becomes an empty string, so the result can go straight into
        // Text.setText.
        if (desc == null) {
            desc = ""; //$NON-NLS-1$
        }
        return desc;
    }
    
    private void createApplicationContents(Composite parent) {	
    	// A default image is set first; a model-supplied perspective icon, when present, replaces
    	// it below.
    	CLabel m_labelAppName = new CLabel(parent, SWT.NONE);
    	GridData gridData = new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1);
    	gridData.minimumHeight = 32;
    	m_labelAppName.setLayoutData(gridData);
    	m_labelAppName.setImage(SWTResourceManager.getImage(AIFClient.class, "images/explorerapplication_32.png"));
    	m_labelAppName.setText(m_aboutModel.getPerspectiveTitle());
    	
    	Image image = m_aboutModel.getPerspectiveIcon();
    	if(image != null) {
    		m_labelAppName.setImage(image);
    	}

    	// Read-only wrapping text, so a long perspective description flows onto several lines
    	// within the panel.
    	Text dialogDescription = new Text(parent, SWT.MULTI | SWT.WRAP);
    	dialogDescription.setEditable(false);
    	dialogDescription.setText(getPerspectiveDescription());     	
    	dialogDescription.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, true));
    }
    
    private void addMoreLink(Composite parent) {
		// The link is created only when the model supplies a dialog; otherwise the JVM panel ends
		// after the session rows.
		final Dialog moreAboutDialog = m_aboutModel.getMoreAboutDialog();
		if(moreAboutDialog != null) {
	    	Link m_linkMore = new Link(parent, SWT.NONE);
	    	// Spans all three columns of the JVM panel's grid, right-aligned, so it sits on a row
	    	// of its own.
	    	m_linkMore.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, true, true, 3, 1));
			m_linkMore.setText(Messages.getString("moreLinkPattern"));
			m_linkMore.setSize(400, 400);			
			m_linkMore.addListener(SWT.Selection, new Listener() {
				@Override
				public void handleEvent(Event event) {
					// The same dialog instance is opened on every click of the link.
					moreAboutDialog.open();
				}
			});
		}
    }
    
	private void createDialogContents(Composite parent){
    	Composite composite7 =  new Composite(parent, SWT.NONE);
        composite7.setLayout(new GridLayout(1, false));
        composite7.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, true, 1, 5));
        Label label4 = new Label(composite7, SWT.NONE);
        label4.setLayoutData(new GridData(SWT.LEFT, 16777216, false, true, 1, 1));
        label4.setImage(SWTResourceManager.getImage(AIFClient.class, "images/leftbanner.png"));
        //logo panel header
        Composite logoComposite =  new Composite(parent, SWT.NONE);
        // Two columns put the product image on the left and the logo on the right of one row.
        logoComposite.setLayout(new GridLayout(2, false));
        GridData logoGridData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        logoGridData.minimumHeight = 32;
        logoComposite.setLayoutData(logoGridData);

        Label teamcenterLabel = new Label(logoComposite, SWT.NONE);
        teamcenterLabel.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1));
        teamcenterLabel.setImage(SWTResourceManager.getImage(AIFClient.class, "images/Teamcenter_helpabout.png"));
        
        Label siemensLogoLabel = new Label(logoComposite, SWT.NONE);
        siemensLogoLabel.setLayoutData(new GridData(SWT.RIGHT, 16777216, true, false, 1, 1));
        siemensLogoLabel.setImage(SWTResourceManager.getImage(AIFClient.class, "images/Siemenslogo_helpabout.png"));
        //version panel
        Composite versionComposite = new Composite(parent, SWT.NONE);
        GridLayout logoGridLayout = new GridLayout();
        logoGridLayout.numColumns=2;
        versionComposite.setLayout(logoGridLayout);
        GridData logoGridData2 = new GridData(SWT.FILL, SWT.FILL, true, false);
        logoGridData2.minimumHeight = 32;
        versionComposite.setLayoutData(logoGridData2);
        // Fills the two-column version panel: icon in column one, version text in column two.
        createTeamcenterVersionContents(versionComposite);
        //client application panel (perspective)
        final Composite applicationComposite =  new Composite(parent, SWT.NONE);
        applicationComposite.setLayout(new GridLayout());
        GridData applicationPannelGridData = new GridData(SWT.FILL, SWT.FILL, true, false);
        applicationPannelGridData.minimumHeight = 40;
        applicationComposite.setLayoutData(applicationPannelGridData);
        createApplicationContents(applicationComposite);
        //JVM information
        final Composite jvmComposite = createJVMContents(parent);
        //login  info
        createSessionLogInfoContents(jvmComposite);
        //more details link
        addMoreLink(jvmComposite);

    }

    private Composite createJVMContents(Composite parent) {
        Composite composite4 = new Composite(parent, SWT.NONE);

        GridLayout gridLayout2 = new GridLayout();
        // Three columns: a label, then a value spanning two, except the free-memory row, where the
        // value and the refresh button share the last two columns.
        gridLayout2.numColumns = 3;
        composite4.setLayout(gridLayout2);
        GridData gridData3 = new GridData();
        gridData3.verticalAlignment = SWT.TOP;
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = SWT.LEFT;
        
        composite4.setLayoutData(gridData3);

        Label label5 = new Label(composite4, SWT.NONE);
        label5.setText(Messages.getString("jreVersion"));
        label5.setLayoutData(new GridData(SWT.END, 16777216, true, false));
        
        final Text jvmVersionData = new Text(composite4, SWT.NONE);
        jvmVersionData.setEditable(false);
        String jreVersion = System.getProperty("java.version");
        // The 64-bit suffix here depends on the JVM's reported data model, whereas the version row
        // checks the OS architecture through Platform.
        if(System.getProperty("sun.arch.data.model").equals("64")) {
        	jreVersion += " " + Messages.getString("sixtyFourBits");
        }
        jvmVersionData.setText(jreVersion);
        GridData gridData4 = new GridData(SWT.BEGINNING, 16777216, true, false);
        gridData4.horizontalSpan = 2;
        jvmVersionData.setLayoutData(gridData4);

        Label jvmAvailabeMemory = new Label(composite4, SWT.NONE);
        jvmAvailabeMemory.setText(Messages.getString("jvmAvailableMemory"));
        jvmAvailabeMemory.setLayoutData(new GridData(SWT.END, 16777216, true, false));
        final Text jvmAvailData = new Text(composite4, SWT.NONE);
        jvmAvailData.setEditable(false);        
        GridData gridData5 = new GridData(SWT.BEGINNING, 16777216, true, false);
        gridData5.horizontalSpan = 2;
        jvmAvailData.setLayoutData(gridData5);

        Label jvmFreeMemory = new Label(composite4, SWT.NONE);
        jvmFreeMemory.setText(Messages.getString("jvmFreeMemory"));
        jvmFreeMemory.setLayoutData(new GridData(SWT.END, 16777216, true, false));
        final Text jvmFreeData = new Text(composite4, SWT.NONE);
        jvmFreeData.setEditable(false);
        jvmFreeData.setLayoutData(new GridData(SWT.BEGINNING, 16777216, true, false));
        // Filled once at build time; afterwards only the refresh button updates these two fields.
        updateMemoryUsage(jvmFreeData, jvmAvailData);

        Button refreshButton = new Button(composite4, SWT.PUSH);
        refreshButton.setImage(SWTResourceManager.getImage(HelpAboutDialog.class, "images/garbagecollector_16.png"));

        refreshButton.setLayoutData(new GridData(SWT.BEGINNING, 16777216, true, false));
        refreshButton.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(SelectionEvent event) {
                // gc() only requests a collection, so the refreshed figures reflect whatever the
                // JVM actually reclaimed.
                Runtime.getRuntime().gc();
                updateMemoryUsage(jvmFreeData, jvmAvailData);
            }
        });
        Label logFileLabel = new Label(composite4, SWT.NONE);
        logFileLabel.setLayoutData(new GridData(SWT.RIGHT, 16777216, false, false, 1, 1));
        logFileLabel.setText(Messages.getString("clientLogFilePath"));
        final Text m_logfileText = new Text(composite4, 64);
        m_logfileText.setEditable(false);
        m_logfileText.setLayoutData(new GridData(SWT.LEFT, 16777216, true, false, 2, 1));
        // Shown both as text and as tooltip, so the full path stays readable when the field is
        // narrower than the path.
        m_logfileText.setText(TcLoggerManager.getCurrentLoggingFile());
        m_logfileText.setToolTipText(TcLoggerManager.getCurrentLoggingFile());
        return composite4;
    }
    
    private void createSessionLogInfoContents(Composite parent) {
    	// Expects three label/value pairs at indexes 0 to 5; a null array or null first entry adds
    	// no rows, and otherwise the array must hold at least six entries because indexes 1 to 5
    	// are read without further checks.
    	String[] logInfos = m_aboutModel.getLogInfo();
    	if(logInfos == null || logInfos[0] == null) {
    		return;
    	}
    	
        Label label5 = new Label(parent, SWT.NONE);
        label5.setText(logInfos[0]);
        label5.setLayoutData(new GridData(SWT.END, 16777216, true, false));
        // Each value spans two columns, so each pair fills one row of the parent's three-column
        // grid.
        Text jvmVersionData = new Text(parent, SWT.NONE);
        jvmVersionData.setEditable(false);
        jvmVersionData.setText(logInfos[1]);
        GridData gridData4 = new GridData();
        gridData4.grabExcessHorizontalSpace = true;
        gridData4.horizontalSpan = 2;
        jvmVersionData.setLayoutData(gridData4);

        Label jvmAvailabeMemory = new Label(parent, SWT.NONE);
        jvmAvailabeMemory.setText(logInfos[2]);
        jvmAvailabeMemory.setLayoutData(new GridData(SWT.END, 16777216, true, false));
        Text jvmAvailData = new Text(parent, SWT.NONE);
        jvmAvailData.setEditable(false);        
        jvmAvailData.setText(logInfos[3]);
        GridData gridData5 = new GridData();
        gridData5.grabExcessHorizontalSpace = true;
        gridData5.horizontalSpan = 2;
        jvmAvailData.setLayoutData(gridData5);

        Label jvmFreeMemory = new Label(parent, SWT.NONE);
        jvmFreeMemory.setText(logInfos[4]);
        jvmFreeMemory.setLayoutData(new GridData(SWT.END, 16777216, true, false));
        Text jvmFreeData = new Text(parent, SWT.NONE);
        jvmFreeData.setEditable(false);
        jvmFreeData.setText(logInfos[5]);
        GridData gridData6 = new GridData();
        gridData6.grabExcessHorizontalSpace = true;
        gridData6.horizontalSpan = 2;
        jvmFreeData.setLayoutData(gridData6);
    }

    /**
	 * Create the Teamcenter version row of the about dialog.
	 * @param parent the parent of the content
	 */
	private void createTeamcenterVersionContents(Composite parent) {
		// The market and internal version strings are substituted, in that order, into the
		// localized tcCopyRight pattern.
		String finalMessage = Messages.getStringWithSubstitution("tcCopyRight", m_aboutModel.getMarketVersion(), m_aboutModel.getInternalVersion());
		// Adds the 64-bit suffix only when the Eclipse platform reports an x86_64 OS architecture.
		if(Platform.getOSArch().equals("x86_64")) {
			finalMessage += " " + Messages.getString("sixtyFourBits");
		}
		Label m_copyright = new Label(parent, SWT.NONE);
		m_copyright.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
    	m_copyright.setImage(SWTResourceManager.getImage(AIFClient.class, "images/aifdesktop_16.png"));
    	
    	Text tcMarketingInfo = new Text(parent, SWT.NONE);
    	tcMarketingInfo.setEditable(false);
    	tcMarketingInfo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
    	tcMarketingInfo.setText(finalMessage);
    }

    private void updateMemoryUsage(Text freeText,Text totalText) {
    	
    	// The localized unit is appended after the number pattern, which shows at most two
    	// decimals.
    	String unit = Messages.getString("mb");
    	
        MessageFormat messageFormat = new MessageFormat(
                "{0,number,#.##} " + unit); //$NON-NLS-1$
        Runtime runtime = Runtime.getRuntime();
        // Net effect of the paired swaps below: totalText receives the JVM's current total heap
        // and freeText its free heap.
        double freeMemory = runtime.totalMemory();
        double totalMemory = runtime.freeMemory();
        // Dividing by 10000 then multiplying by 0.01 converts bytes to decimal megabytes rounded
        // up to two decimals; e.g. 268435456 bytes gives ceil(26843.5456) = 26844, times 0.01 =
        // 268.44, shown as "268.44 " plus the unit.
        totalMemory = Math.ceil(totalMemory / 10000) * 0.01;
        freeMemory = Math.ceil(freeMemory / 10000) * 0.01;
        Object[] objectTotal = { new Double(freeMemory) };
        Object[] objectFree = { new Double(totalMemory) };
        totalText.setText(messageFormat.format(objectTotal));
        freeText.setText(messageFormat.format(objectFree));
        
        // Packing resizes each field to fit its new text, since the length of the value can change
        // between refreshes.
        totalText.pack(true);
        freeText.pack(true);
    }
    
}
