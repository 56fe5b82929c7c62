/*
 * Builds "@DB" strings that identify an item revision, or a dataset attached to one, by part
 * identifier, revision id and, for datasets, a type keyword, name and optional version. The fields
 * are joined by one separator character chosen so that it occurs in none of the field values.
 * Datasets are classified through a fixed table of dataset type and relation name pairs.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class NxCliString
{
  private static final String AT_DB_STR = "@DB";
  private static final Exception NO_SUITABLE_DELIMITER_CHARACTER = null;
  private static final Exception NO_SUITABLE_DATASET_TYPE_FOUND = null;

  private static Boolean isLatestDatasetVersion(TCComponentDataset dataset)
    throws TCException
  {
    Boolean latest;
    // Counts as latest only when this dataset's revision number equals the highest revision
    // reported by latest().
    if (dataset.getIntProperty("revision_number") == dataset.latest().getHighestRevision())
      latest = Boolean.valueOf(true);
    else
      latest = Boolean.valueOf(false);
    return latest;
  }

  private static int getDatasetVersion(TCComponentDataset dataset)
    throws TCException
  {
    int version = dataset.getIntProperty("revision_number");
    return version;
  }

  // Returns the first candidate character that occurs in none of the given fields
  private static String getCliFieldSeparator(String field1, String field2, String field3)
    throws TCException
  {
    // Candidates are tried in this order. For partId "A/1", '/' is rejected and '@' is chosen. A
    // null field never blocks a candidate, and if every candidate occurs somewhere, a TCException
    // is thrown.
    String candidates = "/@#$^&()|[]{}";
    for (int i = 0; i < candidates.length(); i++)
    {
      String separator = candidates.substring(i, i + 1);
      if ((field1 == null || field1.indexOf(separator) == -1)
          && (field2 == null || field2.indexOf(separator) == -1)
          && (field3 == null || field3.indexOf(separator) == -1))
      {
        return separator;
      }
    }
    throw new TCException(NO_SUITABLE_DELIMITER_CHARACTER);
  }

  public static String generateCliStringFromDataset(TCComponentItemRevision revision, TCComponentDataset dataset)
    throws TCException
  {
    String objectName = dataset.getProperty("object_name");
    dataset.getType();
    String separator = null;
    AIFComponentContext[] related = revision.getRelated();
    int length = related.length;
    String cliType = null;
    TCComponentDataset version0 = dataset.getVersion0();
    // Looks among the revision's related components for the dataset's version 0 and uses the
    // relation it is attached by, together with the dataset type, to pick the keyword. A match
    // that maps to no keyword does not end the search.
    for (int i = 0; i < length; i++)
    {
      AIFComponentContext context = related[i];
      if (context.getComponent().equals(version0))
      {
        String relation = context.getContext().toString();
        cliType = CliDatasetTypes.getCliDatasetTypeName(dataset.getType(), relation);
        if (cliType != null)
          break;
      }
    }
    if (cliType == null)
      throw new TCException(NO_SUITABLE_DATASET_TYPE_FOUND);
    String partId = revision.getItem().getTCProperty("fnd0PartIdentifier").toString();
    String revisionId = revision.getProperty("item_revision_id");
    separator = getCliFieldSeparator(partId, revisionId, objectName);
    // Example: partId "P1", revision "A" and keyword "master" give "@DB/P1/A/master". A
    // "specification" dataset named "N" gives "@DB/P1/A/specification/N", plus "/3" if it is
    // revision 3 and not the latest.
    String cliString = "@DB" + separator + partId + separator + revisionId + separator + cliType;
    if (!cliType.equals("master"))
    {
      cliString = cliString + separator + objectName;
      if (isLatestDatasetVersion(dataset).booleanValue() == false)
      {
        Integer version = Integer.valueOf(getDatasetVersion(dataset));
        cliString = cliString + separator + version.toString();
      }
    }
    return cliString;
  }

  public static String generateCliStringFromRev(TCComponentItemRevision revision)
    throws TCException
  {
    String separator = null;
    String partId = revision.getItem().getTCProperty("fnd0PartIdentifier").toString();
    String revisionId = revision.getProperty("item_revision_id");
    // Only the part identifier and revision id can rule out a separator here, since no name is
    // appended.
    separator = getCliFieldSeparator(partId, revisionId, null);
    return "@DB" + separator + partId + separator + revisionId;
  }

  private static class CliDatasetTypes
  {
    public static final String CLI_MASTER = "master";
    private static final String CLI_SIMULATION = "simulation";
    private static final int TC_DATASET_TYPE = 0;
    private static final int TC_RELATION_TYPE = 1;
    private static final int CLI_DATASET_TYPE = 2;
    /**
     * Each row is dataset type, relation name and keyword, read through the three index constants;
     * the last row marks the end of the table.
     */
    private static final String[][] TABLE = { { "UGMASTER", "IMAN_specification", "master" }, { "UGPART", "IMAN_specification", "specification" }, { "UGPART", "IMAN_manifestation", "manifestation" }, { "UGALTREP", "IMAN_UG_altrep", "altrep" }, { "UGSCENARIO", "IMAN_UG_scenario", "scenario" }, { "NXMotion", "IMAN_Simulation", "cae_motion" }, { "CAESolution", "IMAN_Simulation", "cae_solution" }, { "CAEMesh", "IMAN_Simulation", "cae_mesh" }, { "CAEGeom", "IMAN_Simulation", "cae_geometry" }, { "", "", "" } };

    // The table ends with an all-empty row
    public static String getCliDatasetTypeName(String datasetType, String relationType)
    {
      // The first row that matches both type and relation wins. An unmatched relation of
      // "IMAN_Simulation" falls back to "simulation", and anything else returns null.
      for (int i = 0; TABLE[i][0].length() != 0; i++)
      {
        if ((TABLE[i][0].equals(datasetType)) && (TABLE[i][1].equals(relationType)))
          return TABLE[i][2];
      }
      if (relationType.equals("IMAN_Simulation"))
        return "simulation";
      return null;
    }
  }
}
