/*
 * Modal Swing dialog for maintaining BOM rollup templates and their calculation templates for one
 * BOM window. The upper table lists the templates that BOMRollupService returns in user-preference
 * mode. Its buttons pick existing templates through a nested dialog, create, clone, remove, tag
 * for delete, or load one template. Loading fills four tabbed tables (sum, centre of mass,
 * inertia, reference); their cell edits are written straight into the wrapped template components,
 * and BOM line property names are shown in localized form through two maps built at startup. OK
 * and Apply commit open cell edits, destroy tagged templates, translate display names back to real
 * names, save every template and rewrite the preference; OK and Cancel also clear component
 * caches.
 */
package com.teamcenter.rac.pse.dialogs;

import com.teamcenter.rac.aif.AbstractAIFDialog;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentRollupTemplate;
import com.teamcenter.rac.kernel.TCComponentRollupTemplateCofMass;
import com.teamcenter.rac.kernel.TCComponentRollupTemplateInertia;
import com.teamcenter.rac.kernel.TCComponentRollupTemplateReference;
import com.teamcenter.rac.kernel.TCComponentRollupTemplateSum;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.ButtonLayout;
import com.teamcenter.rac.util.HorizontalLayout;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.VerticalLayout;
import com.teamcenter.services.internal.rac.reports.BOMRollupService;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.CreateRollupCalculationInputArgument;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.CreateRollupCalculationTemplateInput;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.CreateRollupCalculationTemplateResponse;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.CreateRollupTemplateInput;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.GetRollupTemplateInput;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.RollupTemplateCalculation;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.RollupTemplateCalculationResponse;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.RollupTemplateInput;
import com.teamcenter.services.internal.rac.reports._2007_06.BOMRollup.RollupTemplateResponse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Each table in this dialog pairs a DefaultTableModel subclass with a RollupTable subclass. The
 * model keeps a list of components parallel to its rows, and the table's setValueAt pushes an
 * edited cell into the component for that row before updating the model. The models and tables
 * read the outer dialog's fields directly (real2DisplayMap, user, the label caches), which is why
 * they are inner classes and not static ones.
 */
public class RollupTemplateDialog extends AbstractAIFDialog
{

	/**
	 * Each load mode is sent both as the request's mode and as its clientId. loadData uses the
	 * preference mode to fill the dialog's own list, and AddTemplateDialog uses the ALL mode to
	 * fill the picker.
	 */
	private static String 									TEMPLATE_LOAD_MODE_ALL = "Mode=ALL";
	private static String 									TEMPLATE_LOAD_MODE_PREFERENCE = "Mode=USER_PREFERENCE";
	/**
	 * Preference that saveTemplateData rewrites after a successful save, holding one
	 * "name:scopeContext" string per template row. It is removed entirely when the list is empty.
	 */
	private static String 									USER_PREFERENCE = "ROLL_UP_FAVORITE_TEMPLATES";
	/**
	 * Length limits enforced by the table setValueAt overrides. A longer value posts an error
	 * message and returns early, so neither the component nor the model changes and the cell keeps
	 * its old text.
	 */
	private static int										TEMPLATE_NAME_LENGTH = TCComponentRollupTemplate.TEMPLATE_NAME_LENGTH;
	private static int										TEMPLATE_DESC_LENGTH = TCComponentRollupTemplate.TEMPLATE_DESC_LENGTH;
	private static int										TEMPLATE_DELIMITER_LENGTH = TCComponentRollupTemplate.TEMPLATE_DELIMITER_LENGTH;
	private static int										CALCULATION_OUTPUT_LENGTH = TCComponentRollupTemplate.CALCULATION_OUTPUT_LENGTH;
	/**
	 * Argument names sent when calculation templates are created on the server. Sum uses Value and
	 * Asserted, and reference uses Value only. Centre of mass uses the three CofM names plus Mass,
	 * T_Matrix and Asserted; inertia puts the six Inertia names in front of those same six.
	 */
	private static String									m_Rollup_Calc_VALUE_name = "Value";
	private static String									m_Rollup_Calc_MASS_name = "Mass";
	private static String									m_Rollup_Calc_TMATRIX_name = "T_Matrix";
	private static String									m_Rollup_Calc_ASSERTED_name = "Asserted";
	private static String									m_Rollup_Calc_COFMX_name = "CofM_X";
	private static String									m_Rollup_Calc_COFMY_name = "CofM_Y";
	private static String									m_Rollup_Calc_COFMZ_name = "CofM_Z";
	private static String									m_Rollup_Calc_INERTIAXX_name = "Inertia_XX";
	private static String									m_Rollup_Calc_INERTIAYY_name = "Inertia_YY";
	private static String									m_Rollup_Calc_INERTIAZZ_name = "Inertia_ZZ";
	private static String									m_Rollup_Calc_INERTIAXZ_name = "Inertia_XZ";
	private static String									m_Rollup_Calc_INERTIAYZ_name = "Inertia_YZ";
	private static String									m_Rollup_Calc_INERTIAXY_name = "Inertia_XY";
	
    private Registry 										reg = null;
    private TCComponentBOMWindow 							window = null;
    /**
     * Shared cell editors whose items are the sorted display names of the top BOM line's
     * properties. The second editor has an extra blank first item so an Asserted input can be set
     * back to empty. One instance of each is attached to several columns across the four
     * calculation tables.
     */
    private BomPropertiesComboBoxEditor 					propComboBox = null;
    private BomPropertiesComboBoxEditor 					allowEmptyStrPropComboBox = null;
    
    // For the basic templates
    private RollupTemplateModel 							templateModel = null;
    private RollupTemplateTable 							templateTable = null;
    // Rollup Templates for SUM
    private RollupTemplateSumModel							sumModel = null;	
    private RollupTemplateSumTable							sumTable = null;
    // Rollup Templates for CofM
    private RollupTemplateCofmassModel						cofmassModel = null;
    private RollupTemplateCofMassTable						cofmassTable = null;	
    // Rollup Templates for Inertia
    private RollupTemplateInertiaModel						inertiaModel = null;
    private RollupTemplateInertiaTable						inertiaTable = null;	
    // Rollup Templates for Reference
    private RollupTemplateReferenceModel					refModel = null;
    private RollupTemplateReferenceTable					refTable = null;
    
    
    /**
     * Lets the anonymous Add listener pass this dialog to AddTemplateDialog as its parent; inside
     * the listener a bare this would mean the listener itself.
     */
    private RollupTemplateDialog							main = null;
	private JLabel											loadedCalcTemplateLabel = null;
	/**
	 * The template whose calculations fill the four tabbed tables. It is null while none is
	 * loaded, and the new and delete calculation buttons do nothing in that state.
	 */
	private TCComponentRollupTemplate						loadedCalcTemplate = null;
	//Button
	private JButton											newSumBtn;
	private JButton											deleteSumBtn;
	private JButton											newCofmassBtn;
	private JButton											deleteCofmassBtn;
	private JButton											newInertiaBtn;
	private JButton											deleteInertiaBtn;
	private JButton											newRefBtn;
	private JButton											deleteRefBtn;

	// Session information
	private String											site = null;
	private String											user = null;
	private String											group = null;
	private boolean											dba = false;
	/**
	 * Marker for no row. It equals the -1 that JTable.getSelectedRow returns when nothing is
	 * selected, so a table selection can be passed straight to the models, which all ignore it.
	 */
	private int NO_SELECTION = -1;
	private TCSession 										session = null;
	private TCPreferenceService 							prefs = null;
	/**
	 * Templates tagged for destruction. The list is created on the first tag and emptied by
	 * deleteTaggedRollupTemplates at the start of each save. Nothing is destroyed on the server
	 * until OK or Apply runs.
	 */
	private List<TCComponentRollupTemplate>					templateDestroyList = null;
	/**
	 * Lazy caches of localized header and choice labels, each filled on the first call of its load
	 * method. Table code identifies an edited column by comparing header text with these arrays,
	 * so the labels used for the headers must be the same ones held in the cache.
	 */
	private String[]										columnNames = null;
	private String[]										delimiterValues = null;
	private String[]										scopeValues = null;
	private String[]										sumColumnNames = null;
	private String[]										cofmColumnNames = null;
	private String[]										inertiaColumnNames = null;
	private String[]										refColumnNames = null;
	// BOM line has this issue where localize names are not always present. This map will help to map
	// localize names to non-localize name.
	private Map <String, String>							real2DisplayMap = null;
	/**
	 * display2RealMap is the reverse of real2DisplayMap and is used by convertDisplayToRealName
	 * when saving. Both maps are filled in one pass, so if two properties share a display name,
	 * the reverse map keeps only the real name put last.
	 */
	private Map <String, String>							display2RealMap = null;
	
	
    /**
     * 
     * @param parent - the parent frame which spins this dialog
     * @param w - the BOMWindow which launched this dialog
     */
    public RollupTemplateDialog(Frame parent, TCComponentBOMWindow w)
    {
        super(parent);
        // reg supplies every label the panel builders use, so it must be set before any panel is
        // built.
        reg = Registry.getRegistry(this);
        this.window = w;
		this.main = this;
        
        if (window != null)
        {
        	session = window.getSession();
        }
        
        // A failure here is reported in a message box, and construction goes on with every field
        // not yet set left at its default: null strings, dba false, prefs null.
        try
        {
            site = Integer.toString(window.getSession().getCurrentSite().getSiteID());
            user = window.getSession().getUser().getUserId();
            group = window.getSession().getCurrentGroup().getFullName();
            dba = window.getSession().getCurrentGroup().isDBA();
            prefs = session.getPreferenceService();
        }
        catch(Exception ex)
        {
        	MessageBox.post(this, ex);
            	
        }
        
        
		// The property list and both editors must exist before the calculation panels are built,
		// because those panels attach these editors. The maps filled here are also read whenever
		// rows are added.
		String[] properties = loadBomPropertyValues();
    	propComboBox = new BomPropertiesComboBoxEditor(properties);
    	allowEmptyStrPropComboBox = new BomPropertiesComboBoxEditor(addEmptyStringOption(properties));
    	setTitle(reg.getString("rollupTemplateDialog.TITLE"));

        setLayout(new VerticalLayout(5, 5, 5, 5, 5));            
        // Order matters. addTemplatePanel creates templateModel and templateTable; addCalcPanel
        // creates the calculation buttons and tables and then locks them; loadData runs last
        // because it fills templateModel.
        add(addTemplatePanel(), "unbound");
        add(addCalcPanel(), "unbound");
        add(addDialogButtonPanel(), "bottom");
    		
        centerToScreen();
        setModal(true);

        loadData();
    }

    /**
     * Fills the upper table with the templates the server lists in user-preference mode. Only a
     * response with exactly one output entry is used, and nothing is loaded when the service
     * cannot be obtained.
     */
    private void loadData()
    {
		BOMRollupService		service = null;
		
		// Load the Templates listed in the user's preference
		service = BOMRollupService.getService(session);
		if ( service != null )
		{
			// First load the user's registered/tagged Rollup Templates
			GetRollupTemplateInput[] 				input = new GetRollupTemplateInput[1];
			RollupTemplateResponse					response = null;
			
			// Specify the rollup templates and request BOMRollupService to retrieve for you
			input[0] = new GetRollupTemplateInput();
			input[0].clientId = TEMPLATE_LOAD_MODE_PREFERENCE;
			input[0].mode = TEMPLATE_LOAD_MODE_PREFERENCE;
			response = service.getRollupTemplates(input);
			if ( response.output.length == 1 )
			{
				for ( TCComponent component : response.output[0].rollupTemplates )
				{
					// Each returned component is wrapped in a new TCComponentRollupTemplate, and
					// RollupTemplateModel.addRow turns that wrapper into a row.
					templateModel.addRow(new TCComponentRollupTemplate(component));
				}
				templateTable.packColumns();
			}
		}
    } 

    /**
     * Reads the top BOM line's property names and asks TCUtilities for the localized names of the
     * same names prefixed with "BOMLine.". A blank localized name falls back to the real name.
     * Example: properties {p1, p2} with localized {"Alpha", ""} give the display names {"Alpha",
     * "p2"}, with map pairs p1↔Alpha and p2↔p2.
     */
    private String[] loadBomPropertyValues()
    {
        String[] 	properties = null;
        String[]	dName = null;
        
        try 
        {
            properties = window.getTopBOMLine().getPropertyNames();
            
            String[] 		userNames = new String[properties.length];
            for ( int i=0 ; i<userNames.length ; i++)
            {
            	userNames[i] = new StringBuilder("BOMLine.").append(properties[i]).toString();
            }
            
			// Retrieve all the display name
			dName = TCUtilities.getLocalizedValues(userNames);
			// The maps are built only when exactly one localized value came back per property.
			// Otherwise they are left as they were, and the localized array is still sorted and
			// returned.
			if (properties.length == dName.length)
			{
				// Create 2 maps to handle both real and display names.
				real2DisplayMap = new HashMap<String, String>();
				display2RealMap = new HashMap<String, String>();
				for (int i=0; i<dName.length; i++)
				{
					if ( dName[i].isEmpty() )
					{
						dName[i] = properties[i];
					}
					display2RealMap.put(dName[i], properties[i]);
					real2DisplayMap.put(properties[i], dName[i]);
				}			
			}
            // Sort the properties
            Arrays.sort(dName);
        }
        catch(TCException ex)
        {
        	MessageBox.post(this, ex);
        	dName = new String[0];
        	real2DisplayMap = new HashMap<String, String>();
        	display2RealMap = new HashMap<String, String>();
        }
        // Returns the sorted display names, not the real names. The maps were filled before
        // sorting, so their pairs still match. On a TCException the result and the maps are empty.
        return dName;
    }
    
