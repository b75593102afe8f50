/*
 * Frames an HTTP body with chunked transfer encoding on the codec's socket sink. Each non-empty
 * write becomes one chunk. Close appends the zero-length last chunk, detaches the forwarding
 * timeout and sets the codec's state to 3. Writes after close throw, while flush and close do
 * nothing.
 */
package app.http.chunked;

import stream.Buffer;
import app.browser.task.ForwardingTimeout;
import app.browser.task.RealBufferedSink;
import app.browser.task.Sink;
import app.browser.task.Timeout;

/**
 * Writes an HTTP body using chunked transfer encoding.
 */
public final class ChunkedSink implements Sink {

   public final Http1Codec stream;
   public final ForwardingTimeout timeout;

   public boolean closed;

   public ChunkedSink(Http1Codec stream) {
      this.stream = stream;
      timeout = new ForwardingTimeout(((RealBufferedSink) stream.socket.sink).sink.timeout());
   }

   @Override public final Timeout timeout() {
      return timeout;
   }

   @Override public final void write(long byteCount, Buffer source) {
      if (closed) throw new IllegalStateException("closed");
      // Skipped because a chunk of size 0 would be read as the end of the body.
      if (byteCount == 0L) return;

      // Chunked encoding is a stream of chunks.
      RealBufferedSink sink = (RealBufferedSink) stream.socket.sink;
      if (sink.closed) throw new IllegalStateException("closed");
      // For byteCount 26 this emits "1a", CRLF, the 26 bytes, then CRLF.
      sink.buffer.writeHexadecimalUnsignedLong(byteCount);
      sink.emitCompleteSegments();
      sink.writeUtf8("\r\n");
      sink.write(byteCount, source);
      sink.writeUtf8("\r\n");
   }

   @Override public final synchronized void flush() {
      if (closed) return;
      ((RealBufferedSink) stream.socket.sink).flush();
   }

   @Override public final synchronized void close() {
      if (closed) return;
      // Set first so the zero-size terminating chunk is written at most once.
      closed = true;
      ((RealBufferedSink) stream.socket.sink).writeUtf8("0\r\n\r\n");
      // Detach the timeout: replace its delegate with NONE and clear the old one.
      Timeout delegate = timeout.delegate;
      timeout.delegate = Timeout.NONE;
      delegate.clearDeadline();
      delegate.clearTimeout();
      stream.state = 3;
   }
}
