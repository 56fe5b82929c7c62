/*
 * Supplies text, icons and background colours for each row of the parameter table, and advances a
 * row counter that drives a progress bar as a side effect of labelling. getColumnText does all the
 * property reads when asked for column 0. It stores every column's text in the columnNStr fields
 * and answers later columns of the same row from them, so each row must be labelled in column 0
 * first. Parameter and substance rows increment the row index held in the shared
 * MDSParameterContentProvider, which is set back to zero on new input and after edits. getCellText
 * gives the cell editor the editable text for columns 1 and 5. getBackground shades rows that
 * cannot be edited under the revision stored in the viewer data.
 */
package com.teamcenter.rac.imm.views.parameter;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.handler.FormatComboToolbarContribution;
import com.teamcenter.rac.imm.kernel.TCComponentMAT1Substance;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_MaterialRevision;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_Parameter;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMDS4_ParameterString;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameter;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterDouble;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterSmartTable;
import com.teamcenter.rac.imm.kernel.TCComponentMat1InheritedParameterString;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_CheckRevision;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_TestResultRevision;
import com.teamcenter.rac.imm.kernel.testlab.TCComponentMDS4_TestRevision;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCException;

import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Table;

public class MDSParameterLabelProvider extends LabelProvider implements ITableLabelProvider, ITableColorProvider {

	/**
	 * Shared with the view; its row index is the running count of labelled parameter rows, and
	 * this class both reads and writes it.
	 */
	protected MDSParameterContentProvider mdsParamterViewContentProvider;
	protected Viewer viewer = null;
	protected CTabFolder tabFolder = null;
	protected Table table = null;
	/**
	 * Last row count taken from the content provider; revision rows leave it unchanged, so for
	 * them the progress bar keeps its previous position.
	 */
	protected int rowindex = 0;
	protected ProgressBar inputProgressBar = null;
	/**
	 * Viewer data key under which the displayed revision is stored; MDSParameterCellEditor reads
	 * the same key.
	 */
	protected String dataStr = "MaterialRev";
	/**
	 * Created lazily by getShadeColor and released in dispose.
	 */
	private Color shadeColor = null;
	
	/**
	 * Icons are loaded once when the class is initialised and are shared by every instance.
	 */
	public static final Image legacySubstance = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/beaker.png").createImage();
	
	public static final Image smartTable = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/plot.png").createImage();
	
	public static final Image inhSmartTable = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Mat1_inherited_smarttable_16.png").createImage();
	
	public static final Image matProperty = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/tag.png").createImage();

	public static final Image matInheritedProperty = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Mat1_inherited_param_16.png").createImage();

	public static final Image mat1SubstanceImg = Activator.imageDescriptorFromPlugin("com.teamcenter.rac.imm", "icons/Mat1_substance_16.png").createImage();

	/**
	 * Per-row cache, filled when column 0 is labelled; any column that a row type does not fill
	 * stays an empty string.
	 */
	protected String column0Str = "";
	protected String column1Str = "";
	protected String column2Str = "";
	protected String column3Str = "";
	protected String column4Str = "";
	protected String column5Str = "";
	protected String column6Str = "";
	protected String column7Str = "";
	protected String column8Str = "";

	/**
	 * With this constructor, labelling also advances the progress bar and repaints the tab folder.
	 */
	public MDSParameterLabelProvider(Viewer viewer, CTabFolder tabFolder, Table table,
			MDSParameterContentProvider mdsParamterViewContentProvider, ProgressBar inputProgressBar) {

		this.viewer = viewer;
		this.tabFolder = tabFolder;
		this.mdsParamterViewContentProvider = mdsParamterViewContentProvider;
		this.inputProgressBar = inputProgressBar;
		this.table = table;
	}
	
	/**
	 * Only the viewer is set, so the tab folder, table, content provider and progress bar stay
	 * null; getColumnText uses the content provider for parameter rows.
	 */
	public  MDSParameterLabelProvider (Viewer viewer) {
		this.viewer = viewer;
	}

	

	
	
