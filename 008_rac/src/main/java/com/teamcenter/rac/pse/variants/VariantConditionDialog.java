/*
 * Provides a modal dialog that edits the variant condition on BOM lines, or creates, modifies,
 * refreshes and deletes named variant expressions when the window's top line is an architecture
 * item. Each constructor fills a condition panel: the first two use a plain VariantConditionPanel
 * seeded from the first BOM line, and the third uses a NamedVariantConditionPanel with an
 * architecture context. actionPerformed dispatches on command strings from the CntrlBtn panel, and
 * whether architectureItem is null picks the apply path. Delete and modify set a refresh flag on
 * the owning browse dialog, and dispose consumes that flag once the dialog closes.
 */
package com.teamcenter.rac.pse.variants;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.architecturemodeler.dialogs.NVEDialog;
import com.teamcenter.rac.architecturemodeler.variants.BrowseNamedVariantDialog;
import com.teamcenter.rac.kernel.SoaUtil;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCRDVService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.bom.BOMMarkupHelper;
import com.teamcenter.rac.kernel.bom.PendingEditHelper;
import com.teamcenter.rac.pse.common.BOMPanel;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.NamedVariantConditionPanel;
import com.teamcenter.rac.pse.common.VariantConditionPanel;
import com.teamcenter.rac.pse.variants.modularvariants.MVConditionDialog;
import com.teamcenter.rac.util.ConfirmationDialog;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.UIUtilities;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.structuremanagement.BOMMarkupService;
import com.teamcenter.services.internal.rac.structuremanagement._2010_04.BOMMarkup;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.eclipse.jface.util.IPropertyChangeListener;

/**
 * Also serves as the ActionListener for its own control buttons, so every command string arrives
 * at actionPerformed.
 */
public class VariantConditionDialog extends AbstractAIFDialog implements ActionListener
{
	private static final Logger logger = Logger.getLogger(VariantConditionDialog.class);
    private VariantConditionPanel conditionPanel;
    private TCComponentBOMWindow bomWindow;
    /**
     * The first element supplies the BOM window and the initial condition. Ok and apply write the
     * edited condition to every element in the classic path.
     */
    private TCComponentBOMLine[] bomLines;
    private BOMPanel bomPanel;
    private Registry reg;
    private Frame parent;
    private VariantsMode vmode;
    /**
     * Set only by the third constructor, and only when the window's top line is an architecture
     * item. When it is non-null, ok and apply take the named-expression path instead of writing
     * conditions to lines.
     */
    protected TCComponentArchitecture architectureItem;
    protected TCComponentArchitectureRevision archItemRev;
    private TCComponentNamedVariantExpression nve;
    /**
     * Stays false unless the third constructor detects an architecture item, whatever value the
     * caller passed.
     */
    public boolean isEditMode;
    private TCSession session;
    private JButton refreshButton;
    private JButton deleteButton;
    private JButton modifyButton;
    private JButton createButton;
    /**
     * The browse dialog that opened this one, if any. After a delete or modify its
     * xoChartRefreshNeeded flag is set so that dispose can refresh its chart.
     */
    private AbstractAIFDialog nveDlg;
    private BOMTreeTable treeTable;
    private CntrlBtn cntrlButtonPanel;
    /**
     * Marks that a close command has already gone through once. The next close command then
     * disposes instead of clicking the cancel button again.
     */
    private boolean dlgDisposed;
    /**
     * Only the first constructor fires these, and only when the dialog window is moved.
     */
    private final List<IPropertyChangeListener> listeners;

