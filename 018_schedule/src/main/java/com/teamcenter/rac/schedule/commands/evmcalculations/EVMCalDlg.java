/*
 * Computes earned value metrics for the tasks selected in the schedule view and shows them in a
 * small results window. The constructor stores the calculation flags and starts a background job.
 * That job collects the selected schedule tasks, runs them through EVMRunner and turns the
 * returned metric map into BigDecimal values. It then hands off to the UI thread, which builds the
 * window, adds matching map entries into the total fields, and fills a two-column table formatted
 * as hours or as currency. The tasks field and the total fields are shared between the job and the
 * UI step. Export writes the per-key map to a CSV file, and the help link opens a separate text
 * window.
 */
package com.teamcenter.rac.schedule.commands.evmcalculations;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.project.scheduling.evm.CsvUtil;
import com.teamcenter.rac.schedule.project.server.RACInterface.RACInterfaceFactory;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.schedule.soainterface.EVMRunner;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.services.rac.projectmanagement._2014_10.ScheduleManagement;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Each instance runs one calculation: the constructor starts it, and the results window and every
 * total field belong to that run only.
 */
public class EVMCalDlg {

	ScheduleViewApplication app = null;
	private Shell evmResultsShell = null;
	private Label scheduleLabel = null;
	private Label scheduletaskLabel = null;
	private Table evmResultsTable = null;
	private Button closeButton = null;
	private Button exportButton = null;
	/**
	 * Source of every title, label and message shown here; it is set in the constructor before the
	 * job starts, because both the job name and the error dialogs read it.
	 */
	private Registry registry = null;
	private Label label1 = null;
	private TCSession sess;
	/**
	 * Only decides the header of the results window; the tasks that are evaluated come from the
	 * application's live selection instead.
	 */
	private TCComponent selectedComp = null;
	/**
	 * When true, values are shown as currency in the default currency; when false, they are shown
	 * as hours and CV and SV are divided by 60 before display.
	 */
	private boolean usecalcBasisSelected;
	/**
	 * Passed to EVMRunner and to CsvUtil only; it does not change how this class sums or formats
	 * values.
	 */
	private boolean usecalcWorkComplete;
	/**
	 * Chooses the labels of the first three rows: PV, EV and AC when true, BCWS, BCWP and ACWP
	 * when false.
	 */
	private boolean useselectedLabel;
	private static final Logger logger = Logger.getLogger(EVMCalDlg.class);
    /**
     * Divisor for CV and SV when the cost basis is off, e.g. 150 becomes 2.50 after
     * divide(SIXTY_BD, 2, ROUND_HALF_UP).
     */
    protected static final BigDecimal SIXTY_BD = new BigDecimal(60);
	/**
	 * Field separator handed to CsvUtil on export.
	 */
	private char delimiter = ',';
	private Shell ssShell;
	private Link helplink;
	/**
	 * Set only when the runner returns 0 and its result is an EVMResultsResponse.
	 */
	private ScheduleManagement.EVMResultsResponse EVMResponse = null;
	/**
	 * Written by the job with the schedule of the selected task, then overwritten on the UI thread
	 * with the panel's current project.
	 */
	private TCComponentSchedule myscheduleComp = null;
	/**
	 * Running totals filled by the UI step from the result map; they start at zero and are only
	 * ever added to, so they hold this one run's totals.
	 */
	private double PV_BCWS = 0;
	private double EV_BCWP = 0;
	private double AV_ACWP = 0;
	private double CV = 0;
	private double BAC = 0;
	private double FAC = 0;
	private double EAC = 0;
	private double SV = 0;
	/**
	 * For a multi-task selection this and CPI are replaced after the loop by ratios of the totals;
	 * for a single task they keep the values summed from the map.
	 */
	private double SPI = 0;
	private double CPI = 0;
	/**
	 * Filled by the job; later only its size is read, and more than one entry selects the
	 * multi-task summing rule.
	 */
	private Collection<TCComponent> tasks = new ArrayList<TCComponent>();
	/**
	 * The panel's selected component, set only when the panel has a current project; its task type
	 * decides which map entries count when a single task is selected.
	 */
	private TCComponent selectedTask = null;

	/**
	 * Stores the session and flags and returns as soon as the calculation job is scheduled; the
	 * window appears later on the UI thread, once the job has run.
	 */
	public EVMCalDlg(final ScheduleViewApplication app, final TCComponent selectedComp,
			final boolean usecalcBasisSelected, final boolean usecalcWorkComplete, final boolean useselectedLabel) {
		this.app = app;
		this.sess = app.getSession();
		registry = Registry.getRegistry(this);
		this.selectedComp = selectedComp;
		this.usecalcBasisSelected = usecalcBasisSelected;
		this.usecalcWorkComplete = usecalcWorkComplete;
		this.useselectedLabel = useselectedLabel;
		createEvmResultsShell();
	}

