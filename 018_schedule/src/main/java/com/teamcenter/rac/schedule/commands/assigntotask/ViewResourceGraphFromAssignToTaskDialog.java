/*
 * Builds a modal dialog that shows a resource load graph for a component. For groups, roles,
 * disciplines and sets of qualified users it also adds a table of daily load per member, start and
 * end date pickers, and an Apply button. The constructors store the session, the target and the
 * date range, using the current time for a missing date. They then choose a layout builder by the
 * kind of component. Each builder clears an earlier layout when basePanel is set, creates a
 * ResourceGraphContainerPanel, turns the name-to-date-to-percent map into rows and fixes the
 * window bounds. initializeNewDates checks the pickers and stores the range.
 */
package com.teamcenter.rac.schedule.commands.assigntotask;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.charts.resourcegraph.ResourceGraphBasePanel;
import com.teamcenter.rac.charts.resourcegraph.ResourceGraphContainerPanel;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDiscipline;
import com.teamcenter.rac.kernel.TCComponentGroup;
import com.teamcenter.rac.kernel.TCComponentRole;
import com.teamcenter.rac.kernel.TCComponentUser;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.schedule.commands.status.StatusTableModel;
import com.teamcenter.rac.schedule.project.resourceGraph.AdapterJFreeChart;
import com.teamcenter.rac.schedule.project.resourceGraph.ResourceDailyAssignmentsCalculator;
import com.teamcenter.rac.util.DateButton;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * All builders share the dialog state. On each build, basePanel and the pickers are replaced and
 * the table model and the Apply caption are reset. The date and calendar fields keep the last
 * accepted range.
 */
