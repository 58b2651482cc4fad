/*
 * Helpers that merge collections into an ordered, duplicate-free set, and that collect every
 * non-null scope except MemberScope.a_2.b.
 */
package scopes

import jm.d_2
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

/**
 * When collection1 is already a LinkedHashSet, the items are added to it in place, so the caller's
 * set changes; otherwise it is copied first. For example, list [a, b] plus [b, c] gives the set
 * [a, b, c].
 */
fun <T> mergeCollections(collection1: Collection<T>?, collection: Collection<T>): Collection<T>? {
    // An empty second collection returns the first one unchanged, even when it is null.
    if (collection.isEmpty()) return collection1
    if (collection1 == null) return collection

    return if (collection1 is LinkedHashSet<T>) {
        collection1.apply { addAll(collection) }
    } else {
        LinkedHashSet(collection1).apply { addAll(collection) }
    }
}

fun filterNonEmptyScopes(scopes: Iterable<MemberScope?>): d_2 {
    val result = d_2()
    for (scope in scopes) {
        // Skips null entries and any scope equal to MemberScope.a_2.b.
        if (scope != null && scope != MemberScope.a_2.b) {
            result.add(scope)
        }
    }
    return result
}
