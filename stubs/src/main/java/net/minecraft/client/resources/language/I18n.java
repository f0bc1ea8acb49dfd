// Stand-in for Minecraft 1.20.1's I18n: translations from the loaded language.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public final class I18n {
    private I18n() {}

    public static String m_118938_(String key, Object... args) { return String.format(Language.getOrDefault(key), args); }

    public static boolean m_118936_(String key) { return Language.has(key); }
}