    /**
     * Reads the window and the current condition from bomLines2[0]. If that read fails, or the
     * array is empty or null, the exception is shown, the dialog is disposed and no panel is
     * built.
     */
    public VariantConditionDialog(Frame parent, BOMTreeTable treeTable, BOMPanel bomPanel,
		    TCComponentBOMLine[] bomLines2, VariantsMode vmode)
    {
	super(parent);
	dlgDisposed = false;
	listeners = new ArrayList<IPropertyChangeListener>();
	isEditMode = false;
	this.parent = parent;
	bomLines = bomLines2;
	this.treeTable = treeTable;
	this.bomPanel = bomPanel;
	reg = Registry.getRegistry(this);
	this.vmode = vmode;
	setModal(true);
	UIUtilities.enableSwingDialogForSWTModality(this);
	TCComponent varCondition = null;
	try
	{
	    // Both reads sit inside one try block, so a failure in either leaves conditionPanel unset.
	    bomWindow = (TCComponentBOMWindow) bomLines[0].getRelatedComponent("bl_window");
	    varCondition = bomLines[0].getReferenceProperty("bl_condition_tag");
	}
	catch (Exception e)
	{
	    MessageBox.post(e);
	    disposeDialog();
	    return;
	}
	setTitle(reg.getString("varCondition.Title"));
	getContentPane().setLayout(new VerticalLayout(5, 5, 5, 5, 5));
	conditionPanel = new VariantConditionPanel(this);
	// The panel must be initialized with the window before a condition is set on it.
	conditionPanel.initialize(bomWindow);
	conditionPanel.setVarCondition(varCondition);
	cntrlButtonPanel = new CntrlBtn(this, vmode);
	getContentPane().add("unbound", conditionPanel);
	getContentPane().add("bottom", cntrlButtonPanel);
	getContentPane().add("bottom", new Separator());
	// This static Swing setting affects JDialogs created after this point, not this one.
	JDialog.setDefaultLookAndFeelDecorated(true);
	// Moving the dialog notifies the registered listeners with a null event.
	addComponentListener(new ComponentAdapter()
	{
	    @Override
	    public void componentMoved(ComponentEvent e)
	    {
		firePropertyChangeEvent();
	    }
	});
    }

    /**
     * Same setup as the first constructor, but treeTable stays null and no move listener is added.
     * A later toModular command therefore passes a null tree table on.
     */
    public VariantConditionDialog(Frame parent, BOMPanel bomPanel, TCComponentBOMLine[] bomLines2,
		    VariantsMode vmode)
    {
	super(parent);
	dlgDisposed = false;
	listeners = new ArrayList<IPropertyChangeListener>();
	isEditMode = false;
	this.parent = parent;
	bomLines = bomLines2;
	this.bomPanel = bomPanel;
	reg = Registry.getRegistry(this);
	this.vmode = vmode;
	setModal(true);
	UIUtilities.enableSwingDialogForSWTModality(this);
	TCComponent varCondition = null;
	try
	{
	    bomWindow = (TCComponentBOMWindow) bomLines[0].getRelatedComponent("bl_window");
	    varCondition = bomLines[0].getReferenceProperty("bl_condition_tag");
	}
	catch (Exception e)
	{
	    MessageBox.post(e);
	    disposeDialog();
	    return;
	}
	setTitle(reg.getString("varCondition.Title"));
	getContentPane().setLayout(new VerticalLayout(5, 5, 5, 5, 5));
	conditionPanel = new VariantConditionPanel(this);
	conditionPanel.initialize(bomWindow);
	conditionPanel.setVarCondition(varCondition);
	cntrlButtonPanel = new CntrlBtn(this, vmode);
	getContentPane().add("unbound", conditionPanel);
	getContentPane().add("bottom", cntrlButtonPanel);
	getContentPane().add("bottom", new Separator());
    }

