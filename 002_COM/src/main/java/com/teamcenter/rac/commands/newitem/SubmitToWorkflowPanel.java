/*
 * Wizard step in the new-item flow that lets the user pick a workflow process template and shows
 * the assignment lists of the chosen template. initPanel builds the controls once and queues a
 * LoadProcDefsOperation on the session. That operation reads the CR_allow_alternate_procedures
 * preference to choose between all templates and those assigned to the new item's revision type,
 * fills the cached vectors, and fills the template combo box through populateProcessDefList. The
 * radio buttons switch between the two cached lists, with currentSelection recording which one is
 * shown. isRequired decides whether the step applies, using a cached latest revision (newRev) that
 * resetItemRevObject clears.
 */
package com.teamcenter.rac.commands.newitem;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCComponentTaskTemplateType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.combobox.iComboBox;
import com.teamcenter.rac.util.wizard.AbstractControlWizardStepPanel;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

@Deprecated
public class SubmitToWorkflowPanel extends AbstractControlWizardStepPanel
{

    public Frame parentFrame;
    public TCSession session;
    public JPanel nonPropertiesPanel;
    public JPanel templateListPanel;
    public JPanel assignmentListPanel;
    public JPanel filterPanel;
    public JLabel submitToWorkFlowLabel;
    public JLabel templateListLabel;
    public JLabel assignmentListLabel;
    protected iComboBox templateList;
    protected TCComponent procArray[];
    protected int procListNum;
    protected iComboBox assignmentList;
    protected ButtonGroup filterRadioButtonGroup;
    protected JRadioButton allRadioButton;
    protected JRadioButton assignedRadioButton;
    protected JLabel processFilterLabel;
    /**
     * True while the "All" filter is the one shown; the radio listeners repopulate only when a
     * click actually changes it.
     */
    protected boolean currentSelection;
    protected LoadProcDefsOperation loadOp;
    /**
     * Starts at 1 and becomes 3 only when the preference is "Assigned"; the load operation turns
     * it into the initial currentSelection.
     */
    protected int radioButtonFlag;
    /**
     * Cache of every process template, filled lazily by getProcListAll and reused until refetched.
     */
    public Vector procListAll;
    /**
     * Copy of whichever cached list initProcessDefList chose at load time.
     */
    public Vector procList;
    /**
     * Cache of templates assigned to the item's revision type, filled by getProcListAssigned.
     */
    public Vector procListAssigned;
    /**
     * Set only for the "none" preference; it forces populateProcessDefList onto the assigned list
     * whatever the buttons say.
     */
    public boolean onlyAssigned;
    protected Registry packageReg;
    /**
     * Latest revision of the created item, fetched once by isRequired and kept until
     * resetItemRevObject.
     */
    private TCComponentItemRevision newRev;
    /**
     * Makes initPanel build the controls only on its first call.
     */
    private boolean isPanelLoaded;
    List<TCComponent> list;
    /**
     * Same codes as the radioBtnSetting values in initProcessDefList.
     */
    static final int ALL = 1;
    static final int NONE = 2;
    static final int ASSIGNED = 3;

    /**
     * parentFrame is left null here, so error boxes from this instance get no parent frame.
     */
    public SubmitToWorkflowPanel(TCSession session, AbstractNewItemPanel psApplication)
    {
        super(psApplication);
        templateList = null;
        procArray = null;
        procListNum = 0;
        assignmentList = null;
        currentSelection = true;
        radioButtonFlag = 1;
        procListAll = new Vector();
        procList = new Vector();
        procListAssigned = new Vector();
        onlyAssigned = false;
        packageReg = null;
        newRev = null;
        isPanelLoaded = false;
        list = new ArrayList();
        this.session = session;
        // The registry comes from the owning wizard and supplies every label, message and icon key
        // used below.
        packageReg = psApplication.getRegistry();
    }

