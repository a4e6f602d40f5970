/*
 * Holds layer drawing properties and records which ones changed as bits in a mask, so a consumer
 * can check dirtyFlags and apply only what differs. Setters write only when the value actually
 * changes, and nothing in this class clears the mask, so whoever reads it resets it. Density
 * values are delegated to graphicsDensity, which must be assigned before fontScale or density is
 * read.
 */
package ui.graphics

import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Layer properties. Changing a tracked property sets its bit in [dirtyFlags].
 */
class PaintState : Density {

    /**
     * Bits accumulate: setting scaleX from 0f to 1f and then alpha from 0f to 0.5f leaves 0x1 or
     * 0x4 = 0x5.
     */
    var dirtyFlags = 0

    var scaleX = 0f
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x1
                field = value
            }
        }

    var scaleY = 0f
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x2
                field = value
            }
        }

    var alpha = 0f
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x4
                field = value
            }
        }

    /**
     * The translation, rotation, camera distance, compositing strategy, size and outline fields
     * have no setters, so changing them sets no bit.
     */
    var translationX = 0f

    var translationY = 0f

    var shadowElevation = 0f
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x20
                field = value
            }
        }

    /** Packed color value. */
    var ambientShadowColor = 0L
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x40
                field = value
            }
        }

    /** Packed color value. */
    var spotShadowColor = 0L
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x80
                field = value
            }
        }

    var rotationX = 0f

    var rotationY = 0f

    var rotationZ = 0f

    var cameraDistance = 0f

    /** Packed transform origin value. */
    var transformOrigin = 0L
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x1000
                field = value
            }
        }

    var shape: Shape? = null
        set(value) {
            // Compares with equals, so assigning an equal shape leaves the bit unset.
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x2000
                field = value
            }
        }

    var clip = false
        set(value) {
            if (field != value) {
                dirtyFlags = dirtyFlags or 0x4000
                field = value
            }
        }

    var compositingStrategy = 0

    var size = 0L

    lateinit var graphicsDensity: Density

    lateinit var layoutDirection: LayoutDirection

    var outline: Outline? = null

    override val fontScale: Float
        get() = graphicsDensity.fontScale

    override val density: Float
        get() = graphicsDensity.density
}
