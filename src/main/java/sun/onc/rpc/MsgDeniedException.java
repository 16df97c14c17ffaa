package sun.onc.rpc;

/**
 * Signals remote RPC server denied an RPC call.
 * This exception is thrown to indicate that
 * the RPC server refused to process a particular RPC request
 * because the call was improperly formatted or because some
 * kind of authentication error has occurred.
 * <p>
 * For more detailed information on the reasons for an rpc call failure, use
 * methods inherited from {@link java.io.IOException}.
 *
 * @see java.io.IOException
 * @see java.io.IOException#getMessage()
 */
public class MsgDeniedException extends HardErrorException {
    /**
     * Constructs an instance of this class.
     *
     * @param s A detailed message why the exception was thrown.
     */
    public MsgDeniedException(String s) {
	// As a HardErrorException, a denied call counts as one that would fail the same way if
	// retried.
	super(s);
    }
}
