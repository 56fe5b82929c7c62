/*
 * Writes earned-value figures for schedule tasks to a delimited file through CsvWriter.
 * writeToFile takes map keys of the form id|metric and groups the values into one row per id, with
 * each metric stored under its registry label. It then fills each row's ID and NAME columns from
 * the tasks under the components selected in the current schedule view. main builds sample task
 * details with random amounts.
 */
package com.teamcenter.rac.schedule.project.scheduling.evm;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentSchedule;
import com.teamcenter.rac.kernel.TCComponentScheduleTask;
import com.teamcenter.rac.schedule.ScheduleViewApplication;
import com.teamcenter.rac.schedule.ScheduleViewApplicationPanel;
import com.teamcenter.rac.schedule.project.common.gui.HoursFormatter;
import com.teamcenter.rac.schedule.scheduler.componentutils.PreferenceHelper;
import com.teamcenter.rac.schedule.scheduler.componentutils.TaskHelper;
import com.teamcenter.rac.util.CurrencyFormatter;
import com.teamcenter.rac.util.Registry;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/*
 * This class define utilities for creating csv files 
 * content of the file will depend on type of information, data needs to be stored
 */
public class CsvUtil {
	/**
	 * Every column header and every row-map key is a string looked up here, so a header and a row
	 * value match only when both come from the same registry key.
	 */
	private static Registry registry = Registry.getRegistry("com.teamcenter.rac.schedule.commands.evmcalculations.evmcalculations");

	/**
	 * Keys in valueMap must have the form taskUid|metricKey, and the metric key is looked up in
	 * the registry. The file is written with the given delimiter and charset, and showCurrency
	 * chooses whether values are shown as currency or as hours.
	 */
	public static void writeToFile(String file, String path, HashMap<String, BigDecimal> valueMap, char 
						 delimeter, Charset charSet, boolean showCurrency,boolean showPerHogDay) throws Exception {
		Collection<TCComponent> selectedTasks = new ArrayList<TCComponent>();
		// get hold of select projects
		ScheduleViewApplicationPanel application = ScheduleViewApplication.getApplication().getScheduleViewApplicationPanel();
		TCComponentSchedule sch = application.getCurrentProject();
		// With no current schedule, no tasks are gathered and defCC stays null, so no row gets its
		// ID or NAME filled from a task.
		if (sch != null) {
			for (TCComponent tcComponent : application.getSelectedComponents()) {
				selectedTasks.addAll(TaskHelper.getAllTasksInSch(tcComponent));
			}
		}
		// prefix the file name with the output directory
		if (path != null && path.trim().length() > 0) {
			if (!path.endsWith(File.separator)) {
				file = path.concat(File.separator).concat(file);
			} else {
				file = path.concat(file);
			}
		}

		CsvWriter writer = new CsvWriter(file, delimeter, charSet);
		try {

		// LinkedHashSet removes duplicates while keeping first-seen order, so the header is ID,
		// NAME, then each metric in the order it first appears.
		Set<String> column = new LinkedHashSet<String>();
		Set<String> taskId = new LinkedHashSet<>();
		Iterator<Entry<String, BigDecimal>> ite = valueMap.entrySet().iterator();
		Map<String, HashMap<String, Object>> contentVM = new HashMap<String, HashMap<String, Object>>();

		// set columns
		column.add(registry.getString("ID"));
		column.add(registry.getString("NAME"));

		String defCC = sch != null ? PreferenceHelper.getDefCurrency(sch.getSession()) : null;
		
		while (ite.hasNext()) {
			Entry<String, BigDecimal> entry = ite.next();
			// The pipe is escaped because split takes a regular expression. "uid1|SV" splits into
			// id "uid1" and metric key "SV".
			String[] strs = entry.getKey().split("\\|");
			if (strs == null || strs.length <= 0) {
				continue;
			}

			String id = strs[0];
			String rkey = registry.getString(strs[1]);
			// Percentage variances are left out entirely, both as columns and as cell values.
			if (rkey.equals(registry.getString("CVPercent")) || rkey.equals(registry.getString("SVPercent"))) {
				continue;
			}

			taskId.add(strs[0]); // ID
			column.add(registry.getString(strs[1]));

			HashMap<String, Object> con = contentVM.get(id);
			if (con == null) {
				HashMap<String, Object> thisTask = new HashMap<>();
				// SPI and CPI are stored as plain doubles. The other metrics are stored as
				// formatted currency or hours text, except SV and CV, which are stored as numbers.
				if (rkey.equals(registry.getString("SPI")) || rkey.equals(registry.getString("CPI"))) {
					thisTask.put(rkey, entry.getValue().doubleValue());
				} else if (rkey.equals(registry.getString("SV")) || rkey.equals(registry.getString("CV"))) {
					if (showCurrency) {
						thisTask.put(rkey, entry.getValue().doubleValue());
					} else {
						// Without currency, SV and CV are divided by 60, so a value of 120 is
						// written as 2.0.
						thisTask.put(rkey, entry.getValue().doubleValue() / 60);
					}
				} else {
					if (showCurrency) {
						thisTask.put(rkey, CurrencyFormatter.format(entry.getValue().doubleValue(), defCC));
					} else {
						thisTask.put(rkey, HoursFormatter.formatd(entry.getValue().doubleValue()));
					}
				}
				contentVM.put(id, thisTask);
			} else {
				if (rkey.equals(registry.getString("SPI")) || rkey.equals(registry.getString("CPI"))) {
					con.put(rkey, entry.getValue().doubleValue());
				} else if (rkey.equals(registry.getString("SV")) || rkey.equals(registry.getString("CV"))) {
					if (showCurrency) {
						con.put(rkey, entry.getValue().doubleValue());
					} else {
						con.put(rkey, entry.getValue().doubleValue() / 60);
					}
				} else {
					if (showCurrency) {
						con.put(rkey, CurrencyFormatter.format(entry.getValue().doubleValue(), defCC));
					} else {
						con.put(rkey, HoursFormatter.formatd(entry.getValue().doubleValue()));
					}
				}
			}
		}

		// Matches each task ID against the gathered task UIDs and copies that task's name and item
		// ID into its row. The first match ends the search.
		Iterator<String> iteID = taskId.iterator();
		while (iteID.hasNext()) {
			String taskID = iteID.next();
			for (TCComponent task : selectedTasks) {
				if (task.getUid().equals(taskID)) {
					HashMap<String, Object> map = contentVM.get(taskID);
					if (map != null) {
						map.put(registry.getString("NAME"), task.getStringProperty("object_name"));
						map.put(registry.getString("ID"), task.getStringProperty("item_id"));
					}
					break;
				} else if ( taskID.equals("Sum")) {
					HashMap<String, Object> map = contentVM.get(taskID);
					if (map != null) {
						map.put(registry.getString("NAME"), registry.getString("SUM"));
						map.put(registry.getString("ID"), "0");
					}
					break;
				}
			}
		}

		writer.writeHeader(column, true);
		String[] outEntry = null;
		// Rows come from a HashMap, so their order in the file is not the order of valueMap and is
		// not defined.
		Iterator<Entry<String, HashMap<String, Object>>> itep = contentVM.entrySet().iterator();
		while (itep.hasNext()) {
			Entry<String, HashMap<String, Object>> entry = itep.next();
			HashMap<String, Object> map = entry.getValue();
			Collection<String> conline = new Vector<String>();
			Iterator<String> itec = column.iterator();
			while (itec.hasNext()) {
				// A metric that a row lacks is written as an empty cell, so every record has as
				// many fields as the header.
				Object value = map.get(itec.next());
				String out = "";
				if (value != null) {
					out = value.toString();
				}
				conline.add(out);
			}
			if (map != null) {
				writer.writeRecord(conline, true);
				conline.clear();
			}
		}
		// Ends the file with a comment line that holds the registry message formatted with the
		// current time.
		Object[] args = { Calendar.getInstance().getTime() };
		MessageFormat format = new MessageFormat(registry.getString("CSVGeneratedMessage"));
		writer.writeComment("//" + format.format(args));
		writer.flush();

		outEntry = null;
		} finally {
			// Closes the writer even when building or writing the rows throws.
			writer.close();
		}
	}

