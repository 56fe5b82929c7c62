/*
 * Holds one file's choices for attaching it as a dataset: a target type, a relation context on
 * that target and a dataset type, each kept as a list plus a selected display name in the bean's
 * property store. On construction it asks the dataset service which dataset types of each
 * context's component accept the file's extension, and it keeps a list of those for each context.
 * Setting a list picks a default selection, and setting a selection rebuilds the next list down,
 * so choices cascade from target to context to dataset type. The chosen dataset definition then
 * supplies a default tool, a named reference context and, through getAdapter, a
 * DatasetInfoContainer.
 */
package com.teamcenter.rac.ui.commands.genericAttach;

import com.teamcenter.rac.aif.common.AIFDataBean;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.commands.namedreferences.ImportFilesFileChooser;
import com.teamcenter.rac.commands.newdataset.DatasetInfoContainer;
import com.teamcenter.rac.commands.newdataset.DatasetUtil;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.create.DisplayTypeInfo;
import com.teamcenter.rac.kernel.NamedReferenceContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.kernel.TCTypeService;
import com.teamcenter.rac.util.OSGIUtil;
import com.teamcenter.services.rac.core._2007_06.DataManagement;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.IAdaptable;

public class GenericDatasetContainer extends AIFDataBean implements IAdaptable
{

	private final TCSession m_session;
	private File m_file;

	/**
	 * Each entry links three things: a component whose name is looked up for dataset types, a
	 * parent component whose string form is the target type name, and a context whose string form
	 * is the relation property on that parent.
	 */
	private List<AIFComponentContext> m_CompoundPropDatasetInfo = new ArrayList<AIFComponentContext>();

	// Additional members for Cell-Editing
	public static final String PROPERTY_PRIMARYOBJECT = "target";
	public static final String PROPERTY_RELATIONCONTEXT = "context";
	public static final String PROPERTY_FILENAME = "fileName";
	public static final String PROPERTY_DATASETTYPE = "datasetType";
	/**
	 * The three selected-value names match the getter and setter names, for example
	 * targetSelectedValue with getTargetSelectedValue, because the table editing support binds to
	 * them through BeansObservables; the other four serve as keys for getProperty and setProperty.
	 */
	public static final String PROPERTY_PRIMARYOBJECT_SELECTEDVALUE = "targetSelectedValue";
	public static final String PROPERTY_RELATIONCONTEXT_SELECTEDVALUE = "contextSelectedValue";
	public static final String PROPERTY_DATASETTYPE_SELECTEDVALUE = "datasetTypeSelectedValue";

	// Data Structure
	private final Map<AIFComponentContext, List<DisplayTypeInfo>> matchedDatasetTypeMaps = new HashMap<AIFComponentContext, List<DisplayTypeInfo>>();
	/**
	 * Holds the dataset definitions for the file's extension, fetched on first use by the filter
	 * or by the definition lookup and then reused for the life of the container;
	 * matchedDatasetTypeMaps above only gets contexts that matched at least one dataset type.
	 */
	private TCComponentDatasetDefinition[] m_datasetdefsForExt = null;

	public List<AIFComponentContext> getCompoundPropDatasetInfo()
	{
		return m_CompoundPropDatasetInfo;
	}

	public GenericDatasetContainer(final TCSession session, final File file, final List<AIFComponentContext> compoundPropDatasetInfo)
	{
		// The session and file must be stored before the context list, because loading the matched
		// types reads the file's extension and passes the session to the extension check.
		m_session = session;
		this.setFile(file);
		this.setCompoundPropDatasetInfo(compoundPropDatasetInfo);
	}

