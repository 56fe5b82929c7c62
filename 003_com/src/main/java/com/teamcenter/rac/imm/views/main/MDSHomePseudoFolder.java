package com.teamcenter.rac.imm.views.main;

import com.teamcenter.rac.imm.activator.Activator;
import com.teamcenter.rac.imm.helper.HDSMdsUtility;
import com.teamcenter.rac.imm.localization.LocalizationMessages;
import com.teamcenter.rac.imm.views.main.testlab.IMMProductionLocationFolder;
import com.teamcenter.rac.imm.views.main.testlab.MDSColorFolder;
import com.teamcenter.rac.imm.views.main.testlab.MDSDecListFolder;
import com.teamcenter.rac.imm.views.main.testlab.MDSFillerFolder;
import com.teamcenter.rac.imm.views.main.testlab.MDSMaterialNoteFolder;
import com.teamcenter.rac.imm.views.main.testlab.MDSMaterialTestFolder;
import com.teamcenter.rac.imm.views.main.testlab.MDSOverDueFolder;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.rac.viewer.provider.node.IContentNode;

import java.util.LinkedList;

import org.eclipse.jface.viewers.ContentViewer;

/*
 * The home folders are built only once and cached until refresh() is called,
 * so this folder does not react to changes on its own.
 */
public class MDSHomePseudoFolder implements IContentNode
{

	/**
	 * Null until the first getChildren call. After that it always holds an array, which may be
	 * empty.
	 */
	private IContentNode[] m_home_folders;

	private TCSession session;

	public MDSHomePseudoFolder(TCSession session)
	{
		this.session = session;
	}

	/**
	 * Adapts only to its own class. Any other type yields null.
	 */
	@Override
	public Object getAdapter(Class type)
	{
		if (type == MDSHomePseudoFolder.class)
		{
			return this;
		} else
		{
			return null;
		}

	}

	/**
	 * Volatile because the view sets this from the UI thread and also reads it there and from a
	 * loading job. It is set only after m_home_folders is assigned, so a reader that sees true
	 * also sees the built array.
	 */
	private volatile boolean foldersRetrieved = false;

