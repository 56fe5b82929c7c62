/*
 * Computes an MD5 digest incrementally from single bytes, and can save and reload a half-finished
 * computation. Each byte passed to update is packed into a 16-word block, and every 64th byte
 * triggers transform, which mixes the block into the four-word chaining state through the FF, GG,
 * HH and II step helpers. close pads the message, appends the bit count and renders the state as
 * hex; after that, updates are ignored until open resets. toFile and fromFile write and read the
 * counters, the filled block words and the state as named fields in one fixed order.
 */
package com.teamcenter.fms.util.digest;

import com.teamcenter.fms.util.AsciiHexUtil;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

public class FMS_MD5 implements InterfaceFMSDigest 
{
	public static final String ALGORITHM = "MD5";//$NON-NLS-1$
	private static final int DIGEST_SIZE = 16;
	private static final int BUFFER_SIZE = 16;
	private static final int STATE_SIZE = 4;
	private static final int BLOCK_SIZE = 64;
	/**
	 * The four 32-bit chaining words, held in longs; bits above the low 32 can build up and are
	 * ignored wherever the words are read.
	 */
	private long[] state = new long[STATE_SIZE];
	private boolean isComplete = false;
	/**
	 * Message length in bits, not bytes; it grows by 8 per byte, padding included.
	 */
	private long count = 0;
	private int[] block = new int[BLOCK_SIZE];
	/**
	 * Index of the next byte slot in the current 64-byte block, 0 to 63.
	 */
	private int blockIndex = 0;
	
	/**
	 * Instantiate the MD5
	 */
	private FMS_MD5() {
		open();
	}

	public static InterfaceFMSDigest getInstance()
	{
		return new FMS_MD5();
	}
	
	@Override
	public void open() {
		
        // MD5's fixed initial chaining values. The block array is not cleared here because update
        // clears each byte slot before writing it.
        state[0] = 0x67452301L;
        state[1] = 0xefcdab89L;
        state[2] = 0x98badcfeL;
        state[3] = 0x10325476L;


        count = 0;
        isComplete = false;
        blockIndex = 0;
	}

	private void update(byte[] input)
	{
		// Once close has run, input is dropped until open is called.
		if (isComplete)
			return;
		
		for (int i=0; i < input.length; i++)
			update(input[i]);
	}
	

	@Override
	public void update(byte b)
	{
		if (isComplete)
			return;
		
		// Bit shift that places the byte in its little-endian position within a 32-bit word; for
		// blockIndex 6 the byte lands in word 1 at shift 16.
		long mask = 8 * (blockIndex & 3);

        count += 8;

        // The old byte is cleared first because the block array is reused across blocks, and stale
        // bits would otherwise mix in.
        block[blockIndex >> 2] &= ~(0xff << (int)mask);
        block[blockIndex >> 2] |= (b & 0xff) << (int)mask;

        blockIndex++;
        // A full 64-byte block is mixed into the state and the index restarts, so blockIndex never
        // reaches 64 between calls.
        if (blockIndex == BLOCK_SIZE)
        {
        	transform();

            blockIndex = 0;
        }
	}

	@Override
	public String close() {
		byte[] digest = new byte[DIGEST_SIZE];
		if (!isComplete)
		{
	        // The length bytes are captured before padding, because padMessage goes through update
	        // and would add its own bytes to count. For a 3-byte message count is 24, which gives
	        // bits {24,0,0,0,0,0,0,0}, least significant byte first.
	        byte[] bits = new byte[8];
	        for (int i=0; i<bits.length; i++) {
	            bits[i] = (byte)(((count) >>> (i * 8)) & 0xff);
	        }
	
	        // Padding stops at byte 56 of a block, and the 8 length bytes then fill it to 64 and
	        // trigger the final transform. An empty message yields exactly one block: 0x80, 55
	        // zeros, then the length.
	        padMessage();
	
	        // append the length to the end of the buffer
	        update(bits);
	
	        // A second close skips the padding and returns the same digest.
	        isComplete = true;
		}

        for (int i=0; i<DIGEST_SIZE; i++) {
            // Each state word is emitted low byte first; for i = 5 the byte is state[1] shifted
            // right by 8. Only bits 0 to 31 of each word are read.
            digest[i] = (byte)(((state[i >> 2]) >> ((i & 3) * 8)) & 0xff);
        }

		String aDigest = new String(AsciiHexUtil.toAsciiHex(digest));
		return aDigest;
	}

