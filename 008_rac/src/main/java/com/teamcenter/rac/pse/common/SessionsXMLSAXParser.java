/*
 * Reads a PLMXML session document with SAX, storing transforms, materials, representations,
 * occurrence references and camera settings in tables keyed by their id attributes, then joins
 * them when the document ends. startElement stores attribute data and the current element name,
 * characters stores element text for the element started last, and endDocument follows each
 * occurrence and appearance UID through its occurrence to a material, a transform and a
 * representation location. Callers read results through the getters after parsing; the camera
 * getters parse the stored text on each call and fall back to CameraPosition defaults. A UserValue
 * is tied to whichever Occurrence started last, so it must follow that Occurrence in the document.
 */
package com.teamcenter.rac.pse.common;

import com.teamcenter.rac.util.viewer.CameraPosition;
import com.teamcenter.rac.util.xml.XMLSAXParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;

public class SessionsXMLSAXParser extends XMLSAXParser
{
	private static final Logger logger = Logger.getLogger( SessionsXMLSAXParser.class );
    /**
     * UIDs from OCCURRENCE_UID_PATH user values in document order; a UserValue without a value
     * still adds null here.
     */
    private final List<String> occUids = new ArrayList<String>();
    /**
     * UIDs from APPEARANCE_UID user values, kept the same way as occUids.
     */
    private final List<String> apprUids = new ArrayList<String>();
    /**
     * Occurrence ids that carry a PART_EXPLODED user value; only these receive a matrix in
     * endDocument.
     */
    private final List<String> reposParts = new ArrayList<String>();
    /**
     * Transform id to its trimmed matrix text.
     */
    private final Map<String, String> xfrmTbl = new HashMap<String, String>();
    /**
     * Occurrence id to its raw transformRef value, which must equal a Transform id for the lookup
     * in endDocument to succeed.
     */
    private final Map<String, String> occXfrmTbl = new HashMap<String, String>();
    /**
     * Occurrence or appearance UID to the id of the Occurrence started last when that UID was
     * read; both UID kinds share this map.
     */
    private final Map<String, String> occUidTbl = new HashMap<String, String>();
    /**
     * Material id to its parsed colors; occMatlTbl maps occurrence ids to keys of this map.
     */
    private final Map<String, MatlInformation> matlTbl = new HashMap<String, MatlInformation>();
    private final Map<String, String> occMatlTbl = new HashMap<String, String>();
    /**
     * Representation id to its location attribute; occReprTbl maps occurrence ids to keys of this
     * map.
     */
    private final Map<String, String> reprTbl = new HashMap<String, String>();
    private final Map<String, String> occReprTbl = new HashMap<String, String>();
    /**
     * Result of endDocument, keyed by occurrence and appearance UID.
     */
    private final Map<String, OccurrenceInformation> occUidInfoTbl = new HashMap<String, OccurrenceInformation>();

    private boolean hasViewerInfo = false;

    /**
     * curXfmText collects the text of the current Transform, which SAX may deliver in several
     * chunks, and curXfmId is its key.
     */
    private String curXfmId;
    private final StringBuilder curXfmText = new StringBuilder();
    /**
     * Set by each Occurrence start and kept until the next one, so later UserValues refer to it.
     */
    private String curOccId;
    /**
     * Only startElement changes this, so text is filed under the element started last.
     */
    private String curName;
    /**
     * Trimmed element text; the camera strings are parsed only when their getters are called.
     */
    private String revisionRule;
    private String topLevelPart;
    private String vertical;
    private String direction;
    private String fov;
    private String cameraPosition;
    /**
     * Taken from name attributes, while revisionRule holds the RevisionRule element text.
     */
    private String varRuleName;
    private String revRuleName;

    private static final String ID = "id";
    private static final String LOCATION = "location";
    private static final String XFRM_REF = "transformRef";
    private static final String MATL_REF = "materialRef";
    private static final String REP_REFS = "representationRefs";
    private static final String ATTR_TITLE = "title";
    private static final String ATTR_VALUE = "value";
    private static final String ATTR_NAME = "name";
    private static final String ATTR_MATL_AMBIENT = "ambient";
    private static final String ATTR_MATL_DIFFUSE = "diffuse";
    private static final String ATTR_MATL_EMISSIVE = "emissive";
    private static final String ATTR_MATL_SPECULAR = "specular";
    private static final String ATTR_MATL_SHININESS = "shininess";
    private static final String ATTR_MATL_ALPHA = "alpha";

