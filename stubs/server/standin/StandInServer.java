/*
 * Stand-in server (stubs/): one program in place of the servers the app talks to, doing their work on
 * its own data, stubs/server/data.json, read afresh at every start (room times there are minutes from
 * the start). Port 6080 serves the backend (vmr.example:6080/wellatix/...), the room sizes
 * (api.meeting.example:6080/meeting/...), the upgrade check and the IP location; port 80 serves the
 * live list (live.example/api/...) and the conference node (/node/..., protocol in stubs/README.md).
 * stubs/hosts maps the host names to this machine. Started by the tests and by the start.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer implements AutoCloseable {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** admins, accounts, rooms, messages (invitations), version, cities: as in data.json */
    public final JsonObject data;
    /** the conference node: the live state of each room, by its number */
    private final Map<String, Node> nodes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private static class Node {
        final Map<String, JsonObject> participants = new LinkedHashMap<>();
        final Map<String, String> tokens = new HashMap<>();
        final List<JsonObject> events = new ArrayList<>();
        byte[] presentation;
        String presenter;
    }

    /** A reply other than 200. */
    private static class Status extends RuntimeException {
        final int code;

        Status(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }

    public StandInServer() throws IOException {
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        for (JsonElement element : data.getAsJsonArray("rooms")) {
            JsonObject room = element.getAsJsonObject();
            room.addProperty("start_time", TIME.format(now.plusMinutes(room.remove("start").getAsLong())));
            room.addProperty("end_time", TIME.format(now.plusMinutes(room.remove("end").getAsLong())));
        }
        for (int port : new int[] {80, 6080}) {
            HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
            server.createContext("/", this::handle);
            server.setExecutor(executor);
            server.start();
            servers.add(server);
        }
    }

    @Override
    public void close() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), p);
        if (!path.startsWith("/node/")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        }
        int code = 200;
        Object reply;
        try {
            synchronized (this) {
                reply = path.startsWith("/node/") ? node(path, p, body, exchange.getRequestMethod())
                        : route(path, p, exchange.getRemoteAddress().getAddress().getHostAddress());
            }
        } catch (Status status) {
            code = status.code;
            reply = new JsonObject();
        } catch (InterruptedException e) {
            code = 503;
            reply = new JsonObject();
        } catch (RuntimeException e) {
            code = 400;
            reply = new JsonObject();
        }
        byte[] out = reply instanceof byte[] ? (byte[]) reply : GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply instanceof byte[] ? "image/png" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---------------------------------------------------------------- data

    private JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : list(list)) {
            if (value != null && value.equals(str(element.getAsJsonObject(), key))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static int num(Map<String, String> p, String key, int otherwise) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static JsonObject reply(int returnCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("return_code", returnCode);
        return reply;
    }

    /** 0 before the start, 1 while running, 2 after the end */
    private static int state(JsonObject room) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(str(room, "start_time"), TIME))) {
            return 0;
        }
        return now.isBefore(LocalDateTime.parse(str(room, "end_time"), TIME)) ? 1 : 2;
    }

    private static JsonObject withState(JsonObject room) {
        JsonObject copy = room.deepCopy();
        copy.addProperty("state", state(room));
        return copy;
    }

    private static JsonArray page(List<JsonElement> all, Map<String, String> p) {
        JsonArray page = new JsonArray();
        int offset = num(p, "offset", 0);
        int end = Math.min(all.size(), offset + num(p, "each", 20));
        for (int i = offset; i < end; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private int nextId(String list, String key) {
        int max = 0;
        for (JsonElement element : list(list)) {
            max = Math.max(max, element.getAsJsonObject().get(key).getAsInt());
        }
        return max + 1;
    }

    /** One invitation for each number in the room's users. */
    private void invite(JsonObject room) {
        String users = str(room, "users");
        if (users == null) {
            return;
        }
        for (String number : users.split(",")) {
            if (!number.trim().isEmpty()) {
                JsonObject message = new JsonObject();
                message.addProperty("id", nextId("messages", "id"));
                message.addProperty("meeting_id", room.get("id").getAsInt());
                message.addProperty("addresser", Long.parseLong(number.trim()));
                message.addProperty("sender", Long.parseLong(str(room, "cucm")));
                message.addProperty("is_viewed", 0);
                list("messages").add(message);
            }
        }
    }

    private void uninvite(int roomId) {
        list("messages").asList().removeIf(m -> m.getAsJsonObject().get("meeting_id").getAsInt() == roomId);
    }

    /** Sets the room's fields from a create or update form. */
    private static void fill(JsonObject room, Map<String, String> p) {
        for (String key : new String[] {"conference_theme", "conference_pin", "guest_pin", "cucm", "start_time", "end_time", "users"}) {
            room.addProperty(key, p.get(key));
        }
        room.addProperty("conference_name", p.get("conference_theme"));
        room.addProperty("admin_id", num(p, "admin_id", 0));
        room.addProperty("number", num(p, "number", 0));
    }

    /** Creates a room with a fresh number, and its invitations; also used by tests to add rooms. */
    public synchronized JsonObject create(Map<String, String> p) {
        JsonObject room = new JsonObject();
        room.addProperty("id", nextId("rooms", "id"));
        room.addProperty("aliases", String.valueOf(nextId("rooms", "aliases")));
        room.addProperty("create_time", TIME.format(LocalDateTime.now()));
        for (String key : new String[] {"type", "host_view", "ivr_theme_id"}) {
            room.addProperty(key, "0");
        }
        room.addProperty("allow_guests", true);
        fill(room, p);
        list("rooms").add(room);
        invite(room);
        return withState(room);
    }

    // ---------------------------------------------------------------- backend, live list, sizes, upgrade, IP location

    private Object route(String path, Map<String, String> p, String remoteIp) {
        switch (path) {
            case "/wellatix/user/account/login.json": {
                JsonObject account = find("accounts", "username", p.get("name"));
                boolean right = account != null && str(account, "password").equals(p.get("password"));
                return right ? account : new JsonObject();
            }
            case "/wellatix/user/account/show_admin_batch.json": {
                List<JsonElement> accounts = new ArrayList<>();
                for (JsonElement element : list("accounts")) {
                    if (element.getAsJsonObject().get("admin_id").getAsInt() == num(p, "admin_id", -1)) {
                        JsonObject account = element.getAsJsonObject().deepCopy();
                        account.remove("password");
                        accounts.add(account);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("count", accounts.size());
                reply.add("account", page(accounts, p));
                return reply;
            }
            case "/wellatix/user/account/change_description.json": {
                JsonObject account = find("accounts", "account_id", p.get("id"));
                if (account == null) {
                    return reply(1);
                }
                account.addProperty("description", p.get("description"));
                return reply(0);
            }
            case "/wellatix/conference_num/get_num.json": {
                JsonObject admin = find("admins", "id", p.get("admin_id"));
                if (admin == null) {
                    return new JsonObject();
                }
                LocalDateTime start = LocalDateTime.parse(p.get("start_time"), TIME);
                LocalDateTime end = LocalDateTime.parse(p.get("end_time"), TIME);
                int used = 0;
                for (JsonElement element : list("rooms")) {
                    JsonObject room = element.getAsJsonObject();
                    boolean overlaps = LocalDateTime.parse(str(room, "start_time"), TIME).isBefore(end)
                            && start.isBefore(LocalDateTime.parse(str(room, "end_time"), TIME));
                    if (overlaps && str(room, "admin_id").equals(p.get("admin_id")) && !str(room, "id").equals(p.get("management_id"))) {
                        used += room.get("number").getAsInt();
                    }
                }
                JsonObject reply = new JsonObject();
                int total = admin.get("quota").getAsInt();
                reply.addProperty("total", total);
                reply.addProperty("used_num", used);
                reply.addProperty("surplus", Math.max(0, total - used));
                return reply;
            }
            case "/wellatix/company_conference_management/create.json":
                return create(p);
            case "/wellatix/company_conference_management/update.json": {
                JsonObject room = find("rooms", "id", p.get("id"));
                if (room == null) {
                    return reply(1);
                }
                fill(room, p);
                uninvite(room.get("id").getAsInt());
                invite(room);
                return reply(0);
            }
            case "/wellatix/company_conference_management/delete.json": {
                boolean removed = false;
                for (String id : p.getOrDefault("ids", "").split(",")) {
                    JsonObject room = find("rooms", "id", id);
                    if (room != null) {
                        list("rooms").remove(room);
                        uninvite(room.get("id").getAsInt());
                        removed = true;
                    }
                }
                return reply(removed ? 0 : 1);
            }
            case "/wellatix/company_conference_management/search.json": {
                List<JsonElement> rooms = new ArrayList<>();
                for (JsonElement element : list("rooms")) {
                    if (str(element.getAsJsonObject(), "cucm").equals(p.get("cucm"))) {
                        JsonObject management = new JsonObject();
                        management.add("management", withState(element.getAsJsonObject()));
                        rooms.add(management);
                    }
                }
                rooms.sort(Comparator.comparing((JsonElement m) -> str(m.getAsJsonObject().getAsJsonObject("management"), "start_time")).reversed());
                JsonArray rows = page(rooms, p);
                JsonObject reply = new JsonObject();
                reply.add("vmr_companyconferencemanagement", rows);
                return rows.size() == 0 ? new JsonObject() : reply;
            }
            case "/wellatix/company_conference_management/select_by_aliases.json": {
                JsonObject room = find("rooms", "aliases", p.get("aliases"));
                return room == null ? new JsonObject() : withState(room);
            }
            case "/wellatix/company_message/search.json": {
                List<JsonElement> messages = new ArrayList<>();
                for (int i = list("messages").size() - 1; i >= 0; i--) {
                    JsonObject stored = list("messages").get(i).getAsJsonObject();
                    JsonObject room = find("rooms", "id", str(stored, "meeting_id"));
                    if (room != null && str(stored, "addresser").equals(p.get("addresser"))) {
                        JsonObject message = stored.deepCopy();
                        message.addProperty("start_time", str(room, "start_time"));
                        message.addProperty("conference_num", str(room, "aliases"));
                        message.addProperty("conference_name", str(room, "conference_theme"));
                        message.addProperty("conference_pin", str(room, "guest_pin"));
                        message.addProperty("delete_id", 0);
                        JsonObject entry = new JsonObject();
                        entry.add("message", message);
                        entry.add("conference_management", withState(room));
                        messages.add(entry);
                    }
                }
                JsonArray rows = page(messages, p);
                JsonObject reply = new JsonObject();
                reply.addProperty("total", messages.size());
                reply.add("vmr_message", rows);
                return rows.size() == 0 ? new JsonObject() : reply;
            }
            case "/wellatix/company_message/delete.json": {
                JsonObject message = find("messages", "id", p.get("ids"));
                if (message == null || !str(message, "addresser").equals(p.get("cucm"))) {
                    return reply(1);
                }
                list("messages").remove(message);
                return reply(0);
            }
            case "/wellatix/conference_vmr/get_pin.json": {
                JsonObject room = find("rooms", "aliases", p.get("conference_number"));
                JsonObject pins = new JsonObject();
                if (room != null) {
                    pins.addProperty("host_pin", str(room, "conference_pin"));
                    pins.addProperty("guest_pin", str(room, "guest_pin"));
                }
                return pins;
            }
            case "/wellatix/city_province/get_domain.json": {
                JsonObject city = find("cities", "adcode", p.get("adcode"));
                JsonObject links = new JsonObject();
                links.addProperty("pexip_domain", city == null ? "" : str(city, "domain"));
                JsonObject reply = new JsonObject();
                reply.add("links", links);
                return reply;
            }
            case "/v3/ip": {
                JsonObject reply = new JsonObject();
                reply.addProperty("info", "FAILED");
                for (JsonElement element : list("cities")) {
                    if (remoteIp.startsWith(str(element.getAsJsonObject(), "ip_prefix"))) {
                        reply.addProperty("info", "OK");
                        reply.addProperty("adcode", str(element.getAsJsonObject(), "adcode"));
                    }
                }
                return reply;
            }
            case "/api/live_show.json": {
                JsonArray live = new JsonArray();
                for (JsonElement element : list("rooms")) {
                    JsonObject room = element.getAsJsonObject();
                    if (state(room) == 1) {
                        JsonObject record = new JsonObject();
                        record.addProperty("theme", str(room, "conference_theme"));
                        record.addProperty("introduce", str(room, "introduce"));
                        record.addProperty("location", str(room, "location"));
                        record.addProperty("conference_number", str(room, "aliases"));
                        record.addProperty("start_time", str(room, "start_time"));
                        live.add(record);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("live_record", live);
                return reply;
            }
            case "/meeting/conference/vmr/show": {
                Node node = nodes.get(p.get("conference_number"));
                JsonObject reply = reply(0);
                reply.addProperty("request", "show");
                reply.addProperty("count", node == null ? 0 : node.participants.size());
                return reply;
            }
            case "/client-upgrade-dev/api/check_upgrade.html": {
                JsonObject version = data.getAsJsonObject("version");
                return version.get("packageName").getAsString().equals(p.get("pkgname")) ? version : new JsonObject();
            }
            default:
                throw new Status(404);
        }
    }

    // ---------------------------------------------------------------- conference node

    /** The participants of a room on the node, as the node reports them. */
    public synchronized List<JsonObject> participants(String alias) {
        Node node = nodes.get(alias);
        return node == null ? new ArrayList<>() : new ArrayList<>(node.participants.values());
    }

    private void emit(Node node, String type, JsonElement data) {
        JsonObject event = new JsonObject();
        event.addProperty("seq", node.events.size() + 1);
        event.addProperty("type", type);
        event.add("data", data);
        node.events.add(event);
        notifyAll();
    }

    private void stage(Node node) {
        emit(node, "stage", GSON.toJsonTree(node.participants.values()));
    }

    private void stopPresentation(Node node) {
        JsonObject presenter = node.participants.get(node.presenter);
        node.presentation = null;
        node.presenter = null;
        emit(node, "presentation_stop", new JsonObject());
        if (presenter != null) {
            presenter.addProperty("isPresenting", false);
            emit(node, "participant", presenter);
        }
    }

    private static JsonObject participant(String displayName, String uri, String role) {
        JsonObject participant = new JsonObject();
        participant.addProperty("uuid", UUID.randomUUID().toString());
        participant.addProperty("displayName", displayName);
        participant.addProperty("uri", uri);
        participant.addProperty("isMuted", false);
        participant.addProperty("isPresenting", false);
        participant.addProperty("role", role);
        participant.addProperty("rxPresentation", true);
        return participant;
    }

    private Object node(String path, Map<String, String> p, byte[] body, String method) throws InterruptedException {
        String[] parts = path.split("/", 4);
        String action = parts.length > 3 ? parts[3] : "";
        JsonObject room = find("rooms", "aliases", parts[2]);
        if (room == null) {
            throw new Status(404);
        }
        Node node = nodes.computeIfAbsent(parts[2], alias -> new Node());
        JsonObject reply = new JsonObject();
        switch (action) {
            case "":
                reply.addProperty("name", str(room, "conference_theme"));
                return reply;
            case "join": {
                String pin = p.getOrDefault("pin", "");
                String role = pin.equals(str(room, "conference_pin")) ? "host" : pin.equals(str(room, "guest_pin")) ? "guest" : null;
                if (role == null) {
                    throw new Status(403);
                }
                JsonObject joined = participant(p.get("display_name"), p.get("display_name"), role);
                String uuid = str(joined, "uuid");
                node.participants.put(uuid, joined);
                String token = UUID.randomUUID().toString();
                node.tokens.put(token, uuid);
                stage(node);
                reply.addProperty("uuid", uuid);
                reply.addProperty("token", token);
                return reply;
            }
            case "participants":
                reply.addProperty("seq", node.events.size());
                reply.add("participants", GSON.toJsonTree(node.participants.values()));
                return reply;
            case "events": {
                long since = Long.parseLong(p.get("since"));
                long deadline = System.currentTimeMillis() + 1000;
                while (node.events.size() <= since && System.currentTimeMillis() < deadline) {
                    wait(Math.max(1, deadline - System.currentTimeMillis()));
                }
                JsonObject me = node.participants.get(p.get("uuid"));
                boolean rx = me == null || me.get("rxPresentation").getAsBoolean();
                JsonArray events = new JsonArray();
                for (JsonObject event : node.events.subList((int) Math.min(since, node.events.size()), node.events.size())) {
                    if (rx || !str(event, "type").startsWith("presentation")) {
                        events.add(event);
                    }
                }
                return events;
            }
            default:
        }
        if (action.equals("presentation") && method.equals("GET")) {
            JsonObject me = node.participants.get(p.get("uuid"));
            if (me == null || !me.get("rxPresentation").getAsBoolean()) {
                throw new Status(403);
            }
            if (node.presentation == null) {
                throw new Status(404);
            }
            return node.presentation;
        }
        JsonObject me = node.participants.get(node.tokens.get(p.getOrDefault("token", "")));
        if (me == null) {
            throw new Status(403);
        }
        if (action.startsWith("participants/")) {
            String[] target = action.split("/");
            JsonObject other = node.participants.get(target[1]);
            if (other == null || target.length < 3) {
                throw new Status(404);
            }
            switch (target[2]) {
                case "mute":
                case "unmute":
                    other.addProperty("isMuted", target[2].equals("mute"));
                    emit(node, "participant", other);
                    break;
                case "allow_rx_presentation":
                case "deny_rx_presentation":
                    other.addProperty("rxPresentation", target[2].startsWith("allow"));
                    emit(node, "participant", other);
                    break;
                case "disconnect":
                    leave(node, target[1], "被主持人移出会议");
                    break;
                default:
                    throw new Status(404);
            }
            return reply;
        }
        switch (action) {
            case "leave":
                leave(node, str(me, "uuid"), "离开会议");
                node.tokens.remove(p.get("token"));
                break;
            case "mute_all":
            case "unmute_all":
                for (JsonObject other : node.participants.values()) {
                    if (other != me) {
                        other.addProperty("isMuted", action.equals("mute_all"));
                    }
                }
                stage(node);
                break;
            case "dialout": {
                JsonObject called = participant(p.get("destination"), p.get("protocol") + ":" + p.get("destination"), p.get("role"));
                node.participants.put(str(called, "uuid"), called);
                stage(node);
                reply.addProperty("uuid", str(called, "uuid"));
                break;
            }
            case "presentation":
                node.presentation = body;
                node.presenter = str(me, "uuid");
                me.addProperty("isPresenting", true);
                emit(node, "participant", me);
                JsonObject start = new JsonObject();
                start.addProperty("presenter", str(me, "displayName"));
                emit(node, "presentation_start", start);
                JsonObject frame = new JsonObject();
                frame.addProperty("frame", String.valueOf(node.events.size() + 1));
                emit(node, "presentation_frame", frame);
                break;
            case "presentation/stop":
                if (!str(me, "uuid").equals(node.presenter)) {
                    throw new Status(404);
                }
                stopPresentation(node);
                break;
            default:
                throw new Status(404);
        }
        return reply;
    }

    private void leave(Node node, String uuid, String reason) {
        node.participants.remove(uuid);
        if (uuid.equals(node.presenter)) {
            stopPresentation(node);
        }
        JsonObject gone = new JsonObject();
        gone.addProperty("uuid", uuid);
        gone.addProperty("reason", reason);
        emit(node, "disconnect", gone);
        stage(node);
    }
}
