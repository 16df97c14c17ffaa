package sun.onc.rpc;

/**
 * Signals an RPC timeout.
 * <p>
 * This exception is thrown when an RPC call times out without an explicit
 * failure. This usually means that the service has either exited or that
 * its host is down. This can also mean that the call message or reply
 * has been lost in transit, for example, a request datagram was sent but its
 * reply message was lost. In this case, the timed out call may
 * have correctly executed on the remote host.
 * <p>
 * For more detailed information on the reasons for an rpc call failure, use
 * methods inherited from {@link java.io.IOException}.
 *
 * @see java.io.IOException
 * @see java.io.IOException#getMessage()
 */
public class TimeoutException extends HardErrorException {
    /**
     * Constructs an instance of this class.
     *
     * @param s A detailed message why the exception was thrown.
     */
    public TimeoutException(String s) {
        // The remote side may still have run the call, so a retry after this exception can repeat
        // its effect.
        super(s);
    }
}
