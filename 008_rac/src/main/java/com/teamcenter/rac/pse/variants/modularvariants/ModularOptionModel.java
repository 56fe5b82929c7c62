/*
 * Loads the modular variant options of a BOM line's module and of the nearest child modules below
 * it, and keeps them for lookup by option id and by module. The constructor builds one service
 * request for the line and, optionally, its child module lines. doPopulateMaps turns the response
 * into OVEOption objects in the options map, a module-UID-to-option-ids list and a
 * UID-to-quoted-item-id map. doChildLoad then groups child modules by item UID and gives each of
 * their public options the set of occurrence paths where the module appears.
 * processOptionVisibility splits the line's own options into public and private arrays. The
 * remaining methods are lookups and conversions between MVL and localized boolean labels.
 */
package com.teamcenter.rac.pse.variants.modularvariants;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentBOMWindow;
import com.teamcenter.rac.kernel.TCComponentGDELine;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentManager;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCVariantService;
import com.teamcenter.rac.pse.common.BOMLineNode;
import com.teamcenter.rac.pse.common.BOMTreeTable;
import com.teamcenter.rac.pse.common.BOMTreeTableModel;
import com.teamcenter.rac.pse.variants.VariantsUtil;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.log.Debug;
import com.teamcenter.services.internal.rac.structuremanagement.VariantManagementService;
import com.teamcenter.services.internal.rac.structuremanagement._2011_06.VariantManagement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class ModularOptionModel
{
 
    private static final Logger logger = Logger.getLogger(ModularOptionModel.class);
    private final Registry reg = Registry.getRegistry(this);
    private TCSession session;
    protected TCComponentBOMLine bomLine;
    protected TCVariantService varService;
    protected TCComponentBOMWindow win;
    protected BOMTreeTableModel bomTTModel;
    protected BOMLineNode myNode;
    protected boolean m_showModuleItemIdOnly = false;
    protected String itemID;
    protected int publicOptions[];
    public int privateOptions[];
    protected int childOptions[];
    /**
     * Localized labels for true and false, refilled from the registry by every constructor that
     * gets a line. Because the field is static, all instances use the labels of the last one
     * built.
     */
    public static String logicals[];
    /**
     * MVL boolean spellings, in the same index order as logicals (TRUE_INDEX 0, FALSE_INDEX 1).
     */
    public static final String mvlLogicals[] = {
        "true", "false"
    };
    public static final int TRUE_INDEX = 0;
    public static final int FALSE_INDEX = 1;
    protected static String truestr = null;
    protected static String falsestr = null;
    /**
     * Option id as Integer to OVEOption; puts in doPopulateMaps and reads in getOption lock on
     * this map.
     */
    private final HashMap options = new HashMap();
    /**
     * Child module nodes, found lazily by getChildNodes or rebuilt by doChildLoad.
     */
    private List childBomNodes;
    /**
     * Child module item UID to the set of occurrence path prefixes where that module appears.
     */
    private HashMap modIds;
    /**
     * Module item UID to the list of Integer option ids, in response order.
     */
    private HashMap modOptionMap;
    /**
     * MVL text taken from the first module entry of the response.
     */
    private String mvl;
    /**
     * Module item UID to its item id in single quotes.
     */
    private HashMap modUIDtoID;

	public ModularOptionModel(BOMTreeTable treetable, TCComponentBOMLine tccomponentbomline) 
			throws Exception
	{
		// Passes true for p_isSub, so child modules are loaded too.
		this(treetable, tccomponentbomline, true);
	}

    public ModularOptionModel(BOMTreeTable p_treetable, TCComponentBOMLine p_component, boolean p_isSub) throws Exception
    {
        // With a null line the model stays empty, and its maps and arrays stay null.
        if(p_component == null) return;

        logicals = new String[2];
        logicals[0] = new String(reg.getString("ovetrue.TEXT"));
        logicals[1] = new String(reg.getString("ovefalse.TEXT"));
        VariantManagement.ModularOptionsInput mi[] = new VariantManagement.ModularOptionsInput[1];
        bomTTModel = (BOMTreeTableModel)p_treetable.getTreeTableModel();
        myNode = bomTTModel.getNode(p_component);
        bomLine = p_component;
        m_showModuleItemIdOnly = VariantsUtil.showModuleItemIdOnly();
        session = bomLine.getSession();
        varService = session.getVariantService();
        VariantManagementService vms = VariantManagementService.getService(session);
        win = bomLine.window();

        List bomLines = new ArrayList();
        VariantManagement.ModularOptionsInput loc_moip = new VariantManagement.ModularOptionsInput();
        mi[0] = loc_moip;
        loc_moip.bomWindow = win;
        // The line itself is requested only when it is an item line carrying a module; otherwise
        // only child module lines go into the request.
        if(doMainLoad())
            bomLines.add(bomLine);
        
        if (p_isSub)
		{
			BOMLineNode[] nodes = getChildNodes();
			for (int i = 0; i < nodes.length; i++) 
				bomLines.add(nodes[i].getBOMLine());
		}
        loc_moip.bomLines = (TCComponentBOMLine[])bomLines.toArray(new TCComponentBOMLine[bomLines.size()]);

        // The maps must be filled before doChildLoad and processOptionVisibility, which both read
        // modOptionMap.
        doPopulateMaps(vms.getModularOptionsForBom(mi));
        if (p_isSub)
        	doChildLoad();
        // itemID is the UID of the line's item, set by doMainLoad, which is the key modOptionMap
        // uses. If that item has no entry, both arrays come out empty.
        processOptionVisibility(itemID);
    }

	private void doPopulateMaps(VariantManagement.ModularOptionsForBomResponse moobr)
	{
        modOptionMap = new HashMap();
        modUIDtoID = new HashMap();
        // Only the first output is read, which matches the single input the constructor builds.
        if(moobr.optionsOutput.length == 0)
            return;
        VariantManagement.ModularOptionsInfo loc_mooi[] = moobr.optionsOutput[0].optionsInfo;
        for(int i = 0; i < loc_mooi.length; i++)
        {
            OVEOption loc_prevOption = null;
            String loc_id = null;
            String loc_uid = null;
            String loc_objString = null;
            VariantManagement.ModularOptions loc_modOpt = loc_mooi[i].options;
            String loc_vals[] = null;
            List loc_optList = new ArrayList();
            // mvl is taken from the first module entry even if reading that module's properties
            // then fails.
            if(i == 0)
                mvl = loc_modOpt.mvl;
            try
            {
                // A null line ends the whole load. Modules already processed keep their entries,
                // and later ones are skipped. A failed property read is logged and skips only
                // that module.
                if(loc_mooi[i].bomLine == null)
                    return;
                loc_objString = loc_mooi[i].bomLine.getItem().getStringProperty("object_string");
                loc_id = loc_mooi[i].bomLine.getProperty("bl_item_item_id");
                loc_uid = loc_mooi[i].bomLine.getItem().getUid();
                String loc_qId = "'" + loc_id + "'";
                // For example, item id ABC is stored as 'ABC' under the item's UID.
                modUIDtoID.put(loc_uid, loc_qId);
            }
            catch(TCException tce)
            {
                logger.error("Failed to read module properties", tce);
                continue;
            }
            for(int j = 0; j < loc_modOpt.options.length; j++)
            {
                VariantManagement.ModularOption loc_mo = loc_modOpt.options[j];

                OVEOption loc_oveOptI = new OVEOption();
                // Any non-empty default counts as present, and that flag is passed on to
                // createOveOption.
                boolean loc_hasDefault = !loc_mo.defaultValue.isEmpty();
                loc_oveOptI.option = varService.createOveOption(loc_id, loc_mo.optionName, loc_mo.optionDescription, loc_mo.optionScope, loc_mo.optionType, loc_mo.optionValueType, loc_mo.basedOnOption.basedOptionId, loc_hasDefault);
                loc_oveOptI.defaultValue = loc_mo.defaultValue;
                loc_oveOptI.id = loc_mo.optionId;
                // The option starts as fully enumerated; the value-type branches below clear this
                // when a value set is a range or is empty.
                loc_oveOptI.isFullyEnumerated = true;
                loc_oveOptI.moduleString = loc_objString;
                loc_oveOptI.moduleUid = loc_uid;
                loc_oveOptI.m_showModuleItemIdOnly = m_showModuleItemIdOnly;
                loc_optList.add(loc_oveOptI.id);
                loc_prevOption = null;

                // an option based on one not loaded yet brings that option along
                if(loc_mo.optionType != 0)
                    if(options.containsKey(loc_mo.basedOnOption.basedOptionId))
                    {
                        loc_oveOptI.option.basedOn = loc_mo.basedOnOption.basedOptionId;
                    } else
                    {
                        loc_prevOption = new OVEOption();
                        loc_prevOption.m_showModuleItemIdOnly = loc_oveOptI.m_showModuleItemIdOnly;
                        loc_prevOption.id = loc_mo.basedOnOption.basedOptionId;
                        try
                        {
                            TCComponentManager loc_mgr = bomLine.getSession().getComponentManager();
                            // The placeholder's module label is the owning module's object_string.
                            // If that lookup or describeOption throws, the raw owning-module key
                            // becomes the label and any step not reached stays unset.
                            loc_prevOption.moduleString = loc_mgr.getTCComponentGivenUid(loc_mo.basedOnOption.owningModuleKey, "").getStringProperty("object_string");
                            loc_prevOption.moduleUid = loc_mo.basedOnOption.owningModuleKey;
                            loc_prevOption.option = varService.describeOption(loc_prevOption.id);
                        }
                        catch(Exception exc)
                        {
                            loc_prevOption.moduleString = loc_mo.basedOnOption.owningModuleKey;
                        }
                    }
                if(loc_mo.optionType == 1)
                    loc_oveOptI.presentsPath = loc_mo.basedOnOption.path;
                
                switch(loc_oveOptI.option.valueType)
                {
                // Logical options show the localized labels. A stored default of "1" or "0"
                // becomes the true or false label, and any other default becomes an empty string.
                case 1:
                    loc_vals = logicals;
                    if(loc_mo.defaultValue != null)
                        if("1".equals(loc_mo.defaultValue))
                            loc_oveOptI.defaultValue = logicals[0];
                        else
                        if("0".equals(loc_mo.defaultValue))
                            loc_oveOptI.defaultValue = logicals[1];
                        else
                            loc_oveOptI.defaultValue = "";
                    break;

                case 2:
                    int loc_defaultInt = 0;
                    if(loc_hasDefault)
                        loc_defaultInt = Integer.parseInt(loc_mo.defaultValue);
                    // Bounds arrive as doubles and are truncated to int before the range is built.
                    loc_oveOptI.intVals = varService.createIntRangeAndDefault(doubleArrayToIntArray(loc_mo.minValues), doubleArrayToIntArray(loc_mo.maxValues), loc_mo.operationTypes, loc_defaultInt);
                    loc_vals = new String[loc_oveOptI.intVals.type.length];
                    int k = 0;
                    do
                    {
                        if(k >= loc_vals.length)
                            break;
                        // A type 1 entry is a discrete value, shown by its min. One entry of any
                        // other type drops the whole list and marks the option not fully
                        // enumerated. For example, types {1,1} with min {2,4} give {"2","4"}, and
                        // types {1,2} give null.
                        if(loc_oveOptI.intVals.type[k] == 1)
                        {
                            loc_vals[k] = Integer.toString(loc_oveOptI.intVals.min[k]);
                        } else
                        {
                            loc_oveOptI.isFullyEnumerated = false;
                            loc_vals = null;
                            break;
                        }
                        k++;
                    } while(true);
                    // An empty range also counts as not fully enumerated, and it leaves an empty,
                    // non-null combo array.
                    if(loc_oveOptI.intVals.type.length == 0)
                        loc_oveOptI.isFullyEnumerated = false;
                    break;

                case 3:
                    double loc_defaultDouble = 0.0D;
                    if(loc_hasDefault)
                        loc_defaultDouble = Double.parseDouble(loc_mo.defaultValue);
                    loc_oveOptI.realVals = varService.createDoubleRangeAndDefault(loc_mo.minValues, loc_mo.maxValues, loc_mo.operationTypes, loc_defaultDouble);
                    loc_vals = new String[loc_oveOptI.realVals.type.length];
                    // Same rule as for integers, with values printed by Double.toString, so 2.5
                    // shows as "2.5".
                    for(int n = 0; n < loc_vals.length; n++)
                        if(loc_oveOptI.realVals.type[n] == 1)
                        {
                            loc_vals[n] = Double.toString(loc_oveOptI.realVals.min[n]);
                        } else
                        {
                            loc_oveOptI.isFullyEnumerated = false;
                            loc_vals = null;
                            break;
                        }

                    if(loc_oveOptI.realVals.type.length == 0)
                        loc_oveOptI.isFullyEnumerated = false;
                    break;

                case 4:
                    loc_oveOptI.stringVals = varService.createStringsAndDefault(loc_mo.allowedValues, loc_mo.defaultValue);
                    loc_oveOptI.hasStringValues = true;
                    // An empty allowed list leaves the combo values null.
                    if(loc_oveOptI.stringVals.values.length == 0)
                    {
                        loc_oveOptI.isFullyEnumerated = false;
                        break;
                    }
                    loc_vals = loc_oveOptI.stringVals.values;
                    break;

                // Other value types get no combo values.
                default:
                    break;
                }
                loc_oveOptI.comboValues = loc_vals;
                
                synchronized(options)
                {
                    // A placeholder is stored only when no option with that id exists yet. The
                    // real option always replaces any earlier entry, including a placeholder from
                    // an earlier module.
                    if(loc_prevOption != null && !options.containsKey(loc_prevOption.id))
                        options.put(new Integer(loc_prevOption.id), loc_prevOption);
                    options.put(new Integer(loc_oveOptI.id), loc_oveOptI);
                }
            }

            // A module skipped by the catch above gets no entry here, so getOptionsForModule
            // returns null for it.
            modOptionMap.put(new String(loc_uid), loc_optList);
        }

    }

    public String askLineMvl()
    {
        // Stays null when the response had no output.
        return mvl;
    }

    public HashMap askModUIDtoID()
    {
        // Returns the live map.
        return modUIDtoID;
    }

    public String askIDforUID(String p_uid)
    {
        return (String)modUIDtoID.get(p_uid);
    }

    private boolean doMainLoad() throws TCException
    {
        // Null and GDE lines are rejected with an error dialog, and nothing from the line is
        // requested.
        if(bomLine == null || (bomLine instanceof TCComponentGDELine))
        {
            MessageBox.post(reg.getString("notAItemBOMLine"), reg.getString("error.TITLE"), 1);
            return false;
        }
        if(Debug.isOn("BOM"))
            Debug.println("ModularOptionModel.doMainLoad() for BOMLine [" + bomLine + "]");
        TCComponentItem item = bomLine.getItem();
        // itemID is recorded even when the line has no module, and stays null when the line has no
        // item.
        if(item != null)
            itemID = item.getUid();
        if(bomLine.hasModule())
        {
            return true;
        } else
        {
            return false;
        }
    }

    private void processOptionVisibility(String moduleUid)
    {
        // Visibility 0 marks a public option and any other value a private one; an unknown module
        // gives two empty arrays.
        int options[] = getOptionsForModule(moduleUid);
        List publicVisibility = new ArrayList();
        List privateVisibility = new ArrayList();
        if(options != null)
        {
            int ai[] = options;
            int i = ai.length;
            for(int j = 0; j < i; j++)
            {
                int loc_currOptInt = ai[j];
                if(getOption(loc_currOptInt).option.visibility == 0)
                    publicVisibility.add(new Integer(loc_currOptInt));
                else
                    privateVisibility.add(new Integer(loc_currOptInt));
            }

        }
        publicOptions = listToIntArray(publicVisibility);
        privateOptions = listToIntArray(privateVisibility);
    }

    public BOMLineNode[] getChildNodes()
    {
		// Cached after the first call, until doChildLoad rebuilds the list.
		if (childBomNodes == null) 
		{
			childBomNodes = new ArrayList();
			findChildModules(myNode, childBomNodes);
		}
        return (BOMLineNode[])childBomNodes.toArray(new BOMLineNode[childBomNodes.size()]);
    }

    public int[] getOptionsForModule(BOMLineNode bomLineNode) throws TCException
    {
        // Uses the item UID, the same key as modOptionMap.
        return getOptionsForModule(bomLineNode.getBOMLine().getItem().getUid());
    }

    public int[] getOptionsForModule(String p_uid)
    {
        List options = (List)modOptionMap.get(p_uid);
        int loc_options[] = null;
        // Returns null for an unknown module, and an empty array for a module that had no options.
        if(options != null)
			loc_options = listToIntArray(options);
        return loc_options;
    }

    public void doChildLoad() throws TCException
    {
        childBomNodes = new ArrayList();
        findChildModules(myNode, childBomNodes);
        
        modIds = new HashMap();
        for (Iterator i = childBomNodes.iterator(); i.hasNext();) 
		{
			BOMLineNode bomNode = (BOMLineNode) i.next();
            String itemUID = bomNode.getBOMLine().getItem().getUid();
            String occPath = getOccPath(myNode, bomNode);
			// The same item under several occurrences merges all its paths into one set.
			HashSet mpathv = (HashSet) modIds.get(itemUID);
			if(mpathv == null)
			{
				mpathv = new HashSet();
				modIds.put(itemUID, mpathv);
			}
			addAllPaths(mpathv, occPath);
		}
 
        String loc_uid;
        HashSet loc_pathList;
        Iterator loc_cIter = modIds.keySet().iterator();
        List loc_optList = new ArrayList();
        while(loc_cIter.hasNext())
        {
            loc_uid = (String)loc_cIter.next();
            loc_pathList = (HashSet)modIds.get(loc_uid);
            int loc_cOpts[] = getOptionsForModule(loc_uid);
            if(loc_cOpts == null)
                continue;
            for(int k = 0; k < loc_cOpts.length; k++)
            {
                int loc_o = loc_cOpts[k];
                OVEOption loc_oveOpt = getOption(loc_o);
                // Only public options of child modules go into childOptions. All public options of
                // one module share that module's path set, and modules come out in HashMap order.
                if(loc_oveOpt.option.visibility == 0)
                {
                    loc_oveOpt.paths = loc_pathList;
                    loc_optList.add(new Integer(loc_o));
                }
            }
        }

        childOptions = listToIntArray(loc_optList);
    }

    public int[] getAllModuleOptions()
    {
        // Public options come first, then private ones; both arrays are non-null once
        // processOptionVisibility has run.
        int length = publicOptions != null ? publicOptions.length : 0;
        length += privateOptions != null ? privateOptions.length : 0;
        int options[] = new int[length];
        if(options.length > 0)
        {
            System.arraycopy(publicOptions, 0, options, 0, publicOptions.length);
            System.arraycopy(privateOptions, 0, options, publicOptions.length, privateOptions.length);
        }
        return options;
    }

    private void addAllPaths(HashSet paths, String loc_path)
    {
        // A null path adds nothing, not even the empty root entry. For "a.b.c" the set gains "",
        // "a", "b", "c", "a.b" and "a.b.c", but not "b.c".
        if(loc_path == null) return;
        if(!paths.contains("")){
        	paths.add("");
		}	
		StringTokenizer tokenizer = new StringTokenizer(loc_path, ".");
        String loc_currPath = "";
        String loc_token;
        while(tokenizer.hasMoreTokens()) 
		{
            loc_token = tokenizer.nextToken();
            paths.add(loc_token);
            if(loc_currPath.length() > 0)
			{
                loc_currPath = loc_currPath + '.' + loc_token;
                paths.add(loc_currPath);
			} else
			{
				loc_currPath = loc_token;
			}
		}
	}

    public OVEOption getOption(int optId)
    {
        OVEOption loc_opt = null;
        synchronized(options)
        {
            loc_opt = (OVEOption)options.get(new Integer(optId));
            // An unknown id is logged and returns null.
            if(loc_opt == null)
                logger.error("Failed to load option " + optId);
        }
        return loc_opt;
    }

    public String optionFullName(int optId)
    {
        return getOption(optId).toString();
    }

    public static String fullOptionName(String modUid, String optName)
    {
        // The module UID and the option name are quoted with different flags (true and false) and
        // joined by ':'.
        return MVLLexer.mvlQuoteId(modUid, true) + ':' + MVLLexer.mvlQuoteId(optName, false);
    }

    public String localizeBool(String bool)
    {
        // Any string other than "true" maps to the false label. The labels come from logicals, so
        // a constructor must have filled them.
        if(bool.equals(mvlLogicals[0]))
            return logicals[0];
        else
            return logicals[1];
    }

    public String delocalizeBool(String localName)
    {
        // Any label other than the localized true label maps to "false".
        if(localName.equals(logicals[0]))
            return mvlLogicals[0];
        else
            return mvlLogicals[1];
    }
	
	/**
	 * Searches depth-first. A child with a module is added and its subtree is not searched; any
	 * other child is searched in turn. The result is true only when every branch ends in a module
	 * or in a node whose line has no children.
	 */
	private boolean findChildModules(BOMLineNode mainNode, List childList)
	{
        boolean ret = true;
        BOMLineNode subNode;
        if (mainNode.getChildCount() > 0)
		{
            for(Iterator i = mainNode.childIterator(); i.hasNext();)
            {
                subNode = (BOMLineNode)i.next();
                if(subNode.getComponent().hasModule())
                    childList.add(subNode);
                else
                    ret = findChildModules(subNode, childList) && ret;
            }
        } else
			ret = !mainNode.getComponent().hasChildren();
        return ret;
    }

	private int[] listToIntArray(List intList) 
	{
		// Every element must be an Integer.
		int[] ints = new int[intList.size()];
        for(int k = 0; k < ints.length; k++)
            ints[k] = ((Integer)intList.get(k)).intValue();
        return ints;
	}
	private int[] doubleArrayToIntArray(double doubleArr[]) 
	{
        // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1.
        int ints[] = new int[doubleArr.length];
        for(int k = 0; k < ints.length; k++)
            ints[k] = (int)doubleArr[k];
        return ints;
    }
	
	private String getOccPath(BOMLineNode mainnode,BOMLineNode childnode)
	{
		List nameList = new ArrayList();
		BOMLineNode node = childnode;
		// Walks parents from the child up to the main node, which is not included, so childnode
		// must lie below mainnode. Empty occurrence names are skipped: main > x > (unnamed) > z
		// gives "x.z".
		for(; node != mainnode; node = (BOMLineNode)node.getParent()) 
		{
			String loc_nodeName = node.getProperty("bl_occurrence_name");
			if(loc_nodeName.length() != 0)
				nameList.add(loc_nodeName);
		}
		StringBuilder builder = new StringBuilder();
		for(int k = nameList.size() - 1; k >= 0; k--)
		{
			if(builder.length() > 0)
				builder.append('.');
			builder.append((String)nameList.get(k));
		}
		return builder.toString();
	}
}
