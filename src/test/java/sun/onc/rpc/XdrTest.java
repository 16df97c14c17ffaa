/*
 * Writes values into a growing xdr_membuf, compares the bytes as hex with the XDR layout, then
 * reads them back from a new membuf and checks that nothing is left over. Slices and short buffers
 * then check the errors for bad lengths, a negative unsigned hyper, reading past the end and
 * unread bytes.
 */
package sun.onc.rpc;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** The XDR encoding rules, on the memory stream. */
public class XdrTest {
    /**
     * Two lowercase hex digits per byte; Formatter adds 256 to a negative byte, so -2 prints as
     * fe.
     */
    static String hex(byte[] b) {
	StringBuilder s = new StringBuilder();
	for (byte x : b)
	    s.append(String.format("%02x", x));
	return s.toString();
    }

    static void assertFails(String msg, IOAction r) {
	try {
	    r.run();
	    fail("no IOException");
	} catch (IOException e) {
	    assertTrue(e.getMessage(), e.getMessage().contains(msg));
	}
    }

    interface IOAction {
	void run() throws IOException;
    }

    /** Big-endian words; unsigned values above 2^31; hypers; booleans; floats. */
    @Test
    public void primitives() throws Exception {
	xdr_membuf m = new xdr_membuf(new byte[0]);
	m.xdrout_int(-2);
	m.xdrout_u_int(0xfffffffeL);
	m.xdrout_hyper(0x0123456789abcdefL);
	m.xdrout_hyper(-3L);
	m.xdrout_u_hyper(Long.MAX_VALUE);
	m.xdrout_bool(true);
	m.xdrout_float(1.5f);
	byte[] b = m.copy_outbuffer();
	// -2 and 0xfffffffe share the word fffffffe; -3L is fffffffffffffffd; true is the word 1; 1.5f
	// is its IEEE 754 single bits 3fc00000.
	assertEquals("fffffffe" + "fffffffe" + "0123456789abcdef" + "fffffffffffffffd"
	    + "7fffffffffffffff" + "00000001" + "3fc00000", hex(b));
	xdr_membuf r = new xdr_membuf(b);
	assertEquals(-2, r.xdrin_int());
	assertEquals(0xfffffffeL, r.xdrin_u_int());
	assertEquals(0x0123456789abcdefL, r.xdrin_hyper());
	assertEquals(-3L, r.xdrin_hyper());
	assertEquals(Long.MAX_VALUE, r.xdrin_u_hyper());
	assertTrue(r.xdrin_bool());
	assertEquals(1.5f, r.xdrin_float(), 0f);
	r.assert_full_frame();
	// Bytes 16 to 24 hold the hyper -3, whose top bit makes it negative when read as an unsigned
	// hyper.
	assertFails("u_hyper < 0", () -> new xdr_membuf(Arrays.copyOfRange(b, 16, 24)).xdrin_u_hyper());
    }

    /** Strings count their encoded bytes; opaque data is padded with zeros to four bytes. */
    @Test
    public void stringsAndOpaqueData() throws Exception {
	xdr_membuf m = new xdr_membuf(new byte[0]);
	m.xdrout_string("\u00e9t\u00e9");
	m.xdrout_opaque(new byte[] {1, 2, 3, 4, 5});
	m.xdrout_bytes(new byte[] {9}, 1);
	m.xdrout_bytes(new byte[0]);
	byte[] b = m.copy_outbuffer();
	// The string's length 5 counts UTF-8 bytes (each é is c3 a9) and three zeros pad it; five
	// opaque bytes have no length word and take eight; a counted byte array gets a length word
	// before its padded data.
	assertEquals("00000005" + "c3a974c3" + "a9000000" + "0102030405000000"
	    + "00000001" + "09000000" + "00000000", hex(b));
	xdr_membuf r = new xdr_membuf(b);
	assertEquals("\u00e9t\u00e9", r.xdrin_string());
	assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, r.xdrin_opaque(5));
	assertArrayEquals(new byte[] {9}, r.xdrin_bytes(1));
	assertArrayEquals(new byte[0], r.xdrin_bytes());
	r.assert_full_frame();
	// Bytes 20 to 28 are the length 1 and the padded 09, so a maximum of 0 refuses that length;
	// writing two bytes with a maximum of 1 fails as well.
	assertFails("len > max", () -> new xdr_membuf(Arrays.copyOfRange(b, 20, 28)).xdrin_bytes(0));
	assertFails("buf.length > max", () -> m.xdrout_bytes(new byte[2], 1));
    }

    /** Arrays are counted; a pointer is a flag, then the object when it is there. */
    @Test
    public void arraysAndPointers() throws Exception {
	int_array_element a = new int_array_element(), c = new int_array_element();
	a.data = 7;
	c.data = -1;
	xdr_membuf m = new xdr_membuf(new byte[0]);
	m.xdrout_array(new int_array_element[] {a, c});
	m.xdrout_pointer(a);
	m.xdrout_pointer(null);
	byte[] b = m.copy_outbuffer();
	// The count 2, then both elements; the present pointer is the flag 1 followed by 7, the null
	// one the flag 0 alone.
	assertEquals("00000002" + "00000007" + "ffffffff" + "00000001" + "00000007" + "00000000", hex(b));
	xdr_membuf r = new xdr_membuf(b);
	assertEquals(2, r.xdrin_array_count());
	assertEquals(7, new int_array_element(r).data);
	assertEquals(-1, new int_array_element(r).data);
	assertTrue(r.xdrin_pointer());
	assertEquals(7, new int_array_element(r).data);
	assertFalse(r.xdrin_pointer());
	r.assert_full_frame();
    }

    /** The memory stream keeps every byte while it grows, and reads no further than its buffer. */
    @Test
    public void membufGrowsAndEnds() throws Exception {
	xdr_membuf m = new xdr_membuf(new byte[0]);
	for (int i = 0; i < 3000; i++)
	    m.xdrout_int(i);
	byte[] big = new byte[9999];
	big[0] = 1;
	big[9998] = 2;
	m.xdrout_bytes(big);
	byte[] b = m.copy_outbuffer();
	// 3000 words of four bytes, one length word, and 9999 bytes padded to 10000.
	assertEquals(12000 + 4 + 10000, b.length);
	xdr_membuf r = new xdr_membuf(b);
	for (int i = 0; i < 3000; i++)
	    assertEquals(i, r.xdrin_int());
	assertArrayEquals(big, r.xdrin_bytes());
	r.assert_full_frame();
	assertFails("EOF", () -> r.xdrin_int());

	// An eight-byte buffer with one int read still has four bytes unread.
	xdr_membuf part = new xdr_membuf(new byte[8]);
	part.xdrin_int();
	assertFails("partial frame", () -> part.assert_full_frame());
    }
}
