package com.teamcenter.fms.netprobe;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * 
 * Utility class used in protocol handling by Network Latency/BW probe feature.
 * <p>
 * This class helps in creating the data payload for the Network Latency/BW
 * probe. It also provides support required to parse the probe data at server
 * side.
 * <p>
 * It also generates the required probe data and does the data transfer as per
 * the protocol.
 * <p>
 * Protocol Data Flow: <br>
 * <ul>
 * <li>PROBE REQUEST ( Client ) ( HEAD_MARKER, REQSIZE, DATA, 0, 0, RESPSIZE, TAIL_MARKER )</li>
 * <li>PROBE RESPONSE ( Server ) ( HEAD_MARKER, RESPSIZE, DATA, T2, T3, 0, TAIL_MARKER )</li>
 * </ul>
 */
public final class NetProbeUtil
{
  /** Seed Source of random data. */
  private static final Random RAND = new Random(System.nanoTime());
  
  
  /** Random data generation seed. */
  private static final byte[] SEED_DATA = new byte[124021];
  static
  {
    RAND.nextBytes(SEED_DATA);
  }

  
  /** Probe Head data placeholder. */
  private static final byte[] EMPTY_HEAD = new byte[16];
  
  
  /** Probe Tail data placeholder. */
  private static final byte[] EMPTY_TAIL = new byte[32];

  /** Content Type for Probe Requests. */
  private static final String PROBE_CONTENT_TYPE = "application/octet-stream";

  /* <WARNING> Long Marker used to identyfy probe request. */
  private static final long PROBE_REQUEST_V1_HEAD_MARKER = 1501303743049993720L;

  /* <WARNING> Long Marker used to identyfy probe response. */
  private static final long PROBE_RESPONSE_V1_HEAD_MARKER = 7197107545606757285L;

  /* <WARNING> Long Marker used to identyfy end of probe request and response. */
  private static final long PROBE_V1_TAIL_MARKER = -446638177075365707L;

  /**
   * Generate the Request data to be sent to the server.
   * <p>
   * NOTE: Request data is sent as body of POST operation.
   * 
   * @param datasizereq
   *          The request data size to generate.
   * 
   * @param datasizeresp
   *          The expected response data size.
   * 
   * @return An Http Entity to be used for request data.
   */
  public static NetProbeRequestEntity generateNetProbeRequest(long datasizereq, long datasizeresp)
  {
    return new NetProbeRequestEntity(SEED_DATA, datasizereq, datasizeresp);
  }

  /**
   * Read raw Request data from input stream provided by Probe Client.
   * 
   * @param is
   *          Input stream containing raw Request data.
   * 
   * @return Request data.
   * 
   * @throws IOException
   */
  public static NetProbeRequestData handleNetProbeRequest(InputStream is) throws IOException
  {
    final byte junkbuff[] = new byte[64 * 1024]; // 64K buff to read from
    DataInputStream dis = new DataInputStream(is);
    dis.readLong();
    // Get Request Data Expecte Size.
    long reqsize = dis.readLong();
    // t2 start.
    long t2t3start = System.nanoTime();
    int read;
    for (long total = reqsize; total > 0; total = total - read)
    {
      int targetread = (int) Math.min(total, junkbuff.length);
      read = is.read(junkbuff, 0, targetread);
      if (read < 0)
        throw new EOFException();
    }
    // t3 ends.
    long t3 = System.nanoTime() - t2t3start;
    dis.readLong();
    dis.readLong();
    // Get Response Data Expected Size. ( Server will use this size to generate
    // and send this much data to client. )
    long respsize = dis.readLong();
    dis.readLong();
    return new NetProbeRequestData(reqsize, respsize, t2t3start, t3);
  }

