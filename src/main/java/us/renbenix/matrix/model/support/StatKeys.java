/*
 * Holds event key strings as interface constants, which are implicitly public, static and final.
 * Each is a compile-time String constant, so callers compile the literal in, and changing a value
 * means rebuilding every user. Apart from the four _alt entries and the five digestKey entries,
 * each constant's value is exactly its own name, so a key seen in recorded events can be found by
 * searching the source for the same text. Keys are grouped by a prefix word followed by numbers.
 * Many groups come in pairs where a set with middle number 7 reuses the suffixes of a sibling set.
 */
package us.renbenix.matrix.model.support;

/**
 * 统计事件 key
 */
public interface StatKeys {

    /**
     * The camera_1 suffixes have gaps (1 to 6, 9 to 21 and more), so these keys can't be produced
     * by counting; each must be written out. Every suffix here except 111 also appears in the
     * camera_7 group.
     */
    String camera_1_0 = "camera_1_0";
    String camera_1_7 = "camera_1_7";
    String camera_1_8 = "camera_1_8";
    String camera_1_22 = "camera_1_22";
    String camera_1_24 = "camera_1_24";
    String camera_1_29 = "camera_1_29";
    String camera_1_30 = "camera_1_30";
    String camera_1_31 = "camera_1_31";
    String camera_1_32 = "camera_1_32";
    String camera_1_33 = "camera_1_33";
    String camera_1_34 = "camera_1_34";
    String camera_1_35 = "camera_1_35";
    String camera_1_37 = "camera_1_37";
    String camera_1_38 = "camera_1_38";
    String camera_1_39 = "camera_1_39";
    String camera_1_40 = "camera_1_40";
    String camera_1_41 = "camera_1_41";
    String camera_1_42 = "camera_1_42";
    String camera_1_43 = "camera_1_43";
    String camera_1_44 = "camera_1_44";
    String camera_1_49 = "camera_1_49";
    String camera_1_50 = "camera_1_50";
    String camera_1_51 = "camera_1_51";
    String camera_1_53 = "camera_1_53";
    String camera_1_55 = "camera_1_55";
    String camera_1_56 = "camera_1_56";
    String camera_1_57 = "camera_1_57";
    String camera_1_58 = "camera_1_58";
    String camera_1_59 = "camera_1_59";
    String camera_1_64 = "camera_1_64";
    String camera_1_65 = "camera_1_65";
    String camera_1_66 = "camera_1_66";
    String camera_1_68 = "camera_1_68";
    String camera_1_69 = "camera_1_69";
    String camera_1_70 = "camera_1_70";
    String camera_1_71 = "camera_1_71";
    String camera_1_72 = "camera_1_72";
    String camera_1_78 = "camera_1_78";
    String camera_1_80 = "camera_1_80";
    String camera_1_87 = "camera_1_87";
    String camera_1_88 = "camera_1_88";
    String camera_1_89 = "camera_1_89";
    String camera_1_90 = "camera_1_90";
    String camera_1_91 = "camera_1_91";
    String camera_1_92 = "camera_1_92";
    String camera_1_93 = "camera_1_93";
    String camera_1_94 = "camera_1_94";
    String camera_1_95 = "camera_1_95";
    String camera_1_96 = "camera_1_96";
    String camera_1_99 = "camera_1_99";
    String camera_1_100 = "camera_1_100";
    String camera_1_101 = "camera_1_101";
    String camera_1_105 = "camera_1_105";
    String camera_1_106 = "camera_1_106";
    String camera_1_107 = "camera_1_107";
    String camera_1_108 = "camera_1_108";
    String camera_1_109 = "camera_1_109";
    String camera_1_110 = "camera_1_110";
    String camera_1_111 = "camera_1_111";
    String camera_1_114 = "camera_1_114";
    String camera_1_117 = "camera_1_117";

