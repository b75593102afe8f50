/*
 * Passes an HTTP body to the codec's socket sink unchanged, with no chunk framing. Writes and
 * flushes are forwarded to that sink until close. Close marks this sink closed, detaches its
 * forwarding timeout and sets the codec's state to 3. After that, writes throw and flushes do
 * nothing.
 */
package app.http.chunked;

import stream.Buffer;
import app.browser.task.ForwardingTimeout;
import app.browser.task.RealBufferedSink;
import app.browser.task.Sink;
import app.browser.task.Timeout;

import util.Util2;

/**
 * Writes an HTTP body straight to the underlying sink, without chunk framing.
 */
public final class ChunkedPassthroughSink implements Sink {

   public final Http1Codec stream;
   public final ForwardingTimeout timeout;

   public boolean closed;

   public ChunkedPassthroughSink(Http1Codec stream) {
      this.stream = stream;
      this.timeout = new ForwardingTimeout(((RealBufferedSink) stream.socket.sink).sink.timeout());
   }

   @Override public final Timeout timeout() {
      return timeout;
   }

   @Override public final void write(long byteCount, Buffer source) {

      if (closed) {
         throw new IllegalStateException("closed");
      }

      // Checks byteCount against the source buffer's size, from offset 0, before anything is
      // forwarded.
      Util2.checkOffsetAndCount(source.size, 0L, byteCount);
      ((RealBufferedSink) stream.socket.sink).write(byteCount, source);
   }

   @Override public final void flush() {
      if (closed) return;

      ((RealBufferedSink) stream.socket.sink).flush();
   }

   @Override public final void close() {
      if (closed) return;

      // Set before the timeout is detached, so a repeated close returns at the check above.
      closed = true;
      // Detach the timeout: replace its delegate with NONE and clear the old one.
      Timeout delegate = timeout.delegate;
      timeout.delegate = Timeout.NONE;
      delegate.clearDeadline();
      delegate.clearTimeout();
      stream.state = 3;
   }
}
