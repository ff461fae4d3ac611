package net.minecraft;

/**
 * Stand-in for the game's draw context: it draws nothing, but prints each draw call in screen
 * coordinates, after the matrix stack's translate and scale, so a person can read what a frame shows.
 */
public class class_332 {
    private final MatrixStack matrices = new MatrixStack();

    public MatrixStack method_51448() {
        return matrices;
    }

    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        float[] m = matrices.top();
        System.out.println("texture " + texture + " at " + at(x, y) + " size " + num(width * m[2]) + "x" + num(height * m[3]));
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        System.out.println("fill " + at(x1, y1) + " to " + at(x2, y2) + String.format(" colour %08X", color));
    }

    public void method_51433(TextRenderer font, String text, int x, int y, int color, boolean shadow) {
        System.out.println("text \"" + text + "\" at " + at(x, y) + scale() + String.format(" colour %08X", color));
    }

    public void method_51427(class_1799 stack, int x, int y) {
        System.out.println("item " + stack.method_7909() + " at " + at(x, y) + scale());
    }

    /**
     * Unlike the game, which skips empty stacks and also draws durability bars, this prints count
     * 0 for an empty stack.
     */
    public void method_51431(TextRenderer font, class_1799 stack, int x, int y) {
        if (stack.count != 1) {
            System.out.println("count " + stack.count + " at " + at(x, y) + scale());
        }
    }

    /**
     * Does nothing here; the game tints later draws.
     */
    public void method_51422(float red, float green, float blue, float alpha) {
    }

    private String at(int x, int y) {
        float[] m = matrices.top();
        return num(m[0] + m[2] * x) + "," + num(m[1] + m[3] * y);
    }

    private String scale() {
        float[] m = matrices.top();
        return m[2] == 1 ? "" : " scale " + num(m[2]);
    }

    private static String num(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
