/*
 * Shows an SWT dialog for three EVM calculation choices: cost or hours basis, percent complete or
 * actual hours for work complete, and EVM or C/SCSC labels. Each choice starts from the current
 * preferences. The constructor only queues the shell build on the default Display, so the widgets
 * don't exist yet when it returns. Widget listeners keep three boolean fields in step with the
 * user's choices. Calculate first writes the widget state back to three preferences, then opens an
 * EVMCalDlg built from the boolean fields; a help link opens a second, text-only shell.
 */
package com.teamcenter.rac.schedule.commands.evmoptions;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.commands.evmcalculations.EVMCalDlg;
import com.teamcenter.rac.schedule.common.util.ScheduleUtil;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.Registry;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * This class lets the user change some of the EVM calculation rules
 * and recalculate the EVM results with them.
 */
public class EVMOptionsDlg {
    private Shell evmOptionsShell = null;
    private Combo calculateWorkCompleteCombo = null;
    /**
     * Describing label for the work-complete combo.
     */
    private Label Calculate = null;
    private Button calculateButton = null;
    private Group calculationBasisGroup = null;
    private Button hoursRadioButton = null;
    private Button cancelButton = null;
    private Button costsRadioButton = null;
    private Group labelsGroup = null;
    private Button evmlRadioButton = null;
    private Button cscsRadioButton = null;
    /**
     * Session whose preference service both seeds the initial choices and stores them when
     * Calculate is pressed.
     */
    private TCSession sess = null;
    private Registry r = Registry.getRegistry(this);
    private TCComponent selectedComp = null;
    /**
     * True means a cost basis and false means hours. It is set while the basis group is built and
     * by the two basis radio listeners.
     */
    private boolean calcBasisSelected;
    /**
     * True means work complete comes from percent complete and false means from actual hours. It
     * follows the combo.
     */
    private boolean calcWorkComplete;
    /**
     * True means EVM labels and false means C/SCSC labels.
     */
    private boolean selectedLabel;
    /**
     * These six constants are the values setUserPreferencesForEVM writes into the three EVM
     * preferences.
     */
    private static final String C_SCSC = "C/SCSC";
    private static final String EVM = "EVM";
    private static final String ACTUAL_HOURS = "ACTUAL_HOURS";
    private static final String PERCENT_COMPLETE = "PERCENT_COMPLETE";
    private static final String HOURS = "HOURS";
    private static final String COST = "COST";
    private Link link;
    /**
     * Help shell, replaced by a new one each time the help link is clicked.
     */
    private Shell ssShell;
    private static final Logger logger = Logger.getLogger(EVMOptionsDlg.class);

    /**
     * This class is used for pop-up the dialog for evm calculation preferences.
     * @param application (ScheduleViewApplication)
     * @param selectedComp (TCComponent)
     */

    public EVMOptionsDlg(ScheduleViewApplication application,
            TCComponent selectedComp) {
        this.sess = application.getSession();
        this.r = Registry.getRegistry(this);
        this.selectedComp = selectedComp;
        // Returns before any widget exists, because createEVMOptionsShell only queues the build.
        createEVMOptionsShell();
    }

    private void createEVMOptionsShell() {
        // asyncExec runs the build later on the display thread. The runnable then spins its own
        // event loop, so it does not finish until the shell is disposed.
        Display.getDefault().asyncExec(new Runnable() {
            public void run() {
                evmOptionsShell = new Shell(SWT.APPLICATION_MODAL | SWT.TITLE
                        | SWT.CLOSE | SWT.MIN);
                evmOptionsShell.setText(r.getString("evmOptions.TITLE"));
                // With no layout, every child is placed by the absolute bounds given in the create
                // methods.
                evmOptionsShell.setLayout(null);
                evmOptionsShell.setImage(Registry.getRegistry(
                        AbstractAIFDialog.class).getImage("aifDesktop.ICON")); //$NON-NLS-1$
                Composite composite = new Composite(evmOptionsShell, SWT.NONE);
                GridLayout layout = new GridLayout();
                layout.numColumns = 1;
                composite.setLayout(layout);

                // These calls must come after evmOptionsShell is assigned, since each one parents
                // its widgets on it.
                createCalculationBasisGroup();
                createCalculateWorkCompleteCombo();
                createLabelsGroup();

                Calculate = new Label(evmOptionsShell, SWT.WRAP);
                Calculate.setText(r.getString("cWcB.Label"));
                Calculate.setBounds(new Rectangle(8, 95, 345, 40));

                calculateButton = new Button(evmOptionsShell, SWT.NONE);
                calculateButton.setBounds(new Rectangle(154, 236, 71, 25));
                calculateButton.setText(r.getString("calculateButton"));

                calculateButton.setFocus();
                calculateButton.addSelectionListener(new SelectionAdapter() {

                    public void widgetSelected(SelectionEvent event) {
                        // Preferences are saved before the EVMCalDlg is built, so both get the
                        // same choices. Nothing here closes the options shell, so it stays open
                        // after Calculate.
                        setUserPreferencesForEVM();
                        fireNewEVMResults();
                    }
                });

                cancelButton = new Button(evmOptionsShell, SWT.NONE);
                cancelButton.setBounds(new Rectangle(246, 237, 75, 25));
                cancelButton.setText(r.getString("cancelButton"));
                cancelButton.addSelectionListener(new SelectionAdapter() {
                    public void widgetSelected(SelectionEvent event) {
                        // Closing disposes the shell, which ends the event loop below.
                        evmOptionsShell.close();
                    }
                });

                evmOptionsShell.pack();
                evmOptionsShell.open();
                // Nested event loop that keeps run() going until the shell is closed by Cancel or
                // by the title-bar close button.
                while (!evmOptionsShell.isDisposed()) {
                    if (!Display.getDefault().readAndDispatch()) {
                        Display.getDefault().sleep();
                    }
                }
            }
        });
    }

