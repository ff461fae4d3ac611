package net.minecraft;

import java.util.function.Consumer;

/** Stand-in for the game's button: runs its action when clicked. */
public class class_4185 extends Widget {
    private final Consumer<class_4185> onPress;

    private class_4185(int x, int y, int width, int height, class_2561 message, Consumer<class_4185> onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, Consumer<class_4185> onPress) {
        return new Builder(message, onPress);
    }

    @Override
    protected void onClick() {
        onPress.accept(this);
    }

    public static class Builder {
        private final class_2561 message;
        private final Consumer<class_4185> onPress;
        /**
         * Width and height default to 0 here, not the game's 150 by 20.
         */
        private int x, y, width, height;

        private Builder(class_2561 message, Consumer<class_4185> onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
