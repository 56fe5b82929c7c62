/*
 * Exercises folder behaviour against a live session: each test first calls setCurrentTestMethod
 * with its own name, then builds folders through the inherited createFolder helper and checks the
 * outcome with inherited assertions or with getPositionIndex. Add and remove tests check the
 * folder's child count and membership. Failure tests expect a TCException from creation or from
 * adding. The four move tests all build one parent with four children added in array order, move a
 * single child, and then read its new position from the parent's child list.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class TCComponentFolderTest extends AbstractKernelTest
{

	/**
	 * Passes the name of the class under test to the base test.
	 */
	public TCComponentFolderTest()
	{
		super( TCComponentFolder.class.getName() );
	}

	@Test
	public void testFolderAddContents() throws Exception
	{
		setCurrentTestMethod( "testFolderAddContents" );
		// The two folders are independent; nesting is done only by the add call that follows.
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder contentFolder = createFolder( "testFolder1", "testFolder1", "Folder", true );

		folder.add( "contents", contentFolder );
		assertComponentIsChild( folder, contentFolder );
	}

	@Test
	public void testFolderAddDuplicateContent() throws Exception
	{
		setCurrentTestMethod( "testFolderAddDuplicateContent" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder contentFolder = createFolder( "testFolder1", "testFolder1", "Folder", true );

		try
		{
			// Adding the same child twice must throw TCException. Assert.fail raises
			// AssertionError, which this catch block does not handle, so a second add that
			// succeeds fails the test.
			folder.add( "contents", contentFolder );
			folder.add( "contents", contentFolder );
			Assert.fail( "Was able to add a duplicate folders" );
		}
		catch ( TCException e )
		{
			// Should throw an exception
		}
	}

	@Test
	public void testFolderAddMultipleContents() throws Exception
	{
		setCurrentTestMethod( "testFolderAddMultipleContents" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder[] contentFolders = new TCComponentFolder[2];
		contentFolders[0] = createFolder( "testFolder1", "testFolder1", "Folder", true );
		contentFolders[1] = createFolder( "testFolder2", "testFolder2", "Folder", true );

		// Passing both folders in one call should leave exactly two children, which the count
		// check confirms before membership is checked.
		folder.add( "contents", contentFolders );
		assertChildCount( folder, contentFolders.length );
		assertComponentsAreChildren( folder, contentFolders );
	}

	@Test
	public void testFolderBadTypeCreate() throws Exception
	{
		setCurrentTestMethod( "testFolderBadTypeCreate" );
		try
		{
			// Only the type argument differs from testFolderCreate, so a TCException here is put
			// down to the unknown type name.
			createFolder( "testFolder", "testFolder", "invalidFolderType", true );
			Assert.fail( "Able to create folder with invalid type" );
		}
		catch ( TCException e )
		{
			// Should throw an exception
		}
	}

	@Test
	public void testFolderCreate() throws Exception
	{
		setCurrentTestMethod( "testFolderCreate" );
		createFolder( "testFolder", "testFolder", "Folder", true );
	}

	@Test
	public void testFolderLongNameCreate() throws Exception
	{
		setCurrentTestMethod( "testFolderLongNameCreate" );
		try
		{
			// The name is made long enough that creation is expected to be refused; only the first
			// argument differs from a normal create.
			String longName = "AreallyreallybigbigveryverybigFoldernamethatshouldnotbecreatedandthrowanexceptionItshouldNotBecreatedwithThisBigNameandMustThrowanException";
			createFolder( longName, "testFolder", "Folder", true );
			Assert.fail( "Able to create folder with bad name" );
		}
		catch ( TCException e )
		{
			// Should throw an exception
		}
	}

	@Test
	public void testFolderMoveBottom() throws Exception
	{
		setCurrentTestMethod( "testFolderMoveBottom" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder[] childFolders = new TCComponentFolder[4];
		for ( int i = 0; i < childFolders.length; i++ )
		{
			childFolders[i] = createFolder( "testFolder" + i, "testFolder" + i, "Folder", true );
		}
		// The move assertions rely on the children keeping this array order, testFolder0 to
		// testFolder3 at indexes 0 to 3.
		folder.add( "contents", childFolders );

		List<TCComponentFolder> moveMap = new ArrayList<TCComponentFolder>();
		moveMap.add( childFolders[0] );
		// With four children the last index is 3, so moving child 0 to position 3 should put it at
		// the bottom.
		folder.move( moveMap, 3 );
		Assert.assertEquals( getPositionIndex( childFolders[0], folder ), 3 );
	}

	@Test
	public void testFolderMoveDown() throws Exception
	{
		setCurrentTestMethod( "testFolderMoveDown" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder[] childFolders = new TCComponentFolder[4];
		for ( int i = 0; i < childFolders.length; i++ )
		{
			childFolders[i] = createFolder( "testFolder" + i, "testFolder" + i, "Folder", true );
		}
		folder.add( "contents", childFolders );

		List<TCComponentFolder> moveMap = new ArrayList<TCComponentFolder>();
		moveMap.add( childFolders[0] );
		// Moving child 0 down by one step is expected to swap it with child 1, giving index 1.
		folder.moveDown( moveMap );
		Assert.assertEquals( getPositionIndex( childFolders[0], folder ), 1 );
	}

	@Test
	public void testFolderMoveTop() throws Exception
	{
		setCurrentTestMethod( "testFolderMoveTop" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder[] childFolders = new TCComponentFolder[4];
		for ( int i = 0; i < childFolders.length; i++ )
		{
			childFolders[i] = createFolder( "testFolder" + i, "testFolder1" + i, "Folder", true );
		}
		folder.add( "contents", childFolders );

		List<TCComponentFolder> moveMap = new ArrayList<TCComponentFolder>();
		moveMap.add( childFolders[2] );
		// moveTo with index 0 takes child 2 from the middle to the first position.
		folder.moveTo( moveMap, 0 );
		Assert.assertEquals( getPositionIndex( childFolders[2], folder ), 0 );
	}

	@Test
	public void testFolderMoveUp() throws Exception
	{
		setCurrentTestMethod( "testFolderMoveUp" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder[] childFolders = new TCComponentFolder[4];
		for ( int i = 0; i < childFolders.length; i++ )
		{
			childFolders[i] = createFolder( "testFolder" + i, "testFolder" + i, "Folder", true );
		}
		folder.add( "contents", childFolders );

		List<TCComponentFolder> moveMap = new ArrayList<TCComponentFolder>();
		moveMap.add( childFolders[2] );
		// Moving child 2 up by one step is expected to give index 1.
		folder.moveUp( moveMap );
		Assert.assertEquals( getPositionIndex( childFolders[2], folder ), 1 );
	}

	@Test
	public void testFolderRemoveContents() throws Exception
	{
		setCurrentTestMethod( "testFolderRemoveContents" );
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		TCComponentFolder[] contentFolders = new TCComponentFolder[4];
		for ( int i = 0; i < contentFolders.length; i++ )
		{
			contentFolders[i] = createFolder( "testFolder" + i, "testFolder" + i, "Folder", true );
		}

		folder.add( "contents", contentFolders );
		// Removes the same four folders that were just added, so an empty child list is expected.
		folder.remove( "contents", contentFolders );
		assertChildCount( folder, 0 );
	}

	/**
	 * Scans the parent's children in getChildren order and returns the first index whose component
	 * equals the given one, or -1 if it is absent. For children [f1, f0, f2, f3] and component f0
	 * the result is 1.
	 */
	private int getPositionIndex( TCComponent component, TCComponent parent ) throws TCException
	{
		AIFComponentContext[] contexts = parent.getChildren();
		for ( int i = 0; i < contexts.length; i++ )
		{
			if ( contexts[i].getComponent().equals( component ) )
			{
				return i;
			}
		}
		return -1;
	}
}