	/**
	 * Only column 0 has an icon, and the tests run in this order: an element matching an earlier
	 * test gets that icon, and anything unmatched, revisions included, gets the tag icon.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		
		if(columnIndex == 0)
		{
			if((element instanceof TCComponentMDS4_ParameterSmartTable))
			{
				return smartTable;
			}
			else if(element instanceof TCComponentMAT1Substance)
			{
				return mat1SubstanceImg;
			} 
			else if((element instanceof TCComponentMat1InheritedParameterSmartTable))
			{
				return inhSmartTable;
			}
			else if((element instanceof TCComponentMat1InheritedParameter))
			{
				return matInheritedProperty;
			}
			else
			{
				return matProperty;
			}
		}

		return null;
	}
	
	/**
	 * Returns the raw editable text: column 1 is the value in the session format, and column 5 is
	 * the object_desc property. A TCException gives an empty string. Any other column, or an
	 * element matching none of the three types, reaches the RuntimeException at the end.
	 */
	public String getCellText(Object element, int columnIndex){
		switch (columnIndex) {
		case 1:

			try {
				if ((element instanceof TCComponentMDS4_Parameter))
					return ((TCComponentMDS4_Parameter) element).getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
				

				else if ((element instanceof TCComponentMat1InheritedParameter))
					return (((TCComponentMat1InheritedParameter) element).getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat));
				
				else if (element instanceof TCComponentMAT1Substance)
					return (((TCComponentMAT1Substance) element).getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat));

			} catch (TCException e) {

				e.printStackTrace();
				return ""; 
			}
			break;

