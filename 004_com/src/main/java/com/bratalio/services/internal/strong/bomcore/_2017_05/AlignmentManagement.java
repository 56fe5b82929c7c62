package com.bratalio.services.internal.strong.bomcore._2017_05;

import com.teamcenter.soa.client.model.ServiceData;
import com.teamcenter.soa.client.model.strong.BOMLine;
import com.teamcenter.soa.client.model.strong.Bom0AbstractPBEAlignment;
import com.teamcenter.soa.client.model.strong.Bom0AbstractPart;
import com.teamcenter.soa.client.model.strong.Bom0AbstractPartUsage;
import com.teamcenter.soa.client.model.strong.Bom0PBELine;
import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.Cpd0DesignElement;
import com.teamcenter.soa.client.model.strong.ItemRevision;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

import java.util.Map;

/**
 * Same namespace as the loose interface of this date; only the types differ. Method, input and
 * field names must stay identical in both. Maps keyed by part or part usage hold one entry per
 * key, and a repeated key keeps the last value. Designs for one part must therefore go in a single
 * array.
 */
@XMLNamespace("http://bratalio.com/Schemas/Internal/BomCore/2017-05/AlignmentManagement")
public interface AlignmentManagement{
   
    /**
     * Align Part Occurrence and Design Lines.
     * 
     * @param listPartOccAlgnmtInput  Line Alignment Action.
     * 
     * @return  AlignPartOccurrenceResponse Line Alignment response.
     */
    @InputParam(names = { "partOccAlgnmtInput" })
    public AlignPartOccurrenceResponse alignPartOccurrences( PartOccurrenceAlignmentInput[] listPartOccAlgnmtInput);


    /**
     * Align Part and Designs.
     * 
     * @param listPartDesignAlgnmtInput  PartAlignment information structure list.
     * 
     * @return  ServiceData service data.
     */
    @InputParam(names = { "partAlgnmtInput" })
    public ServiceData alignPartAndDesigns( PartDesignAlignmentInput[] listPartDesignAlgnmtInput);
 

    /**
     * Unalignment of Part usage & list of design elements.
     * 
     * @param partUnalignmentInputs  Part usage and list of design elements to unalign.
     * 
     * @return  ServiceData service data.
     */
    @InputParam(names = { "partUsageUnAlgnmtInputs" })
    public ServiceData unAlignPartUsageAndDesignElements( Map<Bom0AbstractPartUsage, Cpd0DesignElement[]> partUnalignmentInputs);
    
    
    /**
     * UnAlignment operation for given input list of part line and all underlying child part lines. 
     * 
     * @param listPartOccUnAlgnmtInput  PartOccurrenceUnAlignmentInput list.
     * 
     * @return  ServiceData service data.
     */
    @InputParam(names = { "partOccUnAlgnmtInput" })
    public ServiceData unAlignPartOccurrences(PartOccurrenceUnAlignmentInput[] listPartOccUnAlgnmtInput);
    

    /**
     * Set primary design input for a part.
     * 
     * @param listPrimaryDesignInput  Primary Design input list.
     * 
     * @return  ServiceData service data.
     */
    @InputParam(names = { "markPrimaryDesignInput" })
    public ServiceData markPrimaryDesignOnPart(Map<Bom0AbstractPart, ItemRevision> listPrimaryDesignInput);


    /**
     * Unalignment of provided part and corresponding designs.
     * 
     * @param partUnalignmentInputs  Part and list of designs to unalign.
     * 
     * @return  ServiceData service data.
     */
    @InputParam(names = { "partUnAlgnmtInput" })
    public ServiceData unAlignPartAndDesigns( Map<Bom0AbstractPart, ItemRevision[]> partUnalignmentInputs);

    /**
     *  Get aligned part occurrences for  given design line.
     * 
     * @param listDesignLineInfoInput design line and config context input.
     * 
     * @return  GetAlignedPartOccurrenceResponse response for get aligned part occurrence operation.
     */
    @InputParam(names = { "designLineInfoInput" })
    public GetAlignedPartOccurrenceResponse getAlignedPartOccurrences( GetAlignedPartOccInputStructure[] listDesignLineInfoInput);

    
    /**
     * Part Occurrence Line UnAlignment Action Structure.
     *  
     */
    public class PartOccurrenceUnAlignmentInput
    {
        public Bom0PBELine pbeLine = null;
        /**
         * A primitive boolean, so it is false when left unset. Set it to include the child PBE
         * lines.
         */
        public boolean unAlignChildPBELines;
    }

    /**
     * Part Occurrence Line Alignment input structure.
     */
    public class PartOccurrenceAlignmentInput
    {
        public Bom0PBELine pbeLine = null;
        /**
         * The design side is a plain BOMLine, while the part side is a Bom0PBELine. Both start
         * null.
         */
        public BOMLine   designLine   = null;
    }

    /**
     * Response structure for part occurrence line alignment action.
     */
    public class AlignPartOccurrenceResponseData
    {
        public Bom0PBELine pbeLine = null;
        /**
         * Typed alignment returned next to its PBE line, so each result can be matched to its
         * input line.
         */
        public Bom0AbstractPBEAlignment pbeAlignment = null;
    }

    /**
     * Response for part occurrence alignment action
     *
     */
    public class AlignPartOccurrenceResponse
    {
        /**
         * Starts empty rather than null, so callers can iterate it directly. serviceData starts
         * null.
         */
        public AlignPartOccurrenceResponseData[] listResponseData = new AlignPartOccurrenceResponseData[0];
        public ServiceData serviceData;
    }

    /**
     * Part Alignment input Structure.
     */
    public class PartDesignAlignmentInput
    {
        public Bom0AbstractPart part = null;
        public ItemRevision[] designList =new ItemRevision[0];
        /**
         * Starts null and is separate from designList, which starts empty rather than null.
         */
        public ItemRevision primaryDesign = null;
    }

    /**
     * Input structure for fetching aligned part occurrence(s) for given design line.
     *
     */
    public class GetAlignedPartOccInputStructure
    {
        public ConfigurationContext configurationContext = null;
        /**
         * Each entry carries its own configuration context, so one call can mix contexts.
         */
        public BOMLine designLine = null;
    }
    
    /**
     * Response data for get aligned part occurrence operation.
     */
    public class GetAlignedPartOccResponseData
    {
        public BOMLine designLine = null;
        /**
         * Several PBE lines may belong to one design line, hence the array. It starts empty, not
         * null.
         */
        public Bom0PBELine[] pbeLines = new Bom0PBELine[0];
    }

    /**
     * Response for get aligned part occurrence operation
     */
    public class GetAlignedPartOccurrenceResponse
    {
        /**
         * Starts empty, so a response with no results has a zero-length array rather than null.
         */
        public GetAlignedPartOccResponseData[] responseData = new GetAlignedPartOccResponseData[0];
        public ServiceData serviceData;
    }

}
