// Stand-in for Minecraft's CycleButton, boolean kind: a click flips the value and calls back; the text is
// "title: value".
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private final Component title;
    private final Component onText;
    private final Component offText;
    private final OnValueChange<T> onValueChange;
    /**
     * Only a boolean value is held here, so only the boolean kind of button exists; Minecraft's
     * CycleButton can cycle through any list of values.
     */
    private boolean value;

    private CycleButton(int x, int y, int width, int height, Component title, Component onText, Component offText,
                        boolean value, OnValueChange<T> onValueChange) {
        super(x, y, width, height, title);
        this.title = title;
        this.onText = onText;
        this.offText = offText;
        this.value = value;
        this.onValueChange = onValueChange;
        updateMessage();
    }

    public static Builder booleanBuilder(Component onText, Component offText, boolean initial) {
        return new Builder(onText, offText, initial);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        return (T) Boolean.valueOf(value);
    }

    @Override
    protected void onClick(double mouseX, double mouseY) {
        value = !value;
        updateMessage();
        onValueChange.onValueChange(this, getValue());
    }

    private void updateMessage() {
        setMessage(Component.literal(title.getString() + ": " + (value ? onText : offText).getString()));
    }

    @FunctionalInterface
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static final class Builder {
        private final Component onText;
        private final Component offText;
        private final boolean initial;

        private Builder(Component onText, Component offText, boolean initial) {
            this.onText = onText;
            this.offText = offText;
            this.initial = initial;
        }

        public CycleButton<Boolean> create(int x, int y, int width, int height, Component title,
                                           OnValueChange<Boolean> onValueChange) {
            return new CycleButton<>(x, y, width, height, title, onText, offText, initial, onValueChange);
        }
    }
}
