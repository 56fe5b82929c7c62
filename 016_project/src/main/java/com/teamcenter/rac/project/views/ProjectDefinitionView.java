/*
 * Provides a workbench view for creating, modifying, copying and deleting projects. It has a top
 * form with the ID, the name and the custom zt2 fields, a bottom tab that holds the project team
 * tree, and a row of action buttons. When a project is selected, processSetInput reads its
 * properties into fields and controls, turns the stored status into its LOV display text, and
 * queues a background fetch of team members that is handed to the team tree when it ends. Each
 * action first copies control text into the same fields through collectProjectMetaData, then runs
 * a server call and writes the custom properties onto the resulting project, turning the status
 * display text back into its stored LOV value. validateButtons decides which buttons are enabled
 * from changed fields, required fields and the PA/PTA flags, and it does nothing while isLoading
 * is set.
 */
package com.teamcenter.rac.project.views;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.IOperationService;
import com.teamcenter.rac.aifrcp.AifrcpPlugin;
import com.teamcenter.rac.common.lov.view.controls.LOVDisplayer;
import com.teamcenter.rac.kernel.SessionChangedEvent;
import com.teamcenter.rac.kernel.SessionChangedListener;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCAccessControlService;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCComponentProject;
import com.teamcenter.rac.kernel.TCComponentProjectType;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCExceptionPartial;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.project.Messages;
import com.teamcenter.rac.project.ProjectUIPostActions;
import com.teamcenter.rac.project.common.ProjectConstants;
import com.teamcenter.rac.project.common.ProjectManager;
import com.teamcenter.rac.project.common.ProjectTeamStatus;
import com.teamcenter.rac.project.common.ProjectTeamTreeManager;
import com.teamcenter.rac.project.nodes.ProjectRootNode;
import com.teamcenter.rac.project.nodes.ProjectTeamContentNode;
import com.teamcenter.rac.ui.common.RACUIUtil;
import com.teamcenter.rac.ui.views.AbstractContentViewPart;
import com.teamcenter.rac.util.AdapterUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.controls.DateControl;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.vns.model.IContentView;
import com.teamcenter.services.rac.core.ProjectLevelSecurityService;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectClientId;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectOpsResponse;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.ProjectTeamsResponse;
import com.teamcenter.services.rac.core._2012_09.ProjectLevelSecurity.TeamMemberInfo;
import com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity.CopyProjectsInfo2;
import com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity.ModifyProjectsInfo2;
import com.teamcenter.services.rac.core._2017_05.ProjectLevelSecurity.ProjectInformation2;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;

/**
 * The view listens for session changes to refresh its privilege flags and acts as a content view
 * whose input is the first selected project. The team tree manager is kept in a static field, so
 * every instance shares the one built most recently.
 */
public class ProjectDefinitionView extends AbstractContentViewPart implements SessionChangedListener, IContentView {
    private Composite m_headerComposite = null;
    private Button m_createButton = null;
    private Button m_modifyButton = null;
    private Button m_copyButton = null;
    private Button m_deleteButton = null;
    private Button m_clearButton = null;
    private Text m_idText = null; // 项目ID
    private Text m_nameText = null; // 项目名称
    private Text m_descriptionText = null; // 项目描述
    private LOVDisplayer m_categoryCombo;
    private LOVDisplayer m_projectCategoryCombo; // 项目类别
    private Button m_activeStatusBtn = null;
    private Button m_inactiveStatusBtn = null;
    private Button m_inactiveandInviisibleStatusBtn = null;

    /**
     * Static, so each call of createBottomForm replaces it, and every instance of this view then
     * talks to the team tree built last.
     */
    private static ProjectTeamTreeManager m_projectTeamManager;
    private TCComponentProject project = null;
    /**
     * Session captured when the view object is constructed; several methods call getTCSession()
     * directly instead of using this field.
     */
    private TCSession session = RACUIUtil.getTCSession();
    private final Registry reg = ProjectConstants.projectReg;

    /**
     * ID and name as last loaded from the selected project or collected from the controls;
     * validateButtons compares the trimmed control text against these to detect edits.
     */
    private String projectID;
    private String projectName;
    private String projectDesc = "";
    private String projectCollaborationCategories = "";
    private String projectCategory = "";
    private String projectCategoryInitialValue = "";
    /**
     * Program-security flag, compared by XOR with getProgramSecurity() to detect a toggle;
     * clearOperation resets it to false.
     */
    private boolean useProgramSec = false;
    private boolean projectStatus = false;
    private boolean projectVisibility = false;
    private ProjectLevelSecurity.ProjectTeamData[] projectTeamMembers = null;
    /**
     * Response of the last modify call, written by the worker and read by the endOperation
     * listener; it is reset to null before each modify so a failed call is never reported with an
     * earlier result.
     */
    private ProjectOpsResponse result = null;

    // projectTeamManger mgmt operations
    private boolean isPA = false;
    /**
     * isPA gates create, copy and delete; isPTA is a cached flag recomputed from team admin
     * membership by validateButtons and sessionChanged, and isPTA() falls back to ownership checks
     * when it is false.
     */
    private boolean isPTA = false;
    /**
     * Team member list built by getSelectedMembersHelper just before a create, modify or copy, and
     * read later by the queued operation or job.
     */
    private ArrayList<TeamMemberInfo> infos = null;
    /**
     * Set after a modify is queued; while true, processSetInput reloads the same project instead
     * of skipping it as unchanged.
     */
    private boolean isModified = false;
    /**
     * Set by the create worker once a project is created, and read by the endOperation callback so
     * the team is reloaded once and the flag reset.
     */
    private boolean isNewlyCreated = false;
    /**
     * Set by a key press in any top form text field and cleared by each button action; together
     * with team edits it decides, through isDirtyStill, whether an empty selection clears the
     * form.
     */
    private boolean isDirty = false;
    /**
     * While true, validateButtons returns without touching any button.
     */
    private boolean isLoading = false;

    // AddOnitems from other CPLs
    private ProjectUIPostActions projectUIPostActions = null;

    private static final Logger logger = Logger.getLogger(ProjectDefinitionView.class);

    private Text m_parentText;
    private String m_parentProject = null;
    private Button m_ProgramBtn = null;
    private Button m_ProjectBtn = null;
    private Button m_teamInheritance = null;
    /**
     * Compared with 1 in validateButtons; a value of 1 stops team edits from counting toward
     * enabling Modify.
     */
    private int teamInheritanceValue;
    /**
     * Last view instance whose content finished creating, handed out by getProjectDefViewInstance.
     */
    private static ProjectDefinitionView pDefView = null;
    private static final String projComponentType = "TC_Project";
    private static boolean isProjectCategoryMandatory = false;
    /**
     * Title of the running copy job, also reused to hold the duplicate messages in
     * copyProjectOperation.
     */
    private String operationTitle;
    private GridData gridData;
    private Text zt_id; // 项目id
    private Text zt_nbddhText; // 内部定单号
    private Text zt_xmdyText; // 项目定义
    private Text zt_jtxmhText; // 集团项目号
    private Text zt_xmmcText; // 项目名称
    private Text zt_xmjlText; // 项目经理
    private Text zt_xmjlzhText; // 项目经理账号
    private Text zt_gcText; // 工厂
    private Text zt_tszText; // 推送者
    private Text zt_tszzhText; // 推送者账号
    private DateControl tssj; // 推送日期
    /**
     * Latest date from the push-date control, updated by its property listener.
     */
    private Date tssjcomp;
    private Text zt_sfjxText;
    private Text zt_jxgcText; // 结项工厂
    // 改造的数据进行赋值
    private String zt2_ordernumber;// 内部定单号
    private String zt2_projectno; // 项目号
    private String zt2_rdmprojectno; // 集团项目号
    private String zt2_projectname; // 项目名称
    private String zt2_projectleader;// 项目经理
    private String zt2_projectleaderid; // 项目经理账号
    private String zt2_factory; // 工厂
    private String zt2_pushuser; // 推送者
    private String zt2_pushuserid; // 推送者账号
    private Date zt2_pushdate; // 推送日期
    /**
     * Holds the status LOV display text, not the stored value: processSetInput turns the stored
     * value into display text, and setLovProperty turns it back when saving.
     * collectProjectMetaData does not read it, so it changes only on load or on combo selection.
     */
    private String zt2_status; // 项目状态
    private String zt2_sharefactory; // 结项工厂
    private Text zt_xmztText; // 项目状态
    private Combo zt_xmzt_Combo;