    /**
     * camera_7 keys carry the camera_1 suffixes minus 111. They add 2, 45, 52 and 98, plus the run
     * from 115 to 150 with 120, 121 and 124 absent.
     */
    String camera_7_0 = "camera_7_0";
    String camera_7_2 = "camera_7_2";
    String camera_7_7 = "camera_7_7";
    String camera_7_8 = "camera_7_8";
    String camera_7_22 = "camera_7_22";
    String camera_7_24 = "camera_7_24";
    String camera_7_29 = "camera_7_29";
    String camera_7_30 = "camera_7_30";
    String camera_7_31 = "camera_7_31";
    String camera_7_32 = "camera_7_32";
    String camera_7_33 = "camera_7_33";
    String camera_7_34 = "camera_7_34";
    String camera_7_35 = "camera_7_35";
    String camera_7_37 = "camera_7_37";
    String camera_7_38 = "camera_7_38";
    String camera_7_39 = "camera_7_39";
    String camera_7_40 = "camera_7_40";
    String camera_7_41 = "camera_7_41";
    String camera_7_42 = "camera_7_42";
    String camera_7_43 = "camera_7_43";
    String camera_7_44 = "camera_7_44";
    String camera_7_45 = "camera_7_45";
    String camera_7_49 = "camera_7_49";
    String camera_7_50 = "camera_7_50";
    String camera_7_51 = "camera_7_51";
    String camera_7_52 = "camera_7_52";
    String camera_7_53 = "camera_7_53";
    String camera_7_55 = "camera_7_55";
    String camera_7_56 = "camera_7_56";
    String camera_7_57 = "camera_7_57";
    String camera_7_58 = "camera_7_58";
    String camera_7_59 = "camera_7_59";
    String camera_7_64 = "camera_7_64";
    String camera_7_65 = "camera_7_65";
    String camera_7_66 = "camera_7_66";
    String camera_7_68 = "camera_7_68";
    String camera_7_69 = "camera_7_69";
    String camera_7_70 = "camera_7_70";
    String camera_7_71 = "camera_7_71";
    String camera_7_72 = "camera_7_72";
    String camera_7_78 = "camera_7_78";
    String camera_7_80 = "camera_7_80";
    String camera_7_87 = "camera_7_87";
    String camera_7_88 = "camera_7_88";
    String camera_7_89 = "camera_7_89";
    String camera_7_90 = "camera_7_90";
    String camera_7_91 = "camera_7_91";
    String camera_7_92 = "camera_7_92";
    String camera_7_93 = "camera_7_93";
    String camera_7_94 = "camera_7_94";
    String camera_7_95 = "camera_7_95";
    String camera_7_96 = "camera_7_96";
    String camera_7_98 = "camera_7_98";
    String camera_7_99 = "camera_7_99";
    String camera_7_100 = "camera_7_100";
    String camera_7_101 = "camera_7_101";
    String camera_7_105 = "camera_7_105";
    String camera_7_106 = "camera_7_106";
    String camera_7_107 = "camera_7_107";
    String camera_7_108 = "camera_7_108";
    String camera_7_109 = "camera_7_109";
    String camera_7_110 = "camera_7_110";
    String camera_7_114 = "camera_7_114";
    String camera_7_115 = "camera_7_115";
    String camera_7_116 = "camera_7_116";
    String camera_7_117 = "camera_7_117";
    String camera_7_118 = "camera_7_118";
    String camera_7_119 = "camera_7_119";
    String camera_7_122 = "camera_7_122";
    String camera_7_123 = "camera_7_123";
    String camera_7_125 = "camera_7_125";
    String camera_7_126 = "camera_7_126";
    String camera_7_127 = "camera_7_127";
    String camera_7_128 = "camera_7_128";
    String camera_7_129 = "camera_7_129";
    String camera_7_130 = "camera_7_130";
    String camera_7_131 = "camera_7_131";
    String camera_7_132 = "camera_7_132";
    String camera_7_133 = "camera_7_133";
    String camera_7_134 = "camera_7_134";
    String camera_7_135 = "camera_7_135";
    String camera_7_136 = "camera_7_136";
    String camera_7_137 = "camera_7_137";
    String camera_7_138 = "camera_7_138";
    String camera_7_139 = "camera_7_139";
    String camera_7_140 = "camera_7_140";
    String camera_7_141 = "camera_7_141";
    String camera_7_142 = "camera_7_142";
    String camera_7_143 = "camera_7_143";
    String camera_7_144 = "camera_7_144";
    String camera_7_145 = "camera_7_145";
    String camera_7_146 = "camera_7_146";
    String camera_7_147 = "camera_7_147";
    String camera_7_148 = "camera_7_148";
    String camera_7_149 = "camera_7_149";
    String camera_7_150 = "camera_7_150";