	@Override
	public IContentNode[] getChildren(ContentViewer paramContentViewer, boolean flag)
	{
		//The folders are only built again after refresh() was called.
		if (!foldersRetrieved)
		{
			// The order of the adds below is the display order: catalogs, classes, units, the
			// testlab folders, session units, new items, overdue.
			LinkedList<MDSAbstractPseudoFolder> folders = new LinkedList<MDSAbstractPseudoFolder>();

			try
			{
				// Each folder is built in its own try block, so a TCException drops only that
				// folder and the remaining ones are still added.
				MDSCatalogsFolder catalogs = new MDSCatalogsFolder(this, null, session);

				folders.add(catalogs);

			} catch (TCException e)
			{

				e.printStackTrace();
			}

			try
			{

				boolean hideGlobalFolder = true;

				//The folder is to be hidden by default.
				//only if the logical exists and it says not to hide it, we show it!
				try
				{
					hideGlobalFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_GLOBAL_CLASS_FOLDER");
				} catch (Exception e)
				{
					hideGlobalFolder = true;
					e.printStackTrace();
				}

				if (!hideGlobalFolder)
				{

					MDSClassFolder classes = new MDSClassFolder(this, null, session);

					folders.add(classes);

				}
			} catch (TCException e)
			{

				e.printStackTrace();
			}
			try
			{
				boolean hideUnitFolder = true;

				//The folder is to be hidden by default.
				//only if the logical exists and it says not to hide it, we show it!
				try
				{
					hideUnitFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_UNIT_FOLDER");
				} catch (Exception e)
				{
					hideUnitFolder = true;
					e.printStackTrace();
				}

				if (!hideUnitFolder)
				{


					MDSUnitFolder units = new MDSUnitFolder(this, null, session);
					folders.add(units);
				}
			} catch (TCException e)
			{

				e.printStackTrace();
			}

			// Without the testlab plugin, the testlab preferences are never read and none of these
			// folders appear.
			if (Activator.testlabPluginLoaded)
			{
				try
				{
					boolean hideTestFolder = true;
					//The folder is to be hidden by default.
					//only if the logical exists and it says not to hide it, we show it!
					try
					{
						hideTestFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_TEST_FOLDER");
					} catch (Exception e)
					{
						hideTestFolder = true;
						e.printStackTrace();
					}
					if (!hideTestFolder)
					{

						MDSMaterialTestFolder materialTestFolder = new MDSMaterialTestFolder(this, null, session);
						folders.add(materialTestFolder);
					}
				} catch (TCException e)
				{

					e.printStackTrace();
				}
				try
				{
					boolean hideNoteFolder = true;
					//The folder is to be hidden by default.
					//only if the logical exists and it says not to hide it, we show it!
					try
					{
						hideNoteFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_NOTE_FOLDER");
					} catch (Exception e)
					{
						hideNoteFolder = true;
						e.printStackTrace();
					}
					if (!hideNoteFolder)
					{

						MDSMaterialNoteFolder materialNoteFolder = new MDSMaterialNoteFolder(this, null, session);
						folders.add(materialNoteFolder);
					}
				} catch (TCException e)
				{

					e.printStackTrace();
				}
				try
				{
					boolean hideColorFolder = true;//The folder is to be hidden by default.
					//only if the logical exists and it says not to hide it, we show it!
					try
					{
						hideColorFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_COLOR_FOLDER");
					} catch (Exception e)
					{
						hideColorFolder = true;
						e.printStackTrace();
					}
					if (!hideColorFolder)
					{

						MDSColorFolder colorFolder = new MDSColorFolder(this, null, session);
						folders.add(colorFolder);
					}
				} catch (TCException e)
				{

					e.printStackTrace();
				}

				try
				{
					boolean hideFillerFolder = true;

					//The folder is to be hidden by default.
					//only if the logical exists and it says not to hide it, we show it!
					try
					{
						hideFillerFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_FILLER_FOLDER");
					} catch (Exception e)
					{
						hideFillerFolder = true;
						e.printStackTrace();
					}
					if (!hideFillerFolder)
					{

						MDSFillerFolder fillerFolder = new MDSFillerFolder(this, null, session);
						folders.add(fillerFolder);
					}
				} catch (TCException e)
				{

					e.printStackTrace();
				}
				try
				{
					boolean hideDeclListVersionFolder = true;

					//The folder is to be hidden by default.
					//only if the logical exists and it says not to hide it, we show it!
					try
					{
						hideDeclListVersionFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_DECLLSITVER_FOLDER");
					} catch (Exception e)
					{
						hideDeclListVersionFolder = true;
						e.printStackTrace();
					}
					if (!hideDeclListVersionFolder)
					{

						MDSDecListFolder decListFolder = new MDSDecListFolder(this, null, session);
						folders.add(decListFolder);
					}

				} catch (TCException e)
				{

					e.printStackTrace();
				}
				try
				{
					boolean hideProdLocFolder = true;

					//The folder is to be hidden by default.
					//only if the logical exists and it says not to hide it, we show it!
					try
					{
						hideProdLocFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_PRODLOC_FOLDER");
					} catch (Exception e)
					{
						hideProdLocFolder = true;
						e.printStackTrace();
					}
					if (!hideProdLocFolder)
					{
						IMMProductionLocationFolder prodLocFolder = new IMMProductionLocationFolder(this, null, session);
						folders.add(prodLocFolder);
					}
				} catch (TCException e)
				{

					e.printStackTrace();
				}
			} // for testlab
			try
			{
				boolean hideSessionUnitFolder = true;

				//The folder is to be hidden by default.
				//only if the logical exists and it says not to hide it, we show it!
				try
				{
					hideSessionUnitFolder = HDSMdsUtility.getLogicalPreference(0, "IMM_HOME_HIDE_SESSIONUNIT_FOLDER");
				} catch (Exception e)
				{
					hideSessionUnitFolder = true;
					e.printStackTrace();
				}
				if (!hideSessionUnitFolder)
				{

					MDSSessionUnitFolder sessionunits = new MDSSessionUnitFolder(this, null, session);
					folders.add(sessionunits);
				}
			} catch (TCException e)
			{

				e.printStackTrace();
			}
			try
			{
				// Like catalogs, this folder has no hide preference and is added whenever its
				// constructor succeeds.
				MDSNewstuffFolder newstuff = new MDSNewstuffFolder(this, null, session);
				folders.add(newstuff);
			} catch (TCException e)
			{
				e.printStackTrace();
			}


			// Overdue has no hide preference. It depends only on the testlab plugin and always
			// comes last.
			if (Activator.testlabPluginLoaded)
			{
				try
				{
					MDSOverDueFolder overDue = new MDSOverDueFolder(this, null, session);
					folders.add(overDue);
				} catch (TCException e)
				{
					e.printStackTrace();
				}
			}

			// If every constructor failed or every folder is hidden, this is an empty array, not
			// null.
			m_home_folders = folders.toArray(new IContentNode[0]);

			foldersRetrieved = true;

		}

		return m_home_folders;
	}

	public IContentNode getParent()
	{
		return null;
	}

	public boolean hasChildren()
	{
		// Always true, even when the built array turns out to be empty.
		return true;
	}

	/**
	 * Ignored. This node has no backing object.
	 */
	public void setObject(Object arg0)
	{
	}

	@Override
	public String toString()
	{

		return LocalizationMessages.MAIN_MDSHomeRootTree;

	}

	/**
	 * Ignored. getParent always returns null, so this is always a root node.
	 */
	@Override
	public void setParent(IContentNode parent)
	{
	}

	public void refresh()
	{
		//Only marks the folders as outdated; they are rebuilt lazily
		//the next time getChildren is called.
		foldersRetrieved = false;
	}
}
