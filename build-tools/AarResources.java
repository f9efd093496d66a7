// Runs in generate-sources (JDK 11+ single-file launch):
//   java AarResources.java <target dir> <app package> <aapt> <framework-res.apk> [<extra app package>:...]
// 1. unzips every AAR that dependency:copy-dependencies put in target/aar-files (main) and target/aar-files-test (test)
//    to target/aar/<name>, and its classes.jar (+ libs/*.jar) into target/classes or target/test-classes,
//    since Maven puts no AAR on a class path;
// 2. copies each AAR's res/ to target/aar-res/<aar>, rewritten for the old aapt (v1) of Debian;
// 3. runs aapt: resources.ap_ + R.java for the app and every library package (--extra-packages);
// 4. writes com/android/tools/test_config.properties for Robolectric (binary resources).
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarResources {
    public static void main(String[] args) throws Exception {
        // target is made absolute so that its parent, base, is the project directory even when a
        // relative path is given.
        Path target = Paths.get(args[0]).toAbsolutePath();
        String appPackage = args[1], aapt = args[2], framework = args[3];
        // other packages of this app's own code that read the same resources (pt.bridalin.ativacao)
        List<String> appExtra = args.length > 4 ? List.of(args[4].split(":")) : List.of();
        Path base = target.getParent();
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        Path gen = target.resolve("generated-sources/r"), resOut = target.resolve("aar-res");
        Path apk = target.resolve("resources.ap_");
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        // The framework resources are needed by aapt's -I below, so this check stops the build
        // before any AAR is unpacked.
        if (!Files.exists(Paths.get(framework)))
            throw new IllegalStateException(framework + " is missing: run install.sh (apt-get install aapt android-framework-res)");

        // Only the main AAR directory is cleared here; unzip overwrites existing files, so stale
        // files from a removed AAR would otherwise stay and be sent to aapt.
        deleteTree(target.resolve("aar"));
        List<Path> aars = new ArrayList<>();
        // Main AAR directories are kept in aars because their res/, R.txt and manifest are used
        // below; test AARs only contribute classes.
        for (Path f : list(target.resolve("aar-files"))) aars.add(unzipJars(unzipAar(f, target.resolve("aar")), classes));
        for (Path f : list(target.resolve("aar-files-test"))) unzipJars(unzipAar(f, target.resolve("aar-test")), testClasses);

        deleteTree(resOut); deleteTree(gen);
        Files.createDirectories(gen);
        // -m writes R.java into package directories under gen; --auto-add-overlay lets a later -S
        // add new resources instead of only overriding existing ones.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework,
                "-J", gen.toString(), "-F", apk.toString()));
        // leftmost -S wins: the app first, then the libraries; the app's res gets the same aapt2 -> aapt rewrite
        copyForAapt1(base.resolve("src/main/res"), resOut.resolve("_app"));
        cmd.addAll(List.of("-S", resOut.resolve("_app").toString()));
        // The TreeSet sorts and removes duplicates, so a library package declared by several AARs
        // appears once in --extra-packages.
        Set<String> packages = new TreeSet<>(appExtra);
        for (Path aar : aars) {
            if (Files.isDirectory(aar.resolve("res"))) {
                Path out = resOut.resolve(aar.getFileName().toString());
                copyForAapt1(aar.resolve("res"), out);
                cmd.addAll(List.of("-S", out.toString()));
            }
            Path rtxt = aar.resolve("R.txt");
            // An AAR with no res/ but a non-empty R.txt still gets its R class, because its code
            // refers to resource ids that aapt must assign.
            if (Files.isDirectory(aar.resolve("res")) || Files.exists(rtxt) && Files.size(rtxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(aar.resolve("AndroidManifest.xml")));
                // The app package is skipped because aapt already writes its R class from the
                // manifest given with -M.
                if (m.find() && !m.group(1).equals(appPackage)) packages.add(m.group(1));
            }
        }
        if (Files.isDirectory(base.resolve("src/main/assets")))
            cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        // The +1 counts the app's own package on top of the extra packages.
        System.out.println("[aar-resources] " + aars.size() + " AARs, R for " + (packages.size() + 1) + " packages");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so aapt cannot stall on a full pipe while this
        // process waits for it to exit.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = p.waitFor();
        // The command is written on success and on failure, so a failed aapt run can be repeated
        // by hand.
        Files.writeString(target.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        // Overlay warnings are filtered out, so only other output lines are printed when aapt
        // fails.
        String errors = out.lines().filter(l -> !l.contains("nothing matches overlay file")).collect(Collectors.joining("\n"));
        if (rc != 0) { System.err.println(errors); throw new IllegalStateException("aapt failed (" + rc + "), command in target/aapt-command.txt"); }

        Path cfg = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // Robolectric reads these keys to load the binary resources from resources.ap_ instead of
        // compiling them again.
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    /** Rewrites what aapt2 accepts but the aapt of Android 10 does not. */
    static void copyForAapt1(Path src, Path dst) throws IOException {
        List<Path> files;
        // dst must not hold these files yet, because Files.copy below throws when the target
        // exists; main clears resOut before the first call.
        try (Stream<Path> s = Files.walk(src)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        // DOTALL lets a macro body span several lines; the lazy group ends each match at the first
        // closing tag.
        Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);
        // Macros from all values files are collected before any file is written, so a layout can
        // use a macro defined in any values file; when a name is repeated, the last one found
        // wins.
        for (Path f : files) if (isValues(src, f)) {
            Matcher m = macro.matcher(read(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        Set<String> ids = new TreeSet<>();
        // Only the quoted form "@id/x" matches; "@+id/x" declares the id itself and is left alone.
        Pattern idRef = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        for (Path f : files) {
            // The relative path is turned into a string before resolving, which keeps the same
            // subdirectory layout under dst.
            Path out = dst.resolve(src.relativize(f).toString());
            Files.createDirectories(out.getParent());
            if (!f.toString().endsWith(".xml")) { Files.copy(f, out); continue; }
            String s = read(f);
            // Each pass expands one level of nested macros; an unknown name is left as it is, so
            // the loop is capped at five passes instead of running forever.
            for (int i = 0; i < 5 && s.contains("@macro/"); i++) {           // aapt2 <macro>: inline it
                Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
                // quoteReplacement keeps $ and \ in a macro body literal; without it they would be
                // read as group references.
                s = m.replaceAll(r -> Matcher.quoteReplacement(macros.getOrDefault(r.group(1), r.group())));
            }
            if (isValues(src, f)) {
                // The definitions are removed after inlining because aapt rejects the macro
                // element.
                s = macro.matcher(s).replaceAll("");
                // <id name="x"/> is aapt2 only
                s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)", "<item type=\"id\" name=\"$1\"/>");
                // format= on android: attrs inside declare-styleable reads as a redefinition to aapt
                s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
                // Both attribute orders are rewritten, since format may come before or after name.
                s = s.replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
                // aapt (not aapt2) rejects several non-positional %s in one string unless formatted="false"
                s = Pattern.compile("<string(\\s+name=\"[^\"]+\")((?:(?!formatted=)[^>])*)>([^<]*%[^<]*%[^<]*)</string>")
                        .matcher(s).replaceAll(r -> Matcher.quoteReplacement("<string" + r.group(1) + r.group(2) + " formatted=\"false\">" + r.group(3) + "</string>"));
                // a fraction in <dimen> needs <item type="dimen">
                s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            }
            // Ids are collected from every XML file, values included; the TreeSet keeps each id
            // once and sorts them.
            Matcher m = idRef.matcher(s);                                  // forward @id/ references
            while (m.find()) ids.add(m.group(1));
            Files.writeString(out, s);
        }
        if (!ids.isEmpty()) {
            Files.createDirectories(dst.resolve("values"));
            // Declaring every referenced id as an id item makes a reference resolve even when no
            // file declares that id with @+id.
            Files.writeString(dst.resolve("values/zz_aapt1_ids.xml"), "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n"
                    + ids.stream().map(i -> "  <item type=\"id\" name=\"" + i + "\"/>\n").collect(Collectors.joining()) + "</resources>\n");
        }
    }

    static boolean isValues(Path root, Path f) {
        // Only the first path segment is checked, so qualified folders such as values-pt or
        // values-v21 count as values.
        return f.toString().endsWith(".xml") && root.relativize(f).getName(0).toString().startsWith("values");
    }

    static Path unzipAar(Path aarFile, Path parent) throws IOException {
        // The AAR is unpacked into a directory named after the file without its .aar suffix.
        Path dir = parent.resolve(aarFile.getFileName().toString().replaceFirst("\\.aar$", ""));
        unzip(Files.newInputStream(aarFile), dir, n -> true);
        return dir;
    }

    static void unzip(InputStream in, Path dest, java.util.function.Predicate<String> keep) throws IOException {
        try (ZipInputStream z = new ZipInputStream(in)) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                // normalize resolves segments such as ../, and the startsWith check then drops any
                // entry whose path ends up outside dest.
                Path out = dest.resolve(e.getName()).normalize();
                if (e.isDirectory() || !keep.test(e.getName()) || !out.startsWith(dest)) continue;
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a later jar overwrite a class of the same name; list()
                // sorts the AARs, so which jar wins is the same on each run.
                Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static Path unzipJars(Path aar, Path dest) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(aar.resolve("classes.jar"))) jars.add(aar.resolve("classes.jar"));
        jars.addAll(list(aar.resolve("libs")).stream().filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()));
        for (Path jar : jars)
            unzip(Files.newInputStream(jar), dest, n -> !n.equals("META-INF/MANIFEST.MF") && !n.matches("META-INF/[^/]+\\.(SF|RSA|DSA)"));
        // aar is returned unchanged so this call can wrap unzipAar at the call site.
        return aar;
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        // Files.list gives no fixed order, so sorting makes the AAR order, the -S order and which
        // jar overwrites which the same on every run.
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static String read(Path p) throws IOException { return Files.readString(p, StandardCharsets.UTF_8); }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children before their parent directories, so each directory is
            // already empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }
}
