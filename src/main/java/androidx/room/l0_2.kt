/*
 * Runs one of seven suspend actions chosen by [a], using values captured by the constructors: the
 * two-argument form sets only [d], and the three-argument form also sets [c]. Code 0 requires a
 * TransactionElement in the scope's context before it runs the captured block. Code 1 calls d1_2.b
 * on [c] and then runs the [d] callback. Codes 4 to 6 pass [d], or the element of the Ref in [d],
 * to [c].
 */
package androidx.room

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import app.codec.h1_2

/**
 * Suspend block whose work is chosen by [a]; [c] and [d] hold the values it was created with.
 */
class l0_2 : suspend (Any?) -> Any? {
    val a: Int
    val d: Any?
    var c: Any? = null

    constructor(block: Any?, kind: Int) {
        a = kind
        d = block
    }

    constructor(target: Any?, argument: Any?, kind: Int) {
        a = kind
        c = target
        d = argument
    }

    override suspend fun invoke(scope: Any?): Any? {
        when (a) {
            0 -> {
                if ((scope as CoroutineScope).coroutineContext[TransactionElement] == null) {
                    throw IllegalStateException("Expected a TransactionElement in the CoroutineContext but none was found.")
                }
                return (d as suspend () -> Any?).invoke()
            }
            1 -> {
                val onFinally = d as () -> Any?
                try {
                    // The result is only cast and then dropped, and the finally block runs the
                    // callback even when b or the cast throws.
                    d1_2.b(c as d1_2) as Set<*>
                } finally {
                    onFinally()
                }
                return Unit
            }
            2 -> {
                (d as gb.b_2<Any?>).d(scope as fb.q_2<Any?>)
                return Unit
            }
            3 -> {
                (c as gb.c_2<Any?>).c(h1_2(d as k0.a_2))
                return Unit
            }
            4 -> {
                return (c as suspend (Any?) -> Any?).invoke(d as q3.y_2)
            }
            5 -> {
                return (c as suspend (Any?) -> Any?).invoke((d as Ref.ObjectRef<*>).element)
            }
            else -> {
                return (c as suspend (Any?) -> Any?).invoke(d as q3.m_2)
            }
        }
    }
}