		case 5:
			try {
				if ((element instanceof TCComponentMDS4_Parameter))
					return ((TCComponentMDS4_Parameter) element).getProperty("object_desc");

				else if ((element instanceof TCComponentMat1InheritedParameter))
					return ((TCComponentMat1InheritedParameter) element).getProperty("object_desc");
					
				else if ((element instanceof TCComponentMAT1Substance))
					return ((TCComponentMAT1Substance) element).getProperty("object_desc");

			} catch (TCException e) {

				e.printStackTrace();
				return ""; 
			}
			break;


		}

		throw new RuntimeException(LocalizationMessages.Parameter_ShouldNotHappen);
	
	}

	public String getColumnText(Object element, int columnIndex) {

		try {


			switch (columnIndex) {
			case 0:


				// Clearing every cached column first keeps the previous row's text out of columns
				// this row type does not fill, such as 7 and 8 for parameters.
				column0Str = "";
				column1Str = "";
				column2Str = "";
				column3Str = "";
				column4Str = "";
				column5Str = "";
				column6Str = "";
				column7Str = "";
				column8Str = "";

				// Revisions fill their columns from server properties and do not count toward
				// progress; an item revision of any other type leaves every column empty.
				if((element instanceof TCComponentItemRevision))
				{
					if(element instanceof TCComponentMDS4_CheckRevision)
					{
						TCComponentMDS4_CheckRevision comp = (TCComponentMDS4_CheckRevision) element;

						String[] checkProps = new String[] { "object_string", "mds4_MatTestReNo", "last_release_status",
						"owning_user", "creation_date", "mds4_LabRelDate", "mds4_TestedBy" };

						String[] checkClassProps = new String[] { "object_string", "object_desc" };

						String[] checkClassPropValues = new String[] { "", "" };

						// Without a check class, columns 1 and 2 keep the empty defaults.
						TCComponent checkClass = comp.getReferenceProperty("mds4_CheckClass");
						if (checkClass != null) {
							checkClassPropValues = checkClass.getProperties(checkClassProps);
						}

						String[] checkPropValues = comp.getProperties(checkProps);

						// Column 0 is the check's object_string, and columns 1 and 2 are the check
						// class name and description. Columns 3 to 8 take the remaining check
						// properties in array order.
						column0Str = checkPropValues[0];
						column1Str = checkClassPropValues[0];
						column2Str = checkClassPropValues[1];
						column3Str = checkPropValues[1];
						column4Str = checkPropValues[2];
						column5Str = checkPropValues[3];
						column6Str = checkPropValues[4];
						column7Str = checkPropValues[5];
						column8Str = checkPropValues[6];
					}
					//mds4_TestResultRevision
					else if(element instanceof TCComponentMDS4_TestResultRevision)
					{

						TCComponentMDS4_TestResultRevision comp = (TCComponentMDS4_TestResultRevision) element;

						String[] props = new String[] { "object_name", "mds4_TestSequence", "mds4_TestCategory",
						"last_release_status", "object_desc", "mds4_TestedBy", "creation_date" };

						String[] propValues = comp.getProperties(props);
						// Test results fill columns 0 to 6 in the order of props, and columns 7
						// and 8 stay empty.
						column0Str = propValues[0];
						column1Str = propValues[1];
						column2Str = propValues[2];
						column3Str = propValues[3];
						column4Str = propValues[4];
						column5Str = propValues[5];
						column6Str = propValues[6];
					}

				}
				else
				{
					// Each parameter or substance row raises the shared counter by one, so after
					// three such rows the index is 3.
					rowindex = mdsParamterViewContentProvider.getRowIndex();
					rowindex++;
					mdsParamterViewContentProvider.setRowIndex(rowindex);

					if (element instanceof TCComponentMDS4_ParameterDouble) {
						
						

						TCComponentMDS4_ParameterDouble comp = (TCComponentMDS4_ParameterDouble) element;

						String[] props = new String[] { "object_name", "mat1Category", "object_desc"

						};

						String[] propValues = comp.getProperties(props);

						// Double parameters fill the columns as follows: 0 name, 1 value in the
						// session format, 2 unit, 3 category, 4 referenced parameters, 5
						// description.
						column0Str = propValues[0];
						column1Str = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
						column2Str = comp.getDisplayUnit();
						column3Str = propValues[1];
						column4Str = getReferenceParameterAsString(comp);
						column5Str = propValues[2];


					}
					else if (element instanceof TCComponentMat1InheritedParameterDouble) {
						
						
						
						TCComponentMat1InheritedParameterDouble comp = (TCComponentMat1InheritedParameterDouble) element;

						String[] props = new String[] { "object_name", "mat1Category", "object_desc"

						};

						String[] propValues = comp.getProperties(props);

						column0Str = propValues[0];
						
						column1Str = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
						column2Str = comp.getDisplayUnit();
						column3Str = propValues[1];
						column4Str = getReferenceParameterAsString(comp);
						column5Str = propValues[2];


					}
					else if (element instanceof TCComponentMDS4_ParameterSmartTable) {



						TCComponentMDS4_ParameterSmartTable comp = (TCComponentMDS4_ParameterSmartTable) element;

						String[] props = new String[] { "mat1RealName", "mat1Category", "object_desc", "object_name",

						};

						String[] propValues = comp.getProperties(props);

						// Smart tables show mat1RealName when it is non-empty and fall back to
						// object_name; they get no unit and no references.
						if (!propValues[0].isEmpty()) {

							column0Str = propValues[0];
						} else {
							column0Str = propValues[3];
						}

						// The value is fetched with an empty format string rather than the session
						// format used for double parameters and substances.
						column1Str = comp.getOptimizedStringValue("");
						column2Str = "";
						column3Str = propValues[1];
						column4Str = "";
						column5Str = propValues[2];
					}
					else if ((element instanceof TCComponentMat1InheritedParameterSmartTable)) {
						
						

						TCComponentMat1InheritedParameterSmartTable comp = (TCComponentMat1InheritedParameterSmartTable) element;

						String[] props = new String[] { "mat1RealName", "mat1Category", "object_desc", "object_name",

						};

						String[] propValues = comp.getProperties(props);

						if (!propValues[0].isEmpty()) {

							column0Str = propValues[0];
						} else {
							column0Str = propValues[3];
						}

						column1Str = comp.getOptimizedStringValue("");
						column2Str = "";
						column3Str = propValues[1];
						column4Str = "";
						column5Str = propValues[2];
					}
					else if ((element instanceof TCComponentMDS4_ParameterString)) {
						
						

						TCComponentMDS4_ParameterString comp = (TCComponentMDS4_ParameterString) element;

						String[] props = new String[] { "object_name", "mat1Category", "object_desc"

						};

						String[] propValues = comp.getProperties(props);

						column0Str = propValues[0];
						column1Str = comp.getOptimizedStringValue("");
						column2Str = "";
						column3Str = propValues[1];
						column4Str = getReferenceParameterAsString(comp);
						column5Str = propValues[2];
					}
					else if ((element instanceof TCComponentMat1InheritedParameterString)) {
						

						TCComponentMat1InheritedParameterString comp = (TCComponentMat1InheritedParameterString) element;

						String[] props = new String[] { "object_name", "mat1Category", "object_desc"

						};

						String[] propValues = comp.getProperties(props);

						column0Str = propValues[0];
						column1Str = comp.getOptimizedStringValue("");
						column2Str = "";
						column3Str = propValues[1];
						column4Str = getReferenceParameterAsString(comp);
						column5Str = propValues[2];
					}
					
					else if ((element instanceof TCComponentMAT1Substance)) {
						
						

						TCComponentMAT1Substance comp = (TCComponentMAT1Substance) element;

						String[] props = new String[] { "object_name", "mat1cas_number", "object_desc"

						};

						String[] propValues = comp.getProperties(props);

						// Substances use a fixed unit and category text. With CAS number 100 and
						// description base, column 5 reads "CAS:100. base".
						column0Str = propValues[0];
						column1Str = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
						column2Str = "%";
						column3Str = "Substances";
						column4Str = "";
						column5Str = "CAS:" + propValues[1] + ". " + propValues[2];
					
						
					}
				}
				// The progress update and repaint run once per row, on column 0, including for
				// revision rows, which reuse the last rowindex.
				if (inputProgressBar != null) {
					inputProgressBar.setSelection(rowindex);
				}
				if(tabFolder!=null)
				{
					tabFolder.update();
				}

				// The bar is hidden only when the count equals MDSParameterView.numberOfElement
				// exactly, for example on the 40th of 40 rows.
				if (inputProgressBar != null && rowindex == MDSParameterView.numberOfElement) {
					inputProgressBar.setVisible(false);

					
				}
				return column0Str;
			case 1:

				return column1Str;
			case 2:

				return column2Str;
			case 3:

				return column3Str;
			case 4:


				return column4Str;
			case 5:
				return column5Str;
			case 6:
				return column6Str;
			case 7:
				return column7Str;
			case 8:
				return column8Str;

			}
			// Columns outside 0 to 8 throw. A TCException from any property read returns null for
			// the column being asked, and the cache may then be partly filled.
			throw new RuntimeException(LocalizationMessages.Parameter_ShouldNotHappen);
		}
		catch (TCException exception) {

			exception.printStackTrace();
			return null;

		}
	}
	
	/**
	 * Shading depends on the object stored under dataStr on the viewer; no viewer, no data, or
	 * data of another type gives the default background.
	 */
	public Color getBackground(Object para, int arg1) {

		if (viewer == null) {
			return null;
		}

		Object objData = viewer.getData(dataStr);

		if (objData instanceof TCComponentMDS4_MaterialRevision) {

			TCComponentMDS4_MaterialRevision rev = (TCComponentMDS4_MaterialRevision) objData;
			try {

				// Under a material revision, inherited parameters are always shaded. The shading
				// Color is created once and reused.
				if (para instanceof TCComponentMat1InheritedParameter) {
					return getShadeColor();
				}

				if ((para instanceof TCComponentMDS4_Parameter || para instanceof TCComponentMAT1Substance)
						&& (rev == null)) {
					return null;
				}

				else if ((para instanceof TCComponentMDS4_Parameter || para instanceof TCComponentMAT1Substance)
						&& (rev != null)) {
					// Under a material revision, parameters and substances are shaded unless the
					// revision is both editable and flagged as modifiable; other row types get the
					// default background.
					if (!(rev.isMaterialRevisionEditable() && rev.isModifiable_FlagUsed4LabelProvider())) {

						return getShadeColor();
					}

				} else {
					return null;
				}
			} catch (Exception e) {

				// Any failure in these checks leaves the row unshaded.
				e.printStackTrace();
			}

		}

		else if (objData instanceof TCComponentMDS4_TestResultRevision) {

			TCComponentMDS4_TestResultRevision rev = (TCComponentMDS4_TestResultRevision) objData;

			if ((para instanceof TCComponentMDS4_Parameter || para instanceof TCComponentMAT1Substance)
					&& (rev == null)) {
				return null;
			}

			else if ((para instanceof TCComponentMDS4_Parameter || para instanceof TCComponentMAT1Substance)
					&& (rev != null)) {

				// Under a test result revision, parameters and substances are shaded unless the
				// revision's modifiable flag is set.
				if (!(rev.isModifiable_FlagUsed4LabelProvider() && rev.isModifiable_FlagUsed4LabelProvider())) {
					return getShadeColor();
				}

			}

		}

		return null;

	}
	
	
	

	public Color getForeground(Object arg0, int arg1) {
		return null;
	}

	/**
	 * The colour is recreated whenever it is missing or disposed, and Display.getCurrent() binds
	 * it to the calling UI thread.
	 */
	private Color getShadeColor() {
		if (shadeColor == null || shadeColor.isDisposed()) {
			shadeColor = new Color(Display.getCurrent(), 224, 238, 238);
		}
		return shadeColor;
	}

	@Override
	public void dispose() {
		// Nulling the field after disposal makes a later getShadeColor build a new colour instead
		// of returning a disposed one.
		if (shadeColor != null && !shadeColor.isDisposed()) {
			shadeColor.dispose();
		}
		shadeColor = null;
		super.dispose();
	}
	
	/**
	 * Joins the double and string parameters listed in mat1ListOfRefParameters into one line.
	 * Doubles render as name = value unit, strings as name = value, with entries separated by
	 * commas. For example, Density 7.8 g/cm3 and Grade A give "Density = 7.8 g/cm3, Grade = A".
	 * References of other types are skipped and add no separator.
	 */
	private String getReferenceParameterAsString(TCComponent paramOrInheritedParam) {
		
		StringBuffer sb = new StringBuffer();
		try {
			
			TCComponent[] referenceValues = paramOrInheritedParam.getReferenceListProperty("mat1ListOfRefParameters");
			
			// A null list gives an empty string, and an empty list gives the same through the
			// empty buffer.
			if (referenceValues == null) {
				return "";
			}
			
			boolean first = true;
			
			for (TCComponent referenceValue : referenceValues) {
				
				if (referenceValue instanceof TCComponentMDS4_ParameterDouble 
						|| referenceValue instanceof TCComponentMat1InheritedParameterDouble) {
					
					String name = "";
					String value = "";
					String unit = "";
					
					if (referenceValue instanceof TCComponentMDS4_ParameterDouble) {
						TCComponentMDS4_ParameterDouble comp = (TCComponentMDS4_ParameterDouble) referenceValue;
						name = comp.getProperty("object_name");
						value = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
						unit = comp.getDisplayUnit();
					}
					else if (referenceValue instanceof TCComponentMat1InheritedParameterDouble) {
						TCComponentMat1InheritedParameterDouble comp = (TCComponentMat1InheritedParameterDouble) referenceValue;
						name = comp.getProperty("object_name");
						value = comp.getOptimizedStringValue(FormatComboToolbarContribution.currentSessionFormat);
						unit = comp.getDisplayUnit();
					}
					// first is cleared only after an entry is written, so the separator goes
					// between entries and never before the first one.
					if (!first) {
						sb.append(", ");
					}
					sb.append(name);
					sb.append(" = ");
					sb.append(value);
					sb.append(" ");
					sb.append(unit);
					first = false;
				}
				if (referenceValue instanceof TCComponentMDS4_ParameterString 
						|| referenceValue instanceof TCComponentMat1InheritedParameterString) {
					String name = "";
					String value = "";
					
					if (referenceValue instanceof TCComponentMDS4_ParameterString) {
						TCComponentMDS4_ParameterString comp = (TCComponentMDS4_ParameterString) referenceValue;
						name = comp.getProperty("object_name");
						value = comp.getOptimizedStringValue("");
					}
					else if (referenceValue instanceof TCComponentMat1InheritedParameterString) {
						TCComponentMat1InheritedParameterString comp = (TCComponentMat1InheritedParameterString) referenceValue;
						name = comp.getProperty("object_name");
						value = comp.getOptimizedStringValue("");
					}
					if (!first) {
						sb.append(", ");
					}
					sb.append(name);
					sb.append(" = ");
					sb.append(value);
					first = false;
					
				}
				
			}
			
		} 
		catch (TCException tcEx) {
			// On a TCException, the entries built so far are still returned.
			tcEx.printStackTrace();
		}
		
		
		return sb.toString();
		
	}
}
