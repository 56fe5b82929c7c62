/*
 * Builds a grid of preview cells, one for each selected component, each showing a file, form or
 * identifier found for that component. load queues an operation on the component's session that
 * preloads properties and walks from each component to an item revision, then to related datasets,
 * then to the first downloadable file. That mapping is stored in m_sourceToDestMap. When the
 * operation ends, constructCells and each cell's loadContent run on the Swing event thread to size
 * and place the cells and fill them.
 */
package com.teamcenter.rac.common.tcviewer.multiselectionviewer;

import com.teamcenter.rac.aif.AbstractAIFOperation;
import com.teamcenter.rac.aif.InterfaceAIFOperationListener;
import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.commands.open.OpenFormPanel;
import com.teamcenter.rac.commands.open.OpenIdentifierPanel;
import com.teamcenter.rac.common.Activator;
import com.teamcenter.rac.common.TCTypeRenderer;
import com.teamcenter.rac.common.tcviewer.GenericViewer;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentDatasetDefinition;
import com.teamcenter.rac.kernel.TCComponentForm;
import com.teamcenter.rac.kernel.TCComponentIdentifier;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCProperty;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.providers.PropertiesLoader;
import com.teamcenter.rac.services.ISessionService;
import com.teamcenter.rac.util.CellLayout;
import com.teamcenter.rac.util.ImageObject;
import com.teamcenter.rac.util.Painter;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Separator;
import com.teamcenter.rac.util.VerticalLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Responsible for arranging multi-selected components in multiple cells based on the component count.
 * 
 */
public class MultiSelectPanel extends JPanel implements InterfaceAIFOperationListener {

	// Initialize log4j logger
	private static Logger           m_logger             = Logger.getLogger(MultiSelectPanel.class);

	/**
	 * Selected components; their order decides cell placement, and the first one supplies the
	 * session when it has one.
	 */
	private TCComponent[]           m_components         = null;
	/**
	 * Host viewer; supplies the empty placeholder panel and is passed to form panels.
	 */
	private GenericViewer           m_genericViewer      = null;
	/**
	 * Cell for each source component, filled by constructCells and walked afterwards to load
	 * content.
	 */
	private Map<TCComponent, IC_CellPanel> m_cellPanels = null;
	/**
	 * Written by the background load operation and read on the event thread once endOperation
	 * fires; a component with no entry gets a null object and so the viewer's empty panel.
	 */
	private Map<TCComponent, Object> m_sourceToDestMap = null;
	/**
	 * Caches named-reference lists by dataset type, so getFile asks each type's definition only
	 * once while this panel exists.
	 */
	private Map<String, String[]>   m_datasetTypeNamedRefs = null;

	/**
	 * Constructor.
	 * @param  components     Array of selected components.
	 * @param  genericViewer  Viewer hosting this panel.
	 */
	public MultiSelectPanel(TCComponent[] components, GenericViewer genericViewer) {
		
		// CellLayout places children by "row.column" constraint strings such as "1.2.left.top",
		// built in constructCells.
		super(new CellLayout(0,0,0,0,0,0));
		setOpaque(false);
		m_components = components;
		m_genericViewer = genericViewer;
		m_cellPanels = new HashMap<TCComponent, IC_CellPanel>(0);
		m_datasetTypeNamedRefs = new HashMap<String, String[]>(0);
	}//end of constructor

	/**
	 * Entry point; nothing appears until the queued operation finishes and endOperation is called.
	 */
	public void load() {
		
		startCellConstructionOperation();
	}//end of load

