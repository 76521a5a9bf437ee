// Stand-in for the app's servers: the datainput endpoints (messages, schools, items, reports, games, lesson uploads) and the Speedule sync, speaking the app's S1/S2 text protocol over HTTP on 127.0.0.1.
package eu.garrilia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every path is served alike: the request kind is read from the body. Requests start with
 * "#cad_request" S1 App-ID S1 PIN S1 command ..., "#cad_updateGame", "#speedule_synch" or
 * "#speedule_synch2". Packets end with S2 (char 18), fields are joined by S1 (char 17).
 * Person App-IDs are 9-digit (100000000..999999999, as modg._getidformated and the MyLehrerID rule
 * expect); school App-IDs are the 6-digit ones of schools.txt. Errors come in one form that every
 * parser of the app takes as an error (see {@link #error}).
 */
public class AppServer {
    public static final char S1 = 17, S2 = 18;

    /** A message as the server holds it. */
    public static class Msg {
        public final int id, from, to, typ;
        public final String text;
        public final long time;
        public boolean delivered;
        Msg(int id, int from, int to, int typ, String text, long time) {
            this.id = id; this.from = from; this.to = to; this.typ = typ; this.text = text; this.time = time;
        }
    }

    /** An item (school, place, pupil, course) held for a school or a Speedule account. */
    public static class Item {
        public int typ, id, pubId, speeduleId, ortId, parId, dauer, tag, zeit;
        public long lastChange;
        public String name = "";
    }

    /** A device registered at a school by a code. */
    public static class Registration {
        public final String code;
        public final int appId, schoolId;
        public final boolean teacher;
        public final String name;
        Registration(String code, int appId, int schoolId, boolean teacher, String name) {
            this.code = code; this.appId = appId; this.schoolId = schoolId; this.teacher = teacher; this.name = name;
        }
    }

    private final Path dir;
    private final int wantedPort;
    private HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private int nextMsgId = 1;

    private final Map<Integer, String[]> schools = new HashMap<>();   // pubID -> name, website, Bundesland
    private final Map<String, String[]> codes = new HashMap<>();      // code -> schoolID, teacher, name
    private final Map<String, String> speeduleAccounts = new HashMap<>();
    private final List<String[]> tasks = new ArrayList<>();           // GameTyp, DatenTyp, Nr, Value

    private final Map<Integer, Long> pins = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Registration> registrations = new ArrayList<>();
    private final Map<String, LinkedHashMap<Integer, Item>> items = new HashMap<>();  // "school:<id>" / "speedule:<mail>"
    private final List<String[]> reports = new ArrayList<>();         // App-ID, school, mail, body, format
    private final List<String[]> uploads = new ArrayList<>();         // App-ID, nr slot, gametyp slot, data

    public AppServer() throws IOException { this(Paths.get(System.getProperty("user.dir"), "stubs/eu/garrilia/server"), 0); }

    /** @param dir folder of schools.txt, gametasks.txt, speedule.txt; @param port 0 for a free port */
    public AppServer(Path dir, int port) throws IOException {
        this.dir = dir;
        this.wantedPort = port;
        for (String[] f : readData("schools.txt", 5)) {
            if (f[0].equals("Schule")) schools.put(Integer.parseInt(f[1]), new String[]{f[2], f[3], f[4]});
            else if (f[0].equals("Code")) codes.put(f[1], new String[]{f[2], f[3], f[4]});
        }
        for (String[] f : readData("speedule.txt", 2)) speeduleAccounts.put(f[0].toLowerCase(), f[1]);
        tasks.addAll(readData("gametasks.txt", 4));
    }

    private List<String[]> readData(String file, int n) throws IOException {
        List<String[]> out = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(file), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split(";", n);
            if (f.length == n) out.add(f);
        }
        return out;
    }

    public synchronized void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", wantedPort), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public synchronized void stop() {
        if (http != null) http.stop(0);
        http = null;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getOrigin() { return "http://127.0.0.1:" + getPort(); }

    private void handle(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        byte[] reply;
        int status = 200;
        try {
            reply = answer(body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            reply = ("Datainput-Error: " + e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(reply); }
    }

    /** Answers one request body, as the HTTP handler does. */
    public synchronized String answer(String body) {
        if (body.startsWith("#speedule_synch2")) return speeduleSynch2(body);
        if (body.startsWith("#speedule_synch")) return speeduleSynch(body);
        if (body.startsWith("#cad_updateGame")) return updateGame(body);
        if (body.startsWith("#cad_request" + S1)) return cadRequest(body);
        return error("Anfrage", "Unbekannte Anfrage");
    }

    // ---------------------------------------------------------------- protocol helpers

    private static String[] fields(String packet) { return packet.split(String.valueOf(S1), -1); }

    private static String[] packets(String body) { return body.split(String.valueOf(S2), -1); }

    private static String f(String[] a, int i) { return i < a.length ? a[i] : ""; }

    private static int num(String s) {
        try { return (int) Double.parseDouble(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /**
     * The one error form: it starts with "Err:" (modg._serverresponse, the Speedule parsers), contains
     * "Err_" (frmmusikschule, dialogclassx, modg._inserttogamestable), has exactly two S2 packets with
     * the text in field 1 of the second (_inserttogamestable), and the text in field 8 of an S1 split
     * of the whole body (the _showerrormessage subs).
     */
    static String error(String kind, String text) {
        StringBuilder sb = new StringBuilder("Err: ").append(text).append(S2).append("Err_").append(kind).append(S1).append(text);
        for (int i = 0; i < 7; i++) sb.append(S1);
        return sb.append(text).toString();
    }

    private static String header(int appId, String cmd) {
        return "#response" + S1 + appId + S1 + cmd + S1 + "OK-" + S1 + (System.currentTimeMillis() / 1000) + S2;
    }

    private static String date(long t) { return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(t)); }

    /** Seconds since 1.1.2000, the app's lastchange unit (modx._getaktdatum). */
    private static long aktDatum() { return Math.max(0, System.currentTimeMillis() / 1000 - 946684800L); }

    /** Checks the account: App-ID 0 gets a new 9-digit App-ID with the PIN sent; an unknown App-ID is
     *  taken over with its PIN; a known one must carry its PIN. Returns the App-ID, or -1. */
    private int account(String idField, String pinField) {
        int id = num(idField);
        long pin = (long) Double.parseDouble("0" + pinField.trim().replaceAll("[^0-9]", ""));
        if (id == 0) {
            do { id = 100000000 + random.nextInt(900000000); } while (pins.containsKey(id));
            pins.put(id, pin);
            return id;
        }
        Long known = pins.get(id);
        if (known == null) { pins.put(id, pin); return id; }
        return known == pin ? id : -1;
    }

    // ---------------------------------------------------------------- #cad_request

    private String cadRequest(String body) {
        String[] packs = packets(body);
        String[] h = fields(packs[0]);
        if (h.length < 4) return error("Anfrage", "Unvollständige Anfrage");
        int me = account(h[1], h[2]);
        if (me < 0) return error("PIN", "Die PIN passt nicht zur App-ID " + h[1] + ".");
        String cmd = h[3], arg = f(h, 4);
        switch (cmd) {
            case "getMsg": return getMsg(me, packs);
            case "deleteMsg": {
                int n = 0;
                for (java.util.Iterator<Msg> it = messages.iterator(); it.hasNext(); ) {
                    Msg m = it.next();
                    if (m.to == me && m.delivered) { it.remove(); n++; }
                }
                return "#response" + S1 + me + S1 + n + S1 + "OK-" + S1 + (System.currentTimeMillis() / 1000) + S2;
            }
            case "getSchuldaten": return getSchuldaten(me, arg.trim());
            case "":
            case "cad_setItems":
            case "getItems": {
                int school = num(arg);
                if (!cmd.equals("getItems")) {
                    for (int i = 1; i < packs.length; i++) {
                        String[] r = fields(packs[i]);
                        if (packs[i].startsWith("#") || r.length < 8) continue;
                        Item t = new Item();
                        t.typ = num(r[0]); t.id = num(r[1]); t.pubId = num(r[2]); t.speeduleId = num(r[3]);
                        t.name = r[4]; t.dauer = num(r[5]); t.tag = num(r[6]); t.zeit = num(r[7]);
                        t.lastChange = aktDatum();
                        store("school:" + school, t);
                    }
                }
                StringBuilder sb = new StringBuilder(header(me, cmd)).append("#items").append(S1).append(school).append(S2);
                for (Item t : itemsOf("school:" + school).values())
                    sb.append(t.typ).append(S1).append(t.id).append(S1).append(t.pubId).append(S1).append(t.speeduleId).append(S1)
                      .append(t.name).append(S1).append(t.dauer).append(S1).append(t.tag).append(S1).append(t.zeit).append(S2);
                return sb.toString();
            }
            case "syncItems": {
                String key = "school:" + num(arg);
                for (int i = 1; i < packs.length; i++) storeRecord(key, packs[i]);
                return header(me, cmd) + syncItemsReply(key);
            }
            case "getContacts": {
                int school = num(arg);
                StringBuilder sb = new StringBuilder(header(me, cmd)).append("#contacts").append(S1).append(school).append(S2);
                for (Registration r : registrations)
                    if (r.schoolId == school && r.appId != me)
                        sb.append(r.teacher ? 3 : 4).append(S1).append(r.name).append(S1).append(r.appId).append(S2);
                return sb.toString();
            }
            case "sendReport":
                reports.add(new String[]{String.valueOf(me), arg, f(h, 5), f(h, 6), f(h, 7)});
                return header(me, cmd);
            case "getGames": return getGames(me, num(arg), num(f(h, 5)), num(f(h, 6)));
            default: return error("Anfrage", "Unbekannter Befehl " + cmd);
        }
    }

    private String getMsg(int me, String[] packs) {
        String section = "";
        boolean unreadSent = false;
        for (int i = 1; i < packs.length; i++) {
            String[] r = fields(packs[i]);
            if (packs[i].startsWith("#")) {
                section = r[0];
                if (section.equals("#getUnreadSent")) unreadSent = true;
            } else if (section.equals("#cad_sendMsg") && r.length >= 3 && num(r[0]) != 0) {
                messages.add(new Msg(nextMsgId++, me, num(r[0]), num(r[1]), r[2], System.currentTimeMillis()));
            }
        }
        List<Msg> in = new ArrayList<>();
        for (Msg m : messages) if (m.to == me) in.add(m);
        StringBuilder sb = new StringBuilder(header(me, "getMsg")).append("#NewMsg_ok").append(S1).append(in.size()).append(S2);
        for (Msg m : in) {
            m.delivered = true;
            sb.append(m.from).append(S1).append(m.typ).append(S1).append(m.id).append(S1).append(m.text).append(S1).append(date(m.time)).append(S2);
        }
        if (unreadSent) {
            sb.append("#MsgUnreadSent").append(S2);
            for (Msg m : messages)
                if (m.from == me && !m.delivered)
                    sb.append(m.to).append(S1).append(m.id).append(S1).append(m.typ).append(S1).append(m.text).append(S1).append(date(m.time)).append(S2);
        }
        return sb.toString();
    }

    private String getSchuldaten(int me, String code) {
        String[] c = code.matches("\\d{12}") ? codes.get(code) : null;
        if (c == null) return error("Code", "Der Code " + code + " ist keiner Schule zugeordnet.");
        int school = Integer.parseInt(c[0]);
        String[] s = schools.get(school);
        if (s == null) return error("Code", "Die Schule zum Code " + code + " gibt es nicht mehr.");
        boolean teacher = c[1].equals("1");
        registrations.removeIf(r -> r.appId == me);
        registrations.add(new Registration(code, me, school, teacher, c[2]));
        Registration contact = null;   // a pupil's contact: the school's last registered teacher
        if (!teacher) for (Registration r : registrations) if (r.schoolId == school && r.teacher && r.appId != me) contact = r;
        String json = "{'NewAppID':" + me + ",'NewPin':" + pins.get(me) + ",'Schulname':'" + q(s[0]) + "'"
                + (contact != null ? ",'Kontaktname':'" + q(contact.name) + "'" : "")
                + ",'Website':'" + q(s[1]) + "','Ferien':'" + q(s[2]) + "'}";
        return header(me, "getSchuldaten") + "#Schuldaten_ok" + S1 + (teacher ? 1 : 0) + S1 + school + S1
                + (contact != null ? contact.appId : 0) + S1 + c[2] + S1 + json + S2;
    }

    private static String q(String s) { return s.replace("'", "").replace("\"", ""); }

    private String getGames(int me, int typ, int from, int to) {
        StringBuilder sb = new StringBuilder(header(me, "getGames")).append("#games").append(S1).append(typ).append(S1)
                .append(from).append(S1).append(to).append(S2);
        int n = 0;
        for (String[] t : tasks) {
            int nr = num(t[2]);
            if (num(t[0]) == typ && nr >= from && nr <= to) {
                sb.append(t[0]).append(S1).append(t[1]).append(S1).append(t[2]).append(S1).append(t[3]).append(S2);
                n++;
            }
        }
        return n > 0 ? sb.toString() : error("Games", "Keine weiteren Aufgaben von " + from + " bis " + to + ".");
    }

    // ---------------------------------------------------------------- #cad_updateGame

    private String updateGame(String body) {
        String[] packs = packets(body);
        String[] r = fields(f(packs, 1));
        if (r.length < 5) return error("Upload", "Unvollständige Lektion");
        int me = account(r[0], r[1]);
        if (me < 0) return error("PIN", "Die PIN passt nicht zur App-ID " + r[0] + ".");
        uploads.add(new String[]{String.valueOf(me), r[2], r[3], r[4]});
        return header(me, "updateGame");
    }

    // ---------------------------------------------------------------- Speedule

    /** Both Speedule parsers take a reply starting with "Err:" as refused and show it as it is. */
    static final String SPEEDULE_REFUSED = "Err: #error Speedule-Anmeldung fehlgeschlagen: E-Mail oder Passwort falsch.";

    private String speeduleAccount(String[] h) {
        String mail = f(h, 2).trim().toLowerCase(), pw = speeduleAccounts.get(mail);
        return pw != null && pw.equals(f(h, 3)) ? mail : null;
    }

    private String speeduleSynch2(String body) {
        String[] packs = packets(body);
        String mail = speeduleAccount(fields(packs[0]));
        if (mail == null) return SPEEDULE_REFUSED;
        for (int i = 1; i < packs.length; i++) storeRecord("speedule:" + mail, packs[i]);
        return syncItemsReply("speedule:" + mail);
    }

    private String speeduleSynch(String body) {
        String[] packs = packets(body);
        String mail = speeduleAccount(fields(packs[0]));
        if (mail == null) return SPEEDULE_REFUSED;
        String key = "speedule:" + mail;
        for (int i = 1; i < packs.length; i++) {
            String[] r = fields(packs[i]);
            if (r.length < 7 || packs[i].startsWith("#")) continue;
            Item t = new Item();
            t.typ = num(r[0]); t.id = num(r[1]); t.pubId = num(r[2]); t.speeduleId = num(r[3]);
            t.name = r[4]; t.dauer = num(r[5]); t.zeit = num(r[6]);
            Item old = itemsOf(key).get(t.id);
            if (old != null) t.tag = old.tag;
            t.lastChange = aktDatum();
            store(key, t);
        }
        StringBuilder sb = new StringBuilder("#synch_OK").append(S1).append(itemsOf(key).size()).append(S2);
        for (Item t : itemsOf(key).values())
            sb.append(t.typ).append(S1).append(t.id).append(S1).append(t.pubId).append(S1).append(t.speeduleId).append(S1)
              .append(t.name).append(S1).append(t.dauer).append(S1).append(t.tag).append(S1).append(t.zeit).append(S2);
        return sb.toString();
    }

    // ---------------------------------------------------------------- items

    private LinkedHashMap<Integer, Item> itemsOf(String key) { return items.computeIfAbsent(key, k -> new LinkedHashMap<>()); }

    private void store(String key, Item t) {
        Item old = itemsOf(key).get(t.id);
        if (old == null || t.lastChange >= old.lastChange) itemsOf(key).put(t.id, t);
    }

    private static final Pattern JSON_NUM = Pattern.compile("[\"'](\\w+)[\"']\\s*:\\s*(-?\\d+)");

    /** Stores a record in the modx._getitemforserverrequest form: typ, lastchange, name, userID, JSON. */
    private void storeRecord(String key, String packet) {
        String[] r = fields(packet);
        if (packet.startsWith("#") || r.length < 5 || num(r[3]) <= 0) return;
        Item t = new Item();
        t.typ = num(r[0]); t.lastChange = num(r[1]); t.name = r[2]; t.id = num(r[3]);
        Matcher m = JSON_NUM.matcher(r[4]);
        while (m.find()) {
            int v = (int) Long.parseLong(m.group(2));
            switch (m.group(1)) {
                case "AAID": t.pubId = v; break;
                case "persID": t.speeduleId = v; break;
                case "ortID": t.ortId = v; break;
                case "parID": t.parId = v; break;
                case "dauer": t.dauer = v; break;
                case "tag": t.tag = v; break;
                case "zeit": t.zeit = v; break;
                default: break;
            }
        }
        store(key, t);
    }

    /** "#syncItems-OK" S1 count S1 date, then one 5-field record per held item. */
    private String syncItemsReply(String key) {
        StringBuilder sb = new StringBuilder("#syncItems-OK").append(S1).append(itemsOf(key).size()).append(S1)
                .append(date(System.currentTimeMillis())).append(S2);
        for (Item t : itemsOf(key).values()) {
            StringBuilder js = new StringBuilder();
            String[] k = {"AAID", "persID", "ortID", "parID", "dauer", "tag", "zeit"};
            int[] v = {t.pubId, t.speeduleId, t.ortId, t.parId, t.dauer, t.tag, t.zeit};
            for (int i = 0; i < k.length; i++)
                if (v[i] != 0) js.append(js.length() == 0 ? "" : ",").append('"').append(k[i]).append("\":").append(v[i]);
            sb.append(t.typ).append(S1).append(t.lastChange).append(S1).append(t.name).append(S1).append(t.id).append(S1)
              .append('{').append(js).append('}').append(S2);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- for tests

    /** Messages the server holds for this App-ID (delivered or not, until deleteMsg). */
    public synchronized List<Msg> getMessagesFor(int appId) {
        List<Msg> out = new ArrayList<>();
        for (Msg m : messages) if (m.to == appId) out.add(m);
        return out;
    }

    public synchronized List<Msg> getMessages() { return new ArrayList<>(messages); }

    /** App-ID -> PIN of every account. */
    public synchronized Map<Integer, Long> getAccounts() { return new LinkedHashMap<>(pins); }

    /** Devices registered at schools by a code, in order. */
    public synchronized List<Registration> getRegistrations() { return new ArrayList<>(registrations); }

    /** Reports: App-ID, school App-ID, mail address, body, format. */
    public synchronized List<String[]> getReports() { return new ArrayList<>(reports); }

    /** Lesson uploads: App-ID, the builder's nr slot, its gametyp slot, the lesson code. */
    public synchronized List<String[]> getUploads() { return new ArrayList<>(uploads); }

    /** Items held for a school App-ID. */
    public synchronized List<Item> getSchoolItems(int schoolId) { return new ArrayList<>(itemsOf("school:" + schoolId).values()); }

    /** Items held for a Speedule account. */
    public synchronized List<Item> getSpeeduleItems(String mail) {
        return Collections.unmodifiableList(new ArrayList<>(itemsOf("speedule:" + mail.toLowerCase()).values()));
    }
}
