/*
 * Holds the single required newsUrl argument for the news detail screen and converts it to and
 * from a Bundle or a SavedStateHandle under the key "newsUrl". Both from-methods throw
 * IllegalArgumentException when the key is missing and when it is present but null. As a result,
 * any instance built from them always holds a non-null URL.
 */
package jp.norvemex.security.home.news

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class NewsDetailFragmentArgs(
  val newsUrl: String,
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("newsUrl", this.newsUrl)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("newsUrl", this.newsUrl)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NewsDetailFragmentArgs {
      // The class loader for this class is set on the bundle before any value is read from it.
      bundle.setClassLoader(NewsDetailFragmentArgs::class.java.classLoader)
      val __newsUrl : String?
      if (bundle.containsKey("newsUrl")) {
        __newsUrl = bundle.getString("newsUrl")
        if (__newsUrl == null) {
          throw IllegalArgumentException("Argument \"newsUrl\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"newsUrl\" is missing and does not have an android:defaultValue")
      }
      return NewsDetailFragmentArgs(__newsUrl)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NewsDetailFragmentArgs {
      // This method follows the same rules as fromBundle, but reads from the saved state instead
      // of a bundle.
      val __newsUrl : String?
      if (savedStateHandle.contains("newsUrl")) {
        __newsUrl = savedStateHandle["newsUrl"]
        if (__newsUrl == null) {
          throw IllegalArgumentException("Argument \"newsUrl\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"newsUrl\" is missing and does not have an android:defaultValue")
      }
      return NewsDetailFragmentArgs(__newsUrl)
    }
  }
}
