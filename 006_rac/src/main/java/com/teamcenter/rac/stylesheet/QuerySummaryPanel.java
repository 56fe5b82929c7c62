/*
 * Builds a read-only Swing summary of a saved query: a bold title, a count of matching objects and
 * a two-column grid of the criteria that carry a value. Each constructor stores the query plus
 * optional criteria names and values, title, limit list and count, then initRendering loads the
 * background icon and calls loadRendering. loadRendering asks the query for its clauses, fills the
 * grid, and either shows the count it was given or runs the query with the collected criteria to
 * count matches. setQueryName can retitle the panel later, and paint draws a white fill and the
 * icon beneath the child components.
 */
package com.teamcenter.rac.stylesheet;

import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentQuery;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCQueryClause;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.PropertyLayout;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * <p>
 * The query summary panel display the search criteria of a query used to find a particular component. It doesn't allow
 * the user to edit the criteria. By default the title of the rendering is the toString() of the query component. A new
 * title may be set with the setQueryName method.
 * </p>
 */
@Deprecated
public class QuerySummaryPanel extends AbstractRendering {

	/**
	 * Set to true only after initRendering has run loadRendering to the end.
	 */
	protected boolean isLoaded = false;

	// the query component.
	protected TCComponentQuery queryComp;

	/**
	 * Parallel to attrValues: a clause's value is taken from the index where its display name
	 * appears here.
	 */
	protected String attrNames[];

	protected String attrValues[];

	protected ImageIcon backgroundImage;
	
	protected String queryName;
	
	protected TCComponent queryLimitList[];

	/**
	 * A negative value makes loadRendering ask the query for the count; the five-argument
	 * constructor passes -1 for this.
	 */
	protected int queryResultCount;
	
	// the label for the query name.
	protected JLabel queryNameLabel;

	protected JLabel queryLabel;

	protected JLabel countLabel;

	protected JPanel mainPanel;

	protected JPanel queryPanel;

	protected JPanel countPanel;

	protected Font boldFont;

	private static final Logger logger = Logger.getLogger(QuerySummaryPanel.class);
	
	/**
	 * attrNames and attrValues stay null here, so each clause shows its default value, and
	 * queryResultCount keeps its default 0, so the panel shows 0 without running the query.
	 */
	public QuerySummaryPanel(TCComponentQuery querycomp) throws Exception {
		super(querycomp);
		this.modifiable = false;
		queryComp = querycomp;
		initRendering();
	}

	/**
	 * Constructor for the query summary panel.
	 */
	public QuerySummaryPanel(final TCComponentQuery querycomp,final String attrNames[],final String attrValues[], final String queryName, final TCComponent queryLimitList[]) throws Exception {
		this(querycomp, attrNames, attrValues, queryName, queryLimitList, -1);
	}
    
	/**
	 * Constructor for the query summary panel.
	 */
	public QuerySummaryPanel(final TCComponentQuery querycomp,final String attrNames[],final String attrValues[], final String queryName, final TCComponent queryLimitList[], int queryResultCount) throws Exception {
		super(querycomp);
		this.modifiable = false;
		this.queryComp = querycomp;
		this.attrNames = attrNames;
		this.attrValues = attrValues;
		this.queryName = queryName;
		this.queryLimitList = queryLimitList;
		this.queryResultCount = queryResultCount;
		initRendering();
	}

	/**
	 * Handle GUI load (initial display).
	 * 
	 * @exception java.lang.Exception
	 *                The exception description.
	 */
	public void initRendering() throws Exception {
		Registry registry;
		registry = Registry.getRegistry(this);
		// paint uses this icon on every repaint.
		backgroundImage = registry.getImageIcon("searchBackground.ICON");
		this.setLayout(new BorderLayout());
		this.setOpaque(false);
		loadRendering();
		isLoaded = true;
	}