    private static final String PLMXML_REP = "Representation";
    private static final String PLMXML_XFRM = "Transform";
    private static final String PLMXML_OCC = "Occurrence";
    private static final String PLMXML_USER_VALUE = "UserValue";
    private static final String PLMXML_VIEW_CONTROL = "ViewControl";
    private static final String PLMXML_VIEW_DIRECTION = "ViewDirection";
    private static final String PLMXML_VIEW_VERTICAL = "ViewVertical";
    private static final String PLMXML_VIEW_TO = "ViewTo";
    private static final String PLMXML_FIELD_OF_VIEW = "FieldOfView";
    private static final String PLMXML_MATERIAL = "Material";
    private static final String PLMXML_VARIANTRULE = "cfg:VariantRule";
    private static final String PARTNAME = "Partname";
    private static final String REVISION_RULE = "cfg:RevisionRule";

    private static final String OCCURRENCE_UID_PATH = "OCCURRENCE_UID_PATH";
    private static final String APPEARANCE_UID = "APPEARANCE_UID";
    private static final String PART_EXPLODED = "PART_EXPLODED";

    // Inner class - material Information
    public class MatlInformation
    {
        /**
         * A color array holds one float per space-separated value and stays null when its
         * attribute is absent; shininess and transparency stay 0 when absent, and transparency
         * holds the alpha value as written.
         */
        public float[] ambientColor;
        public float[] diffuseColor;
        public float[] emissionColor;
        public float[] specularColor;
        public int shininess;
        public float transparency;
    }

    // Inner class to hold Occurrence Information
    public class OccurrenceInformation
    {
        /**
         * Any field stays null when its lookup fails, and matrix is set only for exploded parts.
         */
        public MatlInformation material;
        public double matrix[];
        public String representation;
    }

    @Override
    public void startElement( String uri, String localName, String qName, Attributes attributes )
    {
        curName = qName;
        if( qName.equals( PLMXML_XFRM ) )
        {
            if( null != attributes )
            {
                // The id is saved so characters can file the text under it.
                curXfmId = attributes.getValue( ID );
            }
            // Cleared at each Transform start because characters appends to the buffer.
            curXfmText.setLength( 0 );
        }
        else if( qName.equals( PLMXML_REP ) )
        {
            String id = attributes.getValue( ID );
            String mach = attributes.getValue( LOCATION );
            reprTbl.put( id, mach );
        }
        else if( qName.equals( PLMXML_MATERIAL ) )
        {
            // sphere holds the material id used as the key in matlTbl.
            String sphere = attributes.getValue( ID );

            MatlInformation matlInfo = new MatlInformation();

            matlInfo.ambientColor = getFloatArray( attributes.getValue( ATTR_MATL_AMBIENT ) );
            matlInfo.diffuseColor = getFloatArray( attributes.getValue( ATTR_MATL_DIFFUSE ) );
            matlInfo.emissionColor = getFloatArray( attributes.getValue( ATTR_MATL_EMISSIVE ) );
            matlInfo.specularColor = getFloatArray( attributes.getValue( ATTR_MATL_SPECULAR ) );
            if( null != attributes.getValue( ATTR_MATL_SHININESS ) )
            {
                // Shininess must be an integer literal; something like "32.0" throws
                // NumberFormatException out of startElement.
                matlInfo.shininess = Integer.parseInt( attributes.getValue( ATTR_MATL_SHININESS ) );
            }
            if( null != attributes.getValue( ATTR_MATL_ALPHA ) )
            {
                matlInfo.transparency = Float.parseFloat( attributes.getValue( ATTR_MATL_ALPHA ) );
            }
            matlTbl.put( sphere, matlInfo );
        }
        else if( qName.equals( PLMXML_OCC ) )
        {
            if( null != attributes )
            {
                curOccId = attributes.getValue( ID );

                // Each reference is stored only if present, so an occurrence without one has no
                // entry in that map.
                String xfm = attributes.getValue( XFRM_REF );
                if( xfm != null )
                {
                    occXfrmTbl.put( curOccId, xfm );
                }

                String matl = attributes.getValue( MATL_REF );
                if( matl != null )
                {
                    occMatlTbl.put( curOccId, matl );
                }

                String repMach = attributes.getValue( REP_REFS );
                if( repMach != null )
                {
                    occReprTbl.put( curOccId, repMach );
                }
            }
        }
        else if( qName.equals( PLMXML_USER_VALUE ) )
        {

            String userValue = attributes.getValue( ATTR_TITLE );
            if( userValue.equals( OCCURRENCE_UID_PATH ) )
            {
                String uid = attributes.getValue( ATTR_VALUE );
                // The UID is mapped to curOccId, the last Occurrence started, whether or not this
                // UserValue is inside it.
                occUids.add( uid );
                if( uid != null )
                {
                    occUidTbl.put( uid, curOccId );
                }
            }

            if( userValue.equals( APPEARANCE_UID ) )
            {
                String uid = attributes.getValue( ATTR_VALUE );
                apprUids.add( uid );
                if( uid != null )
                {
                    occUidTbl.put( uid, curOccId );
                }
            }

            if( userValue.equals( PART_EXPLODED ) )
            {
                // Marks the current occurrence so endDocument will give it a matrix.
                reposParts.add( curOccId );
            }
        }
        else if( qName.equals( PLMXML_VIEW_CONTROL ) )
        {
            hasViewerInfo = true;
        }
        else if( qName.equals( PLMXML_VARIANTRULE ) )
        {
            varRuleName = attributes.getValue( ATTR_NAME );
        }
        else if( qName.equals( REVISION_RULE ) )
        {
            revRuleName = attributes.getValue( ATTR_NAME );
        }

        // The debug trace is skipped when there are no attributes.
        if( null == attributes )
        {
            return;
        }

        logger.debug( "STARTELEMENT<" );
        logger.debug( qName );
        logger.debug( ">" );
    }

