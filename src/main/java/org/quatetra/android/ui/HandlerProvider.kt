/*
 * Fetches a Handler from Koin for a component, using the component's Koin scope and the optional
 * qualifier and parameters.
 */
package org.quatetra.android.ui

import android.content.ComponentCallbacks
import android.os.Handler
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HandlerProvider(
    private val component: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> Handler {
    override fun invoke(): Handler {
        // getKoinScope uses the component's own scope when it defines one and the root scope
        // otherwise, and the lookup repeats on every call.
        return component.getKoinScope().get<Handler>(qualifier = qualifier, parameters = parameters)
    }
}