    public SubmitToWorkflowPanel(Frame parentFrame, TCSession theSession, AbstractNewItemPanel psApplication)
    {
        super(psApplication);
        templateList = null;
        procArray = null;
        procListNum = 0;
        assignmentList = null;
        currentSelection = true;
        radioButtonFlag = 1;
        procListAll = new Vector();
        procList = new Vector();
        procListAssigned = new Vector();
        onlyAssigned = false;
        packageReg = null;
        newRev = null;
        isPanelLoaded = false;
        list = new ArrayList();
        this.parentFrame = parentFrame;
        session = theSession;
        packageReg = psApplication.getRegistry();
    }

    /**
     * Later calls return at once, so the controls and the queued load happen only once per panel.
     */
    public void initPanel()
    {
        if(isPanelLoaded)
        {
            return;
        } else
        {
            setLayout(new VerticalLayout(5, 10, 10, 10, 10));
            submitToWorkFlowLabel = new JLabel(getPageTitle(), getPageIcon(), 2);
            submitToWorkFlowLabel.setForeground(Color.BLUE);
            add("top.nobind.left.top", submitToWorkFlowLabel);
            add("top.bind", new Separator());
            nonPropertiesPanel = new JPanel(new VerticalLayout(3, 10, 10, 10, 10));
            nonPropertiesPanel.setOpaque(false);
            add("unbound.bind.left.top", nonPropertiesPanel);
            templateListLabel = new JLabel(packageReg.getString("SubmitToWorkflowPanel.processTemplateList"));
            templateList = new iComboBox();
            // Disabling the combo's text field keeps the user to the listed entries instead of
            // typed text.
            templateList.getTextField().setEnabled(false);
            templateList.removeAllItems();
            processFilterLabel = new JLabel(packageReg.getString("SubmitToWorkflowPanel.processFilter"));
            // "All" starts selected because currentSelection is initially true.
            allRadioButton = new JRadioButton(packageReg.getString("SubmitToWorkflowPanel.all"), currentSelection);
            allRadioButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    if(!currentSelection)
                    {
                        // populateProcessDefList reads the buttons' selected state, not
                        // currentSelection, so flipping the flag after the call does not change
                        // what is loaded.
                        populateProcessDefList();
                        currentSelection = true;
                    }
                }


            }
);
            assignedRadioButton = new JRadioButton(packageReg.getString("SubmitToWorkflowPanel.assigned"), !currentSelection);
            assignedRadioButton.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    if(currentSelection)
                    {
                        populateProcessDefList();
                        currentSelection = false;
                    }
                }


            }
);
            filterRadioButtonGroup = new ButtonGroup();
            filterRadioButtonGroup.add(allRadioButton);
            filterRadioButtonGroup.add(assignedRadioButton);
            assignmentListLabel = new JLabel(packageReg.getString("SubmitToWorkflowPanel.processAssignmentList"));
            assignmentList = new iComboBox();
            assignmentList.getTextField().setEnabled(false);
            assignmentList.removeAllItems();
            // Template lists come from the server in a queued session operation, not while the
            // controls are being built.
            startLoadProcDefsOperation();
            // Show the assignment lists of the selected process template
            templateList.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    // The selection may be the empty string placeholder that
                    // populateProcessDefList appends; that falls to the else branch and clears the
                    // assignment list.
                    Object objSelected = templateList.getSelectedItem();
                    TCComponent teamcentercomponent[] = null;
                    if(objSelected instanceof TCComponentTaskTemplate)
                    {
                        TCComponentTaskTemplate selTemplate = (TCComponentTaskTemplate)objSelected;
                        try
                        {
                            // Returns null if the property read failed, in which case
                            // getAssignmentLists has already posted the error.
                            teamcentercomponent = getAssignmentLists(selTemplate);
                        }
                        catch(Exception exception)
                        {
                            MessageBox.post(parentFrame, exception);
                        }
                        if(teamcentercomponent != null && teamcentercomponent.length > 0)
                        {
                            assignmentList.removeAllItems();
                            assignmentList.addItems(teamcentercomponent);
                        } else
                        {
                            assignmentList.removeAllItems();
                        }
                    } else
                    {
                        assignmentList.removeAllItems();
                    }
                }


            }
);
            filterPanel = new JPanel(new HorizontalLayout());
            filterPanel.add("left.bind.center.center", processFilterLabel);
            filterPanel.add("left.bind.center.center", allRadioButton);
            filterPanel.add("left.bind.center.center", assignedRadioButton);
            nonPropertiesPanel.add("1.1.right.top.preferred.preferred", templateListLabel);
            nonPropertiesPanel.add("1.2.center.center.preferred.preferred", templateList);
            nonPropertiesPanel.add("top.bind.center.center", filterPanel);
            nonPropertiesPanel.add("1.3.right.top.preferred.preferred", assignmentListLabel);
            nonPropertiesPanel.add("1.4.center.center.preferred.preferred", assignmentList);
            isPanelLoaded = true;
            return;
        }
    }

    /**
     * Refills the template combo from the cached lists, fetching a list from the server only when
     * its cache is empty. The All branch applies when "All" is selected and onlyAssigned is false;
     * otherwise the assigned list is used.
     */
    public void populateProcessDefList()
    {
        templateList.removeAllItems();
        if(allRadioButton.isSelected() && !onlyAssigned)
        {
            int i = procListAll.size();
            if(i < 1)
            {
                getProcListAll();
                i = procListAll.size();
            }
            // An empty all-templates list even after fetching shows an error and returns before
            // the placeholder is added, leaving the combo empty.
            if(i < 1)
            {
                templateList.setEnabled(true);
                Registry registry = Registry.getRegistry(this);
                MessageBox.post(registry.getString("noProcessTemplateDefined"), registry.getString("error.TITLE"), 2);
                return;
            }
            String icons[] = createRenderIcons(procListAll);
            templateList.addItems(procListAll.toArray(), icons);
            if(icons != null)
            {
                // Sorting happens only in the All branch and only when icons were built; the
                // assigned list keeps server order.
                templateList.sort(icons);
            }
        } else
        if(assignedRadioButton.isSelected() || onlyAssigned)
        {
            int i = procListAssigned.size();
            if(i < 1)
            {
                getProcListAssigned();
                i = procListAssigned.size();
            }
            // An empty assigned list shows no error; the combo just gets the placeholder below.
            if(i > 0)
            {
                String icons[] = createRenderIcons(procListAssigned);
                templateList.addItems(procListAssigned.toArray(), icons);
            }
        }
        templateList.setAutoCompleteSuggestive(false);
        // Queued on the Swing event thread because this method is also reached from the background
        // load operation.
        SwingUtilities.invokeLater(new Runnable() {

            public void run()
            {
                // The empty entry plus index -1 leaves no template preselected, so the assignment
                // list stays empty until the user picks one.
                templateList.addItem("");
                templateList.setSelectedIndex(-1);
                templateList.updateSelections();
            }


        }
);
    }

    /**
     * Reads the template's assignment_lists reference array; on a TCException it posts the error
     * and returns null.
     */
    private TCComponent[] getAssignmentLists(TCComponentTaskTemplate template)
        throws Exception
    {
        TCComponent teamcentercomponent[] = null;
        try
        {
            TCProperty prop = template.getTCProperty("assignment_lists");
            teamcentercomponent = prop.getReferenceValueArray();
        }
        catch(TCException tcexception)
        {
            MessageBox.post(parentFrame, tcexception);
        }
        return teamcentercomponent;
    }

    /**
     * Before the item exists, the step follows the item-info step's isPerformable. Afterwards it
     * is required only when the latest revision's is_IRDC logical property is true. Any failure is
     * posted and yields false.
     */
    public boolean isRequired()
    {
        AbstractNewItemPanel newPanel = (AbstractNewItemPanel)controlWizardPanel;
        if(newPanel.newComponent == null)
        {
            Object obj = newPanel.getStepPanel(newPanel.getItemInfoStep());
            if(obj instanceof AbstractControlWizardStepPanel)
            {
                AbstractControlWizardStepPanel panel = (AbstractControlWizardStepPanel)obj;
                return panel.isPerformable();
            }
        }
        boolean isIRDCReq = false;
        if(newPanel.newComponent instanceof TCComponentItem)
        {
            try
            {
                // The revision is fetched once and reused, so a new item needs resetItemRevObject
                // first or a stale revision is checked.
                if(newRev == null)
                {
                    newRev = ((TCComponentItem)newPanel.newComponent).getLatestItemRevision();
                }
            }
            catch(TCException tcexception)
            {
                MessageBox.post(parentFrame, tcexception);
            }
        }
        try
        {
            if(newRev != null)
            {
                isIRDCReq = newRev.getLogicalProperty("is_IRDC");
            }
        }
        catch(TCException tcexception1)
        {
            MessageBox.post(parentFrame, tcexception1);
        }
        return isIRDCReq;
    }

    /**
     * Clears the cached revision so the next isRequired call fetches the latest revision again.
     */
    public void resetItemRevObject()
    {
        newRev = null;
    }

    public void addNotify()
    {
        super.addNotify();
        // Buttons are set each time the panel is added to a container, so Back and Home are
        // enabled whenever the step is shown.
        setButtons();
    }

    public void setButtons()
    {
        controlWizardPanel.getBackButton().setEnabled(true);
        controlWizardPanel.getHomeButton().setEnabled(true);
    }

    public void setPanelDisplay(boolean state)
    {
    }

    public String getControlName()
    {
        // The key is built from the runtime class name, so a subclass looks up its own NAME entry
        // before the shared fallback; the same pattern is used for TIP, TITLE and ICON below.
        String propertyName = getClass().getName() + "." + "NAME";
        String name = packageReg.getString(propertyName, null);
        // A missing or empty entry falls back to the shared workflowInfoPanel string, which is
        // also the fallback for tooltip and title.
        if(name == null || name.length() <= 0)
        {
            name = packageReg.getString("SubmitToWorkflowPanel.workflowInfoPanel") ;
        }
        return name;
    }

    public String getToolTip()
    {
        String propertyToolTip = getClass().getName() + "." + "TIP";
        String pageToolTip = packageReg.getString(propertyToolTip, null);
        if(pageToolTip == null || pageToolTip.length() <= 0)
        {
            pageToolTip = packageReg.getString("SubmitToWorkflowPanel.workflowInfoPanel");
        }
        return pageToolTip;
    }

    public String getPageTitle()
    {
        String propertyPageTitle = getClass().getName() + "." + "TITLE";
        String pageTitle = packageReg.getString(propertyPageTitle, null);
        if(pageTitle == null || pageTitle.length() <= 0)
        {
            pageTitle = packageReg.getString("SubmitToWorkflowPanel.workflowInfoPanel");
        }
        return pageTitle;
    }

    public Icon getPageIcon()
    {
        String propertyPageIcon = getClass().getName() + "." + "ICON";
        ImageIcon pageIcon = packageReg.getImageIcon(propertyPageIcon, null);
        if(pageIcon == null)
        {
            // Falls back to the generic info icon when no class-specific ICON entry exists.
            pageIcon = packageReg.getImageIcon("info.ICON");
        }
        return pageIcon;
    }

    /**
     * The operation is queued on the session, which runs its executeOperation; the loadOp
     * reference is kept in a field.
     */
    public void startLoadProcDefsOperation()
    {
        loadOp = new LoadProcDefsOperation(packageReg.getString("SubmitToWorkflowPanel.loadingDefTemplates"));
        session.queueOperation(loadOp);
    }

    /**
     * Replaces procListAll with every template returned by the EPMTaskTemplate type. If
     * getProcessTemplates fails, the error is posted and the list is cleared to empty. If the type
     * lookup returns null, the cache is left untouched.
     */
    public void getProcListAll()
    {
        TCComponentTaskTemplate procTemplates[] = null;
        try
        {
            TCComponentTaskTemplateType procTemplateType = (TCComponentTaskTemplateType)session.getTypeComponent("EPMTaskTemplate");
            if(procTemplateType != null)
            {
                try
                {
                    procTemplates = procTemplateType.getProcessTemplates(false, false, null, null, null);
                }
                catch(TCException tcexception)
                {
                    MessageBox.post(parentFrame, tcexception);
                }
                int procTemNum = 0;
                if(procTemplates != null)
                {
                    procTemNum = procTemplates.length;
                }
                procListAll.clear();
                for(int i = 0; i < procTemNum; i++)
                {
                    procListAll.addElement(procTemplates[i]);
                }

            }
        }
        catch(TCException tcexception1)
        {
            MessageBox.post(parentFrame, tcexception1);
        }
    }

    /**
     * Asks for templates matched to the item's revision type name. For item type "Part" the filter
     * is "PartRevision". With no item type, the single filter entry stays null.
     */
    public void getProcListAssigned()
    {
        TCComponentTaskTemplate templates[] = null;
        try
        {
            TCComponentTaskTemplateType procTemplateType = null;
            String items[] = new String[1];
            AbstractNewItemPanel psApplication = (AbstractNewItemPanel)controlWizardPanel;
            if(psApplication != null)
            {
                String itemType = psApplication.getItemType();
                if(itemType != null && !itemType.equals(""))
                {
                    items[0] = itemType + "Revision";
                }
            }
            procTemplateType = (TCComponentTaskTemplateType)session.getTypeComponent("EPMTaskTemplate");
            if(procTemplateType != null)
            {
                templates = procTemplateType.getProcessTemplates(true, true, null, items, null);
            }
            int templatesNum = 0;
            if(templates != null)
            {
                templatesNum = templates.length;
            }
            // The cache is cleared only when something came back, so an empty result keeps any
            // earlier contents.
            if(templatesNum > 0)
            {
                procListAssigned.clear();
                for(int i = 0; i < templatesNum; i++)
                {
                    procListAssigned.addElement(templates[i]);
                }
            }
        }
        catch(Exception exception)
        {
            MessageBox.post(parentFrame, exception);
        }
    }

    public void initProcessDefList()
    {
        // 1 = any template, 2 = assigned only without filter, 3 = assigned with filter
        int radioBtnSetting = 1;
        // Preference values are matched without regard to case; a missing, empty or unrecognised
        // value keeps setting 1.
        String getPref = session.getPreferenceService().getString(0, "CR_allow_alternate_procedures");
        if(getPref != null && getPref.length() > 0)
        {
            if(getPref.equalsIgnoreCase("ANY"))
            {
                radioBtnSetting = 1;
            } else
            if(getPref.equalsIgnoreCase("none"))
            {
                radioBtnSetting = 2;
            } else
            if(getPref.equalsIgnoreCase("Assigned"))
            {
                radioBtnSetting = 3;
            }
        }
        if(radioBtnSetting == 1)
        {
            // Because currentSelection starts true, this click does not trigger the All listener's
            // repopulation; the load operation populates afterwards.
            allRadioButton.doClick();
            getProcListAll();
            int procListAllNum = procListAll.size();
            procList.clear();
            for(int i = 0; i < procListAllNum; i++)
            {
                procList.addElement(procListAll.elementAt(i));
            }

        } else
        if(radioBtnSetting == 2)
        {
            // For "none", the filter controls are hidden and onlyAssigned pins the combo to
            // assigned templates.
            processFilterLabel.setVisible(false);
            allRadioButton.setVisible(false);
            assignedRadioButton.setVisible(false);
            getProcListAssigned();
            int procListAssignedNum = procListAssigned.size();
            onlyAssigned = true;
            procList.clear();
            for(int i = 0; i < procListAssignedNum; i++)
            {
                procList.addElement(procListAssigned.elementAt(i));
            }

        } else
        if(radioBtnSetting == 3)
        {
            processFilterLabel.setVisible(true);
            allRadioButton.setVisible(true);
            assignedRadioButton.setVisible(true);
            // This click fires the Assigned listener while currentSelection is still true, so it
            // populates the combo and sets currentSelection to false. The load operation relies on
            // that and skips its own populate for this setting.
            assignedRadioButton.doClick();
            getProcListAssigned();
            int procListAssignedNum = procListAssigned.size();
            procList.clear();
            for(int i = 0; i < procListAssignedNum; i++)
            {
                procList.addElement(procListAssigned.elementAt(i));
            }

            // Recorded so the load operation can set currentSelection to false afterwards.
            radioButtonFlag = 3;
        }
    }

    // Picks an icon name per template based on its template stage
    private String[] createRenderIcons(Vector vTemplates)
    {
        // Returns null for an empty vector. Otherwise it returns one icon name per template, in
        // the vector's order. Stage "2" maps to "blank", stage "1" to "underconstruction", and any
        // other stage leaves a null entry.
        String icons[] = null;
        int numOfTemplates = vTemplates.size();
        if(numOfTemplates > 0)
        {
            icons = new String[numOfTemplates];
            String propNames[] = {
                "template_stage", "object_name"
            };
            Object obj = null;
            try
            {
                // One batched fetch of both properties for all templates; row i holds template i's
                // values, with the stage in column 0.
                String templs[][] = TCComponentType.getPropertiesSet(vTemplates, propNames);
                String procType = null;
                for(int i = 0; i < numOfTemplates; i++)
                {
                    procType = templs[i][0];
                    if(procType.equals("2"))
                    {
                        icons[i] = "blank";
                        continue;
                    }
                    if(procType.equals("1"))
                    {
                        icons[i] = "underconstruction";
                    }
                }

                return icons;
            }
            catch(Exception exception)
            {
                (new MessageBox(exception)).setVisible(true);
            }
        }
        // Reached after a failed property fetch, returning the array with whatever entries were
        // set before the failure.
        return icons;
    }

    /**
     * Background job queued by startLoadProcDefsOperation that loads the template lists and fills
     * the combo.
     */
    private class LoadProcDefsOperation extends AbstractAIFOperation
    {

        public void executeOperation()
        {
            try
            {
                // An exception here posts a generic load error and ends the job before any
                // populate.
                initProcessDefList();
                if(isAbortRequested())
                {
                    return;
                }
            }
            catch(Exception exception)
            {
                Registry registry = Registry.getRegistry(this);
                MessageBox.post(parentFrame, registry.getString("loadProcDefsError"), "", registry.getString("error.TITLE"), 1);
                return;
            }
            // This local hides the onlyAssigned field, which this method leaves unchanged. It is
            // true only for the "Assigned" preference.
            boolean onlyAssigned = false;
            try
            {
                String getPref = session.getPreferenceService().getString(0, "CR_allow_alternate_procedures");
                if(getPref != null && getPref.length() > 0 && getPref.equalsIgnoreCase("Assigned"))
                {
                    onlyAssigned = true;
                }
            }
            catch(Exception exception)
            {
                MessageBox.post(parentFrame, exception);
            }
            // Skipped for "Assigned" because the Assigned click in initProcessDefList already
            // populated the combo. For "none", the field onlyAssigned makes this populate use the
            // assigned list.
            if(onlyAssigned == false)
            {
                populateProcessDefList();
            }
            // Leaves currentSelection false only when "Assigned" was chosen, matching the selected
            // button so later clicks repopulate correctly.
            currentSelection = radioButtonFlag != 3;
        }

        /**
         * The name is the registry's loading-templates message passed to the base operation.
         */
        public LoadProcDefsOperation(String opName)
        {
            super(opName);
        }
    }

}
