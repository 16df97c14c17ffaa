package sun.onc.rpc;

import java.io.IOException;

/**
 * This class provides the "xdr_primitive" layer of xdr routines.
 * it includes the xdrin_* and xdrout_* functions for the basic
 * types, built on top of the opaque routines supplied by subclasses.
 */
public abstract class xdr_prim {

	/**
	 * XDR aligns every item to 4 bytes. The mask gives len mod 4, e.g. 6 & 3 = 2.
	 */
	static final int BYTES_PER_XDR_UNIT = 4;
	static final int XDR_UNIT_MASK = BYTES_PER_XDR_UNIT - 1;

	/**
	 * Masks a sign-extended int down to its unsigned 32-bit value.
	 */
	static final long MAX_U32 = 0xffffffffL;

	// opaque input/output, implemented by the stream subclasses.
        public abstract byte[] xdrin_opaque(int len) throws IOException;

        public abstract void xdrout_opaque (byte[] buf) throws IOException;

    /**
	 * convert 4 network order bytes to an int.
	 * 
	 * @param buf byte array (4 element) to convert to an int
	 * @return integer read
	 */
	public static final int n4toi(byte[] buf) {
		// Each & 0xff stops the byte from sign-extending. E.g. ff ff ff fe gives -2.
		int val =
			((buf[0] & 0xff) << 24)
				| ((buf[1] & 0xff) << 16)
				| ((buf[2] & 0xff) << 8)
				| (buf[3] & 0xff);
		return (val);
	}

	/**
	 * convert 4 network order bytes to an unsigned value.
	 * 
	 * @param buf byte array (4 element)
	 * @return unsigned integer read
	 */
	public static final long nu4tol(byte[] buf) {
		int val =
			((buf[0] & 0xff) << 24)
				| ((buf[1] & 0xff) << 16)
				| ((buf[2] & 0xff) << 8)
				| (buf[3] & 0xff);
		// Widening sign-extends, so the mask is needed: ff ff ff fe gives 4294967294, not -2.
		return (val & MAX_U32);
	}

	/**
	 * convert 8 network order bytes to a long.
	 * 
	 * @param buf byte array (8 element) to convert to a long
	 * @return hyper value read
	 */
	public static final long n8tol(byte[] buf) {
		int hi32 =
			((buf[0] & 0xff) << 24)
	    | ((buf[1] & 0xff) << 16)
	    | ((buf[2] & 0xff) << 8)
	    | (buf[3] & 0xff);
		int lo32 =
			((buf[4] & 0xff) << 24)
				| ((buf[5] & 0xff) << 16)
				| ((buf[6] & 0xff) << 8)
				| (buf[7] & 0xff);

		// lo32 is masked so a negative low word does not fill the high half. E.g. hi32 0 and lo32
		// -1 give 4294967295.
		return (((long) hi32) << 32) | (lo32 & MAX_U32);
	}

	/**
	 * convert an int to 4 network order bytes.
	 * 
	 * @param val integer
	 * @return byte array
	 */
	public static final byte[] iton4(int val) {
		byte[] buf = new byte[4];

		// The casts keep the low 8 bits of each shift. E.g. -2 gives ff ff ff fe.
		buf[0] = (byte) (val >> 24);
		buf[1] = (byte) (val >> 16);
		buf[2] = (byte) (val >> 8);
		buf[3] = (byte) val;

		return (buf);
	}

	/**
	 * convert an unsigned value to 4 network order bytes.
	 * 
	 * @param xval unsigned integer
	 * @return byte array
	 */
	public static final byte[] ltonu4(long xval) {
		byte[] buf = new byte[4];
		// Only the low 32 bits are kept, so 4294967295 and -1 both encode as ff ff ff ff.
		int val = (int) xval;

		buf[0] = (byte) (val >> 24);
		buf[1] = (byte) (val >> 16);
		buf[2] = (byte) (val >> 8);
		buf[3] = (byte) val;

		return (buf);
	}

	/**
	 * convert a long to 8 network order bytes.
	 * 
	 * @param val hyper value
	 * @return byte array
	 */
	public static final byte[] lton8(long val) {
		byte[] buf = new byte[8];

		// The arithmetic shift is harmless here because only the low 32 bits of hi32 are kept.
		int hi32 = (int) (val >> 32);
		int lo32 = (int) val;

		buf[0] = (byte) (hi32 >> 24);
		buf[1] = (byte) (hi32 >> 16);
		buf[2] = (byte) (hi32 >> 8);
		buf[3] = (byte) hi32;
		buf[4] = (byte) (lo32 >> 24);
		buf[5] = (byte) (lo32 >> 16);
		buf[6] = (byte) (lo32 >> 8);
		buf[7] = (byte) lo32;

		return (buf);
	}