	@Override
	public int getLength() {
		// Digest length in bits: 16 bytes times 8 = 128.
		return DIGEST_SIZE * (8);
	}

	@Override
	public final String getAlgorithm() {
		return "MD5";
	}

	@Override
	public void toFile(String localFileName) throws IOException {

		FileOutputStream fos = new FileOutputStream(localFileName);
		try
		{
			DigestPersistenceHelper.writeString(fos, "Digest", ALGORITHM);
			DigestPersistenceHelper.writeString(fos, "Complete", Boolean.toString(isComplete));
			DigestPersistenceHelper.writeLong(fos, "Count", count);
			DigestPersistenceHelper.writeInt(fos, "BlockIndex", blockIndex);

		    java.lang.StringBuilder sb = null;

			// Only words that hold at least one byte of the partial block are written. For
			// blockIndex 5 that is (5+3)>>2 = 2 words, the second holding one byte.
			for (int i=0; i<((blockIndex+3)>>2); i++)
			{
				sb = new java.lang.StringBuilder("Block");
				sb.append("[");
				sb.append(i);
				sb.append("]");
				
				DigestPersistenceHelper.writeInt(fos, sb.toString(), block[i]);
			}
				
			for (int i=0; i < STATE_SIZE; i++)
			{
				sb = new java.lang.StringBuilder("State");
				sb.append("[");
				sb.append(i);
				sb.append("]");
				DigestPersistenceHelper.writeLong(fos, sb.toString(), state[i]);
			}

		} finally {
			// A failure while closing is swallowed, so any earlier write error is the one the
			// caller sees.
			if (fos != null)
				try {
					fos.close();
				} catch(IOException ioe) {
					// non-fatal
				}
		}//End of finally
	}

	@Override
	public void fromFile(String localFileName) throws IOException {

	    LineNumberReader lnr = new LineNumberReader(new FileReader(localFileName));

			try
			{
				String fileDigest = DigestPersistenceHelper.readString(lnr, "Digest");

				// Refuses a file that was saved by a different digest algorithm.
				if (!ALGORITHM.equals(fileDigest))
					throw new IOException("Error parsing " + ALGORITHM + " digest from file " + localFileName + ", which appears to be a(n) " + fileDigest + " digest file.");

				// Fields are read in the same order toFile writes them.
				isComplete = Boolean.parseBoolean(DigestPersistenceHelper.readString(lnr, "Complete"));
				count = DigestPersistenceHelper.readLong(lnr, "Count");
				blockIndex = DigestPersistenceHelper.readInt(lnr, "BlockIndex");
	
			    java.lang.StringBuilder sb = null;

				// Block words past the partial count keep whatever they held. update clears each
				// byte before filling it, so those leftovers never reach the hash.
				for (int i=0; i<((blockIndex+3)>>2); i++)
				{
					sb = new java.lang.StringBuilder("Block");
					sb.append("[");
					sb.append(i);
					sb.append("]");
					
					block[i] = DigestPersistenceHelper.readInt(lnr, sb.toString());
				}
					
				for (int i=0; i < STATE_SIZE; i++)
				{
					sb = new java.lang.StringBuilder("State");
					sb.append("[");
					sb.append(i);
					sb.append("]");
					
					state[i] = DigestPersistenceHelper.readLong(lnr, sb.toString());
				}
				

			} finally {
				if (lnr != null)
					try {
						lnr.close();
					} catch(IOException ioe) {
						// non-fatal
					}
			}		
	}

	@Override
	public final long getDigestedByteCount() {

		// Converts the bit count back to bytes; after close this includes the padding and length
		// bytes.
		return count>>3;
	}
	
