/*
 * Wraps the folder calls made through an ICCTFolder stub: creating a folder, saving a copy and
 * reordering a folder's children. Each method passes UIDs to the stub, turns any failure into a
 * TCException through TCComponent.handleException, and maps the returned UID back to a client
 * component. The package-private move methods are called by TCComponentFolder's move methods, with
 * the folder as the first argument and the children to move as the array.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.soaictstubs.ICCTFolder;
import com.teamcenter.soaictstubs.StringHolder;

public class TCComponentFolderType extends TCComponentType
{
	public TCComponentFolderType()
	{
	}

    public TCComponentFolder create(String typeName, String name, String desc) throws TCException
    {
    	StringHolder i_uid = new StringHolder();
		StringHolder o_class = new StringHolder();

		ICCTFolder iccfolderstub = (ICCTFolder)getStub();
		try
		{
			// The stub fills i_uid and o_class as out-parameters, and the return line resolves
			// both into the client component.
			iccfolderstub.create(typeName, name, desc, i_uid, o_class);
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
		return (TCComponentFolder)getTCComponent(i_uid, o_class);
    }
    
	TCComponentFolder saveAs(TCComponentFolder tccomponentfolder, String s) throws TCException
	{
		StringHolder o_newItemUID = new StringHolder();
		try
		{
			ICCTFolder iccfolderstub = (ICCTFolder)getStub();
			iccfolderstub.saveAs(tccomponentfolder.getUid(), s, o_newItemUID);
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
		// The copy is looked up by the UID the server returned, with this type's UID passed as the
		// second argument.
		TCComponentFolder tccomponentfolder1 = (TCComponentFolder)getComponentManager().getTCComponentGivenUid(o_newItemUID.value, getUid());
		return tccomponentfolder1;
	}

	void moveUp(TCComponent tccomponent, TCComponent array[]) throws TCException
	{
		// The UIDs are built outside the try block, so anything componentToUids throws skips
		// handleException.
		String array1[] = componentToUids(array);
		try
		{
			ICCTFolder iccfolderstub = (ICCTFolder)getStub();
			iccfolderstub.moveUp(tccomponent.getUid(), array1);
			// The refresh and the change event run only after the stub call succeeds. Refreshing
			// first lets listeners read the new child order.
			tccomponent.refresh();
			tccomponent.fireComponentChangeEvent();
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
	}

	void moveDown(TCComponent tccomponent, TCComponent array[]) throws TCException
	{
		String array1[] = componentToUids(array);
		try
		{
			ICCTFolder iccfolderstub = (ICCTFolder)getStub();
			iccfolderstub.moveDown(tccomponent.getUid(), array1);
			tccomponent.refresh();
			tccomponent.fireComponentChangeEvent();
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
    }

	void moveTop(TCComponent tccomponent, TCComponent array[]) throws TCException
	{
		String array1[] = componentToUids(array);
		try
		{
			ICCTFolder iccfolderstub = (ICCTFolder)getStub();
			iccfolderstub.moveTop(tccomponent.getUid(), array1);
			tccomponent.refresh();
			tccomponent.fireComponentChangeEvent();
		}
		catch(Exception e)
		{
			throw TCComponent.handleException(e);
		}
    }

	void moveBottom(TCComponent tccomponent, TCComponent array[]) throws TCException
	{
		String array1[] = componentToUids(array);
		try
		{
			ICCTFolder iccfolderstub = (ICCTFolder)getStub();
			iccfolderstub.moveBottom(tccomponent.getUid(), array1);
			tccomponent.refresh();
			tccomponent.fireComponentChangeEvent();
		}
		catch(Exception exception)
		{
			throw TCComponent.handleException(exception);
		}
    }

}
