// Stand-in for the host (Better Subs): the main screen for one subordinate, a centred 256x163 panel with its tabs.
package com.trbeyond.tensura_better_subs.client.screen;

import io.github.manasmods.tensura.util.client.ScreenHelper;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.LivingEntity;

public class MainScreenSubordinate extends Screen {
    LivingEntity targetSubordinate;

    public MainScreenSubordinate(LivingEntity targetSubordinate) {
        super(targetSubordinate.getName());
        this.targetSubordinate = targetSubordinate;
    }

    /** The tabs are Tensura's, with the "coming soon" one at (left + 233, top + 56). */
    @Override
    protected void init() {
        ScreenHelper.getMenuTabs(0, (width - 256) / 2, (height - 163) / 2).forEach(this::addRenderableWidget);
    }
}
