/*
 * Shows a searchable trait browser. The list on the left pages through `filtered`, which holds
 * catalog indices whose names match the search text. The detail pane on the right shows the trait
 * at `selectedIndex`, with an enable checkbox and a scrollable description. `init` builds the
 * widgets and asks the server for a state sync. `renderBackground` then draws the frame, widgets,
 * list and details in that order every frame. Clicks either select a row or toggle the selected
 * trait, and a toggle is applied locally and sent to the server as an action.
 */
package com.welrotra.tensuratraits.client;

import com.welrotra.tensuratraits.TraitCatalog;
import com.welrotra.tensuratraits.network.TraitNetwork;

import io.github.manasmods.tensura.client.screen.templates.SimpleScreen;
import io.github.manasmods.tensura.client.screen.widgets.ExpandedEditBox;
import io.github.manasmods.tensura.client.screen.widgets.SimpleButton;
import io.github.manasmods.tensura.util.client.ScreenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

/** Trait browser drawn on TENSURA's ability selection background. */
public final class TraitsScreen extends SimpleScreen {
    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/ability_selection/ability_selection_gui.png");
    private static final ResourceLocation ABILITY_BAR = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/ability_button.png");
    private static final ResourceLocation ICON = TraitCatalog.TAB_ICON;
    private static final ResourceLocation CHECKBOX = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/checkbox.png");
    private static final Component TITLE = Component.translatable("screen.tensura_traits.title");

    /**
     * At 10 px per line, seven lines take 70 of the 73 px inside the clipped description panel.
     */
    private static final int DESCRIPTION_LINES = 7;
    /**
     * Rows are 14 px apart, so seven rows span the 98 px that the list scrollbar track also uses.
     */
    private static final int LIST_ROWS = 7;
    private final Screen parent;
    /**
     * Holds a catalog index, not a position in `filtered`, so the selection survives changes to
     * the search text.
     */
    private int selectedIndex;
    private int descriptionScroll;
    /**
     * Stored by `renderDetails` so that `mouseScrolled` can bound the description scroll without
     * splitting the text again; it stays 0 until the first render.
     */
    private int descriptionLineCount;
    private int listScroll;
    private ExpandedEditBox searchField;
    private final List<Integer> filtered = new ArrayList<>();

    public TraitsScreen(Screen parent) {
        super(TITLE, 254, 163);
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        // Widgets are drawn explicitly through `renderWidgets` inside `renderBackground`, which
        // places them under the list and the detail pane.
        this.shouldRenderWidgets = false;
        this.guiLeft -= 1;
        ScreenHelper.getMenuTabs(5, this.guiLeft, this.guiTop).forEach(this::addRenderableWidget);
        this.addRenderableWidget(new SimpleButton(
                this.guiLeft + 5, this.guiTop + 28, 18, 10, (ResourceLocation) null, null,
                Component.translatable("tooltip.tensura.return"),
                button -> ScreenHelper.clicked(SoundEvents.UI_BUTTON_CLICK, this::onClose)));
        this.searchField = new ExpandedEditBox(this.font, this.guiLeft + 28,
                this.guiTop + 31, 78, 9, Component.empty());
        this.searchField.setBordered(false);
        this.searchField.setHint(Component.translatable(
                "screen.tensura_traits.search_hint").withColor(0xAAAAAA));
        // Resetting the list offset before refiltering keeps it from pointing past the end of a
        // shorter result list.
        this.searchField.setResponder(text -> {
            this.listScroll = 0;
            this.updateFilter();
        });
        this.addRenderableWidget(this.searchField);
        // `searchField` already exists here, so the query is its current, initially empty, text
        // and every trait is listed.
        this.updateFilter();
        // Until the sync reply arrives, ownership and enabled flags come from whatever
        // `ClientTraitState` already holds.
        TraitNetwork.sendAction(TraitNetwork.REQUEST_SYNC);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(BACKGROUND, this.guiLeft, this.guiTop, 0, 0,
                this.imageWidth, this.imageHeight);
        graphics.fill(this.guiLeft + 4, this.guiTop + 145,
                this.guiLeft + 101, this.guiTop + 160, 0xFF343434);
        graphics.drawString(this.font, TITLE, this.guiLeft + 105,
                this.guiTop + 10, 0xFFFFFF, false);
        super.renderWidgets(graphics, mouseX, mouseY, partialTick);
        // The whole 1254×1254 icon texture is scaled down into a 16×16 square.
        graphics.blit(ICON, this.guiLeft + 234, this.guiTop + 60, 16, 16, 0, 0,
                1254, 1254, 1254, 1254);
        this.renderList(graphics, mouseX, mouseY);
        this.renderDetails(graphics, mouseX, mouseY);
    }

