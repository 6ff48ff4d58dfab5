package webservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Stand-in for the bus archive's remote JSON web service and its picture address, which can't be
 * had here. It listens on a loopback port and answers every call WebServiceRequester makes,
 * computed from its own data file (stubs/data/busses.json, read again for each call) and one
 * picture (stubs/data/picture.jpg) scaled to the asked width. The app reaches it when the system
 * property sbh.webservice.url holds its address.
 */
public class WebService {

    public static final String DATA_FILE = "stubs/data/busses.json";
    public static final String PICTURE_FILE = "stubs/data/picture.jpg";

    private static final String SERVICE = "/SBHService.svc/";
    private static final String IMAGE = "/asp/setting/apps/dimacImage/showimage.asp";

    /** The app's sort_by_values, in order: the app sends the position of the chosen one. */
    private static final String[] SORT_BY = { "RegNr", "YearModel", "Chassi", "Body", "LastUpdated" };

    private final HttpServer mServer;
    private final File mDataFile;
    private final File mPictureFile;

    /**
     * Starts serving on 127.0.0.1 at the port, or at a free one when the port is 0.
     */
    public WebService(int port, File dataFile, File pictureFile) throws IOException {
        mDataFile = dataFile;
        mPictureFile = pictureFile;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "WebService");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    public WebService(int port) throws IOException {
        this(port, new File(DATA_FILE), new File(PICTURE_FILE));
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** The address the app's setting takes, ending in a slash. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith(SERVICE)) {
                // An empty segment, as in Search//..., still counts as a segment. Each segment is
                // decoded after the split, so an encoded "/" stays inside its segment.
                String[] call = path.substring(SERVICE.length()).split("/", -1);
                for (int i = 0; i < call.length; i++) {
                    call[i] = URLDecoder.decode(call[i], StandardCharsets.UTF_8);
                }
                answer(exchange, call);
            } else if (path.equals(IMAGE)) {
                answerPicture(exchange, exchange.getRequestURI().getQuery());
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private void answer(HttpExchange exchange, String[] call) throws IOException {
        String method = call[0];
        if (method.equals("EvaluateVersion")) {
            sendText(exchange, String.valueOf(evaluateVersion(Integer.parseInt(call[2]))));
            return;
        }
        JsonObject data = readData();
        List<JsonObject> busses = busses(data);
        switch (method) {
            case "GetBus": {
                JsonObject bus = findBus(busses, Integer.parseInt(call[2]));
                if (bus == null) {
                    send(exchange, 404, "application/json", new byte[0]);
                } else {
                    sendJson(exchange, bus);
                }
                break;
            }
            case "GetBusList": {
                List<JsonObject> list = list(busses, call[2]);
                sendJson(exchange, rows(list, 0, Integer.parseInt(call[1])));
                break;
            }
            case "GetBusListPart": {
                List<JsonObject> list = list(busses, call[1]);
                sendJson(exchange, rows(list, Integer.parseInt(call[2]), Integer.parseInt(call[3])));
                break;
            }
            case "Search": {
                List<JsonObject> hits = search(busses, call[2], Boolean.parseBoolean(call[5]), Boolean.parseBoolean(call[6]));
                sort(hits, Integer.parseInt(call[3]), Integer.parseInt(call[4]) == 1);
                sendJson(exchange, rows(hits, Integer.parseInt(call[7]), Integer.parseInt(call[8])));
                break;
            }
            case "SearchAmountOfRows": {
                List<JsonObject> hits = search(busses, call[1], Boolean.parseBoolean(call[2]), Boolean.parseBoolean(call[3]));
                sendText(exchange, String.valueOf(hits.size()));
                break;
            }
            case "GetBusStatistics": {
                JsonObject statistics = new JsonObject();
                statistics.addProperty("TotalAmountOfBusses", busses.size());
                statistics.addProperty("BussesWithPictures", filter(busses, WebService::hasImage).size());
                sendJson(exchange, statistics);
                break;
            }
            case "BusHasImage": {
                JsonObject bus = findBus(busses, Integer.parseInt(call[1]));
                sendText(exchange, String.valueOf(bus != null && hasImage(bus)));
                break;
            }
            default:
                send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /**
     * The codes of the app's EvaluateVersionResult: 0 the newest version, 1 older but supported,
     * 2 older than supported, 3 unknown (newer than the newest), 4 when the data can't be read.
     */
    private int evaluateVersion(int versionCode) {
        JsonObject data;
        try {
            data = readData();
        } catch (IOException | RuntimeException e) {
            return 4;
        }
        int newest = data.get("NewestVersionCode").getAsInt();
        int oldest = data.get("OldestSupportedVersionCode").getAsInt();
        if (versionCode == newest) {
            return 0;
        } else if (versionCode > newest) {
            return 3;
        } else if (versionCode >= oldest) {
            return 1;
        }
        return 2;
    }

    /**
     * The buses of a list type, in that list's order.
     */
    private static List<JsonObject> list(List<JsonObject> busses, String type) {
        switch (type) {
            case "Top":
                return sorted(busses, Comparator.comparingInt((JsonObject b) -> b.get("Shown").getAsInt()).reversed());
            case "NewRegistration":
                return sorted(filter(busses, b -> !registration(b, "RegisteredDate").isEmpty()),
                        Comparator.comparing((JsonObject b) -> registration(b, "RegisteredDate")).reversed());
            case "UnRegistration":
                return sorted(filter(busses, b -> !registration(b, "UnRegisteredDate").isEmpty()),
                        Comparator.comparing((JsonObject b) -> registration(b, "UnRegisteredDate")).reversed());
            case "Updates":
                return sorted(busses, Comparator.comparing(WebService::lastUpdated).reversed());
            case "OwnerChanges":
                return sorted(filter(busses, b -> !newestOwnerChange(b).isEmpty()),
                        Comparator.comparing(WebService::newestOwnerChange).reversed());
            case "GalleryList":
                return sorted(filter(busses, WebService::hasImage), Comparator.comparing(WebService::lastUpdated).reversed());
            default:
                throw new IllegalArgumentException("Unknown list type " + type);
        }
    }

    /**
     * A bus matches when the text, case ignored, occurs in one of its registration numbers, its
     * chassis or body, or an owner's name. The app sends spaces as underscores.
     */
    private static List<JsonObject> search(List<JsonObject> busses, String text, boolean onlyPictures, boolean notUnregistered) {
        String query = text.replace('_', ' ').toLowerCase(Locale.ROOT);
        return filter(busses, bus -> (!onlyPictures || hasImage(bus))
                && (!notUnregistered || registration(bus, "UnRegisteredDate").isEmpty())
                && searchableTexts(bus).stream().anyMatch(s -> s.toLowerCase(Locale.ROOT).contains(query)));
    }

    private static List<String> searchableTexts(JsonObject bus) {
        List<String> texts = new ArrayList<>(regNrs(bus));
        for (String part : new String[] { "Chassi", "Body" }) {
            if (bus.has(part)) {
                for (String key : bus.getAsJsonObject(part).keySet()) {
                    texts.add(bus.getAsJsonObject(part).get(key).getAsString());
                }
            }
        }
        for (JsonElement owner : items(bus, "OwnerHistory")) {
            texts.add(owner.getAsJsonObject().get("OwnerName").getAsString());
        }
        return texts;
    }

    private static void sort(List<JsonObject> busses, int sortBy, boolean reversed) {
        Comparator<JsonObject> order;
        switch (SORT_BY[sortBy]) {
            case "YearModel":
                order = Comparator.comparingInt(b -> b.has("Registration") ? b.getAsJsonObject("Registration").get("YearModel").getAsInt() : 0);
                break;
            case "Chassi":
                order = Comparator.comparing(b -> part(b, "Chassi", "ChassiType"));
                break;
            case "Body":
                order = Comparator.comparing(b -> part(b, "Body", "BodyType"));
                break;
            case "LastUpdated":
                order = Comparator.comparing(WebService::lastUpdated);
                break;
            default:
                order = Comparator.comparing(b -> regNrs(b).isEmpty() ? "" : regNrs(b).get(0));
        }
        busses.sort(reversed ? order.reversed() : order);
    }

    /** Rows first (inclusive) to last (exclusive), counted from 0. */
    private static JsonArray rows(List<JsonObject> busses, int first, int last) {
        JsonArray rows = new JsonArray();
        for (int i = Math.max(first, 0); i < Math.min(last, busses.size()); i++) {
            rows.add(busses.get(i));
        }
        return rows;
    }

    private void answerPicture(HttpExchange exchange, String query) throws IOException {
        int id = -1;
        int width = -1;
        for (String parameter : query == null ? new String[0] : query.split("&")) {
            String[] pair = parameter.split("=", 2);
            if (pair[0].equalsIgnoreCase("id")) {
                id = Integer.parseInt(pair[1]);
            } else if (pair[0].equalsIgnoreCase("Width")) {
                width = Integer.parseInt(pair[1]);
            }
        }
        JsonObject bus = findBus(busses(readData()), id);
        if (bus == null || !hasImage(bus) || width < 1) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BufferedImage picture = ImageIO.read(mPictureFile);
        int height = Math.max(1, Math.round((float) picture.getHeight() * width / picture.getWidth()));
        BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(picture, 0, 0, width, height, null);
        graphics.dispose();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(scaled, "jpg", jpeg);
        send(exchange, 200, "image/jpeg", jpeg.toByteArray());
    }

    private JsonObject readData() throws IOException {
        try (Reader reader = Files.newBufferedReader(mDataFile.toPath(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    private static List<JsonObject> busses(JsonObject data) {
        List<JsonObject> busses = new ArrayList<>();
        for (JsonElement bus : data.getAsJsonArray("Busses")) {
            busses.add(bus.getAsJsonObject());
        }
        return busses;
    }

    private static JsonObject findBus(List<JsonObject> busses, int id) {
        for (JsonObject bus : busses) {
            if (bus.get("Id").getAsInt() == id) {
                return bus;
            }
        }
        return null;
    }

    private static boolean hasImage(JsonObject bus) {
        return bus.get("HasImage").getAsBoolean();
    }

    private static String lastUpdated(JsonObject bus) {
        return bus.get("LastUpdated").getAsString();
    }

    private static String registration(JsonObject bus, String key) {
        return part(bus, "Registration", key);
    }

    private static String part(JsonObject bus, String part, String key) {
        return bus.has(part) ? bus.getAsJsonObject(part).get(key).getAsString() : "";
    }

    private static List<String> regNrs(JsonObject bus) {
        List<String> regNrs = new ArrayList<>();
        if (bus.has("Registration")) {
            JsonObject regNr = bus.getAsJsonObject("Registration").getAsJsonObject("RegNr");
            if (regNr.has("Items")) {
                for (JsonElement item : regNr.getAsJsonArray("Items")) {
                    regNrs.add(item.getAsString());
                }
            }
        }
        return regNrs;
    }

    private static JsonArray items(JsonObject bus, String part) {
        return bus.has(part) ? bus.getAsJsonObject(part).getAsJsonArray("Items") : new JsonArray();
    }

    private static String newestOwnerChange(JsonObject bus) {
        String newest = "";
        for (JsonElement owner : items(bus, "OwnerHistory")) {
            String date = owner.getAsJsonObject().get("Date").getAsString();
            if (date.compareTo(newest) > 0) {
                newest = date;
            }
        }
        return newest;
    }

    private static List<JsonObject> filter(List<JsonObject> busses, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        for (JsonObject bus : busses) {
            if (keep.test(bus)) {
                kept.add(bus);
            }
        }
        return kept;
    }

    private static List<JsonObject> sorted(List<JsonObject> busses, Comparator<JsonObject> order) {
        List<JsonObject> sorted = new ArrayList<>(busses);
        Collections.sort(sorted, order);
        return sorted;
    }

    private static void sendJson(HttpExchange exchange, JsonElement json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange exchange, String text) throws IOException {
        send(exchange, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
