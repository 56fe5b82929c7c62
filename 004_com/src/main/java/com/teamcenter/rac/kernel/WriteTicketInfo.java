package com.teamcenter.rac.kernel;

/**
 * Describes one file to be written under a ticket. Any field can be replaced through its setter
 * after construction, and no value is checked.
 */
public class WriteTicketInfo {
    private TicketFileType ticketFileType;

    private String ticketFileName;

    private String ticketBaseName;

    private String ticketReferenceTypeName;

    private String ticketFileExtension;

    /**
     * Goes through the public setters, so a subclass that overrides one also sees the values
     * passed to the constructor.
     */
    public WriteTicketInfo(TicketFileType ticketFileType, String ticketFileName, String ticketBaseName,
            String ticketReferenceTypeName, String ticketFileExtension) {
        setFileType(ticketFileType);
        setFileName(ticketFileName);
        setBaseName(ticketBaseName);
        setReferenceTypeName(ticketReferenceTypeName);
        setExtension(ticketFileExtension);
    }

    @Deprecated
    public WriteTicketInfo(int ticketFileType, String ticketFileName, String ticketBaseName,
            String ticketReferenceTypeName, String ticketFileExtension) {
        // The int is turned into a TicketFileType by TicketFileType.convert before the main
        // constructor runs.
        this(TicketFileType.convert(ticketFileType),
             ticketFileName,
             ticketBaseName,
             ticketReferenceTypeName,
             ticketFileExtension);
    }

    /**
     * <p>
     * Sets the file type of the ticket.
     * </p>
     *
     * @param ticketFileType
     *        The file type of the ticket
     */
    public void setFileType(TicketFileType ticketFileType) {
        this.ticketFileType = ticketFileType;
    }

    /**
     * <p>
     * Sets the file name
     * </p>
     *
     * @param ticketFileName
     *        The file name
     */
    public void setFileName(String ticketFileName) {
        this.ticketFileName = ticketFileName;
    }

    /**
     * <p>
     * Sets the base name of the file
     * </p>
     *
     * @param ticketBaseName
     *        The base name
     */
    public void setBaseName(String ticketBaseName) {
        this.ticketBaseName = ticketBaseName;
    }

    /**
     * <p>
     * Sets the reference type name
     * </p>
     *
     * @param ticketReferenceTypeName
     *        The reference type name
     */
    public void setReferenceTypeName(String ticketReferenceTypeName) {
        this.ticketReferenceTypeName = ticketReferenceTypeName;
    }

    /**
     * <p>
     * Sets the extension of the file
     * </p>
     *
     * @param ticketFileExtension
     *        The extension
     */
    public void setExtension(String ticketFileExtension) {
        this.ticketFileExtension = ticketFileExtension;
    }

    /**
     * <p>
     * Returns the type of the ticket
     * </p>
     *
     * @return The file type of the ticket
     */
    public int getTicketFileType() {
        // Returns the int form rather than the enum, matching the deprecated int constructor.
        // Throws NullPointerException if the file type was set to null.
        return ticketFileType.toInt();
    }

    /**
     * <p>
     * Returns the file name
     * </p>
     *
     * @return The file name
     */
    public String getTicketFileName() {
        return ticketFileName;
    }

    /**
     * <p>
     * Returns the base name of the file
     * </p>
     *
     * @return The base name
     */
    public String getTicketBaseName() {
        return ticketBaseName;
    }

    /**
     * <p>
     * Returns the reference type name
     * </p>
     *
     * @return The reference type name
     */
    public String getTicketReferenceTypeName() {
        return ticketReferenceTypeName;
    }

    /**
     * <p>
     * Returns the extension of the file
     * </p>
     *
     * @return The extension of the file
     */
    public String getTicketFileExtension() {
        return ticketFileExtension;
    }

}
