/*
 * Finds a dataset that carries a 3D file for a selected component and passes that file to a
 * consumer through an operation queued on the dataset's session. The constructor resolves the
 * component through getDataSet, records the dataset's last_mod_date and registers the provider as
 * a session component listener. A static field remembers the latest provider, so building a new
 * one unregisters the previous one. provide3DFileTo stores the consumer and queues a retrieval,
 * and change events for the same dataset with a new modification date queue the retrieval again.
 * Because the retrieval reads m_fileConsumer, provide3DFileTo must run before change events can
 * usefully refresh.
 */
package com.teamcenter.rac.viewer.thumbnail;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.kernel.AIFComponentChangeEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponentEventListener;
import com.teamcenter.rac.kernel.FmsFileCacheProxy;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCComponentCfgBlAttachmentLine;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentTcFile;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.FileUtility;
import com.teamcenter.rac.util.Registry;

import java.io.File;

import org.apache.log4j.Logger;

public class TCThumbnail3DFileProvider implements IThumbnail3DFileProvider, InterfaceAIFComponentEventListener
{
	/**
	 * Registry keys for the relation types and named references searched by getDataSet; the
	 * dataset-types key is written inline in getOrderedTypes.
	 */
	public static String REG_NAME_ORDERED_NAMED_REFERENCES = "TCThumbnail3DFileProvider_OrderedNamedReferences";
	public static String REG_NAME_ORDERED_RELATION_TYPES = "TCThumbnail3DFileProvider_OrderedRelationTypes";
	
	/**
	 * Loaded from the registry on first use and shared by every instance; each array's element
	 * order is the search priority in getDataSet.
	 */
	private static String[] m_orderedNamedReferences;
	private static String[] m_orderedRelationTypes;
	private static String[] m_orderedTypes;
	/**
	 * Latest provider built; the next constructor removes this one's session listener.
	 */
	private static TCThumbnail3DFileProvider m_prevThumbnail3DFileProvider;
	
	/**
	 * Set by provide3DFileTo and read by every queued retrieval.
	 */
	private IThumbnail3DFileConsumer m_fileConsumer;
	private TCComponentDataset m_dataset;
	/**
	 * Modification date at construction or at the last queued refresh; a differing date on a
	 * change event triggers a new retrieval.
	 */
	private String m_lastModifiedDate;
	private String m_tempDir;
	
	/**
	 * Runs on the session's operation queue; passes the dataset's first file, or null when it
	 * cannot be fetched or does not exist, to the consumer.
	 */
	private class IC_RetrieveFileOperation extends AbstractAIFOperation
	{
		public IC_RetrieveFileOperation()
		{
			super();
		}
		
		public void executeOperation() throws Exception
		{
			File imageFile = getFile();
			
			m_fileConsumer.updateImage(imageFile);
	    }
	}
	
	public TCThumbnail3DFileProvider(TCComponent component)
	{
		// Detaches the predecessor from its session so it stops reacting to change events; a
		// predecessor without a dataset was never registered.
		if (m_prevThumbnail3DFileProvider != null)
		{
			TCComponentDataset dataset = m_prevThumbnail3DFileProvider.m_dataset;
			
			if (dataset != null)
				dataset.getSession().removeAIFComponentEventListener(m_prevThumbnail3DFileProvider);
		}
		
		m_prevThumbnail3DFileProvider = this;
		
		m_dataset = getDataSet(component);
		
		if (m_dataset != null)
		{
			try 
			{
				// If this throws, the stored date stays null, so the first change event that reads
				// a date will always queue a refresh.
				m_lastModifiedDate = m_dataset.getProperty("last_mod_date");
			}
			catch (TCException e)
			{
				Logger.getLogger(getClass()).error(e.getClass().getName(), e);
				
			}
			
			// Only a provider that found a dataset listens for events or sets up the temp
			// directory.
			m_dataset.getSession().addAIFComponentEventListener(this);
			
			setupTempDir();
		}		
	}
	
