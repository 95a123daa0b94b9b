package app.headers;

import c9.g_2;

import j7.i_2;

import java.io.EOFException;

import o8.w_2;

import org.jetbrains.annotations.NotNull;

public final class HeadersReader {

    public static final Companion Companion = new Companion(null);

    @NotNull
    private final g_2 source;

    // Remaining number of characters that header lines may still consume
    private long headerLimit;

    public HeadersReader(@NotNull g_2 source) {
        i_2.e(source, "source");
        this.source = source;
        this.headerLimit = 256 * 1024;
    }

    @NotNull
    public final w_2 readHeaders() throws EOFException {
        final w_2.a_2 builder = new w_2.a_2();
        while (true) {
            String line = readLine();
            if (line.length() == 0) {
                return builder.e();
            }
            builder.b(line);
        }
    }

    @NotNull
    public final String readLine() throws EOFException {
        String line = this.source.l0(this.headerLimit);
        this.headerLimit -= line.length();
        return line;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(j7.g_2 marker) {
            this();
        }
    }
}
