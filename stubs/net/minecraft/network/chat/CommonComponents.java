// Stand-in for Minecraft's common texts, with the English texts of the game's own lang file.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component EMPTY = Component.literal("");
    public static final Component OPTION_ON = Component.literal("ON");
    public static final Component OPTION_OFF = Component.literal("OFF");
    public static final Component GUI_DONE = Component.literal("Done");

    private CommonComponents() {
    }
}
