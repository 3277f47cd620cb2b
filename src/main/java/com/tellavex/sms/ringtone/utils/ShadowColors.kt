/*
 * Keeps a fixed list of sixteen opaque shadow colours and a dp-to-pixel converter. A caller picks
 * a colour by row position.
 */
package com.tellavex.sms.ringtone.utils

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * The text-shadow colours of the home screen's category rows, one per row in order
 * (Java `ShadowColors.colors.getList()`), and the dp-to-pixel conversion.
 */
class ShadowColors private constructor(val list: List<Int>) {

    companion object {
        /**
         * The hex literals are above Int.MAX_VALUE as Longs, so toInt keeps the ARGB bits as a
         * negative Int; 0xFFE53935 becomes the colour int Android expects.
         */
        @JvmField
        val colors = ShadowColors(
            listOf(
                0xFFE53935.toInt(), 0xFF8E24AA.toInt(), 0xFF1E88E5.toInt(), 0xFF43A047.toInt(),
                0xFFFB8C00.toInt(), 0xFF00ACC1.toInt(), 0xFFD81B60.toInt(), 0xFF5E35B1.toInt(),
                0xFF3949AB.toInt(), 0xFF7CB342.toInt(), 0xFFF4511E.toInt(), 0xFF6D4C41.toInt(),
                0xFF00897B.toInt(), 0xFFC0CA33.toInt(), 0xFF546E7A.toInt(), 0xFFFFB300.toInt()
            )
        )

        /**
         * Uses the system display density, not an activity's. With density 2.75, 16 dp gives 44
         * px, and roundToInt rounds halves up.
         */
        @JvmStatic
        fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()
    }
}
