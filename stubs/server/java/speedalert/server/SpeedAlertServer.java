package speedalert.server;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for SpeedAlert's own server, which can't be had: a small working server on this
 * machine speaking the app's protocol (port 4343 for requests and replies, port 1111 for trip
 * data). Accounts come from a tab-separated file, map cells are built from a plain text map file
 * (see stubs/server/map.txt), and reports, trip data and the mail it would send are printed.
 * <p>
 * Run: {@code java stubs/server/java/speedalert/server/SpeedAlertServer.java [accounts.txt] [map.txt]}
 */
public final class SpeedAlertServer implements Closeable {
    public static final int LIVE_PORT = 4343;
    public static final int LOG_PORT = 1111;

    static final int GET_CELL = 31, SLOW_DOWN = 15, SLOW_TRAFFIC = 16, REPORT_ERROR = 17, FORGOT_PIN = 19,
            REGISTRATION = 32, UPDATE_PROFILE = 33, LOGIN = 34, TRIP_DATA = 21;

    /** Profile fields in the order the protocol sends them after the password. */
    private static final int PROFILE_FIELDS = 7;

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Road> roads = new ArrayList<>();
    private final List<Spot> hotSpots = new ArrayList<>();
    private final List<Spot> pois = new ArrayList<>();
    private final int mapTimestamp;
    private final PrintStream out;
    private final List<Closeable> open = new ArrayList<>();

    public SpeedAlertServer(Path accountsFile, Path mapFile, PrintStream out) throws IOException {
        this.out = out;
        for (String line : Files.readAllLines(accountsFile, StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\t", -1);
            Account a = new Account(f[0], f[1], Long.parseLong(f[2]), Byte.parseByte(f[3]));
            System.arraycopy(f, 4, a.profile, 0, PROFILE_FIELDS);
            accounts.put(a.email, a);
        }
        for (String line : Files.readAllLines(mapFile, StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("road")) roads.add(new Road(f));
            else if (f[0].equals("hotspot")) hotSpots.add(new Spot(Integer.parseInt(f[1]), Integer.parseInt(f[2]), 0, point(f[3])));
            else if (f[0].equals("poi")) pois.add(new Spot(Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), point(f[4])));
        }
        mapTimestamp = (int) (Files.getLastModifiedTime(mapFile).toMillis() / 1000);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Path accounts = Paths.get(args.length > 0 ? args[0] : "stubs/server/accounts.txt");
        Path map = Paths.get(args.length > 1 ? args[1] : "stubs/server/map.txt");
        new SpeedAlertServer(accounts, map, System.out).start();
        System.out.println("SpeedAlert server listening on 127.0.0.1:" + LIVE_PORT + " and 127.0.0.1:" + LOG_PORT);
        Thread.currentThread().join();
    }

    public void start() throws IOException {
        listen(LIVE_PORT, true);
        listen(LOG_PORT, false);
    }