    /**
     * A failed privilege check is only logged, so the view is still built; the PA and PTA flags
     * are then read from the application helper and the optional post-action extension is loaded.
     */
    public ProjectDefinitionView() {
        super();
        setShowHeader(true);
        setMultiSelectionSupported(false);
        setProcessNullSelectionsEnabled(true);
        setComponentEventListeningEnabled(true);
        AbstractTCAdminApplicationViewHelper app = ProjectManager.getApp();
        try {
            app.checkApplicationPriviledgeWithMessage();
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        isPA = app.isPAPrivileged();
        isPTA = app.isPTAPrivileged();

        loadPostActionExtension();
    }

    /**
     * Splits the view vertically into the field form (25 parts) and the team tab folder (75 parts)
     * with a 5-pixel sash the user can drag, then registers for session changes; dispose removes
     * that listener.
     */
    @Override
    protected void createContent(Composite parent) {
        parent.setLayout(new FillLayout(SWT.VERTICAL));

        // Sash form allows users to adjust the top area size vs the team area size
        SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
        sashForm.setSashWidth(5);
        sashForm.setLayout(new FillLayout());
        getToolkit().adapt(sashForm, true, true);

        ViewForm topForm = new ViewForm(sashForm, SWT.CENTER);
        getToolkit().adapt(topForm, true, true);
        ViewForm bottomForm = new ViewForm(sashForm, SWT.CENTER);
        getToolkit().adapt(bottomForm, true, true);
        topForm.setContent(createTopForm(topForm));
        bottomForm.setContent(createBottomForm(bottomForm));
        bottomForm.setBorderVisible(true);
        sashForm.setWeights(new int[] { 25, 75 });

        getTCSession().addSessionChangeListener(this);
    }

    /**
     * Removes the session listener registered in createContent before the base class disposes the
     * view.
     */
    @Override
    public void dispose() {
        if (getTCSession() != null)
            getTCSession().removeSessionChangeListener(this);
        super.dispose();
    }

    /**
     * Builds the Options group holding the action buttons and installs it as the form's head
     * client; the head is updated so the new client is laid out.
     */
    @Override
    protected Control createHeadControl(Composite parent) {
        Composite optionsGroup = createHeaderComposite(parent);
        createButtons(optionsGroup);
        getScrolledForm().getForm().setHeadClient(m_headerComposite);
        getScrolledForm().getForm().getHead().update();
        return m_headerComposite;
    }

    /**
     * True when a top form field was typed into or the team tree reports an unsaved team change;
     * processSetInput uses it to keep typed values when the selection becomes empty.
     */
    public boolean isDirtyStill() {
        boolean teamModified = m_projectTeamManager.teamModified();
        if (isDirty || teamModified)
            return true;
        else
            return false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Callers set this before long loads so validateButtons leaves the buttons alone; it must be
     * cleared before enableButtons, or the re-check inside it is skipped.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Disables every action button, Clear included. Display.getCurrent() is non-null only on a UI
     * thread, so calls from worker threads are posted to the default display and take effect
     * later.
     */
    public void disableButtons() {
        if (Display.getCurrent() != null) {
            m_createButton.setEnabled(false);
            m_modifyButton.setEnabled(false);
            m_copyButton.setEnabled(false);
            m_deleteButton.setEnabled(false);
            m_clearButton.setEnabled(false);
        } else {
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    m_createButton.setEnabled(false);
                    m_modifyButton.setEnabled(false);
                    m_copyButton.setEnabled(false);
                    m_deleteButton.setEnabled(false);
                    m_clearButton.setEnabled(false);
                }
            });
        }
    }

    /**
     * Clear is always re-enabled, while the other buttons are set by validateButtons; off the UI
     * thread the work is posted asynchronously to the default display.
     */
    public void enableButtons() {
        if (Display.getCurrent() != null) {
            validateButtons();
            m_clearButton.setEnabled(true);
        } else {
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    validateButtons();
                    m_clearButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Builds a six-column grid, so each row holds two fields, each made of a label, a marker cell
     * (a red asterisk for required fields, an empty label otherwise) and a 375-pixel text control
     * limited to 128 characters. Every text field marks the view dirty on key press and shows its
     * full text as a tooltip once it holds more than 50 characters.
     */
    protected synchronized Composite createTopForm(Composite parent) {
        Composite composite1 = getToolkit().createComposite(parent, SWT.NONE);
        GridLayout gridLayout = new GridLayout(6, false);
        gridLayout.horizontalSpacing = 5;
        composite1.setLayout(gridLayout);

        Label label1 = getToolkit().createLabel(composite1, "ID", SWT.WRAP);
        final GridData gridData1 = new GridData();
        label1.setLayoutData(gridData1);

        Label label2 = getToolkit().createLabel(composite1, "*");
        final GridData gridData2 = new GridData();
        label2.setLayoutData(gridData2);
        label2.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));
        m_idText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridData3 = new GridData();
        gridData3.widthHint = 375;
        m_idText.setLayoutData(gridData3);
        m_idText.setTextLimit(128);
        // ID, name and order number re-run validateButtons on key release because they are among
        // the required fields that decide whether Create is enabled.
        m_idText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                // isPTA() is called only when both cached flags are false, since || stops at the
                // first true operand.
                if (isPA || isPTA || isPTA()) {
                    validateButtons();
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        m_idText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                // Example: a 60-character ID shows in full as the tooltip; at 50 characters or
                // fewer the tooltip is emptied.
                if (m_idText.getCharCount() > 50) {
                    m_idText.setToolTipText(m_idText.getText());
                } else {
                    m_idText.setToolTipText("");
                }
            }
        });

        Label label_hs2_ContractNo = getToolkit().createLabel(composite1, "名称", SWT.WRAP);
        final GridData gridData_ContractNo = new GridData();
        label_hs2_ContractNo.setLayoutData(gridData_ContractNo);

        Label tempLabel = getToolkit().createLabel(composite1, "*");
        final GridData tempGridData = new GridData();
        tempLabel.setLayoutData(tempGridData);
        tempLabel.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        // 项目名称
        m_nameText = getToolkit().createText(composite1, "", SWT.BORDER);

        final GridData gridData4 = new GridData();
        gridData4.widthHint = 375;
        m_nameText.setLayoutData(gridData4);
        m_nameText.setTextLimit(128);
        m_nameText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                if (isPA || isPTA || isPTA())
                    validateButtons();
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        m_nameText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (m_nameText.getCharCount() > 50) {
                    m_nameText.setToolTipText(m_nameText.getText());
                } else {
                    m_nameText.setToolTipText("");
                }
            }
        });

        // Order number is required: the red asterisk marks it, and validateButtons checks it
        // before enabling Create.
        Label label3 = getToolkit().createLabel(composite1, "内部订单号", SWT.WRAP);
        final GridData gridData3_zt_nbddhLabel = new GridData();
        label3.setLayoutData(gridData3_zt_nbddhLabel);

        Label label4 = getToolkit().createLabel(composite1, "*");
        final GridData gridData4_zt_nbddhLabel = new GridData();
        label4.setLayoutData(gridData4_zt_nbddhLabel);
        label4.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));
        zt_nbddhText = getToolkit().createText(composite1, "", SWT.BORDER);
        getToolkit().adapt(zt_nbddhText, true, true);
        final GridData gridData3_zt_nbddhText = new GridData();
        gridData3_zt_nbddhText.widthHint = 375;
        zt_nbddhText.setLayoutData(gridData3_zt_nbddhText);
        zt_nbddhText.setTextLimit(128);
        zt_nbddhText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                if (isPA || isPTA || isPTA()) {
                    validateButtons();
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_nbddhText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_nbddhText.getCharCount() > 50) {
                    zt_nbddhText.setToolTipText(zt_nbddhText.getText());
                } else {
                    zt_nbddhText.setToolTipText("");
                }
            }
        });

        // Project definition is optional, shown by an empty marker cell; its text is saved as
        // zt2_projectno.
        Label label_hs2_CusName = getToolkit().createLabel(composite1, "项目定义", SWT.WRAP);
        final GridData gridData_zt_xmdyLabel = new GridData();
        label_hs2_CusName.setLayoutData(gridData_zt_xmdyLabel);

        tempLabel = getToolkit().createLabel(composite1, "", SWT.WRAP);
        final GridData tempGridData3_zt_xmdy = new GridData();
        tempLabel.setLayoutData(tempGridData3_zt_xmdy); // 项目定义非必填

        zt_xmdyText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridData3_zt_xmdyText = new GridData();
        gridData3_zt_xmdyText.widthHint = 375;
        zt_xmdyText.setLayoutData(gridData3_zt_xmdyText);
        zt_xmdyText.setTextLimit(128);
        // The fields from here on do not run validateButtons; with a project selected and PA or
        // PTA rights, a key release enables Modify directly.
        zt_xmdyText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_xmdyText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_xmdyText.getCharCount() > 50) {
                    zt_xmdyText.setToolTipText(zt_xmdyText.getText());
                } else {
                    zt_xmdyText.setToolTipText("");
                }
            }
        });

        // Group project number is required for Create and is saved as zt2_rdmprojectno.
        Label label_zt_jtxmhLabel = getToolkit().createLabel(composite1, "集团项目号", SWT.WRAP);
        final GridData gridData_zt_jtxmhLabel = new GridData();
        label_zt_jtxmhLabel.setLayoutData(gridData_zt_jtxmhLabel);

        tempLabel = getToolkit().createLabel(composite1, "*");
        final GridData tempGridData2_zt_jtxmh = new GridData();
        tempLabel.setLayoutData(tempGridData2_zt_jtxmh);
        tempLabel.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        zt_jtxmhText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_jtxmhText = new GridData();
        gridDatazt_jtxmhText.widthHint = 375;
        zt_jtxmhText.setLayoutData(gridDatazt_jtxmhText);
        zt_jtxmhText.setTextLimit(128);
        zt_jtxmhText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {

                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_jtxmhText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_jtxmhText.getCharCount() > 50) {
                    zt_jtxmhText.setToolTipText(zt_jtxmhText.getText());
                } else {
                    zt_jtxmhText.setToolTipText("");
                }
            }
        });

        // This project name is the separate zt2_projectname property, distinct from the
        // project_name shown in the name field.
        Label label_zt_xmmcLabel = getToolkit().createLabel(composite1, "项目名称", SWT.WRAP);
        final GridData gridData_zt_xmmcLabel = new GridData();
        label_zt_xmmcLabel.setLayoutData(gridData_zt_xmmcLabel);

        tempLabel = getToolkit().createLabel(composite1, "*");
        final GridData tempGridData_zt_xmmcText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_xmmcText);
        tempLabel.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        zt_xmmcText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_xmmcText = new GridData();
        gridDatazt_xmmcText.widthHint = 375;
        zt_xmmcText.setLayoutData(gridDatazt_xmmcText);
        zt_xmmcText.setTextLimit(128);
        zt_xmmcText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {

                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_xmmcText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_xmmcText.getCharCount() > 50) {
                    zt_xmmcText.setToolTipText(zt_xmmcText.getText());
                } else {
                    zt_xmmcText.setToolTipText("");
                }
            }
        });

        // Project manager and its account are optional and are saved as zt2_projectleader and
        // zt2_projectleaderid.
        Label label_zt_xmjLabel = getToolkit().createLabel(composite1, "项目经理", SWT.WRAP);
        final GridData gridData_zt_xmjLabel = new GridData();
        label_zt_xmjLabel.setLayoutData(gridData_zt_xmjLabel);

        tempLabel = getToolkit().createLabel(composite1, "", SWT.WRAP);
        final GridData tempGridData_zt_xmjText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_xmjText);

        zt_xmjlText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_xmjText = new GridData();
        gridDatazt_xmjText.widthHint = 375;
        zt_xmjlText.setLayoutData(gridDatazt_xmjText);
        zt_xmjlText.setTextLimit(128);
        zt_xmjlText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {

                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_xmjlText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_xmjlText.getCharCount() > 50) {
                    zt_xmjlText.setToolTipText(zt_xmjlText.getText());
                } else {
                    zt_xmjlText.setToolTipText("");
                }
            }
        });

        Label label_zt_xmjLzhLabel = getToolkit().createLabel(composite1, "项目经理账号", SWT.WRAP);
        final GridData gridData_zt_xmjLzhLabel = new GridData();
        label_zt_xmjLzhLabel.setLayoutData(gridData_zt_xmjLzhLabel);

        tempLabel = getToolkit().createLabel(composite1, "", SWT.WRAP);
        final GridData tempGridData_zt_xmjLzhText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_xmjLzhText);

        zt_xmjlzhText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_xmjLzhText = new GridData();
        gridDatazt_xmjLzhText.widthHint = 375;
        zt_xmjlzhText.setLayoutData(gridDatazt_xmjLzhText);
        zt_xmjlzhText.setTextLimit(128);
        zt_xmjlzhText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {

                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_xmjlzhText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_xmjlzhText.getCharCount() > 50) {
                    zt_xmjlzhText.setToolTipText(zt_xmjlzhText.getText());
                } else {
                    zt_xmjlzhText.setToolTipText("");
                }
            }
        });

        // Factory is required for Create and is saved as zt2_factory.
        Label label_zt_gcLabel = getToolkit().createLabel(composite1, "工厂", SWT.WRAP);
        final GridData gridData_zt_gcLabel = new GridData();
        label_zt_gcLabel.setLayoutData(gridData_zt_gcLabel);

        tempLabel = getToolkit().createLabel(composite1, "*");
        final GridData tempGridData_zt_gcText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_gcText);
        tempLabel.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        zt_gcText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_gcText = new GridData();
        gridDatazt_gcText.widthHint = 375;
        zt_gcText.setLayoutData(gridDatazt_gcText);
        zt_gcText.setTextLimit(128);
        zt_gcText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {

                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_gcText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_gcText.getCharCount() > 50) {
                    zt_gcText.setToolTipText(zt_gcText.getText());
                } else {
                    zt_gcText.setToolTipText("");
                }
            }
        });

        // Pusher and pusher account are both required for Create.
        Label label_zt_tszLabel = getToolkit().createLabel(composite1, "推送者", SWT.WRAP);
        final GridData gridData_zt_tszLabel = new GridData();
        label_zt_tszLabel.setLayoutData(gridData_zt_tszLabel);

        tempLabel = getToolkit().createLabel(composite1, "*");
        final GridData tempGridData_zt_tszText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_tszText);
        tempLabel.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        zt_tszText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_tszText = new GridData();
        gridDatazt_tszText.widthHint = 375;
        zt_tszText.setLayoutData(gridDatazt_tszText);
        zt_tszText.setTextLimit(128);
        zt_tszText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_tszText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_tszText.getCharCount() > 50) {
                    zt_tszText.setToolTipText(zt_tszText.getText());
                } else {
                    zt_tszText.setToolTipText("");
                }
            }
        });

        Label label_zt_tszzhLabel = getToolkit().createLabel(composite1, "推送者账号", SWT.WRAP);
        final GridData gridData_zt_tszzhLabel = new GridData();
        label_zt_tszzhLabel.setLayoutData(gridData_zt_tszzhLabel);

        tempLabel = getToolkit().createLabel(composite1, "*");
        final GridData tempGridData_zt_tszzhText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_tszzhText);
        tempLabel.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        zt_tszzhText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_tszzhText = new GridData();
        gridDatazt_tszzhText.widthHint = 375;
        zt_tszzhText.setLayoutData(gridDatazt_tszzhText);
        zt_tszzhText.setTextLimit(128);
        zt_tszzhText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_tszzhText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_tszzhText.getCharCount() > 50) {
                    zt_tszzhText.setToolTipText(zt_tszzhText.getText());
                } else {
                    zt_tszzhText.setToolTipText("");
                }
            }
        });

        // Push time is required: Create stays disabled until the date control holds a date.
        Label label_zt_tssjLabel = getToolkit().createLabel(composite1, "推送时间", SWT.WRAP);
        final GridData gridData_zt_tssjLabel = new GridData();
        label_zt_tssjLabel.setLayoutData(gridData_zt_tssjLabel);
        Label _hs2_ActualStart_RS = getToolkit().createLabel(composite1, "*");
        final GridData hs2ActualStartRSGridData = new GridData();
        _hs2_ActualStart_RS.setLayoutData(hs2ActualStartRSGridData);
        _hs2_ActualStart_RS.setForeground(composite1.getDisplay().getSystemColor(SWT.COLOR_RED));

        // Date control showing minutes; collectProjectMetaData and validateButtons read its value
        // through getDate().
        tssj = new DateControl(composite1);
        tssj.setDisplayFormat("yyyy-MM-dd HH:mm");
        tssj.setSize(375, 25);
        final GridData gridData_Actualstart = new GridData();
        gridData_Actualstart.widthHint = 375;
        tssj.setLayoutData(gridData_Actualstart);
        // Any change of the date is recorded in tssjcomp and, when a project is selected, enables
        // Modify without a privilege check.
        tssj.addPropertyChangeListener(new IPropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                tssjcomp = tssj.getDate();
                if (project != null) {
                    m_modifyButton.setEnabled(true);
                }
            }
        });

        // 项目状态
        Label label_zt_xmztLabel = getToolkit().createLabel(composite1, "项目状态", SWT.WRAP);
        // Status has an empty marker cell and is optional; its combo text is LOV display text.
        final GridData gridData_zt_xmztLabel = new GridData();
        label_zt_xmztLabel.setLayoutData(gridData_zt_xmztLabel);
        Label hs2_ProjectClass_RS = getToolkit().createLabel(composite1, "");
        final GridData hs2ProjectClassRSGridData = new GridData();
        hs2_ProjectClass_RS.setLayoutData(hs2ProjectClassRSGridData);
        // Editable drop-down filled with LOV display values, so its text and zt2_status are both
        // compared as display text.
        zt_xmzt_Combo = new Combo(composite1, SWT.DROP_DOWN);
        zt_xmzt_Combo.setSize(375, 25);
        final GridData gridData_zt_xmzt_Combo = new GridData();
        gridData_zt_xmzt_Combo.widthHint = 375;
        zt_xmzt_Combo.setLayoutData(gridData_zt_xmzt_Combo);

        // The display and stored value arrays from the same list are paired by index; the loop is
        // bounded by the stored values but adds only display text. A failed lookup leaves the
        // combo empty and only prints the stack trace.
        try {
            TCComponentListOfValues listValues = TCComponentListOfValuesType.findLOVByName("ZT2_ProjectStatusLOV");
            String[] lovStrs = listValues.getListOfValues().getLOVDisplayValues();
            String[] lovRealStrs = listValues.getListOfValues().getStringListOfValues();
            for (int j = 0; j < lovRealStrs.length; j++) {
                zt_xmzt_Combo.add(lovStrs[j]);
            }
        } catch (TCException e) {
            e.printStackTrace();
        }

        // Choosing an item stores its display text in zt2_status. Modify is enabled only when the
        // selected project's value of the property read here is non-empty and differs from that
        // text; otherwise the button is left as it was.
        zt_xmzt_Combo.addSelectionListener(new SelectionListener() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                zt2_status = zt_xmzt_Combo.getText();
                if (project != null) {
                    try {
                        String projectClass = project.getProperty("hs2_zt2_status");
                        if (projectClass != null && !projectClass.equals("") && !projectClass.equals(zt2_status)) {
                            m_modifyButton.setEnabled(true);
                        }
                    } catch (TCException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent e) {
            }
        });

        // Closing factory is optional and is saved as zt2_sharefactory.
        Label label_zt_jxgcLabel = getToolkit().createLabel(composite1, "结项工厂", SWT.WRAP);
        final GridData gridData_zt_jxgcLabel = new GridData();
        label_zt_jxgcLabel.setLayoutData(gridData_zt_jxgcLabel);

        tempLabel = getToolkit().createLabel(composite1, "", SWT.WRAP);
        final GridData tempGridData_zt_jxgcText = new GridData();
        tempLabel.setLayoutData(tempGridData_zt_jxgcText);

        zt_jxgcText = getToolkit().createText(composite1, "", SWT.BORDER);
        final GridData gridDatazt_jxgcText = new GridData();
        gridDatazt_jxgcText.widthHint = 375;
        zt_jxgcText.setLayoutData(gridDatazt_jxgcText);
        zt_jxgcText.setTextLimit(128);
        zt_jxgcText.addKeyListener(new KeyListener() {

            @Override
            public void keyReleased(KeyEvent event) {
                if (isPA || isPTA || isPTA()) {
                    if (project != null) {
                        m_modifyButton.setEnabled(true);
                    }
                }
            }

            @Override
            public void keyPressed(KeyEvent event) {
                isDirty = true;
            }
        });
        zt_jxgcText.addMouseMoveListener(new MouseMoveListener() {

            @Override
            public void mouseMove(MouseEvent event) {
                if (zt_jxgcText.getCharCount() > 50) {
                    zt_jxgcText.setToolTipText(zt_jxgcText.getText());
                } else {
                    zt_jxgcText.setToolTipText("");
                }
            }
        });

        return composite1;
    }

    /**
     * Hosts the team tree manager in a single Users tab and stores it in the static field that the
     * rest of the view reads.
     */
    protected synchronized Composite createBottomForm(Composite parent) {
        final CTabFolder tabFolder = new CTabFolder(parent, 1);
        getToolkit().adapt(tabFolder, true, true);

        final CTabItem usersTab = new CTabItem(tabFolder, SWT.NONE);
        usersTab.setText(Messages.USERS);
        // Project team management : UI
        m_projectTeamManager = new ProjectTeamTreeManager(tabFolder, this);
        usersTab.setControl(m_projectTeamManager);

        tabFolder.setSelection(usersTab);
        return tabFolder;
    }

    /**
     * Disposes any earlier header composite first, so rebuilding the head does not leave a second
     * Options group behind.
     */
    protected Composite createHeaderComposite(Composite parent) {
        if ((m_headerComposite != null) && (!m_headerComposite.isDisposed())) {
            m_headerComposite.dispose();
            m_headerComposite = null;
        }

        m_headerComposite = new Composite(parent, SWT.WRAP);
        m_headerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        FillLayout layout = new FillLayout();
        m_headerComposite.setLayout(layout);

        Group group = new Group(m_headerComposite, SWT.WRAP);
        group.setText(ProjectConstants.OPTIONS_TEXT);

        return group;
    }

    // Buttons maintained in this TopComponent
    protected void createButtons(Composite parent) {
        // Buttons sit in one horizontal row with 5-pixel gaps; all but Clear start disabled until
        // validateButtons enables them.
        RowLayout rowLayout = new RowLayout(SWT.HORIZONTAL);
        rowLayout.spacing = 5;
        rowLayout.marginLeft = 5;
        rowLayout.marginRight = 5;
        parent.setLayout(rowLayout);

        // Create button
        m_createButton = getToolkit().createButton(parent, ProjectConstants.CREATE_TEXT, SWT.PUSH);
        m_createButton.setEnabled(false);
        m_createButton.setImage(ProjectConstants.CREATE_ICON);
        m_createButton.setToolTipText(ProjectConstants.CREATE_TEXT);
        m_createButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // The project list is refreshed before the create runs, whereas copy and delete
                // refresh after their own call. isDirty is cleared at once, even though the create
                // work continues in the background.
                ProjectManager.getInstance().doRefresh();
                createProjectOperation();
                isDirty = false;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });

        // Modify button
        m_modifyButton = getToolkit().createButton(parent, ProjectConstants.MODIFY_TEXT, SWT.PUSH);
        m_modifyButton.setEnabled(false);
        m_modifyButton.setImage(ProjectConstants.MODIFY_ICON);
        m_modifyButton.setToolTipText(ProjectConstants.MODIFY_TEXT);
        m_modifyButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                modifyProjectOperation();
                isDirty = false;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });

        // Copy button
        m_copyButton = getToolkit().createButton(parent, ProjectConstants.COPY_TEXT, SWT.PUSH);
        m_copyButton.setEnabled(false);
        m_copyButton.setImage(ProjectConstants.COPY_ICON);
        m_copyButton.setToolTipText(ProjectConstants.COPY_TEXT);
        m_copyButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                copyProjectOperation();
                ProjectManager.getInstance().doRefresh();
                isDirty = false;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });

        // delete button
        m_deleteButton = getToolkit().createButton(parent, ProjectConstants.DELETE_TEXT, SWT.PUSH);
        m_deleteButton.setEnabled(false);
        m_deleteButton.setImage(ProjectConstants.DELETE_ICON);
        m_deleteButton.setToolTipText(ProjectConstants.DELETE_TEXT);
        m_deleteButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // After the delete, the list is refreshed and the form cleared, which also drops
                // the project from the view's input.
                deleteProjectOperation();
                ProjectManager.getInstance().doRefresh();
                clearOperation();
                isDirty = false;
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });

        // clear button
        m_clearButton = getToolkit().createButton(parent, ProjectConstants.CLEAR_BUTTON_TEXT, SWT.PUSH);
        m_clearButton.setEnabled(true);
        m_clearButton.setImage(ProjectConstants.CLEAR_BUTTON_IMAGE);
        m_clearButton.setToolTipText(ProjectConstants.CLEAR_BUTTON_TEXT);
        m_clearButton.addSelectionListener(new SelectionListener() {

            @Override
            public void widgetSelected(SelectionEvent event) {
                // Dirty is cleared before clearOperation so no edit state survives the reset.
                isDirty = false;
                clearOperation();
            }

            @Override
            public void widgetDefaultSelected(SelectionEvent event) {
            }
        });
    }

    /**
     * Invoked on Create button of ProjectDefinitionView perspective actionevent in order
     * to create a new Project object in database with meta data supplied from UI
     * controls.
     */
    private void createProjectOperation() {
        // Fields must be refreshed from the controls first, because the duplicate checks and the
        // queued operation read projectID, projectName and the zt2 fields rather than the
        // controls.
        collectProjectMetaData();

        TCComponentProjectType projectType = null;
        try {
            projectType = (TCComponentProjectType) session.getTypeComponent(projComponentType);
        } catch (com.teamcenter.rac.kernel.TCException excp) {
            logger.error(excp.getClass().getName(), excp);
        }
        Object[] messageArgs = { TCComponentProject.getDisplayName(session) };
        TCComponentProject existingProject = null;
        // When the project type cannot be loaded, both duplicate checks are skipped and creation
        // still proceeds.
        if (projectType != null) {
            try {
                // ID lookup: a match stops the create with a message box; a lookup error is only
                // logged, and the name check still runs.
                existingProject = projectType.find(projectID);
                if (existingProject != null) {
                    String title = MessageFormat.format(reg.getString("duplicateProject.TITLE", "Duplicate Project"),
                            messageArgs);
                    String message = MessageFormat
                            .format(reg.getString("duplicateProjectID.MESSAGE", "Duplicate Project ID"), messageArgs);
                    MessageBox.post(message, title, 1);
                    return;
                }
            } catch (com.teamcenter.rac.kernel.TCException excp) {
                logger.error(excp.getClass().getName(), excp);
            }

            // Name check: any project found by this name (ID matching turned off by the false
            // argument) stops the create.
            TCComponent[] existingProjects = ProjectManager.getInstance().findProjectsByNameOrID(projectName, false);
            if ((existingProjects != null) && (existingProjects.length > 0)) {
                String title = reg.getString("duplicateProject.TITLE", "Duplicate Project ");
                String message = MessageFormat.format(reg.getString("duplicateProjectName.MESSAGE", "Duplicate Project Name"),
                        messageArgs);
                MessageBox.post(message, title, 1);
                return;
            }
        }

        // Creation continues only if the team already has an admin or the user agrees to become
        // one; declining ends the create without a message.
        if (checkTeamAdminMembership()) {
            // Members are gathered on the UI thread before queuing, since the operation body runs
            // later and reads the infos field.
            infos = getSelectedMembersHelper();
            String title = MessageFormat.format(reg.getString("createProject.MESSAGE", "Creating Project"), messageArgs);
            AbstractAIFOperation operation = new AbstractAIFOperation(title, false) {

                @Override
                public void executeOperation() {
                    try {
                        ProjectInformation2[] projectInfos = new ProjectInformation2[1];
                        projectInfos[0] = new ProjectInformation2();
                        projectInfos[0].clientId = "PLS-RAC-SESSION";
                        projectInfos[0].projectId = projectID;
                        projectInfos[0].projectName = projectName;
                        projectInfos[0].visible = projectVisibility;
                        // Only non-empty values go into the property map, so a blank field is not
                        // sent. zt2_status is also null-checked because, unlike the text-backed
                        // fields, collectProjectMetaData does not fill it. Example: with an order
                        // number typed and factory left blank, the map holds zt2_ordernumber but
                        // no zt2_factory key.
                        HashMap<String, String[]> properties = new HashMap<String, String[]>();
                        if (!zt2_ordernumber.isEmpty())// 内部定单号
                            properties.put("zt2_ordernumber", new String[] { zt2_ordernumber });

                        if (!zt2_projectno.isEmpty())// 项目号
                            properties.put("zt2_projectno", new String[] { zt2_projectno });

                        if (!zt2_projectno.isEmpty())// 项目号
                            properties.put("zt2_projectno", new String[] { zt2_projectno });

                        if (!zt2_rdmprojectno.isEmpty())// 集团项目号
                            properties.put("zt2_rdmprojectno", new String[] { zt2_rdmprojectno });

                        if (!zt2_projectname.isEmpty())// 项目名称
                            properties.put("zt2_projectname", new String[] { zt2_projectname });

                        if (!zt2_projectleader.isEmpty()) // 项目经理
                            properties.put("zt2_projectleader", new String[] { zt2_projectleader });

                        if (!zt2_projectleaderid.isEmpty())
                            properties.put("zt2_projectleaderid", new String[] { zt2_projectleaderid });

                        if (!zt2_factory.isEmpty()) // 工厂
                            properties.put("zt2_factory", new String[] { zt2_factory.toString() });

                        if (!zt2_pushuser.isEmpty())// 推送者
                            properties.put("zt2_pushuser", new String[] { zt2_pushuser.toString() });

                        if (!zt2_pushuserid.isEmpty())// 推送者账号
                            properties.put("zt2_pushuserid", new String[] { zt2_pushuserid.toString() });

                        // The date goes into the request map as Date.toString() text; the loop
                        // after creation skips this key and writes the Date itself with
                        // setDateProperty.
                        if (zt2_pushdate != null) // 推送日期
                            properties.put("zt2_pushdate", new String[] { zt2_pushdate.toString() });

                        if (zt2_status != null && !zt2_status.isEmpty()) // 项目状态
                            properties.put("zt2_status", new String[] { zt2_status.toString() });

                        if (!zt2_sharefactory.isEmpty())
                            properties.put("zt2_sharefactory", new String[] { zt2_sharefactory.toString() });

                        // a child project names its program (Create Child Project)
                        if (m_parentProject != null)
                            properties.put("fnd0Parent", new String[] { m_parentProject });

                        projectInfos[0].propertyMap = properties;

                        // toArray fills the presized array in member order: unprivileged members,
                        // then privileged users, then team admins.
                        projectInfos[0].teamMembers = new TeamMemberInfo[infos.size()];
                        projectInfos[0].teamMembers = infos.toArray(projectInfos[0].teamMembers);
                        ProjectOpsResponse response = ProjectManager.getInstance().createProjects(projectInfos);
                        // Without a response or service data, nothing is reported or updated.
                        if (response == null || response.serviceData == null)
                            return;
                        // Partial errors are collected on the worker thread but shown through
                        // asyncExec, because message boxes must run on the UI thread.
                        if (response.serviceData.sizeOfPartialErrors() > 0) {
                            final TCExceptionPartial partialErrors = SoaUtil.checkPartialErrorsNoThrow(response.serviceData);
                            Display.getDefault().asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    MessageBox.post(partialErrors);
                                }
                            });
                        }
                        // Properties are written only when the response lists created objects; the
                        // project is taken from the first output entry.
                        if (response.serviceData.sizeOfCreatedObjects() > 0) {
                            TCComponentProject createdProject = response.projectOpsOutputs[0].project;
                            if (createdProject != null) {
                                // 先设置值,项目状态
                                String[] statusValues = projectInfos[0].propertyMap.get("zt2_status");
                                // The status entry holds display text, so setLovProperty maps it
                                // back to the stored LOV value; with no status chosen, null is
                                // passed, which writes an empty value.
                                setLovProperty(createdProject, "zt2_status", statusValues != null ? statusValues[0] : null);
                                Map propertyMap = projectInfos[0].propertyMap;
                                // The remaining entries are written one at a time as single
                                // strings. Status and push date are skipped because they are
                                // written separately, and the parent because the create call
                                // already set it.
                                for (Object key1 : projectInfos[0].propertyMap.keySet()) {
                                    String key = key1.toString();
                                    System.out.println("key=" + key);
                                    System.out.println("value=" + projectInfos[0].propertyMap.get(key).toString());
                                    if (key.equals("zt2_status"))
                                        continue;
                                    if (key.equals("zt2_pushdate"))
                                        continue;
                                    // The program is a reference that the create has set; the map
                                    // holds its ID.
                                    if (key.equals("fnd0Parent"))
                                        continue;

                                    createdProject.setProperty(key, projectInfos[0].propertyMap.get(key)[0]);
                                }
                                // 单独设置日期时间,推送日期
                                createdProject.setDateProperty("zt2_pushdate", zt2_pushdate);

                                // The new project is then set active and visible, whatever
                                // visibility was sent in the create request.
                                System.out.println("设置是否活动");
                                // 设置是否活动
                                createdProject.setLogicalProperty("is_active", true);

                                System.out.println("设置是否可见");
                                // 设置是否可见
                                createdProject.setLogicalProperty("is_visible", true);

                                // The project is registered with the manager and the team tree is
                                // pointed at it before the post action receives it.
                                ProjectManager.getInstance().addCreatedProjects(createdProject);
                                isNewlyCreated = true;
                                m_projectTeamManager.setProject(createdProject);

                                if (projectUIPostActions != null) {
                                    projectUIPostActions.projectCreated(createdProject);
                                }
                            }
                        }
                    } catch (Exception e) {
                        logger.error(e.getClass(), e);
                    }
                }
            };
            IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                    IOperationService.class);
            // endOperation runs after the body; the team reload is posted to the UI thread and
            // happens once per successful create, guarded by isNewlyCreated.
            operation.addOperationListener(new InterfaceAIFOperationListener() {
                @Override
                public void startOperation(String string) {
                }

                @Override
                public void endOperation() {
                    Display.getDefault().asyncExec(new Runnable() {
                        @Override
                        public void run() {
                            if (isNewlyCreated && m_projectTeamManager != null) {
                                isDirty = false;
                                m_projectTeamManager.reloadProjectTeam();
                                isNewlyCreated = false;
                            }
                        }
                    });
                }
            });
            // Queuing returns immediately, so this method ends before the project exists.
            operationService.queueOperation(operation);
        }
    }

    /**
     * Invoked on Modify button of ProjectDefinitionView perspective action event in order
     * to modify a Project with requested values and sets the actor group members
     * supplied from actor group pane.
     */
    private void modifyProjectOperation() {
        // Loading is set and the buttons disabled before anything else, so validateButtons cannot
        // re-enable them while the modify is pending. The early return after a declined admin
        // prompt undoes both, clearing loading first.
        setLoading(true);
        disableButtons();
        if (!checkTeamAdminMembership()) {
            setLoading(false);
            enableButtons();
            return;
        }

        // Values are read from the controls before queuing, because the worker uses these fields
        // and not the widgets.
        collectProjectMetaData(); // on-screen data
        result = null;
        Object[] messageArgs = { TCComponentProject.getDisplayName(session) };
        String title = MessageFormat.format(reg.getString("modifyProject.MESSAGE", "Modifying Project"), messageArgs);
        getTeamInheritance();
        infos = getSelectedMembersHelper();
        AbstractAIFOperation operation = new AbstractAIFOperation(title, false) {

            @Override
            public void executeOperation() {
                try {
                    ModifyProjectsInfo2[] infoArray = new ModifyProjectsInfo2[1];
                    infoArray[0] = new ModifyProjectsInfo2();
                    // The request targets the currently selected project; if none is selected, the
                    // writes after the service call are skipped by the null check below.
                    infoArray[0].sourceProject = project;
                    infoArray[0].clientId = "PLS-RAC-SESSION";
                    infoArray[0].projectInfo = new ProjectInformation2();
                    infoArray[0].projectInfo.projectId = projectID;
                    infoArray[0].projectInfo.projectName = projectName;
                    infoArray[0].projectInfo.projectDescription = projectDesc;

                    infoArray[0].projectInfo.useProgramContext = useProgramSec;
                    // Active is always sent as true, whatever the project's current state.
                    infoArray[0].projectInfo.active = true;
                    infoArray[0].projectInfo.visible = projectVisibility;
                    HashMap<String, String[]> properties = new HashMap<String, String[]>();
                    if (!zt2_ordernumber.isEmpty())// 内部定单号
                        properties.put("zt2_ordernumber", new String[] { zt2_ordernumber });

                    if (!zt2_projectno.isEmpty())// 项目号
                        properties.put("zt2_projectno", new String[] { zt2_projectno });

                    if (!zt2_projectno.isEmpty())// 项目号
                        properties.put("zt2_projectno", new String[] { zt2_projectno });

                    if (!zt2_rdmprojectno.isEmpty())// 集团项目号
                        properties.put("zt2_rdmprojectno", new String[] { zt2_rdmprojectno });

                    if (!zt2_projectname.isEmpty())// 项目名称
                        properties.put("zt2_projectname", new String[] { zt2_projectname });

                    if (!zt2_projectleader.isEmpty()) // 项目经理
                        properties.put("zt2_projectleader", new String[] { zt2_projectleader });

                    if (!zt2_projectleaderid.isEmpty())
                        properties.put("zt2_projectleaderid", new String[] { zt2_projectleaderid });

                    if (!zt2_factory.isEmpty()) // 工厂
                        properties.put("zt2_factory", new String[] { zt2_factory.toString() });

                    if (!zt2_pushuser.isEmpty())// 推送者
                        properties.put("zt2_pushuser", new String[] { zt2_pushuser.toString() });

                    if (!zt2_pushuserid.isEmpty())// 推送者账号
                        properties.put("zt2_pushuserid", new String[] { zt2_pushuserid.toString() });

                    if (zt2_pushdate != null) // 推送日期
                        properties.put("zt2_pushdate", new String[] { zt2_pushdate.toString() });

                    if (!zt2_status.isEmpty()) // 项目状态
                        properties.put("zt2_status", new String[] { zt2_status.toString() });

                    if (!zt2_sharefactory.isEmpty()) {
                        System.out.println("zt2_sharefactory:" + zt2_sharefactory);
                        properties.put("zt2_sharefactory", new String[] { zt2_sharefactory.toString() });
                    }

                    // Splits the comma-separated collaboration categories: "a,b,c" yields [a, b,
                    // c], a string without commas yields one entry, and an empty string yields one
                    // empty entry.
                    ArrayList<String> collaborationList = new ArrayList<String>();
                    String collaborationRest = projectCollaborationCategories;
                    int index = collaborationRest.indexOf(",");

                    while (index != -1) {
                        String collaborationItem = collaborationRest.substring(0, index);
                        collaborationList.add(collaborationItem);
                        collaborationRest = collaborationRest.substring(index + 1);
                        index = collaborationRest.indexOf(",");
                    }
                    collaborationList.add(collaborationRest);
                    String[] collaborationArray = new String[collaborationList.size()];
                    collaborationList.toArray(collaborationArray);

                    // add project category
                    String categoryRest = projectCategory;
                    // Project categories are split the same way and sent under
                    // fnd0ProjectCategory.
                    index = projectCategory.indexOf(",");
                    ArrayList<String> categoryList = new ArrayList<String>();

                    while (index != -1) {
                        String category = categoryRest.substring(0, index);
                        categoryList.add(category);
                        categoryRest = categoryRest.substring(index + 1);
                        index = categoryRest.indexOf(",");
                    }
                    categoryList.add(categoryRest);
                    String[] categoryArray = new String[collaborationList.size()];
                    categoryList.toArray(categoryArray);
                    properties.put("fnd0ProjectCategory", categoryArray);

                    infoArray[0].projectInfo.propertyMap = properties;

                    // team members info
                    infoArray[0].projectInfo.teamMembers = new TeamMemberInfo[infos.size()];
                    infoArray[0].projectInfo.teamMembers = infos.toArray(infoArray[0].projectInfo.teamMembers);
                    logger.info("Modify " + projectName + " server call starts");
                    System.out.println("ProjectManager.getInstance()=" + ProjectManager.getInstance());
                    // The service modify runs first; the properties below are then written
                    // directly on the source project after the call returns, even when it reported
                    // partial errors.
                    result = ProjectManager.getInstance().modifyProjects(infoArray);// 更新
                    TCComponentProject sourceProject = infoArray[0].sourceProject;
                    if (sourceProject == null)
                        return;
                    // The new ID is written only when no project holds it yet. When another
                    // project already has it, a message is posted and the old ID stays. If the ID
                    // is unchanged, the lookup finds this same project and nothing happens.
                    // Example: changing P1 to an unused P2 sets project_id to P2.
                    if (projectID != null && !projectID.trim().equals("")) {
                        // 更新项目ID
                        String projectId = sourceProject.getProperty("project_id");
                        TCComponentProjectType projectType = (TCComponentProjectType) session
                                .getTypeComponent(projComponentType);
                        TCComponentProject project = projectType.find(projectID);
                        System.out.println("projectId=" + projectId);
                        System.out.println("输入的id=" + projectID);
                        if (project == null) {
                            sourceProject.setProperty("project_id", projectID);
                        } else if (!projectId.equals(projectID)) {
                            MessageBox.post("项目编号重复,请重新输入", "提示", 2);
                        }
                    }
                    if ((projectName != null) && !projectName.trim().equals("")) {
                        sourceProject.setProperty("project_name", projectName);
                    }
                    // Status is turned from display text into its stored value before the generic
                    // loop, which skips it.
                    if (zt2_status != null) {
                        setLovProperty(sourceProject, "zt2_status", zt2_status);
                    }

                    // Other entries go through setTCPropertyValue, which converts the single
                    // string by the property's type; push date is skipped and written as a Date
                    // below.
                    for (Object key1 : infoArray[0].projectInfo.propertyMap.keySet()) {
                        String key = key1.toString();
                        if (key.equals("zt2_status"))
                            continue;
                        if (key.equals("zt2_pushdate"))
                            continue;
                        System.out.println("key:" + key + ";value:" + infoArray[0].projectInfo.propertyMap.get(key)[0]);
                        setTCPropertyValue(sourceProject, key, infoArray[0].projectInfo.propertyMap.get(key)[0]);
                    }
                    // 单独设置日期时间,推送日期
                    sourceProject.setDateProperty("zt2_pushdate", zt2_pushdate);
                } catch (Exception e) {
                    logger.error(e.getClass().getName(), e);
                }
            }
        };
        // The listener reads the result saved by the worker. Partial errors are posted to the UI
        // thread, and the manager and post action learn of the modified project with its old and
        // new IDs. The finally block clears loading before enabling buttons, since validateButtons
        // skips its work while loading.
        operation.addOperationListener(new InterfaceAIFOperationListener() {
            @Override
            public void startOperation(String string) {
            }

            @Override
            public void endOperation() {
                // Runs when the operation ends. Loading is cleared and the buttons are re-enabled
                // in every case.
                try {
                    // oldProjectId is read from the selected project after the operation body has
                    // already run.
                    String oldProjectId = project.getProperty("project_id");
                    if (result != null) {
                        if (result.serviceData.sizeOfPartialErrors() > 0) {
                            final TCExceptionPartial partialErrors = SoaUtil.checkPartialErrorsNoThrow(result.serviceData);
                            Display.getDefault().asyncExec(new Runnable() {
                                @Override
                                public void run() {
                                    MessageBox.post(partialErrors);
                                }
                            });
                        }

                        if ((result.projectOpsOutputs != null) && (result.projectOpsOutputs.length > 0)) {
                            TCComponentProject outputProject = result.projectOpsOutputs[0].project;
                            ProjectManager.getInstance().projectModified(outputProject);

                            // AddOnitems
                            if (projectUIPostActions != null) {
                                projectUIPostActions.projectModified(outputProject, oldProjectId, projectID);
                            }
                        }
                    }
                } catch (Exception ex) {
                    logger.error(ex.getClass().getName(), ex);
                    return;
                } finally {
                    setLoading(false);
                    enableButtons();
                }
            }
        });
        IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                IOperationService.class);
        operationService.queueOperation(operation);
        // Set right after queuing, so the next selection of this same project reloads it instead
        // of being treated as unchanged.
        isModified = true;
    }

    /* 设置属性值 */
    public static void setTCPropertyValue(TCComponent item, String propertyName, Object propertyValue) {
        // Converts the value according to the property's type code, as labelled in the case
        // comments: strings through toString, dates from a Date or from text in the pattern below,
        // numbers from their boxed type or parsed text, and string arrays by cast. Any exception
        // is caught and only printed, leaving the property unchanged; type codes not listed do
        // nothing.
        try {
            TCProperty tcProperty = item.getTCProperty(propertyName);
            switch (tcProperty.getPropertyType()) {
            case 8: // string

                tcProperty.setStringValue(propertyValue.toString());
                break;
            case 2: // date
                if (propertyValue instanceof Date) {
                    tcProperty.setDateValue((Date) propertyValue);
                } else {
                    // Text dates are parsed with this pattern, year-month-day followed by hours
                    // and minutes; text that does not parse throws and is caught below.
                    String pattern = "yyyy-M-dd HH:mm";
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                    Date date1 = sdf.parse(propertyValue.toString());
                    tcProperty.setDateValue(date1);
                }

                break;
            case 3: // double
                if (propertyValue instanceof Double) {
                    tcProperty.setDoubleValue((Double) propertyValue);
                } else {
                    // Example: "3.5" becomes 3.5; non-numeric text throws NumberFormatException,
                    // which the catch only prints.
                    tcProperty.setDoubleValue(Double.parseDouble(propertyValue.toString()));
                }
                break;
            case 5: // int
                if (propertyValue instanceof Integer) {
                    tcProperty.setIntValue((Integer) propertyValue);
                } else {
                    tcProperty.setIntValue(Integer.parseInt(propertyValue.toString()));
                }
                break;
            case 15: // string array
                // The cast succeeds only for a String[]; a single String throws
                // ClassCastException, which is caught.
                tcProperty.setStringValueArray((String[]) propertyValue);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Check if logged in user has write access on current type component.
     * 
     * @param project
     *            TCComponentProject
     * @return true - if logged in user has write access on current type component,
     *         false - otherwise
     */
    private boolean doesUserHaveWriteAccessToThisObject(TCComponentProject project) {
        // Starts true, but any failure of the privilege query returns false; otherwise the single
        // result for WRITE is returned.
        boolean hasWriteAccess = true;
        TCSession tcSession = getTCSession();
        TCAccessControlService accessService = tcSession.getTCAccessControlService();
        try {
            boolean[] privileges = accessService.checkPrivileges(project, new String[] { "WRITE" });
            hasWriteAccess = privileges[0];
        } catch (Exception e) {
            hasWriteAccess = false;
            logger.error(e.getClass().getName(), e);
        }
        return hasWriteAccess;
    }

    /**
     * Invoked on Copy button of ProjectDefinitionView perspective action event to copy
     * the selected source Project into a new Project with the entered ID and name and
     * the selected team members.
     */
    private void copyProjectOperation() {
        // Unlike create, the admin check runs before the fields are collected and before the
        // duplicate checks.
        if (checkTeamAdminMembership()) {
            collectProjectMetaData();

            TCComponentProjectType projectType = null;
            TCComponentProject existingProject = null;
            try {
                projectType = (TCComponentProjectType) session.getTypeComponent(projComponentType);
            } catch (com.teamcenter.rac.kernel.TCException excp) {
                logger.error(excp.getClass().getName(), excp);
            }

            Object[] messageArgs = { TCComponentProject.getDisplayName(session) };
            // Same duplicate ID and name checks as create; a match shows a message and stops
            // before any job is scheduled.
            if (projectType != null) {
                try {
                    existingProject = projectType.find(projectID);
                    if (existingProject != null) {
                        String title = MessageFormat
                                .format(reg.getString("duplicateProject.TITLE", "Duplicate Project"), messageArgs);
                        operationTitle = MessageFormat.format(
                                reg.getString("duplicateProjectID.MESSAGE", "Duplicate Project ID"), messageArgs);
                        MessageBox.post(operationTitle, title, 1);
                        return;
                    }
                } catch (com.teamcenter.rac.kernel.TCException excp) {
                    logger.error(excp.getClass().getName(), excp);
                }

                TCComponent[] existingProjects = ProjectManager.getInstance().findProjectsByNameOrID(projectName, false);
                if ((existingProjects != null) && (existingProjects.length > 0)) {
                    operationTitle = reg.getString("duplicateProject.TITLE", "Duplicate Project ");
                    String message = MessageFormat
                            .format(reg.getString("duplicateProjectName.MESSAGE", "Duplicate Project Name"), messageArgs);
                    MessageBox.post(message, operationTitle, 1);
                    return;
                }
            }

            // Members are captured on the UI thread before the job is scheduled, since the job
            // reads infos later.
            infos = getSelectedMembersHelper();
            getTeamInheritance();
            operationTitle = MessageFormat.format(reg.getString("copyProject.MESSAGE", "Copying Project"), messageArgs);
            // A platform Job, not the operation service, runs the copy. It does nothing when no
            // source project is selected and returns OK even when the copy fails, leaving the
            // error in the log.
            Job job = new Job(operationTitle) {

                @Override
                protected IStatus run(org.eclipse.core.runtime.IProgressMonitor monitor) {
                    monitor.beginTask(operationTitle, IProgressMonitor.UNKNOWN);
                    try {
                        if (project != null) {
                            ProjectInformation2 projectInfo = new ProjectInformation2();
                            projectInfo.projectId = projectID;
                            projectInfo.projectName = projectName;
                            projectInfo.active = true;
                            projectInfo.visible = projectVisibility;

                            // The copy sends an empty property map, so none of the zt2 values
                            // typed in the form are written to the new project.
                            HashMap<String, String[]> propertyMap = new HashMap<String, String[]>();
                            projectInfo.propertyMap = propertyMap;
                            projectInfo.teamMembers = new TeamMemberInfo[infos.size()];
                            projectInfo.teamMembers = infos.toArray(projectInfo.teamMembers);

                            CopyProjectsInfo2[] copyInfos = new CopyProjectsInfo2[1];
                            copyInfos[0] = new CopyProjectsInfo2();
                            copyInfos[0].projectInfo = projectInfo;
                            copyInfos[0].sourceProject = project;
                            // The new project's ID also serves as the client ID of this request.
                            copyInfos[0].clientId = projectInfo.projectId;
                            ProjectLevelSecurityService service = ProjectLevelSecurityService.getService(session);
                            ProjectOpsResponse response = service.copyProjects2(copyInfos);
                            if (response.serviceData.sizeOfPartialErrors() > 0) {
                                final TCExceptionPartial partialErrors = SoaUtil
                                        .checkPartialErrorsNoThrow(response.serviceData);
                                Display.getDefault().asyncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        MessageBox.post(partialErrors);
                                    }
                                });
                            }
                            if (response.serviceData.sizeOfCreatedObjects() > 0) {
                                // The first created object in the service data is taken as the new
                                // project and added to the manager's list.
                                TCComponentProject copiedProject = (TCComponentProject) response.serviceData
                                        .getCreatedObject(0);
                                ProjectManager.getInstance().addCreatedProjects(copiedProject);
                            }
                        }
                    } catch (Exception e) {
                        logger.error(e.getClass().getName(), e);
                    } finally {
                        monitor.done();
                    }
                    return Status.OK_STATUS;
                }
            };
            // Interactive priority and the session's operation job rule make this job wait for,
            // and hold back, other jobs whose rules conflict with it.
            job.setPriority(Job.INTERACTIVE);
            job.setRule(getTCSession().getOperationJobRule());
            job.schedule();

            // Update view with model(s)
            ProjectManager.getInstance().projectModified(project);
            // Buttons are re-checked right after scheduling, before the copy job has finished.
            validateButtons();
        }
    }

    /**
     * Invoked on Delete button of ProjectDefinitionView perspective action event to
     * remove the Project object from the database.
     */
    private synchronized void deleteProjectOperation() {
        // Asks for confirmation first; cancelling returns without deleting anything.
        Object[] messageArgs = { TCComponentProject.getDisplayName(session) };
        boolean confirmed = MessageDialog.openConfirm(m_idText.getShell(),
                reg.getString("confirmDelete.TITLE", "Confirm Delete"),
                MessageFormat.format(reg.getString("confirmDeleteProject.MESSAGE"), messageArgs));

        if (confirmed) {
            // The ID is read from the ID control, not from the project, and is used only in the
            // debug trace.
            String projectId = getProjectID();
            String message = MessageFormat.format(reg.getString("deleteProject.MESSAGE", "Deleting Project"),
                    messageArgs);
            session.setStatus(message);

            // The delete runs synchronously on the UI thread, so the caller waits for it and the
            // list refresh that follows sees the result.
            Display.getDefault().syncExec(new Runnable() {
                @Override
                public void run() {
                    if (project != null) {
                        TCComponentProject currentProject = session.getCurrentProject();
                        try {
                            if (Debug.isOn("project")) {
                                Debug.println("deleteProjectOperation: deleting... " + projectId);
                            }
                            if ((currentProject != null) && currentProject.equals(project)) {
                                // unset the current project before deleting it
                                session.setCurrentProject(null);
                            }
                            project.delete(); // may throw tcexception
                        } catch (Exception ex) {
                            // Failures are shown to the user; the ready status is restored either
                            // way.
                            MessageBox.post(ex);
                        }
                        session.setReadyStatus();
                    }
                }
            });
        }
    }

    /**
     * Re-initializes privileges for the new session state and refreshes PA. PTA is recomputed from
     * the loaded team's admins only when the app grants PTA and a team with a project is loaded;
     * otherwise the earlier value stays. When the app denies PTA, the flag becomes false.
     */
    public void sessionChanged(SessionChangedEvent event) {
        AbstractTCAdminApplicationViewHelper app = ProjectManager.getApp();
        try {
            app.initializeApplicationPriviledge();
        } catch (Exception e) {
            logger.error(e.getClass().getName(), e);
        }
        isPA = app.isPAPrivileged();
        if (app.isPTAPrivileged()) {
            boolean teamDefined = isTeamDefined();
            if (teamDefined && project != null && m_projectTeamManager.getRoot() != null
                    && m_projectTeamManager.getRoot().getObject() != null) {
                ProjectTeamStatus status = (ProjectTeamStatus) m_projectTeamManager.getRoot().getObject();
                isPTA = status.isAProjectTeamAdminMember(getTCSession().getUser());
            }
        } else {
            isPTA = app.isPTAPrivileged();
        }
    }

    @Override
    protected synchronized void processSetInput(IWorkbenchPart part, List<Object> selectedObjects) {
        // Only the first selected object is used; an empty selection is treated as null.
        Object object = selectedObjects.isEmpty() ? null : selectedObjects.get(0);

        if (object != null) {
            // Selecting the project root node clears the form first.
            if (object instanceof ProjectRootNode) {
                clearOperation();
            }
            m_projectTeamManager.clearProjectTeamSearch(true);
            TCComponentProject newProject = AdapterUtil.getAdapter(object,
                    TCComponentProject.class, true);
            // Projects are compared by UID. A different project always reloads, while the same
            // project reloads only after a modify was queued (isModified). Example: reselecting
            // the loaded project without a modify leaves the fields untouched.
            boolean sameProject = (newProject != null && project != null && project.getUid().equals(newProject.getUid()));
            boolean reload = !sameProject || (sameProject && isModified);
            setInputObject(part, newProject);
            // sameProject needs a non-null new project, so this branch runs whenever the selection
            // does not adapt to a project: the form is cleared unless edits are pending, in which
            // case the typed values are kept and only the buttons are re-checked.
            if (newProject == null && !sameProject) {
                project = newProject;
                if (!isDirtyStill()) {
                    clearOperation();
                } else {
                    validateButtons();
                }
            } else if ((newProject != null) && reload) {
                // Loading is set and buttons disabled while fields are replaced, so
                // validateButtons does not react to values that are only half loaded.
                setLoading(true);
                disableButtons();
                project = newProject;
                // The props array is read by position, so any name added here must be read at the
                // matching index below.
                String[] propertyNames = { "project_id", "project_name",
                        "zt2_ordernumber",// 内部定单号
                        "zt2_projectno",// 项目号
                        "zt2_rdmprojectno",// 集团项目号
                        "zt2_projectname",// 项目名称
                        "zt2_projectleader",// 项目经理
                        "zt2_projectleaderid",// 项目经理账号
                        "zt2_factory",// 工厂
                        "zt2_pushuser",// 推送者
                        "zt2_pushuserid",// 推送者账号
                        "zt2_pushdate",// 推送日期
                        "zt2_status",// 项目状态
                        "zt2_sharefactory"// 结项工厂
                };
                TCProperty[] props = null;

                try {
                    props = newProject.getTCProperties(propertyNames);
                } catch (com.teamcenter.rac.kernel.TCException excp) {
                    logger.error(excp.getClass().getName(), excp);
                    // The fields still hold the previous project: the view is cleared so that
                    // no edit of them is written to the newly selected one.
                    setLoading(false);
                    clearOperation();
                    enableButtons();
                    return;
                }
                projectID = props[0].getStringValue();
                projectName = props[1].getStringValue();
                zt2_ordernumber = props[2].getStringValue();// 内部定单号
                zt2_projectno = props[3].getStringValue();// 项目号
                zt2_rdmprojectno = props[4].getStringValue();// 集团项目号
                zt2_projectname = props[5].getStringValue();// 项目名称
                zt2_projectleader = props[6].getStringValue();// 项目经理
                zt2_projectleaderid = props[7].getStringValue();// 项目经理账号
                zt2_factory = props[8].getStringValue();// 工厂
                zt2_pushuser = props[9].getStringValue();// 推送者
                zt2_pushuserid = props[10].getStringValue();// 推送者账号
                zt2_pushdate = props[11].getDateValue();// 推送日期
                zt2_status = props[12].getStringValue();// 项目状态
                // Visibility is set true on load, whatever the stored project holds.
                projectVisibility = true;
                // 获取项目状态属性的LOV值
                TCComponentListOfValues projectClasslov = props[12].getLOV();
                // The stored status is replaced by its LOV display text so it can match the combo
                // items, which hold display text. Every stored value is compared and the last
                // match wins; a value not in the list is kept as stored.
                if (projectClasslov != null) {
                    try {
                        if (projectClasslov.getListOfValues() != null) {
                            String[] strs = projectClasslov.getListOfValues().getStringListOfValues();
                            for (String value : strs) {
                                String displayValue = projectClasslov.getListOfValues().getDisplayableValue(value);// 显示值
                                if (value.equals(zt2_status)) {
                                    zt2_status = displayValue;
                                }
                            }
                        }
                    } catch (TCException e) {
                        e.printStackTrace();
                    }
                }
                zt2_sharefactory = props[13].getStringValue();// 结项工厂

                m_idText.setText(projectID);
                m_nameText.setText(projectName);
                zt_nbddhText.setText(zt2_ordernumber);
                zt_xmdyText.setText(zt2_projectno);
                zt_jtxmhText.setText(zt2_rdmprojectno);
                zt_xmmcText.setText(zt2_projectname);
                zt_xmjlText.setText(zt2_projectleader);// 项目经理
                zt_xmjlzhText.setText(zt2_projectleaderid);// 项目经理账号
                zt_gcText.setText(zt2_factory);// 工厂
                zt_tszText.setText(zt2_pushuser);// 推送者
                zt_tszzhText.setText(zt2_pushuserid);// 推送者账号
                tssj.setDate(zt2_pushdate);// 推送日期
                System.out.println("zt2_status=" + zt2_status);
                // The combo item whose text equals the display text is selected; an empty or
                // unknown status leaves the earlier selection in place.
                if (zt2_status != null && !zt2_status.equals("")) {
                    String[] items = zt_xmzt_Combo.getItems();
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].equals(zt2_status)) {
                            zt_xmzt_Combo.select(i);
                        }
                    }
                }
                zt_jxgcText.setText(zt2_sharefactory);// 结项工厂
                // The tree gets the project now and again in getProjectTeamJobPost once members
                // arrive; members are reset to null so a failed fetch hands null to the tree.
                m_projectTeamManager.setProject(project);
                projectTeamMembers = null;

                String[] messageArgs = { TCComponentProject.getDisplayName(ProjectManager.getInstance()
                        .getTCSession()) };
                final String title = ProjectConstants.projectReg.getStringWithSubstitution("loadingProjects.MESSAGE",
                        messageArgs);
                AbstractAIFOperation operation = new AbstractAIFOperation(title, false) {

                    @Override
                    public void executeOperation() {
                        try {
                            // A property policy for team members is set before the fetch and
                            // restored in endOperation after the members are handed over.
                            ProjectManager.setProjectTeamMembersPropertyPolicy();
                            ProjectClientId[] projectClientIds = new ProjectClientId[1];
                            projectClientIds[0] = new ProjectClientId();
                            projectClientIds[0].clientId = "PLS-RAC-SESSION";
                            projectClientIds[0].tcProject = project;
                            ProjectTeamsResponse teamResponse = ProjectManager.getInstance().getProjectTeamMembers(
                                    projectClientIds);
                            projectTeamMembers = teamResponse.projectTeams;
                        } catch (Exception e) {
                            logger.error(e.getClass().getName(), e);
                        }
                        logger.info("AIFOpertaion getProjectTeamJob completed for project " + newProject.toString());
                    }
                };// AbstractAIFOperation - END

                // Operation Listener when operation ends
                operation.addOperationListener(new InterfaceAIFOperationListener() {
                    public void startOperation(String string) {
                    }

                    // Exceptions in the body are caught there, so this runs after each fetch and
                    // passes the members to the team tree before restoring the policy.
                    public void endOperation() {
                        getProjectTeamJobPost();
                        ProjectManager.restorePropertyPolicy();
                    }
                });

                // Operation Service call for queuing
                IOperationService operationService = OSGIUtil.getService(AifrcpPlugin.getDefault(),
                        IOperationService.class);
                operationService.queueOperation(operation);
                logger.info("getProjectTeamJob queued for project " + newProject.toString());
            }
        }
    }

    /* getProjectTeamJob post-action implementation */
    private void getProjectTeamJobPost() {
        // Order matters: the tree gets the project, then the members, then builds its data from
        // both.
        m_projectTeamManager.setProject(project);
        m_projectTeamManager.setProjectTeamMembers(projectTeamMembers);
        m_projectTeamManager.loadProjectTeamData();
    }

    /**
     * Reads the values entered in the UI controls into the project fields.
     */
    private void collectProjectMetaData() {
        // ID and name are trimmed while the zt2 text fields are kept as typed. The status is not
        // read here, so zt2_status keeps its last loaded or selected value.
        projectID = m_idText.getText().trim();
        projectName = m_nameText.getText().trim();
        zt2_ordernumber = zt_nbddhText.getText();
        zt2_projectno = zt_xmdyText.getText();
        zt2_rdmprojectno = zt_jtxmhText.getText();
        zt2_projectname = zt_xmmcText.getText();
        zt2_projectleader = zt_xmjlText.getText();// 项目经理
        zt2_projectleaderid = zt_xmjlzhText.getText();// 项目经理账号
        zt2_factory = zt_gcText.getText();// 工厂
        zt2_pushuser = zt_tszText.getText();// 推送者
        zt2_pushuserid = zt_tszzhText.getText();// 推送者账号
        zt2_sharefactory = zt_jxgcText.getText();
        zt2_pushdate = tssj.getDate();
    }

    /**
     * Clears the current project and resets all controls of ProjectDefinitionView.
     */
    public void clearOperation() {
        // With a project selected, the view input is reset to an empty selection and the content
        // blanked before the field is cleared.
        if (project != null) {
            processSetOriginalInput(this, new ArrayList<Object>());
            project = null;
            makeContentViewBlank(this, null, true);
        }

        // Search and member selection are cleared later on the UI thread, while the organization
        // tree is reset at once.
        if (m_projectTeamManager != null) {
            Display.getDefault().asyncExec(new Runnable() {

                @Override
                public void run() {
                    m_projectTeamManager.clearProjectTeamSearch(true);
                    m_projectTeamManager.clearSelectedMembers();
                }
            });
            m_projectTeamManager.resetOrgTree();
        }

        projectID = "";
        projectName = "";
        useProgramSec = false;
        // Visibility defaults to true after a clear, matching what a load sets.
        projectVisibility = true;
        project = null;
        if (m_idText != null)
            m_idText.setText("");

        if (m_nameText != null) {
            m_nameText.setText("");

        }
        m_parentProject = null;
        if (m_parentText != null) {
            m_parentText.setText("");
        }
        if (m_ProgramBtn != null) {
            m_ProgramBtn.setEnabled(true);
            m_ProgramBtn.setSelection(false);
        }
        if (m_ProjectBtn != null) {
            m_ProjectBtn.setSelection(true);
        }
        if (zt_xmzt_Combo != null) {
            zt_xmzt_Combo.clearSelection();
        }

        // Each text field is cleared only when its backing field is non-null, that is after a load
        // or collect has set it; the backing fields themselves keep their old values.
        if (zt2_ordernumber != null)
            zt_nbddhText.setText("");

        if (zt2_projectno != null)
            zt_xmdyText.setText("");

        if (zt2_rdmprojectno != null)
            zt_jtxmhText.setText("");

        if (zt2_projectname != null)
            zt_xmmcText.setText("");

        if (zt2_projectleader != null)
            zt_xmjlText.setText("");// 项目经理

        if (zt2_projectleaderid != null)
            zt_xmjlzhText.setText("");// 项目经理账号

        if (zt2_factory != null)// 工厂
            zt_gcText.setText("");

        if (zt2_pushuser != null)
            zt_tszText.setText("");// 推送者

        if (zt2_pushuserid != null)
            zt_tszzhText.setText("");// 推送者账号

        if (zt2_sharefactory != null)
            zt_jxgcText.setText("");// 结项工厂

        if (zt_xmzt_Combo != null) {
            zt_xmzt_Combo.clearSelection();
            zt_xmzt_Combo.select(-1);
            zt_xmzt_Combo.setText("");
        }
        // The date control is reset to today at 08:00 local time, with seconds and milliseconds
        // taken from now, but only once a push date has been loaded or collected.
        Date date = new Date();
        date.setHours(8);
        date.setMinutes(0);
        if (zt2_pushdate != null)
            tssj.setDate(date);

        // Removing the tree root makes isTeamDefined false, so Create stays disabled until a team
        // root exists again.
        if (m_projectTeamManager != null) {
            m_projectTeamManager.setRoot(null);
        }
        ProjectManager.getInstance().clearAll();
        validateButtons();
    }

    /**
     * Returns false only when the team has no admin and the user declines to become one.
     */
    private boolean checkTeamAdminMembership() {
        boolean allowed = true;
        // The status kept for the selected project is used if it belongs to that project;
        // otherwise the tree root's status is taken.
        ProjectTeamStatus status = ProjectTeamStatus.getInstance(project);
        if (status == null || (status != null && status.getProject() != project)) {
            if (m_projectTeamManager.getRoot().getObject() != null
                    && m_projectTeamManager.getRoot().getObject() instanceof ProjectTeamStatus) {
                status = (ProjectTeamStatus) m_projectTeamManager.getRoot().getObject();
            }
        }
        TCComponentUser user = session.getUser();
        TCComponentRole role = session.getRole();
        TCComponentGroup group = session.getGroup();
        // The prompt appears only when there is no status or its admin list is empty.
        if (m_projectTeamManager.getRoot() == null || m_projectTeamManager.getRoot().getObject() == null || status == null
                || status.getProjectTeamAdmins() == null || status.getProjectTeamAdmins().isEmpty()) {
            if (status == null || status.getProjectTeamAdmins().isEmpty()) {
                Object[] messageArgs = { TCComponentProject.getDisplayName(session) };
                boolean confirmed = MessageDialog.openConfirm(
                        m_idText.getShell(),
                        MessageFormat.format(reg.getString("confirmPTA.TITLE", "Add Project Team Admin"),
                                messageArgs),
                        MessageFormat.format(reg.getString("confirmPTA.MESSAGE"), messageArgs));
                if (!confirmed)
                    allowed = false;
                else {
                    try {
                        // Accepting adds the current user with the session's group and role as
                        // team admin; a failure is logged and the action still proceeds.
                        m_projectTeamManager.addAsAdmin(group, role, user);
                    } catch (Exception e) {
                        logger.error(e.getClass().getName(), e);
                    }
                }
            }
        }
        return allowed;
    }

    /**
     * Accepts the project root node or anything that adapts to a project; other selections are
     * rejected.
     */
    public boolean isValidSelectedObjectForViewPart(IWorkbenchPart part, Object object) {
        if (AdapterUtil.getAdapter(object, ProjectRootNode.class) == null)
            if (AdapterUtil.getAdapter(object, TCComponentProject.class) == null)
                return false;
        return true;
    }

    /**
     * Buttons are re-checked after the base class blanks the view.
     */
    @Override
    protected void makeViewBlank(IWorkbenchPart part, List<Object> selectedObjects, boolean isObjectDeleted) {
        super.makeViewBlank(part, selectedObjects, isObjectDeleted);
        validateButtons();
    }

    /**
     * Returns the raw, untrimmed control text; validateButtons trims it before comparing.
     */
    public String getProjectID() {
        return m_idText.getText();
    }

    public String getProjectName() {
        return m_nameText.getText();
    }

    /**
     * True means program security is chosen: the project button exists and is not selected.
     * Without the button it returns false.
     */
    public synchronized boolean getProgramSecurity() {
        if (m_ProjectBtn == null)
            return false;
        else
            return !m_ProjectBtn.getSelection();
    }

    /**
     * A team counts as defined once the tree manager exists and has a root; the root's object may
     * still be null.
     */
    private boolean isTeamDefined() {
        if (m_projectTeamManager != null && m_projectTeamManager.getRoot() != null)
            return true;
        else
            return false;
    }

    /**
     * Function to control button enables
     */
    public synchronized void validateButtons() {
        // Does nothing while loading. Otherwise it recomputes PTA from the loaded team, then sets
        // one changed flag per field by comparing control text with the values last loaded or
        // collected.
        if (!isLoading()) {
            boolean teamDefined = isTeamDefined();

            if (teamDefined && project != null && m_projectTeamManager.getRoot() != null
                    && m_projectTeamManager.getRoot().getObject() != null) {
                ProjectTeamStatus status = (ProjectTeamStatus) m_projectTeamManager.getRoot().getObject();
                TCComponentUser user = getTCSession().getUser();
                isPTA = status.isAProjectTeamAdminMember(user);
            }

            String projectNameValue = getProjectName();
            String projectIdValue = getProjectID();
            boolean programSecurityChanged = false;
            if (m_ProjectBtn != null) {
                // XOR marks a change: current choice true and loaded flag false give true, equal
                // values give false.
                programSecurityChanged = getProgramSecurity() ^ useProgramSec;
            }
            projectNameValue = projectNameValue != null ? projectNameValue.trim() : null;
            projectIdValue = projectIdValue != null ? projectIdValue.trim() : null;
            boolean idChanged = false;
            // Example: loaded ID P1 and typed " P2 " trims to P2, so idChanged is true; " P1 "
            // trims to P1 and counts as unchanged.
            if ((projectIdValue != null) && (projectID != null) && !projectIdValue.equals(projectID)) {
                idChanged = true;
            }
            boolean nameChanged = false;
            if ((projectNameValue != null) && (projectName != null) && !projectNameValue.equals(projectName)) {
                nameChanged = true;
            }

            // 内部订单号
            boolean ischangeZrr = false;
            // The zt2 fields are compared untrimmed, so adding a trailing space counts as a
            // change.
            if (zt_nbddhText.getText() != null && zt_nbddhText != null && !zt_nbddhText.getText().equals(zt2_ordernumber)) {
                ischangeZrr = true;
            }

            // 推送时间
            boolean ischangeGroup = false;
            // Dates are compared with equals, so any difference down to the millisecond counts as
            // a change.
            if (tssj.getDate() != null && tssj != null && !tssj.getDate().equals(zt2_pushdate)) {
                ischangeGroup = true;
            }

            // 集团项目号
            boolean ischangeBranch = false;
            if (zt_jtxmhText.getText() != null && zt_jtxmhText != null && !zt_jtxmhText.getText().equals(zt2_rdmprojectno)) {
                ischangeBranch = true;
            }

            // 项目名称
            boolean ischangeBusiness = false;
            if (zt_xmmcText.getText() != null && zt_xmmcText != null && !zt_xmmcText.getText().equals(zt2_projectname)) {
                ischangeBusiness = true;
            }

            // 推送者
            boolean ischangeContract = false;
            if (zt_tszText.getText() != null && zt_tszText != null && !zt_tszText.getText().equals(zt2_pushuser)) {
                ischangeContract = true;
            }

            // 推送者账号
            boolean ischangeCustName = false;
            if (zt_tszzhText.getText() != null && zt_tszzhText != null && !zt_tszzhText.getText().equals(zt2_pushuserid)) {
                ischangeCustName = true;
            }

            // 工厂
            boolean ischangeDeliver = false;
            if (zt_gcText.getText() != null && zt_gcText != null && !zt_gcText.getText().toString().equals(zt2_factory)) {
                ischangeDeliver = true;
            }

            // 项目定义
            boolean zt2_projectnob = false;
            if (zt_xmdyText.getText() != null && zt_xmdyText != null && !zt_xmdyText.getText().toString().equals(zt2_projectno)) {
                zt2_projectnob = true;
            }

            // 项目经理
            boolean zt2_projectleaderb = false;
            if (zt_xmjlText.getText() != null && zt_xmjlText != null && !zt_xmjlText.getText().toString().equals(zt2_projectleader)) {
                zt2_projectleaderb = true;
            }

            // 项目经理账号
            boolean zt2_projectleaderidb = false;
            if (zt_xmjlzhText.getText() != null && zt_xmjlzhText != null
                    && !zt_xmjlzhText.getText().toString().equals(zt2_projectleaderid)) {
                zt2_projectleaderidb = true;
            }

            // 项目状态
            boolean zt2_statusb = false;
            if (zt_xmzt_Combo.getText() != null && zt_xmzt_Combo != null
                    && !zt_xmzt_Combo.getText().toString().equals(zt2_status)) {
                zt2_statusb = true;
            }

            // 结项工厂
            boolean zt2_sharefactoryb = false;
            if (zt_jxgcText.getText() != null && zt_jxgcText != null
                    && !zt_jxgcText.getText().toString().equals(zt2_sharefactory)) {
                zt2_sharefactoryb = true;
            }

            // The printed lines repeat the required-field checks for diagnosis; they do not affect
            // any button.
            System.out.println("isPA: " + isPA);
            System.out.println("必填校验id:" + (m_idText != null && m_idText.getText().trim().length() > 0));
            System.out.println("必填校验name:" + (m_nameText != null && m_nameText.getText().trim().length() > 0));
            System.out.println("必填校验内部项目号:" + (zt_nbddhText != null && zt_nbddhText.getText().trim().length() > 0));
            System.out.println("必填校验集团项目号:" + (zt_jtxmhText != null && zt_jtxmhText.getText().trim().length() > 0));
            System.out.println("必填校验项目名称:" + (zt_xmmcText != null && zt_xmmcText.getText().trim().length() > 0));
            System.out.println("必填校验工厂:" + (zt_gcText != null && zt_gcText.getText().trim().length() > 0));
            System.out.println("必填校验推送者:" + (zt_tszText != null && zt_tszText.getText().trim().length() > 0));
            System.out.println("必填校验推送者账号:" + (zt_tszzhText != null && zt_tszzhText.getText().trim().length() > 0));
            System.out.println("必填校验推送时间:" + (tssj.getDate() != null));
            System.out.println("var1: " + teamDefined);
            System.out.println("是否显示按钮：" + 
                    (isPA 
                            && m_idText != null && m_idText.getText().trim().length() > 0 
                            && m_nameText != null && m_nameText != null && m_nameText.getText().trim().length() > 0 
                            && zt_nbddhText != null && zt_nbddhText.getText().trim().length() > 0 
                            && zt_jtxmhText != null && zt_jtxmhText.getText().trim().length() > 0 
                            && zt_xmmcText != null && zt_xmmcText.getText().trim().length() > 0 
                            && zt_gcText != null && zt_gcText.getText().trim().length() > 0 
                            && zt_tszText != null && zt_tszText.getText().trim().length() > 0 
                            && zt_tszzhText != null && zt_tszzhText.getText().trim().length() > 0 
                            && tssj.getData() != null 
                            && teamDefined));
            // Create needs PA rights, a non-blank ID, name, order number, group project number,
            // project name, factory, pusher and pusher account, a push date and a team root; the
            // other fields are optional. Example: everything filled but factory left as spaces
            // keeps Create disabled.
            m_createButton.setEnabled(isPA 
                    && m_idText != null && m_idText.getText().trim().length() > 0 
                    && m_nameText != null && m_nameText != null && m_nameText.getText().trim().length() > 0 
                    && zt_nbddhText != null && zt_nbddhText.getText().trim().length() > 0 
                    && zt_jtxmhText != null && zt_jtxmhText.getText().trim().length() > 0 
                    && zt_xmmcText != null && zt_xmmcText.getText().trim().length() > 0 
                    && zt_gcText != null && zt_gcText.getText().trim().length() > 0 
                    && zt_tszText != null && zt_tszText.getText().trim().length() > 0
                    && zt_tszzhText != null && zt_tszzhText.getText().trim().length() > 0 
                    && tssj.getDate() != null 
                    && teamDefined);

            if (project != null) {
                // A team inheritance value of 1 stops team edits from counting as a change.
                boolean teamChanged = m_projectTeamManager.teamModified();
                if (teamInheritanceValue == 1) {
                    teamChanged = false;
                }

                // Make modify button enable if team is changed and user is
                // ptalead
                boolean showPtaModify = isPA && isPTA();
                // Modify is allowed for users who are both PA and PTA. A PTA without PA may modify
                // only team changes, and loses that once ID, name or program security were also
                // edited. Example: a PTA who adds a member gets Modify, but not after also
                // renaming the project.
                if (isPTA() && !isPA && teamChanged) {
                    showPtaModify = true;
                    if (nameChanged || idChanged || programSecurityChanged) {
                        showPtaModify = false;
                    }

                }

                // Make modify button enable if team is changed and user is ptm
                if (isPTA() && !isPA && teamChanged) {
                    showPtaModify = true;
                    if (nameChanged || idChanged || programSecurityChanged) {
                        showPtaModify = false;
                    }
                }

                // Modify also needs a team root and at least one change among ID, name, team,
                // program security and the zt2 fields.
                m_modifyButton.setEnabled(showPtaModify && teamDefined
                        && (nameChanged || idChanged || teamChanged || programSecurityChanged || ischangeZrr
                                || ischangeGroup || ischangeBranch || ischangeBusiness || ischangeContract
                                || ischangeCustName || ischangeDeliver || zt2_sharefactoryb || zt2_statusb
                                || zt2_projectleaderidb || zt2_projectleaderb || zt2_projectnob));
            } else {
                m_modifyButton.setEnabled(false);
            }

            if (project != null) {
                // Copy needs PA rights, a team, non-blank values and both a new ID and a new name.
                // Example: loaded P1/Alpha with P2/Beta typed enables Copy, while P2/Alpha does
                // not.
                m_copyButton.setEnabled(isPA && projectNameValue != null && projectNameValue.length() > 0
                        && projectIdValue != null && projectIdValue.length() > 0 && teamDefined && idChanged
                        && nameChanged);
            } else {
                m_copyButton.setEnabled(false);
            }

            // Delete is offered only to PA users whose session user text contains the project's
            // owning_user value.
            if (m_deleteButton != null) {
                boolean owner = false;
                if (project != null) {
                    TCComponentUser user = getTCSession().getUser();
                    try {
                        String owningUser = project.getProperty("owning_user");
                        if (owningUser != null && user != null && user.toString().contains(owningUser)) {
                            owner = true;
                        }
                    } catch (com.teamcenter.rac.kernel.TCException excp) {
                        logger.error(excp.getClass().getName(), excp);
                    }
                }
                m_deleteButton.setEnabled(isPA && project != null && owner);
            }
        }
    }

    private int getTeamInheritance() {
        return 0;
    }

    public boolean isTeamInherited() {
        return false;
    }

    /**
     * The cached flag wins. Otherwise the user counts as PTA when the owner matches the session
     * user text ignoring case, or when the user is the same object as an admin in the team
     * captured before modification. With no project, or no captured team, the result is false; an
     * error in either check is logged and that check does not match.
     */
    public boolean isPTA() {
        if (isPTA)
            return true;
        TCComponentUser user = getTCSession().getUser();
        if (project != null) {
            try {
                String owner = project.getProperty("owning_user");
                if (owner != null && user != null && user.toString().equalsIgnoreCase(owner)) {
                    return true;
                }
            } catch (TCException excp) {
                logger.error(excp.getClass().getName(), excp);
            }
            try {
                if (m_projectTeamManager.projectTeamMembers_preModify != null
                        && m_projectTeamManager.projectTeamMembers_preModify[0] != null) {
                    for (TCComponent admin : m_projectTeamManager.projectTeamMembers_preModify[0].projectTeamAdmins) {
                        // Admins are compared by reference, not with equals.
                        if (admin == user)
                            return true;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                logger.error(e.getClass().getName(), e);
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Builds the request member list from the tree's team status: unprivileged members first, then
     * privileged users, then team admins, each tagged with its type. A user in several lists
     * appears once per list, and with no status an empty list is returned.
     */
    private synchronized ArrayList<TeamMemberInfo> getSelectedMembersHelper() {
        ProjectTeamStatus status = null;
        status = getPTM(status);
        ArrayList<TeamMemberInfo> members = new ArrayList<TeamMemberInfo>();
        if (status != null) {
            TCComponentProject projectObj = status.getProject();
            // The name is used only in the log line.
            String projectName = projectObj == null ? "CONSTANT_NEW_PROJECT" : projectObj.toDisplayString();
            logger.info("Preparing team information for modifying project " + projectName);
            CopyOnWriteArrayList<? extends TCComponent> projectMembers = status.getProjectMembers();
            if (!projectMembers.isEmpty()) {
                Iterator<? extends TCComponent> ppmItr = projectMembers.iterator();
                while (ppmItr.hasNext()) {
                    TCComponent member = ppmItr.next();
                    TeamMemberInfo info = new TeamMemberInfo();
                    info.teamMember = member;
                    info.teamMemberType = ProjectConstants.UNPRIVILEGED;
                    members.add(info);
                }
            }
            logger.info(projectMembers.size() + " project members are collected");

            CopyOnWriteArrayList<TCComponentUser> privilegedMembers = status.getPrivilegedMembers();
            if (!privilegedMembers.isEmpty()) {
                Iterator<TCComponentUser> pmItr = privilegedMembers.iterator();
                while (pmItr.hasNext()) {
                    TCComponentUser privUser = pmItr.next();
                    TeamMemberInfo info = new TeamMemberInfo();
                    info.teamMember = privUser;
                    info.teamMemberType = ProjectConstants.PRIVILEGED;
                    members.add(info);
                }
            }
            logger.info(privilegedMembers.size() + " privileged users are collected");

            CopyOnWriteArrayList<TCComponentUser> admins = status.getProjectTeamAdmins();
            if (!admins.isEmpty()) {
                Iterator<TCComponentUser> adminItr = admins.iterator();
                while (adminItr.hasNext()) {
                    TCComponentUser admin = adminItr.next();
                    TeamMemberInfo info = new TeamMemberInfo();
                    info.teamMember = admin;
                    info.teamMemberType = ProjectConstants.TEAMADMIN;
                    members.add(info);
                }
            }
            logger.info(admins.size() + " PTA users are collected");
        }
        members.trimToSize();
        return members;
    }

    /**
     * Returns the tree root's object when it is a ProjectTeamStatus, otherwise the argument
     * unchanged.
     */
    private ProjectTeamStatus getPTM(ProjectTeamStatus status) {
        if (m_projectTeamManager.getRoot() != null && m_projectTeamManager.getRoot().getObject() != null
                && m_projectTeamManager.getRoot().getObject() instanceof ProjectTeamStatus) {
            status = (ProjectTeamStatus) m_projectTeamManager.getRoot().getObject();
        }
        return status;
    }

    /**
     * Returns the root's child nodes, or null when there is no root or no child node set.
     */
    @SuppressWarnings({ "unused", "unchecked" })
    private TreeSet<ProjectTeamContentNode> getPTMChildren() {
        TreeSet<ProjectTeamContentNode> children = null;
        if (m_projectTeamManager.getRoot() != null && m_projectTeamManager.getRoot().getChildNodes() != null) {
            children = m_projectTeamManager.getRoot().getChildNodes();
        }
        return children;
    }

    @Deprecated
    public Text getIdText() {
        return m_idText;
    }

    @Deprecated
    public Text getNameText() {
        return m_nameText;
    }

    @Deprecated
    public Button getCreateButton() {
        return m_createButton;
    }

    public ProjectTeamTreeManager getProjectTeamManager() {
        return m_projectTeamManager;
    }

    public TCComponentProject getProject() {
        return project;
    }

    // AddOnitems
    private void loadPostActionExtension() {
        // Only the first extension contributed to this extension point, and its first
        // configuration element, are used; its class attribute is instantiated as the post-action
        // handler. Without contributions the handler stays null and the create and modify post
        // actions are skipped; instantiation errors are logged.
        IExtensionRegistry registry = Platform.getExtensionRegistry();
        IExtensionPoint exPoint = registry.getExtensionPoint("com.teamcenter.rac.project.ProjectUIPostActions");
        if (exPoint != null) {
            IExtension[] extensions = exPoint.getExtensions();
            if (extensions != null && extensions.length > 0) {
                IExtension ex1 = extensions[0];
                IConfigurationElement record[] = ex1.getConfigurationElements();
                if (record != null) {
                    try {
                        projectUIPostActions = (ProjectUIPostActions) record[0].createExecutableExtension("class");
                    } catch (CoreException e) {
                        Logger.getLogger(ProjectDefinitionView.class).error(e.getLocalizedMessage(), e);
                    }
                }
            }
        }
    }

    /**
     * Records this view as the static instance once its content exists; a later view replaces it.
     */
    @Override
    protected void postCreateContent() {
        pDefView = this;
    }

    /**
     * Null until some view of this class has finished creating its content.
     */
    public static ProjectDefinitionView getProjectDefViewInstance() {
        return pDefView;
    }

    /**
     * The program that Create makes the new project a child project of (its ID); this form shows
     * no parent field and no program or project buttons, so the ones that are not there are left alone.
     */
    public void setParentProgram(String program) {
        // The ID given here is sent as fnd0Parent when creating, until clearOperation resets it.
        m_parentProject = program;
        if (m_parentText != null)
            m_parentText.setText(program);

    }

    /**
     * Switches to plain project mode and locks out program mode; each control is touched only if
     * it exists.
     */
    public void setProjectButton() {
        if (m_ProjectBtn != null)
            m_ProjectBtn.setSelection(true);
        if (m_ProgramBtn != null) {
            m_ProgramBtn.setSelection(false);
            m_ProgramBtn.setEnabled(false);
        }
        if (m_teamInheritance != null)
            m_teamInheritance.setEnabled(true);

    }

    /**
     * Writes a value given as display text. A null or empty value first writes an empty string;
     * the display value is then mapped to its stored LOV value, which is written. Display text not
     * in the list writes nothing more, and if two stored values share one display text, the one
     * read last wins.
     */
    private void setLovProperty(TCComponentProject form, String propertyKey, String propertyValue) throws TCException {
        if (propertyValue == null || propertyValue.equals("")) {
            form.setProperty(propertyKey, "");
        }
        TCComponentListOfValues lov = form.getTCProperty(propertyKey).getLOV();
        if (lov != null && lov.getListOfValues() != null) {
            String[] strs = lov.getListOfValues().getStringListOfValues();
            // 显示值 -> 真实值
            Map<String, String> Map1 = new HashMap<String, String>();
            // Example: a list whose stored S1 is shown as Open maps Open to S1, so passing Open
            // writes S1.
            for (String value : strs) {
                String displayValue = lov.getListOfValues().getDisplayableValue(value);// 显示值
                Map1.put(displayValue, value);
            }

            for (String key : Map1.keySet()) {
                if (key.equals(propertyValue)) {
                    form.setProperty(propertyKey, Map1.get(key));
                }
            }
        }
    }
}