    private void renderList(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = this.guiLeft + 6;
        for (int row = 0; row < LIST_ROWS && this.listScroll + row < this.filtered.size(); row++) {
            int trait = this.filtered.get(this.listScroll + row);
            TraitCatalog.Entry entry = TraitCatalog.all().get(trait);
            int y = this.guiTop + 46 + row * 14;
            // The bar texture stacks a normal and a hover state in a 26 px tall sheet, and hover
            // selects v = 13.
            graphics.blit(ABILITY_BAR, x, y, 0, inside(mouseX, mouseY, x, y,
                    89, 13) ? 13 : 0, 89, 13, 89, 26);
            String label = entry.displayName(ClientTraitState.toughTier()).getString();
            // A name wider than 82 px is cut to 70 px, which leaves room for the "..." inside the
            // 89 px bar.
            if (this.font.width(label) > 82) {
                label = this.font.plainSubstrByWidth(label, 70) + "...";
            }
            graphics.drawString(this.font, label, x + 3, y + 3,
                    ClientTraitState.owned(trait) ? entry.color() : 0x666666, false);
            // The full name appears as a tooltip only when the label was shortened, which is
            // detected by comparing the two strings.
            if (inside(mouseX, mouseY, x, y, 89, 13) && !label.equals(
                    entry.displayName(ClientTraitState.toughTier()).getString())) {
                this.setTooltipForNextRenderPass(entry.displayName(ClientTraitState.toughTier()));
            }
        }
        if (this.filtered.size() > LIST_ROWS) {
            int range = this.filtered.size() - LIST_ROWS;
            // For example, with 10 matches the range is 3 and the thumb is max(14, 98·7/10 = 68) =
            // 68 px. At `listScroll` 3 the thumb sits 30 px down and ends exactly at the 144 px
            // track bottom.
            int thumb = Math.max(14, 98 * LIST_ROWS / this.filtered.size());
            int y = this.guiTop + 46 + (98 - thumb) * this.listScroll / range;
            graphics.fill(this.guiLeft + 98, this.guiTop + 46,
                    this.guiLeft + 100, this.guiTop + 144, 0x88434A55);
            graphics.fill(this.guiLeft + 98, y,
                    this.guiLeft + 100, y + thumb, 0xFFD5DAE2);
        }
    }

    private void renderDetails(GuiGraphics graphics, int mouseX, int mouseY) {
        // With no catalog entries, only an empty-state message is drawn, and `get(selectedIndex)`
        // is never reached. The line count is zeroed so the description cannot scroll.
        if (TraitCatalog.all().isEmpty()) {
            graphics.fill(guiLeft + 119, guiTop + 66, guiLeft + 225, guiTop + 145, 0xFF050809);
            graphics.fill(guiLeft + 120, guiTop + 67, guiLeft + 224, guiTop + 144, 0xFF075169);
            graphics.fill(guiLeft + 122, guiTop + 69, guiLeft + 222, guiTop + 142, 0xFF002633);
            graphics.drawCenteredString(this.font, Component.translatable(
                            "screen.tensura_traits.empty"), this.guiLeft + 172,
                    this.guiTop + 102, 0xAAB2BA);
            descriptionLineCount = 0;
            return;
        }
        TraitCatalog.Entry entry = TraitCatalog.all().get(this.selectedIndex);
        boolean owned = ClientTraitState.owned(this.selectedIndex);
        boolean enabled = ClientTraitState.enabled(this.selectedIndex);
        // The icon of an unowned trait is tinted dark. The colour is reset immediately afterwards
        // so the checkbox and text are not tinted.
        if (!owned) {
            graphics.setColor(0.28F, 0.28F, 0.28F, 1.0F);
        }
        graphics.blit(ICON, this.guiLeft + 156, this.guiTop + 29, 32, 32, 0, 0,
                1254, 1254, 1254, 1254);
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);
        // The checkbox sheet is 26×26 with four 13 px states: u is chosen by hover and v by the
        // enabled flag.
        graphics.blit(CHECKBOX, this.guiLeft + 198, this.guiTop + 39,
                inside(mouseX, mouseY, this.guiLeft + 198, this.guiTop + 39, 13, 13) ? 13 : 0,
                enabled ? 13 : 0, 13, 13, 26, 26);

        graphics.fill(this.guiLeft + 119, this.guiTop + 66,
                this.guiLeft + 225, this.guiTop + 145, 0xFF050809);
        graphics.fill(this.guiLeft + 120, this.guiTop + 67,
                this.guiLeft + 224, this.guiTop + 144, 0xFF075169);
        graphics.fill(this.guiLeft + 122, this.guiTop + 69,
                this.guiLeft + 222, this.guiTop + 142, 0xFF002633);

