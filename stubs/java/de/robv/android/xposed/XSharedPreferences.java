package de.robv.android.xposed;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Xposed framework's API: reads another app's preferences file, as that app
 * wrote it, from its data directory. A missing or unreadable file reads as empty.
 */
public final class XSharedPreferences {
    private final File file;
    private Map<String, Object> values;

    public XSharedPreferences(String packageName, String prefFileName) {
        String dataDir;
        try {
            dataDir = ActivityThread.currentApplication().getPackageManager().getApplicationInfo(packageName, 0).dataDir;
        } catch (PackageManager.NameNotFoundException e) {
            dataDir = "/data/data/" + packageName;
        }
        file = new File(dataDir, "shared_prefs/" + prefFileName + ".xml");
    }

    public synchronized Map<String, ?> getAll() {
        if (values == null) {
            values = load();
        }
        return values;
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = getAll().get(key);
        return value instanceof Boolean ? (Boolean) value : defValue;
    }

    private Map<String, Object> load() {
        Map<String, Object> map = new HashMap<>();
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "name") != null) {
                    String value = parser.getAttributeValue(null, "value");
                    String key = parser.getAttributeValue(null, "name");
                    // Only boolean entries are typed here. Other entries keep their value
                    // attribute as a string, so a string entry, whose text is its content, reads
                    // as null, where the framework parses every type.
                    map.put(key, "boolean".equals(parser.getName()) ? (Object) Boolean.parseBoolean(value) : value);
                }
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }
}