    private void listen(int port, boolean live) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        open.add(server);
        thread(() -> {
            while (!server.isClosed()) {
                Socket client = server.accept();
                open.add(client);
                thread(() -> {
                    try (Socket s = client) {
                        if (live) serveLive(s.getInputStream(), s.getOutputStream());
                        else serveTripData(s.getInputStream());
                    }
                });
            }
        });
    }

    @Override
    public void close() throws IOException {
        for (Closeable c : open) c.close();
    }

    private interface Work { void run() throws IOException; }

    private static void thread(Work work) {
        Thread t = new Thread(() -> {
            try {
                work.run();
            } catch (IOException e) {
                // connection or server closed
            }
        });
        t.setDaemon(true);
        t.start();
    }

    // ---- port 4343: requests and replies ----

    private void serveLive(InputStream stream, OutputStream reply) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (true) {
            int start = in.read();
            if (start < 0) return;
            if (start != 0xFF) continue;
            int type = in.readUnsignedByte();
            int timestamp = intLE(in);
            byte[] body;
            switch (type) {
                case LOGIN: body = login(string(in), string(in), string(in)); break;
                case FORGOT_PIN: body = forgotPin(string(in)); break;
                case REGISTRATION: case UPDATE_PROFILE: body = profile(type, in); break;
                case GET_CELL: {
                    int uid = intLE(in);
                    int cachedTimestamp = intLE(in);
                    out.println("GET_CELL " + uid + " cached=" + cachedTimestamp);
                    body = cell(uid);
                    break;
                }
                case SLOW_DOWN: case SLOW_TRAFFIC: case REPORT_ERROR: body = report(type, in); break;
                default:
                    out.println("unknown request type " + type + ": connection closed");
                    return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream header = new DataOutputStream(bytes);
            header.writeByte(0xFF);
            header.writeInt(timestamp);
            header.writeByte(type);
            header.writeInt(body.length);
            header.write(body);
            synchronized (reply) {
                reply.write(bytes.toByteArray());
                reply.flush();
            }
        }
    }

    private synchronized byte[] login(String email, String password, String version) throws IOException {
        Account a = accounts.get(email);
        long uid = a == null || !a.password.equals(password) ? 1 : a.uid;
        out.println("LOGIN " + email + " version " + version + ": " + (uid > 1 ? "uid " + uid : "invalid credentials"));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeLong(uid);
        d.writeShort(0);
        if (uid > 1) {
            d.writeByte(a.news);
            for (String field : a.profile) putString(d, field);
        }
        return bytes.toByteArray();
    }

    private synchronized byte[] forgotPin(String email) {
        Account a = accounts.get(email);
        if (a == null) {
            out.println("FORGOT_PIN " + email + ": no such account, nothing sent");
            return new byte[] {2};
        }
        out.println("MAIL to " + email + ": Your SpeedAlert password is " + a.password);
        return new byte[] {1};
    }

    /** REGISTRATION makes an account, UPDATE_PROFILE changes one; 1 success, 2 invalid e-mail, 0 error. */
    private synchronized byte[] profile(int type, DataInputStream in) throws IOException {
        String email = string(in);
        String password = string(in);
        byte news = in.readByte();
        String[] profile = new String[PROFILE_FIELDS];
        for (int i = 0; i < PROFILE_FIELDS; i++) profile[i] = string(in);
        Account a = accounts.get(email);
        byte result;
        if (type == REGISTRATION) {
            if (a != null) {
                result = 2;
            } else {
                long uid = 2;
                for (Account other : accounts.values()) uid = Math.max(uid, other.uid + 1);
                a = new Account(email, password, uid, news);
                accounts.put(email, a);
                result = 1;
            }
        } else {
            result = (byte) (a == null ? 2 : a.password.equals(password) ? 1 : 0);
        }
        if (result == 1) {
            a.news = news;
            System.arraycopy(profile, 0, a.profile, 0, PROFILE_FIELDS);
        }
        out.println((type == REGISTRATION ? "REGISTRATION " : "UPDATE_PROFILE ") + email + " " + String.join("|", profile)
                + ": " + (result == 1 ? "uid " + a.uid : result == 2 ? "invalid e-mail" : "error"));
        return new byte[] {result};
    }

    private byte[] report(int type, DataInputStream in) throws IOException {
        long uid = longLE(in);
        String line = (type == SLOW_DOWN ? "SLOW_DOWN" : type == SLOW_TRAFFIC ? "SLOW_TRAFFIC" : "REPORT_ERROR")
                + " uid=" + uid + " " + location(in) + " " + track(in);
        if (type == REPORT_ERROR) {
            line += " speed=" + in.readByte() + " zone=" + in.readByte() + " limit=" + in.readByte();
        }
        out.println(line);
        return new byte[0];
    }

    // ---- port 1111: trip data ----

    private void serveTripData(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        while (true) {
            int start = in.read();
            if (start < 0) return;
            if (start != 0xFF || in.readUnsignedByte() != TRIP_DATA) continue;
            int count = in.readUnsignedByte();
            long uid = longLE(in);
            StringBuilder batch = new StringBuilder("TRIP_DATA uid=" + uid + " entries=" + count);
            for (int i = 0; i < count; i++) {
                batch.append("\n  time=").append(intLE(in)).append(' ').append(location(in))
                        .append(" speed=").append(in.readByte()).append(" limit=").append(in.readByte())
                        .append(' ').append(track(in));
            }
            out.println(batch);
        }
    }

    // ---- field codecs ----

    private static int intLE(DataInputStream in) throws IOException {
        return Integer.reverseBytes(in.readInt());
    }

    private static long longLE(DataInputStream in) throws IOException {
        return Long.reverseBytes(in.readLong());
    }

    private static String string(DataInputStream in) throws IOException {
        byte[] chars = new byte[in.readUnsignedByte()];
        in.readFully(chars);
        return new String(chars, StandardCharsets.ISO_8859_1);
    }

    private static void putString(DataOutputStream d, String s) throws IOException {
        byte[] chars = s.getBytes(StandardCharsets.ISO_8859_1);
        d.writeByte(chars.length);
        d.write(chars);
    }

    /** LOC: latitude word, longitude word (bit 0: bearing bit 8), low 8 bits of the bearing. */
    private static String location(DataInputStream in) throws IOException {
        int lat = intLE(in);
        int lon = intLE(in);
        int bearing = (lon & 1) << 8 | in.readUnsignedByte();
        return String.format("lat=%.6f lon=%.6f bearing=%d", coordinate(lat), coordinate(lon), bearing);
    }

    static double coordinate(int word) {
        double v = ((word >> 3) & 0xFFFFF) / 1e6 + ((word >> 23) & 0xFF);
        return word < 0 ? -v : v;
    }

    private static String track(DataInputStream in) throws IOException {
        return "track=" + intLE(in) + "/" + Short.reverseBytes(in.readShort());
    }

    // ---- map cells ----

    /** The cell grid as the client computes it (Cluster.getCellID). */
    static int cellOf(double lat, double lon) {
        double x = Math.abs(lon) * 3600, y = Math.abs(lat) * 3600;
        int row = (int) Math.floor((y - 33000) / 33);
        int col = (int) Math.floor((x - 403000) / 46);
        return col >= 0 && col < 3326 && row >= 0 && row < 3878 ? row * 3326 + col : 0;
    }

    /**
     * A road belongs to the cell of its first point, a hot spot or POI to the cell it lies in. All
     * numbers big-endian, coordinates in micro-degrees.
     */
    public synchronized byte[] cell(int uid) throws IOException {
        List<Road> cellRoads = new ArrayList<>();
        for (Road r : roads) if (cellOf(r.points[0][0], r.points[0][1]) == uid) cellRoads.add(r);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeInt(uid);
        d.writeInt(mapTimestamp);
        d.writeInt(cellRoads.size());
        for (Road r : cellRoads) {
            d.writeInt(r.track);
            d.writeShort(r.part);
            d.writeByte(r.fwdLimit);
            d.writeByte(r.fwdZone);
            d.writeByte(r.revLimit);
            d.writeByte(r.revZone);
            d.writeByte(r.profile);
            r.writePatches(d);
        }
        d.writeInt(cellRoads.size());
        for (Road r : cellRoads) {
            d.writeInt(r.track);
            d.writeShort(r.part);
            d.writeFloat((float) trackStart(r));
            r.writePatches(d);
        }
        List<Spot> cellHotSpots = inCell(hotSpots, uid);
        d.writeInt(cellHotSpots.size());
        for (Spot h : cellHotSpots) {
            d.writeByte(h.type);
            d.writeInt(h.a);
            d.writeFloat((float) distanceAlongTrack(h));
            d.writeInt(micro(h.at[0]));
            d.writeInt(micro(h.at[1]));
        }
        List<Spot> cellPois = inCell(pois, uid);
        d.writeInt(cellPois.size());
        for (Spot p : cellPois) {
            d.writeByte(p.type);
            d.writeShort(p.a);
            d.writeByte(p.b);
            d.writeInt(micro(p.at[0]));
            d.writeInt(micro(p.at[1]));
        }
        return bytes.toByteArray();
    }

    private static List<Spot> inCell(List<Spot> spots, int uid) {
        List<Spot> found = new ArrayList<>();
        for (Spot s : spots) if (cellOf(s.at[0], s.at[1]) == uid) found.add(s);
        return found;
    }

    /** Length of the track's parts that come before this one. */
    private double trackStart(Road road) {
        double start = 0;
        for (Road r : roads) if (r.track == road.track && r.part < road.part) start += r.length();
        return start;
    }

    /** Distance from the track's start to the point of the track nearest the hot spot. */
    private double distanceAlongTrack(Spot hotSpot) {
        double best = Double.MAX_VALUE, along = 0;
        for (Road r : roads) {
            if (r.track != hotSpot.a) continue;
            double before = trackStart(r);
            for (int i = 0; i + 1 < r.points.length; i++) {
                double[] a = r.points[i], b = r.points[i + 1];
                double len = distance(a, b);
                double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((hotSpot.at[0] - a[0]) * (b[0] - a[0]) * sq(MLAT)
                        + (hotSpot.at[1] - a[1]) * (b[1] - a[1]) * sq(mlon(a[0]))) / sq(len)));
                double[] foot = {a[0] + t * (b[0] - a[0]), a[1] + t * (b[1] - a[1])};
                double off = distance(foot, hotSpot.at);
                if (off < best) {
                    best = off;
                    along = before + t * len;
                }
                before += len;
            }
        }
        return along;
    }

    // ---- geometry on a local flat earth, good for roads a few km long ----

    private static final double MLAT = 111320;

    private static double mlon(double lat) {
        return MLAT * Math.cos(Math.toRadians(lat));
    }

    private static double sq(double v) {
        return v * v;
    }

    static double distance(double[] a, double[] b) {
        return Math.hypot((b[0] - a[0]) * MLAT, (b[1] - a[1]) * mlon(a[0]));
    }

    /** Degrees clockwise from north, 0 to 359. */
    static int heading(double[] a, double[] b) {
        double deg = Math.toDegrees(Math.atan2((b[1] - a[1]) * mlon(a[0]), (b[0] - a[0]) * MLAT));
        return (int) Math.round((deg + 360) % 360) % 360;
    }

    private static double[] offset(double[] p, double bearing, double metres) {
        double r = Math.toRadians(bearing);
        return new double[] {p[0] + metres * Math.cos(r) / MLAT, p[1] + metres * Math.sin(r) / mlon(p[0])};
    }

    private static int micro(double degrees) {
        return (int) Math.round(degrees * 1e6);
    }

    private static double[] point(String latLon) {
        String[] f = latLon.split(",");
        return new double[] {Double.parseDouble(f[0]), Double.parseDouble(f[1])};
    }

    private static final class Account {
        final String email;
        final String password;
        final long uid;
        byte news;
        /** vehicleType, licenceType, dob, gender, petrol, homePostcode, insurer */
        final String[] profile = new String[PROFILE_FIELDS];

        Account(String email, String password, long uid, byte news) {
            this.email = email;
            this.password = password;
            this.uid = uid;
            this.news = news;
        }
    }

    /** A hot spot (type, track) or a POI (type, radius, priority) at a point. */
    private static final class Spot {
        final int type, a, b;
        final double[] at;

        Spot(int type, int a, int b, double[] at) {
            this.type = type;
            this.a = a;
            this.b = b;
            this.at = at;
        }
    }

    /** map.txt: road track part fwdLimit fwdZone revLimit revZone profile halfWidthMetres lat,lon lat,lon ... */
    private static final class Road {
        final int track, part, fwdLimit, fwdZone, revLimit, revZone, profile;
        final double halfWidth;
        final double[][] points;

        Road(String[] f) {
            track = Integer.parseInt(f[1]);
            part = Integer.parseInt(f[2]);
            fwdLimit = Integer.parseInt(f[3]);
            fwdZone = Integer.parseInt(f[4]);
            revLimit = Integer.parseInt(f[5]);
            revZone = Integer.parseInt(f[6]);
            profile = Integer.parseInt(f[7]);
            halfWidth = Double.parseDouble(f[8]);
            points = new double[f.length - 9][];
            for (int i = 9; i < f.length; i++) points[i - 9] = point(f[i]);
        }

        double length() {
            double len = 0;
            for (int i = 0; i + 1 < points.length; i++) len += distance(points[i], points[i + 1]);
            return len;
        }

        /** One patch per centre point: edges across the road, heading toward the next point. */
        void writePatches(DataOutputStream d) throws IOException {
            d.writeShort(points.length);
            for (int i = 0; i < points.length; i++) {
                int h = i + 1 < points.length ? heading(points[i], points[i + 1]) : heading(points[i - 1], points[i]);
                double[] left = offset(points[i], h - 90, halfWidth), right = offset(points[i], h + 90, halfWidth);
                d.writeInt(micro(left[0]));
                d.writeInt(micro(left[1]));
                d.writeInt(micro(right[0]));
                d.writeInt(micro(right[1]));
                d.writeInt(micro(points[i][0]));
                d.writeInt(micro(points[i][1]));
                d.writeShort(h);
            }
        }
    }
}
