package app.observable

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A [ReadWriteProperty] that notifies its [beforeChange] and [afterChange] methods.
 * [beforeChange] is called before the value changes. Return false to veto the change.
 *
 * @param initialValue starting value for the property
 */
abstract class ObservableProperty<T> (initialValue: T) : ReadWriteProperty<Any?, T> {
  private var value = initialValue

  open fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean = true
  abstract fun afterChange(property: KProperty<*>, oldValue: T, newValue: T)

  override fun getValue(thisRef: Any?, property: KProperty<*>): T = value

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    val oldValue = this.value
    // When beforeChange returns false, the stored value is left unchanged and afterChange is not
    // called.
    if (!beforeChange(property, oldValue, value)) return

    this.value = value
    // afterChange runs after the new value is stored, so reading the property inside it already
    // returns newValue.
    afterChange(property, oldValue, value)
  }

  override fun toString(): String {
    return "ObservableProperty(value=$value)"
  }
}
