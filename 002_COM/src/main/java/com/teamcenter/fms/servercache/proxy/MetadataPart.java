/*
 * Wraps a Metadata object as one multipart form part. The part name is used both as the MIME type
 * and as the disposition name. writeTo streams the body through the metadata's own sendData, and
 * the length is whatever getSize returns at the time of the call. The two contribute methods add
 * digest and size fields, either as part header fields or appended to a disposition string, and
 * they take the digest details from the holder passed in, not from the stored hints.
 */
package com.teamcenter.fms.servercache.proxy;

import com.teamcenter.fms.util.DigestFormat;
import com.teamcenter.fms.util.Metadata;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.FormBodyPartBuilder;
import org.apache.http.entity.mime.content.AbstractContentBody;

public final class MetadataPart  extends AbstractContentBody 
{
	private static final Log LOG = LogFactory.getLog(MetadataPart.class);

	public static final String DEFAULT_CONTENT_TYPE = "text/plain";
	public static final String DEFAULT_TRANSFER_ENCODING = "8bit";
	private static final String CHARSET = "UTF-8";

	private Metadata metadata;

	private String digestAlgorithm = null;
	private String digestKey = null;

	private MetadataPart(Metadata md) {
		// The part name doubles as the MIME type, paired with a UTF-8 charset.
		super(ContentType.create("FMS_FORMPART_METADATA", CHARSET));
		metadata = md;
	}

	public static MetadataPart getInstance (Metadata md)
	{
		return new MetadataPart(md);
	}

	public Metadata getMetadata() {
		return metadata;
	}
	
	public void setMetadata(Metadata newMetadata) {
		metadata = newMetadata;
	}

	public void setDigestHints(String algorithm, String key) {
		digestAlgorithm = algorithm;
		digestKey = key;
	}

	public String getFilename() {
		return null;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		LOG.trace("enter writeTo(OutputStream out)");
		// The body comes only from the metadata field, so a null metadata fails here with
		// NullPointerException; supply one through getInstance or setMetadata first.
		metadata.sendData(out);
	}

	@Override
	public String getTransferEncoding() {
		return MetadataPart.DEFAULT_TRANSFER_ENCODING;
	}

	public long getContentLength() {
		return metadata.getSize();
	}

	public String getContentDisposition() {
		final StringBuilder buffer = new StringBuilder();
		buffer.append("form-data; name=\"");
		buffer.append("FMS_FORMPART_METADATA");
		buffer.append("\"");
		// The size is appended only when it is positive: getSize 1024 gives form-data;
		// name="FMS_FORMPART_METADATA"; size=1024, while 0 or a negative size leaves the size
		// parameter off.
		final long length = metadata.getSize();
		if (length > 0) {
			buffer.append("; size=");
			buffer.append(length);
		}
		return buffer.toString();
	}

	public void contributeAdditionalFields(FormBodyPartBuilder metaDataBuilder, DigestFormat.Holder digestholder) {
		// Digest fields are added only when the holder has a key; size.metadata is added in every
		// case.
		if (digestholder.getKey() != null) {
			metaDataBuilder.addField("digest.algorithm",digestholder.getMessageDigest().getAlgorithm());
			metaDataBuilder.addField("digest.key",       digestholder.getKey());
		}
		metaDataBuilder.addField("size.metadata", String.valueOf( getContentLength() ));
	}

	public String getDigestAlgorithm() {
		return digestAlgorithm;
	}

	public Object getKey() {
		return digestKey;
	}

	public void contributeDispositionHeader(StringBuilder buffer, DigestFormat.Holder digestholder) {
		// Unlike contributeAdditionalFields, this checks only that the holder exists, not its key;
		// a null holder appends just the size, e.g. "; size.metadata=512".
		if (digestholder != null) {
			buffer.append("; ")
			.append("digest.algorithm")
			.append("=")
			.append(digestholder.getMessageDigest().getAlgorithm())
			.append("; ")
			.append("digest.key")
			.append("=")
			.append(digestholder.getKey());
		}
		buffer.append("; ")
		.append("size.metadata")
		.append("=")
		.append(getContentLength());
	}

}