	public void setCompoundPropDatasetInfo(final List<AIFComponentContext> compoundPropDatasetInfo)
	{
		// Assigned before loading because the load and every default choice iterate this list.
		m_CompoundPropDatasetInfo = compoundPropDatasetInfo;
		// This function will only get matched dataset types for contexts
		// instead of all dataset types.
		loadMatchedDatasetTypesForContexts();

		// Entries are only added to the map here, never cleared, and defaults are set only when
		// some context matched; otherwise no target list, selection or file name is set.
		if (!matchedDatasetTypeMaps.isEmpty())
		{
			// Default TargetTypeList
			this.setTargetTypeList(getAllTargetsForCmpPropDatasetInfo());

			// Default File Name
			this.setFileName(getInputFileName());
		}
	}

	public static String getFileExtension(final File file)
	{
		// Returns the lower-cased text after the last dot, or txt when the file is null, is not an
		// existing regular file, or has no dot: Report.PDF gives pdf, a.tar.gz gives gz, README
		// gives txt.
		String fileType = "txt";
		if (file != null && file.isFile())
		{
			final String fullA = file.getName();

			final int dot = fullA.lastIndexOf('.');

			if (dot >= 0)
			{
				fileType = fullA.substring(dot + 1).toLowerCase();
			}
		}
		return fileType;
	}

	public String getFileExtension()
	{
		return getFileExtension(getFile());
	}

	public File getFile()
	{
		return m_file;
	}

	public void setFile(final File file)
	{
		m_file = file;
	}

	public String getInputFileName()
	{
		// Empty when no file is set, and setCompoundPropDatasetInfo stores this value as the
		// default file name.
		return m_file == null ? "" : m_file.getName();
	}

	public String getAbsolutePath()
	{
		return m_file == null ? "" : m_file.getAbsolutePath();
	}

	public List<DisplayTypeInfo> getTargetTypeList()
	{
		return (List<DisplayTypeInfo>) getProperty(PROPERTY_PRIMARYOBJECT);
	}

	public void setTargetTypeList(final List<DisplayTypeInfo> targetTypeList)
	{
		// Stored first because setTargetSelectedValue looks the chosen name up in this list.
		setProperty(PROPERTY_PRIMARYOBJECT, targetTypeList);

		// Set default type
		boolean hasSetDefault = false;
		// Prefers the parent type of the first context, in list order, that matched some dataset
		// type; the probe DisplayTypeInfo is found through contains, so the match depends on how
		// DisplayTypeInfo defines equality.
		for (AIFComponentContext compoundPropDatasetInfo : m_CompoundPropDatasetInfo)
		{
			final List<DisplayTypeInfo> datasetTypeListPerCmpPropDatasetInfo = matchedDatasetTypeMaps.get(compoundPropDatasetInfo);
			if (datasetTypeListPerCmpPropDatasetInfo != null && !datasetTypeListPerCmpPropDatasetInfo.isEmpty())
			{
				final String parentName = compoundPropDatasetInfo.getParentComponent().toString();
				final String defaultDisplay = getDisplayNameGivenTypenName(parentName);
				if (targetTypeList.contains(new DisplayTypeInfo(parentName, defaultDisplay, null)))
				{
					this.setTargetSelectedValue(defaultDisplay);
					hasSetDefault = true;
					break;
				}
			}
		}

		if (!hasSetDefault)
		{
			// get(0) needs a non-empty list when no default was found.
			this.setTargetSelectedValue(targetTypeList.get(0).getDisplayTypeName());
		}
	}

	public List<DisplayTypeInfo> getContextTypeList()
	{
		return (List<DisplayTypeInfo>) getProperty(PROPERTY_RELATIONCONTEXT);
	}

