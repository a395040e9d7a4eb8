package yesman.epicfight.api.utils.math;

/// Stand-in for Epic Fight's OpenMatrix4f, kept to a translation (the stand-in's poses never rotate).
public class OpenMatrix4f {
    public float m30, m31, m32;

    public static Vec4f transform(OpenMatrix4f matrix, Vec4f vector, Vec4f dest) {
        return new Vec4f(vector.x + matrix.m30 * vector.w, vector.y + matrix.m31 * vector.w, vector.z + matrix.m32 * vector.w, vector.w);
    }
}
