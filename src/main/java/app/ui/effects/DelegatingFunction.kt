/*
 * Implements a one-argument function whose behaviour is fixed at construction by an integer kind,
 * so one class can stand in for many different callbacks. Each call casts the captured target and
 * the incoming value to the types that kind expects, then either forwards both to a static helper
 * or does the work inline. Kinds 0 to 21 are matched explicitly, and every other kind falls to the
 * last branch. A target or value of the wrong type for its kind throws ClassCastException.
 */
package app.ui.effects

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import coil.disk.DiskLruCache
import io.ktor.client.HttpClient
import io.ktor.client.HttpClientConfig
import io.ktor.client.HttpClientKt
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttpEngine
import io.ktor.client.plugins.HttpClientPlugin
import io.ktor.http.CodecsKt
import io.ktor.http.cio.MultipartEvent
import io.ktor.network.tls.CertificateAndKey
import io.ktor.network.tls.TLSClientHandshake
import io.ktor.network.tls.cipher.CBCCipher
import io.ktor.websocket.PingPongKt
import java.io.File
import java.io.IOException
import java.security.Signature
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.modules.SerializersModuleCollector

// Single-argument callback whose behaviour is selected by kind, applied to the captured target.
class DelegatingFunction(val kind: Int, val target: Any?) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Returns whatever the chosen helper returns. Of the inline branches, kind 15 returns a
     * Boolean, and kinds 0 and 21 and the fallback return Unit.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                val layerScope = value as GraphicsLayerScope
                // The target's result is read once and converted to Float, so both calls below get
                // the same number even if it is not a Float; an Int 2, for example, becomes 2.0f.
                val result = ((target as t.c_2).d() as Number).toFloat()
                layerScope.j(result)
                layerScope.m(result)
                Unit
            }
            1 -> {
                DiskLruCache.a(target as DiskLruCache, value as IOException)
            }
            2 -> {
                // The cast is to a nullable Throwable, so these kinds accept a null value.
                HttpClient.a(target as HttpClient, value as Throwable?)
            }
            3 -> {
                HttpClientConfig.b(target as HttpClientPlugin<*, *>, value as HttpClient)
            }
            4 -> {
                HttpClientKt.a(target as HttpClientEngine, value as Throwable?)
            }
            5 -> {
                OkHttpEngine.h(target as C4.L, value as Throwable?)
            }
            6 -> {
                // The value must already be a boxed Byte; an Int fails the cast even when it fits
                // in a byte.
                CodecsKt.d(target as StringBuilder, value as Byte)
            }
            7 -> {
                MultipartEvent.MultipartPart.a(target as MultipartEvent.MultipartPart, value as Throwable?)
            }
            8 -> {
                TLSClientHandshake.g(target as CertificateAndKey, value as z4.i_2)
            }
            9 -> {
                TLSClientHandshake.d(target as z4.a_2, value as z4.i_2)
            }
            10 -> {
                TLSClientHandshake.c(target as Signature, value as z4.j)
            }
            11 -> {
                TLSClientHandshake.b(target as TLSClientHandshake, value as z4.i_2)
            }
            12 -> {
                TLSClientHandshake.a(target as z4.j, value as z4.i_2)
            }
            13 -> {
                CBCCipher.a(target as CBCCipher, value as z4.i_2)
            }
            14 -> {
                PingPongKt.a(target as o4.j0_2, value as Throwable?)
            }
            15 -> {
                val file = value as File
                // Directories and other non-regular files are rejected before the extension is
                // examined. The extension is lowercased with Locale.ROOT, so the result does not
                // depend on the device locale: "Movie.MKV" is looked up as "mkv" and matches only
                // a lowercase entry in the set.
                if (file.isFile) {
                    val extension = file.extension.lowercase(java.util.Locale.ROOT)
                    (target as Set<*>).contains(extension)
                } else {
                    false
                }
            }
            16 -> {
                SerialDescriptorImpl.b(target as SerialDescriptorImpl, value as Int)
            }
            17 -> {
                ObjectSerializer.a(target as ObjectSerializer<*>, value as ClassSerialDescriptorBuilder)
            }
            18 -> {
                PluginGeneratedSerialDescriptor.a(target as PluginGeneratedSerialDescriptor, value as Int)
            }
            19 -> {
                TripleSerializer.a(target as TripleSerializer<*, *, *>, value as ClassSerialDescriptorBuilder)
            }
            20 -> {
                SerializersModuleCollector.DefaultImpls.a(target as KSerializer<*>, value as List<*>)
            }
            21 -> {
                val layerScope = value as GraphicsLayerScope
                val state = target as State<*>
                // Unlike kind 0, the state value is read and converted separately for each call
                // rather than cached in a local.
                layerScope.j((state.value as Number).toFloat())
                layerScope.m((state.value as Number).toFloat())
                Unit
            }
            else -> {
                // The upper 32 bits of the packed value hold the width.
                val width = ((value as W0.j).a shr 32).toInt()
                ((target as Q.a0_2) as Q.g0_2).h(width.coerceAtLeast(1))
                Unit
            }
        }
    }
}
