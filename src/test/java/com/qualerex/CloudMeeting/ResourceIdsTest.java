/*
 * Checks that the ids compiled into the two R classes match the ids that the running app's
 * Resources report, and that each R.type.name written in the main Java sources names a resource
 * the app defines. Both tests add every offender to the shared wrong list and then compare that
 * list with an empty one, so a failure shows all the offenders at once.
 */
package com.qualerex.CloudMeeting;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ResourceIdsTest extends AppTestBase {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final String pkg = RuntimeEnvironment.getApplication().getPackageName();
    private final List<String> wrong = new ArrayList<>();

    /** The APK's id of a resource, trying a style's dotted name too; 0 if not defined. */
    private int id(String name, String type) {
        int id = res.getIdentifier(name, type, pkg);
        // Style fields in R use underscores where the declared name has dots, so R.style.Theme_App
        // is declared as Theme.App. When the name as written gives 0, the dotted form is tried.
        return id != 0 ? id : res.getIdentifier(name.replace('_', '.'), type, pkg);
    }

    @Test
    public void everyDefinedResourceHasItsRId() throws Exception {
        for (Class<?> r : new Class<?>[] { com.qualerex.PALLASAMeeting.R.class, com.qualerex.meetingres.R.class }) {
            for (Class<?> type : r.getClasses()) {
                String t = type.getSimpleName();
                for (Field f : type.getFields()) {
                    if (t.equals("styleable")) {
                        if (f.getType() == int[].class) checkStyleable(type, f.getName(), (int[]) f.get(null));
                    } else if (id(f.getName(), t) != 0 && id(f.getName(), t) != f.getInt(null)) {
                        wrong.add(r.getName() + "." + t + "." + f.getName());
                    }
                }
            }
        }
        assertEquals(List.of(), wrong);
    }

    private void checkStyleable(Class<?> styleable, String name, int[] attrs) throws Exception {
        for (Field f : styleable.getFields()) {
            if (f.getType() == int.class && f.getName().startsWith(name + "_")) {
                String attr = f.getName().substring(name.length() + 1);
                // An index field is named Array_attr, and attributes from the platform carry an
                // android_ prefix. substring(8) drops those 8 characters and looks the rest up in
                // the android package.
                int id = attr.startsWith("android_") ? res.getIdentifier(attr.substring(8), "attr", "android") : id(attr, "attr");
                // The field's value is an index into the array, so Foo_bar = 2 requires attrs[2]
                // to be the id of attr bar.
                if (attrs[f.getInt(null)] != id) wrong.add(styleable.getName() + "." + f.getName());
            }
        }
    }

    @Test
    public void resourcesTheCodeUsesAreDefined() throws Exception {
        // The lookbehind keeps the match from starting after a word character or a dot, so
        // android.R.id.x and names such as MyR.id.x are not taken as the app's own R.
        Matcher m = Pattern.compile("(?<![\\w.])R\\.(\\w+)\\.(\\w+)").matcher("");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path p : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // Generated R.java files are skipped.
                if (p.endsWith("R.java")) continue;
                m.reset(Files.readString(p));
                while (m.find()) {
                    // Styleable names are skipped because they are arrays, not resources that
                    // getIdentifier can find.
                    if (!m.group(1).equals("styleable") && id(m.group(2), m.group(1)) == 0) wrong.add(p.getFileName() + ": " + m.group());
                }
            }
        }
        assertEquals(List.of(), wrong);
    }
}
