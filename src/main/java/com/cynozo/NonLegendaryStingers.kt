/*
 * Holds card ids as enum names, so an id string can be matched by name.
 */
package com.cynozo

enum class NonLegendaryStingers {
    BT_019t,
    BT_028t,
    BT_109t,
    BT_123t,
    BT_136t,
    BT_197t,
    BT_210t,
    BT_309t,
    BT_713t,
    ULD_705t,
    UNG_940t8,
    UNG_116t,
    UNG_954t1,
    UNG_942t,
    UNG_920t1,
}
