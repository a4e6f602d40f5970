/*
 * A manual launcher that boots MainActivity under Robolectric with native graphics, runs it for
 * start.seconds and reports the screen it reached. Time advances in 100 ms steps on both the wall
 * clock and the main looper. Afterwards the decor view hierarchy is walked for Compose roots, and
 * their unmerged semantics trees yield every text and editable text, printed in tree order. The
 * same decor view is drawn into a bitmap and saved as a PNG. Nothing is asserted, so the run fails
 * only if a step throws.
 */
package com.zenvato.streamtv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command: starts MainActivity in Robolectric (the app's host here), lets it run
 * for a few seconds, prints the visible text of the screen it reached and writes
 * target/screenshots/start.png. Run with `mvn -B test -Dtest=StartApp -Dstart.seconds=4`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartApp {
    @Test
    fun start() {
        // The class is looked up by name; when it cannot be found, the run prints a note and
        // returns before any server starts.
        val activityClass = try {
            Class.forName("com.zenvato.streamtv.MainActivity").asSubclass(Activity::class.java)
        } catch (e: ClassNotFoundException) {
            println("START: MainActivity is not in the build yet (see left-out.txt for what is missing)")
            return
        }
        // The app's fixed hosts (licence server, DNS resolvers) point at the stand-ins on this machine.
        val standIns = startAppStandIns()
        val activity = Robolectric.buildActivity(activityClass).setup().get()
        // The default is 4 seconds; each second is ten 100 ms steps, so 4 gives 40 iterations.
        val seconds = System.getProperty("start.seconds", "4").toLong()
        // Compose's delays run on real time, the main looper on Robolectric's clock: advance both.
        repeat((seconds * 10).toInt()) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val texts = mutableListOf<String>()
        // Unmerged nodes are read, so texts that Compose merges into a parent still appear once
        // each.
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { texts += it.text }
            node.children.forEach { collect(it) }
        }
        fun walk(view: View) {
            if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        val root = activity.window.decorView
        walk(root)
        println("START: reached ${activity.javaClass.simpleName}; visible text:")
        texts.forEach { println("  $it") }
        // coerceAtLeast(1) avoids a zero size, which createBitmap rejects and which a view that
        // was never laid out would report.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screenshots/start.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("START: screenshot ${out.path}")
        standIns.close()
    }
}