    /**
     * Named-expression variant. Whether the dialog acts on an architecture depends on the top line
     * of bomWindow, and the panel never starts from an existing condition.
     */
    public VariantConditionDialog(Frame parent, TCSession session,
            TCComponentNamedVariantExpression nve, BOMPanel bomPanel, TCComponentBOMWindow bomWindow,
            VariantsMode vmode, boolean isEditMode, AbstractAIFDialog nveDlg)
    {
        super(parent);
        this.dlgDisposed = false;
        this.listeners = new ArrayList<IPropertyChangeListener>();
        this.isEditMode = false;
        this.parent = parent;
        this.bomWindow = bomWindow;
        this.bomPanel = bomPanel;
        this.nveDlg = nveDlg;
        this.reg = Registry.getRegistry(this);
        TCComponent varCondition = null;
        this.vmode = vmode;
        TCComponentItem item = null;
        TCComponentItemRevision itemRev = null;
        this.session = session;
        // If reading the top line fails, the error is only logged. item then stays null, so the
        // dialog falls back to the classic apply path with a null archItemRev.
        if (bomWindow != null) {
            try {
                item = bomWindow.getTopBOMLine().getItem();
                itemRev = bomWindow.getTopBOMLine().getItemRevision();
            }
            catch (final Exception e) {
            	logger.error(e.getClass().getName(),e);
            }
            if (item != null && item instanceof TCComponentArchitecture) {
                this.architectureItem = (TCComponentArchitecture)item;
                this.archItemRev = (TCComponentArchitectureRevision)itemRev;
                this.isEditMode = isEditMode;
            }
        }
        this.setModal(true);
        UIUtilities.enableSwingDialogForSWTModality(this);
        this.setTitle(this.reg.getString("varCondition.Title"));
        this.getContentPane().setLayout(new VerticalLayout(5, 5, 5, 5, 5));
        // Later delete, modify and refresh commands cast conditionPanel back to this type.
        this.conditionPanel = new NamedVariantConditionPanel(this, this.archItemRev, this.session, this.bomPanel);
        this.conditionPanel.initialize(this.bomWindow);
        this.conditionPanel.setVarCondition(varCondition);
        this.nve = nve;
        // When an existing expression is passed in, the panel shows it as the current expression,
        // which delete, modify and refresh act upon.
        if (this.nve != null) {
            ((NamedVariantConditionPanel)this.conditionPanel).setCurrentNVE(this.nve);
        }
        this.cntrlButtonPanel = new CntrlBtn(this, vmode);
        this.getContentPane().add("unbound", this.conditionPanel);
        this.getContentPane().add("bottom", this.cntrlButtonPanel);
        this.getContentPane().add("bottom", new Separator());
    }

    public VariantConditionPanel getVariantConditionPanel()
    {
	return conditionPanel;
    }

