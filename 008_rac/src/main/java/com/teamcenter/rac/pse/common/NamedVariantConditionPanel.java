/*
 * Builds a Swing editor for one named variant expression of an architecture: a unique-name and
 * description area, shown only when the top-line architecture has shared named variant expressions
 * enabled, plus the inherited clause list and an option/operator/value row. The full constructors
 * resolve the architecture item and revision from a BOM line, read the shared-expressions flag and
 * then assemble the sub-panels. Pressing Enter in the name field looks the expression up and loads
 * its condition and description. Clause buttons edit the inherited varCond through
 * actionPerformed, and saveCurrentNamedVariantExpression locks, writes, saves and unlocks the
 * expression. The cached currentNVE decides which expression the get, refresh and save methods act
 * on, and the constructor with only an architecture builds no widgets, so the name and description
 * accessors then return null.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.kernel.ItemRevVariantData;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentArchitecture;
import com.teamcenter.rac.kernel.TCComponentArchitectureRevision;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;
import com.teamcenter.rac.kernel.TCComponentNamedVariantExpression;
import com.teamcenter.rac.kernel.TCComponentVariantOption;
import com.teamcenter.rac.kernel.TCComponentVariantOptionType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.VariantClause;
import com.teamcenter.rac.kernel.VariantOption;
import com.teamcenter.rac.pse.variants.VariantConditionDialog;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.FilterDocument;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.rac.util.iTextField;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class NamedVariantConditionPanel extends VariantConditionPanel {
    private static final Logger logger = Logger.getLogger(NamedVariantConditionPanel.class);
	/**
	 * Architecture whose expressions are searched; stays null if the selected line's item cannot
	 * be read, which also skips the editor in init.
	 */
	private TCComponentArchitecture architectureItem;
	private TCComponentArchitectureRevision architectureItemRev;
	private iTextField codeTextField;
	private JTextArea descTextArea;
    private TCComponentBOMLine selectedLine;
	/**
	 * Set by keyTyped and cleared on every keyReleased in both text fields, so only a release that
	 * follows a typed character can start a search.
	 */
	private boolean isKeyTyped = false;
	private TCSession session;	
	/**
	 * Expression last found by name or set by the caller; when non-null it takes precedence over a
	 * fresh lookup in getCurrentNamedVariantExpression.
	 */
	private TCComponentNamedVariantExpression currentNVE;
	/**
	 * Owning dialog whose create, refresh, delete and modify buttons this panel enables and
	 * disables; null unless the cursor component passed in is that dialog.
	 */
	private VariantConditionDialog variantConditionDialog;
	/**
	 * Keeps the option, operator and value combos in step and supplies the option component used
	 * to build clauses.
	 */
	private LinkedOptionCombosForVariability linkedOptionVarCombos;
	private TCComponentArchitecture topLineArch;
	/**
	 * Defaults to true, so when the server check throws, the name and description area is still
	 * built.
	 */
	public boolean hasSharedNVEs = true;

	/**
	 * Builds the full editor from a BOM line, taking the architecture from the line's own item and
	 * the shared-expressions flag from the window's top line.
	 */
	public NamedVariantConditionPanel(TCSession session, TCComponentBOMLine selectedLine) {		
		this.selectedLine = selectedLine;
		try
		{
			TCComponentBOMWindow window = selectedLine.window();
			topLineArch = (TCComponentArchitecture)window.getTopBOMLine().getItem();
			architectureItem = (TCComponentArchitecture)selectedLine.getItem();
			architectureItemRev = (TCComponentArchitectureRevision)selectedLine.getItemRevision();
		}
		catch(Exception e)
		{
			// Any lookup failure leaves both architecture references null; topLineArch may also
			// stay null, in which case the flag check below throws, is logged, and hasSharedNVEs
			// keeps true.
			architectureItem = null;
			architectureItemRev = null;
		}
		this.session = session;
		reg = Registry.getRegistry(this);
		groupBtnColor = reg.getColor("varCondition.GrpBtnClr");
		setLayout(new VerticalLayout(3, 3, 3, 3, 3));
		JPanel editor = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));
		try
		{
			hasSharedNVEs = topLineArch.hasSharedNVEEnabled();
		}
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
		// The name and description fields exist only when shared expressions are enabled, so later
		// code guards on hasSharedNVEs or null before touching them.
		if (hasSharedNVEs)
		{
			editor.add("unbound", codeDescPanel());
		}
		editor.add("unbound", editorPanel());
		editor.add("bottom", fieldPanel());
		editor.add("bottom", new Separator());
		add("unbound", editor);
		
	}

	/**
	 * Stores only the architecture and session and builds no widgets, so code, description and
	 * combo fields stay null.
	 */
	public NamedVariantConditionPanel(TCComponentArchitecture architectureItem,
			TCSession session)
	{
		this.architectureItem = architectureItem;
		this.session = session;		
	}
	/**
	 * Builds the editor for an architecture revision, taking the BOM window and the first selected
	 * line from the given BOM panel.
	 */
	public NamedVariantConditionPanel(Component cursor,
			TCComponentArchitectureRevision itemRev,
			TCSession session, BOMPanel bomPanel)
	{
		this.architectureItemRev = itemRev;		
		try
		{
			architectureItem = (TCComponentArchitecture)itemRev.getItem();
		}
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
		this.session = session;
		// bomWindow and selectedLine must be set before init runs, because fieldPanel passes them
		// to the linked option combos.
		bomWindow = bomPanel.bomWindow;
		TCComponentBOMLine selectedBOMLines[] = bomPanel.getSelectedBOMLinesx();
		if(selectedBOMLines != null && selectedBOMLines.length > 0)
		{
		    selectedLine = selectedBOMLines[0];
		}
		try
		{
			hasSharedNVEs = architectureItem.hasSharedNVEEnabled();
		}
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
        // Dialog buttons are updated only when the cursor is the variant condition dialog;
        // otherwise every button update in this class is skipped.
        if (cursor instanceof VariantConditionDialog)
        {
            variantConditionDialog = (VariantConditionDialog) cursor;
        }
		init(cursor);		
	}
	/**
	 * The editor is built only when the architecture item resolved; otherwise the panel keeps just
	 * its layout.
	 */
	private void init(Component cursor) 
	{		
		reg = Registry.getRegistry(this);
		cursorComponent = cursor;
		groupBtnColor = reg.getColor("varCondition.GrpBtnClr");
		setLayout(new VerticalLayout(3, 3, 3, 3, 3));
		if (architectureItem != null)
		{
			JPanel editor = new JPanel(new VerticalLayout(3, 3, 3, 3, 3));
			if (hasSharedNVEs)
			{
				editor.add("unbound", codeDescPanel());
			}
			editor.add("unbound", editorPanel());
			editor.add("bottom", fieldPanel());
			editor.add("bottom", new Separator());
			add("unbound", editor);
		}
	}

	/**
	 * Stores the variant data even when applying it to the current condition fails; the error is
	 * posted and the condition keeps its previous context.
	 */
	@Override
	public void setVariantData(ItemRevVariantData itemrevvariantdata)
	{
		super.itemRevVarData = itemrevvariantdata;
		if(varCond != null)
		{
			try
			{
				super.varCond.setVariantDataContext(super.itemRevVarData);
			}
			catch(TCException tcexception)
			{
				MessageBox.post(tcexception);
				return;
			}
		}
	}

	
	/**
	 * Builds the unique-name field, capped at 128 characters in the server encoding, and the
	 * description area, capped at 240.
	 */
	protected JPanel codeDescPanel()
	{
		JPanel panel = new JPanel(new PropertyLayout());
		panel.add("1.1.right.top.preferred.preferred", new JLabel(reg
				.getString("code", "Unique Name")));
		String encoding = TCSession.getServerEncodingName(session);
		FilterDocument codeFilterDocument = new FilterDocument(128, encoding);
		codeTextField = new iTextField(codeFilterDocument, "", 20, 128, true,null);
		panel.add("1.2.left.top.preferred.preferred", codeTextField);
		codeTextField.addKeyListener(new KeyAdapter()
		{
		    public void keyReleased(KeyEvent event)
		    {
		    	// On every release the dialog's refresh and delete buttons follow whether the name
		    	// is empty, while modify is always disabled here until another edit enables it.
		    	String filterTxt = ((JTextField)event.getSource()).getText();
		    	if(filterTxt.length() == 0 && variantConditionDialog != null)		    	
		    	{
		    		variantConditionDialog.getRefreshButton().setEnabled(false);
		    		variantConditionDialog.getDeleteButton().setEnabled(false);
		    		variantConditionDialog.getModifyButton().setEnabled(false);	
		    	}
		    	else if(filterTxt.length() > 0 && variantConditionDialog != null)		    	
		    	{
		    		variantConditionDialog.getRefreshButton().setEnabled(true);
		    		variantConditionDialog.getDeleteButton().setEnabled(true);
		    		variantConditionDialog.getModifyButton().setEnabled(false);	
		    	}
		        if (isKeyTyped)
		        {
	        		// Searches only on Enter with a non-empty name; the first match, if any, is
	        		// loaded into the fields and becomes currentNVE.
	        		if((filterTxt.length() > 0) && (event.getKeyCode() == KeyEvent.VK_ENTER))
	        		{
	        			TCComponentNamedVariantExpression bnamedvariantexpressions[] = null;
	        			try
		        		{
	        				// The search is given an empty component array, a zero count and empty
	        				// int and string arrays, so only the revision and the typed name
	        				// narrow it.
	        				TCComponent compInChildExp[] = null;
	        				Vector compsVec = new Vector();
	        				compInChildExp = (TCComponent[])compsVec.toArray(new TCComponent[compsVec.size()]);
	        				int arrayOfInts[] = new int[0];
	        				String astring[] = new String[0];
	        				bnamedvariantexpressions = architectureItem.findNamedVariantExpressions(architectureItemRev, filterTxt, "", compInChildExp, 0, arrayOfInts, astring);
		        		}
		                catch (Exception e)
		                {
		                    logger.error(e.getClass().getName(), e);
		        		}
		        	
	        			if (bnamedvariantexpressions != null && bnamedvariantexpressions.length > 0)
	        			{
	        				populateFields(bnamedvariantexpressions[0]);
	        				currentNVE = bnamedvariantexpressions[0];
	        			}
	        			else
	        			{
	        				// When nothing matches, the cache and the condition and description
	        				// are cleared before the message, so a later save cannot act on the
	        				// previous expression.
	        				currentNVE = null;
	        				setVarCondition(null);
	    		            setDescription("");
	        				MessageBox.post(reg.getString("noNVEFound", "No Named Variant Expression found for the given Unique Name"), reg.getString("NamedVariantExpressionPanelLabel.TITLE",
	        					"Named Variant Expression Panel"),
	        					1);
	        			}
		        	}
		        	// Reset after each release, so a later release without a new typed character,
		        	// such as an arrow key, does not search.
		        	isKeyTyped = false;
		        }	        
		    }		    	   

			public void keyTyped(KeyEvent keyevent) {
				isKeyTyped = true;
			}
		});
		panel.add("2.1.right.top.preferred.preferred", new JLabel(reg
				.getString("description", "Description")));
		FilterDocument descFilterDocument = new FilterDocument(240,
				TCSession.getServerEncodingName(session));
		descTextArea = new JTextArea(descFilterDocument, "", 4, 32);
		descTextArea.setLineWrap(true);
		descTextArea.setWrapStyleWord(true);
		// Any typed edit in the description enables the dialog's modify button; it shares
		// isKeyTyped with the name field.
		descTextArea.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e)
			{
				if (variantConditionDialog != null) variantConditionDialog.getModifyButton().setEnabled(true);
				isKeyTyped = false;
			}
			public void keyTyped(KeyEvent keyevent) {
				isKeyTyped = true;
			}
		});
		JScrollPane descScrollPane = new JScrollPane();
		descScrollPane.getViewport().add(descTextArea);
		panel.add("2.2.left.top.preferred.preferred", descScrollPane);
		return panel;
	}
	@Override
	protected JPanel fieldPanel() {
		JPanel holder = new JPanel(new HorizontalLayout(3, 3, 3, 3, 3));
		JPanel panel = new JPanel(new PropertyLayout());
		andBtn = new JRadioButton(reg.getString("varCond.AND"), true);
		panel.add("1.1", andBtn);
		orBtn = new JRadioButton("OR", false);
		panel.add("1.2", orBtn);
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(andBtn);
		btnGroup.add(orBtn);

		panel.add("2.1.left", new JLabel(reg.getString("varCond.Option")));
		optionField = new PSEComboBox();
		optionField.setEditable(true);
		optionField.setColumns(15);
		optionField.removeAllItems();
		optionField.setActionCommand("option");
		optionField.getEventSource().getDocument().addDocumentListener(
				new myDocListener());
		panel.add("2.2", new StretchedField(optionField));
		panel.add("3.1", new JLabel(reg.getString("varCond.Cond")));
		operatorField = new PSEComboBox();
		operatorField.setEditable(true);
		operatorField.setColumns(2);
		// Loads the first six inherited operator strings; the selected index later picks the
		// matching entry of operationTokens, so both must stay in the same order.
		for (int i = 0; i < 6; i++)
		{
			operatorField.addItem(operationStr[i]);
		}
		operatorField.setVisibleRowCount(6);
		operatorField.setSelectedIndex(0);
		operatorField.setActionCommand("operator");
		panel.add("3.2", operatorField);
		panel.add("4.1", new JLabel(reg.getString("varCond.Value")));
		valueField = new PSEComboBox();
		valueField.setEditable(false);
		valueField.setColumns(15);
		valueField.getEventSource().getDocument().addDocumentListener(
				new myDocListener());
		panel.add("4.2", new StretchedField(valueField));

		// The linked combos need cursorComponent, session, bomWindow and selectedLine to be set
		// already; if creation fails the error is posted and this method returns null instead of a
		// panel.
		try {
			linkedOptionVarCombos = new LinkedOptionCombosForVariability(
					cursorComponent, session, bomWindow,
					selectedLine,
					hasSharedNVEs,
					optionField, operatorField,
					valueField);
		} catch (TCException tcException) {
			MessageBox.post(tcException);
			return null;
		}

		holder.add("unbound.bind.center.center", panel);

		JPanel panel2 = new JPanel(new ButtonLayout(2, 1, 2));
		clearBtn = new JButton(reg.getImageIcon("varCond.Clear.ICON"));
		clearBtn.setMargin(new Insets(0, 0, 0, 0));
		clearBtn.setToolTipText(reg.getString("varCond.Clear.TIP"));
		clearBtn.setEnabled(true);
		clearBtn.addActionListener(this);
		panel2.add("top", clearBtn);
		replaceBtn = new JButton(reg.getImageIcon("varCond.Replace.ICON"));
		replaceBtn.setMargin(new Insets(0, 0, 0, 0));
		replaceBtn.setToolTipText(reg.getString("varCond.Replace.TIP"));
		// Replace, insert and append start disabled; actions below disable them again after each
		// use.
		replaceBtn.setEnabled(false);
		replaceBtn.addActionListener(this);
		panel2.add("top", replaceBtn);
		insertBtn = new JButton(reg.getImageIcon("varCond.Insert.ICON"));
		insertBtn.setMargin(new Insets(0, 0, 0, 0));
		insertBtn.setToolTipText(reg.getString("varCond.Insert.TIP"));
		insertBtn.setEnabled(false);
		insertBtn.addActionListener(this);
		panel2.add("top", insertBtn);
		appendBtn = new JButton(reg.getImageIcon("varCond.Append.ICON"));
		appendBtn.setMargin(new Insets(0, 0, 0, 0));
		appendBtn.setToolTipText(reg.getString("varCond.Append.TIP"));
		appendBtn.setEnabled(false);
		appendBtn.addActionListener(this);
		panel2.add("top", appendBtn);
		holder.add("right", panel2);
		return holder;
	}

	/**
	 * Sets bomWindow and the inherited type, revision and variant data from the window's top line;
	 * any failure is posted and leaves the rest of the fields unchanged.
	 */
	@Override
	public void initialize(TCComponentBOMWindow tccompbomwindow)
	{
		try
		{
			bomWindow = tccompbomwindow;
			TCComponentBOMLine tccomponentbomline = tccompbomwindow.getTopBOMLine();
			TCSession tcsession = tccompbomwindow.getSession();
			super.varOptionType = (TCComponentVariantOptionType)(Object)tcsession.getTypeComponent("Variant");
			super.itemType = (TCComponentItemType)tcsession.getTypeComponent("Item");
			super.itemRev = (TCComponentItemRevision)tccomponentbomline.getRelatedComponent("bl_revision");
			// Variant data already given through setVariantData is kept; new data is created from
			// the top-line revision only when none is set.
			if(super.itemRevVarData == null)
			{
				super.itemRevVarData = ItemRevVariantData.create(super.itemRev, tccompbomwindow);
			}
		}
		catch(Exception exception)
		{
			MessageBox.post(exception);
		}
	}

	@Override
	public void clearCache() {
		if (linkedOptionVarCombos != null) {
			linkedOptionVarCombos.clearCache();
		}
	}

	/**
	 * True only when both option and value hold text other than spaces; for example an option
	 * "COLOR" with value "  " fails because the trimmed value is empty.
	 */
	@Override
	public boolean allRequiredFields() {
		String option = optionField.getSelectedItem();
		String value = valueField.getSelectedItem();
		if (option == null || option.trim().length() == 0
				|| value == null || value.trim().length() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Loads a found expression's code, condition and description; a null argument instead clears
	 * the condition and description and reports that nothing was found.
	 */
	public void populateFields(TCComponentNamedVariantExpression bnamedvariantexpressions)
	{
		try
		{
			if (bnamedvariantexpressions != null) 
			{
				// Create is enabled on both branches; the null branch also disables modify.
				if (variantConditionDialog != null) variantConditionDialog.getCreateButton().setEnabled(true);
				setCode(bnamedvariantexpressions.getCode());
				setVarCondition(bnamedvariantexpressions.getVariableOne());
				setDescription(bnamedvariantexpressions.getDescription());
			}
			else
			{
				if (variantConditionDialog != null)
				{
					variantConditionDialog.getCreateButton().setEnabled(true);
					variantConditionDialog.getModifyButton().setEnabled(false);
				}
				setVarCondition(null);
				setDescription("");				
				MessageBox.post(reg.getString("noNVEFound", "No Named Variant Expression found for the given Unique Name"), reg.getString("NamedVariantExpressionPanelLabel.TITLE",
						"Named Variant Expression Panel"),
     					1);
			}
		}
        catch (Exception e)
        {
            logger.error(e.getClass().getName(), e);
        }
	}

	/**
	 * Returns null when the name field was not built, which happens when shared expressions are
	 * off or with the architecture-only constructor.
	 */
	public String getNamedVariantCode()
	{
		if (codeTextField != null)
			return codeTextField.getText();
		return null;			
	}
	
	public String getNamedVariantDescription()
	{
		if (descTextArea != null)
			return descTextArea.getText();
		return null;			
	}
	
	public void setCode(String code)
	{
		if (codeTextField != null) codeTextField.setText(code);
	}
	
	public void setDescription(String description)
	{
		if (descTextArea != null) descTextArea.setText(description);
	}
	
	/**
	 * Returns the cached currentNVE when set; otherwise searches by the current name text and
	 * returns the first match, or null.
	 */
	public TCComponentNamedVariantExpression getCurrentNamedVariantExpression()
	{
		TCComponentNamedVariantExpression bnamedvariantexpressions =  null;
		if (currentNVE != null)
		{
			bnamedvariantexpressions = currentNVE;
		}
		else
		{
			TCComponentNamedVariantExpression namedvariantexpressions[] = null;
			try
			{
				TCComponent compInChildExp[] = null;
				Vector compsVec = new Vector();
				compInChildExp = (TCComponent[])compsVec.toArray(new TCComponent[compsVec.size()]);
				int arrayOfInts[] = new int[0];
				String astring[] = new String[0];
				// If codeTextField was never built, this call throws and is reported with the same
				// not-found message as a failed search.
				namedvariantexpressions = architectureItem.findNamedVariantExpressions(architectureItemRev,
						                                                                   codeTextField.getText(),
						                                                                   "",
						                                                                   compInChildExp,
						                                                                   0,
						                                                                   arrayOfInts,
						                                                                   astring);
			}
			catch (Exception e)
			{
				MessageBox.post(reg.getString("noNVEFound", "No Named Variant Expression found for the given Unique Name"), reg.getString("NamedVariantExpressionPanelLabel.TITLE",
						"Named Variant Expression Panel"),
     					1);
				return null;
			}
			// An empty result returns null without a message; callers post their own.
			if (namedvariantexpressions != null && namedvariantexpressions.length > 0)
			{
				bnamedvariantexpressions = namedvariantexpressions[0];
			}
		}
		return bnamedvariantexpressions;
	}
	
	/**
	 * Reloads code, condition and description from the current expression, which may be the cached
	 * one or a fresh search by name.
	 */
	public void refreshCurrentNamedVariantExpression()
	{
		TCComponentNamedVariantExpression bnamedvariantexpressions = getCurrentNamedVariantExpression();
		if (bnamedvariantexpressions != null) {
			try
			{
				setCode(bnamedvariantexpressions.getCode());
				setVarCondition(bnamedvariantexpressions.getVariableOne());
				setDescription(bnamedvariantexpressions.getDescription());
			}
			catch (Exception e)
			{
				MessageBox.post(reg.getString("canNotRetrieveNVEContents"), reg.getString("refreshNVEError"),
                						1);
			}				
		}
		else
		{			
			MessageBox.post(reg.getString("noNVEFoundRefresh"), reg.getString("refreshNVEError"),
			 					1);
		}
	}

	/**
	 * Saves the edited condition and, with shared expressions, the description into the current
	 * expression while holding a lock.
	 */
	public void saveCurrentNamedVariantExpression() {
		TCComponentNamedVariantExpression namedVariantExp = getCurrentNamedVariantExpression();
		TCComponent originalVarCond = null;
		String originalDescription = "";
		if (namedVariantExp != null) {
			// Originals are read after locking so the failure path below can write them back.
			try {
				namedVariantExp.lock();
				originalVarCond = namedVariantExp.getVariableOne();
				originalDescription = namedVariantExp.getDescription();

				// The description is written only when shared expressions are on, the only case in
				// which descTextArea exists.
				if (hasSharedNVEs) {
					namedVariantExp.setDescription(descTextArea.getText());
				}
				TCComponent currVariableOne = getVarCondition();
				// The condition is replaced only when the edited one is non-null and differs from
				// the stored one; otherwise the stored condition stays.
				if (currVariableOne != null
						&& !currVariableOne.equals(originalVarCond)) {
					namedVariantExp.setVariableOne(currVariableOne);
				}				
				namedVariantExp.save();
				// Unlock follows save; if save throws, the unlock here is skipped and the catch
				// block unlocks instead.
				namedVariantExp.unlock();
				if (currVariableOne != null) {
					MessageBox
							.post(
									reg
											.getString(
													"modifySuccess",
													"Successfully modified input Named Variant Expression"),
									reg
											.getString(
													"modifyNVE.TITLE",
													"Modify Named Variant Expression"),
									2);
				} else if (currVariableOne != null) {
					return;
				} else {
					// With no edited condition, the stored condition is shown again and the user
					// is told the expression needs at least one clause.
					setVarCondition(namedVariantExp.getVariableOne());
					MessageBox
							.post(
									reg
											.getString(
													"noVEFoundtoModify",
													"No Variant Expression Component found \nNVE can not be modified until atleast one Variant Expression Component is added."),
									reg.getString("createNVEsConfirm.TITLE",
											"Create Named Variant Expressions"),
									1);
				}
			} catch (Exception e) {
				logger.error(e.getClass().getName(), e);
				MessageBox
						.post(e.toString(), reg.getString("saveNVEError"),
								1);
				// Unlocks, relocks and writes the remembered condition and description back, then
				// refreshes the fields so they show the state from before this attempt.
				try {
					namedVariantExp.unlock();
					namedVariantExp.lock();
					namedVariantExp.setVariableOne(originalVarCond);
					namedVariantExp.setDescription(originalDescription);
					setCode(namedVariantExp.getCode());
					setVarCondition(originalVarCond);
					setDescription(namedVariantExp.getDescription());
					namedVariantExp.unlock();
				} catch (Exception excp) {
					logger.error(excp.getClass().getName(), excp);
				}
			}
		} else {
			MessageBox.post(reg.getString("noNVEFoundSave"), reg
					.getString("saveNVEError"), 1);
		}
	}

	public JTextField getCodeTextField()
	{
		return codeTextField;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent evt) {
		// Handles every panel button; append, insert, replace, group, up, down and remove also
		// enable the dialog's modify button, and any exception, including a non-button source, is
		// posted.
		try {
			JButton src = (JButton) evt.getSource();
			if(src == appendBtn || src == insertBtn ||  src == replaceBtn || src == groupBtn
					|| src == upBtn || src == downBtn || src == removeBtn)
			{
	            if (variantConditionDialog != null) variantConditionDialog.getModifyButton().setEnabled(true);
			}

			int join;
			int operation = -1;
			int index = -1;
			// index is the first selected clause, or -1 when no clause is selected.
			int[] indices = conditionList.getSelectedIndices();
			if (indices.length > 0) {
				index = indices[0];
			}
			TCComponentVariantOption option = null;

			if (src == appendBtn || src == insertBtn || src == replaceBtn) {
				// Join token 10 stands for AND and 11 for OR, matching the copy branch, which
				// turns 11 back into the OR button.
				if(andBtn.isSelected())
				{
					joinToken = 10;
				}
				else
				{
					joinToken = 11;
				}
				int operationIndex = operatorField.getSelectedIndex();
				if (operationIndex == -1) {
					MessageBox
							.post(reg.getString("varCond.ERR.invalidOper"), reg
									.getString("error"), 1);
					return;
				} else {
					// Maps the combo position to its token; for example index 2 gives
					// operationTokens[2].
					operation = operationTokens[operationIndex];
				}
				// The option comes from the linked combos rather than the option text, so typed
				// text with no matching option stops here.
				option = linkedOptionVarCombos.getSelectedOptionComp();	
				if (option == null)
				{
					MessageBox
						.post(reg.getString("varCond.ERR.invalidOption"), reg
								.getString("error"), 1);
					return;
				}
			}

			if (src == appendBtn) {
				// Each add path rebuilds condList from varCond.asText and clears the value so the
				// same clause is not added twice by accident.
				if(!allRequiredFields())
				{
					return;
				}
				VariantClause variantclause = new VariantClause(joinToken,
						(VariantOption) option, operation,
						valueField.getSelectedItem());
				varCond.appendClause(variantclause);
				condList = varCond.asText();
				setConditionList(condList, true);
				valueField.setSelectedItem("");
				appendBtn.setEnabled(false);
				insertBtn.setEnabled(false);
				replaceBtn.setEnabled(false);
			} else if (src == insertBtn) {
				if(!allRequiredFields())
				{
					return;
				}
				VariantClause variantclause = new VariantClause(joinToken,
						(VariantOption) option, operation,
						valueField.getSelectedItem());
				// Inserts at the first selected index; with no selection the index passed is -1.
				varCond.insertClause(index, variantclause);
				condList = varCond.asText();
				// The extra arguments to setConditionList, here 1 and 0, are passed as the
				// inherited method expects; insert and move-down pass the same pair.
				setConditionList(condList, true, 1, 0);
				valueField.setSelectedItem("");
				appendBtn.setEnabled(false);
				insertBtn.setEnabled(false);
				replaceBtn.setEnabled(false);
			} else if (src == replaceBtn) {
				if(allRequiredFields())
				{
					VariantClause variantclause = new VariantClause(joinToken,
							(VariantOption) option, operation,
							valueField.getSelectedItem());
					varCond.replaceClause(index, variantclause);
					condList = varCond.asText();
					setConditionList(condList, true);
					valueField.setSelectedItem("");
					appendBtn.setEnabled(false);
					insertBtn.setEnabled(false);
					replaceBtn.setEnabled(false);
				}
				else
				{
					return;
				}
			} else if (src == clearBtn) {
				// Clear resets option and value text and the add buttons and returns before any
				// condition list refresh.
				optionField.setSelectedItem("");
				valueField.setSelectedItem("");
				appendBtn.setEnabled(false);
				insertBtn.setEnabled(false);
				replaceBtn.setEnabled(false);
				return;
			} else if (src == groupBtn) {
				// Group, up, down and remove act on all selected indices at once, then redraw the
				// list from the updated condition.
				varCond.toggleClauseBrackets(indices);
	            if (variantConditionDialog != null) variantConditionDialog.getModifyButton().setEnabled(true);
				condList = varCond.asText();
				setConditionList(condList, true, 0, groupingMode);
			} else if (src == upBtn) {
				varCond.moveClausesUp(indices);
	            if (variantConditionDialog != null) variantConditionDialog.getModifyButton().setEnabled(true);
				condList = varCond.asText();
				setConditionList(condList, true, -1, 0);
			} else if (src == downBtn) {
				varCond.moveClausesDown(indices);
	            if (variantConditionDialog != null) variantConditionDialog.getModifyButton().setEnabled(true);
				condList = varCond.asText();
				setConditionList(condList, true, 1, 0);
			} else if (src == removeBtn) {
				varCond.deleteClauses(indices);
	            if (variantConditionDialog != null) variantConditionDialog.getModifyButton().setEnabled(true);
				condList = varCond.asText();
				setConditionList(condList, false);
			} else if (src == copyBtn) {
				// Copy reads the clause at the first selected index back into the join buttons and
				// option, value and operator fields.
				VariantClause cp = varCond.details(index);
				join = cp.getJoin();
				VariantOption clauseOption = cp.getOption();
				operation = cp.getOperator();
				String value = cp.getValue();
				String optName = clauseOption.askName();
				optionField.setSelectedItem(optName);
				valueField.setSelectedItem(value);
				if (join == 11) {
					orBtn.setSelected(true);
				} else {
					andBtn.setSelected(true);
				}
				// Selects the first operator position whose token equals the clause's operator;
				// when none matches, the operator selection is left unchanged.
				for (int i = 0; i < operationTokens.length; i++) {
					if (operationTokens[i] == operation) {
						operatorField.setSelectedIndex(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			MessageBox.post(e);
		}
	}

	/**
	 * Empties the name and description, when they exist, then the condition and its list.
	 */
	public void clearFields()
    {
	    if (hasSharedNVEs)
	    {
		    codeTextField.setText("");
		    descTextArea.setText("");
	    }
	    setVarCondition(null);
	    setConditionList(null, false);
	    // The click runs the clear branch of actionPerformed, resetting option and value and
	    // disabling replace, insert and append.
	    getClearBtn().doClick();

    }
	
	/**
	 * Setting null makes the next get, refresh or save search by the current name text instead of
	 * using the cache.
	 */
	public void setCurrentNVE(TCComponentNamedVariantExpression currentNVE) {
		this.currentNVE = currentNVE;
	}
}