    private void transform()
    {

        // Working copies of the chaining words. The 64 steps below rotate which word is updated,
        // and each round uses its own block word order, shifts and constants.
        long a = state[0];
        long b = state[1];
        long c = state[2];
        long d = state[3];


        /* Round 1 */
        a = FF (a, b, c, d, block[ 0], 0x07, 0xd76aa478L); /* 1 */
        d = FF (d, a, b, c, block[ 1], 0x0C, 0xe8c7b756L); /* 2 */
        c = FF (c, d, a, b, block[ 2], 0x11, 0x242070dbL); /* 3 */
        b = FF (b, c, d, a, block[ 3], 0x16, 0xc1bdceeeL); /* 4 */
        a = FF (a, b, c, d, block[ 4], 0x07, 0xf57c0fafL); /* 5 */
        d = FF (d, a, b, c, block[ 5], 0x0C, 0x4787c62aL); /* 6 */
        c = FF (c, d, a, b, block[ 6], 0x11, 0xa8304613L); /* 7 */
        b = FF (b, c, d, a, block[ 7], 0x16, 0xfd469501L); /* 8 */
        a = FF (a, b, c, d, block[ 8], 0x07, 0x698098d8L); /* 9 */
        d = FF (d, a, b, c, block[ 9], 0x0C, 0x8b44f7afL); /* 10 */
        c = FF (c, d, a, b, block[10], 0x11, 0xffff5bb1L); /* 11 */
        b = FF (b, c, d, a, block[11], 0x16, 0x895cd7beL); /* 12 */
        a = FF (a, b, c, d, block[12], 0x07, 0x6b901122L); /* 13 */
        d = FF (d, a, b, c, block[13], 0x0C, 0xfd987193L); /* 14 */
        c = FF (c, d, a, b, block[14], 0x11, 0xa679438eL); /* 15 */
        b = FF (b, c, d, a, block[15], 0x16, 0x49b40821L); /* 16 */

        /* Round 2 */
        a = GG (a, b, c, d, block[1], 0x05, 0xf61e2562L); /* 17 */
        d = GG (d, a, b, c, block[6], 0x09, 0xc040b340L); /* 18 */
        c = GG (c, d, a, b, block[11], 0x0E, 0x265e5a51L); /* 19 */
        b = GG (b, c, d, a, block[0], 0x14, 0xe9b6c7aaL); /* 20 */
        a = GG (a, b, c, d, block[5], 0x05, 0xd62f105dL); /* 21 */
        d = GG (d, a, b, c, block[10],0x09, 0x02441453L); /* 22 */
        c = GG (c, d, a, b, block[15],0x0E, 0xd8a1e681L); /* 23 */
        b = GG (b, c, d, a, block[4], 0x14, 0xe7d3fbc8L); /* 24 */
        a = GG (a, b, c, d, block[9], 0x05, 0x21e1cde6L); /* 25 */
        d = GG (d, a, b, c, block[14],0x09, 0xc33707d6L); /* 26 */
        c = GG (c, d, a, b, block[3], 0x0E, 0xf4d50d87L); /* 27 */
        b = GG (b, c, d, a, block[8], 0x14, 0x455a14edL); /* 28 */
        a = GG (a, b, c, d, block[13],0x05, 0xa9e3e905L); /* 29 */
        d = GG (d, a, b, c, block[2], 0x09, 0xfcefa3f8L); /* 30 */
        c = GG (c, d, a, b, block[7], 0x0E, 0x676f02d9L); /* 31 */
        b = GG (b, c, d, a, block[12],0x14, 0x8d2a4c8aL); /* 32 */

        /* Round 3 */
        a = HH (a, b, c, d, block[5], 0x04, 0xfffa3942L); /* 33 */
        d = HH (d, a, b, c, block[8], 0x0B, 0x8771f681L); /* 34 */
        c = HH (c, d, a, b, block[11],0x10, 0x6d9d6122L); /* 35 */
        b = HH (b, c, d, a, block[14],0x17, 0xfde5380cL); /* 36 */
        a = HH (a, b, c, d, block[1], 0x04, 0xa4beea44L); /* 37 */
        d = HH (d, a, b, c, block[4], 0x0B, 0x4bdecfa9L); /* 38 */
        c = HH (c, d, a, b, block[7], 0x10, 0xf6bb4b60L); /* 39 */
        b = HH (b, c, d, a, block[10],0x17, 0xbebfbc70L); /* 40 */
        a = HH (a, b, c, d, block[13],0x04, 0x289b7ec6L); /* 41 */
        d = HH (d, a, b, c, block[0], 0x0B, 0xeaa127faL); /* 42 */
        c = HH (c, d, a, b, block[3], 0x10, 0xd4ef3085L); /* 43 */
        b = HH (b, c, d, a, block[6], 0x17, 0x04881d05L); /* 44 */
        a = HH (a, b, c, d, block[9], 0x04, 0xd9d4d039L); /* 45 */
        d = HH (d, a, b, c, block[12],0x0B, 0xe6db99e5L); /* 46 */
        c = HH (c, d, a, b, block[15],0x10, 0x1fa27cf8L); /* 47 */
        b = HH (b, c, d, a, block[2], 0x17, 0xc4ac5665L); /* 48 */

        /* Round 4 */
        a = II (a, b, c, d, block[0], 0x06, 0xf4292244L); /* 49 */
        d = II (d, a, b, c, block[7], 0x0A, 0x432aff97L); /* 50 */
        c = II (c, d, a, b, block[14],0x0F, 0xab9423a7L); /* 51 */
        b = II (b, c, d, a, block[5], 0x15, 0xfc93a039L); /* 52 */
        a = II (a, b, c, d, block[12],0x06, 0x655b59c3L); /* 53 */
        d = II (d, a, b, c, block[3], 0x0A, 0x8f0ccc92L); /* 54 */
        c = II (c, d, a, b, block[10],0x0F, 0xffeff47dL); /* 55 */
        b = II (b, c, d, a, block[1], 0x15, 0x85845dd1L); /* 56 */
        a = II (a, b, c, d, block[8], 0x06, 0x6fa87e4fL); /* 57 */
        d = II (d, a, b, c, block[15],0x0A, 0xfe2ce6e0L); /* 58 */
        c = II (c, d, a, b, block[6], 0x0F, 0xa3014314L); /* 59 */
        b = II (b, c, d, a, block[13],0x15, 0x4e0811a1L); /* 60 */
        a = II (a, b, c, d, block[4], 0x06, 0xf7537e82L); /* 61 */
        d = II (d, a, b, c, block[11],0x0A, 0xbd3af235L); /* 62 */
        c = II (c, d, a, b, block[2], 0x0F, 0x2ad7d2bbL); /* 63 */
        b = II (b, c, d, a, block[9], 0x15, 0xeb86d391L); /* 64 */

        // The round results are added to the previous state, so each block's mixing builds on all
        // earlier blocks.
        state[0] += a;
        state[1] += b;
        state[2] += c;
        state[3] += d;
    }

