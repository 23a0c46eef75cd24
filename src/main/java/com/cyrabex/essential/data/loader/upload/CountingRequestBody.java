/*
 * Wraps an OkHttp request body so that upload progress can be reported. writeTo puts a counting
 * sink between the delegate body and the real sink. Each write forwards the bytes, adds them to a
 * running total and calls the listener with that total and a length read once beforehand.
 */
package com.cyrabex.essential.data.loader.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountingRequestBody extends RequestBody {

    protected RequestBody delegate;
    protected RequestListener listener;

    public CountingRequestBody(final RequestBody delegate, final RequestListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        long contentLength;
        try {
            contentLength = delegate.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            contentLength = -1;
        }
        return contentLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // If the delegate cannot give its length, this is -1, and every progress call then reports
        // -1 as the total.
        long contentLength = contentLength();
        final BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink, contentLength, listener));
        delegate.writeTo(bufferedSink);
        // Flushing pushes bytes still held in the Okio buffer through the counting sink, so the
        // last progress call comes before writeTo returns.
        bufferedSink.flush();
    }

    public interface RequestListener {
        void onRequestProgress(long totalLength, long bytesWritten);
    }

    public final class CountingSink extends ForwardingSink {
        private RequestListener listener;
        private long bytesWritten;
        private long totalLength;

        public CountingSink(Sink delegate, long totalLength, RequestListener listener) {
            super(delegate);
            this.totalLength = totalLength;
            this.listener = listener;
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Bytes are counted only after the forward succeeds. For example, a 10,000-byte body
            // written as 8,192 and then 1,808 bytes reports 8,192 and then 10,000.
            bytesWritten += byteCount;
            listener.onRequestProgress(totalLength, bytesWritten);
        }
    }
}