	public void setContextTypeList(final List<DisplayTypeInfo> contextTypeList)
	{
		// Stored first because setContextSelectedValue resolves the chosen name against this list.
		setProperty(PROPERTY_RELATIONCONTEXT, contextTypeList);

		// Set default type
		boolean hasSetDefault = false;

		// Resolves the current target's display name back to its type name, so only contexts of
		// that parent are considered.
		final DisplayTypeInfo selectedDispDefault = getMatchedDisplayInfoGivenDisplayName(getTargetTypeList(), getTargetSelectedValue());

		// Picks the first context type, in context-entry order, that belongs to the selected
		// target and has matched dataset types; the flag carries the break out of both loops.
		for (AIFComponentContext compoundPropDatasetInfo : m_CompoundPropDatasetInfo)
		{
			final String parentName = compoundPropDatasetInfo.getParentComponent().toString();

			if (selectedDispDefault != null && selectedDispDefault.getTypeName().equals(parentName))
			{
				for (DisplayTypeInfo contextType : contextTypeList)
				{
					if (contextType.getTypeName().equals(compoundPropDatasetInfo.getContext().toString()))
					{
						final List<DisplayTypeInfo> datasetTypeListPerCmpPropDatasetInfo = matchedDatasetTypeMaps.get(compoundPropDatasetInfo);
						if (datasetTypeListPerCmpPropDatasetInfo != null && !datasetTypeListPerCmpPropDatasetInfo.isEmpty())
						{
							this.setContextSelectedValue(contextType.getDisplayTypeName());
							hasSetDefault = true;
							break;
						}
					}
				}
			}

			if (hasSetDefault)
				break;
		}

		if (!hasSetDefault)
		{
			// Needs a non-empty list when no default was found.
			this.setContextSelectedValue(contextTypeList.get(0).getDisplayTypeName());
		}
	}

	public List<DisplayTypeInfo> getDatasetTypeList()
	{
		return (List<DisplayTypeInfo>) getProperty(PROPERTY_DATASETTYPE);
	}

	public void setDatasetType(final List<DisplayTypeInfo> datasetTypeList)
	{
		// Stored before the choice is made because the selected value is later matched against
		// this list, in getDatasetTypeSelectedTypeName and getAdapter.
		setProperty(PROPERTY_DATASETTYPE, datasetTypeList);

		// Set default type
		if (datasetTypeList != null && !datasetTypeList.isEmpty())
		{
			// The default type for the extension wins only if it is in the list; if a pdf file's
			// default type is absent, the first entry is selected instead, and a null or empty
			// list selects the empty string.
			final String defaultDatasetType = DatasetUtil.getDefaultDatasetType(getFileExtension(m_file));

			if (defaultDatasetType == null)
			{
				this.setDatasetTypeSelectedValue(datasetTypeList.get(0).getDisplayTypeName());
			}
			else
			{
				final String defaultDisplay = getDisplayNameGivenTypenName(defaultDatasetType);

				final DisplayTypeInfo defDatasetType = new DisplayTypeInfo(defaultDatasetType, defaultDisplay, null);
				if (datasetTypeList.contains(defDatasetType))
					this.setDatasetTypeSelectedValue(defDatasetType.getDisplayTypeName());
				else
					this.setDatasetTypeSelectedValue(datasetTypeList.get(0).getDisplayTypeName());
			}
		}
		else
		{
			this.setDatasetTypeSelectedValue("");
		}
	}

	public String getFileName()
	{
		return (String) getProperty(PROPERTY_FILENAME);
	}

	public void setFileName(final String fileName)
	{
		setProperty(PROPERTY_FILENAME, fileName);
	}

	public String getTargetSelectedValue()
	{
		return (String) getProperty(PROPERTY_PRIMARYOBJECT_SELECTEDVALUE);
	}

	// Get the reference of specific display name value
	public DisplayTypeInfo getMatchedDisplayInfoGivenDisplayName(final List<DisplayTypeInfo> typeInfoList, final String displayValue)
	{
		// Throws Eclipse's AssertionFailedException on a null list; otherwise returns the first
		// entry whose display name equals displayValue, or null when none does, including when
		// displayValue is null.
		Assert.isNotNull(typeInfoList, "typeInfos should not be null");

		DisplayTypeInfo outTypeInfo = null;
		for (DisplayTypeInfo typeInfo : typeInfoList)
		{
			if (typeInfo.getDisplayTypeName().equals(displayValue))
			{
				outTypeInfo = typeInfo;
				break;
			}
		}

		return outTypeInfo;
	}