  /**
   * Generate the Response data to be sent back to the client.
   * <p>
   * NOTE: Response data is sent as the http response body.
   * 
   * @param data
   *          Request data containing information about expected data size.
   * 
   * @return An Http Entity to be used for response data.
   */
  public static NetProbeResponseEntity generateNetProbeResponse(NetProbeRequestData data)
  {
    return new NetProbeResponseEntity(SEED_DATA, data);
  }

  /**
   * Method to read raw Response data from input stream provided by Probe
   * Server.
   * 
   * @param npreq
   *          The Request data sent to the server.
   * 
   * @param is
   *          Input stream containing raw Response data.
   * 
   * @return Response data.
   * 
   * @throws IOException
   */
  public static NetProbeResponseData handleNetProbeResponse(NetProbeRequestEntity npreq,
      InputStream is) throws IOException
  {
    final byte junkbuff[] = new byte[64 * 1024]; // 64K buff to read from
    DataInputStream dis = new DataInputStream(is);
    dis.readLong();
    // Get Response Data Expected Size.
    long respsize = dis.readLong();
    // t4 start
    long t4start = System.nanoTime();
    // t1 is the time from the start of the request data write to the start of
    // the response data.
    long t1 = t4start - npreq.t1start;
    int read;
    for (long total = respsize; total > 0; total = total - read)
    {
      int targetread = (int) Math.min(total, junkbuff.length);
      read = is.read(junkbuff, 0, targetread);
      if (read < 0)
        throw new EOFException();
    }
    // t4 ends.
    long t4 = System.nanoTime() - t4start;
    long t2 = dis.readLong();
    long t3 = dis.readLong();
    dis.readLong();
    dis.readLong();
    return new NetProbeResponseData(npreq.datasize, respsize, t1, t2, t3, t4);
  }

  /**
   * Extension of AbstractHttpEntity for implementing Probe Request data support.
   * Request data is sent as body of POST operation.
   */
  public static class NetProbeRequestEntity extends AbstractHttpEntity
  {
    /** Request data size. */
    private final long datasize;
    
    /** Random data generated from seed that will be repetitively used. */
    private final byte[] seed;
    
    /** Protocol Head Data. */
    private byte[] headbytes = EMPTY_HEAD;
    
    /** Protocol Tail Data. */
    private byte[] tailbytes = EMPTY_TAIL;
    
    /** t1 Start value. */
    private long t1start = 0;

