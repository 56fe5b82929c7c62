package com.teamcenter.rac.pse.common;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.aifrcp.AIFUtility;
import com.teamcenter.rac.common.InterfaceTCDnD;
import com.teamcenter.rac.common.TCUtilities;
import com.teamcenter.rac.common.findwithproperties.InterfaceFindWithProperties;
import com.teamcenter.rac.common.table.TableColumnCustomizationListener;
import com.teamcenter.rac.common.tcviewer.Viewable;
import com.teamcenter.rac.kernel.TCComponentBOMLineType;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCPreferenceService;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.psebase.common.AbstractViewableTreeTable;
import com.teamcenter.rac.psebase.common.BOMLineViewer;
import com.teamcenter.rac.psebase.common.SubSolidTree;
import com.teamcenter.rac.treetable.ExpansionCompleteListener;
import com.teamcenter.rac.util.InterfaceSignalOnClose;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.Registry;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import javax.swing.event.TreeSelectionListener;
import org.apache.log4j.Logger;

public class BOMTreeTable extends AbstractViewableTreeTable implements
        TableColumnCustomizationListener, InterfaceFindWithProperties,
        TreeSelectionListener, InterfaceTCDnD, ExpansionCompleteListener,
        InterfaceAIFComponentEventListener, InterfaceSignalOnClose
{
    private static final Logger logger = Logger.getLogger(BOMTreeTable.class);
    
    /**
     * Consulted by validatePreferences through validateBOMTypeForTreePreference(). While true,
     * every column type must be a BOM line type.
     */
    private boolean validateBOMTypeForTreePreference = true;
    
    public static class TreeConfiguration
    {
        public String[] columnNames;
        public String[] columnWidths;
        public String[] columnTypeNames;
        
        public TreeConfiguration()
        {
        }
        
        /**
         * Arrays are cloned so edits to the copy leave the source unchanged; null fields stay
         * null.
         */
        public TreeConfiguration(TreeConfiguration tc)
        {
            if(tc.columnNames != null)
                columnNames = tc.columnNames.clone();
            if(tc.columnWidths != null)
                columnWidths = tc.columnWidths.clone();
            if(tc.columnTypeNames != null)
                columnTypeNames = tc.columnTypeNames.clone();
        }
        
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + Arrays.hashCode(columnNames);
            result = prime * result + Arrays.hashCode(columnWidths);
            return result;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof TreeConfiguration)
            {
                TreeConfiguration other = (TreeConfiguration) obj;
                return  (columnNames == null) == (other.columnNames == null) &&
                        (columnWidths == null) == (other.columnWidths == null) &&
                        (columnNames == null || columnNames == other.columnNames) &&
                        (columnWidths == null || columnWidths == other.columnWidths);
                        
            }
            return false;
        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            boolean first = true;
            sb.append("[");
            if(columnNames != null)
            {
                for(String s : columnNames)
                {
                    if(first)
                        first = false;
                    else
                        sb.append(",");
                    sb.append(s);
                }
            }
            sb.append("], [");
            if(columnWidths != null)
            {
                first = true;
                for(String s : columnWidths)
                {
                    if(first)
                        first = false;
                    else
                        sb.append(",");
                    sb.append(s);
                }
            }
            sb.append("]");
            return sb.toString();
        }
        

        /**
         * Loads from the {@link TCPreferenceService} the tree configuration.
         * 
         * If the names or widths preference key is {@code null} then this method returns
         * {@code false}. If one of the loaded preferences is empty then the configuration
         * is reset to what it was when calling this method and this method returns {@code false}.
         * 
         * @param preferenceService
         * @param namesPreferenceKey
         * @param typeNamesPreferenceKey
         * @param widthPreferenceKey
         * @return {@code true} if the configuration was successfully loaded (i.e
         * none of the preferences are empty), {@code false} otherwise
         */
        public boolean loadFromPreferences(TCPreferenceService preferenceService,
                String namesPreferenceKey, String typeNamesPreferenceKey, String widthPreferenceKey)
        {   
            if(namesPreferenceKey == null || widthPreferenceKey == null)
                return false;
            boolean successful = false;
            // The previous arrays are kept so the finally block can put them back after any early
            // return, or after getStringValues throws; the exception itself still propagates.
            String[] oldNames = columnNames, oldWidths = columnWidths, oldTypeNames = columnTypeNames;
            try
            {
                columnNames = preferenceService.getStringValues(namesPreferenceKey);
                if(columnNames == null || columnNames.length == 0)
                    return false;
                
                columnWidths = preferenceService.getStringValues(widthPreferenceKey);
                if(columnWidths == null || columnWidths.length == 0)
                    return false;
                
                columnTypeNames = preferenceService.getStringValues(typeNamesPreferenceKey);
                if(columnTypeNames == null || columnTypeNames.length == 0)
                    return false;
                
                successful = true;
            }
            finally
            {
                if(!successful)
                {
                    columnNames = oldNames;
                    columnWidths = oldWidths;   
                    columnTypeNames = oldTypeNames;
                }
            }
            return successful;
        }
        
        public boolean validatePreferences(BOMTreeTable treeTable)
        {
            String typeName;
            // Each column name must pair with exactly one type-qualified entry.
            if(columnNames.length != columnTypeNames.length)
                return false;
            
            try
            {
                String[] treeColumnTypeNamesPreferenceValues = new String[columnTypeNames.length];
                    
                for(int i = 0; i < columnTypeNames.length; i++)
                {
                    // Entries must look like "Type.property". Only the text before the first dot
                    // is kept, so "BOMLine.some_prop" gives "BOMLine" and "A.b.c" gives "A". One
                    // entry without a dot rejects the whole configuration.
                    int sepIndex = columnTypeNames[i].indexOf (".");
                    if(sepIndex > -1)
                        treeColumnTypeNamesPreferenceValues[i] = columnTypeNames[i].substring(0, sepIndex);
                    else
                    {
                        return false;
                    }
                }
                // All entries are parsed before any type lookup, so a malformed entry is rejected
                // without querying the session.
                for(int i = 0; i < columnTypeNames.length; i++)
                {
                     typeName = treeColumnTypeNamesPreferenceValues[i];
                     TCComponentType   tctype             = treeTable.getSession().getTypeComponent (typeName);
                     if(tctype == null)
                        return false;
                     boolean isBOMLineType = false;
                     // A type counts as a BOM line type either by its class or by having
                     // "RemoteBOMLine" in its type name hierarchy.
                     if(tctype instanceof TCComponentBOMLineType)
                     {
                         isBOMLineType = true;
                     }
                     else
                     {
                         for (String anc: tctype.getTypeNameHierarchy())
                         {
                             if (anc.equals("RemoteBOMLine") )
                             {
                                 isBOMLineType = true;
                                 break;
                             }
                         }
                     } 
                     // When this check is off, a column type only has to exist in the session.
                     if(treeTable.validateBOMTypeForTreePreference() && !isBOMLineType)
                     {
                         return false;
                     }
                }
            }
            catch (TCException e)
            {
                // A TCException is logged and the method still returns true.
                logger.error(e.getLocalizedMessage(), e);
            }
          
            return true;
        }
        
        /**
         * Saves this tree configuration; the widths are stored without their fractional part.
         * @param preferenceService
         * @param namesPreferenceKey
         * @param typeNamesPreferenceKey
         * @param widthPreferenceKey
         * @throws TCException 
         */
        public void saveToPreferences(TCPreferenceService preferenceService, 
                String namesPreferenceKey, String typeNamesPreferenceKey, String widthPreferenceKey) throws TCException
        {   
            preferenceService.setStringValues(namesPreferenceKey, columnNames);
            // The names and widths keys are always written; the type names only when a type key is
            // given.
            if(typeNamesPreferenceKey != null)
                preferenceService.setStringValues(typeNamesPreferenceKey, columnTypeNames);
            // Widths are cut at the first '.': "120.5" is stored as "120" and "80" is stored
            // unchanged.
            String[] namesWithoutWidths = new String[columnWidths.length];
            
            for(int i = 0; i < columnWidths.length; i++)
            {
                int sepIndex = columnWidths[i].indexOf ('.');
                if(sepIndex < 0)
                    namesWithoutWidths[i] = columnWidths[i];
                else
                    namesWithoutWidths[i] = columnWidths[i].substring ( 0, sepIndex);
            }
            preferenceService.setStringValues(widthPreferenceKey, namesWithoutWidths);
        }
        
    }

    /**
     * A set of preferences names and shared data in which tree configurations
     * are saved.
     *
     */
    public static class TreeConfigurationPreferences
    {
        protected String columnNamesPrefKey;
        protected String columnWidthsPrefKey;
        protected String columnNamesWithTypePrefKey;
        protected TreeConfigurationPreferences basePreferences;
        
        /**
         * Associations between preferences and the trees using it (either as a
         * defined preference for itself, or in the base preferences).
         * 
         * This map associates preferences to weak maps of trees that reference
         * the preference. A weak map is used instead of a {@link HashSet}
         * because we don't want to prevent the GC from cleaning trees.
         */
        private static HashMap<String, WeakHashMap<BOMTreeTable, Void>> preferenceToTreeMap =
                new HashMap<String, WeakHashMap<BOMTreeTable,Void>>();
        
        /**
         * Associations between all the trees and the preferences they are using
         * (either as a defined preference for itself, or in the base preferences).
         *
         * There is no issue with using {@link HashSet}, since the
         * keys will automatically be discarded from the map once the BOMTreeTable
         * is collected by the GC and then {@link WeakHashMap} will discard the set
         * upon removal of the key. 
         */
        private static WeakHashMap<BOMTreeTable, HashSet<String>> treeToPreferenceMap =
                new WeakHashMap<BOMTreeTable, HashSet<String>>();
        
        /**
         * 
         * @param namesPref
         * @param widthsPref
         * @param basePreferences
         */
        public TreeConfigurationPreferences(String namesPref, String widthsPref,
                TreeConfigurationPreferences basePreferences)
        {
            columnNamesPrefKey = namesPref;
            columnWidthsPrefKey = widthsPref;
            this.basePreferences = basePreferences;
        }
        
        /**
         * 
         * @param namesPref
         * @param widthsPref
         */
        public TreeConfigurationPreferences(String namesPref, String widthsPref)
        {
            // Levels built this way fall back to treePref as their base.
            this(namesPref, widthsPref, treePref);
        }
        
        /**
         * 
         * @param namesPref
         * @param columnNGPrefKey
         * @param widthsPref
         * @param basePreferences
         */
        public TreeConfigurationPreferences(String namesPref, String columnNGPrefKey, String widthsPref, 
                TreeConfigurationPreferences basePreferences)
        {
            columnNamesPrefKey = namesPref;
            columnWidthsPrefKey = widthsPref;
            columnNamesWithTypePrefKey = columnNGPrefKey;
            this.basePreferences = basePreferences;
        }
        
        /**
         * 
         * @param namesPref
         * @param columnNGPrefKey
         * @param widthsPref
        */
       public TreeConfigurationPreferences(String namesPref, String columnNGPrefKey, String widthsPref)
       {
           // No base, so the fallback chain ends at this level.
           this(namesPref, columnNGPrefKey, widthsPref, null);
           
       }	
        /**
         * @param prefPrefix the string used to build the preferences' name. For
         * example, if &quot;Structure&quot; is used, then the names preference
         * is &quot;StructureColumnsShownPref&quot; and the widths preference is 
         * &quot;StructureShownColumnWidthsPref&quot;
         * @param basePreferences
         */
        public TreeConfigurationPreferences(String prefPrefix, TreeConfigurationPreferences basePreferences)
        {
            // With prefix "Structure" the keys are "StructureColumnsShownPref",
            // "StructureDisplayNameColumnsShownPref" for the types, and
            // "StructureShownColumnWidthsPref".
            this(prefPrefix  + "ColumnsShownPref", prefPrefix + "DisplayNameColumnsShownPref", 
                    prefPrefix + "ShownColumnWidthsPref", basePreferences);
            
        }
        
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            toString(sb);
            return sb.toString();
        }
        
        /**
         * Follows the base chain recursively, for example "(A,B) => (C,D)". The type key is not
         * printed.
         */
        private void toString(StringBuilder sb)
        {
            sb.append("(");
            sb.append(columnNamesPrefKey != null ? columnNamesPrefKey : "<null>");
            sb.append(",");
            sb.append(columnWidthsPrefKey != null ? columnWidthsPrefKey : "<null>");
            sb.append(")");
            if(basePreferences != null)
            {
                sb.append(" => ");
                basePreferences.toString(sb);
            }
            
        }
        
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result
                    + (columnNamesPrefKey == null ? 0 : columnNamesPrefKey.hashCode());
            result = prime * result
                    + (columnWidthsPrefKey == null ? 0 : columnWidthsPrefKey.hashCode());
            return result;
        }

        /**
         * Identity rests only on the names and widths keys; the type key and the base are ignored,
         * matching hashCode.
         */
        @Override
        public boolean equals(Object obj)
        {
            if (obj instanceof TreeConfigurationPreferences)
            {
                TreeConfigurationPreferences other = (TreeConfigurationPreferences) obj;
                return  (columnNamesPrefKey == null) == (other.columnNamesPrefKey == null) &&
                        (columnWidthsPrefKey == null) == (other.columnWidthsPrefKey == null) &&
                        (columnNamesPrefKey == null || columnNamesPrefKey.equals(other.columnNamesPrefKey)) &&
                        (columnWidthsPrefKey == null || columnWidthsPrefKey.equals(other.columnWidthsPrefKey));
            }
            return false;
        }

        /**
         * Loads from the {@link TCPreferenceService} the tree configuration for the given tree.
         * 
         * The loading will go from the stored preferences to the base preferences (if any) until
         * it finds a valid configuration. If none is valid, the type names preference of the
         * last preferences is corrected and the user is informed.
         * 
         * @param tcpref
         * @param treeTable
         * @return the configuration that was found or corrected
         */
        public TreeConfiguration loadConfigurationForTree(TCPreferenceService tcpref, BOMTreeTable treeTable)
        {
            TreeConfiguration result = new TreeConfiguration();
            TreeConfigurationPreferences curPrefs = this;
            TreeConfigurationPreferences lastPreferences = curPrefs;
            // Registrations from an earlier load are dropped first, so afterwards the tree is
            // registered only with the keys of the levels visited this time.
            removeListenerForTree(treeTable);
            while(curPrefs != null)
            {
                // Every visited level registers the tree, even one that fails, so a change to any
                // key in the chain notifies this tree. A level lacking any of its three keys
                // registers nothing.
                curPrefs.addListenerForTree(treeTable);
                // The same result object is reused at each level. A failed load restores what the
                // previous level left, so a level that loaded but failed validation keeps its
                // arrays for the correction below.
                if(result.loadFromPreferences(tcpref, curPrefs.columnNamesPrefKey, 
                            curPrefs.columnNamesWithTypePrefKey, curPrefs.columnWidthsPrefKey) 
                    && result.validatePreferences(treeTable))
                {
                    treeTable.effectivePrefs = curPrefs;
                    return result;
                }
                lastPreferences = curPrefs; 
                curPrefs = curPrefs.basePreferences;
            }
           
            // Reached only when no level both loaded and validated. The type names are rebuilt
            // from the names of the last level that loaded, and written under the type key of the
            // last level in the chain. If no level ever loaded names, the correction throws, the
            // exception is logged, and a configuration with null arrays is returned.
            try
            {
                 String[] typeNames = correctTypePreference(result); 
                 tcpref.setStringValues(lastPreferences.columnNamesWithTypePrefKey, typeNames);
                 result.columnTypeNames = typeNames;
                 Registry reg = treeTable.getRegistry();
                 // The message is formatted with the type key first, then the names key.
                 String errorMsg = MessageFormat.format(reg.getString("correctionPrefError.MSG"), lastPreferences.columnNamesWithTypePrefKey, 
                         lastPreferences.columnNamesPrefKey);
                 // The message box is non-modal, so the tree finishes loading while it is shown.
                 MessageBox msgBox = new MessageBox(errorMsg, reg.getString("correctionPrefError.TITLE"), 1);
                 msgBox.setModal(false);
                 msgBox.setVisible(true);
                 treeTable.effectivePrefs = curPrefs;
                 return result;
            }
            catch (Exception e)
            {
                logger.error(e.getLocalizedMessage(), e);
            }
        	return result;
        }
        /**
         * Qualifies each column name as "Type.name". BOMLine is used when it has the property or
         * when there are no subtypes. Otherwise the first subtype that has it is used, and if none
         * does, BOMLine again with an info log. The output always has one entry per column name,
         * so the length check in validatePreferences passes.
         */
        private String[] correctTypePreference (TreeConfiguration config)
        {
        	TCComponentType bomLineType = null;
        	try
        	{
        		bomLineType = getSession().getTypeComponent("BOMLine");
        	}
        	catch (TCException e)
        	{
        		logger.error(e.getLocalizedMessage(), e);
        	}
        	TCComponentType[] bomSubTypes = getSubTypes(bomLineType);
        	String[] correctedTypePreference = new String[config.columnNames.length];     
        	for (int i = 0; i < config.columnNames.length; i++)
        	{
        		boolean propertyFound = false;
        		// BOMLine is tested before its subtypes, so a property found on both is qualified
        		// with "BOMLine".
        		if(bomLineType.isValidPropertyName(config.columnNames[i]) ||
        				bomSubTypes == null || bomSubTypes.length == 0)
        		{
        			correctedTypePreference [i] = "BOMLine" + "." + config.columnNames[i];
        		}
        		else
        		{
        			for(TCComponentType bomType : bomSubTypes)
        			{
        				if (bomType.isValidPropertyName(config.columnNames [i]))
        				{
        					correctedTypePreference[i] = bomType.getClassName() + "." + config.columnNames[i];
        					propertyFound = true;
        					break;
        				}   	 
        			}
        			if (!propertyFound)
        			{
        				correctedTypePreference[i] = "BOMLine" + "." + config.columnNames[i];
        				logger.info(" BOMTreeTable : correctTypePreference " + config.columnNames [i] + " property was not found on BOMLine or its subtype.");
        			}
        		}
        	}    
        	return correctedTypePreference;
        }

        /**
		 * @param type
		 * @param classes
		 * @return the displayable type names extending the given type
		 */
		private List<String> getSubTypes(String type, List<String> classes)
		{
			Map<String, List<String>> extendingClasses = new HashMap<String, List<String>> ();
			extendingClasses.put(type, classes );
            return  TCUtilities.getDisplayableTypeNames(getSession() , extendingClasses);

		}

		/**
		 * Returns the displayable types extending the given type, passing "ImanItemBOPLine" as the
		 * class list. On TCException the empty array is returned, which makes
		 * correctTypePreference fall back to "BOMLine" for every column.
		 */
		protected TCComponentType[] getSubTypes(TCComponentType type) {
			List<String> requiredTC = new ArrayList<String> ();
			requiredTC.add("ImanItemBOPLine");
			List<String> dtyp = getSubTypes(type.toString(), requiredTC);
			TCComponentType[] subTypes = new TCComponentType[0];
			try {
				subTypes = getSession().getTypeService().getTypeComponents( dtyp.toArray(new String[dtyp.size()]));
			} catch (TCException e) {
				logger.error(e.getLocalizedMessage(), e);
			}
			
			return subTypes;
		}
        
        /**
         * Saves the given tree configuration into the tree's columns
         * preference key as its value, and removes listeners for all
         * other preferences associated with it.
         * 
         * @param tcpref
         * @param treeTable
         * @param config
         * @throws TCException 
         */
        public void saveConfigurationForTree(TCPreferenceService tcpref, BOMTreeTable treeTable, 
                TreeConfiguration config) throws TCException
        {
            // A level without a names or widths key hands the save to its base. With no base left,
            // it fails with InternalError.
            if(columnNamesPrefKey == null || columnWidthsPrefKey == null)
            {
                if(basePreferences != null)
                    basePreferences.saveConfigurationForTree(tcpref, treeTable, config);
                else
                    throw new InternalError("The tree's preference keys are undefined");
            }
            else
            {
                // The tree is re-registered with this level's keys only, dropping the keys of
                // other levels in the chain. If this level has no type key, addListenerForTree
                // returns early and the tree ends up registered with no key.
                removeListenerForTree(treeTable);
                addListenerForTree(treeTable);
                // This is set before writing, so it already points here if the write throws.
                treeTable.effectivePrefs = this;
                config.saveToPreferences(tcpref, columnNamesPrefKey, columnNamesWithTypePrefKey, columnWidthsPrefKey);
            }
        }
        
        protected void addListenerForTree(BOMTreeTable treeTable)
        {
            // All three keys are required for any registration, so the null checks below always
            // pass.
            if(columnNamesPrefKey == null || columnWidthsPrefKey == null || columnNamesWithTypePrefKey == null)
                return;
            
            // The two maps are kept symmetric: a key is in a tree's set exactly when the tree is
            // in that key's weak map.
            HashSet<String> preferences = treeToPreferenceMap.get(treeTable);
            if(preferences == null)
            {
                preferences = new HashSet<String>();
                treeToPreferenceMap.put(treeTable, preferences);
            }
            
            if(columnNamesPrefKey != null && !preferences.contains(columnNamesPrefKey))
            {
                preferences.add(columnNamesPrefKey);
                WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(columnNamesPrefKey);
                if(trees == null)
                {
                    trees = new WeakHashMap<BOMTreeTable, Void>();
                    preferenceToTreeMap.put(columnNamesPrefKey, trees);
                }
                trees.put(treeTable, null);
            }
            if(columnNamesWithTypePrefKey != null && !preferences.contains(columnNamesWithTypePrefKey))
            {
                preferences.add(columnNamesWithTypePrefKey);
                WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(columnNamesWithTypePrefKey);
                if(trees == null)
                {
                    trees = new WeakHashMap<BOMTreeTable, Void>();
                    preferenceToTreeMap.put(columnNamesWithTypePrefKey, trees);
                }
                trees.put(treeTable, null);
            }
            if(columnWidthsPrefKey != null && !preferences.contains(columnWidthsPrefKey))
            {
                preferences.add(columnWidthsPrefKey);
                WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(columnWidthsPrefKey);
                if(trees == null)
                {
                    trees = new WeakHashMap<BOMTreeTable, Void>();
                    preferenceToTreeMap.put(columnWidthsPrefKey, trees);
                }
                trees.put(treeTable, null);
            }
        }

        /**
         * Unregisters the tree from every key it held. The emptied set stays in the map for the
         * next registration.
         */
        protected static void removeListenerForTree(BOMTreeTable treeTable)
        {
            HashSet<String> preferences = treeToPreferenceMap.get(treeTable);
            if(preferences != null)
            {
                for(String key : preferences)
                {
                    WeakHashMap<BOMTreeTable, Void> trees = preferenceToTreeMap.get(key);
                    if(trees != null)
                        trees.remove(treeTable);
                }
                preferences.clear();
            }
        }

        /**
         * Calls the {@link BOMTreeTable#onTreeConfigurationChanged(com.teamcenter.rac.pse.common.BOMTreeTable.TreeConfiguration, com.teamcenter.rac.pse.common.BOMTreeTable.TreeConfigurationPreferences)} method
         * of all other trees which use one of the keys used by the given tree.
         *  
         * @param treeTable
         * @param config
         * @param errorPref
         */
        public void fireOnTreeConfigurationChanged(BOMTreeTable treeTable,
                TreeConfiguration config, TreeConfigurationPreferences errorPref)
        {
            // A tree that never registered notifies nobody and is not repainted.
            HashSet<String> preferences = treeToPreferenceMap.get(treeTable);
            if(preferences == null)
                return;
            
            // Collected into a set so that a tree sharing several keys is notified only once; the
            // calling tree is excluded.
            HashSet<BOMTreeTable> trees = new HashSet<BOMTreeTable>();
            for(String key : preferences)
            {
                WeakHashMap<BOMTreeTable, Void> trees2 = preferenceToTreeMap.get(key);
                if(trees2 != null)
                    for(BOMTreeTable t : trees2.keySet())
                        if(t != null && t != treeTable)
                            trees.add(t);
            }
            for(BOMTreeTable t : trees)
            {
                t.onTreeConfigurationChanged(config, errorPref);
            }
            // The calling tree repaints only after all the other trees have been notified.
            treeTable.getTableHeader().repaint();
            treeTable.repaint();
        }

        /**
         * @return the columnNamesPrefKey
         */
        public String getColumnNamesPrefKey()
        {
            return columnNamesPrefKey;
        }

        /**
         * @return the columnWidthsPrefKey
         */
        public String getColumnWidthsPrefKey()
        {
            return columnWidthsPrefKey;
        }
        public TCSession getSession()
        {
            return	(TCSession) AIFUtility.getDefaultSession();
        }
        
    }
    
    /**
     * Default tree configuration preferences
     */
    private static final TreeConfigurationPreferences treePref;
    
    /**
     * The level whose keys supplied or received this tree's configuration most recently.
     */
    protected TreeConfigurationPreferences effectivePrefs;
    
    private ViewerFileImportListener viewerFileImportListener;
    
    private class ViewerFileImportListener implements PropertyChangeListener
    {
        @Override
        public void propertyChange(PropertyChangeEvent pce)
        {
            // Only IMPORT_FILE_OK is handled. The source, old value and new value are cast to
            // viewer, viewable and sub-solid tree.
            if (pce.getPropertyName().equals("IMPORT_FILE_OK"))
            {
                BOMLineViewer bv = (BOMLineViewer)pce.getSource();
                Viewable vb = (Viewable)pce.getOldValue();
                SubSolidTree stree = (SubSolidTree)pce.getNewValue();
                // This call comes before the null check on bv, so it can receive a null viewer.
                loadSubSolidTree( bv, vb, stree, false );
                if(bv != null)
                {
                    // After the load, the map is replaced by the viewer's current solid tree map.
                    ssTMap = bv.getSolidTreeMap();
                }
                // The listener detaches itself only from the current load listener. Any other
                // viewer keeps it attached and logs instead.
                if(bv!=null && bv.equals(getLoadListener()))
                {
                    ((BOMLineViewer)getLoadListener()).removePropertyChangeListener(viewerFileImportListener);
                    logger.debug("removePropertyChangeListener");
                }
                else
                {
                    logger.debug("Can not remove listener- wrong viewer");
                }
            
            }
        }       
    }

    
    
    private Map<Viewable, SubSolidTree> ssTMap;
    

}