	public void setTargetSelectedValue(final String targetSelectedValue)
	{
		setProperty(PROPERTY_PRIMARYOBJECT_SELECTEDVALUE, targetSelectedValue);

		// Refresh Current target selection
		final DisplayTypeInfo currentProTypeInfo = getMatchedDisplayInfoGivenDisplayName(this.getTargetTypeList(), targetSelectedValue);

		// A name that is not in the target list leaves the context and dataset lists as they were.
		if (currentProTypeInfo != null)
		{
			// Choosing a target rebuilds its context list and, through setContextTypeList, the
			// context and dataset type selections; edits from the table cell reach this setter
			// through bean binding.
			final List<DisplayTypeInfo> contextTypeList = getAllContextsForTargetType(currentProTypeInfo);
			if (contextTypeList != null)
			{
				// Reset default type
				this.setContextTypeList(contextTypeList);
			}
		}
	}

	public String getContextSelectedValue()
	{
		return (String) getProperty(PROPERTY_RELATIONCONTEXT_SELECTEDVALUE);
	}

	public void setContextSelectedValue(final String contextSelectedValue)
	{
		setProperty(PROPERTY_RELATIONCONTEXT_SELECTEDVALUE, contextSelectedValue);

		// Refresh Current context selection
		final DisplayTypeInfo currentProTypeInfo = getMatchedDisplayInfoGivenDisplayName(this.getContextTypeList(), contextSelectedValue);
		// An unknown context name leaves the dataset type list unchanged, while a known one
		// rebuilds it from the selected target and this context.
		if (currentProTypeInfo != null)
		{
			// Reset default type
			this.setDatasetType(getAllDatasetTypesForContextType(currentProTypeInfo));
		}
	}

	public String getDatasetTypeSelectedValue()
	{
		return (String) getProperty(PROPERTY_DATASETTYPE_SELECTEDVALUE);
	}

	public void setDatasetTypeSelectedValue(final String datasetTypeSelectedValue)
	{
		setProperty(PROPERTY_DATASETTYPE_SELECTEDVALUE, datasetTypeSelectedValue);
	}

	public List<DisplayTypeInfo> getAllTargetsForCmpPropDatasetInfo()
	{
		final List<DisplayTypeInfo> primaryObjectStrList = new ArrayList<DisplayTypeInfo>();
		// Builds the distinct target types from the parents of all entries, in first-seen order,
		// including parents whose contexts matched no dataset type.
		for (AIFComponentContext compoundPropDatasetInfo : m_CompoundPropDatasetInfo)
		{
			final String parentTypeName = compoundPropDatasetInfo.getParentComponent().toString();
			final String display = getDisplayNameGivenTypenName(parentTypeName);

			final DisplayTypeInfo curDisplayTypeInfo = new DisplayTypeInfo(parentTypeName, display, null);

			if (!primaryObjectStrList.contains(curDisplayTypeInfo))
				primaryObjectStrList.add(curDisplayTypeInfo);
		}
		return primaryObjectStrList;
	}

