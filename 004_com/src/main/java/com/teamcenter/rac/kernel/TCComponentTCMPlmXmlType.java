package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTTCMPlmXml;
import com.teamcenter.soaictstubs.IntHolder;
import com.teamcenter.soaictstubs.StringHolder;
import com.teamcenter.soaictstubs.uidSeq_tHolder;

/**
 * Type-level access to the ICCTTCMPlmXml service. The results of the last importXML call are kept
 * in fields and read through the getters.
 */
public class TCComponentTCMPlmXmlType extends TCComponentType
{
	private TCComponentItem importEndItem;
	private TCComponentAppearanceGroup[] importedViews;
	
	/**
	 * exports a plmXML file to the file system.
	 * 
	 * @param components - component to export
	 * @param fileName - file name to export to
	 * @param importStyle - export style
	 * @param options - export options
	 * 
	 * @exception TCException
	 */ 
	public void exportXML(
			TCComponent[] components,
			String fileName,
			String importStyle,
			String options
	) throws TCException
{
		// A null entry throws NullPointerException here, before the try, so handleException never
		// converts it.
		String[] uids = new String[components.length];
		for (int i = 0; i < uids.length; i++)
			uids[i] = components[i].getUid();
		
		try
		{
			StringHolder messages = new StringHolder();
			
			((ICCTTCMPlmXml) getStub()).exportXML(uids, fileName, importStyle, messages);
		}
		catch (Exception ex)

		{
			throw TCComponent.handleException(ex);
		}
}

	/**
	 * imports a plmXML file in to the Teamcenter database.
	 * 
	 * @param fileName - file name to import the plmXML file from
	 * @param options - import options
	 * @param context - context component
	 * 
	 * @exception TCException
	 */
	public int importXML(
		String fileName, 
		String options,
		TCComponent context
	)throws TCException
	{
		// The server's error code is returned to the caller, not thrown. Only stub exceptions
		// become TCException.
		IntHolder error = new IntHolder();

		try
		{
			StringHolder endItemUid = new StringHolder();
			StringHolder ifErr = new StringHolder();
			uidSeq_tHolder viewUids = new uidSeq_tHolder();
			
			((ICCTTCMPlmXml) getStub()).importXML(fileName, options, context.getUid(), endItemUid, viewUids, error);

			// get the end item
			int nViews = viewUids.value.length;
			// The end item is resolved only when the import returned at least one view and a
			// non-empty uid. Otherwise importEndItem keeps its value from an earlier import.
			if ((nViews > 0) && (endItemUid.value.length() > 0))
			{
				importEndItem = (TCComponentItem) getTCComponent(endItemUid, ifErr);
			}

			// get the views
			importedViews = new TCComponentAppearanceGroup[nViews];
			for (int i = 0; i < nViews; i++)
			{
				// Every returned view uid must resolve to a TCComponentAppearanceGroup. A failed
				// cast is converted by handleException.
				importedViews[i] = (TCComponentAppearanceGroup) getComponentManager().getTCComponent(viewUids.value[i]);
			}
		}
		catch (Exception ex)
		{
			throw TCComponent.handleException(ex);
		}

		return error.value;
	}
	
	/**
	 * Returns null until importXML has succeeded once.
	 */
	public TCComponentAppearanceGroup[] getImportedViews()
	{
		return importedViews;
	}
	
	public TCComponentItem getImportEndItem()
	{
		return importEndItem;
	}
}