	/**
	 * Wraps the whole calculation in runMe, runs it in an Eclipse Job off the UI thread, and sends
	 * every widget call back through Display.asyncExec, since SWT widgets may only be touched from
	 * the UI thread.
	 */
	private void createEvmResultsShell() {

		final Runnable runMe = new Runnable() {

			public void run() {

				// Reads the live selection rather than selectedComp; a null selection skips the
				// calculation and ends in the no-results message.
				final ArrayList selectedComponents = ScheduleViewApplication.getApplication().getSelectedComponents();
				int j = 0;
				if (selectedComponents != null) {
					try {
						// Sized to the whole selection and indexed by j, the position within it,
						// so components that are not schedule tasks, or that are dropped, leave
						// null slots.
						final Object[] seltasks = new Object[selectedComponents.size()];
						final ArrayList<TCComponent> summaryChildTasks = new ArrayList<TCComponent>();

						for (final Object o : selectedComponents) {
							final TCComponent task = (TCComponent) o;
							if (task instanceof TCComponentScheduleTask) {
								// For a summary, phase or schedule summary task, every task below
								// each direct child is gathered, so selected tasks met after it in
								// this loop that lie below it are dropped.
								if (TaskHelper.isSummaryTask(task) || TaskHelper.isPhaseTask(task)
										|| TaskHelper.isScheduleSummaryTask(task)) {
									if (task != null) {
										TCComponent[] childTasks = null;
										try {
											childTasks = TaskHelper.getChildTasks((TCComponentScheduleTask) task);

											for (int i = 0; i < childTasks.length; i++) {
												for (final TCComponent childtask : TaskHelper
														.getAllTasksInSch(childTasks[i])) {
													summaryChildTasks.add(childtask);
												}
											}
										} catch (final TCException ex) {
											// A failure to read the children is only logged; the
											// summary task itself is still added and evaluated.
											logger.error("Exception", ex);
										}

									}
								}
								// Added for every schedule task, summaries included; the check
								// below may take it out again.
								tasks.add((TCComponentScheduleTask) task);
							}

							// tasks already covered by a selected summary are not evaluated on their own
							if (!((summaryChildTasks == null) || !summaryChildTasks.contains(task))) {
								tasks.remove(task);
							} else if (task instanceof TCComponentScheduleTask) {
								// Only tasks that stay in the field go into the array given to the
								// runner, keeping the two in step.
								seltasks[j] = task;
							}

							// j advances for every selected component, not only for tasks, so the
							// array slot always matches the selection position.
							j++;
						}

						// Arrays.asList returns a fixed-size list, so it is copied into an
						// ArrayList before the null slots are removed.
						final ArrayList seltaskarray = new ArrayList(Arrays.asList(seltasks));
						seltaskarray.removeAll(Collections.singleton(null));
						// This local array hides the tasks field only inside this try block; the
						// field is what the UI step reads later.
						final TCComponentScheduleTask[] tasks = new TCComponentScheduleTask[seltaskarray.size()];
						seltaskarray.toArray(tasks);

						final EVMRunner runner = new EVMRunner(tasks, usecalcBasisSelected, usecalcWorkComplete,
								useselectedLabel);
						// Any return value other than 0 leaves EVMResponse null, which leads to
						// the no-results message instead of a window.
						final int retVal = runner.execute();
						if (retVal == 0) {

							final Object EVMResults = runner.getResults();

							if (EVMResults instanceof ScheduleManagement.EVMResultsResponse) {
								EVMResponse = (ScheduleManagement.EVMResultsResponse) EVMResults;

							}

						}
					} catch (final TCException ex) {
						// On a TCException nothing further runs: the user sees only this error
						// dialog, with neither a results window nor a no-results message.
						logger.error("Exception", ex);
						Display.getDefault().asyncExec(new Runnable() {
							@Override
							public void run() {
								MessageDialog.openError(Display.getCurrent().getActiveShell(),
										registry.getString("ERROR"), ex.getMessage());
							}
						});
						return;
					}
				}
				final RACInterfaceFactory factory = RACInterfaceFactory.singleton();
				factory.getRACInterface(sess, TaskHelper.getMasterSchedule());

				final ScheduleViewApplicationPanel schApp = ScheduleViewApplication.getApplication()
						.getScheduleViewApplicationPanel();

				// When the panel has no current project, selectedTask stays null.
				myscheduleComp = schApp.getCurrentProject();
				if (myscheduleComp != null) {
					selectedTask = schApp.getSelectedComponent();
					try {

						// A TCException here is only logged; selectedTask keeps its value and
						// myscheduleComp keeps the panel's project.
						myscheduleComp = (TCComponentSchedule) TaskHelper.getScheduleForTask(selectedTask);
						TaskHelper.getAllTasksInSch(selectedTask);

					} catch (final TCException e) {
						logger.error("Exception", e);
					}

				}

				// EVMResponse stays null when the runner returns nonzero, returns another type,
				// or nothing was selected. The empty map then leads to the
				// no-results message instead of a window.
				final HashMap evmResults = EVMResponse != null ? (HashMap) EVMResponse.evmData.evmResults
						: new HashMap();
				// Keeps the order in which entries are copied from the HashMap; it is later cast
				// to HashMap for export, which works because LinkedHashMap extends HashMap.
				final LinkedHashMap hmEVResults = new LinkedHashMap();

				final Set set = evmResults.entrySet();
				final Iterator iter = set.iterator();
				while (iter.hasNext()) {

					final Map.Entry me = (Map.Entry) iter.next();

					// Each key is cast to String and each value to Double; null and 0.0 both
					// become BigDecimal 0.0, so the doubleValue calls below never meet a null.
					if ((me.getValue() == null) || (((Double) me.getValue()).doubleValue() == 0.0)) {
						hmEVResults.put((String) me.getKey(), BigDecimal.valueOf(0.0));
					} else {

						// BigDecimal.valueOf goes through the double's string form, so 0.1 is
						// stored as 0.1 and not as its full binary expansion.
						hmEVResults.put((String) me.getKey(), BigDecimal.valueOf(((Double) me.getValue()).doubleValue()));
					}

				}

				Display.getDefault().asyncExec(new Runnable() {

					@Override
					public void run() {
						// The map is built just above and is never null here, so the size test
						// alone decides between the message and the window.
						if (((hmEVResults == null) || (hmEVResults.size() == 0))

						) {

							final String msg = registry.getString("NoEvmResults");
							MessageDialog.openInformation(Display.getCurrent().getActiveShell(),

									registry.getString("Information"), msg);

						} else {
							evmResultsShell = new Shell(65777);
							evmResultsShell.setText(registry.getString("evmResults.TITLE"));
							// SWT colours are operating-system resources; the dispose listener
							// below frees all three when the shell is disposed, including after
							// Close.
							final Color bgColor = new Color(Display.getCurrent(), 231, 231, 218);
							final Color whiteColor = new Color(Display.getCurrent(), 255, 255, 255);
							final Color blueColor = new Color(Display.getCurrent(), 0, 0, 255);
							evmResultsShell.addListener(SWT.Dispose, new Listener() {
								public void handleEvent(final Event event) {
									bgColor.dispose();
									whiteColor.dispose();
									blueColor.dispose();
								}
							});
							evmResultsShell.setBackground(bgColor);
							// In the schedule summary case the first row holds the header label
							// and the task name, the table spans all three columns, and the help
							// link, Export and Close share the last row.
							final GridLayout gridLayout = new GridLayout();
							gridLayout.marginTop = 10;
							gridLayout.numColumns = 3;
							evmResultsShell.setLayout(gridLayout);
							// Only the shell's own bounds take effect here; the GridLayout places
							// the children, so their setBounds values are replaced once the shell
							// is laid out.
							evmResultsShell.setBounds(new Rectangle(22, 22, 450, 325));
							evmResultsShell
									.setImage(Registry.getRegistry(AbstractAIFDialog.class).getImage("aifDesktop.ICON"));
							final GridData gd_evmLabel = new GridData();

							// A schedule summary task gets a label plus its name, any other
							// schedule task gets only a label, and any other component gets no
							// header at all.
							if (selectedComp instanceof TCComponentScheduleTask) {
								if (TaskHelper.isScheduleSummaryTask(selectedComp)) {
									scheduleLabel = new Label(evmResultsShell, SWT.WRAP);
									scheduleLabel.setText(registry.getString("schedule.Label"));
									scheduleLabel.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
									scheduleLabel.setBackground(bgColor);

									scheduleLabel.setBounds(new Rectangle(11, 14, 130, 40));
									gd_evmLabel.horizontalAlignment = SWT.FILL;
									scheduleLabel.setLayoutData(gd_evmLabel);
									label1 = new Label(evmResultsShell, SWT.WRAP);
									label1.setBounds(new Rectangle(145, 1, 100, 100));
									label1.setBackground(bgColor);
									label1.setText(" " + selectedComp.toString());
									final GridData gd_label1 = new GridData();
									gd_label1.horizontalAlignment = SWT.FILL;
									gd_label1.grabExcessHorizontalSpace = true;
									label1.setLayoutData(gd_label1);
								} else {
									scheduletaskLabel = new Label(evmResultsShell, SWT.WRAP);
									scheduletaskLabel.setText(registry.getString("selectedTask.Label"));
									scheduletaskLabel
											.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_BLACK));
									scheduletaskLabel.setBackground(bgColor);
									scheduletaskLabel.setBounds(new Rectangle(12, 13, 152, 40));
									final GridData gd_evmLabel1 = new GridData();
									gd_evmLabel1.horizontalAlignment = SWT.FILL;
									scheduletaskLabel.setLayoutData(gd_evmLabel1);
								}
							}

							// Two columns with no header, metric name and formatted value; the
							// rows are added only after the summing loop.
							evmResultsTable = new Table(evmResultsShell, SWT.BORDER);
							evmResultsTable.setHeaderVisible(false);
							evmResultsTable.setLinesVisible(true);
							evmResultsTable.setBackgroundMode(SWT.INHERIT_DEFAULT);
							evmResultsTable.setBackground(whiteColor);
							evmResultsTable.setBounds(new Rectangle(16, 55, 342, 155));
							evmResultsTable.setForeground(blueColor);
							final GridData gd_resultsTable = new GridData();
							gd_resultsTable.horizontalAlignment = SWT.FILL;

							gd_resultsTable.horizontalSpan = 3;
							gd_resultsTable.grabExcessHorizontalSpace = true;
							gd_resultsTable.grabExcessVerticalSpace = true;
							evmResultsTable.setLayoutData(gd_resultsTable);

							helplink = new Link(evmResultsShell, SWT.NONE);
							helplink.setBounds(new Rectangle(16, 215, 35, 18));
							helplink.setBackground(bgColor);
							// SWT Link reacts to clicks only on the part of its text wrapped in an
							// anchor tag.
							String link = registry.getString("help.Link");
							helplink.setText(link);
							final GridData gd_help = new GridData();
							gd_help.horizontalAlignment = SWT.FILL;
							helplink.setLayoutData(gd_help);
							helplink.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(final SelectionEvent e) {
									// Opens the help window and stays inside this handler, in a
									// nested event loop, until that window is closed.
									createHelpContent();
								}
							});

							exportButton = new Button(evmResultsShell, SWT.None);
							exportButton.setBounds(new Rectangle(277, 226, 91, 23));
							exportButton.setText(registry.getString("exportButton"));
							final GridData gd_export = new GridData();
							gd_export.horizontalAlignment = GridData.END;
							gd_export.horizontalIndent = 50;
							gd_export.widthHint = 65;
							exportButton.setLayoutData(gd_export);
							exportButton.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(final SelectionEvent e) {
									String fileName = null;
									try {

										final FileDialog fdlg = new FileDialog(evmResultsShell, 8448);
										fdlg.setFilterNames(new String[] { registry.getString("csvFiles") });
										fdlg.setFilterExtensions(new String[] { registry.getString("csvFileExt") });
										// Suggests a default name from the registry; open returns
										// the chosen path, or null when cancelled, which skips the
										// export.
										fdlg.setFileName(registry.getString("tempFile"));
										fileName = fdlg.open();
										boolean overWrite = true;
										if (fileName != null) {
											final File file = new File(fileName);
											// An existing file needs confirmation; answering no
											// skips the write and shows no message.
											if ((file != null) && file.exists()) {
												final String message = MessageFormat
														.format(registry.getString("ExportFileExists"), fileName);
												overWrite = MessageDialog.openQuestion(Display.getCurrent().getActiveShell(),
														registry.getString("Confirm"), message);
											}
											if (overWrite) {

												// Writes the per-key map, not the totals shown in
												// the table, using the dialog's file name and folder
												// rather than the returned path.
												CsvUtil.writeToFile(fdlg.getFileName(), fdlg.getFilterPath(),
														(HashMap) hmEVResults, delimiter, Charset.forName("UTF8"),
														usecalcBasisSelected, usecalcWorkComplete);
												final String msg = MessageFormat.format(registry.getString("ExportSuccess"),
														fileName);
												MessageBox.post(evmResultsShell.getShell(), msg,
														registry.getString("Information"), 2);
											}
										}

									} catch (final Exception ex) {
										// Any exception from the dialog, the file check or the
										// write ends here; fileName may still be null if the
										// dialog itself failed.
										final String message = MessageFormat.format(registry.getString("ExportFailure"),
												fileName);
										MessageDialog.openError(evmResultsShell, registry.getString("ERROR"), message);
										logger.error("Exception", ex);
									}

								}

							});

							closeButton = new Button(evmResultsShell, SWT.None);
							closeButton.setBounds(new Rectangle(123, 226, 100, 23));

							closeButton.setText(registry.getString("closeButton"));
							final GridData gd_close = new GridData();
							gd_close.horizontalAlignment = GridData.END;
							gd_close.widthHint = 65;
							closeButton.setLayoutData(gd_close);
							closeButton.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(final SelectionEvent e) {
									// close disposes the shell, which runs the colour dispose
									// listener.
									evmResultsShell.close();
								}
							});

							// The first column added holds metric names and the second their
							// values.
							final TableColumn column3 = new TableColumn(evmResultsTable, SWT.NONE);
							column3.setWidth(250);

							final TableColumn column2 = new TableColumn(evmResultsTable, SWT.NONE);
							column2.setWidth(75);
							Iterator keySetItr = hmEVResults.keySet().iterator();
							final ScheduleViewApplicationPanel schApp = ScheduleViewApplication.getApplication()
									.getScheduleViewApplicationPanel();

							// The panel's current project is read again on the UI thread,
							// replacing the schedule the job stored.
							myscheduleComp = schApp.getCurrentProject();

							TaskHelper.getSummaryTaskForSchedule(myscheduleComp).getUid();
							while (keySetItr.hasNext()) {
								// Keys have the form prefix|metric: the prefix decides whether an
								// entry is a summary or a task entry, and the metric part decides
								// which total it feeds.
								String str = (String) keySetItr.next();
								final String[] splitStr = str.split("\\|");

								// With more than one task selected, only entries whose prefix
								// contains Sum are added up, whatever the task types.
								if (tasks.size() > 1) {

									if (splitStr[0].contains("Sum")) {
										// Tests run in this order and the first match wins; CV and
										// SV must equal the metric part exactly, the others only
										// need to appear in it. The value is read again through
										// prefix plus the metric name.
										if ((splitStr[1].contains("PV_BCWS"))) {
											PV_BCWS += ((BigDecimal) hmEVResults.get(splitStr[0] + "|PV_BCWS")).doubleValue();
										} else if ((splitStr[1].contains("EV_BCWP"))) {
											EV_BCWP += ((BigDecimal) hmEVResults.get(splitStr[0] + "|EV_BCWP")).doubleValue();
										} else if ((splitStr[1].contains("AV_ACWP"))) {
											AV_ACWP += ((BigDecimal) hmEVResults.get(splitStr[0] + "|AV_ACWP")).doubleValue();
										} else if ((splitStr[1].contentEquals("CV"))) {
											BigDecimal CVscaled = new BigDecimal(0);
											// Without cost basis CV is divided by 60 and rounded
											// half-up to two places, e.g. 90 becomes 1.50; with
											// cost basis it is used as is.
											if (!usecalcBasisSelected) {
												CVscaled = (((BigDecimal) hmEVResults.get(splitStr[0] + "|CV"))
														.divide(SIXTY_BD, 2, BigDecimal.ROUND_HALF_UP));
											} else {
												CVscaled = (BigDecimal) hmEVResults.get(splitStr[0] + "|CV");
											}

											CV += CVscaled.doubleValue();

										} else if ((splitStr[1].contains("BAC"))) {
											BAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|BAC")).doubleValue();
										} else if ((splitStr[1].contains("FAC"))) {
											FAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|FAC")).doubleValue();
										} else if ((splitStr[1].contains("EAC"))) {
											EAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|EAC")).doubleValue();
										} else if ((splitStr[1].contentEquals("SV"))) {
											BigDecimal SVscaled = new BigDecimal(0);
											if (!usecalcBasisSelected) {
												SVscaled = (((BigDecimal) hmEVResults.get(splitStr[0] + "|SV"))
														.divide(SIXTY_BD, 2, BigDecimal.ROUND_HALF_UP));
											} else {
												SVscaled = (BigDecimal) hmEVResults.get(splitStr[0] + "|SV");
											}

											SV += SVscaled.doubleValue();

										} else if ((splitStr[1].contains("CPI"))) {
											// CPI and SPI are summed here like the other metrics,
											// and are replaced after the loop by values recomputed
											// from the totals.
											CPI += ((BigDecimal) hmEVResults.get(splitStr[0] + "|CPI")).doubleValue();
										} else if ((splitStr[1].contains("SPI"))) {
											SPI += ((BigDecimal) hmEVResults.get(splitStr[0] + "|SPI")).doubleValue();

										}
									}
								} else {
									// For a single summary, phase or schedule summary task, only
									// the Sum entries count, as in the multi-task case.
									if (splitStr[0].contains("Sum")) {
										if (TaskHelper.isScheduleSummaryTask(selectedTask)
												|| TaskHelper.isSummaryTask(selectedTask)
												|| TaskHelper.isPhaseTask(selectedTask)) {

											if ((splitStr[1].contains("PV_BCWS"))) {
												PV_BCWS += ((BigDecimal) hmEVResults.get(splitStr[0] + "|PV_BCWS"))
														.doubleValue();
											} else if ((splitStr[1].contains("EV_BCWP"))) {
												EV_BCWP += ((BigDecimal) hmEVResults.get(splitStr[0] + "|EV_BCWP"))
														.doubleValue();
											} else if ((splitStr[1].contains("AV_ACWP"))) {
												AV_ACWP += ((BigDecimal) hmEVResults.get(splitStr[0] + "|AV_ACWP"))
														.doubleValue();
											} else if ((splitStr[1].contentEquals("CV"))) {
												BigDecimal CVscaled = new BigDecimal(0);
												if (!usecalcBasisSelected) {
													CVscaled = (((BigDecimal) hmEVResults.get(splitStr[0] + "|CV"))
															.divide(SIXTY_BD, 2, BigDecimal.ROUND_HALF_UP));
												} else {
													CVscaled = (BigDecimal) hmEVResults.get(splitStr[0] + "|CV");
												}

												CV += CVscaled.doubleValue();

											} else if ((splitStr[1].contains("BAC"))) {
												BAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|BAC"))
														.doubleValue();
											} else if ((splitStr[1].contains("FAC"))) {
												FAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|FAC"))
														.doubleValue();
											} else if ((splitStr[1].contains("EAC"))) {
												EAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|EAC"))
														.doubleValue();
											} else if ((splitStr[1].contentEquals("SV"))) {
												BigDecimal SVscaled = new BigDecimal(0);
												if (!usecalcBasisSelected) {
													SVscaled = (((BigDecimal) hmEVResults.get(splitStr[0] + "|SV"))
															.divide(SIXTY_BD, 2, BigDecimal.ROUND_HALF_UP));
												} else {
													SVscaled = (BigDecimal) hmEVResults.get(splitStr[0] + "|SV");
												}

												SV += SVscaled.doubleValue();

											} else if ((splitStr[1].contains("CPI"))) {
												CPI += ((BigDecimal) hmEVResults.get(splitStr[0] + "|CPI"))
														.doubleValue();
											} else if ((splitStr[1].contains("SPI"))) {
												SPI += ((BigDecimal) hmEVResults.get(splitStr[0] + "|SPI"))
														.doubleValue();

											}

										}
									} else if (!splitStr[0].contains("Sum")) {
										// For a single gate, normal, milestone or linked task,
										// only entries without Sum in the prefix count; any other
										// task type adds nothing at all.
										if (TaskHelper.isGateTask(selectedTask) || TaskHelper.isNormalTask(selectedTask)
												|| TaskHelper.isMilestone(selectedTask)
												|| TaskHelper.isLinkedTask(selectedTask)) {
											if ((splitStr[1].contains("PV_BCWS"))) {
												PV_BCWS += ((BigDecimal) hmEVResults.get(splitStr[0] + "|PV_BCWS"))
														.doubleValue();
											} else if ((splitStr[1].contains("EV_BCWP"))) {
												EV_BCWP += ((BigDecimal) hmEVResults.get(splitStr[0] + "|EV_BCWP"))
														.doubleValue();
											} else if ((splitStr[1].contains("AV_ACWP"))) {
												AV_ACWP += ((BigDecimal) hmEVResults.get(splitStr[0] + "|AV_ACWP"))
														.doubleValue();
											} else if ((splitStr[1].contentEquals("CV"))) {
												BigDecimal CVscaled = new BigDecimal(0);
												if (!usecalcBasisSelected) {
													CVscaled = (((BigDecimal) hmEVResults.get(splitStr[0] + "|CV"))
															.divide(SIXTY_BD, 2, BigDecimal.ROUND_HALF_UP));
												} else {
													CVscaled = (BigDecimal) hmEVResults.get(splitStr[0] + "|CV");
												}

												CV += CVscaled.doubleValue();

											} else if ((splitStr[1].contains("BAC"))) {
												BAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|BAC"))
														.doubleValue();
											} else if ((splitStr[1].contains("FAC"))) {
												FAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|FAC"))
														.doubleValue();
											} else if ((splitStr[1].contains("EAC"))) {
												EAC += ((BigDecimal) hmEVResults.get(splitStr[0] + "|EAC"))
														.doubleValue();
											} else if ((splitStr[1].contentEquals("SV"))) {
												BigDecimal SVscaled = new BigDecimal(0);
												if (!usecalcBasisSelected) {
													SVscaled = (((BigDecimal) hmEVResults.get(splitStr[0] + "|SV"))
															.divide(SIXTY_BD, 2, BigDecimal.ROUND_HALF_UP));
												} else {
													SVscaled = (BigDecimal) hmEVResults.get(splitStr[0] + "|SV");
												}

												SV += SVscaled.doubleValue();

											} else if ((splitStr[1].contains("CPI"))) {
												CPI += ((BigDecimal) hmEVResults.get(splitStr[0] + "|CPI"))
														.doubleValue();
											} else if ((splitStr[1].contains("SPI"))) {
												SPI += ((BigDecimal) hmEVResults.get(splitStr[0] + "|SPI"))
														.doubleValue();

											}
										}

									}
								}

							}
							// E.g. EV 80, AC 100 and PV 0 give CPI 0.8 and SPI 0; the zero guard
							// stops the double division from producing infinity or NaN.
							if (tasks.size() > 1) {
								CPI = AV_ACWP != 0 ? EV_BCWP / AV_ACWP : 0;
								SPI = PV_BCWS != 0 ? EV_BCWP / PV_BCWS : 0;
							}
							// Hours basis: PV, EV, AC, BAC, FAC and EAC go through HoursFormatter,
							// while CV and SV, already divided by 60, are shown as plain numbers
							// with two decimals.
							if (!usecalcBasisSelected) {
								if (useselectedLabel) {
									new TableItem(evmResultsTable, SWT.NONE).setText(
											new String[] { registry.getString("PV"), HoursFormatter.formatd(PV_BCWS) });
									new TableItem(evmResultsTable, SWT.NONE).setText(
											new String[] { registry.getString("EV"), HoursFormatter.formatd(EV_BCWP) });
									new TableItem(evmResultsTable, SWT.NONE).setText(
											new String[] { registry.getString("AC"), HoursFormatter.formatd(AV_ACWP) });
								} else {
									new TableItem(evmResultsTable, SWT.NONE).setText(
											new String[] { registry.getString("BCWS"), HoursFormatter.formatd(PV_BCWS) });
									new TableItem(evmResultsTable, SWT.NONE).setText(
											new String[] { registry.getString("BCWP"), HoursFormatter.formatd(EV_BCWP) });
									new TableItem(evmResultsTable, SWT.NONE).setText(
											new String[] { registry.getString("ACWP"), HoursFormatter.formatd(AV_ACWP) });
								}
								// new BigDecimal(double) keeps the exact binary value before
								// rounding, e.g. 2.675 is stored slightly below that and so rounds
								// to 2.67.
								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("CV"), new BigDecimal(CV)
												.setScale(2, BigDecimal.ROUND_HALF_UP).toString() });
								new TableItem(evmResultsTable, SWT.NONE).setText(
										new String[] { registry.getString("BAC"), HoursFormatter.formatd(BAC) });
								new TableItem(evmResultsTable, SWT.NONE).setText(
										new String[] { registry.getString("FAC"), HoursFormatter.formatd(FAC) });
								new TableItem(evmResultsTable, SWT.NONE).setText(
										new String[] { registry.getString("EAC"), HoursFormatter.formatd(EAC) });
								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("SV"), new BigDecimal(SV)
												.setScale(2, BigDecimal.ROUND_HALF_UP).toString() });

							} else if (usecalcBasisSelected == true) {
								if (useselectedLabel) {
									// String.valueOf yields the short decimal form first, so 2.675
									// rounds half-up to 2.68 here, unlike in the CV and SV rows.
									new TableItem(evmResultsTable, SWT.NONE)
											.setText(new String[] { registry.getString("PV"),
													CurrencyFormatter.format(
															new BigDecimal(String.valueOf(PV_BCWS)).setScale(2,
																	BigDecimal.ROUND_HALF_UP),
															PreferenceHelper.getDefCurrency(sess)) });
									new TableItem(evmResultsTable, SWT.NONE)
											.setText(new String[] { registry.getString("EV"),
													CurrencyFormatter.format(
															new BigDecimal(String.valueOf(EV_BCWP)).setScale(2,
																	BigDecimal.ROUND_HALF_UP),
															PreferenceHelper.getDefCurrency(sess)) });
									new TableItem(evmResultsTable, SWT.NONE)
											.setText(new String[] { registry.getString("AC"),
													CurrencyFormatter.format(
															new BigDecimal(String.valueOf(AV_ACWP)).setScale(2,
																	BigDecimal.ROUND_HALF_UP),
															PreferenceHelper.getDefCurrency(sess)) });
								} else {
									new TableItem(evmResultsTable, SWT.NONE)
											.setText(new String[] { registry.getString("BCWS"),
													CurrencyFormatter.format(
															new BigDecimal(String.valueOf(PV_BCWS)).setScale(2,
																	BigDecimal.ROUND_HALF_UP),
															PreferenceHelper.getDefCurrency(sess)) });
									new TableItem(evmResultsTable, SWT.NONE)
											.setText(new String[] { registry.getString("BCWP"),
													CurrencyFormatter.format(
															new BigDecimal(String.valueOf(EV_BCWP)).setScale(2,
																	BigDecimal.ROUND_HALF_UP),
															PreferenceHelper.getDefCurrency(sess)) });
									new TableItem(evmResultsTable, SWT.NONE)
											.setText(new String[] { registry.getString("ACWP"),
													CurrencyFormatter.format(
															new BigDecimal(String.valueOf(AV_ACWP)).setScale(2,
																	BigDecimal.ROUND_HALF_UP),
															PreferenceHelper.getDefCurrency(sess)) });
								}
								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("CV"), new BigDecimal(CV)
												.setScale(2, BigDecimal.ROUND_HALF_UP).toString() });
								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("BAC"),
												CurrencyFormatter.format(
														new BigDecimal(String.valueOf(BAC)).setScale(2,
																BigDecimal.ROUND_HALF_UP),
														PreferenceHelper.getDefCurrency(sess)) });
								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("FAC"),
												CurrencyFormatter.format(
														new BigDecimal(String.valueOf(FAC)).setScale(2,
																BigDecimal.ROUND_HALF_UP),
														PreferenceHelper.getDefCurrency(sess)) });

								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("EAC"),
												CurrencyFormatter.format(
														new BigDecimal(String.valueOf(EAC)).setScale(2,
																BigDecimal.ROUND_HALF_UP),
														PreferenceHelper.getDefCurrency(sess)) });

								new TableItem(evmResultsTable, SWT.NONE)
										.setText(new String[] { registry.getString("SV"), new BigDecimal(SV)
												.setScale(2, BigDecimal.ROUND_HALF_UP).toString() });

							}
							// SPI and CPI rows are added for both bases, always as the last two
							// rows, as plain numbers with two decimals.
							new TableItem(evmResultsTable, SWT.None)
									.setText(new String[] { registry.getString("SPI"), new BigDecimal(SPI)
											.setScale(2, BigDecimal.ROUND_HALF_UP).toString() });
							new TableItem(evmResultsTable, SWT.None)
									.setText(new String[] { registry.getString("CPI"), new BigDecimal(CPI)
											.setScale(2, BigDecimal.ROUND_HALF_UP).toString() });

							// open does not run its own event loop; the application's loop
							// dispatches this window's events.
							evmResultsShell.open();

						}
					}
				});

			}

		};

		// The job always reports OK_STATUS. Failures inside runMe are logged; a failed calculation
		// is shown in an error message, and other failures may surface as the no-results message.
		final Job job = new Job(registry.getString("calcEVM")) {

			@Override
			protected IStatus run(final IProgressMonitor monitor) {
				runMe.run();
				return Status.OK_STATUS;
			}

		};
		// schedule returns at once, so the constructor does not wait for the calculation.
		job.schedule();

	}

	/**
	 * Shows the registry help text in its own shell, wraps it to the shell's width and runs a
	 * nested event loop until that shell closes; the TextLayout is disposed only after the loop,
	 * because the paint listener draws with it until then.
	 */
	private void createHelpContent() {

		final String text = registry.getString("Calculations.content");
		ssShell = new Shell(65745);
		ssShell.setText(registry.getString("Calculations.help"));

		final TextLayout layout = new TextLayout(Display.getDefault());
		layout.setText(text);

		ssShell.setImage(Registry.getRegistry(AbstractAIFDialog.class).getImage("aifDesktop.ICON"));
		ssShell.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		final Listener listener = new Listener() {

			public void handleEvent(final Event e) {
				switch (e.type) {
				case SWT.Paint:

					// Drawn with a 10-pixel inset on every paint, since the shell has no child
					// widget to hold the text.
					layout.draw(e.gc, 10, 10);
					break;
				case SWT.Resize:

					// The wrap width follows the shell width, so resizing reflows the text before
					// the next paint.
					layout.setWidth(ssShell.getSize().x - 10);
					break;
				}
			}
		};
		ssShell.addListener(SWT.Paint, listener);
		ssShell.addListener(SWT.Resize, listener);
		// The size is set after the listeners are added, so the resize listener already sets the
		// wrap width before the first paint.
		ssShell.setSize(750, 350);
		ssShell.open();
		while (!ssShell.isDisposed()) {
			if (!Display.getDefault().readAndDispatch()) {
				Display.getDefault().sleep();
			}
		}
		layout.dispose();
	}

}