	// Relations vary with TargetType changing
	public List<DisplayTypeInfo> getAllContextsForTargetType(final DisplayTypeInfo targetTypeInfo)
	{
		// Returns null only for a null argument, otherwise a list that may be empty.
		if (targetTypeInfo == null)
			return null;

		final List<DisplayTypeInfo> contextStrList = new ArrayList<DisplayTypeInfo>();
		for (AIFComponentContext compoundPropDatasetInfo : m_CompoundPropDatasetInfo)
		{
			if (targetTypeInfo.getTypeName().equals(compoundPropDatasetInfo.getParentComponent().toString()))
			{
				String displayContextName = compoundPropDatasetInfo.getContext().toString();
				try
				{
					// Uses the property's display name on the parent type; if the parent is not a
					// TCComponentType or the lookup fails, the error is logged and the raw context
					// name is kept.
					displayContextName = ((TCComponentType) compoundPropDatasetInfo.getParentComponent()).getPropertyDescriptor(compoundPropDatasetInfo.getContext().toString()).getDisplayName();
				}
				catch (Exception e)
				{
					Logger.getLogger(GenericDatasetContainer.class).error(e.getLocalizedMessage(), e);
				}
				final DisplayTypeInfo curDisplayTypeInfo = new DisplayTypeInfo(compoundPropDatasetInfo.getContext().toString(), displayContextName, null);

				// Only contexts whose entry matched some dataset type are offered, and each
				// appears once.
				if (!contextStrList.contains(curDisplayTypeInfo) && matchedDatasetTypeMaps.containsKey(compoundPropDatasetInfo))
					contextStrList.add(curDisplayTypeInfo);
			}
		}
		return contextStrList;
	}

	/**
	 * Collects, for each compound property context, the dataset types whose
	 * named references match the extension of the current file.
	 */
	public void loadMatchedDatasetTypesForContexts()
	{
		// Collects each component name once, so the single service call below receives each name
		// only once.
		List<String> relatedCompoundPropComponentNames = new ArrayList<String>();
		for (AIFComponentContext tmpCompoundPropDatasetInfo : m_CompoundPropDatasetInfo)
		{
			if (relatedCompoundPropComponentNames.contains(tmpCompoundPropDatasetInfo.getComponent().toString()))
				continue;
			relatedCompoundPropComponentNames.add(tmpCompoundPropDatasetInfo.getComponent().toString());
		}

		Map<String, List<DataManagement.DatasetTypeInfo>> displayedDatasetInfos = DatasetUtil.loadDisplayableDatasetInfos(relatedCompoundPropComponentNames.toArray(new String[relatedCompoundPropComponentNames.size()]));

		// The extension falls back to txt when there is no usable file, so matching then runs
		// against txt.
		String curFileExtention = getFileExtension(m_file);

		for (AIFComponentContext tmpCompoundPropDatasetInfo : m_CompoundPropDatasetInfo)
		{
			final List<DisplayTypeInfo> displayTypeList = new ArrayList<DisplayTypeInfo>();
			final List<DataManagement.DatasetTypeInfo> curDatasetTypeInfos = displayedDatasetInfos.get(tmpCompoundPropDatasetInfo.getComponent().toString());

			for (DataManagement.DatasetTypeInfo curDatasetTypeInfo : curDatasetTypeInfos)
			{
				final String tmpDatasetTypeName = curDatasetTypeInfo.tag.toInternalString();
				for (DataManagement.ReferenceInfo tmpFileRef : curDatasetTypeInfo.refInfos)
				{
					// A dataset type is kept, once, if any of its named references accepts the
					// extension as judged by ImportFilesFileChooser.findMatch.
					if (ImportFilesFileChooser.findMatch(tmpFileRef.fileExtension, new String[]
					{ curFileExtention }, m_session))
					{
						final String display = getDisplayNameGivenTypenName(tmpDatasetTypeName);

						final DisplayTypeInfo curDisplayTypeInfo = new DisplayTypeInfo(tmpDatasetTypeName, display, null);

						if (!displayTypeList.contains(curDisplayTypeInfo))
							displayTypeList.add(curDisplayTypeInfo);
					}
				}
			}

			// Contexts with no matching type get no map entry, and the context list and the
			// default choices use this to skip them.
			if (displayTypeList != null && !displayTypeList.isEmpty())
			{
				matchedDatasetTypeMaps.put(tmpCompoundPropDatasetInfo, displayTypeList);
			}
		}
	}

