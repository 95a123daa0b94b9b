/*
 * Reads an HTTP-style header block from an okio source line by line until the first empty line,
 * adds each line to an OkHttp Headers.Builder, and returns the built Headers. readLine and
 * readHeaders called on the same instance draw on one shared length budget.
 */
package app.headers;

import java.io.IOException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.internal.Internal;

import okio.BufferedSource;

import org.jetbrains.annotations.NotNull;

public final class HeadersReader {

    public static final Companion Companion = new Companion(null);

    static {
        // Internal.instance, OkHttp's way to Headers.Builder's lenient add, is set once OkHttpClient loads.
        if (Internal.instance == null) {
            Internal.initializeInstanceForTests();
        }
    }

    @NotNull
    private final BufferedSource source;

    // Remaining number of characters that header lines may still consume
    private long headerLimit;

    public HeadersReader(@NotNull BufferedSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
        // The budget is 262144 characters for the instance's whole life. After a 100-character
        // status line and a 40-character header, 262004 remain.
        this.headerLimit = 256 * 1024;
    }

    @NotNull
    public final Headers readHeaders() throws IOException {
        final Headers.Builder builder = new Headers.Builder();
        while (true) {
            String line = readLine();
            if (line.length() == 0) {
                return builder.build();
            }
            Internal.instance.addLenient(builder, line);
        }
    }

    @NotNull
    public final String readLine() throws IOException {
        // readUtf8LineStrict throws EOFException if no line break arrives within the limit or
        // before the source ends, so an oversized header aborts the read. The line break is
        // consumed but not returned, so it is never subtracted from the budget.
        String line = this.source.readUtf8LineStrict(this.headerLimit);
        this.headerLimit -= line.length();
        return line;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