	public void processComponentEvents(AIFComponentEvent[] events)
	{
		if (m_dataset == null)
			return;
		
		TCSession session = m_dataset.getSession();
		
		if (session == null)
			return;
		
		// Each event's component is checked; only change events that refer to this dataset are
		// processed.
		if (events.length > 0)
		{
			String newLastModifiedDate = null;
			
			for (AIFComponentEvent event : events)
			{
				// The component is compared by identity with the resolved dataset; other
				// components and other event kinds are ignored.
				if (event instanceof AIFComponentChangeEvent && event.getComponent() == m_dataset)
				{
					try 
					{
						newLastModifiedDate = m_dataset.getProperty("last_mod_date");
					}
					catch (TCException e)
					{
						Logger.getLogger(getClass()).error(e.getClass().getName(), e);	
					}
					
					// A failed read leaves null, which always refreshes; for example a stored date
					// A and new date B queues a retrieval and stores B, and a later event still
					// reading B does nothing.
					if (newLastModifiedDate == null || !newLastModifiedDate.equals(m_lastModifiedDate))
					{
						session.queueOperation(new IC_RetrieveFileOperation());
						m_lastModifiedDate = newLastModifiedDate;
					}
				}
			}
		}
	}
	
	public void provide3DFileTo(IThumbnail3DFileConsumer fileConsumer)
	{
		if (m_dataset == null)
			return;
		
		m_fileConsumer = fileConsumer;
		
		TCSession session = m_dataset.getSession();
		
		if (session == null)
			return;
		
		// Each call queues a new retrieval, even when one is already pending.
		session.queueOperation(new IC_RetrieveFileOperation());
	}
	
	/**
	 * Maps an item to its latest revision, a BOM line to its revision, and an attachment line to
	 * its underlying component when that is a revision. A BOMView Revision maps to the first
	 * revision among the objects that reference it. Every other component yields null.
	 */
	private TCComponentItemRevision determineItemRevision(TCComponent component) throws TCException
	{
		TCComponentItemRevision itemRevision = null;
		
		if (component instanceof TCComponentItem)
		{
			itemRevision = ((TCComponentItem) component).getLatestItemRevision();
		}
		else if (component instanceof TCComponentItemRevision)
		{
			itemRevision = (TCComponentItemRevision) component;
		}
		else if (component instanceof TCComponentBOMLine)
		{
			itemRevision = ((TCComponentBOMLine) component).getItemRevision();
		}
		else if (component instanceof TCComponentCfgBlAttachmentLine)
		{
			TCComponent attachmentComponent = ((TCComponentCfgBlAttachmentLine) component).getUnderlyingComponent();
			
			if (attachmentComponent instanceof TCComponentItemRevision)
				itemRevision = (TCComponentItemRevision) attachmentComponent;
		}
		else if (component.getType().equals("BOMView Revision"))
		{
			for (AIFComponentContext static_ref:component.whereReferenced())
			{
				if (static_ref.getComponent() instanceof TCComponentItemRevision)
				{
					itemRevision = (TCComponentItemRevision) static_ref.getComponent();
					
					break;
				}
			}
		}
			
		return itemRevision;
	}
	
	/**
	 * Takes only the first attached file; returns null when there are no files or when a
	 * TCException is logged.
	 */
	private File extract3DFile(TCComponentDataset dataset) 
	{
		File file = null;

		try 
		{
			TCComponentTcFile[] files = dataset.getTcFiles();

			if (files != null && files.length > 0) 
				file = files[0].getFmsFile();
		} 
		catch (TCException e) 
		{
			Logger.getLogger(getClass()).error(e.getClass().getName(), e);
		}

		return file;
	}
	
