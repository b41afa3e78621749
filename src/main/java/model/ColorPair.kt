package model

/** A series colour pair from R.array.channels: the line colour and the fill colour, as #AARRGGBB values. */
data class ColorPair(val primary: Long, val secondary: Long)
