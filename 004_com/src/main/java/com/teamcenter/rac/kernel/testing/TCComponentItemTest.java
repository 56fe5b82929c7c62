/*
 * Exercises items and item revisions against a live session. Each test takes a fresh item ID and
 * revision ID from generateUniqueItemIdAndRevId, so repeated runs do not collide. It then creates
 * the item through inherited helpers and checks creation, find, delete, revise and relation
 * behaviour. The relation tests share one pattern: relate an allowed component, assert it is
 * related, remove it, then call createItemAndAddFolder or createItemRevAndAddFolder inside a try
 * block that expects relating a folder to fail. Revision objects are reached through the item's
 * revision_list property.
 */
package com.teamcenter.rac.kernel.testing;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.rac.kernel.TCComponentDataset;
import com.teamcenter.rac.kernel.TCComponentFolder;
import com.teamcenter.rac.kernel.TCComponentItem;
import com.teamcenter.rac.kernel.TCComponentItemRevision;
import com.teamcenter.rac.kernel.TCComponentItemType;

import org.junit.Assert;
import org.junit.Test;

public class TCComponentItemTest extends AbstractKernelTest
{

	public TCComponentItemTest()
	{
		// Passes the name of the class under test to the base test.
		super( TCComponentItem.class.getName() );
	}

	@Test
	public void testItemAddToReferenceRelation() throws Exception
	{
		setCurrentTestMethod( "testItemAddToReferenceRelation" );
		// ids[0] is the new item ID and ids[1] is its first revision ID.
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		TCComponentFolder[] refFolder0 = new TCComponentFolder[1];
		TCComponentFolder folder1 = createFolder( "testFolder", "testFolder", "Folder", true );
		refFolder0[0] = folder1;

		// Relating a folder to the reference relation is expected to succeed, unlike the
		// requirement, manifestation and specification relations tested below.
		item.setRelated( "IMAN_reference", refFolder0 );
		assertComponentIsRelated( item, "IMAN_reference", folder1 );
		item.remove( "IMAN_reference", refFolder0 );

		try
		{
			// A freshly created item has one revision at this point, so this yields the revision
			// created with it.
			TCComponentItemRevision itemRev = (TCComponentItemRevision) item
					.getRelatedComponent( "revision_list" );
			item.setRelated( "IMAN_reference", new TCComponent[] { itemRev } );
		}
		catch ( Exception e )
		{
			// Adding an ItemRevision to the reference relation may fail
		}
	}

	@Test
	public void testItemAddToRequirementsRelation() throws Exception
	{
		setCurrentTestMethod( "testItemAddToRequirementsRelation" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentDataset dataset = createDataset( "testDataset", "testDataset", "Text", true );
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );

		item.setRelated( "IMAN_requirement", new TCComponent[] { dataset } );
		assertComponentIsRelated( item, "IMAN_requirement", dataset );
		// Removing the dataset here means only the folder case in the helper is left to decide the
		// rest of the test.
		item.remove( "IMAN_requirement", dataset );

		try
		{
			// Any Exception thrown by the helper counts as the expected refusal. Assert.fail
			// throws AssertionError, which is not an Exception, so it is not swallowed by the
			// catch below.
			createItemAndAddFolder( "IMAN_requirement" );
			Assert.fail( "Was able to add a folder to the requirements relation!" );
		}
		catch ( Exception e )
		{
			// Should not be able to relate folder to requirements
		}
	}

	@Test
	public void testItemCreate() throws Exception
	{
		setCurrentTestMethod( "testItemCreate" );
		String[] ids = generateUniqueItemIdAndRevId();
		createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
	}

	@Test
	public void testItemCreateWithDuplicateID() throws Exception
	{
		setCurrentTestMethod( "testItemCreateWithDuplicateID" );
		String[] ids = generateUniqueItemIdAndRevId();
		createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );

