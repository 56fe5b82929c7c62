package com.vallanor.services.strong.diagramming._2017_05;

import com.teamcenter.soa.client.model.strong.ConfigurationContext;
import com.teamcenter.soa.client.model.strong.POM_application_object;
import com.teamcenter.soa.client.model.strong.Ptn0Partition;
import com.teamcenter.soa.internal.client.parse.InputParam;
import com.teamcenter.soa.internal.client.parse.XMLNamespace;

/**
 * Types here are serialized under the 2017-05 namespace, but the response type comes from the
 * 2015-07 interface, so both versions must stay in step.
 */
@XMLNamespace(value = "http://vallanor.com/Schemas/Diagramming/2017-05/Diagramming")
public interface Diagramming {

    public class FindDiagramInputInfo2 {

        /**
         * An arbitrary string, passed through to be matched with the
         * corresponding diagrams returned from this operation.
         */
        public String clientId = "";

        /**
         * Elements for which diagrams are returned.
         */
        public POM_application_object[] elements = new POM_application_object[0];

        /**
         * Partitions for which diagrams are returned.
         */
        public Ptn0Partition[] partitions = new Ptn0Partition[0];

        /**
         * A Configuration Context object which will be used to apply the
         * configuration rules.
         */
        public ConfigurationContext context = null;
    }

    /**
     * "input" is the name sent on the wire; the Java parameter name inputs is not sent.
     */
    @InputParam(names = {
        "input"
    })
    public com.vallanor.services.strong.diagramming._2015_07.Diagramming.FindDiagramResponse
            findDiagrams2(
                    FindDiagramInputInfo2[] inputs);
}
