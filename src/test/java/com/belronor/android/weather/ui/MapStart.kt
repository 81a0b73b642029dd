package com.belronor.android.weather.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The host's part of starting the app: launches MapActivity on the map data file that
 * -Dmapsdk.data names (default stubs/map-data.json), prints what its pills show and writes the
 * screen to target/map-screen.png. Outside the default test patterns: run it with -Dtest=MapStart.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h400dp")
class MapStart {
    @Test
    fun start() {
        // An explicit -Dmapsdk.data wins over the default; startMapController sets the property
        // again either way.
        val activity = startMap(System.getProperty("mapsdk.data") ?: "stubs/map-data.json")
        // Leaves out the last adapter item. An empty adapter gives 0 until -1, an empty range.
        for (position in 0 until activity.pillsAdapter().itemCount - 1) {
            println("pill ${position + 1}: ${activity.pill(position).shows()}")
        }
        val screen = activity.window.decorView
        // Size comes from the w640dp-h400dp qualifiers after setup() has laid out the window; a
        // zero size would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The target folder must already exist. PNG is lossless, so the quality 100 has no effect.
        File("target/map-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: target/map-screen.png")
    }
}
