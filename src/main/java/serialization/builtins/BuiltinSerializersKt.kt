/*
 * Exposes serializers for built-in types as functions. Primitive, unsigned, duration and array
 * variants are extensions whose receiver is never read; they only return a property of another
 * object. Pair, triple and map entry serializers build a new instance from the serializers passed
 * in. List, set, map and contextual serializers pass their serializers on to another call.
 */
package serialization.builtins

import dl.d_2

import java.math.BigDecimal
import java.math.BigInteger

import kotlin.jvm.internal.c_2
import kotlin.jvm.internal.e_2
import kotlin.jvm.internal.j_2
import kotlin.jvm.internal.n_2
import kotlin.jvm.internal.p_2
import kotlin.jvm.internal.u_2
import kotlin.jvm.internal.w_2
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

import kotlinx.serialization.KSerializer
import kotlinx.serialization.internal.MapEntrySerializer
import kotlinx.serialization.internal.PairSerializer
import kotlinx.serialization.internal.TripleSerializer
import kotlinx.serialization.internal.a0_2
import kotlinx.serialization.internal.a1_2
import kotlinx.serialization.internal.b0_2
import kotlinx.serialization.internal.b1_2
import kotlinx.serialization.internal.c2_2
import kotlinx.serialization.internal.d2_2
import kotlinx.serialization.internal.e2_2
import kotlinx.serialization.internal.f0_2
import kotlinx.serialization.internal.f_2
import kotlinx.serialization.internal.g0_2
import kotlinx.serialization.internal.h_2
import kotlinx.serialization.internal.i2_2
import kotlinx.serialization.internal.i_2
import kotlinx.serialization.internal.j1_2
import kotlinx.serialization.internal.j2_2
import kotlinx.serialization.internal.k1_2
import kotlinx.serialization.internal.k_2
import kotlinx.serialization.internal.l2_2
import kotlinx.serialization.internal.l_2
import kotlinx.serialization.internal.m2_2
import kotlinx.serialization.internal.o2_2
import kotlinx.serialization.internal.p0_2
import kotlinx.serialization.internal.p2_2
import kotlinx.serialization.internal.q0_2
import kotlinx.serialization.internal.r2_2
import kotlinx.serialization.internal.r_2
import kotlinx.serialization.internal.s2_2
import kotlinx.serialization.internal.t2
import kotlinx.serialization.internal.v0_2
import kotlinx.serialization.internal.x0_2
import kotlinx.serialization.internal.x1_2
import kotlinx.serialization.internal.z_2

import mk.m_2
import mk.o_2
import mk.q_2
import mk.t_2

/**
 * The receiver only places the call; its value is not read.
 */
public fun j_2.byteSerializer(): KSerializer<Byte> = g0_2.a

public fun n_2.shortSerializer(): KSerializer<Short> = q0_2.a

public fun p_2.charSerializer(): KSerializer<Char> = b1_2.a

public fun u_2.doubleSerializer(): KSerializer<Double> = d2_2.a

public fun w_2.floatSerializer(): KSerializer<Float> = e2_2.a

/**
 * Returns a serializer for kotlin.time.a_2 through its nested a_3 receiver, which is not read.
 */
public fun kotlin.time.a_2.a_3.durationSerializer(): KSerializer<kotlin.time.a_2> = b0_2.a

/**
 * Unsigned variants follow the same pattern: the receiver is the type's nested a_2, and the result
 * is a property of another object.
 */
public fun m_2.a_2.uintSerializer(): KSerializer<m_2> = j2_2.a

public fun o_2.a_2.ulongSerializer(): KSerializer<o_2> = m2_2.a

public fun q_2.a_2.ushortSerializer(): KSerializer<q_2> = p2_2.a

public fun t_2.a_2.ubyteSerializer(): KSerializer<t_2> = s2_2.a

/**
 * Result is typed with star projections, so callers must cast it to the serializer type they need.
 */
