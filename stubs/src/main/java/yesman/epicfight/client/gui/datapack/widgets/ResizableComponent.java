package yesman.epicfight.client.gui.datapack.widgets;

/// Stand-in for Epic Fight's ResizableComponent: how a widget's bounds are given.
public interface ResizableComponent {
    enum HorizontalSizing { LEFT_WIDTH }
    enum VerticalSizing { TOP_HEIGHT }
}
