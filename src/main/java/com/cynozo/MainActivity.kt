package com.cynozo

const val XML_URL: String = "https://raw.githubusercontent.com/HearthSim/hsdata/master/CardDefs.xml"

/**
 * Ends with a slash so a file name can be appended directly.
 */
const val artURLPart: String = "https://art.hearthstonejson.com/v1/render/latest/enUS/256x/"
const val artURLPartAlt: String = "https://card-media.example/"
const val soundURLPart: String = "https://card-media.example/"
