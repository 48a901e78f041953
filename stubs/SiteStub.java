/*
 * SiteStub: a stand-in for the book website that the app's site client (app/belnevo) reads. The
 * real site can't be had, so this small JDK-only HTTP server answers the same requests from the
 * small catalog it ships (stubs/catalog/catalog.txt and the book files beside it), with pages in
 * the HTML shape the client's jsoup selectors parse:
 *
 *   /booksearch?ask=<q>&chb=on   books whose title contains q      (li: book link, author link)
 *   /booksearch?ask=<q>&cha=on   authors whose name contains q     (li: author link, "(n книги)")
 *   /booksearch?ask=<q>&chs=on   series whose title contains q     (li: series link, "(n книги)")
 *   /a/<id>                      an author's books
 *   /sequence/<id>               a series' books, numbered ("1. <book link> - <author link>")
 *   /b/<id>                      a book: h1 title, author link, cover img, "Аннотация" h2 + p, genre links
 *   /b/<id>/cover                the cover: a small solid-colour PNG
 *   /b/<id>/<fb2|epub|mobi|txt>  the book file (404 when the catalog does not offer that format)
 *   /send/<id>                   redirect to the FB2 file
 *   /g/<id>                      a genre's books
 *
 * A file stubs/catalog/<id>.<ext> is served as it is; other book files are written by this server
 * from the catalog records (FB2, EPUB with a cover image, MOBI uncompressed with EXTH, TXT).
 *
 * Start: java stubs/SiteStub.java [port] [catalog folder]   (defaults: 8089, stubs/catalog)
 * The app's base URL (src/main/res/values/strings.xml, base_url) points at http://127.0.0.1:8089.
 */
