/*
 * A CAE attachment window builds its top line by passing itself and the top item to its type
 * component's createTopLine.
 */
package com.teamcenter.rac.kernel;

public class TCComponentCAEAttachmentWindow extends TCComponentCfgAttachmentWindow {
    @Override
    public TCComponentMECfgLine createTopLine(TCComponent topItem) throws TCException {
        TCComponentCAEAttachmentWindowType attachWindowType = (TCComponentCAEAttachmentWindowType) getTypeComponent();
        return attachWindowType.createTopLine(this, topItem);
    }
}
