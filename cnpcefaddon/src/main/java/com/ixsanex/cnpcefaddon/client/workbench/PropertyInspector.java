/*
 * A widget that lays out every leaf of one JSON object as a label plus an editor, in one or two
 * columns, scrolled by offset. Recognised comparator names get a cycling button, booleans get a
 * toggle, and every other leaf gets a text box, with a slider beside numbers when there is room.
 * Each text box adds a commit check to commits that runs on every keystroke; flush runs them all.
 * Actions that rebuild the controls (filtering, scrolling, button clicks) flush first and stop if
 * any value is invalid. rebuild and render share the same layout arithmetic, and mouse and key
 * input goes to whichever control was last pressed.
 */
package com.ixsanex.cnpcefaddon.client.workbench;

import com.ixsanex.cnpcefaddon.workbench.JsonPath;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchI18n;
import com.ixsanex.cnpcefaddon.workbench.WorkbenchProject;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

final class PropertyInspector extends AbstractWidget {
    private final Font font;
    private final WorkbenchProject project;
    private final Supplier<JsonObject> data;
    private final Consumer<String> error;
    private final int maximumHeight;
    private final List<AbstractWidget> controls = new ArrayList<>();
    private final List<BooleanSupplier> commits = new ArrayList<>();
    private List<String> fields;
    private AbstractWidget focused;
    private int offset;
    /**
     * editingPath holds the field that last got an undo checkpoint while typing. It is cleared
     * when a slider is pressed, so typing afterwards starts a new checkpoint.
     */
    private String filter = "", editingPath = "";
    /**
     * When null, every field is allowed; otherwise a path must appear here once its first
     * character is removed.
     */
    private Set<String> allowedFields;

    PropertyInspector(Font font, int x, int y, int w, int h, WorkbenchProject project, Supplier<JsonObject> data, Consumer<String> error) {
        super(x, y, w, h, Component.m_237113_(WorkbenchI18n.tr("inspector")));
        this.font = font;
        this.project = project;
        JsonObject target = data.get();
        // The object is fetched once here, so the inspector keeps editing this same object even if
        // the caller's supplier later returns another one.
        this.data = () -> target;
        this.error = error;
        this.maximumHeight = h;
        rebuild();
    }

    void filter(String text) {
        // While any field holds an invalid value, the filter and the scroll position stay as they
        // are.
        if (!flush()) return;
        filter = text.toLowerCase(Locale.ROOT);
        offset = 0;
        rebuild();
    }

    void onlyFields(Set<String> fields) {
        allowedFields = fields;
        rebuild();
    }

    boolean flush() {
        boolean valid = true;
        // Uses &= rather than && so every commit still runs after a failure, colouring every
        // invalid box rather than only the first.
        for (BooleanSupplier commit : commits) valid &= commit.getAsBoolean();
        return valid;
    }

