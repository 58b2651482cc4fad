/*
 * Bundles an extension registry with the protobuf extension descriptors for annotations on
 * packages, classes, constructors, functions, properties and their accessors, enum entries,
 * parameters, types and type parameters, plus compile-time values.
 */
package app.metadata.protobuf

import kotlin.reflect.jvm.internal.impl.protobuf.ExtensionRegistryLite
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite

/**
 * Abstract with no members of its own, so a subclass supplies every descriptor. packageFqName is
 * private and cannot be read by subclasses or callers.
 */
abstract class ProtoExtensions(
    val extensionRegistry: ExtensionRegistryLite,

    private val packageFqName: GeneratedMessageLite.GeneratedExtension<*, *>,
    val constructorAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val classAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val functionAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val propertyAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val propertyGetterAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val propertySetterAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val enumEntryAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val compileTimeValue: GeneratedMessageLite.GeneratedExtension<*, *>,
    val parameterAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val typeAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>,
    val typeParameterAnnotation: GeneratedMessageLite.GeneratedExtension<*, *>
)
