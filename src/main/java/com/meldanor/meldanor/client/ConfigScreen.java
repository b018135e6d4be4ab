/*
 * Builds a two-column settings screen in which each toggle or slider callback writes its value
 * straight into a static Config field the moment it changes. Every control except the master
 * switch and the two bottom buttons is collected in a list whose active flags refreshGating sets
 * from the current Config values. The master switch and the Veins toggle call refreshGating
 * themselves, so dependent controls gray out at once. init can run more than once, and it rebuilds
 * that list each time. Reset reloads the defaults and rebuilds; closing the screen saves the
 * config. The nested slider turns its 0..1 position into a stepped real value.
 */
package com.meldanor.meldanor.client;

import com.meldanor.meldanor.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

/**
 * The single settings screen. Every control writes straight to its live {@link Config} field when it
 * changes; Done saves the file. Reset restores the defaults and rebuilds the controls in place. Structural
 * switches sit in the left column, tuning toggles and sliders in the right one.
 */
public final class ConfigScreen extends Screen {

    private static final int COLUMN_WIDTH = 150;
    private static final int COLUMN_GAP = 10;
    private static final int ROW_HEIGHT = 20;
    /**
     * Vertical distance between rows: a 20-pixel control plus a 2-pixel gap. Each add helper
     * returns y advanced by this amount.
     */
    private static final int ROW_STEP = 22;

    /** Every widget the master gate toggles; refreshed whenever its value changes. */
    private final List<AbstractWidget> gatedByChainBreaking = new ArrayList<>();
    /** "Ores only" is additionally gated on vein-breaking being on. */
    private AbstractWidget oresOnlyWidget;

    /**
     * Set at the end of init so extractRenderState draws the section headers over the same
     * columns; they stay zero until init has run.
     */
    private int headerLeftY;
    private int headerRightY;
    private int xLeft;
    private int xRight;

    public ConfigScreen() {
        super(Component.translatable("gui.exothermbutveinminer.title"));
    }

