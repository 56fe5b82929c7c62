package com.teamcenter.rac.effectivity;

import com.teamcenter.rac.aif.AbstractAIFCommand;
import com.teamcenter.rac.kernel.TCComponentReleaseStatus;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.util.MessageBox;

import java.awt.Frame;

import org.apache.log4j.Logger;

public final class EditReleaseStatusEffectivityCommand extends AbstractAIFCommand
{
	private static final Logger logger = Logger.getLogger( EditReleaseStatusEffectivityCommand.class );

	public EditReleaseStatusEffectivityCommand( 
			TCComponentReleaseStatus status, 
			Effectivity eff,
			boolean checkCreateNew, 
			Frame frame
	) {
		try
		{
			// If the dialog cannot be built, the error is logged and shown, and no runnable is set.
			EditReleaseStatusEffectivityDialog dialog = 
				new EditReleaseStatusEffectivityDialog( status, eff, checkCreateNew, frame, null, false );
			dialog.setModal(true);
			setRunnable(dialog);
		}
		catch(TCException ex)
		{
            logger.error( ex.getClass().getName(), ex );
            MessageBox.post( ex );
		}
	}
		
	/**
	 * Returns false when no dialog could be set in the constructor.
	 */
	public boolean isOkPressed() {
		if( !( getRunnable() instanceof EditReleaseStatusEffectivityDialog ) )
			return false;
		return ((EditReleaseStatusEffectivityDialog)getRunnable()).isOkPressed();
	}

}
