package app.flow

import coroutines.DispatchDebug
import flow.Flow
import flow.ServiceHost
import producer.ProducerScope

/**
 * One coroutine body per [variant]:
 * 0 sends the flow of a [FlowSource] (or each of its flows, launched on the scope) through a [Collector],
 * 1 collects the flow of a [FlowSource] into the receiving [ServiceHost],
 * 2 collects the [receiver] flow into the [Collector] held in [source],
 * 3 emits [receiver] to the [ServiceHost] held in [source].
 */
internal class CollectSuspendLambda(
    val variant: Int,
    var receiver: Any?,
    val source: Any?
) {
    constructor(flow: Flow, collector: Collector) : this(2, flow, collector)

    fun create(value: Any?): CollectSuspendLambda = when (variant) {
        // Variant 2 ignores value and reuses the same flow and collector, so each call collects
        // that flow again.
        2 -> CollectSuspendLambda(receiver as Flow, source as Collector)
        else -> CollectSuspendLambda(variant, value, source)
    }

    /**
     * Runs on a fresh instance from create, so this object's receiver is never overwritten by
     * value.
     */
    suspend fun invoke(value: Any?): Any = create(value).invokeSuspend(Unit)

    suspend fun invokeSuspend(result: Any?): Any = when (variant) {
        0 -> {
            val scope = receiver as ProducerScope
            val target = source as FlowSource
            val connector = Collector(scope)
            // Mode 0 holds one Flow; any other mode holds an iterable of flows, each collected in
            // its own launched coroutine sharing one Collector.
            if (target.mode == 0) {
                val single = target.flow as Flow
                single.collect(connector)
            } else {
                val multiple = target.flow as Iterable<*>
                multiple.forEach { deferred ->
                    val term = deferred as Flow
                    DispatchDebug.launch(scope, null, {
                        term.collect(connector)
                    }, 3)
                }
            }
            Unit
        }
        1 -> {
            val connector = receiver as ServiceHost
            val target = source as FlowSource
            val single = target.flow as Flow
            single.collect(connector)
            Unit
        }
        2 -> {
            val flow = receiver as Flow
            val connector = source as Collector
            flow.collect(connector)
            Unit
        }
        else -> {
            val value = receiver
            val connector = source as ServiceHost
            // The stored value is emitted as it is, null included.
            connector.emit(value)
            Unit
        }
    }
}