    /**
     * effect_2 and effect_7 below carry exactly the same suffixes (3, 4, 5, 7 and 13 to 22), so
     * each suffix in one set has a twin in the other.
     */
    String effect_2_3 = "effect_2_3";
    String effect_2_4 = "effect_2_4";
    String effect_2_5 = "effect_2_5";
    String effect_2_7 = "effect_2_7";
    String effect_2_13 = "effect_2_13";
    String effect_2_14 = "effect_2_14";
    String effect_2_15 = "effect_2_15";
    String effect_2_16 = "effect_2_16";
    String effect_2_17 = "effect_2_17";
    String effect_2_18 = "effect_2_18";
    String effect_2_19 = "effect_2_19";
    String effect_2_20 = "effect_2_20";
    String effect_2_21 = "effect_2_21";
    String effect_2_22 = "effect_2_22";

    String effect_7_3 = "effect_7_3";
    String effect_7_4 = "effect_7_4";
    String effect_7_5 = "effect_7_5";
    String effect_7_7 = "effect_7_7";
    String effect_7_13 = "effect_7_13";
    String effect_7_14 = "effect_7_14";
    String effect_7_15 = "effect_7_15";
    String effect_7_16 = "effect_7_16";
    String effect_7_17 = "effect_7_17";
    String effect_7_18 = "effect_7_18";
    String effect_7_19 = "effect_7_19";
    String effect_7_20 = "effect_7_20";
    String effect_7_21 = "effect_7_21";
    String effect_7_22 = "effect_7_22";

    /**
     * scene_3 has suffixes 1, 5 and 6. scene_7 repeats those and adds 7, 8 and 9.
     */
    String scene_3_1 = "scene_3_1";
    String scene_3_5 = "scene_3_5";
    String scene_3_6 = "scene_3_6";
    String scene_7_1 = "scene_7_1";
    String scene_7_5 = "scene_7_5";
    String scene_7_6 = "scene_7_6";
    String scene_7_7 = "scene_7_7";
    String scene_7_8 = "scene_7_8";
    String scene_7_9 = "scene_7_9";

    /**
     * gallery_4 and gallery_7 below share the same suffixes: 1, 2, 4 to 7, 16 to 26 and 33 to 35.
     */
    String gallery_4_1 = "gallery_4_1";
    String gallery_4_2 = "gallery_4_2";
    String gallery_4_4 = "gallery_4_4";
    String gallery_4_5 = "gallery_4_5";
    String gallery_4_6 = "gallery_4_6";
    String gallery_4_7 = "gallery_4_7";
    String gallery_4_16 = "gallery_4_16";
    String gallery_4_17 = "gallery_4_17";
    String gallery_4_18 = "gallery_4_18";
    String gallery_4_19 = "gallery_4_19";
    String gallery_4_20 = "gallery_4_20";
    String gallery_4_21 = "gallery_4_21";
    String gallery_4_22 = "gallery_4_22";
    String gallery_4_23 = "gallery_4_23";
    String gallery_4_24 = "gallery_4_24";
    String gallery_4_25 = "gallery_4_25";
    String gallery_4_26 = "gallery_4_26";
    String gallery_4_33 = "gallery_4_33";
    String gallery_4_34 = "gallery_4_34";
    String gallery_4_35 = "gallery_4_35";

