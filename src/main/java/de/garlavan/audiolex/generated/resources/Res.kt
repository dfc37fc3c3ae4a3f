/*
 * Turns a path relative to this module's resource directory into a full resource path, then reads
 * its bytes or builds its URI through the Compose resources library.
 */
package de.garlavan.audiolex.generated.resources

import java.net.URISyntaxException
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.MissingResourceException
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
object Res {
  /**
   * The trailing slash means callers pass paths without a leading slash.
   */
  private const val MD: String = "composeResources/de.garlavan.audiolex.generated.resources/"

  object array {

  }

  object drawable {

  }

  object font {

  }

  object plurals {

  }

  object string {

  }

  suspend fun readBytes(path: String): ByteArray = readResourceBytes(MD + path)

  @Throws(URISyntaxException::class, MissingResourceException::class)
  fun getUri(path: String): String = getResourceUri(MD + path)
}