	/**
	 * Load the query summary into the rendering.
	 * 
	 * @exception TCException
	 *                The exception description.
	 */
	public void loadRendering() throws TCException {
		Registry registry;
		registry = Registry.getRegistry(this);

		String name = null;
		// A null or empty title falls back to the query's toString().
		if( queryName!=null && queryName.length()!=0)
			name = queryName;
		else
			name = queryComp.toString();
		queryNameLabel = new JLabel(name, TCTypeRenderer.getIcon(queryComp, false), SwingConstants.LEFT);
		String fname = queryNameLabel.getFont().getFontName();
		int fsize = queryNameLabel.getFont().getSize();
		// The title uses the label's own font, bold and one point larger.
		Font nfont = new Font(fname, Font.BOLD, fsize + 1);
		queryNameLabel.setFont(nfont);

		final JLabel queryNameStr = new JLabel(registry.getString("queryName"));
		boldFont = new Font(queryNameStr.getFont().getFontName(), Font.BOLD, queryNameStr.getFont().getSize());
		queryLabel = new JLabel(queryComp.toString());
		queryLabel.setFont(boldFont);
		// PropertyLayout constraints are "row.column..." strings; row 1 holds the query line and
		// criteria rows start at 2.
		queryPanel = new JPanel(new PropertyLayout(5, 10, 30, 4, 4, 4));
		queryPanel.setOpaque(false);
		queryPanel.add("1.1.RIGHT.CENTER.PREFERRED.PREFERRED", queryNameStr);
		queryPanel.add("1.2.LEFT.CENTER.PREFERRED.PREFERRED", queryLabel);
		
	
		final TCQueryClause[] clauses = queryComp.describe();

		// With no clauses the method returns before countPanel and mainPanel exist, so the panel
		// gets no children and shows only what paint draws.
		if( clauses==null || clauses.length==0)
			return;
		
		ArrayList attrNamesList = new ArrayList();
		ArrayList attrValuesList = new ArrayList();
		
		int row = 2;
		for (int i = 0; i < clauses.length; i++) {
			final TCQueryClause p = clauses[i];
			String propName = p.getUserEntryNameDisplay();
			if (propName == null || propName.length()==0)
				continue;

			String value = "";
			// With caller values, a name that is not found or whose index lies past the end of
			// attrValues leaves the value empty; without them the clause's default value is used.
			if (null != attrValues && attrValues.length > 0) {
				int ix = Utilities.getIndex(attrNames, propName, 0);
				if (ix >= 0 && attrValues.length > ix)
					value = attrValues[ix];
			} else {
				value = p.getDefaultValue();
			}
			
			// Skipped clauses are neither shown nor passed to the count, so the count uses only
			// criteria with a value.
			if( value.length()==0)
				continue;
			
			final JLabel c = new JLabel(propName + ":");
			final JLabel v = new JLabel(value);
			v.setFont(boldFont);
			queryPanel
					.add(row + ".1.RIGHT.CENTER.PREFERRED.PREFERRED", c);
			queryPanel.add
					(row + ".2.LEFT.CENTER.PREFERRED.PREFERRED", v);
			row++;
			attrNamesList.add(propName);
			attrValuesList.add(value);			
		}
		
		String criteriaCountStr = registry.getString("unknown");
		
		// For example, a count of 12 shows "12" directly; with -1 and a non-empty limit list the
		// query is executed inside that list and its results are counted, otherwise the query's
		// count method is used. Any failure is logged at debug level and leaves the "unknown"
		// text.
		if( queryResultCount < 0 ) {
			try {				
				if( queryLimitList!=null && queryLimitList.length != 0 ) {
					criteriaCountStr = Integer.toString(queryComp.getExecuteResultsList( (String[])attrNamesList.toArray(new String[attrNamesList.size()]), 
									(String[])attrValuesList.toArray(new String[attrValuesList.size()]), queryLimitList ).getListCount());
				}
				else {
					criteriaCountStr = Integer.toString(queryComp.count((String[])attrNamesList.toArray(new String[attrNamesList.size()]), (String[])attrValuesList.toArray(new String[attrValuesList.size()])));
				}
			} catch (Exception e) {
				if( logger.isDebugEnabled())
					logger.debug("Unable to get query count", e);
			}
		} else {
			criteriaCountStr = Integer.toString(queryResultCount);
		}
		
		// The "objects" suffix is added whether the count is known or not.
		criteriaCountStr = criteriaCountStr + " " + registry.getString("objects");
		countLabel = new JLabel(criteriaCountStr);
		countLabel.setFont(boldFont);
		final JLabel objFound = new JLabel(registry.getString("wereFound"));
		countPanel = new JPanel(new HorizontalLayout(2, 0, 0, 10, 4));
		countPanel.setOpaque(false);
		countPanel.add("left.nobind", countLabel);
		countPanel.add("left.nobind", objFound);

		// Children stack top to bottom: title, separator, count line, criteria heading, criteria
		// grid.
		mainPanel = new JPanel(new VerticalLayout(10, 10, 0, 10, 0));
		mainPanel.setOpaque(false);
		mainPanel.add("top.bind", queryNameLabel);
		mainPanel.add("top.bind", new Separator());
		mainPanel.add("top.bind", countPanel);
		mainPanel
				.add("top.bind", new JLabel(registry.getString("searchCriteria.MSG")));
		mainPanel.add("top.nobind.left.center", queryPanel);
		add(BorderLayout.CENTER, mainPanel);

	}

	/**
	 * Handle GUI unload.
	 */
	public void saveRendering() {
	}

	/**
	 * The summary is never saved.
	 * 
	 * @return false.
	 */
	public boolean isObjectSavable() {
		return false;
	}

	/**
	 * Check if object is modifiable.
	 * 
	 * @return true if, object is modifiable.
	 */
	public boolean isModifiable() {
		return true;
	}

	public void setQueryName( String name ) {
		this.queryName = name;
		// The label is created by loadRendering; until then only the name is stored and
		// loadRendering picks it up.
		if( queryNameLabel != null ) {
			String qn = null;
			if( queryName!=null && queryName.length()!=0)
				qn = queryName;
			else
				qn = queryComp.toString();
			queryNameLabel.setText(qn);
		}
	}
	
	/**
	 * Paint the component.
	 */
	public void paint(Graphics g) {
		// The icon sits 20 px from the right and 40 px from the bottom, e.g. a 64x64 icon in a
		// 400x300 panel is drawn at (316, 196); the child panels are not opaque, so the fill and
		// icon show through them.
		Dimension d = getSize();

		g.setColor(Color.white);
		g.fillRect(0, 0, d.width - 1, d.height - 1);
		g.drawImage(backgroundImage.getImage(), d.width
				- backgroundImage.getIconWidth() - 20, d.height
				- backgroundImage.getIconHeight() - 40, this);
		super.paint(g);
	}

}
