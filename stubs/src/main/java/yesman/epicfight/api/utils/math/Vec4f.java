package yesman.epicfight.api.utils.math;

/// Stand-in for Epic Fight's Vec4f.
public class Vec4f {
    public float x, y, z, w;

    public Vec4f(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }
}
