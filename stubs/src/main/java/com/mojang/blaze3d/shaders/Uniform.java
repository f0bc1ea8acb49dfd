// Stand-in for Minecraft 1.20.1's Uniform: plain, records what it is asked; a program uniform declared in a core-shader json.
package com.mojang.blaze3d.shaders;

import java.util.Arrays;
import org.joml.Matrix4f;
import org.lwjgl.opengl.GL20;

public class Uniform extends AbstractUniform {
    private final String type;
    private final int count;
    private final float[] values;
    private final int location;

    public Uniform(String name, String type, int count, float[] defaults, int location) {
        super(name);
        this.type = type;
        this.count = count;
        this.values = Arrays.copyOf(defaults, count);
        this.location = location;
    }

    @Override
    protected void record(float[] set) {
        System.arraycopy(set, 0, values, 0, Math.min(set.length, count));
    }

    /**
     * Only the first count of the sixteen floats are kept, so a uniform declared with fewer values
     * ignores the rest.
     */
    public void set(Matrix4f matrix) {
        record(matrix.get(new float[16]));
    }

    /** Sends the current values to the program in use. */
    public void upload() {
        if (location < 0) return;
        switch (type) {
            case "int" -> {
                int[] ints = new int[count];
                for (int i = 0; i < count; i++) ints[i] = (int) values[i];
                switch (count) {
                    case 1 -> GL20.glUniform1iv(location, ints);
                    case 2 -> GL20.glUniform2iv(location, ints);
                    case 3 -> GL20.glUniform3iv(location, ints);
                    default -> GL20.glUniform4iv(location, ints);
                }
            }
            case "matrix2x2" -> GL20.glUniformMatrix2fv(location, false, values);
            case "matrix3x3" -> GL20.glUniformMatrix3fv(location, false, values);
            case "matrix4x4" -> GL20.glUniformMatrix4fv(location, false, values);
            default -> {
                switch (count) {
                    case 1 -> GL20.glUniform1fv(location, values);
                    case 2 -> GL20.glUniform2fv(location, values);
                    case 3 -> GL20.glUniform3fv(location, values);
                    default -> GL20.glUniform4fv(location, values);
                }
            }
        }
    }

    /** The uniform's current contents: the json's values overwritten by every set since. */
    public float[] values() { return values.clone(); }
}