    /**
     * Returns a new array with "" inserted in front of the given items: {"A","B"} gives
     * {"","A","B"}, and null or an empty list gives {""}. The blank item lets an optional column
     * be cleared from its combo box.
     */
    private String[] addEmptyStringOption(String[] properties)
    {
    	String[] 	result = null;
    	
    	if ( properties == null || properties.length == 0 )
    	{
    		result = new String[1];
    		result[0] = "";
    	}
    	else
    	{
    		result = new String[ properties.length + 1 ];
    		result[0] = "";
    		System.arraycopy(properties, 0, result, 1, properties.length);
    	}
    	return result;
    }
    
	/**
	 * Returns the six upper-table headers, localized once through the session text service and
	 * then cached. On a TCException the preallocated array receives English fallbacks; on success
	 * it is replaced by the service's array. The index order is fixed (0 name, 1 scope, 2 scope
	 * context, 3 delimiter, 4 other, 5 description), and RollupTemplateTable relies on it.
	 */
	public String[] loadColumnNames()
	{
		if ( columnNames == null )
		{
			columnNames = new String[6];
			String[] propertyNames = new String[6];
			propertyNames[0] = new String(TCComponentRollupTemplate.basePropName);
			propertyNames[1] = new String(TCComponentRollupTemplate.basePropScope);
			propertyNames[2] = new String(TCComponentRollupTemplate.basePropContext);
			propertyNames[3] = new String(TCComponentRollupTemplate.basePropDelimiter);
			propertyNames[4] = new String(TCComponentRollupTemplate.basePropDelimiterOther);
			propertyNames[5] = new String(TCComponentRollupTemplate.basePropDescription);
			try 
			{
				columnNames = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				columnNames[0] = new String("Name");
				columnNames[1] = new String("Scope");
				columnNames[2] = new String("Scope Context");
				columnNames[3] = new String("Delimiter");
				columnNames[4] = new String("Other");
				columnNames[5] = new String("Description");				
			}
		}
		return columnNames;
	}

	/**
	 * Delimiter choices in a fixed order: TAB, COMMA, Other. Index 2 uses the same text key as
	 * header 4 of loadColumnNames, so the Other choice and the Other column title always carry the
	 * same text. RollupTemplateTable.isCellEditable relies on that match.
	 */
	private String[] loadDelimiterValues()
	{
		if ( delimiterValues == null )
		{
			delimiterValues = new String[3];
			String[] propertyNames = new String[3];
			propertyNames[0] = new String("delimiter_tab");
			propertyNames[1] = new String("delimiter_comma");
			propertyNames[2] = new String(TCComponentRollupTemplate.basePropDelimiterOther);
			try 
			{
				delimiterValues = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				delimiterValues[0] = new String("TAB");
				delimiterValues[1] = new String("COMMA");
				delimiterValues[2] = new String("Other");		
			}
		}
		return delimiterValues;
	}

	/**
	 * Scope labels are cached in Site, User, Group order. A DBA, or a caller passing useAll, gets
	 * all three labels; anyone else gets only User and Group. The scope column's editor passes
	 * false, so a non-DBA user cannot choose Site. Row building and setValueAt pass true, so
	 * indices 0 to 2 always mean Site, User and Group. Each call returns a new array, so callers
	 * cannot alter the cache.
	 */
	private String[] loadScopeValues(boolean useAll)
	{
		if (scopeValues == null )
		{
			scopeValues = new String[3];
			String[] propertyNames = new String[3];
			propertyNames[0] = new String("scope_site");
			propertyNames[1] = new String("scope_user");
			propertyNames[2] = new String("scope_group");
			try 
			{
				scopeValues = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				scopeValues[0] = new String("Site");
				scopeValues[1] = new String("User");
				scopeValues[2] = new String("Group");		
			}
		}
		if ( dba || useAll )
		{
			return new String[] { scopeValues[0], scopeValues[1], scopeValues[2] };
		}
		else
		{
			return new String[] { scopeValues[1], scopeValues[2] };
		}
	}

	/**
	 * Sum headers: 0 output, 1 input, 2 asserted. They are cached and fall back to English like
	 * the other label arrays.
	 */
	private String[] loadSumColumnNames()
	{
		if ( sumColumnNames == null )
		{
			sumColumnNames = new String[3];
			String[] propertyNames = new String[3];
			propertyNames[0] = new String("out");
			propertyNames[1] = new String("in");
			propertyNames[2] = new String("in_asserted");
			try 
			{
				sumColumnNames = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				sumColumnNames[0] = new String("Output");
				sumColumnNames[1] = new String("Input");
				sumColumnNames[2] = new String("Accuracy");	
			}
		}
		return sumColumnNames;
	}
	
	/**
	 * Centre-of-mass headers: 0 to 2 are outputs X/Y/Z, 3 to 5 are inputs X/Y/Z, 6 is mass, 7 is
	 * the transformation matrix and 8 is asserted. The editor indices in addcofmassPanel and the
	 * row layout in RollupTemplateCofmassModel.addRow follow this order.
	 */
	private String[] loadCofMColumnNames()
	{
		if ( cofmColumnNames == null )
		{
			cofmColumnNames = new String[9];
			String[] propertyNames = new String[9];
			propertyNames[0] = new String("out_x");
			propertyNames[1] = new String("out_y");
			propertyNames[2] = new String("out_z");
			propertyNames[3] = new String("in_x");
			propertyNames[4] = new String("in_y");
			propertyNames[5] = new String("in_z");
			propertyNames[6] = new String("in_mass");
			propertyNames[7] = new String("in_tmatrix");
			propertyNames[8] = new String("in_asserted");
			try 
			{
				cofmColumnNames = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				cofmColumnNames[0] = new String("Output X");
				cofmColumnNames[1] = new String("Output Y");
				cofmColumnNames[2] = new String("Output Z");
				cofmColumnNames[3] = new String("Input X");
				cofmColumnNames[4] = new String("Input Y");
				cofmColumnNames[5] = new String("Input Z");
				cofmColumnNames[6] = new String("Input Mass");
				cofmColumnNames[7] = new String("Input Transformation Matrix");
				cofmColumnNames[8] = new String("Accuracy");	
			}
		}
		return cofmColumnNames;
	}
	
	/**
	 * Inertia headers: 0 to 5 are outputs, 6 to 11 are the matching inputs, 12 to 14 are
	 * centre-of-mass inputs, 15 is mass, 16 is the matrix and 17 is asserted.
	 * RollupTemplateInertiaModel.addRow fills its rows in the same order.
	 */
	private String[] loadInertiaColumnNames()
	{
		if ( inertiaColumnNames == null )
		{
			inertiaColumnNames = new String[18];
			String[] propertyNames = new String[18];
			propertyNames[0] = new String("out_ixx");
			propertyNames[1] = new String("out_iyy");
			propertyNames[2] = new String("out_izz");
			propertyNames[3] = new String("out_ixz");
			propertyNames[4] = new String("out_iyz");
			propertyNames[5] = new String("out_ixy");
			propertyNames[6] = new String("in_ixx");
			propertyNames[7] = new String("in_iyy");
			propertyNames[8] = new String("in_izz");
			propertyNames[9] = new String("in_ixz");
			propertyNames[10] = new String("in_iyz");
			propertyNames[11] = new String("in_ixy");
			propertyNames[12] = new String("in_x");
			propertyNames[13] = new String("in_y");
			propertyNames[14] = new String("in_z");
			propertyNames[15] = new String("in_mass");
			propertyNames[16] = new String("in_tmatrix");
			propertyNames[17] = new String("in_asserted");
			try 
			{
				inertiaColumnNames = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				inertiaColumnNames[0] = new String("Output IXX");
				inertiaColumnNames[1] = new String("Output IYY");
				inertiaColumnNames[2] = new String("Output IZZ");
				inertiaColumnNames[3] = new String("Output IXZ");
				inertiaColumnNames[4] = new String("Output IYZ");
				inertiaColumnNames[5] = new String("Output IXY");
				inertiaColumnNames[6] = new String("Input IXX");
				inertiaColumnNames[7] = new String("Input IYY");
				inertiaColumnNames[8] = new String("Input IZZ");
				inertiaColumnNames[9] = new String("Input IXZ");
				inertiaColumnNames[10] = new String("Input IYZ");
				inertiaColumnNames[11] = new String("Input IXY");
				inertiaColumnNames[12] = new String("Input X");
				inertiaColumnNames[13] = new String("Input Y");
				inertiaColumnNames[14] = new String("Input Z");
				inertiaColumnNames[15] = new String("Input Mass");
				inertiaColumnNames[16] = new String("Input Transformation Matrix");
				inertiaColumnNames[17] = new String("Accuracy");
			}
		}
		return inertiaColumnNames;
	}
	
