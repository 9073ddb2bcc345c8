/*
 * Maps each hero identifier to a flavor-text string, which is read through flavorText. Each of the
 * 43 constants passes a literal string, so none of them holds null here. Look up by name with
 * valueOf, which throws IllegalArgumentException for any identifier not declared below.
 */
package com.cynozo

/**
 * flavorText is declared nullable, so readers must handle null even though no constant supplies
 * it.
 */
enum class Heroes(val flavorText: String?) {
    /**
     * Each group lists its unlettered identifier first, then its lettered variants; ordinals
     * follow this declaration order, starting at 0 with HERO_01, so moving a line changes every
     * later ordinal.
     */
    HERO_01("This former Warchief of the Horde isn’t bitter about being deposed. Not at all."),
    HERO_01a("Lord of Ironforge. King of Khaz Modan. Grand Explorer. Moira’s Dad. Most Huggable Leader."),
    /**
     * This entry and several others run the "Obtained from…" sentence on the same line, while
     * entries such as HERO_02a put it after an embedded newline.
     */
    HERO_01b("When someone asks you if you want to be an old god, say no. Obtained from winning 1,000 Ranked or Arena games as a warrior."),
    HERO_01c("Deathwing, a.k.a. Lord Daval Prestor, is a perfectly normal guy who would never ever tear the world asunder. Acquired by pre-purchasing the Descent of Dragons bundle."),
    HERO_02("Thrall quit his former job as Warchief to save the world and spend more time with his family."),
    /**
     * The \n escape puts a real line break into the text, so a view shows it on two lines; the
     * same applies to HERO_03a, 04a, 04b, 04c, 06a, 08b and 09a.
     */
    HERO_02a("Mrrgl mrrgl mrrrrrrrgl. Mrrrrrgl! Mrgl?\nObtained by recruiting a friend."),
    HERO_02b("King Rastakhan rained over Zandalar for two hundred years. (It was a rain of frogs.)"),
    HERO_02c("The Thunder King uses the power of storms to terrify his enemies... and their house pets."),
    HERO_02d("Hail to the Warchief! Or rain, snow, sleet, or whatever kind of precipitation the mighty shaman prefers. Obtained from winning 1,000 Ranked or Arena games as a shaman."),
    HERO_02e("Handmaiden to Queen Azshara, Lieutenant to Illidan Stormrage. Also responsible for many people's fear of swimming."),
    HERO_03("Expert assassin. Deadly gladiator. Best knife skills in her cooking class, according to survivors."),
    HERO_03a("Dedicated to rooting out demonic corruption, Maiev once jailed Illidan for ten thousand years. And that was just his first offense.\nObtained during the launch of the Year of the Mammoth."),
    HERO_03b("Better keep things shipshape, or she might get a little salty. Obtained from winning 1,000 Ranked or Arena games as a rogue."),
    HERO_04("Leader of the Knights of the Silver Hand. Best-selling author of The Light and How to Swing It."),
    HERO_04a("Since the restoration of the Sunwell, the Blood Knight Matriarch's mood seems, well, sunnier!\nObtained by reaching level 20 on a new character in World of Warcraft."),
    HERO_04b("The boy who would be King... LICH King.\nObtained by defeating the Lich King with every class."),
    /**
     * The escaped quotes become literal double-quote characters in the stored text; HERO_08e does
     * the same.
     */
    HERO_04c("\"I shall build a holy warrior of gold,\" she declared. \"And he shall GREET the WORLD!\"\nObtained through a special event."),
    HERO_04d("Empowered by greater understanding, Uther is now ready to write his long-awaited sequel book, The Light and How to Forge It. Obtained from winning 1,000 Ranked or Arena games as a paladin."),
    HERO_05("He only feels at home in the wilderness with his beasts. Super secret: Misha is his favorite."),
    HERO_05a("The high elf Ranger Captain is a peerless archer. Ask any of the orcs she used for target practice."),
    HERO_05b("Rexxar used to be the best-rated tour guide in Kalimdor. He even had a traveling petting zoo! Obtained from winning 1,000 Ranked or Arena games as a hunter."),
    HERO_05c("Beware that, when fighting monsters, you yourself do not become a heartless undead monster. Or just roll with it."),
    HERO_06("The lord of the night elves is a wise and noble leader. Yes, those antlers are real."),
    HERO_06a("The first daugther of Cenarius: fierce defender of nature and natural hair-care products.\nObtained during the launch of the Year of the Raven."),
    HERO_06b("Before she became an explorer, Elise taught young druids. Her ability to tolerate immature minds hasn't changed at all!"),
    HERO_06c("A good seed that blossomed into one of the most powerful archdruids of all time. Obtained from winning 1,000 Ranked or Arena games as druid."),
    HERO_06d("Ancient defender of the wilds. She has a message for all the mortal races: Get off her lawn!"),
    HERO_07("Talented, persuasive and hard-working. Too bad he wants to feed your soul to demons."),
    HERO_07a("Siphoning souls with a smile! Obtained from participating in Fireside Gatherings."),
    HERO_07b("Dr. Boom rebuilt Jaraxxus with unbelievable puzzle-solving skills, but he still wins most games through intimidation."),
    HERO_07c("If you thought Gul'dan was a happier, gentler soul on his homeworld, I have bad news for you. Obtained from winning 1,000 Ranked or Arena games as a warlock."),
    /**
     * Texts mix the typographic apostrophe ’ with the plain ' (as in HERO_02e and HERO_03a), so
     * any search or comparison on this text must accept both characters.
     */
    HERO_08("The Kirin Tor’s leader is a powerful sorceress. She used to be a lot nicer before the Theramore thing."),
    HERO_08a("The Guardian of Tirisfal is a force for good. Demonic possession is a manageable condition."),
    HERO_08b("His statue in Stormwind reflects his heroism, not his ego.\nKhadgar was available as a special promotion in April 2016."),
    HERO_08c("After many years of careful study, Jaina realized that switching to fire spec would save on her heating bill. Obtained from winning 1,000 Ranked or Arena games as a mage."),
    /**
     * The HERO_08 group runs a, b, c, e with no d, so valueOf("HERO_08d") throws.
     */
    HERO_08e("From Archmage to Archlich, Kel'Thuzad defies convention. Conventions like, \"staying alive\" or \"being nice.\""),
    HERO_09("The future King of Stormwind is a kind, gentle soul. Except when he’s in Shadowform."),
    HERO_09a("Unlike some people, this leader didn't fall asleep on the job. We're looking at you, Malfurion.\nObtained from a special promotion."),
    HERO_09b("The League of E.V.I.L. wouldn't know what to do without her fortune telling --- or her catchy songs."),
    HERO_09c("The boy who would be King is King now, and woe be to anyone who crosses a priest powerful enough to wear plate. Obtained from winning 1,000 Ranked or Arena games as a priest."),
    HERO_10("Being the first demon hunter makes him both proud and angry. Basically, he was perfect for the job."),
    HERO_10a("He uses this trick to enhance his prowess in battle! Or to warn people when he's feeling a bit grumpy. Obtained from winning 1,000 Ranked or Arena games as a demon hunter."),
    /**
     * The last constant needs no trailing semicolon because the enum declares no members after its
     * entries.
     */
    HERO_10b("Her journey's started at long last. She shall unite all the outcast!")
}
