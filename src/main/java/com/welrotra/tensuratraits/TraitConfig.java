/*
 * Declares every setting of the mod in one NeoForge config spec: starting-trait chances and caps
 * for players and Tensura NPCs, inheritance odds, family support limits, rarity weights and the
 * Sword Saint mode. Each value is defined on the shared BUILDER as the static fields initialize
 * from top to bottom, and SPEC is built only after all of them. Other code reads a setting through
 * its get method, and rarityWeight maps a catalog rarity to its weight value.
 */
package com.welrotra.tensuratraits;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TraitConfig {
    /**
     * Collects every define call below in declaration order, so the order of these fields sets the
     * order of entries in the built spec.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Chances use a 0 to 100 scale, not 0 to 1, so the default 100.0 means every player, while the
     * NPC default of 25.0 means one in four.
     */
    public static final ModConfigSpec.DoubleValue PLAYER_STARTING_CHANCE = BUILDER
            .comment("Chance from 0 to 100 that a player starts with a trait.")
            .defineInRange("playerStartingTraitChance", 100.0D, 0.0D, 100.0D);

    public static final ModConfigSpec.DoubleValue NPC_STARTING_CHANCE = BUILDER
            .comment("Chance from 0 to 100 that a newly spawned Tensura NPC starts with a trait.")
            .defineInRange("npcStartingTraitChance", 25.0D, 0.0D, 100.0D);

    /**
     * Zero is within range, which lets a server give no starting traits even when the chance roll
     * succeeds.
     */
    public static final ModConfigSpec.IntValue MAX_PLAYER_STARTING_TRAITS = BUILDER
            .comment("Maximum number of traits a player can receive when first spawning.")
            .defineInRange("maxPlayerStartingTraits", 1, 0, 128);

    public static final ModConfigSpec.BooleanValue TRAITS_GAINABLE = BUILDER
            .comment("Whether traits may be acquired after initial spawning, including through trait books.")
            .define("traitsGainable", true);

    public static final ModConfigSpec.BooleanValue TRUE_PASSIVES_TOGGLEABLE = BUILDER
            .comment("Whether traits classified as True Passive may be manually toggled off and on.")
            .define("truePassivesToggleable", false);

    public static final ModConfigSpec.BooleanValue NPC_TRAITS_ENABLED = BUILDER
            .comment("Whether entities belonging to the Tensura mod may naturally receive traits.")
            .define("npcTraitsEnabled", true);

    public static final ModConfigSpec.IntValue MAX_NPC_STARTING_TRAITS = BUILDER
            .comment("Maximum number of traits a newly spawned Tensura NPC can receive.")
            .defineInRange("maxNpcStartingTraits", 1, 0, 128);

    public static final ModConfigSpec.BooleanValue NPC_INHERITANCE = BUILDER
            .comment("Whether a Tensura child can inherit traits owned by either parent.")
            .define("npcTraitInheritance", true);

    /**
     * The two inheritance chances are separate settings: with the defaults, a trait both parents
     * own passes on at 85 percent and a trait one parent owns at 25 percent.
     */
    public static final ModConfigSpec.DoubleValue ONE_PARENT_INHERITANCE_CHANCE = BUILDER
            .comment("Chance from 0 to 100 that a Tensura child inherits a trait owned by exactly one parent.")
            .defineInRange("oneParentTraitInheritanceChance", 25.0D, 0.0D, 100.0D);

    public static final ModConfigSpec.DoubleValue BOTH_PARENTS_INHERITANCE_CHANCE = BUILDER
            .comment("Chance from 0 to 100 that a Tensura child inherits a trait owned by both parents.")
            .defineInRange("bothParentsTraitInheritanceChance", 85.0D, 0.0D, 100.0D);

    public static final ModConfigSpec.BooleanValue NPC_CHILD_NATURAL_TRAITS = BUILDER
            .comment("Whether newborn Tensura NPCs can receive natural birth traits in addition to inherited traits.")
            .define("npcChildNaturalTraits", true);

    public static final ModConfigSpec.DoubleValue NPC_CHILD_NATURAL_TRAIT_ROLL_CHANCE = BUILDER
            .comment("Chance from 0 to 100 that a newborn Tensura NPC rolls normal trait chances at birth.")
            .defineInRange("npcChildNaturalTraitRollChance", 100.0D, 0.0D, 100.0D);

    /**
     * The lower bound of 1.0 keeps the range from being set to zero or below, and the upper bound
     * caps it at 256 blocks.
     */
    public static final ModConfigSpec.DoubleValue SUPPORT_TRAIT_RANGE = BUILDER
            .comment("Maximum distance in blocks for future family support traits.")
            .defineInRange("supportTraitRange", 32.0D, 1.0D, 256.0D);

    /**
     * At least one stack is always allowed, since the range starts at 1.
     */
    public static final ModConfigSpec.IntValue MAX_SUPPORT_TRAIT_STACKS = BUILDER
            .comment("Maximum number of matching family support traits that may stack on one recipient.")
            .defineInRange("maxSupportTraitStacks", 2, 1, 16);

    /**
     * The dotted key places the value inside a rarityWeights section of the config file. The four
     * defaults, 50, 35, 10 and 5, add up to 100, so each one can be read as a share of that total.
     */
    public static final ModConfigSpec.DoubleValue COMMON_RARITY_WEIGHT = BUILDER
            .comment("Relative selection weight for Common traits. Weights are normalized across available traits.")
            .defineInRange("rarityWeights.common", 50.0D, 0.0D, 10000.0D);

    public static final ModConfigSpec.DoubleValue UNCOMMON_RARITY_WEIGHT = BUILDER
            .comment("Relative selection weight for Uncommon traits.")
            .defineInRange("rarityWeights.uncommon", 35.0D, 0.0D, 10000.0D);

    public static final ModConfigSpec.DoubleValue RARE_RARITY_WEIGHT = BUILDER
            .comment("Relative selection weight for Rare traits.")
            .defineInRange("rarityWeights.rare", 10.0D, 0.0D, 10000.0D);

    public static final ModConfigSpec.DoubleValue EPIC_RARITY_WEIGHT = BUILDER
            .comment("Relative selection weight for Epic traits.")
            .defineInRange("rarityWeights.epic", 5.0D, 0.0D, 10000.0D);

    /**
     * UNRESTRICTED lets every owner keep Sword Saint. SINGLE_HOLDER, the default, records the first
     * owner as the only holder, and any other owner loses the trait. STRICT_SUCCESSION also keeps
     * one holder, and passes the title to the best-scoring player or named Tensura mob when the
     * holder dies.
     */
    public static final ModConfigSpec.EnumValue<SwordSaintMode> SWORD_SAINT_MODE = BUILDER
            .comment("Who may hold Sword Saint: UNRESTRICTED, SINGLE_HOLDER or STRICT_SUCCESSION.")
            .defineEnum("swordSaintMode", SwordSaintMode.SINGLE_HOLDER);

    /**
     * Built last, after every define call above, so the spec contains all of the values.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private TraitConfig() {
    }

    /**
     * Returns the configured weight for one rarity. The switch expression has no default branch,
     * so it must cover every Rarity constant, and adding a constant without a case here will not
     * compile. A null rarity throws a NullPointerException.
     */
    public static double rarityWeight(TraitCatalog.Rarity rarity) {
        return switch (rarity) {
            case COMMON -> COMMON_RARITY_WEIGHT.get();
            case UNCOMMON -> UNCOMMON_RARITY_WEIGHT.get();
            case RARE -> RARE_RARITY_WEIGHT.get();
            case EPIC -> EPIC_RARITY_WEIGHT.get();
        };
    }

    /**
     * The constant names are the values that the swordSaintMode entry in the config file accepts.
     */
    public enum SwordSaintMode {
        UNRESTRICTED,
        SINGLE_HOLDER,
        STRICT_SUCCESSION
    }

}