	/**
	 * Reference headers: 0 output, 1 input.
	 */
	private String[] loadRefColumnNames()
	{
		if ( refColumnNames == null )
		{
			refColumnNames = new String[2];
			String[] propertyNames = new String[2];
			propertyNames[0] = new String("out");
			propertyNames[1] = new String("in");
			try 
			{
				refColumnNames = session.getTextService().getTextValues( propertyNames );
			}
			catch(TCException ex)
			{
				// Something's not configure right.
				refColumnNames[0] = new String("Output");
				refColumnNames[1] = new String("Input");
			}
		}
		return refColumnNames;
	}

	
	/**
	 * Builds the bordered upper area: the template table takes the remaining width, and the action
	 * buttons sit on the right.
	 */
	private JPanel addTemplatePanel()
	{
		JPanel templatePanel = new JPanel();
		templatePanel.setPreferredSize( new Dimension( 800, 300) );

		templatePanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
		templatePanel.setBorder( BorderFactory.createLineBorder(Color.black) );
		templatePanel.add( addTemplateTablePanel(), "unbound" );
		templatePanel.add( addTemplateButtonPanel(), "right" );

		// Return this one
		return templatePanel;
	}

	
	/**
	 * Creates templateModel and templateTable, which the rest of the dialog works on. Scope
	 * (column 1) is edited through a combo of loadScopeValues(false), and delimiter (column 3)
	 * through the delimiter choices; the other columns use the default text editor. Single
	 * selection matters because every action reads only one selected row.
	 */
	private JPanel addTemplateTablePanel()
	{
		JPanel tablePanel = new JPanel();
		
		tablePanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
		// Template making panel
		templateModel = new RollupTemplateModel(loadColumnNames());
		templateTable = new RollupTemplateTable(templateModel);
		templateTable.packColumns();
		templateTable.setRowSelectionAllowed(true);
		templateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		templateTable.getColumnModel().getColumn(1).setCellEditor(new BomPropertiesComboBoxEditor(loadScopeValues(false)));
		templateTable.getColumnModel().getColumn(3).setCellEditor(new BomPropertiesComboBoxEditor(loadDelimiterValues()));
		final JTableHeader templateTableHeader = templateTable.getTableHeader();
		final JScrollPane 	templateTableScrollPane = new JScrollPane(templateTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		
		// putting it all together and return it
		tablePanel.add( new JLabel(reg.getString("rollupTemplateDialog.templates.LABEL")), "top" );
		tablePanel.add( templateTableHeader, "top" );
		tablePanel.add( templateTableScrollPane, "unbound" );	

		return tablePanel;
	}
	
	
	/**
	 * Six buttons, each delegating to one action method. Remove only drops the selected row from
	 * the list, while Delete also tags the template for destruction at the next save.
	 */
	private JPanel addTemplateButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));

		//add button
		JButton addBtn = new JButton( reg.getString("rollupTemplateDialog.addButton.LABEL") );	
		addBtn.setEnabled(true);
		buttonPanel.add(addBtn, "center");
		addBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Open up the Add Template dialog
				new AddTemplateDialog(main).run();
			}	
		});

		//remove button
		JButton removeBtn = new JButton( reg.getString("rollupTemplateDialog.removeButton.LABEL") );	
		removeBtn.setEnabled(true);
		buttonPanel.add(removeBtn, "center");
		removeBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				removeTemplateButtonAction( getSelectedTemplateRow() );
			}	
		});
		
		//New button
		JButton newBtn = new JButton( reg.getString("rollupTemplateDialog.newButton.LABEL") );	
		newBtn.setEnabled(true);
		buttonPanel.add(newBtn, "center");
		newBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				newTemplateButtonAction();
			}	
		});
		
		//delete button
		JButton deleteBtn = new JButton( reg.getString("rollupTemplateDialog.deleteButton.LABEL") );	
		deleteBtn.setEnabled(true);
		buttonPanel.add(deleteBtn, "center");
		deleteBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				deleteTemplateButtonAction();
			}	
		});

		//copy button
		JButton copyBtn = new JButton( reg.getString("rollupTemplateDialog.copyButton.LABEL") );	
		copyBtn.setEnabled(true);
		buttonPanel.add(copyBtn, "center");
		copyBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				copyTemplateButtonAction();
			}	
		});

		//Load button
		JButton loadBtn = new JButton( reg.getString("rollupTemplateDialog.loadButton.LABEL") );	
		loadBtn.setEnabled(true);
		buttonPanel.add(loadBtn, "center");
		loadBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				loadTemplateCalculationButtonAction();
			}	
		});

		return buttonPanel;
	}

	
	
    /**
     * lockCalculationsPanel runs only after addCalcTabbedPanel has created the eight buttons and
     * four tables it touches; calling it earlier would reach null fields.
     */
    private JPanel addCalcPanel()
    {
    	JPanel calcPanel = new JPanel();
    	calcPanel.setPreferredSize( new Dimension( 800, 100) );
    	calcPanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
    	calcPanel.setBorder( BorderFactory.createLineBorder(Color.black) );
    	calcPanel.add( addCalcTabbedPanel(), "unbound" );
    	// Initially disable the panel since no template has been choose to work on
    	lockCalculationsPanel(true);
    	
    	// Let's return this guy
    	return calcPanel;
    }

    
    /**
     * Builds four tabs in a fixed order (sum, centre of mass, inertia, reference) plus a label
     * naming the loaded template. loadCalculationTables sets that label and clearCalculationTables
     * blanks it.
     */
    private JPanel addCalcTabbedPanel()
    {
    	JPanel tabbedPanel = new JPanel();
    	tabbedPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
    	JTabbedPane calcTabbedPane = new JTabbedPane();
    	calcTabbedPane.addTab(reg.getString("rollupTemplateDialog.sumTab.LABEL"), addSumPanel() );
    	calcTabbedPane.addTab(reg.getString("rollupTemplateDialog.cofmTab.LABEL"), addcofmassPanel() );
    	calcTabbedPane.addTab(reg.getString("rollupTemplateDialog.inertiaTab.LABEL"), addinertiaPanel() );
    	calcTabbedPane.addTab(reg.getString("rollupTemplateDialog.refTab.LABEL"), addreferencePanel() );

        JPanel labelPanel = new JPanel();
    	labelPanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
    	loadedCalcTemplateLabel = new JLabel("");
    	labelPanel.add( new JLabel(reg.getString("rollupTemplateDialog.calcLoaded.LABEL")), "left" );
    	labelPanel.add( loadedCalcTemplateLabel, "left" );

    	tabbedPanel.add(labelPanel, "top");
    	tabbedPanel.add(calcTabbedPane, "unbound");
    	return tabbedPanel;
    }
    
    /**
     * In the sum table, column 1 (input) offers the property list and column 2 (asserted) the list
     * with a blank item. Column 0 (output) keeps the default text editor, so any name up to
     * CALCULATION_OUTPUT_LENGTH characters can be typed.
     */
    private JPanel addSumPanel()
    {
    	JPanel sumPanel = new JPanel();
    	sumPanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
    	
    	sumModel = new RollupTemplateSumModel(loadSumColumnNames());
    	sumTable = new RollupTemplateSumTable(sumModel);
    	// Set the editor to the property columns
    	sumTable.getColumnModel().getColumn(1).setCellEditor(propComboBox);
    	sumTable.getColumnModel().getColumn(2).setCellEditor(allowEmptyStrPropComboBox);
    	sumTable.packColumns();
    	final JTableHeader sumHeader = sumTable.getTableHeader();
    	JScrollPane tableScrollPane = new JScrollPane(sumTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    	JPanel temp = new JPanel();
    	temp.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
    	temp.add( sumHeader, "top");
    	temp.add( tableScrollPane, "unbound" );	
    	sumPanel.add( temp, "unbound");
    	sumPanel.add( addSumButtonPanel(), "right");

    	// Let's return this guy
    	return sumPanel;
    }
    private JPanel addcofmassPanel()
    {
    	JPanel cofmassPanel = new JPanel();
    	cofmassPanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
    	
    	cofmassModel = new RollupTemplateCofmassModel(loadCofMColumnNames());
    	cofmassTable = new RollupTemplateCofMassTable(cofmassModel);
    	// Set the editor to the property columns
    	cofmassTable.getColumnModel().getColumn(3).setCellEditor(propComboBox);
    	cofmassTable.getColumnModel().getColumn(4).setCellEditor(propComboBox);
    	cofmassTable.getColumnModel().getColumn(5).setCellEditor(propComboBox);
    	cofmassTable.getColumnModel().getColumn(6).setCellEditor(propComboBox);
    	cofmassTable.getColumnModel().getColumn(7).setCellEditor(propComboBox);
    	cofmassTable.getColumnModel().getColumn(8).setCellEditor(allowEmptyStrPropComboBox);
    	cofmassTable.packColumns();
    	final JTableHeader cofmassHeader = cofmassTable.getTableHeader();
    	JScrollPane tableScrollPane = new JScrollPane(cofmassTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    	JPanel temp = new JPanel();
    	temp.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
    	temp.add( cofmassHeader, "top");
    	temp.add( tableScrollPane, "unbound" );	
    	cofmassPanel.add( temp, "unbound");
    	cofmassPanel.add( addCofmassButtonPanel(), "right");

    	// Let's return this guy
    	return cofmassPanel;
    }
    private JPanel addinertiaPanel()
    {
    	JPanel inertiaPanel = new JPanel();
    	inertiaPanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
    	
    	inertiaModel = new RollupTemplateInertiaModel(loadInertiaColumnNames());
    	inertiaTable = new RollupTemplateInertiaTable(inertiaModel);
    	// Set the editor to the property columns
    	inertiaTable.setModel(inertiaModel);
        // Columns 6 to 16 are inputs taken from the property list and column 17 may be blank;
        // outputs 0 to 5 stay free text.
        inertiaTable.getColumnModel().getColumn(6).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(7).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(8).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(9).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(10).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(11).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(12).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(13).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(14).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(15).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(16).setCellEditor(propComboBox);
        inertiaTable.getColumnModel().getColumn(17).setCellEditor(allowEmptyStrPropComboBox);	// Asserted
    	inertiaTable.packColumns();
    	final JTableHeader inertiaHeader = inertiaTable.getTableHeader();
    	JScrollPane tableScrollPane = new JScrollPane(inertiaTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    	JPanel temp = new JPanel();
    	temp.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
    	temp.add( inertiaHeader, "top");
    	temp.add( tableScrollPane, "unbound" );	
    	inertiaPanel.add( temp, "unbound");
    	inertiaPanel.add( addInertiaButtonPanel(), "right");

    	// Let's return this guy
    	return inertiaPanel;
    }
    private JPanel addreferencePanel()
    {
    	JPanel refPanel = new JPanel();
    	refPanel.setLayout(new HorizontalLayout(5, 5, 5, 5, 5));
    	
    	refModel = new RollupTemplateReferenceModel(loadRefColumnNames());
    	refTable = new RollupTemplateReferenceTable(refModel);
    	// Set the editor to the property column
    	refTable.getColumnModel().getColumn(1).setCellEditor(propComboBox);
    	refTable.packColumns();
    	final JTableHeader refHeader = refTable.getTableHeader();
    	JScrollPane tableScrollPane = new JScrollPane(refTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    	JPanel temp = new JPanel();
    	temp.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
    	temp.add( refHeader, "top");
    	temp.add( tableScrollPane, "unbound" );	
    	refPanel.add( temp, "unbound");
    	refPanel.add( addRefButtonPanel(), "right");

    	// Let's return this guy
    	return refPanel;
    }
    
    /**
     * The buttons are kept in fields so lockCalculationsPanel can enable or disable them together
     * with the table's edit mode. The other three button panels follow the same pattern.
     */
    private JPanel addSumButtonPanel()
    {
    	JPanel 										buttonPanel = new JPanel();
    	
		buttonPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));

		//New button
		newSumBtn = new JButton( reg.getString("rollupTemplateDialog.newButton.LABEL") );	
		newSumBtn.setEnabled(true);
		buttonPanel.add(newSumBtn, "center");
		newSumBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				newSumButtonAction();
			}	
		});

		//Delete button
		deleteSumBtn = new JButton( reg.getString("rollupTemplateDialog.deleteButton.LABEL") );	
		deleteSumBtn.setEnabled(true);
		buttonPanel.add(deleteSumBtn, "center");
		deleteSumBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				deleteSumButtonAction();
			}	
		});
		
    	// Let's return this.
    	return buttonPanel;

    }
    private JPanel addCofmassButtonPanel()
    {
    	JPanel 										buttonPanel = new JPanel();
    	
		buttonPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));

		//New button
		newCofmassBtn = new JButton( reg.getString("rollupTemplateDialog.newButton.LABEL") );	
		newCofmassBtn.setEnabled(true);
		buttonPanel.add(newCofmassBtn, "center");
		newCofmassBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				newCofmassButtonAction();
			}	
		});

		//Delete button
		deleteCofmassBtn = new JButton( reg.getString("rollupTemplateDialog.deleteButton.LABEL") );	
		deleteCofmassBtn.setEnabled(true);
		buttonPanel.add(deleteCofmassBtn, "center");
		deleteCofmassBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				deleteCofmassButtonAction();
			}	
		});
		
    	// Let's return this.
    	return buttonPanel;
    }
    private JPanel addInertiaButtonPanel()
    {
    	JPanel 										buttonPanel = new JPanel();
    	
		buttonPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));

		//New button
		newInertiaBtn = new JButton( reg.getString("rollupTemplateDialog.newButton.LABEL") );	
		newInertiaBtn.setEnabled(true);
		buttonPanel.add(newInertiaBtn, "center");
		newInertiaBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				newInertiaButtonAction();
			}	
		});

		//Delete button
		deleteInertiaBtn = new JButton( reg.getString("rollupTemplateDialog.deleteButton.LABEL") );	
		deleteInertiaBtn.setEnabled(true);
		buttonPanel.add(deleteInertiaBtn, "center");
		deleteInertiaBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				deleteInertiaButtonAction();
			}	
		});
		
    	// Let's return this.
    	return buttonPanel;
    }

    private JPanel addRefButtonPanel()
    {
    	JPanel 										buttonPanel = new JPanel();
    	
		buttonPanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));

		//New button
		newRefBtn = new JButton( reg.getString("rollupTemplateDialog.newButton.LABEL") );	
		newRefBtn.setEnabled(true);
		buttonPanel.add(newRefBtn, "center");
		newRefBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				newRefButtonAction();
			}	
		});

		//Delete button
		deleteRefBtn = new JButton( reg.getString("rollupTemplateDialog.deleteButton.LABEL") );	
		deleteRefBtn.setEnabled(true);
		buttonPanel.add(deleteRefBtn, "center");
		deleteRefBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				deleteRefButtonAction();
			}	
		});
		
    	// Let's return this.
    	return buttonPanel;
    }

    /**
     * OK, Apply and Cancel. Only OK and Apply save, and only OK closes after a successful save.
     */
    private JPanel addDialogButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        
        buttonPanel.setLayout(new ButtonLayout());

		//OK button
		JButton okBtn = new JButton( reg.getString("ok") );	
		okBtn.setEnabled(true);
		buttonPanel.add(okBtn);
		okBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Make sure our cellEditor is properly shutdown
				if ( templateTable.isEditing() )
				{
					// Stopping the editor makes JTable commit the typed value through setValueAt,
					// so the component holds it before saving. Without this step, a value still
					// being edited would not be saved.
					templateTable.getCellEditor().stopCellEditing();
				}
				stopCalculationEditing();
				// Save the data, and close the dialog
				if ( saveTemplateData() )
				{
					// Component caches are cleared only after a successful save, just before the
					// dialog closes.
					clearCatch();
					disposeDialog();
				}
			}	
		});

		//Apply button
		JButton applyBtn = new JButton( reg.getString("apply") );	
		applyBtn.setEnabled(true);
		buttonPanel.add(applyBtn);
		applyBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Make sure our cellEditor is properly shutdown
				if ( templateTable.isEditing() )
				{
					templateTable.getCellEditor().stopCellEditing();
				}
				stopCalculationEditing();
				// Save the data, and continue
				saveTemplateData();
			}	
		});

		//Cancel button
		JButton cancelBtn = new JButton( reg.getString("cancel") );	
		cancelBtn.setEnabled(true);
		buttonPanel.add(cancelBtn);
		cancelBtn.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				// Cancel runs no delete and no save. It only clears the cached data of the listed
				// templates' components and closes the dialog.
				clearCatch();
				disposeDialog();
			}	
		});

		// Return this
		return buttonPanel;
    }
    
    
    
    
    
    
    
    
    
    
	/**
	 * ===========================================================================================
	 * Private methods with actions for operation 
	 * ===========================================================================================
	 */
    private boolean saveTemplateData() 
    {
    	// Saving runs in a fixed order: destroy tagged templates, validate, convert names, save
    	// each template, then rewrite the preference. Any exception is shown and makes the method
    	// return false. Because the deletes run first, they have already happened when a later
    	// step fails.
    	try {
    		// Let's delete any environment template before we process anything else
    		deleteTaggedRollupTemplates();
    		// Extract the entire list of basic rollup template from the model
    		TCComponentRollupTemplate[] model = templateModel.getAllTemplates();
    		// getAllTemplates returns null rather than an empty array when no rows remain, so this
    		// branch is the empty-list case.
    		if ( model == null )
    		{
    			// Empty list, wipe out the preference
    			prefs.removeEntry(1, USER_PREFERENCE);
    			return(true);
    		}
    		//
    		// Validate the data before we begin to save. First start with a check for unique templates
    		//
    		Set <String>set = new HashSet<String>(0);
    		for ( TCComponentRollupTemplate t : model )
    		{
    			if ( t != null )
    			{
    				if (!set.add(t.toString()))
    				{
    					// It's a duplicate
    					MessageBox.post(reg.getString("rollup.duplicateTemplate.MESSAGE"), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
    					return(false);
    				}
    				if ( !t.validateForSave() )
    				{
    					return(false);
    				}
    			}
    		}
    		// Save the template data that is in the model now
    		for ( TCComponentRollupTemplate t : model )
    		{
    			if ( t != null )
    			{
    				// Inputs must hold real property names when saved, but the tables write
    				// display names into the components. Each calculation template is therefore
    				// converted first.
    				for ( int i=0; i<t.getCalculationTemplates().length; i++ )
    				{
    					convertDisplayToRealName( t.getCalculationTemplates()[i] );
    				}
        			t.saveTemplate();
    			}
    		}
    		// Lastly, save this to the preference
    		String[] prefTemplates = new String[model.length];
    		for ( int i=0; i<model.length; i++ )
    		{
    			if ( model[i] != null )
    			{
        			prefTemplates[i] = new StringBuilder(String.valueOf(model[i].getName())).append(":").append(model[i].getScopeContext()).toString();
    			}
    		}
    		prefs.setStringArray(1, USER_PREFERENCE, prefTemplates);
    	}
    	catch(Exception ex)
    	{
    		MessageBox.post(this, ex);
    		return(false);
    	}
		return(true);
	}

    // FOR ALL THE ROLLUP CALCULATION TEMPLATES
    // Title is in displayed in the table but the components required the real name. So, translate this before saving.
    private void convertDisplayToRealName(Object cTemplate )
    {
    	// Each input field is looked up in display2RealMap and replaced by its real name. A value
    	// the map does not know, such as a blank or a name typed by hand, is kept as it is.
    	// Outputs are never translated, so they are left alone. Example: with "Alpha" mapped to
    	// "p1", an input of "Alpha" becomes "p1".
    	if ( cTemplate instanceof TCComponentRollupTemplateSum )
		{
    		TCComponentRollupTemplateSum t = (TCComponentRollupTemplateSum)cTemplate;
			t.setInput( display2RealMap.containsKey(t.getInput()) ? display2RealMap.get(t.getInput()) : t.getInput());
			t.setAsserted( display2RealMap.containsKey(t.getAsserted()) ? display2RealMap.get(t.getAsserted()) : t.getAsserted());
		}
    	else if ( cTemplate instanceof TCComponentRollupTemplateCofMass )
		{
    		TCComponentRollupTemplateCofMass t = (TCComponentRollupTemplateCofMass)cTemplate;
			t.setXInput( display2RealMap.containsKey(t.getXInput()) ? display2RealMap.get(t.getXInput()) : t.getXInput());
			t.setYInput( display2RealMap.containsKey(t.getYInput()) ? display2RealMap.get(t.getYInput()) : t.getYInput());
			t.setZInput( display2RealMap.containsKey(t.getZInput()) ? display2RealMap.get(t.getZInput()) : t.getZInput());
			t.setMassInput( display2RealMap.containsKey(t.getMassInput()) ? display2RealMap.get(t.getMassInput()) : t.getMassInput());
			t.setTMatrixInput( display2RealMap.containsKey(t.getTMatrixInput()) ? display2RealMap.get(t.getTMatrixInput()) : t.getTMatrixInput());
			t.setAssertedInput( display2RealMap.containsKey(t.getAssertedInput()) ? display2RealMap.get(t.getAssertedInput()) : t.getAssertedInput());
		}
    	else if ( cTemplate instanceof TCComponentRollupTemplateInertia )
		{
    		TCComponentRollupTemplateInertia t = (TCComponentRollupTemplateInertia)cTemplate;
    		t.setXCofMInput( display2RealMap.containsKey(t.getXCofMInput()) ? display2RealMap.get(t.getXCofMInput()) : t.getXCofMInput());
    		t.setYCofMInput( display2RealMap.containsKey(t.getYCofMInput()) ? display2RealMap.get(t.getYCofMInput()) : t.getYCofMInput());
    		t.setZCofMInput( display2RealMap.containsKey(t.getZCofMInput()) ? display2RealMap.get(t.getZCofMInput()) : t.getZCofMInput());
    		t.setIXXInput( display2RealMap.containsKey(t.getIXXInput()) ? display2RealMap.get(t.getIXXInput()) : t.getIXXInput());
    		t.setIYYInput( display2RealMap.containsKey(t.getIYYInput()) ? display2RealMap.get(t.getIYYInput()) : t.getIYYInput());
    		t.setIZZInput( display2RealMap.containsKey(t.getIZZInput()) ? display2RealMap.get(t.getIZZInput()) : t.getIZZInput());
    		t.setIXYInput( display2RealMap.containsKey(t.getIXYInput()) ? display2RealMap.get(t.getIXYInput()) : t.getIXYInput());
    		t.setIXZInput(display2RealMap.containsKey(t.getIXZInput()) ? display2RealMap.get(t.getIXZInput()) : t.getIXZInput());
    		t.setIYZInput(display2RealMap.containsKey(t.getIYZInput()) ? display2RealMap.get(t.getIYZInput()) : t.getIYZInput());
    		t.setTMatrixInput(display2RealMap.containsKey(t.getTMatrixInput()) ? display2RealMap.get(t.getTMatrixInput()) : t.getTMatrixInput());
    		t.setMassInput(display2RealMap.containsKey(t.getMassInput()) ? display2RealMap.get(t.getMassInput()) : t.getMassInput());
    		t.setAsserted(display2RealMap.containsKey(t.getAsserted()) ? display2RealMap.get(t.getAsserted()) : t.getAsserted());
		}
    	else if ( cTemplate instanceof TCComponentRollupTemplateReference )
		{
    		TCComponentRollupTemplateReference t = (TCComponentRollupTemplateReference)cTemplate;
			t.setInput( display2RealMap.containsKey(t.getInput()) ? display2RealMap.get(t.getInput()) : t.getInput());
		}
	}
    
    // Delete the templates tagged for delete along with their tagged calculations.
	private void deleteTaggedRollupTemplates()
	{
		// For each tagged template, its calculations tagged for delete are removed first and then
		// the template itself. The list is cleared afterwards so a second save does not repeat the
		// deletes. An exception stops the loop and reaches saveTemplateData with the list not yet
		// cleared.
		if (templateDestroyList == null )
		{
			return;
		}
		for (int i=0; i<templateDestroyList.size(); i++)
		{
	        TCComponentRollupTemplate template = templateDestroyList.get(i);
			// Delete all the calculation template that is tagged for delete
	        template.deleteTaggedRollupCalculations();
	    	// Delete this template
	        template.delete();
		}	
		templateDestroyList.clear();
	}
	
    // Commits any cell edit still open in the calculation tables.
    private void stopCalculationEditing()
    {
    	// Commits open edits in every calculation table, so the loaded template's calculations
    	// hold the last typed values before the save.
    	JTable[] tables = { sumTable, cofmassTable, inertiaTable, refTable };
    	for ( JTable t : tables )
    	{
    		if ( t.isEditing() )
    		{
    			t.getCellEditor().stopCellEditing();
    		}
    	}
    }

    /**
     * Walks the current rows and clears each wrapped component's cache, skipping null templates
     * and templates without a component.
     */
    private void clearCatch()
    {
    	// Clear the cached data of the components behind our templates
		TCComponentRollupTemplate[] modelRollupTemplates = templateModel.getAllTemplates();
		if ( modelRollupTemplates != null )
		{
			for ( TCComponentRollupTemplate t : modelRollupTemplates )
			{
				if ( t != null )
				{
		    		TCComponent comp = t.getComponent();
		    		if ( comp != null )
		    		{
		    			comp.clearCache();
		    		}
				}
			}
		}    	
    }
    
	/**
	 * Drops only the row and its component from the list; nothing is tagged. The template stays on
	 * the server and simply leaves the preference at the next save. A -1 row is ignored.
	 */
	private void removeTemplateButtonAction( int row )
	{
		if ( NO_SELECTION == row )
		{ 
			return;
		}
        templateModel.removeRow(row);
	}
	
	/**
	 * Asks the server for a blank user-scoped template for the current user and appends it. Name,
	 * description and delimiter are filled in later through the table, and only a one-entry
	 * response is used.
	 */
	private void newTemplateButtonAction()
	{
		BOMRollupService						service = BOMRollupService.getService(session);
		
		if ( service != null )
		{
			// Create a new user scoped Rollup Template
			CreateRollupTemplateInput[] 			input = new CreateRollupTemplateInput[1];
			RollupTemplateResponse					response = null;
			
			// Specify the rollup templates and request BOMRollupService to create for you
			input[0] = new CreateRollupTemplateInput();
			input[0].clientId = "newTemplateButtonAction";
			input[0].name = "";
			input[0].desc = "";
			input[0].delimiter = "";
			input[0].scopeContext = user;
			input[0].scope = TCComponentRollupTemplate.enum_SCOPE_USER;
			response = service.createRollupTemplates(input);
			if ( response.output.length == 1 )
			{
				templateModel.addRow(new TCComponentRollupTemplate(response.output[0].rollupTemplates[0]));
			}
		}
	}
	
	private void deleteTemplateButtonAction()
	{
        // The row's component is read before the row is removed, because removal shifts the later
        // rows. With no selection, the component is null and both the tag and the removal do
        // nothing. A locked template is not tagged, but its row is still removed.
        int row = getSelectedTemplateRow();
        TCComponentRollupTemplate rollupTemplate = templateModel.getRowComponent(row);
        tagRollupTemplateForDelete( rollupTemplate );
        removeTemplateButtonAction(row);
        // If it was deleted, make sure we remove the display
        if ( rollupTemplate == loadedCalcTemplate )
        {
            // If the removed template was the one loaded below, the calculation tables are cleared
            // so its calculations cannot be edited any further.
            clearCalculationTables();
        }
	}
	
    /**
     * Tags a rollup template and all its calculations for delete, unless it is locked.
     * @param   template    template to be deleted.
     */
    public void tagRollupTemplateForDelete(TCComponentRollupTemplate template)
    {
    	// Null and locked templates are ignored. Tagging a template also tags all of its
    	// calculations, and deleteTaggedRollupTemplates later deletes those before the template.
    	// Tagging the same template twice adds it to the list twice.
    	if ( template == null )
    	{
    		return;
    	}
        // Check to see if we are able to delete this
        if ( template.isLocked() )
        {
        	return;
        }
        // Add it to the list of delete
        if ( templateDestroyList == null )
        {
        	templateDestroyList = new ArrayList <TCComponentRollupTemplate>();
        }
        templateDestroyList.add(template);
        // Tag all the child rollup calculations
        template.tagAllRollupCalculationsForDelete();  
    }

	/**
	 * Returns the selected view row, or -1 when the table is empty or nothing is selected. The
	 * view row is used directly as a model index; no row sorter is set on this table, so the two
	 * match.
	 */
	private int getSelectedTemplateRow()
	{
		if ( templateModel.getRowCount() == 0 )
		{
			// Don't even try
			return(NO_SELECTION);
		}
		return( templateTable.getSelectedRow() );
	}
	
	private void loadTemplateCalculationButtonAction()
	{
    	// Clear the tables of calculation templates
		clearCalculationTables();
		// Grab the selected row, grab the rollup template for that row
		loadedCalcTemplate = templateModel.getRowComponent(getSelectedTemplateRow());
		if ( loadedCalcTemplate == null )
		{
			return;
		}
		// Load the calculation templates as part of this one
		loadCalculationTables();
	}
	
	/**
	 * Asks the server to clone the selected template and appends the copy as a new row. Nothing
	 * happens when there is no selection or no service, and only a one-entry response is used.
	 */
	private void copyTemplateButtonAction()
	{
		TCComponentRollupTemplate 				template = null;
		int										row = getSelectedTemplateRow();

		template = templateModel.getRowComponent(row);
		if ( template != null)
		{
			BOMRollupService						service = BOMRollupService.getService(session);
			
			if ( service != null )
			{
				RollupTemplateInput[] 						input = null;
				RollupTemplateResponse						response = null; 
				
				// Specify the rollup templates and request BOMRollupService to clone for you
				input = new RollupTemplateInput[1];
				input[0] = new RollupTemplateInput();
				input[0].clientId = "copyTemplateButtonAction";
				input[0].rollupTemplate = template.getComponent();
				response = service.cloneRollupTemplates(input);
				if ( response.output.length == 1 )
				{
					templateModel.addRow(new TCComponentRollupTemplate(response.output[0].rollupTemplates[0]));
				}
			}
		}
	}
	
	/**
	 * Empties the four calculation models, blanks the label, forgets the loaded template and locks
	 * the buttons and cells. The calculation components stay attached to their parent template, so
	 * reloading it shows them again.
	 */
	private void clearCalculationTables()
	{
		sumModel.clearTable();
		cofmassModel.clearTable();
		inertiaModel.clearTable();
		refModel.clearTable();
		
		loadedCalcTemplateLabel.setText("");
		loadedCalcTemplate = null;
		lockCalculationsPanel(true);
	}
	
	/**
	 * true locks and false unlocks: the argument is inverted into the enabled state of the eight
	 * buttons and the edit mode of each table. loadCalculationTables passes the template's
	 * isLocked value, so a locked template is shown read-only.
	 */
	private void lockCalculationsPanel(boolean toggle)
	{

		boolean								enabled = !toggle;
		
		newSumBtn.setEnabled( enabled );
		deleteSumBtn.setEnabled( enabled );
		newCofmassBtn.setEnabled( enabled );
		deleteCofmassBtn.setEnabled( enabled );
		newInertiaBtn.setEnabled( enabled );
		deleteInertiaBtn.setEnabled( enabled );
		newRefBtn.setEnabled( enabled );
		deleteRefBtn.setEnabled( enabled );
		// Make sure all the individual table are in Read Only mode too
		sumTable.setTableEditMode(enabled);
		cofmassTable.setTableEditMode(enabled);
		inertiaTable.setTableEditMode(enabled);
		refTable.setTableEditMode(enabled);
		
		return;
	}
	
	/**
	 * Calculation templates already cached on the loaded template are shown directly. When none
	 * are cached, they are fetched from the service, attached to the template through its add
	 * methods, and added to the matching table by type. Because t was read before the fetch, the
	 * later loop shows only entries cached earlier, so fetched entries appear once.
	 */
	private void loadCalculationTables()
	{
		if ( loadedCalcTemplate == null )
		{
			return;
		}
		Object[] t = loadedCalcTemplate.getCalculationTemplates();
    	if ( t == null || t.length == 0 )
    	{
    		//
    		// We've not load it before, so let's do it now.
    		//
    		BOMRollupService						service = BOMRollupService.getService(session);
    		
    		if ( service != null )
    		{
    			// First load the user's basic Rollup Calculations attached to this Rollup Templates
    			RollupTemplateInput[] 						input = null;
    			RollupTemplateCalculationResponse			response = null;
    			
    			// Specify the rollup calcultion templates and request BOMRollupService to retrieve for you
    			input = new RollupTemplateInput[1];
    			input[0] = new RollupTemplateInput();
    			input[0].clientId = "loadCalculationTables";
    			input[0].rollupTemplate = loadedCalcTemplate.getComponent();
    			response = service.getRollupTemplateCalculations(input);
    			if ( response.output.length == 1 )
    			{
    				for ( RollupTemplateCalculation rt : response.output[0].rollupCalcTemplates )
    				{
    					for ( TCComponent comp : rt.calcTemplates )
    					{
    						// Types are matched against the enum constants ignoring case; a type
    						// that matches none of them is skipped.
    						if ( rt.type.equalsIgnoreCase( TCComponentRollupTemplateSum.enum_CALC_SUM) )
    						{
    							TCComponentRollupTemplateSum ct = new TCComponentRollupTemplateSum(comp);
    							loadedCalcTemplate.addRollupTemplateSum( ct );
    							sumModel.addRow(ct);
    						}
    						else if ( rt.type.equalsIgnoreCase(TCComponentRollupTemplateCofMass.enum_CALC_COFM))
    						{
    							TCComponentRollupTemplateCofMass ct = new TCComponentRollupTemplateCofMass(comp);
    							loadedCalcTemplate.addRollupTemplateCofMass( ct );
    							cofmassModel.addRow(ct);
    						}
    						else if ( rt.type.equalsIgnoreCase(TCComponentRollupTemplateInertia.enum_CALC_INERTIA))
    						{
    							TCComponentRollupTemplateInertia ct = new TCComponentRollupTemplateInertia(comp);
    							loadedCalcTemplate.addRollupTemplateInertia( ct );
    							inertiaModel.addRow(ct);
    						}
    						else if ( rt.type.equalsIgnoreCase(TCComponentRollupTemplateReference.enum_CALC_REF))
    						{
    							TCComponentRollupTemplateReference ct = new TCComponentRollupTemplateReference(comp);
    							loadedCalcTemplate.addRollupTemplateReference( ct );
    							refModel.addRow(ct);
    						}
    					}
    				}
    			}
    		}
    	}
		for ( Object o : t )
		{
			if ( o == null )
				continue;
			if ( o instanceof TCComponentRollupTemplateSum )
			{
				sumModel.addRow((TCComponentRollupTemplateSum)o);
			}
			else if ( o instanceof TCComponentRollupTemplateCofMass )
			{
				cofmassModel.addRow((TCComponentRollupTemplateCofMass)o);
			}
			else if ( o instanceof TCComponentRollupTemplateInertia )
			{
				inertiaModel.addRow((TCComponentRollupTemplateInertia)o);
			}
			else if ( o instanceof TCComponentRollupTemplateReference )
			{
				refModel.addRow((TCComponentRollupTemplateReference)o);
			}
		}
		// The label, lock state and column widths are set last, after all the rows are in.
		loadedCalcTemplateLabel.setText(loadedCalcTemplate.toString());
		lockCalculationsPanel(loadedCalcTemplate.isLocked());
		// Refresh the table
		sumTable.packColumns();
		cofmassTable.packColumns();
		inertiaTable.packColumns();
		refTable.packColumns();
		return;
	}

    
	/**
	 * Creates a sum calculation under the loaded template with a Value and an Asserted argument,
	 * both with blank input and output. The result is attached to the template and added to the
	 * table. Nothing happens when no template is loaded, the service is missing, or the response
	 * has other than one entry.
	 */
	private void newSumButtonAction()
	{
		BOMRollupService						service = null;
		CreateRollupCalculationInputArgument[] 	arguments = null;
		
		if ( loadedCalcTemplate != null )
		{
			service = BOMRollupService.getService(session);
			if ( service != null )
			{
				CreateRollupCalculationTemplateInput[] 		input = null;
				CreateRollupCalculationTemplateResponse		response = null;
				
				arguments = new CreateRollupCalculationInputArgument[2];
				arguments[0] = new CreateRollupCalculationInputArgument();
				arguments[0].name = m_Rollup_Calc_VALUE_name;
				arguments[0].input = "";
				arguments[0].output = "";
				arguments[1] = new CreateRollupCalculationInputArgument();
				arguments[1].name = m_Rollup_Calc_ASSERTED_name;
				arguments[1].input = "";
				arguments[1].output = "";
				
				// Specify the rollup calculation templates and request BOMRollupService to create for you
				input = new CreateRollupCalculationTemplateInput[1];
				input[0] = new CreateRollupCalculationTemplateInput();
				input[0].clientId = "newSumButtonAction";
				input[0].type = TCComponentRollupTemplateSum.enum_CALC_SUM;
				input[0].parent = loadedCalcTemplate.getComponent();
				input[0].arguments = arguments;
				response = service.createRollupCalculationTemplates(input);
				if ( response.output.length == 1 )
				{
        			TCComponentRollupTemplateSum ct = new TCComponentRollupTemplateSum(response.output[0].calcTemplate);
        			loadedCalcTemplate.addRollupTemplateSum( ct );
        			sumModel.addRow(ct);
				}
			}
		}
		return;
	}
	
	/**
	 * A selected row and a loaded template are both required. The component is tagged on the
	 * parent before its row is removed, so the index still points at it; the server delete happens
	 * only during a save.
	 */
	private void deleteSumButtonAction()
	{
        int row = sumTable.getSelectedRow();
		if ( NO_SELECTION == row )
		{ 
			return;
		}
		if ( loadedCalcTemplate == null )
		{
			return;
		}
        // Tag this for deletion.       
    	loadedCalcTemplate.tagRollupTemplateSumForDelete(sumModel.getRowComponent(row));
        sumModel.removeRow(row);
	}
	
	/**
	 * Same as newSumButtonAction but creates a centre-of-mass calculation with six blank
	 * arguments: X, Y and Z, mass, matrix and asserted.
	 */
	private void newCofmassButtonAction()
	{
		BOMRollupService						service = null;
		CreateRollupCalculationInputArgument[] 	arguments = null;
		
		if ( loadedCalcTemplate != null )
		{
			service = BOMRollupService.getService(session);
			if ( service != null )
			{
				CreateRollupCalculationTemplateInput[] 		input = null;
				CreateRollupCalculationTemplateResponse		response = null;
				
				arguments = new CreateRollupCalculationInputArgument[6];
				arguments[0] = new CreateRollupCalculationInputArgument();
				arguments[0].name = m_Rollup_Calc_COFMX_name;
				arguments[0].input = "";
				arguments[0].output = "";
				arguments[1] = new CreateRollupCalculationInputArgument();
				arguments[1].name = m_Rollup_Calc_COFMY_name;
				arguments[1].input = "";
				arguments[1].output = "";
				arguments[2] = new CreateRollupCalculationInputArgument();
				arguments[2].name = m_Rollup_Calc_COFMZ_name;
				arguments[2].input = "";
				arguments[2].output = "";
				arguments[3] = new CreateRollupCalculationInputArgument();
				arguments[3].name = m_Rollup_Calc_MASS_name;
				arguments[3].input = "";
				arguments[3].output = "";
				arguments[4] = new CreateRollupCalculationInputArgument();
				arguments[4].name = m_Rollup_Calc_TMATRIX_name;
				arguments[4].input = "";
				arguments[4].output = "";
				arguments[5] = new CreateRollupCalculationInputArgument();
				arguments[5].name = m_Rollup_Calc_ASSERTED_name;
				arguments[5].input = "";
				arguments[5].output = "";
				
				// Specify the rollup calculation template and request BOMRollupService to create for you
				input = new CreateRollupCalculationTemplateInput[1];
				input[0] = new CreateRollupCalculationTemplateInput();
				input[0].clientId = "newCofmassButtonAction";
				input[0].type = TCComponentRollupTemplateCofMass.enum_CALC_COFM;
				input[0].parent = loadedCalcTemplate.getComponent();
				input[0].arguments = arguments;
				response = service.createRollupCalculationTemplates(input);
				if ( response.output.length == 1 )
				{
					TCComponentRollupTemplateCofMass ct= new TCComponentRollupTemplateCofMass(response.output[0].calcTemplate);
        			loadedCalcTemplate.addRollupTemplateCofMass( ct );
        			cofmassModel.addRow(ct);
				}
			}
		}
		return;
	}
	/**
	 * Tags the selected centre-of-mass calculation on the loaded template and then drops its row,
	 * following the same order and guards as deleteSumButtonAction.
	 */
	private void deleteCofmassButtonAction()
	{
        int row = cofmassTable.getSelectedRow();
		if ( NO_SELECTION == row )
		{ 
			return;
		}
		if ( loadedCalcTemplate == null )
		{
			return;
		}
        // Tag this for deletion.       
		loadedCalcTemplate.tagRollupTemplateCofMassForDelete(cofmassModel.getRowComponent(row));
        cofmassModel.removeRow(row);
	}
	/**
	 * Same as newSumButtonAction but creates an inertia calculation with twelve blank arguments:
	 * the six inertia terms followed by the six centre-of-mass arguments.
	 */
	private void newInertiaButtonAction()
	{
		BOMRollupService						service = null;
		CreateRollupCalculationInputArgument[] 	arguments = null;
		
		if ( loadedCalcTemplate != null )
		{
			service = BOMRollupService.getService(session);
			if ( service != null )
			{
				CreateRollupCalculationTemplateInput[] 		input = null;
				CreateRollupCalculationTemplateResponse		response = null;
				
				arguments = new CreateRollupCalculationInputArgument[12];
				arguments[0] = new CreateRollupCalculationInputArgument();
				arguments[0].name = m_Rollup_Calc_INERTIAXX_name;
				arguments[0].input = "";
				arguments[0].output = "";
				arguments[1] = new CreateRollupCalculationInputArgument();
				arguments[1].name = m_Rollup_Calc_INERTIAYY_name;
				arguments[1].input = "";
				arguments[1].output = "";
				arguments[2] = new CreateRollupCalculationInputArgument();
				arguments[2].name = m_Rollup_Calc_INERTIAZZ_name;
				arguments[2].input = "";
				arguments[2].output = "";
				arguments[3] = new CreateRollupCalculationInputArgument();
				arguments[3].name = m_Rollup_Calc_INERTIAXZ_name;
				arguments[3].input = "";
				arguments[3].output = "";
				arguments[4] = new CreateRollupCalculationInputArgument();
				arguments[4].name = m_Rollup_Calc_INERTIAYZ_name;
				arguments[4].input = "";
				arguments[4].output = "";
				arguments[5] = new CreateRollupCalculationInputArgument();
				arguments[5].name = m_Rollup_Calc_INERTIAXY_name;
				arguments[5].input = "";
				arguments[5].output = "";
				arguments[6] = new CreateRollupCalculationInputArgument();
				arguments[6].name = m_Rollup_Calc_COFMX_name;
				arguments[6].input = "";
				arguments[6].output = "";
				arguments[7] = new CreateRollupCalculationInputArgument();
				arguments[7].name = m_Rollup_Calc_COFMY_name;
				arguments[7].input = "";
				arguments[7].output = "";
				arguments[8] = new CreateRollupCalculationInputArgument();
				arguments[8].name = m_Rollup_Calc_COFMZ_name;
				arguments[8].input = "";
				arguments[8].output = "";
				arguments[9] = new CreateRollupCalculationInputArgument();
				arguments[9].name = m_Rollup_Calc_MASS_name;
				arguments[9].input = "";
				arguments[9].output = "";
				arguments[10] = new CreateRollupCalculationInputArgument();
				arguments[10].name = m_Rollup_Calc_TMATRIX_name;
				arguments[10].input = "";
				arguments[10].output = "";
				arguments[11] = new CreateRollupCalculationInputArgument();
				arguments[11].name = m_Rollup_Calc_ASSERTED_name;
				arguments[11].input = "";
				arguments[11].output = "";
				
				// Specify the rollup calculation template and request BOMRollupService to create for you
				input = new CreateRollupCalculationTemplateInput[1];
				input[0] = new CreateRollupCalculationTemplateInput();
				input[0].clientId = "newInertiaButtonAction";
				input[0].type = TCComponentRollupTemplateInertia.enum_CALC_INERTIA;
				input[0].parent = loadedCalcTemplate.getComponent();
				input[0].arguments = arguments;
				response = service.createRollupCalculationTemplates(input);
				if ( response.output.length == 1 )
				{
					TCComponentRollupTemplateInertia ct= new TCComponentRollupTemplateInertia(response.output[0].calcTemplate);
					loadedCalcTemplate.addRollupTemplateInertia( ct );
					inertiaModel.addRow(ct);
				}
			}
		}
		return;

	}
	/**
	 * Tags the selected inertia calculation and then drops its row; with no selection or no loaded
	 * template it does nothing.
	 */
	private void deleteInertiaButtonAction()
	{
        int row = inertiaTable.getSelectedRow();
		if ( NO_SELECTION == row )
		{ 
			return;
		}
		if ( loadedCalcTemplate == null )
		{
			return;
		}
        // Tag this for deletion.       
		loadedCalcTemplate.tagRollupTemplateInertiaForDelete(inertiaModel.getRowComponent(row));
        inertiaModel.removeRow(row);
	}
	/**
	 * Same as newSumButtonAction but creates a reference calculation with a single blank Value
	 * argument.
	 */
	private void newRefButtonAction()
	{
		BOMRollupService						service = null;
		CreateRollupCalculationInputArgument[] 	arguments = null;
		
		if ( loadedCalcTemplate != null )
		{
			service = BOMRollupService.getService(session);
			if ( service != null )
			{
				CreateRollupCalculationTemplateInput[] 		input = null;
				CreateRollupCalculationTemplateResponse		response = null;
				
				arguments = new CreateRollupCalculationInputArgument[1];
				arguments[0] = new CreateRollupCalculationInputArgument();
				arguments[0].name = m_Rollup_Calc_VALUE_name;
				arguments[0].input = "";
				arguments[0].output = "";
				
				// Specify the rollup calculate template and request BOMRollupService to create for you
				input = new CreateRollupCalculationTemplateInput[1];
				input[0] = new CreateRollupCalculationTemplateInput();
				input[0].clientId = "newSumButtonAction";
				input[0].type = TCComponentRollupTemplateReference.enum_CALC_REF;
				input[0].parent = loadedCalcTemplate.getComponent();
				input[0].arguments = arguments;
				response = service.createRollupCalculationTemplates(input);
				if ( response.output.length == 1 )
				{
					TCComponentRollupTemplateReference ct= new TCComponentRollupTemplateReference(response.output[0].calcTemplate);
					loadedCalcTemplate.addRollupTemplateReference( ct );
					refModel.addRow(ct);
				}
			}
		}
		return;
	}
	
	private void deleteRefButtonAction()
	{
        int row = refTable.getSelectedRow();
		if ( NO_SELECTION == row )
		{ 
			return;
		}
		if ( loadedCalcTemplate == null )
		{
			return;
		}
		// The row is tagged before it is removed, so the index still refers to the right
		// component.
		loadedCalcTemplate.tagRollupTemplateReferenceForDelete(refModel.getRowComponent(row));
        refModel.removeRow(row);
	}


	/**
	 * ===========================================================================================
	 * Internal classes for various components that we need to extend 
	 * ===========================================================================================
	 */
    public class AddTemplateDialog extends AbstractAIFDialog
    {

        /**
         * Fields of a picker that lists every template from the service in a read-only table. OK
         * appends the chosen template to the outer templateModel unless its component is already
         * listed there.
         */
        private RollupTemplateModel     allTemplateModel = null;
        private RollupTable             allTemplateTable = null;
        

        public AddTemplateDialog(RollupTemplateDialog parent)
        {
            // The table is built before loadAddData fills it, because loadAddData writes into
            // allTemplateModel.
            super(parent);
            setTitle(reg.getString("rollupTemplateAddDialog.TITLE"));
            setLayout(new VerticalLayout(5, 5, 5, 5, 5));            
            add(addAllTemplatePanel(), "unbound");
            add(addAllDialogButtonPanel(), "bottom");
            
            centerToScreen();
            setModal(true);
            loadAddData();
        }
        
        private void loadAddData()
        {
    		BOMRollupService		service = null;
    		
    		// Load all available Templates
    		service = BOMRollupService.getService(session);
    		if ( service != null )
    		{
    			// First load the all available tagged Rollup Templates
    			GetRollupTemplateInput[] 				input = new GetRollupTemplateInput[1];
    			RollupTemplateResponse					response = null;
    			
    			// Specify the rollup templates and request BOMRollupService to retrieve for you
    			input[0] = new GetRollupTemplateInput();
    			input[0].clientId = TEMPLATE_LOAD_MODE_ALL;
    			input[0].mode = TEMPLATE_LOAD_MODE_ALL;
    			response = service.getRollupTemplates(input);
    			if ( response.output.length == 1 )
    			{
    				for ( TCComponent comp : response.output[0].rollupTemplates )
    				{
    					allTemplateModel.addRow(new TCComponentRollupTemplate(comp));
    				}
        			allTemplateTable.packColumns();
    			}
    		}
        } 
        
        private JPanel addAllTemplatePanel()
        {
        	JPanel tablePanel = new JPanel();

        	tablePanel.setLayout(new VerticalLayout(5, 5, 5, 5, 5));
        	tablePanel.setPreferredSize( new Dimension( 600, 200) );

        	allTemplateModel = new RollupTemplateModel(loadColumnNames());
        	allTemplateTable = new RollupTable(allTemplateModel);
        	// Editing is switched off, so the picker only offers selection.
        	allTemplateTable.setTableEditMode(false);
        	allTemplateTable.packColumns();
        	allTemplateTable.setRowSelectionAllowed(true);
        	allTemplateTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        	final JTableHeader templateTableHeader = allTemplateTable.getTableHeader();
        	final JScrollPane templateTableScrollPane = new JScrollPane(allTemplateTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        	// putting it all together and return it
        	tablePanel.add( new JLabel(reg.getString("rollupTemplateAddDialog.templates.LABEL")), "top" );
        	tablePanel.add( templateTableHeader, "top" );
        	tablePanel.add( templateTableScrollPane, "unbound" );	

        	return tablePanel;
        }
        
        /**
         * Same rule as the outer getSelectedTemplateRow, applied to the picker's own model and
         * table.
         */
        private int getSelectedTemplateRow()
        {
        	if ( allTemplateModel.getRowCount() == 0 )
        	{
        		// Don't even try
        		return(NO_SELECTION);
        	}
        	return( allTemplateTable.getSelectedRow() );
        }
        
        private JPanel addAllDialogButtonPanel()
        {
            JPanel buttonPanel = new JPanel();
            
            buttonPanel.setLayout(new ButtonLayout());

    		//OK button
    		JButton okBtn = new JButton( reg.getString("ok") );	
    		okBtn.setEnabled(true);
    		buttonPanel.add(okBtn);
    		okBtn.addActionListener( new ActionListener() {
    			public void actionPerformed( ActionEvent e ) {
    				TCComponentRollupTemplate selection = null;
    				int row = getSelectedTemplateRow();
    				if ( NO_SELECTION == row )
    				{ 
    		            MessageBox.post(reg.getString("rollup.noSelection.MESSAGE"), reg.getString("rollupError.TITLE"), MessageBox.INFORMATION); 
    		            return;
    				}
    				selection = allTemplateModel.getRowComponent( row );
    				// Duplicates are detected by the same server component, not by name. A
    				// template with the same name but a different component can still be added,
    				// and the duplicate check in saveTemplateData catches that later.
    				if ( templateModel.templateAlreadyExist(selection) )
    				{
    		            MessageBox.post(reg.getString("rollup.alreadySelected.MESSAGE"), reg.getString("rollupError.TITLE"), MessageBox.INFORMATION); 
    		            return;
    				}
    				// The picker's own wrapper object is added, so the outer list and the picker
    				// row share it.
    				templateModel.addRow(selection);
    				disposeDialog();
    			}	
    		});

    		//Cancel button
    		JButton cancelBtn = new JButton( reg.getString("cancel") );	
    		cancelBtn.setEnabled(true);
    		buttonPanel.add(cancelBtn);
    		cancelBtn.addActionListener( new ActionListener() {
    			public void actionPerformed( ActionEvent e ) {
    				disposeDialog();
    			}	
    		});

    		// Return this
    		return buttonPanel;
        }
    }

	/**
	 * ===========================================================================================
	 * Custom ComboBox Editor for BOMLine property
	 * ===========================================================================================
	 */
    public class BomPropertiesComboBoxEditor extends DefaultCellEditor {

        /**
         * Wraps a combo box of the given items as a cell editor. DefaultCellEditor selects the
         * cell's current value in the combo, and the item picked becomes the new value passed to
         * setValueAt.
         */
        public BomPropertiesComboBoxEditor(String[] items) {
            super(new JComboBox(items));
        }
    }
    
	/**
	 * ===========================================================================================
	 * Custom extended JTable to not do autoAdjustColumn
	 * ===========================================================================================
	 */
	public class RollupTable extends JTable
	{
		/**
		 * Padding added on each side of a column by packColumns; a margin of 10 adds 20 pixels to
		 * the widest content.
		 */
		private int DEFAULT_MARGIN = 10;
		/**
		 * One flag covers the whole table: this class's isCellEditable returns it for every cell,
		 * and subclasses may narrow it further.
		 */
		private boolean tableEditable = true;
		
        public RollupTable(TableModel model)
        {
            super(model);
            // Auto resize is off so the widths set by packColumns stay as set, and the scroll pane
            // shows a horizontal bar when the columns are wider than the view.
            setAutoResizeMode(AUTO_RESIZE_OFF);
        }
		public void packColumns()
		{
			packColumns(DEFAULT_MARGIN);
		}
		
		public void packColumns(int margin)
		{
			for ( int i=0; i<getColumnCount(); i++ )
			{
				packColumn(i, margin);
			}
		}

		// If we disable edit, lock the table
		public void setTableEditMode(boolean t)
		{
			tableEditable = t;
		}
		public boolean isTableEditable()
		{
			return(tableEditable);
		}
		
		@Override
		public boolean isCellEditable(int row, int col)
		{
			return (tableEditable  ? true : false);
		}
		
		// Packs (sets the size to be the prefered size) the columns width based on the
		// column contents. Margin can be used to add some extra to padding. A negative margin
		// can be used to reduce the width (column content overlap).
		public void packColumn(int columnIndex, int margin)
		{
			// The width is the larger of the header's preferred width and every cell's rendered
			// preferred width, plus twice the margin. Example: header 60, widest cell 120 and
			// margin 10 give 140. The cast assumes the table uses the default column model.
			DefaultTableColumnModel colModel = (DefaultTableColumnModel) getColumnModel();
			TableColumn col = colModel.getColumn(columnIndex);
			int width = 0;

			// Get width of column header
			TableCellRenderer renderer = col.getHeaderRenderer();

			if (renderer == null)
			{
				renderer = getTableHeader().getDefaultRenderer();
			}

			Component comp = renderer.getTableCellRendererComponent( this, col.getHeaderValue(), false, false, -1, columnIndex);

			width = comp.getPreferredSize().width;

			// Get maximum width of column data
			for (int r = 0; r < getRowCount(); r++)
			{
				renderer = getCellRenderer(r, columnIndex);
				comp = renderer.getTableCellRendererComponent( this, getValueAt(r, columnIndex), false, false, r, columnIndex);
				width = Math.max(width, comp.getPreferredSize().width);
			}

			// Add margin
			width += 2 * margin;

			// Set the width
			col.setPreferredWidth(width);
		}
	}

	
	/**
	 * ===========================================================================================
	 * Custom ComboBox Renderer for BOMLine property editor
	 * ===========================================================================================
	 */
    public class BomPropertiesComboBoxRenderer extends JComboBox implements TableCellRenderer
    {
        /**
         * Renders a cell as this one combo box showing the cell's value, in the table's selection
         * colours when the row is selected. The same instance is reused for every cell it paints.
         */
        public BomPropertiesComboBoxRenderer(String[] items)
        {
            super(items);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if (isSelected)
            {
                setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());

            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            
            // Select the current value
            setSelectedItem(value);
            return this;
        }
    }

    
	/**
	 * ===========================================================================================
	 * Table extension to handle CofM Rollup Templates
	 * ===========================================================================================
	 */
    public class RollupTemplateCofMassTable extends RollupTable 
    {   
    	public RollupTemplateCofMassTable(TableModel model)
        {
            super(model);
        }

    	/**
    	 * Finds the edited column by its header text, not its index, and writes the value into the
    	 * matching field of the row's component before storing it in the model. Outputs X, Y and Z
    	 * are limited to CALCULATION_OUTPUT_LENGTH characters. The value is cast to String, which
    	 * both the text editor and the combo editors supply.
    	 */
    	@Override
        public void setValueAt(Object value, int row, int col)
        {
        	TCComponentRollupTemplateCofMass		compt = cofmassModel.getRowComponent(row);
        	
        	if ( compt == null )
        	{
        		// This really should not happen
        		return;
        	}

    		
    		String[] columnNames = loadCofMColumnNames();
    		String columnName = getColumnName(col);
    		
    		if ( columnName.equals(columnNames[0]) )
    		{
				// This column has a length limit
        		if ( CALCULATION_OUTPUT_LENGTH < ((String)value).length() ) 
        		{
        			outputError();
        			return;
        		}
    			compt.setXOutput((String)value);
    		}
    		if ( columnName.equals(columnNames[1]) )
    		{
				// This column has a length limit
        		if ( CALCULATION_OUTPUT_LENGTH < ((String)value).length() ) 
        		{
        			outputError();
        			return;
        		}
    			compt.setYOutput((String)value);
    		}
    		if ( columnName.equals(columnNames[2]) )
    		{
				// This column has a length limit
        		if ( CALCULATION_OUTPUT_LENGTH < ((String)value).length() ) 
        		{
        			outputError();
        			return;
        		}
    			compt.setZOutput((String)value);
    		}
    		if ( columnName.equals(columnNames[3]) )
    		{
    			compt.setXInput((String)value);
    		}
    		if ( columnName.equals(columnNames[4]) )
    		{
    			compt.setYInput((String)value);
    		}
    		if ( columnName.equals(columnNames[5]) )
    		{
    			compt.setZInput((String)value);
    		}
    		if ( columnName.equals(columnNames[6]) )
    		{
    			compt.setMassInput((String)value);
    		}
    		if ( columnName.equals(columnNames[7]) )
    		{
    			compt.setTMatrixInput((String)value);
    		}
    		if ( columnName.equals(columnNames[8]) )
    		{
    			compt.setAssertedInput((String)value);
    		}
    		
    		// The view column is converted to a model index so the right model cell is updated
    		// even if the user has moved columns.
    		getModel().setValueAt(value, row, convertColumnIndexToModel(col));
        }
		/**
		 * The message text is the registry string followed directly by the limit number.
		 */
		private void outputError()
		{
			MessageBox.post(new StringBuilder(String.valueOf(reg.getString("rollup.lengthExceeded.MESSAGE"))).append(CALCULATION_OUTPUT_LENGTH).toString(), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
		}
    }
    
    
	/**
	 * ===========================================================================================
	 * Custom TableModel extension for CofM Rollup Calculation
	 * ===========================================================================================
	 */
    class RollupTemplateCofmassModel extends DefaultTableModel {

        /**
         * Components kept in the same order as the model's rows. addRow and removeRow always
         * change both together, so index i in this list always matches row i of the model.
         */
        private final List<TCComponentRollupTemplateCofMass>         modelCofmassCatch = new ArrayList<TCComponentRollupTemplateCofMass>();

        public RollupTemplateCofmassModel(Object[] titles)
        {
            super(null,titles);
        }

        /**
         * Outputs are shown as stored. Each input is shown by its display name when
         * real2DisplayMap knows it, and raw otherwise. A null template adds nothing.
         */
        public void addRow(TCComponentRollupTemplateCofMass template)
        {
        	if ( template == null )
        	{
        		return;
        	}
        	Object[] o = new Object[9];
			o[0] = template.getXOutput();
			o[1] = template.getYOutput();
			o[2] = template.getZOutput();
			o[3] = real2DisplayMap.containsKey(template.getXInput()) ? real2DisplayMap.get(template.getXInput()) : template.getXInput(); 
			o[4] = real2DisplayMap.containsKey(template.getYInput()) ? real2DisplayMap.get(template.getYInput()) : template.getYInput();
			o[5] = real2DisplayMap.containsKey(template.getZInput()) ? real2DisplayMap.get(template.getZInput()) : template.getZInput();
			o[6] = real2DisplayMap.containsKey(template.getMassInput()) ? real2DisplayMap.get(template.getMassInput()) : template.getMassInput();
			o[7] = real2DisplayMap.containsKey(template.getTMatrixInput()) ? real2DisplayMap.get(template.getTMatrixInput()) : template.getTMatrixInput();
			o[8] = real2DisplayMap.containsKey(template.getAssertedInput()) ? real2DisplayMap.get(template.getAssertedInput()) : template.getAssertedInput();
            
            modelCofmassCatch.add(template);
            super.addRow(o);
        }

        /**
         * Removes the entry from the component list and from the row vector directly, then fires
         * the delete event itself, which keeps both in step. A row of -1 or past the end is
         * ignored.
         */
        public void removeRow(int row)
        {
			if ( NO_SELECTION == row )
			{ 
				return;
			}
        	if ( modelCofmassCatch.size() <= row )
        	{
        		return;
        	}
        	modelCofmassCatch.remove(row);
            super.dataVector.remove(row);
            super.fireTableRowsDeleted(row, row);
        }
        /**
         * Removes rows from the last one down, so every index is still valid when it is removed.
         */
        public void clearTable()
        {
        	int rowCount = getRowCount();
        	while ( rowCount > 0 )
        	{
        		removeRow(rowCount-1);
        		rowCount--;
        	}
        }
        
        /**
         * Returns null for -1 or for a row past the end of the list, which lets callers pass a raw
         * selection.
         */
        public TCComponentRollupTemplateCofMass getRowComponent( int row )
        {
			if ( NO_SELECTION == row )
			{ 
				return(null);
			}
        	if ( modelCofmassCatch.size() <= row )
        	{
        		return(null);
        	}
        	return( modelCofmassCatch.get(row) );
        }
    }

	/**
	 * ===========================================================================================
	 * Custom TableModel extension for Inertia Rollup Calculation
	 * ===========================================================================================
	 */
    class RollupTemplateInertiaModel extends DefaultTableModel {

        /**
         * Parallel to the model rows in the same way as the centre-of-mass list; addRow and
         * removeRow update both together.
         */
        private final List<TCComponentRollupTemplateInertia>         modelInertiaCatch = new ArrayList<TCComponentRollupTemplateInertia>();

        public RollupTemplateInertiaModel(Object[] titles)
        {
            super(null,titles);
        }

        /**
         * Builds an 18-cell row: 0 to 5 are outputs IXX, IYY, IZZ, IXZ, IYZ and IXY shown as
         * stored, 6 to 11 the matching inputs, 12 to 14 the centre-of-mass inputs, 15 mass, 16
         * matrix and 17 asserted. Each input is shown by its display name when the map knows it.
         */
        public void addRow(TCComponentRollupTemplateInertia template)
        {
        	if ( template == null )
        	{
        		return;
        	}
        	Object[] o = new Object[18];
			o[0] = template.getIXXOutput();
			o[1] = template.getIYYOutput();
			o[2] = template.getIZZOutput();
			o[3] = template.getIXZOutput();
			o[4] = template.getIYZOutput();
			o[5] = template.getIXYOutput();
			o[6] = real2DisplayMap.containsKey(template.getIXXInput()) ? real2DisplayMap.get(template.getIXXInput()) : template.getIXXInput();
			o[7] = real2DisplayMap.containsKey(template.getIYYInput()) ? real2DisplayMap.get(template.getIYYInput()) : template.getIYYInput();
			o[8] = real2DisplayMap.containsKey(template.getIZZInput()) ? real2DisplayMap.get(template.getIZZInput()) : template.getIZZInput();
			o[9] = real2DisplayMap.containsKey(template.getIXZInput()) ? real2DisplayMap.get(template.getIXZInput()) : template.getIXZInput();
			o[10] = real2DisplayMap.containsKey(template.getIYZInput()) ? real2DisplayMap.get(template.getIYZInput()) : template.getIYZInput();
			o[11] = real2DisplayMap.containsKey(template.getIXYInput()) ? real2DisplayMap.get(template.getIXYInput()) : template.getIXYInput();
			o[12] = real2DisplayMap.containsKey(template.getXCofMInput()) ? real2DisplayMap.get(template.getXCofMInput()) : template.getXCofMInput();
			o[13] = real2DisplayMap.containsKey(template.getYCofMInput()) ? real2DisplayMap.get(template.getYCofMInput()) : template.getYCofMInput();
			o[14] = real2DisplayMap.containsKey(template.getZCofMInput()) ? real2DisplayMap.get(template.getZCofMInput()) : template.getZCofMInput();
			o[15] = real2DisplayMap.containsKey(template.getMassInput()) ? real2DisplayMap.get(template.getMassInput()) : template.getMassInput();
			o[16] = real2DisplayMap.containsKey(template.getTMatrixInput()) ? real2DisplayMap.get(template.getTMatrixInput()) : template.getTMatrixInput();
			o[17] = real2DisplayMap.containsKey(template.getAsserted()) ? real2DisplayMap.get(template.getAsserted()) : template.getAsserted();
            
            modelInertiaCatch.add(template);
            super.addRow(o);
        }

        /**
         * Ignores -1 and rows past the end, and otherwise removes the entry from both lists before
         * firing the delete event.
         */
        public void removeRow(int row)
        {
			if ( NO_SELECTION == row )
			{ 
				return;
			}
        	if ( modelInertiaCatch.size() <= row )
        	{
        		return;
        	}
        	modelInertiaCatch.remove(row);
            super.dataVector.remove(row);
            super.fireTableRowsDeleted(row, row);
        }
        
        /**
         * Empties the table from the last row down, keeping every index valid.
         */
        public void clearTable()
        {
        	int rowCount = getRowCount();
        	while ( rowCount > 0 )
        	{
        		removeRow(rowCount-1);
        		rowCount--;
        	}
        }

        public TCComponentRollupTemplateInertia getRowComponent( int row )
        {
			if ( NO_SELECTION == row )
			{ 
				return(null);
			}
        	if ( modelInertiaCatch.size() <= row )
        	{
        		return(null);
        	}
        	return( modelInertiaCatch.get(row) );
        }
    }
    
    
	/**
	 * ===========================================================================================
	 * Custom TableModel extension for Property Reference Rollup Calculation
	 * ===========================================================================================
	 */
    class RollupTemplateReferenceModel extends DefaultTableModel {

        /**
         * Reference components in row order, updated only through addRow and removeRow so indexes
         * match the rows.
         */
        private List<TCComponentRollupTemplateReference>         modelRefCatch = new ArrayList<TCComponentRollupTemplateReference>();

        public RollupTemplateReferenceModel(Object[] titles)
        {
            super(null,titles);
        }

        /**
         * A two-cell row: output as stored, and input by its display name when the map knows it.
         */
        public void addRow(TCComponentRollupTemplateReference template)
        {
        	if ( template == null )
        	{
        		return;
        	}
        	
        	Object[] o = new Object[2];
            o[0] = template.getOutput();
            o[1] = real2DisplayMap.containsKey(template.getInput()) ? real2DisplayMap.get(template.getInput()) : template.getInput();
            
            modelRefCatch.add(template);
            super.addRow(o);
        }

        /**
         * Same guards and double removal as the other calculation models.
         */
        public void removeRow(int row)
        {
			if ( NO_SELECTION == row )
			{ 
				return;
			}
        	if ( modelRefCatch.size() <= row )
        	{
        		return;
        	}
        	modelRefCatch.remove(row);
            super.dataVector.remove(row);
            super.fireTableRowsDeleted(row, row);
        }
        
        public void clearTable()
        {
        	int rowCount = getRowCount();
        	while ( rowCount > 0 )
        	{
        		removeRow(rowCount-1);
        		rowCount--;
        	}
        }

        public TCComponentRollupTemplateReference getRowComponent( int row )
        {
			if ( NO_SELECTION == row )
			{ 
				return(null);
			}
        	if ( modelRefCatch.size() <= row )
        	{
        		return(null);
        	}
        	return( modelRefCatch.get(row) );
        }
    }

	/**
	 * ===========================================================================================
	 * Custom Reference Table implementation
	 * ===========================================================================================
	 */
    public class RollupTemplateReferenceTable extends RollupTable 
    {   
    	public RollupTemplateReferenceTable(TableModel model)
        {
            super(model);
        }

    	/**
    	 * Column 0 (output) is length-checked and written with setOutput, and column 1 (input) is
    	 * written with setInput; columns are matched by header text. A rejected output leaves both
    	 * the component and the model unchanged.
    	 */
    	@Override
        public void setValueAt(Object value, int row, int col)
        {
        	TCComponentRollupTemplateReference		compt = refModel.getRowComponent(row);
        	
        	if ( compt == null )
        	{
        		// This really should not happen
        		return;
        	}
        	
    		String[] columnNames = loadRefColumnNames();
    		String columnName = getColumnName(col);

    		if ( columnName.equals(columnNames[0]) )
    		{
				// This column has a length limit
        		if ( CALCULATION_OUTPUT_LENGTH < ((String)value).length() ) 
        		{
        			MessageBox.post(new StringBuilder(String.valueOf(reg.getString("rollup.lengthExceeded.MESSAGE"))).append(CALCULATION_OUTPUT_LENGTH).toString(), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
        			return;
        		}
    			compt.setOutput((String)value);
    		}
    		if ( columnName.equals(columnNames[1]) )
    		{
    			compt.setInput((String)value);
    		}
    		
    		getModel().setValueAt(value, row, convertColumnIndexToModel(col));
        }
    }
    


	/**
	 * ===========================================================================================
	 * Custom Summation Table implementation. 
	 * ===========================================================================================
	 */
    public class RollupTemplateSumTable extends RollupTable 
    {   
    	public RollupTemplateSumTable(TableModel model)
        {
            super(model);
        }

    	/**
    	 * Output is length-checked; input and asserted are written as given, so choosing the blank
    	 * item sets an empty asserted value. Columns are matched by header text, and the model is
    	 * updated last.
    	 */
    	@Override
        public void setValueAt(Object value, int row, int col)
        {
        	TCComponentRollupTemplateSum		compt = sumModel.getRowComponent(row);
        	
        	if ( compt == null )
        	{
        		// This really should not happen
        		return;
        	}
        	
    		String[] columnNames = loadSumColumnNames();
    		String columnName = getColumnName(col);
    		
    		if ( columnName.equals(columnNames[0]) )
    		{
				// This column has a length limit
        		if ( CALCULATION_OUTPUT_LENGTH < ((String)value).length() ) 
        		{
        			MessageBox.post(new StringBuilder(String.valueOf(reg.getString("rollup.lengthExceeded.MESSAGE"))).append(CALCULATION_OUTPUT_LENGTH).toString(), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
        			return;
        		}
    			compt.setOutput((String)value);
    		}
    		if ( columnName.equals(columnNames[1]) )
    		{
    			compt.setInput((String)value);
    		}
    		if ( columnName.equals(columnNames[2]) )
    		{
    			compt.setAsserted((String)value);
    		}

    		getModel().setValueAt(value, row, convertColumnIndexToModel(col));
        }
    }
	
	/**
	 * ===========================================================================================
	 * TableModel extension for Summation Rollup Calculation
	 * ===========================================================================================
	 */
    class RollupTemplateSumModel extends DefaultTableModel {

        /**
         * Sum components in row order; every change goes through addRow or removeRow so this list
         * and the model rows never drift apart.
         */
        private final List<TCComponentRollupTemplateSum>         modelSumCatch = new ArrayList<TCComponentRollupTemplateSum>();

        public RollupTemplateSumModel(Object[] titles)
        {
            super(null,titles);
        }

        /**
         * A three-cell row: output as stored, then input and asserted by their display names when
         * the map knows them.
         */
        public void addRow(TCComponentRollupTemplateSum template)
        {
        	if ( template == null )
        	{
        		return;
        	}
        	Object[] o = new Object[3];
            o[0] = template.getOutput();
            o[1] = real2DisplayMap.containsKey(template.getInput()) ? real2DisplayMap.get(template.getInput()) : template.getInput();
            o[2] = real2DisplayMap.containsKey(template.getAsserted()) ? real2DisplayMap.get(template.getAsserted()) : template.getAsserted();
            
            modelSumCatch.add(template);
            super.addRow(o);
        }

        /**
         * Ignores -1 and out-of-range rows, and removes from both lists before firing the delete
         * event.
         */
        public void removeRow(int row)
        {
			if ( NO_SELECTION == row )
			{ 
				return;
			}
        	if ( modelSumCatch.size() <= row )
        	{
        		return;
        	}
        	modelSumCatch.remove(row);
            super.dataVector.remove(row);
            super.fireTableRowsDeleted(row, row);
        }
        public void clearTable()
        {
        	int rowCount = getRowCount();
        	while ( rowCount > 0 )
        	{
        		removeRow(rowCount-1);
        		rowCount--;
        	}
        }

        public TCComponentRollupTemplateSum getRowComponent( int row )
        {
			if ( NO_SELECTION == row )
			{ 
				return(null);
			}
        	if ( modelSumCatch.size() <= row )
        	{
        		return(null);
        	}
        	return( modelSumCatch.get(row) );
        }
    }
	/**
	 * ===========================================================================================
	 * Custom Basic Rollup Template Table implementation. 
	 * ===========================================================================================
	 */
    public class RollupTemplateTable extends RollupTable 
    {   
        /**
         * Model indexes of the scope context, delimiter and other columns, matching the row layout
         * of RollupTemplateModel.addRow. They are used with getModel, so moving columns in the
         * view does not affect them.
         */
        private int TEMPLATE_MODEL_SCOPE_CONTEXT_COLUMN = 2;
        private int TEMPLATE_MODEL_DELIMITER_COLUMN = 3;
        private int TEMPLATE_MODEL_OTHER_COLUMN = 4;
        
        public RollupTemplateTable(TableModel model)
        {
            super(model);
        }
        
        /**
         * A cell is editable only when the table is editable, the row has a component that is not
         * locked, and the column is not scope context. The Other column is editable only when the
         * delimiter cell shows the Other label: "COMMA" makes Other read-only, while "Other" makes
         * it editable. A non-String delimiter cell, such as null for a template with an empty
         * delimiter, leaves Other editable.
         */
        @Override
        public boolean isCellEditable(int row, int col)
        {
        	if ( isTableEditable() )
        	{
        		TCComponentRollupTemplate		tempRow = templateModel.getRowComponent(row);
        		
        		if ( tempRow == null )
        			return(false);
        		if ( tempRow.isLocked() )
        			return(false);
        		
        		String[] 	columnNames = loadColumnNames();
        		String		columnName = getColumnName(col);
        		
        		// SCOPE CONTEXT can never be edited
        		if ( columnName.equals(columnNames[2]) )
        			return(false);
        		
        		// OTHER field can only be editable if not a listed field
        		if ( columnName.equals(columnNames[4]) )
        		{
            		Object dValue = getModel().getValueAt(row, TEMPLATE_MODEL_DELIMITER_COLUMN);
            		if ( dValue instanceof String && !((String)dValue).equals(columnNames[4]) )
            			return(false);
        		}
        		
        		return(true);
        	}
        	return(false);
        }
        
        /**
         * Columns are identified by header text. Name, other and description are length-checked,
         * and a failed check posts a message and changes nothing.
         */
        @Override
        public void setValueAt(Object value, int row, int col)
        {
        	TCComponentRollupTemplate		compt = templateModel.getRowComponent(row);
        	
        	if ( compt == null )
        	{
        		// This really should not happen
        		return;
        	}
        	
    		String[] columnNames = loadColumnNames();
    		String columnName = getColumnName(col);

    		if ( columnName.equals(columnNames[0]) )
    		{
				// This column has a length limit
    			if ( TEMPLATE_NAME_LENGTH < ((String)value).length() ) 
    			{
	    			MessageBox.post(new StringBuilder(String.valueOf(reg.getString("rollup.lengthExceeded.MESSAGE"))).append(TEMPLATE_NAME_LENGTH).toString(), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
	    			return;
    			}
    			compt.setName((String)value);
    		}
    		// The chosen label is compared with all three scope labels. Site, User or Group sets
    		// that scope and writes the site ID, user ID or full group name into both the
    		// component's scope context and the model's scope-context cell. The scope cell itself
    		// is set at the end.
    		if ( columnName.equals(columnNames[1]) )
    		{
    			String[] values = loadScopeValues(true);
    			
    			if ( value.equals(values[0]) )
    			{
    				getModel().setValueAt(site, row, TEMPLATE_MODEL_SCOPE_CONTEXT_COLUMN);
    				compt.setScopeContext(site);
    				compt.setScope(TCComponentRollupTemplate.SCOPE_SITE);
    			}
    			if ( value.equals(values[1]) )
    			{
    				getModel().setValueAt(user, row, TEMPLATE_MODEL_SCOPE_CONTEXT_COLUMN);
    				compt.setScopeContext(user);
    				compt.setScope(TCComponentRollupTemplate.SCOPE_USER);
    			}
    			if ( value.equals(values[2]) )
    			{
    				getModel().setValueAt(group, row, TEMPLATE_MODEL_SCOPE_CONTEXT_COLUMN);
    				compt.setScope(TCComponentRollupTemplate.SCOPE_GROUP);
    				compt.setScopeContext(group);
    			}
    			
    		}
    		if ( columnName.equals(columnNames[2]) )
    		{
	            compt.setScopeContext((String)value);
    		}
    		// The chosen delimiter label itself is stored as the delimiter. Choosing TAB or COMMA
    		// also blanks the Other cell, while choosing Other keeps any text there until the
    		// Other cell is edited, which then replaces the delimiter with the typed text.
    		if ( columnName.equals(columnNames[3]) )
    		{
    			String[] values = loadDelimiterValues();
 
                compt.setDelimiter((String)value);
                
                // For those *NOT* using the Others as the Delimiter, the last column must be CLEARED
                if ( !value.equals(values[2]) )
    	    	{
    	    		// Writing through the model does not call this method, so only the displayed
    	    		// cell is blanked and the component keeps the delimiter just set.
    	    		getModel().setValueAt("", row, TEMPLATE_MODEL_OTHER_COLUMN);
    	    	}   		
    		}
    		if ( columnName.equals(columnNames[4]) )
    		{
				// This column has a length limit
        		if ( TEMPLATE_DELIMITER_LENGTH < ((String)value).length() ) 
        		{
        			MessageBox.post(new StringBuilder(String.valueOf(reg.getString("rollup.lengthExceeded.MESSAGE"))).append(TEMPLATE_DELIMITER_LENGTH).toString(), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
        			return;
        		}
    			compt.setDelimiter((String)value);
    		}
    		if ( columnName.equals(columnNames[5]) )
    		{
				// This column has a length limit
        		if ( TEMPLATE_DESC_LENGTH < ((String)value).length() ) 
        		{
        			MessageBox.post(new StringBuilder(String.valueOf(reg.getString("rollup.lengthExceeded.MESSAGE"))).append(TEMPLATE_DESC_LENGTH).toString(), reg.getString("rollupError.TITLE"), MessageBox.ERROR);
        			return;
        		}
    			compt.setDescription((String)value);
    		}    		
    		getModel().setValueAt(value, row, convertColumnIndexToModel(col));
        }
    }
    
    

	/**
	 * ===========================================================================================
	 * TableModel extension for Basic Rollup Template
	 * ===========================================================================================
	 */
    class RollupTemplateModel extends DefaultTableModel {

        /**
         * Template components in row order; this list is what getAllTemplates,
         * templateAlreadyExist and every row lookup read, so it must change only with the rows.
         */
        private final List<TCComponentRollupTemplate>       modelCatch = new ArrayList<TCComponentRollupTemplate>();

        public RollupTemplateModel(Object[] titles)
        {
            super(null,titles);
        }

        /**
         * Adds each template through addRow, where null entries are skipped.
         */
        public void addRows(TCComponentRollupTemplate[] t)
        {
            if ( t == null ) 
        	{
        		return;
        	}
            for ( TCComponentRollupTemplate f : t)
            {
            	addRow( f );
            }
        }
        
        /**
         * Builds a six-cell row: name, scope label, scope context, delimiter choice, other text
         * and description.
         */
        public void addRow(TCComponentRollupTemplate f)
        {
            if ( f == null )
        	{
        		return;
        	}
        	Object[] o = new Object[6];
            o[0] = f.getName();
            o[2] = f.getScopeContext();
            o[5] = f.getDescription();

            // Handle the Scope
        	String[] scopeValues = loadScopeValues(true);
        	// Site and group scopes map to their labels, and any other scope value is shown as
        	// User.
        	int scope = f.getScope();
            if ( TCComponentRollupTemplate.SCOPE_SITE == scope )
            {
               o[1] = scopeValues[0];
            }
            else if ( TCComponentRollupTemplate.SCOPE_GROUP == scope )
            {
               o[1] = scopeValues[2];
            }
            else
            {
                o[1] = scopeValues[1];
                // A user scoped template without a scope context gets the current user
                if ( ((String)o[2]).length() == 0 )
                {
                	o[2] = user;
                	f.setScope(TCComponentRollupTemplate.SCOPE_USER);
                	f.setScopeContext(user);
                }
            }
                        
            // Handle the Delimiter
        	String[] delimiterValues = loadDelimiterValues();
        	// A stored TAB or COMMA label shows in column 3 with a blank Other cell. The Other
        	// label itself shows as Other with that label as its text. Any other non-empty string,
        	// such as "|", shows Other in column 3 and "|" in column 4. An empty delimiter leaves
        	// columns 3 and 4 null.
        	String string = f.getDelimiter();
            // This is for preset values
            if ( string.equals(delimiterValues[0]) || string.equals(delimiterValues[1]) )
            {
                o[3] = string;
                o[4] = "";
            }
            else if ( string.equals(delimiterValues[2]) )
            {
                o[3] = delimiterValues[2];
                o[4] = string;
            }
            else
            {
                if ( string.length() > 0 )
                {
                    o[3] = delimiterValues[2];
                    o[4] = string;
                }
            }
            
            modelCatch.add(f);
            super.addRow(o);
        }

        /**
         * Ignores -1 and out-of-range rows, and otherwise removes the entry from both the
         * component list and the row vector before firing the event.
         */
        public void removeRow(int row)
        {
			if ( NO_SELECTION == row )
			{ 
				return;
			}
        	if ( modelCatch.size() <= row )
        	{
        		return;
        	}
            modelCatch.remove(row);
            super.dataVector.remove(row);
            super.fireTableRowsDeleted(row, row);
        }
        
        /**
         * Returns null for -1 or a row past the end, so callers can pass a raw selection.
         */
        public TCComponentRollupTemplate getRowComponent( int row )
        {
			if ( NO_SELECTION == row )
			{ 
				return(null);
			}
        	if ( modelCatch.size() <= row )
        	{
        		return(null);
        	}
        	return( modelCatch.get(row) );    	
        }
        
        /**
         * Short-circuit, We only care if the TCComponent is the same
         */
        public boolean templateAlreadyExist( TCComponentRollupTemplate t )
        {
        	TCComponentRollupTemplate		comp = null;
        	TCComponent target = null;
        	
        	// Compares components by reference: the result is true only when a listed template
        	// wraps the very same non-null component as t.
        	if ( t == null )
        	{
	            return(false);
        	}
        	target = t.getComponent();
        	for ( int i=0; i<modelCatch.size(); i++ )
        	{
        		comp = modelCatch.get(i);
        		TCComponent tempTarget = comp.getComponent();
        		if ( target == tempTarget && tempTarget != null )
        		{
        			return(true);
        		}
        	}
        	return(false);
        }
        /**
         * Returns all templates of the model, or null if there are none.
         */
        public TCComponentRollupTemplate[] getAllTemplates()
        {
        	// Returns a new array of the listed templates in row order, or null when there are
        	// none. saveTemplateData and clearCatch both check for that null.
        	TCComponentRollupTemplate[] temp = null;
        	TCComponentRollupTemplate[] result = null;
        	
        	temp = modelCatch.toArray(new TCComponentRollupTemplate[0]);
        	if ( temp.length == 0 )
        	{
        		return(null);
        	}
        	result = new TCComponentRollupTemplate[temp.length];
        	
        	for ( int i=0; i<temp.length; i++ )
        	{   		
	            result[i] = temp[i];
        	}
        	
        	return(result);
        }
    }
    
}