    private void createCalculateWorkCompleteCombo() {
        calculateWorkCompleteCombo = new Combo(evmOptionsShell, SWT.READ_ONLY);
        calculateWorkCompleteCombo.setToolTipText(r.getString("cWcB.Label"));
        calculateWorkCompleteCombo.setBounds(new Rectangle(205, 90, 170, 21));

        // Item order matters: setUserPreferencesForEVM maps index 0 to PERCENT_COMPLETE and index
        // 1 to ACTUAL_HOURS.
        String[] comboString = new String[] {
                r.getString("percentComplete.Label"),
                r.getString("actualHours.Label") };
        calculateWorkCompleteCombo.setItems(comboString);

        // The initial text and calcWorkComplete follow the work-complete preference; false selects
        // actual hours.
        if (PreferenceHelper.useDefEVMWorkComplete(sess) == false) {
            calculateWorkCompleteCombo.setText(r.getString("actualHours.Label"));
            setCalcWorkComplete(false);
        } else {
            calculateWorkCompleteCombo.setText(r
                    .getString("percentComplete.Label"));
            setCalcWorkComplete(true);
        }

        calculateWorkCompleteCombo.addSelectionListener(new SelectionListener() {

            public void widgetDefaultSelected(SelectionEvent event) {
            }

            public void widgetSelected(SelectionEvent event) {
                // Matches the displayed text rather than the index. Text matching neither label
                // leaves calcWorkComplete unchanged.
                if (calculateWorkCompleteCombo.getText().equals(
                        r.getString("percentComplete.Label"))) {
                    setCalcWorkComplete(true);
                } else if (calculateWorkCompleteCombo.getText().equals(
                        r.getString("actualHours.Label"))) {
                    setCalcWorkComplete(false);
                }
            }
        });
    }