    private void rebuild() {
        controls.clear();
        commits.clear();
        focused = null;
        // A field matches the filter on its raw path or its label. Paths under graph slots are
        // hidden only when the inspected object is the project document itself.
        fields = JsonPath.leaves(data.get()).stream()
                .filter(p -> (p + " " + WorkbenchLabels.field(p)).toLowerCase(Locale.ROOT).contains(filter))
                .filter(p -> allowedFields == null || allowedFields.contains(p.substring(1)))
                .filter(p -> data.get() != project.document || project.graph.slots.stream().noneMatch(slot -> p.startsWith(slot + "/")))
                .toList();
        int columns = this.f_93618_ >= 600 ? 2 : 1, cellWidth = this.f_93618_ / columns;
        // Rows are 28px plus 14px of padding, between 42px and maximumHeight. For example, 5
        // fields in 2 columns make 3 rows, which gives 98px.
        this.f_93619_ = Math.min(maximumHeight, Math.max(42, ((fields.size() + columns - 1) / columns) * 28 + 14));
        int labelWidth = Math.min(118, cellWidth * 2 / 5);
        // count is how many fields fit; a height of 98 holds (98 - 14) / 28 = 3 rows, so 6 fields
        // in two columns.
        int count = Math.max(1, (this.f_93619_ - 14) / 28) * columns;
        // This keeps the last page full. With 10 fields and count 6, an offset of 8 is pulled back
        // to 4.
        offset = Math.max(0, Math.min(offset, Math.max(0, fields.size() - count)));
        for (int i = offset; i < Math.min(fields.size(), offset + count); i++) {
            String path = fields.get(i);
            JsonElement initial = JsonPath.get(data.get(), path);
            int x = m_252754_() + ((i - offset) % columns) * cellWidth;
            int y = m_252907_() + ((i - offset) / columns) * 28 + 4, valueX = x + labelWidth + 6, valueWidth = cellWidth - labelWidth - 14;
            List<String> comparisons = List.of("less_ratio", "greater_ratio", "less_absolute", "greater_absolute");
            // Only the four known comparator names, in any case, get the cycling button; any other
            // comparator value falls through to a text box.
            if (path.endsWith("/comparator") && initial.isJsonPrimitive() && comparisons.contains(initial.getAsString().toLowerCase(Locale.ROOT))) {
                int index = comparisons.indexOf(initial.getAsString().toLowerCase(Locale.ROOT));
                controls.add(WorkbenchStyle.button(valueX, y, valueWidth, WorkbenchI18n.tr("compare." + comparisons.get(index)) + " ▸", () -> {
                    if (!flush()) return;
                    // Writes the next name in the list, wrapping from greater_absolute back to
                    // less_ratio. The rebuild refreshes the button label.
                    project.edit(() -> JsonPath.set(data.get(), path, new JsonPrimitive(comparisons.get((index + 1) % comparisons.size()))));
                    rebuild();
                }));
            } else if (initial.isJsonPrimitive() && initial.getAsJsonPrimitive().isBoolean()) {
                controls.add(WorkbenchStyle.button(valueX, y, Math.min(64, valueWidth), WorkbenchI18n.tr(initial.getAsBoolean() ? "enabled" : "disabled"), () -> {
                    if (!flush()) return;
                    // Negates the current stored value rather than initial, which may be stale by
                    // the time of the click.
                    project.edit(() -> JsonPath.set(data.get(), path, new JsonPrimitive(!JsonPath.get(data.get(), path).getAsBoolean())));
                    rebuild();
                }));
            } else {
                boolean numeric = initial.isJsonPrimitive() && initial.getAsJsonPrimitive().isNumber();
                // With a valueWidth of 200 the box is 68 and the slider is 100; at 100 the slider
                // would only be 26, below the 45 minimum, so none is shown.
                int inputWidth = numeric ? Math.min(68, valueWidth) : valueWidth, sliderWidth = Math.min(100, valueWidth - inputWidth - 6);
                boolean slider = numeric && sliderWidth >= 45;
                EditBox input = new EditBox(font, slider ? valueX + sliderWidth + 6 : valueX, y, inputWidth, 18, Component.m_237113_(path));
                input.m_94199_(Short.MAX_VALUE);
                input.m_94144_(initial.isJsonNull() ? "null" : initial.getAsString());
                BooleanSupplier commit = () -> {
                    try {
                        // Numbers are parsed as BigDecimal, whose NumberFormatException is an
                        // IllegalArgumentException and so is caught below. A field that held null
                        // is parsed as JSON, so any JSON value can replace it. Any other field is
                        // stored as a string.
                        JsonElement value = numeric ? new JsonPrimitive(new BigDecimal(input.m_94155_())) :
                                initial.isJsonNull() ? JsonParser.parseString(input.m_94155_()) : new JsonPrimitive(input.m_94155_());
                        // Big inputs such as 1e400 parse as BigDecimal but become infinite as a
                        // double, so they are rejected here.
                        if (numeric && !Double.isFinite(value.getAsDouble())) throw new IllegalArgumentException(WorkbenchI18n.tr("error.finite"));
                        // An unchanged value writes nothing and makes no checkpoint.
                        if (!value.equals(JsonPath.get(data.get(), path))) {
                            // One undo checkpoint per field while typing into it.
                            if (!editingPath.equals(path)) {
                                project.checkpoint();
                                editingPath = path;
                            }
                            JsonPath.set(data.get(), path, value);
                            project.changed();
                        }
                        input.m_94202_(WorkbenchStyle.TEXT);
                        return true;
                    } catch (IllegalArgumentException | JsonParseException exception) {
                        input.m_94202_(WorkbenchStyle.ERROR);
                        error.accept(WorkbenchI18n.tr("error.value", WorkbenchLabels.field(path)));
                        return false;
                    }
                };
                // The commit runs on every text change, not only on flush.
                input.m_94151_(value -> commit.getAsBoolean());
                commits.add(commit);
                controls.add(input);
                if (slider) {
                    // Both ends of an interrupted window share one range slider.
                    if (path.endsWith("/interruptedWindow/0") || path.endsWith("/interruptedWindow/1")) {
                        JsonElement interval = JsonPath.get(data.get(), path.substring(0, path.lastIndexOf('/')));
                        if (interval.isJsonArray() && interval.getAsJsonArray().size() == 2 &&
                                interval.getAsJsonArray().asList().stream().allMatch(e -> e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber())) {
                            JsonArray window = interval.getAsJsonArray();
                            // After a drag, this refreshes every edit box whose path, held as its
                            // message, lies under the same window array, so both ends show the new
                            // values.
                            controls.add(new TimeWindowSlider(valueX, y, sliderWidth, project, window, () -> {
                                for (AbstractWidget control : controls)
                                    if (control instanceof EditBox box) {
                                        String field = box.m_6035_().getString();
                                        if (field.startsWith(path.substring(0, path.lastIndexOf('/') + 1)))
                                            box.m_94144_(JsonPath.get(data.get(), field).getAsString());
                                    }
                            }));
                            // Skips the generic one-value slider for this field.
                            continue;
                        }
                    }
                    // Only the "axis" test uses the raw path, so unlike the other tests below it
                    // is case-sensitive.
                    double min = path.contains("axis") ? -1.0 : 0.0;
                    String lower = path.toLowerCase(Locale.ROOT);
                    // && binds tighter than ||, so the health case needs both a path ending in
                    // /health and a top-level comparator containing "ratio". Examples: a path with
                    // "chance" gives a maximum of 1, "angle" gives 360, "cooldown" gives 200, and
                    // anything else gives 10.
                    double max = lower.contains("chance") || lower.contains("ratio") || lower.endsWith("/health") && JsonPath.text(data.get(), "comparator", "").contains("ratio") ? 1.0 :
                            lower.contains("angle") ? 360.0 : (lower.contains("cooldown") || lower.contains("delay") || lower.endsWith("/guard") || lower.endsWith("/wander")) ? 200.0 : 10.0;
                    double current = initial.getAsDouble();
                    // The starting position is clamped to the slider's 0 to 1 range, so a stored
                    // 15 with a maximum of 10 starts at the right end.
                    controls.add(new AbstractSliderButton(valueX, y, sliderWidth, 18, Component.m_237119_(), Math.max(0, Math.min(1, (current - min) / (max - min)))) {
                        @Override
                        public void m_87963_(GuiGraphics g, int mx, int my, float partial) {
                            double current = JsonPath.get(data.get(), path).getAsDouble();
                            // The position is re-read from the data every frame, so values typed
                            // into the box move the slider.
                            this.f_93577_ = Math.max(0, Math.min(1, (current - min) / (max - min)));
                            super.m_87963_(g, mx, my, partial);
                        }

                        @Override
                        protected void m_5695_() {
                            this.m_93666_(Component.m_237119_());
                        }

                        @Override
                        protected void m_5697_() {
                            String key = path.substring(path.lastIndexOf('/') + 1);
                            // Whole-number fields snap to integers, the rest to hundredths.
                            double step = Set.of("phase", "set_phase", "setPhase", "priority", "cooldown", "maxCooldown", "waitTime", "guardTime", "wanderTime", "guard", "wander", "inaction_time", "max_strikes").contains(key) ? 1 : 100;
                            // With range 0 to 10 and position 0.4567, the result is 4.57 with step
                            // 100, or 5 for a whole-number key.
                            double number = Math.rint((min + this.f_93577_ * (max - min)) * step) / step;
                            // stripTrailingZeros turns 5.0 into 5, and toPlainString keeps the box
                            // free of exponent notation.
                            BigDecimal decimal = BigDecimal.valueOf(number).stripTrailingZeros();
                            JsonPath.set(data.get(), path, new JsonPrimitive(decimal));
                            project.changed();
                            input.m_94144_(decimal.toPlainString());
                            this.m_5695_();
                        }

                        @Override
                        public void m_5716_(double x, double y) {
                            // Each press of the slider starts its own undo step and makes the next
                            // typing checkpoint again.
                            editingPath = "";
                            project.checkpoint();
                            super.m_5716_(x, y);
                        }

                        @Override
                        public boolean m_7933_(int key, int scan, int mods) {
                            // Left / right arrow keys move the slider.
                            if (key == GLFW.GLFW_KEY_LEFT || key == GLFW.GLFW_KEY_RIGHT) project.checkpoint();
                            return super.m_7933_(key, scan, mods);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void m_87963_(GuiGraphics g, int mx, int my, float partial) {
        g.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_, WorkbenchStyle.PANEL);
        // Clips controls and labels to the inspector's bounds until the scissor is disabled below.
        g.m_280588_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_);
        // These lines repeat rebuild's layout so labels line up with the controls; both places
        // must change together.
        int columns = this.f_93618_ >= 600 ? 2 : 1, cellWidth = this.f_93618_ / columns;
        int labelWidth = Math.min(118, cellWidth * 2 / 5);
        int count = Math.max(1, (this.f_93619_ - 14) / 28) * columns;
        for (int i = offset; i < Math.min(fields.size(), offset + count); i++) {
            String path = fields.get(i);
            int x = m_252754_() + ((i - offset) % columns) * cellWidth, labelY = m_252907_() + ((i - offset) / columns) * 28 + 9;
            g.m_280056_(font, font.m_92834_(WorkbenchLabels.field(path), labelWidth - 6), x + 4, labelY, WorkbenchStyle.TEXT, false);
            // The field hint appears as a tooltip on the current screen while the mouse is over
            // the label area.
            if (mx >= x && mx < x + labelWidth && my >= labelY - 5 && my < labelY + 15)
                Minecraft.m_91087_().f_91080_.m_257959_(font.m_92923_(Component.m_237113_(WorkbenchLabels.hint(path)), 320));
        }
        controls.forEach(c -> c.m_88315_(g, mx, my, partial));
        g.m_280618_();
        if (fields.isEmpty()) g.m_280056_(font, font.m_92834_(WorkbenchI18n.tr("inspector.empty"), this.f_93618_ - 8), m_252754_() + 4, m_252907_() + 8, WorkbenchStyle.MUTED, false);
        else if (fields.size() > count) g.m_280056_(font, font.m_92834_(WorkbenchI18n.tr("inspector.more", offset + 1, Math.min(fields.size(), offset + count), fields.size()), this.f_93618_ - 8), m_252754_() + 4, m_252907_() + this.f_93619_ - 10, WorkbenchStyle.MUTED, false);
    }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        if (!m_5953_(x, y)) return false;
        // The result is ignored here, so a click still goes through while a field is invalid.
        flush();
        for (AbstractWidget c : controls) c.m_93692_(false);
        for (AbstractWidget c : controls) {
            int index = controls.indexOf(c);
            if (c.m_6375_(x, y, button)) {
                // A press that rebuilt the controls focuses the new control in its place.
                focused = controls.get(index);
                focused.m_93692_(true);
                return true;
            }
        }
        // A click inside the inspector is consumed even when it hits no control.
        return true;
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dx, double dy) {
        // Drags and releases go only to the control that took the last press.
        return focused != null && focused.m_7979_(x, y, button, dx, dy);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        return focused != null && focused.m_6348_(x, y, button);
    }

    @Override
    public boolean m_6050_(double x, double y, double delta) {
        if (!m_5953_(x, y)) return false;
        // An invalid field blocks scrolling but still consumes the wheel event.
        if (!flush()) return true;
        // Each notch moves two fields, which is one row in the two-column layout; scrolling up
        // lowers the offset, and rebuild clamps it.
        offset -= (int) Math.signum(delta) * 2;
        rebuild();
        return true;
    }

    @Override
    public boolean m_7933_(int key, int scan, int mods) {
        // Enter and keypad enter commit all fields.
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            flush();
            return true;
        }
        // Other keys go only to the focused control, or are left unhandled when none is focused.
        return focused != null && focused.m_7933_(key, scan, mods);
    }

    @Override
    public boolean m_5534_(char c, int mods) {
        return focused != null && focused.m_5534_(c, mods);
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) {
        m_168802_(output);
    }
}