		try
		{
			// Uses the same item ID and revision ID as the create just above, so the second create
			// should be rejected.
			createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
			Assert.fail( "Was able to create two Item's with the same ID!" );
		}
		catch ( Exception e )
		{
			// Item create with the same ID should fail.
		}
	}

	@Test
	public void testItemCreateWithInvalidRevId() throws Exception
	{
		setCurrentTestMethod( "testItemCreateWithInvalidRevId" );
		String[] ids = generateUniqueItemIdAndRevId();
		try
		{
			// The revision ID here is one the test expects item creation to reject.
			createItem( ids[0], "020000000000000000000000000000000", "testItem", "testItem", "Item", null, true );
			Assert.fail( "Was able to create a Item Rev with an invalid Revision!" );
		}
		catch ( Exception e )
		{
			// Item create with an invalid revision ID should fail.
		}
	}

	@Test
	public void testItemCreateWithInvalidType() throws Exception
	{
		setCurrentTestMethod( "testItemCreateWithInvalidType" );
		String[] ids = generateUniqueItemIdAndRevId();
		try
		{
			createItem( ids[0], ids[1], "testItem", "testItem", "InvalidItemType", null, true );
			Assert.fail( "Was able to create an Item with an invalid Item Type!" );
		}
		catch ( Exception e )
		{
			// Item create with an invalid type should fail.
		}
	}

	@Test
	public void testItemCreateWithLongName() throws Exception
	{
		setCurrentTestMethod( "testItemCreateWithLongName" );
		String[] ids = generateUniqueItemIdAndRevId();
		try
		{
			String longName = "AreallyreallybigbigveryverybigItemNamenamethatshouldnotbecreatedandthrowanexceptionItshouldNotBecreatedwithThisBigNameandMustThrowanException";
			createItem( ids[0], ids[1], longName, "testItem", "Item", null, true );
			Assert.fail( "Was able to create a Item with a name that was to long!" );
		}
		catch ( Exception e )
		{
			// Item create with too long of a name should fail.
		}
	}

	@Test
	public void testItemDelete() throws Exception
	{
		setCurrentTestMethod( "testItemDelete" );
		String[] ids = generateUniqueItemIdAndRevId();
		// The final argument is false here, while the other creates in this class pass true.
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, false );
		item.delete();
		TCComponentItemType itemType = getItemTypeComponent("Item");
		// After the delete, a lookup by the same ID must return an empty array rather than the
		// deleted item.
		TCComponentItem[] foundItems = itemType.findItems( ids[0] );
		Assert.assertEquals( "find returned a item component for a deleted item", foundItems.length, 0 );
	}

	@Test
	public void testItemFind() throws Exception
	{
		setCurrentTestMethod( "testItemFind" );
		String[] ids = generateUniqueItemIdAndRevId();
		createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );

		TCComponentItemType componentItemType = getItemTypeComponent("Item");
		// Takes element 0 of the result; the non-null check then confirms that a component came
		// back for the ID just created.
		TCComponentItem foundItem = (componentItemType.findItems( ids[0] ))[0];
		Assert.assertNotNull( "Item find returned a null component when it shouldn't have", foundItem );

		// A lookup for an ID that was never created is expected to return an empty array, so the
		// length must be 0.
		TCComponentItem[] foundItems = componentItemType.findItems( "missingItemId" );
		Assert.assertEquals( "TCComponentItem.find returned a non null component when attempting to find a nonexistent Item",
				foundItems.length, 0 );
	}

	@Test
	public void testItemRevAddToManifestationsRelation() throws Exception
	{
		setCurrentTestMethod( "testItemRevAddToManifestationsRelation" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentDataset dataset = createDataset( "testDataset", "testDataset", "Text", true );
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		// The first revision of the new item is used as the owner of the relation.
		TCComponentItemRevision itemRev = (TCComponentItemRevision) item
				.getRelatedComponent( "revision_list" );

		itemRev.setRelated( "IMAN_manifestation", new TCComponent[] { dataset } );
		assertComponentIsRelated( itemRev, "IMAN_manifestation", dataset );
		itemRev.remove( "IMAN_manifestation", dataset );

		try
		{
			createItemRevAndAddFolder( "IMAN_manifestation" );
			Assert.fail( "Was able to add a folder to the manifestation relation!" );
		}
		catch ( Exception e )
		{
			// Should not be able to relate folder to manifestations
		}
	}

	@Test
	public void testItemRevAddToReferenceRelation() throws Exception
	{
		setCurrentTestMethod( "testItemRevAddToReferenceRelation" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		TCComponentItemRevision itemRev = (TCComponentItemRevision) item
				.getRelatedComponent( "revision_list" );
		TCComponentFolder[] refFolder0 = new TCComponentFolder[1];
		TCComponentFolder folder1 = createFolder( "testFolder", "testFolder", "Folder", true );
		refFolder0[0] = folder1;

		itemRev.setRelated( "IMAN_reference", refFolder0 );
		assertComponentIsRelated( itemRev, "IMAN_reference", folder1 );

		itemRev.remove( "IMAN_reference", refFolder0 );

		try
		{
			// Revising creates a second revision, B, which is then related to the first revision's
			// reference relation.
			TCComponentItemRevision revisedRev = item.revise( "B", "testItem", "testItem" );
			itemRev.setRelated( "IMAN_reference", new TCComponent[] { revisedRev } );
		}
		catch ( Exception e )
		{
			// Adding an item revision to the reference relation may fail
		}
	}

	@Test
	public void testItemRevAddToRequirementsRelation() throws Exception
	{
		setCurrentTestMethod( "testItemRevAddToRequirementsRelation" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentDataset dataset = createDataset( "testDataset", "testDataset", "Text", true );
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		TCComponentItemRevision itemRev = (TCComponentItemRevision) item
				.getRelatedComponent( "revision_list" );

		itemRev.setRelated( "IMAN_requirement", new TCComponent[] { dataset } );
		assertComponentIsRelated( itemRev, "IMAN_requirement", dataset );
		itemRev.remove( "IMAN_requirement", dataset );

		try
		{
			createItemRevAndAddFolder( "IMAN_requirement" );
			Assert.fail( "Was able to add a folder to the requirements relation!" );
		}
		catch ( Exception e )
		{
			// Should not be able to relate folder to requirements
		}
	}

	@Test
	public void testItemRevAddToSpecRealtion() throws Exception
	{
		setCurrentTestMethod( "testItemRevAddToSpecRealtion" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentDataset dataset = createDataset( "testDataset", "testDataset", "Text", true );
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );

		TCComponentItemRevision itemRev = (TCComponentItemRevision) item
				.getRelatedComponent( "revision_list" );
		Assert.assertNotNull( "Failed to find the Item revision", itemRev );

		itemRev.setRelated( "IMAN_specification", new TCComponent[] { dataset } );
		assertComponentIsRelated( itemRev, "IMAN_specification", dataset );
		itemRev.remove( "IMAN_specification", dataset );

		try
		{
			createItemRevAndAddFolder( "IMAN_specification" );
			Assert.fail( "Was able to add a folder to the spec relation!" );
		}
		catch ( Exception e )
		{
			// Should not be able to relate folder to spec
		}
	}

	@Test
	public void testItemRevisionCreate() throws Exception
	{
		setCurrentTestMethod( "testItemRevisionCreate" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		// Creates revision B alongside the revision made with the item.
		TCComponentItemRevision newRev = item.revise( "B", "testItem", "testItem" );

		Assert.assertNotNull( "Newly created rev was null", newRev );
		assertPropertyValues( newRev, new String[] { "item_revision_id", "object_name", "object_desc" }, new String[] {
				"B", "testItem", "testItem" } );
		assertComponentIsRelated( item, "revision_list", newRev );
		// The count is 2: the initial revision ids[1] plus B.
		assertRelatedCount( item, "revision_list", 2 );
	}

	@Test
	public void testItemRevisionCreateWithLongName() throws Exception
	{
		setCurrentTestMethod( "testItemRevisionCreateWithLongName" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );

		try
		{
			String longName = "AreallyreallybigbigveryverybigItemNamenamethatshouldnotbecreatedandthrowanexceptionItshouldNotBecreatedwithThisBigNameandMustThrowanException";
			item.revise( "B", longName, "testItem" );
			Assert.fail( "Was able to create a Item Rev with a name that was too long!" );
		}
		catch ( Exception e )
		{
			// Item rev create with too long of a name should fail.
		}
	}

	@Test
	public void testItemRevisionDelete() throws Exception
	{
		setCurrentTestMethod( "testItemRevisionDelete" );
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		TCComponentItemRevision newRev = item.revise( "B", "testItem", "testItem" );

		Assert.assertNotNull( "Newly created rev was null", newRev );
		assertRelatedCount( item, "revision_list", 2 );

		// Deleting B should drop the revision count from 2 back to 1.
		newRev.delete();
		// The revision_list cache is cleared between the delete and the recount, so the count of 1
		// is read after the deletion.
		item.clearCache( "revision_list" );

		assertRelatedCount( item, "revision_list", 1 );
	}

	/**
	 * Builds a new item and folder, relates the folder under the given relation, asserts the link,
	 * and removes it. Callers wrap it in try blocks and treat an Exception as success. An
	 * AssertionError from assertComponentIsRelated is not an Exception, so it would propagate and
	 * fail the calling test.
	 */
	private void createItemAndAddFolder( String relationTypeName ) throws Exception
	{
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );

		TCComponentFolder[] tcComponentFolders = new TCComponentFolder[1];
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		tcComponentFolders[0] = folder;

		item.setRelated( relationTypeName, tcComponentFolders );
		assertComponentIsRelated( item, relationTypeName, folder );
		item.remove( relationTypeName, tcComponentFolders );
	}

	/**
	 * Same sequence as createItemAndAddFolder, but the folder is related to the new item's first
	 * revision instead of the item.
	 */
	private void createItemRevAndAddFolder( String relationTypeName ) throws Exception
	{
		String[] ids = generateUniqueItemIdAndRevId();
		TCComponentItem item = createItem( ids[0], ids[1], "testItem", "testItem", "Item", null, true );
		TCComponentItemRevision itemRev = (TCComponentItemRevision) item
				.getRelatedComponent( "revision_list" );

		TCComponentFolder[] tcComponentFolders = new TCComponentFolder[1];
		TCComponentFolder folder = createFolder( "testFolder", "testFolder", "Folder", true );
		tcComponentFolders[0] = folder;

		itemRev.setRelated( relationTypeName, tcComponentFolders );
		assertComponentIsRelated( itemRev, relationTypeName, folder );
		itemRev.remove( relationTypeName, tcComponentFolders );
	}

	/**
	 * Asks the Item type for a new item ID and a first revision ID. Each call gives a fresh pair,
	 * so tests that create several items call it once per item.
	 */
	private String[] generateUniqueItemIdAndRevId() throws Exception
	{
		String[] ids = new String[2];
		TCComponentItemType itemType = (TCComponentItemType) getTCSession().getTypeComponent( "Item" );
		ids[0] = itemType.getNewID();
		// The cast fixes which getNewRev overload receives the null argument, since there is no
		// existing item yet.
		ids[1] = itemType.getNewRev( (TCComponentItem) null );
		return ids;
	}

	/**
	 * Looks up the type by name and asserts it is non-null, so a missing type fails with a clear
	 * message instead of a later NullPointerException on findItems.
	 */
	private TCComponentItemType getItemTypeComponent(String typeName) throws Exception
	{
		TCComponentItemType item = (TCComponentItemType) getTCSession().getTypeComponent( typeName );
		Assert.assertNotNull( "Get ItemType failed", item );
		return item;
	}
}
