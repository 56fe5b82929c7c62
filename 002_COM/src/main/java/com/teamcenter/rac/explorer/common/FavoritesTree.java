/*
 * Shows the favorites root directory as a tree of folders and the components recorded in the files
 * inside them. getChildren builds nodes from disk: subdirectories become File nodes, and other
 * files are read as property files whose entryKey array is turned into components by the session.
 * Components arrive through a drop or a FavoritesNodeCreateEvent, go to addComponentNodes, and
 * getValidComponents writes them into the folder's cookie before nodes are inserted on the Swing
 * thread. Removals come from session delete events or a FavoritesNodeDeleteEvent and go through
 * deleteFavoritesCookie to deleteInCookie, which rewrites or deletes the matching .cookie files.
 */
package com.teamcenter.rac.explorer.common;

import com.teamcenter.rac.aif.AIFTransferable;
import com.teamcenter.rac.aif.common.AIFTreeNode;
import com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent;
import com.teamcenter.rac.aif.kernel.AIFComponentEvent;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.common.TCTree;
import com.teamcenter.rac.common.TCTreeNode;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.util.Cookie;
import com.teamcenter.rac.util.MessageBox;
import com.teamcenter.rac.util.PropertyFile;
import com.teamcenter.rac.util.Registry;
import com.teamcenter.rac.util.Utilities;
import com.teamcenter.rac.util.VectorHelper;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.apache.log4j.Logger;

/**
 * 
 * FavoritesTree 以树形式显示收藏夹目录，以及目录中 .cookie 文件所记录的组件，并支持通过拖放向收藏夹文件夹添加组件。
 * 
 * @see javax.swing.JTree
 */

