// Stand-in for Minecraft's GuiGraphicsExtractor: records each text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphicsExtractor {
    private final List<DrawnText> texts = new ArrayList<>();

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(new DrawnText(text, x, y, color));
    }

    public List<DrawnText> texts() {
        return texts;
    }

    public record DrawnText(String text, int x, int y, int color) {
    }
}
