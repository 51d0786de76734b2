/*
 * Stand-in for the phone's file server, which cannot be had here. It serves a folder of this
 * machine over the line-based HTTP dialect that ixrivex.webdav.Connection speaks, doing the real
 * work on the files. Cookie and Authorization are taken whatever they hold (a sign-in stand-in).
 *
 * Run: java stubs/PhoneFileServer.java <folder> <port>
 */

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class PhoneFileServer {
    private final File root;
    /** Whether listings name thumbnails of images; switched by PROPFIND ?i=1 and ?i=0. */
    private volatile boolean images = true;

    public PhoneFileServer(File root) {
        this.root = root;
    }

    public static void main(String[] args) throws IOException {
        PhoneFileServer server = new PhoneFileServer(new File(args[0]).getCanonicalFile());
        ServerSocket listener = new ServerSocket(Integer.parseInt(args[1]));
        System.out.println("Serving " + server.root + " on port " + listener.getLocalPort());
        server.serve(listener);
    }

    public void serve(ServerSocket listener) throws IOException {
        while (true) {
            final Socket socket = listener.accept();
            Thread t = new Thread(() -> handle(socket));
            t.setDaemon(true);
            t.start();
        }
    }

    /** Answers requests one after another until the client closes the connection. */
    private void handle(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                Map<String, String> headers = new HashMap<>();
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty()) {
                    int colon = h.indexOf(':');
                    if (colon > 0) headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                byte[] body = readBody(in, headers.get("content-length"));
                if (body == null) return;
                answer(line, headers, body, out);
                out.flush();
            }
        } catch (IOException ex) {
            System.err.println(ex);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') buffer.write(c);
        }
        if (c == -1 && buffer.size() == 0) return null;
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Returns null when the connection ends before the announced body has arrived. */
    private static byte[] readBody(InputStream in, String length) throws IOException {
        int n = length == null ? 0 : Integer.parseInt(length);
        byte[] body = new byte[n];
        int off = 0, read;
        while (off < n && (read = in.read(body, off, n - off)) > 0) off += read;
        return off < n ? null : body;
    }

    private void answer(String requestLine, Map<String, String> headers, byte[] body, OutputStream out) throws IOException {
        int space = requestLine.indexOf(' ');
        int end = requestLine.lastIndexOf(" HTTP/1.1");
        String method = requestLine.substring(0, space);
        String target = requestLine.substring(space + 1, end < space ? requestLine.length() : end);
        String query = null;
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        String path = URLDecoder.decode(target, "UTF-8");
        log(method, path, query, headers);
        File file = resolve(path);

        switch (method) {
            case "PROPFIND":
                if (path.isEmpty() && query != null && query.startsWith("i=")) {
                    images = query.equals("i=1");
                } else if (file == null || !file.exists()) {
                    send(out, "\n");
                } else if (file.isDirectory()) {
                    send(out, listing(file, parseQuery(query)));
                } else {
                    send(out, file.length() + "\n" + seconds(file) + "\n" + href(file) + "\n");
                }
                break;
            case "MKCOL":
                status(out, file != null && (file.isDirectory() || file.mkdirs()) ? "201 Created" : "409 Conflict");
                break;
            case "DELETE":
                status(out, file == null || !file.exists() ? "404 Not Found" : delete(file) ? "200 OK" : "403 Forbidden");
                break;
            case "MOVE":
                File dest = resolve(headers.getOrDefault("destination", ""));
                boolean moved = file != null && file.exists() && dest != null && !dest.exists() && file.renameTo(dest);
                status(out, moved ? "201 Created" : "409 Conflict");
                break;
            case "PUT":
                boolean stored = file != null && !file.isDirectory() && file.getParentFile().isDirectory();
                if (stored) {
                    try (OutputStream f = new FileOutputStream(file)) {
                        f.write(body);
                    }
                }
                status(out, stored ? "201 Created" : "409 Conflict");
                break;
            case "GET":
                byte[] data = null;
                if (path.startsWith("/_t/")) {
                    data = thumbnail(resolve(path.substring(3)));
                } else if (file != null && file.isFile()) {
                    data = Files.readAllBytes(file.toPath());
                }
                if (data == null) {
                    status(out, "404 Not Found");
                } else {
                    send(out, "HTTP/1.1 200 OK\r\nContent-Length: " + data.length + "\r\n\r\n");
                    out.write(data);
                }
                break;
            default:
                status(out, "405 Method Not Allowed");
        }
    }

    private static void log(String method, String path, String query, Map<String, String> headers) {
        StringBuilder sb = new StringBuilder(method).append(' ').append(path);
        if (query != null) sb.append('?').append(query);
        String cookie = headers.get("cookie");
        if (cookie != null) sb.append(" cookie=").append(cookie);
        String auth = headers.get("authorization");
        if (auth != null && auth.startsWith("Basic ")) {
            String user = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.ISO_8859_1);
            sb.append(" user=").append(user.substring(0, Math.max(0, user.indexOf(':'))));
        }
        System.out.println(sb);
    }

    /** The served file for a client path, or null for a path that leaves the folder. */
    private File resolve(String path) throws IOException {
        File f = new File(root, path).getCanonicalFile();
        return f.toPath().startsWith(root.toPath()) ? f : null;
    }

    private String clientPath(File f) {
        String rel = root.toPath().relativize(f.toPath()).toString().replace(File.separatorChar, '/');
        return "/" + rel + (f.isDirectory() && !rel.isEmpty() ? "/" : "");
    }

    private static long seconds(File f) {
        return f.lastModified() / 1000;
    }

    private boolean isImage(File f) {
        return Pattern.matches("(?i).*\\.(jpg|jpeg|gif|png|bmp)", f.getName());
    }

    /** A file's own path, or its thumbnail's path for an image while images are on. */
    private String href(File f) {
        return images && isImage(f) ? "/_t" + clientPath(f) : clientPath(f);
    }

    private String listing(File dir, Map<String, String> query) {
        StringBuilder sb = new StringBuilder();
        list(dir, query, "1".equals(query.get("r")), sb);
        return sb.append('\n').toString();
    }

    private void list(File dir, Map<String, String> query, boolean recursive, StringBuilder sb) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) {
                if (recursive) list(f, query, true, sb);
                else sb.append(clientPath(f)).append('\n').append(seconds(f)).append('\n');
            } else if (accepts(f, query)) {
                sb.append(clientPath(f)).append('\n').append(f.length()).append('\n').append(seconds(f)).append('\n');
                sb.append(images && isImage(f) ? href(f) : "").append('\n');
            }
        }
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The listing's rules, as the client's FilterState.toQuery sends them. */
    private static boolean accepts(File f, Map<String, String> query) {
        String p = query.get("p");
        if (p != null) {
            StringBuilder regex = new StringBuilder();
            for (char c : p.toCharArray()) {
                regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
            }
            int flags = "1".equals(query.get("s")) ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
            if (!Pattern.compile(regex.toString(), flags).matcher(f.getName()).matches()) return false;
        }
        for (String rule : new String[] { "s1", "s2" }) {
            if (query.containsKey(rule) && !compare(query.get(rule + "o"), Long.parseLong(query.get(rule)), f.length())) {
                return false;
            }
        }
        String t = query.get("t");
        if (t != null) {
            Calendar rule = Calendar.getInstance();
            rule.clear();
            rule.set(Integer.parseInt(t.substring(0, 4)), Integer.parseInt(t.substring(4, 6)) - 1,
                    Integer.parseInt(t.substring(6, 8)), Integer.parseInt(t.substring(8, 10)), Integer.parseInt(t.substring(10)));
            Calendar file = Calendar.getInstance();
            file.setTimeInMillis(f.lastModified());
            String op = query.get("to");
            if ("=".equals(op)) {
                int unit = query.containsKey("tu") ? Integer.parseInt(query.get("tu")) : 0;
                truncate(rule, unit);
                truncate(file, unit);
            }
            if (!compare(op, rule.getTimeInMillis(), file.getTimeInMillis())) return false;
        }
        return true;
    }

    /** '<' keeps values below the rule's, '>' above it, '=' the same. */
    private static boolean compare(String op, long rule, long value) {
        if ("<".equals(op)) return value < rule;
        if (">".equals(op)) return value > rule;
        return value == rule;
    }

    /** Clears the fields finer than the unit: 0 minute, 1 hour, 2 day, 3 month, 4 year. */
    private static void truncate(Calendar c, int unit) {
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        if (unit > 0) c.set(Calendar.MINUTE, 0);
        if (unit > 1) c.set(Calendar.HOUR_OF_DAY, 0);
        if (unit > 2) c.set(Calendar.DAY_OF_MONTH, 1);
        if (unit > 3) c.set(Calendar.MONTH, 0);
    }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) delete(c);
        }
        return f.delete();
    }

    /** The image scaled to 48 pixels high, as PNG bytes; null when it is not a readable image. */
    private static byte[] thumbnail(File f) throws IOException {
        BufferedImage image = f == null || !f.isFile() ? null : ImageIO.read(f);
        if (image == null) return null;
        int width = Math.max(1, image.getWidth() * 48 / image.getHeight());
        BufferedImage thumb = new BufferedImage(width, 48, BufferedImage.TYPE_INT_ARGB);
        thumb.getGraphics().drawImage(image.getScaledInstance(width, 48, Image.SCALE_SMOOTH), 0, 0, null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(thumb, "png", bytes);
        return bytes.toByteArray();
    }

    private static void status(OutputStream out, String status) throws IOException {
        send(out, "HTTP/1.1 " + status + "\r\nContent-Length: 0\r\n\r\n");
    }

    private static void send(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }
}
