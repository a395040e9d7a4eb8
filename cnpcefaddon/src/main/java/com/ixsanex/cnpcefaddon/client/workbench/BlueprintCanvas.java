/*
 * Draws and edits the node graph of a WorkbenchProject inside a widget that can be panned and
 * zoomed. Node positions are held in world coordinates. worldX/worldY and screenX/screenY convert
 * between world and screen using the shared View offset and zoom, and all hit tests, drags and box
 * selections go through them. A press inside the widget starts one gesture: panning, moving,
 * boxing or a connection. A drag then updates the view or the node positions, and the release
 * applies the result and clears every gesture flag. The caller passes in the selected set and the
 * View, so it sees any change made here. The select and error consumers report the focused node
 * and any rejected connection.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.CombatGraph;
import com.ixsanex.cnpcefaddon.workbench.JsonPath;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Node graph editor canvas with panning, zooming, box selection and drag-to-connect edges. */
final class BlueprintCanvas extends AbstractWidget {
    /**
     * Node size in world units. Edges and ports attach at y + 26, which is half of NODE_HEIGHT.
     */
    static final int NODE_WIDTH = 150;
    static final int NODE_HEIGHT = 52;
    final Set<String> selected;
    private final WorkbenchProject project;
    private final Font font;
    private final Consumer<String> select;
    private final Consumer<String> error;
    final View view;
    private boolean panning;
    private boolean moving;
    private boolean boxing;
    /**
     * Set once the current press has produced a drag step. It tells a plain right click apart from
     * a pan, and it limits the checkpoint to the first step of a node move.
     */
    private boolean moved;
    /**
     * Screen position of the last press, used as the fixed corner of the selection box.
     */
    private double anchorX;
    private double anchorY;
    private double mouseX;
    private double mouseY;
    /**
     * Id of the node whose output port started a pending connection; empty when no connection is
     * being dragged.
     */
    private String connection = "";
    /**
     * Id of a node that is drawn highlighted, together with every edge touching it; empty
     * highlights nothing.
     */
    String playing = "";

    /**
     * Screen offset in pixels of the world origin from the widget's top-left corner, and the scale
     * from world to screen units.
     */
    static final class View { double x = 15; double y = 15; double zoom = 0.8; }

    BlueprintCanvas(Font font, int x, int y, int width, int height, WorkbenchProject project,
                    View view, Set<String> selected, Consumer<String> select, Consumer<String> error) {
        super(x, y, width, height, Component.m_237113_(WorkbenchI18n.tr("canvas")));
        this.font = font;
        this.project = project;
        this.view = view;
        this.selected = selected;
        this.select = select;
        this.error = error;
    }

    /**
     * Inverse of screenX. With the widget left edge at 0, view.x 15 and zoom 0.8, screen x 115
     * maps to world (115 - 15) / 0.8 = 125.
     */
    double worldX(double x) { return (x - m_252754_() - view.x) / view.zoom; }

    double worldY(double y) { return (y - m_252907_() - view.y) / view.zoom; }

    private double screenX(double x) { return m_252754_() + view.x + x * view.zoom; }

    private double screenY(double y) { return m_252907_() + view.y + y * view.zoom; }