	/**
	 * Returns null unless the component is one of the listed kinds and FMS file caching is
	 * enabled.
	 */
	private TCComponentDataset getDataSet(TCComponent component)
	{
		if (component == null)
			return null;
		
		TCComponentDataset dataset = null;
		String type = component.getType();
		
		if ((component instanceof TCComponentDataset || component instanceof TCComponentItem || component instanceof TCComponentItemRevision ||
			component instanceof TCComponentBOMLine || component instanceof TCComponentCfgBlAttachmentLine || type.equals("BOMView Revision"))
			&& FmsFileCacheProxy.isFccEnabled())
		{
			try
			{
				String[] orderedTypes = getOrderedTypes();
				String[] orderedNamedReferences = getOrderedNamedReferences();

				if (!(component instanceof TCComponentDataset))
				{
					TCComponentItemRevision itemRevision = determineItemRevision(component);

					if (itemRevision != null)
					{
						// Collects the objects attached to the revision under the configured
						// relation types, in the order getRelated returns them.
						AIFComponentContext[] components = itemRevision.getRelated(getOrderedRelationTypes());

						if (components == null || components.length <= 0)
							return null;

						// The first match wins across nested loops: related objects in order, then
						// configured dataset types, then configured named references. With
						// references R1 then R2, a dataset holding files only under R2 is still
						// picked if no earlier dataset matches.
						for (AIFComponentContext componentContext : components)
						{
							TCComponent relatedComponent = (TCComponent) componentContext.getComponent();

							if (relatedComponent instanceof TCComponentDataset)
							{
								TCComponentDataset relatedDataset = (TCComponentDataset) relatedComponent;
								String relatedDatasetType = relatedDataset.getType();

								for (String orderedType : orderedTypes)
								{
									if (relatedDatasetType.equals(orderedType))
									{
										String[] namedReferences = relatedDataset.getDatasetDefinitionComponent().getNamedReferences();

										for (String orderedNamedReference : orderedNamedReferences)
										{
											for (String namedReference : namedReferences)
											{
												// A related dataset qualifies only if it actually
												// holds at least one file under the matching named
												// reference.
												if (orderedNamedReference.equals(namedReference) && relatedDataset.getFileNames(namedReference).length > 0)
												{
													
													dataset = relatedDataset;
													
													return dataset;
												}

											}
										}

									}
								}

							}

						}
					}
					else
					{
						return null;
					}

				}
				else
				{
					// use the selected dataset itself
					try
					{
						// A selected dataset qualifies when its type is configured and its
						// definition declares any configured named reference; here no check is
						// made that files exist.
						TCComponentDataset selectedDataSet = (TCComponentDataset) component;
						String datasetType = selectedDataSet.getType();

						for (String orderedType : orderedTypes)
						{
							if (datasetType.equals(orderedType))
							{
								String[] namedReferences = selectedDataSet.getDatasetDefinitionComponent().getNamedReferences();

								for (String orderedNamedReference : orderedNamedReferences)
								{
									for (String namedReference : namedReferences)
									{
										if (orderedNamedReference.equals(namedReference))
										{
											dataset = selectedDataSet;
											
											return dataset;
										}

									}
								}

							}
						}

					}
					catch (Exception ex)
					{
						Logger.getLogger(getClass()).error(ex.getClass().getName(), ex);
					}
				}
			}
			catch (Exception e)
			{
				Logger.getLogger(getClass()).error(e.getClass().getName(), e);
			}

		}

		// Still null when nothing matched or an exception was logged.
		return dataset;
	}
	
	/**
	 * Returns null both when extraction fails and when the fetched file is not on disk.
	 */
	private File getFile()
	{
		File file = null;
		
		file = extract3DFile(m_dataset);
		
		if (file == null || !file.exists())
			file = null;
		
		return file;
	}
	
	private String[] getOrderedNamedReferences()
	{
		if (m_orderedNamedReferences == null)
			m_orderedNamedReferences = Registry.getRegistry(this).getStringArray(REG_NAME_ORDERED_NAMED_REFERENCES);
		
		return m_orderedNamedReferences;
	}
	
	private String[] getOrderedRelationTypes()
	{
		if (m_orderedRelationTypes == null)
			m_orderedRelationTypes = Registry.getRegistry(this).getStringArray(REG_NAME_ORDERED_RELATION_TYPES);
		
		return m_orderedRelationTypes;
	}
	
	private String[] getOrderedTypes()
	{
		if (m_orderedTypes == null)
			m_orderedTypes = Registry.getRegistry(this).getStringArray("TCThumbnail3DFileProvider_OrderedTypes");
		
		return m_orderedTypes;
	}
	
	/**
	 * Creates only the last directory level with mkdir; a failure is logged and construction
	 * continues.
	 */
	private void setupTempDir()
	{
		m_tempDir = FileUtility.getTempDir();
		
		File f = new File(m_tempDir);
		
		if (!f.exists() && !f.mkdir()) 
			Logger.getLogger(TCThumbnail3DFileProvider.class).error("Unable to create directory: " + f.getAbsolutePath());
	} 
}
