package sun.onc.rpc;

import java.io.IOException;

/**
 * memory based xdr stream which decodes from the given buffer
 * and encodes into a growing buffer.
 */
public class xdr_membuf extends xdr_membuf_priv {

    public xdr_membuf (byte[] buf) throws IOException
    {
	// Decodes from buf; encoding goes into a separate, growing buffer.
	super(buf);
    }
}
