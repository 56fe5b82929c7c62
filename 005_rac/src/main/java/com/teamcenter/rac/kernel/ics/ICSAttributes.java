package com.teamcenter.rac.kernel.ics;

/**
 * This public interface contains constants for dictionary and classification properties.
 */
public interface ICSAttributes {
	// ICS Dictionary definitions
	/** Identification of a dictionary object. */
	int DICTIONARY_ID = -400;

	/** Dictionary service object name. */
	int DICTIONARY_NAME = -401;

	/** Dictionary service object short name. */
	int DICTIONARY_SHORTNAME = -402;

	/** Optional annotation text. */
	int DICTIONARY_ANNOTATION = -403;

	/** Native format of the dictionary object. */
	int DICTIONARY_FORMAT1 = -404;

	/** Native unit of the dictionary object. */
	int DICTIONARY_UNIT1 = -405;

	/** Metric format of the dictionary object. */
	int DICTIONARY_FORMAT2 = -406;

	/** Metric unit of the dictionary object. */
	int DICTIONARY_UNIT2 = -407;

	/** Administrative flags. */
	int DICTIONARY_FLAGS = -408;

	/** General textual description. */
	int DICTIONARY_DESCRIPTION = -409;

	/** Administrative comment. */
	int DICTIONARY_COMMENT = -410;

	/** Additional characteristic. */
	int DICTIONARY_USER1 = -411;

	/** Additional characteristic. */
	int DICTIONARY_USER2 = -412;

	/** Minimum native value. */
	int DICTIONARY_MIN_VALUE = -421;

	/** Maximum native value. */
	int DICTIONARY_MAX_VALUE = -422;

	/** Minimum metric value. */
	int DICTIONARY_MIN_VALUE2 = -423;

	/** Maximum metric value. */
	int DICTIONARY_MAX_VALUE2 = -424;

	/** Identification of a key lov object. */
	int KEYLOV_ID = -430;

	/** Key LOV service object name. */
	int KEYLOV_NAME = -431;

	/** Administrative flags. */
	int KEYLOV_FLAGS = -432;

	/** Valid key of a Key LOV object. */
	int KEYLOV_KEY = -433;

	/** Value corresponding to key. */
	int KEYLOV_VALUE = -434;

	/** Value for key to value conversion. */
	int KEYLOV_ID_TO_NUMBER = -439;

	/**
	 * The following static constants are used to retrieve classification object information from the Classification Engine.
	 */
	int CLASS_CID = -600;

	/** Classification service type. */
	int CLASS_TYPE = -601;

	/** Group of a classification object. */
	int CLASS_GROUP = -602;

	/** Identification of the parent classes. */
	int CLASS_PARENTS = -603;

	/** Identification of all parent classes. */
	int CLASS_ALL_PARENTS = -604;

	/** Optional names of a classification object, all in one field. */
	int CLASS_ALIAS_NAMES = -605;

	/**
	 * All names of a classification object, concatenated and separated by the forward slash character ('/').
	 */
	int CLASS_ALL_NAMES = -606;

	/** Name of the classification object. */
	int CLASS_NAME = -607;

	/** Short name of the classification object. */
	int CLASS_SHORTNAME = -608;

	/** Image the classification object may be associated with. */
	int CLASS_IMAGE = -609;

	/** Additional user-defined characteristic. */
	int CLASS_USER1 = -612;

	/** Additional user-defined characteristic. */
	int CLASS_USER2 = -613;

	/** General textual description of the classification object. */
	int CLASS_DESCRIPTION = -614;

	/** Administrative comment. */
	int CLASS_COMMENT = -615;

	/** Administrative flags. */
	int CLASS_FLAGS = -629;

	/**
	 * Unit characteristic of the classification object.
	 */
	int CLASS_UNIT = -630;

	/**
	 * Administrative flag determining if this class is a group or not.
	 */
	int CLASS_IS_GROUP = -631;

	/** Reserved attribute. */
	int CLASS_FLAG3 = -632;

	/** Reserved attribute. */
	int CLASS_FLAG4 = -633;

	/**
	 * The following variable positions define the locations for the above properties inside the CCS result array:
	 */
	int CLASS_ATTR_INDEX = 1;
	/**
	 * Positions inside the CCS result array, not property IDs: unlike the negative IDs above, they
	 * are small non-negative indexes. CLASS_ATTR_CID shares slot 26 with CLASS_ATTR_REFERENCE, so
	 * both read the same element.
	 */
	int CLASS_ATTR_CID = 26;
	/**
	 * CLASS_ATTR_ATTRID (8) and CLASS_ATTR_ID (10) are separate slots and are not interchangeable.
	 */
	int CLASS_ATTR_ATTRID = 8;
	int CLASS_ATTR_ID = 10;
	/**
	 * Slots 19 to 23 run consecutively: min, max, flags, then the two user characteristics.
	 */
	int CLASS_ATTR_MIN = 19;
	int CLASS_ATTR_MAX = 20;
	int CLASS_ATTR_FLAG = 21;
	int CLASS_ATTR_USER1 = 22;
	int CLASS_ATTR_USER2 = 23;
	/**
	 * CLASS_ATTR_GROUPS shares slot 24 with CLASS_ATTR_UNIT2, so both read the same element.
	 */
	int CLASS_ATTR_GROUPS = 24;
	/**
	 * The short name (slot 2) comes before the name (slot 3) in the array.
	 */
	int CLASS_ATTR_NAME = 3;
	int CLASS_ATTR_SHORTNAME = 2;
	int CLASS_ATTR_REFERENCE = 26;
	/**
	 * The first unit/format pair sits at slots 6 and 7, and the second pair at slots 24 and 25.
	 * Keep the pairs matched when changing either slot.
	 */
	int CLASS_ATTR_UNIT = 6;
	int CLASS_ATTR_UNIT2 = 24;
	int CLASS_ATTR_FORMAT = 7;
	int CLASS_ATTR_FORMAT2 = 25;
	// ------- Definitions for Views -----------------------------------

