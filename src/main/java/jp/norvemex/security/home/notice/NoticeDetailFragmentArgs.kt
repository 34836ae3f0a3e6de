/*
 * Carries the single required notify argument between navigation destinations by writing it under
 * the key notify into a Bundle or SavedStateHandle and reading it back. Each method picks
 * Parcelable or Serializable handling by checking NotifyItem's class at runtime. If NotifyItem is
 * neither, the method throws UnsupportedOperationException. Both the write and read sides depend
 * on the same key string.
 */
package jp.norvemex.security.home.notice

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class NoticeDetailFragmentArgs(
  val notify: NotifyItem
) : NavArgs {
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable.
    if (Parcelable::class.java.isAssignableFrom(NotifyItem::class.java)) {
      result.putParcelable("notify", this.notify as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NotifyItem::class.java)) {
      result.putSerializable("notify", this.notify as Serializable)
    } else {
      throw UnsupportedOperationException(NotifyItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(NotifyItem::class.java)) {
      result.set("notify", this.notify as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(NotifyItem::class.java)) {
      result.set("notify", this.notify as Serializable)
    } else {
      throw UnsupportedOperationException(NotifyItem::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): NoticeDetailFragmentArgs {
      // The class loader is set before reading so the stored NotifyItem can be rebuilt from its
      // parcelled form.
      bundle.classLoader = NoticeDetailFragmentArgs::class.java.classLoader
      val __notify : NotifyItem?
      if (bundle.containsKey("notify")) {
        if (Parcelable::class.java.isAssignableFrom(NotifyItem::class.java) ||
            Serializable::class.java.isAssignableFrom(NotifyItem::class.java)) {
          // bundle.get returns the stored object for either storage form, and the nullable cast
          // lets the null check below report a null value.
          __notify = bundle.get("notify") as NotifyItem?
        } else {
          throw UnsupportedOperationException(NotifyItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__notify == null) {
          throw IllegalArgumentException("Argument \"notify\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"notify\" is missing and does not have an android:defaultValue")
      }
      return NoticeDetailFragmentArgs(__notify)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): NoticeDetailFragmentArgs {
      // Applies the same checks as fromBundle, but skips the class loader step that the Bundle
      // path performs.
      val __notify : NotifyItem?
      if (savedStateHandle.contains("notify")) {
        if (Parcelable::class.java.isAssignableFrom(NotifyItem::class.java) ||
            Serializable::class.java.isAssignableFrom(NotifyItem::class.java)) {
          __notify = savedStateHandle["notify"]
        } else {
          throw UnsupportedOperationException(NotifyItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__notify == null) {
          throw IllegalArgumentException("Argument \"notify\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"notify\" is missing and does not have an android:defaultValue")
      }
      return NoticeDetailFragmentArgs(__notify)
    }
  }
}