    /**
     * xdrin 32-bit integer
     * 
     * @return signed integer read from stream
     */
	public final int xdrin_long() throws IOException {
		// Reads exactly 4 bytes; a 4-byte item needs no padding.
		return (n4toi(xdrin_opaque(4)));
	}

    /**
     * xdrout 32-bit signed integer
     * 
     * @param val a signed integer value to be written
     */
	public final void xdrout_long(int val) throws IOException {
		xdrout_opaque(iton4(val));
	}

    /**
     * xdrin unsigned (32-bit) integer
     * 
     * @return unsigned integer read from stream
     */
	public final long xdrin_u_long() throws IOException {
		return (nu4tol(xdrin_opaque(4)));
	}

    /**
     * xdrout unsigned (32-bit positive) integer
     * 
     * @param val a non negative value to write
     */
	public final void xdrout_u_long(long val) throws IOException {
		xdrout_opaque(ltonu4(val));
	}

    /**
     * xdrin 64-bit integer (also called "hyper")
     * 
     * @return signed long read from network
     */
	public final long xdrin_hyper() throws IOException {
		return (n8tol(xdrin_opaque(8)));
	}

    /**
     * xdrout 64-bit integer (also called "hyper")
     * 
     * @param val long value to write
     */
	public final void xdrout_hyper(long val) throws IOException {
		xdrout_opaque(lton8(val));
	}

    /**
     * xdrin unsigned (64-bit) integer (also called "u hyper")
     * values that don't fit into a signed long are rejected.
     * 
     * @return unsigned long read from stream
     */
	public final long xdrin_u_hyper() throws IOException {
		long val = n8tol(xdrin_opaque(8));

		// Values of 2^63 and above read as negative and are rejected.
		if (val < 0)
			throw new IOException("got u_hyper < 0");

		return (val);
	}

    /**
     * xdrout unsigned (64-bit) integer (also called "u hyper")
     * 
     * @param val unsigned long to write
     */
	public final void xdrout_u_hyper(long val) throws IOException {
		// A negative val goes out as its two's complement, which xdrin_u_hyper refuses on read.
		xdrout_opaque(lton8(val));
	}

    /**
     * xdrin enumerations
     * 
     * @return enum integer read from stream
     */
	public final int xdrin_enum() throws IOException {
		return (xdrin_long());
	}

    /**
     * xdrout enumerations
     * 
     * @param val value of enumeration to write
     */
	public final void xdrout_enum(int val) throws IOException {
		xdrout_long(val);
	}

    /**
     * xdrin integers (signed)
     * 
     * @return integer read from the stream
     */
	public final int xdrin_int() throws IOException {
		return (xdrin_long());
	}

    /**
     * xdrout integers
     * 
     * @param val signed integer
     */
	public final void xdrout_int(int val) throws IOException {
		xdrout_long(val);
	}

    /**
     * xdrin unsigned integers
     * 
     * @return unsigned integer read from stream
     */
	public final long xdrin_u_int() throws IOException {
		return (xdrin_u_long());
	}

    /**
     * xdrout unsigned integers
     * 
     * @param val (non-negative) value to write
     */
	public final void xdrout_u_int(long val) throws IOException {
		xdrout_u_long(val);
	}

    /**
     * xdrin boolean
     * 
     * @return boolean read from stream
     */
	public final boolean xdrin_bool() throws IOException {
		// Any nonzero word reads as true; writes use only 1 or 0.
		return (xdrin_long() != 0);
	}

    /**
     * xdrout boolean
     * 
     * @param val boolean value to write
     */
	public final void xdrout_bool(boolean val) throws IOException {
		xdrout_long((val ? 1 : 0));
	}

	// float handling, shares the 32-bit integer code
	
    /**
     * xdrin floats (IEEE single precision)
     * 
     * @return floating point value read from stream
     */
	public final float xdrin_float() throws IOException {
		// Only the bit pattern is transferred. On write, floatToIntBits collapses every NaN to one
		// canonical NaN.
		return (Float.intBitsToFloat(xdrin_long()));
	}

    /**
     * xdrout floats
     * 
     * @param val floating point value to write
     */
	public final void xdrout_float(float val) throws IOException {
		xdrout_long(Float.floatToIntBits(val));
	}
}