	/** Points to the classification system the view applies to. */
	int VIEW_CSID = -611;

	/** Points to the classification object the view applies to. */
	int VIEW_CID = -600; // Classification object ID, see CLASS_CID.

	/** Identification of the view. */
	int VIEW_SID = -620;

	/** Name of the view service object. */
	int VIEW_NAME = -621;

	/** Short name of the view service object */
	int VIEW_SHORTNAME = -622;

	/** Optional image, may be associated with the service object. */
	int VIEW_IMAGE = -623;

	/** Administrative flags */
	int VIEW_FLAGS = -624;

	/** Additional user- or application-defined characteristic. */
	int VIEW_USER1 = -626;

	/** Additional user- or application-defined characteristic. */
	int VIEW_USER2 = -627;

	/** Possibly reserved attribute. */
	int VIEW_FLAG1 = -660;

	/** Possibly reserved attribute. */
	int VIEW_FLAG2 = -661;

	/** Possibly reserved attribute. */
	int VIEW_FLAG3 = -662;

	/** Possibly reserved attribute. */
	int VIEW_FLAG4 = -663;

	// -------------- WS Object instance properties ------------------

	/** Classification service ID. */
	int INSTANCE_CSID = -611;

	/**
	 * Force the reload of the CSID to get the most recent one, i.e. fill the cache with most recent information.
	 */
	int INSTANCE_CSID_FORCE_RELOAD = -699;

	/** Unit system to be used when handling the non-dictionary properties. */
	int INSTANCE_UNIT_SYSTEM = -630;

	/** Unit system to be used when handling the non-dictionary properties. */
	int INSTANCE_UNIT_SYSTEM_SEARCH = -634;

	/** Name of the site where the instance is located (owning site). */
	int INSTANCE_OWNING_SITE = -554;

	/** UID of the object being classified. */
	int INSTANCE_WSO_UID = -589;

	/** Type of the object being classified. */
	int INSTANCE_WSO_TYPE = -570;

	/** ID of the object being classified. */
	int INSTANCE_WSO_ID = -571;

	/** NAME of the object being classified. */
	int INSTANCE_WSO_NAME = -572;

	/** UID of the current instance. */
	int INSTANCE_UID = -591;

	/** ID of the current instance. */
	int INSTANCE_ID = -599;

	/** External reference on the current instance. */
	int INSTANCE_EREF = -598;

	/** Internal reference on the current instance. */
	int INSTANCE_IREF = -597;

	/** ID of the class template, e.g. 'ICM'. */
	int INSTANCE_CID = -600;

	/** ID of the view. */
	int INSTANCE_SID = -620;

	/**
	 * Flags of the instance which may be used to distinguish different types of instances.
	 */
	int INSTANCE_FLAGS = -624;

	/** Privileges the user has. */
	int INSTANCE_ACCESS_FLAGS = -642;

	/** PUID list of resources of the instance. */
	int INSTANCE_RESOURCE_LIST = -722;

	/**
	 * PUID list of instances that received the current instance through propagation.
	 */
	int INSTANCE_PROPAGATION_LIST = -723;

	/** PUID list of related instances. */
	int INSTANCE_RELATED_OBJECTS = -724;

	/** Revision rule. */
	int INSTANCE_REVISION_RULE = -726;

	/** PFT Mapping ID of the instance. */
	int INSTANCE_PFMAPPING_UID = -730;

	/** PFT Mapping ID name of the instance. */
	int INSTANCE_PFMAPPING_NAME = -731;

	/*
	 * The following properties may be used to access administrative information:
	 */

	/** User who created the object. */
	int CREATE_NAME = -615;

	/** Creation date of the object. */
	int CREATE_DATE = -616;

	/** Name of the creating group. */
	int CREATE_GROUP = -617;

	/** User who last modified the object. */
	int MODIFY_NAME = -618;

	/** Modification date of the object. */
	int MODIFY_DATE = -619;

	/** Number of objects found by a query. */
	int NUM_HITS = -550;

	/** Number of attributes. */
	int NUM_ATTR = -551;

	/*
	 * The following properties give information about values of ICCS macros:
	 */

	/** Name of the current macro. */
	int MTL_MACRO_NAME = -501019;

	/** Model name. */
	int MTL_MODEL_NAME = -501020;

}