    String gallery_7_1 = "gallery_7_1";
    String gallery_7_2 = "gallery_7_2";
    String gallery_7_4 = "gallery_7_4";
    String gallery_7_5 = "gallery_7_5";
    String gallery_7_6 = "gallery_7_6";
    String gallery_7_7 = "gallery_7_7";
    String gallery_7_16 = "gallery_7_16";
    String gallery_7_17 = "gallery_7_17";
    String gallery_7_18 = "gallery_7_18";
    String gallery_7_19 = "gallery_7_19";
    String gallery_7_20 = "gallery_7_20";
    String gallery_7_21 = "gallery_7_21";
    String gallery_7_22 = "gallery_7_22";
    String gallery_7_23 = "gallery_7_23";
    String gallery_7_24 = "gallery_7_24";
    String gallery_7_25 = "gallery_7_25";
    String gallery_7_26 = "gallery_7_26";
    String gallery_7_33 = "gallery_7_33";
    String gallery_7_34 = "gallery_7_34";
    String gallery_7_35 = "gallery_7_35";

    /**
     * One cloud key each for middle numbers 1 and 7, both with suffix 7.
     */
    String cloud_1_7 = "cloud_1_7";
    String cloud_7_7 = "cloud_7_7";

    /**
     * share_6 suffixes are 1 to 7, 12, 26 and 27. share_7 below repeats all ten and adds 28, 29
     * and 30.
     */
    String share_6_1 = "share_6_1";
    String share_6_2 = "share_6_2";
    String share_6_3 = "share_6_3";
    String share_6_4 = "share_6_4";
    String share_6_5 = "share_6_5";
    String share_6_6 = "share_6_6";
    String share_6_7 = "share_6_7";
    String share_6_12 = "share_6_12";
    String share_6_26 = "share_6_26";
    String share_6_27 = "share_6_27";

    String share_7_1 = "share_7_1";
    String share_7_2 = "share_7_2";
    String share_7_3 = "share_7_3";
    String share_7_4 = "share_7_4";
    String share_7_5 = "share_7_5";
    String share_7_6 = "share_7_6";
    String share_7_7 = "share_7_7";
    String share_7_12 = "share_7_12";
    String share_7_26 = "share_7_26";
    String share_7_27 = "share_7_27";
    String share_7_28 = "share_7_28";
    String share_7_29 = "share_7_29";
    String share_7_30 = "share_7_30";

    /**
     * setting_7 suffixes are 2, 3, 5 and 7, then an unbroken run from 10 to 28.
     */
    String setting_7_2 = "setting_7_2";
    String setting_7_3 = "setting_7_3";
    String setting_7_5 = "setting_7_5";
    String setting_7_7 = "setting_7_7";
    String setting_7_10 = "setting_7_10";
    String setting_7_11 = "setting_7_11";
    String setting_7_12 = "setting_7_12";
    String setting_7_13 = "setting_7_13";
    String setting_7_14 = "setting_7_14";
    String setting_7_15 = "setting_7_15";
    String setting_7_16 = "setting_7_16";
    String setting_7_17 = "setting_7_17";
    String setting_7_18 = "setting_7_18";
    String setting_7_19 = "setting_7_19";
    String setting_7_20 = "setting_7_20";
    String setting_7_21 = "setting_7_21";
    String setting_7_22 = "setting_7_22";
    String setting_7_23 = "setting_7_23";
    String setting_7_24 = "setting_7_24";
    String setting_7_25 = "setting_7_25";
    String setting_7_26 = "setting_7_26";
    String setting_7_27 = "setting_7_27";
    String setting_7_28 = "setting_7_28";