    /**
     * Scans nodes from last to first in the map's iteration order, so the node drawn last, which
     * appears on top, wins an overlap. The box is widened by 8 world units on each side so that
     * the ports, which stick out 4 units, are also hit. Returns null when no node is under the
     * point.
     */
    CombatGraph.Node hit(double mx, double my) {
        double x = worldX(mx);
        double y = worldY(my);
        List<CombatGraph.Node> nodes = new ArrayList<>(project.graph.nodes.values());
        for (int i = nodes.size() - 1; i >= 0; i--) {
            CombatGraph.Node n = nodes.get(i);
            if (x >= n.x - 8 && x <= n.x + NODE_WIDTH + 8 && y >= n.y && y <= n.y + NODE_HEIGHT) {
                return n;
            }
        }
        return null;
    }

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        mouseX = mx;
        mouseY = my;
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, WorkbenchStyle.BACKGROUND);
        g.m_280588_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_);
        // Grid dot spacing follows the zoom, for example 25 * 0.8 = 20 pixels, but never drops
        // below 8, so at zoom 0.2 it is 8 instead of 5. The modulo keeps the dots aligned with the
        // panned origin.
        int spacing = Math.max(8, (int) (25 * view.zoom));
        for (int x = m_252754_() + (int) (view.x % spacing); x < m_252754_() + f_93618_; x += spacing) {
            for (int y = m_252907_() + (int) (view.y % spacing); y < m_252907_() + f_93619_; y += spacing) {
                g.m_280509_(x, y, x + 1, y + 1, WorkbenchStyle.BORDER);
            }
        }
        for (CombatGraph.Edge edge : project.graph.edges) {
            CombatGraph.Node a = project.graph.nodes.get(edge.from());
            CombatGraph.Node b = project.graph.nodes.get(edge.to());
            // Edges that point at a missing node are skipped rather than drawn.
            if (a == null || b == null) {
                continue;
            }
            // Edges run from the middle of the source's right edge to the middle of the target's
            // left edge. They are drawn in screen space as three orthogonal segments that bend at
            // the midpoint x.
            double ax = screenX(a.x + NODE_WIDTH);
            double ay = screenY(a.y + 26);
            double bx = screenX(b.x);
            double by = screenY(b.y + 26);
            // Skips edges whose bounding box lies entirely outside the widget.
            if (Math.max(ax, bx) < m_252754_() || Math.min(ax, bx) > m_252754_() + f_93618_
                    || Math.max(ay, by) < m_252907_() || Math.min(ay, by) > m_252907_() + f_93619_) {
                continue;
            }
            int color = edge.from().equals(playing) || edge.to().equals(playing) ? WorkbenchStyle.TEXT : WorkbenchStyle.ACCENT;
            double mid = (ax + bx) / 2;
            WorkbenchStyle.line(g, ax, ay, mid, ay, color);
            WorkbenchStyle.line(g, mid, ay, mid, by, color);
            WorkbenchStyle.line(g, mid, by, bx, by, color);
        }
        // Nodes are drawn in world coordinates under a translate and scale that match
        // screenX/screenY. The matrix is popped before the overlay lines below, which use screen
        // coordinates.
        g.m_280168_().m_85836_();
        g.m_280168_().m_85837_(m_252754_() + view.x, m_252907_() + view.y, 0);
        g.m_280168_().m_85841_((float) view.zoom, (float) view.zoom, 1);
        for (CombatGraph.Node n : project.graph.nodes.values()) {
            // Culls nodes that lie fully outside the widget before drawing them.
            if (screenX(n.x + NODE_WIDTH) < m_252754_() || screenX(n.x) > m_252754_() + f_93618_
                    || screenY(n.y + NODE_HEIGHT) < m_252907_() || screenY(n.y) > m_252907_() + f_93619_) {
                continue;
            }
            int x = (int) n.x;
            int y = (int) n.y;
            int border = selected.contains(n.id) || n.id.equals(playing) ? WorkbenchStyle.ACCENT : WorkbenchStyle.BORDER;
            g.m_280509_(x - 1, y - 1, x + NODE_WIDTH + 1, y + NODE_HEIGHT + 1, border);
            g.m_280509_(x, y, x + NODE_WIDTH, y + NODE_HEIGHT, WorkbenchStyle.PANEL);
            g.m_280509_(x, y, x + 3, y + NODE_HEIGHT, border);
            // Route nodes show their group as the category; conditions and actions show a template
            // label.
            String category = n.kind == CombatGraph.Kind.ROUTE
                    ? WorkbenchI18n.tr("canvas.entry", n.group)
                    : WorkbenchI18n.tr(n.kind == CombatGraph.Kind.CONDITION ? "template.condition" : "template.action");
            g.m_280056_(font, font.m_92834_(category, NODE_WIDTH - 16), x + 8, y + 7, WorkbenchStyle.MUTED,
                    false);
            g.m_280056_(font, font.m_92834_(WorkbenchLabels.node(n), NODE_WIDTH - 16), x + 8, y + 22,
                    WorkbenchStyle.TEXT, false);
            // Action info falls back from play_speed to animationParams.playSpeed and then to 1.
            // Condition info falls back from predicate to type and then to an empty string.
            String info = n.kind == CombatGraph.Kind.ROUTE ? WorkbenchLabels.group(project, n.slot)
                    : n.kind == CombatGraph.Kind.ACTION
                    ? WorkbenchI18n.tr("canvas.speed",
                            JsonPath.text(n.data, "play_speed",
                                    JsonPath.text(JsonPath.object(n.data, "animationParams"), "playSpeed", "1")))
                    : JsonPath.text(n.data, "predicate", JsonPath.text(n.data, "type", ""));
            g.m_280056_(font, font.m_92834_(info, NODE_WIDTH - 16), x + 8, y + 37, WorkbenchStyle.MUTED, false);
            // The input port on the left edge uses the border colour. The output port on the right
            // is always accent coloured. Both straddle their edge by 4 units.
            g.m_280509_(x - 4, y + 22, x + 4, y + 30, border);
            g.m_280509_(x + NODE_WIDTH - 4, y + 22, x + NODE_WIDTH + 4, y + 30, WorkbenchStyle.ACCENT);
        }
        g.m_280168_().m_85849_();
        // While a connection is pending, a line follows the cursor from the source's output port.
        if (!connection.isEmpty()) {
            CombatGraph.Node n = project.graph.nodes.get(connection);
            if (n != null) {
                WorkbenchStyle.line(g, screenX(n.x + NODE_WIDTH), screenY(n.y + 26), mouseX, mouseY, WorkbenchStyle.ACCENT);
            }
        }
        if (boxing) {
            // Min and max normalise the box, so dragging in any direction works.
            g.m_280509_((int) Math.min(anchorX, mx), (int) Math.min(anchorY, my), (int) Math.max(anchorX, mx),
                    (int) Math.max(anchorY, my), 0x33C88FFE);
        }
        g.m_280618_();
        CombatGraph.Node hovered = m_5953_(mx, my) ? hit(mx, my) : null;
        // The tooltip shows only while no gesture is active. It names the node and its animation,
        // or a hint if there is none, and wraps at 320 pixels.
        if (hovered != null && !moving && !boxing && connection.isEmpty()) {
            Minecraft.m_91087_().f_91080_.m_257959_(font.m_92923_(Component.m_237113_(
                    WorkbenchLabels.node(hovered) + "\n"
                            + JsonPath.text(hovered.data, "animation", WorkbenchI18n.tr("canvas.hint"))), 320));
        }
    }

    @Override
    public boolean m_6375_(double mx, double my, int button) {
        if (!m_5953_(mx, my)) {
            return false;
        }
        anchorX = mx;
        anchorY = my;
        moved = false;
        // Buttons 1 and 2 pan whatever is under the cursor.
        if (button == 1 || button == 2) {
            panning = true;
            return true;
        }
        CombatGraph.Node n = hit(mx, my);
        // Clicking the output port on the right edge starts a new connection
        if (n != null && worldX(mx) >= n.x + NODE_WIDTH - 9) {
            // With n.x = 0 the port zone spans world x 141 to 158, because hit allows 8 units
            // beyond the right edge.
            connection = n.id;
            return true;
        }
        if (n == null) {
            // Without either modifier, a press on empty space clears the selection before the box
            // starts. With one held, the box adds to the selection.
            if (!Screen.m_96638_() && !Screen.m_96637_()) {
                selected.clear();
            }
            boxing = true;
            return true;
        }
        // With Ctrl held, clicking a selected node deselects it. Clicking an already
        // selected node without modifiers keeps the group, so it can be dragged together.
        if (Screen.m_96637_() && selected.contains(n.id)) {
            selected.remove(n.id);
        } else {
            if (!selected.contains(n.id) && !Screen.m_96638_() && !Screen.m_96637_()) {
                selected.clear();
            }
            selected.add(n.id);
        }
        moving = true;
        select.accept(n.id);
        return true;
    }

    @Override
    public boolean m_7979_(double mx, double my, int button, double dx, double dy) {
        if (panning) {
            view.x += dx;
            view.y += dy;
            moved = true;
            return true;
        }
        if (moving) {
            // project.checkpoint() runs only before the first movement of a drag, not on each
            // step.
            if (!moved) {
                project.checkpoint();
            }
            moved = true;
            for (String id : selected) {
                CombatGraph.Node n = project.graph.nodes.get(id);
                if (n != null) {
                    // Screen deltas are divided by zoom, so 8 pixels at zoom 0.8 move the nodes 10
                    // world units.
                    n.x += dx / view.zoom;
                    n.y += dy / view.zoom;
                }
            }
            project.changed();
            return true;
        }
        // Box and connection gestures consume drags without changing state. Their result comes
        // from the release position.
        return boxing || !connection.isEmpty();
    }

    @Override
    public boolean m_6348_(double mx, double my, int button) {
        if (!connection.isEmpty()) {
            CombatGraph.Node n = hit(mx, my);
            String from = connection;
            if (n != null) {
                try {
                    // connect may reject the edge with an IllegalArgumentException, whose message
                    // goes to the error consumer. Releasing over empty space drops the connection
                    // silently.
                    project.edit(() -> project.graph.connect(from, n.id));
                } catch (IllegalArgumentException e) {
                    error.accept(e.getMessage());
                }
            }
        }
        if (boxing) {
            // Only nodes lying entirely inside the box are added, and the existing selection is
            // kept.
            for (CombatGraph.Node n : project.graph.nodes.values()) {
                if (screenX(n.x) >= Math.min(anchorX, mx) && screenX(n.x + NODE_WIDTH) <= Math.max(anchorX, mx)
                        && screenY(n.y) >= Math.min(anchorY, my)
                        && screenY(n.y + NODE_HEIGHT) <= Math.max(anchorY, my)) {
                    selected.add(n.id);
                }
            }
        }
        // A right click without dragging removes all incoming edges of the clicked node
        if (panning && !moved && button == 1) {
            CombatGraph.Node n = hit(mx, my);
            if (n != null) {
                project.edit(() -> project.graph.edges.removeIf(e -> e.to().equals(n.id)));
            }
        }
        // Notifies with the first id in the set's iteration order, after a gesture begun on the canvas.
        if (!selected.isEmpty() && (moving || panning || boxing || !connection.isEmpty())) {
            select.accept(selected.iterator().next());
        }
        // handled is computed before the flags are reset, so the release is consumed only when a
        // gesture was in progress.
        boolean handled = moving || panning || boxing || !connection.isEmpty();
        boxing = panning = moving = false;
        connection = "";
        return handled;
    }

    @Override
    public boolean m_6050_(double mx, double my, double delta) {
        if (!m_5953_(mx, my)) {
            return false;
        }
        double x = worldX(mx);
        double y = worldY(my);
        // Each scroll unit multiplies the zoom by 1.1, so 0.8 becomes 0.88, and the result is
        // clamped to the range 0.2 to 2.0.
        view.zoom = Math.max(0.20, Math.min(2.0, view.zoom * Math.pow(1.1, delta)));
        // Keep the world point under the cursor fixed while zooming
        view.x = mx - m_252754_() - x * view.zoom;
        view.y = my - m_252907_() - y * view.zoom;
        return true;
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
