/*
 * Lets the user choose which error codes make a workflow template flow line fire. The codes are
 * kept as the -decision argument of an EPM-check-condition handler on the successor task, in a
 * handler whose -source_task names the predecessor node. post builds the dialog on the display
 * thread. The constructor calls initialize, which fills the list from getCheckCondition and runs
 * its own event loop, so the caller stays blocked until the shell is disposed. OK and Apply retype
 * the line's predecessor link and write the list back through saveListboxResults and
 * setCheckCondition. The handlers share listBox, selectedLine and editable.
 */
package com.teamcenter.rac.workflow.commands.validate;

import com.teamcenter.rac.aif.AIFDesktop;
import com.teamcenter.rac.aif.AbstractAIFApplication;
import com.teamcenter.rac.aif.AbstractAIFUIApplication;
import com.teamcenter.rac.kernel.TCComponentRule;
import com.teamcenter.rac.kernel.TCComponentRuleHandler;
import com.teamcenter.rac.kernel.TCComponentTaskTemplate;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.rac.workflow.common.AbstractFlowNode;
import com.teamcenter.rac.workflow.common.AbstractFlowView;
import com.teamcenter.rac.workflow.common.AbstractProcessApplicationPanel;
import com.teamcenter.rac.workflow.common.FlowLine;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ValidateDialogSWT extends Dialog {

	/**
	 * These public static layout sizes are not read anywhere in this class.
	 */
	public static int textBoxSizeX = 100, textBoxSizeY = 20;
	public static int textBoxLocationX = 100, textBoxLocationY = 20;
	public static int labelSizeX = 75, labelSizeY = 20;
	public static int labelLocationX = 10, labelLocaitonY = 20;
	public static Point buttonSize = new Point(50, 20);
	private AbstractAIFApplication application;
	private AIFDesktop desktop;
	private Shell shell;
	private Text errorCodeBox;
	private org.eclipse.swt.widgets.List listBox;
	private Group group1, group2, listResults;
	private Button okButton;
	private Button cancelButton;
	private Button applyButton;
	private Button addButton;
	private Button subtractButton;
	private Button allErrorsRadioButton;
	private Button selectedErrorsRadioButton;
	/**
	 * Only decides the starting radio selection; the save path reads the radio button itself.
	 */
	private boolean branchOnAllErrors;
	/**
	 * Written in place of the joined list when the all-errors radio is selected.
	 */
	public static String anyString = "ANY";	
	/**
	 * Stays null until the first OK or Apply, which takes the flow view's current selection and
	 * keeps using it from then on.
	 */
	private FlowLine selectedLine = null;
	/**
	 * Cleared in read-only mode; every enable call on an editing control ANDs it in, so a
	 * read-only dialog can never be made editable.
	 */
	private boolean editable = true;	
	/**
	 * Every action code whose rules getCheckCondition and setCheckCondition search for the
	 * check-condition handler, in this order.
	 */
	private final int[] EPMActions = { 1, 2, 4, 5, 6, 7, 8, 9, 100 };

	private static final String checkConditionHandler = "EPM-check-condition";
	private static final String sourceTaskArg = "-source_task";
	private static final String decisionArg = "-decision";

	/**
	 * Opens the validate dialog on the display thread of the given shell.
	 */
	public static void post(final Shell shell, final Frame frame,
			final TCComponentTaskTemplate template) {

		// Builds the dialog directly when already on the SWT UI thread; otherwise syncExec runs it
		// there and blocks until the dialog closes.
		if (Thread.currentThread() == shell.getDisplay().getThread()) {
			new ValidateDialogSWT(shell, frame, template);
		} else {
			shell.getDisplay().syncExec(new Runnable() {
				public void run() {
					new ValidateDialogSWT(shell, frame, template);
				}

			});
		}

	}

	/**
	 * Builds every widget, wires the handlers, then spins the event loop until the shell is
	 * disposed. The template argument is not used.
	 */
	public void initialize(Frame frame, TCComponentTaskTemplate templateRule) {
		final Registry registry = Registry
				.getRegistry("com.teamcenter.rac.workflow.commands.validate.validatetask");
		// The frame must be an AIFDesktop whose current application is an AbstractAIFUIApplication
		// with an AbstractProcessApplicationPanel, or the casts throw ClassCastException.
		desktop = (AIFDesktop) frame;

		application = desktop.getCurrentApplication();

		Display display = desktop.getShell().getDisplay();
		// JFace createShell applies getShellStyle, which already includes the RESIZE bit the
		// constructor added.
		shell = createShell();
		shell.setText(registry.getString("setErrorCodes.LABEL"));

		GridLayout mainLayout = new GridLayout();
		shell.setLayout(mainLayout);

		final AbstractProcessApplicationPanel appPanel = (AbstractProcessApplicationPanel) ((AbstractAIFUIApplication) application)
				.getApplicationPanel();
		// in mode 1 the dialog is read-only
		if (appPanel.getMode() == 1) {
			editable = false;
		}

		allErrorsRadioButton = new Button(shell, SWT.RADIO);
		allErrorsRadioButton.setText(registry
				.getString("branchOnAllErrors.LABEL"));
		// Only a starting state; the real selection is set later from the loaded list.
		allErrorsRadioButton.setSelection(true);
		allErrorsRadioButton.setEnabled(editable);

		selectedErrorsRadioButton = new Button(shell, SWT.RADIO);
		selectedErrorsRadioButton.setText(registry
				.getString("branchOnSelectedErrors.LABEL"));
		selectedErrorsRadioButton.setEnabled(editable);
		
		// group1 and listResults share this one two-column layout: text box and plus button in
		// one, list and minus button in the other.
		GridLayout addRemoveLayout = new GridLayout();
		addRemoveLayout.numColumns = 2;

		GridData gridData1 = new GridData(GridData.FILL_BOTH);
		gridData1.grabExcessHorizontalSpace = true;

		

		group1 = new Group(shell, SWT.NONE);
		group1.setText(registry.getString("addRemoveErrorCode.LABEL"));
		group1.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		group1.setLayout(addRemoveLayout);

		
		listResults = new Group(shell, SWT.NONE);
		listResults.setText(registry.getString("resultsList.LABEL"));
		listResults.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		listResults.setLayout(addRemoveLayout);
		
		group2 = new Group(shell, SWT.NONE);
		group2.setText(registry.getString("actions.LABEL"));
		group2.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		RowLayout actionLayout = new RowLayout(SWT.HORIZONTAL);
		actionLayout.pack = false;
		actionLayout.justify = true;
		group2.setLayout(actionLayout);

		errorCodeBox = new Text(group1, SWT.BORDER);
		errorCodeBox.setText("");
		// Nine characters always fit in an int (999999999 or -99999999), so the later parseInt
		// check cannot overflow.
		errorCodeBox.setTextLimit(9);
		errorCodeBox.setLayoutData(gridData1);
		errorCodeBox.setEnabled(editable);

		addButton = new Button(group1, SWT.NONE);
		addButton.setText(registry.getString("plusSign.LABEL"));
		addButton.setEnabled(editable);
		addButton.pack();
		
		listBox = new List(listResults, SWT.V_SCROLL);
		GridData gdList = new GridData(140, 80);
		listBox.setLayoutData(gdList);
		// Must run before checkForBranchOnAllErrors, which decides the radio state from what is
		// loaded here.
		setListboxResults(listBox);
		
		subtractButton = new Button(listResults, SWT.NONE);
		subtractButton.setText(registry.getString("minusSign.LABEL"));
		// addButton was packed above, so its size is known here and both buttons come out the same
		// size.
		subtractButton.setLayoutData(new GridData(addButton.getSize().x, addButton.getSize().y));
		subtractButton.setEnabled(editable);

		okButton = new Button(group2, SWT.NONE);
		okButton.setText(registry.getString("ok.LABEL"));

		applyButton = new Button(group2, SWT.NONE);
		applyButton.setText(registry.getString("apply.LABEL"));
		applyButton.setEnabled(editable);

		cancelButton = new Button(group2, SWT.NONE);
		cancelButton.setText(registry.getString("cancel.LABEL"));

		okButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				String selectedPath;
				AbstractFlowView taskFlowView = appPanel.taskFlowView;
				// Later clicks reuse the cached line even if the flow view selection has changed
				// since.
				if (selectedLine == null) {
					selectedLine = taskFlowView.getSelectedLine();
				}
				AbstractFlowNode successorNode = selectedLine
						.getSuccessorNode();
				AbstractFlowNode predecessorNode = selectedLine
						.getPredecessorNode();

				TCComponentTaskTemplate predecessorNodeTask = predecessorNode
						.getTaskDefinitionComponent();

				TCComponentTaskTemplate successorNodeTask = successorNode
						.getTaskDefinitionComponent();

				TCComponentTaskTemplate[] predecessorChangeList = new TCComponentTaskTemplate[1];
				predecessorChangeList[0] = predecessorNodeTask;

				// Set before the save, and even when the list turns out empty.
				successorNode.setIsCustomPath(true);

				// The first entry of the list is used as the custom result string of the path
				selectedPath = "";
				if (listBox.getItems().length > 0)
					selectedPath = listBox.getItem(0);

				try {
					// Path type 0 moves the predecessor into the successor's fail predecessors;
					// type 2 moves it from restart into refail predecessors. Any other type leaves
					// the links as they are. Failures are only logged, and the dialog carries on.
					if (selectedLine.getPathType() == Integer.parseInt("0")) {
						successorNodeTask
								.removePredecessors(predecessorChangeList);
						successorNodeTask
								.addFailPredecessors(predecessorChangeList);
					} else if (selectedLine.getPathType() == Integer
							.parseInt("2")) {
						successorNodeTask
								.removeRestartPredecessors(predecessorChangeList);
						successorNodeTask
								.addRefailPredecessors(predecessorChangeList);
					}
				} catch (NumberFormatException ne) {
					Debug.println(
							ne.getClass().getName(), ne);//$NON-NLS-1$
				} catch (Exception ex) {
					Debug.println(
							ex.getClass().getName(), ex);//$NON-NLS-1$
				}
				// With an empty list the dialog closes without writing a decision, but the
				// predecessor links changed above stay changed.
				if (selectedPath == null || selectedPath.equals("")) {
					shell.dispose();
				} else {
					// Only item 0 becomes the path label; the full list is stored by
					// saveListboxResults.
					successorNode.setCustomResultString(selectedPath);
					saveListboxResults(predecessorNode, successorNode,
							listBox);

					// Redraws the flow lines so the new label and path type show before the shell
					// closes.
					taskFlowView.refreshAllFlowLines();
					taskFlowView.repaint();

					shell.dispose();
				}
			}

		});



		// Same steps as OK, but the dialog stays open.
		applyButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {

				boolean disposeDlg = false;
				String selectedPath;
				AbstractFlowView taskFlowView = appPanel.taskFlowView;
				if (selectedLine == null) {
					selectedLine = taskFlowView.getSelectedLine();
				}
				AbstractFlowNode successorNode = selectedLine
						.getSuccessorNode();
				AbstractFlowNode predecessorNode = selectedLine
						.getPredecessorNode();

				TCComponentTaskTemplate predecessorNodeTask = predecessorNode
						.getTaskDefinitionComponent();

				TCComponentTaskTemplate successorNodeTask = successorNode
						.getTaskDefinitionComponent();

				TCComponentTaskTemplate[] predecessorChangeList = new TCComponentTaskTemplate[1];
				predecessorChangeList[0] = predecessorNodeTask;

				// like okButton selection
				try {
					if (selectedLine.getPathType() == Integer.parseInt("0")) {
						successorNodeTask
								.removePredecessors(predecessorChangeList);
						successorNodeTask
								.addFailPredecessors(predecessorChangeList);
					} else if (selectedLine.getPathType() == Integer
							.parseInt("2")) {
						successorNodeTask
								.removeRestartPredecessors(predecessorChangeList);
						successorNodeTask
								.addRefailPredecessors(predecessorChangeList);
					}
				} catch (NumberFormatException ne) {
					Debug.println(
							ne.getClass().getName(), ne);//$NON-NLS-1$
				} catch (Exception ex) {
					Debug.println(
							ex.getClass().getName(), ex);//$NON-NLS-1$
				}
				// The first entry of the list is used as the custom result string of the path
				selectedPath = "";
				if (listBox.getItems().length > 0)
					selectedPath = listBox.getItem(0);
				// An empty list saves nothing here, but the predecessor links above have already
				// been changed.
				if (selectedPath == null || selectedPath.equals("")) {
				} else {
					successorNode.setCustomResultString(selectedPath);
					saveListboxResults(predecessorNode, successorNode,
							listBox);
					taskFlowView.refreshAllFlowLines();
					taskFlowView.repaint();
				}

				if (disposeDlg) {
					// Select the flow line that comes from the predecessor node
					int newSelectedIndex = 0;
					Vector<FlowLine> flowLines = successorNode.getFlowLines();
					if (flowLines != null) {
						int flowlinesSize = flowLines.size();
						FlowLine tempLine = null;
						for (int i = 0; i < flowlinesSize; i++) {
							tempLine = flowLines.elementAt(i);
							if (tempLine.getPredecessorNode() == predecessorNode) {
								
								selectedLine = tempLine;

								return;
							}
						}
						return;
					}
				}
			}
		});

		cancelButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				shell.dispose();
			}
		});

		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Checks run in order: duplicate first, then non-numeric, then empty. "12" typed
				// when "12" is listed is refused, and "1a" is refused as non-numeric. Only codes
				// that pass every check are added. The match is exact, so " 12 " trimmed to "12"
				// still counts as a duplicate.
				String newErrCode = errorCodeBox.getText().trim();
				String duplicateMessage = registry
						.getString("duplicateErrorCode");
				String err = registry.getString("validateError");
				if (pathLabelDuplicate(newErrCode)) {
					MessageBox.post(shell, duplicateMessage,
							err, MessageBox.ERROR);
				} else  if (!newErrCode.equals("") && notIntegerNumber(newErrCode)) {
					MessageBox.post(shell, "Only numeric error codes can be entered",
							err, MessageBox.ERROR);

				}
				else if (newErrCode.equals("")) {
					// do nothing
				} else {
					listBox.add(newErrCode);
				}
			}
		});

		subtractButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Index -1 means no selection, so nothing is removed.
				int indx = listBox.getSelectionIndex();
				if (indx >= 0)
					listBox.remove(indx);
			}
		});

		allErrorsRadioButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableSelectedErrorPanel(false);
				// The list is replaced by the single "ANY" entry, which checkForBranchOnAllErrors
				// recognises when the dialog is reopened.
				listBox.removeAll();
				listBox.add("ANY");
			}
		});

		selectedErrorsRadioButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				enableSelectedErrorPanel(true);
				// Scans a snapshot of the items and drops the "ANY" placeholder so that only real
				// codes remain.
				String [] errors = listBox.getItems();
				int l = errors.length;
				for ( int i = 0; i < l; i++)
				{
					if ( errors[i].toString().equals("ANY"))
						listBox.remove(i);
				}
			}
		});
		
		
		// Determine if we are in branch on all errors or if selected errors is
		// set in the UI
		branchOnAllErrors = checkForBranchOnAllErrors(listBox);
		// If the stored decision was "ANY", the all-errors radio is selected and the editing
		// controls are disabled; otherwise the selected-errors controls are enabled.
		allErrorsRadioButton.setSelection(branchOnAllErrors);
		selectedErrorsRadioButton.setSelection(!branchOnAllErrors);
		enableSelectedErrorPanel(!branchOnAllErrors);
		
		
		// Closing from the title bar disposes the shell, which ends the event loop below without
		// saving.
		shell.addListener(SWT.Close, new Listener () {
		      public void handleEvent (Event event) {
		    	  shell.dispose();
		      }
		    });

		shell.pack();
		shell.open();

		// This local loop makes the constructor modal: it only returns once a button or the close
		// box disposes the shell.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

		shell.dispose();

	}
	/**
	 * Returns true only for a one-item list holding "ANY" or "Any"; "ANY" among other codes, or
	 * "any", counts as selected errors.
	 */
	private boolean checkForBranchOnAllErrors(List listBox2) {
		// If any then only one path and it equal to ANY
		String [] items= listBox2.getItems();
		if (items.length==1){
			String item = items[0];
			if (item.equals("Any") || item.equals("ANY"))
				return true;
		}
		return false;
	}

	/**
	 * Case-sensitive exact match against the current list items.
	 */
	private boolean pathLabelDuplicate(String getPathText) {
		String[] listBoxItems = listBox.getItems();
		for (int i = 0; i < listBoxItems.length; i++) {
			if (listBoxItems[i].equals(getPathText)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true when parseInt rejects the text. Signed values such as "-12" are accepted as
	 * numbers.
	 */
	private boolean notIntegerNumber(String newErrCode) {
		
		boolean fault = false;
		try {
			Integer.parseInt(newErrCode);
		}
		catch(NumberFormatException nfe) {
	    	fault = true;
		}		
		return fault;
	}

	/**
	 * Enabling the list follows only b, so a read-only dialog can still scroll the stored codes,
	 * while the editing controls also need editable.
	 */
	private void enableSelectedErrorPanel(boolean b) {
		group1.setEnabled(b && editable);
		addButton.setEnabled(b&& editable);
		subtractButton.setEnabled(b && editable);
		listResults.setEnabled(b);
		listBox.setEnabled(b);
	}
	
	/**
	 * Loads the decision codes of the flow view's selected line into the list, sorted as strings.
	 */
	private void setListboxResults(List listBox) {
		// Get selected Line first
		AbstractProcessApplicationPanel appPanel = (AbstractProcessApplicationPanel) ((AbstractAIFUIApplication) application)
				.getApplicationPanel();

		// Reads the flow view's current selection into a local variable; the selectedLine field is
		// not touched here.
		FlowLine selectedLine = appPanel.taskFlowView.getSelectedLine();
		AbstractFlowNode successorNode = selectedLine.getSuccessorNode();
		String resultsString = getCheckCondition(
				selectedLine.getPredecessorNode(), successorNode);

		// A stored "-12,5" becomes the items "-12" and "5".
		String[] errorCodes = resultsString.split(",");

		ArrayList<String> errorCodesList = new ArrayList<String>();
		String errorCode = null;
		for (int i = 0; i < errorCodes.length; i++) {
			// Put the error codes into the list
			errorCode = errorCodes[i].replace("=", "");
			// Splitting "" yields one empty element, so an empty result adds no items at all.
			if (!resultsString.equals("")) {
				errorCodesList.add(errorCode);
			}
		}
		// The sort is by string, not by number: "5", "100" and "-12" come out as "-12", "100",
		// "5".
		Collections.sort(errorCodesList);
		
		for (int i = 0; i <errorCodesList.size() ; i++) {
			// Put the error codes into the list
			listBox.add(errorCodesList.get(i));
		}
		
	
	}

	/**
	 * Joins the list with commas and writes it as the decision for the left-to-right node pair.
	 */
	private void saveListboxResults(AbstractFlowNode leftNode,
			AbstractFlowNode rightNode, List listBox) {
		// Construct a string with all the errors in the list
		String errorNum = "";
		
		String[] items = listBox.getItems();
		for (int i = 0; i < items.length; i++) {
			// Put the error codes into the list
			errorNum += items[i] +",";
		}
		// Needs at least one item, or substring(0, -1) throws. Both callers only save when item 0
		// is non-empty.
		errorNum = errorNum.substring(0, errorNum.length() - 1);
		// The radio, not the list contents, decides whether "ANY" is stored.
		if (allErrorsRadioButton.getSelection()) {
			setCheckCondition(leftNode, rightNode, anyString);
		} else {
			setCheckCondition(leftNode, rightNode, errorNum);
		}
	}

	
	/*
	 * Get the decision of the EPM-check-condition handler on the successor task
	 * whose source task is the predecessor node
	 */
	public String getCheckCondition(AbstractFlowNode lhsNode,
			AbstractFlowNode rhsNode) {
		// Scans the check-condition handlers of rhsNode's task and returns the -decision of the
		// first one whose -source_task equals lhsNode's name. It returns "" if the task has no
		// template, no handler matches, or a TCException occurs.
		TCComponentTaskTemplate rhsTask = null;
		TCComponentRule[] existinRules = null;
		TCComponentRuleHandler invocation = null;
		boolean bRuleFound = false;
		String realErrCode = "";
		try {
			rhsTask = rhsNode
					.getTaskDefinitionComponent();
			if (rhsTask == null)
				return "";

			// The scan stops at the first matching handler across all actions and rules.
			for (int action = 0; action < EPMActions.length; action++) {
				existinRules = rhsTask.getRules(EPMActions[action]);
				for (int inx = 0; inx < existinRules.length; inx++) {
					TCComponentRuleHandler[] ruleHandlers = existinRules[inx].getRuleHandlers();
					for (int h = 0; h < ruleHandlers.length; h++) {
						invocation = ruleHandlers[h];
						String sourceTask = null;
						String decision = null;
						
						String[] cmdArgs = invocation.getArguments();
						if (invocation.toString().equals(checkConditionHandler)) {
							for (int i = 0; i < cmdArgs.length; i++) {
								// The limit of 2 splits only at the first "=", so
								// "-decision=-12,5" gives the value "-12,5" unchanged.
								String[] pairs = cmdArgs[i].split("=", 2);
								if (pairs[0]
										.equalsIgnoreCase(sourceTaskArg))
									sourceTask = pairs[1].trim();
								if (pairs[0].equalsIgnoreCase(decisionArg))
									decision = pairs[1].trim();
							}
						} else
							continue;
						// The trimmed argument value is compared exactly, with case, to the node
						// name, which is not trimmed.
						if (sourceTask != null && sourceTask.equals(lhsNode.getNodeName())) {					
							if (decision != null) {
								// With source "Task1" and decision "-12,5", this builds
								// "Task1=-12,5"; extractResults drops "Task1", leaving "=-12,5",
								// and the final replace gives "-12,5".
								realErrCode = sourceTask+"="+decision;
								realErrCode = extractResults(realErrCode, sourceTask);
								bRuleFound = true;
								break;
							}
						}
					}
					if (bRuleFound == true)
						break;
				}
				if (bRuleFound == true)
					break;
			}
		} catch (TCException e) {
			// A server error is shown to the user and the result falls back to "", which leaves
			// the list empty.
			new com.teamcenter.rac.util.MessageBox(e).setVisible(true);
			realErrCode = "";
		}
		// This also strips any "=" inside the decision value itself.
		return realErrCode.replace("=", "");
	}

	/*
	 * Set EPM-check rule for this flow line source task and flow line code
	 * Format is -source_task=Task1 -decision=-12
	 */
	public String setCheckCondition(AbstractFlowNode lhsNode,
			AbstractFlowNode rhsNode, String errorCodeList) {
		// Writes errorCodeList as the -decision of each check-condition handler on rhsNode's task
		// whose -source_task value equals lhsNode's trimmed name. On success it returns the list
		// with "=" removed; it returns "" on a TCException or when the task has no template.
		TCComponentTaskTemplate rhsTask = null;
		
		TCComponentRule[] existinRules = null;
		TCComponentRuleHandler invocation = null;
		boolean bRuleFound = false;
		
		try {
			rhsTask = rhsNode
					.getTaskDefinitionComponent();
			if (rhsTask == null)
				return "";
			
			for (int action = 0; action < EPMActions.length; action++) {
				existinRules = rhsTask.getRules(EPMActions[action]);
				for (int inx = 0; inx < existinRules.length; inx++) {
					TCComponentRuleHandler[] ruleHandlers = existinRules[inx].getRuleHandlers();
					for (int h = 0; h < ruleHandlers.length; h++) {
						invocation = ruleHandlers[h];
						String[] cmdArgs = invocation.getArguments();
						if (invocation.toString().equals(checkConditionHandler)) {
							for (int i = 0; i < cmdArgs.length; i++) {
								// A handler argument such as "-source_task=Task1" splits into
								// "-source_task" and "Task1".
								String[] pairs = cmdArgs[i].split("=", 2);
								if (pairs[0]
										.equalsIgnoreCase(sourceTaskArg))
								{
									//pairs[1] holds the task name
									if (pairs[1].equals(lhsNode.getNodeName().trim()))
									{
										// The handler's arguments are replaced by exactly two: the
										// matched source argument as it was, and the new decision,
										// so "-decision=-12,5" results for codes "-12,5". Any
										// other argument the handler had is dropped.
										String[] cmdArgsNew = new String[2];
										cmdArgsNew[0]=cmdArgs[i];
										cmdArgsNew[1]=decisionArg+"="+errorCodeList;
										
										invocation.setArguments(cmdArgsNew);
										// Stops reading this handler's old argument array once its
										// arguments have been rewritten.
										break;
									}
								}
								else
									continue;
							}
						} 
					}
					// bRuleFound is never set in this method, so the search does not stop early:
					// every matching handler under every listed action is rewritten.
					if (bRuleFound == true)
						break;
				}
				if (bRuleFound == true)
					break;
			}
		} catch (TCException e) {
			new com.teamcenter.rac.util.MessageBox(e).setVisible(true);
			return "";
		}
	
		return errorCodeList.replace("=", "");
	}
	
	/**
	 * token is matched literally, and only its first occurrence is removed.
	 */
	private String extractResults(String result, String token) {
		// Removes the first occurrence of the token, then a leading comma if one is left, then
		// outer whitespace.
		result  = result.replaceFirst(Pattern.quote(token), "");
		if (result.startsWith(","))
			result = result.replaceFirst(",", "");		
		return result.trim();
	}

	/**
	 * constructor for Validate Dialog
	 * 
	 * @param parent
	 *            shell
	 */
	public ValidateDialogSWT(Shell parent, Frame frame,
			TCComponentTaskTemplate template) {

		// The shell style has RESIZE added before initialize, because initialize creates the shell
		// with that style. Since initialize runs the event loop, this constructor returns only
		// after the dialog is closed.
		super(parent);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		initialize(frame, template);
	}
}
