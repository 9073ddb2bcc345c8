/*
 * Lists fifteen card identifiers: five base codes, each with t2 and t3 variants.
 */
package com.cynozo

enum class Galakronds {
    DRG_600,
    DRG_610,
    DRG_620,
    DRG_650,
    DRG_660,
    DRG_600t2,
    DRG_600t3,
    DRG_610t2,
    DRG_610t3,
    DRG_620t2,
    DRG_620t3,
    DRG_650t2,
    DRG_650t3,
    DRG_660t2,
    DRG_660t3
}