	// datasettypes vary with contexttype changing
	public List<DisplayTypeInfo> getAllDatasetTypesForContextType(final DisplayTypeInfo contextTypeInfo)
	{

		List<DisplayTypeInfo> displayTypeList = new ArrayList<DisplayTypeInfo>();

		if (contextTypeInfo != null)
		{

			// Get current target type value
			DisplayTypeInfo targetTypeInfo = getMatchedDisplayInfoGivenDisplayName(this.getTargetTypeList(), getTargetSelectedValue());

			for (AIFComponentContext tmpCompoundPropDatasetInfo : m_CompoundPropDatasetInfo)
			{
				if (targetTypeInfo != null && targetTypeInfo.getTypeName().equals(tmpCompoundPropDatasetInfo.getParentComponent().toString()))
				{
					if (contextTypeInfo.getTypeName().equals(tmpCompoundPropDatasetInfo.getContext().toString()))
					{
						// The list is the one stored in matchedDatasetTypeMaps, so the filtering
						// and sorting below change the stored entry too; when nothing matches and
						// keeps items, the result can be empty or null, and setDatasetType treats
						// both alike.
						displayTypeList = matchedDatasetTypeMaps.get(tmpCompoundPropDatasetInfo);
						if (displayTypeList != null && !displayTypeList.isEmpty())
						{
							filterDatasetListBasedOnExtenstion(displayTypeList, this.getFileExtension(this.getFile()));
							Collections.sort(displayTypeList);
							break;
						}
					}
				}
			}
		}
		return displayTypeList;
	}

	// Additional filter for matched dataset type list
	private void filterDatasetListBasedOnExtenstion(final List<DisplayTypeInfo> datasettypeNameList, final String tempFileExtension)
	{
		// Loaded once per container and shared with getDatasetDefForDefName.
		if (m_datasetdefsForExt == null)
		{
			m_datasetdefsForExt = DatasetUtil.getDatasetTypes(m_session, getFileExtension(m_file));
		}

		TCComponentDatasetDefinition[] datasetdefs = m_datasetdefsForExt;

		List<DisplayTypeInfo> removeDatasets = new ArrayList<DisplayTypeInfo>();

		// Keeps only types whose name equals, ignoring case, the name of a definition for the
		// file's extension; removal happens after the loop so the list is not changed while it is
		// iterated.
		for (DisplayTypeInfo item : datasettypeNameList)
		{
			boolean isfound = false;
			for (TCComponentDatasetDefinition datasetdef : datasetdefs)
			{
				if (datasetdef.toString().equalsIgnoreCase(item.getTypeName()))
				{
					isfound = true;
					break;
				}
			}
			if (!isfound)
			{
				removeDatasets.add(item);
			}
		}

		if (removeDatasets != null)
		{
			datasettypeNameList.removeAll(removeDatasets);
		}
	}

	// If there are multiple datasettype defs corresponding to the def, only the
	// first one will be returned.
	private TCComponentDatasetDefinition getDatasetDefForDefName(final String defName)
	{

		// Uses the same lazily filled cache as the filter; null entries are skipped, and a null or
		// unknown name gives null.
		if (m_datasetdefsForExt == null)
		{
			m_datasetdefsForExt = DatasetUtil.getDatasetTypes(m_session, getFileExtension(m_file));
		}

		TCComponentDatasetDefinition[] datasetdefs = m_datasetdefsForExt;

		TCComponentDatasetDefinition matchedDef = null;
		for (TCComponentDatasetDefinition item : datasetdefs)
		{
			if (item != null && item.toString().equalsIgnoreCase(defName))
			{
				matchedDef = item;
				break;
			}
		}
		return matchedDef;
	}