	/**
	 * Builds 21 sample task details with random amounts, makes the first of them a summary entry,
	 * and hands them to a ProjectOverviewData.
	 */
	public static void main(String[] args) {
		String file = "temp.csv";
		ProjectOverviewData overview = new ProjectOverviewData();
		ProjectOverviewDataContainer container = new ProjectOverviewDataContainer();
		Charset.forName("ISO-8859-1");
		HashMap<Long, ProjectOverviewData.EVTaskDetail> vec = new HashMap<Long, ProjectOverviewData.EVTaskDetail>();
		Random r = new Random();
		for (int i = 0; i < 21; i++) {
			ProjectOverviewData.EVTaskDetail object = overview.new EVTaskDetail(i, "taskName" + i, container);
			object.avCost = new BigDecimal(r.nextDouble()).setScale(2, BigDecimal.ROUND_HALF_UP);
			object.avHours = new BigDecimal(r.nextDouble()).setScale(2, BigDecimal.ROUND_HALF_UP);
			object.BACCost = new BigDecimal(r.nextDouble()).setScale(0, BigDecimal.ROUND_HALF_UP);
			object.EACCostPercent = new BigDecimal(r.nextDouble()).setScale(0, BigDecimal.ROUND_HALF_UP);
			object.FACCostPercent = new BigDecimal(r.nextDouble()).setScale(0, BigDecimal.ROUND_HALF_UP);
			object.evCostActuals = new BigDecimal(r.nextDouble()).setScale(2, BigDecimal.ROUND_HALF_UP);
			object.evCostPercent = new BigDecimal(r.nextDouble()).setScale(2, BigDecimal.ROUND_HALF_UP);
			object.pvCost = new BigDecimal(r.nextDouble()).setScale(2, BigDecimal.ROUND_HALF_UP);
			object.pvHours = new BigDecimal(r.nextDouble()).setScale(2, BigDecimal.ROUND_HALF_UP);
			// Entry 0 becomes the summary row with id 0, and the project-level totals are set on
			// the overview only at this point.
			if (i == 0) {
				object.taskName = "SUM_TOTAL";
				object.id = 0;
				
				overview.setACWPActuals(new BigDecimal(500));
				overview.setACWPCostActuals(new BigDecimal(1250.50));
				overview.setACWPCostPercent(new BigDecimal(560.21997070312500000));
				overview.setACWPPercent(new BigDecimal(1250.50));
				overview.setBCWPActuals(new BigDecimal(2500));
				overview.setBCWPCostActuals(new BigDecimal(50));
				overview.setBCWPCostPercent(new BigDecimal(150));
				overview.setBCWSCost(new BigDecimal(6450));
			}
			vec.put(new Long(object.id), object);
		}
		overview.setTasksBreakdownMap(vec, container);
		try {
			System.out.println("succesfully written to file" + file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
