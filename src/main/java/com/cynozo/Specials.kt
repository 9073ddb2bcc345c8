/*
 * Maps a fixed set of ids, one per enum constant, to rows of three strings: another id, a
 * condition phrase, and a result id of the form <constant>_SP<n>. The data is fixed at compile
 * time, and specials is the only property. A lookup goes through the constant's name (valueOf or
 * values()) and then scans its rows. Rows reach across constants: several constants name each
 * other, and KAR_096 names itself. Specials.valueOf with a name not listed here throws
 * IllegalArgumentException.
 */
package com.cynozo

/**
 * specials is a List of List<String> rather than a typed row, so the three positions hold only by
 * convention. Every row here has exactly three entries, and reading index 2 of a shorter row would
 * throw IndexOutOfBoundsException. The middle phrases are plain strings, so a misspelled phrase
 * compiles and silently forms a new category.
 */
enum class Specials (val specials: List<List<String>>) {
    /**
     * A single row. HERO_05b repeats the same first and second columns under its own suffix.
     */
    HERO_05(
            listOf(
                    listOf("NEW1_031","When Played", "HERO_05_SP1")
            )
    ),
    /**
     * Both rows use Opening, and HERO_06c repeats these two rows under its own name.
     */
    HERO_06(
            listOf(
                    listOf("HERO_09a", "Opening", "HERO_06_SP1"),
                    listOf("HERO_10", "Opening", "HERO_06_SP2")
            )
    ),
    /**
     * Six Opening rows come first, then six When Played rows naming BT ids. HERO_10a holds the
     * same first and second columns in the same order, so the two lists stay parallel only if they
     * are edited together.
     */
    HERO_10(
            listOf(
                    listOf("HERO_04b", "Opening", "HERO_10_SP1"),
                    listOf("HERO_03a", "Opening", "HERO_10_SP2"),
                    listOf("HERO_06", "Opening", "HERO_10_SP3"),
                    listOf("HERO_07b", "Opening", "HERO_10_SP4"),
                    listOf("HERO_09a", "Opening", "HERO_10_SP5"),
                    listOf("HERO_02e", "Opening", "HERO_10_SP6"),
                    listOf("BT_173", "When Played", "HERO_10_SP7"),
                    listOf("BT_512", "When Played", "HERO_10_SP8"),
                    listOf("BT_753", "When Played", "HERO_10_SP9"),
                    listOf("BT_429", "When Played", "HERO_10_SP10"),
                    listOf("BT_601", "When Played", "HERO_10_SP11"),
                    listOf("BT_491", "When Played", "HERO_10_SP12")
            )
    ),
    /**
     * Same row as HERO_05 with its own suffix.
     */
    HERO_05b(
            listOf(
                    listOf("NEW1_031","When Played", "HERO_05b_SP1")
            )
    ),
    HERO_06c(
            listOf(
                    listOf("HERO_09a", "Opening", "HERO_06c_SP1"),
                    listOf("HERO_10", "Opening", "HERO_06c_SP2")
            )
    ),
    /**
     * Same twelve first-column ids as HERO_10 in the same order. Only the prefix of the third
     * column differs.
     */
    HERO_10a(
            listOf(
                    listOf("HERO_04b", "Opening", "HERO_10a_SP1"),
                    listOf("HERO_03a", "Opening", "HERO_10a_SP2"),
                    listOf("HERO_06", "Opening", "HERO_10a_SP3"),
                    listOf("HERO_07b", "Opening", "HERO_10a_SP4"),
                    listOf("HERO_09a", "Opening", "HERO_10a_SP5"),
                    listOf("HERO_02e", "Opening", "HERO_10a_SP6"),
                    listOf("BT_173", "When Played", "HERO_10a_SP7"),
                    listOf("BT_512", "When Played", "HERO_10a_SP8"),
                    listOf("BT_753", "When Played", "HERO_10a_SP9"),
                    listOf("BT_429", "When Played", "HERO_10a_SP10"),
                    listOf("BT_601", "When Played", "HERO_10a_SP11"),
                    listOf("BT_491", "When Played", "HERO_10a_SP12")
            )
    ),
    /**
     * Shares the HERO_07b, HERO_09a and HERO_02e Opening rows and the BT_512, BT_429 and BT_491
     * rows with HERO_10. Its other first ids differ, and the shared ones sit at different
     * positions, so it is not a copy of that list.
     */
    HERO_10b(
            listOf(
                    listOf("HERO_06b", "Opening", "HERO_10b_SP1"),
                    listOf("HERO_10", "Opening", "HERO_10b_SP2"),
                    listOf("HERO_03a", "Opening", "HERO_10b_SP3"),
                    listOf("HERO_07b", "Opening", "HERO_10b_SP4"),
                    listOf("HERO_09a", "Opening", "HERO_10b_SP5"),
                    listOf("HERO_02e", "Opening", "HERO_10b_SP6"),
                    listOf("BT_490", "When Played", "HERO_10b_SP7"),
                    listOf("BT_036", "When Played", "HERO_10b_SP8"),
                    listOf("BT_427", "When Played", "HERO_10b_SP9"),
                    listOf("BT_512", "When Played", "HERO_10b_SP10"),
                    listOf("BT_429", "When Played", "HERO_10b_SP11"),
                    listOf("BT_491", "When Played", "HERO_10b_SP12")
            )
    ),
    /**
     * The only constant with When Activated. Its AT_027 row is mirrored by AT_027's own row naming
     * EX1_323h, so the two constants refer to each other.
     */
    EX1_323h(
            listOf(
                    listOf("EX1_tk33", "When Activated", "EX1_323h_SP1"),
                    listOf("AT_027","When Played", "EX1_323h_SP2")
            )
    ),
    HERO_01a(
            listOf(
                    listOf("EX1_409","When Played", "HERO_01a_SP1")
            )
    ),
    /**
     * Suffixes skip SP4, and the LOOT_504 and DAL_432 rows both end in HERO_02e_SP12. The third
     * column is therefore not unique within a constant and cannot key a single row.
     */
    HERO_02e(
            listOf(
                    listOf("HERO_10", "Opening", "HERO_02e_SP1"),
                    listOf("HERO_03a", "Opening", "HERO_02e_SP2"),
                    listOf("HERO_02a", "Opening", "HERO_02e_SP3"),
                    listOf("HERO_09a", "Opening", "HERO_02e_SP5"),
                    listOf("CS2_038", "When Played", "HERO_02e_SP6"),
                    listOf("EX1_245", "When Played", "HERO_02e_SP7"),
                    listOf("LOE_113", "When Played", "HERO_02e_SP8"),
                    listOf("EX1_251", "When Played", "HERO_02e_SP9"),
                    listOf("EX1_259", "When Played", "HERO_02e_SP10"),
                    listOf("TRL_057", "When Played", "HERO_02e_SP11"),
                    listOf("LOOT_504", "When Played", "HERO_02e_SP12"),
                    listOf("DAL_432", "When Played", "HERO_02e_SP12")
            )
    ),
    /**
     * Four When Played rows and no Opening row.
     */
    HERO_06b(
            listOf(
                    listOf("EX1_571", "When Played", "HERO_06b_SP1"),
                    listOf("CS2_007", "When Played", "HERO_06b_SP2"),
                    listOf("EX1_578", "When Played", "HERO_06b_SP3"),
                    listOf("CS2_012", "When Played", "HERO_06b_SP4")
            )
    ),
    HERO_01c(
            listOf(
                    listOf("EX1_392", "When Played", "HERO_01c_SP1"),
                    listOf("LOOT_417", "When Played", "HERO_01c_SP2"),
                    listOf("GVG_052", "When Played", "HERO_01c_SP3"),
                    listOf("TRL_362", "When Played", "HERO_01c_SP4"),
                    listOf("CS2_108", "When Played", "HERO_01c_SP5"),
                    listOf("LOOT_370", "When Played", "HERO_01c_SP6"),
                    listOf("TRL_324", "When Played", "HERO_01c_SP7"),
                    listOf("UNG_923", "When Played", "HERO_01c_SP8"),
                    listOf("DREAM_05", "When Played", "HERO_01c_SP9"),
                    listOf("DAL_062", "When Played", "HERO_01c_SP10")
            )
    ),
    HERO_02c(
            listOf(
                    listOf("EX1_259", "When Played", "HERO_02c_SP1"),
                    listOf("OG_206", "When Played", "HERO_02c_SP2"),
                    listOf("BOT_245", "When Played", "HERO_02c_SP3"),
                    listOf("YOD_042", "When Played", "HERO_02c_SP4")
            )
    ),
    HERO_03a(
            listOf(
                    listOf("HERO_10", "Opening", "HERO_03a_SP1")
            )
    ),
    /**
     * Eleven When Played rows, numbered SP1 to SP11 in list order.
     */
    HERO_05c(
            listOf(
                    listOf("DS1_185", "When Played", "HERO_05c_SP1"),
                    listOf("EX1_617", "When Played", "HERO_05c_SP2"),
                    listOf("EX1_537", "When Played", "HERO_05c_SP3"),
                    listOf("EX1_544", "When Played", "HERO_05c_SP4"),
                    listOf("CS2_084", "When Played", "HERO_05c_SP5"),
                    listOf("EX1_539", "When Played", "HERO_05c_SP6"),
                    listOf("DS1_183", "When Played", "HERO_05c_SP7"),
                    listOf("ICC_052", "When Played", "HERO_05c_SP8"),
                    listOf("TRL_566", "When Played", "HERO_05c_SP9"),
                    listOf("ICC_049", "When Played", "HERO_05c_SP10"),
                    listOf("DS1_184", "When Played", "HERO_05c_SP11")
            )
    ),
    /**
     * The rows are not in suffix order, since SP2 precedes SP1, so a row's position does not give
     * its number.
     */
    HERO_09a(
            listOf(
                    listOf("HERO_06", "Opening", "HERO_09a_SP2"),
                    listOf("HERO_10", "Opening", "HERO_09a_SP1")
            )
    ),
    /**
     * Same first and second columns as HERO_07a.
     */
    HERO_07b(
            listOf(
                    listOf("OG_239", "When Played", "HERO_07b_SP1"),
                    listOf("OG_118", "When Played", "HERO_07b_SP2")
            )
    ),
    HERO_05a(
            listOf(
                    listOf("EX1_617", "When Played", "HERO_05a_SP1")
            )
    ),
    /**
     * Mixes one Opening row naming HERO_06 with two When Played rows.
     */
    HERO_06a(
            listOf(
                    listOf("HERO_06", "Opening", "HERO_06a_SP1"),
                    listOf("AT_043", "When Played", "HERO_06a_SP2"),
                    listOf("GVG_033", "When Played", "HERO_06a_SP3")
            )
    ),
    HERO_06d(
            listOf(
                    listOf("HERO_06", "Opening", "HERO_06d_SP1")
            )
    ),
    HERO_07a(
            listOf(
                    listOf("OG_239", "When Played", "HERO_07a_SP1"),
                    listOf("OG_118", "When Played", "HERO_07a_SP2")
            )
    ),
    /**
     * Three Opening rows followed by eight When Played rows. HERO_05c, named here, is also a
     * constant of this enum.
     */
    HERO_08e(
            listOf(
                    listOf("HERO_04b", "Opening", "HERO_08e_SP1"),
                    listOf("HERO_08", "Opening", "HERO_08e_SP2"),
                    listOf("HERO_05c", "Opening", "HERO_08e_SP3"),
                    listOf("CS2_028", "When Played", "HERO_08e_SP4"),
                    listOf("EX1_275", "When Played", "HERO_08e_SP5"),
                    listOf("BT_072", "When Played", "HERO_08e_SP6"),
                    listOf("BT_006", "When Played", "HERO_08e_SP7"),
                    listOf("CS2_026", "When Played", "HERO_08e_SP8"),
                    listOf("CS2_024", "When Played", "HERO_08e_SP9"),
                    listOf("EX1_179", "When Played", "HERO_08e_SP10"),
                    listOf("GIL_801", "When Played", "HERO_08e_SP11")
            )
    ),
    /**
     * All three rows name KARA_08_01 and differ only in the phrase. A lookup by first id alone
     * yields three rows, and the phrase is needed to pick one.
     */
    CS2_122(
            listOf(
                    listOf("KARA_08_01", "When Played Against", "CS2_122_SP1"),
                    listOf("KARA_08_01", "When Attacking Against", "CS2_122_SP2"),
                    listOf("KARA_08_01","When Dying Against", "CS2_122_SP3")
            )
    ),
    /**
     * EX1_110, GVG_014 and DAL_379 each hold one When Played Against row naming HERO_01.
     */
    EX1_110(
            listOf(
                    listOf("HERO_01", "When Played Against", "EX1_110_SP1")
            )
    ),
    GVG_014(
            listOf(
                    listOf("HERO_01","When Played Against", "GVG_014_SP1")
            )
    ),
    /**
     * AT_027 names EX1_323h, whose list in turn names AT_027.
     */
    AT_027(
            listOf(
                    listOf("EX1_323h","When Played While Active", "AT_027_SP1")
            )
    ),
    AT_072(
            listOf(
                    listOf("HERO_09","When Played Against", "AT_072_SP1")
            )
    ),
    LOE_077(
            listOf(
                    listOf("HERO_01a", "When Played Against", "LOE_077_SP1")
            )
    ),
    OG_044(
            listOf(
                    listOf("HERO_09a", "When Played Against", "OG_044_SP1")
            )
    ),
    /**
     * The row's first id is the constant's own name, paired with When Played After.
     */
    KAR_096(
            listOf(
                    listOf("KAR_096", "When Played After", "KAR_096_SP1")
            )
    ),
    /**
     * GIL_598 and GIL_692 name each other, so following first ids from constant to constant would
     * cycle between them.
     */
    GIL_598(
            listOf(
                    listOf("GIL_692", "When Played While Active", "GIL_598_SP1"),
                    listOf("EX1_016", "When Played While Active", "GIL_598_SP2")
            )
    ),
    GIL_692(
            listOf(
                    listOf("GIL_598", "When Played While Active", "GIL_692_SP1")
            )
    ),
    /**
     * One When Played While Active row naming BOT_238.
     */
    DAL_064(
            listOf(
                    listOf("BOT_238", "When Played While Active", "DAL_064_SP1")
            )
    ),
    DAL_379(
            listOf(
                    listOf("HERO_01", "When Played Against", "DAL_379_SP1")
            )
    ),
    /**
     * Both rows name GIL_504, and only the phrases Against and As tell them apart.
     */
    DAL_431(
            listOf(
                    listOf("GIL_504", "When Played Against", "DAL_431_SP1"),
                    listOf("GIL_504", "When Played As", "DAL_431_SP2")
            )
    ),
    /**
     * Both rows end in DAL_575_SP1 although their first ids and phrases differ, so one result id
     * serves two conditions.
     */
    DAL_575(
            listOf(
                    listOf("HERO_08b", "When Played Against", "DAL_575_SP1"),
                    listOf("HERO_08a", "When Played As", "DAL_575_SP1")
            )
    ),
    ULD_500(
            listOf(
                    listOf("HERO_02a", "When Played Against", "ULD_500_SP1")
            )
    ),
    /**
     * Both first ids, HERO_10 and HERO_03a, are also constants of this enum.
     */
    BT_713(
            listOf(
                    listOf("HERO_10", "When Played Against", "BT_713_SP1"),
                    listOf("HERO_03a", "When Played Against", "BT_713_SP2")
            )
    ),
    /**
     * The last constant. Adding a member to the enum would need a semicolon after this entry.
     */
    BT_334(
            listOf(
                    listOf("HERO_04a", "When Played Against", "BT_334_SP1")
            )
    )
}