    /**
     * The push keys mix middle numbers 8, 10 and 7, not in order. Each value still matches its own
     * name, so push_10_14 holds "push_10_14".
     */
    String push_8_1 = "push_8_1";
    String push_8_2 = "push_8_2";
    String push_10_1 = "push_10_1";
    String push_10_5 = "push_10_5";
    String push_10_6 = "push_10_6";
    String push_10_9 = "push_10_9";
    String push_7_1 = "push_7_1";
    String push_7_2 = "push_7_2";
    String push_7_3 = "push_7_3";
    String push_7_4 = "push_7_4";
    String push_7_5 = "push_7_5";
    String push_7_6 = "push_7_6";
    String push_7_8 = "push_7_8";
    String push_7_9 = "push_7_9";
    String push_10_10 = "push_10_10";
    String push_10_11 = "push_10_11";
    String push_10_12 = "push_10_12";
    String push_10_13 = "push_10_13";
    String push_10_14 = "push_10_14";

    /**
     * store_9 and store_7 below share the same ten suffixes: 2, 3, 7 to 12, 14 and 16.
     */
    String store_9_2 = "store_9_2";
    String store_9_3 = "store_9_3";
    String store_9_7 = "store_9_7";
    String store_9_8 = "store_9_8";
    String store_9_9 = "store_9_9";
    String store_9_10 = "store_9_10";
    String store_9_11 = "store_9_11";
    String store_9_12 = "store_9_12";
    String store_9_14 = "store_9_14";
    String store_9_16 = "store_9_16";

    String store_7_2 = "store_7_2";
    String store_7_3 = "store_7_3";
    String store_7_7 = "store_7_7";
    String store_7_8 = "store_7_8";
    String store_7_9 = "store_7_9";
    String store_7_10 = "store_7_10";
    String store_7_11 = "store_7_11";
    String store_7_12 = "store_7_12";
    String store_7_14 = "store_7_14";
    String store_7_16 = "store_7_16";

    /**
     * other_7 suffixes are 1 to 3, then 6 to 16.
     */
    String other_7_1 = "other_7_1";
    String other_7_2 = "other_7_2";
    String other_7_3 = "other_7_3";
    String other_7_6 = "other_7_6";
    String other_7_7 = "other_7_7";
    String other_7_8 = "other_7_8";
    String other_7_9 = "other_7_9";
    String other_7_10 = "other_7_10";
    String other_7_11 = "other_7_11";
    String other_7_12 = "other_7_12";
    String other_7_13 = "other_7_13";
    String other_7_14 = "other_7_14";
    String other_7_15 = "other_7_15";
    String other_7_16 = "other_7_16";

    /**
     * The another keys come as a set with no middle number and a _7_ set with the same suffixes:
     * 2, 4, 10, 14, 45 to 51 and 55 to 58.
     */
    String another_2 = "another_2";
    String another_4 = "another_4";
    String another_10 = "another_10";
    String another_14 = "another_14";
    String another_45 = "another_45";
    String another_46 = "another_46";
    String another_47 = "another_47";
    String another_48 = "another_48";
    String another_49 = "another_49";
    String another_50 = "another_50";
    String another_51 = "another_51";
    String another_55 = "another_55";
    String another_56 = "another_56";
    String another_57 = "another_57";
    String another_58 = "another_58";
    String another_7_2 = "another_7_2";
    String another_7_4 = "another_7_4";
    String another_7_10 = "another_7_10";
    String another_7_14 = "another_7_14";
    String another_7_45 = "another_7_45";
    String another_7_46 = "another_7_46";
    String another_7_47 = "another_7_47";
    String another_7_48 = "another_7_48";
    String another_7_49 = "another_7_49";
    String another_7_50 = "another_7_50";
    String another_7_51 = "another_7_51";
    String another_7_55 = "another_7_55";
    String another_7_56 = "another_7_56";
    String another_7_57 = "another_7_57";
    String another_7_58 = "another_7_58";

    /**
     * Two edit keys have no middle number. The edit_7 keys cover 1 to 6 and 8.
     */
    String edit_1 = "edit_1";
    String edit_2 = "edit_2";
    String edit_7_1 = "edit_7_1";
    String edit_7_2 = "edit_7_2";
    String edit_7_3 = "edit_7_3";
    String edit_7_4 = "edit_7_4";
    String edit_7_5 = "edit_7_5";
    String edit_7_6 = "edit_7_6";
    String edit_7_8 = "edit_7_8";

