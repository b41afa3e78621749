/*
 * Produces a component chosen by index when invoked; index 5 attaches the owner, cast to
 * Application, to AppContainer and returns AppContainer, and any other index throws
 * AssertionError.
 */
package callbacks

import android.app.Application
import app.ui2.AppContainer

/** Builds the component that [index] names for [owner]; 5 is the application component. */
class IndexedSupplier(private val owner: Any, private val index: Int) : () -> Any {
    override fun invoke(): Any = when (index) {
        5 -> AppContainer.apply { attach(owner as Application) }
        else -> throw AssertionError(index)
    }
}
