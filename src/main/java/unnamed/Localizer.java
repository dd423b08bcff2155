/*
 * Keeps one global translation table, created by reflection from a language code, and maps keys to
 * text through it; setPackagePrefix must run before loadLanguage because the class name is built
 * from the prefix.
 */
package unnamed;

public final class Localizer {
    public static String packagePrefix = "";
    public static String[][] languages = {
            {"RU", "Russian"},
            {"UA", "Ukrainian"},
            {"EN", "English"}
    };

    public static BaseTable bundle = null;

    // Loads the bundle class named by the prefix plus the language code
    public static void loadLanguage(int id) {
        try {
            // With prefix "p." and id 2, this instantiates class "p.EN", which must extend
            // BaseTable and have a no-argument constructor.
            bundle = (BaseTable) Class.forName(packagePrefix + languages[id][0]).newInstance();
            bundle.reset();
        } catch (Exception e) {
            // A bad id, missing class or failed cast is only printed, so bundle keeps its previous
            // value.
            e.printStackTrace();
        }
    }

    public static String translate(String key) {
        // Until a language loads, every key comes back unchanged.
        if (bundle == null)
            return key;
        if (key != null) {
            String content = (String) bundle.get(key);
            if (content != null) {
                return content;
            } else {
                // Keys missing from the table fall back to the key itself.
                return key;
            }
        }
        return null;
    }

    public static void setPackagePrefix(String packagePrefix) {
        Localizer.packagePrefix = packagePrefix;
    }
}
