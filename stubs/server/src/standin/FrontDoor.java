// Stand-in for the app's servers (not part of the app): the port the clients connect to. The app's URLs
// carry characters that java.net.URI rejects (signid[]=..., categories[]=key|name|id, raw UTF-8), and the
// JDK server answers those with 400 before any handler runs; so here each connection's request line is
// percent-encoded and passed on, with "Connection: close", to the JDK server on its internal port.
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.ExecutorService;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

final class FrontDoor implements Runnable {

    private final ServerSocket socket;
    private final int target;
    private final ExecutorService executor;

    FrontDoor(int port, int target, ExecutorService executor) throws IOException {
        this.socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.target = target;
        this.executor = executor;
        executor.execute(this);
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
    }

    @Override
    public void run() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                executor.execute(() -> pass(client));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void pass(Socket client) {
        try (Socket c = client; Socket server = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int last = 0;
            for (int b; last != 0x0D0A0D0A && (b = in.read()) != -1; last = last << 8 | b) {
                head.write(b);
            }
            OutputStream toServer = server.getOutputStream();
            toServer.write(rewrite(head.toString(ISO_8859_1)).getBytes(ISO_8859_1));
            executor.execute(() -> copy(in, toServer));
            // The JDK server writes the header name as "Content-type"; clients that look it up
            // case-sensitively (Volley's HttpHeaderParser) would miss the charset, so it goes on as
            // "Content-Type".
            InputStream fromServer = new BufferedInputStream(server.getInputStream());
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            last = 0;
            for (int b; last != 0x0D0A0D0A && (b = fromServer.read()) != -1; last = last << 8 | b) {
                answer.write(b);
            }
            c.getOutputStream().write(answer.toString(ISO_8859_1).replace("\r\nContent-type:", "\r\nContent-Type:")
                    .getBytes(ISO_8859_1));
            copy(fromServer, c.getOutputStream());
        } catch (IOException e) {
            // the client or the server went away
        }
    }

    private static String rewrite(String head) {
        String[] lines = head.split("\r\n");
        String[] request = lines[0].split(" ", 3);
        StringBuilder out = new StringBuilder(request[0]).append(' ');
        if (request.length == 3) {
            boolean query = false;
            for (char ch : request[1].toCharArray()) {
                query |= ch == '?';
                boolean bad = ch >= 0x80 || ch <= 0x20 || "\"<>\\^`{|}".indexOf(ch) >= 0
                        || (query && (ch == '[' || ch == ']'));
                out.append(bad ? String.format("%%%02X", (int) ch) : String.valueOf(ch));
            }
            out.append(' ').append(request[2]);
        }
        out.append("\r\n");
        for (int i = 1; i < lines.length; i++) {
            String name = lines[i].toLowerCase();
            if (!name.startsWith("connection:") && !name.startsWith("proxy-connection:")) {
                out.append(lines[i]).append("\r\n");
            }
        }
        return out.append("Connection: close\r\n\r\n").toString();
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException e) {
            // the other side closed
        }
    }
}
