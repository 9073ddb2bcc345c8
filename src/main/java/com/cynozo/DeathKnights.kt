/*
 * Lists nine card identifiers as enum constants, with no other data.
 */
package com.cynozo

enum class DeathKnights {
    ICC_834,
    ICC_830,
    ICC_831,
    ICC_833,
    ICC_832,
    ICC_828,
    ICC_481,
    ICC_829,
    ICC_827
}
