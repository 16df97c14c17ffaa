package sun.onc.rpc;

import java.io.IOException;

/**
 * Signals an RPC hard failure.
 * This exception is thrown when an RPC call fails in such a way that
 * if the call were retried it would also fail in the same manner.
 * <p>
 * For more detailed information on the reasons for an rpc call failure, use
 * methods inherited from {@link java.io.IOException}.
 *
 * @see java.io.IOException
 * @see java.io.IOException#getMessage()
 */
public class HardErrorException extends IOException {
    /**
     * Constructs an instance of this class.
     *
     * @param s A detailed message why the exception was thrown.
     */
    public HardErrorException(String s) {
        // TimeoutException and MsgDeniedException extend this class, so catching
        // HardErrorException covers both.
        super(s);
    }
}