    @Override
    public void characters( char[] ch, int start, int length )
    {
        if( null == curName )
        {
            return;
        }

        // SAX may split one text node across calls; each call re-stores the text gathered so far,
        // so the final entry holds the whole matrix.
        if( curName.equals( PLMXML_XFRM ) )
        {
            String matrix = curXfmText.append( ch, start, length ).toString().trim();
            if( matrix.length() < 1 )
            {
                return;
            }
            if( null != matrix )
            {
                xfrmTbl.put( curXfmId, matrix );
            }
        }
        else if( curName.equals( PARTNAME ) )
        {
            // Each non-blank chunk replaces the stored value rather than appending to it.
            String partN = new String( ch, start, length ).trim();
            if( partN.length() < 1 )
            {
                return;
            }
            topLevelPart = partN;
        }
        else if( curName.equals( REVISION_RULE ) )
        {
            String revN = new String( ch, start, length ).trim();
            if( revN.length() < 1 )
            {
                return;
            }
            revisionRule = revN;
        }
        else if( curName.equals( PLMXML_VIEW_DIRECTION ) )
        {
            String dir = new String( ch, start, length ).trim();
            if( dir.length() < 1 )
            {
                return;
            }
            direction = dir;
        }
        else if( curName.equals( PLMXML_VIEW_VERTICAL ) )
        {
            String vert = new String( ch, start, length ).trim();
            if( vert.length() < 1 )
            {
                return;
            }
            vertical = vert;
        }
        else if( curName.equals( PLMXML_VIEW_TO ) )
        {
            String camera = new String( ch, start, length ).trim();
            if( camera.length() < 1 )
            {
                return;
            }
            cameraPosition = camera;
        }
        else if( curName.equals( PLMXML_FIELD_OF_VIEW ) )
        {
            String field = new String( ch, start, length ).trim();
            if( field.length() < 1 )
            {
                return;
            }
            fov = field;
        }

        logger.debug( "CHARACTER::" + new String( ch, start, length ) ); //$NON-NLS-1$
    }

