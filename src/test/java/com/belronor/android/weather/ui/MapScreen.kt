package com.belronor.android.weather.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belronor.android.framework.map.pills.CustomPillView
import com.cmgdigital.android.kiroweather.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Starts MapActivity with the launcher's intent on the map data file given, as the host does. */
fun startMapController(dataFile: String = "stubs/map-data.json"): ActivityController<MapActivity> {
    // TWCMapView reads this property when it is built, so it has to be set before setup() creates
    // the views; it stays set for later tests in the same JVM.
    System.setProperty("mapsdk.data", dataFile)
    val context = RuntimeEnvironment.getApplication()
    // Throws if the package has no launcher activity.
    val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
    // Fails fast when the launcher intent names another activity, so the test starts the app the
    // way the launcher would.
    check(launch.component!!.className == MapActivity::class.java.name)
    return Robolectric.buildActivity(MapActivity::class.java, launch).setup()
}

fun startMap(dataFile: String = "stubs/map-data.json"): MapActivity = startMapController(dataFile).get()

/** A map data file holding the JSON given. */
fun mapData(json: String): String = File.createTempFile("map-data", ".json").apply { writeText(json) }.path

/**
 * Counts children of the layout root, which is the first child of the content view, not of the
 * content view itself.
 */
fun MapActivity.screen(child: Int): View =
    (findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(child)

fun MapActivity.pillsAdapter(): RecyclerView.Adapter<*> = (screen(1) as RecyclerView).adapter!!

/**
 * Gives null for a position that is not laid out (scrolled off screen), so the !! throws there.
 */
fun MapActivity.pill(position: Int): CustomPillView =
    (screen(1) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView as CustomPillView

/** What a pill shows: its text, or "loading" while its progress area shows. */
fun CustomPillView.shows(): String =
    if (progressLayout.visibility == View.VISIBLE) "loading" else findViewById<TextView>(R.id.text_view).text.toString()
