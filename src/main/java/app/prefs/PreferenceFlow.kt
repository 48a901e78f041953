/*
 * Wraps the upstream flow so each value passes through a PreferenceMapCollector of the same kind;
 * for any other kind, collect returns without collecting upstream.
 */
package app.prefs

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PreferenceFlow(
    val upstream: Flow<Any?>,
    val kind: Int,
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> upstream.collect(PreferenceMapCollector(collector, 0))
            1 -> upstream.collect(PreferenceMapCollector(collector, 1))
            2 -> upstream.collect(PreferenceMapCollector(collector, 2))
        }
    }
}
