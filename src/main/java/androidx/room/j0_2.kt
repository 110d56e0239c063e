/*
 * Takes the dispatcher from the running scope, adds a TransactionElement for it, and runs [e]
 * under that context. The database's thread-local transaction context is bound to the same value,
 * and the block's result then resumes the waiting continuation [d].
 */
package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asContextElement
import kotlinx.coroutines.withContext

/**
 * Runs [e] in a transaction context built on the current dispatcher and hands its result to [d].
 */
class j0_2(
    val c: RoomDatabase,
    val d: CancellableContinuation<Any?>,
    val e: l0_2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The non-null assertion requires the scope to carry a dispatcher.
        val dispatcher = scope.coroutineContext[ContinuationInterceptor]!!
        val transactionContext: CoroutineContext = dispatcher + TransactionElement(dispatcher)
        val suspendingTransactionContext: ThreadLocal<CoroutineContext> = c.suspendingTransactionContext
        val context = transactionContext + suspendingTransactionContext.asContextElement(transactionContext)
        d.resume(withContext(context, e))
    }
}