package stubs;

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
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public final class SiteStub {
    public record Chapter(String title, List<String> paragraphs) {}
    public record Book(int id, String title, int authorId, int seriesId, int seriesIndex, List<String> genres,
                List<String> formats, int colour, String annotation, List<Chapter> chapters) {}

    final Path dir;
    final Map<String, String> genres = new LinkedHashMap<>();
    final Map<Integer, String> authors = new LinkedHashMap<>();
    final Map<Integer, String> series = new LinkedHashMap<>();
    public final Map<Integer, Book> books = new LinkedHashMap<>();
    HttpServer server;

    public SiteStub(Path catalogDir) throws IOException {
        this.dir = catalogDir;
        Map<Integer, List<Chapter>> chapters = new LinkedHashMap<>();
        List<String[]> bookRows = new ArrayList<>();
        for (String line : Files.readAllLines(catalogDir.resolve("catalog.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "G" -> genres.put(f[1], f[2]);
                case "A" -> authors.put(Integer.parseInt(f[1]), f[2]);
                case "S" -> series.put(Integer.parseInt(f[1]), f[2]);
                case "B" -> bookRows.add(f);
                case "C" -> chapters.computeIfAbsent(Integer.parseInt(f[1]), k -> new ArrayList<>())
                        .add(new Chapter(f[2], List.of(f[3].split("/"))));
                default -> throw new IOException("Unknown catalog record: " + line);
            }
        }
        for (String[] f : bookRows) {
            int id = Integer.parseInt(f[1]);
            List<Chapter> ch = chapters.get(id);
            if (ch == null) ch = chaptersOfFb2(Files.readString(catalogDir.resolve(id + ".fb2")));
            books.put(id, new Book(id, f[2], Integer.parseInt(f[3]), f[4].equals("-") ? 0 : Integer.parseInt(f[4]),
                    Integer.parseInt(f[5]), List.of(f[6].split(",")), List.of(f[7].split(",")),
                    Integer.parseInt(f[8], 16), f[9], ch));
        }
    }

    /** Starts serving on 127.0.0.1:[port] (0 picks a free port); returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path catalog = Paths.get(args.length > 1 ? args[1] : "stubs/catalog");
        SiteStub stub = new SiteStub(catalog);
        int bound = stub.start(port);
        System.out.println("Site stand-in on http://127.0.0.1:" + bound + " with " + stub.books.size() + " books");
    }

    // ---- requests ----

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher m;
            if (path.equals("/booksearch")) {
                String ask = q.getOrDefault("ask", "").trim().toLowerCase(Locale.ROOT);
                if (q.containsKey("cha")) html(ex, 200, "Поиск авторов", searchAuthors(ask));
                else if (q.containsKey("chs")) html(ex, 200, "Поиск серий", searchSeries(ask));
                else html(ex, 200, "Поиск книг", searchBooks(ask));
            } else if ((m = match("/a/(\\d+)/?", path)) != null && authors.containsKey(Integer.parseInt(m.group(1)))) {
                int id = Integer.parseInt(m.group(1));
                html(ex, 200, authors.get(id), "<h1>" + esc(authors.get(id)) + "</h1>\n<ul>\n"
                        + books.values().stream().filter(b -> b.authorId == id)
                        .map(b -> "<li>" + bookLink(b) + "</li>\n").collect(Collectors.joining()) + "</ul>");
            } else if ((m = match("/sequence/(\\d+)/?", path)) != null && series.containsKey(Integer.parseInt(m.group(1)))) {
                html(ex, 200, series.get(Integer.parseInt(m.group(1))), seriesPage(Integer.parseInt(m.group(1))));
            } else if ((m = match("/g/([\\w-]+)/?", path)) != null && genres.containsKey(m.group(1))) {
                String g = m.group(1);
                html(ex, 200, genres.get(g), "<h1>" + esc(genres.get(g)) + "</h1>\n<ul>\n"
                        + books.values().stream().filter(b -> b.genres.contains(g))
                        .map(b -> "<li>" + bookLink(b) + " - " + authorLink(b.authorId) + "</li>\n").collect(Collectors.joining()) + "</ul>");
            } else if ((m = match("/b/(\\d+)/?", path)) != null && books.containsKey(Integer.parseInt(m.group(1)))) {
                html(ex, 200, books.get(Integer.parseInt(m.group(1))).title, bookPage(books.get(Integer.parseInt(m.group(1)))));
            } else if ((m = match("/b/(\\d+)/cover/?", path)) != null && books.containsKey(Integer.parseInt(m.group(1)))) {
                send(ex, 200, "image/png", cover(books.get(Integer.parseInt(m.group(1))).colour));
            } else if ((m = match("/b/(\\d+)/(fb2|epub|mobi|txt)/?", path)) != null && books.containsKey(Integer.parseInt(m.group(1)))) {
                Book b = books.get(Integer.parseInt(m.group(1)));
                String ext = m.group(2);
                if (!b.formats.contains(ext)) html(ex, 404, "Нет файла", "<h1>Формат " + ext + " для этой книги недоступен</h1>");
                else send(ex, 200, MIME.get(ext), file(b, ext));
            } else if ((m = match("/send/(\\d+)/?", path)) != null && books.containsKey(Integer.parseInt(m.group(1)))) {
                ex.getResponseHeaders().add("Location", "/b/" + m.group(1) + "/fb2");
                ex.sendResponseHeaders(302, -1);
            } else {
                html(ex, 404, "Не найдено", "<h1>Страница не найдена</h1>");
            }
        } catch (Exception e) {
            e.printStackTrace();
            html(ex, 500, "Ошибка", "<h1>Ошибка сервера</h1>");
        } finally {
            ex.close();
        }
    }

    static final Map<String, String> MIME = Map.of("fb2", "application/x-fictionbook+xml", "epub", "application/epub+zip",
            "mobi", "application/x-mobipocket-ebook", "txt", "text/plain; charset=utf-8");

    static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---- pages ----

    String searchBooks(String ask) {
        List<Book> found = books.values().stream().filter(b -> !ask.isEmpty() && b.title.toLowerCase(Locale.ROOT).contains(ask)).toList();
        if (found.isEmpty()) return "<h1>Результаты поиска</h1>\n<p>Ничего не найдено</p>";
        return "<h1>Результаты поиска</h1>\n<h3>Найденные книги (" + found.size() + "):</h3>\n<ul>\n"
                + found.stream().map(b -> "<li>" + bookLink(b) + " - " + authorLink(b.authorId) + "</li>\n").collect(Collectors.joining())
                + "</ul>";
    }

    String searchAuthors(String ask) {
        List<Integer> found = authors.keySet().stream().filter(a -> !ask.isEmpty() && authors.get(a).toLowerCase(Locale.ROOT).contains(ask)).toList();
        if (found.isEmpty()) return "<h1>Результаты поиска</h1>\n<p>Ничего не найдено</p>";
        return "<h1>Результаты поиска</h1>\n<h3>Найденные писатели (" + found.size() + "):</h3>\n<ul>\n"
                + found.stream().map(a -> "<li>" + authorLink(a) + " (" + books.values().stream().filter(b -> b.authorId == a).count() + " книги)</li>\n")
                .collect(Collectors.joining()) + "</ul>";
    }

    String searchSeries(String ask) {
        List<Integer> found = series.keySet().stream().filter(s -> !ask.isEmpty() && series.get(s).toLowerCase(Locale.ROOT).contains(ask)).toList();
        if (found.isEmpty()) return "<h1>Результаты поиска</h1>\n<p>Ничего не найдено</p>";
        return "<h1>Результаты поиска</h1>\n<h3>Найденные серии (" + found.size() + "):</h3>\n<ul>\n"
                + found.stream().map(s -> "<li><a href=\"/sequence/" + s + "\">" + esc(series.get(s)) + "</a> ("
                        + books.values().stream().filter(b -> b.seriesId == s).count() + " книги)</li>\n").collect(Collectors.joining())
                + "</ul>";
    }

    String seriesPage(int id) {
        List<Book> list = books.values().stream().filter(b -> b.seriesId == id).toList();
        StringBuilder sb = new StringBuilder("<h1>Серия: " + esc(series.get(id)) + "</h1>\n");
        if (!list.isEmpty()) sb.append("<p>Автор: ").append(authorLink(list.get(0).authorId)).append("</p>\n");
        sb.append("<ol>\n");
        for (Book b : list) sb.append("<li>").append(b.seriesIndex).append(". ").append(bookLink(b)).append(" - ").append(authorLink(b.authorId)).append("</li>\n");
        return sb.append("</ol>").toString();
    }

    String bookPage(Book b) {
        StringBuilder sb = new StringBuilder();
        sb.append("<h1>").append(esc(b.title)).append("</h1>\n");
        sb.append("<p>").append(authorLink(b.authorId)).append("</p>\n");
        sb.append("<img src=\"/b/").append(b.id).append("/cover\" alt=\"Обложка\"/>\n");
        sb.append("<h2>Аннотация</h2>\n<p>").append(esc(b.annotation)).append("</p>\n");
        sb.append("<p>Жанры: ").append(b.genres.stream().map(g -> "<a href=\"/g/" + g + "\">" + esc(genres.get(g)) + "</a>").collect(Collectors.joining(", "))).append("</p>\n");
        if (b.seriesId != 0) sb.append("<p>Серия: <a href=\"/sequence/").append(b.seriesId).append("\">").append(esc(series.get(b.seriesId))).append("</a> (").append(b.seriesIndex).append(")</p>\n");
        sb.append("<p>Скачать: ").append(b.formats.stream().map(f -> "<a href=\"/b/" + b.id + "/" + f + "\">(" + f + ")</a>").collect(Collectors.joining(" "))).append("</p>");
        return sb.toString();
    }

    String bookLink(Book b) {
        return "<a href=\"/b/" + b.id + "\">" + esc(b.title) + "</a>";
    }

    String authorLink(int id) {
        return "<a href=\"/a/" + id + "\">" + esc(authors.get(id)) + "</a>";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    void html(HttpExchange ex, int code, String title, String main) throws IOException {
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + "<header><a href=\"/\">Библиотека</a> <a href=\"/b/1\">Книга дня</a></header>\n"
                + "<nav><a href=\"/g/sf\">Фантастика</a> <a href=\"/a/1\">Автор месяца</a></nav>\n"
                + "<div id=\"main\">\n" + main + "\n</div>\n"
                + "<footer><a href=\"/b/2\">Правила</a></footer>\n</body></html>\n";
        send(ex, code, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- files ----

    public byte[] file(Book b, String ext) throws IOException {
        Path own = dir.resolve(b.id + "." + ext);
        if (Files.exists(own)) return Files.readAllBytes(own);
        return switch (ext) {
            case "fb2" -> fb2(b).getBytes(StandardCharsets.UTF_8);
            case "epub" -> epub(b);
            case "mobi" -> mobi(b);
            default -> txt(b).getBytes(StandardCharsets.UTF_8);
        };
    }

    static byte[] cover(int rgb) throws IOException {
        BufferedImage img = new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB);
        var g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 60, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Sections of an FB2 text: title and paragraph/verse texts, markup dropped. */
    static List<Chapter> chaptersOfFb2(String fb2) {
        List<Chapter> list = new ArrayList<>();
        Matcher s = Pattern.compile("<section>(.*?)</section>", Pattern.DOTALL).matcher(fb2);
        while (s.find()) {
            String body = s.group(1);
            Matcher t = Pattern.compile("<title>\\s*<p>(.*?)</p>", Pattern.DOTALL).matcher(body);
            String title = t.find() ? t.group(1) : "Глава " + (list.size() + 1);
            List<String> paragraphs = new ArrayList<>();
            Matcher p = Pattern.compile("<(p|v)>(.*?)</\\1>", Pattern.DOTALL).matcher(body.replaceFirst("<title>.*?</title>", ""));
            while (p.find()) paragraphs.add(p.group(2).replaceAll("<[^>]+>", "").trim());
            list.add(new Chapter(title, paragraphs));
        }
        return list;
    }

    String fb2(Book b) throws IOException {
        String[] name = authors.get(b.authorId).split(" ", 2);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
                .append("<FictionBook xmlns=\"http://www.gribuser.ru/xml/fictionbook/2.0\" xmlns:l=\"http://www.w3.org/1999/xlink\">\n")
                .append(" <description>\n  <title-info>\n");
        for (String g : b.genres) sb.append("   <genre>").append(g).append("</genre>\n");
        sb.append("   <author><first-name>").append(esc(name[0])).append("</first-name><last-name>")
                .append(esc(name.length > 1 ? name[1] : "")).append("</last-name></author>\n")
                .append("   <book-title>").append(esc(b.title)).append("</book-title>\n")
                .append("   <annotation><p>").append(esc(b.annotation)).append("</p></annotation>\n");
        if (b.seriesId != 0) sb.append("   <sequence name=\"").append(esc(series.get(b.seriesId))).append("\" number=\"").append(b.seriesIndex).append("\"/>\n");
        sb.append("   <coverpage><image l:href=\"#cover.png\"/></coverpage>\n   <lang>ru</lang>\n  </title-info>\n </description>\n <body>\n");
        for (Chapter c : b.chapters) {
            sb.append("  <section>\n   <title><p>").append(esc(c.title)).append("</p></title>\n");
            for (String p : c.paragraphs) sb.append("   <p>").append(esc(p)).append("</p>\n");
            sb.append("  </section>\n");
        }
        sb.append(" </body>\n <binary id=\"cover.png\" content-type=\"image/png\">")
                .append(Base64.getEncoder().encodeToString(cover(b.colour))).append("</binary>\n</FictionBook>\n");
        return sb.toString();
    }

    String txt(Book b) {
        StringBuilder sb = new StringBuilder(b.title).append("\n").append(authors.get(b.authorId)).append("\n\n");
        for (Chapter c : b.chapters) {
            sb.append(c.title).append("\n\n");
            for (String p : c.paragraphs) sb.append(p).append("\n");
            sb.append("\n");
        }
        return sb.toString();
    }

    String chapterHtml(Chapter c, boolean withCover) {
        StringBuilder sb = new StringBuilder("<h2>").append(esc(c.title)).append("</h2>\n");
        if (withCover) sb.append("<p><img src=\"images/cover.png\" alt=\"Обложка\"/></p>\n");
        for (String p : c.paragraphs) sb.append("<p>").append(esc(p)).append("</p>\n");
        return sb.toString();
    }

    static final long FILE_TIME = 1_700_000_000_000L;

    byte[] epub(Book b) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = entry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">\n"
                    + " <rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles>\n</container>\n");
            StringBuilder manifest = new StringBuilder("  <item id=\"cover\" href=\"images/cover.png\" media-type=\"image/png\"/>\n");
            StringBuilder spine = new StringBuilder();
            for (int i = 0; i < b.chapters.size(); i++) {
                String id = "ch" + (i + 1);
                manifest.append("  <item id=\"").append(id).append("\" href=\"text/").append(id).append(".xhtml\" media-type=\"application/xhtml+xml\"/>\n");
                spine.append("  <itemref idref=\"").append(id).append("\"/>\n");
                put(zip, "OEBPS/text/" + id + ".xhtml", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + esc(b.chapters.get(i).title) + "</title></head>\n<body>\n"
                        + chapterHtml(b.chapters.get(i), i == 0).replace("images/cover.png", "../images/cover.png") + "</body></html>\n");
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">\n"
                    + " <metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n  <dc:title>" + esc(b.title) + "</dc:title>\n  <dc:creator>"
                    + esc(authors.get(b.authorId)) + "</dc:creator>\n  <dc:language>ru</dc:language>\n  <dc:identifier id=\"id\">stub-" + b.id + "</dc:identifier>\n </metadata>\n"
                    + " <manifest>\n" + manifest + " </manifest>\n <spine>\n" + spine + " </spine>\n</package>\n");
            zip.putNextEntry(entry("OEBPS/images/cover.png"));
            zip.write(cover(b.colour));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** An entry stamped with a fixed time, so that each download of a book gives the same bytes. */
    static ZipEntry entry(String name) {
        ZipEntry e = new ZipEntry(name);
        e.setTime(FILE_TIME);
        return e;
    }

    static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(entry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** A MOBI file: PDB header, record 0 (PalmDOC + MOBI header + EXTH + full name), text records. */
    byte[] mobi(Book b) throws IOException {
        StringBuilder html = new StringBuilder("<html><head></head><body>");
        for (int i = 0; i < b.chapters.size(); i++) {
            if (i > 0) html.append("<mbp:pagebreak/>");
            html.append(chapterHtml(b.chapters.get(i), false));
        }
        byte[] text = html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        List<byte[]> records = new ArrayList<>();
        for (int at = 0; at < text.length; at += 4096) records.add(java.util.Arrays.copyOfRange(text, at, Math.min(text.length, at + 4096)));
        byte[] title = b.title.getBytes(StandardCharsets.UTF_8);
        byte[] author = authors.get(b.authorId).getBytes(StandardCharsets.UTF_8);

        ByteArrayOutputStream exth = new ByteArrayOutputStream();
        exth.write("EXTH".getBytes(StandardCharsets.US_ASCII));
        int exthLength = 12 + 8 + author.length + 8 + title.length;
        int pad = (4 - exthLength % 4) % 4;
        int32(exth, exthLength + pad);
        int32(exth, 2);
        int32(exth, 100); int32(exth, 8 + author.length); exth.write(author);
        int32(exth, 503); int32(exth, 8 + title.length); exth.write(title);
        exth.write(new byte[pad]);

        int headerLength = 232;
        ByteArrayOutputStream rec0 = new ByteArrayOutputStream();
        int16(rec0, 1); int16(rec0, 0); int32(rec0, text.length); int16(rec0, records.size()); int16(rec0, 4096); int16(rec0, 0); int16(rec0, 0);
        byte[] mobiHeader = new byte[headerLength];
        put32(mobiHeader, 0, 0x4D4F4249); // "MOBI"
        put32(mobiHeader, 4, headerLength);
        put32(mobiHeader, 8, 2);
        put32(mobiHeader, 12, 65001);
        put32(mobiHeader, 16, b.id);
        put32(mobiHeader, 20, 6);
        put32(mobiHeader, 80 - 16, records.size() + 1);                          // first non-book record
        put32(mobiHeader, 84 - 16, 16 + headerLength + exth.size());             // full name offset
        put32(mobiHeader, 88 - 16, title.length);                               // full name length
        put32(mobiHeader, 108 - 16, -1);                                        // first image record: none
        put32(mobiHeader, 128 - 16, 0x40);                                      // EXTH present
        rec0.write(mobiHeader);
        rec0.write(exth.toByteArray());
        rec0.write(title);
        rec0.write(new byte[4]);
        records.add(0, rec0.toByteArray());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] name = new byte[32];
        String ascii = ("book_" + b.id);
        System.arraycopy(ascii.getBytes(StandardCharsets.US_ASCII), 0, name, 0, ascii.length());
        out.write(name);
        int16(out, 0); int16(out, 0);
        int32(out, 0); int32(out, 0); int32(out, 0); int32(out, 0); int32(out, 0); int32(out, 0);
        out.write("BOOKMOBI".getBytes(StandardCharsets.US_ASCII));
        int32(out, 2 * records.size()); int32(out, 0);
        int16(out, records.size());
        int offset = 78 + 8 * records.size() + 2;
        for (int i = 0; i < records.size(); i++) {
            int32(out, offset);
            int32(out, 2 * i);
            offset += records.get(i).length;
        }
        int16(out, 0);
        for (byte[] r : records) out.write(r);
        return out.toByteArray();
    }

    static void int16(ByteArrayOutputStream o, int v) {
        o.write(v >> 8);
        o.write(v);
    }

    static void int32(ByteArrayOutputStream o, int v) {
        o.write(v >> 24);
        o.write(v >> 16);
        o.write(v >> 8);
        o.write(v);
    }

    static void put32(byte[] a, int at, int v) {
        a[at] = (byte) (v >> 24);
        a[at + 1] = (byte) (v >> 16);
        a[at + 2] = (byte) (v >> 8);
        a[at + 3] = (byte) v;
    }
}
