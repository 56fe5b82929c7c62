/*
 * Command handler that adapts the active workbench part to an expandable view, sets the
 * "fnd0bl_is_mono_override" property to "2" on each selected BOM line where it reads "1", and then
 * expands that view by one level.
 */
package com.teamcenter.rac.bom.endItem;

import com.teamcenter.rac.kernel.TCComponentBOMLine;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.ms.util.SelectionUtil;
import com.teamcenter.rac.multistructures.expand.IExpandable;
import com.teamcenter.rac.util.AdapterUtil;

import org.apache.log4j.Logger;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class ExpandEndItemHandler extends AbstractHandler
{

	public ExpandEndItemHandler()
	{
	}

	@Override
	public Object execute( ExecutionEvent event ) throws ExecutionException
	{
		Object expandableObject = HandlerUtil.getActivePart( event );
		IExpandable expandable = AdapterUtil.getAdapter( expandableObject, IExpandable.class, true );

		// When the active part cannot supply an expandable view, the selection is left untouched
		// and nothing happens.
		if( expandable == null )
		{
			return null;
		}

		ISelection selection = HandlerUtil.getCurrentSelection( event );
		TCComponentBOMLine[] selectedBOMLines = SelectionUtil.getSelectedBOMLines( selection );

		if( selectedBOMLines != null )
		{
			// The try wraps the whole loop, so a TCException on one line skips the remaining
			// lines, yet the expansion below still runs.
			try
			{
				for( TCComponentBOMLine bomLine : selectedBOMLines )
				{
					String endItem = bomLine.getProperty( "fnd0bl_is_mono_override" );
					if( endItem.equals("1") )
					{
						bomLine.setProperty( "fnd0bl_is_mono_override", "2" );
					}
				}
			}
			catch( TCException e )
			{
				Logger.getLogger( this.getClass() ).error( e.getClass().getName(), e );
			}
		}
		
		expandable.expandToLevel( 1, false );

		return null;
	}

}