    /**
     * Constructor.
     * 
     * @param seedData
     *          Random data generated from seed that will be repetitively used.
     * 
     * @param datasizereq
     *          The request data size to generate.
     * 
     * @param datasizeresp
     *          The expected response data size.
     */
    public NetProbeRequestEntity(byte[] seedData, long datasizereq, long datasizeresp)
    {
      setContentType(PROBE_CONTENT_TYPE);
      seed = seedData;
      datasize = datasizereq;
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      DataOutputStream bout = new DataOutputStream(baos);
      try
      {
        // Create the probe request head.
        bout.writeLong(PROBE_REQUEST_V1_HEAD_MARKER);
        bout.writeLong(datasizereq);
        bout.flush();
        headbytes = baos.toByteArray();
        baos.reset();
        
        // Create the probe request tail.
        bout.writeLong(0);
        bout.writeLong(0);
        bout.writeLong(datasizeresp);
        bout.writeLong(PROBE_V1_TAIL_MARKER);
        bout.flush();
        tailbytes = baos.toByteArray();
      }
      catch (IOException e)
      {
        // Probably will never happen.
        e.printStackTrace();
      }
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#writeTo(java.io.OutputStream)
     */
    public void writeTo(OutputStream out) throws IOException
    {
      // Write the head.
      out.write(headbytes);
      // t1 start.
      t1start = System.nanoTime();
      // Write the requested amount of data.
      long remaining = datasize;
      int randoffset = RAND.nextInt(seed.length);
      int randtosend = (int) Math.min(remaining, (seed.length - randoffset));
      out.write(seed, randoffset, randtosend);
      remaining -= randtosend;
      for (; remaining > 0; remaining -= randtosend)
      {
        randtosend = (int) Math.min(remaining, seed.length);
        out.write(seed, 0, randtosend);
      }
      // Write the tail.
      out.write(tailbytes);
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#getContentLength()
     */
    @Override
    public long getContentLength()
    {
      return datasize + headbytes.length + tailbytes.length;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#isRepeatable()
     */
    public boolean isRepeatable()
    {
      return false;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#isChunked()
     */
    public boolean isChunked()
    {
      return false;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#isStreaming()
     */
    public boolean isStreaming()
    {
      return false;
    }
    
    /**
     * NOT Supported.
     */
    @Override
    public InputStream getContent() throws IOException, UnsupportedOperationException
    {
      throw new UnsupportedOperationException("The getContent() method is not applicable to request HttpEntity types, it applies only to response entities.");
    }
  }

  /**
   * Extension of AbstractHttpEntity for implementing probe Response data support.
   * Response is send as Http Response body.
   */
  public static class NetProbeResponseEntity extends AbstractHttpEntity
  {
    /** Random data generated from seed that will be repetitively used. */
    private final byte[] seed;

    /** Request info containing data size information. */
    private final NetProbeRequestData probedata;

    /** Protocol Header Data. */
    private byte[] headbytes = EMPTY_HEAD;
    
    /** Protocol Tail Data. */
    private byte[] tailbytes = EMPTY_TAIL;
    
    /** Protocol Tail Byte stream. */
    private final ByteArrayOutputStream baos = new ByteArrayOutputStream();
    
    /** Protocol Tail network Byte stream. */
    private final DataOutputStream bout = new DataOutputStream(baos);

    /**
     * Constructor.
     * 
     * @param seedData
     *          Random data generated from seed that will be repetitively used.
     * 
     * @param nprd
     *          Request info containing data size information.
     */
    public NetProbeResponseEntity(byte[] seedData, NetProbeRequestData nprd)
    {
      setContentType(PROBE_CONTENT_TYPE);
      probedata = nprd;
      seed = seedData;
      
      try
      {
        // Prepare the Response Head.
        bout.writeLong(PROBE_RESPONSE_V1_HEAD_MARKER);
        bout.writeLong(probedata.datasizeresp);
        bout.flush();
        headbytes = baos.toByteArray();
      }
      catch (IOException e)
      {
        // Probably will never happen.
        e.printStackTrace();
      }
    }

    /**
     * Prepare and send the probe Response.
     */
    public void writeTo(OutputStream out) throws IOException
    {
      // Send the Head of the response.
      out.write(headbytes);
      // t2 ends.
      long t2 = System.nanoTime() - probedata.t2start;
      
      // Send the response data requested by the client.
      long remaining = probedata.datasizeresp;
      int randoffset = RAND.nextInt(seed.length);
      int randtosend = (int) Math.min(remaining, (seed.length - randoffset));
      out.write(seed, randoffset, randtosend);
      remaining -= randtosend;
      for (; remaining > 0; remaining -= randtosend)
      {
        randtosend = (int) Math.min(remaining, seed.length);
        out.write(seed, 0, randtosend);
      }
      
      // Prepare the tail of Response data.
      baos.reset();
      bout.writeLong(t2);
      bout.writeLong(probedata.t3);
      bout.writeLong(0);
      bout.writeLong(PROBE_V1_TAIL_MARKER);
      bout.flush();
      tailbytes = baos.toByteArray();
      
      // Now write the tail of Response data.
      out.write(tailbytes);
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#getContentLength()
     */
    @Override
    public long getContentLength()
    {
      return probedata.datasizeresp + headbytes.length + tailbytes.length;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#isRepeatable()
     */
    public boolean isRepeatable()
    {
      return false;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#isChunked()
     */
    public boolean isChunked()
    {
      return false;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#isStreaming()
     */
    public boolean isStreaming()
    {
      return false;
    }

    /* (non-Javadoc)
     * @see org.apache.http.entity.AbstractHttpEntity#getContent()
     */
    @Override
    public InputStream getContent() throws IOException, UnsupportedOperationException
    {
      return new ByteArrayInputStream(SEED_DATA);
    }
  }

  /**
   * Encapsulates the data sent Request.
   */
  public static final class NetProbeRequestData
  {
    /** Request data size. */
    public final long datasizereq;
    
    /** The response data size as a part of request data. */
    public final long datasizeresp;
    
    /** The starting time stamp of T2 calculation. */
    public final long t2start;
    
    /** The calculated T3 value of response. */
    public final long t3;
    
    /**
     * Constructor.
     * 
     * @param datasizereq
     *          Request data sent to server.
     * 
     * @param datasizeresp
     *          The response as a part of request.
     * @param t2start
     *          The starting time stamp of T2.
     * @param t3
     *          Calculated T3 time of response.
     */
    private NetProbeRequestData(long datasizereq, long datasizeresp, long t2start, long t3)
    {
      this.datasizereq = datasizereq;
      this.datasizeresp = datasizeresp;
      this.t2start = t2start;
      this.t3 = t3;
    }
  }

  /**
   * Encapsulates the parsed Response data.
   */
  public static final class NetProbeResponseData
  {
    /** Request data size. */
    public final long datasizereq;
    
    /** Response data size. */
    public final long datasizeresp;
    
    /** Calculated t1 value. */
    public final long t1;
    
    /** Calculated t2 value. */
    public final long t2;
    
    /** Calculated t3 value. */
    public final long t3;
    
    /** Calculated t4 value. */
    public final long t4;

    /** Calculated latency. */
    public final long latency;
    
    /** Calculated Bandwidth from sender to receiver. */
    public final double bwAB;
    
    /** Calculated Bandwidth from receiver to sender. */
    public final double bwBA;

    private static final double BYTES_PER_MB = 1048576.0d;
    private static final double NANO_PER_SEC = 1000000000.0d;
    private static final DecimalFormat TWO_DECIMAL_FORMAT = new DecimalFormat(
        "###,###,###,##0.00");
    private static final DecimalFormat NO_DECIMAL_FORMAT = new DecimalFormat("###,###,###,##0");

    /** String representation of the calculated value. */
    private final String toStringVal;

    /**
     * Constructor.
     * 
     * @param datasizereq
     *          Size of the request data used for probe.
     * 
     * @param datasizeresp
     *          Size of the response data as a part of Request data.
     * 
     * @param t1
     *          The t1 value at the sender end.
     * 
     * @param t2
     *          The t2 value at the receiver end.
     * 
     * @param t3
     *          The t3 value at the receiver end.
     * 
     * @param t4
     *          The t4 value at the sender end.
     */
    private NetProbeResponseData(final long datasizereq, final long datasizeresp, long t1,
        long t2, long t3, long t4)
    {
      this.datasizereq = datasizereq;
      this.datasizeresp = datasizeresp;
      this.t1 = t1;
      this.t2 = t2;
      this.t3 = t3;
      this.t4 = t4;

      this.latency = t1 - t2;
      this.bwAB = (datasizereq / BYTES_PER_MB) / (t3 / NANO_PER_SEC);
      this.bwBA = (datasizeresp / BYTES_PER_MB) / (t4 / NANO_PER_SEC);

      toStringVal = new StringBuilder().append("Latency = ").append(
          NO_DECIMAL_FORMAT.format(latency)).append(" ns\n").append("BandWidth (A-->B) = ").append(
          TWO_DECIMAL_FORMAT.format(bwAB)).append(" MB/s\n").append("BandWidth (B-->A) = ").append(
          TWO_DECIMAL_FORMAT.format(bwBA)).append(" MB/s").toString();
    }

    /**
     * Get the String representation of calculated Latency and Bandwidth data.
     */
    @Override
    public String toString()
    {
      return toStringVal;
    }
  }
}