    String sticker_7_1 = "sticker_7_1";
    String sticker_7_2 = "sticker_7_2";
    String sticker_7_3 = "sticker_7_3";

    /**
     * adv_7 runs unbroken from 1 to 18 here and resumes at 23 further down, so 19 to 22 have no
     * constant.
     */
    String adv_7_1 = "adv_7_1";
    String adv_7_2 = "adv_7_2";
    String adv_7_3 = "adv_7_3";
    String adv_7_4 = "adv_7_4";
    String adv_7_5 = "adv_7_5";
    String adv_7_6 = "adv_7_6";
    String adv_7_7 = "adv_7_7";
    String adv_7_8 = "adv_7_8";
    String adv_7_9 = "adv_7_9";
    String adv_7_10 = "adv_7_10";
    String adv_7_11 = "adv_7_11";
    String adv_7_12 = "adv_7_12";
    String adv_7_13 = "adv_7_13";
    String adv_7_14 = "adv_7_14";
    String adv_7_15 = "adv_7_15";
    String adv_7_16 = "adv_7_16";
    String adv_7_17 = "adv_7_17";
    String adv_7_18 = "adv_7_18";

    /**
     * These four break the name-equals-value rule: each _alt value is the same string as the
     * constant without _alt. For example, camera_7_126_alt and camera_7_126 hold equal strings, so
     * an event sent under either one carries the same key, and both == and equals between them
     * give true.
     */
    String camera_7_126_alt = "camera_7_126";
    String camera_7_125_alt = "camera_7_125";
    String camera_1_95_alt = "camera_1_95";
    String camera_1_96_alt = "camera_1_96";

    /**
     * Second run of adv_7 keys, 23 to 36. Declaration order in an interface has no effect on the
     * values, so the split changes nothing.
     */
    String adv_7_23 = "adv_7_23";
    String adv_7_24 = "adv_7_24";
    String adv_7_25 = "adv_7_25";
    String adv_7_26 = "adv_7_26";
    String adv_7_27 = "adv_7_27";
    String adv_7_28 = "adv_7_28";
    String adv_7_29 = "adv_7_29";
    String adv_7_30 = "adv_7_30";
    String adv_7_31 = "adv_7_31";
    String adv_7_32 = "adv_7_32";
    String adv_7_33 = "adv_7_33";
    String adv_7_34 = "adv_7_34";
    String adv_7_35 = "adv_7_35";
    String adv_7_36 = "adv_7_36";

    /**
     * Five opaque string constants that break the prefix_number pattern. Their values are not
     * their names, and nothing in this interface reads them.
     */
    String digestKey1 = "918fb7efe1cb06dd905dbaf79c44548a";
    String digestKey2 = "f4b30b9f965fdc7d083e8c6141420ae4";
    String digestKey3 = "cb1bd33a06c57f11b6cfecec93f0582c";
    String digestKey4 = "840d66420cddbf32dbf1a718e3e929f3";
    String digestKey5 = "e5216f3a59d458c9a488c5257aa69a61";

    /**
     * ar_7 runs unbroken from 1 to 13.
     */
    String ar_7_1 = "ar_7_1";
    String ar_7_2 = "ar_7_2";
    String ar_7_3 = "ar_7_3";
    String ar_7_4 = "ar_7_4";
    String ar_7_5 = "ar_7_5";
    String ar_7_6 = "ar_7_6";
    String ar_7_7 = "ar_7_7";
    String ar_7_8 = "ar_7_8";
    String ar_7_9 = "ar_7_9";
    String ar_7_10 = "ar_7_10";
    String ar_7_11 = "ar_7_11";
    String ar_7_12 = "ar_7_12";
    String ar_7_13 = "ar_7_13";
}