	/**
	 * Called by the operation framework after IC_LoadDataOperation ends, which is when
	 * m_sourceToDestMap has been filled.
	 */
	public void endOperation() {
		
		// Swing components must be created and changed on the event thread, so the cell work is
		// posted there instead of running on the operation's thread.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
									
					constructCells();
					for(Map.Entry<TCComponent, IC_CellPanel> iter : m_cellPanels.entrySet()) {
						iter.getValue().loadContent();
					}
					validate();
					repaint();
				}
			});
	}//end of endOperation

	/**
	 * No work is needed at the start; all building waits for the end callback.
	 */
	public void startOperation(String commandId) {
	}//end of startOperation

	/**
	 * Determines height and width of cells to be created then lays-out the cells on this panel.
	 */
	protected void constructCells() {
		
		int componentCount = m_components.length;
		
		// Runs only after the load operation, which is queued only for a non-empty array, so this
		// is at least 1. For 5 components, sqrt(5) = 2.236 rounds to 2.
		double MAX_COLUMN_COUNT = Math.round(Math.sqrt(componentCount));
		// The double divisor makes this a real division: 5 / 2.0 = 2.5, which Math.round turns
		// into 3.
		double rowCount = Math.round(componentCount / MAX_COLUMN_COUNT);
		
		// Adds a row if rounding left too few slots. For 7 components: 7 / 3.0 = 2.33 rounds to 2,
		// and 3 * 2 = 6 < 7, so this becomes 3. For 5 components, 2 * 3 = 6 already covers 5.
		if((MAX_COLUMN_COUNT * rowCount) < componentCount) rowCount++;
		int columnCount = (int)MAX_COLUMN_COUNT;
		int rowCountInt = (int)rowCount;
		
		int panelHeight = 0;
		int panelWidth = 0;
		// Cell sizes come from the parent's current size; without a parent both dimensions start
		// from 0.
		if(getParent() != null) {
			
			panelHeight = getParent().getHeight();
			panelWidth = getParent().getWidth();
		}
		// The 2 pixels subtracted leave room between cells. With a 600x400 parent and 5
		// components, height is 400 / 2 - 2 = 198 and width is 600 / 3 - 2 = 198.
		int cellHeight = Math.round(panelHeight / (float) columnCount) - 2;
		int cellWidth = Math.round(panelWidth / (float) rowCountInt) - 2;
				
		int rowNum = 1;
		int colNum = 1;
		// Cells fill left to right and wrap after rowCountInt columns, so 5 components with
		// rowCountInt 3 land at 1.1, 1.2, 1.3, 2.1 and 2.2.
		for(TCComponent sourceComponent : m_components) {
			
			IC_CellPanel cellPanel = new IC_CellPanel(sourceComponent, m_sourceToDestMap.get(sourceComponent), cellWidth, cellHeight);
			m_cellPanels.put(sourceComponent, cellPanel);
			add(rowNum + "." + colNum + ".left.top", cellPanel);
			colNum++;
			if(colNum > rowCountInt) {
				
				colNum = 1; 
				rowNum++;
			}
		}
	}//end of constructCells

	/**
	 * Does nothing for a null or empty selection, or when no session can be found, so the panel
	 * stays blank.
	 */
	private void startCellConstructionOperation() {
		
		if((m_components != null) && (m_components.length > 0)) {
			
			TCSession session = getSession();
			if(session != null) {
			
				IC_LoadDataOperation loadDataOperation = new IC_LoadDataOperation(m_components);
				loadDataOperation.addOperationListener(this);
				session.queueOperation(loadDataOperation);
			}
		}
	}//end of startCellConstructionOperation

	/**
	 * Prefers the first component's own session and falls back to the session service registered
	 * with the plug-in's activator.
	 */
	private TCSession getSession() {
		
		TCSession session = null;
		if((m_components != null) && (m_components.length > 0) && (m_components[0] != null)) {
			session = m_components[0].getSession();
		}
		
		if(session == null) {
			
			// Lookup failures are logged and leave the session null, which
			// startCellConstructionOperation treats as nothing to load.
			ISessionService sessionService = Activator.getDefault().getSessionService();
			if(sessionService != null) {
				
				try {
					session = (TCSession)sessionService.getSession(TCSession.class.getName());
				}
				catch(Exception e) {
					m_logger.error(e.getClass().getName(), e);
				}
			}
		}
		
		return session;
	}//end of getSession

	/**
	 * Renderer for viewable selected TC components.
	 */
	private class IC_CellPanel extends JPanel {
		
		/**
		 * The component this cell's header names.
		 */
		private TCComponent m_source = null;
		/**
		 * The file, form or identifier to display, or null when the traversal found nothing for
		 * the source.
		 */
		private Object m_traversedObject = null;
		
		/**
		 * Constructor.
		 * @param  cmp        Source component.
		 * @param  obj        "Traversed" object.
		 * @param  cellWidth  Width of this cell.
		 * @param  cellHeight Height of this cell.
		 */
		public IC_CellPanel(TCComponent cmp, Object obj, int cellWidth, int cellHeight) {
			
			super(new VerticalLayout(2, 0, 0, 0, 0));
			setOpaque(false);
			setBorder(BorderFactory.createEtchedBorder());
			setPreferredSize(new Dimension(cellWidth, cellHeight));
			m_source  = cmp;
			m_traversedObject = obj;
			initializeHeader();
		}//end of constructor
		
		/**
		 * The header is added in the constructor, so it shows before content arrives; loadContent
		 * later appends below the separator.
		 */
		protected void initializeHeader() {
			
			// The anonymous label paints a vertical gradient behind its text and icon, then lets
			// the normal label painting draw over it.
			JLabel label = new JLabel(m_source.toString(), TCTypeRenderer.getIcon(m_source, false), JLabel.LEFT) {
				public void paint(Graphics g) {
					
					Painter.paintVerticalGradient(this, g, new Color(234,236,223), new Color(255,255,255));
					super.paint(g);
				}
			};
			label.setOpaque(false);
			label.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
			add("top.bind.center.center", label);
			add("top.bind", new Separator());
		}//end of initializeHeader
		
		/**
		 * Picks a renderer by the runtime type of the traversed object: a form or identifier
		 * panel, an image panel for a downloaded file, or the viewer's empty panel for anything
		 * else, including null.
		 */
		public void loadContent() {
			
			JPanel p = null;
			// A failure while building a form or identifier panel is logged and leaves p null, so
			// this cell shows only its header.
			if((m_traversedObject instanceof TCComponentForm) || (m_traversedObject instanceof TCComponentIdentifier)) {
								
				try {
					if(m_traversedObject instanceof TCComponentForm)
						p = new OpenFormPanel(m_genericViewer, (TCComponentForm)m_traversedObject);
					else
						p = new OpenIdentifierPanel((TCComponentIdentifier)m_traversedObject);
				}
				catch(Exception e) {
					m_logger.error(e.getClass().getName(), e);
				}
			}
			else if(m_traversedObject instanceof File) {
				
				// The downloaded file is wrapped in an ImageObject and centred in a transparent
				// border-layout panel.
				ImageObject imgObject = new ImageObject((File)m_traversedObject);
				p = new JPanel(new BorderLayout());
				p.setOpaque(false);
				p.add("Center", imgObject);
			}
			else
				p = m_genericViewer.getEmptyPanel();
			// The "unbound" constraint puts the content below the header's "top" rows.
			if(p != null) add("unbound.bind.center.center", p);
		}//end of loadContent	
	}//end of IC_CellPanel
	
	/**
	 * Background operation run on the session queue; its only output is the assignment to the
	 * outer m_sourceToDestMap.
	 */
	private class IC_LoadDataOperation extends AbstractAIFOperation {
		
		private TCComponent[] m_ic_components = null;
		
		public IC_LoadDataOperation(TCComponent[] components) {

			super("Loading properties");
			m_ic_components = components;
		}
		
		/**
		 * Runs off the event thread; endOperation on the listener is what later picks up the
		 * result.
		 */
		public void executeOperation() throws Exception {

			if((m_ic_components != null) && (m_ic_components.length > 0)) {
				
				// Loads the selected components' properties in one call before the traversal reads
				// from them.
				PropertiesLoader.getInstance().loadProperties(m_ic_components);
				IC_TraversalRule traversalRule = new IC_TraversalRule(m_ic_components);
				// Replaces the outer map completely; nothing else writes this field.
				m_sourceToDestMap = traversalRule.traverse();
			}
		}
	}//end of IC_LoadDataOperation
	
	
	/**
	 * Resolves each selected component to a viewable object in three stages: component to item
	 * revision, revision to datasets, then datasets to a file.
	 */
	private class IC_TraversalRule {
		
		private TCComponent[] m_ic_cmps = null;
		
		public IC_TraversalRule(TCComponent[] cmps) {
			m_ic_cmps = cmps;
		}
		
		/**
		 * Maps each source component to the file that can be shown for it.
		 * @return Map of source components to their viewable objects.
		 */
		public Map<TCComponent, Object> traverse() {
			
			// sourceToDatasetsMap collects datasets from both paths below, keyed by the originally
			// selected component.
			Map<TCComponent, Object> sourceToObjectMap = new HashMap<TCComponent, Object>(0);
			Map<TCComponent, List<TCComponentDataset>> sourceToDatasetsMap = new HashMap<TCComponent, List<TCComponentDataset>>(0);
			
			List<TCComponent> cmpsToTraverse = new ArrayList<TCComponent>(0);
			if((m_ic_cmps != null) && (m_ic_cmps.length > 0)) {
				
				for(TCComponent iter : m_ic_cmps) {
					
					// A selected dataset skips the revision stages and becomes a one-element list
					// holding itself.
					if(iter instanceof TCComponentDataset) {
						
						List<TCComponentDataset> datasets = new ArrayList<TCComponentDataset>(1);
						datasets.add((TCComponentDataset)iter);
						sourceToDatasetsMap.put(iter, datasets);
					}
					else
						cmpsToTraverse.add(iter);
				}
			}
			
			// Components that resolve to no revision, or whose revisions have no related datasets,
			// drop out here and end with no entry.
			if(!cmpsToTraverse.isEmpty()) {
				
				Map<TCComponent, TCComponent> sourceToRevisionsMap = traverseAndCollectItemRevisions(cmpsToTraverse);
				if((sourceToRevisionsMap != null) && (!sourceToRevisionsMap.isEmpty())) {
					
					Map<TCComponent, List<TCComponentDataset>> _sourceToDatasetsMap = traverseAndCollectDatasets(sourceToRevisionsMap);
					if((_sourceToDatasetsMap != null) && (!_sourceToDatasetsMap.isEmpty())) {
												
						for(Map.Entry<TCComponent, List<TCComponentDataset>> iter1 : _sourceToDatasetsMap.entrySet()) {
							sourceToDatasetsMap.put(iter1.getKey(), iter1.getValue());
						}
					}
				}
			}
			
			// Every source with datasets, direct or found, goes through the same file lookup;
			// sources without a file are absent from the result.
			Map<TCComponent, Object> _sourceToObjectMap = traverseAndCollectFiles(sourceToDatasetsMap);
			if((_sourceToObjectMap != null) && (!_sourceToObjectMap.isEmpty())) {
				
				for(Map.Entry<TCComponent, Object> iter2 : _sourceToObjectMap.entrySet()) {
					sourceToObjectMap.put(iter2.getKey(), iter2.getValue());
				}
			}
			
			return sourceToObjectMap;
		}
		
		/**
		 * Maps item revisions, items and BOMView revisions to their item revision.
		 * @param components  Components to traverse.
		 * @return            Map of source components to item revisions.
		 */
		private Map<TCComponent, TCComponent> traverseAndCollectItemRevisions(List<TCComponent> components) {
			
			Map<TCComponent, TCComponent> sourceToRevisionsMap = new HashMap<TCComponent, TCComponent>(0);
			
			// An item revision maps to itself.
			List<TCComponent> iRevisions = collectItemRevisions(components);
			if((iRevisions != null) && (!iRevisions.isEmpty())) {
				
				for(TCComponent iter : iRevisions) {
					
					if(iter != null)
						sourceToRevisionsMap.put(iter, iter);
				}
			}
			
			// An item maps to the last entry of its revision list; items without a revision are
			// left out.
			List<TCComponent> items = collectItems(components);
			if((items != null) && (!items.isEmpty())) {
				
				Map<TCComponent, TCComponent> itemToLatestRevisionMap = collectLatestRevisions(items);
				if((itemToLatestRevisionMap != null) && (!itemToLatestRevisionMap.isEmpty())) {
					
					for(Map.Entry<TCComponent, TCComponent> iter : itemToLatestRevisionMap.entrySet()) {
						
						if((iter.getKey() != null) && (iter.getValue() != null))
							sourceToRevisionsMap.put(iter.getKey(), iter.getValue());
					}
				}
			}
			
			// A BOMView Revision maps to the first item revision found among the objects that
			// reference it; lookup errors are logged and that component is skipped.
			List<TCComponent> bvrs = collectBVRs(components);
			if((bvrs != null) && (!bvrs.isEmpty())) {
				
				for(TCComponent iter : bvrs) {
					
					try {
						// whereReferenced goes back to the server for each BOMView Revision, one
						// call apiece.
						AIFComponentContext[] aifComponentContextArray = iter.whereReferenced();
						for(AIFComponentContext secondIter : aifComponentContextArray) {
							
							InterfaceAIFComponent parent = secondIter.getComponent();
							if(parent instanceof TCComponentItemRevision) {
								
								sourceToRevisionsMap.put(iter, (TCComponent)parent);
								break;
							}
						}
					}
					catch(TCException e) {
						m_logger.error(e.getClass().getName(), e);
					}
				}
			}

			// Bulk-loads, for all target revisions together, the relation properties named in the
			// relation search order before traverseAndCollectDatasets reads them one revision at a
			// time.
			if(!sourceToRevisionsMap.isEmpty()) {
				
				Collection<TCComponent> itemRevisionCmps = sourceToRevisionsMap.values();
				PropertiesLoader.getInstance().loadProperties(itemRevisionCmps.toArray(), getRelationSearchOrder(), true);
			}
			
			return sourceToRevisionsMap;
		}
		
		/**
		 * Collects the datasets related to each item revision.
		 * @param sourceToIRevisionsMap  Map of source components to item revisions.
		 * @return                       Map of source components to datasets.
		 */
		private Map<TCComponent, List<TCComponentDataset>> traverseAndCollectDatasets(Map<TCComponent, TCComponent> sourceToIRevisionsMap) {
			
			// Each source gets a list, possibly empty, of datasets in relation-search-order order;
			// that order later decides which file wins.
			Map<TCComponent, List<TCComponentDataset>> sourceToDatasetsMap = new HashMap<TCComponent, List<TCComponentDataset>>(0);						
			if((sourceToIRevisionsMap != null) && (!sourceToIRevisionsMap.isEmpty())) {
				
				String[] relationSearchOrder = getRelationSearchOrder();
				for(Map.Entry<TCComponent, TCComponent> iter : sourceToIRevisionsMap.entrySet()) {
					
					List<TCComponentDataset> datasets = new ArrayList<TCComponentDataset>(0);
					// Each relation yields at most one component through getRelatedComponent, and
					// only datasets are kept.
					for(String secondIter : relationSearchOrder) {
						
						try {
							// A failure on one relation is logged and the remaining relations are
							// still tried.
							TCComponent cmp = iter.getValue().getRelatedComponent(secondIter);
							if(cmp instanceof TCComponentDataset)
								datasets.add((TCComponentDataset)cmp);
						}
						catch(TCException e) {
							m_logger.error(e.getClass().getName(), e);
						}
					}
					sourceToDatasetsMap.put(iter.getKey(), datasets);
				}
			}
			
			return sourceToDatasetsMap;
		}
		
		/**
		 * Finds the first viewable file among each source component's datasets.
		 * @param sourceToDatasetsMap  Map of source components to datasets.
		 * @return                     Map of source components to files.
		 */
		private Map<TCComponent, Object> traverseAndCollectFiles(Map<TCComponent, List<TCComponentDataset>> sourceToDatasetsMap) {
			
			// Datasets are tried in list order, and the first one that gives a file ends the
			// search for that source.
			Map<TCComponent, Object> sourceToObjectMap = new HashMap<TCComponent, Object>(0);
			if((sourceToDatasetsMap != null) && (!sourceToDatasetsMap.isEmpty())) {
				
				String[] viewSearchOrder = getViewSearchOrder();
				for(Map.Entry<TCComponent, List<TCComponentDataset>> iter : sourceToDatasetsMap.entrySet()) {
					
					TCComponent sourceCmp = iter.getKey();
					List<TCComponentDataset> datasets = iter.getValue();
					if((datasets != null) && (!datasets.isEmpty())) {
						
						for(TCComponentDataset iter2 : datasets) {
							
							if(iter2 != null) {
							
								File file = getFile(iter2, viewSearchOrder);
								if(file != null) {
									
									sourceToObjectMap.put(sourceCmp, file);
									break;
								}
							}
						}
					}
				}
			}
			
			return sourceToObjectMap;
		}
		
		/**
		 * Registry list of named-reference names, in order of preference, used by getFile.
		 */
		private String[] getViewSearchOrder() {
			
			return Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer").getStringArray("GenericViewer.VIEWSEARCHORDER");
		}//end of getViewSearchOrder
		
		/**
		 * Registry list of relation names walked from a revision to its datasets, in order of
		 * preference.
		 */
		private String[] getRelationSearchOrder() {
			
			return Registry.getRegistry("com.teamcenter.rac.common.tcviewer.tcviewer").getStringArray("DatasetViewer.RELATIONSEARCHORDER");
		}//end of getRelationSearchOrder
		
		/**
		 * Collect Item components from the given list of target components.
		 * @param  targets  Target components containing Item components.
		 * @return          List of collected Item components.
		 */
		private List<TCComponent> collectItems(List<TCComponent> targets) {
			
			List<TCComponent> items = new ArrayList<TCComponent>(0);
			if((targets != null) && (!targets.isEmpty())) {

				for(TCComponent iter : targets) {
					
					if(iter instanceof TCComponentItem) items.add(iter);
				}
			}
			
			return items;
		}//end of collectItems

		/**
		 * Collect Item Revision components from the given list of target components.
		 * @param  targets  Target components containing Item Revision components.
		 * @return          List of collected Item Revision components.
		 */
		private List<TCComponent> collectItemRevisions(List<TCComponent> targets) {
			
			List<TCComponent> iRevisions = new ArrayList<TCComponent>(0);
			if((targets != null) && (!targets.isEmpty())) {

				for(TCComponent iter : targets) {
					
					if(iter instanceof TCComponentItemRevision) iRevisions.add(iter);
				}
			}
			
			return iRevisions;
		}//end of collectItemRevisions
		
		/**
		 * Collect BOMView Revision components from the given list of target components.
		 * @param  targets  Target components containing BOMView Revision components.
		 * @return          List of collected BOMView Revision components.
		 */
		private List<TCComponent> collectBVRs(List<TCComponent> targets) {
			
			List<TCComponent> bvrs = new ArrayList<TCComponent>(0);
			if((targets != null) && (!targets.isEmpty())) {

				for(TCComponent iter : targets) {
					
					// Matches the exact type name string rather than a Java class, unlike the two
					// collectors above.
					String type = iter.getType();
					if((type != null) && (type.equals("BOMView Revision"))) bvrs.add(iter);
				}
			}
			
			return bvrs;
		}//end of collectBVRs
		
		/**
		 * Collect Latest Item Revisions from given list of Item components.
		 * @param  components  List of Item components.
		 * @return             Map of Items to their latest Item Revision, or null for an empty list.
		 */
		private Map<TCComponent, TCComponent> collectLatestRevisions(List<TCComponent> components) {
			
			// Returns null rather than an empty map for a null or empty list; the caller checks
			// for both.
			if((components != null) && (!components.isEmpty())) {
				
				Map<TCComponent, TCComponent> itemToLatestRevisionMap = new HashMap<TCComponent, TCComponent>(0);
				try {
					
					// Fetches revision_list for every item in one request before the loop reads
					// it; the cast below holds because collectItems keeps only TCComponentItem
					// instances.
					TCComponentType.getTCPropertiesSet(components, new String[]{"revision_list"});
					for(TCComponent iter : components) {
						
						TCProperty revisionListProp = ((TCComponentItem)iter).getTCProperty("revision_list");
						if(revisionListProp != null) {
							
							TCComponent[] revisionList = revisionListProp.getReferenceValueArray();
							if((revisionList != null) && (revisionList.length > 0)) {
								
								// Takes the last element of the revision list as the latest; a
								// non-revision value there leaves the item out.
								TCComponent latestRevision = revisionList[revisionList.length - 1];
								if(latestRevision instanceof TCComponentItemRevision) itemToLatestRevisionMap.put(iter, latestRevision);
							}
						}
					}
				}
				catch(TCException e) {
					// An exception stops the loop, and the map returned holds only the items
					// finished before it.
					m_logger.error(e.getClass().getName(), e);
				}
				
				return itemToLatestRevisionMap;
			}
			
			return null;
		}//end of collectLatestRevisions
		
		/**
		 * Get first available file from given "Viewable" dataset.
		 * @param  dataset           Given "Viewable" dataset.
		 * @param  viewSearchOrder   Named references used to get file associated with "Viewable" dataset.
		 * @return                   File reference from given dataset.
		 */
		private File getFile(TCComponentDataset dataset, String[] viewSearchOrder) {
			
			// Returns null on any exception, when no preferred named reference has files, or when
			// the download gives nothing.
			File file = null;
			try {
				
				TCComponentDatasetDefinition defDs = dataset.getDatasetDefinitionComponent();				
				String dsType = dataset.getType();
				
				// The dataset definition is fetched on every call, but its named references are
				// asked for only on a cache miss for this dataset type.
				String[] allNamedRefs = m_datasetTypeNamedRefs.get(dsType);
				if(allNamedRefs == null) {
					allNamedRefs = defDs.getNamedReferences();
					m_datasetTypeNamedRefs.put(dsType, allNamedRefs);
				}				
			
				String namedRef = null;
				String fileName = null;
				
				if((allNamedRefs != null) && (allNamedRefs.length > 0)) {
					
					// The view search order wins over the type's own order: for each preferred
					// name that the type defines, the first file name under it is taken.
					for(String iter : viewSearchOrder) {
						
						String namedRefToApply = null;
						for(String secondIter : allNamedRefs) {

							if(iter.equals(secondIter)) {
								
								namedRefToApply = secondIter;
								break;
							}
						}
						
						if(namedRefToApply != null) {
							
							String[] fileNames = dataset.getFileNames(namedRefToApply);
							if(fileNames.length > 0) {
								
								namedRef = namedRefToApply;
								fileName = fileNames[0];
							}
							// Stops at the first preferred reference that actually holds a file; a
							// defined reference with no files moves on to the next name.
							if(fileName != null) break;
						}
					}
				}
				
				if((namedRef != null) && (fileName != null)) {

					// Downloads the chosen file; the null third argument is passed straight to the
					// dataset API.
					file = dataset.getFile(namedRef, fileName, null);
					if(file != null) {
						
						// Rename the downloaded file with a timestamp suffix before its extension
						String absolutePath = file.getAbsolutePath();
						// Directory prefix is everything before the first place the downloaded
						// name occurs in its absolute path.
						String rootPath = absolutePath.substring(0, absolutePath.indexOf(file.getName()));
						// Splits at the first dot, so a name a.b.c keeps ".b.c" as its suffix; a
						// name without a dot gets the timestamp at the end.
						int indexOf = fileName.indexOf('.');
						if(indexOf < 0) indexOf = fileName.length();
						// Inserts "_" and System.currentTimeMillis() before that suffix, so a.b.c
						// becomes a_T.b.c, where T is the current time in milliseconds.
						fileName = rootPath + fileName.substring(0, indexOf) + "_" + System.currentTimeMillis() + fileName.substring(indexOf);
						File _file = new File(fileName);
						_file.deleteOnExit();
						// The new path is marked for deletion at exit before the rename; if the
						// rename fails, the original downloaded file is returned.
						if(file.renameTo(_file)) file = _file;
					}
				}
			}
			catch(Exception e) {
				 
				// Any failure, including in the download or rename, is logged and gives no file,
				// so the cell shows the empty panel.
				m_logger.error(e.getClass().getName(), e);
				file = null;
			}
			
			return file;
		}//end of getFile
	}//end of IC_TraversalRule
}//end of MultiSelectPanel
