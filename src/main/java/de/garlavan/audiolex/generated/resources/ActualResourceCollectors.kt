/*
 * Exposes name-to-resource lookup tables for each resource kind as extension properties on Res;
 * every table here is an empty insertion-ordered map.
 */
package de.garlavan.audiolex.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Each map is built once on first access by lazy and typed as a read-only Map, so any lookup by
 * name returns null.
 */
val Res.allDrawableResources: Map<String, DrawableResource> by lazy { LinkedHashMap<String, DrawableResource>() }
val Res.allStringResources: Map<String, StringResource> by lazy { LinkedHashMap<String, StringResource>() }
val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { LinkedHashMap<String, StringArrayResource>() }
val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { LinkedHashMap<String, PluralStringResource>() }
val Res.allFontResources: Map<String, FontResource> by lazy { LinkedHashMap<String, FontResource>() }