    /**
     * Runs after the whole document, so references may point to elements that appear later than
     * the occurrence.
     */
    @Override
    public void endDocument()
    {
        logger.debug( "**** End Document -- Collating Information ****" ); //$NON-NLS-1$

        // 1. Fill in matrix, material, representation information - occurrence UIDs
        for( int index = 0; index < occUids.size(); index++ )
        {
            OccurrenceInformation occInfo = new OccurrenceInformation();
            // For Occurrence id="o1" transformRef="t1" materialRef="m1" with UserValues
            // OCCURRENCE_UID_PATH "U1" and PART_EXPLODED, entry "U1" gets material m1 and the
            // doubles parsed from Transform t1's text.
            String occId = occUidTbl.get( occUids.get( index ) );
            if( null != occId )
            {
                // Material
                if( occMatlTbl.containsKey( occId ) )
                {
                    occInfo.material = matlTbl.get( occMatlTbl.get( occId ) );
                }

                // Transform
                if( ( occXfrmTbl.containsKey( occId ) ) && ( reposParts.contains( occId ) ) )
                {
                    occInfo.matrix = getDoubleArray( xfrmTbl.get( occXfrmTbl.get( occId ) ) );
                }

                // Representations
                if( occReprTbl.containsKey( occId ) )
                {
                    occInfo.representation = reprTbl.get( occReprTbl.get( occId ) );
                }
            }

            // Add to occurrence hash table
            occUidInfoTbl.put( occUids.get( index ), occInfo );
        }

        // 2. Fill in matrix, material, representation information - appearance UIDs
        for( int index = 0; index < apprUids.size(); index++ )
        {
            OccurrenceInformation occInfo = new OccurrenceInformation();
            String occId = occUidTbl.get( apprUids.get( index ) );
            if( null != occId )
            {
                // Material
                if( occMatlTbl.containsKey( occId ) )
                {
                    occInfo.material = matlTbl.get( occMatlTbl.get( occId ) );
                }

                // Transform
                if( ( occXfrmTbl.containsKey( occId ) ) && ( reposParts.contains( occId ) ) )
                {
                    occInfo.matrix = getDoubleArray( xfrmTbl.get( occXfrmTbl.get( occId ) ) );
                }

                // Representations
                if( occReprTbl.containsKey( occId ) )
                {
                    occInfo.representation = reprTbl.get( occReprTbl.get( occId ) );
                }
            }

            // Add to occurrence hash table
            occUidInfoTbl.put( apprUids.get( index ), occInfo );
        }
    }

    /**
     * Returns the live map from UID to occurrence id, not the transform table.
     */
    @SuppressWarnings({ "rawtypes", "unused" })
    public Map getXFRMTable()
    {
        return occUidTbl;
    }

    public String getTopLevelPart()
    {
        return topLevelPart;
    }

    public String getRevisionRule()
    {
        return revisionRule;
    }

    public String getVariantRule()
    {
        return varRuleName;
    }

    public String getRevisionRuleName()
    {
        return revRuleName;
    }

    /**
     * A new array, so changing it does not change the parser's list.
     */
    public String[] getOccurrenceUids()
    {
        return occUids.toArray( new String[occUids.size()] );
    }

    /**
     * The parser's own list, not a copy.
     */
    @SuppressWarnings("rawtypes")
    public List getUidVector()
    {
        return occUids;
    }

    @SuppressWarnings("rawtypes")
    public Map getOccUidInfoTable()
    {
        return occUidInfoTbl;
    }

    public String[] getAppearanceUids()
    {
        return apprUids.toArray( new String[apprUids.size()] );
    }

    /**
     * A missing value or one without exactly three space-separated tokens gives
     * CameraPosition.DIR_UP; a non-numeric token throws NumberFormatException.
     */
    public float[] getVertical()
    {
        if( null == vertical )
        {
            return CameraPosition.DIR_UP;
        }
        String[] temp = getStringArrayFromStringBuilder( new StringBuilder( vertical ), " " ); //$NON-NLS-1$
        if( temp.length != 3 )
        {
            return CameraPosition.DIR_UP;
        }

        float[] values = new float[temp.length];
        for( int i = 0; i < temp.length; i++ )
        {
            values[i] = Float.parseFloat( temp[i] );
        }
        return values;
    }

    /**
     * Same rules as getVertical, with CameraPosition.DIR_LOOK as the fallback.
     */
    public float[] getDirection()
    {
        if( null == direction )
        {
            return CameraPosition.DIR_LOOK;
        }
        String[] temp = getStringArrayFromStringBuilder( new StringBuilder( direction ), " " ); //$NON-NLS-1$
        if( temp.length != 3 )
        {
            return CameraPosition.DIR_LOOK;
        }

        float[] values = new float[temp.length];
        for( int i = 0; i < temp.length; i++ )
        {
            values[i] = Float.parseFloat( temp[i] );
        }
        return values;
    }

