// Stands in for the station's stream server (it can't be had here): a live audio stream with ICY
// metadata, served on loopback. The audio is a 16-bit mono PCM WAV tone, which the player's own
// extractor and audio sink play without a platform decoder.
package localserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class StreamServer implements AutoCloseable {
    public static final int METAINT = 8000;
    private static final int RATE = 8000;

    private final ServerSocket socket;
    /** The title sent as StreamTitle in every metadata block. */
    public volatile String title;

    public StreamServer(String title) throws IOException {
        this.title = title;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(this::accept, "stream-server");
        t.setDaemon(true);
        t.start();
    }

    /** The live stream; any other path answers 404. */
    public String url() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/stream";
    }

    public String missingUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/missing";
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "stream-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s; InputStream in = c.getInputStream(); OutputStream out = c.getOutputStream()) {
            String head = readHead(in);
            String path = head.split(" ").length > 1 ? head.split(" ")[1] : "";
            if (!path.equals("/stream")) {
                out.write("HTTP/1.0 404 Not Found\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            boolean icy = head.toLowerCase().contains("icy-metadata: 1");
            out.write(("HTTP/1.0 200 OK\r\nContent-Type: audio/wav\r\nicy-name: Local stream\r\nicy-br: 128\r\n"
                    + (icy ? "icy-metaint: " + METAINT + "\r\n" : "") + "\r\n").getBytes(StandardCharsets.US_ASCII));
            byte[] audio = new byte[METAINT];
            long sample = 0;
            byte[] header = wavHeader();
            System.arraycopy(header, 0, audio, 0, header.length);
            int from = header.length;
            while (true) {
                for (int i = from; i + 1 < METAINT; i += 2, sample++) {
                    short v = (short) (Math.sin(2 * Math.PI * 440 * sample / RATE) * 8000);
                    audio[i] = (byte) v;
                    audio[i + 1] = (byte) (v >> 8);
                }
                from = 0;
                out.write(audio);
                // Sent after every METAINT audio bytes and always with the title, unlike Icecast,
                // which sends a zero-length block while the title is unchanged.
                if (icy) out.write(metadata());
                out.flush();
            }
        } catch (IOException ignored) {
            // The client went away.
        }
    }

    private byte[] metadata() {
        byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
        int blocks = (text.length + 15) / 16;
        byte[] b = new byte[1 + blocks * 16];
        b[0] = (byte) blocks;
        System.arraycopy(text, 0, b, 1, text.length);
        return b;
    }

    private static byte[] wavHeader() {
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putIntLE(h, 4, 0xFFFFFFFF);
        putAscii(h, 8, "WAVEfmt ");
        putIntLE(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putIntLE(h, 24, RATE);
        putIntLE(h, 28, RATE * 2);
        h[32] = 2;
        h[34] = 16;
        putAscii(h, 36, "data");
        putIntLE(h, 40, 0xFFFFFFFF);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, b, at, s.length());
    }

    private static void putIntLE(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (8 * i));
    }

    private static String readHead(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            sb.append((char) c);
            if (sb.length() >= 4 && sb.substring(sb.length() - 4).equals("\r\n\r\n")) break;
        }
        return sb.toString();
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
