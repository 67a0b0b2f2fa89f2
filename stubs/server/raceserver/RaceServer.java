/*
 * Stand-in for the race server, which can't be had here. It answers every operation that the app's
 * DataProvider sends to /mobile/serverpart.aspx, in the field layout each reader expects, and
 * serves the flag and portrait placeholders and the two map pages. Every answer is computed from
 * the rows of a data file (race-data.txt beside this folder): filtered by race, class, team or
 * checkpoint, numbered and ordered, with the times that the passings give.
 *
 * Start: java stubs/server/raceserver/RaceServer.java [port, 8088] [data file]
 */
package raceserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class RaceServer {

    static final DateTimeFormatter DATA = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd.MM HH:mm");

    record Race(String id, String name, LocalDateTime start) {}
    record Checkpoint(String id, String raceId, String name, int km) {}
    record Stage(String id, String raceId, String name, String a, String b) {}
    record Team(String id, String raceId, String classId, String nr, String name, String homepage, List<String> flags) {}
    record Rider(String id, String teamId, String name, String country, String code, String merits, String age, String bike, String homepage) {}
    record Passing(String teamId, String checkpointId, LocalDateTime arrived, LocalDateTime departed) {
        LocalDateTime reached() { return arrived != null ? arrived : departed; }
    }
    record News(String id, String date, String title, String text) {
        String url() { return "news/" + id; }
    }
    /** Where a team stands: its farthest checkpoint, reached at a time. */
    record Position(Team team, Checkpoint last, LocalDateTime reached) {}

    final List<Race> races = new ArrayList<>();
    final List<Checkpoint> checkpoints = new ArrayList<>();
    final List<Stage> stages = new ArrayList<>();
    final List<Team> teams = new ArrayList<>();
    final List<Rider> riders = new ArrayList<>();
    final List<Passing> passings = new ArrayList<>();
    final List<News> news = new ArrayList<>();

    public RaceServer(Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "race" -> races.add(new Race(f[1], f[2], time(f[3])));
                case "checkpoint" -> checkpoints.add(new Checkpoint(f[1], f[2], f[3], Integer.parseInt(f[4])));
                case "stage" -> stages.add(new Stage(f[1], f[2], f[3], f[4], f[5]));
                case "team" -> teams.add(new Team(f[1], f[2], f[3], f[4], f[5], f[6], List.of(f[7].split(","))));
                case "rider" -> riders.add(new Rider(f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9]));
                case "passing" -> passings.add(new Passing(f[1], f[2], time(f[3]), time(f[4])));
                case "news" -> news.add(new News(f[1], f[2], f[3], f[4]));
                default -> { }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        Path data = Path.of(args.length > 1 ? args[1] : "stubs/server/race-data.txt");
        new RaceServer(data).start(port);
        System.out.println("Race server on http://localhost:" + port);
    }

    /** Serves on the loopback address; port 0 takes a free one (see getAddress().getPort()). */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server;
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.equals("/mobile/serverpart.aspx")) {
                String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
                reply(exchange, 200, "text/plain", operation(q, host).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/flags/") && path.toLowerCase(Locale.ROOT).endsWith(".gif")) {
                String code = path.substring(7, path.length() - 4).toLowerCase(Locale.ROOT);
                reply(exchange, 200, "image/gif", image(21, 14, code, "gif"));
            } else if (path.equals("/riderimage") && rider(q.get("riderid")) != null) {
                reply(exchange, 200, "image/png", image(60, 80, q.get("riderid"), "png"));
            } else if (path.equals("/mapteam") && team(q.get("teamid")) != null) {
                reply(exchange, 200, "text/html", teamMap(team(q.get("teamid"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/mapleaders")) {
                reply(exchange, 200, "text/html", leadersMap(q.get("raceid"), q.get("c")).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer of one serverpart.aspx operation. */
    String operation(Map<String, String> q, String host) {
        String raceId = q.get("raceid"), classId = q.getOrDefault("classid", "");
        switch (q.getOrDefault("operasjon", "")) {
            case "getnewslist":
                return news.stream().map(n -> n.title() + "|" + n.date() + "|" + n.url()).collect(Collectors.joining("|"));
            case "getnews":
                return news.stream().filter(n -> n.url().equals(q.get("url"))).findFirst()
                        .map(n -> "<html><head><meta charset=\"UTF-8\"><title>" + n.title() + "</title></head><body><h1>"
                                + n.title() + "</h1><p>" + n.date() + "</p><p>" + n.text() + "</p>").orElse("");
            case "getstandings2":
            case "getstandingswithclass2":
                return standings(raceId, classId);
            case "getfinalresult":
            case "getfinalresultwithclass":
                return finalResult(raceId, classId);
            case "getcheckpoints":
            case "getcheckpointswithclass":
                return checkpointList(raceId, classId);
            case "getcheckpointstatus":
            case "getcheckpointstatuswithclass":
                return checkpointStatus(q.get("cid"), classId);
            case "getstages":
                return stageList(raceId);
            case "getstageresult":
            case "getstageresultwithclass":
                return stageResult(raceId, q.get("cpa"), q.get("cpb"), classId);
            case "getteamlist":
            case "getteamlistwithclass":
                return teams(raceId, classId).stream().sorted(Comparator.comparing(Team::nr))
                        .map(t -> String.join("|", t.id(), t.nr(), t.name(), t.homepage()) + "§"
                                + t.flags().stream().map(f -> f + "|").collect(Collectors.joining()) + "§")
                        .collect(Collectors.joining());
            case "getriders":
                return riders.stream().filter(r -> r.teamId().equals(q.get("teamid")))
                        .map(r -> String.join("|", r.id(), r.name(), r.country(), r.merits(), r.age(), r.bike(), r.homepage(), r.code()) + "|")
                        .collect(Collectors.joining());
            case "getmapurl":
                return host + "/mapleaders?raceid=";
            default:
                return "";
        }
    }

    /** standingNr|teamId|teamNr|teamName|clock|kmBiked|kmNextCheckpoint|timeBehind|pitstopTime|lastGpsPos */
    String standings(String raceId, String classId) {
        List<Position> positions = positions(raceId, classId);
        List<String> rows = new ArrayList<>();
        for (Position p : positions) {
            LocalDateTime first = positions.stream().filter(o -> o.last() == p.last()).map(Position::reached)
                    .min(Comparator.naturalOrder()).get();
            List<Checkpoint> route = route(raceId);
            int next = route.indexOf(p.last()) + 1;
            int toNext = next < route.size() ? route.get(next).km() - p.last().km() : 0;
            rows.add(String.join("|", String.valueOf(rows.size() + 1), p.team().id(), p.team().nr(), p.team().name(),
                    hours(race(raceId).start(), p.reached()), String.valueOf(p.last().km()), String.valueOf(toNext),
                    "+" + hours(first, p.reached()), pitstops(p.team()), p.last().name() + " " + SHOWN.format(p.reached())));
        }
        return String.join("|", rows);
    }

    /** standingNr|teamId|teamName|goalTime|timeUser|pitstopTime, of the teams that reached the goal */
    String finalResult(String raceId, String classId) {
        List<Checkpoint> route = route(raceId);
        Checkpoint goal = route.get(route.size() - 1);
        List<String> rows = new ArrayList<>();
        positions(raceId, classId).stream().filter(p -> p.last() == goal).forEach(p -> rows.add(String.join("|",
                String.valueOf(rows.size() + 1), p.team().id(), p.team().name(), SHOWN.format(p.reached()),
                hours(race(raceId).start(), p.reached()), pitstops(p.team()))));
        return String.join("|", rows);
    }

    /** checkpointId|stageNumber|name|teamArrivedName|arrivedTime|teamDepartedName|departedTime| a checkpoint */
    String checkpointList(String raceId, String classId) {
        List<Team> inClass = teams(raceId, classId);
        if (inClass.isEmpty())
            return "";
        StringBuilder sb = new StringBuilder();
        List<Checkpoint> route = route(raceId);
        for (Checkpoint c : route) {
            List<Passing> here = passings.stream().filter(p -> p.checkpointId().equals(c.id()) && inClass.contains(team(p.teamId()))).toList();
            Passing in = here.stream().filter(p -> p.arrived() != null).min(Comparator.comparing(Passing::arrived)).orElse(null);
            Passing out = here.stream().filter(p -> p.departed() != null).min(Comparator.comparing(Passing::departed)).orElse(null);
            sb.append(String.join("|", c.id(), String.valueOf(route.indexOf(c) + 1), c.name(),
                    in == null ? "" : team(in.teamId()).name(), in == null ? "" : SHOWN.format(in.arrived()),
                    out == null ? "" : team(out.teamId()).name(), out == null ? "" : SHOWN.format(out.departed()))).append('|');
        }
        return sb.toString();
    }

    /** teamId|teamName|arrival|departure|pitstop| of each team seen at the checkpoint */
    String checkpointStatus(String checkpointId, String classId) {
        return passings.stream().filter(p -> p.checkpointId().equals(checkpointId) && inClass(team(p.teamId()), classId))
                .sorted(Comparator.comparing(Passing::reached))
                .map(p -> String.join("|", p.teamId(), team(p.teamId()).name(), shown(p.arrived()), shown(p.departed()),
                        p.arrived() != null && p.departed() != null ? hours(p.arrived(), p.departed()) : "") + "|")
                .collect(Collectors.joining());
    }

    /** stageId|trackOrder|name|distance|checkpointA|checkpointB */
    String stageList(String raceId) {
        List<Stage> list = stages.stream().filter(s -> s.raceId().equals(raceId)).toList();
        return list.stream().map(s -> String.join("|", s.id(), String.valueOf(list.indexOf(s) + 1), s.name(),
                String.valueOf(distance(s.a(), s.b())), s.a(), s.b())).collect(Collectors.joining("|"));
    }

    /** standingNr|teamNr|teamName|stageTime|averageSpeed|teamId, fastest first, of the teams that rode A to B */
    String stageResult(String raceId, String a, String b, String classId) {
        List<String> rows = new ArrayList<>();
        teams(raceId, classId).stream()
                .filter(t -> passing(t, a) != null && passing(t, a).departed() != null && passing(t, b) != null && passing(t, b).arrived() != null)
                .sorted(Comparator.comparing(t -> Duration.between(passing(t, a).departed(), passing(t, b).arrived())))
                .forEach(t -> {
                    Duration time = Duration.between(passing(t, a).departed(), passing(t, b).arrived());
                    String speed = String.format(Locale.ROOT, "%.1f", distance(a, b) * 60.0 / time.toMinutes());
                    rows.add(String.join("|", String.valueOf(rows.size() + 1), t.nr(), t.name(),
                            hours(passing(t, a).departed(), passing(t, b).arrived()), speed, t.id()));
                });
        return String.join("|", rows);
    }

    String teamMap(Team t) {
        StringBuilder sb = new StringBuilder("<html><body><h1>" + t.name() + " (" + t.nr() + ")</h1><table>");
        for (Checkpoint c : route(t.raceId())) {
            Passing p = passing(t, c.id());
            if (p != null)
                sb.append("<tr><td>").append(c.name()).append("</td><td>").append(shown(p.arrived()))
                        .append("</td><td>").append(shown(p.departed())).append("</td></tr>");
        }
        return sb.append("</table></body></html>").toString();
    }

    String leadersMap(String raceId, String classId) {
        StringBuilder sb = new StringBuilder("<html><body><h1>" + race(raceId).name() + "</h1><ol>");
        for (Position p : positions(raceId, classId == null ? "" : classId))
            sb.append("<li>").append(p.team().name()).append(": ").append(p.last().name()).append(" (")
                    .append(p.last().km()).append(" km)</li>");
        return sb.append("</ol></body></html>").toString();
    }

    /** The teams of a race and class, farthest first, then by the time they got there. */
    List<Position> positions(String raceId, String classId) {
        List<Position> list = new ArrayList<>();
        for (Team t : teams(raceId, classId)) {
            passings.stream().filter(p -> p.teamId().equals(t.id())).max(Comparator.comparing(p -> checkpoint(p.checkpointId()).km()))
                    .ifPresent(p -> list.add(new Position(t, checkpoint(p.checkpointId()), p.reached())));
        }
        list.sort(Comparator.comparing((Position p) -> -p.last().km()).thenComparing(Position::reached));
        return list;
    }

    String pitstops(Team t) {
        long minutes = passings.stream().filter(p -> p.teamId().equals(t.id()) && p.arrived() != null && p.departed() != null)
                .mapToLong(p -> Duration.between(p.arrived(), p.departed()).toMinutes()).sum();
        return String.format("%d:%02d", minutes / 60, minutes % 60);
    }

    List<Team> teams(String raceId, String classId) {
        return teams.stream().filter(t -> t.raceId().equals(raceId) && inClass(t, classId)).toList();
    }

    static boolean inClass(Team t, String classId) {
        return classId == null || classId.isEmpty() || t.classId().equals(classId);
    }

    List<Checkpoint> route(String raceId) {
        return checkpoints.stream().filter(c -> c.raceId().equals(raceId)).sorted(Comparator.comparing(Checkpoint::km)).toList();
    }

    int distance(String a, String b) {
        return checkpoint(b).km() - checkpoint(a).km();
    }

    Race race(String id) {
        return races.stream().filter(r -> r.id().equals(id)).findFirst().orElseThrow();
    }

    Team team(String id) {
        return teams.stream().filter(t -> t.id().equals(id)).findFirst().orElse(null);
    }

    Rider rider(String id) {
        return riders.stream().filter(r -> r.id().equals(id)).findFirst().orElse(null);
    }

    Checkpoint checkpoint(String id) {
        return checkpoints.stream().filter(c -> c.id().equals(id)).findFirst().orElseThrow();
    }

    Passing passing(Team t, String checkpointId) {
        return passings.stream().filter(p -> p.teamId().equals(t.id()) && p.checkpointId().equals(checkpointId)).findFirst().orElse(null);
    }

    static String hours(LocalDateTime from, LocalDateTime to) {
        long minutes = Duration.between(from, to).toMinutes();
        return String.format("%d:%02d", minutes / 60, minutes % 60);
    }

    static String shown(LocalDateTime time) {
        return time == null ? "" : SHOWN.format(time);
    }

    static LocalDateTime time(String text) {
        return text.isBlank() ? null : LocalDateTime.parse(text, DATA);
    }

    /** A placeholder image of one solid colour, taken from the key. */
    static byte[] image(int width, int height, String key, String format) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(Math.floorMod(key.hashCode() * 47, 360) / 360f, 0.7f, 0.9f);
        for (int x = 0; x < width; x++)
            for (int y = 0; y < height; y++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=UTF-8" : ""));
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
