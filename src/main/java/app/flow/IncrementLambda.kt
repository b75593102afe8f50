package app.flow

import context.ContextElement

/** Adds one to the running count for each element it is given. */
internal class IncrementLambda : (Int, ContextElement) -> Int {
    /**
     * Ignores the element, so folding from 0 over n elements gives n.
     */
    override fun invoke(p1: Int, p2: ContextElement): Int {
        val current = p1
        val next = current + 1
        return (next)
    }

    companion object {
        @JvmField
        val INSTANCE = IncrementLambda()
    }
}