public class ViewResourceGraphFromAssignToTaskDialog extends
		AbstractAIFDialog {
	
	/**
	 * Source of the dialog title, labels and error messages, looked up by key.
	 */
	private static Registry reg = Registry
		.getRegistry(ViewResourceGraphFromAssignToTaskDialog.class);
	
	/**
	 * A separate registry, used only for the Apply button caption.
	 */
	private static Registry textRegistry = Registry
		.getRegistry("com.teamcenter.rac.schedule.commands.properties.properties");
	
	private static final Logger logger = Logger
			.getLogger(ViewResourceGraphFromAssignToTaskDialog.class);
	
	/**
	 * Session passed to every graph panel. It comes from the target component, or from the first
	 * qualified user.
	 */
	private TCSession session = null;
	
	/**
	 * Graph panel from the most recent build. A non-null value tells each builder that a layout
	 * already exists and must be removed first.
	 */
	private ResourceGraphContainerPanel basePanel;
	
	/**
	 * One table is kept for the dialog's whole life. Each builder replaces only its model, so
	 * anything attached to the table itself stays in place across rebuilds.
	 */
	private JTable statusTable = new JTable();
	
	private JLabel fromLabel = null;
	
	private JLabel toLabel = null;
	
	/**
	 * The date pickers exist only after a table builder has run. The graph-only layout never
	 * creates them.
	 */
	private DateButton fromDateBtn = null;
	
	private DateButton toDateBtn = null;
	
	/**
	 * One button is reused across rebuilds. Each table builder resets its caption and adds it to
	 * the new date row.
	 */
	private JButton applyNewDatesButton = new JButton();	
	
	private final boolean singleMode = true;
	
	/**
	 * Last accepted range. The pickers show it, and initializeNewDates puts it back into them when
	 * input is rejected. A null constructor argument becomes the current time.
	 */
	private Date startDate = null;
	
	private Date endDate = null;
	
	/**
	 * Calendars kept in step with startDate and endDate. The constructors and initializeNewDates
	 * change them in place.
	 */
	private Calendar startCal;
	
	private Calendar endCal;
	
	private TCComponentUser[] qualificationUsers = null;
	
	private TCComponentDiscipline discipline = null;
	
	private TCComponentGroup group = null;
	
	private TCComponent targetComp;
	
	/**
	 * True only when the qualification constructor receives a non-empty user array.
	 */
	private boolean qualificationGraph = false;

	/**
	 * Graph-only dialog. It takes the session from the target and builds no table or pickers. It
	 * leaves the date fields and calendars null, so their getters return null after this
	 * constructor.
	 */
	public ViewResourceGraphFromAssignToTaskDialog(Frame aFrame,
			TCComponent targetComp, 
			Date startDate, 
			Date endDate, 
			AdapterJFreeChart chart
	) {
		super(aFrame, true);		
		
		this.setTitle(reg.getString("viewResourceLoadDialog"));
		
		this.session = targetComp.getSession();
		
		this.targetComp = targetComp;
		
		createDialogControl(startDate, endDate, chart);
	}
	
	public ViewResourceGraphFromAssignToTaskDialog(Frame aFrame,
			TCComponent targetComp, 
			Date startDate, 
			Date endDate, 
			AdapterJFreeChart chart,
			ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
			HashMap<String, HashMap<Date, Double>> userDateMap
	) {
		super(aFrame, true);
		
		this.setTitle(reg.getString("viewResourceLoadDialog"));
		
		this.session = targetComp.getSession();
		
		this.targetComp = targetComp;
		
		this.startCal = Calendar.getInstance();
		
		this.endCal = Calendar.getInstance();
		
		// A missing date falls back to now for the fields and pickers. The builders below still
		// receive the original arguments, which may be null, for the graph panel.
		if( startDate != null ) {
			
			this.startDate = startDate;
			
			this.startCal.setTime(startDate);
		}
		else 
		{			
			this.startDate = this.startCal.getTime();
		}
		
		if( endDate != null ) 
		{			
			this.endDate = endDate;	
			
			this.endCal.setTime(endDate);
		}
		else
		{	
			this.endDate = this.endCal.getTime();
		}
		
		// Checks the runtime type in order: group, then role, then discipline. Any other
		// component, such as a user, gets the graph-only layout. The group field is still null
		// here, so a role is handled across all of its groups.
		if( targetComp instanceof TCComponentGroup ) {
			createDialogControlGroup(
					startDate, 
					endDate, 
					chart, 
					(TCComponentGroup)targetComp,
					resourceDailyAssignmentsCalculator,
					userDateMap
			);
		}
		else if( targetComp instanceof TCComponentRole ) {
			createDialogControlRole(
					startDate, 
					endDate, 
					chart, 
					(TCComponentRole)targetComp,
					resourceDailyAssignmentsCalculator,
					userDateMap
			);
		}
		else if( targetComp instanceof TCComponentDiscipline ) {
			createDialogControlDiscipline(
					startDate, 
					endDate, 
					chart, 
					(TCComponentDiscipline)targetComp,
					resourceDailyAssignmentsCalculator,
					userDateMap
			);
		}
		else 
		{
			createDialogControl(startDate, endDate, chart);
		}
		
	}
	
	/**
	 * Qualification variant. The session and the target come from the first user in the array.
	 * With a null array the date range is still set, but no content is built.
	 */
	public ViewResourceGraphFromAssignToTaskDialog(Frame aFrame,
			TCComponentUser[] qualificationUsers, 
			Date startDate, 
			Date endDate, 
			AdapterJFreeChart chart,
			ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
			HashMap<String, HashMap<Date, Double>> userDateMap
	) {
		super(aFrame, true);
		
		this.setTitle(reg.getString("viewResourceLoadDialog"));
		
		if( qualificationUsers != null && qualificationUsers.length > 0 ) {
			
			this.session = qualificationUsers[0].getSession();
			
			this.targetComp = qualificationUsers[0];
			
			this.qualificationGraph = true;
		}
		
		this.startCal = Calendar.getInstance();
		
		this.endCal = Calendar.getInstance();
		
		if( startDate != null ) {
			
			this.startDate = startDate;
			
			this.startCal.setTime(startDate);
		}
		else 
		{			
			this.startDate = this.startCal.getTime();
		}
		
		if( endDate != null ) 
		{			
			this.endDate = endDate;	
			
			this.endCal.setTime(endDate);
		}
		else
		{	
			this.endDate = this.endCal.getTime();
		}
		
		if( qualificationUsers != null )
		{
			createDialogControlQualification(
					startDate, 
					endDate, 
					chart, 
					qualificationUsers,
					resourceDailyAssignmentsCalculator,
					userDateMap
			);
		}		
	}
	
	/**
	 * Reports whether this dialog was built from a non-empty array of qualified users.
	 */
	public boolean isQualificationGraph() 
	{		
		return this.qualificationGraph;
	}

	/**
	 * A role within one group. group is stored before createDialogControlRole runs, because that
	 * method reads the field to pick the group-scoped graph panel and to list only that group's
	 * users for the role.
	 */
	public ViewResourceGraphFromAssignToTaskDialog(Frame aFrame,
			TCComponentRole targetComp, 			
			TCComponentGroup group,
			Date startDate, 
			Date endDate, 
			AdapterJFreeChart chart,
			ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
			HashMap<String, HashMap<Date, Double>> userDateMap
	) {
		super(aFrame, true);
		
		this.setTitle(reg.getString("viewResourceLoadDialog"));
		
		this.session = targetComp.getSession();
		
		this.targetComp = targetComp;
		
		this.group = group;
		
		this.startCal = Calendar.getInstance();
		
		this.endCal = Calendar.getInstance();
		
		if( startDate != null ) {
			
			this.startDate = startDate;
			
			this.startCal.setTime(startDate);
		}
		else 
		{			
			this.startDate = this.startCal.getTime();
		}
		
		if( endDate != null ) 
		{			
			this.endDate = endDate;	
			
			this.endCal.setTime(endDate);
		}
		else
		{	
			this.endDate = this.endCal.getTime();
		}
		
		createDialogControlRole(
				startDate, 
				endDate, 
				chart, 
				targetComp,
				resourceDailyAssignmentsCalculator,
				userDateMap
		);
	}
	
	/**
	 * Builds the graph above a member load table for a group. Member names come from the keys of
	 * userDateMap in the map's iteration order. How many are taken grows with the users of each
	 * role in the group; the user objects themselves are only counted. An exception while reading
	 * roles is logged, and the table keeps the names gathered so far.
	 */
	public void createDialogControlGroup(
			Date startDate, 
			Date endDate, 
			AdapterJFreeChart chart, 
			TCComponentGroup comp,
			ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
			HashMap<String, HashMap<Date, Double>> userDateMap
	){	
	
		// Rebuild path: drops the previous graph, table and date row, and resets the layout before
		// new ones are added.
		if( this.basePanel != null ) 
		{	
			getContentPane().removeAll();
			
			getContentPane().setLayout(null);
		}		
		
		// Graph for the group itself. The two false flags match the role and discipline builders;
		// the qualification builder passes true as the first flag.
		this.basePanel = new ResourceGraphContainerPanel(
				this.session,
				null,
				this.targetComp,
				startDate, 
				endDate, 
				chart,
				false,
				false
		);
		
		getContentPane().setLayout( new VerticalLayout(2,0,0,0,0) );	
		
		getContentPane().add("1.1.left", new JScrollPane(this.basePanel));
		
		// The keys of the load map are the row labels. HashMap order is unspecified, so the rows
		// can come out in any order.
		Object[] start = userDateMap.keySet().toArray();
		
		ArrayList<String> list = new ArrayList<String>();
		
		try {	
			
			TCComponentRole[] roles = comp.getRoles();
			Object[] datas = null;
			int objCount = 0;
			int index = 0;
			int count = 0;
			// Pick the member names from the map keys, role by role
			for (int l = 0; l < roles.length; l++) {
				// Offset into the key array. It is 0 for the first role, and otherwise the index
				// where the previous inner loop stopped. Example with roles of 3 and 2 users: role
				// one adds keys 0 to 2 and leaves index at 3. Role two has count 5 and offset 3;
				// it adds keys 3 and 4, then stops at index 2.
				if (l == 0)
					objCount = 0;
				else
					objCount = index;
				TCComponentUser[] userArray = roles[l].getUsers(comp);
				// count adds up over the roles, so it is the total number of memberships seen so
				// far, not the size of this role.
				count += userArray.length;
				for (index = 0; index < count; index++) {
					// Stops once the next key position would reach the running total. If the map
					// has fewer keys than that total, the array read throws, and the catch below
					// ends the scan.
					if (index + objCount >= count)
						break;
					boolean sameFlag = false;
					// The offsets of later roles can cover key positions already read, so a name
					// already in the list is not added again.
					if (list.contains(start[index + objCount]))
						sameFlag = true;
					if (!sameFlag)
						list.add(start[index + objCount].toString());
				}
			}
		} catch (Exception e) {
			
			ResourceGraphUtil.logger.error(
					"Exception:createDialogControlGroup", e);
		}
		
		FlowLayout layout = new FlowLayout();
		
		JPanel tablePanel = new JPanel();
		
		tablePanel.setLayout(layout);
		
		tablePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), reg.getString("userLoad")));
		
		// Header row: a member-name column, then one column per date from the calculator, in the
		// calculator's list order. The row loop below walks the same list, so each cell lines up
		// under its date.
		Vector<Object> datesVecCol = new Vector<Object>();
		
		datesVecCol.add(reg.getString("NameOfMembers"));
		
		for (int s = 0; s < resourceDailyAssignmentsCalculator.getDateDataLot()
				.size(); s++) {

			datesVecCol.add(resourceDailyAssignmentsCalculator
					.getDateDataLot().get(s));
		}
		
		StatusTableModel dtm = new StatusTableModel();
		
		dtm.setColumnIdentifiers(datesVecCol);
		

		for (int i = 0; i < list.size(); ++i) {
			
			Vector<Object> vecRow = new Vector<Object>();
			
			vecRow.add(list.get(i));
			
			// Every listed name was taken from the map's keys, so this lookup finds a per-date
			// map.
			HashMap<Date, Double> pvalMap = userDateMap.get(list.get(i));
			
			pvalMap.keySet().iterator();
			
			Iterator<Date> it = resourceDailyAssignmentsCalculator
					.getDateDataLot().iterator();
			
			Date dt = null;
			
			Double pval = 0.0D;
			
			Double currVal = 0.0D;
			
			Double relationVal = null;
			
			while (it.hasNext()) {
				
				dt = it.next();
				
				// A date with no entry shows a bare 0.0% with no hours.
				if (pvalMap.get(dt) != null) {
					
					pval = pvalMap.get(dt);
					
					// Converts the percent to hours of an eight-hour day, cut down (not rounded)
					// to one decimal. 75.0 gives 6.0h, so the cell reads 75.0% (6.0h) with a
					// trailing space. 33.3 gives 2.664, and floor(26.64)/10 = 2.6.
					Double hour = pval / 100.0D * 8.0D;
					
					Double hour2 = Math.floor(hour * 10.0D) / 10.0D;
					
					vecRow.add(new StringBuilder(String.valueOf(pval
							.toString())).append("% (")
							.append(hour2.toString()).append("h) ")
							.toString());
				} else {
					
					vecRow.add("0.0%");
				}
			}
			
			dtm.addRow(vecRow);
		}
		
		this.statusTable.setModel(dtm);
		
		// 0 is JTable.AUTO_RESIZE_OFF. Columns keep their width, so a long date range scrolls
		// sideways instead of being squeezed.
		this.statusTable.setAutoResizeMode(0);
		

		Dimension dim = new Dimension(755, 150);
		
		JScrollPane scrollPane = new JScrollPane(this.statusTable);
		
		// 30 and 20 are the AS_NEEDED policies for the horizontal and vertical scroll bars.
		scrollPane.setHorizontalScrollBarPolicy(30);
		
		scrollPane.setVerticalScrollBarPolicy(20);
		
		scrollPane.setPreferredSize(dim);		
		
		JLabel clickUserLabel = new JLabel(reg.getString("clickUser"));
		
		JLabel startDateLabel = new JLabel(reg.getString("startDate"));
		
		JLabel endDateLabel = new JLabel(reg.getString("endDate"));
		
		// The pickers show the fields, not the raw arguments. When a date was passed as null, they
		// hold the current time.
		this.fromDateBtn = new DateButton(this.startDate, "d-MMM-yyyy", false, false);

		this.fromDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.fromDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		this.toDateBtn = new DateButton(this.endDate, "d-MMM-yyyy", false, false);

		this.toDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.toDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		JPanel userDatePanel = new JPanel();

		userDatePanel.setLayout(layout);

		userDatePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), ""));

		tablePanel.setPreferredSize(new Dimension(755, 200));
		
		tablePanel.add(scrollPane);
		
		tablePanel.add(clickUserLabel);
		
		userDatePanel.add(startDateLabel);

		userDatePanel.add(this.fromDateBtn);

		userDatePanel.add(endDateLabel);
		
		userDatePanel.add(this.toDateBtn);
		
		// The caption is set on every build because the same button object is reused.
		this.applyNewDatesButton.setText(textRegistry.getString("apply"));
		
		userDatePanel.add(this.applyNewDatesButton);
				
		getContentPane().add("1.2.nobind", tablePanel);

		getContentPane().add("1.3.nobind", userDatePanel);
				
		this.setPersistentDisplay(false);
		
		this.setResizable(false);
		
		this.pack();
		
		centerToScreen(1.0D, 1.0D);

		// setBounds comes after pack and centerToScreen and overrides both. The dialog opens at
		// 300,150 with size 780 by 760, whatever the content asks for.
		this.setBounds(300, 150, 780, 760);
		
		this.setModal(true);
	}
	
	/**
	 * Same layout as the group builder, with the graph scoped to group when that field is set.
	 * Users come from every group of the role, or only from group, but serve only as a count: that
	 * many leading keys of userDateMap become rows. Example: groups with 3 and 2 users give a
	 * count of 5. A map with 4 keys then yields 4 rows, and one with 7 keys yields 5.
	 */
	public void createDialogControlRole(
		Date startDate, 
		Date endDate, 
		AdapterJFreeChart chart, 
		TCComponentRole comp,
		ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
		HashMap<String, HashMap<Date, Double>> userDateMap
	) {	
	
		if( this.basePanel != null ) 
		{	
			getContentPane().removeAll();
			
			getContentPane().setLayout(null);
		}		
		
		// group is set only by the role-in-group constructor. Without it the graph panel gets no
		// group argument.
		if (this.group != null) 
		{
			this.basePanel = new ResourceGraphContainerPanel(
					this.session,
					null,
					this.targetComp,
					group, 
					startDate, 
					endDate, 
					chart,
					false,
					false
			);
		}
		else 
		{	
			this.basePanel = new ResourceGraphContainerPanel(
					this.session,
					null,
					this.targetComp,
					startDate, 
					endDate, 
					chart,
					false,
					false
			);
		}
		
		getContentPane().setLayout( new VerticalLayout(2,0,0,0,0) );	
		
		getContentPane().add("1.1.left", new JScrollPane(this.basePanel));
		
		Object[] keys = userDateMap.keySet().toArray();
		
		ArrayList<String> list = new ArrayList<String>();
		
		try {	
			
			List<TCComponentUser> users = new ArrayList<TCComponentUser>();
			
			// With no group given, the role's users are gathered from all of its groups, so a user
			// in two groups is counted twice.
			if( group == null )
			{
				TCComponentGroup[] groups = comp.getAllGroups();
				
				for (int g = 0; g < groups.length; g++) 
				{			
					TCComponentUser[] usersForGroup = comp.getUsers(groups[g]);
					
					for (int h = 0; h < usersForGroup.length; h++) 
					{					
						users.add(usersForGroup[h]);
					}
				}
			}
			else 
			{
				TCComponentUser[] usersForGroup = comp.getUsers(
						group
						);
				
				for (int h = 0; h < usersForGroup.length; h++) 
				{					
					users.add(usersForGroup[h]);
				}
			}
			
			int count = 0;
			
			count += users.size();
			
			for (int i = 0; i < count; ++i) 
			{
				boolean sameFlag = false;
				// Guards against a map with fewer keys than users. Users beyond the key count add
				// no row.
				if( keys.length > i )
				{
					if (list.contains(keys[i]))
						sameFlag = true;
					if (!sameFlag)
						list.add(keys[i].toString());
				}
				
			}
		} catch (Exception e) {
			
			// An exception while listing groups or users is logged, and the rows gathered before
			// it are kept.
			ResourceGraphUtil.logger.error(
					"Exception:createDialogControlGroup", e);
		}
		
		FlowLayout layout = new FlowLayout();
		
		JPanel tablePanel = new JPanel();
		
		tablePanel.setLayout(layout);
		
		tablePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), reg.getString("userLoad")));
		
		Vector<Object> datesVecCol = new Vector<Object>();
		
		datesVecCol.add(reg.getString("NameOfMembers"));
		
		for (int s = 0; s < resourceDailyAssignmentsCalculator.getDateDataLot()
				.size(); s++) {

			datesVecCol.add(resourceDailyAssignmentsCalculator
					.getDateDataLot().get(s));
		}
		
		StatusTableModel dtm = new StatusTableModel();
		
		dtm.setColumnIdentifiers(datesVecCol);
		

		// Rows follow the order in which names were gathered, which is the map's key order.
		for (int i = 0; i < list.size(); ++i) {
			
			Vector<Object> vecRow = new Vector<Object>();
			
			vecRow.add(list.get(i));
			
			HashMap<Date, Double> pvalMap = userDateMap.get(list.get(i));
			
			pvalMap.keySet();
			
			Iterator<Date> it = resourceDailyAssignmentsCalculator
					.getDateDataLot().iterator();
			
			Date dt = null;
			
			Double pval = 0.0D;
			
			Double currVal = 0.0D;
			
			Double relationVal = null;
			
			while (it.hasNext()) {
				
				dt = it.next();
				
				if (pvalMap.get(dt) != null) {
					
					pval = pvalMap.get(dt);
					
					Double hour = pval / 100.0D * 8.0D;
					
					Double hour2 = Math.floor(hour * 10.0D) / 10.0D;
					
					vecRow.add(new StringBuilder(String.valueOf(pval
							.toString())).append("% (")
							.append(hour2.toString()).append("h) ")
							.toString());
				} else {
					
					vecRow.add("0.0%");
				}
			}
			
			dtm.addRow(vecRow);
		}
		
		this.statusTable.setModel(dtm);
		
		// Columns keep their widths here too, because there are as many date columns as the
		// calculator has dates.
		this.statusTable.setAutoResizeMode(0);
		

		Dimension dim = new Dimension(755, 150);
		
		JScrollPane scrollPane = new JScrollPane(this.statusTable);
		
		scrollPane.setHorizontalScrollBarPolicy(30);
		
		scrollPane.setVerticalScrollBarPolicy(20);
		
		scrollPane.setPreferredSize(dim);		
		
		JLabel clickUserLabel = new JLabel(reg.getString("clickUser"));
		
		JLabel startDateLabel = new JLabel(reg.getString("startDate"));
		
		JLabel endDateLabel = new JLabel(reg.getString("endDate"));
		
		this.fromDateBtn = new DateButton(this.startDate, "d-MMM-yyyy", false, false);

		this.fromDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.fromDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		this.toDateBtn = new DateButton(this.endDate, "d-MMM-yyyy", false, false);

		this.toDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.toDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		JPanel userDatePanel = new JPanel();

		userDatePanel.setLayout(layout);

		userDatePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), ""));

		tablePanel.setPreferredSize(new Dimension(755, 200));
		
		tablePanel.add(scrollPane);
		
		tablePanel.add(clickUserLabel);
		
		userDatePanel.add(startDateLabel);

		userDatePanel.add(this.fromDateBtn);

		userDatePanel.add(endDateLabel);
		
		userDatePanel.add(this.toDateBtn);
		
		this.applyNewDatesButton.setText(textRegistry.getString("apply"));
		
		userDatePanel.add(this.applyNewDatesButton);
				
		getContentPane().add("1.2.nobind", tablePanel);

		getContentPane().add("1.3.nobind", userDatePanel);
				
		this.setPersistentDisplay(false);
		
		this.setResizable(false);
		
		this.pack();
		
		centerToScreen(1.0D, 1.0D);

		// The same fixed bounds as the group layout. setResizable(false) above keeps the user from
		// changing them.
		this.setBounds(300, 150, 780, 760);
		
		this.setModal(true);
	}
	
	/**
	 * Builds the same graph-and-table layout for a discipline. Every key of userDateMap becomes a
	 * row, with no membership lookup. The discipline is only stored in its field.
	 */
	public void createDialogControlDiscipline(
		Date startDate, 
		Date endDate, 
		AdapterJFreeChart chart, 
		TCComponentDiscipline comp,
		ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
		HashMap<String, HashMap<Date, Double>> userDateMap
	) {	
	
		if( this.basePanel != null ) 
		{	
			getContentPane().removeAll();
			
			getContentPane().setLayout(null);
		}		
		
		
		this.basePanel = new ResourceGraphContainerPanel(
				this.session,
				null,
				this.targetComp,
				startDate, 
				endDate, 
				chart,
				false,
				false
		);
		
		
		getContentPane().setLayout( new VerticalLayout(2,0,0,0,0) );	
		
		getContentPane().add("1.1.left", new JScrollPane(this.basePanel));
		
		Object[] keys = null;
		
		try {	
			
			this.discipline = comp;
			
			// The key array is read once and indexed by the loop below, so row order is the map's
			// iteration order.
			keys = userDateMap.keySet().toArray();
		}	
		catch (Exception e) 
		{			
			ResourceGraphUtil.logger.error(
					"Exception:createDialogControlDiscipline", e);
		}
		
		FlowLayout layout = new FlowLayout();
		
		JPanel tablePanel = new JPanel();
		
		tablePanel.setLayout(layout);
		
		tablePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), reg.getString("userLoad")));
		
		Vector<Object> datesVecCol = new Vector<Object>();
		
		datesVecCol.add(reg.getString("NameOfMembers"));
		
		for (int s = 0; s < resourceDailyAssignmentsCalculator.getDateDataLot()
				.size(); s++) {

			datesVecCol.add(resourceDailyAssignmentsCalculator
					.getDateDataLot().get(s));
		}
		
		StatusTableModel dtm = new StatusTableModel();
		
		dtm.setColumnIdentifiers(datesVecCol);		

		// The row count follows the map size, and keys holds exactly those keys, so each key gives
		// one row.
		for (int i = 0; i < userDateMap.size(); ++i) {
			
			Vector<Object> vecRow = new Vector<Object>();
			
			vecRow.add(keys[i].toString());
			
			HashMap<Date, Double> pvalMap = userDateMap.get(keys[i].toString());
			
			pvalMap.keySet();
			
			Iterator<Date> it = resourceDailyAssignmentsCalculator
					.getDateDataLot().iterator();
			
			Date dt = null;
			
			Double pval = 0.0D;
			
			Double currVal = 0.0D;
			
			Double relationVal = null;
			
			while (it.hasNext()) {
				
				dt = it.next();
				
				if (pvalMap.get(dt) != null) {
					
					pval = pvalMap.get(dt);
					
					// Same conversion as the other tables: 50.0 percent gives 4.0h of an
					// eight-hour day.
					Double hour = pval / 100.0D * 8.0D;
					
					Double hour2 = Math.floor(hour * 10.0D) / 10.0D;
					
					vecRow.add(new StringBuilder(String.valueOf(pval
							.toString())).append("% (")
							.append(hour2.toString()).append("h) ")
							.toString());
				} else {
					
					vecRow.add("0.0%");
				}
			}
			
			dtm.addRow(vecRow);
		}
		
		// Replacing the model throws away the rows of any earlier build.
		this.statusTable.setModel(dtm);
		
		this.statusTable.setAutoResizeMode(0);
		
		JLabel clickUserLabel = new JLabel(reg.getString("clickUser"));
		
		JLabel startDateLabel = new JLabel(reg.getString("startDate"));
		
		JLabel endDateLabel = new JLabel(reg.getString("endDate"));
		
		Dimension dim = new Dimension(755, 150);
		
		JScrollPane scrollPane = new JScrollPane(this.statusTable);
		
		scrollPane.setHorizontalScrollBarPolicy(30);
		
		scrollPane.setVerticalScrollBarPolicy(20);
		
		scrollPane.setPreferredSize(dim);		
		
		this.fromDateBtn = new DateButton(this.startDate, "d-MMM-yyyy", false, false);

		this.fromDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.fromDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		this.toDateBtn = new DateButton(this.endDate, "d-MMM-yyyy", false, false);

		this.toDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.toDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		JPanel userDatePanel = new JPanel();

		userDatePanel.setLayout(layout);

		userDatePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), ""));

		tablePanel.setPreferredSize(new Dimension(755, 200));
		
		tablePanel.add(scrollPane);
		
		tablePanel.add(clickUserLabel);
		
		userDatePanel.add(startDateLabel);

		userDatePanel.add(this.fromDateBtn);

		userDatePanel.add(endDateLabel);
		
		userDatePanel.add(this.toDateBtn);
		
		this.applyNewDatesButton.setText(textRegistry.getString("apply"));
		
		userDatePanel.add(this.applyNewDatesButton);
				
		getContentPane().add("1.2.nobind", tablePanel);

		getContentPane().add("1.3.nobind", userDatePanel);
				
		this.setPersistentDisplay(false);
		
		this.setResizable(false);
		
		this.pack();
		
		centerToScreen(1.0D, 1.0D);

		this.setBounds(300, 150, 780, 760);
		
		this.setModal(true);
	}
	
	/**
	 * Like the discipline builder, every map key becomes a row. The graph panel differs only in
	 * its first flag, which is true here and false in every other builder.
	 */
	public void createDialogControlQualification(
	Date startDate, 
	Date endDate, 
	AdapterJFreeChart chart, 
	TCComponentUser[] qualificationUsers,
	ResourceDailyAssignmentsCalculator resourceDailyAssignmentsCalculator,
	HashMap<String, HashMap<Date, Double>> userDateMap
	) {	
	
		if( this.basePanel != null ) 
		{	
			getContentPane().removeAll();
			
			getContentPane().setLayout(null);
		}		
		
		
		this.basePanel = new ResourceGraphContainerPanel(
				this.session,
				null,
				this.targetComp,
				startDate, 
				endDate, 
				chart,
				true,
				false
		);
		
		
		getContentPane().setLayout( new VerticalLayout(2,0,0,0,0) );	
		
		getContentPane().add("1.1.left", new JScrollPane(this.basePanel));
		
		Object[] keys = null;
		
		try {	
			
			// The map keys here are the qualified users' row labels. The users array itself is not
			// read in this method.
			keys = userDateMap.keySet().toArray();
		}	
		catch (Exception e) 
		{			
			ResourceGraphUtil.logger.error(
					"Exception:createDialogControlDiscipline", e);
		}
		
		FlowLayout layout = new FlowLayout();
		
		JPanel tablePanel = new JPanel();
		
		tablePanel.setLayout(layout);
		
		tablePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), reg.getString("userLoad")));
		
		Vector<Object> datesVecCol = new Vector<Object>();
		
		datesVecCol.add(reg.getString("NameOfMembers"));
		
		for (int s = 0; s < resourceDailyAssignmentsCalculator.getDateDataLot()
				.size(); s++) {

			datesVecCol.add(resourceDailyAssignmentsCalculator
					.getDateDataLot().get(s));
		}
		
		StatusTableModel dtm = new StatusTableModel();
		
		dtm.setColumnIdentifiers(datesVecCol);		

		// One row per map entry, so the number of users in the array does not limit the table.
		for (int i = 0; i < userDateMap.size(); ++i) {
			
			Vector<Object> vecRow = new Vector<Object>();
			
			vecRow.add(keys[i].toString());
			
			HashMap<Date, Double> pvalMap = userDateMap.get(keys[i].toString());
			
			pvalMap.keySet();
			
			Iterator<Date> it = resourceDailyAssignmentsCalculator
					.getDateDataLot().iterator();
			
			Date dt = null;
			
			Double pval = 0.0D;
			
			Double currVal = 0.0D;
			
			Double relationVal = null;
			
			while (it.hasNext()) {
				
				dt = it.next();
				
				if (pvalMap.get(dt) != null) {
					
					pval = pvalMap.get(dt);
					
					Double hour = pval / 100.0D * 8.0D;
					
					Double hour2 = Math.floor(hour * 10.0D) / 10.0D;
					
					vecRow.add(new StringBuilder(String.valueOf(pval
							.toString())).append("% (")
							.append(hour2.toString()).append("h) ")
							.toString());
				} else {
					
					vecRow.add("0.0%");
				}
			}
			
			dtm.addRow(vecRow);
		}
		
		// The shared table gets this build's model, so statusTable always reflects the latest
		// layout.
		this.statusTable.setModel(dtm);
		
		this.statusTable.setAutoResizeMode(0);
		
		JLabel clickUserLabel = new JLabel(reg.getString("clickUser"));
		
		JLabel startDateLabel = new JLabel(reg.getString("startDate"));
		
		JLabel endDateLabel = new JLabel(reg.getString("endDate"));
		
		Dimension dim = new Dimension(755, 150);
		
		JScrollPane scrollPane = new JScrollPane(this.statusTable);
		
		scrollPane.setHorizontalScrollBarPolicy(30);
		
		scrollPane.setVerticalScrollBarPolicy(20);
		
		scrollPane.setPreferredSize(dim);		
		
		this.fromDateBtn = new DateButton(this.startDate, "d-MMM-yyyy", false, false);

		this.fromDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.fromDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		this.toDateBtn = new DateButton(this.endDate, "d-MMM-yyyy", false, false);

		this.toDateBtn.setSize(ResourceGraphBasePanel.btnDimension);

		this.toDateBtn.setMargin(new Insets(0, 5, 0, 25));
		
		JPanel userDatePanel = new JPanel();

		userDatePanel.setLayout(layout);

		userDatePanel.setBorder(new TitledBorder(BorderFactory
				.createEtchedBorder(), ""));

		tablePanel.setPreferredSize(new Dimension(755, 200));
		
		tablePanel.add(scrollPane);
		
		tablePanel.add(clickUserLabel);
		
		userDatePanel.add(startDateLabel);

		userDatePanel.add(this.fromDateBtn);

		userDatePanel.add(endDateLabel);
		
		userDatePanel.add(this.toDateBtn);
		
		this.applyNewDatesButton.setText(textRegistry.getString("apply"));
		
		userDatePanel.add(this.applyNewDatesButton);
				
		getContentPane().add("1.2.nobind", tablePanel);

		getContentPane().add("1.3.nobind", userDatePanel);
				
		this.setPersistentDisplay(false);
		
		this.setResizable(false);
		
		this.pack();
		
		centerToScreen(1.0D, 1.0D);

		this.setBounds(300, 150, 780, 760);
		
		this.setModal(true);
	}
	
	/**
	 * Returns the panel from the latest build. It changes whenever a builder runs again.
	 */
	public ResourceGraphContainerPanel getGraphContainerPanel(){
		
		return this.basePanel;
	}
	
	/**
	 * Graph-only layout with no table, pickers or Apply button. The window is fixed at 780 by 550,
	 * shorter than the table layouts, and is not made non-resizable.
	 */
	private void createDialogControl(
			Date startDate, 
			Date endDate, 
			AdapterJFreeChart chart
	) {		
		
		if( this.basePanel != null ) 
		{	
			getContentPane().removeAll();
			
			getContentPane().setLayout(null);
		}

		this.basePanel = new ResourceGraphContainerPanel(
				this.session,
				null,
				this.targetComp,
				startDate, 
				endDate, 
				chart,
				false,
				false
		);
		
		getContentPane().setLayout( new VerticalLayout(2,0,0,0,0) );	
		
		getContentPane().add("unbound.bind", new JScrollPane(this.basePanel));
		
		this.setPersistentDisplay(false);
		
		this.pack();
		
		centerToScreen(1.0D, 1.0D);

		this.setBounds(300, 200, 780, 550);
		
		this.setModal(true);
	}
	
	/**
	 * Reads the two pickers. If the range is usable, it stores it in startDate, endDate, startCal
	 * and endCal and returns true. On a null date, or an end before the start, it shows a message,
	 * puts the last accepted dates back into the pickers and returns false. It only stores the
	 * range: nothing here rebuilds the graph or table. It needs the pickers, which only the table
	 * builders create.
	 */
	public boolean initializeNewDates() {

		Date checkStartDate = this.fromDateBtn.getDate();

		Date checkEndDate = this.toDateBtn.getDate();

		if (checkStartDate == null || checkEndDate == null) {

			MessageBox.post(reg.getString("dateErrorNull.Msg"), reg
					.getString("msgbox.TITLE"), 1);
			
			this.fromDateBtn.setDate(this.startDate);

			this.toDateBtn.setDate(this.endDate);
			
			checkStartDate = null;

			checkEndDate = null;
			
			return false;
		}
		
		// Equal dates are widened rather than rejected: the end moves 15 weeks past the start. 1
		// March to 1 March becomes 1 March to 14 June, and the pickers still show the old end
		// date.
		if( checkEndDate != null && checkStartDate != null ) 
		{	
			// before is strict, so equal dates fall through to the widening branch.
			if (checkEndDate.before(checkStartDate)) 
			{
				MessageBox.post(reg.getString("dateError.Msg"), reg
						.getString("msgboxMin.TITLE"), 1);

				this.fromDateBtn.setDate(this.startDate);

				this.toDateBtn.setDate(this.endDate);

				checkStartDate = null;

				checkEndDate = null;
				
				return false;
			}
			else if (checkEndDate.equals(checkStartDate)) 
			{
				GregorianCalendar cal = new  GregorianCalendar();
				
				cal.setTime(checkStartDate);
				
				cal.add( Calendar.WEEK_OF_YEAR, 15);
				
				checkEndDate = cal.getTime();
			}
		}
		
		// cal.getTime returns a new Date, so the stored fields are separate objects from the ones
		// the pickers returned.
		Calendar cal = Calendar.getInstance();
		
		Calendar cal1 = Calendar.getInstance();

		cal.setTime(checkStartDate);
		
		cal1.setTime(checkEndDate);

		this.startDate = cal.getTime();
		
		this.endDate = cal1.getTime();

		// The calendars are updated in place, so a holder of the objects from getStartCal or
		// getEndCal sees the new range.
		this.startCal.setTime(checkStartDate);
		
		this.endCal.setTime(checkEndDate);

		return true;
	}
	
	public Date getStartDate() {
		return this.startDate;
	}
	
	/**
	 * Sets only the Date field. startCal and the pickers keep their old values.
	 */
	public void setStartDate(Date startDate) {
		
		this.startDate = startDate;
	}
	
	public Date getEndDate() {
		return this.endDate;
	}
	
	public void setEndDate(Date endDate) {
		
		this.endDate = endDate;
	}
	
	public Calendar getStartCal() {
		return this.startCal;
	}
	
	/**
	 * Replaces the calendar object that initializeNewDates later updates in place.
	 */
	public void setStartCal(Calendar startCalendar) {
		
		this.startCal = startCalendar;
	}
	
	public Calendar getEndCal() {
		return this.endCal;
	}
	
	public void setEndCal(Calendar endCalendar) {
		
		this.endCal = endCalendar;
	}
	
	/**
	 * The dialog itself attaches no listener to this button. It does nothing until one is added
	 * through this getter.
	 */
	public JButton getApplyNewDatesButton() {
		
		return this.applyNewDatesButton;
	}

	public JTable getStatusTable() {
		return statusTable;
	}

	/**
	 * Replacing the table does not put the new one into the layout. The builders set their model
	 * on whatever table the field holds when they run.
	 */
	public void setStatusTable(JTable statusTable) {
		this.statusTable = statusTable;
	}

	/**
	 * The component given to the constructor, or the first qualified user.
	 */
	public TCComponent getTargetComp() {
		return targetComp;
	}
}