    @Override
    protected void init() {
        // init runs again on Reset and on resize; the old widgets are gone, so drop them here.
        this.gatedByChainBreaking.clear();
        // Centers two columns around the middle. For a width of 400: xLeft = 200 - 150 - 5 = 45
        // and xRight = 205, so the columns span 45..195 and 205..355, and fullWidth 310 covers
        // both plus the 10-pixel gap.
        int xLeft = this.width / 2 - COLUMN_WIDTH - COLUMN_GAP / 2;
        int xRight = this.width / 2 + COLUMN_GAP / 2;
        int fullWidth = COLUMN_WIDTH * 2 + COLUMN_GAP;

        // The master button occupies y 15..35, the header text is drawn at 39, and the first row
        // of controls starts at 50.
        int masterY = 15;
        int headerY = masterY + 24;
        int rowStartY = headerY + 11;

        // Master on/off spans both columns; every other control is gated on it.
        CycleButton<Boolean> master = CycleButton.booleanBuilder(CommonComponents.OPTION_ON,
                        CommonComponents.OPTION_OFF,
                        Config.chainBreakingEnabled)
                        .create(xLeft, masterY, fullWidth, ROW_HEIGHT,
                                Component.translatable("gui.exothermbutveinminer.chain_breaking"),
                                (btn, value) -> {
                                    // Stores the value before refreshing, because refreshGating
                                    // reads Config rather than the button.
                                    Config.chainBreakingEnabled = value;
                                    refreshGating();
                                });
        this.addRenderableWidget(master);

        // Left: structural switches - what breaks and how. "Ores only" sits right below Veins and
        // is additionally gated on it.
        int leftY = rowStartY;
        leftY = addGatedChoiceToggle(xLeft, leftY, "gui.exothermbutveinminer.trigger_mode",
                "gui.exothermbutveinminer.trigger_mode.inverted", "gui.exothermbutveinminer.trigger_mode.default",
                Config.invertTrigger, v -> Config.invertTrigger = v);
        leftY = addGatedToggle(xLeft, leftY, "gui.exothermbutveinminer.trees", Config.treesEnabled,
                v -> Config.treesEnabled = v);
        leftY = addGatedToggle(xLeft, leftY, "gui.exothermbutveinminer.veins", Config.veinsEnabled, v -> {
            // Veins also refreshes gating, since the Ores only widget's active state depends on
            // it.
            Config.veinsEnabled = v;
            refreshGating();
        });
        // The widget helper is used here so the reference can be kept for the second gate. It
        // still joins the gated list, and addGatedToggleWidget does not return a row position, so
        // the next line advances leftY by hand.
        this.oresOnlyWidget = addGatedToggleWidget(xLeft, leftY, "gui.exothermbutveinminer.ores_only",
                Config.oresOnly, v -> Config.oresOnly = v);
        leftY += ROW_STEP;
        leftY = addGatedToggle(xLeft, leftY, "gui.exothermbutveinminer.crops", Config.cropsEnabled,
                v -> Config.cropsEnabled = v);
        leftY = addGatedToggle(xLeft, leftY, "gui.exothermbutveinminer.sugar_cane", Config.sugarCaneEnabled,
                v -> Config.sugarCaneEnabled = v);

        // Right: tuning knobs and the extra-chain upgrades they tune.
        int rightY = rowStartY;
        rightY = addGatedToggle(xRight, rightY, "gui.exothermbutveinminer.hardness_scaling",
                Config.hardnessScalingEnabled, v -> Config.hardnessScalingEnabled = v);
        rightY = addGatedToggle(xRight, rightY, "gui.exothermbutveinminer.leaf_decay", Config.leafDecayEnabled,
                v -> Config.leafDecayEnabled = v);
        rightY = addGatedToggle(xRight, rightY, "gui.exothermbutveinminer.auto_replant", Config.autoReplantEnabled,
                v -> Config.autoReplantEnabled = v);
        rightY = addGatedToggle(xRight, rightY, "gui.exothermbutveinminer.pickup_boost", Config.pickupBoostEnabled,
                v -> Config.pickupBoostEnabled = v);
        // Chain size is shown as a percentage: a stored scale of 1.25 is labelled with 125. The
        // slider snaps to steps of 0.05.
        rightY = addGatedSlider(xRight, rightY, Config.MIN_CHAIN_SCALE, Config.MAX_CHAIN_SCALE, 0.05f,
                Config.chainSizeScale,
                v -> Component.translatable("gui.exothermbutveinminer.chain_size",
                        Math.round(v * 100)),
                v -> Config.chainSizeScale = v);
        // Whole-number step; Math.round turns the snapped float into the integer that is stored
        // and shown.
        rightY = addGatedSlider(xRight, rightY, Config.MIN_DURABILITY_RESERVE, Config.MAX_DURABILITY_RESERVE, 1.0f,
                Config.durabilityReserve,
                v -> Component.translatable("gui.exothermbutveinminer.durability_reserve",
                        Math.round(v)),
                v -> Config.durabilityReserve = Math.round(v));
        rightY = addGatedSlider(xRight, rightY, Config.MIN_LEAF_DECAY_RANGE, Config.MAX_LEAF_DECAY_RANGE, 1.0f,
                Config.leafDecayRange,
                v -> Component.translatable("gui.exothermbutveinminer.leaf_decay_range",
                        Math.round(v)),
                v -> Config.leafDecayRange = Math.round(v));

        // Six rows on the left end at 50 + 6 × 22 = 182, and seven on the right end at 50 + 7 × 22
        // = 204. The buttons therefore sit at 204 + 8 = 212, below the taller column.
        int bottomY = Math.max(leftY, rightY) + 8;
        this.addRenderableWidget(Button.builder(Component.translatable("gui.exothermbutveinminer.reset"),
                        btn -> resetToDefaults())
                .bounds(xLeft, bottomY, COLUMN_WIDTH, ROW_HEIGHT)
                .build());
        this.addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, btn -> onClose())
                .bounds(xRight, bottomY, COLUMN_WIDTH, ROW_HEIGHT)
                .build());

        this.headerLeftY = headerY;
        this.headerRightY = headerY;
        this.xLeft = xLeft;
        this.xRight = xRight;
        // Runs after every control exists, so the initial active states match Config on the first
        // open, on resize and after Reset.
        refreshGating();
    }

    /** Grays out the sub-toggles while the master switch is off, and Ores only additionally needs Veins. */
    private void refreshGating() {
        // Ores only is in this list too, so it first receives the master value here and is then
        // overwritten below with the stricter condition. The order of these two steps matters.
        for (AbstractWidget widget : this.gatedByChainBreaking) {
            widget.active = Config.chainBreakingEnabled;
        }
        // The field is null until init first assigns it.
        if (this.oresOnlyWidget != null) {
            this.oresOnlyWidget.active = Config.chainBreakingEnabled && Config.veinsEnabled;
        }
    }

    private void resetToDefaults() {
        // Overwrites the live Config fields first; rebuildWidgets then reruns init, which reads
        // those restored values as each control's starting state.
        Config.resetToDefaults();
        // Rebuild so every control shows the restored default values.
        this.rebuildWidgets();
        refreshGating();
    }

    /**
     * The callback ignores the button argument and forwards only the new boolean.
     */
    private CycleButton<Boolean> buildToggle(int x, int y, String key, boolean initial,
                                             Consumer<Boolean> onChange) {
        return CycleButton.booleanBuilder(CommonComponents.OPTION_ON, CommonComponents.OPTION_OFF, initial)
                .create(x, y, COLUMN_WIDTH, ROW_HEIGHT,
                        Component.translatable(key),
                        (btn, value) -> onChange.accept(value));
    }

    /**
     * Returns the y of the next row so calls can be chained down a column.
     */
    private int addGatedToggle(int x, int y, String key, boolean initial, Consumer<Boolean> onChange) {
        addGatedToggleWidget(x, y, key, initial, onChange);
        return y + ROW_STEP;
    }

    /** Like {@link #addGatedToggle} but hands back the widget, for the ones needing a second gate. */
    private AbstractWidget addGatedToggleWidget(int x, int y, String key, boolean initial, Consumer<Boolean> onChange) {
        CycleButton<Boolean> widget = buildToggle(x, y, key, initial, onChange);
        this.addRenderableWidget(widget);
        this.gatedByChainBreaking.add(widget);
        return widget;
    }

    /** A two-way switch whose states carry their own labels instead of On/Off. */
    private int addGatedChoiceToggle(int x, int y, String titleKey, String onKey, String offKey,
                                     boolean initial, Consumer<Boolean> onChange) {
        // The first label is shown for true and the second for false. Here that means the on key
        // shows when the stored value is true.
        CycleButton<Boolean> widget = CycleButton.booleanBuilder(Component.translatable(onKey),
                        Component.translatable(offKey), initial)
                .create(x, y, COLUMN_WIDTH, ROW_HEIGHT, Component.translatable(titleKey),
                        (btn, value) -> onChange.accept(value));
        this.addRenderableWidget(widget);
        this.gatedByChainBreaking.add(widget);
        return y + ROW_STEP;
    }

    private int addGatedSlider(int x, int y, float min, float max, float step, float initial,
                               Function<Float, Component> label, Consumer<Float> onChange) {
        // The slider is gated like the toggles, so it grays out with the master switch.
        TweakSlider slider = new TweakSlider(x, y, COLUMN_WIDTH, ROW_HEIGHT, min, max, step, initial, label, onChange);
        this.addRenderableWidget(slider);
        this.gatedByChainBreaking.add(slider);
        return y + ROW_STEP;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        String titleText = this.title.getString();
        // Centers the title: x = width / 2 - textWidth / 2, at y 4, in opaque white with a shadow.
        graphics.text(this.font, titleText, this.width / 2 - this.font.width(titleText) / 2, 4, 0xFFFFFFFF, true);
        drawHeader(graphics, "gui.exothermbutveinminer.section.chains", this.xLeft, this.headerLeftY);
        drawHeader(graphics, "gui.exothermbutveinminer.section.tuning", this.xRight, this.headerRightY);
    }

    private void drawHeader(GuiGraphicsExtractor graphics, String key, int x, int y) {
        // Headers are drawn in opaque gray without a shadow, at the column's left edge.
        graphics.text(this.font, Component.translatable(key).getString(), x, y, 0xFFA0A0A0, false);
    }

    @Override
    public void onClose() {
        // Controls change only the in-memory fields, so saving here is what makes edits persist.
        // setScreen(null) then closes the menu.
        Config.save();
        this.minecraft.gui.setScreen(null);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps a single-player game running while the menu is open.
        return false;
    }

    /** Slider mapping its 0..1 position onto [min, max], snapped to the given step. */
    private static final class TweakSlider extends AbstractSliderButton {
        private final float min;
        private final float max;
        private final float step;
        private final Function<Float, Component> label;
        private final Consumer<Float> onChange;

        TweakSlider(int x, int y, int width, int height, float min, float max, float step, float initial,
                    Function<Float, Component> label, Consumer<Float> onChange) {
            // The config value is converted to a 0..1 starting position. The empty message is
            // replaced by updateMessage once the fields below are set, because the label and
            // realValue read them.
            super(x, y, width, height, CommonComponents.EMPTY, fraction(initial, min, max));
            this.min = min;
            this.max = max;
            this.step = step;
            this.label = label;
            this.onChange = onChange;
            updateMessage();
        }

        private static double fraction(float value, float min, float max) {
            // Example: value 1.0 with range 0.5..2.0 gives (1.0 - 0.5) / 1.5 ≈ 0.333. Clamping
            // pins a stored value outside the range to the nearest end of the slider.
            return Math.clamp((value - min) / (max - min), 0.0, 1.0);
        }

        private float realValue() {
            // Example: range 0.5..2.0 at position 0.42 gives 0.5 + 0.42 × 1.5 = 1.13. With step
            // 0.05, 1.13 / 0.05 = 22.6 rounds to 23, giving 1.15. A step of zero or less skips
            // snapping. The final clamp keeps a rounded value from landing past either end.
            float raw = min + (float) value * (max - min);
            if (step > 0) {
                raw = Math.round(raw / step) * step;
            }
            return Math.clamp(raw, min, max);
        }

        @Override
        protected void updateMessage() {
            // The label is built from the snapped value, so the text always shows exactly what
            // applyValue will store.
            setMessage(label.apply(realValue()));
        }

        @Override
        protected void applyValue() {
            // Passes the same snapped value to the screen's callback, which writes it into Config.
            onChange.accept(realValue());
        }
    }
}
