package top.theillusivec4.curios.client.render;

/// Stand-in for Curios' render layer.
public class CuriosLayer {
}
