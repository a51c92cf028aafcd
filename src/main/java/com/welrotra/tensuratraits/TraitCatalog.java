/*
 * Defines the fixed set of trait IDs in the mod namespace and builds a catalog entry for each,
 * kept in one immutable list ordered by rarity. Lookups go through that list by exact ID, by
 * position, or from user text via parse, which the commands rely on. Each entry supplies its
 * translated name, description, type label and rarity color. createBook turns an entry into a
 * skill study book item, and granting is passed on to TraitData.
 */
package com.welrotra.tensuratraits;

import com.sjyueluo.tensura_skill_books.catalog.SkillCategory;
import com.sjyueluo.tensura_skill_books.registry.ModItems;
import com.sjyueluo.tensura_skill_books.util.SkillItemNbt;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public final class TraitCatalog {
    public static final ResourceLocation STRONG_ID = id("strong");
    public static final ResourceLocation TOUGH_ID = id("tough");
    public static final ResourceLocation HEALTHY_ID = id("healthy");
    public static final ResourceLocation RESILIENT_ID = id("resilient");
    public static final ResourceLocation ATHLETIC_ID = id("athletic");
    public static final ResourceLocation NIMBLE_ID = id("nimble");
    public static final ResourceLocation TOUGH_SKIN_ID = id("tough_skin");
    public static final ResourceLocation RELENTLESS_ID = id("relentless");
    public static final ResourceLocation NIMBLE_FINGERS_ID = id("nimble_fingers");
    public static final ResourceLocation LIGHT_FOOTED_ID = id("light_footed");
    public static final ResourceLocation STURDY_ID = id("sturdy");
    public static final ResourceLocation FLEET_ID = id("fleet");
    public static final ResourceLocation SCRAPPER_ID = id("scrapper");
    public static final ResourceLocation HARDY_ID = id("hardy");
    public static final ResourceLocation FOCUSED_ID = id("focused");
    public static final ResourceLocation SPIRITUAL_SPARK_ID = id("spiritual_spark");
    public static final ResourceLocation INSULATED_ID = id("insulated");
    public static final ResourceLocation MIGHTY_ID = id("mighty");
    public static final ResourceLocation IRON_CLAD_ID = id("iron_clad");
    public static final ResourceLocation UNSTOPPABLE_ID = id("unstoppable");
    public static final ResourceLocation VIGOROUS_ID = id("vigorous");
    public static final ResourceLocation SOUL_HARDY_ID = id("soul_hardy");
    public static final ResourceLocation COLOSSUS_ID = id("colossus");
    public static final ResourceLocation KEEN_EYES_ID = id("keen_eyes");
    public static final ResourceLocation ATTUNED_ID = id("attuned");
    public static final ResourceLocation THICK_SKINNED_ID = id("thick_skinned");
    public static final ResourceLocation JUGGERNAUT_ID = id("juggernaut");
    public static final ResourceLocation SPELLWEAVER_ID = id("spellweaver");
    public static final ResourceLocation SHATTER_FORCE_ID = id("shatter_force");
    public static final ResourceLocation DEADEYE_ID = id("deadeye");
    public static final ResourceLocation LOVED_BY_MAGICULES_ID = id("loved_by_magicules");
    public static final ResourceLocation LOVED_BY_SPIRITS_ID = id("loved_by_spirits");
    public static final ResourceLocation SPIRITUALLY_BLESSED_ID = id("spiritually_blessed");
    public static final ResourceLocation LOVED_BY_WATER_ID = id("loved_by_water");
    public static final ResourceLocation LOVED_BY_FIRE_ID = id("loved_by_fire");
    public static final ResourceLocation LOVED_BY_WIND_ID = id("loved_by_wind");
    public static final ResourceLocation LOVED_BY_DARKNESS_ID = id("loved_by_darkness");
    public static final ResourceLocation LOVED_BY_LIGHT_ID = id("loved_by_light");
    public static final ResourceLocation SWORD_SAINT_ID = id("sword_saint");
    public static final ResourceLocation MERCILESS_ID = id("merciless");
    public static final ResourceLocation ENVIOUS_ID = id("envious");
    public static final ResourceLocation COLD_BLOODED_ID = id("cold_blooded");
    public static final ResourceLocation VICIOUS_ID = id("vicious");
    public static final ResourceLocation HEINOUS_ID = id("heinous");
    public static final ResourceLocation INDULGENT_ID = id("indulgent");
    public static final ResourceLocation ROBUST_ID = id("robust");
    public static final ResourceLocation FOOT_SOLDIER_ID = id("foot_soldier");
    public static final ResourceLocation STERN_ID = id("stern");
    public static final ResourceLocation HEARTY_ID = id("hearty");
    public static final ResourceLocation FAMILY_ORIENTED_ID = id("family_oriented");
    /**
     * Shared by every entry as its icon; entry() records its size as 1254 by 1254.
     */
    public static final ResourceLocation TAB_ICON = ResourceLocation.fromNamespaceAndPath(
            TensuraReincarnatedTraits.MOD_ID,
            "textures/gui/trait_tab_icon.png"
    );

    /**
     * Sorted by rarity ordinal, so all COMMON entries come first, then UNCOMMON, then RARE, then
     * EPIC. Within a rarity, the order below is kept because Stream.sorted is stable for ordered
     * streams. Indexes from indexOf follow this sorted order.
     */
    private static final List<Entry> TRAITS = List.of(
            entry(STRONG_ID, false, Rarity.COMMON),
            entry(TOUGH_ID, false, Rarity.COMMON),
            entry(HEALTHY_ID, false, Rarity.COMMON),
            entry(RESILIENT_ID, false, Rarity.COMMON),
            entry(ATHLETIC_ID, false, Rarity.COMMON),
            entry(NIMBLE_ID, false, Rarity.COMMON),
            entry(TOUGH_SKIN_ID, false, Rarity.COMMON),
            entry(RELENTLESS_ID, false, Rarity.COMMON),
            entry(NIMBLE_FINGERS_ID, false, Rarity.COMMON),
            entry(LIGHT_FOOTED_ID, false, Rarity.COMMON),
            entry(STURDY_ID, false, Rarity.COMMON),
            entry(FLEET_ID, false, Rarity.COMMON),
            entry(SCRAPPER_ID, false, Rarity.COMMON),
            entry(HARDY_ID, false, Rarity.COMMON),
            entry(FOCUSED_ID, false, Rarity.COMMON),
            entry(SPIRITUAL_SPARK_ID, false, Rarity.COMMON),
            entry(INSULATED_ID, false, Rarity.COMMON),
            entry(ROBUST_ID, false, Rarity.COMMON),
            entry(MIGHTY_ID, false, Rarity.UNCOMMON),
            entry(IRON_CLAD_ID, false, Rarity.UNCOMMON),
            entry(UNSTOPPABLE_ID, false, Rarity.UNCOMMON),
            entry(VIGOROUS_ID, false, Rarity.UNCOMMON),
            entry(SOUL_HARDY_ID, false, Rarity.UNCOMMON),
            entry(COLOSSUS_ID, false, Rarity.UNCOMMON),
            entry(KEEN_EYES_ID, false, Rarity.UNCOMMON),
            entry(ATTUNED_ID, false, Rarity.UNCOMMON),
            entry(THICK_SKINNED_ID, false, Rarity.UNCOMMON),
            entry(COLD_BLOODED_ID, false, Rarity.UNCOMMON),
            entry(FOOT_SOLDIER_ID, false, Rarity.UNCOMMON),
            entry(STERN_ID, false, Rarity.UNCOMMON),
            entry(HEARTY_ID, false, Rarity.UNCOMMON),
            entry(FAMILY_ORIENTED_ID, false, Rarity.UNCOMMON),
            entry(JUGGERNAUT_ID, false, Rarity.RARE),
            entry(SPELLWEAVER_ID, false, Rarity.RARE),
            entry(SHATTER_FORCE_ID, false, Rarity.RARE),
            entry(DEADEYE_ID, false, Rarity.RARE),
            entry(LOVED_BY_MAGICULES_ID, false, Rarity.RARE),
            entry(LOVED_BY_SPIRITS_ID, false, Rarity.RARE),
            entry(SPIRITUALLY_BLESSED_ID, false, Rarity.RARE),
            entry(LOVED_BY_WATER_ID, false, Rarity.RARE),
            entry(LOVED_BY_FIRE_ID, false, Rarity.RARE),
            entry(LOVED_BY_WIND_ID, false, Rarity.RARE),
            entry(LOVED_BY_DARKNESS_ID, false, Rarity.RARE),
            entry(LOVED_BY_LIGHT_ID, false, Rarity.RARE),
            entry(MERCILESS_ID, false, Rarity.RARE),
            entry(ENVIOUS_ID, false, Rarity.RARE),
            entry(VICIOUS_ID, false, Rarity.RARE),
            entry(HEINOUS_ID, false, Rarity.RARE),
            entry(INDULGENT_ID, false, Rarity.RARE),
            entry(SWORD_SAINT_ID, false, Rarity.EPIC)
    ).stream().sorted(Comparator.comparingInt(entry -> entry.rarity().ordinal())).toList();

    private TraitCatalog() {
    }

    /**
     * Puts every trait ID under the mod namespace, so STRONG_ID is tensura_traits:strong.
     */
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(TensuraReincarnatedTraits.MOD_ID, path);
    }

    /**
     * Derives the translation key from the ID path, so tensura_traits:strong gives
     * trait.tensura_traits.strong. Every entry gets the COMMON book category whatever its rarity.
     * Every entry in the list passes toggleable false, so each typeName resolves to the true
     * passive label key.
     */
    private static Entry entry(ResourceLocation id, boolean toggleable, Rarity rarity) {
        return new Entry(
                id,
                "trait.tensura_traits." + id.getPath(),
                SkillCategory.COMMON,
                TAB_ICON,
                1254,
                1254,
                toggleable,
                rarity
        );
    }

    /**
     * Returns the list built by Stream.toList, which cannot be modified, so callers can iterate it
     * but not add or reorder entries.
     */
    public static List<Entry> all() {
        return TRAITS;
    }

    /**
     * Linear scan over the rarity-sorted list, returning -1 for an unknown ID. ROBUST is declared
     * after the UNCOMMON constants but, as the eighteenth COMMON entry, sits at index 17. MIGHTY,
     * the first UNCOMMON entry, is at index 18.
     */
    public static int indexOf(ResourceLocation traitId) {
        for (int index = 0; index < TRAITS.size(); index++) {
            // ResourceLocation equality compares namespace and path, so a separately built ID with
            // the same text matches.
            if (TRAITS.get(index).id().equals(traitId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * IDs are unique in the list, so at most one entry matches; an unknown ID yields empty.
     */
    public static Optional<Entry> find(ResourceLocation traitId) {
        return TRAITS.stream().filter(entry -> entry.id().equals(traitId)).findFirst();
    }

    /**
     * Text without a colon is placed in the mod namespace, so strong becomes
     * tensura_traits:strong. A namespaced string is used as given, so minecraft:strong parses but
     * matches no entry. Null, blank or unparsable text, such as an uppercase path rejected by
     * tryParse, gives empty.
     */
    public static Optional<Entry> parse(String raw) {
        if (raw == null || raw.isBlank()) {
            return Optional.empty();
        }
        ResourceLocation parsed = ResourceLocation.tryParse(raw.contains(":") ? raw : TensuraReincarnatedTraits.MOD_ID + ":" + raw);
        return parsed == null ? Optional.empty() : find(parsed);
    }

    /**
     * Covers the seven loved_by IDs only; SPIRITUALLY_BLESSED, though listed among them in the
     * catalog, returns false.
     */
    public static boolean isLovedBy(Entry trait) {
        ResourceLocation id = trait.id();
        // Compared against the ID constants one by one, so a new loved_by trait needs its own
        // clause here to be recognized.
        return id.equals(LOVED_BY_MAGICULES_ID)
                || id.equals(LOVED_BY_SPIRITS_ID)
                || id.equals(LOVED_BY_WATER_ID)
                || id.equals(LOVED_BY_FIRE_ID)
                || id.equals(LOVED_BY_WIND_ID)
                || id.equals(LOVED_BY_DARKNESS_ID)
                || id.equals(LOVED_BY_LIGHT_ID);
    }

    /**
     * Builds a fresh skill study book on each call and stores the trait ID in it through
     * SkillItemNbt. It names the book with the translated book name, a colon and the trait name,
     * replacing the item's default name.
     */
    public static ItemStack createBook(Entry trait) {
        // getDefaultInstance gives a one-item stack of the book, which the following calls then
        // tag and rename.
        ItemStack stack = ModItems.SKILL_STUDY_BOOK.get().getDefaultInstance();
        SkillItemNbt.setSkillId(stack, trait.id());
        stack.set(DataComponents.CUSTOM_NAME, Component.translatable("item.tensura_skill_books.skill_study_book").append(": ").append(trait.name()));
        return stack;
    }

    /**
     * Returns what TraitData.grant reports; the commands count a true result as one change.
     */
    public static boolean grant(ServerPlayer player, Entry trait) {
        return TraitData.grant(player, trait);
    }

    /**
     * Each rarity carries an RGB display color. Sword Saint is the only EPIC entry.
     */
    public enum Rarity {
        COMMON(0x55DD55),
        UNCOMMON(0x55AAFF),
        RARE(0xBB66FF),
        EPIC(0xFF9F40);

        private final int color;

        Rarity(int color) {
            this.color = color;
        }

        public int color() {
            return color;
        }
    }

    /**
     * Immutable description of one trait; the translation key is the base for both the name and
     * the description text.
     */
    public record Entry(
            ResourceLocation id,
            String translationKey,
            SkillCategory bookCategory,
            ResourceLocation icon,
            int iconWidth,
            int iconHeight,
            boolean toggleable,
            Rarity rarity
    ) {
        public Component name() {
            return Component.translatable(translationKey);
        }

        /**
         * Returns name() for every level; the argument does not change the text.
         */
        public Component displayName(int level) {
            return name();
        }

        /**
         * Appends .description to the key, so strong resolves
         * trait.tensura_traits.strong.description.
         */
        public Component description() {
            return Component.translatable(translationKey + ".description");
        }

        /**
         * Taken from the rarity, so all entries of one rarity share a color.
         */
        public int color() {
            return rarity.color();
        }

        public Component typeName() {
            // Chooses the toggle label when toggleable is true and the true passive label
            // otherwise.
            return Component.translatable(toggleable ? "trait.tensura_traits.type.toggle" : "trait.tensura_traits.type.true_passive");
        }
    }
}
