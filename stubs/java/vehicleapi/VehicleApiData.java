// Stand-in for the vehicle API server: its data (tab-separated files in stubs/vehicleapi), place lookup, distances, values and plain PNGs.
package vehicleapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

class VehicleApiData {
    static final int MILES_PER_YEAR = 12000;
    static final double VALUE_PER_MILE = 0.10;
    private static final Pattern LAT_LON = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    final List<Map<String, String>> places, dealers, models, trims, cars, carfax;
    final List<Map<String, String>> points = new ArrayList<>();
    int valueYear;

    VehicleApiData(Path dir) throws IOException {
        places = read(dir, "places.tsv");
        dealers = read(dir, "dealers.tsv");
        models = read(dir, "models.tsv");
        trims = read(dir, "trims.tsv");
        cars = read(dir, "cars.tsv");
        carfax = read(dir, "carfax.tsv");
        points.addAll(places);
        points.addAll(dealers);
        for (Map<String, String> t : trims) {
            t.put("name", t.get("series") + " " + t.get("style"));
            for (String v : t.get("values").split("\\s+")) {
                String[] f = v.split(":");
                t.put("msrp." + f[0], f[1]);
                t.put("retail." + f[0], f[2]);
                t.put("tradein." + f[0], f[3]);
                valueYear = Math.max(valueYear, Integer.parseInt(f[0]) + 1);
            }
        }
        for (Map<String, String> car : cars) {
            Map<String, String> model = first(models, "make", car.get("make"), "model", car.get("model"));
            for (String k : model.keySet())
                car.putIfAbsent(k, model.get(k));
            Map<String, String> report = first(carfax, "vin", car.get("vin"), null, null);
            car.put("carfaxLevel", report == null ? "0" : report.get("level"));
            Map<String, String> trim = first(trims, "make", car.get("make"), "model", car.get("model"));
            for (Map<String, String> t : trims)
                if (t.get("make").equals(car.get("make")) && t.get("model").equals(car.get("model")) && t.get("series").equals(car.get("trim")))
                    trim = t;
            car.put("style", trim.get("style"));
        }
    }

    static List<Map<String, String>> read(Path dir, String name) throws IOException {
        List<Map<String, String>> rows = new ArrayList<>();
        String[] head = null;
        for (String line : Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#"))
                continue;
            String[] f = line.split("\t", -1);
            if (head == null) {
                head = f;
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < head.length; i++)
                row.put(head[i], i < f.length ? f[i].trim() : "");
            rows.add(row);
        }
        return rows;
    }

    static Map<String, String> first(List<Map<String, String>> rows, String k1, String v1, String k2, String v2) {
        for (Map<String, String> r : rows)
            if (r.get(k1).equalsIgnoreCase(v1) && (k2 == null || r.get(k2).equalsIgnoreCase(v2)))
                return r;
        return null;
    }

    static String slug(String s) {
        return s == null ? "" : s.trim().toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    Map<String, String> dealer(String id) {
        return first(dealers, "id", id, null, null);
    }

    Map<String, String> car(String id, String vin) {
        Map<String, String> car = empty(id) ? null : first(cars, "id", id.trim(), null, null);
        return car != null || empty(vin) ? car : first(cars, "vin", vin.trim(), null, null);
    }

    Map<String, String> findPlace(String q) {
        if (empty(q))
            return null;
        Matcher m = LAT_LON.matcher(q);
        if (m.matches()) {
            double[] at = {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2))};
            Map<String, String> best = null;
            for (Map<String, String> p : places)
                if (best == null || miles(at, p) < miles(at, best))
                    best = p;
            return best;
        }
        for (Map<String, String> p : points) {
            String rest = " " + q.toLowerCase().replaceAll("[,.]", " ") + " ";
            for (String k : new String[] {"street", "city", "state", "zip"})
                rest = rest.replace(" " + p.get(k).toLowerCase().replace(".", " ") + " ", " ");
            rest = rest.trim().replaceAll("\\s+", " ");
            if (rest.isEmpty() || rest.length() >= 3 && p.get("street").toLowerCase().contains(rest))
                return p;
        }
        return null;
    }

    static double miles(double[] at, Map<String, String> p) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(Double.parseDouble(p.get("latitude")));
        double dLa = la2 - la1, dLo = Math.toRadians(Double.parseDouble(p.get("longitude")) - at[1]);
        double a = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 3958.8 * 2 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    static double[] range(String s, char mode) {
        if (empty(s))
            return null;
        s = s.replaceAll("[$,\\s]|mi$", "");
        try {
            if (s.endsWith("+"))
                return new double[] {Double.parseDouble(s.substring(0, s.length() - 1)), Double.MAX_VALUE};
            int dash = s.indexOf('-', 1);
            if (dash > 0) {
                String lo = s.substring(0, dash), hi = s.substring(dash + 1);
                return new double[] {lo.isEmpty() ? 0 : Double.parseDouble(lo), hi.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(hi)};
            }
            double v = Double.parseDouble(s);
            return mode == 'x' ? new double[] {0, v} : mode == 'n' ? new double[] {v, Double.MAX_VALUE} : new double[] {v, v};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static boolean in(double[] r, String v) {
        return r == null || !empty(v) && Double.parseDouble(v) >= r[0] && Double.parseDouble(v) <= r[1];
    }

    static int nearestYear(Map<String, String> trim, int year) {
        int best = -1;
        for (String k : trim.keySet())
            if (k.startsWith("msrp.")) {
                int y = Integer.parseInt(k.substring(5));
                if (best < 0 || Math.abs(y - year) < Math.abs(best - year))
                    best = y;
            }
        return best;
    }

    int clean(Map<String, String> trim, String type, int year, Long miles) {
        double base = Integer.parseInt(trim.get(type + "." + year));
        double adjust = miles == null ? 0 : (MILES_PER_YEAR * Math.max(1, valueYear - year) - miles) * VALUE_PER_MILE;
        return round25(base + Math.max(-base / 4, Math.min(base / 4, adjust)));
    }

    static int round25(double v) {
        return (int) Math.round(v / 25) * 25;
    }

    static int[] rgb(String base) {
        switch (base == null ? "" : base.toLowerCase()) {
            case "black": return new int[] {30, 30, 30};
            case "white": return new int[] {245, 245, 245};
            case "silver": return new int[] {192, 192, 192};
            case "gray": return new int[] {128, 128, 128};
            case "red": return new int[] {200, 30, 30};
            case "blue": return new int[] {30, 70, 200};
            case "green": return new int[] {30, 130, 60};
            case "gold": return new int[] {212, 175, 55};
            case "brown": return new int[] {120, 80, 40};
            case "beige": return new int[] {225, 210, 170};
            default: return new int[] {100, 110, 130};
        }
    }

    static byte[] png(int w, int h, int[] rgb) {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++)
                for (int c = 0; c < 3; c++)
                    raw[i++] = (byte) Math.max(0, Math.min(255, rgb[c]));
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished())
            z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 137, 80, 78, 71, 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] {8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