    /**
     * The command checks are separate ifs, not else-ifs, so "ok" runs the apply block and then the
     * close block. A "toModular" command opens the modular dialog and also closes this one.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
    	// Starts as true so the classic path, which never changes it, skips the window refresh at
    	// the end of apply.
    	boolean enableSharedNVE = true;
	String cmd = e.getActionCommand();
	if (cmd.equals("ok") || cmd.equals("apply"))
	{
	    // While the window filters lines hidden by classic variants, ok and apply only show an
	    // information message and leave the dialog open.
	    if (bomWindow.getFilterUnconfiguredDueToClassicVariantsMode())
	    {
		MessageBox.post(
				this,
				reg.getString("cannotChangeClassicVariantOptionInfo.MSG"),
				reg.getString("info.TITLE"), MessageBox.INFORMATION);
		return;
	    }
	    String varCondPropName = "bl_variant_condition";
	    try
	    {
		// An entered but unused value field stops the save with a warning, so no line is changed.
		if (conditionPanel.isValueFieldSet())
		{
		    MessageBox.post(
				    this,
				    reg.getString("varCond.WARN.valueField"),
				    reg.getString("warning.TITLE"), MessageBox.WARNING);
		    return;
		}
		if (architectureItem == null)
		{
		    // Evaluated once for the property name and reused for every line in the loop.
		    boolean redlineModeActive = PendingEditHelper
				    .editCanBePended(varCondPropName);
		    TCComponentBOMLine lines[] = bomLines;
		    int lineCount = lines.length;
		    for (int i = 0; i < lineCount; i++)
		    {
			TCComponentBOMLine line = lines[i];
			TCComponent varCond = conditionPanel.getVarCondition();
			// Pending edits are recorded only when the line's window is in redlining mode, the
			// property can be pended, and the line has no override of its own.
			boolean updateRedlines = line.window()
					.getRedliningMode()
					&& redlineModeActive
					&& !line.isPropertyOverridden(varCondPropName);
			// The original occurrence values are captured before the write so they can be stored
			// as a pending edit afterwards.
			Map origEditValues = null;
			if (updateRedlines)
			    origEditValues = PendingEditHelper
					    .getOccNameValuesFromBomline(line,
							    varCondPropName);
			boolean wasInMarkupMode;
			// In markup mode, checkError decides whether to continue. A false result returns at
			// once, and lines earlier in the loop keep their changes.
			if (BOMMarkupHelper.inMarkupMode(line))
			{
			    wasInMarkupMode = BOMMarkupHelper
					    .checkError(AIFUtility
							    .getActiveDesktop().getShell(),
							    line, BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY
									    .toInt());
			    if (!wasInMarkupMode)
				return;
			}
			else
			{
			    wasInMarkupMode = false;
			}
			if (wasInMarkupMode)
			{
			    // Joins the condition clauses with a trailing space each; for example, clauses "A"
			    // and "B" give "A B ".
			    StringBuilder val = new StringBuilder();
			    String conditions[];
			    int condCount = (conditions = conditionPanel
					    .getCondListAsString()).length;
			    for (int j = 0; j < condCount; j++)
			    {
				String cond = conditions[j];
				val.append(cond);
				val.append(' ');
			    }

			    String tempPropVal = val.toString();
			    final TCComponentBOMLine capturedLine = line;
			    BOMMarkup.CreateBOMMarkupParam inputParams[] = new BOMMarkup.CreateBOMMarkupParam[1];
			    BOMMarkup.CreateBOMMarkupParam param = new BOMMarkup.CreateBOMMarkupParam();
			    param.bomLine = capturedLine;
			    param.markupType = BOMMarkupHelper.MarkupType.PS_MARKUP_PROPERTY.toInt();
			    param.propertyName = "bl_condition_tag";
			    param.propertyValue = tempPropVal;
			    param.inputObject = varCond;
			    param.note = null;
			    param.context = null;
			    inputParams[0] = param;
			    // The markup is created by a service call inside an operation queued on the line's
			    // session, not applied directly. Partial errors from its service data are reported
			    // through that operation.
			    AbstractAIFOperation op = new AbstractAIFOperation()
			    {
				@Override
				public void executeOperation()
				{
				    BOMMarkupService bomMarkupService = BOMMarkupService
						    .getService(capturedLine
								    .getSession());
				    SoaUtil.handlePartialErrors(bomMarkupService
						    .createBOMMarkup(inputParams).serviceData,
						    this);
				}

			    };
			    line.getSession().queueOperation(op);
			}
			else
			{
			    // Outside markup mode the condition object is written straight to the line.
			    line.setReferenceProperty("bl_condition_tag",
							    varCond);
			}
			// Stores the values captured before the write, only if some were found.
			if (updateRedlines && origEditValues != null
					&& origEditValues.size() > 0)
			    PendingEditHelper.storeOccurrenceEdits(
				    origEditValues, varCondPropName, false);
		    }
		}
		else
		{
			// Architecture path: the panel's condition becomes a named variant expression instead
			// of being written to the selected lines.
			TCComponent varCond = conditionPanel.getVarCondition();
			// With shared expressions the new expression is added to the architecture's latest
			// revision with a name and a description. Otherwise it is attached to one selected BOM
			// line.
			enableSharedNVE = architectureItem.hasSharedNVEEnabled();
			if(varCond==null){
	    		MessageBox.post(nveDlg, reg.getString("noVEFound", "No Variant Expression Component found. Can't proceed..."), 
	    				reg.getString("createNVEsConfirm.TITLE", "Create Named Variant Expressions"), 
	    				MessageBox.ERROR);
	    		
	    		return;
	    	}
			TCRDVService ss = varCond.getSession().getRDVService();
			try{
				if(enableSharedNVE){
					// A shared expression needs a non-empty code from the panel.
					if(((NamedVariantConditionPanel)conditionPanel).getNamedVariantCode().length()<1){ 
				    	MessageBox.post(nveDlg, reg.getString("mandatoryName", "Name field is mandatory. Can't proceed..."), 
			    				reg.getString("createNVEsConfirm.TITLE", "Create Named Variant Expressions"), 
			    				MessageBox.ERROR);	
				    	return;
					}
					if(((NamedVariantConditionPanel)conditionPanel).getNamedVariantCode().length()<1){
			    		MessageBox.post("Name field is mandatory. Can't proceed...\n", "Error", MessageBox.INFORMATION);
			    		return;
					}
					 ss.addNamedVariantExpression(architectureItem.getLatestItemRevision(), ((NamedVariantConditionPanel)conditionPanel).getNamedVariantCode(),
								((NamedVariantConditionPanel)conditionPanel).getNamedVariantDescription(), varCond, false);
				}
				else{
					TCComponentBOMLine[] selectedBOMLines = bomPanel.getTreeTable().getSelectedBOMLines();
					// Exactly one BOM line must be selected; a null selection is rejected the same
					// way.
					if(selectedBOMLines==null || (selectedBOMLines.length>1 || selectedBOMLines.length<1)){
						MessageBox.post("Please select only one BOMLine", "Error", MessageBox.INFORMATION);
				    	return;
					}
					// The top line of the window cannot receive an expression.
					if(selectedBOMLines[0].equals(selectedBOMLines[0].window().getTopBOMLine())){
						MessageBox.post("You can't add Variant Expression to top line", "Error", MessageBox.INFORMATION);
						return;
					}
					ss.addNamedVariantExpression(selectedBOMLines[0], null, null, varCond, true);
				}
			}catch(TCException exception){
			    	// A failure with no details message is shown as it is. A failure whose details
			    	// contain the registry's "Named Variant Expression(s)" text is treated as a
			    	// content clash, and any other failure is shown and ends the command.
			    	if(exception.getDetailsMessage()==null)
			    	{
			    		MessageBox.post(nveDlg, exception);
			    		return;
			    	}
			    	if(exception.getDetailsMessage().indexOf(reg.getString("namedVarExprs", "Named Variant Expression(s)"))> -1){
				    		// Skips the first stack entry. For example, a stack of "top", "dup A",
				    		// "dup B" yields "dup A\ndup B\n" as the detail text of the
				    		// confirmation.
				    		String errorString[] = (exception.getErrorStack());
				    		StringBuilder messages = new StringBuilder();
					    	for(int index=1; index<errorString.length;index++)
				    		{
					    		messages.append(errorString[index]);
					    		messages.append("\n");
				    		}
					    	
					    	String messagesString = messages.toString();
				    		int answer = ConfirmationDialog.post(
				    				parent,reg.getString("createDuplicateNVEsConfirm.TITLE"), 
				    				reg.getString("inputNamedVarExprs", "Input Named Variant Expression with the given Variant Expression content already exists.") + "\n" + 
				    				reg.getString("createDuplicateNVEsConfirm.MSG"), 
				    				messagesString, null); 
				    		
				    		// Only an explicit confirmation creates the duplicate expression
				    		if (answer != ConfirmationDialog.YES)
				    			return;
				    		// On confirmation the add is repeated with the last argument set to
				    		// true, using the latest architecture revision and the panel's code
				    		// and description.
				    		ss.addNamedVariantExpression(architectureItem.getLatestItemRevision(), ((NamedVariantConditionPanel)conditionPanel).getNamedVariantCode(),
				    					((NamedVariantConditionPanel)conditionPanel).getNamedVariantDescription(), varCond, true);
			           }
			    	else{
			    		MessageBox.post(nveDlg, exception);
			    		return;
			    	}
			     }	
			}
	    }
	    catch (Exception ex)
	    {
		MessageBox.post(this, ex);
		return;
	    }
	    // Only the non-shared path, which attaches to a BOM line, refreshes the window afterwards.
	    // A refresh failure is only printed.
	    if(enableSharedNVE==false)
			try {
				bomWindow.refresh();
			} 
			catch (TCException e1) {
				e1.printStackTrace();
			}
	}
	if (cmd.equals("toModular"))
	{
	    // Hands the same lines to the modular-variant dialog, which is run later on the Swing
	    // event thread.
	    MVConditionDialog dlg = new MVConditionDialog(parent, bomPanel,
			    treeTable, bomLines, vmode);
	    SwingUtilities.invokeLater(dlg);
	}
	if (cmd.equals("cancel") || cmd.equals("ok") || cmd.equals("toModular"))
	{
	    // Stays 1 unless the architecture confirmation returns 2, which disposes the dialog
	    // directly.
	    int createMoreNVE = 1;
	    if (cmd.equals("ok"))
		if(architectureItem!=null){
	    	// Asked only on "ok" when an architecture item is present. Any answer other than 2
	    	// keeps the default.
	    	int answer = ConfirmationDialog.post( parent, reg.getString("createNVEsConfirm.TITLE"), reg.getString("confirmCreateNVEs", "Do you want to create more NVEs") );
	    	switch ( answer )
	    	{
	    		case 1:
	    			break;
	    		case 2:
	    			createMoreNVE = 0;
	    	}
		}
	    if (createMoreNVE == 0 || dlgDisposed)
	    {
		disposeDialog();
	    }
	    else
	    {
		// On the first close the flag is set and the cancel button is clicked by code. If that
		// click comes back here as "cancel", the flag now sends it straight to disposeDialog.
		dlgDisposed = true;
		getCancelButton().doClick();
	    }
	}
	if (cmd.equals("delete")){
		try {
			// With shared expressions the current expression is deleted from the architecture
			// revision. Otherwise it is first removed from the selected BOM lines and then deleted
			// itself.
			if(((NamedVariantConditionPanel)conditionPanel).hasSharedNVEs)
				archItemRev.deleteNamedVariantExpression(((NamedVariantConditionPanel)conditionPanel).getCurrentNamedVariantExpression()); 
			else{
				if(bomPanel!=null && bomPanel.getSelectedBOMLinesx()!=null){
					// The session falls back to the window's session when the dialog was built
					// without one.
					if(session==null)
						session = bomWindow.getSession();
					TCRDVService ss = session.getRDVService();
					TCComponentNamedVariantExpression[] aExpressions = new TCComponentNamedVariantExpression[1];
					aExpressions[0] = nve;
					ss.removeNVEsFromBOMLines(bomPanel.getSelectedBOMLinesx(), aExpressions);
					nve.delete();
				}
				else{
					MessageBox.post(this, 
							reg.getString("deleteFailure", "Could not delete Named Variant Expression"), 
							reg.getString("deleteNVE.TITLE", "Delete Named Variant Expression"), 
							MessageBox.ERROR);
					return;
				}
			}
			MessageBox.post(
					reg.getString("deleteSuccess", "Successfully deleted input Named Variant Expression"), 
					reg.getString("deleteNVE.TITLE", "Delete Named Variant Expression"), 
					MessageBox.INFORMATION);
			
			// The owning dialog is only flagged here. The chart refresh itself happens in dispose,
			// which disposeDialog is expected to reach.
			if(nveDlg!=null && (nveDlg instanceof BrowseNamedVariantDialog)){
				((BrowseNamedVariantDialog)nveDlg).xoChartRefreshNeeded = true;
			}
			
			if(nveDlg!=null && (nveDlg instanceof NVEDialog)){
				((NVEDialog)nveDlg).xoChartRefreshNeeded = true;
			}
			
			disposeDialog();
		} catch (TCException e1) {
			// The whole error stack, the first entry included, is joined with newlines and shown
			// as the failure detail.
			String errorString[] = (e1.getErrorStack());
			StringBuilder sb = new StringBuilder();
			for(String errorLine:errorString){
				sb.append(errorLine);
				sb.append("\n");
				}
			String messagesString = sb.toString();
			MessageBox.post(parent, 
					reg.getString("deleteFailure", "Could not delete Named Variant Expression"), 
					messagesString, 
					reg.getString("deleteNVE.TITLE", "Delete Named Variant Expression")
					, MessageBox.ERROR);
		}
	}
	if (cmd.equals("modify")){
		((NamedVariantConditionPanel)conditionPanel).saveCurrentNamedVariantExpression();
		if(nveDlg!=null && (nveDlg instanceof BrowseNamedVariantDialog))
			((BrowseNamedVariantDialog)nveDlg).xoChartRefreshNeeded = true;
		if(nveDlg!=null && (nveDlg instanceof NVEDialog))
			((NVEDialog)nveDlg).xoChartRefreshNeeded = true;
		modifyButton.setEnabled(false);
	}
	if (cmd.equals("refresh")){
		((NamedVariantConditionPanel)conditionPanel).refreshCurrentNamedVariantExpression();
		modifyButton.setEnabled(false);
	}
		
    }// end actionPerformed

    /**
     * Each owner type is refreshed at most once per flag: the flag is cleared right after the
     * refresh.
     */
    @Override
    public void dispose()
    {
	super.dispose();
	if (nveDlg != null && nveDlg instanceof BrowseNamedVariantDialog
			&& ((BrowseNamedVariantDialog) nveDlg).xoChartRefreshNeeded)
	{
	    ((BrowseNamedVariantDialog) nveDlg).getFindNVEPanel()
			    .refreshXOChartTable();
	    ((BrowseNamedVariantDialog) nveDlg).xoChartRefreshNeeded = false;
	}

	if (nveDlg != null && nveDlg instanceof NVEDialog
			&& ((NVEDialog) nveDlg).xoChartRefreshNeeded)
	{
	    ((NVEDialog) nveDlg).refreshXOChartTable();
	    ((NVEDialog) nveDlg).xoChartRefreshNeeded = false;
	}
    }
    
