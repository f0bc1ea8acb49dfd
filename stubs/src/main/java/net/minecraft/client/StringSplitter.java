// Stand-in for Minecraft 1.20.1's StringSplitter: plain, records what it is asked; greedy word wrap by the font's widths.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

public class StringSplitter {
    private final ToIntFunction<String> width;

    public StringSplitter(ToIntFunction<String> width) {
        this.width = width;
    }

    /** Lines no wider than maxWidth, broken at spaces (and at '\n'); a word too long alone is cut by characters. */
    public List<FormattedText> m_92432_(String text, int maxWidth, Style style) {
        List<FormattedText> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                if (word.isEmpty()) continue;
                String joined = line.length() == 0 ? word : line + " " + word;
                if (width.applyAsInt(joined) <= maxWidth) {
                    line.setLength(0);
                    line.append(joined);
                    continue;
                }
                if (line.length() > 0) lines.add(Component.m_237113_(line.toString()));
                line.setLength(0);
                while (width.applyAsInt(word) > maxWidth && word.length() > 1) {
                    int cut = 1;
                    while (cut < word.length() && width.applyAsInt(word.substring(0, cut + 1)) <= maxWidth) cut++;
                    lines.add(Component.m_237113_(word.substring(0, cut)));
                    word = word.substring(cut);
                }
                line.append(word);
            }
            // Every line is an unstyled component. The style argument is never applied, unlike the
            // real splitter.
            lines.add(Component.m_237113_(line.toString()));
        }
        return lines;
    }
}
