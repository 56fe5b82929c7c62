/*
 * Builds a text reference to an item revision or to one of its datasets. The reference is @DB, the
 * part identifier and the revision id, followed for datasets by a mapped type name, the dataset
 * name and an optional version, all joined by one separator character. The separator is picked per
 * call so that it does not occur in any field value. For a dataset, the revision's related
 * components are scanned for the dataset's version-0 object, and the relation it sits under is
 * mapped through a fixed type table.
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;

public class NxCliString
{
    private static class CliDatasetTypes
    {
        private static final int TC_DATASET_TYPE = 0;
        private static final int TC_RELATION_TYPE = 1;
        private static final int CLI_DATASET_TYPE = 2;
    
        /**
         * Rows are dataset type, relation type and output name. Lookup stops at the row with an
         * empty dataset type, so new rows must go above it. UGPART appears twice and is told apart
         * only by its relation.
         */
        private static final String[][] TABLE =                
        {                                                                                                                                                                                           
             { "UGMASTER" ,     "IMAN_specification",    "master"       },
             { "UGPART" ,       "IMAN_specification",    "specification" },
             { "UGPART" ,       "IMAN_manifestation",    "manifestation" },
             { "UGALTREP" ,     "IMAN_UG_altrep",        "altrep"        },
             { "UGSCENARIO" ,   "IMAN_UG_scenario",      "scenario"      },
             { "NXMotion" ,     "IMAN_Simulation",       "cae_motion"    },
             { "CAESolution" ,  "IMAN_Simulation",       "cae_solution"  },
             { "CAEMesh" ,      "IMAN_Simulation",       "cae_mesh"      },
             { "CAEGeom" ,      "IMAN_Simulation",       "cae_geometry"  },
             { "", "" , "" } // terminator
        };
        
        public static final String CLI_MASTER = "master";
        private static final String CLI_SIMULATION = "simulation";
        
        /**
         * Returns the output name of the first row that matches both type and relation. An
         * unmatched IMAN_Simulation relation falls back to simulation, and anything else gives
         * null; e.g. (CAEMesh, IMAN_Simulation) gives cae_mesh and (Other, IMAN_Simulation) gives
         * simulation.
         */
        public static String getCliDatasetTypeName( String dsType, String pRelName )
        {
            for( int ndx = 0; TABLE[ndx][TC_DATASET_TYPE].length() != 0; ndx++ )
            {
                if( TABLE[ndx][TC_DATASET_TYPE].equals( dsType ) && TABLE[ndx][TC_RELATION_TYPE].equals( pRelName ) )
                    return TABLE[ndx][CLI_DATASET_TYPE];
            }
            if( pRelName.equals( "IMAN_Simulation" ) )
                return CLI_SIMULATION;
            else
                return null;
        }
    }
    
    private static final String AT_DB_STR = "@DB";
    private static final Exception NO_SUITABLE_DELIMITER_CHARACTER = null;
    private static final Exception NO_SUITABLE_DATASET_TYPE_FOUND = null;
    
    private static Boolean isLatestDatasetVersion( TCComponentDataset dataset )
        throws TCException
    {
        Boolean result = true;
    
        // Compares this dataset's revision_number with the highest revision of its latest version;
        // any difference counts as not latest.
        if( dataset.getIntProperty( "revision_number" ) != dataset.latest().getHighestRevision() )
            result = false;
    
        return result;
    }
    
    private static int getDatasetVersion( TCComponentDataset dataset )
        throws TCException
    {
        int result = dataset.getIntProperty( "revision_number" );
    
        return result;
    }
    
    /**
     * Tries the candidates in order and returns the first one that is absent from every non-null
     * argument. E.g. part P/1 rules out the slash, so @ is used if no field contains it. Throws
     * when every candidate occurs.
     */
    private static String getCliFieldSeparator( String partId, String revId, String datasetName )
        throws TCException
    {
        final String options = "/@#$^&()|[]{}";
                                                     
        for (int i = 0; i < options.length(); i++)
        {
            String c = options.substring(i, i + 1);
            if( partId != null && partId.indexOf( c ) != -1 )
                continue;
            if( revId != null && revId.indexOf( c ) != -1 )
                continue;
            if (datasetName != null && datasetName.indexOf( c ) != -1 )
                continue;
            return c;
        }
        throw new TCException(NO_SUITABLE_DELIMITER_CHARACTER);
    }

    public static String generateCliStringFromDataset( TCComponentItemRevision pRev, TCComponentDataset pDsDisp )
        throws TCException
    {
        if( pDsDisp == null )
            return "";
        
        String result = "";
        StringBuilder cli = new StringBuilder();
        final String datasetName = pDsDisp.getProperty( "object_name" );
        final String datasetType = pDsDisp.getType();
        AIFComponentContext allRev[] = pRev.getRelated();
        String cliDatasetType = null;
        boolean foundSpecification = false;
        // Related components are matched against this version-0 dataset, while type, name and
        // revision number are read from pDsDisp.
        final TCComponentDataset pDs = pDsDisp.getVersion0();

        // Stops at the first relation to the dataset that maps to an output name; relations that
        // map to null are skipped and the scan goes on.
        for( int relNdx = 0; relNdx < allRev.length; relNdx++ )
        {
            AIFComponentContext cc = allRev[relNdx];
            if( cc.getComponent().equals( pDs ) )
            {
                String relType = cc.getContext().toString();
                cliDatasetType = CliDatasetTypes.getCliDatasetTypeName( pDsDisp.getType(), relType );
                if( cliDatasetType != null )
                    break;
            }
        }
        if( cliDatasetType == null )
            throw new TCException( NO_SUITABLE_DATASET_TYPE_FOUND );
        
        String partId = pRev.getItem().getTCProperty( "fnd0PartIdentifier" ).toString();
        String revId = pRev.getProperty( "item_revision_id" );
        
        final String SEPARATOR = getCliFieldSeparator( partId, revId, datasetName );
        
        cli.append( AT_DB_STR );
        cli.append( SEPARATOR );
        cli.append( partId );
        cli.append( SEPARATOR );
        cli.append( revId );
        cli.append( SEPARATOR );
        cli.append( cliDatasetType );

        // Only non-master references carry the dataset name, and the version is appended only when
        // the displayed dataset is not the latest. E.g. @DB@P100@A@cae_mesh@Mesh/1@3 for revision
        // 3, since the slash in the name forces @, versus @DB/P100/A/master.
        if( !cliDatasetType.equals( CliDatasetTypes.CLI_MASTER ) )
        {
            cli.append( SEPARATOR );
            cli.append( datasetName );
            
            if( !isLatestDatasetVersion( pDsDisp ) )
            {
                Integer intDatasetVersion = getDatasetVersion( pDsDisp );
                cli.append( SEPARATOR );
                cli.append( intDatasetVersion.toString() );
            }
        }
        result = cli.toString();
        return result;
    }
    
    public static String generateCliStringFromRev( final TCComponentItemRevision pRev )
            throws TCException
        {
            final String partId = pRev.getItem().getTCProperty("fnd0PartIdentifier").toString();
            final String revId = pRev.getProperty("item_revision_id");

            final String SEPARATOR = getCliFieldSeparator(partId, revId, null);
            final StringBuilder cli = new StringBuilder();

            cli.append(AT_DB_STR);
            cli.append(SEPARATOR);
            cli.append(partId);
            cli.append(SEPARATOR);
            cli.append(revId);

            return cli.toString();
        }
}