	public TCComponent getDefaultTool()
	{
		// Returns the first associated tool of the selected dataset definition, or null when no
		// type is selected, its definition is not in the cache for this extension, or it has no
		// tools.
		final TCComponentDatasetDefinition datasetdef = this.getDatasetDefForDefName(this.getDatasetTypeSelectedTypeName());

		if (datasetdef == null)
			return null;

		TCComponent tool = null;
		final TCComponent tools[] = DatasetUtil.getAsociatedTools(datasetdef);

		if (tools != null && tools.length > 0 && tools[0] != null)
		{
			tool = tools[0];
		}

		return tool;
	}

	public NamedReferenceContext setDefaultContext()
	{
		final TCComponentDatasetDefinition datasetdef = this.getDatasetDefForDefName(this.getDatasetTypeSelectedTypeName());
		if (datasetdef == null)
			return null;

		NamedReferenceContext context = null;
		// Uses the first named reference context that the definition offers for the file's
		// extension.
		final NamedReferenceContext references[] = DatasetUtil.getNamedReferenceContext(datasetdef, m_session, this.getFileExtension(m_file));

		if (references != null && references[0] != null)
		{
			context = references[0];
		}

		return context;
	}

	// Internal type name of the selected dataset type, or null when none matches
	private String getDatasetTypeSelectedTypeName()
	{
		final List<DisplayTypeInfo> datasetTypeList = getDatasetTypeList();
		final DisplayTypeInfo selectedInfo = datasetTypeList == null ? null : getMatchedDisplayInfoGivenDisplayName(datasetTypeList, getDatasetTypeSelectedValue());
		return selectedInfo == null ? null : selectedInfo.getTypeName();
	}

	public String getDefaultTemplate(final NamedReferenceContext context)
	{
		return DatasetUtil.getFileTemplate(context);
	}

	public String getDefaultFileType(final NamedReferenceContext context)
	{
		return DatasetUtil.getFileFormatType(context);
	}

	// Adapting to DatasetInfoContainer yields the selected dataset
	// information, including the input file
	public Object getAdapter(Class adapter)
	{
		// isAssignableFrom is true for DatasetInfoContainer and any of its supertypes, such as
		// Object; any other class, or the lack of a selected context, gives null.
		if (adapter.isAssignableFrom(DatasetInfoContainer.class))
		{
			DisplayTypeInfo relationSeletedInfo = this.getMatchedDisplayInfoGivenDisplayName(getContextTypeList(), getContextSelectedValue());

			if (relationSeletedInfo != null)
			{
				// The new container receives the selected context's type name, which is the
				// relation property; the dataset definition is applied only when a dataset type is
				// selected, and it is null if that name has no cached definition.
				DatasetInfoContainer childcontainer = new DatasetInfoContainer(m_session, m_file, false, null, relationSeletedInfo.getTypeName());
				DisplayTypeInfo datasetSeletedInfo = this.getMatchedDisplayInfoGivenDisplayName(getDatasetTypeList(), getDatasetTypeSelectedValue());

				if (datasetSeletedInfo != null)
				{
					childcontainer.updateContainer(this.getDatasetDefForDefName(datasetSeletedInfo.getTypeName()));
				}

				return childcontainer;
			}
		}
		return null;
	}

	// Falls back to the type name when no type component is found
	private String getDisplayNameGivenTypenName(final String typenName)
	{
		String display = typenName;
		try
		{
			// A TCException is logged and the type name is returned unchanged.
			final TCTypeService typoService = OSGIUtil.getService(Activator.getDefault(), TCTypeService.class);
			final TCComponentType datatype = typoService.getTypeComponent(typenName);

			if (datatype != null)
			{
				display = datatype.getDisplayTypeName();
			}
		}
		catch (final TCException e1)
		{
			Logger.getLogger(GenericDatasetContainer.class).error(e1.getLocalizedMessage(), e1);
		}
		return display;
	}

	Map<AIFComponentContext, List<DisplayTypeInfo>> getMatchedDatasetTypeMaps(final TCSession session)
	{
		// Returns the live map, not a copy.
		return matchedDatasetTypeMaps;
	}

}