    /**
     * The button setters let the control panel register its buttons here, so modify and refresh
     * can toggle modifyButton.
     */
    public void setRefreshButton(JButton button){
		refreshButton = button;
	}
	
	public JButton getRefreshButton(){
		return refreshButton;
	}
	
	public void setDeleteButton(JButton button){
		deleteButton = button;
	}
	
	public JButton getDeleteButton(){
		return deleteButton;
	}
	
	public void setModifyButton(JButton button){
		modifyButton = button;
	}
	
	public JButton getModifyButton(){
		return modifyButton;
	}
	
	public void setCreateButton(JButton button){
		createButton = button;
	}
	
	public JButton getCreateButton(){
		return createButton;
	}

    /**
     * The close path clicks this button to send itself a second command.
     */
    public JButton getCancelButton()
    {
	return cntrlButtonPanel.getCancelButton();
    }

    /**
     * A listener that is already registered is not added again.
     */
    public void addPropertyChangeListener(IPropertyChangeListener listener)
    {
	if (!listeners.contains(listener))
	    listeners.add(listener);
    }

    public void removePropertyChangeListener(IPropertyChangeListener listener)
    {
	if (listeners.contains(listener))
	    listeners.remove(listener);
    }

    /**
     * Listeners are called in registration order with a null event, so they cannot read details
     * from the event.
     */
    private void firePropertyChangeEvent()
    {
	if (listeners != null && listeners.size() > 0)
	{
	    IPropertyChangeListener listener;
	    for (int i = 0; i < listeners.size(); i++)
	    {
		listener = listeners.get(i);
		listener.propertyChange(null);
	    }

	}
    }

}