        // The text is wrapped to 98 px. The scroll is then clamped because a new selection or a
        // shorter text can leave the old offset past the end.
        List<FormattedCharSequence> lines = this.font.split(entry.description(), 98);
        this.descriptionLineCount = lines.size();
        int maxScroll = Math.max(0, lines.size() - DESCRIPTION_LINES);
        this.descriptionScroll = Math.min(this.descriptionScroll, maxScroll);
        // Clipping keeps the description lines inside the inner panel.
        graphics.enableScissor(this.guiLeft + 122, this.guiTop + 69,
                this.guiLeft + 222, this.guiTop + 142);
        for (int i = 0; i < DESCRIPTION_LINES
                && this.descriptionScroll + i < lines.size(); i++) {
            graphics.drawString(this.font, lines.get(this.descriptionScroll + i),
                    this.guiLeft + 123, this.guiTop + 70 + i * 10,
                    owned ? 0xD5DAE2 : 0x686D75, false);
        }
        graphics.disableScissor();
        this.renderScrollbar(graphics, maxScroll);
    }

    private void renderScrollbar(GuiGraphics graphics, int maxScroll) {
        // Returning when the text fits also keeps the later division by `maxScroll` from ever
        // dividing by zero.
        if (maxScroll <= 0) {
            return;
        }
        int trackHeight = 72;
        // For example, 12 lines give `maxScroll` 5 and a thumb of max(10, 72·7/12 = 42) = 42 px,
        // so travel is 30. At scroll 5 the thumb ends at `guiTop` + 142, the bottom of the track.
        int thumbHeight = Math.max(10, trackHeight * DESCRIPTION_LINES / this.descriptionLineCount);
        int travel = trackHeight - thumbHeight;
        int thumbY = this.guiTop + 70 + travel * this.descriptionScroll / maxScroll;
        graphics.fill(this.guiLeft + 220, this.guiTop + 70,
                this.guiLeft + 222, this.guiTop + 142, 0x88434A55);
        graphics.fill(this.guiLeft + 220, thumbY,
                this.guiLeft + 222, thumbY + thumbHeight, 0xFFD5DAE2);
    }

    @Override
    public boolean mouseClicked(double x, double y, int button) {
        if (button == 0) {
            // A left click on a visible row selects that row's catalog index and restarts the
            // description at its first line.
            for (int row = 0; row < LIST_ROWS && this.listScroll + row < this.filtered.size(); row++) {
                if (inside(x, y, this.guiLeft + 6, this.guiTop + 46 + row * 14, 89, 13)) {
                    this.selectedIndex = this.filtered.get(this.listScroll + row);
                    this.descriptionScroll = 0;
                    return true;
                }
            }
        }
        // This check comes before the toggle test because `selectedIndex` would not refer to any
        // entry when the catalog is empty.
        if (TraitCatalog.all().isEmpty()) {
            return super.mouseClicked(x, y, button);
        }
        // The click target is 13×14 and starts at y + 38, one pixel above the drawn checkbox.
        // Toggling requires both `canToggle` and ownership.
        if (button == 0 && ClientTraitState.canToggle(this.selectedIndex)
                && ClientTraitState.owned(this.selectedIndex)
                && inside(x, y, this.guiLeft + 198, this.guiTop + 38, 13, 14)) {
            // The local state flips immediately so the checkbox updates without waiting for the
            // server.
            ClientTraitState.toggleEnabled(this.selectedIndex);
            TraitNetwork.sendAction(TraitNetwork.toggleAction(this.selectedIndex));
            ScreenHelper.clicked();
            return true;
        }
        return super.mouseClicked(x, y, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The 94×99 area covers the rows and the scrollbar. Scrolling the wheel down (negative
        // `scrollY`) moves one row down, clamped to the range 0 to size − 7.
        if (inside(mouseX, mouseY, this.guiLeft + 6, this.guiTop + 46, 94, 99)
                && this.filtered.size() > LIST_ROWS) {
            this.listScroll = Math.max(0, Math.min(this.filtered.size() - LIST_ROWS,
                    this.listScroll + (scrollY < 0 ? 1 : -1)));
            return true;
        }
        if (inside(mouseX, mouseY, this.guiLeft + 121, this.guiTop + 68, 104, 75)) {
            // This uses the line count from the last render, so the description scrolls only after
            // it has been drawn at least once.
            int maxScroll = Math.max(0, this.descriptionLineCount - DESCRIPTION_LINES);
            if (maxScroll > 0) {
                this.descriptionScroll = Math.max(0, Math.min(maxScroll,
                        this.descriptionScroll + (scrollY < 0 ? 1 : -1)));
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    private static boolean inside(double mouseX, double mouseY, int x, int y,
                                  int width, int height) {
        // Hit tests use half-open bounds, so the right and bottom edges fall outside the
        // rectangle.
        return mouseX >= x && mouseX < x + width
                && mouseY >= y && mouseY < y + height;
    }

    private void updateFilter() {
        this.filtered.clear();
        // A null field counts as an empty query. Matching is case-insensitive against `name()`,
        // not against the tier-dependent `displayName` shown in the rows.
        String query = this.searchField == null ? "" : this.searchField
                .getValue().trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < TraitCatalog.all().size(); i++) {
            if (query.isEmpty() || TraitCatalog.all().get(i).name()
                    .getString().toLowerCase(Locale.ROOT).contains(query)) {
                this.filtered.add(i);
            }
        }
        // The selection is kept if it is still listed and otherwise moves to the first match. When
        // nothing matches, the previous selection stays on display.
        if (!this.filtered.contains(this.selectedIndex) && !this.filtered.isEmpty()) {
            this.selectedIndex = this.filtered.getFirst();
        }
    }

    @Override
    public void onClose() {
        // Closing returns to the screen that opened this one rather than simply dismissing this
        // screen.
        Minecraft.getInstance().setScreen(this.parent);
    }
}
