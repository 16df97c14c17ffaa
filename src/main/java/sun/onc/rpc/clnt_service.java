package sun.onc.rpc;

import java.io.IOException;

/**
 * Base class for client-side RPC application stubs.
 *
 */

public abstract class clnt_service
{
  /** Library internal: trace activity as warning messages */
  static boolean trace_close = false;

  /** True if the underlying connection will be closed by
   * a call to {@link #close close()}
   */
  private boolean my_conn;

  /** Connection to be used to send messages to the remote service */
  protected rpc_client conn;

  /** Library internal: keeps track of {@link #close close()}
   * being called before or not called at all
   */
  private boolean close_called = false;

  /**
   * Construct an instance of clnt_service with no underlying connection.
   *
   * <p>The underlying connection MUST be set in the {@link #conn conn} field
   * by the client, because methods such as {@link #close close()} need it.
   */
  protected clnt_service() {
    // With no connection and no ownership, close() only clears state; a subclass must set conn
    // before making calls.
    conninit(null, false);
  }

  /**
   * Construct an instance of clnt_service that uses an existing underlying
   * connection instance. The underlying connection instance will not be
   * closed by a call to {@link #close close()}.
   *
   * @param conn_arg Connection instance to access the service
   */
  protected clnt_service(rpc_client conn_arg) {
    // Does not take ownership, so close() leaves the shared connection open.
    conninit(conn_arg, false);
  }

  /**
   * Construct an instance of clnt_service that uses an existing underlying
   * connection instance. The underlying connection instance will be closed by
   * a call to {@link #close close()} if requested.
   *
   * @param conn_arg Connection instance to access the service
   * @param my_conn_arg If true, then {@link #close close()} will close the
   * underlying connection instance as well
   */
  protected clnt_service(rpc_client conn_arg, boolean my_conn_arg) {
    conninit(conn_arg, my_conn_arg);
  }

  /** Complete the object initialization */
  protected void conninit(rpc_client conn_arg, boolean my_conn_arg) {
    this.conn = conn_arg;
    this.my_conn = my_conn_arg;
  }

  /** Closes the underlying connection if this service owns it, then drops it. */
  public void close() throws IOException {
    close_called = true;
    if (my_conn && conn != null) {
      if (trace_close) System.err.println("clnt_service: closing conn");
      conn.close();
    }
    // After close, conn is null and further calls through this service cannot reach the server.
    conn = null;
  }

  /**
   * Closes this service, ignoring any I/O error.
   */
  public void cleanup() {
    // Suits finally blocks, where a close error must not replace an earlier exception.
    try {
      close();
    } catch (IOException e) {
    }
  }
} // end of clnt_service