    private void createCalculationBasisGroup() {
        final GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;

        calculationBasisGroup = new Group(evmOptionsShell, SWT.SHADOW_IN);
        calculationBasisGroup.setText(r.getString("calculationBasis.Label"));
        calculationBasisGroup.setLayout(null);
        calculationBasisGroup.setBounds(new Rectangle(9, 15, 300, 65));

        costsRadioButton = new Button(calculationBasisGroup, SWT.RADIO);
        costsRadioButton.setText(r.getString("cost.Label"));
        costsRadioButton.setToolTipText(r.getString("cost.Label"));
        costsRadioButton.setBounds(new Rectangle(6, 16, 140, 16));

    	// Takes the schedule from the selection itself when it is a schedule, otherwise from the
    	// task's schedule. That schedule decides whether the cost option can be chosen.
    	TCComponent schedule = null;
    	try {
    		if(selectedComp instanceof TCComponentSchedule){
    			schedule = (TCComponentSchedule)selectedComp;
    		}else{
    			schedule = TaskHelper.getScheduleForTask(selectedComp);
    		}
			// Disables and clears the cost button when scheduling data can't change. If the lookup
			// throws, the error is logged and the cost button stays enabled at this point.
			if( !(ScheduleUtil.canChangeSchedulingData((TCComponentSchedule) schedule) )){
				costsRadioButton.setEnabled(false);
				costsRadioButton.setSelection(false);
			}
		} catch (TCException e) {
			logger.error("TCException", e);
		}

        hoursRadioButton = new Button(calculationBasisGroup, SWT.RADIO);
        hoursRadioButton.setText(r.getString("hours.Label"));
        hoursRadioButton.setToolTipText(r.getString("hours.Label"));
        hoursRadioButton.setBounds(new Rectangle(6, 35, 60, 16));

        Label space1Label = new Label(calculationBasisGroup, SWT.NONE);
        space1Label.setBounds(new Rectangle(58, 16, 0, 13));

        // With the cost preference set, cost is selected first and then swapped for hours when the
        // schedule can't be changed. Without it, hours is selected.
        if (PreferenceHelper.useDefEVMCalcBasis(sess)) {
            costsRadioButton.setSelection(true);
            setCalcBasisSelected(true);
            //Fall back to hours when the schedule's scheduling data can't be changed
			if( !(ScheduleUtil.canChangeSchedulingData((TCComponentSchedule) schedule) )){
				costsRadioButton.setEnabled(false);
				costsRadioButton.setSelection(false);
				hoursRadioButton.setSelection(true);
				setCalcBasisSelected(false);
			}
        } else {
            hoursRadioButton.setSelection(true);
            setCalcBasisSelected(false);
        }
		hoursRadioButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Guards on the hours button, which this class never disables. The listener forces
				// hours on and cost off and sets the flag to false.
				if(hoursRadioButton.isEnabled()){
					hoursRadioButton.setSelection(true);
					costsRadioButton.setSelection(false);
					setCalcBasisSelected(false);
				}
			}
		});
		costsRadioButton.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Also guards on the hours button. It forces cost on and hours off and sets the
				// flag to true.
				if(hoursRadioButton.isEnabled()){
					costsRadioButton.setSelection(true);
					hoursRadioButton.setSelection(false);
					setCalcBasisSelected(true);
				}
			}
		});
    }

    private void createLabelsGroup() {
        labelsGroup = new Group(evmOptionsShell, SWT.SHADOW_IN);
        labelsGroup.setText(r.getString("labels.Label"));
        labelsGroup.setLayout(null);
        labelsGroup.setBounds(new Rectangle(6, 133, 350, 90));

        evmlRadioButton = new Button(labelsGroup, SWT.RADIO);
        evmlRadioButton.setBounds(new Rectangle(13, 20, 290, 16));
        evmlRadioButton.setToolTipText(r.getString("evmLabels.Label"));
        evmlRadioButton.setText(r.getString("evmLabels.Label"));

        cscsRadioButton = new Button(labelsGroup, SWT.RADIO);
        cscsRadioButton.setBounds(new Rectangle(13, 42, 325, 16));
        cscsRadioButton.setToolTipText(r.getString("ccsc.Label"));
        cscsRadioButton.setText(r.getString("ccsc.Label"));

        // The initial label choice follows the labels preference; false selects C/SCSC.
        if (PreferenceHelper.useDefEVMLabels(sess) == false) {
            cscsRadioButton.setSelection(true);
            setSelectedLabel(false);
        } else {
            evmlRadioButton.setSelection(true);
            setSelectedLabel(true);
        }
        // The help link calls createHelpContent, which blocks in its own event loop until the help
        // shell closes.
        link = new Link(labelsGroup, SWT.NONE);
        link.setBounds(new Rectangle(15, 61, 131, 20));
        link.setText(r.getString("help.Link"));
        link.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                createHelpContent();
            }
        });
        evmlRadioButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Each label listener forces its own button on and the other off, and records the
                // choice in selectedLabel.
                if(evmlRadioButton.isEnabled()){
                    evmlRadioButton.setSelection(true);
                    cscsRadioButton.setSelection(false);
                    setSelectedLabel(true);
                }
            }
        });

        cscsRadioButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if(cscsRadioButton.isEnabled()){
                    evmlRadioButton.setSelection(false);
                    cscsRadioButton.setSelection(true);
                    setSelectedLabel(false);
                }
            }
        });
    }

    private void createHelpContent() {
        String helpContent = r.getString("Options.content");
        ssShell = new Shell(65745);
        ssShell.setText(r.getString("Options.help"));
        // The text layout lives as long as the help shell and is disposed only after that shell's
        // loop ends.
        final TextLayout textLayout = new TextLayout(Display.getDefault());
        textLayout.setText(helpContent);

        ssShell.setImage(Registry.getRegistry(AbstractAIFDialog.class)
                .getImage("aifDesktop.ICON"));
        ssShell.setBackground(Display.getCurrent().getSystemColor(
                SWT.COLOR_INFO_BACKGROUND));

        // One listener serves both events. Paint draws the text 10 pixels in from the top-left
        // corner, and resize rewraps it to the shell width minus 10.
        Listener paintListener = new Listener() {
            public void handleEvent(Event event) {
                switch (event.type) {
                case SWT.Paint:
                    textLayout.draw(event.gc, 10, 10);
                    break;
                case SWT.Resize:
                    Point size = ssShell.getSize();
                    textLayout.setWidth(size.x - 10);
                    break;
                default:
                    break;
                }
            }
        };
        ssShell.addListener(SWT.Paint, paintListener);
        ssShell.addListener(SWT.Resize, paintListener);

        // With the resize rule above, this 750-pixel width wraps the text at 740.
        ssShell.setSize(750, 300);
        ssShell.open();
        while (!ssShell.isDisposed()) {
            if (!Display.getDefault().readAndDispatch()) {
                Display.getDefault().sleep();
            }
        }
        textLayout.dispose();
    }

    /**
     * Builds a new EVMCalDlg from the three boolean fields each time Calculate is pressed. The
     * calling listener ignores the returned object.
     */
    private Object fireNewEVMResults() {
        EVMCalDlg evmDialog = new EVMCalDlg(
                ScheduleViewApplication.getApplication(), selectedComp,
                isCalcBasisSelected(), isCalcWorkComplete(),
                isSelectedLabel());
        return evmDialog;
    }

    /**
     * This method is used to display the dialog for evm options
     *
     * @param  server (ScheduleViewApplication)
     * @param selectedComp (TCComponent)
     */
    public static EVMOptionsDlg post(ScheduleViewApplication server,
            TCComponent selectedComp) {
        // Same as calling the constructor: the shell appears later, on the display thread.
        EVMOptionsDlg dialog = new EVMOptionsDlg(server, selectedComp);
        return dialog;
    }

    /**
     * This method is used to set the value determining whether to calculate
     * results based on cost or hours
     *
     * @param calcBasisSelected (boolean)
    */

    public void setCalcBasisSelected(boolean calcBasisSelected) {
        this.calcBasisSelected = calcBasisSelected;
    }

    /**
     * This method is used to get the value indicating how to calculate
     * results based on cost or hours
     */

    public boolean isCalcBasisSelected() {
        return calcBasisSelected;
    }

    /**
     * This method is used to set the value which provides information as to
     * how the work complete is to be calculated
     * @param calcWorkComplete (boolean)
     */
    public void setCalcWorkComplete(boolean calcWorkComplete) {
        this.calcWorkComplete = calcWorkComplete;
    }

    /**
     * This method returns whether work complete is calculated from percent complete.
     */

    public boolean isCalcWorkComplete() {
        return calcWorkComplete;
    }

    /**
     * This method is used for set the labels EVM or C_SCSC.
     * @param selectedLabel (boolean)
     */
    public void setSelectedLabel(boolean selectedLabel) {
        this.selectedLabel = selectedLabel;
    }

    /**
     * This method return the value for selected Labels.
     */
    public boolean isSelectedLabel() {
        return selectedLabel;
    }

    /**
     * Reads the widget state, not the boolean fields. If neither button of a pair is selected, or
     * the combo has no selection, that preference keeps its old value. A TCException is logged and
     * skips the writes that follow it.
     */
    private void setUserPreferencesForEVM() {

        TCPreferenceService prefServ = sess.getPreferenceService();

        try {
            if (costsRadioButton.getSelection()) {
                prefServ.setString(1,
                        "SM_EVM_Calc_Preference", COST);
            } else if (hoursRadioButton.getSelection()) {
                prefServ.setString(1,
                        "SM_EVM_Calc_Preference", HOURS);
            }

            if (evmlRadioButton.getSelection()) {
                prefServ.setString(1,
                        "SM_EVM_Calc_Labels", EVM);
            } else if (cscsRadioButton.getSelection()) {
                prefServ.setString(1,
                        "SM_EVM_Calc_Labels", C_SCSC);
            }

            // Index 0 is the percent-complete item and index 1 is actual hours, in the order set
            // in createCalculateWorkCompleteCombo.
            if (calculateWorkCompleteCombo.getSelectionIndex() == 0) {
                prefServ.setString(1,
                        "SM_EVM_Work_Complete", PERCENT_COMPLETE);
            } else if (calculateWorkCompleteCombo.getSelectionIndex() == 1) {
                prefServ.setString(1,
                        "SM_EVM_Work_Complete", ACTUAL_HOURS);
            }
        } catch (TCException e) {
            logger.error("TCException", e);
        }
    }
}