public fun contextualSerializer(kClass: d_2, elementSerializer: KSerializer<*>): KSerializer<*> =
    x1_2(kClass, elementSerializer)

/**
 * Unlike the functions above, these take no receiver and return a c property.
 */
public fun booleanSerializer(): KSerializer<Boolean> = h_2.c

public fun intSerializer(): KSerializer<Int> = k_2.c

public fun longSerializer(): KSerializer<Long> = kotlinx.serialization.internal.q_2.c

public fun stringSerializer(): KSerializer<String> = z_2.c

public fun unitSerializer(): KSerializer<Unit> = f0_2.c

public fun nothingSerializer(): KSerializer<Nothing> = p0_2.c

public fun <T> listSerializer(elementSerializer: KSerializer<T>): KSerializer<List<T>> = f_2(elementSerializer)

/**
 * Typed as List<Nothing>, so it fits only lists that have no elements.
 */
public fun emptyListSerializer(): KSerializer<List<Nothing>> = a1_2.c

public fun <K, V> mapEntrySerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map.Entry<K, V>> = MapEntrySerializer(keySerializer, valueSerializer)

public fun <K, V> mapSerializer(
    keySerializer: KSerializer<K>,
    valueSerializer: KSerializer<V>
): KSerializer<Map<K, V>> = v0_2(keySerializer, valueSerializer)

/**
 * Takes no serializers, so the same property is returned for every K and V.
 */
public fun <K, V> setEntrySerializer(): KSerializer<Map.Entry<K, V>> = j1_2.a

/**
 * The parameters are named key and value, but they handle the pair's first and second components.
 */
public fun <A, B> pairSerializer(
    keySerializer: KSerializer<A>,
    valueSerializer: KSerializer<B>
): KSerializer<Pair<A, B>> = PairSerializer(keySerializer, valueSerializer)

public fun <T> setSerializer(elementSerializer: KSerializer<T>): KSerializer<Set<T>> = x0_2(elementSerializer)


public fun <A, B, C> tripleSerializer(
    aSerializer: KSerializer<A>,
    bSerializer: KSerializer<B>,
    cSerializer: KSerializer<C>
): KSerializer<Triple<A, B, C>> = TripleSerializer(aSerializer, bSerializer, cSerializer)


/**
 * These JVM and Uuid serializers also come from c properties; uuidSerializer requires opt-in to
 * ExperimentalUuidApi.
 */
public fun bigIntegerSerializer(): KSerializer<BigInteger> = i2_2.c

public fun bigDecimalSerializer(): KSerializer<BigDecimal> = l2_2.c

@ExperimentalUuidApi
public fun uuidSerializer(): KSerializer<Uuid> = o2_2.c

public fun charArraySerializer(): KSerializer<CharArray> = r2_2.c

/**
 * Returns this serializer as is when its descriptor's `b()` check holds, otherwise wraps it in [k1_2].
 */
@Suppress("UNCHECKED_CAST")
public fun <C : Any> KSerializer<C>.nullable(): KSerializer<C?> =
    if (descriptor.b()) {
       // The cast does not change the object; it only widens the type parameter to allow null.
       this as KSerializer<C?>
    } else {
        // A new wrapper object is made on every call that reaches this branch.
        k1_2(this)
    }

/**
 * Ignores the Unit receiver and returns a serializer typed for a nullable Unit.
 */
public fun Unit.voidSerializer(): KSerializer<Unit?> = t2.b

/**
 * Array serializers again use the receiver only to place the call; shortArraySerializer below
 * takes none.
 */
public fun c_2.booleanArraySerializer(): KSerializer<BooleanArray> = i_2.a

public fun kotlin.jvm.internal.d_2.byteArraySerializer(): KSerializer<ByteArray> = l_2.a

public fun e_2.intArraySerializer(): KSerializer<IntArray> = r_2.a

public fun kotlin.jvm.internal.i_2.longArraySerializer(): KSerializer<LongArray> = a0_2.a

public fun shortArraySerializer(): KSerializer<ShortArray> = c2_2.c