    /**
     * 32-bit rotate left; the unsigned shift keeps vacated bits zero, so the wrapped-around bits
     * come out intact.
     */
    private static final int rol(int x, int y)
    {
    	int q = x;
        return (((q) << (y)) | ((q) >>> (32 - (y)))); 
    }

	private static final long FF(long a, long b, long c, long d, long x, int s, long aA) {
		// Bitwise choice: each bit comes from c where b has a 1 and from d where b has a 0.
		a += (b & c) | (~b & d);
		a += x;
		a += aA;
		// The cast keeps only the low 32 bits before rotating, which drops any carries built up in
		// the long; GG, HH and II do the same.
		a = rol((int) a, s);
		a += b;
		return a;
	}
	
	private static final long GG(long a, long b, long c, long d, long x, int s, long aA) {
        // Bitwise choice driven by d: a bit from b where d has a 1, and from c where it has a 0.
        a += (b & d) | (c & ~d);
        a += x;
        a += aA;
        a = rol((int) a, s);
        a += b;
		return a;
	}
	
	private static final long HH(long a, long b, long c, long d, long x, int s, long aA) {
        // Bitwise parity of the three words.
        a += (b ^ c ^ d);
        a += x;
        a += aA;
        a = rol((int) a, s);
        a += b;
		return a;
	}
	
	private static final long II(long a, long b, long c, long d, long x, int s, long aA) {
        // Mixes c with b OR the complement of d; ~d on the long sets the high bits, which the
        // later 32-bit cast drops.
        a += (c ^ (b | ~d));
        a += x;
        a += aA;
        a = rol((int) a, s);
        a += b;
		return a;
	}

    /**
     * Pad the message until 56 bytes of the current 64-byte block are filled,
     * leaving room for the 8-byte length.
     */
    private void padMessage()
    {
        // add a '1' bit followed by '0' bits to the end of the message
        update((byte)0x80);

        // pad the message
        while (blockIndex != 56)
            update((byte)0x00);
    }


}
