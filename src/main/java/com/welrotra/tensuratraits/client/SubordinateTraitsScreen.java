/*
 * Shows a scrollable, searchable list of every catalog trait for one subordinate entity. A detail
 * pane shows the selected trait, with a checkbox that toggles it. Ownership, enabled and
 * toggleable state arrive as bit masks in which bit i belongs to catalog entry i, and updateState
 * replaces them whenever a fresh state for the same entity comes in. The search field rebuilds the
 * filtered list of catalog indices, rendering and clicks read rows from that list, and a toggle
 * click flips the local bit at once while sending the toggle request to the server. The screen
 * returns to its parent when the entity dies or the player moves away.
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
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.LivingEntity;

public final class SubordinateTraitsScreen extends SimpleScreen {
    /**
     * Number of rows shown at once in both the trait list and the description pane; the scroll
     * limits and scrollbar sizes are derived from it.
     */
    private static final int VISIBLE_ROWS = 7;

    private static final ResourceLocation BACKGROUND = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/ability_selection/ability_selection_gui.png");
    private static final ResourceLocation BAR = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/ability_button.png");
    private static final ResourceLocation ICON = TraitCatalog.TAB_ICON;
    private static final ResourceLocation CHECKBOX = ResourceLocation.fromNamespaceAndPath(
            "tensura", "textures/gui/checkbox.png");
    private final Screen parent;
    private final LivingEntity target;
    /**
     * Bit masks indexed by catalog position: ownedMask greys out unowned rows, enabledMask sets
     * the checkbox state, and toggleableMask gates clicks on the checkbox.
     */
    private long ownedMask;
    private long enabledMask;
    private long toggleableMask;
    private int packedSlots;
    private int toughTier;
    /**
     * Catalog index, not a row of filtered, of the entry shown in the detail pane; it starts at 0.
     */
    private int selectedIndex;
    /**
     * First visible description line; it is clamped each frame against the current description
     * length.
     */
    private int descriptionScroll;
    /**
     * Line count of the last rendered description, kept so mouseScrolled can bound scrolling
     * between frames.
     */
    private int descriptionLineCount;
    /**
     * Index into filtered of the top visible list row.
     */
    private int listScroll;
    private ExpandedEditBox searchField;
    /**
     * Catalog indices that match the search query, in catalog order.
     */
    private final List<Integer> filtered = new ArrayList<>();

    public SubordinateTraitsScreen(Screen parent, LivingEntity target, long ownedMask, long enabledMask, long toggleableMask, int packedSlots, int toughTier) {
        super(Component.translatable("screen.tensura_traits.subordinate_title", target.getName()), 254, 163);
        this.parent = parent;
        this.target = target;
        // The masks are set before init runs, so the first frame already has them.
        this.updateState(ownedMask, enabledMask, toggleableMask, packedSlots, toughTier);
    }

    /**
     * Lets the tick handler match an incoming state to the entity this screen shows.
     */
    public int targetId() {
        return this.target.getId();
    }

    /**
     * Overwrites all local state with the values just received, including any bit flipped
     * optimistically by a checkbox click.
     */
    public void updateState(long ownedMask, long enabledMask, long toggleableMask, int packedSlots, int toughTier) {
        this.ownedMask = ownedMask;
        this.enabledMask = enabledMask;
        this.toggleableMask = toggleableMask;
        this.packedSlots = packedSlots;
        this.toughTier = toughTier;
    }

    @Override
    protected void init() {
        super.init();
        this.shouldRenderWidgets = false;
        // Shifts everything laid out below one pixel left of the value left by super.init.
        this.guiLeft--;

        this.addRenderableWidget(new SimpleButton(this.guiLeft + 5, this.guiTop + 28, 18, 10, (ResourceLocation) null, null, Component.translatable("tooltip.tensura.return"), button -> this.onClose()));
        this.searchField = new ExpandedEditBox(this.font, this.guiLeft + 28, this.guiTop + 31, 78, 9, Component.empty());
        this.searchField.setBordered(false);
        this.searchField.setHint(Component.translatable("screen.tensura_traits.search_hint").withColor(0xAAAAAA));
        // Each edit returns the list to the top before refiltering, so a shorter result never
        // leaves listScroll past its end.
        this.searchField.setResponder(filter -> {
            this.listScroll = 0;
            this.updateFilter();
        });
        this.addRenderableWidget(this.searchField);
        // Fills filtered for the first frame using the empty query, so every entry shows.
        this.updateFilter();
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Close once the subordinate is dead or out of range
        if (!this.target.isAlive() || Minecraft.getInstance().player == null
                || this.target.distanceTo(Minecraft.getInstance().player) >= 8.0F) {
            this.onClose();
            return;
        }

        graphics.blit(BACKGROUND, this.guiLeft, this.guiTop, 0, 0, this.imageWidth, this.imageHeight);
        graphics.fill(this.guiLeft + 4, this.guiTop + 145, this.guiLeft + 101, this.guiTop + 160, 0xFF343434);
        graphics.drawCenteredString(this.font, Component.translatable("screen.tensura_traits.subordinate_title", this.target.getName()), this.guiLeft + 127, this.guiTop + 10, 0xFFFFFF);

        // The return button and search field are drawn here, between the panel background and the
        // list.
        super.renderWidgets(graphics, mouseX, mouseY, partialTick);
        graphics.blit(ICON, this.guiLeft + 234, this.guiTop + 60, 16, 16, 0, 0, 1254, 1254, 1254, 1254);

        // Draws up to seven rows starting at listScroll and stops early when the filtered list
        // runs out; each row sits 14 pixels below the one before.
        for (int row = 0; row < VISIBLE_ROWS && this.listScroll + row < this.filtered.size(); row++) {
            int entryIndex = this.filtered.get(this.listScroll + row);
            TraitCatalog.Entry entry = TraitCatalog.all().get(entryIndex);
            int rowY = this.guiTop + 46 + row * 14;
            // The bar texture holds two 13-pixel states stacked vertically; the lower one is used
            // while hovered.
            graphics.blit(BAR, this.guiLeft + 6, rowY, 0, this.inside(mouseX, mouseY, this.guiLeft + 6, rowY, 89, 13) ? 13 : 0, 89, 13, 89, 26);
            String name = entry.displayName(this.toughTier).getString();
            // Names wider than 82 pixels are cut to 70 pixels plus an ellipsis, and the full name
            // is then shown as a tooltip on hover.
            String label = this.font.width(name) > 82 ? this.font.plainSubstrByWidth(name, 70) + "..." : name;
            // Unowned traits are drawn in grey instead of the entry's color.
            graphics.drawString(this.font, label, this.guiLeft + 9, rowY + 3, this.owned(entryIndex) ? entry.color() : 0x666666, false);
            if (this.inside(mouseX, mouseY, this.guiLeft + 6, rowY, 89, 13) && !label.equals(name)) {
                this.setTooltipForNextRenderPass(entry.displayName(this.toughTier));
            }
        }

        if (this.filtered.size() > VISIBLE_ROWS) {
            int overflow = this.filtered.size() - VISIBLE_ROWS;
            // Example: 10 matches give overflow 3 and a thumb height of max(14, 98*7/10 = 68) =
            // 68; at listScroll 3 the thumb starts 30 pixels down and ends at guiTop+144, the
            // bottom of the track.
            int thumbHeight = Math.max(14, 98 * VISIBLE_ROWS / this.filtered.size());
            int thumbY = this.guiTop + 46 + (98 - thumbHeight) * this.listScroll / overflow;
            graphics.fill(this.guiLeft + 98, this.guiTop + 46, this.guiLeft + 100, this.guiTop + 144, 0x88434A55);
            graphics.fill(this.guiLeft + 98, thumbY, this.guiLeft + 100, thumbY + thumbHeight, 0xFFD5DAE2);
        }

        this.renderDetails(graphics, mouseX, mouseY);
    }

    /**
     * Draws the selected entry's icon, checkbox and wrapped description, or a placeholder when the
     * catalog is empty, and records descriptionLineCount for mouseScrolled.
     */
    private void renderDetails(GuiGraphics graphics, int mouseX, int mouseY) {
        if (TraitCatalog.all().isEmpty()) {
            graphics.fill(this.guiLeft + 119, this.guiTop + 66, this.guiLeft + 225, this.guiTop + 145, 0xFF050809);
            graphics.fill(this.guiLeft + 120, this.guiTop + 67, this.guiLeft + 224, this.guiTop + 144, 0xFF075169);
            graphics.fill(this.guiLeft + 122, this.guiTop + 69, this.guiLeft + 222, this.guiTop + 142, 0xFF002633);
            graphics.drawCenteredString(this.font, Component.translatable("screen.tensura_traits.empty"), this.guiLeft + 172, this.guiTop + 102, 0xAAB2BA);
            this.descriptionLineCount = 0;
            return;
        }

        // selectedIndex is a catalog index, so the pane keeps showing it even when the search
        // hides it from the list.
        TraitCatalog.Entry entry = TraitCatalog.all().get(this.selectedIndex);
        boolean owned = this.owned(this.selectedIndex);
        boolean enabled = this.enabled(this.selectedIndex);

        if (!owned) {
            // Tints the icon dark for unowned traits; the color is reset right after so later
            // draws are unaffected.
            graphics.setColor(0.28F, 0.28F, 0.28F, 1.0F);
        }

        graphics.blit(ICON, this.guiLeft + 156, this.guiTop + 29, 32, 32, 0, 0, 1254, 1254, 1254, 1254);
        graphics.setColor(1.0F, 1.0F, 1.0F, 1.0F);

        // The texture is a 2 by 2 grid of 13-pixel cells: the column follows hover and the row
        // follows the enabled bit.
        graphics.blit(CHECKBOX, this.guiLeft + 198, this.guiTop + 39, this.inside(mouseX, mouseY, this.guiLeft + 198, this.guiTop + 39, 13, 13) ? 13F : 0F, enabled ? 13F : 0F, 13, 13, 26, 26);

        graphics.fill(this.guiLeft + 119, this.guiTop + 66, this.guiLeft + 225, this.guiTop + 145, 0xFF050809);
        graphics.fill(this.guiLeft + 120, this.guiTop + 67, this.guiLeft + 224, this.guiTop + 144, 0xFF075169);
        graphics.fill(this.guiLeft + 122, this.guiTop + 69, this.guiLeft + 222, this.guiTop + 142, 0xFF002633);

        // Wraps the description to 98 pixels; the clamp below keeps the scroll valid when a
        // shorter description replaces a longer one.
        List<FormattedCharSequence> lines = this.font.split(entry.description(), 98);
        this.descriptionLineCount = lines.size();
        int maxScroll = Math.max(0, lines.size() - VISIBLE_ROWS);
        this.descriptionScroll = Math.min(this.descriptionScroll, maxScroll);

        // The scissor clips any line that overhangs the inner panel.
        graphics.enableScissor(this.guiLeft + 122, this.guiTop + 69, this.guiLeft + 222, this.guiTop + 142);
        for (int row = 0; row < VISIBLE_ROWS && this.descriptionScroll + row < lines.size(); row++) {
            graphics.drawString(this.font, lines.get(this.descriptionScroll + row), this.guiLeft + 123, this.guiTop + 70 + row * 10, owned ? 0xD5DAE2 : 0x686D75, false);
        }
        graphics.disableScissor();

        if (maxScroll > 0) {
            // Example: 12 lines give maxScroll 5 and a thumb height of max(10, 72*7/12 = 42) = 42;
            // at scroll 5 the thumb starts 30 pixels down and ends at guiTop+142.
            int thumbHeight = Math.max(10, 72 * VISIBLE_ROWS / this.descriptionLineCount);
            int thumbY = this.guiTop + 70 + (72 - thumbHeight) * this.descriptionScroll / maxScroll;
            graphics.fill(this.guiLeft + 220, this.guiTop + 70, this.guiLeft + 222, this.guiTop + 142, 0x88434A55);
            graphics.fill(this.guiLeft + 220, thumbY, this.guiLeft + 222, thumbY + thumbHeight, 0xFFD5DAE2);
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // List rows are checked first and win over everything else; selecting a row resets the
        // description to its top.
        if (button == 0) {
            for (int row = 0; row < VISIBLE_ROWS && this.listScroll + row < this.filtered.size(); row++) {
                if (this.inside(mouseX, mouseY, this.guiLeft + 6, this.guiTop + 46 + row * 14, 89, 13)) {
                    this.selectedIndex = this.filtered.get(this.listScroll + row);
                    this.descriptionScroll = 0;
                    return true;
                }
            }
        }

        // With no catalog entries there is no selection to toggle.
        if (TraitCatalog.all().isEmpty()) {
            return super.mouseClicked(mouseX, mouseY, button);
        }

        // The hit area starts one pixel above the drawn checkbox and is 14 pixels tall; clicks on
        // an unowned or non-toggleable trait fall through to the superclass.
        if (button == 0 && this.canToggle(this.selectedIndex) && this.owned(this.selectedIndex)
                && this.inside(mouseX, mouseY, this.guiLeft + 198, this.guiTop + 38, 13, 14)) {
            // Flip the local state right away and ask the server to toggle the trait
            this.enabledMask ^= 1L << this.selectedIndex;
            TraitNetwork.requestSubordinate(this.target.getId(), TraitNetwork.toggleAction(this.selectedIndex));
            ScreenHelper.clicked();
            return true;
        }

        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolling over the list area, scrollbar included, moves one row per event: down for
        // negative amounts and up otherwise, clamped to between 0 and size-7.
        if (this.inside(mouseX, mouseY, this.guiLeft + 6, this.guiTop + 46, 94, 99) && this.filtered.size() > VISIBLE_ROWS) {
            this.listScroll = Math.max(0, Math.min(this.filtered.size() - VISIBLE_ROWS, this.listScroll + (verticalAmount < 0 ? 1 : -1)));
            return true;
        }
        // Over the description pane the same one-line step applies, bounded by the line count from
        // the last frame; when there is nothing to scroll, the event falls through.
        if (this.inside(mouseX, mouseY, this.guiLeft + 121, this.guiTop + 68, 104, 75)) {
            int maxScroll = Math.max(0, this.descriptionLineCount - VISIBLE_ROWS);
            if (maxScroll > 0) {
                this.descriptionScroll = Math.max(0, Math.min(maxScroll, this.descriptionScroll + (verticalAmount < 0 ? 1 : -1)));
                return true;
            }
        }
        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * The bit index equals the catalog index; enabled and canToggle read their masks the same way.
     */
    private boolean owned(int index) {
        return (this.ownedMask & 1L << index) != 0;
    }

    private boolean enabled(int index) {
        return (this.enabledMask & 1L << index) != 0;
    }

    private boolean canToggle(int index) {
        return (this.toggleableMask & 1L << index) != 0;
    }

    private void updateFilter() {
        this.filtered.clear();
        // A missing field counts as an empty query, which keeps every entry. Matching ignores case
        // and uses name(), not the tier-dependent display name.
        String query = this.searchField == null ? "" : this.searchField.getValue().trim().toLowerCase(Locale.ROOT);
        for (int i = 0; i < TraitCatalog.all().size(); i++) {
            if (query.isEmpty()
                    || TraitCatalog.all().get(i).name().getString().toLowerCase(Locale.ROOT).contains(query)) {
                this.filtered.add(i);
            }
        }
        // If the selection no longer matches, the first match becomes selected; with no matches
        // the old selection is kept.
        if (!this.filtered.contains(this.selectedIndex) && !this.filtered.isEmpty()) {
            this.selectedIndex = this.filtered.getFirst();
        }
    }

    /**
     * Half-open box: the left and top edges count as inside, the right and bottom edges do not.
     */
    private boolean inside(double mouseX, double mouseY, int left, int top, int width, int height) {
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height;
    }

    @Override
    public void onClose() {
        // Returns to the parent screen rather than just closing this one.
        Minecraft.getInstance().setScreen(this.parent);
    }
}
