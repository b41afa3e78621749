/*
 * Computes a value on demand from target, choosing the work by kind: serial descriptors built with
 * ActionHandler builders, a descriptor hash, view bindings inflated for two activities, a vendor
 * table parsed from a raw resource, or an array iterator. Nothing is cached, so each invoke
 * repeats the work, such as inflating a layout again or rereading the vendor file. target must be
 * of the type each kind casts it to.
 */
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ui

import android.content.res.Resources
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.belvinex.share.databinding.BelvinexActivityStoreBinding
import com.belvinex.share.databinding.BelvinexActivityWebviewBinding
import com.belvinex.shared.subscribe.StoreActivity
import com.belvinex.shared.ui.webview.WebViewActivity
import com.bradelin.wifianalyzer.R
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import serialization.ContextDescriptor
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import lookup.VendorLookup
import app.wifi.layout.WifiFlexHelper
import java.util.TreeMap

// Lazily computed values, selected by [kind].
class BindingProvider(
    val target: Any?,
    val kind: Int,
) : () -> Any? {
    /**
     * A kind with no branch returns target unchanged.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Builds an open polymorphic descriptor whose elements come from ActionHandler
                // kind 0, then pairs it with the base class in a ContextDescriptor.
                val serializer = target as PolymorphicSerializer<*>

                @Suppress("UNCHECKED_CAST")
                val descriptor = buildSerialDescriptor(
                    "kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN,
                    builder = ActionHandler(serializer, 0) as ClassSerialDescriptorBuilder.() -> Unit
                )

                return ContextDescriptor(descriptor, serializer.baseClass)
            }

            1 -> {
                val descriptor = target as SerialDescriptor

                // Returns the descriptor's own hash code as the result.
                return descriptor.hashCode()
            }

            2 -> {
                // Inflates with no parent and binds the root, which must be a FrameLayout or the
                // cast fails.
                val view = (target as StoreActivity).layoutInflater.inflate(R.layout.belvinex_activity_store, null, false)
                    ?: throw NullPointerException("rootView")
                return BelvinexActivityStoreBinding(view as FrameLayout)
            }

            3 -> {
                // The Unit descriptor is an object kind with no elements, since ActionHandler kind
                // 3 adds none.
                @Suppress("UNCHECKED_CAST")
                return buildSerialDescriptor(
                    "kotlin.Unit", StructureKind.OBJECT,
                    builder = ActionHandler(target, 3) as ClassSerialDescriptorBuilder.() -> Unit
                )
            }

            4 -> {
                val view = (target as WebViewActivity).layoutInflater.inflate(R.layout.belvinex_activity_webview, null, false)
                // id tracks the view being looked up, so the exception names the first one
                // missing: a missing indicator reports progress_indicator, a missing web view
                // reports web_view.
                var id = R.id.progress_indicator
                val indicator = ViewBindings.findChildViewById<LinearProgressIndicator>(view, R.id.progress_indicator)
                if (indicator != null) {
                    id = R.id.web_view
                    val webView = ViewBindings.findChildViewById<WebView>(view, R.id.web_view)
                    if (webView != null) {
                        return BelvinexActivityWebviewBinding(view as ConstraintLayout, indicator, webView)
                    }
                }
                val resourceName = view.resources.getResourceName(id)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }

            5 -> {
                // Builds a VendorLookup from a raw resource; the primary of target must be a
                // Resources instance.
                return ((target as WifiFlexHelper).primary as Resources).let { resources: Resources ->
                    val vendorByPrefix = TreeMap<String, String>()
                    // Both maps are TreeMaps, so keys stay sorted: vendorByPrefix maps each raw
                    // 6-character prefix to its vendor, and prefixesByVendor maps each vendor to
                    // its colon-formatted prefixes.
                    val prefixesByVendor = TreeMap<String, ArrayList<String>>()
                    val vendorText: String = try {
                        resources.openRawResource(R.raw.vendors).use {
                            // Reads the whole resource in one call sized by available(); if fewer
                            // bytes arrive or anything throws, the text is empty and both maps
                            // stay empty.
                            val len: Int = it.available()
                            val buffer = ByteArray(len)
                            val read = it.read(buffer)
                            if (read == len) {
                                // Carriage returns are stripped so CRLF line endings still split
                                // cleanly on newlines.
                                String(buffer).replace("\r", "")
                            } else {
                                ""
                            }
                        }
                    } catch (e: Exception) {
                        ""
                    }
                    // Each line is "name|prefixes", the prefixes being 6-character blocks
                    vendorText.split("\n")
                        .map { line ->
                            line.split("|").toTypedArray()
                        }.filter { strings ->
                            strings.size == 2
                        }.map { (vendor: String, prefixes: String) ->
                            prefixes.chunked(2 * 3).map { mac: String ->
                                vendorByPrefix[mac] = vendor
                                // Lines without exactly one | are dropped; for a repeated prefix
                                // the later line's vendor wins in vendorByPrefix, and a repeated
                                // vendor name replaces its earlier prefix list.
                                mac
                            }.map { mac: String ->
                                when (mac.length) {
                                    0 -> {
                                        ""
                                    }

                                    // A full chunk such as A1B2C3 becomes A1:B2:C3, while a
                                    // shorter final chunk such as A1B, left by a prefix string
                                    // whose length isn't a multiple of 6, is kept as *A1B*.
                                    6 -> {
                                        mac.substring(0, 2)
                                            .let { "$it:${mac.substring(2, 4)}:${mac.substring(4, 6)}" }
                                    }

                                    else -> {
                                        "*${mac}*"
                                    }
                                }
                            }
                                .let { formatted ->
                                    prefixesByVendor[vendor] = ArrayList(formatted)
                                }
                        }
                    // The lookup receives prefixesByVendor first, then vendorByPrefix.
                    VendorLookup(prefixesByVendor, vendorByPrefix)
                }
            }

            6 -> {
                // target must be an array.
                return (target as Array<*>).iterator()
            }
        }
        return target
    }
}
