// Build helper, run by exec-maven-plugin as `java AndroidResources.java <basedir> <framework-res.apk>`.
// Unpacks each AAR listed in target/aars.txt: its classes.jar and libs/*.jar go into target/classes,
// its res/ is copied with the rewrites that aapt v1 needs; then aapt makes R (target/generated-sources/aapt)
// and the resource package target/resources.ap_ from src/main/res and every AAR's res.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidResources {
    /**
     * Builds one aapt command step by step: fixed flags and the project's own res first, then one
     * -S per AAR that has a res folder, in the order listed, then --extra-packages, and last the
     * -J and -F outputs; aapt runs once after every AAR has been unpacked.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]);
        Path target = base.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path gen = target.resolve("generated-sources/aapt");
        // The whole list is read and trimmed, so a trailing newline does not stick to the last
        // path; an empty or blank file gives no AARs at all (see the empty-array case below).
        String list = new String(Files.readAllBytes(target.resolve("aars.txt"))).trim();
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        // Entries are split on the platform path separator, ':' on Unix and ';' on Windows, so the
        // file must be written with the same separator.
        for (String aar : list.isEmpty() ? new String[0] : list.split(File.pathSeparator)) {
            // Each AAR unpacks into target/aars/ under its file name without ".aar"; for example
            // /repo/foo-1.2.aar goes to target/aars/foo-1.2.
            Path dir = target.resolve("aars").resolve(Paths.get(aar).getFileName().toString().replace(".aar", ""));
            unzip(Paths.get(aar), dir);
            // Jars from every AAR land in the same target/classes tree with REPLACE_EXISTING, so
            // when two jars hold the same entry the one unpacked last stays.
            for (Path jar : jars(dir)) unzip(jar, classes);
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                // The rewritten copy goes to res-aapt next to the unpacked res, and that copy, not
                // the original, is what aapt reads.
                Path fixed = dir.resolve("res-aapt");
                fixRes(res, fixed);
                cmd.add("-S");
                cmd.add(fixed.toString());
            }
            Path rTxt = dir.resolve("R.txt");
            // Only AARs with a non-empty R.txt add their package to --extra-packages, so aapt also
            // writes an R class under that package; such an AAR must then have an
            // AndroidManifest.xml, or readAllBytes throws.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                // The package is taken from the first package="..." found by regex in the raw
                // manifest text; no XML parsing is done.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(dir.resolve("AndroidManifest.xml"))));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.createDirectories(gen);
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // aapt takes the extra packages as one colon-joined argument, for example "a.b:c.d".
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to this process's console; a non-zero exit stops the build
        // with the full command in the message.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
    }

    static List<Path> jars(Path dir) throws IOException {
        List<Path> out = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) out.add(dir.resolve("classes.jar"));
        Path libs = dir.resolve("libs");
        if (Files.isDirectory(libs)) try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) { s.forEach(out::add); }
        return out;
    }

    static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip.toFile()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = to.resolve(e.getName()).normalize();
                // Skips three kinds of entry: names whose normalised path falls outside `to` (such
                // as "../x"), directory entries, and anything under META-INF/, so jar manifests
                // and signature files never reach target/classes.
                if (!out.startsWith(to) || e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                // Parent folders are made for each file, because directory entries are skipped and
                // need not be present in the zip.
                Files.createDirectories(out.getParent());
                // Copying from the ZipInputStream reads only the current entry's bytes, up to the
                // next getNextEntry.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Copies an AAR's res/ with the three rewrites aapt v1 needs (never applied to the project's own res/). */
    static void fixRes(Path res, Path fixed) throws IOException {
        // A TreeSet keeps the generated ids sorted, so the same input always gives the same file.
        Set<String> ids = new TreeSet<>();
        Set<String> declared = new HashSet<>();
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        // Two alternatives cover either attribute order on an id item; whichever alternative
        // matched fills group 1 or group 2 with the name.
        Pattern idItem = Pattern.compile("<item[^>]*type=\"id\"[^>]*name=\"([^\"]+)\"|<item[^>]*name=\"([^\"]+)\"[^>]*type=\"id\"");
        List<Path> files;
        // The file list is collected in full and the walk stream closed before any file is written
        // into the copy.
        try (var s = Files.walk(res)) { files = s.filter(Files::isRegularFile).toList(); }
        for (Path f : files) {
            Path out = fixed.resolve(res.relativize(f).toString());
            Files.createDirectories(out.getParent());
            // Files that are not XML, such as images, are copied byte for byte.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            String x = new String(Files.readAllBytes(f), "UTF-8");
            // Only a self-closing <id> tag whose sole attribute is name is rewritten; for example
            // <id name="x"/> becomes <item type="id" name="x"/>.
            x = x.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            x = stripFormatInStyleables(x);
            // @+id uses are gathered from every XML file after the rewrites, layouts included, not
            // only from values folders.
            for (Matcher m = plusId.matcher(x); m.find(); ) ids.add(m.group(1));
            // Declarations count only in folders whose name starts with "values", so values-v21
            // counts and layout does not.
            if (f.getParent().getFileName().toString().startsWith("values"))
                for (Matcher m = idItem.matcher(x); m.find(); ) declared.add(m.group(1) != null ? m.group(1) : m.group(2));
            Files.write(out, x.getBytes("UTF-8"));
        }
        // Ids that are already declared are left out; for example, if @+id/a and @+id/b are used
        // and a values file declares b, only a is predeclared.
        ids.removeAll(declared);
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) b.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(fixed.resolve("values"));
        // The file is written even when no ids remain, and then holds an empty resources element.
        Files.write(fixed.resolve("values/aapt_predeclared_ids.xml"), b.append("</resources>\n").toString().getBytes("UTF-8"));
    }

    /** Drops format= from android: attrs inside declare-styleable, which aapt v1 refuses. */
    static String stripFormatInStyleables(String x) {
        // (?s) lets '.' cross line breaks, and the lazy .*? stops each block at its own closing
        // tag instead of the last one in the file.
        Matcher block = Pattern.compile("(?s)<declare-styleable.*?</declare-styleable>").matcher(x);
        StringBuilder out = new StringBuilder();
        while (block.find()) {
            // Only opening attr tags inside the block are visited, and only those named
            // android:... lose their format; for example <attr name="android:text"
            // format="string"/> becomes <attr name="android:text"/>, while custom attrs keep
            // theirs.
            Matcher attr = Pattern.compile("<attr\\b[^>]*>").matcher(block.group());
            StringBuilder fixedBlock = new StringBuilder();
            while (attr.find()) {
                String a = attr.group();
                if (a.contains("name=\"android:")) a = a.replaceAll("\\s+format=\"[^\"]*\"", "");
                // quoteReplacement is required because a tag may contain '$' or '\', which
                // appendReplacement would otherwise read as group references.
                attr.appendReplacement(fixedBlock, Matcher.quoteReplacement(a));
            }
            block.appendReplacement(out, Matcher.quoteReplacement(attr.appendTail(fixedBlock).toString()));
        }
        // appendTail adds the text after the last block; a file with no declare-styleable comes
        // back unchanged.
        return block.appendTail(out).toString();
    }
}