public class FavoritesTree extends TCTree implements FavoritesNodeCreateListener, FavoritesNodeDeleteListener,
		DropTargetListener
{

	/**
	 * 构造函数。
	 * 
	 * @param session
	 *            通过该参数将表树构造为核心与之交互的会话。
	 * @param key
	 *            在 .cookie 文件中读取和写入组件条目所用的键。
	 * @param rootDir
	 *            收藏夹数据所在的根目录。
	 * @param addComponents
	 *            如果设置为 true，将添加 TCComponents（记录、数据集等）来处理关联的AIFComponentEvents。
	 * @param model
	 *            要使用的 TreeModel，可以为 null。
	 */
	public FavoritesTree(TCSession session, String key, File rootDir, boolean addComponents,
			TreeModel model)
	{
		super(null, session, false, true, true, false);
		entryKey = key;
		favoritesRoot = rootDir;
		isAddComponents = addComponents;
		if (model != null)
		{
			// A non-null model must be a DefaultTreeModel, or this cast throws ClassCastException.
			treeModel = (DefaultTreeModel) model;
		}
		appReg = Registry.getRegistry(this);
		// Runs last because it reads favoritesRoot, treeModel and isAddComponents, which must
		// already be set.
		initializeTree();
	}

	/**
	 * 构造函数。
	 * 
	 * @param session
	 *            通过该参数将表树构造为核心与之交互的会话。
	 * @param key
	 *            在 .cookie 文件中读取和写入组件条目所用的键。
	 * @param rootDir
	 *            收藏夹数据所在的根目录。
	 * @param addComponents
	 *            如果设置为 true，将添加 TCComponents（记录、数据集等）来处理关联的AIFComponentEvents。
	 */
	public FavoritesTree(TCSession session, String key, File rootDir, boolean addComponents)
	{
		this(session, key, rootDir, addComponents, null);
	}

	/**
	 * 以收藏夹根目录为根节点创建树。
	 */
	private void initializeTree()
	{
		String rootName = favoritesRoot.getName();
		// The root's user object is the directory name as a String, not a File;
		// getFolderForLocation maps it back to favoritesRoot by comparing names.
		AIFTreeNode rootNode = new AIFTreeNode(rootName);
		DefaultTreeSelectionModel selectionModel = new DefaultTreeSelectionModel();
		// 1 is TreeSelectionModel.SINGLE_TREE_SELECTION, so at most one path is selected at a
		// time.
		selectionModel.setSelectionMode(1);
		setSelectionModel(selectionModel);
		setCellRenderer(new FavoritesTreeCellRenderer());
		// Without a supplied model the tree builds its own and loads the root's children at once;
		// a supplied model is used as given.
		if (treeModel == null)
		{
			setModel(new DefaultTreeModel(rootNode));
			loadChildren(rootNode.getTreePath());
		}
		else
		{
			setModel(treeModel);
		}
		setSelectionPath(rootNode.getTreePath());
		// Session events, hover feedback and click-to-open are registered only when components are
		// shown and the tree built its own model.
		if ((isAddComponents) && (treeModel == null))
		{
			getSession().addAIFComponentEventListener(this);
			addMouseMotionListener(new MouseMotionAdapter()
			{
				public void mouseMoved(MouseEvent event)
				{
					int x = event.getX();
					int y = event.getY();
					TreePath hoverPath = FavoritesTree.this.getPathForLocation(x, y);
					// The hovered node is kept in static state on FavoritesTreeCellRenderer, which
					// the renderer reads to draw the hyperlink underline.
					AIFTreeNode previousNode = FavoritesTreeCellRenderer.getCursorInNode();
					TreePath previousPath = null;
					Rectangle previousBounds = null;
					if (previousNode != null)
					{
						previousPath = previousNode.getTreePath();
					}
					if (previousPath != null)
					{
						// The old row's bounds are taken before the hovered node changes, so that
						// row can be repainted without its underline.
						previousBounds = FavoritesTree.this.getPathBounds(previousPath);
					}
					if (hoverPath == null)
					{
						// 12 is Cursor.HAND_CURSOR; off every row the hand cursor goes back to the
						// default.
						if (FavoritesTree.this.getCursor().getType() == 12)
						{
							FavoritesTree.this.setCursor(Cursor.getDefaultCursor());
						}
						FavoritesTreeCellRenderer.setCursorInNode(null);
						if (previousBounds != null)
						{
							FavoritesTree.this.repaint(previousBounds);
						}
						return;
					}
					AIFTreeNode hoverNode = (AIFTreeNode) hoverPath.getLastPathComponent();
					// Only the default cursor (type 0) is swapped for the hand, so a cursor of any
					// other type is left as it is.
					if (FavoritesTree.this.getCursor().getType() == 0)
					{
						FavoritesTree.this.setCursor(Cursor.getPredefinedCursor(12));
					}
					FavoritesTreeCellRenderer.setCursorInNode(hoverNode);
					Rectangle hoverBounds = FavoritesTree.this.getPathBounds(hoverPath);
					if (previousBounds != null)
					{
						FavoritesTree.this.repaint(previousBounds);
					}
					FavoritesTree.this.repaint(hoverBounds);
				}
			});
			addMouseListener(new MouseAdapter()
			{
				public void mouseExited(MouseEvent event)
				{
					FavoritesTreeCellRenderer.setCursorInNode(null);
					FavoritesTree.this.repaint();
				}

				public void mousePressed(MouseEvent event)
				{
					// Opens on a single left press, so the second press of a double click (click
					// count 2) does not open again.
					if ((event.getClickCount() == 1) && (SwingUtilities.isLeftMouseButton(event)))
					{
						FavoritesTree sourceTree = (FavoritesTree) event.getSource();
						TreePath clickedPath = sourceTree.getPathForLocation(event.getX(), event.getY());
						if (clickedPath == null)
						{
							return;
						}
						Object lastComponent = null;
						TCComponent component = null;
						lastComponent = clickedPath.getLastPathComponent();
						// Rows whose node is not a TCTreeNode, or whose component is null, do
						// nothing.
						if ((lastComponent instanceof TCTreeNode))
						{
							component = ((TCTreeNode) lastComponent).getComponent();
						}
						if (component != null)
						{
							FavoritesTree.this.fireOpenCommand(FavoritesTree.this, component);
						}
					}
				}
			});
		}
	}

	/**
	 * 返回 File 表示的首选项中指定的数据的 InterfaceAIFComponent 对象数组。
	 */
	public InterfaceAIFComponent[] getComponents(File file)
	{
		TCComponent[] components = null;
		PropertyFile propertyFile = null;
		propertyFile = new PropertyFile(file.getAbsolutePath());
		// No entry under entryKey returns null; a failure converting any entry also returns null,
		// so one bad entry drops every component in that file.
		String[] entries = propertyFile.getStringArray(entryKey);
		if (entries != null)
		{
			try
			{
				components = getSession().stringToComponent(entries);
			}
			catch (Exception exception)
			{
				components = null;
			}
		}
		return components;
	}

	/**
	 * 返回给定 AIFTreeNode 的所有子代。
	 * 
	 * @param node
	 *            用于检索所有子代的 AIFTreeNode。
	 */
	protected Object[] getChildren(AIFTreeNode node)
	{
		List children = new ArrayList();
		Object[] result = null;
		// Only the root and File nodes have children; for any other node the result is null.
		if (((node.getUserObject() instanceof File)) || (node.isRoot()))
		{
			File directory = null;
			if (node.isRoot())
			{
				directory = favoritesRoot;
			}
			else
			{
				directory = (File) node.getUserObject();
			}
			// list() returns null if the path is not a readable directory, giving a null result;
			// an empty directory gives an empty array.
			String[] names = directory.list();
			if (names != null)
			{
				File[] files = new File[names.length];
				String path = directory.getPath();
				for (String name : names)
				{
					// Overriding toString makes the tree show just the folder name instead of its
					// full path.
					File file = new File(path, name)
					{
						public String toString()
						{
							return getName();
						}
					};
					// Any regular file is read as a property file here, not only names containing
					// .cookie; with isAddComponents false, files are skipped and only folders
					// appear.
					if (file.isDirectory())
					{
						children.add(file);
					}
					else if (isAddComponents)
					{
						InterfaceAIFComponent[] components = getComponents(file);
						if (components != null)
						{
							for (InterfaceAIFComponent component : components)
							{
								children.add(component);
							}
						}
					}
				}
				result = children.toArray();
			}
		}
		return result;
	}

	/**
	 * 在 Swing 线程中处理组件事件；被删除的组件会从收藏夹的 .cookie 文件中移除。
	 * 
	 * @param events
	 *            要处理的 AIFComponentEvents 数组。
	 * @see com.teamcenter.rac.aif.kernel.AIFComponentEvent
	 * @see com.teamcenter.rac.aif.kernel.AIFComponentDeleteEvent
	 */
	protected void processComponentEventsInSwingThread(AIFComponentEvent[] events)
	{
		List<InterfaceAIFComponent> deletedComponents = new ArrayList<InterfaceAIFComponent>();
		for (AIFComponentEvent event : events)
		{
			// Only delete events that carry a component are collected; other event types pass
			// straight to the superclass.
			if (((event instanceof AIFComponentDeleteEvent)) && (event.getComponent() != null))
			{
				deletedComponents.add(event.getComponent());
			}
		}
		if (!deletedComponents.isEmpty())
		{
			try
			{
				getSession().componentToString((InterfaceAIFComponent[]) deletedComponents.toArray(new TCComponent[deletedComponents.size()]));
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			for (InterfaceAIFComponent component : deletedComponents)
			{
				// Each deleted component is removed from every cookie file under favoritesRoot,
				// searching subdirectories too.
				deleteFavoritesCookie(component, favoritesRoot, true);
			}
		}
		// Cookie cleanup happens before the superclass handles the same events.
		super.processComponentEventsInSwingThread(events);
	}

	/**
	 * 处理 FavoritesNodeCreateEvent：向树中添加组件节点或文件夹节点。
	 * 
	 * @param event
	 *            要处理的 FavoritesNodeCreateEvent。
	 */
	public void processFavoritesCreateEvent(FavoritesNodeCreateEvent event)
	{
		// When the event carries components, any folder in it is ignored.
		if (event.getComponents() != null)
		{
			addComponentNodes(event.getComponents(), event.getParentDirectory());
		}
		else if (event.getFolder() != null)
		{
			addFolderNode(event.getFolder(), event.getParentDirectory());
		}
	}

	/**
	 * 处理 FavoritesNodeDeleteEvent：在后台线程中从父目录的 .cookie 文件中移除该组件。
	 * 
	 * @param event
	 *            要处理的 FavoritesNodeDeleteEvent。
	 */
	public void processFavoritesDeleteEvent(FavoritesNodeDeleteEvent event)
	{
		InterfaceAIFComponent component = event.getComponent();
		File parentDirectory = event.getParentDirectory();
		treeDidChange();
		if (component != null)
		{
			// The cookie rewrite runs on a new thread and only in the parent directory, not
			// recursively, so entries for the same component in other folders stay.
			new Thread(new Runnable()
			{
				public void run()
				{
					FavoritesTree.this.deleteFavoritesCookie(component, parentDirectory, false);
				}
			}).start();
		}
	}

	/**
	 * 从目录中的 .cookie 文件里移除给定的组件字符串；recursive 为 true 时也处理子目录。
	 */
	private void deleteInCookie(String componentString, File directory, boolean recursive)
	{
		// listFiles returns null for a non-directory or an I/O error; both end the scan of this
		// directory.
		File[] files = directory.listFiles();
		if ((files == null) || (files.length == 0))
		{
			return;
		}
		for (File file : files)
		{
			if (file.isDirectory())
			{
				if (recursive)
				{
					deleteInCookie(componentString, file, recursive);
				}
			}
			else if (file.getName().indexOf(".cookie") > 0)
			{
				PropertyFile propertyFile = new PropertyFile(file.getAbsolutePath());
				String[] entries = propertyFile.getStringArray(entryKey);
				if ((entries == null) || (entries.length <= 0))
				{
					continue;
				}
				List entryList = VectorHelper.toVector(entries);
				// List.remove takes out only the first equal entry; if the string is absent the
				// file is not rewritten.
				if (entryList.remove(componentString))
				{
					// Once the last entry is removed the whole file is deleted instead of being
					// written back empty.
					if (entryList.isEmpty())
					{
						try
						{
							propertyFile.delete();
						}
						catch (SecurityException securityException)
						{
							securityException.printStackTrace();
						}
						continue;
					}
					// The remaining entries are written back under entryKey, then the file is
					// closed.
					entries = VectorHelper.toStringArray(entryList);
					try
					{
						propertyFile.setStringArray(entryKey, entries);
						propertyFile.close();
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 从 File 指定目录下的收藏夹 .cookie 文件中移除给定的 InterfaceAIFComponent。
	 */
	public void deleteFavoritesCookie(InterfaceAIFComponent component, File directory, boolean recursive)
	{
		String componentString = null;
		try
		{
			// The component string is produced only while the session is logged in; otherwise, or
			// on failure or an empty string, no file is touched.
			if (getSession().isLoggedIn())
			{
				componentString = getSession().componentToString(component);
			}
		}
		catch (Exception exception)
		{
			componentString = null;
		}
		if ((componentString == null) || (componentString.length() <= 0))
		{
			return;
		}
		deleteInCookie(componentString, directory, recursive);
	}

	/**
	 * 处理拖动进入事件。
	 * 
	 * @param event
	 *            正在处理的 DropTargetDragEvent。
	 * @see java.awt.dnd.DropTargetListener#dragEnter(DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent event)
	{
		// 3 is DnDConstants.ACTION_COPY_OR_MOVE, so both copy and move drags are accepted.
		event.acceptDrag(3);
	}

	/**
	 * 拖动退出事件。
	 * 
	 * @see java.awt.dnd.DropTargetListener#dragExit(DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent event)
	{
	}

	/**
	 * 拖动经过事件。
	 * 
	 * @param event
	 *            正在处理的 DropTargetDragEvent。
	 * @see java.awt.dnd.DropTargetListener#dragOver(DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent event)
	{
	}

	/**
	 * 处理放下事件：将拖放的组件添加到放下位置对应的收藏夹文件夹。
	 * 
	 * @param event
	 *            正在处理的 DropTargetDropEvent。
	 * @see java.awt.dnd.DropTargetListener#drop(DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent event)
	{
		Transferable transferable = null;
		InterfaceAIFComponent[] components = null;
		DataFlavor[] currentFlavors = event.getCurrentDataFlavors();
		DataFlavor vectorFlavor = AIFTransferable.VECTOR_FLAVOR;
		for (DataFlavor flavor : currentFlavors)
		{
			// Only AIFTransferable.VECTOR_FLAVOR is accepted; a drop offering any other flavor is
			// rejected.
			if (flavor.equals(vectorFlavor))
			{
				transferable = event.getTransferable();
				break;
			}
		}
		if (transferable == null)
		{
			event.rejectDrop();
			return;
		}
		// Completion is reported before the transfer data is read or the target folder resolved.
		event.dropComplete(true);
		try
		{
			// Pauses the calling thread for 500 ms; an interruption is ignored.
			Thread.sleep(500L);
		}
		catch (Exception exception)
		{
		}
		try
		{
			List transferData = (List) transferable.getTransferData(vectorFlavor);
			if ((transferData != null) && (!transferData.isEmpty()))
			{
				// An element that is not an InterfaceAIFComponent makes toArray throw, which is
				// logged and leaves components null, so nothing is added.
				components = (InterfaceAIFComponent[]) transferData.toArray(new InterfaceAIFComponent[transferData.size()]);
			}
		}
		catch (Exception exception)
		{
			m_logger.error("Exception occured: ", exception);
		}
		Point location = event.getLocation();
		File folder = null;
		// A drop onto a component row or empty space gives no folder, and nothing is added.
		folder = getFolderForLocation(location);
		if ((components != null) && (folder != null))
		{
			addComponentNodes(components, folder);
		}
	}

	/**
	 * 拖动动作更改事件。
	 * 
	 * @param event
	 *            正在处理的 DropTargetDragEvent。
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent event)
	{
		// Accepts ACTION_COPY_OR_MOVE again when the user changes the drop action.
		event.acceptDrag(3);
	}

	/**
	 * 检索与给定位置对应的选定 File。
	 */
	public File getFolderForLocation(Point point)
	{
		TreePath path = getPathForLocation(point.x, point.y);
		AIFTreeNode node = null;
		File folder = null;
		node = path == null ? null : (AIFTreeNode) path.getLastPathComponent();
		if (node != null)
		{
			// Folder rows hold a File; the root holds its name as a String; component rows give
			// null.
			if ((node.getUserObject() instanceof File))
			{
				folder = (File) node.getUserObject();
			}
			else if (((node.getUserObject() instanceof String)) && (node.getUserObject().toString().equals(favoritesRoot.getName())))
			{
				folder = favoritesRoot;
			}
		}
		return folder;
	}

	/**
	 * 作为给定目录数据的子代将 AIFComponents 插入到树中。 仅添加尚未记录在该目录 .cookie 文件中的组件。
	 * 
	 * @param components
	 *            要插入的 AIFComponent 对象数组。
	 * @param folder
	 *            被插入组件的父目录。
	 */
	public void addComponentNodes(InterfaceAIFComponent[] components, File folder)
	{
		List validComponents = null;
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		// The folder node is found by name only, not by path.
		AIFTreeNode folderNode = (AIFTreeNode) findNode(folder.getName());
		// The cookie is updated before the node is checked, so entries are recorded even when the
		// folder is not in the tree.
		validComponents = getValidComponents(components, folder);
		if ((validComponents != null) && (validComponents.size() > 0))
		{
			// A loaded folder gets new nodes appended on the Swing thread; an unloaded one is
			// expanded, so its children are read from disk, where the new entries were just
			// written.
			if ((folderNode != null) && (folderNode.isLoaded()))
			{
				AIFTreeNode[] childNodes = createNodes(validComponents.toArray());
				Utilities.invokeLater(new Runnable()
				{
					public void run()
					{
						int count = childNodes.length;
						for (int index = 0; index < count; index++)
						{
							AIFTreeNode childNode = childNodes[index];
							model.insertNodeInto(childNode, folderNode, folderNode.getChildCount());
						}
						// Selecting the last new child makes it visible, expanding the folder if
						// needed, and selection then returns to the folder.
						FavoritesTree.this.setSelectionPath(childNodes[(childNodes.length - 1)].getTreePath());
						FavoritesTree.this.setSelectionPath(folderNode.getTreePath());
					}
				});
			}
			else if (folderNode != null)
			{
				expand(folderNode.getTreePath());
			}
		}
	}

	/**
	 * 筛选可添加到目录的组件：运行时类型和已存在于 .cookie 文件中的组件会提示并跳过，其余组件写入 .cookie 文件并返回。
	 */
	private List<InterfaceAIFComponent> getValidComponents(InterfaceAIFComponent[] components, File folder)
	{
		Cookie cookie = Cookie.getCookie(folder.getName(), folder);
		String[] existingEntries = cookie.getStringArray(entryKey);
		List entryList = new ArrayList();
		// Starts from the entries already stored so that writing the list back keeps them.
		if ((existingEntries != null) && (existingEntries.length != 0))
		{
			entryList = VectorHelper.toVector(existingEntries);
		}
		List validComponents = null;
		validComponents = new ArrayList();
		String[] componentStrings = new String[components.length];
		try
		{
			// The returned strings line up by index with components, so componentStrings[i]
			// belongs to components[i].
			componentStrings = getSession().componentToString(components);
			for (int i = 0; i < components.length; i++)
			{
				// Components that are not TCComponents are skipped without a message and are
				// neither added nor recorded.
				if (!(components[i] instanceof TCComponent))
				{
					continue;
				}
				if (((TCComponent) components[i]).isRuntimeType())
				{
					// An empty string marks a skipped component; the check near the end of the
					// loop relies on this.
					componentStrings[i] = "";
					String unableMessage = components[i].getType() + " " + components[i].toString() + " " + appReg.getString("unableToOpen") + " "
							+ cookie.getParentFile().getName();
					Utilities.invokeLater(new Runnable()
					{
						public void run()
						{
							MessageBox.post(Utilities.getCurrentWindow(), unableMessage, appReg.getString("add.TITLE"), 2);
						}
					});
				}
				else
				{
					if ((existingEntries != null) && (existingEntries.length != 0))
					{
						int count = existingEntries.length;
						for (int k = 0; k < count; k++)
						{
							String existingEntry = existingEntries[k];
							// Compared only with the entries read at the start, not with ones
							// added earlier in this loop.
							if (existingEntry.equals(componentStrings[i]))
							{
								componentStrings[i] = "";
								String existsMessage = components[i].getType() + " " + components[i].toString() + " " + appReg.getString("existsInFolder") + " "
										+ cookie.getParentFile().getName();
								Utilities.invokeLater(new Runnable()
								{
									public void run()
									{
										MessageBox.post(Utilities.getCurrentWindow(), existsMessage, appReg.getString("add.TITLE"), 2);
									}
								});
								break;
							}
						}
					}
					// Only components that passed both checks are returned and appended to the
					// cookie entries.
					if (componentStrings[i].length() != 0)
					{
						validComponents.add(components[i]);
						entryList.add(componentStrings[i]);
					}
				}
			}
			// The full list, old entries plus new ones, is written back even when nothing new was
			// added.
			existingEntries = VectorHelper.toStringArray(entryList);
			cookie.setStringArray(entryKey, existingEntries);
			cookie.close();
		}
		catch (RuntimeException runtimeException)
		{
			m_logger.error("RuntimeException occured: ", runtimeException);
		}
		catch (Exception exception)
		{
			m_logger.error("Exception occured: ", exception);
		}
		return validComponents;
	}

	/**
	 * 作为给定父目录的子代将子目录插入到树中。
	 * 
	 * @param folder
	 *            要插入的目录。
	 * @param parentDirectory
	 *            子代的父目录。
	 */
	public void addFolderNode(File folder, File parentDirectory)
	{
		DefaultTreeModel model = (DefaultTreeModel) getModel();
		AIFTreeNode parentNode = (AIFTreeNode) findNode(parentDirectory.getName());
		if ((parentNode != null) && (parentNode.isLoaded()))
		{
			// A child folder with the same name already under the parent means nothing is
			// inserted.
			AIFTreeNode existingNode = (AIFTreeNode) findNode(parentNode, folder.getName());
			if (existingNode == null)
			{
				AIFTreeNode childNode = createNode(folder);
				Utilities.invokeLater(new Runnable()
				{
					public void run()
					{
						model.insertNodeInto(childNode, parentNode, parentNode.getChildCount());
						// Selecting the new child reveals it, and selection then goes back to the
						// parent.
						FavoritesTree.this.setSelectionPath(childNode.getTreePath());
						FavoritesTree.this.setSelectionPath(parentNode.getTreePath());
					}
				});
			}
		}
		else if (parentNode != null)
		{
			// An unloaded parent is expanded instead, so the new folder is read from disk.
			expand(parentNode.getTreePath());
		}
	}

	/**
	 * 更新用来呈现此组件的观感的 UI。
	 */
	public void updateUI()
	{
		super.updateUI();
		FavoritesTreeUI favoritesTreeUI = new FavoritesTreeUI();
		// Replaces the UI that super.updateUI installed with one that draws no connecting lines.
		setUI(favoritesTreeUI);
		// Null icons remove the expand and collapse handles.
		favoritesTreeUI.setCollapsedIcon(null);
		favoritesTreeUI.setExpandedIcon(null);
		if (getModel() != null)
		{
			((DefaultTreeModel) getModel()).reload();
		}
	}

	/**
	 * Whether files become component nodes and the session and mouse listeners are registered.
	 */
	private boolean isAddComponents;
	/**
	 * The caller's model; null means the tree built its own, and several null checks choose
	 * behavior from this.
	 */
	private DefaultTreeModel treeModel;
	private File favoritesRoot;
	/**
	 * Key of the string array read and written in every cookie file.
	 */
	private String entryKey;
	/**
	 * Supplies the message texts used when a component cannot be added.
	 */
	private Registry appReg;
	private Logger m_logger = Logger.getLogger(FavoritesTree.class);

	/**
	 * 不绘制树连接线的树 UI。
	 */
	public static class FavoritesTreeUI extends BasicTreeUI
	{
		protected void paintVerticalLine(Graphics graphics, JComponent component, int x, int top, int bottom)
		{
			// Only the single point at the origin is drawn, so no vertical connecting line
			// appears.
			graphics.drawLine(0, 0, 0, 0);
		}

		protected void paintHorizontalLine(Graphics graphics, JComponent component, int y, int left, int right)
		{
			// Same as the vertical case, so no horizontal connecting line appears.
			graphics.drawLine(0, 0, 0, 0);
		}
	}
}
