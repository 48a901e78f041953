/*
 * main reads the AAR lists that the build writes to aars-main.txt and aars-test.txt, copies the
 * sources to src-built, and then unpacks the AARs and runs aapt unless the stamp key is unchanged.
 * unpack fills two lists shared across all AARs: package names and extracted res folders. main
 * turns those into --extra-packages and repeated -S options. deleteTree clears the res,
 * generated-source and copied-source trees before each rebuild. The stamp is written only after
 * aapt exits with 0, so a failed run is retried next time.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build step (JDK only, run by exec-maven-plugin): Maven puts no AAR on a class path, so this unzips each AAR's
 * classes.jar and libs/*.jar into target/classes (test-only AARs into target/test-classes), extracts its res/,
 * runs Debian's aapt once over the app's and the libraries' resources (R classes for every package, and the
 * resource package that Robolectric reads), and copies the sources that are built into target/src-built.
 * Usage: java tools/AarPrep.java TARGET_DIR --try=[FILES OR FOLDERS/ BUILT ALL THE SAME,...|all] [SOURCE_FILE_NOT_YET_BUILT ...]
 */
public class AarPrep {
    public static void main(String[] args) throws Exception {
        Path target = Paths.get(args[0]);
        List<String> main = read(target.resolve("aars-main.txt"));
        List<String> test = new ArrayList<>(read(target.resolve("aars-test.txt")));
        // An AAR on both lists is unpacked once, into classes.
        test.removeAll(main);
        // Every argument after the second names a source file to leave out of src-built.
        Set<String> skip = new HashSet<>(Arrays.asList(args).subList(2, args.length));
        List<String> tried = Arrays.asList(args[1].substring("--try=".length()).split(","));
        if (tried.contains("all")) skip.clear();
        // A file stays skipped unless --try names it exactly or names a folder ending in "/" that
        // holds it; with --try=ui/, ui/Home.java is copied but data/Repo.java stays skipped.
        skip.removeIf(f -> tried.stream().anyMatch(t -> f.equals(t) || t.endsWith("/") && f.startsWith(t)));
        copySources(Paths.get("src/main/java"), target.resolve("src-built"), skip);
        Path stamp = target.resolve("aar-prep.stamp");
        // The key changes when either AAR list, the newest file time under res, or the manifest
        // time changes. copySources runs before this check, so sources are copied on every run.
        String key = String.join("\n", main) + "\n--\n" + String.join("\n", test) + "\n" + newest(Paths.get("src/main/res"))
                + "\n" + Files.getLastModifiedTime(Paths.get("src/main/AndroidManifest.xml")).toMillis();
        if (Files.exists(stamp) && Files.readString(stamp).equals(key)) return;
        Path resRoot = target.resolve("aar-res");
        deleteTree(resRoot);
        List<String> packages = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        for (String aar : main) unpack(aar, target.resolve("classes"), resRoot, packages, resDirs);
        for (String aar : test) unpack(aar, target.resolve("test-classes"), resRoot, packages, resDirs);
        Path gen = target.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        // Directories given earlier with -S take precedence in aapt, so the app's own res wins
        // over the libraries' res. --auto-add-overlay accepts resources that exist only in the
        // library folders.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-S", "src/main/res"));
        for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
        // --extra-packages makes an R class for each library package; -F writes the resource
        // package.
        cmd.addAll(List.of("--extra-packages", String.join(":", packages), "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Files.writeString(stamp, key);
    }

    static List<String> read(Path file) throws IOException {
        String s = Files.readString(file).trim();
        // An empty file gives an empty list rather than a list holding one empty string.
        return s.isEmpty() ? List.of() : Arrays.asList(s.split(File.pathSeparator));
    }

    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (var files = Files.walk(dir)) {
            // An empty folder gives 0.
            return files.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void copySources(Path from, Path to, Set<String> skip) throws IOException {
        deleteTree(to);
        try (var files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Separators become '/' so that skip entries match on any platform.
                String rel = from.relativize(f).toString().replace(File.separatorChar, '/');
                if (skip.contains(rel)) continue;
                Files.createDirectories(to.resolve(rel).getParent());
                Files.copy(f, to.resolve(rel));
            }
        }
    }

    static void unpack(String aar, Path classes, Path resRoot, List<String> packages, List<String> resDirs) throws IOException {
        String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
        Path res = resRoot.resolve(name).resolve("res");
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    unzipJar(zip.getInputStream(e), classes);
                } else if (n.equals("AndroidManifest.xml")) {
                    // The first package attribute in the manifest is taken, and each package is
                    // added only once.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), "UTF-8"));
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                } else if (n.startsWith("res/") && !e.isDirectory()) {
                    Path out = resRoot.resolve(name).resolve(n);
                    Files.createDirectories(out.getParent());
                    byte[] bytes = zip.getInputStream(e).readAllBytes();
                    // Only XML files are rewritten; other resources are copied byte for byte.
                    if (n.endsWith(".xml")) bytes = fixXml(new String(bytes, "UTF-8")).getBytes("UTF-8");
                    Files.write(out, bytes);
                    hasRes = true;
                }
            }
        }
        // Only AARs that had at least one res file get an -S folder.
        if (hasRes) resDirs.add(res.toString());
    }

    /** Debian's aapt (API 29) reads neither {@code <id name="x"/>} nor android:lStar (API 31): both are rewritten. */
    static String fixXml(String xml) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        if (xml.contains("android:lStar")) {
            xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr format=\"float\" name=\"lStar\"/>");
            if (xml.contains("android:lStar=")) {
                // Uses of the attribute move to the app namespace, and that namespace is declared
                // when it is missing.
                xml = xml.replace("android:lStar=", "app:lStar=");
                if (!xml.contains("xmlns:app=")) xml = xml.replaceFirst("xmlns:android=", "xmlns:app=\"http://schemas.android.com/apk/res-auto\" xmlns:android=");
            }
        }
        return xml;
    }

    static void unzipJar(InputStream in, Path dir) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // Each jar has its own manifest, so these are skipped.
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = dir.resolve(e.getName());
                Files.createDirectories(out.getParent());
                // When two jars hold the same path, the later one overwrites the earlier.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var files = Files.walk(dir)) {
            // Reverse order deletes children before their folders.
            files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
        }
    }
}