    /**
     * Same rules as getVertical, with CameraPosition.DIR_POS as the fallback.
     */
    public float[] getCameraPosition()
    {
        if( null == cameraPosition )
        {
            return CameraPosition.DIR_POS;
        }
        String[] temp = getStringArrayFromStringBuilder( new StringBuilder( cameraPosition ), " " ); //$NON-NLS-1$
        if( temp.length != 3 )
        {
            return CameraPosition.DIR_POS;
        }

        float[] values = new float[temp.length];
        for( int i = 0; i < temp.length; i++ )
        {
            values[i] = Float.parseFloat( temp[i] );
        }
        return values;
    }

    /**
     * A missing value gives 1.0f, but a value with other than one token gives
     * CameraPosition.FIELD_OF_VIEW instead.
     */
    public float getFieldOfView()
    {
        if( null == fov )
        {
            return 1.0f;
        }
        String[] temp = getStringArrayFromStringBuilder( new StringBuilder( fov ), " " ); //$NON-NLS-1$
        if( temp.length != 1 )
        {
            return CameraPosition.FIELD_OF_VIEW;
        }

        float[] values = new float[temp.length];
        for( int i = 0; i < temp.length; i++ )
        {
            values[i] = Float.parseFloat( temp[i] );
        }
        return values[0];
    }

    /**
     * Reads any file path given, not the parsed document, and returns its whole text, or an empty
     * string for a null path.
     */
    public String getRevRuleXML( String xmlFile )
    {
        String line = ""; //$NON-NLS-1$
        try
        {
            if( null != xmlFile )
            {
                FileReader fr = new FileReader( xmlFile );
                BufferedReader br = new BufferedReader( fr );
                char cbuf[] = new char[1000];
                int numchars = 0;

                try
                {
                    // Reads up to 1000 characters per call and appends each chunk until read
                    // returns -1 at end of file.
                    while( -1 != ( numchars = br.read( cbuf ) ) )
                    {
                        String temp = new String( cbuf, 0, numchars );
                        line += temp;
                    }
                }
                finally
                {
                    // Both readers are closed even when a read fails.
                    fr.close();
                    br.close();
                }
            }
        }
        catch( Exception e )
        {
            // Do nothing -- an exception returns what was read so far
        }
        logger.debug( "REVRULE XML = " + line ); //$NON-NLS-1$
        return line;
    }

    public boolean hasViewerInformation()
    {
        return this.hasViewerInfo;
    }

    /*
     * Private Methods
     */

    // Function to return tokens from a string
    private String[] getStringArrayFromStringBuilder( StringBuilder sb, String token )
    {
        // Each character of token is a separate delimiter, and runs of delimiters yield no empty
        // tokens.
        String value = sb.toString();

        StringTokenizer st = new StringTokenizer( value, token );
        String[] logs = new String[st.countTokens()];

        for( int i = 0; i < logs.length; i++ )
        {
            logs[i] = st.nextToken().trim();
        }

        return logs;
    }

    /**
     * Returns null for null input; any token count is accepted, and a non-numeric token throws
     * NumberFormatException.
     */
    private double[] getDoubleArray( String l )
    {
        String[] logs;
        double[] dvalues = null;

        if( null != l )
        {
            logs = getStringArrayFromStringBuilder( new StringBuilder( l ), " " ); //$NON-NLS-1$

            dvalues = new double[logs.length];
            for( int i = 0; i < logs.length; i++ )
            {
                dvalues[i] = Double.parseDouble( logs[i] );
                logger.debug( "Matrix[" + i + "]" + dvalues[i] ); //$NON-NLS-1$ //$NON-NLS-2$
            }

            logger.debug( "\n" );
        }
        return dvalues;
    }

    // Function to convert strings to float values
    private float[] getFloatArray( String l )
    {
        // Same parsing as getDoubleArray but to floats; the parsed values are gathered in one
        // debug message.
        String[] logs;
        float[] fvalues = null;

        if( null != l )
        {
            StringBuilder sb = new StringBuilder();
            logs = getStringArrayFromStringBuilder( new StringBuilder( l ), " " ); //$NON-NLS-1$

            fvalues = new float[logs.length];
            for( int i = 0; i < logs.length; i++ )
            {
                fvalues[i] = Float.parseFloat( logs[i] );

                sb.append( "Matrix[" ); //$NON-NLS-1$
                sb.append( i );
                sb.append( "]" ); //$NON-NLS-1$
                sb.append( fvalues[i] );
                sb.append( "\n" ); //$NON-NLS-1$
            }
            sb.append( "\n" ); //$NON-NLS-1$
            logger.debug( sb );
        }
        return fvalues;
    }
}
